package unnamed;

/**
 * Jingles (script opcode 3202): a short track played over the music, after which the current
 * track is started again.
 */
public class AudioConfig {

	/** Archive the jingles are read from; set at start-up. */
	static Archive2 jingleArchive;

	/**
	 * Plays jingle id (-1 plays nothing) at the music volume; nothing is played while music is
	 * muted. The delay is not used.
	 */
	static void setPair(int jingleId, int delay, byte unused) {
		int volume = ClientSettings.current.readMusicVolume(0);
		if (volume != 0 && jingleId != -1 && jingleArchive != null) {
			AttackOption.configureMenu(jingleArchive, jingleId, 0, volume, false, 474076830);
			client.musicRestartPending = true;
		}
	}
}
