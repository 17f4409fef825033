package unnamed;

/**
 * The message history of one chat type (Messages.messageMap): the latest 100 records, newest
 * first. When full, the oldest record is unlinked from Messages' table and queue and reused.
 * Also hosts the script opcode group 1300-1399 / 2300-2399 (FriendEntry2.decode).
 */
public class ByteTransform {
	final ConfigEntry[] records = new ConfigEntry[100];
	int count;

	ByteTransform() {
	}

	ConfigEntry addRecord(int type, String name, String text, String prefix, int guard) {
		ConfigEntry record = this.records[this.records.length - 1];
		System.arraycopy(this.records, 0, this.records, 1, this.records.length - 1);
		if (record == null) {
			record = new ConfigEntry(type, name, text, prefix);
		} else {
			record.remove();
			record.removeDual();
			record.set(type, name, text, prefix);
		}
		this.records[0] = record;
		if (this.count < this.records.length) {
			++this.count;
		}
		return record;
	}

	/** The index-th newest record, or null past the end. */
	ConfigEntry getRecord(int index, int guard) {
		return index >= 0 && index < this.count ? this.records[index] : null;
	}

	int count(int guard) {
		return this.count;
	}

	/** No opcode of the script group is defined, so none is handled here (2 = not handled). */
	static int runOpcode(int opcode, Script script, boolean flag, short guard) {
		return 2;
	}
}
