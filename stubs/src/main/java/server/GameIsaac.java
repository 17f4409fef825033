// Game-server stand-in (not part of the client): see the class comment.
package server;

/**
 * ISAAC keystream for the game connection's opcodes (docs/protocol.md §2): seeded with the four ints
 * of the login block; each opcode byte is offset by the next key. Keys are taken from the end of
 * each block of 256, as the client's cipher takes them.
 */
final class GameIsaac {

	private final int[] results = new int[256];
	private final int[] memory = new int[256];
	private int remaining;
	private int a;
	private int b;
	private int c;

	GameIsaac(int[] seeds) {
		System.arraycopy(seeds, 0, results, 0, seeds.length);
		init();
	}

	int next() {
		if (remaining == 0) {
			generate();
			remaining = 256;
		}
		return results[--remaining];
	}

	private void generate() {
		b += ++c;
		for (int i = 0; i < 256; i++) {
			int x = memory[i];
			switch (i & 3) {
				case 0:
					a ^= a << 13;
					break;
				case 1:
					a ^= a >>> 6;
					break;
				case 2:
					a ^= a << 2;
					break;
				default:
					a ^= a >>> 16;
					break;
			}
			a += memory[(i + 128) & 255];
			int y = memory[(x >>> 2) & 255] + a + b;
			memory[i] = y;
			b = memory[(y >>> 10) & 255] + x;
			results[i] = b;
		}
	}

	private void init() {
		int[] h = new int[8];
		java.util.Arrays.fill(h, 0x9e3779b9);
		for (int i = 0; i < 4; i++) {
			mix(h);
		}
		for (int pass = 0; pass < 2; pass++) {
			int[] source = pass == 0 ? results : memory;
			for (int i = 0; i < 256; i += 8) {
				for (int k = 0; k < 8; k++) {
					h[k] += source[i + k];
				}
				mix(h);
				System.arraycopy(h, 0, memory, i, 8);
			}
		}
		generate();
		remaining = 256;
	}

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
