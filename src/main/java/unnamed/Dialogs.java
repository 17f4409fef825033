package unnamed;

/**
 * Minimap marker sprites, the sleep helper, the dialog-response hook and script opcodes
 * 2600..2616 (the 1600..1616 component getters of ScriptTask for a component whose id is popped).
 */
public class Dialogs {
	/** Minimap markers: 0 the destination flag, 1 the hint arrow. */
	static Sprite[] icons;

	static void sleep(long millis) {
		TimeUtil.sleepTicks(millis);
	}

	/** Host hook: a dialog option is about to be answered (the host is told the dialog and the option). */
	static void onDialogProcessed(int dialogId, int option) {
		client.notifyHost("onDialogProcessed", dialogId, option);
	}

	/** Returns 1 for a handled opcode, 2 otherwise. */
	static int runOpcode(int opcode, Script script, boolean flag, int guard) {
		if (opcode < 2600 || opcode > 2616) {
			return 2;
		}
		ScriptState2 component = SettingEntry.getCachedEntry(ScriptStack.intStack[(StateToken.counter -= -587731325) * 273043499], -958236738);
		if (opcode == 2602) {
			ScriptStack.stringStack[(ScriptStack.stringStackSize -= 1304277979) * 183300013 - 1] = component.text;
			client.onInterpreter_stringStackChanged(ScriptStack.stringStackSize * 183300013 - 1);
			return 1;
		}
		if (opcode == 2615 || opcode == 2616) {
			StateToken.counter -= 587731325;
			return opcode == 2615 ? 1 : 2;
		}
		int value;
		switch (opcode) {
			case 2600: value = component.scrollX * -493284763; break;
			case 2601: value = 1748495919 * component.scrollY; break;
			case 2603: value = 1791635595 * component.scrollWidth; break;
			case 2604: value = -1042306339 * component.scrollHeight; break;
			case 2605: value = component.modelZoom * 2138854643; break;
			case 2606: value = component.modelAngleX * 477045813; break;
			case 2607: value = 318324183 * component.modelAngleZ; break;
			case 2608: value = 1709788917 * component.modelAngleY; break;
			case 2609: value = component.transparency * -1829670381; break;
			case 2610: value = component.transparencyBottom * 1998673549; break;
			case 2611: value = component.color * -1451576805; break;
			case 2612: value = component.activeColor * 188440311; break;
			case 2613: value = component.fillMode.getId((byte) -83); break;
			default: value = component.visible ? 1 : 0; break;
		}
		ScriptStack.intStack[(StateToken.counter -= 587731325) * 273043499 - 1] = value;
		return 1;
	}
}
