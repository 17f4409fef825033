package unnamed;

/** The camera's base step per smoothing tick, and the public chat packet builder. */
public class TickCounter {
	/** Read ×882469973, stored ×1339044093. */
	static int ticks;

	/** The public chat message packet (ChatPacketBuilder.encodeMessage). */
	static Packet2 buildPacket(int type, String text, CharSet encoding, int colour, int guard) {
		return ChatPacketBuilder.encodeMessage(type, text, encoding, colour);
	}
}
