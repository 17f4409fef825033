package unnamed;

/**
 * Mouse state of the current client cycle, copied from MouseHandler by MouseHandler.poll.
 * mouseX/mouseY is where the pointer is. x is the button of the click taken this cycle (0 none,
 * 1 left, 2 right); pointerY/pointerX hold the x and the y where that click happened.
 */
public class PointerState {
	/** write -1418373625, read 1882994615. */
	static int mouseX = 1418373625;
	/** write -1019536109, read 673527067. */
	static int mouseY = 1019536109;
	/** Time of the last pointer move (write 7314921364865119153, read -4642298123597580975). */
	static long lastMoveMillis = 0L;
	/** Button of this cycle's click (write 1521659201, read 1415111361). */
	static int x = 0;
	/** y of this cycle's click (write -1322484903, read 1987452137). */
	static int pointerX = 0;
	/** x of this cycle's click (write -2120766195, read -1792808507). */
	static int pointerY = 0;

	/** Script opcodes 7500-7599. No opcode of this group is defined in the client: returns 2 (not handled). */
	static int runOpcode(int opcode, Script script, boolean flag, int guard) {
		return 2;
	}
}
