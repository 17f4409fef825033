/*
 * Holds a count and five float bounds for a box, filled from a ByteBuffer2 by one of four readers.
 * Each reader reads one short and then five floats in the same fixed order: minY, maxX, maxY,
 * minX, maxZ. Field initialisers and the constructor set maxX, maxY, minX and maxZ to
 * Float.MAX_VALUE, while minY starts at 0. A static method also builds and queues a packet
 * carrying a name.
 */
package unnamed;

public class BoundingBox {

	int count;

	float maxZ;

	BoundingBox next;

	static final int LAYER_COUNT = 14;

	float minX;

	static final int DEFAULT_SIZE = 83;

	static CacheRegistry sharedBuffer;

	float maxY = Float.MAX_VALUE;

	float minY;

	float maxX = Float.MAX_VALUE;

	/**
	 * The float reads are positional, so this order must match whatever wrote the buffer. Swapping
	 * two reads silently puts values in the wrong bound.
	 */
	void readBoundsA(ByteBuffer2 buf, int index) {
		this.count = buf.readShort(-249689915) * 544760413;
		this.minY = buf.readFloat((byte) -22);
		this.maxX = buf.readFloat((byte) 21);
		this.maxY = buf.readFloat((byte) -2);
		this.minX = buf.readFloat((byte) 81);
		this.maxZ = buf.readFloat((byte) -70);
	}

	BoundingBox() {
		this.minX = Float.MAX_VALUE;
		this.maxZ = Float.MAX_VALUE;
	}

	/**
	 * Reads the same sequence as readBoundsA, but any RuntimeException is rethrown through
	 * TimeSmoother.wrapException with a tag for this method.
	 */
	void readBoundsB(ByteBuffer2 buf, int index, byte check) {
		try {
			this.count = buf.readShort(-249689915) * 544760413;
			this.minY = buf.readFloat((byte) -39);
			this.maxX = buf.readFloat((byte) -71);
			this.maxY = buf.readFloat((byte) 47);
			this.minX = buf.readFloat((byte) 53);
			this.maxZ = buf.readFloat((byte) 6);
		} catch (RuntimeException e) {
			throw TimeSmoother.wrapException(e, "dx.c(" + ')');
		}
	}

	void readBoundsC(ByteBuffer2 buf, int index) {
		this.count = buf.readShort(-249689915) * 544760413;
		this.minY = buf.readFloat((byte) 28);
		this.maxX = buf.readFloat((byte) 62);
		this.maxY = buf.readFloat((byte) -45);
		this.minX = buf.readFloat((byte) 6);
		this.maxZ = buf.readFloat((byte) 52);
	}

	/**
	 * Creates a PACKET_39 packet using the packet writer's ISAAC cipher, writes an encoded value
	 * computed from the name, then writes the raw name. The packet is only enqueued here, not
	 * sent.
	 */
	static final void sendNameRequest(String name, int check) {
		try {
			Packet2 packet = PacketFactory.createPacket(ClientPacket.PACKET_39, client.packetWriter.isaacCipher, 870680813);
			packet.buffer.writeEncoded(ScriptEvent.encode(name, -1890470971), 301399500);
			packet.buffer.writeStringRaw(name, (byte)71);
			client.packetWriter.enqueue(packet, (byte)-39);
		} catch (RuntimeException e) {
			throw TimeSmoother.wrapException(e, "dx.z(" + ')');
		}
	}

	void readBoundsD(ByteBuffer2 buf, int offset) {
		this.count = buf.readShort(-249689915) * 544760413;
		this.minY = buf.readFloat((byte) -34);
		this.maxX = buf.readFloat((byte) -22);
		this.maxY = buf.readFloat((byte) -85);
		this.minX = buf.readFloat((byte) -45);
		this.maxZ = buf.readFloat((byte) 16);
	}
}
