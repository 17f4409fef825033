package unnamed;

import static org.junit.jupiter.api.Assertions.*;

import java.util.BitSet;
import org.junit.jupiter.api.Test;

/** The Vorbis codebook: lengths, the Huffman table built from them, and vector lookup. */
class VorbisTest {

	/** Writes bits least significant first, as VorbisBitReader reads them. */
	static final class Bits {
		final BitSet bits = new BitSet();
		int length;

		Bits put(long value, int count) {
			for (int i = 0; i < count; i++) {
				bits.set(length++, (value >>> i & 1) != 0);
			}
			return this;
		}

		/** A Huffman code, first bit first. */
		Bits code(String code) {
			for (char c : code.toCharArray()) {
				bits.set(length++, c == '1');
			}
			return this;
		}

		void start() {
			byte[] data = java.util.Arrays.copyOf(bits.toByteArray(), length / 8 + 2);
			VorbisBitReader.setData(data, 0);
		}
	}

	/** The packed float of VorbisBitReader: 21-bit mantissa, exponent biased by 788. */
	static long packed(boolean negative, int mantissa, int exponent) {
		return (negative ? 1L << 31 : 0) | (long) exponent << 21 | mantissa;
	}

	@Test
	void codebookDecodesEntriesAndTheirVectors() {
		// 4 entries of 2 dimensions, unordered lengths 2,1,3,3: codes 00, 1, 010, 011.
		Bits b = new Bits().put(0x564342, 24).put(2, 16).put(4, 24).put(0, 1).put(0, 1);
		for (int len : new int[] {2, 1, 3, 3}) {
			b.put(len - 1, 5);
		}
		// Lookup type 1, minimum -1, delta 0.5, 3-bit values [1, 6], no running sum.
		b.put(1, 4).put(packed(true, 1 << 20, 768), 32).put(packed(false, 1 << 20, 767), 32).put(2, 4).put(0, 1);
		b.put(1, 3).put(6, 3);
		b.code("1").code("00").code("011").code("010").code("011");
		b.start();
		VorbisCodebook book = new VorbisCodebook();
		assertEquals(2, book.dimensions);
		assertArrayEquals(new int[] {2, 1, 3, 3}, book.codewordLengths);
		assertEquals(1, book.decodeEntry());
		assertEquals(0, book.decodeEntry());
		assertEquals(3, book.decodeEntry());
		assertEquals(2, book.decodeEntry());
		// Entry 3 takes value index 3 % 2 and 3 / 2 % 2: both 6 * 0.5 - 1.
		assertArrayEquals(new float[] {2F, 2F}, book.lookupVector());
		assertArrayEquals(new float[] {-0.5F, 2F}, book.vectorValues[2]);
	}

	@Test
	void orderedLengthsAndRunningSumVectors() {
		// 5 entries, 3 dimensions, ordered: two of length 2, then three of length 3.
		Bits b = new Bits().put(0x564342, 24).put(3, 16).put(5, 24).put(1, 1).put(1, 5);
		b.put(2, 3).put(3, 2);
		// Lookup type 2 (one value per entry and dimension), minimum 0, delta 1, running sums.
		b.put(2, 4).put(0, 32).put(packed(false, 1 << 20, 768), 32).put(1, 4).put(1, 1);
		for (int i = 0; i < 15; i++) {
			b.put(i % 4, 2);
		}
		b.code("00").code("01").code("100").code("101").code("110");
		b.start();
		VorbisCodebook book = new VorbisCodebook();
		assertArrayEquals(new int[] {2, 2, 3, 3, 3}, book.codewordLengths);
		for (int entry = 0; entry < 4; entry++) {
			assertEquals(entry, book.decodeEntry());
		}
		// Entry 4 holds raw values 0, 1, 2 (i = 12..14): running sums 0, 1, 3.
		assertArrayEquals(new float[] {0F, 1F, 3F}, book.lookupVector());
		assertEquals(3, VorbisCodebook.lookup1Values(10, 2));
		assertEquals(2, VorbisCodebook.lookup1Values(8, 3));
	}

	@Test
	void sparseBookSkipsUnusedEntries() {
		// 3 entries, sparse: entry 1 unused; lengths 1 and 1; no lookup.
		Bits b = new Bits().put(0x564342, 24).put(1, 16).put(3, 24).put(0, 1).put(1, 1);
		b.put(1, 1).put(0, 5).put(0, 1).put(1, 1).put(0, 5).put(0, 4);
		b.code("1").code("0");
		b.start();
		VorbisCodebook book = new VorbisCodebook();
		assertArrayEquals(new int[] {1, 0, 1}, book.codewordLengths);
		assertNull(book.vectorValues);
		assertEquals(2, book.decodeEntry());
		assertEquals(0, book.decodeEntry());
	}

	@Test
	void vorbisEffectIsDecodedWithinItsBudgetThenCached() {
		server.CacheBuilder cache = server.CacheBuilder.build();
		Archive sounds = new Archive(WorldMapTest.served(cache, 9), WorldMapTest.served(cache, 10));
		int[] budget = {20};
		// The first packet only primes the overlap; the second gives 32 samples and uses the budget up.
		assertNull(sounds.getEffectAlt(0, budget, (byte) 0));
		assertEquals(-12, budget[0]);
		budget[0] = 20000;
		RawSound sound = sounds.getEffectAlt(0, budget, (byte) 0);
		assertEquals(20000 - 309 * 32, budget[0], "the other 309 packets");
		assertEquals(22050 * 45 / 100, sound.samples.length);
		assertSame(sound, sounds.getEffectAlt(0, new int[] {0}, (byte) 0), "cached");
		assertThrows(RuntimeException.class, () -> sounds.getEffectAlt(0, null, (byte) 1));
	}
}
