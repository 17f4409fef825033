package unnamed;

/**
 * Entering the title screen.
 */
public class LoginState0 {

	/**
	 * Shows the title screen at loginIndex. Only the call that finds the title not loaded acts: it
	 * marks the title as loaded, starts the fire animation (the title art itself is data loaded by
	 * name elsewhere), blanks the three message lines if clearMessages and shows screen loginIndex.
	 * While the title stays loaded (states 10, 11, 20...) the screen and messages a login response
	 * set are kept (GameCanvas.handleLoginResponse compares the screen after updateGameState).
	 * guard is not read.
	 */
	static void load(Archive2 titleArchive, Archive2 spriteArchive, boolean clearMessages, int loginIndex, short guard) {
		if (!LoginState.titleLoaded) {
			LoginState.titleLoaded = true;
			if (LoginState.animation == null) {
				// The rune shapes are title art loaded by name elsewhere; blank slots until then.
				LoginState.animation = new LoginFire(new CacheRegistry[12]);
			}
			if (clearMessages) {
				ClientState.setLoginMessage("", "", "", (byte) 0);
			}
			MapRegion3.setLoginState(loginIndex, 0);
		}
	}
}
