package unnamed;

import static org.junit.jupiter.api.Assertions.*;

import java.util.Arrays;
import net.runelite.api.events.NameableNameChanged;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** Chat and social: names, ignore and friend lists with their order, channel members, messages. */
class SocialTest {

	@BeforeAll
	static void setUp() {
		Fixtures.gameClient();
	}

	static ByteBuffer2 buffer(Object... parts) {
		return new ByteBuffer2(Fixtures.bytes(parts));
	}

	static String[] names(AbstractNodeTable table) {
		String[] out = new String[table.entryCount(0)];
		for (int i = 0; i < out.length; i++) {
			out[i] = table.entries[i].getRawName();
		}
		return out;
	}

	@Test
	void ignoreListUpdateAddsRenamesAndMerges() {
		IgnoreList list = new IgnoreList(LoginType.TYPE_SEVEN);
		byte[] data = Fixtures.bytes(0, "Alice", "", "", 0, "Bob", "", "", 0, "Carl", "", "",
				1, "Robert", "bob", "", 1, "Carl", "Alice", "");
		ByteBuffer2 in = new ByteBuffer2(data);
		Fixtures.posted.clear();
		list.readEntriesVersioned(in, data.length, 0);
		assertEquals(data.length, in.offset * -1883142675);
		// Bob was renamed in place; Carl already existed, so the old Alice entry was dropped.
		assertArrayEquals(new String[] {"Robert", "Carl"}, names(list));
		assertEquals("bob", list.entries[0].getPrevRaw());
		assertTrue(list.isSet(new Username(" ROBERT_"), 0));
		assertFalse(list.isSet(new Username("Bob"), 0));
		assertFalse(list.isSet(new Username("Alice"), 0));
		assertEquals(5, Fixtures.posted.size(), "one name-changed event per entry naming");
		assertSame(list.entries[0], ((NameableNameChanged) Fixtures.posted.get(3)).getNameable(), "the renamed entry");
		// Ignore entries sort by the order they were added in.
		RankedEntry[] sorted = {(RankedEntry) list.entries[1], (RankedEntry) list.entries[0]};
		Arrays.sort(sorted);
		assertEquals("Robert", sorted[0].getRawName());

		ByteBuffer2 bad = buffer(0, "  ", "", "");
		assertThrows(RuntimeException.class, () -> list.readEntriesVersioned(bad, 5, 0));
	}

	@Test
	void ignoreListStopsAddingAtItsCap() {
		IgnoreList list = new IgnoreList(LoginType.TYPE_SEVEN);
		Object[] parts = new Object[401 * 4];
		for (int i = 0; i < 401; i++) {
			parts[4 * i] = 0;
			parts[4 * i + 1] = "n" + i;
			parts[4 * i + 2] = "";
			parts[4 * i + 3] = "";
		}
		byte[] data = Fixtures.bytes(parts);
		list.readEntriesVersioned(new ByteBuffer2(data), data.length, 0);
		assertEquals(400, list.entryCount(0));
		assertFalse(list.isSet(new Username("n400"), 0));
	}

	@Test
	void usernamesNormaliseForEqualityAndOrder() {
		Username a = new Username("  Zoë-Smith_ ");
		assertEquals("zoe_smith", a.getNormalizedName(0));
		assertEquals("  Zoë-Smith_ ", a.toString());
		assertEquals(a, new Username("zoe smith"));
		assertEquals(a.hashCode(), new Username("ZOE_SMITH").hashCode());
		// Characters outside the name set are dropped; control characters too.
		assertEquals("ab#1", new Username("a\u0001b!#1").getNormalizedName(0));
		// Empty, blank and over-long names have no normalised form and sort last.
		assertNull(new Username("__ -").getNormalizedName(0));
		assertNull(new Username("abcdefghijklm").getNormalizedName(0));
		assertEquals("abcdefghijklm", new Username("abcdefghijklm", LoginType.TYPE_FIVE).getNormalizedName(0));
		assertNull(new Username("abcdefghijklmnopqrstu", LoginType.TYPE_FIVE).getNormalizedName(0));
		Username[] list = {new Username(""), new Username("bob"), new Username("Al")};
		Arrays.sort(list);
		assertEquals("Al", list[0].toString());
		assertEquals("", list[2].toString());
		assertEquals(0, new Username("").compareTo(new Username("!")));
		assertNotEquals(new Username(""), new Username("x"));
	}

	@Test
	void nameHashIsBase37WithoutTrailingZeros() {
		assertEquals(1L, NameHash.hashName("a", 2001320985));
		assertEquals(1L, NameHash.hashName("A_", 2001320985));
		assertEquals(2L * 37 + 27, NameHash.hashName("b0", 2001320985));
		assertEquals(NameHash.hashName("zzzzzzzzzzzz", 2001320985), NameHash.hashName("zzzzzzzzzzzzzz", 2001320985));
		assertThrows(RuntimeException.class, () -> NameHash.hashName("a", 0));
	}

	static FriendEntry2 friend(String name, int world, int order, boolean primary, boolean secondary) {
		FriendEntry2 f = new FriendEntry2();
		f.setNames(new Username(name), null, 0);
		f.setState(world, order, 0);
		f.primaryFlag = primary;
		f.secondaryFlag = secondary;
		return f;
	}

