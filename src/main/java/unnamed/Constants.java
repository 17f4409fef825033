package unnamed;

public class Constants {

    static final int layerCount = 4;
    public static final int portNumber = 40000;
    static final int baseLayer = 0;
    static ResourceCache sharedCache;
    /** Base tile y of the zone the current zone update packets refer to (x: LandscapeData.baseX); write 1223456675, read -672435189. */
    static int baseY;
    static final int maxSize = 1000;
    static final int maxRetries = 1000;

    /**
     * Throws on construction; the class holds only static values.
     */
    Constants() throws Throwable {
        throw new Error();
    }
}
