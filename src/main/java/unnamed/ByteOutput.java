package unnamed;

import java.io.IOException;
import java.io.OutputStream;

/**
 * Queues bytes for a socket's output in a ring buffer and writes them out on its own thread, so
 * the game thread never blocks on the network. A write failure is kept and thrown on the next
 * write call.
 */
public class ByteOutput extends SocketBuffer {

	OutputStream output;
	boolean closed;

	ByteOutput(OutputStream output, int size) {
		super(size);
		this.output = output;
		this.start();
	}

	@Override
	public void run() {
		while (true) {
			int pending;
			synchronized (this) {
				while (true) {
					if (this.exception != null) {
						return;
					}

					if (this.position <= this.limit) {
						pending = this.limit - this.position;
					} else {
						pending = this.capacity - this.position;
					}

					if (pending > 0) {
						break;
					}

					try {
						this.output.flush();
					} catch (IOException e) {
						this.exception = e;
						return;
					}

					if (this.closed) {
						return;
					}

					try {
						this.wait();
					} catch (InterruptedException e) {
					}
				}
			}

			try {
				this.output.write(this.buffer, this.position, pending);
			} catch (IOException e) {
				synchronized (this) {
					this.exception = e;
				}

				return;
			}

			synchronized (this) {
				this.position = (pending + this.position) % this.capacity;
				this.notifyAll();
			}
		}
	}

	/**
	 * Queues length bytes of src; throws when the stream has failed or the bytes do not fit in
	 * the free space.
	 */
	void write(byte[] src, int offset, int length, int unused) throws IOException {
		if (length >= 0 && offset >= 0 && length + offset <= src.length) {
			synchronized (this) {
				this.throwFailure();
				int free;
				if (this.position <= this.limit) {
					free = this.capacity - this.limit + this.position - 1;
				} else {
					free = this.position - this.limit - 1;
				}

				if (free < length) {
					throw new IOException("");
				}

				if (length + this.limit <= this.capacity) {
					System.arraycopy(src, offset, this.buffer, this.limit, length);
				} else {
					int first = this.capacity - this.limit;
					System.arraycopy(src, offset, this.buffer, this.limit, first);
					System.arraycopy(src, offset + first, this.buffer, 0, length - first);
				}

				this.limit = (length + this.limit) % this.capacity;
				this.notifyAll();
			}
		} else {
			throw new IOException();
		}
	}

	/**
	 * Lets the writer thread send what is queued, then stops it and closes the stream.
	 */
	void close(short unused) {
		synchronized (this) {
			this.closed = true;
			this.notifyAll();
		}

		try {
			this.thread.join(5000L);
		} catch (InterruptedException e) {
		}

		try {
			this.output.close();
		} catch (IOException e) {
		}
	}
}
