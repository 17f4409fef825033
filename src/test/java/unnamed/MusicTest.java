package unnamed;

import static org.junit.jupiter.api.Assertions.*;

import java.io.IOException;
import java.util.Arrays;
import org.junit.jupiter.api.Test;

/** A music request as packet 26 stores it, played by the music player's cycle on the MIDI synth. */
class MusicTest {

	static final int TRACK = 7;

	@Test
	void requestedTrackStartsWithItsPatchAndSounds() throws IOException {
		Fixtures.gameClient();
		PcmPlayer2.configureStereo(22050, false, 0);
		MapRegion2.activeAnimation = new Resampler(22050, 22050);
		ClientSettings.current = new ClientPreferences();
		// MIDI file (MThd, MTrk), format 0, 96 ticks a quarter: program 0, key 60 for a quarter, end of track.
		byte[] midi = Fixtures.bytes(0x4D, 0x54, 0x68, 0x64, 0, 0, 0, 6, 0, 0, 0, 1, 0, 96, 0x4D, 0x54, 0x72, 0x6B, 0, 0, 0, 15,
				0, 0xC0, 0, 0, 0x90, 60, 100, 96, 0x80, 60, 64, 0, 0xFF, 0x2F, 0);
		// Patch 0: every key plays sample id 1 (effect 0), pitch offset 60 << 8, gain 64.
		byte[] patch = new byte[10 + 256 + 5];
		patch[10 + 128] = 60;
		patch[266] = 1;
		patch[267] = 63;
		Fixtures.MemoryArchive tracks = new Fixtures.MemoryArchive();
		Fixtures.MemoryArchive patches = new Fixtures.MemoryArchive();
		Fixtures.MemoryArchive effects = new Fixtures.MemoryArchive();
		tracks.add(TRACK, new byte[][] {midi});
		patches.add(0, new byte[][] {patch});
		effects.add(0, new byte[][] {SynthTest.tone(new SynthTest.Bytes().b(1), 400, 0).b(0, 0, 0, 0, 0, 0, 0, 0, 0).s(0, 0).out.toByteArray()});
		ViewportController.musicTrackArchive = tracks;
		SceneState.primaryScene = patches;
		JsonHelper.defaults = new Archive(effects, new Fixtures.MemoryArchive());
		SceneState.handler = new MidiSynth();

		PcmPlayer2.queueMessage(TRACK, 0, (byte) 0);
		assertEquals(1, SceneState.state * -759925957, "request pending");
		SceneState.playRequest();
		assertEquals(0, SceneState.state * -759925957);
		assertTrue(SceneState.handler.isSequencerPlaying(1784529761));
		assertEquals(127, SceneState.handler.getMasterVolume((byte) 0), "the request's volume");
		int[] out = new int[2205];
		SceneState.handler.mixSamples(out, 0, out.length);
		assertTrue(Arrays.stream(out).anyMatch(v -> v != 0), "key 60 sounds");
		assertTrue(BaseMusic.playing);
		// Stopping the midi player stops the track the music player started.
		SoundSystem.stopMidi(-735322936);
		assertFalse(BaseMusic.playing);
		assertFalse(SceneState.handler.isSequencerPlaying(1784529761));
	}
}
