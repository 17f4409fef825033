package unnamed;

/**
 * Adds entries to the right-click menu (client.menu* arrays, at most 500), and keeps the last
 * clock reading of ModelSet.nowMillis.
 */
public class Requester {

	/** Last System.currentTimeMillis seen; stored * 673568727345478513L, read * -2565136781786077807L. */
	static long lastMillis;

	/**
	 * Appends one menu entry: option text, target text, opcode, identifier and two arguments.
	 * shiftClick marks the entry taken by a shift-click. A full menu ignores the entry.
	 */
	static final void submit(String option, String target, int opcode, int identifier, int param0, int param1, boolean shiftClick, int unused) {
		int count = client.menuOptionsCount * 522171969;
		if (count < 500) {
			client.menuOptions[count] = option;
			client.menuTargets[count] = target;
			client.menuOpcodes[count] = opcode;
			client.menuIdentifiers[count] = identifier;
			client.menuParam0s[count] = param0;
			client.menuParam1s[count] = param1;
			client.menuShiftClick[count] = shiftClick;
			client.menuOptionsCount += -1845798463;
			client.onMenuOptionsChanged(-1);
		}
	}
}
