package unnamed;

/**
 * Reads the tracks of a standard MIDI file (format 0 or 1, ticks per quarter note) in step.
 * Each track keeps a read position and the tick of its next event in keys[]; the caller picks the
 * track that is due (nextIndex), loads its position (prepareEvent), reads the event (readEvent),
 * reads the following delta time (advanceEvent) and stores the position back (markEvent).
 *
 * Times from eventTimeAt are in microseconds times tickRate: one tick lasts tempo / tickRate
 * microseconds, and the tempo meta events move the time base as they are read.
 */
public class Sequencer {
	byte[] data;
	// read position of the track being handled; -1 after consume()
	int position;
	int[] trackStarts;
	int[] trackEnds;
	// saved read position of each track; below 0 once the track has ended
	int[] trackPositions;
	int[] runningStatus;
	// tick of each track's next event
	int[] keys;
	// ticks per quarter note
	int tickRate;
	// microseconds per quarter note
	int tempo;
	int baseTick;
	long baseTime;

	Sequencer() {
	}

	/**
	 * Loads a MIDI file and finds its tracks. Every track starts at its first delta time, which
	 * the caller reads with prepareEvent/advanceEvent/markEvent before playing.
	 */
	void seek(byte[] midi) {
		this.data = midi;
		this.position = 10;
		int tracks = readUnsignedShort();
		this.tickRate = readUnsignedShort();
		this.position = 8 + readIntAt(4);
		this.trackStarts = new int[tracks];
		this.trackEnds = new int[tracks];
		int found = 0;
		while (found < tracks && this.position + 8 <= midi.length) {
			int id = readIntAt(this.position);
			int length = readIntAt(this.position + 4);
			this.position += 8;
			// "MTrk"; other chunk types are skipped
			if (id == 1297379947) {
				this.trackStarts[found] = this.position;
				this.trackEnds[found] = Math.min(midi.length, this.position + length);
				++found;
			}

			this.position += length;
		}

		if (found < tracks) {
			int[] starts = new int[found];
			int[] ends = new int[found];
			System.arraycopy(this.trackStarts, 0, starts, 0, found);
			System.arraycopy(this.trackEnds, 0, ends, 0, found);
			this.trackStarts = starts;
			this.trackEnds = ends;
		}

		this.trackPositions = new int[found];
		this.runningStatus = new int[found];
		this.keys = new int[found];
		rewindTracks(0L);
	}

	// Puts every track back at its start with the default tempo; time restarts at startTime.
	void rewindTracks(long startTime) {
		for (int track = 0; track < this.trackStarts.length; ++track) {
			this.trackPositions[track] = this.trackStarts[track];
			this.runningStatus[track] = 0;
			this.keys[track] = 0;
		}

		this.tempo = 500000;
		this.baseTick = 0;
		this.baseTime = startTime;
	}

	// Number of tracks.
	int eventCount() {
		return this.trackPositions.length;
	}

	void prepareEvent(int track) {
		this.position = this.trackPositions[track];
	}

	// Reads the delta time at the current position into the track's next-event tick.
	void advanceEvent(int track) {
		if (this.position >= 0 && this.position < this.trackEnds[track]) {
			this.keys[track] += readVariableLength();
		}
	}

	void markEvent(int track) {
		this.trackPositions[track] = this.position;
	}

	/**
	 * Reads the event at the current position. A channel message comes back packed as status
	 * | data1 << 8 | data2 << 16 (bit 7 always set). Meta and system-exclusive events give 0, and a
	 * tempo event also moves the time base. The end of the track gives 1.
	 */
	int readEvent(int track) {
		if (this.position < 0 || this.position >= this.trackEnds[track]) {
			return 1;
		}

		int status = this.data[this.position] & 255;
		if (status < 128) {
			// running status: the data bytes follow straight away
			status = this.runningStatus[track];
		} else {
			++this.position;
			if (status < 240) {
				this.runningStatus[track] = status;
			}
		}

		if (status < 240) {
			int message = status | (this.data[this.position++] & 127) << 8;
			int kind = status & 240;
			if (kind != 192 && kind != 208) {
				message |= (this.data[this.position++] & 127) << 16;
			}

			return message;
		}

		if (status == 255) {
			int type = this.data[this.position++] & 255;
			int length = readVariableLength();
			if (type == 47) {
				this.position += length;
				return 1;
			}

			if (type == 81 && length >= 3) {
				int tick = this.keys[track];
				this.baseTime = eventTimeAt(tick);
				this.baseTick = tick;
				this.tempo = (this.data[this.position] & 255) << 16 | (this.data[this.position + 1] & 255) << 8 | this.data[this.position + 2] & 255;
			}

			this.position += length;
			return 0;
		}

		// system exclusive (240, 247): skipped
		this.position += readVariableLength();
		return 0;
	}

	// Ends the track being handled; markEvent then stores the end mark.
	void consume() {
		this.position = -1;
	}

	boolean isFinished() {
		for (int track = 0; track < this.trackPositions.length; ++track) {
			if (this.trackPositions[track] >= 0) {
				return false;
			}
		}

		return true;
	}

	// The unfinished track whose next event comes first; ties go to the lowest track.
	int nextIndex() {
		int next = 0;
		int nextKey = Integer.MAX_VALUE;
		for (int track = 0; track < this.trackPositions.length; ++track) {
			if (this.trackPositions[track] >= 0 && this.keys[track] < nextKey) {
				next = track;
				nextKey = this.keys[track];
			}
		}

		return next;
	}

	long eventTimeAt(int tick) {
		return this.baseTime + (long) (tick - this.baseTick) * (long) this.tempo;
	}

	/**
	 * Starts the file over for a loop: every track goes back to its start, time continues from
	 * the given time, and each track's first delta time is read.
	 */
	void skipTo(long time) {
		rewindTracks(time);
		for (int track = 0; track < this.trackPositions.length; ++track) {
			prepareEvent(track);
			advanceEvent(track);
			markEvent(track);
		}
	}

	boolean isActive() {
		return this.data != null;
	}

	void clear() {
		this.data = null;
		this.trackStarts = null;
		this.trackEnds = null;
		this.trackPositions = null;
		this.runningStatus = null;
		this.keys = null;
	}

	private int readVariableLength() {
		int value = 0;
		int b;
		do {
			b = this.data[this.position++];
			value = value << 7 | b & 127;
		} while (b < 0);

		return value;
	}

	private int readUnsignedShort() {
		this.position += 2;
		return (this.data[this.position - 2] & 255) << 8 | this.data[this.position - 1] & 255;
	}

	private int readIntAt(int offset) {
		return (this.data[offset] & 255) << 24 | (this.data[offset + 1] & 255) << 16 | (this.data[offset + 2] & 255) << 8 | this.data[offset + 3] & 255;
	}
}
