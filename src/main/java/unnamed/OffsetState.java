package unnamed;

/** Camera height (read as 733600801 * cameraHeight, written as value * -779311135) and the song request. */
public class OffsetState {
	static int cameraHeight;

	/**
	 * Asks for music track: a new track starts when music is audible and no jingle holds the music
	 * back; the track is remembered either way for a later restart.
	 */
	static void setValue(int track, int guard) {
		if (track != -1 && track != client.currentMusicTrack * 1799589947 && ClientSettings.current.readMusicVolume(941929254) != 0
				&& !client.musicRestartPending) {
			AttackOption.configureMenu(ViewportController.musicTrackArchive, track, 0, ClientSettings.current.readMusicVolume(941929254), false, 474076830);
		}
		client.currentMusicTrack = track * 2140195059;
	}
}
