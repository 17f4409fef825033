// Game-server stand-in (not part of the client): see the class comment.
package server;

import java.io.ByteArrayOutputStream;

/**
 * Game-server stand-in: a growable big-endian byte buffer for encoding cache files, with the
 * number formats the client's decoders read.
 */
class CacheWriter {

	private final ByteArrayOutputStream out = new ByteArrayOutputStream();

	CacheWriter writeByte(int value) {
		out.write(value);
		return this;
	}

	CacheWriter writeShort(int value) {
		out.write(value >> 8);
		out.write(value);
		return this;
	}

	CacheWriter writeMedium(int value) {
		out.write(value >> 16);
		writeShort(value);
		return this;
	}

	CacheWriter writeInt(int value) {
		writeShort(value >> 16);
		writeShort(value);
		return this;
	}

	/** One byte below 128, else two bytes with the top bit set (ByteBuffer2.readSmart). */
	CacheWriter writeSmart(int value) {
		if (value < 128) {
			return writeByte(value);
		}
		return writeShort(value + 32768);
	}

	/** Signed smart (ModelData): one byte for -64..63, else two bytes. */
	CacheWriter writeSignedSmart(int value) {
		if (value >= -64 && value < 64) {
			return writeByte(value + 64);
		}
		return writeShort(value + 49152);
	}

	/** A 0-terminated string (ByteBuffer2.readString). */
	CacheWriter writeString(String value) {
		for (int i = 0; i < value.length(); i++) {
			out.write(value.charAt(i));
		}
		out.write(0);
		return this;
	}

	CacheWriter writeBytes(byte[] bytes) {
		out.write(bytes, 0, bytes.length);
		return this;
	}

	int size() {
		return out.size();
	}

	byte[] toByteArray() {
		return out.toByteArray();
	}
}
