/*
 * Holds varbit definitions: each one describes a bit range (least and most significant bit) inside
 * a variable chosen by index. Definitions are decoded from a byte stream of opcodes ending at
 * opcode 0, where only opcode 1 carries data. They are loaded by id from the archive and kept in a
 * shared 64-entry LRU cache, so repeated lookups return the same object. Values are stored as the
 * read number times a constant, and each RSVarbitComposition getter returns the field times its
 * own constant. Loading the class also resizes the client's varbit cache.
 */
package unnamed;

import net.runelite.rs.api.RSBuffer;
import net.runelite.rs.api.RSClient;
import net.runelite.rs.api.RSVarbitComposition;

public class VarbitDefinition extends BaseDefinition implements RSVarbitComposition {
    public static final int FLAG_NONE = 2;
    public int index;

    static final int DEFAULT_BYTE_SHIFT = 2;

    /**
     * A single cache shared by all three loaders, keyed by varbit id.
     */
    public static LruCache cache = new LruCache(64);
    public int mostSigBit;

    /** Pre-computed bitmasks for fast bit range extraction */
    static final int[] bitMasks = new int[32];

    static final int MAX_BITS = 23;

    static final int BIT_COUNT = 5;

    public static Archive2 archive;
    public int leastSigBit;

    static {
        // bitMasks[i] ends up with the low i+1 bits set: 1, 3, 7, and bitMasks[4] = 31; at i = 31
        // the doubled value overflows to 0, so that mask is -1, which is all 32 bits.
        int value = DEFAULT_BYTE_SHIFT;
        for (int index = 0; index < 32; ++index) {
            bitMasks[index] = value - 1;
            value += value;
        }

        // Because this runs during class initialisation, ScriptOps.gameClient must already be set
        // before the class is first used, or the cast call fails with a NullPointerException.
        initCache();
    }

    /** Reads varbit data from buffer for opcode 1 */
    void readValues(ByteBuffer2 buffer, int opcode) {
        // Opcode 1 layout: an unsigned short for the index, then one unsigned byte for the least
        // significant bit and one for the most significant bit; any other opcode reads nothing.
        if (1 == opcode) {
            this.index = buffer.readUnsignedShort(-46298821) * -1730287773;
            this.leastSigBit = buffer.readUnsignedByte(1777366835) * -125894643;
            this.mostSigBit = buffer.readUnsignedByte(-1532950513) * 1669928059;
        }

    }

    /** Main read loop - continues until opcode 0 */
    void readLoop(ByteBuffer2 buffer, int flags) {
        try {
            while (true) {
                // Each opcode byte is handled by readOpcode until a 0 byte ends the definition.
                int opcode = buffer.readUnsignedByte(402745477);
                if (0 == opcode) {
                    // Precondition: flags must be below -492463665, otherwise reaching the
                    // terminator throws instead of returning; every caller shown passes a lower
                    // value.
                    if (flags >= -492463665) {
                        throw new IllegalStateException();
                    }
                    return;
                }

                this.readOpcode(buffer, opcode, (byte) 98);
            }
        } catch (RuntimeException e) {
            throw TimeSmoother.wrapException(e, "gx.v(" + ')');
        }
    }

    /** Processes individual opcode */
    void readOpcode(ByteBuffer2 buffer, int opcode, byte mode) {
        try {
            // mode must be above 1 for opcode 1 to be read; readLoop always passes 98.
            if (1 == opcode) {
                if (mode <= 1) {
                    throw new IllegalStateException();
                }

                this.index = buffer.readUnsignedShort(-46298821) * -1730287773;
                this.leastSigBit = buffer.readUnsignedByte(1367218216) * -125894643;
                this.mostSigBit = buffer.readUnsignedByte(1893438363) * 1669928059;
            }

        } catch (RuntimeException e) {
            throw TimeSmoother.wrapException(e, "gx.q(" + ')');
        }
    }

    /** Loads a varbit definition by id */
    public static VarbitDefinition loadVarbit(int id) {
        // On a cache miss, the entry for id is fetched under group 14 and decoded; when no data
        // exists, an undecoded definition is still cached, so a later lookup of a missing id also
        // returns immediately.
        VarbitDefinition result = (VarbitDefinition) cache.get(id);
        if (result != null) {
            return result;
        } else {
            byte[] data = archive.getFile(14, id, (byte) -46);
            VarbitDefinition created = new VarbitDefinition();
            if (null != data) {
                created.readLoop(new ByteBuffer2(data), -1643932470);
            }
            cache.put(created, id);
            return created;
        }
    }

    /** Loads a varbit definition by id */
    public static VarbitDefinition loadVarbitAlt(int id) {
        // Behaves the same as loadVarbit; only the byte and flag arguments passed along differ.
        VarbitDefinition result = (VarbitDefinition) cache.get(id);
        if (result != null) {
            return result;
        } else {
            byte[] data = archive.getFile(14, id, (byte) 50);
            VarbitDefinition created = new VarbitDefinition();
            if (null != data) {
                created.readLoop(new ByteBuffer2(data), -2144395255);
            }
            cache.put(created, id);
            return created;
        }
    }

    /** Loads a varbit definition by id */
    public static VarbitDefinition loadVarbitSecondary(int id) {
        // Same lookup again, differing only in the arguments passed to getFile and readLoop.
        VarbitDefinition result = (VarbitDefinition) cache.get(id);
        if (result != null) {
            return result;
        } else {
            byte[] data = archive.getFile(14, id, (byte) 22);
            VarbitDefinition created = new VarbitDefinition();
            if (null != data) {
                created.readLoop(new ByteBuffer2(data), -1261076571);
            }
            cache.put(created, id);
            return created;
        }
    }

    /** Alternate reader for opcode 1 */
    void readValuesAlt(ByteBuffer2 buffer, int opcode) {
        // Reads the same opcode 1 layout as readValues, without the mode precondition of
        // readOpcode.
        if (1 == opcode) {
            this.index = buffer.readUnsignedShort(-46298821) * -1730287773;
            this.leastSigBit = buffer.readUnsignedByte(1705083842) * -125894643;
            this.mostSigBit = buffer.readUnsignedByte(1500886204) * 1669928059;
        }

    }

    VarbitDefinition() {
    }

    /** Resizes the client's varbit cache */
    public static void initCache() {
        ((RSClient) ScriptOps.gameClient).getVarbitCache().resize(256);
    }

    @Override
    public int getIndex() {
        // Each getter multiplies the stored field by its own constant, so outside code should read
        // these values through the getters rather than the raw fields.
        return this.index * -1904553397;
    }

    @Override
    public int getLeastSignificantBit() {
        return this.leastSigBit * 1678069445;
    }

    @Override
    public int getMostSignificantBit() {
        return this.mostSigBit * 1905765043;
    }

    public void decode(RSBuffer buffer) {
        // Entry point for the RSBuffer interface; the buffer passed in must actually be a
        // ByteBuffer2, or the cast throws a ClassCastException.
        this.readLoop((ByteBuffer2) buffer, -2021831653);
    }
}
