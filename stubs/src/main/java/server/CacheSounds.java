// Game-server stand-in (not part of the client): see the class comment.
package server;

/**
 * Game-server stand-in: the sound-effect archive (9) of the placeholder cache. Group = sound id,
 * file 0, in the layout the client's SoundDefinition reads (ten tone slots, each a flag byte and
 * the tone; then loop start and end). Group 0 is the one placeholder: a quiet 100 ms sine tone.
 */
final class CacheSounds {

	/** The placeholder sound effect's id (GameSession sends it once after login). */
	static final int PLACEHOLDER = 0;

	static void addAll(CacheArchive sounds) {
		sounds.put(PLACEHOLDER, 0, tone(100));
	}

	/** A sine at 440 Hz, 1/16 of full volume, lasting `millis`. */
	static byte[] tone(int millis) {
		CacheWriter w = new CacheWriter();
		w.writeByte(1);
		// pitch: sine (form 2) at 440 Hz (in 1/100 Hz), flat; volume 1/16 of full scale, flat
		envelope(w, 2, 44000);
		envelope(w, 0, 2048);
		// no vibrato, no tremolo; one harmonic at 100 %, no detune, no delay, then the end of the list
		w.writeByte(0).writeByte(0);
		w.writeByte(100).writeShort(0).writeShort(0).writeByte(0);
		// no echo; `millis` long from 0 ms; no filter
		w.writeShort(0).writeByte(0);
		w.writeShort(millis).writeShort(0);
		w.writeByte(0);
		for (int slot = 1; slot < 10; slot++) {
			w.writeByte(0);
		}
		// no loop
		w.writeShort(0).writeShort(0);
		return w.toByteArray();
	}

	/** Envelope with header: form, start and end value (the same: flat), a two-point table. */
	static void envelope(CacheWriter w, int form, int value) {
		w.writeByte(form).writeInt(value).writeInt(value);
		w.writeByte(2).writeShort(0).writeShort(0).writeShort(65535).writeShort(65535);
	}
}
