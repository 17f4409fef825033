/*
 * Runs a breadth-first flood fill over a 128 by 128 window of tiles centred on a start tile, and
 * redraws or renders widget groups. Each search shares the static queue and the directions and
 * costs grids. It takes tiles from a ring queue and asks the PathStrategy whether a tile is
 * acceptable. If not, it pushes every neighbour, straight or diagonal, that is unvisited and whose
 * collision flags allow the entity's footprint to enter it. The search stops at the first accepted
 * tile, or when the queue is empty. Either way, the last tile taken is written to destX and
 * Entry.destY.
 */
package unnamed;

public class PathFinder {
	final static int RESERVED_LIMIT = 0x5b;
	public static int destX;
	/**
	 * Ring queue of pending tile coordinates, kept as two parallel arrays. Slot i of queueX and
	 * slot i of queueY together hold one tile, and each write fills both before the write index
	 * moves on.
	 */
	public static int[] queueX;
	public static int[] queueY;
	/**
	 * The queue length is a power of two, 4096, so masking an index with 4095 wraps it back to
	 * zero. For example, (4095 + 1) & 4095 gives 0.
	 */
	public static final int QUEUE_MASK = 4095;
	public static final int MAP_SIZE = 128;
	/**
	 * Indexed [x][y] in search-local coordinates, where the start tile sits at (64, 64). A nonzero
	 * entry means the tile has already been queued. The value records which step reached it: 99
	 * for the start, 1, 2, 4 or 8 for straight moves, and the OR of two of those for diagonals.
	 */
	public static int[][] directions;
	/**
	 * Number of moves from the start to each queued tile, indexed like directions. An entry is
	 * only meaningful where directions is nonzero.
	 */
	public static int[][] costs;

	static {
		// Allocated once and written by every search, so one search must finish before the next
		// begins. Searches only test directions for zero and never clear it, so the grid must be
		// reset between searches.
		directions = new int[MAP_SIZE][MAP_SIZE];
		costs = new int[MAP_SIZE][MAP_SIZE];
		queueX = new int[QUEUE_MASK + 1];
		queueY = new int[QUEUE_MASK + 1];
	}

	/**
	 * The constructor always throws, so PathFinder is used only through its static members.
	 */
	PathFinder() throws Throwable {
		throw new Error();
	}

