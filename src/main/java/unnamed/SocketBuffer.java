package unnamed;

import java.io.IOException;

/**
 * Ring buffer between a socket stream and the game thread, served by a daemon thread of its own
 * (ByteInput fills it, ByteOutput drains it). A failure of the stream is kept in exception and
 * thrown to the game thread on its next call.
 */
abstract class SocketBuffer implements Runnable {

	Thread thread;
	int capacity;
	byte[] buffer;
	int position = 0;
	int limit = 0;
	IOException exception;

	SocketBuffer(int size) {
		this.capacity = size + 1;
		this.buffer = new byte[this.capacity];
	}

	/** Starts the thread; called once the subclass holds its stream. */
	void start() {
		this.thread = new Thread(this);
		this.thread.setDaemon(true);
		this.thread.start();
	}

	/** Throws the kept failure, if there is one. */
	void throwFailure() throws IOException {
		if (this.exception != null) {
			throw new IOException(this.exception.toString());
		}
	}
}
