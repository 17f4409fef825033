// Game-server stand-in (not part of the client): see the class comment.
package server;

/**
 * Game-server stand-in: the music archives of the placeholder cache. Archive 11 (tracks): group =
 * track id, file 0, a standard MIDI file as the client's Sequencer reads it. Archive 12 (patches):
 * group = patch (program) id, file 0, in the layout the client's MusicPatch decodes.
 */
final class CacheMusic {

	/** The placeholder track's id (GameSession requests it once after login). */
	static final int TRACK = 0;
	/** Ticks per quarter note of the track. */
	static final int DIVISION = 96;

	static void addAll(CacheArchive tracks, CacheArchive patches) {
		tracks.put(TRACK, 0, track());
		// keys below SPLIT (60, 64) play the Vorbis sample, the others (67, 72) the synthesized one
		patches.put(0, 0, patch((CacheSamples.MUSIC_SAMPLE << 2) + 2, SPLIT, (CacheSounds.BELL << 2) + 1, 69));
	}

	/** Format 0, one track at the default tempo (120 bpm): program 0, then C E G C, a quarter each. */
	static byte[] track() {
		CacheWriter events = new CacheWriter();
		events.writeByte(0).writeByte(0xC0).writeByte(0);
		for (int key : new int[] {60, 64, 67, 72}) {
			events.writeByte(0).writeByte(0x90).writeByte(key).writeByte(100);
			// delta 96 ticks (one byte of the variable-length number), then the note-off
			events.writeByte(DIVISION).writeByte(0x80).writeByte(key).writeByte(64);
		}
		events.writeByte(0).writeByte(0xFF).writeByte(0x2F).writeByte(0);
		byte[] body = events.toByteArray();
		CacheWriter w = new CacheWriter();
		w.writeInt(0x4D546864).writeInt(6).writeShort(0).writeShort(1).writeShort(DIVISION);
		w.writeInt(0x4D54726B).writeInt(body.length).writeBytes(body);
		return w.toByteArray();
	}

	/** The first key of the patch's second sample run. */
	static final int SPLIT = 66;

	/**
	 * One patch whose keys below `split` play the sound-cache sample `lowSample`, the others
	 * `highSample` (MusicPatch.loadInstruments: (id - 1) & 1 picks archive 9 (even) or 10 (odd),
	 * (id - 1) >> 2 the sample, (id - 1) & 2 a loop), each at its own rate on key `baseKey`,
	 * centred, with one flat envelope.
	 */
	static byte[] patch(int lowSample, int split, int highSample, int baseKey) {
		CacheWriter w = new CacheWriter();
		// Run tables (each ended by 0, empty: one value for every key) and their values: no
		// exclusive slot (stored + 1 = 0), pan position 64 (stored (64 >> 2) - 16 = 0); the
		// envelope table, then one envelope with no attack or release points, no curves.
		w.writeByte(0).writeByte(0);
		w.writeByte(0).writeByte(0);
		w.writeByte(0);
		w.writeSmart(0).writeSmart(0);
		w.writeSmart(0).writeSmart(0);
		// the sample run table (one run of `split` keys, the last run takes the rest), then the
		// pitch offsets: low bytes, high bytes (deltas)
		w.writeByte(split).writeByte(0);
		for (int key = 0; key < 128; key++) {
			w.writeSmart(0);
		}
		for (int key = 0; key < 128; key++) {
			w.writeSmart(key == 0 ? baseKey : 0);
		}
		w.writeByte(lowSample).writeByte(highSample);
		// gain 64 (stored - 1) for each run; gain factor 16 (stored - 1: a voice at about 1/10 of full
		// scale at the default music volume); the envelope: no decay, no vibrato
		w.writeSmart(63).writeSmart(63);
		w.writeSmart(15);
		w.writeSmart(0);
		w.writeSmart(0);
		return w.toByteArray();
	}
}
