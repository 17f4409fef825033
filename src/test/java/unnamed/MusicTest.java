package unnamed;

import static org.junit.jupiter.api.Assertions.*;

import java.util.Arrays;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The MUSIC packet (26) through the read loop's handler, played by the music player's cycle on the
 * MIDI synth with what the server stand-in serves: its track, its patch and the patch's two samples
 * (Vorbis-coded and synthesized).
 */
class MusicTest {

	@TempDir
	java.nio.file.Path folder;

	/** The stand-in's music archives where the music player reads them, a new synth, no track yet. */
	static void servedMusic(server.CacheBuilder cache) {
		PcmPlayer2.configureStereo(22050, false, 0);
		MapRegion2.activeAnimation = new Resampler(22050, 22050);
		ViewportController.musicTrackArchive = WorldMapTest.served(cache, 11);
		SceneState.primaryScene = WorldMapTest.served(cache, 12);
		JsonHelper.defaults = new Archive(WorldMapTest.served(cache, 9), WorldMapTest.served(cache, 10));
		SceneState.handler = new MidiSynth();
		SceneState.state = 0;
		client.currentMusicTrack = -1 * GameFixtures.inverse(1799589947);
		client.musicRestartPending = false;
	}

	static boolean sounds(int samples) {
		int[] out = new int[samples];
		SceneState.handler.mixSamples(out, 0, out.length);
		return Arrays.stream(out).anyMatch(v -> v != 0);
	}

	@Test
	void requestedTrackStartsWithItsPatchAndBothItsSamples() {
		server.CacheBuilder cache = server.CacheBuilder.build();
		Fixtures.gameClient();
		ClientSettings.current = new ClientPreferences();
		servedMusic(cache);

		GameFixtures.handle(26, 0, 0);
		assertEquals(1, SceneState.state * -759925957, "request pending");
		SceneState.playRequest();
		assertEquals(0, SceneState.state * -759925957);
		assertTrue(SceneState.handler.isSequencerPlaying(1784529761));
		assertEquals(127, SceneState.handler.getMasterVolume((byte) 0), "the request's volume");
		// No patch for program 5: a note there makes no voice.
		SceneState.handler.processMidiMessage(0x05C1, 834979458);
		SceneState.handler.processMidiMessage(0x7F4091, 834979458);
		assertNull(SceneState.handler.noteVoices[1][64]);
		// Sample ids odd less one: the sound cache's Vorbis archive, decoded at load; even: its
		// synthesized sound effects.
		MusicPatch patch = (MusicPatch) SceneState.handler.instrumentCache.findNodeAt(0);
		RawSound vorbis = patch.instruments[60];
		assertSame(JsonHelper.defaults.getEffectAlt(0, null, (byte) 0), vorbis);
		assertEquals(22050 * 45 / 100, vorbis.samples.length);
		assertSame(JsonHelper.defaults.getEffect(2, null, -1944262135), patch.instruments[72]);
		assertTrue(sounds(2205), "key 60 sounds");
		assertTrue(BaseMusic.playing);
		// Stopping the midi player stops the track the music player started.
		SoundSystem.stopMidi(-735322936);
		assertFalse(BaseMusic.playing);
		assertFalse(SceneState.handler.isSequencerPlaying(1784529761));
	}

	@Test
	void musicTurnedOffIsSilentAndTurnedOnPlaysTheTrackAgain() {
		server.CacheBuilder cache = server.CacheBuilder.build();
		ScriptRunTest.servedScreen(cache, folder);
		GameFixtures.soundOutput(cache);
		servedMusic(cache);
		GameFixtures.handle(26, 0, 0);
		SceneState.playRequest();

		ScriptRunTest.choose(18); // Music: off
		assertEquals(0, SceneState.handler.getMasterVolume((byte) 0));
		assertFalse(sounds(22050 * 3), "silent to the track's end");
		assertFalse(SceneState.handler.isSequencerPlaying(1784529761));

		ScriptRunTest.choose(18); // Music: on
		GameStateUpdater.processSoundQueue((byte) 1);
		SceneState.playRequest();
		assertTrue(SceneState.handler.isSequencerPlaying(1784529761), "the packet's track again");
		assertEquals(255, SceneState.handler.getMasterVolume((byte) 0));
		assertTrue(sounds(2205));
	}
}
