package unnamed;

/**
 * Type of FriendEntry.store; nothing in the client reads or writes the store.
 */
public class EntryStore {
}
