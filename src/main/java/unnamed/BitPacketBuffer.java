/*
 * Extends the byte buffer with a cipher key stream and a bit cursor for packet data. Byte reads
 * subtract the cipher's next key from each payload byte and mask the result to 0-255. Byte writes
 * add the next key before storing, so both sides stay in step only if they draw keys in the same
 * order. Bit reads work on the raw payload through bitPosition: callers align the bit cursor to
 * the byte offset, read fields, then move the byte offset up to the next whole byte. Several
 * method groups repeat the same body under different names.
 */
package unnamed;

import net.runelite.rs.api.RSPacketBuffer;

public class BitPacketBuffer extends ByteBuffer2 implements RSPacketBuffer {

	/**
	 * Bit cursor into payload, kept in a scaled form: every use multiplies it by a constant before
	 * indexing, and updates add a scaled step.
	 */
	int bitPosition;
	/**
	 * Despite its name this holds the cipher. Every enciphered read and write draws keys from it,
	 * so a setCipher or setKeys method must run first.
	 */
	IsaacCipher byteBuffer;

	/**
	 * Entry n has its low n bits set, for n from 0 to 32, so value & BIT_MASKS[n] keeps the last n
	 * bits. Entry 32 is -1, which keeps all bits.
	 */
	static final int[] BIT_MASKS = new int[] {0, 1, 3, 7, 15, 31, 63, 127, 255, 511, 1023, 2047, 4095, 8191, 16383, 32767, 65535, 131071, 262143, 524287, 1048575, 2097151, 4194303, 8388607, 16777215, 33554431, 67108863, 134217727, 268435455, 536870911, 1073741823, Integer.MAX_VALUE, -1
	};

    static final float MAX_FLOAT = 200.0F;

    /**
     * Sets the bit cursor from the current byte offset, so bit reads start at the byte boundary
     * where byte reads stopped.
     */
    public void align(byte padding) {
        try {
            this.bitPosition = this.offset * -1985570312;
        } catch (RuntimeException e) {
            // Failures are rethrown through TimeSmoother.wrapException with a tag naming this
            // method.
            throw TimeSmoother.wrapException(e, "pq.w(" + ')');
        }
    }

    public void alignAj() {
        this.bitPosition = this.offset * -1985570312;
    }

    public void setCipher(IsaacCipher cipher) {
        this.byteBuffer = cipher;
    }

    public void setCipherU(IsaacCipher cipher) {
        this.byteBuffer = cipher;
    }

    public void setCipherV(IsaacCipher cipher, byte padding) {
        try {
            this.byteBuffer = cipher;
        } catch (RuntimeException e) {
            throw TimeSmoother.wrapException(e, "pq.v(" + ')');
        }
    }

    public void writeByteA(int value) {
        // Moves offset forward and stores into the slot just behind the new read position, adding
        // the next cipher key. The byte cast keeps only the low 8 bits of the sum.
        this.payload[(this.offset += 1978245093) * -1883142675 - 1] = (byte)(value + this.byteBuffer.nextKey(-387450825));
    }

    public int readSmartAl() {
        // Deciphers one byte; a result below 128 is the whole value.
        int value = this.payload[(this.offset += 1978245093) * -1883142675 - 1] - this.byteBuffer.nextKey(-32342344) & 0xff;
        // Otherwise a second deciphered byte is added. A first byte of 133 and a second of 16 give
        // ((133-128)<<8)+16 = 1296, so the two-byte form reaches at most 127*256+255 = 32767.
        return value < 128?value:(value - 128 << 8) + (this.payload[(this.offset += 1978245093) * -1883142675 - 1] - this.byteBuffer.nextKey(1510599548) & 255);
    }

    public int bitOffsetAh(int bytes) {
        // Gives the bits left in a packet of the given byte length: total bits minus the bit
        // cursor. For example, 10 bytes with the cursor at bit 75 gives 5.
        return bytes * 8 - this.bitPosition * -799844397;
    }

    public void writeByte(int value, byte padding) {
        try {
            this.payload[(this.offset += 1978245093) * -1883142675 - 1] = (byte)(value + this.byteBuffer.nextKey(-40247794));
        } catch (RuntimeException e) {
            throw TimeSmoother.wrapException(e, "pq.q(" + ')');
        }
    }

    public int readUnsignedByteP() {
        int value = this.payload[(this.offset += 1978245093) * -1883142675 - 1] - this.byteBuffer.nextKey(548703280) & 255;
        return value;
    }

