package unnamed;

/**
 * Camera pitch, the menu position and what the mouse points at in the 3D viewport: the tags of the
 * entities drawn under the mouse this frame.
 */
public class CameraState {
	/** Camera pitch, 128..383 (write -1881681005, read 1467826843). */
	static int pitch = -337000064;
	/** Top of the open menu (write -1785148501, read 863753987). */
	static int menuY;
	/** Mouse position inside the viewport (write 949006063/-1776515085, read 953565199/573466939). */
	static int viewportMouseX;
	static int viewportMouseY;
	/** Whether the mouse is over the viewport this frame. */
	static boolean viewportContainsMouse = false;
	/** Set once a click on the viewport has been taken. */
	static boolean viewportMouseHandled = false;
	/** Entity tags under the mouse, viewportEntityCount of them. */
	static long[] tags = new long[1000];
	static int viewportEntityCount = 0;

	/**
	 * Script opcodes 1400-1499 and 2400-2499. No opcode of these groups is defined in the client:
	 * returns 2 (not handled).
	 */
	static int runOpcode(int opcode, Script script, boolean flag, int guard) {
		return 2;
	}
}
