package unnamed;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * Job 9: world map areas and their sections; the stand-in's world map on the game screen as the
 * client joins it: opened by the Map button, the player's square drawn, an icon under the pointer,
 * zoom.
 */
class WorldMapTest {

	private static int[] xyz(Coord c) {
		return new int[] {c.plane * GameFixtures.inverse(-1682053071), c.tileX * 798305999, c.tileY * -1552762679};
	}

	@Test
	void areaMapsBetweenGameAndMapTilesThroughItsSections() {
		// the served area 0: squares 49..51 each way, map tiles the game's
		WorldMapArea area = WorldMapHolder.worldMap.getArea(0, 0);
		assertEquals("Placeholder", area.name);
		assertTrue(area.visible);
		assertTrue(area.containsTile(3205, 3206, -1025417));
		assertFalse(area.containsTile(3200, 3328, -1025417), "north of the squares");
		assertArrayEquals(new int[] {0, 3205, 3206}, xyz(area.getPositionAt(3205, 3206, 0)));
		assertNull(area.getPositionAt(3200, 3328, 0));
		assertArrayEquals(new int[] {3205, 3206}, area.getTileData(0, 3205, 3206, 0));
		assertNull(area.getTileData(1, 3205, 3206, 0), "the squares have one level");
	}

	/** An archive of the server stand-in's cache, its groups handed over as soon as they are asked for. */
	static Archive2 served(server.CacheBuilder cache, int id) {
		Archive2 archive = new Fixtures.IdleArchive() {
			@Override
			void requestBlock(int group, byte guard) {
				groups[group] = cache.lookup(id, group);
			}
		};
		archive.decodeIndex(cache.lookup(255, id), (byte) 0);
		return archive;
	}

	@TempDir
	java.nio.file.Path folder;

	/** The colour of a tree's tile on the served ground images. */
	static final int TREE = 0x1d4a12;
	static final int W = 765;
	static final int H = 503;
	final int[] pixels = new int[W * H];
	ScriptState2[] screen;
	/** The world-map window (server/CacheWorldMap.java) and its map. */
	ScriptState2 window;
	ScriptState2 map;

	/**
	 * The stand-in's game screen (ScriptRunTest.servedScreen) laid out on the fixed canvas, the
	 * world map set up from its archives as the client's loading does, the player on (3200, 3200)
	 * and the map told so (ScriptCounterBlock.updateViewport, each cycle).
	 */
	@BeforeEach
	void servedMap() {
		server.CacheBuilder cache = server.CacheBuilder.build();
		screen = ScriptRunTest.servedScreen(cache, folder);
		Archive2 config = served(cache, 0);
		Archive2 sprites = Archives.sprites = served(cache, 2);
		Archive2 fonts = Archives.fonts = served(cache, 3);
		client.smallFont = ServerPacketType.loadArchiveEntry(sprites, fonts, "font_small", "", (byte) 0);
		client.plainFont = ServerPacketType.loadArchiveEntry(sprites, fonts, "font_plain", "", (byte) 0);
		client.boldFont = ServerPacketType.loadArchiveEntry(sprites, fonts, "font_bold", "", (byte) 0);
		assertTrue(ModelSet.loadModels(config, sprites, 303295745), "the map elements");
		Platform2.archive = config;
		FloorOverlay.setIndexLoader(config);
		ClampUtil.cache.clear();
		MapRegion2.spriteCache.clear();
		client.startWorldMap(served(cache, 14), served(cache, 16), sprites);
		CameraOffset.baseX = 3152 * GameFixtures.inverse(-140156033);
		WorldMapLabelSize.sequence = 3152 * GameFixtures.inverse(-794445137);
		ClientState.localPlayer = new Player();
		walkTo(48, 48);
		Script.loadedCount = W * GameFixtures.inverse(1079051883);
		ClientConstants.activeMode = H * GameFixtures.inverse(765680333);
		BufferPool2.revalidate(0, false, 0);
		map = map(screen);
		window = SettingEntry.getCachedEntry(838621367 * map.parentId, 0);
	}

