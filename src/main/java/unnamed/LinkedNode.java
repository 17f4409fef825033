package unnamed;

/**
 * One JS5 request: which archive asked for it, the CRC the reply must have and how many spare
 * bytes to allocate after the data (2 for groups, which get a version trailer). key is
 * (archive << 16) + group. The links place the node in the prefetch queue; the queue itself is a
 * LinkedNode sentinel (LinkedCaches.pending).
 */
public class LinkedNode {

	/** Lower-case os.name, set during start-up (HeightMap). */
	static String osName;

	DiskArchive archive;
	int crc;
	byte padding;
	long key;
	boolean urgent;
	LinkedNode previous;
	LinkedNode next;

	LinkedNode() {
	}

	/**
	 * Makes a queue sentinel: an empty circular list.
	 */
	static LinkedNode newQueue() {
		LinkedNode sentinel = new LinkedNode();
		sentinel.previous = sentinel;
		sentinel.next = sentinel;
		return sentinel;
	}

	/**
	 * On a sentinel: puts node at the head of the queue (taking it out of any queue it was in),
	 * so it is the next one sent.
	 */
	void enqueue(LinkedNode node) {
		node.unlink();
		node.next = this.next;
		node.previous = this;
		node.next.previous = node;
		this.next = node;
	}

	/**
	 * On a sentinel: puts node at the tail of the queue.
	 */
	void append(LinkedNode node) {
		node.unlink();
		node.previous = this.previous;
		node.next = this;
		node.previous.next = node;
		this.previous = node;
	}

	/**
	 * On a sentinel: removes and returns the head, or null when the queue is empty.
	 */
	LinkedNode poll() {
		LinkedNode node = this.next;
		if (node == this) {
			return null;
		}

		node.unlink();
		return node;
	}

	void unlink() {
		if (this.next != null) {
			this.next.previous = this.previous;
			this.previous.next = this.next;
			this.next = null;
			this.previous = null;
		}
	}
}
