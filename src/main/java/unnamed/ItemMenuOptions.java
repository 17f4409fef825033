package unnamed;

/**
 * Menu entries for the inventory actions of an item in a widget slot.
 */
public class ItemMenuOptions {

	/**
	 * Adds the item's inventory action actionIndex (0..4, opcodes 33..37), if it has one, for the
	 * item in slot of widget. shift marks the entry as the shift-click action.
	 */
	static void addItemAction(ScriptState2 widget, EntityDef def, int slot, int actionIndex, boolean shift, byte unused) {
		String[] actions = def.inventoryActions;
		if (actions != null && actions[actionIndex] != null) {
			Requester.submit(actions[actionIndex], AnimationFrames.colorTag(16748608, 1230172915) + def.name, 33 + actionIndex, def.id * 142649669, slot, widget.id * -1038587213, shift, -349041943);
		}
	}
}
