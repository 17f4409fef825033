package unnamed;

/** Sorting of the world list for the world-select script ops. */
public class SortEntries {
	/**
	 * Orders the loaded worlds by the primary key, then the secondary key, then id; a direction
	 * flag of true sorts that key ascending. Keys are those of MouseRecorder.sortBuckets: 0 id,
	 * 1 population, 2 rank, 3 flagged.
	 */
	static void sortEntries(int primaryKey, boolean primaryAscending, int secondaryKey, boolean secondaryAscending, int guard) {
		int[] keys = {primaryKey, secondaryKey, 0, 0};
		int[] directions = {primaryAscending ? 1 : 0, secondaryAscending ? 1 : 0, 1, 1};
		MouseRecorder.sortBuckets(KeyedEntry.buckets, 0, Bucket.count * 1243814163 - 1, keys, directions, (byte) 0);
	}
}
