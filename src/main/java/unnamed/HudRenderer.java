package unnamed;

/**
 * World list column headers.
 */
public class HudRenderer {
	/**
	 * Sorts the world list by column (0 id, 1 population, 2 rank, 3 flagged), ascending for
	 * direction 0 and descending for 1; ties fall back to ascending id. guard is not read.
	 */
	static void drawSlot(int column, int direction, int guard) {
		if (KeyedEntry.buckets != null) {
			SortEntries.sortEntries(column, direction == 0, 0, true, 0);
		}
	}
}
