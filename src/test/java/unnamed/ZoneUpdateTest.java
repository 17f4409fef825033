/*
 * Drives a game zone against the client's scene and checks each zone update as the client handles
 * it. Setup loads square 50_50 from the built cache into a 104-tile scene whose corner is BASE,
 * puts the local player on the start tile and opens the game screen. Each test asks the zone for
 * an action with zone.action. It then runs zone ticks, which queue packets into the shared list,
 * and deliver() hands them to the client's handlers and runs the spawn queue. The assertions read
 * the client's static scene, menu, sound and projectile state.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.*;

import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/**
 * Zone updates (docs/protocol.md §3.4) as the server stand-in's zone (server.GameZone) sends them
 * in answer to the player, each through the read loop's handler, into the region loaded from the
 * stand-in's cache (its game screen loaded): ground items, the chopped tree (animation, despawn, spawn, sound), the
 * projectile and its graphic, a rock merged with the player, the fountain's area sound.
 */
class ZoneUpdateTest {
	/** The scene's base tile, as the rebuild for the start tile (3200, 3200) sets it. */
	static final int BASE = 3152;
	/** The first tree of square 50_50 (local 5, 6) and the logs east of it. */
	static final int TREE_X = 3205;
	static final int TREE_Y = 3206;

	/**
	 * Filled by the zone's sender with opcode and body only; the size type is dropped. Entries
	 * stay in the list, and GameFixtures.deliver is given the whole list on every call.
	 */
	final List<Object[]> packets = new ArrayList<>();
	server.GameZone zone;
	server.CacheBuilder cache;

	@BeforeEach
	void loadTheStandInsRegion() throws Exception {
		cache = server.CacheBuilder.build();
		Archive2 config = WorldMapTest.served(cache, 0);
		Archive2 models = WorldMapTest.served(cache, 1);
		Archive2 maps = WorldMapTest.served(cache, 4);
		GameFixtures.headlessClient();
		GameFixtures.recordingWriter();
		GameFixtures.soundOutput(cache);
		Platform2.archive = FloorUnderlay.archive = Environment.archive = ParamCache.archive1 = StreamCache.archive = KitDefinition.archive = config;
		FloorOverlay.setIndexLoader(config);
		Archive.setArchives(config, WorldMapTest.served(cache, 7), WorldMapTest.served(cache, 8), 0);
		ClampUtil.archive = EntityDef.archive = KitDefinition.validator = models;
		ClampUtil.cache.clear();
		client.pendingSpawns.clear();
		client.mapObjects.clear();
		client.spotAnimations.clear();
		// State 25 asks for a rebuild; loadMapRegion below builds the scene and moves the state to
		// 30, as the first test checks.
		client.gameState = 25 * 1865640273;
		client.lowMemory = false;
		// One region, id 50 << 8 | 50 = 12850, so each map-file array below holds a single entry
		// in that region's slot.
		client.regionIds = new int[] {50 << 8 | 50};
		// 3152 is 48 tiles west and south of the square's corner 3200. A world tile x therefore
		// lies at scene x - 3152, so the square's 64 tiles fill scene 48 to 111 and the scene's
		// 104 tiles end at 3255.
		CameraOffset.baseX = BASE * GameFixtures.inverse(-140156033);
		WorldMapLabelSize.sequence = BASE * GameFixtures.inverse(-794445137);
		Actor.fileData = new byte[][] {maps.getFile(maps.getGroupId("m50_50", 0), 0, (byte) 0)};
		MenuHost.menuBuffers = new byte[][] {maps.getFile(maps.getGroupId("l50_50", 0), 0, (byte) 0)};
		PcmPlayer2.scratchBuffer = new int[] {-1};
		AreaSound.scratchInts = new int[] {-1};
		WorldMapSection2.sectionSource = new DiskArchive(null, null, 5, false, false, false, false);
		// Four planes of 104 by 104 tiles that share RegionTiles.tileHeights, which the region
		// load fills.
		Constants.sharedCache = new ResourceCache(4, 104, 104, RegionTiles.tileHeights);
		// Builds the scene from the map files set above. SceneState.counter is reset after it so
		// the tests start from zero.
		ArchiveDiskWorker.loadMapRegion(1647897346);
		SceneState.counter = 0;
		Player self = ClientState.localPlayer = new Player();
		client.localPlayerIndex = 1 * GameFixtures.inverse(1199512807);
		at(self, 3200, 3200);
		// the game screen, whose inventory the zone's Take and Drop fill
		MusicPatchStream.patchLoader = WorldMapTest.served(cache, 5);
		Archive.widgets = null;
		MapRegion.flags = null;
		FlagSet.loadInterface(0, 0);
		// The zone is started for the player on the start tile; its packets only accumulate until
		// deliver() is called.
		zone = new server.GameZone(1, 3200, 3200, (opcode, sizeType, body) -> packets.add(new Object[] {opcode, body}));
	}

