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
		int golden = 0x9e3779b9;
		int h0 = golden, h1 = golden, h2 = golden, h3 = golden;
		int h4 = golden, h5 = golden, h6 = golden, h7 = golden;

		for (int i = 0; i < 4; ++i) {
			h0 ^= h1 << 11; h3 += h0; h1 += h2;
			h1 ^= h2 >>> 2; h4 += h1; h2 += h3;
			h2 ^= h3 << 8; h5 += h2; h3 += h4;
			h3 ^= h4 >>> 16; h6 += h3; h4 += h5;
			h4 ^= h5 << 10; h7 += h4; h5 += h6;
			h5 ^= h6 >>> 4; h0 += h5; h6 += h7;
			h6 ^= h7 << 8; h1 += h6; h7 += h0;
			h7 ^= h0 >>> 9; h2 += h7; h0 += h1;
		}

		for (int pass = 0; pass < 2; ++pass) {
			int[] source = pass == 0 ? this.results : this.mm;

			for (int i = 0; i < 256; i += 8) {
				h0 += source[i]; h1 += source[i + 1]; h2 += source[i + 2]; h3 += source[i + 3];
				h4 += source[i + 4]; h5 += source[i + 5]; h6 += source[i + 6]; h7 += source[i + 7];
				h0 ^= h1 << 11; h3 += h0; h1 += h2;
				h1 ^= h2 >>> 2; h4 += h1; h2 += h3;
				h2 ^= h3 << 8; h5 += h2; h3 += h4;
				h3 ^= h4 >>> 16; h6 += h3; h4 += h5;
				h4 ^= h5 << 10; h7 += h4; h5 += h6;
				h5 ^= h6 >>> 4; h0 += h5; h6 += h7;
				h6 ^= h7 << 8; h1 += h6; h7 += h0;
				h7 ^= h0 >>> 9; h2 += h7; h0 += h1;
				this.mm[i] = h0; this.mm[i + 1] = h1; this.mm[i + 2] = h2; this.mm[i + 3] = h3;
				this.mm[i + 4] = h4; this.mm[i + 5] = h5; this.mm[i + 6] = h6; this.mm[i + 7] = h7;
			}
		}

		this.generate();
		this.valuesRemaining = 256;
	}
}
