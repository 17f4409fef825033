package unnamed;

/** The animation frame sets (AnimationFrames2) cached by group id, and the archives they load from. */
public class AssetStore {
	static LruCache cache = new LruCache(100);
	/** Frame files. */
	static Archive2 primaryArchive;
	/** Skeletons. */
	static Archive2 secondaryArchive;
}
