package unnamed;

/**
 * The chat text coder (TextCodec.cipher): a prefix code over byte values built from a table of
 * code lengths, 0 meaning that value has no code. Also holds a few shared statics.
 */
public class ScriptIndex {
	/**
	 * The friends chat's members (FriendsChat) while the player is in one, else null; their cached
	 * friend and ignore flags are dropped after those lists change (TextProperty.flushListeners).
	 */
	static AbstractNodeTable activeChannel;

	/** Code of each byte value, right-aligned, and its length in bits. */
	final int[] codes;
	final byte[] lengths;
	/** Decoding tree: node n has children tree[2n] (bit 0) and tree[2n + 1] (bit 1); a negative entry is ~value of a leaf. */
	int[] tree = new int[8];
	int nodeCount = 1;

	/**
	 * Gives each byte value, in increasing order, the leftmost node still free at the depth of
	 * its length in the binary code tree (bits read from the most significant end).
	 */
	public ScriptIndex(byte[] lengths) {
		this.lengths = lengths;
		this.codes = new int[lengths.length];
		boolean[] full = new boolean[8];
		for (int value = 0; value < lengths.length; ++value) {
			int length = lengths[value];
			if (length != 0) {
				full = this.ensure(full);
				int code = this.claim(0, 0, length, ~value, full);
				if (code < 0) {
					throw new IllegalStateException();
				}
				this.codes[value] = code;
			}
		}
	}

	boolean[] ensure(boolean[] full) {
		while (this.nodeCount * 2 + 64 >= this.tree.length) {
			int[] grown = new int[this.tree.length * 2];
			System.arraycopy(this.tree, 0, grown, 0, this.tree.length);
			this.tree = grown;
		}
		if (this.tree.length / 2 + 32 > full.length) {
			boolean[] grown = new boolean[this.tree.length / 2 + 64];
			System.arraycopy(full, 0, grown, 0, full.length);
			return grown;
		}
		return full;
	}

	/** Places leaf at the leftmost free node of the given depth under node; returns its code or -1. */
	int claim(int node, int depth, int target, int leaf, boolean[] full) {
		if (full[node]) {
			return -1;
		}
		for (int bit = 0; bit < 2; ++bit) {
			int slot = node * 2 + bit;
			int child = this.tree[slot];
			if (child < 0) {
				continue;
			}
			if (depth + 1 == target) {
				if (child == 0) {
					this.tree[slot] = leaf;
					this.markFull(node, full);
					return bit;
				}
				continue;
			}
			if (child == 0) {
				child = this.nodeCount++;
				this.tree[slot] = child;
			}
			int code = this.claim(child, depth + 1, target, leaf, full);
			if (code >= 0) {
				this.markFull(node, full);
				return code | bit << (target - depth - 1);
			}
		}
		return -1;
	}

	void markFull(int node, boolean[] full) {
		boolean complete = true;
		for (int bit = 0; bit < 2; ++bit) {
			int child = this.tree[node * 2 + bit];
			if (child == 0 || (child > 0 && !full[child])) {
				complete = false;
			}
		}
		full[node] = complete;
	}

	/** Writes the codes of src[srcOffset, srcOffset + length) at dst[dstOffset]; returns the bytes written. */
	public int encode(byte[] src, int srcOffset, int length, byte[] dst, int dstOffset, byte guard) {
		int bits = 0;
		int current = 0;
		for (int i = srcOffset; i < srcOffset + length; ++i) {
			int value = src[i] & 255;
			int code = this.codes[value];
			int codeLength = this.lengths[value];
			for (int bit = codeLength - 1; bit >= 0; --bit) {
				current = current << 1 | code >>> bit & 1;
				if ((++bits & 7) == 0) {
					dst[dstOffset + (bits >> 3) - 1] = (byte) current;
					current = 0;
				}
			}
		}
		if ((bits & 7) != 0) {
			dst[dstOffset + (bits >> 3)] = (byte) (current << 8 - (bits & 7));
		}
		return (bits + 7) >> 3;
	}

	/** Decodes length values from src[srcOffset] into dst[dstOffset]; returns the bytes read. */
	public int decode(byte[] src, int srcOffset, byte[] dst, int dstOffset, int length, int guard) {
		if (length == 0) {
			return 0;
		}
		int node = 0;
		int read = 0;
		int position = srcOffset;
		while (read < length) {
			int current = src[position++];
			for (int bit = 7; bit >= 0 && read < length; --bit) {
				int child = this.tree[node * 2 + (current >> bit & 1)];
				if (child < 0) {
					dst[dstOffset + read++] = (byte) ~child;
					node = 0;
				} else {
					node = child;
				}
			}
		}
		return position - srcOffset;
	}

	static Script lookupScript(int key, int id, int guard) {
		return Script.loadScriptByPackedId(key, id);
	}
}
