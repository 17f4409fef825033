/*
 * Reads one id from a ByteBuffer2 and, when applied to a Channel through any of its four apply
 * overrides, removes the entry for that id after multiplying it back by a constant. The four read
 * overrides share one layout: an unsigned short id, one byte that is read and dropped, then a
 * marker byte. A marker of 255 means nothing follows; any other marker triggers an offset change
 * and a readValue call. Static helpers convert a dx, dy pair into an angle out of 16384 units and
 * report whether the world list is loaded.
 */
package unnamed;

import net.runelite.rs.api.RSClient;

public class WidgetFlagBlock extends EventBase {

    public static final int MAX_LENGTH = 73;
    final MenuHost owner;

    static int flagCounter;
    static int[] flagTable;

    /**
     * Kept scaled: reads store the short times -1829284791, and uses multiply by 1682759161.
     */
    int flagValue = 1829284791;

    public static final int TYPE_FLAG = 2;

    @Override
    void readFrom(ByteBuffer2 buffer) {
        flagValue = buffer.readUnsignedShort(-46298821) * -1829284791;
        buffer.readUnsignedByte(910178095);

        // The marker byte is consumed by this test; when it is not 255, offset is changed before
        // readValue so the trailing value can be read.
        if (buffer.readUnsignedByte(-908869232) != 255) {
            buffer.offset -= 1978245093;
            buffer.readValue(385571786);
        }
    }

    @Override
    void decode(ByteBuffer2 buffer, int dummy) {
        try {
            flagValue = buffer.readUnsignedShort(-46298821) * -1829284791;
            buffer.readUnsignedByte(-1329596032);

            if (buffer.readUnsignedByte(-775350619) != 255) {
                if (dummy == 1989214194) return;

                buffer.offset -= 1978245093;
                buffer.readValue(837959881);
            }
        } catch (RuntimeException runtimeException) {
            throw TimeSmoother.wrapException(runtimeException, "ed.c(" + ')');
        }
    }

    @Override
    void apply(Channel channel, int dummy) {
        try {
            channel.removeEntry(1682759161 * flagValue, 911390350);
        } catch (RuntimeException runtimeException) {
            throw TimeSmoother.wrapException(runtimeException, "ed.v(" + ')');
        }
    }

    @Override
    void readData(ByteBuffer2 buffer) {
        flagValue = buffer.readUnsignedShort(-46298821) * -1829284791;
        buffer.readUnsignedByte(606218306);
        if (buffer.readUnsignedByte(-410605288) != 255) {
            buffer.offset -= 1978245093;
            buffer.readValue(2008242230);
        }
    }

    public static int computeAngleUnits(int dx, int dy, int dummy) {
        try {
            // atan2 gives radians in -pi..pi, and 2607.5945876176133 equals 16384 / (2 * pi), so a
            // full turn maps to 16384 units. The & 16383 then wraps negative angles into 0..16383.
            // For example, dx=1, dy=0 gives pi/2, which becomes 4096, and dx=-1, dy=0 gives -4096,
            // which wraps to 12288.
            return (int) Math.round(Math.atan2(dx, dy) * 2607.5945876176133) & 16383;
        } catch (RuntimeException runtimeException) {
            throw TimeSmoother.wrapException(runtimeException, "ed.c(" + ')');
        }
    }

    WidgetFlagBlock(MenuHost menuHost) {
        owner = menuHost;
    }

    @Override
    void applyLast(Channel channel) {
        channel.removeEntry(1682759161 * flagValue, 1348551790);
    }

    @Override
    void applyAll(Channel channel) {
        channel.removeEntry(1682759161 * flagValue, 244148415);
    }

    @Override
    void execute(Channel channel) {
        channel.removeEntry(1682759161 * flagValue, -688244406);
    }

    @Override
    void readAlt(ByteBuffer2 buffer) {
        flagValue = buffer.readUnsignedShort(-46298821) * -1829284791;
        buffer.readUnsignedByte(2005029958);
        if (buffer.readUnsignedByte(-968549152) != 255) {
            buffer.offset -= 1978245093;
            buffer.readValue(1043387316);
        }
    }

    /**
     * In game state 0 with a world list present, this returns false without loading. In state 0
     * with no list, or in any other state, it returns the result of copy$loadWorlds, and only
     * outside state 0 is an exception from that load turned into false.
     */
    static boolean isWorldListReady(int dummy) {
        if (((RSClient) ScriptOps.gameClient).getRSGameState() == 0) {
            if (((RSClient) ScriptOps.gameClient).getWorldList() == null) {
                return client.copy$loadWorlds(1973466779);
            }

            if (((RSClient) ScriptOps.gameClient).getWorldList() != null) {
                return false;
            }
        }

        try {
            return client.copy$loadWorlds(1973466779);
        } catch (Exception exception) {
            return false;
        }
    }

}