	/** The game screen's world map (content type 1400). */
	static ScriptState2 map(ScriptState2[] screen) {
		return java.util.Arrays.stream(screen).filter(widget -> -862979207 * widget.contentType == 1400).findFirst().get();
	}

	/** The player on local tile (x, y) of the scene based at 3152, 3152; the map learns it. */
	static void walkTo(int x, int y) {
		ClientState.localPlayer.sceneX = (x * 128 + 64) * GameFixtures.inverse(-1118070755);
		ClientState.localPlayer.sceneY = (y * 128 + 64) * GameFixtures.inverse(-1646015609);
		ScriptCounterBlock.updateViewport(0);
	}

	/** Draws the window's components (the map, the overview, the buttons) into pixels. */
	void draw() {
		java.util.Arrays.fill(pixels, 0);
		FireLayout.setTarget(pixels, W, H);
		client.rootWidgetNeedsRedraw[0] = true;
		RestRequestService.renderWidgets(screen, -1038587213 * window.id, 0, 0, W, H, 1812498029 * window.x, -2082347123 * window.y, 0,
				-2125768585);
	}

	int pixel(int x, int y) {
		return pixels[y * W + x] & 0xffffff;
	}

	/** The tile's top-left pixel on the map when centred on (cx, cy) at the zoom. */
	int[] at(int tileX, int tileY, int cx, int cy, int zoom) {
		int left = 1812498029 * window.x + 1812498029 * map.x + 2092161229 * map.width / 2;
		int top = -2082347123 * window.y + -2082347123 * map.y + 236010991 * map.height / 2;
		return new int[] {left + (tileX - cx) * zoom, top + (cy - tileY - 1) * zoom};
	}

	/** The button of the window whose box is that many files after the window. */
	void choose(int after) {
		ScriptRunTest.choose((-1038587213 * window.id & 0xffff) + after);
	}

	@Test
	void theMapButtonOpensTheWindowCentredOnThePlayerAndCloseHidesIt() {
		assertTrue(window.hidden, "hidden at the start");
		WorldMapHolder.worldMap.centerX = 3150;
		ScriptRunTest.choose(8); // Map
		assertFalse(window.hidden);
		assertEquals(3200, WorldMapHolder.worldMap.centerX, "centred on the player");
		assertEquals(3200, WorldMapHolder.worldMap.centerY);
		choose(10); // Close
		assertTrue(window.hidden);
	}

	@Test
	void theMapShowsThePlayersSquareWithItsGroundColoursIconAndLabelAndFollowsThePlayer() {
		ScriptRunTest.choose(8);
		draw();
		// the ground image's colours: a tree's tile (3205, 3206) dark, grass next to it
		int[] tree = at(3205, 3206, 3200, 3200, 4);
		assertEquals(TREE, pixel(tree[0] + 2, tree[1] + 2));
		int grass = pixel(tree[0] - 2, tree[1] + 2);
		assertTrue((grass >> 8 & 255) > (grass >> 16 & 255) + 48, "grass");
		int[] player = at(3200, 3200, 3200, 3200, 4);
		assertEquals(0xffffff, pixel(player[0] + 2, player[1] + 2), "the player");
		java.util.function.IntPredicate shown = rgb -> java.util.Arrays.stream(pixels).anyMatch(p -> (p & 0xffffff) == rgb);
		assertTrue(shown.test(0xf0c020), "the marker's icon");
		assertTrue(shown.test(0xffe080), "its label");

		walkTo(53, 48);
		draw();
		tree = at(3205, 3206, 3205, 3200, 4);
		assertEquals(TREE, pixel(tree[0] + 2, tree[1] + 2), "the view follows the player");
		assertEquals(0xffffff, pixel(player[0] + 2, player[1] + 2));
	}

