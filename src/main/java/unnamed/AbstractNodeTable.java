package unnamed;

import java.util.HashMap;

/**
 * Base of the social name lists (ignore list; friends and chat member lists alike): at most
 * {@code capacity} entries kept in insertion order, found by their current name. Subclasses
 * create the entry objects. Also holds script opcode group 6600-6699 (the world map's).
 */
public abstract class AbstractNodeTable {

	final int capacity;
	int count;
	NamedEntity[] entries;
	/** Entries by current name (Username equality is on the normalised name). */
	final HashMap entriesByName;

	AbstractNodeTable(int capacity) {
		this.capacity = capacity;
		this.count = 0;
		this.entries = this.createEntryArray(capacity, 0);
		this.entriesByName = new HashMap(capacity / 8);
	}

	abstract NamedEntity[] createEntryArray(int size, int guard);

	abstract NamedEntity createEntry(short guard);

	NamedEntity[] newEntryArray(int size) {
		return this.createEntryArray(size, 0);
	}

	NamedEntity newEntry() {
		return this.createEntry((short) 0);
	}

	NamedEntity allocateEntry() {
		return this.createEntry((short) 0);
	}

	NamedEntity[] allocateEntryArray(int size) {
		return this.createEntryArray(size, 0);
	}

	/** Number of entries. */
	int entryCount(int unused) {
		return this.count;
	}

	/** The entry whose current name is name, or null. */
	NamedEntity findEntry(Username name, int unused) {
		if (name == null || !name.isNameSet()) {
			return null;
		}
		return (NamedEntity) this.entriesByName.get(name);
	}

	/** Whether the table holds an entry whose current name is name. */
	boolean isSet(Username name, int unused) {
		return this.findEntry(name, 0) != null;
	}

	/**
	 * Appends a new entry with the given names and returns it. Throws when the list is full.
	 */
	NamedEntity addEntry(Username name, Username previousName, int unused) {
		if (this.count >= this.capacity) {
			throw new IllegalStateException();
		}
		NamedEntity entry = this.createEntry((short) 0);
		entry.setNames(name, previousName, 0);
		this.entries[this.count++] = entry;
		this.entriesByName.put(name, entry);
		return entry;
	}

	/** Removes the entry; the entries after it move up one place. */
	void removeEntry(NamedEntity entry, byte unused) {
		int index = this.indexOf(entry);
		if (index == -1) {
			return;
		}
		this.entriesByName.remove(entry.primaryName);
		--this.count;
		System.arraycopy(this.entries, index + 1, this.entries, index, this.count - index);
		this.entries[this.count] = null;
	}

	/** Gives the entry new names, keeping its place in the list. */
	void renameEntry(NamedEntity entry, Username name, Username previousName, int unused) {
		if (this.entriesByName.get(entry.primaryName) == entry) {
			this.entriesByName.remove(entry.primaryName);
		}
		entry.setNames(name, previousName, 0);
		this.entriesByName.put(name, entry);
	}

	/**
	 * Drops the cached friend/ignore flags of every member, so each is looked up again when next
	 * needed (after the friend or ignore list changed).
	 */
	void flush(int unused) {
		for (int index = 0; index < this.count; index++) {
			NamedEntity entry = this.entries[index];
			if (entry instanceof ClanMate) {
				((ClanMate) entry).resetRank(0);
				((ClanMate) entry).resetDisplayRank(0);
			}
		}
	}

	int indexOf(NamedEntity entry) {
		for (int index = 0; index < this.count; index++) {
			if (this.entries[index] == entry) {
				return index;
			}
		}
		return -1;
	}

	/**
	 * Script opcodes 6600-6699, the world map's (WorldMapHolder.worldMap): 6600 centres it on the
	 * player in the area whose id is popped (ServerPacketType.spawnObjectAtPlayer), 6601 pushes its
	 * zoom (pixels per tile), 6602 sets the zoom popped. The others return 2 (not handled).
	 */
	static int runOpcode(int opcode, Script script, boolean flag, int guard) {
		if (opcode == 6600) {
			ServerPacketType.spawnObjectAtPlayer(ScriptStack.intStack[(StateToken.counter -= -587731325) * 273043499], null, true, 0);
		} else if (opcode == 6601) {
			ScriptStack.intStack[(StateToken.counter -= 587731325) * 273043499 - 1] = WorldMapHolder.worldMap.zoom;
		} else if (opcode == 6602) {
			WorldMapHolder.worldMap.zoom = ScriptStack.intStack[(StateToken.counter -= -587731325) * 273043499];
		} else {
			return 2;
		}
		return 1;
	}
}
