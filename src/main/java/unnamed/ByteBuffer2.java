package unnamed;

import net.runelite.rs.api.RSBuffer;

/**
 * Byte buffer with one read/write position. Multi-byte values are big-endian unless the name says
 * otherwise. The position is kept as {@code offset}, stored times 1978245093 and read times
 * -1883142675. Guard parameters are accepted as the callers pass them and are not checked.
 */
public class ByteBuffer2 implements RSBuffer {
	/** CRC-32 lookup table (reflected polynomial 0xEDB88320). */
	public static int[] crcTable = new int[256];

	static {
		for (int i = 0; i < 256; i++) {
			int c = i;
			for (int k = 0; k < 8; k++) {
				if ((c & 1) == 1) {
					c = c >>> 1 ^ 0xEDB88320;
				} else {
					c >>>= 1;
				}
			}
			crcTable[i] = c;
		}
	}

	public byte[] payload;
	public int offset;

	public ByteBuffer2(int size) {
		this.payload = BufferPool2.obtain(size);
		this.offset = 0;
	}

	public ByteBuffer2(byte[] payload) {
		this.payload = payload;
		this.offset = 0;
	}

	/** Returns the array to the shared pool; the buffer holds none afterwards. */
	public void releaseArray(byte guard) {
		if (this.payload != null) {
			PacketRouter.distributeBuffer(this.payload, (byte) 100);
		}
		this.payload = null;
	}

	/** Next byte as stored (signed), advancing the position by one. */
	private int next() {
		this.offset += 1978245093;
		return this.payload[this.offset * -1883142675 - 1];
	}

	/** Stores the low 8 bits of value and advances the position by one. */
	private void put(int value) {
		this.offset += 1978245093;
		this.payload[this.offset * -1883142675 - 1] = (byte) value;
	}

	// ---------------------------------------------------------------- plain reads

	public int readUnsignedByte(int guard) {
		return next() & 255;
	}

	public byte readByte(byte guard) {
		return (byte) next();
	}

	public boolean readBoolean(int guard) {
		return (next() & 1) == 1;
	}

	public int readUnsignedShort(int guard) {
		int hi = next() & 255;
		return (hi << 8) + (next() & 255);
	}

	public int readShort(int guard) {
		int hi = next() & 255;
		int value = (hi << 8) + (next() & 255);
		if (value > 32767) {
			value -= 65536;
		}
		return value;
	}

	/** 24-bit unsigned value (three bytes, big-endian). */
	public int readMedium(byte guard) {
		int b0 = next() & 255;
		int b1 = next() & 255;
		return (b0 << 16) + (b1 << 8) + (next() & 255);
	}

	public int readInt(int guard) {
		int b0 = next() & 255;
		int b1 = next() & 255;
		int b2 = next() & 255;
		return (b0 << 24) + (b1 << 16) + (b2 << 8) + (next() & 255);
	}

	public long readLong(int guard) {
		long hi = readInt(0) & 0xFFFFFFFFL;
		long lo = readInt(0) & 0xFFFFFFFFL;
		return (hi << 32) + lo;
	}

	public float readFloat(byte guard) {
		return Float.intBitsToFloat(readInt(0));
	}

	/** Unsigned smart: one byte for 0..127, else two bytes holding value + 32768. */
	public int readSmart(int guard) {
		int peek = this.payload[this.offset * -1883142675] & 255;
		if (peek < 128) {
			return readUnsignedByte(0);
		}
		return readUnsignedShort(0) - 32768;
	}

	/** Sum of smarts: each 32767 chunk continues into the next smart. */
	public int readLargeSmart(byte guard) {
		int total = 0;
		int chunk;
		while ((chunk = readSmart(0)) == 32767) {
			total += 32767;
		}
		return total + chunk;
	}

	/** Length prefix of an encoded string: a smart. */
	public int readLength(int guard) {
		return readSmart(0);
	}

	/** A smart read as a slot index. */
	public int readIndex(byte guard) {
		return readSmart(0);
	}

	/** CP-1252 string ended by a 0 byte. */
	public String readString(int guard) {
		int start = this.offset * -1883142675;
		while (this.payload[(this.offset += 1978245093) * -1883142675 - 1] != 0) {
		}
		int length = this.offset * -1883142675 - start - 1;
		return length == 0 ? "" : Cp1252Codec.decodeCp1252(this.payload, start, length);
	}

	/** A leading 0 byte stands for null; otherwise a 0-terminated string. */
	public String readNullableString(int guard) {
		if (this.payload[this.offset * -1883142675] == 0) {
			this.offset += 1978245093;
			return null;
		}
		return readString(0);
	}

	public void readBytes(byte[] destination, int start, int length, int guard) {
		int position = this.offset * -1883142675;
		System.arraycopy(this.payload, position, destination, start, length);
		this.offset = (position + length) * 1978245093;
	}

