package unnamed;

public class SpriteLoader {
    public static final int MODE_RAW = 44;
    public static final int MODE_TWO = 2;
    static final int MAX_ITER = 202;
    static CacheRegistry spriteCache;
    public static final int MODE_AS = 66;
    public static final int FLAG_ONE = 1;
    public static final int TIMEOUT = 30000;

    /**
     * Builds one sprite per frame from the static per-frame tables. Each of those tables must hold
     * at least frameCount entries. Archive.flush runs only after every sprite is filled.
     */
    static Sprite[] buildSprites(byte flag) {
        try {
            Sprite[] sprites = new Sprite[-1735704061 * CacheLoader2.frameCount];
            for (int i = 0; i < CacheLoader2.frameCount * -1735704061; i++) {
                Sprite sprite = sprites[i] = new Sprite();
                sprite.canvasWidth = GameStateUpdater.soundCount * -2071887987;
                sprite.canvasHeight = CacheLoader2.revision * -1214569761;
                sprite.offsetX = EntryIterator.offsets[i];
                sprite.offsetY = TileDecorLoader.tileShades[i];
                sprite.width = ModeFlag.indexTable[i];
                sprite.height = CacheLoader2.heights[i];
                int area = sprite.height * sprite.width;
                byte[] indices = CacheMap.archiveData[i];
                // area is width times height; for example, 16 x 8 gives 128 pixels. Each index
                // byte is read unsigned (0..255), so PaletteTable.palette must cover every index that
                // occurs.
                sprite.pixels = new int[area];
                // Map each palette index to its colour.
                for (int j = 0; j < area; j++) {
                    if(flag == 1) {
                        throw new IllegalStateException();
                    }
                    sprite.pixels[j] = PaletteTable.palette[indices[j] & 0xff];
                }
            }
            Archive.clearCaches(-1304277979);
            return sprites;
        } catch (RuntimeException e) {
            throw TimeSmoother.wrapException(e, new StringBuilder().append("jc.w(").append(')').toString());
        }
    }

    /**
     * Loads the sprite stored as file fileName of group groupName, or null when it is not
     * available yet.
     */
    static Sprite loadSprite(Archive2 archive, String groupName, String fileName, byte unused) {
        int group = archive.getGroupId(groupName, -962708520);
        int file = archive.getFileId(group, fileName, 1086643666);
        return CacheLoader2.loadSprite(archive, group, file);
    }

    SpriteLoader() throws Throwable {
        throw new Error();
    }
}
