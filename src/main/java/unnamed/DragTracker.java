package unnamed;

/**
 * Cycles the mouse has been held since a widget drag started.
 */
public class DragTracker {
	static int dragThreshold = 0;
}