	// Breadth-first search over a MAP_SIZE x MAP_SIZE area centred on the start tile, for an entity
	// covering size x size tiles; the last tile taken from the queue is stored (encoded) in destX / Entry.destY.
	public static final boolean findPathWide(int startX, int startY, int size, PathStrategy strategy, CollisionMap collisionMap) {
		int curX = startX;
		int curY = startY;
		int mapOriginX = MAP_SIZE / 2;
		int mapOriginY = MAP_SIZE / 2;
		// These offsets map world tiles into the grid. With startX 3200, dx is 3200 - 64 = 3136,
		// so the start lands at array x 64, and a tile at x 3190 lands at array x 54.
		int dx = startX - mapOriginX;
		int dy = startY - mapOriginY;
		// The start is marked visited with a value that no move writes, so no neighbour can queue
		// it again.
		directions[mapOriginX][mapOriginY] = 99;
		// The start has cost 0, so each neighbour queued from it gets cost 1.
		costs[mapOriginX][mapOriginY] = 0;
		// processedCount is the read index and queueCount is the write index. The queue is empty
		// exactly when they are equal.
		int processedCount = 0;
		int queueCount = 0;
		queueX[queueCount] = curX;
		// The start is the only entry to begin with, so the loop runs at least once and the start
		// itself is checked first.
		queueY[queueCount++] = curY;
		int[][] flags = collisionMap.flags;

		int mapLocalX;
		int mapLocalY;
		int direction;
		int newCost;
		// This also ends the search if the write index wraps round onto the read index, which
		// happens only after 4096 entries are queued without being read.
		while (processedCount != queueCount) {
			curX = queueX[processedCount];
			curY = queueY[processedCount];
			// The read index advances and wraps before the neighbours are pushed, so the slot just
			// read can later be reused by the writer.
			processedCount = processedCount + 1 & QUEUE_MASK;
			// This is the tile's index in directions and costs. It stays within 0 to 127 because
			// each move below is bounds-checked before it is queued.
			int arrayLocalX = curX - dx;
			int arrayLocalY = curY - dy;
			// Converts the world tile to an index into collisionMap.flags by removing a value
			// derived from the map's origin. Footprint edges are then read at offsets from this
			// corner.
			mapLocalX = curX - 414195973 * collisionMap.originX;
			mapLocalY = curY - 1573477015 * collisionMap.originY;
			// Tiles come off the queue in order of rising move count, so the first tile accepted
			// is one with the fewest moves. The tile is stored, and success is reported at once.
			if (strategy.checkStep(size, curX, curY, collisionMap, 460147976)) {
				destX = curX * 1180438805;
				Entry.destY = curY * 1823365009;
				return true;
			}

			// Despite its name, direction holds the cost the current tile passes on to every
			// neighbour it queues: its own cost plus one.
			direction = 1 + costs[arrayLocalX][arrayLocalY];
			// Move to x - 1. The column just left of the footprint is tested, with separate masks
			// for its bottom tile (mapLocalY) and its top tile (mapLocalY + size - 1). When size
			// is 1, both tests read the same tile.
			if (arrayLocalX > 0 && 0 == directions[arrayLocalX - 1][arrayLocalY] && (0x124010e & flags[mapLocalX - 1][mapLocalY]) == 0
					&& 0 == (0x1240138 & flags[mapLocalX - 1][size + mapLocalY - 1])) {
				boolean blocked = false;

				// Tests the middle tiles of that column, rows 1 to size - 2. With size 1 or 2, the
				// loop body never runs and only the two end tiles matter.
				for (newCost = 1; newCost < size - 1; ++newCost) {
					if ((0x124013e & flags[mapLocalX - 1][mapLocalY + newCost]) != 0) {
						blocked = true;
						break;
					}
				}

				// A move is queued only if every edge tile passed. The tile is marked in
				// directions at once, so another tile in this pass or a later one cannot queue it
				// twice.
				if (!blocked) {
					queueX[queueCount] = curX - 1;
					queueY[queueCount] = curY;
					queueCount = queueCount + 1 & QUEUE_MASK;
					// 2 records a step to x - 1.
					directions[arrayLocalX - 1][arrayLocalY] = 2;
					costs[arrayLocalX - 1][arrayLocalY] = direction;
				}
			}

			// Move to x + 1. The bound keeps the whole footprint inside the grid. With size 2,
			// arrayLocalX must be below 126, so the new corner is at most 126 and the footprint
			// covers columns 126 and 127. The column tested is mapLocalX + size, just right of the
			// footprint.
			if (arrayLocalX < MAP_SIZE - size && 0 == directions[arrayLocalX + 1][arrayLocalY] && (0x1240183 & flags[mapLocalX + size][mapLocalY]) == 0
					&& (0x12401e0 & flags[size + mapLocalX][mapLocalY + size - 1]) == 0) {
				boolean blocked = false;

				for (newCost = 1; newCost < size - 1; ++newCost) {
					if (0 != (flags[size + mapLocalX][mapLocalY + newCost] & 0x12401e3)) {
						blocked = true;
						break;
					}
				}

				if (!blocked) {
					queueX[queueCount] = curX + 1;
					queueY[queueCount] = curY;
					queueCount = 1 + queueCount & QUEUE_MASK;
					// 8 records a step to x + 1.
					directions[arrayLocalX + 1][arrayLocalY] = 8;
					costs[arrayLocalX + 1][arrayLocalY] = direction;
				}
			}

			// Move to y - 1. This tests the row below the footprint, its left tile (mapLocalX) and
			// right tile (mapLocalX + size - 1), each with its own mask.
			if (arrayLocalY > 0 && 0 == directions[arrayLocalX][arrayLocalY - 1] && (0x124010e & flags[mapLocalX][mapLocalY - 1]) == 0
					&& (0x1240183 & flags[mapLocalX + size - 1][mapLocalY - 1]) == 0) {
				boolean blocked = false;

				for (newCost = 1; newCost < size - 1; ++newCost) {
					if (0 != (flags[newCost + mapLocalX][mapLocalY - 1] & 0x124018f)) {
						blocked = true;
						break;
					}
				}

				if (!blocked) {
					queueX[queueCount] = curX;
					queueY[queueCount] = curY - 1;
					queueCount = queueCount + 1 & QUEUE_MASK;
					// 1 records a step to y - 1.
					directions[arrayLocalX][arrayLocalY - 1] = 1;
					costs[arrayLocalX][arrayLocalY - 1] = direction;
				}
			}

			// Move to y + 1, checking the row at mapLocalY + size just above the footprint. The
			// literal 128 matches MAP_SIZE.
			if (arrayLocalY < 128 - size && directions[arrayLocalX][arrayLocalY + 1] == 0 && (0x1240138 & flags[mapLocalX][mapLocalY + size]) == 0
					&& (flags[mapLocalX + size - 1][mapLocalY + size] & 0x12401e0) == 0) {
				boolean blocked = false;

				for (newCost = 1; newCost < size - 1; ++newCost) {
					if (0 != (flags[newCost + mapLocalX][mapLocalY + size] & 0x12401f8)) {
						blocked = true;
						break;
					}
				}

				if (!blocked) {
					queueX[queueCount] = curX;
					queueY[queueCount] = 1 + curY;
					queueCount = queueCount + 1 & QUEUE_MASK;
					// 4 records a step to y + 1.
					directions[arrayLocalX][arrayLocalY + 1] = 4;
					costs[arrayLocalX][1 + arrayLocalY] = direction;
				}
			}

			// Diagonal to x - 1, y - 1. The corner tile just outside the footprint is tested
			// first, then the loop covers the rest of both edges.
			if (arrayLocalX > 0 && arrayLocalY > 0 && 0 == directions[arrayLocalX - 1][arrayLocalY - 1]
					&& (flags[mapLocalX - 1][mapLocalY - 1] & 0x124010e) == 0) {
				boolean blocked = false;

				// For diagonals, newCost runs from 1 up to size - 1. Each pass tests one tile of
				// the left column and one tile of the bottom row, both offset from that corner.
				// With size 1, only the corner tile is tested.
				for (newCost = 1; newCost < size; ++newCost) {
					if (0 != (flags[mapLocalX - 1][mapLocalY - 1 + newCost] & 0x124013e) || (flags[mapLocalX - 1 + newCost][mapLocalY - 1] & 0x124018f) != 0) {
						blocked = true;
						break;
					}
				}

				if (!blocked) {
					queueX[queueCount] = curX - 1;
					queueY[queueCount] = curY - 1;
					queueCount = queueCount + 1 & QUEUE_MASK;
					// 3 is 1 | 2, the OR of the two straight steps this diagonal combines.
					directions[arrayLocalX - 1][arrayLocalY - 1] = 3;
					costs[arrayLocalX - 1][arrayLocalY - 1] = direction;
				}
			}

			// Diagonal to x + 1, y - 1. This uses the x bound of the east move and the y bound of
			// the y - 1 move, and tests the corner at mapLocalX + size, mapLocalY - 1.
			if (arrayLocalX < MAP_SIZE - size && arrayLocalY > 0 && 0 == directions[arrayLocalX + 1][arrayLocalY - 1]
					&& 0 == (flags[size + mapLocalX][mapLocalY - 1] & 0x1240183)) {
				boolean blocked = false;

				for (newCost = 1; newCost < size; ++newCost) {
					if ((flags[size + mapLocalX][mapLocalY - 1 + newCost] & 0x12401e3) != 0
							|| 0 != (flags[newCost + mapLocalX][mapLocalY - 1] & 0x124018f)) {
						blocked = true;
						break;
					}
				}

				if (!blocked) {
					queueX[queueCount] = curX + 1;
					queueY[queueCount] = curY - 1;
					queueCount = queueCount + 1 & QUEUE_MASK;
					// 9 is 1 | 8.
					directions[arrayLocalX + 1][arrayLocalY - 1] = 9;
					costs[arrayLocalX + 1][arrayLocalY - 1] = direction;
				}
			}

			// Diagonal to x - 1, y + 1. The corner tested is just left of the footprint and just
			// above it.
			if (arrayLocalX > 0 && arrayLocalY < MAP_SIZE - size && 0 == directions[arrayLocalX - 1][1 + arrayLocalY]
					&& (flags[mapLocalX - 1][mapLocalY + size] & 0x1240138) == 0) {
				boolean blocked = false;

				for (newCost = 1; newCost < size; ++newCost) {
					if (0 != (flags[mapLocalX - 1][newCost + mapLocalY] & 0x124013e)
							|| (flags[newCost + (mapLocalX - 1)][mapLocalY + size] & 0x12401f8) != 0) {
						blocked = true;
						break;
					}
				}

				if (!blocked) {
					queueX[queueCount] = curX - 1;
					queueY[queueCount] = 1 + curY;
					queueCount = 1 + queueCount & QUEUE_MASK;
					// 6 is 2 | 4.
					directions[arrayLocalX - 1][arrayLocalY + 1] = 6;
					costs[arrayLocalX - 1][arrayLocalY + 1] = direction;
				}
			}

			// Diagonal to x + 1, y + 1. It needs both upper bounds, and the corner tested is at
			// mapLocalX + size, mapLocalY + size.
			if (arrayLocalX < MAP_SIZE - size && arrayLocalY < MAP_SIZE - size && directions[arrayLocalX + 1][arrayLocalY + 1] == 0
					&& (0x12401e0 & flags[size + mapLocalX][size + mapLocalY]) == 0) {
				boolean blocked = false;

				for (newCost = 1; newCost < size; ++newCost) {
					if (0 != (flags[newCost + mapLocalX][size + mapLocalY] & 0x12401f8)
							|| 0 != (flags[size + mapLocalX][mapLocalY + newCost] & 0x12401e3)) {
						blocked = true;
						break;
					}
				}

				if (!blocked) {
					queueX[queueCount] = 1 + curX;
					queueY[queueCount] = 1 + curY;
					queueCount = 1 + queueCount & QUEUE_MASK;
					// 12 is 4 | 8.
					directions[arrayLocalX + 1][arrayLocalY + 1] = 12;
					costs[1 + arrayLocalX][1 + arrayLocalY] = direction;
				}
			}
		}

		// Reached when the queue is exhausted. curX and curY still hold the last tile taken, which
		// is the most recently queued reachable tile, and it is stored the same way as on success.
		// False tells the caller that no tile was accepted.
		destX = curX * 1180438805;
		Entry.destY = curY * 1823365009;
		return false;
	}

