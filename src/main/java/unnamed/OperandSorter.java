package unnamed;

/**
 * Compares two world-list entries on one sort key, using the same keys as
 * MouseRecorder.sortBuckets: 1 = player count (-1, offline, sorts after every real count when
 * ascending), 2 = rank, 3 = the flagged state, anything else = the world id.
 */
public class OperandSorter {
	// Below 0 when a sorts before b in ascending order, 0 when equal, above 0 otherwise.
	static int computeValue(Bucket a, Bucket b, int key, boolean descending, int guard) {
		int first;
		int second;
		if (key == 1) {
			first = a.flags * 856262613;
			second = b.flags * 856262613;
			if (!descending) {
				if (first == -1) {
					first = 2001;
				}

				if (second == -1) {
					second = 2001;
				}
			}
		} else if (key == 2) {
			first = a.rank * 1645334635;
			second = b.rank * 1645334635;
		} else if (key == 3) {
			first = a.isFlagged((byte) -1) ? 1 : 0;
			second = b.isFlagged((byte) -1) ? 1 : 0;
		} else {
			first = a.id * -1195695549;
			second = b.id * -1195695549;
		}

		return first - second;
	}
}
