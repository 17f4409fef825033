package unnamed;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/**
 * The social packets of the read loop (docs/protocol.md §6), each body as the server writes it, through
 * ServerPacketReader.handle into the lists of Player.settings and the channels of client.channels.
 */
class SocialPacketTest {

	static final int VALUE_READ = 44459875;

	@BeforeEach
	void setUp() {
		Fixtures.gameClient();
		Player.settings = new SocialManager(new IgnoreList(LoginType.TYPE_DEFAULT), new IgnoreList(LoginType.TYPE_DEFAULT));
	}

	@Test
	void friendsAndIgnoreListsFillTheirOwnLists() {
		ServerPacketTest.handle(23, 0, "Alice", "", "", 0, "Bob", "", "");
		ServerPacketTest.handle(30, 0, "Spammer", "", "");
		assertArrayEquals(new String[] {"Alice", "Bob"}, SocialTest.names(Player.settings.flags));
		assertEquals(1, ((RankedEntry) Player.settings.flags.entries[1]).rank * -1766830117);
		assertArrayEquals(new String[] {"Spammer"}, SocialTest.names(Player.settings.bits));
		assertTrue(Player.settings.isIgnored(new Username("spammer"), 0));
		assertFalse(Player.settings.isIgnored(new Username("alice"), 0));
	}

	@Test
	void channelPacketReplacesTheChannelWithItsMembers() {
		ServerPacketTest.handle(46, 1, "Chat", 0, 0, 0, 0, 0, 0, 0, 0, 5, 6,
				255, "Me", 0, 1, 0, 0, 0, 0, 0, 0, 0, 0, 0,
				255, "Alice", 0, 2, 3, 0, 0, 0, 0, 0, 0, 0, 0);
		Channel channel = client.channels[1];
		assertEquals("Chat", channel.title);
		assertEquals(6, channel.counter);
		assertEquals(2, channel.getCount(0));
		RequestInfo alice = channel.requests.get(1);
		assertEquals("Alice", alice.username.toString());
		assertEquals(2, alice.value * VALUE_READ);
		assertEquals(3, alice.kind);
	}

	@Test
	void messagesOfChannelZeroMembersAreFriendsChatMessages() {
		ServerPacketTest.handle(46, 0, "Chat", 0, 0, 0, 0, 0, 0, 0, 0, 5, 6,
				255, "Alice", 0, 1, 0, 0, 0, 0, 0, 0, 0, 0, 0);
		assertTrue(new ConfigEntry(9, "Alice", "hi", null).isSelected((byte) 0));
		assertFalse(new ConfigEntry(9, "Bob", "hi", null).isSelected((byte) 0));
	}

	@Test
	void channelUpdateAppliesEachRecordByType() {
		client.channels[0] = new Channel();
		ServerPacketTest.handle(12, 0,
				1, 255, "Ann", 0, 1, 0, 0, 0, 0, 0, 0, 0, 0, 0,
				1, 255, "Ben", 0, 1, 0, 0, 0, 0, 0, 0, 0, 0, 0,
				4, 0, 1, 2, 0, 9, 0, 0, 0, 0, 0, 0, 0, 0, "Benny",
				3, 0, 0, 0, 1, 0, 4, 0, "Annie", 0,
				2, 0, 0, 0, 255,
				0, "Talk", 0, 0, 0, 0, 0, 0, 0, 0, 7, 8);
		Channel channel = client.channels[0];
		assertEquals(1, channel.getCount(0));
		RequestInfo benny = channel.requests.get(0);
		assertEquals("Benny", benny.username.toString());
		assertEquals(2, benny.kind);
		assertEquals(9, benny.value * VALUE_READ);
		assertEquals("Talk", channel.title);
		assertThrows(RuntimeException.class, () -> ServerPacketTest.handle(12, 0, 5));
	}
}