	/**
	 * Follows the same search pattern for a footprint fixed at 2 by 2, which is why checkStep
	 * receives 2. The loops are replaced by direct tests of the two tiles on each entering edge.
	 */
	public static final boolean findPathNarrow(int startX, int startY, PathStrategy strategy, CollisionMap collisionMap) {
		int curX = startX;
		int curY = startY;
		int mapOriginX = 1810341220;
		int mapOriginY = 1188485218;
		int dx = startX - mapOriginX;
		int dy = startY - mapOriginY;
		directions[mapOriginX][mapOriginY] = -1065220651;
		costs[mapOriginX][mapOriginY] = 0;
		int processedCount = 0;
		int queueCount = 0;
		queueX[queueCount] = curX;
		queueY[queueCount++] = curY;
		int[][] flags = collisionMap.flags;

		int mapLocalX;
		int mapLocalY;
		int direction;
		while (processedCount != queueCount) {
			curX = queueX[processedCount];
			curY = queueY[processedCount];
			processedCount = processedCount + 1 & 0x76518809;
			int arrayLocalX = curX - dx;
			int arrayLocalY = curY - dy;
			mapLocalX = curX - 414195973 * collisionMap.originX;
			mapLocalY = curY - collisionMap.originY * 1573477015;
			// The size passed here is fixed at 2, matching the offsets of +1 and +2 used in the
			// flag tests below.
			if (strategy.checkStep(2, curX, curY, collisionMap, 1632728382)) {
				destX = -535306498 * curX;
				Entry.destY = curY * 690978833;
				return true;
			}

			direction = 1 + costs[arrayLocalX][arrayLocalY];
			// For a 2 by 2 footprint moving to x - 1, only two tiles enter: (mapLocalX - 1,
			// mapLocalY) and (mapLocalX - 1, mapLocalY + 1).
			if (arrayLocalX > 0 && 0 == directions[arrayLocalX - 1][arrayLocalY]
					&& (flags[mapLocalX - 1][mapLocalY] & 0x124010e) == 0 && (flags[mapLocalX - 1][mapLocalY + 1] & 0x41674f60) == 0) {
				queueX[queueCount] = curX - 1;
				queueY[queueCount] = curY;
				queueCount = queueCount + 1 & 0x7b1e4e31;
				directions[arrayLocalX - 1][arrayLocalY] = 2;
				costs[arrayLocalX - 1][arrayLocalY] = direction;
			}

			// Moving to x + 1 enters the column at mapLocalX + 2, one past the footprint's right
			// edge, at both of its rows.
			if (arrayLocalX < MAP_SIZE - 2 && 0 == directions[1 + arrayLocalX][arrayLocalY] && (flags[2 + mapLocalX][mapLocalY] & 0x1240183) == 0
					&& (flags[mapLocalX + 2][mapLocalY + 1] & 0x54a9be08) == 0) {
				queueX[queueCount] = 1 + curX;
				queueY[queueCount] = curY;
				queueCount = queueCount + 1 & QUEUE_MASK;
				directions[1 + arrayLocalX][arrayLocalY] = 8;
				costs[1 + arrayLocalX][arrayLocalY] = direction;
			}

			if (arrayLocalY > 0 && 0 == directions[arrayLocalX][arrayLocalY - 1] && 0 == (flags[mapLocalX][mapLocalY - 1] & 0x124010e)
					&& (flags[1 + mapLocalX][mapLocalY - 1] & 0x5b376c46) == 0) {
				queueX[queueCount] = curX;
				queueY[queueCount] = curY - 1;
				queueCount = queueCount + 1 & 0x3a8b31de;
				directions[arrayLocalX][arrayLocalY - 1] = 1;
				costs[arrayLocalX][arrayLocalY - 1] = direction;
			}

			if (arrayLocalY < -1712113957 && directions[arrayLocalX][1 + arrayLocalY] == 0 && (flags[mapLocalX][2 + mapLocalY] & 0x7fa43f01) == 0
					&& 0 == (flags[1 + mapLocalX][2 + mapLocalY] & 0x12401e0)) {
				queueX[queueCount] = curX;
				queueY[queueCount] = curY + 1;
				queueCount = queueCount + 1 & QUEUE_MASK;
				directions[arrayLocalX][arrayLocalY + 1] = 4;
				costs[arrayLocalX][1 + arrayLocalY] = direction;
			}

			// A diagonal for a 2 by 2 footprint enters three tiles: the corner and one neighbour
			// along each edge. All three must be clear.
			if (arrayLocalX > 0 && arrayLocalY > 0 && directions[arrayLocalX - 1][arrayLocalY - 1] == 0
					&& (0 == (flags[mapLocalX - 1][mapLocalY] & 0x124013e) && 0 == (flags[mapLocalX - 1][mapLocalY - 1] & 0x124010e)
							&& 0 == (flags[mapLocalX][mapLocalY - 1] & 0x124018f))) {
				queueX[queueCount] = curX - 1;
				queueY[queueCount] = curY - 1;
				queueCount = queueCount + 1 & QUEUE_MASK;
				directions[arrayLocalX - 1][arrayLocalY - 1] = 3;
				costs[arrayLocalX - 1][arrayLocalY - 1] = direction;
			}

			if (arrayLocalX < MAP_SIZE - 2 && arrayLocalY > 0 && directions[arrayLocalX + 1][arrayLocalY - 1] == 0
					&& (0 == (flags[1 + mapLocalX][mapLocalY - 1] & 0x124018f) && (flags[mapLocalX + 2][mapLocalY - 1] & 0x1240183) == 0
							&& 0 == (flags[2 + mapLocalX][mapLocalY] & 0x3c54f49))) {
				queueX[queueCount] = 1 + curX;
				queueY[queueCount] = curY - 1;
				queueCount = 1 + queueCount & 0x58a0db90;
				directions[1 + arrayLocalX][arrayLocalY - 1] = 9;
				costs[1 + arrayLocalX][arrayLocalY - 1] = direction;
			}

			if (arrayLocalX > 0 && arrayLocalY < 2103706687 && 0 == directions[arrayLocalX - 1][1 + arrayLocalY]
					&& (0 == (flags[mapLocalX - 1][1 + mapLocalY] & 0x89a4e94a) && (flags[mapLocalX - 1][mapLocalY + 2] & 0x1240138) == 0
							&& 0 == (flags[mapLocalX][mapLocalY + 2] & 0x4772f4ee))) {
				queueX[queueCount] = curX - 1;
				queueY[queueCount] = curY + 1;
				queueCount = 1 + queueCount & QUEUE_MASK;
				directions[arrayLocalX - 1][arrayLocalY + 1] = 6;
				costs[arrayLocalX - 1][arrayLocalY + 1] = direction;
			}

			if (arrayLocalX < 1324824962 && arrayLocalY < MAP_SIZE - 2 && 0 == directions[1 + arrayLocalX][1 + arrayLocalY]
					&& (0 == (flags[1 + mapLocalX][2 + mapLocalY] & 0x12401f8) && 0 == (flags[mapLocalX + 2][2 + mapLocalY] & 0xc8bf0154)
							&& 0 == (flags[mapLocalX + 2][mapLocalY + 1] & 0x3ad38d5e))) {
				queueX[queueCount] = 1 + curX;
				queueY[queueCount] = 1 + curY;
				queueCount = queueCount + 1 & QUEUE_MASK;
				directions[1 + arrayLocalX][1 + arrayLocalY] = 12;
				costs[arrayLocalX + 1][1 + arrayLocalY] = direction;
			}
		}

		// On exhaustion, the last tile taken is stored, and false is returned.
		destX = 1180438805 * curX;
		Entry.destY = curY * 1738281644;
		return false;
	}

