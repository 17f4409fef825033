package unnamed;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

/**
 * The fence and the path of the stand-in's square 50_50 (server/CacheMaps.java) in the region the
 * client loads from the stand-in's cache (ZoneUpdateTest's region): the walls in the scene and the
 * collision map, a route round them, the path's floors, both drawn on the minimap.
 */
class FenceAndPathTest {

	static int scene(int local) {
		return 3200 + local - ZoneUpdateTest.BASE;
	}

	@Test
	void theFenceBlocksAndIsWalkedRoundAndFenceAndPathAreInTheSceneAndOnTheMinimap() throws Exception {
		new ZoneUpdateTest().loadTheStandInsRegion();
		GameFixtures.recordingWriter();
		// the fence's straight run on the west side of local x 17, its corner at (17, 24)
		int[][] flags = client.collisionMaps[0].getFlags();
		assertEquals(0x80, flags[scene(17)][scene(20)] & 0x80, "a wall on the tile's west side");
		assertEquals(0x8, flags[scene(16)][scene(20)] & 0x8, "and on its west neighbour's east side");
		assertEquals(0x200000, flags[scene(17)][scene(24)] & 0x200000, "the corner's tile: a floor that blocks (tile flag 1)");
		assertEquals(5L, Constants.sharedCache.getBoundaryObjectTag(0, scene(17), scene(24)) >>> 17, "the corner in the scene");
		assertEquals(1, Constants.sharedCache.tiles[0][scene(15)][scene(20)].paint.shape, "a whole path tile");
		assertEquals(2, Constants.sharedCache.tiles[0][scene(15)][scene(26)].paint.shape, "the path's corner: a shape");

		// from the start to inside the fence's corner: round the south end of the straight run
		assertTrue(MenuBuilder.walkTo(scene(20), scene(20)));
		byte[] move = GameFixtures.sentPackets(client.packetWriter)[0];
		int x = 3200;
		int y = 3200;
		for (int i = 2; i < move.length; i += 4) {
			int toX = (move[i] & 0xff) << 8 | move[i + 1] & 0xff;
			int toY = (move[i + 2] & 0xff) << 8 | move[i + 3] & 0xff;
			while (x != toX || y != toY) {
				int stepX = Integer.signum(toX - x);
				int stepY = Integer.signum(toY - y);
				assertFalse(x < 3217 && x + stepX >= 3217 && y + stepY >= 3217 && y + stepY <= 3224, "through the fence at " + x + ", " + y);
				x += stepX;
				y += stepY;
			}
		}
		assertEquals(3220, x);
		assertEquals(3220, y);

		// the minimap's image: 4 by 4 pixels a tile, row 0 the north
		FloorUnderlay.loader = new Sprite(512, 512);
		client.bufferProvider = new client.CanvasRaster(765, 503);
		client.lastMinimapPlane = -1;
		Messages.rebuildScene(-587731325);
		int[] pixels = FloorUnderlay.loader.pixels;
		int wall = pixels[24624 + 4 * scene(17) + 2048 * (103 - scene(20)) + 512];
		assertTrue((wall >> 16 & 255) >= 228 && (wall >> 8 & 255) >= 228 && (wall & 255) >= 228, "the wall's light line");
		ResourceCache.Paint path = Constants.sharedCache.tiles[0][scene(15)][scene(20)].paint;
		assertNotEquals(path.minimapUnder, path.minimapOver);
		assertEquals(path.minimapOver, pixels[24624 + 4 * scene(15) + 2048 * (103 - scene(20)) + 512 + 1], "the path's colour");
	}
}