	@Test
	void anIconUnderThePointerOffersItsActionWhichCentresTheMapOnIt() {
		ScriptRunTest.choose(8);
		draw();
		// the element of the marker's tile (3199, 3199), drawn with its label below it
		int[] marker = at(3199, 3199, 3200, 3200, 4);
		InterfaceParent.resetMenu((byte) 0);
		client.addWidgetMenus(screen, -1, 0, 0, marker[0] - 2, marker[1] + 2);
		int last = 522171969 * client.menuOptionsCount - 1;
		assertEquals("Focus on", client.menuOptions[last]);
		assertTrue(client.menuTargets[last].endsWith("Start"));
		InterfaceParent.resetMenu((byte) 0);
		client.addWidgetMenus(screen, -1, 0, 0, marker[0] + 20, marker[1] + 2);
		assertNotEquals("Focus on", client.menuOptions[522171969 * client.menuOptionsCount - 1], "grass");

		MenuBuilder.insertEntry(client.menuParam0s[last], client.menuParam1s[last], client.menuOpcodes[last], client.menuIdentifiers[last],
				"", "", 0, 0, (byte) 0);
		assertEquals(3199, WorldMapHolder.worldMap.centerX);
		assertEquals(3199, WorldMapHolder.worldMap.centerY);
		// no longer following: the player's place moves on the map
		walkTo(49, 48);
		draw();
		int[] player = at(3201, 3200, 3199, 3199, 4);
		assertEquals(0xffffff, pixel(player[0] + 2, player[1] + 2));
	}

	@Test
	void zoomButtonsStepThroughTheZoomsAndTheDrawnSquaresStayCached() {
		ScriptRunTest.choose(8);
		draw();
		Sprite square = ValueType.lookupCached(50, 50, 4, 0);
		assertEquals(256, square.width);
		choose(4); // Zoom in
		assertEquals(8, WorldMapHolder.worldMap.zoom);
		draw();
		int[] tree = at(3205, 3206, 3200, 3200, 8);
		assertEquals(TREE, pixel(tree[0] + 4, tree[1] + 4));
		assertEquals(512, ValueType.lookupCached(50, 50, 8, 0).width);
		choose(4);
		assertEquals(8, WorldMapHolder.worldMap.zoom, "the closest");
		choose(6); // Zoom out
		choose(6);
		choose(6);
		assertEquals(2, WorldMapHolder.worldMap.zoom, "the farthest");
		choose(4);
		draw();
		assertSame(square, ValueType.lookupCached(50, 50, 4, 0), "kept, not drawn again");
	}

	@Test
	void theStartSquareCarriesThePathAndTheFenceOfTheGame() {
		ScriptRunTest.choose(8);
		draw();
		// the path (local x 15, then y 26) in its overlay's colour, its corner tile a shape over the grass
		int[] path = at(3215, 3220, 3200, 3200, 4);
		int brown = pixel(path[0] + 2, path[1] + 2);
		assertTrue((brown >> 16 & 255) > (brown >> 8 & 255), "the path, not the grass");
		int[] corner = at(3215, 3226, 3200, 3200, 4);
		int covered = 0;
		for (int i = 0; i < 16; i++) {
			covered += pixel(corner[0] + i % 4, corner[1] + i / 4) == brown ? 1 : 0;
		}
		assertTrue(covered > 4 && covered < 16, "part of the corner: " + covered);
		// the fence's walls: the west edges of x 17 (y 17..24), the north edges of y 24 (x 18..23)
		int[] west = at(3217, 3220, 3200, 3200, 4);
		assertEquals(0xcccccc, pixel(west[0], west[1] + 2));
		assertNotEquals(0xcccccc, pixel(west[0] + 2, west[1] + 2));
		int[] north = at(3220, 3224, 3200, 3200, 4);
		assertEquals(0xcccccc, pixel(north[0] + 2, north[1]));
	}
}
