// Game-server stand-in (not part of the client): see the class comment.
package server;

/**
 * Game-server stand-in: the sound-effect archive (9) of the placeholder cache. Group = sound id,
 * file 0, in the layout the client's SoundDefinition reads (ten tone slots, each a flag byte and
 * the tone; then loop start and end). Group 0 is the one placeholder: a quiet 100 ms sine tone;
 * group 1 the fountain's water, group 2 a sample of the music patch (CacheMusic).
 */
final class CacheSounds {

	/** The placeholder sound effect's id (GameSession sends it once after login). */
	static final int PLACEHOLDER = 0;
	/** The fountain's ambient sound: noise through a resonant filter, looped. */
	static final int WATER = 1;
	/** A synthesized instrument sample: a sine at 440 Hz dying away over 600 ms. */
	static final int BELL = 2;

	static void addAll(CacheArchive sounds) {
		sounds.put(PLACEHOLDER, 0, tone(100));
		// noise (form 4) read slowly enough to be white, 1/32 of full volume, one second, looped
		// whole; filter: channel 0 no stage, channel 1 (feedback) one stage, volume 0 dB, no
		// sweep: a pole pair at about 1000 Hz (40420 / 8192 octaves above 32.7 Hz), radius 0.9
		CacheWriter water = sound(4, 100, 1024, 0, 1000).writeByte(0x01).writeShort(0).writeShort(0).writeByte(0)
				.writeShort(40420).writeShort(13107);
		sounds.put(WATER, 0, end(water, 1000));
		sounds.put(BELL, 0, end(sound(2, 44000, 16384, 0, 600).writeByte(0), 0));
	}

	/** A sine at 440 Hz, 1/16 of full volume, lasting `millis`. */
	static byte[] tone(int millis) {
		// no filter; no loop
		return end(sound(2, 44000, 2048, 2048, millis).writeByte(0), 0);
	}

	/**
	 * The first tone slot up to its filter: waveform `form` (1 square, 2 sine, 4 noise) at
	 * `centiHertz`, flat; volume from `start` to `end` (of 32768); no vibrato, no tremolo, one
	 * harmonic at 100 %, no echo; `millis` long from 0 ms.
	 */
	static CacheWriter sound(int form, int centiHertz, int start, int end, int millis) {
		CacheWriter w = new CacheWriter();
		w.writeByte(1);
		envelope(w, form, centiHertz, centiHertz);
		envelope(w, 0, start, end);
		w.writeByte(0).writeByte(0);
		w.writeByte(100).writeShort(0).writeShort(0).writeByte(0);
		w.writeShort(0).writeByte(0);
		w.writeShort(millis).writeShort(0);
		return w;
	}

	/** The nine empty tone slots, then the loop: from 0 to `loopMillis` (0: none). */
	static byte[] end(CacheWriter w, int loopMillis) {
		for (int slot = 1; slot < 10; slot++) {
			w.writeByte(0);
		}
		w.writeShort(0).writeShort(loopMillis);
		return w.toByteArray();
	}

	/** Envelope with header: form, start and end value, a two-point table (a straight line). */
	static void envelope(CacheWriter w, int form, int start, int end) {
		w.writeByte(form).writeInt(start).writeInt(end);
		w.writeByte(2).writeShort(0).writeShort(0).writeShort(65535).writeShort(65535);
	}
}
