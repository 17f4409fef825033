package unnamed;

import net.runelite.rs.api.RSIterableNodeDeque;

/**
 * Doubly linked deque of BaseMusic nodes around a sentinel. first()/last() start a walk that
 * next()/previous() continue; adding a node first unlinks it from any list it is in.
 */
public class LinkedDeque implements RSIterableNodeDeque {
	public BaseMusic sentinel = new BaseMusic();
	BaseMusic cursor;

	public LinkedDeque() {
		this.sentinel.next = this.sentinel;
		this.sentinel.previous = this.sentinel;
	}

	/** Appends node at the tail. */
	public void addLast(BaseMusic node) {
		if (node.previous != null) {
			node.remove();
		}
		node.previous = this.sentinel.previous;
		node.next = this.sentinel;
		node.previous.next = node;
		node.next.previous = node;
	}

	/** Links node right after anchor. */
	public static void insertAfter(BaseMusic node, BaseMusic anchor) {
		if (node.previous != null) {
			node.remove();
		}
		node.previous = anchor;
		node.next = anchor.next;
		node.previous.next = node;
		node.next.previous = node;
	}

	/** Unlinks every node. */
	public void clear() {
		while (this.sentinel.next != this.sentinel) {
			this.sentinel.next.remove();
		}
		this.cursor = null;
	}

	public boolean empty() {
		return this.sentinel.next == this.sentinel;
	}

	/** Head node (not removed), or null; the walk continues with next(). */
	public BaseMusic first() {
		BaseMusic node = this.sentinel.next;
		if (node == this.sentinel) {
			this.cursor = null;
			return null;
		}
		this.cursor = node.next;
		return node;
	}

	public BaseMusic next() {
		BaseMusic node = this.cursor;
		if (node == null || node == this.sentinel) {
			this.cursor = null;
			return null;
		}
		this.cursor = node.next;
		return node;
	}

	/** Tail node (not removed), or null; the walk continues with previous(). */
	public BaseMusic last() {
		BaseMusic node = this.sentinel.previous;
		if (node == this.sentinel) {
			this.cursor = null;
			return null;
		}
		this.cursor = node.previous;
		return node;
	}

	public BaseMusic previous() {
		BaseMusic node = this.cursor;
		if (node == null || node == this.sentinel) {
			this.cursor = null;
			return null;
		}
		this.cursor = node.previous;
		return node;
	}
}
