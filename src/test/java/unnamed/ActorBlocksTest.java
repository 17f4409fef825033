/*
 * Drives a server.GameActors instance and the client together against a cache from
 * server.CacheBuilder. Each test ticks the server actors, hands the packets they wrote to
 * GameFixtures.deliver, and then runs client.gameCycle a chosen number of times before checking
 * actor fields. The setup points the client's static definition loaders at the served archives,
 * syncs the local player at (3200, 3200) with scene base 3152, and empties the NPC table, so every
 * test starts logged in from the same state. Many client fields are read by multiplying with a
 * constant and written through GameFixtures.inverse of that constant.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.*;

import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/**
 * The actor update blocks as the server stand-in's actors (server.GameActors) send them, each
 * packet through the read loop's handler and then the game cycle (client.gameCycle), with the
 * definitions, frames and models of the stand-in's cache: other players coming and going, the
 * NPCs' and players' animations (one skeletal), an attack answered with hit splats, health bars,
 * a spot animation, overhead text, a flash, an exact move and a transform.
 */
class ActorBlocksTest {
	/**
	 * Scene base: a local tile is the world coordinate minus BASE, so the home x 3203 becomes tile
	 * 51.
	 */
	static final int BASE = 3152;
	/**
	 * The local player's slot, given both to GameActors and to client.targetPlayerIndex.
	 */
	static final int SELF = 1;
	/** Slots of the stand-in's other players and indices of its NPCs (GameActors). */
	static final int ALICE = 2046;
	static final int SPAMMER = 2047;
	static final int GUARD = 1;
	static final int MAN = 2;

	/**
	 * Filled by the writer lambdas as {opcode, body} pairs, with the size type dropped, and passed
	 * whole to GameFixtures.deliver.
	 */
	final List<Object[]> packets = new ArrayList<>();
	server.GameActors actors;

	@BeforeEach
	void logInAtTheStartTile() {
		// The archives are static fields, so every test assigns them again here before any
		// definition is loaded from them.
		server.CacheBuilder cache = server.CacheBuilder.build();
		Archive2 config = WorldMapTest.served(cache, 0);
		Archive2 models = WorldMapTest.served(cache, 1);
		Archive2 sprites = WorldMapTest.served(cache, 2);
		GameFixtures.headlessClient();
		GameFixtures.recordingWriter();
		Archive.setArchives(config, WorldMapTest.served(cache, 7), WorldMapTest.served(cache, 8), 0);
		StreamCache.archive = ObjectDefinition.archive = KitDefinition.archive = HitSplatDefinition.fileArchive = HealthBarDefinition.archive = config;
		ClampUtil.archive = KitDefinition.validator = models;
		HitSplatDefinition.modelArchive = Archives.sprites = sprites;
		SettingsCookie.scene = WorldMapTest.served(cache, 3);
		GameFixtures.soundOutput(cache);
		// Written through the inverse factor, so cycle() reads exactly 1000.
		client.cycle = 1000 * GameFixtures.inverse(1368590037);
		// A fresh table keeps NPCs from an earlier test out of the slots this test checks.
		client.npcs = new Npc[32768];
		client.npcCount = 0;
		client.targetPlayerIndex = SELF * -1270134111;
		GameFixtures.syncLocalPlayer(SELF, 3200, 3200, BASE);
		actors = new server.GameActors(SELF, "tester", 3200, 3200, (opcode, sizeType, body) -> packets.add(new Object[] {opcode, body}));
	}

	/** One tick of the stand-in (the player on (x, y) having taken step), its packets handled, then cycles game cycles. */
	void tick(int x, int y, int step, int cycles) throws Exception {
		// The server side moves first, its packets are handled next, and only then do the game
		// cycles run. With cycles 0 only the packet handlers take effect.
		actors.tick(x, y, step);
		GameFixtures.deliver(packets);
		cycles(cycles);
	}

	static void cycles(int cycles) {
		for (int i = 0; i < cycles; i++) {
			// The cycle is advanced by one in read terms before gameCycle, so timers compare
			// against the new cycle.
			client.cycle += GameFixtures.inverse(1368590037);
			client.gameCycle();
		}
	}

