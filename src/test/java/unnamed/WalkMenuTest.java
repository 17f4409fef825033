/*
 * Tests path finding on a collision map, right-click menus built from scene objects and widgets,
 * drawing an open menu, and the packets sent when a menu row, an item drag or a minimap click is
 * acted on. The client keeps paths, menus, pointer and player state in static fields, so helpers
 * reset what each test reads before it runs. openMap clears the path finder's arrays, clearMenu
 * the menu count and selections, and standAt50 the player, map and packet recorder. Clicks are
 * made by writing pointer fields and then running menuCycle or the drag step. Sent packets are
 * read back from the recording writer in send order.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

/** Job 6: paths to a clicked tile, right-click menus for the scene and widgets, drawing the menu. */
class WalkMenuTest {

	/**
	 * A route target for tile x, y, carried in the strategy's clipFlags and blockedFlags fields;
	 * pathGoesAroundABlockingRow shows findPathWide ending at destX 52 for target(52, 50).
	 */
	private static RouteStrategy target(int x, int y) {
		RouteStrategy strategy = new RouteStrategy();
		strategy.clipFlags = x * GameFixtures.inverse(-1648462545);
		strategy.blockedFlags = y * GameFixtures.inverse(-235998971);
		return strategy;
	}

	/**
	 * A 104 by 104 map with only tiles 1 to 97 in each axis marked loaded. The shared directions
	 * and costs arrays are zeroed first, so the assertions on them see only the next search's
	 * marks.
	 */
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
		// Start (50, 50), size 1. The path arrays place the start at index 64, 64, so the blocked
		// (51, 50) is [65][64] and the target (52, 50) is [66][64].
		assertTrue(PathFinder.findPathWide(50, 50, 1, target(52, 50), map));
		assertEquals(52, PathFinder.destX * -1258310083);
		assertEquals(50, Entry.destY * GameFixtures.inverse(1823365009));
		// A straight walk would cost 2. Going round costs at least 12: five steps north to y 55,
		// two diagonals round the row's end at y 56, then five steps south back to y 50.
		assertTrue(PathFinder.costs[66][64] >= 12, "around an end of the row: " + PathFinder.costs[66][64]);
		assertNotEquals(0, PathFinder.directions[66][64]);
		assertEquals(0, PathFinder.directions[65][64], "the blocked tile is never entered");
	}

	@Test
	void aWalledInTileCannotBeReached() {
		CollisionMap map = openMap();
		// Blocks the eight tiles around (60, 60), leaving the target itself open but with no open
		// neighbour to step in from.
		for (int dx = -1; dx <= 1; dx++) {
			for (int dy = -1; dy <= 1; dy++) {
				if (dx != 0 || dy != 0) {
					map.markRegion(60 + dx, 60 + dy, 1, 1, true, 0);
				}
			}
		}
		assertFalse(PathFinder.findPathWide(50, 50, 1, target(60, 60), map));
	}

	/**
	 * Empties the menu and ends any item or spell selection, so entries are added from index 0 and
	 * unchanged by a selection.
	 */
	private static void clearMenu() {
		client.menuOptionsCount = 0;
		client.itemSelectionState = 0;
		client.isSpellSelected = false;
	}

	@Test
	void sceneMenuOffersWalkHereThenTheLocationActions() throws Exception {
		// Loads the region with the served square of trees through ZoneUpdateTest's own setup.
		new ZoneUpdateTest().loadTheStandInsRegion();
		clearMenu();
		// the first tree of the served square, under the pointer
		int x = ZoneUpdateTest.scene(ZoneUpdateTest.TREE_X);
		int y = ZoneUpdateTest.scene(ZoneUpdateTest.TREE_Y);
		// One viewport entity, the tree's object tag, so the tree is the only scene object the
		// menu code looks at.
		CameraState.tags[0] = Constants.sharedCache.getGameObjectTag(0, x, y);
		CameraState.viewportEntityCount = 1;

		// Walk here is added first, so the tree's entries follow at indices 1 and 2; its action
		// row carries the tree's scene tile in param0 and param1.
		ActionPriority.processGroundItems(100, 80, 4, 4, (byte) 0);
		assertEquals(3, client.menuOptionsCount * 522171969);
		assertEquals("Walk here", client.menuOptions[0]);
		assertEquals(23, client.menuOpcodes[0]);
		assertEquals(96, client.menuParam0s[0]);
		assertEquals("Chop down", client.menuOptions[1]);
		assertEquals(3, client.menuOpcodes[1]);
		assertEquals(0, client.menuIdentifiers[1]);
		assertEquals(x, client.menuParam0s[1]);
		assertEquals(y, client.menuParam1s[1]);
		assertTrue(client.menuTargets[1].endsWith("Tree"));
		assertEquals("Examine", client.menuOptions[2]);
		assertEquals(1002, client.menuOpcodes[2]);
	}

	@Test
	void newFormatWidgetOffersTheActionsItsFlagsEnable() {
		clearMenu();
		// A new-format 10 x 10 rectangle: flag bit 1 (option 0) set, label "Lever", actions "Push"
		// and "Pull" (option 1 not enabled), no listeners.
		ScriptState2 widget = new ScriptState2();
		widget.decode(new ByteBuffer2(Fixtures.bytes(255, 3, 0, 0, 0, 0, 0, 0, 0, 10, 0, 10, 0, 0, 0, 0, 255, 255, 0,
				0, 0, 0, 0, 1, 0, 0, 0, 2, "Lever", 2, "Push", "Pull", 0, 0, 0, "",
				0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0)));
		// The pointer (5, 5) lies inside the 10 by 10 rectangle. Only option 0 is enabled, so of
		// Push and Pull just Push is added, with identifier 1 for option 0.
		HttpVerb.addMenuEntries(widget, 5, 5, 2080596885);
		assertEquals(1, client.menuOptionsCount * 522171969);
		assertEquals("Push", client.menuOptions[0]);
		assertEquals("Lever", client.menuTargets[0]);
		assertEquals(57, client.menuOpcodes[0]);
		assertEquals(1, client.menuIdentifiers[0]);
	}

	@Test
	void openMenuDrawsRowsBottomUpAndHighlightsTheHoveredOne() {
		// A 200 by 200 pixel target with no clip, so the menu is drawn straight into pixels.
		int[] pixels = new int[200 * 200];
		FireLayout.setTarget(pixels, 200, 200);
		FireLayout.clearClip();
		int[] zero = new int[256];
		int[] one = new int[256];
		java.util.Arrays.fill(one, 1);
		byte[][] glyphs = new byte[256][];
		// Every glyph gets the same one-byte bitmap, so each drawn character marks pixels that
		// rowHas can find in the text colour.
		java.util.Arrays.fill(glyphs, new byte[] {1});
		SceneItem.font = new ClippedFont(null, zero, zero, one, one, zero, glyphs);
		clearMenu();
		// Two rows; the later one, Take at index 1, is the upper row.
		Requester.submit("Walk here", "", 23, 0, 0, 0, false, 0);
		Requester.submit("Take", "Coins", 20, 995, 3, 4, false, 0);
		// The menu box: left and top edges at 10, 120 wide and 52 high, so it spans x 10 to 129
		// and y 10 to 61.
		TimeScale.menuX = 10 * GameFixtures.inverse(761312471);
		CameraState.menuY = 10 * GameFixtures.inverse(863753987);
		CharSet.menuWidth = 120 * GameFixtures.inverse(-1785071379);
		Player.menuHeight = 52 * GameFixtures.inverse(1878220187);
		// the pointer on the upper row (index 1, drawn at y 41)
		PointerState.mouseX = 50 * -1418373625;
		PointerState.mouseY = 38 * -1019536109;

		ArchiveDiskWorker.drawHoverText(0);
		// Pixel (10, 10) is the box's top-left corner. Row baselines are 15 apart: the upper row
		// at 41, the lower at 56.
		assertEquals(6116423, pixels[10 * 200 + 10], "the box background");
		assertTrue(rowHas(pixels, 41, 16776960), "hovered row in yellow");
		assertTrue(rowHas(pixels, 56, 16777215), "the other row in white");
		assertFalse(rowHas(pixels, 56, 16776960));
	}

	/**
	 * Whether colour appears from 12 pixels above to 2 below the baseline, between x 12 and 127,
	 * which keeps the scan inside the box's 10 to 129 span with a 2-pixel margin. Returns at the
	 * first match.
	 */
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

	/** The local player on scene tile (50, 50) of an open map whose base is world tile (3152, 3152). */
	private static void standAt50() {
		GameFixtures.headlessClient();
		GameFixtures.recordingWriter();
		SceneState.counter = 0;
		client.collisionMaps[0] = openMap();
		// With base 3152, scene tile 50 is world tile 3202, the start every route check here uses.
		CameraOffset.baseX = 3152 * GameFixtures.inverse(-140156033);
		WorldMapLabelSize.sequence = 3152 * GameFixtures.inverse(-794445137);
		ClientState.localPlayer = new Player();
		ClientState.localPlayer.pathX[0] = 50;
		ClientState.localPlayer.pathY[0] = 50;
		// Cleared so the minimap flag assertion sees only the value this test's walk sets.
		client.destinationX = 0;
		client.itemSelectionState = 0;
		client.isSpellSelected = false;
	}

	/**
	 * Button 2 opens the menu and button 1 picks a row, as the right-click test uses them. A
	 * single menuCycle then handles the press.
	 */
	private static void click(int button, int x, int y) {
		PointerState.x = button * GameFixtures.inverse(1415111361);
		PointerState.pointerY = x * GameFixtures.inverse(-1792808507);
		PointerState.pointerX = y * GameFixtures.inverse(1987452137);
		PointerState.mouseX = x * -1418373625;
		PointerState.mouseY = y * -1019536109;
		client.menuCycle();
	}

	/** The MOVE body as {x, y} world tiles; each leg is straight or diagonal. */
	private static int[][] route(byte[] packet) {
		// Checks opcode 16 and that the size byte equals the body length. Each point is four
		// bytes, world x and y as big-endian unsigned shorts, so 3208 reads as 0x0C, 0x88.
		assertEquals(16, packet[0] & 0xff);
		assertEquals(packet.length - 2, packet[1] & 0xff);
		int[][] points = new int[(packet.length - 2) / 4][];
		for (int i = 0; i < points.length; i++) {
			int o = 2 + i * 4;
			points[i] = new int[] {(packet[o] & 0xff) << 8 | packet[o + 1] & 0xff, (packet[o + 2] & 0xff) << 8 | packet[o + 3] & 0xff};
		}
		return points;
	}

	@Test
	void rightClickOpensTheMenuAndARowWalksToTheNpcThenSendsItsAction() {
		standAt50();
		SceneItem.font = new ClippedFont(null, new int[256], new int[256], new int[256], new int[256], new int[256], new byte[256][]);
		Npc npc = new Npc();
		npc.pathX[0] = 56;
		npc.pathY[0] = 52;
		client.npcs[5] = npc;
		InterfaceParent.resetMenu((byte) 0);
		// The Man is NPC index 5 on scene (56, 52), which with base 3152 is world (3208, 3204).
		Requester.submit("Walk here", "", 23, 0, 300, 200, false, 0);
		Requester.submit("Talk-to", "Man", 9, 5, 56, 52, false, 0);

		// A right click at (100, 100) only opens the menu; nothing is sent yet.
		click(2, 100, 100);
		assertTrue(MenuState.open);
		assertEquals(0, GameFixtures.sentPackets(client.packetWriter).length);
		click(1, 761312471 * TimeScale.menuX + 2, 863753987 * CameraState.menuY + 31 - 5); // the top row: entry 2, "Talk-to"
		assertFalse(MenuState.open);

		byte[][] sent = GameFixtures.sentPackets(client.packetWriter);
		// Two packets: the MOVE route first, then the action.
		assertEquals(2, sent.length);
		int[][] points = route(sent[0]);
		// The route starts from the player's world tile 3152 + 50 = 3202 on both axes, and each
		// point is checked against the one before it.
		int x = 3202;
		int y = 3202;
		for (int[] point : points) {
			int dx = point[0] - x;
			int dy = point[1] - y;
			assertTrue(dx == 0 || dy == 0 || Math.abs(dx) == Math.abs(dy), "a straight or diagonal leg");
			x = point[0];
			y = point[1];
		}
		assertArrayEquals(new int[] {3208, 3204}, points[points.length - 1]);
		assertEquals(56, client.destinationX * 1324995943, "the minimap flag");
		// Opcode 106, then the row's menu opcode 9 and NPC index 5 as two-byte values, then zeros.
		assertArrayEquals(new byte[] {106, 0, 9, 0, 5, 0, 0, 0, 0, 0, 0}, sent[1]);
	}

	@Test
	void aBlockedTargetIsWalkedNextToAndOneSegmentKeepsOnePoint() {
		standAt50();
		CollisionMap map = client.collisionMaps[0];
		map.markRegion(50, 56, 1, 1, true, 0); // a tree on (50, 56)
		// The tree tile cannot be entered, so the walk ends on the open tile (50, 55) beside it,
		// world (3202, 3207). The path is one straight leg, so one point is sent.
		assertTrue(MenuBuilder.walkTo(50, 56));
		assertArrayEquals(new int[][] {{3202, 3207}}, route(GameFixtures.sentPackets(client.packetWriter)[0]));

		// A fresh recorder, so the first walk's packet is not counted again.
		GameFixtures.recordingWriter();
		assertTrue(MenuBuilder.walkTo(50, 50), "already there");
		assertEquals(0, GameFixtures.sentPackets(client.packetWriter).length);
	}

	@Test
	void theTileUnderThePointerIsTheOneDrawnThere() {
		// A 512 by 334 viewport. The camera fields are all set before projecting, so
		// projectToScreen and tileAt use the same view.
		client.viewportWidth = 512 * GameFixtures.inverse(-190157901);
		client.viewportHeight = 334 * GameFixtures.inverse(-1741790015);
		client.viewportZoom = 512 * GameFixtures.inverse(-1670932953);
		SceneState.counter = 0;
		LocalPlayerState.cameraX = (60 * 128) * GameFixtures.inverse(437863053);
		MapRegion.counter = (44 * 128) * GameFixtures.inverse(1330507417);
		OffsetState.cameraHeight = -900 * GameFixtures.inverse(733600801);
		CameraState.pitch = 300 * GameFixtures.inverse(1467826843);
		DefinitionTable.yaw = 200 * GameFixtures.inverse(-2119317865);
		// Each row is a tile and an offset inside it in scene units, 128 per tile. Projecting that
		// point and picking at its screen position must give the tile packed as x << 16 | y; for
		// example, (60, 52) gives 3932212.
		for (int[] tile : new int[][] {{60, 52, 40, 90}, {57, 55, 100, 30}, {63, 49, 120, 120}}) {
			ScreenUtil.projectToScreen(tile[0] * 128 + tile[2], tile[1] * 128 + tile[3], 0, 1006702924);
			long picked = MenuBuilder.tileAt(1110096171 * client.screenX, -1835185617 * client.screenY);
			assertEquals((long) tile[0] << 16 | tile[1], picked);
		}
	}

	@Test
	void theItemChosenWithUseGoesWithTheNextEntryAndThenTheChoiceEnds() {
		standAt50();
		EntityDef.definitionCache.clear();
		Environment.archive = WorldMapTest.served(server.CacheBuilder.build(), 0);
		// Opcode 38 on slot 3 of widget 149 << 16 selects the Logs, setting itemSelectionState to
		// 1 and the selected name.
		MenuBuilder.insertEntry(3, 149 << 16, 38, 0, "Use", "Logs", 0, 0, (byte) 1);
		assertEquals(1, client.itemSelectionState * 583575935);
		assertTrue(client.selectedItemName.endsWith("Logs"));

		// Opcode 31 on slot 4 sends packet 7 with the menu opcode 31, identifier 9, slot 4, the
		// widget id twice as 0, 149, 0, 0, and the selected slot 3. The selection then ends.
		MenuBuilder.insertEntry(4, 149 << 16, 31, 9, "Use", "Use", 0, 0, (byte) 1);
		assertArrayEquals(new byte[] {7, 0, 31, 0, 9, 0, 4, 0, (byte) 149, 0, 0, 0, (byte) 149, 0, 0, 0, 3},
				GameFixtures.sentPackets(client.packetWriter)[0]);
		assertEquals(0, client.itemSelectionState);
	}

	/** The pointer at x, y with the left button down or up, then the interface's drag step. */
	private static void itemPointer(boolean down, int x, int y) {
		PointerState.x = (down ? 1 : 0) * GameFixtures.inverse(1415111361);
		PointerState.pointerY = x * GameFixtures.inverse(-1792808507);
		PointerState.pointerX = y * GameFixtures.inverse(1987452137);
		PointerState.mouseX = x * -1418373625;
		PointerState.mouseY = y * -1019536109;
		MouseHandler.currentButton = (down ? 1 : 0) * GameFixtures.inverse(1455272801);
		InterfaceEvents.drag();
	}

	@Test
	void anItemLetGoWhereItWasPressedIsAClickAndLetGoOnAnotherSlotIsMoved() {
		standAt50();
		// Widget 149 << 16 with two slots, item 1 in slot 0.
		ScriptState2 slots = GameFixtures.widget(149 << 16, -1, 2, 0, 0, 2, 1);
		slots.itemIds = new int[] {1, 0};
		InterfaceParent.resetMenu((byte) 0);
		// The row sent when the press turns out to be a click.
		Requester.submit("Examine", "Logs", 1005, 0, 0, 149 << 16, false, 0);
		DragState.storedWidget = slots;
		client.hoveredItemSlot = 0;
		// Pressed at (10, 10) over slot 0; nothing is sent until the release.
		itemPointer(true, 10, 10);
		assertEquals(0, PointerState.x, "the press is held, not a click yet");
		// Let go 2 pixels away, still on slot 0, so the Examine row is sent as packet 106 with
		// opcode 1005, bytes 106, 0x03, 0xED.
		itemPointer(false, 12, 10);
		byte[] click = GameFixtures.sentPackets(client.packetWriter)[0];
		assertEquals(106 << 16 | 1005, (click[0] & 0xff) << 16 | (click[1] & 0xff) << 8 | click[2] & 0xff, "let go where it was: Examine");

		GameFixtures.recordingWriter();
		itemPointer(true, 10, 10);
		// Slot 1 is now hovered, so the release at (50, 10) moves slot 0 to slot 1. Packet 92
		// carries widget id 149 << 16, then slots 0 and 1 as two-byte values.
		client.hoveredItemSlot = 1 * GameFixtures.inverse(-233015653);
		itemPointer(false, 50, 10);
		assertArrayEquals(new byte[] {92, 0, (byte) 149, 0, 0, 0, 0, 0, 1}, GameFixtures.sentPackets(client.packetWriter)[0]);
		assertNull(SharedState.dragItemWidget);
	}

	@Test
	void widgetsUnderThePointerGiveTheirEntriesAndAMinimapClickWalks() {
		standAt50();
		// The player at the centre of scene tile 50: 50 * 128 + 64 on both axes.
		ClientState.localPlayer.sceneX = (50 * 128 + 64) * GameFixtures.inverse(-1118070755);
		ClientState.localPlayer.sceneY = (50 * 128 + 64) * GameFixtures.inverse(-1646015609);
		int root = 77 << 16;
		// An if3 layer at (10, 10), 100 by 100, scrolled down 20. ok and hidden are its children
		// on the same spot, and only ok gets a row.
		ScriptState2 layer = GameFixtures.widget(root, -1, 0, 10, 10, 100, 100);
		layer.isIf3 = true;
		layer.scrollY = 20 * GameFixtures.inverse(1748495919);
		ScriptState2 ok = GameFixtures.widget(root | 1, root, 3, 5, 25, 30, 10);
		ok.buttonType = 1 * GameFixtures.inverse(415919075);
		ScriptState2 hidden = GameFixtures.widget(root | 2, root, 3, 5, 25, 30, 10);
		hidden.buttonType = 1 * GameFixtures.inverse(415919075);
		hidden.hidden = true;
		// The minimap at (200, 10), 150 by 150, so its centre is (275, 85). With contentType 1338,
		// addWidgetMenus records it as minimapWidget.
		ScriptState2 minimap = GameFixtures.widget(root | 3, -1, 3, 200, 10, 150, 150);
		minimap.contentType = 1338 * GameFixtures.inverse(-862979207);
		ScriptState2[] widgets = {layer, ok, hidden, minimap};

		InterfaceParent.resetMenu((byte) 0);
		client.addWidgetMenus(widgets, -1, 0, 0, 20, 20); // inside ok (15..44, 15..24 with the scroll)
		// ok's button row is index 1, with opcode 24 and ok's id as param1.
		assertEquals(2, client.menuOptionsCount * 522171969);
		assertEquals(24, client.menuOpcodes[1]);
		assertEquals(root | 1, client.menuParam1s[1]);

		// The pointer at (300, 50) is inside the minimap only, which records it for the click that
		// follows.
		client.addWidgetMenus(widgets, -1, 0, 0, 300, 50);
		assertSame(minimap, client.minimapWidget);
		click(1, 275 + 8, 85 - 8); // 8 px right of and above the map centre: 2 tiles east and north
		// Two tiles east and north of world 3202 give 3204 on both axes.
		assertArrayEquals(new int[] {3204, 3204}, route(GameFixtures.sentPackets(client.packetWriter)[0])[0]);
		// Cleared because it is a static field the next test would still see.
		client.minimapWidget = null;
	}
}
