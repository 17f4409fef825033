package unnamed;

/**
 * Login screen page and step, and two chat-filter switches read by TriState.
 */
public class MenuSelector {
	/** Login screen page (write 1200636001, read 2023908257). */
	static int loginIndex;
	/**
	 * Login mode chosen by the last response: 1 refused credentials (response 3), 2 response 5; 0
	 * from each new login (client.logIn). Write -1825579195, read -1589978227.
	 */
	static int loginMode;
	/** The text screen 14 shows: 0 that of response 4, 1 that of response 18. Write -1389084003, read 1711559605. */
	static int loginStep;
	/** When set, TriState treats every name as matching. */
	static boolean chatModeEnabled = false;
	/** Name TriState looks up. */
	static String selected = "";
}
