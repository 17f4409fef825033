/*
 * Walks the nodes of a NodeQueue in link order, starting after its sentinel and stopping when the
 * nextDual chain comes back to it. next() moves one step ahead of the node it returns, so remove()
 * can act on that node.
 */
package unnamed;

import java.util.Iterator;
import java.util.NoSuchElementException;

/** Walks a NodeQueue from its first node; remove() unlinks the node last returned. */
public class QueueIterator implements Iterator {
	NodeQueue queue;
	DualNode nextNode;
	DualNode lastReturned = null;

	QueueIterator(NodeQueue queue) {
		this.queue = queue;
		this.nextNode = this.queue.sentinel.nextDual;
	}

	@Override
	public boolean hasNext() {
		return this.nextNode != this.queue.sentinel;
	}

	@Override
	public Object next() {
		DualNode node = this.nextNode;
		if (node == this.queue.sentinel) {
			throw new NoSuchElementException();
		}
		this.nextNode = node.nextDual;
		this.lastReturned = node;
		return node;
	}

	@Override
	public void remove() {
		if (this.lastReturned == null) {
			throw new IllegalStateException();
		}
		// nextNode was already captured in next(), so iteration goes on from the node after the
		// removed one.
		this.lastReturned.removeDual();
		this.lastReturned = null;
	}
}
