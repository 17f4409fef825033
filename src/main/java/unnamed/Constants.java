package unnamed;

public class Constants {

    static final int layerCount = 4;
    public static final int portNumber = 40000;
    static final int baseLayer = 0;
    static ResourceCache sharedCache;
    static final int maxSize = 1000;
    static final int maxRetries = 1000;

    /**
     * Throws on construction; the class holds only static values.
     */
    Constants() throws Throwable {
        throw new Error();
    }
}