	@AfterEach
	void stopSounds() {
		// Area sounds live in static state, so the sounds of one test would otherwise still play
		// in the next.
		AreaSound.clearAllSounds();
	}

	static void at(Player player, int x, int y) {
		player.pathX[0] = x - BASE;
		player.pathY[0] = y - BASE;
		// Scene units are 128 per tile, and the +64 puts the player on the tile's middle: 3200
		// gives (48 * 128 + 64) = 6208.
		player.sceneX = ((x - BASE) * 128 + 64) * GameFixtures.inverse(-1118070755);
		player.sceneY = ((y - BASE) * 128 + 64) * GameFixtures.inverse(-1646015609);
	}

	/** The stand-in's packets so far, each handled as the read loop hands it over; then the spawn queue's cycle. */
	void deliver() {
		GameFixtures.deliver(packets);
		// Runs after the packets because spawn and despawn updates only take effect when the
		// pending queue is processed.
		PendingSpawnNode.processAll();
	}

	/** Ticks of the stand-in's zone with the player on (x, y), each delivered. */
	void ticks(int count, int x, int y) throws Exception {
		for (int i = 0; i < count; i++) {
			zone.tick(x, y);
			deliver();
		}
	}

	static int scene(int world) {
		return world - BASE;
	}

	static SceneItem logs() {
		// Plane 0 on the tile east of the tree; an empty tile has no pile at all, hence the null
		// check.
		LinkedDeque pile = client.groundItems[0][scene(TREE_X + 1)][scene(TREE_Y)];
		return pile == null ? null : (SceneItem) pile.first();
	}

	@Test
	void theSquareIsBuiltIntoTheSceneThenTheGameIsEntered() {
		assertEquals(30, 1269137329 * client.gameState);
		int x = scene(TREE_X);
		int y = scene(TREE_Y);
		assertNotNull(Constants.sharedCache.tiles[0][x][y].paint, "the ground is in the scene");
		assertEquals(RegionTiles.tileHeights[0][x][y] - 240, RegionTiles.tileHeights[1][x][y], "the plane above is 240 higher");
		byte[][] sent = GameFixtures.sentPackets(client.packetWriter);
		// The last packet the client wrote during setup must be PACKET_84; its first byte is
		// masked to compare the opcode unsigned.
		assertEquals(ClientPacket.PACKET_84.id * 1069667359, sent[sent.length - 1][0] & 0xff);
	}

	@Test
	void logsLieByTheTreeUnderTheHintArrowAreOfferedToTakeAndTakeRemovesThemAndTheArrow() throws Exception {
		zone.start();
		deliver();
		assertEquals(2, 60579783 * client.hintArrowType, "an arrow over a tile");
		// the tile's middle as the scene's arrow branch projects it (ServerPacketType.renderScene)
		assertEquals(scene(TREE_X + 1) * 128 + 64, -1056241987 * client.hintArrowOffsetX + (515437285 * client.hintArrowX - BASE << 7));
		assertEquals(scene(TREE_Y) * 128 + 64, -85823269 * client.hintArrowOffsetY + (-1291351367 * client.hintArrowY - BASE << 7));
		SceneItem logs = logs();
		assertEquals(0, logs.id * -1688540919);
		assertEquals(1, logs.quantity * -895126303);
		assertNotNull(logs.getModelBase(0), "the stack's model");
		long tag = Constants.sharedCache.tiles[0][scene(TREE_X + 1)][scene(TREE_Y)].items.tag;
		// One viewport entity carrying the tile's item tag makes processGroundItems build the
		// entries for that stack only.
		client.menuOptionsCount = 0;
		CameraState.tags[0] = tag;
		CameraState.viewportEntityCount = 1;
		ActionPriority.processGroundItems(100, 80, 4, 4, (byte) 0);
		assertEquals("Take", client.menuOptions[1]);
		assertEquals(20, client.menuOpcodes[1]);
		assertTrue(client.menuTargets[1].endsWith("Logs"));

		// Opcode 20 matches the Take entry's menu opcode. From the start tile the player is not
		// yet by the logs, so the first tick must leave them.
		zone.action(20, 0, TREE_X + 1, TREE_Y, 3200, 3200);
		ticks(1, 3200, 3200);
		assertNotNull(logs(), "taken once the player stands by them");
		// Standing on the tile south of the logs lets the pickup complete within this tick, which
		// also clears the hint arrow.
		ticks(1, TREE_X + 1, TREE_Y - 1);
		assertNull(logs());
		assertNull(Constants.sharedCache.tiles[0][scene(TREE_X + 1)][scene(TREE_Y)].items);
		assertEquals(0, 60579783 * client.hintArrowType, "the arrow gone");
	}

