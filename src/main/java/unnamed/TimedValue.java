/*
 * Stores a sequence number and a timestamp, read from a ByteBuffer2 as an int followed by a long,
 * and writes them as a pair through ScriptState.writeEntry. All three read methods share that
 * layout, and all four write methods emit the same entry, each multiplying the stored fields by
 * its own fixed constant. lookupValue is a static, bounds-checked read from an IntCache table.
 */
package unnamed;

public class TimedValue extends BaseDecor {
	int sequence;
	final ScriptRunner host;
	long timestamp;
	static final int MODE_BASIC = 2;
	public static final int MAX_DEPTH = 15;

	/**
	 * Returns -1 both when no IntCache is registered under table and when index falls outside
	 * 0..length-1, so callers cannot tell a stored -1 from a miss.
	 */
	static int lookupValue(int table, int index, int guard) {
		IntCache cache = (IntCache) IntCache.table.get(table);
		if (null == cache) {
			return -1;
		} else {
			return index >= 0 && index < cache.values.length ? cache.values[index] : -1;
		}
	}

	@Override
	void readHeader(ByteBuffer2 buffer) {
		// The int must be read before the long to match the buffer layout; both fields are kept
		// multiplied by fixed constants.
		this.sequence = buffer.readInt(-1804045975) * -149412607;
		this.timestamp = buffer.readLong(1976131296) * -4779651401555639825L;
	}

	@Override
	void writeTo(ScriptState scriptState, int guard) {
		scriptState.writeEntry(557898497 * this.sequence, -6189068569361167089L * this.timestamp);
	}

	TimedValue(ScriptRunner host) {
		this.host = host;
	}

	@Override
	void readFields(ByteBuffer2 buffer, byte guard) {
		this.sequence = buffer.readInt(298614873) * -149412607;
		this.timestamp = buffer.readLong(1404987153) * -4779651401555639825L;
	}

	@Override
	void writeBase(ScriptState scriptState) {
		scriptState.writeEntry(557898497 * this.sequence, -6189068569361167089L * this.timestamp);
	}

	@Override
	void writeCurrent(ScriptState scriptState) {
		scriptState.writeEntry(557898497 * this.sequence, -6189068569361167089L * this.timestamp);
	}

	@Override
	void writeRecord(ScriptState scriptState) {
		scriptState.writeEntry(557898497 * this.sequence, -6189068569361167089L * this.timestamp);
	}

	@Override
	void readBody(ByteBuffer2 buffer) {
		this.sequence = buffer.readInt(1336472003) * -149412607;
		this.timestamp = buffer.readLong(598149916) * -4779651401555639825L;
	}
}
