package unnamed;

/**
 * Builds outgoing packets: a pooled Packet2 whose buffer holds the opcode, offset by the writer's
 * cipher. The caller writes the body (and the size byte of variable-length packets) and queues
 * the packet on the writer.
 */
public class PacketFactory {

	/** Set by WorldMapSection.setLoader; shared by every user of this class. */
	static Archive2 archive;

	public static Packet2 createPacket(ClientPacket clientPacket, IsaacCipher cipher, int unused) {
		Packet2 packet = Packet2.take();
		packet.clientPacket = clientPacket;
		int length = clientPacket.length * -121952161;
		int capacity;
		if (length == -1) {
			capacity = 260;
		} else if (length == -2) {
			capacity = 5000;
		} else if (length <= 18) {
			capacity = 20;
		} else {
			capacity = length + 2;
		}

		packet.buffer = new BitPacketBuffer(capacity);
		packet.buffer.setCipherV(cipher, (byte) 0);
		int opcode = clientPacket.id * 1069667359;
		if (opcode < 128) {
			packet.buffer.writeByte(opcode, (byte) 0);
		} else {
			packet.buffer.writeByte((opcode >> 8) + 128, (byte) 0);
			packet.buffer.writeByte(opcode & 255, (byte) 0);
		}

		packet.size = 0;
		return packet;
	}
}
