package unnamed;

/** An int-keyed store of values (CacheMap): reads return Integer values, writes take any value. */
public interface ValueStore extends Iterable {
	int get(int key, int guard);

	void put(int key, Object value, short guard);

	int lookup(int key);

	int fetch(int key);

	void set(int key, Object value);

	void store(int key, Object value);

	void assign(int key, Object value);

	void update(int key, Object value);

	void putValue(int key, Object value);
}
