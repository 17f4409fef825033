package unnamed;

/** Chat history lookups for the chat script ops. */
public class EntryComparator {
	/** The index-th message of a chat type, or null when that type holds no messages. */
	static ConfigEntry lookupEntry(int type, int index, byte guard) {
		ByteTransform group = (ByteTransform) Messages.messageMap.get(type);
		return group == null ? null : group.getRecord(index, 703044989);
	}
}
