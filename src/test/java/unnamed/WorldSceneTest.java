/*
 * Checks the scene code against hand-built data: map-square terrain decoding, chunk copies with
 * rotation, collision walls and footprints, floor definitions, world-to-screen projection, minimap
 * drawing, and drawing one floor tile. Each test sets the static state it reads, such as tile
 * heights, camera fields, viewport size and the pixel target. The statics are shared between
 * tests, so a test that depends on a value resets it first, as projection does with tile heights.
 * terrain builds a 4-plane, 64x64 region byte by byte for the chunk copy.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.*;

import java.io.ByteArrayOutputStream;

import org.junit.jupiter.api.Test;

/** Job 4: terrain, collision, floors, scene, minimap, projection (the served square and zone updates: ZoneUpdateTest). */
class WorldSceneTest {
	/** A 64x64 region: plane 0 flat at height 0 except where tile() says otherwise, upper planes default. */
	private static byte[] terrain(java.util.function.BiFunction<Integer, Integer, int[]> tile) {
		// Writes the tiles plane by plane, then x, then y; each tile is its list of opcode bytes.
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		for (int plane = 0; plane < 4; plane++) {
			for (int x = 0; x < 64; x++) {
				for (int y = 0; y < 64; y++) {
					// tile() is only asked about plane 0; null means the default bytes.
					int[] ops = plane == 0 ? tile.apply(x, y) : null;
					if (ops == null) {
						// Plane 0 defaults to op 1 with height byte 0; upper planes write the
						// single byte 0.
						ops = plane == 0 ? new int[] {1, 0} : new int[] {0};
					}
					for (int op : ops) {
						out.write(op);
					}
				}
			}
		}
		return out.toByteArray();
	}

	@Test
	void terrainOpcodesSetShapeRotationAndFlagsAndTilesOutsideTheSceneAreSkipped() {
		// a shaped overlay (op 7: shape 1, rotation 1 + 1) then a flag (op 51: 2) then height 10;
		// the second tile lies outside the scene and its bytes are read and dropped
		SceneInit.initArrays(0);
		// Holds three tiles back to back. Each decode reads exactly one tile, so the third call
		// reaches the final "1, 5" only if the second tile's bytes were consumed.
		ByteBuffer2 buffer = new ByteBuffer2(GameFixtures.bytes(7, 9, 51, 1, 10, 82, 7, 4, 1, 99, 1, 5));
		PlayerSync.decodeMapSquare(buffer, 0, 40, 40, 0, 0, 1, 1254271887);
		assertEquals(9, RegionTiles.tileUnderlays[0][40][40]);
		assertEquals(1, RegionTiles.tileSettings[0][40][40]);
		assertEquals(2, RegionTiles.tileRotations[0][40][40]);
		assertEquals(2, RegionTiles.tileFlags[0][40][40]);
		// Height byte 10 is stored as -8 * 10 = -80.
		assertEquals(-80, RegionTiles.tileHeights[0][40][40]);
		PlayerSync.decodeMapSquare(buffer, 0, -1, -1, 0, 0, 0, 1254271887);
		PlayerSync.decodeMapSquare(buffer, 1, 40, 40, 0, 0, 0, 1254271887);
		// -80 from plane 0 plus -8 * 5 = -40 gives -120.
		assertEquals(-120, RegionTiles.tileHeights[1][40][40], "height 5 above the plane below");
	}

	@Test
	void chunkCopyTurnsTheSourceChunkIntoItsTarget() {
		// Four planes of 104x104, each initialized before the copy.
		CollisionMap[] maps = {new CollisionMap(104, 104), new CollisionMap(104, 104), new CollisionMap(104, 104), new CollisionMap(104, 104)};
		for (CollisionMap map : maps) {
			map.initialize((short) 171);
		}
		// source chunk (8..15, 0..7) of plane 0; its tile (9, 0) is 30 high
		byte[] data = terrain((x, y) -> x == 9 && y == 0 ? new int[] {1, 30} : null);
		// Height byte 30 becomes -240. Local (1, 0) of the source chunk lands on (0, 6) of the
		// target chunk at (16, 16), which is scene tile (16, 22).
		GameCanvas.loadMapRegion(data, 0, 16, 16, 0, 8, 0, 1, maps, (byte) 3);
		// rotation 1 sends local (1, 0) to (0, 6)
		assertEquals(-240, RegionTiles.tileHeights[0][16][22]);
		// The unrotated spot (17, 16) keeps height 0.
		assertEquals(0, RegionTiles.tileHeights[0][17][16]);
		// initialize sets bit 0x1000000 on these tiles, and the copy clears it only inside the 8x8
		// target (16..23), so (24, 22) keeps it.
		assertEquals(0, maps[0].flags[16][22] & 0x1000000, "the copied chunk is marked loaded");
		assertEquals(0x1000000, maps[0].flags[24][22] & 0x1000000, "outside the chunk stays unloaded");
	}