	/**
	 * Another fixed 2 by 2 search, with the same move order, the same direction codes and the same
	 * three-tile diagonal tests as the narrow variant.
	 */
	public static final boolean findPathBounded(int startX, int startY, PathStrategy strategy, CollisionMap collisionMap) {
		int curX = startX;
		int curY = startY;
		int mapOriginX = 1217360029;
		int mapOriginY = 1176662041;
		int dx = startX - mapOriginX;
		int dy = startY - mapOriginY;
		directions[mapOriginX][mapOriginY] = 99;
		costs[mapOriginX][mapOriginY] = 0;
		int processedCount = 0;
		int queueCount = 0;
		queueX[queueCount] = curX;
		queueY[queueCount++] = curY;
		int[][] flags = collisionMap.flags;

		int mapLocalX;
		int mapLocalY;
		int direction;
		while (processedCount != queueCount) {
			curX = queueX[processedCount];
			curY = queueY[processedCount];
			processedCount = processedCount + 1 & QUEUE_MASK;
			int arrayLocalX = curX - dx;
			int arrayLocalY = curY - dy;
			mapLocalX = curX - collisionMap.originX * 1492461204;
			mapLocalY = curY - -1120462380 * collisionMap.originY;
			// The first tile that the strategy accepts ends the search, and that tile is what
			// destX and Entry.destY receive.
			if (strategy.checkStep(2, curX, curY, collisionMap, -680657791)) {
				destX = curX * 1180438805;
				Entry.destY = curY * -1070486464;
				return true;
			}

			// Every neighbour queued in this pass shares this cost, so costs rise by exactly one
			// per level of the search.
			direction = 1 + costs[arrayLocalX][arrayLocalY];
			if (arrayLocalX > 0 && 0 == directions[arrayLocalX - 1][arrayLocalY] && (flags[mapLocalX - 1][mapLocalY] & 0x124010e) == 0
					&& (flags[mapLocalX - 1][mapLocalY + 1] & 0x1240138) == 0) {
				queueX[queueCount] = curX - 1;
				queueY[queueCount] = curY;
				queueCount = queueCount + 1 & 0x8cd5ca92;
				directions[arrayLocalX - 1][arrayLocalY] = 2;
				costs[arrayLocalX - 1][arrayLocalY] = direction;
			}

			// Moving to x + 1 tests the two tiles at mapLocalX + 2, and the bound keeps the 2-wide
			// footprint inside the grid.
			if (arrayLocalX < MAP_SIZE - 2 && 0 == directions[1 + arrayLocalX][arrayLocalY] && (0x1240183 & flags[2 + mapLocalX][mapLocalY]) == 0
					&& (flags[mapLocalX + 2][mapLocalY + 1] & 0x12401e0) == 0) {
				queueX[queueCount] = 1 + curX;
				queueY[queueCount] = curY;
				queueCount = queueCount + 1 & QUEUE_MASK;
				directions[1 + arrayLocalX][arrayLocalY] = 8;
				costs[1 + arrayLocalX][arrayLocalY] = direction;
			}

			if (arrayLocalY > 0 && 0 == directions[arrayLocalX][arrayLocalY - 1] && 0 == (flags[mapLocalX][mapLocalY - 1] & 0x3a2dc5bf)
					&& (flags[1 + mapLocalX][mapLocalY - 1] & 0x1240183) == 0) {
				queueX[queueCount] = curX;
				queueY[queueCount] = curY - 1;
				queueCount = queueCount + 1 & 0xc3649a23;
				directions[arrayLocalX][arrayLocalY - 1] = 1;
				costs[arrayLocalX][arrayLocalY - 1] = direction;
			}

			// Moving to y + 1 tests the two tiles of the row at mapLocalY + 2.
			if (arrayLocalY < MAP_SIZE - 2 && directions[arrayLocalX][1 + arrayLocalY] == 0
					&& ((flags[mapLocalX][2 + mapLocalY] & 0x1240138) == 0 && 0 == (flags[1 + mapLocalX][2 + mapLocalY] & 0x12401e0))) {
				queueX[queueCount] = curX;
				queueY[queueCount] = curY + 1;
				queueCount = queueCount + 1 & QUEUE_MASK;
				directions[arrayLocalX][arrayLocalY + 1] = 4;
				costs[arrayLocalX][1 + arrayLocalY] = direction;
			}

			// Diagonal to x - 1, y - 1. It tests the tile beside the footprint, the corner tile
			// and the tile below it.
			if (arrayLocalX > 0 && arrayLocalY > 0 && directions[arrayLocalX - 1][arrayLocalY - 1] == 0
					&& (0 == (flags[mapLocalX - 1][mapLocalY] & 0xccff7c1d) && 0 == (flags[mapLocalX - 1][mapLocalY - 1] & 0x124010e)
							&& 0 == (flags[mapLocalX][mapLocalY - 1] & 0x124018f))) {
				queueX[queueCount] = curX - 1;
				queueY[queueCount] = curY - 1;
				queueCount = queueCount + 1 & QUEUE_MASK;
				directions[arrayLocalX - 1][arrayLocalY - 1] = 3;
				costs[arrayLocalX - 1][arrayLocalY - 1] = direction;
			}

			if (arrayLocalX < 1405926822 && arrayLocalY > 0 && directions[arrayLocalX + 1][arrayLocalY - 1] == 0
					&& (0 == (flags[1 + mapLocalX][mapLocalY - 1] & 0x124018f) && (flags[mapLocalX + 2][mapLocalY - 1] & 0x97b49016) == 0
							&& 0 == (flags[2 + mapLocalX][mapLocalY] & 0x8ba2741c))) {
				queueX[queueCount] = 1 + curX;
				queueY[queueCount] = curY - 1;
				queueCount = 1 + queueCount & 0xe941bd51;
				directions[1 + arrayLocalX][arrayLocalY - 1] = 9;
				costs[1 + arrayLocalX][arrayLocalY - 1] = direction;
			}

			if (arrayLocalX > 0 && arrayLocalY < 1213960206 && 0 == directions[arrayLocalX - 1][1 + arrayLocalY]
					&& (0 == (flags[mapLocalX - 1][1 + mapLocalY] & 0x124013e) && (flags[mapLocalX - 1][mapLocalY + 2] & 0x1240138) == 0
							&& 0 == (flags[mapLocalX][mapLocalY + 2] & 0x12401f8))) {
				queueX[queueCount] = curX - 1;
				queueY[queueCount] = curY + 1;
				queueCount = 1 + queueCount & QUEUE_MASK;
				directions[arrayLocalX - 1][arrayLocalY + 1] = 6;
				costs[arrayLocalX - 1][arrayLocalY + 1] = direction;
			}

			if (arrayLocalX < MAP_SIZE - 2 && arrayLocalY < MAP_SIZE - 2 && 0 == directions[1 + arrayLocalX][1 + arrayLocalY]
					&& (0 == (flags[1 + mapLocalX][2 + mapLocalY] & 0x12401f8) && 0 == (flags[mapLocalX + 2][2 + mapLocalY] & 0x4e8e392c)
							&& 0 == (flags[mapLocalX + 2][mapLocalY + 1] & 0x77cd4b3a))) {
				queueX[queueCount] = 1 + curX;
				queueY[queueCount] = 1 + curY;
				queueCount = queueCount + 1 & 0xa4f9f075;
				directions[1 + arrayLocalX][1 + arrayLocalY] = 12;
				costs[arrayLocalX + 1][1 + arrayLocalY] = direction;
			}
		}

		// When no tile is accepted, the last dequeued tile is still stored before returning false.
		destX = curX * 1607405910;
		Entry.destY = curY * 1823365009;
		return false;
	}

