package unnamed;

/**
 * Ground height lookups, chat text decoding, and the right-hand page arrow of the world list.
 */
public class TargetCache {
	/** Arrow drawn at the right edge of the world list; null while not loaded. */
	static Sprite target;

	/**
	 * Height of the ground at scene position x, y (128 units per tile) on plane, interpolated
	 * between the four corners of the tile. A tile under a bridge (flag 2 on plane 1) takes the
	 * plane above. Outside the 104 x 104 area the height is 0. guard is not read.
	 */
	static int getTileHeight(int x, int y, int plane, int guard) {
		int tileX = x >> 7;
		int tileY = y >> 7;
		if (tileX < 0 || tileY < 0 || tileX > 103 || tileY > 103) {
			return 0;
		}
		int level = plane;
		if (plane < 3 && (RegionTiles.tileFlags[1][tileX][tileY] & 2) == 2) {
			level = plane + 1;
		}
		int fracX = x & 127;
		int fracY = y & 127;
		int[][] heights = RegionTiles.tileHeights[level];
		int south = heights[tileX][tileY] * (128 - fracX) + heights[tileX + 1][tileY] * fracX >> 7;
		int north = heights[tileX][tileY + 1] * (128 - fracX) + heights[tileX + 1][tileY + 1] * fracX >> 7;
		return south * (128 - fracY) + north * fracY >> 7;
	}

	/** CP-1252 text of length bytes of data from offset. guard is not read. */
	static String decodeText(byte[] data, int offset, int length, byte guard) {
		return Cp1252Codec.decodeCp1252(data, offset, length);
	}
}
