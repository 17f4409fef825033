/*
 * Calls client code directly, with no server ticks: PlayerSync.updatePlayersV2 on hand-built bit
 * packets after syncLocalPlayer has logged in slot 5, KitDefinition.stepActorMovement on a Player
 * built by walker, the update list of a HealthBar, a kit loaded from a built cache, and HeightMap
 * curves decoded from a byte script made by data. Each test builds its own state, and the packets
 * are wrapped by packet starting at offset 0.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

/**
 * Job 5: the player update's error paths, stepping, a health bar's updates, kits, curves; the update blocks as
 * the stand-in sends them are ActorBlocksTest's.
 */
class ActorUpdateTest {
	private static final int SELF = 5;

	/** Logs in at (3200, 3210) with a scene base of (3136, 3136): the local player on tile (64, 74). */
	private static Player syncLocalPlayer() {
		GameFixtures.headlessClient();
		return GameFixtures.syncLocalPlayer(SELF, 3200, 3210, 3136);
	}

	/**
	 * Wraps the bytes with the read position at 0, as updatePlayersV2 expects at the start of a
	 * packet.
	 */
	private static BitPacketBuffer packet(byte[] bytes) {
		BitPacketBuffer buffer = new BitPacketBuffer(0);
		buffer.payload = bytes;
		buffer.offset = 0;
		return buffer;
	}

	/** Update bits for the local player: a step east with a mask block; every idle slot skipped. */
	private static GameFixtures.Bits stepEastWithMask() {
		return new GameFixtures.Bits()
				.bits(1, 1).bits(1, 1).bits(2, 1).bits(3, 4).align() // local: update, mask, walk, east
				.bits(1, 0).bits(2, 3).bits(11, 2045).align(); // idle: skip all 2046
	}

	@Test
	void playerUpdateOfTheWrongLengthIsRejected() {
		syncLocalPlayer();
		byte[] data = stepEastWithMask().bytes(0).toArray();
		// The declared length is one more than the data holds, so the update must throw.
		assertThrows(RuntimeException.class, () -> PlayerSync.updatePlayersV2(packet(data), data.length + 1));
	}

	@Test
	void theLocalPlayerCannotBeRemoved() {
		syncLocalPlayer();
		// Update bit 1, mask bit 0 and movement type 0 ask to remove the local player, which must
		// throw.
		byte[] data = new GameFixtures.Bits().bits(1, 1).bits(1, 0).bits(2, 0).align().toArray();
		assertThrows(RuntimeException.class, () -> PlayerSync.updatePlayersV2(packet(data), data.length));
	}

	private static Player walker(int tileX, int tileY, int targetX, int targetY) {
		// One waypoint, starting from the centre of the given tile, with the path length set to 1.
		Player actor = new Player();
		actor.size = 1 * GameFixtures.inverse(2047436751);
		actor.sceneX = (tileX * 128 + 64) * 80472629;
		actor.sceneY = (tileY * 128 + 64) * 264759;
		actor.pathX[0] = targetX;
		actor.pathY[0] = targetY;
		actor.pathTraversed[0] = FontKind.ONE;
		actor.pathLength = 1 * GameFixtures.inverse(1161369831);
		return actor;
	}

	@Test
	void steppingWalksToTheWaypointAndPopsIt() {
		Player actor = walker(10, 10, 11, 10);
		int ticks = 0;
		// Capped at 100 calls, so a walker that never arrives fails the test instead of looping
		// forever.
		while (actor.pathLength * 1161369831 > 0 && ticks < 100) {
			KitDefinition.stepActorMovement(actor, -191326432);
			ticks++;
		}
		assertEquals(11 * 128 + 64, actor.sceneX * -1118070755);
		assertEquals(10 * 128 + 64, actor.sceneY * -1646015609);
		assertTrue(ticks >= 16 && ticks <= 64, "2 to 4 units a tick: " + ticks);
		// 1536 is the orientation for facing east.
		assertEquals(1536, actor.orientation * 1887319247, "facing east");
	}