    public int readUnsignedByteB() {
        int value = this.payload[(this.offset += 1978245093) * -1883142675 - 1] - this.byteBuffer.nextKey(-574601059) & 255;
        return value;
    }

    public boolean hasMoreBitsJ(int check) {
        try {
            // Peeks at the next unread byte through peekKey, without moving offset. A deciphered
            // value of 128 or more means the next smart read will take two bytes. The one-byte
            // path throws IllegalStateException unless check equals 1961058583.
            if ((this.payload[-1883142675 * this.offset] - this.byteBuffer.peekKey((byte) 31) & 0xff) < '\u0080') {
                if (check != 1961058583) {
                    throw new IllegalStateException();
                }
                return false;
            } else {
                return true;
            }
        } catch (RuntimeException e) {
            throw TimeSmoother.wrapException(e, "pq.j(" + ')');
        }
    }

    public int readSmartChecked(int check) {
        try {
            // Uses the same two-form read as readSmartAl. The one-byte path throws
            // IllegalStateException if check is 654014719 or less.
            int value = this.payload[(this.offset += 1978245093) * -1883142675 - 1] - this.byteBuffer.nextKey(1146162905) & 255;
            if (value < 128) {
                if (check <= 654014719) {
                    throw new IllegalStateException();
                }
                return value;
            }
            return (value - 128 << 8) + (this.payload[(this.offset += 1978245093) * -1883142675 - 1] - this.byteBuffer.nextKey(8340101) & 255);
        } catch (RuntimeException e) {
            throw TimeSmoother.wrapException(e, "pq.e(" + ')');
        }
    }

    public void readBytesAb(byte[] dest, int start, int count) {
        for(int index = 0; index < count; ++index) {
            // Deciphers count bytes into dest starting at start. Each byte draws its own key, so
            // exactly count keys are consumed in order.
            dest[index + start] = (byte)(this.payload[(this.offset += 1978245093) * -1883142675 - 1] - this.byteBuffer.nextKey(-916098356));
        }

    }

    public int bitOffsetAi(int bytes) {
        return bytes * 8 - this.bitPosition * -799844397;
    }

    public boolean hasMoreBits() {
        // Does the same peek as hasMoreBitsJ, without the check argument.
        return (this.payload[-1883142675 * this.offset] - this.byteBuffer.peekKey((byte) 31) & 0xff) < 128 ? false : true;
    }

    public boolean hasMoreBitsD() {
        return (this.payload[-1883142675 * this.offset] - this.byteBuffer.peekKey((byte) 31) & 0xff) < '\u0080' ? false : true;
    }

    public boolean hasMoreBitsAd() {
        return (this.payload[-1883142675 * this.offset] - this.byteBuffer.peekKey((byte) 31) & 0xff) < 128 ? false : true;
    }

    public int readUnsignedByteF(int padding) {
        try {
            return this.payload[(this.offset += 1978245093) * -1883142675 - 1] - this.byteBuffer.nextKey(548586429) & 255;
        } catch (RuntimeException e) {
            throw TimeSmoother.wrapException(e, "pq.f(" + ')');
        }
    }

    public int readUnsignedByteN() {
        int value = this.payload[(this.offset += 1978245093) * -1883142675 - 1] - this.byteBuffer.nextKey(961845973) & 255;
        return value;
    }

    public void toBytePositionAx() {
        // Rounds the bit cursor up to a whole byte: bit 17 gives (17+7)/8 = 3 and bit 16 gives 2.
        // This skips a partly read byte before byte reads resume.
        this.offset = 1978245093 * ((this.bitPosition * -799844397 + 7) / 8);
    }

    public int readSmartAk() {
        int value = this.payload[(this.offset += 1978245093) * -1883142675 - 1] - this.byteBuffer.nextKey(1737724273) & 255;
        return value < 128 ? value : (value - 128 << 8) + (this.payload[(this.offset += 1978245093) * -1883142675 - 1] - this.byteBuffer.nextKey(1999214802) & 255);
    }

    public void readBytesAp(byte[] dest, int start, int count) {
        for(int index = 0; index < count; ++index) {
            dest[index + start] = (byte)(this.payload[(this.offset += 1978245093) * -1883142675 - 1] - this.byteBuffer.nextKey(1241677915));
        }

    }

