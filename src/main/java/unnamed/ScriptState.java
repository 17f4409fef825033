package unnamed;

/**
 * A settings object that BaseDecor records update: a count with its flag, five small settings,
 * a stamped string, a sequenced timestamp and a level.
 */
public class ScriptState {
	int count;
	byte countFlag;
	boolean enabled;
	byte mode;
	byte status;
	byte index;
	byte level;
	long stamp;
	String value;
	int sequence;
	long timestamp;
	int savedLevel;
	byte savedFlag;

	void updateCount(int count, byte flag, int guard) {
		this.count = count;
		this.countFlag = flag;
	}

	void write(long stamp, String value, int unused, byte guard) {
		this.stamp = stamp;
		this.value = value;
	}

	void writeEntry(int sequence, long timestamp) {
		this.sequence = sequence;
		this.timestamp = timestamp;
	}

	void write(int level, byte flag) {
		this.savedLevel = level;
		this.savedFlag = flag;
	}
}
