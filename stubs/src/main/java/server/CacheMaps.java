// Game-server stand-in (not part of the client): see the class comment.
package server;

/**
 * Game-server stand-in: the map archive's squares, named groups "m<x>_<y>" (terrain, as
 * PlayerSync.decodeMapSquare reads it) and "l<x>_<y>" (locations, as RegionTiles.readLocationsA
 * and UserComparator10.validateMapTiles read them), file 0, not enciphered (XTEA keys 0). The
 * 3 by 3 squares around 50_50 (tile 3200, 3200) are flat grass; 50_50 has a few trees and rocks,
 * a fountain, a fence (a straight run, a corner and a run along another side) and a path of
 * overlay tiles beside it (one a shape), and a portal.
 */
class CacheMaps {

	/** Local tiles (x, y) of the trees and rocks of square 50_50. */
	static final int[][] TREES = {{5, 6}, {8, 3}, {12, 10}, {20, 4}, {3, 14}};
	static final int[][] ROCKS = {{6, 9}, {10, 12}};
	static final int[][] FOUNTAINS = {{2, 20}};
	static final int[][] PORTALS = {{1, 4}};
	/** The fence's walls: local x, y, type (0 straight, 2 corner), orientation (0 west side, 1 north). */
	static final int[][] FENCE = {{17, 17, 0, 0}, {17, 18, 0, 0}, {17, 19, 0, 0}, {17, 20, 0, 0}, {17, 21, 0, 0}, {17, 22, 0, 0},
			{17, 23, 0, 0}, {17, 24, 2, 0}, {18, 24, 0, 1}, {19, 24, 0, 1}, {20, 24, 0, 1}, {21, 24, 0, 1}, {22, 24, 0, 1}, {23, 24, 0, 1}};
	/**
	 * The path's tiles: local x, y, shape (0 the whole tile), rotation: north along x 15, then east
	 * along y 26; its corner a diagonal half.
	 */
	static final int[][] PATH = path();
	/** The tile inside the fence's corner: a floor that blocks (tile flag 1). */
	static final int[] BLOCKED = {17, 24};

	static int[][] path() {
		java.util.List<int[]> tiles = new java.util.ArrayList<int[]>();
		for (int i = 0; i < 11; i++) {
			tiles.add(new int[] {15, 15 + i, 0, 0});
			tiles.add(new int[] {16 + i, 26, 0, 0});
		}
		tiles.add(new int[] {15, 26, 1, 0});
		return tiles.toArray(new int[0][]);
	}

	static void addAll(CacheArchive maps) {
		for (int x = 49; x <= 51; x++) {
			for (int y = 49; y <= 51; y++) {
				maps.put(maps.nextGroup(), "m" + x + "_" + y, 0, terrain(x == 50 && y == 50));
				maps.put(maps.nextGroup(), "l" + x + "_" + y, 0, x == 50 && y == 50 ? locations() : new byte[] {0});
			}
		}
	}

	/**
	 * Per plane, x, y a tile record: plane 0 is floor 1 (opcode 81 + floor id + 1 = 82, the first
	 * floor of config group 1) at height 0 (opcode 1, byte 0); upper planes are empty (opcode 0).
	 * In square 50_50 a tile of the path starts with opcode 2 + shape * 4 + rotation and the overlay
	 * id + 1 (config group 4), the blocked tile with opcode 50 (49 + the flags, 1).
	 */
	static byte[] terrain(boolean start) {
		int[] overlaid = new int[64 * 64];
		for (int[] tile : start ? PATH : new int[0][]) {
			overlaid[tile[0] << 6 | tile[1]] = 2 + tile[2] * 4 + tile[3];
		}
		CacheWriter w = new CacheWriter();
		for (int plane = 0; plane < 4; plane++) {
			for (int i = 0; i < 64 * 64; i++) {
				if (plane == 0) {
					if (overlaid[i] != 0) {
						w.writeByte(overlaid[i]).writeByte(CacheConfig.PATH + 1);
					}
					if (start && i == (BLOCKED[0] << 6 | BLOCKED[1])) {
						w.writeByte(50);
					}
					w.writeByte(82 + CacheConfig.GRASS).writeByte(1).writeByte(0);
				} else {
					w.writeByte(0);
				}
			}
		}
		return w.toByteArray();
	}

	/**
	 * Locations: per location id (smart delta from -1, 0 ends), its positions (smart delta + 1
	 * from 0 of (plane << 12) + (x << 6) + y, 0 ends), each followed by (type << 2) + orientation.
	 * Type 10 (centrepiece) with orientation 0, or the type and orientation a tile gives after x, y.
	 */
	static byte[] locations() {
		CacheWriter w = new CacheWriter();
		w.writeSmart(CacheConfig.TREE + 1);
		positions(w, TREES);
		w.writeSmart(CacheConfig.ROCK - CacheConfig.TREE);
		positions(w, ROCKS);
		w.writeSmart(CacheConfig.FOUNTAIN - CacheConfig.ROCK);
		positions(w, FOUNTAINS);
		w.writeSmart(CacheConfig.FENCE - CacheConfig.FOUNTAIN);
		positions(w, FENCE);
		w.writeSmart(CacheConfig.PORTAL - CacheConfig.FENCE);
		positions(w, PORTALS);
		w.writeSmart(0);
		return w.toByteArray();
	}

	static void positions(CacheWriter w, int[][] tiles) {
		int[][] sorted = tiles.clone();
		java.util.Arrays.sort(sorted, java.util.Comparator.comparingInt(tile -> tile[0] << 6 | tile[1]));
		int last = 0;
		for (int[] tile : sorted) {
			int p = tile[0] << 6 | tile[1];
			w.writeSmart(p - last + 1);
			w.writeByte(tile.length > 2 ? tile[2] << 2 | tile[3] : 10 << 2);
			last = p;
		}
		w.writeSmart(0);
	}
}
