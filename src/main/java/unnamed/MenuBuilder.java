package unnamed;

/** Adds entries to the right-click menu. */
public class MenuBuilder {
	/**
	 * Adds an entry with the given action ids and texts; x and y are where the menu was opened
	 * and do not change the entry.
	 */
	static final void insertEntry(int param0, int param1, int opcode, int identifier, String option, String target, int x, int y, byte guard) {
		SettingsCookie.forwardRequest(option, target, opcode, identifier, param0, param1, 0);
	}
}