	/** In view of the stand-in's actors, Attack on the Guard. */
	Npc attackTheGuard() throws Exception {
		// One tick first, so the Guard already has an Npc in client.npcs when the action names its
		// index.
		tick(3200, 3200, -1, 1);
		actors.action(11, GUARD);
		// The same Npc object is updated by later ticks, so callers can keep using the returned
		// reference.
		return client.npcs[GUARD];
	}

	static int cycle() {
		return client.cycle * 1368590037;
	}

	@Test
	void eachPlayerOptionOnAliceReachesTheStandInAndIsAnswered() throws Exception {
		// One tick brings Alice into client.players, so the menu actions can name her.
		tick(3200, 3200, -1, 1);
		server.GameTalk talk = new server.GameTalk(actors, (opcode, sizeType, body) -> packets.add(new Object[] {opcode, body}));
		String[] answers = {"You follow Alice.", "Trade request sent to Alice.", "Report on Alice received."};
		for (int option = 0; option < 3; option++) {
			// Each option goes out through the menu, is read by GameTalk, and its reply is
			// delivered; the newest message entry must match answers at that option's index.
			Coord.handleMenuAction(MenuBuilder.PLAYER_OPTIONS[option], "Alice", 1586830806);
			assertTrue(GameFixtures.readByStandIn(talk));
			GameFixtures.deliver(packets);
			assertEquals(answers[option], Messages.getEntryAt(0, 0).description);
		}
	}

	@Test
	void otherPlayersComeIntoViewWalkAndLeaveIt() throws Exception {
		tick(3200, 3200, -1, 1);
		Player alice = client.players[ALICE];
		assertEquals("Alice", alice.username.getName(0));
		assertEquals("Spammer", client.players[SPAMMER].username.getName(0));
		assertEquals("Follow", alice.actions[0], "the actions of the other players");
		// Within one tile of 51, because she may already have taken a step during the first tick.
		assertTrue(Math.abs(alice.pathX[0] - (3203 - BASE)) <= 1, "by her home");
		assertEquals(2, alice.lastAnim * 2097702445, "standing in sequence 2");
		// Three local players: the player itself, Alice and Spammer.
		assertEquals(3, PlayerSync.localCount * 698385475);

		int steps = 0;
		// Up to 30 ticks, stopping once either of them has a path to walk.
		for (int i = 0; i < 30 && steps == 0; i++) {
			tick(3200, 3200, -1, 1);
			steps = alice.pathLength * 1161369831 + client.players[SPAMMER].pathLength * 1161369831;
		}
		assertTrue(steps > 0, "they walk about");
		for (int i = 0; i < 10 && alice.spotAnimation * -2008089801 == -1; i++) {
			tick(3200, 3200, -1, 1);
		}
		assertEquals(60, alice.spotAnimationHeight * -1369289223, "her splash, its height in the high half of a middle-endian int");
		assertTrue(alice.spotAnimationCycle * 1296382665 < cycle(), "and no delay in its low half");

		// At x 3230 both of them are out of view and are removed, leaving only the local player.
		tick(3230, 3200, -1, 1);
		assertNull(client.players[ALICE], "out of view: removed");
		assertNull(client.players[SPAMMER]);
		assertEquals(1, PlayerSync.localCount * 698385475);
		tick(3200, 3200, -1, 1);
		assertEquals("Alice", client.players[ALICE].username.getName(0), "back in view: added again");
	}

	@Test
	void npcsStandAndWalkInTheirAnimationsOneOfThemSkeletal() throws Exception {
		tick(3200, 3200, -1, 1);
		Npc guard = client.npcs[GUARD];
		assertEquals(2, guard.lastAnim * 2097702445, "standing (NPC opcode 13)");
		Model standing = guard.definition.getModel(null, 0, null, 0);
		// The walk sequence's frame 0 is applied to the standing model, so its effect can be
		// measured vertex by vertex.
		ParamCache walk = Checks.lookup(1, (byte) 12);
		Model stepping = walk.transformActorModel(standing, 0);
		// Vertex 8 of group 2 keeps its x and changes its z under frame 0.
		int leg = standing.vertexGroups[2][8];
		assertEquals(standing.verticesX[leg], stepping.verticesX[leg], "the foot swings about x");
		assertNotEquals(standing.verticesZ[leg], stepping.verticesZ[leg], "walk frame 0 swings the left foot");

		// The Man stands in the skeletal sway: the torso turns about the hips, the legs stay.
		Npc man = client.npcs[MAN];
		assertEquals(5, man.lastAnim * 2097702445);
		Model base = man.definition.getModel(null, 0, null, 0);
		Model first = man.getModelBase(0);
		// The frame counter should rise by exactly 10 over the 10 cycles that follow.
		int frame = man.movementAnimFrame;
		tick(3200, 3200, -1, 10);
		assertEquals(frame + 10, man.movementAnimFrame, "a skeletal frame each cycle");
		Model later = man.getModelBase(0);
		// Vertices of group 1 move with the sway, while those of group 3 stay where the base model
		// has them.
		int head = base.vertexGroups[1][0];
		assertNotEquals(first.verticesX[head], later.verticesX[head], "the head sways with the torso");
		int foot = base.vertexGroups[3][0];
		assertEquals(base.verticesX[foot], later.verticesX[foot]);
	}