	@Test
	void steppingSnapsToAWaypointMoreThanTwoTilesAway() {
		Player actor = walker(10, 10, 20, 10);
		// A waypoint 10 tiles away is reached in a single call, and the path is emptied.
		KitDefinition.stepActorMovement(actor, -191326432);
		assertEquals(20 * 128 + 64, actor.sceneX * -1118070755);
		assertEquals(0, actor.pathLength * 1161369831);
	}

	@Test
	void healthBarKeepsTheFourLatestUpdatesAndTheOneInEffect() {
		HealthBar bar = new HealthBar(new HealthBarDefinition());
		// Five updates at cycles 10 to 50; only four are kept, so cycle 10 is dropped.
		for (int cycle = 10; cycle <= 50; cycle += 10) {
			bar.addUpdate(cycle, cycle, 0, 0, 1392818075);
		}
		assertEquals(20, ((HealthBarUpdate) bar.updates.first()).cycle * -1062197261, "the oldest of five is dropped");
		// Cycle 15 comes before the oldest kept update at 20, so none is in effect.
		assertNull(bar.getUpdate(15, (byte) 14), "none has started");
		assertEquals(30, bar.getUpdate(35, (byte) 14).cycle * -1062197261);
		assertEquals(30, ((HealthBarUpdate) bar.updates.first()).cycle * -1062197261, "superseded updates are dropped");
	}

	/** A model file of one face with the given colour and no vertices (footer format). */
	static byte[] oneFaceModel(int colour) {
		// The colour is split into a high byte and a low byte.
		return GameFixtures.bytes(1, 64, 64, 64, colour >> 8, colour & 0xff,
				0, 0, 0, 1, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 3);
	}

	@Test
	void identityKitDecodesAndBuildsItsModel() {
		server.CacheBuilder cache = server.CacheBuilder.build();
		// Cleared so loadKitA reads from the archives set below rather than from a cached kit.
		KitDefinition.clearCache();
		KitDefinition.archive = WorldMapTest.served(cache, 0);
		KitDefinition.validator = WorldMapTest.served(cache, 1);
		KitDefinition kit = KitDefinition.loadKitA(4);
		// A second load returns the cached instance itself.
		assertSame(kit, KitDefinition.loadKitA(4));
		assertEquals(4, kit.bodyPartId * GameFixtures.inverse(155365843));
		assertTrue(kit.isModelIdsReady(-798633178));
		assertEquals(48, kit.buildModel(1196510163).faceCount, "the faces of its one model");
	}

	/** Big-endian bytes of shorts (s), bytes (b) and floats (f) given as a small script. */
	private static byte[] data(Object... items) {
		// Items come in pairs of kind and value. ByteBuffer writes big-endian by default, and the
		// result is trimmed to the bytes actually written.
		java.nio.ByteBuffer out = java.nio.ByteBuffer.allocate(1024);
		for (int i = 0; i < items.length; i += 2) {
			char kind = (Character) items[i];
			Number value = (Number) items[i + 1];
			if (kind == 'b') {
				out.put(value.byteValue());
			} else if (kind == 's') {
				out.putShort(value.shortValue());
			} else {
				out.putFloat(value.floatValue());
			}
		}
		return java.util.Arrays.copyOf(out.array(), out.position());
	}

	@Test
	void curvesPastTheirLastKeyContinueRepeatOrMirror() {
		// Two keys, 0 at 0 and 100 at 10, give 50 at 5. At 11, mode 1 continues to 110, mode 2
		// repeats from the start to 10, and mode 4 mirrors back to 90.
		float[] expected = {110f, 10f, 90f};
		int[] modes = {1, 2, 4};
		for (int i = 0; i < modes.length; i++) {
			HeightMap curve = new HeightMap();
			curve.decode(new ByteBuffer2(data('s', 2, 'b', 0, 'b', 0, 'b', modes[i], 'b', 0,
					's', 0, 'f', 0f, 'f', 10f, 'f', 100f, 'f', 10f, 'f', 100f,
					's', 10, 'f', 100f, 'f', 10f, 'f', 100f, 'f', 10f, 'f', 100f)), 0, 0);
			assertEquals(50f, curve.getHeightChecked(5, 1229007181), 0.01f);
			assertEquals(expected[i], curve.getHeightChecked(11, 1229007181), 0.01f, "wrap mode " + modes[i]);
		}
	}
}
