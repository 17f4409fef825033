package unnamed;

/**
 * Marker shared by the packet tables: ClientPacket (game opcodes) and LoginPacket (login codes).
 */
public interface Packet {
}
