/*
 * Holds a multiplied int value with shared ZERO and ONE instances, plus two static helpers that
 * read bit fields from a packed int.
 */
package unnamed;

import net.runelite.rs.api.RSWorldMapID;

public class WorldMapId implements RSWorldMapID {
	final int value;
	static final WorldMapId ONE;
	public static final int SIZE = 512;
	static ScriptState spriteLoader;
	static final WorldMapId ZERO = new WorldMapId(0);

	WorldMapId(int value) {
		this.value = value * 1141293243;
	}

	static {
		ONE = new WorldMapId(1);
	}

	public static int getLevelBits(int packed, int check) {
		try {
			// Six bits from bit 11 upward, so the result is 0 to 63; packed = 5 << 11 gives 5.
			int bits = packed >> 11 & 0x3f;
			return bits;
		} catch (RuntimeException runtime) {
			throw TimeSmoother.wrapException(runtime, "il.v(" + ')');
		}
	}

	public static boolean isFlagSet(int packed, short check) {
		try {
			// Tests bit 20 alone, and a set bit with check other than 255 throws.
			boolean bool = (packed >> 20 & 1) != 0;
			if(bool) {
				if(check != 255) {
					throw new IllegalStateException();
				}


				return true;
			} else {
				return false;
			}
		} catch (RuntimeException runtime) {
			throw TimeSmoother.wrapException(runtime, "il.f(" + ')');
		}
	}

}
