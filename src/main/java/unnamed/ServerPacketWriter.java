/*
 * Buffers outgoing Packet2 objects in a queue and writes them to a SocketStream in batches. The
 * enqueue methods take each packet's length from its write offset, rewind that offset and add the
 * length to a running total. The flush methods copy packets from the head into one staging buffer
 * until the next one no longer fits, release each copied packet, send the staged bytes and clear
 * bufferedLength. After a close method drops the stream, flushes send nothing, and the
 * RSPacketWriter methods route addNode into enqueue.
 */
package unnamed;

import java.io.IOException;

import net.runelite.rs.api.RSAbstractSocket;
import net.runelite.rs.api.RSIsaacCipher;
import net.runelite.rs.api.RSPacketBuffer;
import net.runelite.rs.api.RSPacketBufferNode;
import net.runelite.rs.api.RSPacketWriter;
import net.runelite.rs.api.RSServerPacket;

public class ServerPacketWriter implements RSPacketWriter {

	static int counter;
	LinkedDeque packetQueue;
	boolean active;
	int pending;
	/**
	 * Sum of queued packet lengths kept through a multiplier; flushes run only while it reads
	 * positive and subtract each copied packet, and the clear methods zero it.
	 */
	int totalQueued;
	public IsaacCipher isaacCipher;
	ByteBuffer2 buffer;
	BitPacketBuffer packetBuffer;
	ServerPacketType serverPacket;
	int size;
	/**
	 * Cycles since packets were last written: Script.flushPending counts them (stored
	 * * -1858546239, read * 1898199617) and sends the keep-alive at 50; a flush that writes clears
	 * them.
	 */
	int bufferedLength;
	ServerPacketType outPacket;
	ServerPacketType pendingPacket;
	ServerPacketType lastServerPacket;
	SocketStream connection;
	public static final int PACKET_LIMIT_A = 35;
	public static final int PACKET_LIMIT_B = 87;
	public static final int MAGIC = 19136776;

	/**
	 * Same steps as appendPacket, submitPacket, addPacket and enqueue: the packet's write offset
	 * becomes its size and is reset to 0, so a flush copies its bytes from index 0.
	 */
	public final void queuePacket(Packet2 packet) {
		this.packetQueue.addLast(packet);
		packet.size = packet.buffer.offset * -983360067;
		packet.buffer.offset = 0;
		this.totalQueued += packet.size * 1877961601;
	}

	public final void appendPacket(Packet2 packet) {
		this.packetQueue.addLast(packet);
		packet.size = packet.buffer.offset * -983360067;
		packet.buffer.offset = 0;
		this.totalQueued += packet.size * 1877961601;
	}

	public final void submitPacket(Packet2 packet) {
		this.packetQueue.addLast(packet);
		packet.size = packet.buffer.offset * -983360067;
		packet.buffer.offset = 0;
		this.totalQueued += packet.size * 1877961601;
	}

	public final void addPacket(Packet2 packet) {
		this.packetQueue.addLast(packet);
		packet.size = packet.buffer.offset * -983360067;
		packet.buffer.offset = 0;
		this.totalQueued += packet.size * 1877961601;
	}

	/**
	 * Unlinks every queued packet and zeroes the total without releasing the packets' arrays,
	 * unlike a flush; clearAll and clearQueue do the same.
	 */
	final void clearPending() {
		this.packetQueue.clear();
		this.totalQueued = 0;
	}

	SocketStream connectionOrNull(short unused) {
		try {
			return this.connection;
		} catch (RuntimeException e) {
			throw TimeSmoother.wrapException(e, "cs.g(" + ')');
		}
	}

	/**
	 * Nothing is sent without a stream or with nothing queued. A packet that does not fit in the
	 * remaining staging space stops the copy and stays at the head for the next flush, so packet
	 * order is kept; the stream then receives whatever was staged.
	 */
	final void writeAll() throws IOException {
		if (this.connection != null && this.totalQueued * 1705844849 > 0) {
			this.buffer.offset = 0;

			Packet2 packet;
			while ((packet = (Packet2) this.packetQueue.first()) != null) {
				if (packet.size * -1590694902 > this.buffer.payload.length - this.buffer.offset * -1883142675) {
					break;
				}

				this.buffer.putBytes(packet.buffer.payload, 0, packet.size * 720910138, (byte)-45);
				this.totalQueued -= 1877961601 * packet.size;
				// The total is reduced before unlinking, and unlinking makes the next first() call
				// return the following packet.
				packet.unlink();
				packet.buffer.releaseArray((byte) -47);
				packet.release((byte) -10);
			}

			this.connection.writeBytes(this.buffer.payload, 0, -125708351 * this.buffer.offset, 1317098224);
			this.bufferedLength = 0;
		}

	}

	/**
	 * Closes only when a stream is set and check is below -586159628; a set stream with any other
	 * check throws IllegalStateException, and a null stream makes the call do nothing whatever
	 * check is.
	 */
	void closeConnection(int check) {
		try {
			if (null != this.connection) {
				if (check >= -586159628) {
					throw new IllegalStateException();
				}

				this.connection.setTimeout(912400194);
				this.connection = null;
			}
		} catch (RuntimeException e) {
			throw TimeSmoother.wrapException(e, "cs.j(" + ')');
		}

	}

	final void clearAll() {
		this.packetQueue.clear();
		this.totalQueued = 0;
	}

	void setConnection(SocketStream connection) {
		this.connection = connection;
	}

	/**
	 * Like reset, drop and disconnect: setTimeout is called on the stream before the reference is
	 * cleared, so later flushes skip writing.
	 */
	void closeDown() {
		if (null != this.connection) {
			this.connection.setTimeout(-743209387);
			this.connection = null;
		}

	}

