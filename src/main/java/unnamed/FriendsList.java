package unnamed;

import java.util.Arrays;

/**
 * The friends list (Player.settings.flags): FriendEntry2 entries with the world each friend is on
 * (0 offline) and its rank, found by name like the ignore list and kept in the entries' own order
 * (FriendEntry2.compareImpl: this world first, then the others online, then by when they were
 * listed).
 */
public class FriendsList extends AbstractNodeTable {
	final LoginType owner;
	/** Records read so far: each one's place in time, FriendEntry.order. */
	int listed;

	FriendsList(LoginType owner) {
		super(IgnoreList.MAX_ENTRIES);
		this.owner = owner;
	}

	@Override
	NamedEntity[] createEntryArray(int size, int guard) {
		return new FriendEntry2[size];
	}

	@Override
	NamedEntity createEntry(short guard) {
		return new FriendEntry2();
	}

	/**
	 * Records to end: a flag byte (bit 0: the friend was listed under the
	 * previous name), the name, the previous name, the world (short) and the rank (byte). A new name
	 * is added, a known or renamed one updated; then the list is sorted.
	 */
	void read(ByteBuffer2 buffer, int end) {
		while (buffer.offset * -1883142675 < end) {
			boolean renamed = (buffer.readUnsignedByte(0) & 1) == 1;
			Username name = new Username(buffer.readString(0), this.owner);
			Username previous = new Username(buffer.readString(0), this.owner);
			int world = buffer.readUnsignedShort(-46298821);
			int rank = buffer.readByte((byte) 0);
			if (!name.isNormalized((byte) 0)) {
				continue;
			}
			FriendEntry2 entry = (FriendEntry2) this.findEntry(renamed ? previous : name, 0);
			if (entry != null) {
				this.renameEntry(entry, name, previous, 0);
			} else if (this.count < IgnoreList.MAX_ENTRIES) {
				entry = (FriendEntry2) this.addEntry(name, previous, 0);
			} else {
				continue;
			}
			entry.setState(world, this.listed++, 0);
			entry.rank = rank * -975886833;
		}
		Arrays.sort(this.entries, 0, this.count);
	}
}
