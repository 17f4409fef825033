package unnamed;

import static org.junit.jupiter.api.Assertions.*;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;
import net.runelite.rs.api.RSClient;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/**
 * The login screens the responses lead to (GameCanvas.handleLoginResponse), drawn in the login box
 * with the stand-in's font, each with its way back; the login states the flow really sets.
 */
class LoginScreensTest {

	@BeforeEach
	void titleScreen() {
		client.loginHandler = Fixtures.gameClient();
		ClientSettings.current = new ClientPreferences();
		LoginState.titleLoaded = true; // the title art is not drawn here
		client.gameState = Fixtures.enc(20, 1269137329);
		MenuSelector.loginIndex = Fixtures.enc(2, 2023908257);
	}

	/** The login box as drawn now. */
	static int[] box() {
		int[] pixels = new int[765 * 503];
		FireLayout.setTarget(pixels, 765, 503);
		FireLayout.clearClip();
		client.copy$drawTitle(client.smallFont, client.plainFont, client.boldFont, 0);
		return pixels;
	}

	@Test
	void responsesWithoutMessageLinesShowTheirScreensOwnTextAndEachScreenLeadsBack() {
		server.CacheBuilder cache = server.CacheBuilder.build();
		client.boldFont = ServerPacketType.loadArchiveEntry(WorldMapTest.served(cache, 2), WorldMapTest.served(cache, 3), "font_bold", "", (byte) 0);
		Set<String> drawn = new HashSet<>();
		int[][] screens = {{4, 14}, {18, 14}, {55, 8}, {72, 26}, {62, 9}, {61, 7}, {73, 6}};
		for (int[] screen : screens) {
			ClientState.setLoginMessage("", "Connecting to server...", "", (byte) 0);
			client.gameState = Fixtures.enc(20, 1269137329);
			GameCanvas.handleLoginResponse(screen[0], -113372020);
			assertEquals(screen[1], ((RSClient) ScriptOps.gameClient).getLoginIndex(), "response " + screen[0]);
			assertTrue(drawn.add(Arrays.toString(box())), "response " + screen[0] + " shows its own text");
			client.leaveTitleScreen(screen[1]);
			assertEquals(2, ((RSClient) ScriptOps.gameClient).getLoginIndex(), "back from screen " + screen[1]);
		}
	}

	@Test
	void theFireBurstsAgainOnceABurstHasBurntOut() {
		Archive2 sprites = WorldMapTest.served(server.CacheBuilder.build(), 2);
		LoginState.titleLoaded = false;
		LoginState0.load(sprites, sprites, false, 2, (short) 0);
		client.bufferProvider = new client.CanvasRaster(765, 503);
		int bursts = 0;
		// 20 ms a frame: a burst lasts 1024 / (4 * 20) frames and leaves its timer below 0.
		for (int time = 20; time <= 2000 * 20; time += 20) {
			boolean idle = LoginState.animation.burstTimer * -592239065 <= 0;
			LoginState.animation.copy$draw(0, time, 0);
			bursts += idle && LoginState.animation.burstTimer * -592239065 > 0 ? 1 : 0;
		}
		assertTrue(bursts > 1, bursts + " bursts");
	}

	@Test
	void aLoginTimingOutForItsSocketShowsScreen9AndAHostPromptMeanwhileScreen10() {
		client.loginStep = 1;
		LoginProcedure.socketTask = new TaskNode();
		// The host asks for the name and password while the login waits for its socket.
		((RSClient) ScriptOps.gameClient).promptCredentials(false);
		assertEquals(10, ((RSClient) ScriptOps.gameClient).getLoginIndex());
		client.loginTimer = LoginProcedure.TIMEOUT;
		LoginProcedure.process();
		assertEquals(10, client.gameState * 1269137329);
		assertEquals(9, ((RSClient) ScriptOps.gameClient).getLoginIndex());
		assertEquals(Suffixes.responseMinus1Line2, LoginState.response2);
		assertNull(LoginProcedure.socketTask);
		// Without a login under way the prompt is the name and password.
		((RSClient) ScriptOps.gameClient).promptCredentials(false);
		assertEquals(2, ((RSClient) ScriptOps.gameClient).getLoginIndex());
	}
}
