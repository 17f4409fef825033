package unnamed;

/**
 * Setters behind game option 4 and device option 5 of the client-option script opcodes.
 */
public class SoundActions {
	// Stores the area sound volume (0..127) in the preferences.
	static void setThirdGameLevel(int level, byte guard) {
		ClientSettings.current.setAreaSoundEffectVolumeRaw(level);
	}

	// Sets the value KeyState.getDeviceValue reports.
	static void setDeviceValue(int value, int guard) {
		KeyState.deviceValue = value;
	}
}
