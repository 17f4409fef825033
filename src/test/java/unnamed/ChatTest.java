package unnamed;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.MethodOrderer;
import org.junit.jupiter.api.Order;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestMethodOrder;

/**
 * Chat and social end to end (LiveClient: server stand-in and client in this JVM), logged in under a
 * name the stand-in gives staff rights: what the stand-in sends after login reaches the lists, the
 * friends chat and the chat box; what is typed in the chat box goes out and is answered.
 */
@TestMethodOrder(MethodOrderer.OrderAnnotation.class)
class ChatTest extends LiveClient {

	@BeforeAll
	static void logInAsStaff() throws Exception {
		server.LoginSession.staff.add("tester");
		logIn("password");
		await("the game", 60000, () -> applet.getRSGameState() == 30 && client.interfaceLoaded);
	}

	/** Typed on the keyboard, then Enter. */
	static void say(String text) {
		for (char c : text.toCharArray()) {
			KeyQueue.push(-1, c);
		}
		KeyQueue.push(client.KEY_ENTER, (char) 0);
	}

	/** Whether a message line of the chat box (components 55..58) shows the text. */
	static boolean shown(String text) {
		return java.util.stream.IntStream.rangeClosed(55, 58).anyMatch(file -> text.equals(Archive.widgets[0][file].text));
	}

	@Test
	@Order(1)
	void theWelcomeTheListsAndTheFriendsChatArrive() throws Exception {
		await("the welcome message in the chat box", 10000, () -> shown("Welcome."));
		assertArrayEquals(new String[] {"Alice", "Bob"}, SocialTest.names(Player.settings.flags));
		assertEquals(1, ((FriendEntry2) Player.settings.flags.entries[0]).getWorld());
		assertArrayEquals(new String[] {"Spammer"}, SocialTest.names(Player.settings.bits));
		assertEquals(1, ((ClanMate) ScriptIndex.activeChannel.entries[1]).getRSRank(), "Alice ranked higher");
		assertTrue(((ClanMate) ScriptIndex.activeChannel.entries[1]).isRankGranted(0), "a friend");
		// The state sent before the lists, as widget value scripts read it: varps 1 and 2, the
		// last skill's levels and experience, the run energy, the weight.
		assertEquals(5, VarpBits.varpValues[1]);
		ScriptState2 widget = new ScriptState2();
		widget.valueScripts = new int[][] {{5, 2, 0}, {1, 24, 0}, {2, 24, 0}, {3, 24, 0}, {11, 0}, {12, 0}};
		int[] expected = {100000, 1, 1, 0, 100, 5};
		for (int i = 0; i < expected.length; i++) {
			assertEquals(expected[i], GameCanvas.computeVarValue(widget, i, (byte) 9));
		}
	}

	@Test
	@Order(2)
	void aVisitorJoinsTheFriendsChatIsRankedAndLeaves() throws Exception {
		await("Carol in the friends chat", 10000, () -> ScriptIndex.activeChannel.entryCount(0) == 3);
		await("Carol ranked", 5000, () -> ((ClanMate) ScriptIndex.activeChannel.entries[2]).getRSRank() == 1);
		await("Carol gone", 5000, () -> ScriptIndex.activeChannel.entryCount(0) == 2);
		assertArrayEquals(new String[] {"tester", "Alice"}, SocialTest.names(ScriptIndex.activeChannel));
	}

	@Test
	@Order(3)
	void aPrivateMessageToAnOnlineFriendIsAnsweredByThatFriend() throws Exception {
		say("@Alice are you there");
		await("Alice's answer", 5000, () -> Messages.getCount(3) == 1);
		ConfigEntry answer = Messages.getEntryAt(3, 0);
		assertEquals("Alice", answer.name);
		assertTrue(answer.description.endsWith("are you there"), answer.description);
		assertTrue(answer.isEnabled(0), "from a friend");
		await("Alice's answer in the chat box", 5000, () -> shown("Alice: " + answer.description));
	}

	@Test
	@Order(4)
	void whatIsSaidComesBackOverThePlayerAndInTheChat() throws Exception {
		// As the chat box's script pushes the message's strings, the host is told of each slot written.
		java.util.Set<Integer> abovePushed = new java.util.concurrent.CopyOnWriteArraySet<>();
		client.hostCallbacks = new HostInterfaceTest.Host() {
			@Override
			public void post(Object event) {
				if (event instanceof client.HookEvent && ((client.HookEvent) event).hook.equals("onInterpreter_stringStackChanged")
						&& ((client.HookEvent) event).value >= ScriptStack.stringStackSize * 183300013) {
					abovePushed.add(((client.HookEvent) event).value);
				}
			}
		};
		say("hello");
		await("the player's overhead text", 5000, () -> "Hello".equals(ClientState.localPlayer.overheadText));
		ConfigEntry said = Messages.getEntryAt(2, 0);
		assertEquals("tester", said.name);
		assertEquals("Hello", said.description);
		await("what is said in the chat box", 5000, () -> shown("tester: Hello"));
		client.hostCallbacks = null;
		assertEquals(java.util.Set.of(), abovePushed, "slots above the string stack");
	}

	/** Public chat messages from the player of that name. */
	static long heard(String name) {
		return java.util.stream.IntStream.range(0, Messages.getCount(2)).filter(i -> name.equals(Messages.getEntryAt(2, i).name)).count();
	}

	/** Whether the minimap shows a dot of that colour. */
	static boolean minimapDot(int rgb) {
		int left = 1079051883 * Script.loadedCount - 176;
		for (int y = 46; y < 46 + 152; y++) {
			for (int x = left; x < left + 152; x++) {
				if ((InterfaceFrameTest.pixel(x, y) & 0xffffff) == rgb) {
					return true;
				}
			}
		}
		return false;
	}

	@Test
	@Order(5)
	void theFriendIsHeardAndShowsAsAFriendDotTheIgnoredPlayerIsNotHeard() throws Exception {
		await("Alice talking", 10000, () -> heard("Alice") > 0);
		Player alice = client.players[2046];
		Player spammer = client.players[2047];
		assertTrue(alice.isFriend(0));
		assertTrue(spammer.isIgnored(0));
		await("the friend's green dot and the ignored player's grey dot on the minimap", 5000,
				() -> minimapDot(0x00ff00) && minimapDot(0x808080));
		long before = heard("Alice");
		boolean[] overSpammer = {false};
		await("Alice again, after Spammer's turn", 10000, () -> {
			overSpammer[0] |= spammer.overheadText != null;
			return heard("Alice") > before;
		});
		assertEquals(0, heard("Spammer"));
		assertFalse(overSpammer[0], "nothing over the ignored player's head the whole time");
	}

	@Test
	@Order(9)
	void aStaffCommandDropsTheConnectionAndTheClientReconnects() throws Exception {
		assertEquals(2, client.staffModLevel * 461459507, "staff level from the login response");
		SocketStream before = client.packetWriter.connectionOrNull((short) 0);
		say("::clientdrop");
		await("a new game connection", 30000, () -> applet.getRSGameState() == 30
				&& client.packetWriter.connectionOrNull((short) 0) != null && client.packetWriter.connectionOrNull((short) 0) != before);
	}
}
