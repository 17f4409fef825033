package unnamed;

/**
 * The menu entry taken when a widget drag starts, run if the drag ends without moving.
 */
public class GrandExchange {
	static MenuAction pendingAction;

	/** Copies menu entry index of the open menu into pendingAction. guard is not read. */
	static void copy(int index, int guard) {
		MenuAction action = new MenuAction();
		action.setParam0(client.menuParam0s[index]);
		action.setParam1(client.menuParam1s[index]);
		action.setOpcode(client.menuOpcodes[index]);
		action.setIdentifier(client.menuIdentifiers[index]);
		action.setOption(client.menuOptions[index]);
		pendingAction = action;
	}
}
