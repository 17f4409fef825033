package unnamed;

import net.runelite.rs.api.RSPacketBufferNode;

/**
 * One outgoing packet queued on a ServerPacketWriter: its buffer (opcode and body) and, once
 * queued, its size in bytes. Nodes are reused through a small pool (take / release).
 */
public class Packet2 extends BaseMusic implements RSPacketBufferNode {

	static Packet2[] pool = new Packet2[300];
	static int poolSize;
	/** Written by BezierMath.initialize (file count of group 10 of the environment archive). */
	static int length;

	ClientPacket clientPacket;
	public BitPacketBuffer buffer;
	/** Bytes to send; stored as real * -1826161391, read * -515140623. */
	int size;

	static Packet2 take() {
		synchronized (pool) {
			if (poolSize > 0) {
				return pool[--poolSize];
			}
		}

		return new Packet2();
	}

	/**
	 * Returns this node to the pool once its bytes have been copied out.
	 */
	public void release(byte unused) {
		synchronized (pool) {
			if (poolSize < pool.length) {
				this.buffer = null;
				this.clientPacket = null;
				pool[poolSize++] = this;
			}
		}
	}

	/**
	 * Canonical form of a display-name character: letters lower case with accents folded, digits
	 * kept, spaces, non-breaking spaces, '-' and '_' become '_', and '[', ']' and '#' are kept.
	 * Anything else gives 0 (dropped).
	 */
	public static char normalizeChar(char c, int unused) {
		switch (c) {
			case ' ':
			case '-':
			case '_':
			case '\u00a0':
				return '_';
			case '#':
			case '[':
			case ']':
				return c;
			default:
				char folded = FileSystem.foldAccent(c, null, 2096881648);
				if (Character.isLetter(folded)) {
					return Character.toLowerCase(folded);
				}

				return Character.isDigit(folded) ? folded : '\u0000';
		}
	}
}
