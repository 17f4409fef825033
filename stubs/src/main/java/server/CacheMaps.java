// Game-server stand-in (not part of the client): see the class comment.
package server;

/**
 * Game-server stand-in: the map archive's squares, named groups "m<x>_<y>" (terrain, as
 * PlayerSync.decodeMapSquare reads it) and "l<x>_<y>" (locations, as RegionTiles.readLocationsA
 * and UserComparator10.validateMapTiles read them), file 0, not enciphered (XTEA keys 0). The
 * 3 by 3 squares around 50_50 (tile 3200, 3200) are flat grass; 50_50 has a few trees and rocks
 * a fountain and a portal.
 */
class CacheMaps {

	/** Local tiles (x, y) of the trees and rocks of square 50_50. */
	static final int[][] TREES = {{5, 6}, {8, 3}, {12, 10}, {20, 4}, {3, 14}};
	static final int[][] ROCKS = {{6, 9}, {10, 12}};
	static final int[][] FOUNTAINS = {{2, 20}};
	static final int[][] PORTALS = {{1, 4}};

	static void addAll(CacheArchive maps) {
		byte[] terrain = flatTerrain();
		for (int x = 49; x <= 51; x++) {
			for (int y = 49; y <= 51; y++) {
				maps.put(maps.nextGroup(), "m" + x + "_" + y, 0, terrain);
				maps.put(maps.nextGroup(), "l" + x + "_" + y, 0, x == 50 && y == 50 ? locations() : new byte[] {0});
			}
		}
	}

	/**
	 * Per plane, x, y a tile record: plane 0 is floor 1 (opcode 81 + floor id + 1 = 82, the first
	 * floor of config group 1) at height 0 (opcode 1, byte 0); upper planes are empty (opcode 0).
	 */
	static byte[] flatTerrain() {
		CacheWriter w = new CacheWriter();
		for (int plane = 0; plane < 4; plane++) {
			for (int i = 0; i < 64 * 64; i++) {
				if (plane == 0) {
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
	 * Type 10: centrepiece.
	 */
	static byte[] locations() {
		CacheWriter w = new CacheWriter();
		w.writeSmart(CacheConfig.TREE + 1);
		positions(w, TREES);
		w.writeSmart(CacheConfig.ROCK - CacheConfig.TREE);
		positions(w, ROCKS);
		w.writeSmart(CacheConfig.FOUNTAIN - CacheConfig.ROCK);
		positions(w, FOUNTAINS);
		w.writeSmart(CacheConfig.PORTAL - CacheConfig.FOUNTAIN);
		positions(w, PORTALS);
		w.writeSmart(0);
		return w.toByteArray();
	}

	static void positions(CacheWriter w, int[][] tiles) {
		int[] packed = new int[tiles.length];
		for (int i = 0; i < tiles.length; i++) {
			packed[i] = tiles[i][0] << 6 | tiles[i][1];
		}
		java.util.Arrays.sort(packed);
		int last = 0;
		for (int p : packed) {
			w.writeSmart(p - last + 1);
			w.writeByte(10 << 2);
			last = p;
		}
		w.writeSmart(0);
	}
}
