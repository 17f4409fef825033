package unnamed;

/** The context menu's open flag and the menu action kept for a later click. */
public class MenuState {
	static MenuAction pendingMenuAction;
	static boolean open;

	static void close(byte unused) {
		open = false;
	}
}
