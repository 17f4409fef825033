package unnamed;

/**
 * The client language as far as text handling cares: SPANISH keeps Ñ/ñ when accents are folded,
 * REVERSE compares accent-folded strings from their ends. Also holds the menu width (stored times
 * -2047925019, read times -1785071379).
 */
public class CharSet {
	static final CharSet DEFAULT = new CharSet();
	static final CharSet SPANISH = new CharSet();
	static final CharSet REVERSE = new CharSet();

	static int menuWidth;

	CharSet() {
	}

	/**
	 * Script opcodes 4000-4099 (FriendEntry2.decode): no opcode of this group is defined, so none
	 * is handled here (2 = not handled).
	 */
	static int runOpcode(int opcode, Script script, boolean flag, int guard) {
		return 2;
	}
}