	@Test
	void attackIsAnsweredWithHitSplatsHealthBarsSpotAnimationAndText() throws Exception {
		Npc guard = attackTheGuard();
		Player self = ClientState.localPlayer;
		HostInterfaceTest.Host host = new HostInterfaceTest.Host();
		// The host is attached only while the attack's answers arrive, and is detached before the
		// later cycles run.
		client.hostCallbacks = host;
		for (int i = 0; i < 4 && guard.overheadText == null; i++) {
			// With the player at 3202, next to the Guard at 3203, ticks with no game cycles run
			// until the overhead text has arrived, up to 4 of them.
			tick(3202, 3200, -1, 0);
		}
		client.hostCallbacks = null;
		assertTrue(host.posted.stream().map(event -> ((client.HookEvent) event).hook).toList()
				.containsAll(java.util.List.of("spotAnimationChanged", "interactingChanged")), "the host hears of the splash and the facing");
		// Read after the blocks are handled; the splat and bar timings are checked relative to
		// this cycle.
		int hitCycle = cycle();
		assertEquals(GUARD, self.targetIndex * -271055267, "the player faces the NPC");
		// A player target is stored as 32768 plus the player's slot, so 32768 + 1 here.
		assertEquals(32768 + SELF, guard.targetIndex * -271055267, "the NPC faces the player");
		assertEquals(3, self.sequence * -792237997, "the player's attack");
		assertEquals("Ouch!", guard.overheadText);
		assertEquals(1, guard.spotAnimation * -2008089801, "the splash");
		int damage = guard.hitSplatValues[0];
		// Type 0 for a hit that did damage, type 1 for zero damage.
		assertEquals(damage > 0 ? 0 : 1, guard.hitSplatTypes[0]);
		assertEquals(hitCycle + 60, guard.hitSplatCycles[0], "shown as long as its definition says");
		HealthBar bar = (HealthBar) guard.healthBars.first();
		assertEquals(30, bar.definition.width);
		assertNotNull(bar.definition.getSprite(bar.definition.frontSpriteId), "the bar's sprites");
		// For damage 4 the health starts at 30 and the update moves it toward (10 - 4) * 3 = 18 of
		// the bar's 30.
		HealthBarUpdate update = bar.getUpdate(hitCycle, (byte) 14);
		assertEquals(30, update.getHealthRatio());
		assertEquals((10 - damage) * 3, update.getHealth(), "toward the health left");

		// The attack's frame 1 queues its sound at the player's tile; the splash plays its frames.
		for (int i = 0; i < 10 && client.queuedSoundEffectCount == 0; i++) {
			cycles(1);
		}
		assertEquals(1, self.animFrame * 208172219);
		assertEquals(0, client.soundEffectIds[0]);
		assertEquals(1, client.soundEffectLoops[0]);
		// The player's tile is 3200 - 3152 = 48 on both axes, packed above a range of 5.
		assertEquals(48 << 16 | 48 << 8 | 5, client.soundEffectLocations[0], "its tile and range");
		assertTrue(guard.spotAnimationFrame * 965779263 > 0, "the splash plays");
		// The bar has moved to the new value by the end of its span (20 cycles).
		assertEquals((10 - damage) * 3, bar.getUpdate(hitCycle + 20, (byte) 14).getHealth());
		// After 100 more cycles the text timer and the splash have both run out.
		cycles(100);
		assertNull(guard.overheadText, "the text goes after 100 cycles");
		assertEquals(-1, guard.spotAnimation * -2008089801, "the splash has ended");
	}

