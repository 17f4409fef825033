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

	/** Setup: a 1-entry class book, a 2-entry VQ book (0, 1), a flat floor, one residue, mapping, mode. */
	static Bits setup() {
		Bits b = new Bits().put(1, 8);
		b.put(0x564342, 24).put(1, 16).put(1, 24).put(0, 1).put(0, 1).put(0, 5).put(0, 4);
		b.put(0x564342, 24).put(1, 16).put(2, 24).put(0, 1).put(0, 1).put(0, 5).put(0, 5);
		b.put(1, 4).put(0, 32).put(packed(false, 1 << 20, 768), 32).put(0, 4).put(0, 1).put(0, 1).put(1, 1);
		b.put(0, 6).put(0, 16);
		b.put(0, 6).put(1, 16).put(0, 5).put(0, 2).put(8, 4);
		b.put(0, 6).put(1, 16).put(0, 24).put(32, 24).put(31, 24).put(0, 6).put(0, 8).put(1, 3).put(0, 1).put(1, 8);
		b.put(0, 6).put(0, 16).put(0, 1).put(0, 1).put(0, 2).put(0, 8).put(0, 8).put(0, 8);
		b.put(0, 6).put(0, 1).put(0, 16).put(0, 16).put(0, 8);
		return b;
	}

	/** An audio packet: floor at full level and residue 1 in spectral line `line`, or an unused floor. */
	static byte[] packet(int line) {
		Bits b = new Bits().put(0, 1);
		if (line < 0) {
			b.put(0, 1);
		} else {
			b.put(1, 1).put(255, 8).put(255, 8).code("0");
			for (int k = 0; k < 32; k++) {
				b.code(k == line ? "1" : "0");
			}
		}
		return java.util.Arrays.copyOf(b.bits.toByteArray(), b.length / 8 + 1);
	}

	static byte[] soundFile(int sampleCount, byte[]... packets) throws java.io.IOException {
		Bits setup = setup();
		byte[] header = java.util.Arrays.copyOf(setup.bits.toByteArray(), setup.length / 8 + 1);
		java.io.ByteArrayOutputStream bytes = new java.io.ByteArrayOutputStream();
		java.io.DataOutputStream out = new java.io.DataOutputStream(bytes);
		out.writeInt(22050);
		out.writeInt(sampleCount);
		out.writeInt(0);
		out.writeInt(0);
		out.writeByte(0);
		out.writeByte(0x66);
		out.writeInt(header.length);
		out.write(header);
		out.writeInt(packets.length);
		for (byte[] p : packets) {
			out.writeShort(p.length);
			out.write(p);
		}
		return bytes.toByteArray();
	}

	@Test
	void vorbisEffectIsDecodedWithinItsBudgetThenCached() throws java.io.IOException {
		Fixtures.MemoryArchive vorbis = new Fixtures.MemoryArchive();
		vorbis.add(5, new byte[][] {soundFile(64, packet(3), packet(3), packet(3))});
		vorbis.add(6, new byte[][] {soundFile(32, packet(-1), packet(-1))});
		Archive sounds = new Archive(new Fixtures.MemoryArchive(), vorbis);
		int[] budget = {20};
		// The first packet only primes the overlap; the second gives 32 samples and uses the budget up.
		assertNull(sounds.getEffectAlt(5, budget, (byte) 0));
		assertEquals(-12, budget[0]);
		budget[0] = 100;
		RawSound sound = sounds.getEffectAlt(5, budget, (byte) 0);
		assertEquals(68, budget[0]);
		assertEquals(64, sound.samples.length);
		assertEquals(22050, sound.sampleRate);
		int peak = 0;
		for (byte b : sound.samples) {
			peak = Math.max(peak, Math.abs(b));
		}
		assertTrue(peak > 20 && peak <= 128, "a tone: " + peak);
		assertSame(sound, sounds.getEffectAlt(5, new int[] {0}, (byte) 0), "cached");
		RawSound silent = sounds.getEffectAlt(6, null, (byte) 0);
		for (byte b : silent.samples) {
			assertEquals(0, b);
		}
		assertThrows(RuntimeException.class, () -> sounds.getEffectAlt(5, null, (byte) 1));
	}
}
