package unnamed;

/**
 * A music track held as standard MIDI file bytes (startIndex). prepare() lists the patches and
 * keys the track plays, so MidiSynth.loadInstruments can load just those; complete() drops the
 * list again once the instruments are in.
 */
public class Sequence {
	// the MIDI file bytes handed to Sequencer.seek
	byte[] startIndex;
	NodeTable2 entries;

	public Sequence(byte[] midi) {
		this.startIndex = midi;
	}

	/**
	 * Walks every event in time order and records, per patch, the keys of its note-ons. The patch
	 * of a channel follows bank select (controllers 0 and 32) and program change the same way
	 * MidiSynth selects it; every channel starts on patch 0.
	 */
	void prepare() {
		if (this.entries != null) {
			return;
		}

		this.entries = new NodeTable2(16);
		int[] bank = new int[16];
		int[] program = new int[16];
		Sequencer reader = new Sequencer();
		reader.seek(this.startIndex);
		int tracks = reader.eventCount();
		if (tracks == 0) {
			return;
		}

		for (int track = 0; track < tracks; ++track) {
			reader.prepareEvent(track);
			reader.advanceEvent(track);
			reader.markEvent(track);
		}

		while (!reader.isFinished()) {
			int track = reader.nextIndex();
			reader.prepareEvent(track);
			int event = reader.readEvent(track);
			if (event == 1) {
				reader.consume();
				reader.markEvent(track);
				continue;
			}

			int status = event & 240;
			int channel = event & 15;
			int data1 = event >> 8 & 127;
			int data2 = event >> 16 & 127;
			if (status == 144 && data2 > 0) {
				int patchId = program[channel];
				SequenceEntry entry = (SequenceEntry) this.entries.findNodeAt(patchId);
				if (entry == null) {
					entry = new SequenceEntry();
					this.entries.insertNode(entry, patchId);
				}

				entry.bytes[data1] = 1;
			} else if (status == 176) {
				if (data1 == 0) {
					bank[channel] = (bank[channel] & -2080769) + (data2 << 14);
				} else if (data1 == 32) {
					bank[channel] = (bank[channel] & -16257) + (data2 << 7);
				}
			} else if (status == 192) {
				program[channel] = bank[channel] + data1;
			}

			reader.advanceEvent(track);
			reader.markEvent(track);
		}
	}

	// Drops the patch list built by prepare.
	void complete() {
		this.entries = null;
	}
}
