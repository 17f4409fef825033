package unnamed;

/** One key and its value in a CacheMap. */
public class ValueEntry {
	int key;
	Object payload;

	ValueEntry(int key, Object payload) {
		this.key = key;
		this.payload = payload;
	}
}
