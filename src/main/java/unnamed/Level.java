/*
 * Defines five fixed Level instances, LEVEL_0 to LEVEL_4, whose three IntSource accessors all
 * return one value computed from the level field. It also holds two static helpers: one adds a
 * sprite to a shared cache and the other sets the archive used by ObjectDefinition2.
 */
package unnamed;

public class Level implements IntSource {
    static final Level LEVEL_0 = new Level(0, 0);
    static final Level LEVEL_1;
    static final Level LEVEL_2;
    static final Level LEVEL_3;
    static final int LIMIT = 40;
    final int index;
    static final Level LEVEL_4;

    @Override
    public int getIndex() {
        return this.level * -1382484373;
    }

    @Override
    public int getCode() {
        return this.level * -1382484373;
    }

    @Override
    public int getPriority(byte ignored) {
        try {
            return this.level * -1382484373;
        } catch (RuntimeException exception) {
            throw ErrorWrapper.wrap(exception, "dn.c(" + ')');
        }
    }

    /**
     * The first argument goes into index and the second into level, so the accessors report the
     * value built from the second argument.
     */
    Level(int code, int index) {
        this.index = 882167205 * code;
        this.level = index * -472709565;
    }

    static void sendPacket(Sprite sprite, int green, int blue, int red, int ignored) {
        try {
            // The key packs the colours as red, green, blue bytes: red 0x12, green 0x34 and blue
            // 0x56 give 0x123456. A component above 255 spills into the neighbouring byte. The
            // size charged is four per pixel.
            MapRegion2.spriteCache.putWithSize(sprite, red << 16 | green << 8 | blue, 4 * sprite.pixels.length);
        } catch (RuntimeException exception) {
            throw ErrorWrapper.wrap(exception, "dn.v(" + ')');
        }
    }

    public static void setHandler(Archive2 archive, short ignored) {
        try {
            ObjectDefinition2.archive = archive;
        } catch (RuntimeException exception) {
            throw ErrorWrapper.wrap(exception, "dn.c(" + ')');
        }
    }

    final int level;
    static {
        LEVEL_1 = new Level(1, 1);
        LEVEL_2 = new Level(2, 2);
        LEVEL_3 = new Level(3, 3);
        LEVEL_4 = new Level(4, 4);
    }
}
