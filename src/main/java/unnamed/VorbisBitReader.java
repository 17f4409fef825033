package unnamed;

/**
 * Bit reader for Vorbis data: bits are taken from the lowest bit of each byte upward, and
 * multi-bit values are assembled least significant bit first. The state is static; setData
 * points it at a packet before the codebooks, floors and residues read from it.
 */
public class VorbisBitReader {
	static byte[] data;
	static int bytePosition;
	static int bitPosition;

	static void setData(byte[] bytes, int offset) {
		data = bytes;
		bytePosition = offset;
		bitPosition = 0;
	}

	static int readBit() {
		int bit = data[bytePosition] >> bitPosition & 1;
		if (++bitPosition > 7) {
			bitPosition = 0;
			++bytePosition;
		}

		return bit;
	}

	// Reads count bits (0..32) as an unsigned value.
	static int readBits(int count) {
		int value = 0;
		int shift = 0;
		while (count > 0) {
			int available = 8 - bitPosition;
			int take = count < available ? count : available;
			int bits = (data[bytePosition] & 255) >> bitPosition & (1 << take) - 1;
			value |= bits << shift;
			shift += take;
			count -= take;
			bitPosition += take;
			if (bitPosition > 7) {
				bitPosition = 0;
				++bytePosition;
			}
		}

		return value;
	}

	/**
	 * The Vorbis 32-bit float format: 21-bit mantissa, sign in bit 31, exponent in bits 21..30
	 * with a bias of 788.
	 */
	static float unpackFloat(int bits) {
		int mantissa = bits & 2097151;
		int exponent = (bits & 2145386496) >>> 21;
		if (bits < 0) {
			mantissa = -mantissa;
		}

		return (float) ((double) mantissa * Math.pow(2.0D, (double) (exponent - 788)));
	}
}
