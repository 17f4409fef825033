package unnamed;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/**
 * The state packets of the read loop (docs/protocol.md §5), each body as the server writes it, through
 * ServerPacketReader.handle to the first commit's code that keeps or acts on it.
 */
class ServerPacketTest {

	@BeforeEach
	void setUp() {
		Fixtures.gameClient();
		ClientSettings.current = new ClientPreferences();
	}

	/** Runs packet opcode with the body built from bytes and 0-terminated strings. */
	static void handle(int opcode, Object... body) {
		byte[] bytes = Fixtures.bytes(body);
		BitPacketBuffer buffer = new BitPacketBuffer(0);
		buffer.payload = bytes;
		buffer.offset = 0;
		ServerPacketReader.handle(opcode, buffer, bytes.length);
		assertEquals(bytes.length, buffer.offset * -1883142675, "the whole body is read");
	}

	@Test
	void varpsSetTheValuesThatWidgetValueScriptsRead() {
		ScriptState2 widget = new ScriptState2();
		widget.valueScripts = new int[][] {{5, 300, 0}, {5, 301, 0}};
		handle(2, 1, 44, 0xfd);
		handle(5, 1, 45, 0, 1, 0x86, 0xa0);
		assertEquals(-3, VarpBits.varpValues[300]);
		assertEquals(-3, GameCanvas.computeVarValue(widget, 0, (byte) 9));
		assertEquals(100000, GameCanvas.computeVarValue(widget, 1, (byte) 9));
	}

	@Test
	void gameMessageIsStoredUnderItsType() {
		int cycle = client.chatCycle;
		client.cycleCounter += 1;
		handle(7, 0, "", "Welcome.");
		ConfigEntry newest = Messages.getEntryAt(0, 0);
		assertEquals("Welcome.", newest.description);
		assertEquals("", newest.name);
		assertNotEquals(cycle, client.chatCycle, "the chat is drawn anew");
	}

	@Test
	void soundEffectAndMusicRequestsAreQueued() {
		client.queuedSoundEffectCount = 0;
		handle(4, 0, 3, 2, 0, 5);
		assertEquals(1, client.queuedSoundEffectCount * -1215099569);
		assertEquals(3, client.soundEffectIds[0]);
		assertEquals(2, client.soundEffectLoops[0]);
		assertEquals(5, client.soundEffectDelays[0]);

		ViewportController.musicTrackArchive = new Fixtures.MemoryArchive();
		handle(26, 0, 7);
		assertSame(ViewportController.musicTrackArchive, SceneState.currentScene);
		assertEquals(7, SceneState.width * Fixtures.enc(1, 247886555));
	}

	@Test
	void statsReachTheFieldsThatWidgetValueScriptsRead() {
		ScriptState2 widget = new ScriptState2();
		widget.valueScripts = new int[][] {{1, 4, 0}, {2, 4, 0}, {3, 4, 0}, {11, 0}, {12, 0}};
		handle(18, 4, 7, 9, 0, 0, 0x11, 0x94);
		handle(35, 87);
		handle(25, 0xff, 0xfe);
		int[] expected = {7, 9, 4500, 87, -2};
		for (int i = 0; i < expected.length; i++) {
			assertEquals(expected[i], GameCanvas.computeVarValue(widget, i, (byte) 9));
		}
	}

	@Test
	void serverLogoutClosesTheConnectionAndReturnsToTheTitleScreen() throws java.io.IOException {
		java.util.List<String> hooks = new java.util.ArrayList<>();
		net.runelite.api.hooks.Callbacks saved = client.hostCallbacks;
		client.hostCallbacks = new net.runelite.api.hooks.Callbacks() {
			public void post(Object event) {
				hooks.add(((client.HookEvent) event).hook);
			}

			public boolean draw(net.runelite.api.Renderable r, boolean ui) {
				return true;
			}

			public java.awt.event.MouseWheelEvent mouseWheelMoved(java.awt.event.MouseWheelEvent e) {
				return e;
			}
		};
		java.net.InetAddress host = java.net.InetAddress.getLoopbackAddress();
		try (java.net.ServerSocket listener = new java.net.ServerSocket(0, 1, host);
				java.net.Socket socket = new java.net.Socket(host, listener.getLocalPort());
				java.net.Socket peer = listener.accept()) {
			client.packetWriter = new ServerPacketWriter();
			client.packetWriter.attach(SocketStream.create(socket, 5000, 5000), 0);
			client.gameState = 30 * 1865640273;
			LoginState.titleLoaded = true; // no title art to load here (InterfaceFrameTest loads it)
			handle(39, 0);
			assertEquals(10, client.gameState * 1269137329);
			assertTrue(hooks.contains("logOut"), "the host hears of the logout");
			assertNull(client.packetWriter.connectionOrNull((short) 0));
			peer.setSoTimeout(5000);
			assertEquals(-1, peer.getInputStream().read(), "the server sees the connection end");
		} finally {
			client.hostCallbacks = saved;
		}
	}
}
