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
		Player.settings = new SocialManager(new FriendsList(LoginType.TYPE_DEFAULT), new IgnoreList(LoginType.TYPE_DEFAULT));
		client.currentWorld = Fixtures.enc(1, -1074570965);
	}

	@Test
	void friendsListKeepsWorldsAndRanksInItsOrderAndTheIgnoreListItsNames() {
		ServerPacketTest.handle(7, 2, "Alice", "hi");
		ConfigEntry fromAlice = Messages.getEntryAt(2, 0);
		assertFalse(fromAlice.isEnabled(0));
		// Bob offline, Alice on this world, Dan on world 3 with rank 2; then Bob is on world 5 and
		// Dan, renamed Danny, goes offline
		ServerPacketTest.handle(23, 0, "Bob", "", 0, 0, 0, 0, "Alice", "", 0, 1, 0, 0, "Dan", "", 0, 3, 2);
		ServerPacketTest.handle(23, 0, "Bob", "", 0, 5, 0, 1, "Danny", "Dan", 0, 0, 2);
		assertArrayEquals(new String[] {"Alice", "Bob", "Danny"}, SocialTest.names(Player.settings.flags),
				"this world first, then online, then offline");
		FriendEntry2 danny = (FriendEntry2) Player.settings.flags.entries[2];
		assertEquals("Dan", danny.getPrevRaw());
		assertEquals(0, danny.getWorld());
		assertEquals(2, danny.getRSRank());
		assertEquals(5, ((FriendEntry2) Player.settings.flags.entries[1]).getWorld());
		assertTrue(fromAlice.isEnabled(0), "the messages' friend flags are looked up again after the list changed");
		ServerPacketTest.handle(23, 0, "  ", "", 0, 0, 0);
		assertEquals(3, SocialTest.names(Player.settings.flags).length, "an unnormalised name is skipped");

		ServerPacketTest.handle(30, 0, "Spammer", "", "");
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
	void channelZeroIsTheFriendsChatWhoseMembersKeepTheirFriendAndIgnoreFlagsUntilTheListsChange() {
		ServerPacketTest.handle(46, 0, "Chat", 0, 0, 0, 0, 0, 0, 0, 0, 5, 6,
				255, "Alice", 0, 1, 2, 0, 0, 0, 0, 0, 0, 0, 0);
		assertTrue(new ConfigEntry(9, "Alice", "hi", null).isSelected((byte) 0));
		assertFalse(new ConfigEntry(9, "Bob", "hi", null).isSelected((byte) 0));
		ClanMate alice = (ClanMate) ScriptIndex.activeChannel.entries[0];
		assertEquals(1, alice.getWorld());
		assertEquals(2, alice.getRSRank());
		assertFalse(alice.isRankGranted(0), "not a friend");
		assertFalse(alice.isDisplayRankGranted((byte) 0), "not ignored");
		Player.settings.flags.addEntry(new Username("alice"), null, 0);
		Player.settings.bits.addEntry(new Username("ALICE"), null, 0);
		assertFalse(alice.isRankGranted(0), "kept until a list packet");
		ServerPacketTest.handle(30);
		assertTrue(alice.isRankGranted(0));
		assertTrue(alice.isDisplayRankGranted((byte) 0));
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
		assertArrayEquals(new String[] {"Benny"}, SocialTest.names(ScriptIndex.activeChannel), "the friends chat follows channel 0");
		assertThrows(RuntimeException.class, () -> ServerPacketTest.handle(12, 0, 5));
	}
}
