package unnamed;

/**
 * Marks widgets for redrawing.
 */
public class WidgetRedraw {
	/**
	 * A widget drawn this cycle gets its root slot flagged in client.rootWidgetUpdated, so the area
	 * is drawn again. guard is not read.
	 */
	static void invalidate(ScriptState2 widget, int guard) {
		if (widget != null && widget.cycle * 426616237 == client.cycle * 1368590037) {
			int root = widget.rootIndex * 1568734049;
			if (root >= 0 && root < client.rootWidgetUpdated.length) {
				client.rootWidgetUpdated[root] = true;
			}
		}
	}
}
