package unnamed;

/**
 * Script opcode groups 0-999 and 3600-3699 (dispatched by FriendEntry2.decode).
 */
public class TagEntry {

	/**
	 * Opcodes below 1000 are the interpreter's own (run by its loop before dispatch); none reaches
	 * this group: returns 2 (not handled).
	 */
	static int runOpcode(int opcode, Script script, boolean flag, int guard) {
		return 2;
	}

	/** No opcode of group 3600-3699 is defined in the client: returns 2 (not handled). */
	static int runExtendedOpcode(int opcode, Script script, boolean flag, byte guard) {
		return 2;
	}
}
