// Game-server stand-in (not part of the client): see the class comment.
package server;

import java.nio.charset.Charset;
import java.util.Arrays;

/** A growing big-endian byte writer with an MSB-first bit mode, for the game packets' bodies. */
final class GameBuffer {

	static final Charset CP1252 = Charset.forName("windows-1252");

	byte[] data = new byte[256];
	int position;
	private int bitPosition;

	private void ensure(int bytes) {
		if (position + bytes > data.length) {
			data = Arrays.copyOf(data, Math.max(data.length * 2, position + bytes));
		}
	}

	GameBuffer put(int value) {
		ensure(1);
		data[position++] = (byte) value;
		return this;
	}

	GameBuffer putShort(int value) {
		return put(value >> 8).put(value);
	}

	GameBuffer putInt(int value) {
		return putShort(value >> 16).putShort(value);
	}

	GameBuffer putBytes(byte[] bytes, int length) {
		ensure(length);
		System.arraycopy(bytes, 0, data, position, length);
		position += length;
		return this;
	}

	/** CP-1252 text ended by a 0 byte. */
	GameBuffer putString(String text) {
		byte[] bytes = text.getBytes(CP1252);
		return putBytes(bytes, bytes.length).put(0);
	}

	void startBits() {
		bitPosition = position * 8;
	}

	/** The low count bits of value, most significant first. */
	void putBits(int count, int value) {
		for (int bit = count - 1; bit >= 0; bit--) {
			int index = bitPosition >> 3;
			if (index >= position) {
				put(0);
			}
			int mask = 0x80 >>> (bitPosition & 7);
			if ((value >>> bit & 1) != 0) {
				data[index] |= mask;
			} else {
				data[index] &= ~mask;
			}
			bitPosition++;
		}
	}

	/** Ends bit mode on a whole byte. */
	void endBits() {
		position = (bitPosition + 7) / 8;
		ensure(0);
	}
}
