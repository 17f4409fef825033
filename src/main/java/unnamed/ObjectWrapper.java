package unnamed;

public final class ObjectWrapper {
    static final int MAX_PENDING = 30;
    static CacheRegistry sharedRef;
    final Object value;
    static final int MAX_RETRY = 41;
    int keyHash;

    /**
     * value is final and fixed here; keyHash is not final.
     */
    ObjectWrapper(Object value, int keyHash) {
        this.value = value;
        this.keyHash = -1860290871 * keyHash;
    }

	/** Title-screen checkbox images (released with the other title assets). */
	static CacheRegistry[] checkboxSprites;
}
