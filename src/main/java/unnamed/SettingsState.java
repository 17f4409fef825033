package unnamed;

/**
 * The settings string last written to the settings cookie (SettingsCookie.writeSettingsCookie).
 */
public class SettingsState {

	static String settings;
}
