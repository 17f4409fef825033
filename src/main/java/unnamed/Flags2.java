package unnamed;

/**
 * Whether the requested music track loops, and an unused script opcode group.
 */
public class Flags2 {
	/** Set with a music request: the track is played again when it ends. */
	static boolean enabled = false;

	/** Script opcodes 7100-7199. No opcode of this group is defined in the client: returns 2 (not handled). */
	static int runOpcode(int opcode, Script script, boolean flag, byte guard) {
		return 2;
	}
}
