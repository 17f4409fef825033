package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

/**
 * The start, end to end (LiveClient: the server stand-in and the client in this JVM). The client
 * loads the cache from the server and reaches the title screen; a wrong password gets response 3
 * (login screen 3); the right one logs in, the region around tile (3200, 3200) is loaded and the
 * local player and the NPCs are placed in it.
 */
class StartTest extends LiveClient {

	@Test
	void theStartLoadsTheChatTextCoderAndTheScrollbarArrows() throws Exception {
		await("the title screen", 120000, () -> applet.getRSGameState() >= 10);
		// Chat text written through the coder built from the binary-data archive reads back.
		ByteBuffer2 out = new ByteBuffer2(new byte[64]);
		PcmPlayer2.writeCp1252(out, "Hello, Zo\u00eb", 347450782);
		assertEquals("Hello, Zo\u00eb", SceneUpdate.readString(new ByteBuffer2(out.payload), 0));
		// NodeList.drawScrollbar draws the up and down arrows 16 px high.
		assertEquals(2, Graphics2.scrollbarArrows.length);
		assertEquals(16, Graphics2.scrollbarArrows[1].height);
		// The host's TLS sockets are installed at start (LiveClient clears them before it).
		assertNotNull(TlsSocketFactory.instance);
		// A page the client opens goes to the host page's browser (printed where there is none).
		java.io.PrintStream console = System.out;
		java.io.ByteArrayOutputStream printed = new java.io.ByteArrayOutputStream();
		System.setOut(new java.io.PrintStream(printed, true));
		try {
			BrowserLinks.openUrl("http://127.0.0.1/news", false, false, 0);
		} finally {
			System.setOut(console);
		}
		assertTrue(printed.toString().contains("http://127.0.0.1/news"));
	}

	@Test
	void wrongPasswordThenLogIn() throws Exception {
		logIn("wrong");
		await("the answer to a wrong password", 30000, () -> applet.getRSGameState() == 10 && applet.getLoginIndex() == 3);
		assertNull(client.packetWriter.connectionOrNull((short) 0), "no game connection after a refused login");

		logIn("password");
		await("the region and the local player", 60000, () -> applet.getRSGameState() == 30 && ClientState.localPlayer != null
				&& ClientState.localPlayer.isPresent(0) && client.npcCount * 1254072227 == 3);

		Player local = ClientState.localPlayer;
		assertNotNull(client.packetWriter.connectionOrNull((short) 0), "game connection");
		assertEquals(3152, CameraOffset.baseX * -140156033, "scene base x");
		assertEquals(3152, WorldMapLabelSize.sequence * -794445137, "scene base y");
		assertEquals(3200, CameraOffset.baseX * -140156033 + local.pathX[0], "local player tile x");
		assertEquals(3200, WorldMapLabelSize.sequence * -794445137 + local.pathY[0], "local player tile y");
		assertEquals(0, local.plane * -1115427467, "plane");
		assertEquals(48 * 128 + 64, local.sceneX * -1118070755, "scene x");
		assertEquals("tester", local.username.getName(0), "name from the appearance block");
		assertEquals(0, client.staffModLevel * 461459507, "no staff rights for this name");
		assertEquals(4, client.regionIds.length, "map squares of the rebuild");
		boolean squareLoaded = false;
		for (int i = 0; i < client.regionIds.length; i++) {
			squareLoaded |= client.regionIds[i] == (50 << 8) + 50 && Actor.fileData[i] != null;
		}
		assertTrue(squareLoaded, "terrain of map square 50_50 loaded");
		for (int i = 0; i < 3; i++) {
			Npc npc = client.npcs[client.npcIndices[i]];
			assertNotNull(npc.definition, "NPC definition");
			assertTrue(Math.abs(npc.pathX[0] - local.pathX[0]) <= 8 && Math.abs(npc.pathY[0] - local.pathY[0]) <= 8, "NPC near the player");
		}

		// The world list fetched now counts the player on this world.
		KeyedEntry.buckets = null;
		client.worldListRequest = null;
		await("the world list", 10000, () -> client.copy$loadWorlds(0));
		Bucket world = KeyedEntry.buckets[0];
		assertEquals(1, -1195695549 * world.id);
		assertEquals(1, 856262613 * world.flags, "players on world 1");
	}
}
