package unnamed;

/**
 * Marks the whole screen for redrawing.
 */
public class ViewState {
	/** Flags every root widget slot for redraw. guard is not read. */
	static void invalidate(int guard) {
		for (int i = 0; i < client.rootWidgetUpdated.length; i++) {
			client.rootWidgetUpdated[i] = true;
		}
	}
}