	@Test
	void aChoppedTreeShakesFallsToAStumpWithASoundAndLogsThenGrowsBack() throws Exception {
		int x = scene(TREE_X);
		int y = scene(TREE_Y);
		// The tag's bits from 17 up hold the object's id: 0 for the tree, 3 for the stump, 1 for
		// the rock and 6 for the portal in these tests.
		assertEquals(0L, Constants.sharedCache.getGameObjectTag(0, x, y) >>> 17, "the tree of the map");
		zone.start();
		// The chop is done from the tile west of the tree, the same tile every tick below passes
		// in.
		zone.action(3, 0, TREE_X, TREE_Y, TREE_X - 1, TREE_Y);
		ticks(1, TREE_X - 1, TREE_Y);
		DynamicObject shaking = (DynamicObject) Constants.sharedCache.getBoundary(0, x, y).renderable;
		assertNotEquals(-1, shaking.animationId, "the tree's animation");

		// Four ticks in all make the tree fall. The stump is a floor decoration, so the tile's
		// 0x100 collision bit is cleared.
		ticks(3, TREE_X - 1, TREE_Y);
		assertEquals(0L, Constants.sharedCache.getGameObjectTag(0, x, y), "the tree is gone");
		assertEquals(3L, Constants.sharedCache.getFloorDecorationTag(0, x, y) >>> 17, "the stump");
		assertEquals(0, client.collisionMaps[0].getFlags()[x][y] & 0x100, "the tree's tile is free");
		assertEquals(2, logs().quantity * -895126303, "one more log on the stack");
		assertEquals(1, client.queuedSoundEffectCount * -1215099569, "the fall's sound");
		// Packs x << 16 | y << 8 | 5, which for scene tile (53, 54) is 3473408 + 13824 + 5 =
		// 3487237.
		assertEquals(scene(TREE_X) << 16 | scene(TREE_Y) << 8 | 5, client.soundEffectLocations[0]);

		// Ten more ticks pass the respawn: the tree object and its collision return, and the stump
		// goes.
		ticks(10, TREE_X - 1, TREE_Y);
		assertEquals(0L, Constants.sharedCache.getGameObjectTag(0, x, y) >>> 17, "the tree is back");
		assertNotEquals(0, client.collisionMaps[0].getFlags()[x][y] & 0x100);
		assertEquals(0L, Constants.sharedCache.getFloorDecorationTag(0, x, y));
	}

	@Test
	void aMinedRockIsDrawnWithThePlayerForItsWindowThenStandsAgain() throws Exception {
		// the rock of square 50_50 at local (6, 9); the player south of it
		int x = scene(3206);
		int y = scene(3209);
		Player self = ClientState.localPlayer;
		at(self, 3206, 3208);
		self.appearance = new PlayerAppearance();
		self.appearance.set(new int[] {256, 257, 258, 259, 260, 261, 262, 0, 0, 0, 0, 0}, new int[5], false, -1);
		// The vertex count of the player alone, before the rock is merged into the player's model.
		int body = self.getModelBase(0).vertexCount;
		zone.action(3, 1, 3206, 3209, 3206, 3208);
		ticks(1, 3206, 3208);
		assertEquals(0L, Constants.sharedCache.getGameObjectTag(0, x, y), "the rock is out of the scene");
		Model merged = self.getModelBase(0);
		// While merged, self.model holds the rock, so the player's model is the sum of both
		// counts.
		assertEquals(body + self.model.vertexCount, merged.vertexCount);
		assertEquals(128 + 48, java.util.Arrays.stream(merged.verticesZ).max().getAsInt(), "the rock one tile north");

		// Moves the clock past the merge window, then runs the spawn queue until the rock is put
		// back and the player's model shrinks to its own size.
		client.cycle += 150 * GameFixtures.inverse(1368590037);
		for (int cycle = 0; cycle < 150; cycle++) {
			PendingSpawnNode.processAll();
		}
		assertEquals(1L, Constants.sharedCache.getGameObjectTag(0, x, y) >>> 17, "the rock is back");
		assertEquals(body, self.getModelBase(0).vertexCount);
	}

