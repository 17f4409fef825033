package unnamed;

/**
 * Title and login screen state: the title images and animation, the login messages, the world
 * select list, and the names of the title assets.
 */
public class LoginState {

	/** The title-screen fire (also drawn by widget content type 1402). */
	static LoginFire animation;
	static boolean titleLoaded;
	static Sprite leftTitleSprite;
	static Sprite rightTitleSprite;
	static Sprite logo;
	/** X of the login box and world-select columns; read * -368109383. */
	static int loginBoxX;

	static String response1 = "";
	static String response2 = "";
	static String response3 = "";
	static String enteredText = "";
	/** Read * -887287559 (script opcode 3153). */
	static int status;

	/** The world select shows (opened by ScriptOpcodeGroup.resetWorldSelection, closed by RegionTiles.resetWorldSelection). */
	static boolean worldSelectOpen;
	/** World-select list scroll; read * -1875553221, one step is 1942906099. */
	static int scrollOffset;
	/** Read * 374883871. */
	static int scrollLimit;
	/** Bucket waiting to be applied, -1 for none; read * 306108477. */
	static int pendingIndex = -1224376085;

	/**
	 * Title assets looked up in the first and second title archives (HealthBarUpdate.countMatches);
	 * filled by the title loader.
	 */
	static String[] primaryNames = new String[0];
	static String[] secondaryNames = new String[0];
}
