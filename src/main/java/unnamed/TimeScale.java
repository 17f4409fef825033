package unnamed;

/**
 * Menu position and camera smoothing scale, plus script opcode groups 4100-4199 and 7600-7699.
 */
public class TimeScale {

	/** X of the open menu; written {@code 1589477095 * x}, read {@code 761312471 * menuX}. */
	static int menuX;
	/**
	 * Camera smoothing: share (per thousand) of the remaining distance the camera moves each step;
	 * read as {@code -120700993 * scale}.
	 */
	static int scale;

	/** No opcode of group 4100-4199 is defined in the client: returns 2 (not handled). */
	static int runOpcode(int opcode, Script script, boolean flag, byte guard) {
		return 2;
	}

	/** No opcode of group 7600-7699 is defined in the client: returns 2 (not handled). */
	static int runExtendedOpcode(int opcode, Script script, boolean flag, byte guard) {
		return 2;
	}
}
