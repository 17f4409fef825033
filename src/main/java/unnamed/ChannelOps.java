package unnamed;

/**
 * Setter behind game option 3 (script opcodes 3205/3209/3213).
 */
public class ChannelOps {
	// Stores the sound effect volume (0..127) in the preferences.
	static void setSecondGameLevel(int level, int guard) {
		ClientSettings.current.setSoundEffectVolumeRaw(level, 0);
	}
}
