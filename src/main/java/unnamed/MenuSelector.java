package unnamed;

/**
 * Login screen page and step, and two chat-filter switches read by TriState.
 */
public class MenuSelector {
	/** Login screen page (write 1200636001, read 2023908257). */
	static int loginIndex;
	/** Login mode chosen by the last response (write -1825579195). */
	static int loginMode;
	/** Step of the login sequence (write -1389084003). */
	static int loginStep;
	/** When set, TriState treats every name as matching. */
	static boolean chatModeEnabled = false;
	/** Name TriState looks up. */
	static String selected = "";
}
