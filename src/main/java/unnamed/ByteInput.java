package unnamed;

import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;

import net.runelite.rs.api.RSBufferedSource;

/**
 * Reads a socket's input on its own thread into a ring buffer, so the game thread can poll what
 * has arrived (available, isAvailable) without blocking. A read failure or end of stream is kept
 * and thrown to the game thread on its next call.
 */
public class ByteInput extends SocketBuffer implements RSBufferedSource {

	InputStream input;

	ByteInput(InputStream input, int size) {
		super(size);
		this.input = input;
		this.start();
	}

	@Override
	public void run() {
		while (true) {
			int free;
			synchronized (this) {
				while (true) {
					if (this.exception != null) {
						return;
					}

					if (this.position == 0) {
						free = this.capacity - this.limit - 1;
					} else if (this.position <= this.limit) {
						free = this.capacity - this.limit;
					} else {
						free = this.position - this.limit - 1;
					}

					if (free > 0) {
						break;
					}

					try {
						this.wait();
					} catch (InterruptedException e) {
					}
				}
			}

			int read;
			try {
				read = this.input.read(this.buffer, this.limit, free);
				if (read == -1) {
					throw new EOFException();
				}
			} catch (IOException e) {
				synchronized (this) {
					this.exception = e;
					this.notifyAll();
				}

				return;
			}

			synchronized (this) {
				this.limit = (read + this.limit) % this.capacity;
				this.notifyAll();
			}
		}
	}

	synchronized int count() {
		return this.limit >= this.position ? this.limit - this.position : this.capacity - this.position + this.limit;
	}

	/**
	 * True once at least length bytes are buffered. A failed stream throws once nothing it
	 * delivered is left to satisfy the request.
	 */
	boolean isAvailable(int length, int unused) throws IOException {
		if (length == 0) {
			return true;
		} else if (length > 0 && length < this.capacity) {
			synchronized (this) {
				if (this.count() >= length) {
					return true;
				}

				this.throwFailure();
				this.notifyAll();
				return false;
			}
		} else {
			throw new IOException();
		}
	}

	int available(byte unused) throws IOException {
		synchronized (this) {
			int count = this.count();
			if (count <= 0) {
				this.throwFailure();
			}

			this.notifyAll();
			return count;
		}
	}

	/**
	 * Next byte (0-255), waiting for it if none is buffered yet.
	 */
	int readByte(int unused) throws IOException {
		synchronized (this) {
			while (this.position == this.limit) {
				this.throwFailure();
				try {
					this.wait();
				} catch (InterruptedException e) {
				}
			}

			int value = this.buffer[this.position] & 255;
			this.position = (this.position + 1) % this.capacity;
			this.notifyAll();
			return value;
		}
	}

	/**
	 * Copies length bytes into dest, waiting until all of them have arrived; returns length.
	 */
	int read(byte[] dest, int offset, int length, byte unused) throws IOException {
		if (length >= 0 && offset >= 0 && length + offset <= dest.length) {
			synchronized (this) {
				int copied = 0;

				while (copied < length) {
					int count = this.count();
					if (count == 0) {
						this.throwFailure();
						try {
							this.wait();
						} catch (InterruptedException e) {
						}

						continue;
					}

					int chunk = Math.min(length - copied, count);
					int first = Math.min(chunk, this.capacity - this.position);
					System.arraycopy(this.buffer, this.position, dest, offset + copied, first);
					if (first < chunk) {
						System.arraycopy(this.buffer, 0, dest, offset + copied + first, chunk - first);
					}

					this.position = (this.position + chunk) % this.capacity;
					copied += chunk;
					this.notifyAll();
				}

				return length;
			}
		} else {
			throw new IOException();
		}
	}

	/**
	 * Stops the reader thread and closes the stream.
	 */
	void close(byte unused) {
		synchronized (this) {
			if (this.exception == null) {
				this.exception = new IOException("closed");
			}

			this.notifyAll();
		}

		try {
			this.input.close();
		} catch (IOException e) {
		}

		try {
			this.thread.join();
		} catch (InterruptedException e) {
		}
	}
}
