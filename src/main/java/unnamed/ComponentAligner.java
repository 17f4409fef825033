package unnamed;

/** Places a component inside its parent once its size is known. */
public class ComponentAligner {
	/**
	 * Sets x and y from rawX/rawY by the alignment modes: 0 from the near edge, 1 centred,
	 * 2 from the far edge; 3 to 5 do the same with the raw value taken as a fraction of the
	 * parent size in units of 1/16384.
	 */
	static void alignComponent(ScriptState2 widget, int parentWidth, int parentHeight, int guard) {
		int width = widget.width * 2092161229;
		int height = widget.height * 236010991;
		widget.x = align(widget.xAlignment * 1309107069, widget.rawX * 1898110743, width, parentWidth) * 356545381;
		widget.y = align(widget.yAlignment * -1417249065, widget.rawY * -1869502249, height, parentHeight) * 1481225029;
	}

	static int align(int mode, int raw, int size, int parentSize) {
		int offset = mode >= 3 ? raw * parentSize >> 14 : raw;
		switch (mode % 3) {
		case 1:
			return (parentSize - size) / 2 + offset;
		case 2:
			return parentSize - size - offset;
		default:
			return offset;
		}
	}
}
