package unnamed;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/**
 * The items the player carries (docs/protocol.md §10) as the stand-in serves them: the inventory
 * (server.GameInventory, answering the zone's Take and Drop) through the read loop into the game
 * screen's inventory widget of the stand-in's cache (ZoneUpdateTest's region and screen), the icons with their amounts, the slot menu, logs used on the tree, the logs counted by
 * the settings panel's value text.
 */
class InventoryTest {
	/** Game-screen files: the inventory and the logs count (server/CacheInventory.java); items. */
	static final int INVENTORY = 74;
	static final int LOGS_TEXT = 75;
	static final int LOGS = 0;
	static final int COINS = 1;

	final ZoneUpdateTest region = new ZoneUpdateTest();

	@BeforeEach
	void loadTheRegionAndTheGameScreen() throws Exception {
		region.loadTheStandInsRegion();
	}

	@AfterEach
	void stopSounds() {
		AreaSound.clearAllSounds();
	}

	/** Take on the logs by the tree, the player standing by them. */
	void takeTheLogs() throws Exception {
		region.zone.start();
		region.zone.action(20, LOGS, ZoneUpdateTest.TREE_X + 1, ZoneUpdateTest.TREE_Y, 3200, 3200);
		region.ticks(1, ZoneUpdateTest.TREE_X + 1, ZoneUpdateTest.TREE_Y - 1);
	}

	@Test
	void theCoinsAtLoginAndTheLogsTakenFillTheInventoryWithTheirIconsAndTheLogsAreCounted() throws Exception {
		region.zone.inventory.start();
		region.deliver();
		ScriptState2[] screen = Archive.widgets[0];
		ScriptState2 inventory = screen[INVENTORY];
		assertEquals(COINS + 1, inventory.itemIds[0], "ids one higher");
		assertEquals(150000, inventory.itemQuantities[0]);
		assertEquals("Logs: 0", Scene.formatWidgetText(screen[LOGS_TEXT].text, screen[LOGS_TEXT], (byte) 0));

		takeTheLogs();
		assertEquals(LOGS + 1, inventory.itemIds[1]);
		assertEquals(1, inventory.itemQuantities[1]);
		assertEquals("Logs: 1", Scene.formatWidgetText(screen[LOGS_TEXT].text, screen[LOGS_TEXT], (byte) 0));

		// The icons as renderWidgets asks for them: the item's model, its amount over it.
		EntityDef.stackFont = ServerPacketType.loadArchiveEntry(WorldMapTest.served(region.cache, 2), WorldMapTest.served(region.cache, 3),
				"font_small", "", (byte) 0);
		assertIcon(COINS, 150000, 0xffffff);
		assertIcon(LOGS, 1, 0xffff00);
	}

	/** The icon of amount of item: the amount's text in its colour at the top, the model's pixels under it. */
	static void assertIcon(int item, int amount, int textColour) {
		Sprite icon = NodeListIterator.buildSprite(item, amount, 1, 3153952, 2, false, 1504999728);
		int text = 0;
		int model = 0;
		for (int i = 0; i < icon.pixels.length; i++) {
			int rgb = icon.pixels[i];
			text += rgb == textColour && i < 36 * 10 ? 1 : 0;
			model += rgb != 0 && rgb != 1 && rgb != 3153952 && rgb != textColour ? 1 : 0;
		}
		assertTrue(text > 5, "the amount of item " + item);
		assertTrue(model > 100, "the model of item " + item);
	}

	@Test
	void aSlotOffersUseDropAndExamineDropPutsItUnderThePlayerAndLogsUsedOnTheTreeAreAnswered() throws Exception {
		region.zone.inventory.start();
		region.deliver();
		ScriptState2 inventory = Archive.widgets[0][INVENTORY];
		client.menuOptionsCount = 0;
		HttpVerb.addMenuEntries(inventory, 16, 16, 2080596885);
		assertEquals(3, client.menuOptionsCount * 522171969);
		assertArrayEquals(new String[] {"Drop", "Use", "Examine"}, java.util.Arrays.copyOf(client.menuOptions, 3));
		assertArrayEquals(new int[] {37, 38, 1005}, java.util.Arrays.copyOf(client.menuOpcodes, 3));
		assertTrue(client.menuTargets[0].endsWith("Coins"));

		// Drop (the item, its slot, the widget), as the stand-in's session hands it to the zone.
		region.zone.action(37, client.menuIdentifiers[0], client.menuParam0s[0], client.menuParam1s[0], 3200, 3200);
		region.deliver();
		assertEquals(0, inventory.itemIds[0], "the slot emptied");
		SceneItem coins = (SceneItem) client.groundItems[0][ZoneUpdateTest.scene(3200)][ZoneUpdateTest.scene(3200)].first();
		assertEquals(COINS, coins.id * -1688540919, "under the player");
		assertEquals(65535, coins.quantity * -895126303, "the largest count the packet carries");

		// The logs taken go to the first empty slot; used on the tree (the chosen slot comes with
		// the action), answered once the player stands by it.
		takeTheLogs();
		assertEquals(LOGS + 1, inventory.itemIds[0]);
		region.zone.useOn(1, 0, ZoneUpdateTest.TREE_X, ZoneUpdateTest.TREE_Y, 0);
		region.ticks(1, ZoneUpdateTest.TREE_X + 1, ZoneUpdateTest.TREE_Y - 1);
		assertEquals("You hold the logs to the tree.", Messages.getEntryAt(0, 0).description);
	}
}
