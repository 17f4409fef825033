// Game-server stand-in (not part of the client): see the class comment.
package server;

import java.util.BitSet;

/**
 * Game-server stand-in: the sample archive (10) of the placeholder cache, Vorbis-coded samples in
 * the layout the client's SoundGroup reads (its class comment). Group 0, file 0 is the music
 * patch's sample (CacheMusic): a tone of one spectral line at full level in every packet.
 */
final class CacheSamples {

	/** The music sample's file in group 0: a patch's sample id 2 ((2 - 1) & 1 = 1: this archive; (2 - 1) >> 2 = 0). */
	static final int MUSIC_SAMPLE = 0;
	static final int RATE = 22050;
	/** Block size 64 (exponents 6 and 6): every packet after the first gives 32 samples. */
	static final int BLOCK = 64;
	/** The spectral line of the tone: equal blocks repeat every 32 samples, about 689 Hz. */
	static final int LINE = 1;

	static void addAll(CacheArchive samples) {
		samples.put(0, MUSIC_SAMPLE, tone(RATE * 45 / 100));
	}

	/** Mono, not looped, sampleCount samples long. */
	static byte[] tone(int sampleCount) {
		byte[] setup = setup().bytes();
		CacheWriter w = new CacheWriter().writeInt(RATE).writeInt(sampleCount).writeInt(0).writeInt(0).writeByte(0).writeByte(0x66);
		w.writeInt(setup.length).writeBytes(setup);
		// floor used (y 255 at both ends: full level); the residue's class, then a 1 in line LINE only
		Bits packet = new Bits().put(0, 1).put(1, 1).put(255, 8).put(255, 8).put(0, 1);
		for (int line = 0; line < BLOCK / 2; line++) {
			packet.put(line == LINE ? 1 : 0, 1);
		}
		byte[] bytes = packet.bytes();
		int packets = sampleCount / (BLOCK / 2) + 1;
		w.writeInt(packets);
		for (int i = 0; i < packets; i++) {
			w.writeShort(bytes.length).writeBytes(bytes);
		}
		return w.toByteArray();
	}

	/**
	 * Two codebooks (the residue's classes: one entry; the values: entries 0 and 1, codes "0" and
	 * "1", vectors 0 and 1), one time placeholder, a floor of type 1 with only its two end points
	 * (x 0 and 256), a residue of type 1 over lines 0..31 in one partition, one mapping, one mode.
	 */
	static Bits setup() {
		Bits b = new Bits().put(1, 8);
		b.put(0x564342, 24).put(1, 16).put(1, 24).put(0, 1).put(0, 1).put(0, 5).put(0, 4);
		b.put(0x564342, 24).put(1, 16).put(2, 24).put(0, 1).put(0, 1).put(0, 5).put(0, 5);
		// lookup type 1: minimum 0, delta 1.0 (mantissa 2^20, exponent 768 = 2^-20), 1-bit values 0, 1
		b.put(1, 4).put(0, 32).put(1 << 20 | 768 << 21, 32).put(0, 4).put(0, 1).put(0, 1).put(1, 1);
		b.put(0, 6).put(0, 16);
		b.put(0, 6).put(1, 16).put(0, 5).put(0, 2).put(8, 4);
		b.put(0, 6).put(1, 16).put(0, 24).put(BLOCK / 2, 24).put(BLOCK / 2 - 1, 24).put(0, 6).put(0, 8).put(1, 3).put(0, 1).put(1, 8);
		b.put(0, 6).put(0, 16).put(0, 1).put(0, 1).put(0, 2).put(0, 8).put(0, 8).put(0, 8);
		b.put(0, 6).put(0, 1).put(0, 16).put(0, 16).put(0, 8);
		return b;
	}

	/** Bit fields written least significant bit first, as the client's VorbisBitReader reads them. */
	static final class Bits {
		final BitSet bits = new BitSet();
		int length;

		Bits put(int value, int count) {
			for (int i = 0; i < count; i++) {
				bits.set(length++, (value >>> i & 1) != 0);
			}
			return this;
		}

		byte[] bytes() {
			return java.util.Arrays.copyOf(bits.toByteArray(), (length + 7) / 8);
		}
	}
}