	/** Skips one 8-byte field. */
	public void skipPadding(int guard) {
		this.offset += 8 * 1978245093;
	}

	/** Skips one 8-byte value. */
	public void skipValue(int guard) {
		this.offset += 8 * 1978245093;
	}

	// ---------------------------------------------------------------- packet variants

	/** Unsigned byte sent as value + 128. */
	public int readUnsignedByteAdd(int guard) {
		return next() - 128 & 255;
	}

	/** Unsigned byte sent negated. */
	public int readUnsignedByteNeg(int guard) {
		return 0 - next() & 255;
	}

	/** Unsigned byte sent as 128 - value. */
	public int readUnsignedByteSub(int guard) {
		return 128 - next() & 255;
	}

	public byte readByteAdd(int guard) {
		return (byte) (next() - 128);
	}

	public byte readByteNeg(int guard) {
		return (byte) (0 - next());
	}

	public byte readByteSub(int guard) {
		return (byte) (128 - next());
	}

	/** Unsigned short, high byte first, low byte sent as value + 128. */
	public int readUnsignedShortAdd(int guard) {
		int hi = next() & 255;
		return (hi << 8) + (next() - 128 & 255);
	}

	/** Unsigned short, low byte first. */
	public int readUnsignedShortLE(int guard) {
		int lo = next() & 255;
		return ((next() & 255) << 8) + lo;
	}

	/** Unsigned short, low byte first and sent as value + 128. */
	public int readUnsignedShortAddLE(int guard) {
		int lo = next() - 128 & 255;
		return ((next() & 255) << 8) + lo;
	}

	/** Signed short, low byte first. */
	public int readShortLE(int guard) {
		int value = readUnsignedShortLE(0);
		if (value > 32767) {
			value -= 65536;
		}
		return value;
	}

	/** Int in byte order 2, 3, 0, 1 (middle-endian). */
	public int readIntME(int guard) {
		int b2 = next() & 255;
		int b3 = next() & 255;
		int b0 = next() & 255;
		int b1 = next() & 255;
		return (b0 << 24) + (b1 << 16) + (b2 << 8) + b3;
	}

	// Update-block reads of the npc and map-update packets.

	public byte readByteA(byte guard) {
		return readByteAdd(0);
	}

	public byte readByteB(int guard) {
		return readByteNeg(0);
	}

	public byte readByteC(int guard) {
		return readByteSub(0);
	}

	public byte readSmallByte(int guard) {
		return readByteAdd(0);
	}

	public int readShortB(int guard) {
		return readShortLE(0);
	}

	public int readUShortB(int guard) {
		return readUnsignedShortAdd(0);
	}

	public int readDelta(int guard) {
		return readUnsignedShortLE(0);
	}

	/** Two bytes: the zone updates that use it (cycles of projectiles and player locs) need both. */
	public int readHeight(int guard) {
		return readUnsignedShort(0);
	}

	public int readLocation(int guard) {
		return readUnsignedByteNeg(0);
	}

	public int readFlag(int guard) {
		return readUnsignedByteAdd(0);
	}

	public int readLocalPosition(int guard) {
		return readUnsignedByte(0);
	}

	public int readPackedInfo(int guard) {
		return readUnsignedByteAdd(0);
	}

	public int readOffset(int guard) {
		return readUnsignedByteNeg(0);
	}

	/** Two bytes: the projectile's target index (an actor slot) needs both. */
	public int readFlags(byte guard) {
		return readUnsignedShortLE(0);
	}

	/** A signed byte: the projectile's x delta, like its y delta (readByteMin). */
	public int readDeltaX(byte guard) {
		return readByteSub(0);
	}

	public byte readByteMin(int guard) {
		return readByteAdd(0);
	}

	public byte readByteMax(int guard) {
		return readByteNeg(0);
	}

	public byte readByteEnd(int guard) {
		return readByteSub(0);
	}

	// ---------------------------------------------------------------- writes

	public void writeByte(int value, int guard) {
		put(value);
	}

	public void writeBoolean(boolean value, int guard) {
		put(value ? 1 : 0);
	}

	public void writeShort(int value, int guard) {
		put(value >> 8);
		put(value);
	}

	public void writeMedium(int value, byte guard) {
		put(value >> 16);
		put(value >> 8);
		put(value);
	}

	public void writeInt(int value, int guard) {
		put(value >> 24);
		put(value >> 16);
		put(value >> 8);
		put(value);
	}

	/** Smart length prefix (the form readLength reads). */
	public void writeLength(int value, byte guard) {
		if (value >= 0 && value < 128) {
			put(value);
		} else if (value >= 0 && value < 32768) {
			writeShort(value + 32768, 0);
		} else {
			throw new IllegalArgumentException();
		}
	}

	/** Fills in the one-byte size that sits just before the last length bytes written. */
	public void writeLengthByte(int length, int guard) {
		if (length >= 0 && length <= 255) {
			this.payload[this.offset * -1883142675 - length - 1] = (byte) length;
		} else {
			throw new IllegalArgumentException();
		}
	}