	@Test
	void theFountainsSoundPlaysWhileThePlayerIsNearIt() {
		// the fountain of square 50_50 at local (2, 20), heard 3 tiles around
		Player self = ClientState.localPlayer;
		// From the start tile the fountain at 3202, 3220 is 20 tiles away, outside its 3-tile
		// range.
		client.gameCycle();
		assertNull(SoundSystem.pcmStreamMixer.getNext(), "at the start, far from it");
		at(self, 3202, 3217);
		client.gameCycle();
		PcmStream sound = (PcmStream) SoundSystem.pcmStreamMixer.getNext();
		assertNotNull(sound, "three tiles south of it");
		at(self, 3202, 3214);
		client.gameCycle();
		assertNull(SoundSystem.pcmStreamMixer.getNext(), "six tiles south of it");
	}

	@Test
	void throwAtSendsAProjectileThatFliesToTheNpcAndAGraphicWhereItLands() throws Exception {
		// from the start tile to an NPC three tiles east: 50 cycles
		zone.action(10, 1, 3203, 3200, 3200, 3200);
		deliver();
		Projectile projectile = (Projectile) client.mapObjects.first();
		MapIcon splash = (MapIcon) client.spotAnimations.first();
		assertNotNull(projectile.getModelBase(0), "the model of the projectile's graphic");
		int start = client.cycle * 1368590037;
		double x = projectile.x;
		// 25 of the 50 flight cycles place the projectile between its start and the target's
		// middle, 51 * 128 + 64 = 6592, on the unchanged row.
		client.elapsedCycles = 25 * GameFixtures.inverse(1380070425);
		Bucket.processPending(0);
		assertTrue(projectile.x > x && projectile.x < scene(3203) * 128 + 64, "on its way after 25 cycles");
		assertEquals(projectile.y, scene(3200) * 128 + 64, 0.001);

		CollisionMap.updateSpawnQueue(0);
		assertSame(splash, client.spotAnimations.first(), "the graphic waits for the landing");
		// One cycle past the 50-cycle flight, so the next processing removes the landed
		// projectile.
		client.cycle = (start + 51) * GameFixtures.inverse(1368590037);
		Bucket.processPending(0);
		assertNull(client.mapObjects.first(), "landed");
		// The graphic's delay has passed once the projectile lands; it moves to the target tile
		// and starts its sequence.
		client.elapsedCycles = 6 * GameFixtures.inverse(1380070425);
		CollisionMap.updateSpawnQueue(0);
		assertEquals(1978807023 * splash.x, scene(3203) * 128 + 64);
		assertNotNull(splash.getModelBase(0), "the graphic's model in its sequence");
		// Four more updates end its sequence, and a graphic that is played once is then removed.
		for (int i = 0; i < 4; i++) {
			CollisionMap.updateSpawnQueue(0);
		}
		assertNull(client.spotAnimations.first(), "played once");
	}

	@Test
	void enterOnThePortalRebuildsTheSceneFromTurnedChunksOfTheStartSquareAndEnterAgainTheStartRegion() throws Exception {
		// the map squares as the rebuilds name them
		WorldMapSection2.sectionSource = new DiskArchive(null, null, 4, false, false, false, false) {
			@Override
			void requestBlock(int group, byte guard) {
				groups[group] = cache.lookup(4, group);
			}
		};
		WorldMapSection2.sectionSource.decodeIndex(cache.lookup(255, 4), (byte) 0);
		// the portal at local (1, 4); the rock of local (6, 9) in the chunk north of it, turned a quarter: (1, 9)
		int rockX = scene(3206);
		int rockY = scene(3209);
		int turnedX = scene(3201);
		// Pass 0 enters a scene built from turned chunk templates, where the rock stands at (1,
		// 9). Pass 1 uses the portal again to rebuild the start region, where the rock is back at
		// (6, 9).
		for (int pass = 0; pass < 2; pass++) {
			zone.action(3, 6, 3201, 3204, 3200, 3200);
			ticks(1, 3201, 3203);
			assertEquals(25, 1269137329 * client.gameState, "a rebuild");
			// Nothing else runs the rebuild here, so the test calls it to move the state from 25
			// to 30.
			ArchiveDiskWorker.loadMapRegion(1647897346);
			assertEquals(30, 1269137329 * client.gameState);
			assertEquals(6L, Constants.sharedCache.getGameObjectTag(0, scene(3201), scene(3204)) >>> 17, "the portal stays");
			assertEquals(pass == 0, client.lowDetail, "built from chunk templates");
			assertEquals(pass == 0 ? 0L : 1L, Constants.sharedCache.getGameObjectTag(0, rockX, rockY) >>> 17);
			assertEquals(pass == 0 ? 1L : 0L, Constants.sharedCache.getGameObjectTag(0, turnedX, rockY) >>> 17);
		}
	}
}
