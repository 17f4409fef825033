package unnamed;

/**
 * A player's account kind, sent with each public chat message: whether the sender can be
 * ignored (enabled), whether the message counts as privileged chat (allowed), and the chat icon
 * shown before the name (level, -1 for none). The game data of each kind is not part of the
 * client files; every kind here is an ordinary player with no icon, so that any id the server
 * sends resolves.
 */
public class PlayerKind implements IntSource {
	static final PlayerKind KIND_NEG_ONE_PLAYER = new PlayerKind(0);
	static final PlayerKind KIND_ONE_PLAYER = new PlayerKind(1);
	static final PlayerKind KIND_TWO_PLAYER = new PlayerKind(2);
	static final PlayerKind KIND_THREE_PLAYER = new PlayerKind(3);
	static final PlayerKind KIND_FOUR_PLAYER = new PlayerKind(4);
	static final PlayerKind KIND_FIVE_PLAYER = new PlayerKind(5);
	static final PlayerKind KIND_SIX_PLAYER = new PlayerKind(6);
	static final PlayerKind KIND_SEVEN_PLAYER = new PlayerKind(7);
	static final PlayerKind KIND_EIGHT_PLAYER = new PlayerKind(8);
	static final PlayerKind KIND_NINE_PLAYER = new PlayerKind(9);
	static final PlayerKind KIND_TEN_PLAYER = new PlayerKind(10);
	static final PlayerKind KIND_ELEVEN_PLAYER = new PlayerKind(11);
	static final PlayerKind KIND_TWELVE_PLAYER = new PlayerKind(12);
	static final PlayerKind KIND_THIRTEEN_PLAYER = new PlayerKind(13);
	static final PlayerKind KIND_FOURTEEN_PLAYER = new PlayerKind(14);
	static final PlayerKind KIND_FIFTEEN_PLAYER = new PlayerKind(15);

	final int id;
	/** Chat icon; read ×-982051127, stored ×-1938627719. */
	final int level;
	final boolean enabled;
	final boolean allowed;

	PlayerKind(int id) {
		this.id = id;
		this.level = -1 * -1938627719;
		this.enabled = true;
		this.allowed = false;
	}

	@Override
	public int getPriority(byte guard) {
		return this.id;
	}

	@Override
	public int getCode() {
		return this.id;
	}

	@Override
	public int getIndex() {
		return this.id;
	}
}
