package unnamed;

/**
 * The local player and the login screen's three message lines.
 */
public class ClientState {
	/** The player the client controls; also client.players[client.localPlayerIndex]. */
	static Player localPlayer;

	/** Shows three lines of text in the login box. guard is not read. */
	static void setLoginMessage(String line1, String line2, String line3, byte guard) {
		LoginState.response1 = line1;
		LoginState.response2 = line2;
		LoginState.response3 = line3;
	}
}
