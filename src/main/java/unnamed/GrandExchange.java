package unnamed;

/**
 * The menu entry taken when a widget drag starts, run if the drag ends without moving.
 */
public class GrandExchange {
	/** Takes menu entry index as the pending menu action (WorldMapLabelSize.copyHitData). guard is not read. */
	static void copy(int index, int guard) {
		WorldMapLabelSize.copyHitData(index, 0);
	}
}