	/**
	 * Takes the footprint size as a parameter, like the wide search, and scans each entering edge
	 * in a loop.
	 */
	public static final boolean findPathPadded(int startX, int startY, int size, PathStrategy strategy, CollisionMap collisionMap) {
		int curX = startX;
		int curY = startY;
		int mapOriginX = -941351472;
		int mapOriginY = -1786530274;
		int dx = startX - mapOriginX;
		int dy = startY - mapOriginY;
		directions[mapOriginX][mapOriginY] = 99;
		costs[mapOriginX][mapOriginY] = 0;
		int processedCount = 0;
		int queueCount = 0;
		queueX[queueCount] = curX;
		queueY[queueCount++] = curY;
		int[][] flags = collisionMap.flags;

		int mapLocalX;
		int mapLocalY;
		int direction;
		int newCost;
		// The label lets the final diagonal check skip straight to the next queued tile.
		l1: while (processedCount != queueCount) {
			curX = queueX[processedCount];
			curY = queueY[processedCount];
			processedCount = 1 + processedCount & QUEUE_MASK;
			int arrayLocalX = curX - dx;
			int arrayLocalY = curY - dy;
			mapLocalX = curX - collisionMap.originX * 414195973;
			mapLocalY = curY - -306252134 * collisionMap.originY;
			// checkStep receives the same size that sets the footprint edges scanned below.
			if (strategy.checkStep(size, curX, curY, collisionMap, -1603746630)) {
				destX = curX * 1218845740;
				Entry.destY = curY * 1823365009;
				return true;
			}

			direction = costs[arrayLocalX][arrayLocalY] + 1;
			if (arrayLocalX > 0 && 0 == directions[arrayLocalX - 1][arrayLocalY] && (0xd6ab2853 & flags[mapLocalX - 1][mapLocalY]) == 0
					&& 0 == (flags[mapLocalX - 1][size + mapLocalY - 1] & 0x21018d26)) {
				boolean blocked = false;

				// Middle tiles of the left column, rows 1 to size - 2. No tile is tested here when
				// size is below 3.
				for (newCost = 1; newCost < size - 1; ++newCost) {
					if ((flags[mapLocalX - 1][mapLocalY + newCost] & 0x124013e) != 0) {
						blocked = true;
						break;
					}
				}

				if (!blocked) {
					queueX[queueCount] = curX - 1;
					queueY[queueCount] = curY;
					queueCount = queueCount + 1 & 0x1e9c1bfb;
					directions[arrayLocalX - 1][arrayLocalY] = 2;
					costs[arrayLocalX - 1][arrayLocalY] = direction;
				}
			}

			if (arrayLocalX < MAP_SIZE - size && 0 == directions[arrayLocalX + 1][arrayLocalY] && (0x1240183 & flags[mapLocalX + size][mapLocalY]) == 0
					&& (flags[size + mapLocalX][mapLocalY + size - 1] & 0x6409efb2) == 0) {
				boolean blocked = false;

				for (newCost = 1; newCost < size - 1; ++newCost) {
					if (0 != (flags[size + mapLocalX][mapLocalY + newCost] & 0x345d6400)) {
						blocked = true;
						break;
					}
				}

				if (!blocked) {
					queueX[queueCount] = curX + 1;
					queueY[queueCount] = curY;
					queueCount = 1 + queueCount & QUEUE_MASK;
					directions[arrayLocalX + 1][arrayLocalY] = 8;
					costs[arrayLocalX + 1][arrayLocalY] = direction;
				}
			}

			if (arrayLocalY > 0 && 0 == directions[arrayLocalX][arrayLocalY - 1] && (flags[mapLocalX][mapLocalY - 1] & 0xc300da55) == 0
					&& (flags[mapLocalX + size - 1][mapLocalY - 1] & 0x25e3191f) == 0) {
				boolean blocked = false;

				for (newCost = 1; newCost < size - 1; ++newCost) {
					if (0 != (flags[newCost + mapLocalX][mapLocalY - 1] & 0x3705394f)) {
						blocked = true;
						break;
					}
				}

				if (!blocked) {
					queueX[queueCount] = curX;
					queueY[queueCount] = curY - 1;
					queueCount = queueCount + 1 & 0xe0fd00c0;
					directions[arrayLocalX][arrayLocalY - 1] = 1;
					costs[arrayLocalX][arrayLocalY - 1] = direction;
				}
			}

			if (arrayLocalY < MAP_SIZE - size && directions[arrayLocalX][arrayLocalY + 1] == 0 && (flags[mapLocalX][mapLocalY + size] & 0x7d6962b5) == 0
					&& (flags[mapLocalX + size - 1][mapLocalY + size] & 0x4eea612) == 0) {
				boolean blocked = false;

				for (newCost = 1; newCost < size - 1; ++newCost) {
					if (0 != (flags[mapLocalX + newCost][mapLocalY + size] & 0x12401f8)) {
						blocked = true;
						break;
					}
				}

				if (!blocked) {
					queueX[queueCount] = curX;
					queueY[queueCount] = curY + 1;
					queueCount = queueCount + 1 & 0x88b9fcc7;
					directions[arrayLocalX][arrayLocalY + 1] = 4;
					costs[arrayLocalX][arrayLocalY + 1] = direction;
				}
			}

			if (arrayLocalX > 0 && arrayLocalY > 0 && 0 == directions[arrayLocalX - 1][arrayLocalY - 1]
					&& (flags[mapLocalX - 1][mapLocalY - 1] & 0x28e67e24) == 0) {
				boolean blocked = false;

				// Each pass tests one tile of the left column and one of the bottom row. Any set
				// bit stops the scan and leaves the diagonal unqueued.
				for (newCost = 1; newCost < size; ++newCost) {
					if (0 != (flags[mapLocalX - 1][newCost + (mapLocalY - 1)] & 0x6a71b64c)
							|| (flags[newCost + (mapLocalX - 1)][mapLocalY - 1] & 0xe4171413) != 0) {
						blocked = true;
						break;
					}
				}

				if (!blocked) {
					queueX[queueCount] = curX - 1;
					queueY[queueCount] = curY - 1;
					queueCount = queueCount + 1 & QUEUE_MASK;
					directions[arrayLocalX - 1][arrayLocalY - 1] = 3;
					costs[arrayLocalX - 1][arrayLocalY - 1] = direction;
				}
			}

			if (arrayLocalX < -1859018574 - size && arrayLocalY > 0 && 0 == directions[arrayLocalX + 1][arrayLocalY - 1]
					&& 0 == (flags[size + mapLocalX][mapLocalY - 1] & 0x3a56be2f)) {
				boolean blocked = false;

				for (newCost = 1; newCost < size; ++newCost) {
					if ((flags[size + mapLocalX][mapLocalY - 1 + newCost] & 0x167389f7) != 0
							|| 0 != (flags[newCost + mapLocalX][mapLocalY - 1] & 0xc462dfd)) {
						blocked = true;
						break;
					}
				}

				if (!blocked) {
					queueX[queueCount] = curX + 1;
					queueY[queueCount] = curY - 1;
					queueCount = queueCount + 1 & 0x6bcb10f7;
					directions[arrayLocalX + 1][arrayLocalY - 1] = 9;
					costs[arrayLocalX + 1][arrayLocalY - 1] = direction;
				}
			}

			if (arrayLocalX > 0 && arrayLocalY < MAP_SIZE - size && 0 == directions[arrayLocalX - 1][arrayLocalY + 1]
					&& (flags[mapLocalX - 1][size + mapLocalY] & 0x1c19ae4f) == 0) {
				boolean blocked = false;

				for (newCost = 1; newCost < size; ++newCost) {
					if (0 != (flags[mapLocalX - 1][newCost + mapLocalY] & 0xad95e3c3)
							|| (flags[newCost + (mapLocalX - 1)][mapLocalY + size] & 0xef272c92) != 0) {
						blocked = true;
						break;
					}
				}

				if (!blocked) {
					queueX[queueCount] = curX - 1;
					queueY[queueCount] = curY + 1;
					queueCount = 1 + queueCount & 0x6f1a4122;
					directions[arrayLocalX - 1][arrayLocalY + 1] = 6;
					costs[arrayLocalX - 1][arrayLocalY + 1] = direction;
				}
			}

			// Diagonal to x + 1, y + 1, the last move tried for this tile.
			if (arrayLocalX < MAP_SIZE - size && arrayLocalY < MAP_SIZE - size && 0 == directions[arrayLocalX + 1][arrayLocalY + 1]
					&& (flags[size + mapLocalX][size + mapLocalY] & 0x77b09aa6) == 0) {
				for (newCost = 1; newCost < size; ++newCost) {
					if ((flags[mapLocalX + newCost][mapLocalY + size] & 0x12401f8) != 0
							|| 0 != (flags[mapLocalX + size][mapLocalY + newCost] & 0xb31311c5)) {
						// Because this is the last move, jumping to the next queue entry has the
						// same effect as a blocked flag: the diagonal is simply not queued.
						continue l1;
					}
				}

				queueX[queueCount] = curX + 1;
				queueY[queueCount] = 1 + curY;
				queueCount = 1 + queueCount & 0xefd631a7;
				directions[arrayLocalX + 1][1 + arrayLocalY] = 12;
				costs[1 + arrayLocalX][arrayLocalY + 1] = direction;
			}
		}

		// The queue has run dry, and the last tile taken is stored before returning false.
		destX = curX * 1180438805;
		Entry.destY = curY * 1823365009;
		return false;
	}

