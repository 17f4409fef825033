package unnamed;

/** Supplies the value of a key missing from a CacheMap. */
public interface ValueLoader {
	Object load(int key, int guard);
}
