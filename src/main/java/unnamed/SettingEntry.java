/*
 * Holds a name, a count and a flag byte. Any of four read methods fills them from a ByteBuffer2,
 * and any of four send methods turns them into a RequestInfo and sends it over a Channel. The read
 * methods all consume the same field layout. The send methods all build the same request and
 * differ only in the constant passed to send. Two static helpers sit alongside: one looks up an
 * entry in Archive.widgets by a packed id and loads the group on a miss, and one formats an
 * integer in a given radix.
 */
package unnamed;

public class SettingEntry extends EventBase {

    static DiskArchive entryCache;

   /**
    * Kept in scaled form: each reader multiplies the decoded varint by a constant, and each sender
    * multiplies the field by another constant before storing it in the request.
    */
   int count;
   byte flags;
   /**
    * Null until a read method runs; each send method wraps whatever is here in a new Username.
    */
   String name = null;
   final MenuHost menuHost;

    public static final int DEFAULT_SIZE = 20;

    public static final int MAX_LEVEL = 82;

    @Override
    void applyAll(Channel ch) {
        // Sends the state left by the last read; if no read has happened, name is null and count
        // and flags are zero.
        RequestInfo request = new RequestInfo();
        request.username = new Username(this.name);
        request.value = -235933943 * this.count;
        request.kind = this.flags;
        ch.send(request, 139367109);
    }

    @Override
    void readFrom(ByteBuffer2 buffer) {
        // A leading byte of 255 is simply consumed. Any other value makes the method step the
        // offset back by a fixed amount and call skipPadding before reading the fields. The fields
        // then follow in a fixed order: string name, varint count, signed byte flags, and a
        // closing skipPadding call.
        if (buffer.readUnsignedByte(-662071136) != 255) {
            buffer.offset -= 1978245093;
            buffer.skipPadding(1749639803);
        }

        this.name = buffer.readString(-1119579166);
        this.count = buffer.readVarInt(-46298821) * -1498581069;
        this.flags = buffer.readSignedByte((byte) -33);
        buffer.skipPadding(2071864299);
    }

    @Override
    void readData(ByteBuffer2 buffer) {
        // Same layout and order as readFrom; only the constants handed to the buffer calls differ.
        if (buffer.readUnsignedByte(1710666140) != 255) {
            buffer.offset -= 1978245093;
            buffer.skipPadding(1892025699);
        }

        this.name = buffer.readString(-2011290580);
        this.count = buffer.readVarInt(-46298821) * -1498581069;
        this.flags = buffer.readSignedByte((byte) -23);
        buffer.skipPadding(1449525122);
    }

    @Override
    void apply(Channel chanl, int guard) {
        try {
            // Any RuntimeException from building or sending the request is rethrown through
            // ErrorWrapper.wrap, tagged with this method's short name.
            RequestInfo request = new RequestInfo();
            request.username = new Username(this.name);
            request.value = -235933943 * this.count;
            request.kind = this.flags;
            chanl.send(request, -619896679);
        } catch (RuntimeException e) {
            throw ErrorWrapper.wrap(e, new StringBuilder().append("ei.v(").append(')').toString());
        }
    }

    @Override
    void readAlt(ByteBuffer2 buffer) {
        // Same layout and order as readFrom and readData, so these readers are interchangeable.
        if (buffer.readUnsignedByte(-716478607) != 255) {
            buffer.offset -= 1978245093;
            buffer.skipPadding(987170568);
        }

        this.name = buffer.readString(-1311474812);
        this.count = buffer.readVarInt(-46298821) * -1498581069;
        this.flags = buffer.readSignedByte((byte) -70);
        buffer.skipPadding(1947446247);
    }

    @Override
    void applyLast(Channel channel) {
        RequestInfo request = new RequestInfo();
        request.username = new Username(this.name);
        request.value = -235933943 * this.count;
        request.kind = this.flags;
        channel.send(request, 1158353978);
    }

    @Override
    void decode(ByteBuffer2 buff, int guard) {
        try {
            if (buff.readUnsignedByte(-2079842690) != 255) {
                // When guard equals 1989214194 and the leading byte is not 255, this throws before
                // anything is read; the catch below rewraps the exception.
                if (guard == 1989214194) {
                    throw new IllegalStateException();
                }

                buff.offset -= 1978245093;
                buff.skipPadding(1010077104);
            }

            this.name = buff.readString(-1867601767);
            this.count = buff.readVarInt(-46298821) * -1498581069;
            this.flags = buff.readSignedByte((byte) -10);
            buff.skipPadding(1695334845);
        } catch (RuntimeException e) {
            throw ErrorWrapper.wrap(e, new StringBuilder().append("ei.c(").append(')').toString());
        }
    }

