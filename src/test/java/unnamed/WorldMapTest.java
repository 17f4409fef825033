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
