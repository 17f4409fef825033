package unnamed;

import java.io.IOException;
import java.util.ArrayList;
import java.util.zip.CRC32;

/**
 * JS5 cache-download client. Requests are queued by Channel.request; the client's loop installs a
 * connected socket with connect() and calls process() every cycle.
 *
 * Wire format. Each request (and the status message of ModelSet.sendStatus) is 4 bytes: an
 * opcode (0 prefetch, 1 urgent, 2/3 logged in/out) and a 3-byte (archive << 16) + group. A reply
 * starts with archive (1 byte), group (2 bytes), then the container: compression type (1 byte),
 * data length (int), the uncompressed length (int) when compressed, and the data. A reply is
 * sent in blocks of 512 bytes; every block after the first starts with a 0xFF marker byte.
 * Master index (255, 255) opens the session: entry i holds the CRC and revision of archive i.
 */
public class NetCache {

	/** Maximum requests of one priority sent and waiting for a reply. */
	static final int MAX_IN_FLIGHT = 20;

	/** The request whose reply is being received; its data goes into AreaSound.scratchBuffer. */
	static LinkedNode currentRequest;
	static byte[] header = new byte[8];
	static int headerLength;
	/** Bytes of the current 512-byte block already read. */
	static int blockOffset;
	static CRC32 crc = new CRC32();

	/**
	 * Takes over a newly connected socket: announces the login state and sends every request
	 * again whose reply had not arrived on the previous connection.
	 */
	public static void connect(SocketStream stream, boolean loggedIn) {
		if (LinkedCaches.stream != null) {
			LinkedCaches.stream.setTimeout(0);
		}

		LinkedCaches.stream = stream;
		currentRequest = null;
		headerLength = 0;
		blockOffset = 0;
		ModelSet.sendStatus(loggedIn, (byte) 0);

		ArrayList<LinkedNode> sent = new ArrayList<LinkedNode>(LinkedCaches.urgentSent.values());
		LinkedCaches.urgentSent.clear();
		for (LinkedNode node : sent) {
			LinkedCaches.urgentEntries.put((int) node.key, node);
			LinkedCaches.urgentPending.enqueue(node);
		}

		sent = new ArrayList<LinkedNode>(LinkedCaches.prefetchSent.values());
		LinkedCaches.prefetchSent.clear();
		for (LinkedNode node : sent) {
			LinkedCaches.entries.put((int) node.key, node);
			LinkedCaches.pending.enqueue(node);
		}

		LinkedCaches.updateCounts();
	}

	/**
	 * Sends queued requests and reads what has arrived. Returns false when there is no
	 * connection or it broke (the socket is then closed and dropped, and the caller should
	 * connect again while requests remain).
	 */
	public static boolean process() {
		SocketStream stream = LinkedCaches.stream;
		if (stream == null) {
			return false;
		}

		try {
			sendRequests(stream, LinkedCaches.urgentPending, LinkedCaches.urgentEntries, LinkedCaches.urgentSent, 1);
			sendRequests(stream, LinkedCaches.pending, LinkedCaches.entries, LinkedCaches.prefetchSent, 0);

			for (int step = 0; step < 100; ++step) {
				int available = stream.available2(0);
				if (available <= 0) {
					break;
				}

				if (currentRequest == null) {
					if (!readHeader(stream, available)) {
						break;
					}
				} else if (blockOffset == 512) {
					if (stream.readByte(0) != 255) {
						throw new IOException("block marker");
					}

					blockOffset = 1;
				} else {
					readData(stream, available);
				}
			}

			LinkedCaches.updateCounts();
			return true;
		} catch (IOException e) {
			try {
				stream.setTimeout(0);
			} catch (Exception ignored) {
			}

			LinkedCaches.stream = null;
			LinkedCaches.errorCount += 6630621;
			currentRequest = null;
			LinkedCaches.updateCounts();
			return false;
		}
	}

