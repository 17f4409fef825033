package unnamed;

/**
 * Which menu entry a left click would run.
 */
public class ByteBuffer5 {
	/** The top entry of the menu (the last one added), or -1 with an empty menu. guard is not read. */
	static int getDragTargetableValue(int guard) {
		int count = client.menuOptionsCount * 522171969;
		return count > 0 ? count - 1 : -1;
	}
}
