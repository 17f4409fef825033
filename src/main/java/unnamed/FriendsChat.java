package unnamed;

/**
 * The members of the friends chat, channel 0 of client.channels, as ClanMates (world, rank, the
 * place in the channel), whose friend and ignore flags are looked up once and kept until the lists
 * change (TextProperty.flushListeners). Made anew from the channel after each change to it and
 * held in ScriptIndex.activeChannel.
 */
public class FriendsChat extends AbstractNodeTable {

	FriendsChat(Channel channel) {
		super(channel.getCount(0));
		for (RequestInfo member : channel.requests) {
			ClanMate mate = (ClanMate) this.addEntry(member.username, null, 0);
			mate.setState(member.value * 44459875, this.count, 0);
			mate.rank = member.kind * -975886833;
		}
	}

	@Override
	NamedEntity[] createEntryArray(int size, int guard) {
		return new ClanMate[size];
	}

	@Override
	NamedEntity createEntry(short guard) {
		return new ClanMate();
	}
}
