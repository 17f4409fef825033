// Game-server stand-in (not part of the client): see the class comment.
package server;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.Socket;
import java.util.ArrayDeque;

/**
 * Game-server stand-in: one cache-download (JS5) connection, after the first byte 15.
 *
 * Handshake: the client sends an int revision; the answer is one byte, 0 when it equals
 * REVISION, else 6 and the connection closes. Then the client sends 4-byte messages: opcode
 * (0 prefetch request, 1 urgent request, 2 logged in, 3 logged out, others ignored) and a
 * 3-byte (archive << 16) + group. Each request is answered with archive (1 byte), group
 * (2 bytes) and the container (compression, lengths, data), cut into 512-byte blocks, every block
 * after the first starting with a 0xFF marker (as NetCache reads it). Urgent requests are
 * answered before prefetch ones.
 */
public class Js5Session implements Runnable {

	/** Client revision the handshake accepts. */
	public static final int REVISION = 1;
	static final int BLOCK = 512;

	final Socket socket;
	final CacheBuilder cache;
	final ArrayDeque<Integer> urgent = new ArrayDeque<Integer>();
	final ArrayDeque<Integer> prefetch = new ArrayDeque<Integer>();
	boolean closed;

	public Js5Session(Socket socket, CacheBuilder cache) {
		this.socket = socket;
		this.cache = cache;
	}

	public void run() {
		try {
			DataInputStream in = new DataInputStream(socket.getInputStream());
			OutputStream out = socket.getOutputStream();
			int revision = in.readInt();
			if (revision != REVISION) {
				out.write(6);
				out.flush();
				Server.log("js5: revision " + revision + " refused");
				return;
			}
			out.write(0);
			out.flush();

			Thread reader = new Thread(() -> readRequests(in), "js5-reader");
			reader.setDaemon(true);
			reader.start();
			serve(out);
		} catch (IOException e) {
			Server.log("js5: " + e);
		} finally {
			close();
		}
	}

	/** Reads messages until the connection ends, queueing the requests. */
	void readRequests(DataInputStream in) {
		try {
			while (true) {
				int opcode = in.readUnsignedByte();
				int key = in.readUnsignedByte() << 16 | in.readUnsignedShort();
				synchronized (this) {
					if (opcode == 0) {
						prefetch.add(key);
					} else if (opcode == 1) {
						urgent.add(key);
					} else if (opcode == 2 || opcode == 3) {
						Server.log("js5: client " + (opcode == 2 ? "logged in" : "logged out"));
					}
					notifyAll();
				}
			}
		} catch (IOException e) {
			close();
		}
	}

	/** Writes the replies, urgent first, until the connection closes. */
	void serve(OutputStream out) throws IOException {
		while (true) {
			int key;
			synchronized (this) {
				while (!closed && urgent.isEmpty() && prefetch.isEmpty()) {
					try {
						wait();
					} catch (InterruptedException e) {
						return;
					}
				}
				if (closed) {
					return;
				}
				key = !urgent.isEmpty() ? urgent.poll() : prefetch.poll();
			}
			int archive = key >>> 16;
			int group = key & 0xFFFF;
			byte[] container = cache.lookup(archive, group);
			if (container == null) {
				Server.log("js5: no group " + archive + "," + group);
				continue;
			}
			out.write(reply(archive, group, container));
			out.flush();
		}
	}

	/** The reply bytes: 3-byte header and container, a 0xFF marker before every further block. */
	static byte[] reply(int archive, int group, byte[] container) {
		CacheWriter w = new CacheWriter();
		w.writeByte(archive).writeShort(group);
		int written = 3;
		for (byte b : container) {
			if (written == BLOCK) {
				w.writeByte(255);
				written = 1;
			}
			w.writeByte(b);
			written++;
		}
		return w.toByteArray();
	}

	synchronized void close() {
		closed = true;
		notifyAll();
		try {
			socket.close();
		} catch (IOException ignored) {
		}
	}
}
