package unnamed;

/**
 * Setter behind game option 2 (music volume, 0..255). The type name OutgoingPacket itself is
 * Packet2.
 */
public class OutgoingPacket {

	/**
	 * Stores the music volume in the preferences and applies it to the music player. Coming up
	 * from 0, the current track is restarted (the music loop plays it once the player is free).
	 */
	static void setFirstGameLevel(int volume, int unused) {
		int previous = ClientSettings.current.readMusicVolume(0);
		ClientSettings.current.setMusicVolumeRaw(volume, (short) 0);
		if (previous == 0 && volume != 0) {
			client.musicRestartPending = true;
		}

		SceneState.setValue(volume);
	}
}
