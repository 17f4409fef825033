/*
 * Holds a string value and a long stamp for a ScriptRunner owner. Every reader takes an optional
 * stamp from the buffer followed by a string. Every writer passes the stamp, the value and 0 to
 * ScriptState.write. The static flushListeners fires each cached config entry and then flushes the
 * active channel if one exists.
 */
package unnamed;

import java.util.Iterator;

public class TextProperty extends BaseDecor {

    String value;

    static CacheRegistry[] registries;

    static final int VERSION_ID = 585;

    long stamp;

    static final int TYPE_MARK = 1;

    final ScriptRunner owner;

    public static Archive2 archive;

    static CacheRegistry[] pending;

    static final int LIMIT = 100;

    /** A title-screen sprite, dropped with the others when the title screen is left. */
    static Sprite worldSprite;

    /**
     * A new property has a null value and a fixed starting stamp. A read keeps that stamp when the
     * buffer's first byte is 255.
     */
    TextProperty(ScriptRunner owner) {
        this.stamp = 844765751778851753L;
        this.owner = owner;
        this.value = null;
    }

    @Override
    void readFieldA(ByteBuffer2 buffer) {
        // A leading 255 marks a value without stamp; otherwise the byte belongs to the stamp.
        if (buffer.readUnsignedByte(1593358083) != 255) {
            // The offset is stepped back so that readLong starts at the byte just tested.
            buffer.offset -= 1978245093;
            this.stamp = buffer.readLong(1567412439) * -844765751778851753L;
        }

        // The string is read in both cases, so the stamp check never changes where the string
        // begins after the stamp.
        this.value = buffer.readString(-466522765);
    }

    @Override
    void readFieldChecked(ByteBuffer2 buffer, byte check) {
        try {
            // Reads the same way as readFieldA but wraps a RuntimeException with a method tag.
            if(buffer.readUnsignedByte(-1995121893) != 255) {
                buffer.offset -= 1978245093;
                this.stamp = buffer.readLong(1246225722) * -844765751778851753L;
            }

            this.value = buffer.readString(-425066382);
        } catch (RuntimeException e) {
            throw TimeSmoother.wrapException(e, "du.c(" + ')');
        }
    }

    @Override
    void writeFieldA(ScriptState state) {
        // writeFieldA, writeFieldB, writeFieldC and writeFieldD pass identical arguments. Only
        // writeFieldD wraps exceptions.
        state.write(this.stamp * -8228182624755456153L, this.value, 0, (byte)-29);
    }

    @Override
    void writeFieldC(ScriptState state) {
        state.write(this.stamp * -8228182624755456153L, this.value, 0, (byte)-45);
    }

    @Override
    void readFieldB(ByteBuffer2 buffer) {
        if (buffer.readUnsignedByte(44044291) != 255) {
            buffer.offset -= 1978245093;
            this.stamp = buffer.readLong(638175124) * -844765751778851753L;
        }

        this.value = buffer.readString(-1697901591);
    }

    @Override
    void writeFieldB(ScriptState state) {
        state.write(this.stamp * -8228182624755456153L, this.value, 0, (byte)-42);
    }

    @Override
    void writeFieldD(ScriptState state, int check) {
        try {
            state.write(this.stamp * -8228182624755456153L, this.value, 0, (byte)-60);
        } catch (RuntimeException e) {
            throw TimeSmoother.wrapException(e, "du.v(" + ')');
        }
    }

    static final void flushListeners(byte check) {
        try {
            // Fires every cached entry before the channel check, so entries fire even when
            // ScriptIndex.activeChannel is null. An exception from any entry stops the loop and
            // skips the flush.
            Iterator iterator = Messages.entryCache.iterator();

            while (iterator.hasNext()) {
                ConfigEntry entry = (ConfigEntry)iterator.next();
                entry.fire(2083952991);
            }

            if(null != ScriptIndex.activeChannel) {
                // With a friends chat present, check must be above 4 or this throws before the
                // flush.
                if(check <= 4) {
                    throw new IllegalStateException();
                }

                ScriptIndex.activeChannel.flush(-1412688360);
            }
        } catch (RuntimeException e) {
            throw TimeSmoother.wrapException(e, "du.km(" + ')');
        }
    }
}