	@Test
	void wallsFlagBothSidesAndAreRemovedAgain() {
		CollisionMap map = new CollisionMap(104, 104);
		map.initialize((short) 171);
		// A wall on (50, 50) flags 128 on its own tile and 8 on its west neighbour (49, 50);
		// removing it clears both.
		map.addWall(50, 50, 0, 0, false, 0);
		assertEquals(0x1000000 | 128, map.flags[50][50]);
		assertEquals(0x1000000 | 8, map.flags[49][50]);
		map.removeWall(50, 50, 0, 0, false, (byte) -83);
		assertEquals(0x1000000, map.flags[50][50]);
		assertEquals(0x1000000, map.flags[49][50]);

		// a blocking 2x3 footprint, then cleared again
		map.markRegion(20, 20, 2, 3, true, 0);
		// The 2x3 footprint covers x 20..21 and y 20..22, so (21, 22) is inside and (22, 22) is
		// just outside.
		assertEquals(0x1000000 | 0x100 | 0x20000, map.flags[21][22]);
		assertEquals(0x1000000, map.flags[22][22]);
		map.removeFlagsRect(20, 20, 2, 3, 0, true, 0);
		assertEquals(0x1000000, map.flags[21][22]);
	}

	@Test
	void floorDefinitionsDecodeTheirColours() {
		FloorUnderlay underlay = new FloorUnderlay();
		// Op 1 with colour ff0000: pure red, so full saturation 255 and lightness 127.
		underlay.decodeAll(new ByteBuffer2(GameFixtures.bytes(1, 0xff, 0, 0, 0)), 0, (byte) -100);
		underlay.updateHsl(-1750111550);
		assertEquals(255, underlay.saturation * -957882951);
		assertEquals(127, underlay.lightness * 900719109);

		// secondary blue, primary red, hidden
		FloorOverlay.cache.clear();
		// Group 4, file 3 of the archive is what loadFloor(3) reads.
		FloorOverlay.setIndexLoader(new GameFixtures.MemArchive().put(4, 3, GameFixtures.bytes(7, 0, 0, 0xff, 1, 0xff, 0, 0, 5, 0)));
		FloorOverlay overlay = FloorOverlay.loadFloor(3);
		assertFalse(overlay.visible);
		assertEquals(0, overlay.baseHue * -1839344211, "base colour from the primary");
		// Blue is 240 of 360 degrees, which is 170 on a 0..255 hue scale.
		assertEquals(170, overlay.hue * 581238699, "minimap hue from the secondary");
		assertSame(overlay, FloorOverlay.loadFloor(3), "cached");
	}

	@Test
	void projectionCentresAPointAheadAndRejectsPointsBehindOrOutside() {
		// Flat ground at height 0 under every projected point.
		for (int[][] plane : RegionTiles.tileHeights) {
			for (int[] row : plane) {
				java.util.Arrays.fill(row, 0);
			}
		}
		SceneState.counter = 0;
		CameraState.pitch = 0;
		DefinitionTable.yaw = 0;
		LocalPlayerState.cameraX = 1200 * GameFixtures.inverse(437863053);
		OffsetState.cameraHeight = -500 * GameFixtures.inverse(733600801);
		MapRegion.counter = 1000 * GameFixtures.inverse(1330507417);
		client.viewportWidth = 512 * GameFixtures.inverse(-190157901);
		client.viewportHeight = 334 * GameFixtures.inverse(-1741790015);
		client.viewportZoom = 512 * GameFixtures.inverse(-1670932953);
		int readX = GameFixtures.inverse(-670286461);
		int readY = GameFixtures.inverse(-1678623537);

		// The point is 2000 - 1000 = 1000 ahead. x is centred at 512 / 2 = 256, and y is 334 / 2 +
		// 500 * 512 / 1000 = 167 + 256.
		ScreenUtil.projectToScreen(1200, 2000, 0, 1006702924);
		assertEquals(256, client.screenX * readX);
		assertEquals(167 + 256, client.screenY * readY, "500 below the camera at distance 1000");

		// At y 900 the point lies 100 behind the camera, so -1 marks it as not shown.
		ScreenUtil.projectToScreen(1200, 900, 0, 1006702924);
		assertEquals(-1, client.screenX * readX, "behind the camera");
		ScreenUtil.projectToScreen(100, 2000, 0, 1006702924);
		assertEquals(-1, client.screenY * readY, "outside the scene");
	}

