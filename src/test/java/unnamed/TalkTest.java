package unnamed;

import static org.junit.jupiter.api.Assertions.*;

import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * Talk-to and Examine answered by the server stand-in (server.GameTalk), its packets through the read
 * loop's handler into the stand-in's game screen (ScriptRunTest.servedScreen), laid out on the fixed
 * canvas as each frame does: the dialogue opened in the chat box, its continue entry chosen from the
 * menu under the pointer and what the client sends read by the stand-in; the game messages of Examine.
 */
class TalkTest {
	/** The chat box of the game screen; the dialogue's group and components (server/CacheChat.java). */
	static final int CHAT_BOX = 53, DIALOGUE = 1, SPEAKER = 2, LINE = 3, CONTINUE = 4;
	/** The stand-in's NPC index of the Man (GameActors). */
	static final int MAN = 2;

	@TempDir
	java.nio.file.Path folder;

	final List<Object[]> packets = new ArrayList<>();
	ScriptState2[] screen;
	server.GameTalk talk;

	@BeforeEach
	void servedScreen() {
		screen = ScriptRunTest.servedScreen(server.CacheBuilder.build(), folder);
		Script.loadedCount = 765 * GameFixtures.inverse(1079051883);
		ClientConstants.activeMode = 503 * GameFixtures.inverse(765680333);
		client.interfaceParents = new NodeTable2(8);
		client.continueWidget = null;
		server.GameActors actors = new server.GameActors(1, "tester", 3200, 3200, (opcode, sizeType, body) -> { });
		talk = new server.GameTalk(actors, (opcode, sizeType, body) -> packets.add(new Object[] {opcode, body}));
	}

	/** The stand-in's packets handled, then the game screen laid out. */
	void deliver() {
		GameFixtures.deliver(packets);
		BufferPool2.revalidate(0, false, 0);
	}

	/** The group open in the chat box, -1 for none. */
	static int openInChatBox() {
		InterfaceParent node = (InterfaceParent) client.interfaceParents.get(CHAT_BOX);
		return node == null ? -1 : 315980607 * node.parentId;
	}

	/** The menu under the pointer on the dialogue's continue: the index of its top entry. */
	int menuOnContinue() {
		ScriptState2 chat = screen[CHAT_BOX];
		ScriptState2 line = Archive.widgets[DIALOGUE][CONTINUE];
		InterfaceParent.resetMenu((byte) 0);
		client.addWidgetMenus(screen, -1, 0, 0, 1812498029 * chat.x + 1812498029 * line.x + 100,
				-2082347123 * chat.y + -2082347123 * line.y + 5);
		return 522171969 * client.menuOptionsCount - 1;
	}

	/** Chooses the menu entry; the stand-in reads the packet it sends and answers. */
	void choose(int entry) throws Exception {
		MenuBuilder.insertEntry(client.menuParam0s[entry], client.menuParam1s[entry], client.menuOpcodes[entry],
				client.menuIdentifiers[entry], "", "", 0, 0, (byte) 0);
		assertTrue(GameFixtures.readByStandIn(talk));
		deliver();
	}

	@Test
	void talkToOpensTheDialogueItsContinueMovesItOnThenClosesItAndAgainTheNextTime() throws Exception {
		for (int time = 0; time < 2; time++) {
			talk.action(9, MAN);
			deliver();
			assertEquals(DIALOGUE, openInChatBox(), "the dialogue in the chat box");
			assertEquals("Man", Archive.widgets[DIALOGUE][SPEAKER].text);
			assertEquals("Hello there.", Archive.widgets[DIALOGUE][LINE].text);
			int entry = menuOnContinue();
			assertEquals("Continue", client.menuOptions[entry]);
			assertEquals(30, client.menuOpcodes[entry]);
			choose(entry);
			assertEquals("Have a nice day.", Archive.widgets[DIALOGUE][LINE].text, "the next line");

			entry = menuOnContinue();
			assertEquals(30, client.menuOpcodes[entry], "a continue again on the changed dialogue");
			choose(entry);
			assertEquals(-1, openInChatBox(), "closed");
			assertNull(Archive.widgets[DIALOGUE], "its components dropped");
		}
	}

	@Test
	void theReadLoopWaitsForTheComponentsOfAnOpenedInterfaceBeforeReadingOn() throws Exception {
		Archive2 interfaces = MusicPatchStream.patchLoader;
		MusicPatchStream.patchLoader = new Fixtures.IdleArchive() {
			@Override
			void requestBlock(int group, byte guard) {
			}
		};
		MusicPatchStream.patchLoader.decodeIndex(server.CacheBuilder.build().lookup(255, 5), (byte) 0);
		talk.action(9, MAN);
		Object[] open = packets.remove(0);
		BitPacketBuffer buffer = client.packetWriter.packetBuffer;
		buffer.payload = (byte[]) open[1];
		buffer.offset = 0;
		ServerPacketReader.handle((Integer) open[0], buffer, buffer.payload.length);
		assertFalse(ServerPacketReader.awaitedGroupLoaded(), "the texts that follow would be lost");
		MusicPatchStream.patchLoader = interfaces;
		assertTrue(ServerPacketReader.awaitedGroupLoaded());
		deliver();
		assertEquals("Man", Archive.widgets[DIALOGUE][SPEAKER].text);
	}

	@Test
	void examineIsAnsweredWithAMessageNamingWhatWasExamined() throws Exception {
		talk.action(1002, 0);
		talk.action(1003, MAN);
		talk.action(1004, 0);
		deliver();
		assertEquals("You examine the Logs.", Messages.getEntryAt(0, 0).description);
		assertEquals("You examine the Man.", Messages.getEntryAt(0, 1).description);
		assertEquals("You examine the Tree.", Messages.getEntryAt(0, 2).description);
	}

	@Test
	void theHostIsToldTheDialogueAndTheOptionAnswered() throws Exception {
		talk.action(9, MAN);
		deliver();
		HostInterfaceTest.Host host = new HostInterfaceTest.Host();
		client.hostCallbacks = host;
		choose(menuOnContinue());
		client.hostCallbacks = null;
		client.HookEvent event = host.posted.stream().map(e -> (client.HookEvent) e).filter(e -> e.hook.equals("onDialogProcessed")).findFirst().get();
		assertEquals(DIALOGUE << 16 | CONTINUE, event.value, "the dialogue");
		assertArrayEquals(new Object[] {-1}, event.more, "the option");
	}
}
