package unnamed;

import static org.junit.jupiter.api.Assertions.*;

import java.nio.charset.StandardCharsets;

import org.junit.jupiter.api.Test;

/** Job 6: paths to a clicked tile, right-click menus for the scene and widgets, drawing the menu. */
class WalkMenuTest {

	private static RouteStrategy target(int x, int y) {
		RouteStrategy strategy = new RouteStrategy();
		strategy.clipFlags = x * T2Fixtures.inverse(-1648462545);
		strategy.blockedFlags = y * T2Fixtures.inverse(-235998971);
		return strategy;
	}

	private static CollisionMap openMap() {
		for (int[] column : PathFinder.directions) {
			java.util.Arrays.fill(column, 0);
		}
		for (int[] column : PathFinder.costs) {
			java.util.Arrays.fill(column, 0);
		}
		CollisionMap map = new CollisionMap(104, 104);
		map.initialize((short) 171);
		for (int x = 1; x < 98; x++) {
			for (int y = 1; y < 98; y++) {
				map.flags[x][y] &= ~0x1000000; // loaded: the terrain decode clears this bit
			}
		}
		return map;
	}

	@Test
	void pathGoesAroundABlockingRow() {
		CollisionMap map = openMap();
		map.markRegion(51, 45, 1, 11, true, 0); // x 51, y 45..55
		assertTrue(PathFinder.findPathWide(50, 50, 1, target(52, 50), map));
		assertEquals(52, PathFinder.destX * -1258310083);
		assertEquals(50, Entry.destY * T2Fixtures.inverse(1823365009));
		assertTrue(PathFinder.costs[66][64] >= 12, "around an end of the row: " + PathFinder.costs[66][64]);
		assertNotEquals(0, PathFinder.directions[66][64]);
		assertEquals(0, PathFinder.directions[65][64], "the blocked tile is never entered");
	}

	@Test
	void aWalledInTileCannotBeReached() {
		CollisionMap map = openMap();
		for (int dx = -1; dx <= 1; dx++) {
			for (int dy = -1; dy <= 1; dy++) {
				if (dx != 0 || dy != 0) {
					map.markRegion(60 + dx, 60 + dy, 1, 1, true, 0);
				}
			}
		}
		assertFalse(PathFinder.findPathWide(50, 50, 1, target(60, 60), map));
	}

	private static byte[] named(int opcode, String text, int... more) {
		byte[] name = text.getBytes(StandardCharsets.ISO_8859_1);
		byte[] out = new byte[2 + name.length + more.length];
		out[0] = (byte) opcode;
		System.arraycopy(name, 0, out, 1, name.length);
		for (int i = 0; i < more.length; i++) {
			out[2 + name.length + i] = (byte) more[i];
		}
		return out;
	}

	private static void clearMenu() {
		client.menuOptionsCount = 0;
		client.itemSelectionState = 0;
		client.isSpellSelected = false;
	}

	@Test
	void sceneMenuOffersWalkHereThenTheLocationActions() {
		clearMenu();
		SceneState.counter = 0;
		ResourceCache scene = Constants.sharedCache = new ResourceCache(4, 104, 104, RegionTiles.tileHeights);
		ClampUtil.cache.clear();
		// location 5 "Door" with actions Open (0) and Knock (3), one model for type 10
		byte[] name = named(2, "Door");
		byte[] open = named(30, "Open");
		byte[] knock = named(33, "Knock", 5, 1, 0, 0, 0);
		byte[] def = new byte[name.length + open.length + knock.length];
		System.arraycopy(name, 0, def, 0, name.length);
		System.arraycopy(open, 0, def, name.length, open.length);
		System.arraycopy(knock, 0, def, name.length + open.length, knock.length);
		Platform2.archive = new T2Fixtures.MemArchive().put(6, 5, def);
		ClampUtil.archive = new T2Fixtures.MemArchive().put(0, 0, new byte[4]);
		RegionTiles.addLocationB(0, 0, 30, 31, 5, 0, 10, scene, new CollisionMap(104, 104));
		CameraState.tags[0] = scene.getGameObjectTag(0, 30, 31);
		CameraState.viewportEntityCount = 1;

		ActionPriority.processGroundItems(100, 80, 4, 4, (byte) 0);
		assertEquals(4, client.menuOptionsCount * 522171969);
		assertEquals("Walk here", client.menuOptions[0]);
		assertEquals(23, client.menuOpcodes[0]);
		assertEquals(96, client.menuParam0s[0]);
		assertEquals("Knock", client.menuOptions[1]);
		assertEquals(6, client.menuOpcodes[1]);
		assertEquals("Open", client.menuOptions[2]);
		assertEquals(3, client.menuOpcodes[2]);
		assertEquals(5, client.menuIdentifiers[2]);
		assertEquals(30, client.menuParam0s[2]);
		assertEquals(31, client.menuParam1s[2]);
		assertTrue(client.menuTargets[2].endsWith("Door"));
		assertEquals("Examine", client.menuOptions[3]);
		assertEquals(1002, client.menuOpcodes[3]);
		assertEquals(5, client.menuIdentifiers[3]);
	}

