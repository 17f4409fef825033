// Game-server stand-in (not part of the client): see the class comment.
package server;

import static server.CacheScripts.*;

/**
 * Game-server stand-in: the game screen's inventory (interface group 0, docs/cache-layout.md): in
 * the panel below the minimap a box holding an old-format inventory of 4 by 7 slots, whose items
 * offer their actions, can be used and are dragged onto each other (GameInventory fills it); in
 * the settings panel a value text of the logs in it (the value script's item count).
 */
final class CacheInventory {

	/** Components after the world map's window (CacheWorldMap.addWindow: the Map button's text, the window and its 11 parts). */
	static final int BOX = CacheChat.TYPED + 14, INVENTORY = BOX + 1, LOGS_TEXT = BOX + 2;
	static final int ID = CacheInterfaces.GAME_SCREEN << 16 | INVENTORY;
	static final int COLUMNS = 4, ROWS = 7;
	/** Pixels between the 32 px slots across, and the box's place: from the panel's right edge, from the top. */
	static final int PADDING_X = 10, RIGHT = 21, TOP = 214;

	static void addAll(CacheArchive interfaces) {
		CacheInterfaces.put(interfaces, BOX, CacheInterfaces.if3(0, 0, RIGHT, TOP, COLUMNS * (32 + PADDING_X) - PADDING_X, ROWS * 32,
				0, 0, 2, 0, CacheInterfaces.LAYER).writeShort(0).writeShort(0).writeByte(0));
		// Type 2: items dragged (flag bit 28), their actions (30), usable (31), not bit 29; the
		// padding; no slot sprites; no slot actions; no label, target name, spell flags.
		CacheWriter inventory = legacy(2, 0, 0, 0, COLUMNS, ROWS, BOX, new int[0][]).writeByte(1).writeByte(1).writeByte(1)
				.writeByte(0).writeByte(PADDING_X).writeByte(0);
		for (int slot = 0; slot < 20; slot++) {
			inventory.writeByte(0);
		}
		for (int action = 0; action < 5; action++) {
			inventory.writeString("");
		}
		interfaces.put(CacheInterfaces.GAME_SCREEN, INVENTORY, inventory.writeString("").writeString("").writeShort(0).toByteArray());
		// Right of the panel's clock: value script 4 counts an item in an inventory (group, file, item).
		interfaces.put(CacheInterfaces.GAME_SCREEN, LOGS_TEXT, legacyText(legacy(4, 0, 110, 90, 60, 14, SETTINGS, new int[0][],
				new int[] {4, CacheInterfaces.GAME_SCREEN, INVENTORY, CacheConfig.LOGS, 0}), FONT_PLAIN, false, "Logs: %1", "",
				WHITE, 0, 0).toByteArray());
	}
}
