package unnamed;

/**
 * The config archive location definitions are read from (set by ServerPacketWriter.configure).
 */
public class Platform2 {
	static Archive2 archive;
}
