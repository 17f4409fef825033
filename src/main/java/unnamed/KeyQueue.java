package unnamed;

/**
 * Key presses waiting to be handled, oldest first. The keyboard listener adds them with push; the
 * client takes them one at a time with next.
 */
public class KeyQueue {
	static final int[] codes = new int[128];
	static final char[] chars = new char[128];
	static int head = 0;
	static int tail = 0;

	/** Queues a press; dropped when the queue is full. */
	static synchronized void push(int code, char c) {
		int next = tail + 1 & 127;
		if (next != head) {
			codes[tail] = code;
			chars[tail] = c;
			tail = next;
		}
	}

	/** Takes the oldest press into KeyState; false when none is waiting. guard is not read. */
	static synchronized boolean next(byte guard) {
		if (head == tail) {
			return false;
		}
		KeyState.keyCode = codes[head] * -536935641;
		KeyState.keyChar = chars[head];
		head = head + 1 & 127;
		return true;
	}
}
