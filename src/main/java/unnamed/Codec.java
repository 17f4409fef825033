package unnamed;

/**
 * One playing MIDI note: the patch, sample and envelope it was started with, its PcmStream, and
 * the pitch, envelope and release state the synth advances every block. Voices live in the
 * MusicPatchStream voice queue.
 */
public class Codec extends BaseMusic {
	int channel;
	// key number the voice sounds (noteVoices index)
	int note;
	// exclusive slot from the patch; below 0 means none
	int key;
	MusicPatch patch;
	RawSound sound;
	MusicPatch2 instrument;
	PcmStream stream;
	int gain;
	int volumeLevel;
	// pitch in 1/256 semitones, with a portamento offset pitchDelta scaled by pitchRate / 4096
	int pitchPos;
	int pitchDelta;
	int pitchRate;
	int envelopeTime;
	int envelopeLevel;
	int envelopeIndex;
	// below 0 while the key is held; from release on, the position in the release table
	int secondaryLevel;
	int secondaryIndex;
	int ageTicks;
	int vibratoPhase;
	// samples left before the synth processes this voice again
	int remaining;
	// restart phase of a voice on a channel with flag 4 set
	int phase;

	Codec() {
	}

	/**
	 * Drops what the voice plays from; a voice with no stream is taken out of the queue as soon as
	 * it is released.
	 */
	void stopVoice(byte guard) {
		this.patch = null;
		this.sound = null;
		this.instrument = null;
		this.stream = null;
	}

	// Removes the voice from the voice queue.
	void finish() {
		this.remove();
	}
}
