package unnamed;

/**
 * Interface texts: menu options, loading messages, number suffixes.
 */
public class ColourSuffix {

	static String closeText = "Close";
	static String continueText = "Continue";
	static String loadingMessage = "Loading - please wait.";
	static String loadingText = "Loading - please wait.";
	static String loginMessage1 = "";
	static String loginMessage2 = "Enter your username & password.";
	static String loginMessage3 = "";
	static String thousandSuffix = "K";
	static String millionSuffix = "M";
	/** Put before a player name that matched no player. */
	static String value = "Unable to find ";
}