	void reset() {
		if (null != this.connection) {
			this.connection.setTimeout(1131663584);
			this.connection = null;
		}

	}

	final void clearQueue(int unused) {
		try {
			this.packetQueue.clear();
			this.totalQueued = 0;
		} catch (RuntimeException e) {
			throw TimeSmoother.wrapException(e, "cs.c(" + ')');
		}

	}

	/**
	 * Clears the reference without calling setTimeout, unlike closeDown.
	 */
	void detach(byte unused) {
		try {
			this.connection = null;
		} catch (RuntimeException e) {
			throw TimeSmoother.wrapException(e, "cs.e(" + ')');
		}

	}

	void drop() {
		if (null != this.connection) {
			this.connection.setTimeout(-864803488);
			this.connection = null;
		}

	}

	void disconnect() {
		if (null != this.connection) {
			this.connection.setTimeout(1489789880);
			this.connection = null;
		}

	}

	final void writeBuffered() throws IOException {
		if (this.connection != null && this.totalQueued * 100549075 > 0) {
			this.buffer.offset = 0;

			Packet2 packet;
			while ((packet = (Packet2) this.packetQueue.first()) != null) {
				if (packet.size * 1373213822 > this.buffer.payload.length - this.buffer.offset * -1883142675) {
					break;
				}

				this.buffer.putBytes(packet.buffer.payload, 0, packet.size * -515140623, (byte)38);
				this.totalQueued -= -2090834179 * packet.size;
				packet.unlink();
				packet.buffer.releaseArray((byte) -44);
				packet.release((byte) -10);
			}

			this.connection.writeBytes(this.buffer.payload, 0, -1883142675 * this.buffer.offset, 1691735856);
			this.bufferedLength = 0;
		}

	}

	SocketStream getConnection() {
		return this.connection;
	}

	/**
	 * Same batching as writeAll, but once a stream and a positive total are seen, a check other
	 * than 885234902 returns before anything is staged, leaving the queue untouched.
	 */
	final void flushPackets(int check) throws IOException {
		try {
			if (this.connection != null && this.totalQueued * 1705844849 > 0) {
				if (check != 885234902) {
					return;
				}

				this.buffer.offset = 0;

				Packet2 packet;
				while (true) {
					packet = (Packet2) this.packetQueue.first();
					if (packet == null) {
						if (check != 885234902) {
							throw new IllegalStateException();
						}
						break;
					}

					if (packet.size * -515140623 > this.buffer.payload.length - this.buffer.offset * -1883142675) {
						if (check != 885234902) {
							throw new IllegalStateException();
						}
						break;
					}

					this.buffer.putBytes(packet.buffer.payload, 0, packet.size * -515140623, (byte)57);
					this.totalQueued -= 1877961601 * packet.size;
					packet.unlink();
					packet.buffer.releaseArray((byte) -36);
					packet.release((byte) -10);
				}

				this.connection.writeBytes(this.buffer.payload, 0, -1883142675 * this.buffer.offset, 1354082750);
				this.bufferedLength = 0;
			}
		} catch (RuntimeException e) {
			throw TimeSmoother.wrapException(e, "cs.v(" + ')');
		}

	}

	public final void enqueue(Packet2 packet, byte unused) {
		try {
			this.packetQueue.addLast(packet);
			packet.size = packet.buffer.offset * -983360067;
			packet.buffer.offset = 0;
			this.totalQueued += packet.size * 1877961601;
		} catch (RuntimeException e) {
			throw TimeSmoother.wrapException(e, "cs.q(" + ')');
		}

	}

	void attach(SocketStream connection, int unused) {
		try {
			this.connection = connection;
		} catch (RuntimeException e) {
			throw TimeSmoother.wrapException(e, "cs.f(" + ')');
		}

	}

	/**
	 * Starts with an empty queue, zero totals, active set, a staging buffer of size 5000 for the
	 * flushes and a packetBuffer of size 40000 returned by getPacketBuffer.
	 */
	ServerPacketWriter() {
		this.packetQueue = new LinkedDeque();
		this.buffer = new ByteBuffer2(5000);
		this.packetBuffer = new BitPacketBuffer(40000);
		this.serverPacket = null;
		this.size = 0;
		this.active = true;
		this.pending = 0;
		this.totalQueued = 0;
		this.bufferedLength = 0;
	}

	/**
	 * Stores its arguments in static fields of Platform2 and ClampUtil and touches no
	 * ServerPacketWriter state.
	 */
	public static void configure(Archive2 archive, Archive2 otherArchive, boolean flag, int unused) {
		try {
			Platform2.archive = archive;
			ClampUtil.archive = otherArchive;
			ClampUtil.enabled = flag;
		} catch (RuntimeException e) {
			throw TimeSmoother.wrapException(e, "cs.c(" + ')');
		}
	}

	@Override
	public RSIsaacCipher getIsaacCipher() {
		return isaacCipher;
	}

	public RSPacketBuffer getPacketBuffer() {
		return packetBuffer;
	}

	public RSServerPacket getServerPacket() {
		return serverPacket;
	}

	/**
	 * Any RSServerPacket that is not a ServerPacketType fails the cast with ClassCastException.
	 */
	public void setServerPacket(RSServerPacket serverPacket) {
		this.serverPacket = (ServerPacketType) serverPacket;
	}

	/**
	 * A node that is not a Packet2 fails the cast with ClassCastException before enqueue runs, so
	 * that exception is not wrapped.
	 */
	@Override
	public void addNode(RSPacketBufferNode rsPacketBufferNode) {
		enqueue((Packet2) rsPacketBufferNode, (byte) -46);
	}

	/**
	 * Returns the current stream, or null once a close method or detach has run.
	 */
	public RSAbstractSocket getSocket() {
		return connectionOrNull((short) -13159);
	}
}