    public int readBitsAf(int count) {
        // Starts at byte bitPosition/8 and counts how many bits of that byte remain after the
        // cursor; a cursor at bit 5 leaves 3.
        int index = -799844397 * this.bitPosition >> 3;
        int remainingBits = 8 - (this.bitPosition * -799844397 & 7);
        int value = 0;

        // The cursor is advanced by the full count up front. The loop then takes the remaining
        // part of each byte, most significant bits first, shifting it above the bits still to
        // come.
        for(this.bitPosition += count * -2100553637; count > remainingBits; remainingBits = 8) {
            value += (this.payload[index++] & BIT_MASKS[remainingBits]) << count - remainingBits;
            count -= remainingBits;
        }

        int result;
        // When the bits still wanted end exactly at the byte's end, no shift is needed; otherwise
        // the wanted top bits are shifted down. For 6 bits from bit 5, byte 0 gives (b0&7)<<3,
        // then (b1>>5)&7 supplies the low 3.
        if(count == remainingBits) {
            result = value + (this.payload[index] & BIT_MASKS[remainingBits]);
        } else {
            result = value + (this.payload[index] >> remainingBits - count & BIT_MASKS[count]);
        }

        return result;
    }

    /**
     * Performs the same bit read as readBitsAf. It throws IllegalStateException unless magic
     * equals -1646577810 whenever the read crosses a byte or ends exactly on a byte boundary.
     */
    public int readBits(int n, int magic) {
        try {
            int idx = this.bitPosition * -799844397 >> 3;
            int remainingBits = 8 - (this.bitPosition * -799844397 & 7);
            int value = 0;

            for(this.bitPosition += n * -2100553637; n > remainingBits; remainingBits = 8) {
                if(magic != -1646577810) {
                    throw new IllegalStateException();
                }

                value += (this.payload[idx++] & BIT_MASKS[remainingBits]) << n - remainingBits;
                n -= remainingBits;
            }

            int remaining;
            if(n == remainingBits) {
                if(magic != -1646577810) {
                    throw new IllegalStateException();
                }

                remaining = value + (this.payload[idx] & BIT_MASKS[remainingBits]);
            } else {
                remaining = value + (this.payload[idx] >> remainingBits - n & BIT_MASKS[n]);
            }

            return remaining;
        } catch (RuntimeException e) {
            throw TimeSmoother.wrapException(e, "pq.y(" + ')');
        }
    }

    public int readBitsAm(int count) {
        int index = -799844397 * this.bitPosition >> 3;
        int remainingBits = 8 - (this.bitPosition * -799844397 & 7);
        int value = 0;

        for(this.bitPosition += count * -2100553637; count > remainingBits; remainingBits = 8) {
            value += (this.payload[index++] & BIT_MASKS[remainingBits]) << count - remainingBits;
            count -= remainingBits;
        }

        int result;
        if(count == remainingBits) {
            result = value + (this.payload[index] & BIT_MASKS[remainingBits]);
        } else {
            result = value + (this.payload[index] >> remainingBits - count & BIT_MASKS[count]);
        }

        return result;
    }

    public int readBitsAn(int count) {
        int index = -799844397 * this.bitPosition >> 3;
        int remainingBits = 8 - (this.bitPosition * -799844397 & 7);
        int value = 0;

        for(this.bitPosition += count * -2100553637; count > remainingBits; remainingBits = 8) {
            value += (this.payload[index++] & BIT_MASKS[remainingBits]) << count - remainingBits;
            count -= remainingBits;
        }

        int result;
        if(count == remainingBits) {
            result = value + (this.payload[index] & BIT_MASKS[remainingBits]);
        } else {
            result = value + (this.payload[index] >> remainingBits - count & BIT_MASKS[count]);
        }

        return result;
    }

    public int bitOffsetAq(int bytes) {
        return bytes * 8 - this.bitPosition * -799844397;
    }

    /**
     * Rounds the bit cursor up to a whole byte offset, as in toBytePositionAx.
     */
    public void toBytePosition(int padding) {
        try {
            this.offset = 1978245093 * ((this.bitPosition * -799844397 + 7) / 8);
        } catch (RuntimeException e) {
            throw TimeSmoother.wrapException(e, "pq.i(" + ')');
        }
    }

    public void alignAe() {
        this.bitPosition = this.offset * -1985570312;
    }

    public void setKeysT(int[] keys) {
        // Replaces the cipher with a new one seeded from keys, so later reads and writes draw from
        // a fresh key stream.
        this.byteBuffer = new IsaacCipher(keys);
    }

