package unnamed;

import net.runelite.rs.api.RSLruCache;

/**
 * Keyed cache holding at most capacity values. A value that is a DualNode (a definition) is
 * linked in directly; any other value (sprites, fonts) is held by a Holder node. The nodes are
 * linked into a NodeTable2 by key and into a NodeQueue by recency; a hit moves the node to the
 * recent end, and a put into a full cache drops the least recently used.
 */
public class LruCache implements RSLruCache {
	/** Node holding a value that is not itself a DualNode. */
	static final class Holder extends DualNode {
		final Object value;

		Holder(Object value) {
			this.value = value;
		}
	}

	int capacity;
	int remaining;
	NodeTable2 table;
	NodeQueue queue = new NodeQueue();

	public LruCache(int capacity) {
		this.capacity = capacity;
		this.remaining = capacity;
		int size;
		for (size = 1; size + size < capacity; size += size) {
		}
		this.table = new NodeTable2(size);
	}

	public Object get(long key) {
		DualNode node = (DualNode) this.table.get(key);
		if (node == null) {
			return null;
		}
		this.queue.appendNode(node);
		return node instanceof Holder ? ((Holder) node).value : node;
	}

	public void put(Object value, long key) {
		if (this.remaining == 0) {
			DualNode oldest = this.queue.removeHead();
			oldest.remove();
			oldest.removeDual();
		} else {
			--this.remaining;
		}
		DualNode node = value instanceof DualNode ? (DualNode) value : new Holder(value);
		this.table.insertNode(node, key);
		this.queue.appendNode(node);
	}

	public void clear() {
		this.queue.clear();
		this.table.clear();
		this.remaining = this.capacity;
	}

	@Override
	public void resize(int size) {
		this.capacity = size;
		clear();
	}
}
