package unnamed;

import static org.junit.jupiter.api.Assertions.*;

import java.io.ByteArrayOutputStream;

import org.junit.jupiter.api.Test;

/** Job 9: world map areas and their sections, map squares, drawing a square, icons and labels. */
class WorldMapTest {

	static final class Bytes {
		final ByteArrayOutputStream out = new ByteArrayOutputStream();

		Bytes b(int... values) {
			for (int v : values) {
				out.write(v);
			}
			return this;
		}

		Bytes s(int... values) {
			for (int v : values) {
				out.write(v >> 8);
				out.write(v);
			}
			return this;
		}

		Bytes i(int v) {
			return s(v >>> 16, v & 0xffff);
		}

		Bytes str(String text) {
			out.writeBytes(text.getBytes(java.nio.charset.StandardCharsets.ISO_8859_1));
			return b(0);
		}

		ByteBuffer2 buffer() {
			return new ByteBuffer2(out.toByteArray());
		}
	}

	/** An area of an 8x8 chunk (game 3216,3224 at map 2568,2880) and a whole square (game 48,48 at map 30,30). */
	static WorldMapArea area() {
		ByteBuffer2 data = new Bytes().str("Area").str("area").i(3200 << 14 | 3200).i(2).b(0, 1, 0, 2)
				.b(3).b(0, 1).s(50).b(2).s(50).b(3).s(40).b(1).s(45).b(0)
				.b(1).b(0, 1).s(48, 48, 30, 30)
				.buffer();
		WorldMapArea area = new WorldMapArea();
		area.readArea(data, 7, 1424101591);
		assertEquals(data.payload.length * 1978245093, data.offset, "the whole record is read");
		return area;
	}

	private static int[] xyz(Coord c) {
		return new int[] {c.plane * GameFixtures.inverse(-1682053071), c.tileX * 798305999, c.tileY * -1552762679};
	}

	@Test
	void areaMapsBetweenGameAndMapTilesThroughItsSections() {
		WorldMapArea area = area();
		assertEquals("Area", area.name);
		assertTrue(area.visible);
		assertTrue(area.containsTile(2569, 2881, -1025417));
		assertFalse(area.containsTile(2577, 2881, -1025417), "next to the chunk");
		assertArrayEquals(new int[] {0, 3217, 3225}, xyz(area.getPositionAt(2569, 2881, 0)));
		assertArrayEquals(new int[] {0, 48 * 64 + 5, 48 * 64 + 9}, xyz(area.getPositionAt(30 * 64 + 5, 30 * 64 + 9, 0)));
		assertNull(area.getPositionAt(2577, 2881, 0));
		assertArrayEquals(new int[] {2569, 2881}, area.getTileData(0, 3217, 3225, 0));
		assertNull(area.getTileData(1, 3217, 3225, 0), "the chunk has one level");
	}