	@Test
	void comparatorChainFallsThroughToTheNextRule() {
		client.currentWorld = Fixtures.enc(5, -1074570965);
		FriendEntry a = friend("amy", 5, 0, false, false);
		FriendEntry b = friend("bea", 0, 0, false, false);
		FriendEntry c = friend("cat", 5, 0, false, false);
		FriendEntry d = friend("dan", 7, 0, false, false);
		a.rank = Fixtures.enc(1, 1730087151);
		c.rank = Fixtures.enc(1, 1730087151);
		d.rank = Fixtures.enc(2, 1730087151);
		// Higher rank first, then online first, then by name (descending).
		SortComparator byRank = new SortComparator(false);
		byRank.chain(new UserComparator5(true), (short) 3115);
		byRank.chain(new UserComparator(false), (short) 3115);
		FriendEntry[] list = {a, b, c, d};
		Arrays.sort(list, byRank);
		String[] order = Arrays.stream(list).map(NamedEntity::getRawName).toArray(String[]::new);
		assertArrayEquals(new String[] {"dan", "cat", "amy", "bea"}, order);
		// With no comparator behind it, a tie is a tie.
		assertEquals(0, new PlayerComparator(true).compare(a, d));
		assertTrue(new PlayerComparator(true).compare(a, c) < 0);
	}

	@Test
	void aJoinWithItsValueFirstAnEmptyTitleAndAnUnknownChannelEvent() {
		Channel channel = new Channel();
		SettingEntry join = new SettingEntry(null);
		// Without the 255 marker an 8-byte value comes first.
		join.decode(buffer(1, 2, 3, 4, 5, 6, 7, 8, "Ben", 1, 44, -1, 0, 0, 0, 0, 0, 0, 0, 0), 0);
		join.apply(channel, 0);
		assertEquals(300, channel.requests.get(0).value * 44459875);
		assertEquals(-1, channel.requests.get(0).kind);
		channel.title = "Chat";
		MenuEntry none = new MenuEntry(null);
		none.decode(buffer(0), 0);
		none.apply(channel, 0);
		assertNull(channel.title);
		client.channels[0] = channel;
		assertEquals("channel event 5", assertThrows(RuntimeException.class, () -> GameFixtures.handle(12, 0, 5)).getMessage());
	}

	/** Runs a script op with the given ints and strings on the stacks; returns the stacks' tops after it. */
	static void op(int opcode, int... ints) {
		StateToken.counter = ints.length * -587731325;
		System.arraycopy(ints, 0, ScriptStack.intStack, 0, ints.length);
		ScriptStack.stringStackSize = 0;
		assertEquals(1, FriendEntry2.decode(opcode, null, false, (byte) 2));
	}

	@Test
	void chatOpsFindMessagesByTypeAndPlaceAndWalkBackByTheirIds() {
		GameFixtures.handle(7, 0, "", "Welcome.");
		GameFixtures.handle(7, 3, "Alice", "Hi");
		op(5003, 3, 0);
		int id = ScriptStack.intStack[0];
		assertEquals("Alice", ScriptStack.stringStack[0]);
		assertEquals("Hi", ScriptStack.stringStack[2]);
		op(5019, id);
		int previous = ScriptStack.intStack[0];
		op(5018, id);
		assertEquals(previous, ScriptStack.intStack[0], "both ops walk to the message before");
		op(5004, previous);
		assertEquals(0, ScriptStack.intStack[0], "type");
		assertEquals("Welcome.", ScriptStack.stringStack[2]);
		op(5003, 3, 1);
		assertEquals(-1, ScriptStack.intStack[0], "no second private message");
		op(5003, 77, 0);
		assertEquals(-1, ScriptStack.intStack[0], "no message of that type");
		op(5017, 3);
		assertEquals(1, ScriptStack.intStack[0]);
	}

	@Test
	void messagesKeepTheLatestHundredPerTypeInArrivalOrder() {
		int type = 91;
		ChatBox.addMessage(type, "p", "m0", 0);
		int firstId = Messages.getEntryAt(type, 0).id * 169965093;
		for (int i = 1; i < 102; i++) {
			ChatBox.addMessage(type, "p" + i, "m" + i, 0);
		}
		ChatBox.addMessage(92, "q", "other type", 0);
		assertEquals(100, Messages.getCount(type));
		assertEquals(0, Messages.getCount(93));
		ConfigEntry newest = Messages.getEntryAt(type, 0);
		ConfigEntry oldest = Messages.getEntryAt(type, 99);
		assertEquals("m101", newest.description);
		assertEquals("m2", oldest.description);
		assertNull(Messages.getEntryAt(type, 100));
		int newestId = newest.id * 169965093;
		assertSame(newest, Messages.getRecord(newestId));
		int next = Messages.getNextId(newestId);
		assertEquals("other type", Messages.getRecord(next).description);
		assertEquals(-1, Messages.getNextId(next));
		assertEquals(newestId, Messages.getPrevId(next));
		// The oldest record was reused for message 100 and moved to the end of the queue.
		assertEquals("m100", Messages.getRecord(firstId).description);
		assertEquals(newestId, Messages.getNextId(firstId));
	}
}