	@Test
	void aBeatenGuardGivesUpIsPushedBackAndTurnsTiredAndItsBlowsFlashThePlayer() throws Exception {
		Npc guard = attackTheGuard();
		Player self = ClientState.localPlayer;
		boolean flashed = false;
		// Up to 300 ticks of fighting, stopping when the Guard gives up.
		for (int i = 0; i < 300 && !"I give up!".equals(guard.overheadText); i++) {
			tick(3202, 3200, -1, 1);
			// Only the first flash is examined; it compares the plain appearance model with the
			// model as drawn.
			if (!flashed && self.recolourEndCycle * 99787659 > cycle()) {
				flashed = true;
				Model plain = self.appearance.getModel(null, 0, null, 0, 0);
				Model shown = self.getModelBase(0);
				assertNotEquals(plain.faceColors1[0], shown.faceColors1[0]);
				// Bits 10 to 15 of the face colour must be 0.
				assertEquals(0, shown.faceColors1[0] >> 10 & 63, "tinted all the way to hue 0");
			}
		}
		assertTrue(flashed, "the guard hit back");
		assertEquals("I give up!", guard.overheadText);
		assertEquals("Tired guard", guard.definition.name, "the transform block");
		assertEquals(-1, guard.targetIndex * -271055267, "the fight is over");
		int x = guard.pathX[0];
		int y = guard.pathY[0];
		// After 15 cycles sceneX lies strictly between the centre of the start tile and the centre
		// of the next tile east.
		cycles(15);
		int halfway = guard.sceneX * -1118070755;
		assertTrue(halfway > x * 128 + 64 && halfway < x * 128 + 192, "sliding: " + halfway);
		// After 31 cycles in all, the Guard rests at the centre of tile x + 1.
		cycles(16);
		assertEquals(x + 1, guard.pathX[0], "pushed a tile away from the player");
		assertEquals(y, guard.pathY[0]);
		assertEquals((x + 1) * 128 + 64, guard.sceneX * -1118070755);
	}

	@Test
	void hitSplatsAndHealthBarsAreDrawnWithTheirDefinitionsSprites() throws Exception {
		Npc guard = attackTheGuard();
		for (int i = 0; i < 4 && guard.overheadText == null; i++) {
			tick(3202, 3200, -1, 0);
		}
		int damage = guard.hitSplatValues[0];
		// 20 cycles bring the bar to the end of its span, so it draws the final health.
		cycles(20);
		// The camera 500 units south of the guard, level with its head: it shows at the view's centre.
		LocalPlayerState.cameraX = (guard.sceneX * -1118070755) * GameFixtures.inverse(437863053);
		MapRegion.counter = (guard.sceneY * -1646015609 - 500) * GameFixtures.inverse(1330507417);
		OffsetState.cameraHeight = -(guard.getModelHeight() + 15) * GameFixtures.inverse(733600801);
		CameraState.pitch = 0;
		DefinitionTable.yaw = 0;
		client.viewportWidth = 200 * GameFixtures.inverse(-190157901);
		client.viewportHeight = 100 * GameFixtures.inverse(-1741790015);
		client.viewportZoom = 500 * GameFixtures.inverse(-1670932953);
		// Cleared so the overlay pass starts with no overhead texts queued.
		client.overheadTextCount = 0;
		int[] pixels = new int[200 * 100];
		// A 200 by 100 pixel target, matching the viewport set above.
		FireLayout.setTarget(pixels, 200, 100);
		MathUtils.drawActorOverlays(guard, 0, 0, 0, 200, 100, 0);

		// At the end of its span the bar shows the health left: 3 pixels a point green, the rest red, 5 rows.
		assertEquals((10 - damage) * 3 * 5, count(pixels, 0x00c000));
		assertEquals(damage * 3 * 5, count(pixels, 0xc00000));
		assertEquals(0x00c000, pixels[53 * 200 + 85], "the bar under the head, from x 85");
		// The splat: red with its middle under the number in white, or blue without damage.
		if (damage > 0) {
			assertTrue(count(pixels, 0x9a0000) > 0);
			assertEquals(2 * 3 * 17, count(pixels, 0x500000));
			assertTrue(count(pixels, 0xffffff) > 0, "the number");
		} else {
			assertTrue(count(pixels, 0x1040a0) > 0, "no damage on blue");
		}
	}

