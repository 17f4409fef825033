/*
 * Decodes a BZip2 stream into a caller's array. decompress primes the static bit reader and reads
 * 48-bit magics, handing each block to decodeBlock until the end-of-stream magic. decodeBlock
 * reads the symbol map, the selectors and the Huffman tables built by buildTables, and undoes run
 * and move-to-front coding into the shared tt array. It then inverts the Burrows-Wheeler transform
 * and the initial run-length step straight into the output. The reader state and tt are static,
 * hence the synchronized entry point.
 */
package unnamed;

/**
 * BZip2 decoder for cache containers of compression type 1. The compressed stream in the
 * container has no "BZh" file header: it starts with the first block header.
 */
public class ArchiveDecompressor {
	static final int MAX_CODE_LENGTH = 23;
	static final int GROUP_SIZE = 50;

	/** Block of BWT entries, shared by all calls (the method is synchronized). */
	static int[] tt;

	static byte[] input;
	static int position;
	static int bitBuffer;
	static int bitCount;

	/**
	 * Decodes the BZip2 stream in[offset, offset + length) into out[0, outLength) and returns the
	 * number of bytes written.
	 */
	public static synchronized int decompress(byte[] out, int outLength, byte[] in, int length, int offset) {
		input = in;
		position = offset;
		bitBuffer = 0;
		bitCount = 0;
		// A "BZh" header with its level digit is skipped as 4 bytes.
		if (length >= 4 && in[offset] == 'B' && in[offset + 1] == 'Z' && in[offset + 2] == 'h') {
			position += 4;
		}
		int written = 0;
		try {
			while (true) {
				// Magics are 48 bits, read as two 24-bit halves so bitBuffer never needs to hold
				// more than 31 bits.
				int magicHigh = readBits(24);
				int magicLow = readBits(24);
				if (magicHigh == 0x314159 && magicLow == 0x265359) {
					readBits(16);
					readBits(16);
					written = decodeBlock(out, outLength, written);
				} else if (magicHigh == 0x177245 && magicLow == 0x385090) {
					break;
				} else {
					throw new RuntimeException("");
				}
			}
		} finally {
			input = null;
		}
		return written;
	}

	private static int readBits(int count) {
		while (bitCount < count) {
			bitBuffer = bitBuffer << 8 | input[position++] & 255;
			bitCount += 8;
		}
		int value = bitBuffer >>> bitCount - count & (1 << count) - 1;
		bitCount -= count;
		return value;
	}

	private static int readBit() {
		return readBits(1);
	}