	static void sendRequests(SocketStream stream, LinkedNode queue, java.util.HashMap<Integer, LinkedNode> waiting, java.util.HashMap<Integer, LinkedNode> sent, int opcode) throws IOException {
		byte[] message = new byte[4];

		while (sent.size() < MAX_IN_FLIGHT) {
			LinkedNode node = queue.poll();
			if (node == null) {
				break;
			}

			int key = (int) node.key;
			waiting.remove(key);
			sent.put(key, node);
			message[0] = (byte) opcode;
			message[1] = (byte) (key >> 16);
			message[2] = (byte) (key >> 8);
			message[3] = (byte) key;
			stream.writeBytes(message, 0, 4, 0);
		}
	}

	/**
	 * Reads the 8 bytes before a reply's data: archive, group, compression and length. The
	 * request is looked up, and the response buffer sized for the whole container plus the
	 * request's padding.
	 */
	static boolean readHeader(SocketStream stream, int available) throws IOException {
		int count = Math.min(8 - headerLength, available);
		stream.readBytes(header, headerLength, count);
		headerLength += count;
		blockOffset = headerLength;
		if (headerLength < 8) {
			return false;
		}

		byte[] h = header;
		int archive = h[0] & 255;
		int group = ((h[1] & 255) << 8) | (h[2] & 255);
		int compression = h[3] & 255;
		int length = ((h[4] & 255) << 24) | ((h[5] & 255) << 16) | ((h[6] & 255) << 8) | (h[7] & 255);
		int key = (archive << 16) + group;
		LinkedNode node = LinkedCaches.urgentSent.get(key);
		if (node == null) {
			node = LinkedCaches.prefetchSent.get(key);
		}

		if (node == null || length < 0) {
			throw new IOException("unexpected reply " + archive + "," + group);
		}

		int containerLength = length + (compression == 0 ? 5 : 9);
		ByteBuffer2 buffer = new ByteBuffer2(containerLength + node.padding);
		System.arraycopy(h, 3, buffer.payload, 0, 5);
		buffer.offset = 5 * 1978245093;
		AreaSound.scratchBuffer = buffer;
		headerLength = 0;
		currentRequest = node;
		if (containerLength == 5) {
			complete();
		}

		return true;
	}

	static void readData(SocketStream stream, int available) throws IOException {
		ByteBuffer2 buffer = AreaSound.scratchBuffer;
		int position = buffer.offset * -1883142675;
		int remaining = buffer.payload.length - currentRequest.padding - position;
		int count = Math.min(Math.min(remaining, 512 - blockOffset), available);
		stream.readBytes(buffer.payload, position, count);
		buffer.offset = (position + count) * 1978245093;
		blockOffset += count;
		if (count == remaining) {
			complete();
		}
	}

	/**
	 * A reply is complete: checks its CRC and hands it to the archive that asked for it. The
	 * master index has no archive: it becomes KitDefinition.dataBuffer, and every archive
	 * registered so far reads its expected CRC and revision from it.
	 */
	static void complete() throws IOException {
		LinkedNode node = currentRequest;
		byte[] data = AreaSound.scratchBuffer.payload;
		int key = (int) node.key;
		int archive = key >>> 16;
		int group = key & 65535;
		if (node.urgent) {
			LinkedCaches.urgentSent.remove(key);
		} else {
			LinkedCaches.prefetchSent.remove(key);
		}

		currentRequest = null;
		blockOffset = 0;
		if (node.archive == null) {
			KitDefinition.dataBuffer = new ByteBuffer2(data);

			for (int index = 0; index < 256; ++index) {
				DiskArchive registered = LinkedCaches.archives[index];
				if (registered != null) {
					DirectByteBuffer.processStep(registered, index, (byte) 20);
				}
			}
		} else {
			crc.reset();
			crc.update(data, 0, data.length - node.padding);
			if ((int) crc.getValue() != node.crc) {
				// Corrupt in transit: asked for again on the next connection.
				if (node.urgent) {
					LinkedCaches.urgentEntries.put(key, node);
					LinkedCaches.urgentPending.enqueue(node);
				} else {
					LinkedCaches.entries.put(key, node);
					LinkedCaches.pending.enqueue(node);
				}

				throw new IOException("crc " + archive + "," + group);
			}

			node.archive.onBlockData(group, data, archive == 255, node.urgent, 757512896);
		}

		LinkedCaches.updateCounts();
	}
}