	/**
	 * Counts only the pixels that match the colour exactly.
	 */
	static int count(int[] pixels, int colour) {
		int n = 0;
		for (int p : pixels) {
			n += p == colour ? 1 : 0;
		}
		return n;
	}

	@Test
	void theLocalPlayersOwnEntriesComeLastAndHaveNoActions() throws Exception {
		tick(3200, 3200, -1, 1);
		Player self = ClientState.localPlayer;
		Player alice = client.players[ALICE];
		// Under the pointer: the local player (kept back) and Alice.
		client.menuOptionsCount = 0;
		// Tags for the player itself and for Alice, each packed with its tile and slot, stand in
		// for what sits under the pointer.
		CameraState.tags[0] = TaskQueue.packBits(self.pathX[0], self.pathY[0], 0, false, SELF, 0);
		CameraState.tags[1] = TaskQueue.packBits(alice.pathX[0], alice.pathY[0], 0, false, ALICE, 0);
		CameraState.viewportEntityCount = 2;
		ActionPriority.processGroundItems(100, 80, 4, 4, (byte) 0);
		int count = client.menuOptionsCount * 522171969;
		// The last entry comes from Alice; the local player's tag adds no actions of its own.
		assertEquals("Follow", client.menuOptions[count - 1], "Alice's actions; none for the player itself");

		client.menuOptionsCount = 0;
		// With an item selected, the local player does get an entry, and it is the last one added.
		client.itemSelectionState = GameFixtures.inverse(583575935);
		client.selectedItemName = "Logs";
		ActionPriority.processGroundItems(100, 80, 4, 4, (byte) 0);
		count = client.menuOptionsCount * 522171969;
		assertEquals(14, client.menuOpcodes[count - 1], "Use on the player itself, added last");
		assertEquals(SELF, client.menuIdentifiers[count - 1]);
		assertTrue(client.menuTargets[count - 1].contains("tester"));
		// Reset so the item selection does not stay set in the shared client state.
		client.itemSelectionState = 0;
	}

	@Test
	void npcsLeaveViewAsThePlayerWalksAwayAndComeBackWhenItReturns() throws Exception {
		tick(3200, 3200, -1, 1);
		// Fifteen ticks east, moving one tile per tick, up to x 3215.
		for (int x = 3201; x <= 3215; x++) {
			tick(x, 3200, 4, 1);
		}
		assertNull(client.npcs[MAN], "the Man, 17 tiles west: removed");
		assertNotNull(client.npcs[GUARD], "the Guard, 12 tiles west: kept");
		for (int x = 3216; x <= 3222; x++) {
			tick(x, 3200, 4, 1);
		}
		// At 3222 every NPC is beyond the view distance.
		assertEquals(0, client.npcCount * 1254072227, "all out of view");
		// Walking back west to 3200 brings all three NPCs into view again.
		for (int x = 3221; x >= 3200; x--) {
			tick(x, 3200, 3, 1);
		}
		assertEquals(3, client.npcCount * 1254072227, "all back in view");
		assertEquals(3203 - BASE, client.npcs[GUARD].pathX[0], "added again on its tile");
		assertEquals(3203 - BASE, client.npcs[MAN].pathY[0]);
	}

	@Test
	void theHostIsHandedEachNpcsDefinitionAsItIsSet() throws Exception {
		HostInterfaceTest.Host host = new HostInterfaceTest.Host();
		client.hostCallbacks = host;
		tick(3200, 3200, -1, 1);
		client.hostCallbacks = null;
		List<client.HookEvent> set = host.posted.stream().map(e -> (client.HookEvent) e).filter(e -> e.hook.equals("onDefinitionChanged")).toList();
		// One event for each NPC, carrying definition ids 0, 1 and 2 in the order the NPCs were
		// added.
		assertEquals(List.of(0, 1, 2), set.stream().map(e -> e.value).toList(), "the definitions' ids");
		// The first event passes the Guard's definition object itself as its first extra value.
		assertSame(client.npcs[GUARD].definition, set.get(0).more[0]);
	}
}