    public void writeByteH(int value) {
        this.payload[(this.offset += 1978245093) * -1883142675 - 1] = (byte)(value + this.byteBuffer.nextKey(1998812259));
    }

    public void writeByteX(int value) {
        this.payload[(this.offset += 1978245093) * -1883142675 - 1] = (byte)(value + this.byteBuffer.nextKey(2100580310));
    }

    public void writeByteL(int value) {
        this.payload[(this.offset += 1978245093) * -1883142675 - 1] = (byte)(value + this.byteBuffer.nextKey(1919140744));
    }

    public void setKeysC(int[] keys, int padding) {
        try {
            this.byteBuffer = new IsaacCipher(keys);
        } catch (RuntimeException e) {
            throw TimeSmoother.wrapException(e, "pq.c(" + ')');
        }
    }

    /**
     * Computes the same bits-left count as bitOffsetAh: bytes*8 minus the bit cursor.
     */
    public int bitsLeft(int bytes, byte padding) {
        try {
            return bytes * 8 - this.bitPosition * -799844397;
        } catch (RuntimeException e) {
            throw TimeSmoother.wrapException(e, "pq.s(" + ')');
        }
    }

    public void setKeys(int[] keys) {
        this.byteBuffer = new IsaacCipher(keys);
    }

    public void toBytePositionAt() {
        this.offset = 1978245093 * ((this.bitPosition * -799844397 + 7) / 8);
    }

    public void toBytePositionAr() {
        this.offset = 1978245093 * ((this.bitPosition * -799844397 + 7) / 8);
    }

    public void toBytePositionAg() {
        this.offset = 1978245093 * ((this.bitPosition * -799844397 + 7) / 8);
    }

    public void readBytesAc(byte[] dest, int start, int count) {
        for(int index = 0; index < count; ++index) {
            dest[index + start] = (byte)(this.payload[(this.offset += 1978245093) * -1883142675 - 1] - this.byteBuffer.nextKey(1912343720));
        }

    }

    public void readBytesG(byte[] dest, int offset, int count, int padding) {
        try {
            for(int idx = 0; idx < count; ++idx) {
                // Throws IllegalStateException before the first byte unless padding is below
                // -368109383. With a count of 0 nothing is checked.
                if(padding >= -368109383) {
                    throw new IllegalStateException();
                }

                dest[idx + offset] = (byte)(this.payload[(this.offset += 1978245093) * -1883142675 - 1] - this.byteBuffer.nextKey(1492701254));
            }

        } catch (RuntimeException e) {
            throw TimeSmoother.wrapException(e, "pq.g(" + ')');
        }
    }

    public int readUnsignedByte() {
        int value = this.payload[(this.offset += 1978245093) * -1883142675 - 1] - this.byteBuffer.nextKey(-742599322) & 255;
        return value;
    }

    /**
     * Walks the local index list for PlayerSync.localCount entries and looks each index up in
     * client.players. It passes every non-null player to SceneObjectPlacer.refreshSoundActor with
     * argument 1. A check of -1543768125 throws IllegalStateException as soon as any entry exists.
     */
    static final void clearPlayers(int check) {
        try {
            int count = 698385475 * PlayerSync.localCount;
            int[] indices = PlayerSync.localIndices;

            for(int index = 0; index < count; ++index) {
                if(check == -1543768125) {
                    throw new IllegalStateException();
                }

                Player context = client.players[indices[index]];
                if(context != null) {
                    SceneObjectPlacer.refreshSoundActor(context, 1, -1856888678);
                }
            }

        } catch (RuntimeException e) {
            throw TimeSmoother.wrapException(e, "pq.gc(" + ')');
        }
    }

    public void writeByteK(int value) {
        this.payload[(this.offset += 1978245093) * -1883142675 - 1] = (byte)(value + this.byteBuffer.nextKey(1701205172));
    }

    /**
     * Passes size to ByteBuffer2; the cipher stays unset until a setCipher or setKeys method runs.
     */
    public BitPacketBuffer(int size) {
        super(size);
    }

    /**
     * Reads the same one- or two-byte form as readSmartAl, with each byte deciphered by its own
     * key.
     */
    public int readSmartUnsigned() {
        int value = this.payload[(this.offset += 1978245093) * -1883142675 - 1] - this.byteBuffer.nextKey(721888400) & 255;
        return value < 128 ? value : (value - 128 << 8) + (this.payload[(this.offset += 1978245093) * -1883142675 - 1] - this.byteBuffer.nextKey(1758886815) & 255);
    }
}
