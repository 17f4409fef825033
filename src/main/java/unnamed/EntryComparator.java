package unnamed;

/** Chat history lookups for the chat script ops. */
public class EntryComparator {
	/** The index-th message of a chat type, or null when that type holds no messages. */
	static ConfigEntry lookupEntry(int type, int index, byte guard) {
		return Messages.messageMap.get(type) == null ? null : Messages.getEntry(type, index);
	}
}