    @Override
    void execute(Channel ch) {
        RequestInfo info = new RequestInfo();
        info.username = new Username(this.name);
        info.value = -235933943 * this.count;
        info.kind = this.flags;
        ch.send(info, 820227742);
    }

    /**
     * Splits packageId into a group (high 16 bits) and a file (low 16 bits): 0x00050003 gives
     * group 5, file 3. An entry already present in Archive.widgets is returned directly. Otherwise
     * FlagSet.loadInterface is asked to load the group, null is returned if it reports failure,
     * and on success the slot is read again. A negative packageId yields a negative group, so the
     * array access throws and the exception is wrapped.
     */
    public static ScriptState2 getCachedEntry(int packageId, int guard) {
        try {
            int group = packageId >> 16;
            int file = packageId & 65535;
            if (Archive.widgets[group] != null) {
                // A guard at or above 1743746638 throws IllegalStateException here and in the
                // failed-load path, and the catch rewraps it.
                if (guard >= 1743746638) {
                    throw new IllegalStateException();
                }

                if(Archive.widgets[group][file] != null) {
                    return Archive.widgets[group][file];
                }
            }

            if(!FlagSet.loadInterface(group, 1746208567)) {
                if (guard >= 1743746638) {
                    throw new IllegalStateException();
                }

                return null;
            }

            return Archive.widgets[group][file];
        } catch (RuntimeException e) {
            throw ErrorWrapper.wrap(e, new StringBuilder().append("ei.c(").append(')').toString());
        }
    }

    // Formats value in the given radix; with bool set, non-negative values get a leading '+'.
    static String toRadixString(int value, int radix, boolean bool, int guard) {
        try {
            if (radix >= 2) {
                if (guard >= 1227860717) {
                    throw new IllegalStateException();
                }

                if (radix <= 36) {
                    if (bool) {
                        if (value >= 0) {
                            // digits starts at 2 to leave room for the sign and the lowest digit,
                            // and each nonzero quotient adds one more. For 255 in radix 16, acc
                            // goes 15 then 0, so digits becomes 3.
                            int digits = 2;
                            int acc = value / radix;

                            while(0 != acc) {
                               if (guard >= 1227860717) {
                                  throw new IllegalStateException();
                               }

                                ++digits;
                                acc /= radix;
                            }

                            char[] arr = new char[digits];
                            arr[0] = '+';

                            // Fills the array from the right with successive remainders. For 255
                            // in radix 16, i = 2 gives col 15 and i = 1 gives col 15, so the
                            // result is "+ff". A value of 0 yields "+0".
                            for(int i = digits - 1; i > 0; --i) {
                               if (guard >= 1227860717) {
                                  throw new IllegalStateException();
                               }

                                int rem = value;
                                value /= radix;
                                int col = rem - radix * value;
                               // Remainders of 10 and up become lowercase letters (10 + 87 is
                               // 'a'), and smaller ones become '0' through '9'.
                               if (col >= 10) {
                                  if (guard >= 1227860717) {
                                     throw new IllegalStateException();
                                  }

                                  arr[i] = (char)(col + 87);
                               } else {
                                   arr[i] = (char)(col + 48);
                               }
                            }

                            return new String(arr);
                        }

                        if (guard >= 1227860717) {
                            throw new IllegalStateException();
                        }
                    }

                    // Reached when bool is false or the value is negative, so a negative number
                    // keeps Integer.toString's '-' and never gets a '+'.
                    return Integer.toString(value, radix);
                }

                if (guard >= 1227860717) {
                    throw new IllegalStateException();
                }
            }

            // Reached for a radix below 2 or above 36, with the radix as the message; the catch
            // wraps it like every other RuntimeException.
            throw new IllegalArgumentException("" + radix);
        } catch (RuntimeException e) {
            throw ErrorWrapper.wrap(e, new StringBuilder().append("ei.g(").append(')').toString());
        }
    }

    SettingEntry(MenuHost host) {
        this.menuHost = host;
    }

}