	@Test
	void mapSquareIsDrawnOnceAtItsZoomAndCached() {
		// square 50,50: one level, data in group 3 file 4; tile (10, 20) is overlay 1 over underlay 0
		WorldMapData square = new WorldMapData();
		square.readHeader(new Bytes().b(0, 0, 1).s(0, 0, 50, 50).i(3).i(4).buffer(), 0);
		byte[] tiles = new byte[3 + 64 * 64 + 2];
		tiles[1] = tiles[2] = 50;
		tiles[3 + 10 * 64 + 20] = 3;
		tiles[3 + 10 * 64 + 21] = 1;
		GameFixtures.MemArchive squares = new GameFixtures.MemArchive().put(3, 4, tiles);
		FloorOverlay.cache.clear();
		FloorOverlay.setIndexLoader(new GameFixtures.MemArchive().put(4, 0, GameFixtures.bytes(7, 0, 0xff, 0, 0)));
		MapRegion2.spriteCache.clear();
		MapRegion2 region = new MapRegion2(50, 50, 0x102030, new java.util.HashMap());
		region.setAreaF(square, new java.util.ArrayList(), (short) 0);

		region.drawRegion(4, new CollisionMaskSet(4), new CacheRegistry[0], squares, new GameFixtures.MemArchive(), (byte) 9);
		Sprite sprite = ValueType.lookupCached(50, 50, 4, 0);
		assertEquals(256, sprite.width);
		assertEquals(0xff00ff00, sprite.pixels[(63 - 20) * 4 * 256 + 10 * 4 + 1], "the overlay's colour, y up");
		assertEquals(0xff102030, sprite.pixels[0], "empty tiles get the background");
		region.drawRegion(4, new CollisionMaskSet(4), new CacheRegistry[0], squares, new GameFixtures.MemArchive(), (byte) 9);
		assertSame(sprite, ValueType.lookupCached(50, 50, 4, 0), "not drawn again");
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

	@Test
	void theServersWorldMapIsDrawnIntoAMapWidgetAndFollowsThePlayer() {
		server.CacheBuilder cache = server.CacheBuilder.build();
		Archive2 config = served(cache, 0);
		Archive2 sprites = served(cache, 2);
		Archive2 fonts = served(cache, 3);
		client.smallFont = ServerPacketType.loadArchiveEntry(sprites, fonts, "font_small", "", (byte) 0);
		client.plainFont = ServerPacketType.loadArchiveEntry(sprites, fonts, "font_plain", "", (byte) 0);
		client.boldFont = ServerPacketType.loadArchiveEntry(sprites, fonts, "font_bold", "", (byte) 0);
		assertTrue(ModelSet.loadModels(config, sprites, 303295745), "the map elements");
		Platform2.archive = config;
		ClampUtil.cache.clear();
		MapRegion2.spriteCache.clear();
		client.startWorldMap(served(cache, 14), served(cache, 16), sprites);
		WorldMapHolder.worldMap.flush((byte) 0);
		WorldMapHolder.worldMap.update(0, 3200, 3200, false, 0);

		// a 180 x 180 map at 10, 10: tile (3200, 3200) in its middle, 4 px a tile, north up
		int[] pixels = new int[200 * 200];
		ScriptState2 widget = GameFixtures.widget(0, -1, 3, 10, 10, 180, 180);
		widget.contentType = 1400 * GameFixtures.inverse(-862979207);
		java.util.function.IntSupplier draw = () -> {
			java.util.Arrays.fill(pixels, 0);
			FireLayout.setTarget(pixels, 200, 200);
			client.rootWidgetCount = 0;
			client.rootWidgetNeedsRedraw[0] = true;
			RestRequestService.renderWidgets(new ScriptState2[] {widget}, -1, 0, 0, 200, 200, 0, 0, -1, -2125768585);
			return 0;
		};
		draw.getAsInt();
		// the ground image's colours: a tree's tile (3205, 3206) dark, grass next to it
		assertEquals(0x1d4a12, pixels[(100 - 6 * 4 - 2) * 200 + 100 + 5 * 4 + 2] & 0xffffff);
		int grass = pixels[(100 - 6 * 4 - 2) * 200 + 100 + 4 * 4 + 2];
		assertTrue((grass >> 8 & 255) > (grass >> 16 & 255) + 48, "grass");
		assertEquals(0xffffff, pixels[98 * 200 + 102], "the player");
		java.util.function.IntPredicate shown = rgb -> java.util.Arrays.stream(pixels).anyMatch(p -> (p & 0xffffff) == rgb);
		assertTrue(shown.test(0xf0c020), "the marker's icon");
		assertTrue(shown.test(0xffe080), "its label");

		WorldMapHolder.worldMap.update(0, 3210, 3200, false, 0);
		draw.getAsInt();
		assertEquals(0x1d4a12, pixels[(100 - 6 * 4 - 2) * 200 + 100 - 5 * 4 + 2] & 0xffffff, "the view follows the player");
	}

	@Test
	void aLocationWithAMapElementBecomesOneIconOfItsTile() {
		// square at map region 40,41 showing game region 50,52; tile (10, 20) holds location 9 twice
		WorldMapData square = new WorldMapData();
		square.readHeader(new Bytes().b(0, 0, 1).s(50, 52, 40, 41).i(3).i(5).buffer(), 0);
		Bytes body = new Bytes().b(0, 40, 41);
		for (int x = 0; x < 64; x++) {
			for (int y = 0; y < 64; y++) {
				if (x == 10 && y == 20) {
					body.b(4, 0).b(2).i(9).b(10 << 2).i(9).b(10 << 2);
				} else {
					body.b(0);
				}
			}
		}
		GameFixtures.MemArchive squares = new GameFixtures.MemArchive().put(3, 5, body.out.toByteArray());
		ClampUtil.cache.clear();
		Platform2.archive = new GameFixtures.MemArchive().put(6, 9, GameFixtures.bytes(82, 0, 2, 0));
		MapElementDefinition.definitions = new MapElementDefinition[3];
		MapElementDefinition.definitions[2] = new MapElementDefinition(2);
		MapElementDefinition.definitions[2].enabled = true;
		MapRegion2 region = new MapRegion2(40, 41, 0, null);
		region.setAreaF(square, new java.util.ArrayList(), (short) 0);

		assertTrue(region.loadRegionData(squares, -1002155053));
		assertEquals(1, region.elements.size(), "one icon per tile");
		WorldMapIcon2 icon = (WorldMapIcon2) region.elements.values().iterator().next();
		assertArrayEquals(new int[] {0, 50 * 64 + 10, 52 * 64 + 20}, xyz(icon.start));
		assertArrayEquals(new int[] {0, 40 * 64 + 10, 41 * 64 + 20}, xyz(icon.end));
	}
}
