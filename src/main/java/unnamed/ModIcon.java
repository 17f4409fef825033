package unnamed;

/**
 * Script opcodes 1700-1799 (dispatched by FriendEntry2.decode).
 */
public class ModIcon {

	/**
	 * No opcode of this group is defined in the client, so none is handled here: returns 2 (not
	 * handled), as for any opcode a handler does not know.
	 */
	static int runOpcode(int opcode, Script script, boolean flag, int guard) {
		return 2;
	}
}
