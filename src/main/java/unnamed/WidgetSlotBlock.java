/*
 * Reads a request update from a ByteBuffer2 and writes it into the RequestInfo held at that index
 * in a Channel's requests. The update holds an index, a kind byte, a value and a label. The four
 * read overrides share one layout: a dropped byte, an unsigned short index, a signed kind byte, an
 * unsigned short value, a readValue result that is discarded, the label string and a trailing
 * dropped byte. The four apply overrides each perform the same update. Static helpers pick a
 * coordinate by rotation, clear four ClampUtil caches and mask a value.
 */
package unnamed;

public class WidgetSlotBlock extends EventBase {

    byte slotKind;
    String label;

    /**
     * slotIndex and slotValue are kept scaled: reads store the shorts times fixed constants, and
     * applies multiply by 1400461077 and -206890647 to get the index and value used.
     */
    int slotIndex = 2125643715;
    int slotValue;

    @Override
    void apply(Channel channel, int dummy) {
        try {
            // The entry at the decoded index is cast to RequestInfo, and the ClassCastException or
            // NullPointerException this could raise is rewrapped below. Each apply builds a new
            // Username from label, replacing the previous one.
            RequestInfo info = (RequestInfo) channel.requests.get(1400461077 * slotIndex);
            info.kind = slotKind;
            info.value = -206890647 * slotValue;
            info.username = new Username(this.label);
        } catch (RuntimeException runtimeException) {
            throw TimeSmoother.wrapException(runtimeException, "ec.v(" + ')');
        }
    }

    @Override
    void decode(ByteBuffer2 buffer, int dummy) {
        try {
            // The leading byte, the readValue result and the trailing byte are all discarded, but
            // they must still be consumed so the buffer stays aligned with the layout the other
            // read overrides use.
            buffer.readUnsignedByte(-618497777);
            slotIndex = buffer.readUnsignedShort(-46298821) * -2125643715;
            slotKind = buffer.readByte((byte) -122);
            slotValue = buffer.readUnsignedShort(-46298821) * -1236892781;
            buffer.readValue(888925249);
            label = buffer.readString(155229795);
            buffer.readUnsignedByte(-1636895890);
        } catch (RuntimeException runtimeException) {
            throw TimeSmoother.wrapException(runtimeException, "ec.c(" + ')');
        }
    }

    final MenuHost owner;

    WidgetSlotBlock(MenuHost menuHost) {
        owner = menuHost;
    }

    @Override
    void applyLast(Channel channel) {
        RequestInfo info = (RequestInfo) channel.requests.get(1400461077 * slotIndex);
        info.kind = slotKind;
        info.value = -206890647 * slotValue;
        info.username = new Username(this.label);
    }

    @Override
    void readFrom(ByteBuffer2 buffer) {
        buffer.readUnsignedByte(1663808083);
        slotIndex = buffer.readUnsignedShort(-46298821) * -2125643715;
        slotKind = buffer.readByte((byte) -114);
        slotValue = buffer.readUnsignedShort(-46298821) * -1236892781;
        buffer.readValue(1947004404);
        label = buffer.readString(155229795);
        buffer.readUnsignedByte(-1685646852);
    }

    @Override
    void readAlt(ByteBuffer2 buffer) {
        buffer.readUnsignedByte(-1377296815);
        slotIndex = buffer.readUnsignedShort(-46298821) * -2125643715;
        slotKind = buffer.readByte((byte) -53);
        slotValue = buffer.readUnsignedShort(-46298821) * -1236892781;
        buffer.readValue(448607235);
        label = buffer.readString(155229795);
        buffer.readUnsignedByte(1948980856);
    }

    /**
     * Bit 0 of flags first swaps width and height. The low two bits of orientation then choose the
     * result: 0 returns y, 1 returns 7 - x - (width - 1), 2 returns 7 - y - (height - 1), and 3
     * returns x. For example, x=2, width=3, orientation 5 (low bits 1) gives 7 - 2 - 2 = 3.
     */
    public static int rotateSlotCoordinate(int x, int y, int orientation, int width, int height, int flags, int dummy) {
        try {
            if ((flags & 1) == 1) {
                if (dummy != -612042966) throw new IllegalStateException();

                int temp = width;
                width = height;
                height = temp;
            }

            int orientationIndex = orientation & 3;
            if (orientationIndex == 0) {
                if (dummy != -612042966) throw new IllegalStateException();

                return y;
            }

            if (1 == orientationIndex) {
                if (dummy != -612042966) throw new IllegalStateException();

                return 7 - x - (width - 1);
            }

            if (orientationIndex == 2) {
                if (dummy != -612042966) throw new IllegalStateException();

                return 7 - y - (height - 1);
            }

            return x;
        } catch (RuntimeException runtimeException) {
            throw TimeSmoother.wrapException(runtimeException, "ec.f(" + ')');
        }
    }

    @Override
    void applyAll(Channel channel) {
        RequestInfo info = (RequestInfo) channel.requests.get(1400461077 * slotIndex);
        info.kind = slotKind;
        info.value = -206890647 * slotValue;
        info.username = new Username(this.label);
    }

    @Override
    void execute(Channel channel) {
        RequestInfo info = (RequestInfo) channel.requests.get(1400461077 * slotIndex);
        info.kind = slotKind;
        info.value = -206890647 * slotValue;
        info.username = new Username(this.label);
    }

    /**
     * Empties all four ClampUtil caches in one call; nothing else is reset.
     */
    public static void reloadSprites(int dummy) {
        try {
            ClampUtil.cache.clear();
            ClampUtil.secondCache.clear();
            ClampUtil.thirdCache.clear();
            ClampUtil.fourthCache.clear();
        } catch (RuntimeException runtimeException) {
            throw TimeSmoother.wrapException(runtimeException, "ec.u(" + ')');
        }
    }

    public static int maskSlotValue(int value, int dummy) {
        try {
            // The mask is BitMasks.MASK_16 multiplied by a constant; value is ANDed with it and
            // then reduced by one, so a value whose masked bits are all zero yields -1.
            return (value & -1532753849 * BitMasks.MASK_16) - 1;
        } catch (RuntimeException runtimeException) {
            throw TimeSmoother.wrapException(runtimeException, "ec.q(" + ')');
        }
    }

    static int slotCounter;

    public static final int FIELD_SIZE = 30;
    static final int ROW_COUNT = 9;

    @Override
    void readData(ByteBuffer2 buffer) {
        buffer.readUnsignedByte(1261479579);
        slotIndex = buffer.readUnsignedShort(-46298821) * -2125643715;
        slotKind = buffer.readByte((byte) -32);
        slotValue = buffer.readUnsignedShort(-46298821) * -1236892781;
        buffer.readValue(1818959147);
        label = buffer.readString(155229795);
        buffer.readUnsignedByte(1249323353);
    }

}