	/** CP-1252 string followed by a 0 byte. */
	public void writeString(String value, int guard) {
		int zero = value.indexOf(0);
		if (zero >= 0) {
			throw new IllegalArgumentException("");
		}
		int position = this.offset * -1883142675;
		position += Cp1252Codec.encodeCp1252Strict(value, 0, value.length(), this.payload, position);
		this.payload[position++] = 0;
		this.offset = position * 1978245093;
	}

	public void putBytes(byte[] source, int start, int length, byte guard) {
		int position = this.offset * -1883142675;
		System.arraycopy(source, start, this.payload, position, length);
		this.offset = (position + length) * 1978245093;
	}

	// Packet-variant writes (same forms as the reads above).

	public void writeByteAdd(int value, int guard) {
		put(value + 128);
	}

	public void writeByteNeg(int value, int guard) {
		put(0 - value);
	}

	public void writeShortAdd(int value, int guard) {
		put(value >> 8);
		put(value + 128);
	}

	public void writeShortLE(int value, int guard) {
		put(value);
		put(value >> 8);
	}

	public void writeShortAddLE(int value, int guard) {
		put(value + 128);
		put(value >> 8);
	}

	public void writeFlagA(int value, int guard) {
		writeByteAdd(value, 0);
	}

	public void writeFlagB(int value, int guard) {
		writeByteNeg(value, 0);
	}

	public void writeIndexA(int value, int guard) {
		writeShortAdd(value, 0);
	}

	public void writeIndexB(int value, byte guard) {
		writeShortLE(value, 0);
	}

	public void writeIndexC(int value, byte guard) {
		writeShortAddLE(value, 0);
	}

	// ---------------------------------------------------------------- second names used by callers

	public int readUShortSmart(int guard) {
		return readSmart(guard);
	}

	public int readSmallShort(int guard) {
		return readSmart(guard);
	}

	public int readCount(int guard) {
		return readUnsignedShort(guard);
	}

	public int readUShort(int guard) {
		return readUnsignedShort(guard);
	}

	public int readVarInt(int guard) {
		return readUnsignedShort(guard);
	}

	public int readRegionValue(int guard) {
		return readUnsignedShort(guard);
	}

	public int readSize(int guard) {
		return readUnsignedShort(guard);
	}

	public int readObjectId(int guard) {
		return readUnsignedShort(guard);
	}

	public int readSignedShort(int guard) {
		return readShort(guard);
	}

	public byte readSignedByte(byte guard) {
		return readByte(guard);
	}

	public byte readChar(byte guard) {
		return readByte(guard);
	}

	public int readOpcode(int guard) {
		return readUnsignedByte(guard);
	}

	public int readLevelValue(int guard) {
		return readUnsignedByte(guard);
	}

	public int readValue(int guard) {
		return readUnsignedByte(guard);
	}

	public int readUByte(int guard) {
		return readUnsignedByte(guard);
	}

	/** With a byte guard this is the 24-bit read. */
	public int readUByte(byte guard) {
		return readMedium(guard);
	}

	public int readIntValue(byte guard) {
		return readMedium(guard);
	}

	public int readRgb(byte guard) {
		return readMedium(guard);
	}

	public String readText(int guard) {
		return readString(guard);
	}

	public String readLegacyString(short guard) {
		return readString(guard);
	}

	public int readId(int guard) {
		return readInt(guard);
	}

	public int readKeyed(int guard) {
		return readInt(guard);
	}

	public int readQuantity(int guard) {
		return readUnsignedShortAddLE(guard);
	}

	public int readExtendedSmart(byte guard) {
		return readLargeSmart(guard);
	}

	public void writeValue(int value, int guard) {
		writeShort(value, guard);
	}

	public void writeId(int value, int guard) {
		writeInt(value, guard);
	}

	public void putInt(int value, int guard) {
		writeInt(value, guard);
	}

	public void writeEncoded(int value, int guard) {
		writeByte(value, guard);
	}

	public void writeSizeByte(int value, int guard) {
		writeByte(value, guard);
	}

	public void putShort(int value, int guard) {
		writeShort(value, guard);
	}

	public void writeStringRaw(String value, byte guard) {
		writeString(value, guard);
	}

	public void writeLengthPrefix(int value, byte guard) {
		writeLength(value, guard);
	}

	/** With a short guard this fills in the one-byte size (as writeLengthByte). */
	public void writeLength(int length, short guard) {
		writeLengthByte(length, guard);
	}

	/**
	 * Script opcodes 1900-1999 and 2900-2999 (FriendEntry2.decode): no opcode of these groups is
	 * defined, so none is handled here (2 = not handled).
	 */
	static int runOpcode(int opcode, Script script, boolean flag, int guard) {
		return 2;
	}
}
