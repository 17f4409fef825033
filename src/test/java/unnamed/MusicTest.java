package unnamed;

import static org.junit.jupiter.api.Assertions.*;

import java.util.Arrays;
import org.junit.jupiter.api.Test;

/**
 * A music request as packet 26 stores it, played by the music player's cycle on the MIDI synth with
 * what the server stand-in serves: its track, its patch and the patch's Vorbis-coded sample.
 */
class MusicTest {

	@Test
	void requestedTrackStartsWithItsPatchAndItsVorbisSample() {
		server.CacheBuilder cache = server.CacheBuilder.build();
		Fixtures.gameClient();
		PcmPlayer2.configureStereo(22050, false, 0);
		MapRegion2.activeAnimation = new Resampler(22050, 22050);
		ClientSettings.current = new ClientPreferences();
		ViewportController.musicTrackArchive = WorldMapTest.served(cache, 11);
		SceneState.primaryScene = WorldMapTest.served(cache, 12);
		JsonHelper.defaults = new Archive(WorldMapTest.served(cache, 9), WorldMapTest.served(cache, 10));
		SceneState.handler = new MidiSynth();

		PcmPlayer2.queueMessage(0, 0, (byte) 0);
		assertEquals(1, SceneState.state * -759925957, "request pending");
		SceneState.playRequest();
		assertEquals(0, SceneState.state * -759925957);
		assertTrue(SceneState.handler.isSequencerPlaying(1784529761));
		assertEquals(127, SceneState.handler.getMasterVolume((byte) 0), "the request's volume");
		// The patch's sample id is odd less one: the sound cache's Vorbis archive, decoded at load.
		RawSound sample = ((MusicPatch) SceneState.handler.instrumentCache.findNodeAt(0)).instruments[60];
		assertSame(JsonHelper.defaults.getEffectAlt(0, null, (byte) 0), sample);
		assertEquals(22050 * 45 / 100, sample.samples.length);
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
