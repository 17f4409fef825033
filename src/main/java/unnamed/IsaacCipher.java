package unnamed;

import net.runelite.rs.api.RSIsaacCipher;

/**
 * ISAAC stream cipher. Both ends seed it with the same keys; each packet byte is offset by the next
 * key (BitPacketBuffer adds on write and subtracts on read).
 */
public class IsaacCipher implements RSIsaacCipher {

	int valuesRemaining;
	int[] results;
	int[] mm;
	int a;
	int b;
	int c;

	public IsaacCipher(int[] seed) {
		this.mm = new int[256];
		this.results = new int[256];

		for (int i = 0; i < seed.length; ++i) {
			this.results[i] = seed[i];
		}

		this.init();
	}

	/**
	 * Returns the next key; a new block of 256 keys is generated when the current one is used up.
	 */
	public final int nextKey(int unused) {
		if (this.valuesRemaining == 0) {
			this.generate();
			this.valuesRemaining = 256;
		}

		return this.results[--this.valuesRemaining];
	}

	/**
	 * Returns the key nextKey would return, without consuming it.
	 */
	public final int peekKey(byte unused) {
		if (this.valuesRemaining == 0) {
			this.generate();
			this.valuesRemaining = 256;
		}

		return this.results[this.valuesRemaining - 1];
	}

	final void generate() {
		this.b += ++this.c;

		for (int i = 0; i < 256; ++i) {
			int x = this.mm[i];
			switch (i & 3) {
				case 0:
					this.a ^= this.a << 13;
					break;
				case 1:
					this.a ^= this.a >>> 6;
					break;
				case 2:
					this.a ^= this.a << 2;
					break;
				default:
					this.a ^= this.a >>> 16;
			}

			this.a += this.mm[i + 128 & 255];
			int y;
			this.mm[i] = y = this.mm[(x & 1020) >> 2] + this.a + this.b;
			this.results[i] = this.b = this.mm[(y >> 8 & 1020) >> 2] + x;
		}
	}

	final void init() {
		int[] h = new int[8];
		java.util.Arrays.fill(h, 0x9e3779b9);
		for (int i = 0; i < 4; ++i) {
			mix(h);
		}

		for (int pass = 0; pass < 2; ++pass) {
			int[] source = pass == 0 ? this.results : this.mm;

			for (int i = 0; i < 256; i += 8) {
				for (int k = 0; k < 8; ++k) {
					h[k] += source[i + k];
				}
				mix(h);
				System.arraycopy(h, 0, this.mm, i, 8);
			}
		}

		this.generate();
		this.valuesRemaining = 256;
	}

	/** One mixing round of the seeding over the eight words h[0..7]. */
	private static void mix(int[] h) {
		h[0] ^= h[1] << 11; h[3] += h[0]; h[1] += h[2];
		h[1] ^= h[2] >>> 2; h[4] += h[1]; h[2] += h[3];
		h[2] ^= h[3] << 8; h[5] += h[2]; h[3] += h[4];
		h[3] ^= h[4] >>> 16; h[6] += h[3]; h[4] += h[5];
		h[4] ^= h[5] << 10; h[7] += h[4]; h[5] += h[6];
		h[5] ^= h[6] >>> 4; h[0] += h[5]; h[6] += h[7];
		h[6] ^= h[7] << 8; h[1] += h[6]; h[7] += h[0];
		h[7] ^= h[0] >>> 9; h[2] += h[7]; h[0] += h[1];
	}
}
