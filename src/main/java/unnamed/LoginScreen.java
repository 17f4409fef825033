package unnamed;

/**
 * Login-time protocol switches and the text field being typed in.
 */
public class LoginScreen {
	/** With extended masks, NPC update masks use bit 256 for the exact move and add flag bytes. */
	static boolean extendedUpdateMasks = false;
	/** The screen whose text field has the keyboard, or null. */
	static LoginScreen current;

	/** The text field of this screen. */
	TextEntry entry;
}
