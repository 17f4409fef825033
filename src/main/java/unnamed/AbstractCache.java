package unnamed;

/**
 * An id-indexed table of entries (ids 0 to size - 1) that loads entries on demand. key names the
 * table kind and link its owner.
 */
public abstract class AbstractCache {
	final KeyX key;
	final LinkB link;
	final int size;

	AbstractCache(KeyX key, LinkB link, int size) {
		this.key = key;
		this.link = link;
		this.size = size;
	}

	protected abstract Entry lookup(int id);

	protected abstract Entry lookupOrCreate(int id, int guard);

	protected abstract Entry lookupOrLoad(int id);
}