	@Test
	void inventorySlotUnderThePointerGetsItsSlotActionAndExamine() {
		clearMenu();
		EntityDef.definitionCache.clear();
		Environment.archive = new T2Fixtures.MemArchive().put(10, 7, named(2, "Sword", 0));
		ScriptState2 widget = new ScriptState2();
		widget.id = (149 << 16) * T2Fixtures.inverse(-1038587213);
		widget.type = 2 * T2Fixtures.inverse(-1118126063);
		widget.width = 2 * T2Fixtures.inverse(2092161229);
		widget.height = 1 * T2Fixtures.inverse(236010991);
		widget.itemIds = new int[] {0, 8};
		widget.slotOffsetsX = new int[20];
		widget.slotOffsetsY = new int[20];
		widget.slotActions = new String[] {null, "Wield", null, null, null};

		HttpVerb.addMenuEntries(widget, 40, 10, 2080596885);
		assertEquals(1, client.hoveredItemSlot * T2Fixtures.inverse(1426292627));
		assertEquals(2, client.menuOptionsCount * 522171969);
		assertEquals("Wield", client.menuOptions[0]);
		assertEquals(40, client.menuOpcodes[0]);
		assertEquals("Examine", client.menuOptions[1]);
		assertEquals(1005, client.menuOpcodes[1]);
		assertEquals(7, client.menuIdentifiers[1]);
		assertEquals(1, client.menuParam0s[1]);
		assertEquals(149 << 16, client.menuParam1s[1]);
	}

	@Test
	void openMenuDrawsRowsBottomUpAndHighlightsTheHoveredOne() {
		int[] pixels = new int[200 * 200];
		FireLayout.setTarget(pixels, 200, 200);
		FireLayout.clearClip();
		int[] zero = new int[256];
		int[] one = new int[256];
		java.util.Arrays.fill(one, 1);
		byte[][] glyphs = new byte[256][];
		java.util.Arrays.fill(glyphs, new byte[] {1});
		SceneItem.font = new ClippedFont(null, zero, zero, one, one, zero, glyphs);
		clearMenu();
		Requester.submit("Walk here", "", 23, 0, 0, 0, false, 0);
		Requester.submit("Take", "Coins", 20, 995, 3, 4, false, 0);
		TimeScale.menuX = 10 * T2Fixtures.inverse(761312471);
		CameraState.menuY = 10 * T2Fixtures.inverse(863753987);
		CharSet.menuWidth = 120 * T2Fixtures.inverse(-1785071379);
		Player.menuHeight = 52 * T2Fixtures.inverse(1878220187);
		// the pointer on the upper row (index 1, drawn at y 41)
		PointerState.mouseX = 50 * -1418373625;
		PointerState.mouseY = 38 * -1019536109;

		ArchiveDiskWorker.drawHoverText(0);
		assertEquals(6116423, pixels[10 * 200 + 10], "the box background");
		assertTrue(rowHas(pixels, 41, 16776960), "hovered row in yellow");
		assertTrue(rowHas(pixels, 56, 16777215), "the other row in white");
		assertFalse(rowHas(pixels, 56, 16776960));
	}

	private static boolean rowHas(int[] pixels, int baseline, int colour) {
		for (int y = baseline - 12; y <= baseline + 2; y++) {
			for (int x = 12; x < 128; x++) {
				if (pixels[y * 200 + x] == colour) {
					return true;
				}
			}
		}
		return false;
	}
}
