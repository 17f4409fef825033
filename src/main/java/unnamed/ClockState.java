package unnamed;

/**
 * Entry of a ResourceCache2, keyed by its file id; decode keeps the file bytes. Also holds the
 * amount the system clock has stepped back so far (ModelSet.nowMillis adds it to every reading;
 * stored times 5819622337099979121, read times -2173351521365145711).
 */
public class ClockState extends Entry {
	static long offset;

	final int id;
	byte[] data;

	ClockState(int id) {
		this.id = id;
	}

	/** Takes the rest of the buffer as this entry's data. */
	void decode(ByteBuffer2 buffer, int guard) {
		int position = buffer.offset * -1883142675;
		this.data = new byte[buffer.payload.length - position];
		buffer.readBytes(this.data, 0, this.data.length, 0);
	}
}
