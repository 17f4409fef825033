/*
 * Exercises sound with no audio device: effects are queued by id, built from an in-memory archive
 * and mixed into a mixer buffer, and sound players are closed along with the client. It also
 * covers muting and the queue limit, rate conversion by the resampler, and a looping PCM stream.
 * setUp runs before each test. It makes a fresh client, sets output to 22050 Hz mono, installs a
 * new mixer and default preferences, stores one tone under EFFECT and empties the queue.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.*;

import java.io.IOException;
import java.util.Arrays;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** Sound without a device: effects queued and mixed, resampling (area sounds: ZoneUpdateTest; MIDI: MusicTest). */
class SoundTest {

	/**
	 * Archive id under which setUp stores the test tone.
	 */
	static final int EFFECT = 77;

	Fixtures.MemoryArchive effects;

	@BeforeEach
	void setUp() throws IOException {
		Fixtures.gameClient();
		PcmPlayer2.configureStereo(22050, false, 0);
		// Equal input and output rates, so effect samples reach the mixer at their own rate.
		MapRegion2.activeAnimation = new Resampler(22050, 22050);
		SoundSystem.pcmStreamMixer = new MixerBuffer();
		ClientSettings.current = new ClientPreferences();
		effects = new Fixtures.MemoryArchive();
		// One 100 ms square tone at 441 Hz, half volume.
		SynthTest.Bytes tone = SynthTest.tone(new SynthTest.Bytes().b(1), 100, 0).b(0, 0, 0, 0, 0, 0, 0, 0, 0).s(0, 0);
		effects.add(EFFECT, new byte[][] {tone.out.toByteArray()});
		client.soundEffectsArchive = effects;
		// The queue count is shared client state, so it is cleared for each test.
		client.queuedSoundEffectCount = 0;
	}

	static int[] mix(AbstractPcmStream stream, int count) {
		int[] out = new int[count];
		// mixSamples adds into the buffer, so a zeroed array returns exactly what the stream
		// contributed.
		stream.mixSamples(out, 0, count);
		return out;
	}

	@Test
	void queuedEffectIsSynthesizedAndMixedWhenItsDelayRunsOut() {
		SoundSystem.queueSoundEffect(EFFECT, 1, 1, (byte) -1);
		assertEquals(1, client.queuedSoundEffectCount * -1215099569);
		GameStateUpdater.processSoundQueue((byte) 1);
		// The first tick only counts the delay down; the stream joins the mixer on the second.
		assertNull(SoundSystem.pcmStreamMixer.getNext(), "delay 1: not yet");
		GameStateUpdater.processSoundQueue((byte) 1);
		PcmStream stream = (PcmStream) SoundSystem.pcmStreamMixer.getNext();
		assertNotNull(stream);
		// 2205 samples are 100 ms at 22050 Hz, the tone's full length.
		int[] out = mix(SoundSystem.pcmStreamMixer, 2205);
		// Volume 127: each sample adds sample * (127 << 8); the square changes sign every 25.
		assertEquals(63 * 127 << 8, out[0]);
		assertEquals(-64 * 127 << 8, out[30]);
		// Played once to its end: the stream leaves the mixer.
		mix(SoundSystem.pcmStreamMixer, 10);
		assertNull(SoundSystem.pcmStreamMixer.getNext());
		assertFalse(stream.isPlaying());
		for (int tick = 0; tick < 12; tick++) {
			GameStateUpdater.processSoundQueue((byte) 1);
		}
		assertEquals(0, client.queuedSoundEffectCount * -1215099569, "played entries leave the queue");
	}