	private static int decodeBlock(byte[] out, int outLength, int written) {
		if (readBit() != 0) {
			throw new RuntimeException("");
		}
		// Index of the original text among the sorted rotations; it is checked against the block
		// length once the block is decoded.
		int origin = readBits(24);

		// Symbols present in the block.
		int[] seqToUnseq = new int[256];
		int inUseCount = 0;
		// Bit i of ranges, highest first, says a 16-bit map for bytes i*16 to i*16+15 follows; i =
		// 4, j = 1 marks byte 65.
		int ranges = readBits(16);
		for (int i = 0; i < 16; i++) {
			if ((ranges & 0x8000 >>> i) != 0) {
				int bits = readBits(16);
				for (int j = 0; j < 16; j++) {
					if ((bits & 0x8000 >>> j) != 0) {
						seqToUnseq[inUseCount++] = i * 16 + j;
					}
				}
			}
		}
		if (inUseCount == 0) {
			throw new RuntimeException("");
		}
		// RUNA, RUNB, MTF indices 1 to inUseCount - 1, and end of block.
		int alphaSize = inUseCount + 2;

		// Huffman table selectors, move-to-front coded.
		int groupCount = readBits(3);
		int selectorCount = readBits(15);
		if (groupCount < 2 || groupCount > 6 || selectorCount < 1) {
			throw new RuntimeException("");
		}
		byte[] groupOrder = new byte[groupCount];
		for (int i = 0; i < groupCount; i++) {
			groupOrder[i] = (byte) i;
		}
		byte[] selectors = new byte[selectorCount];
		// A unary count of 1 bits picks a groupOrder position, which is moved to the front: bits 1
		// 1 0 on [0,1,2] pick group 2, leaving [2,0,1].
		for (int i = 0; i < selectorCount; i++) {
			int j = 0;
			while (readBit() != 0) {
				j++;
				if (j >= groupCount) {
					throw new RuntimeException("");
				}
			}
			byte group = groupOrder[j];
			for (; j > 0; j--) {
				groupOrder[j] = groupOrder[j - 1];
			}
			groupOrder[0] = group;
			selectors[i] = group;
		}

		// Code lengths (delta coded) and decode tables of each group.
		int[][] limit = new int[groupCount][MAX_CODE_LENGTH + 2];
		int[][] base = new int[groupCount][MAX_CODE_LENGTH + 2];
		int[][] perm = new int[groupCount][alphaSize];
		int[] minLength = new int[groupCount];
		int[] codeLengths = new int[alphaSize];
		for (int group = 0; group < groupCount; group++) {
			// Lengths are delta coded from this 5-bit start: per symbol, 1 then 0 adds one, 1 then
			// 1 subtracts one, and a 0 ends that symbol.
			int current = readBits(5);
			int min = 32;
			int max = 0;
			for (int i = 0; i < alphaSize; i++) {
				while (readBit() != 0) {
					current += readBit() == 0 ? 1 : -1;
				}
				if (current < 1 || current > MAX_CODE_LENGTH) {
					throw new RuntimeException("");
				}
				codeLengths[i] = current;
				if (current < min) {
					min = current;
				}
				if (current > max) {
					max = current;
				}
			}
			minLength[group] = min;
			buildTables(limit[group], base[group], perm[group], codeLengths, min, max, alphaSize);
		}

		// Symbols: run lengths of the front symbol (RUNA/RUNB), move-to-front indices, end.
		if (tt == null) {
			// Allocated once and reused by later calls.
			tt = new int[900000];
		}
		int[] counts = new int[256];
		int[] mtf = new int[256];
		for (int i = 0; i < 256; i++) {
			mtf[i] = i;
		}
		int endOfBlock = inUseCount + 1;
		int selectorIndex = -1;
		int groupLeft = 0;
		int group = 0;
		int blockLength = 0;
		int runLength = 0;
		// Runs are bijective base 2: RUNA adds runWeight, RUNB adds twice it, and the weight
		// doubles; RUNB, RUNA gives 2 + 2 = 4.
		int runWeight = 1;
		while (true) {
			if (groupLeft == 0) {
				selectorIndex++;
				if (selectorIndex >= selectorCount) {
					throw new RuntimeException("");
				}
				group = selectors[selectorIndex];
				groupLeft = GROUP_SIZE;
			}
			groupLeft--;
			int length = minLength[group];
			int code = readBits(length);
			// Bits are appended while the code exceeds the largest code of its length; unused
			// lengths have limit -1.
			while (length <= MAX_CODE_LENGTH && code > limit[group][length]) {
				length++;
				code = code << 1 | readBit();
			}
			if (length > MAX_CODE_LENGTH || code - base[group][length] < 0 || code - base[group][length] >= alphaSize) {
				throw new RuntimeException("");
			}
			int symbol = perm[group][code - base[group][length]];

			if (symbol <= 1) {
				runLength += (symbol + 1) * runWeight;
				runWeight <<= 1;
				continue;
			}
			// A pending run of the front MTF byte is flushed before any other symbol, end of block
			// included.
			if (runLength > 0) {
				int value = seqToUnseq[mtf[0]];
				if (blockLength + runLength > tt.length) {
					throw new RuntimeException("");
				}
				counts[value] += runLength;
				while (runLength-- > 0) {
					tt[blockLength++] = value;
				}
				runLength = 0;
				runWeight = 1;
			}
			if (symbol == endOfBlock) {
				break;
			}
			// Symbol s is MTF index s - 1.
			int index = symbol - 1;
			int front = mtf[index];
			for (; index > 0; index--) {
				mtf[index] = mtf[index - 1];
			}
			mtf[0] = front;
			int value = seqToUnseq[front];
			if (blockLength >= tt.length) {
				throw new RuntimeException("");
			}
			counts[value]++;
			tt[blockLength++] = value;
		}
		if (origin >= blockLength) {
			throw new RuntimeException("");
		}

		// Inverse Burrows-Wheeler transform: link each entry to the next in the original order.
		int[] starts = new int[256];
		for (int i = 1; i < 256; i++) {
			starts[i] = starts[i - 1] + counts[i - 1];
		}
		for (int i = 0; i < blockLength; i++) {
			int value = tt[i] & 255;
			// Puts link i into the upper 24 bits at byte v's next sorted slot, keeping that slot's
			// own low byte; i is below 900000, so it fits.
			tt[starts[value]++] |= i << 8;
		}

		// Output with the initial run-length coding undone: 4 equal bytes are followed by a
		// count of further copies.
		int next = tt[origin] >>> 8;
		// Follows links from the origin. After 4 equal bytes the next value is a count of extra
		// copies: A A A A 3 writes 7 A bytes.
		int last = -1;
		int equal = 0;
		for (int i = 0; i < blockLength; i++) {
			int entry = tt[next];
			int value = entry & 255;
			next = entry >>> 8;
			if (equal == 4) {
				for (int r = 0; r < value; r++) {
					if (written >= outLength) {
						throw new RuntimeException("");
					}
					out[written++] = (byte) last;
				}
				equal = 0;
				continue;
			}
			if (value == last) {
				equal++;
			} else {
				last = value;
				equal = 1;
			}
			if (written >= outLength) {
				throw new RuntimeException("");
			}
			out[written++] = (byte) value;
		}
		return written;
	}

	/** Canonical Huffman decode tables (limit/base per code length, symbols in code order). */
	private static void buildTables(int[] limit, int[] base, int[] perm, int[] lengths, int min, int max, int alphaSize) {
		int index = 0;
		for (int length = min; length <= max; length++) {
			for (int symbol = 0; symbol < alphaSize; symbol++) {
				if (lengths[symbol] == length) {
					perm[index++] = symbol;
				}
			}
		}
		// After the prefix sums, countUpTo[l] counts the symbols shorter than l.
		int[] countUpTo = new int[MAX_CODE_LENGTH + 2];
		for (int symbol = 0; symbol < alphaSize; symbol++) {
			countUpTo[lengths[symbol] + 1]++;
		}
		for (int i = 1; i < countUpTo.length; i++) {
			countUpTo[i] += countUpTo[i - 1];
		}
		for (int i = 0; i < limit.length; i++) {
			limit[i] = -1;
		}
		int code = 0;
		for (int length = min; length <= max; length++) {
			code += countUpTo[length + 1] - countUpTo[length];
			limit[length] = code - 1;
			code <<= 1;
		}
		for (int length = min; length <= max; length++) {
			// code - base[l] is the perm index: lengths A=1, B=2, C=2 give limit 0 and 3 and base
			// 0 and 1, so code 3 maps to perm[2], C.
			base[length] = (limit[length] + 1 - (countUpTo[length + 1] - countUpTo[length])) - countUpTo[length];
		}
	}
}
