package unnamed;

import java.util.Iterator;
import java.util.NoSuchElementException;

/**
 * Walks the entries of a ResourceCache2 by id, loading each on demand. Also holds the x offsets of
 * the frames of the sprite group last decoded by CacheLoader2.decodeHeader.
 */
public class EntryIterator implements Iterator {
	public static int[] offsets;

	final ResourceCache2 cache;
	int index;

	EntryIterator(ResourceCache2 cache) {
		this.cache = cache;
	}

	@Override
	public boolean hasNext() {
		return this.index < this.cache.size;
	}

	@Override
	public Object next() {
		if (this.index >= this.cache.size) {
			throw new NoSuchElementException();
		}
		return this.cache.lookup(this.index++);
	}
}