	@Test
	void closingTheClientClosesItsSoundPlayersAndTheirMixingThread() throws InterruptedException {
		// Players as client.startSound makes them, of a device that needs no sound card.
		PcmPlayer2.setStreamProvider(guard -> new PcmPlayer2());
		PcmPlayer2.configureStereo(22050, false, 2);
		StringScriptOps.buffer = PcmPlayer2.create(null, 0, 2048);
		AttackOption.selectedOption = PcmPlayer2.create(null, 1, 2048);
		// The executor is kept before destroy so its shutdown can still be awaited afterwards.
		java.util.concurrent.ExecutorService mixing = PcmPlayer2.executor;
		assertNotNull(mixing);
		Fixtures.gameClient().destroy();
		assertTrue(mixing.awaitTermination(5, java.util.concurrent.TimeUnit.SECONDS));
		assertNull(PcmPlayer2.mixerTask);
	}

	@Test
	void mutedOrEmptyRequestsAreNotQueued() {
		// A request with zero in both count arguments adds nothing.
		SoundSystem.queueSoundEffect(EFFECT, 0, 0, (byte) -1);
		// With effect volume 0, even a valid request is dropped.
		ClientSettings.current.soundEffectVolume = 0;
		SoundSystem.queueSoundEffect(EFFECT, 1, 0, (byte) -1);
		assertEquals(0, client.queuedSoundEffectCount * -1215099569);
		ClientSettings.current = new ClientPreferences();
		// Fifty-five requests go in and only 50 stay, so extra requests past the limit are
		// dropped.
		for (int i = 0; i < 55; i++) {
			SoundSystem.queueSoundEffect(EFFECT, 1, 5, (byte) -1);
		}
		assertEquals(50, client.queuedSoundEffectCount * -1215099569, "the queue holds 50");
	}

	@Test
	void resamplerScalesLengthsAndKeepsALevelSignal() {
		Resampler up = new Resampler(22050, 44100);
		byte[] flat = new byte[200];
		Arrays.fill(flat, (byte) 40);
		byte[] out = up.resampleIndexed(flat, 0);
		// Doubling 200 samples gives 400, plus 14 samples of filter tail, for 414.
		assertEquals(2 * flat.length + 14, out.length);
		// The level is kept: each pair of output samples averages the input.
		for (int i = 30; i < 370; i += 2) {
			assertEquals(80, out[i] + out[i + 1], 2, "samples " + i);
		}
		assertEquals(44100, up.scaleCountChecked(22050, 2059785269));
		// Positions double and move by the filter's 6-sample delay.
		assertEquals(106, up.scaleOffset(50, (byte) 1));
		RawSound sound = new RawSound(22050, flat, 20, 60);
		sound.resample(up);
		assertEquals(44100, sound.sampleRate);
		// Loop points map the same way as offsets: 20 becomes 2 * 20 + 6 = 46, and 60 becomes 2 *
		// 60 + 6 = 126.
		assertEquals(46, sound.loopStart);
		assertEquals(126, sound.loopEnd);
		assertSame(flat, new Resampler(22050, 22050).resampleIndexed(flat, 0), "same rate: unchanged");
	}

	@Test
	void loopingStreamWrapsAndFadesOut() {
		byte[] ramp = new byte[100];
		for (int i = 0; i < ramp.length; i++) {
			ramp[i] = (byte) i;
		}
		// Loop bounds of 10 and 20 repeat samples 10 through 19; the volume of 64 is scaled by 256
		// in the output.
		PcmStream stream = PcmStream.createStream(new RawSound(22050, ramp, 10, 20), 100, 64);
		stream.setLoopCount(2);
		int[] out = mix(stream, 140);
		int unit = 64 << 8;
		// 0..19, then twice 10..19 more, then on to the end.
		assertEquals(19 * unit, out[19]);
		assertEquals(10 * unit, out[20]);
		assertEquals(10 * unit, out[30]);
		// Indices 0 to 19 play once and two loops fill 20 to 39, so index 40 resumes at sample 20
		// and index 60 holds sample 40.
		assertEquals(40 * unit, out[60]);
		// A sound with no samples yields no stream.
		assertNull(PcmStream.createStream(new RawSound(22050, new byte[0], 0, 0), 100, 64));
	}
}