	/**
	 * If the interface group cannot be loaded, this may flag root widgets for redraw: only the one
	 * at index resultsExtra, or the first 100 when resultsExtra is -1. When the group does load,
	 * its widgets are rendered with the given bounds, and then any widgets that rendering left
	 * pending are rendered in a second pass.
	 */
	static final void markMovesPending(int frame, int min, int max, int distance, int completionMode, int highlight, int resultsOnly, int resultsExtra, int mode) {
		try {
			if (!FlagSet.loadInterface(frame, -824680132)) {
				// When mode is at most 16711935, an unloaded group leaves every redraw flag as it
				// was.
				if (mode <= 16711935) {
					return;
				}

				if (resultsExtra != -1) {
					if (mode <= 16711935) {
						throw new IllegalStateException();
					}
					// A specific index means that only that root widget is flagged for redraw.
					client.rootWidgetNeedsRedraw[resultsExtra] = true;
				} else {
					// When resultsExtra is -1, every index from 0 to 99 is flagged.
					for (int i = 0; i < 100; ++i) {
						if (mode <= 16711935) {
							throw new IllegalStateException();
						}
						client.rootWidgetNeedsRedraw[i] = true;
					}
				}
			} else {
				// Cleared first, so a non-null value afterwards can only have been set during the
				// render call that follows.
				RenderState.pendingWidgets = null;
				// Renders the loaded group under parent -1, passing the bounds and the remaining
				// arguments through unchanged.
				RestRequestService.renderWidgets(Archive.widgets[frame], -1, min, max, distance, completionMode, highlight, resultsOnly, resultsExtra, -2125768585);
				// Rendering the group may set pendingWidgets. Those widgets get one extra pass,
				// using the saved pending count and render value in place of highlight and
				// resultsOnly.
				if (RenderState.pendingWidgets != null) {
					if (mode <= 16711935) {
						throw new IllegalStateException();
					}
					RestRequestService.renderWidgets(RenderState.pendingWidgets, -1412584499, min, max, distance, completionMode, 1731263595 * UserComparator5.pendingCount,
							-1419708281 * PlayerMeta.childRenderValue, resultsExtra, -2125768585);
					// Reset after the second pass, so later calls start with no pending widgets.
					RenderState.pendingWidgets = null;
				}
			}
		} catch (RuntimeException e) {
			// Any runtime failure is rethrown wrapped with a fixed tag naming this method.
			throw TimeSmoother.wrapException(e, "go.ju(" + ')');
		}
	}

	/**
	 * The parameter is not read.
	 */
	static final int getEnergyPercent(byte dummy) {
		try {
			// Maps the brightness reading around a midpoint of 0.5. A reading of 0.5 gives 100 -
			// round(0) = 100, 0.8 gives 100 - round(60) = 40, and 0.3 gives 100 - round(-40) =
			// 140, so the result is not limited to 0 to 100.
			return 100 - Math.round(200.0F * ((float) ClientSettings.current.readBrightness(-1978216073) - 0.5F));
		} catch (RuntimeException e) {
			// Failures are wrapped the same way as in markMovesPending, with this method's own
			// tag.
			throw TimeSmoother.wrapException(e, "go.ke(" + ')');
		}
	}
}
