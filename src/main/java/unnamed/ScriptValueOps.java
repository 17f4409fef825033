package unnamed;

/** Resets of the keyboard state when the login screen changes. */
public class ScriptValueOps {
	/** Drops the key presses still queued for the client. */
	static void resetValues(byte guard) {
		ScreenController.csCount = 0;
	}
}
