package unnamed;

/**
 * One chat message record: kept in Messages.entryCache by id and in the Messages.sentinel queue
 * in arrival order (DualNode links), and grouped per chat type by ByteTransform.addRecord.
 * Fields: type, sender (name), prefix (title), text (description), the cycle it arrived (value)
 * and a unique id. Whether the sender is a friend or a friends-chat member is cached until fire().
 *
 * The static activeTask is the login connection (LoginProcedure): it is closed when the game
 * state leaves the login states 20 and 40 (HealthBarUpdate.updateGameState), unless a successful
 * login has handed it to client.packetWriter.
 */
public class ConfigEntry extends DualNode {

	static SocketStream activeTask;
	/** Next message id (plain counter). */
	static int nextId;

	/** Unique message id; read * 169965093. */
	int id;
	/** Chat type; read * -163656379. */
	int type;
	/** Game cycle the message arrived; read * -1756063821. */
	int value;
	String name;
	String title;
	String description;
	/** 0 unknown, 1 yes, 2 no. */
	int friendState;
	int memberState;

	ConfigEntry(int type, String name, String text, String prefix) {
		this.id = nextId++ * -1862290003;
		this.set(type, name, text, prefix);
	}

	/**
	 * Replaces the content (a record reused for a new message).
	 */
	void set(int type, String name, String text, String prefix) {
		this.type = type * 800701837;
		this.value = client.cycle * 1368590037 * 1591340923;
		this.name = name;
		this.description = text;
		this.title = prefix;
		this.fire(0);
	}

	/**
	 * Forgets the cached friend and member checks, so the next query looks again (after the
	 * friends list or the channel changed).
	 */
	void fire(int unused) {
		this.friendState = 0;
		this.memberState = 0;
	}

	Username sender() {
		return this.name == null ? null : new Username(this.name);
	}

	/** The sender is on the friends list. */
	boolean isEnabled(int unused) {
		if (this.friendState == 0) {
			Username sender = this.sender();
			this.friendState = sender != null && Player.settings != null && Player.settings.flags.isSet(sender, 0) ? 1 : 2;
		}

		return this.friendState == 1;
	}

	/** The sender is a member of the friends chat (ScriptIndex.activeChannel). */
	boolean isSelected(byte unused) {
		if (this.memberState == 0) {
			Username sender = this.sender();
			this.memberState = sender != null && ScriptIndex.activeChannel != null && ScriptIndex.activeChannel.isSet(sender, 0) ? 1 : 2;
		}

		return this.memberState == 1;
	}
}