	@Test
	void minimapDrawsGroundItemDotsAndTheOwnPlayerInTheMiddle() {
		int[] pixels = new int[100 * 100];
		FireLayout.setTarget(pixels, 100, 100);
		ScriptState2 widget = new ScriptState2();
		widget.spriteId = 99 * GameFixtures.inverse(1780124795);
		int[] starts = new int[20];
		int[] widths = new int[20];
		java.util.Arrays.fill(widths, 20);
		// A 20x20 mask, each row 20 wide from column 0, cached under key 99 to match the widget's
		// spriteId.
		ScriptState2.maskCache.put(new RowMask(20, 20, widths, starts, 0), 99);
		FloorUnderlay.loader = new Sprite(512, 512);
		client.mapState = 0;
		client.cameraYawTarget = 0;
		client.mapIconCount = 0;
		client.npcCount = 0;
		client.hintArrowType = 0;
		client.destinationX = 0;
		PlayerSync.localCount = 0;
		SceneState.counter = 0;
		Player self = ClientState.localPlayer = new Player();
		// The player stands at the centre of scene tile (64, 64).
		self.sceneX = (64 * 128 + 64) * GameFixtures.inverse(-1118070755);
		self.sceneY = (64 * 128 + 64) * GameFixtures.inverse(-1646015609);
		for (LinkedDeque[] column : client.groundItems[0]) {
			java.util.Arrays.fill(column, null);
		}
		// One item pile two tiles east of the player; at 4 pixels a tile it draws 8 pixels right
		// of the minimap centre (20, 20).
		client.groundItems[0][66][64] = new LinkedDeque();
		// A single red pixel used as the item dot.
		HttpVerb.valuesCache = new Sprite[] {new Sprite(new int[] {0xff0000}, 1, 1)};
		// Cleared so the last assertion shows that drawing marks slot 3, the index passed in.
		client.rootWidgetUpdated[3] = false;

		MinimapRenderer.drawMinimapTile(widget, 10, 10, 3, 0);
		assertEquals(0xffffff, pixels[20 * 100 + 20], "own player in the middle");
		assertEquals(0xffffff, pixels[19 * 100 + 19]);
		assertEquals(0xff0000, pixels[20 * 100 + 28], "two tiles east is 8 pixels right");
		assertTrue(client.rootWidgetUpdated[3]);
	}

	@Test
	void sceneDrawsAFloorTileInFrontOfTheCamera() {
		int[][][] flat = new int[4][105][105];
		ResourceCache scene = new ResourceCache(4, 104, 104, flat);
		// Packed HSL: hue 24 in bits 10 and up, saturation 5 in bits 7-9, lightness 60 in the low
		// bits.
		int hsl = 24 << 10 | 5 << 7 | 60;
		scene.addTile(0, 10, 10, 0, 0, -1, 0, 0, 0, 0, hsl, hsl, hsl, hsl, 0, 0, 0, 0, 0, 0);
		int[] pixels = new int[100 * 100];
		FireLayout.setTarget(pixels, 100, 100);
		FireLayout.clearClip();
		// The projection centre is the target's middle pixel, where the tile straight ahead lands.
		ColourTable.setCenter(50, 50);
		client.viewportZoom = 0;
		// 600 above and 600 south of the tile centre, looking north and 45 degrees down
		scene.drawScene(10 * 128 + 64, -600, 10 * 128 + 64 - 600, 256, 0, 0);
		assertEquals(ColourTable.colors[hsl], pixels[50 * 100 + 50]);
		// Row 5 is far above the tile's projection, so it keeps its cleared 0.
		assertEquals(0, pixels[5 * 100 + 50], "nothing drawn above the horizon of one tile");
	}
}
