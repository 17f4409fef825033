package unnamed;

/**
 * A game option the client-option script opcodes (3203..3208, 3209/3210, 3213/3215) read and
 * write. type picks the setting: 1 the game toggle, 2 the music volume (0..255), 3 the sound
 * effect volume (0..127), 4 the area sound volume (0..127). Scripts name an option by its id,
 * type + 5 (6..9, after the device option ids). PRIMARY, SECONDARY and TERTIARY are the three
 * volumes. NONE means no game option.
 */
public class GameOption implements IntSource {
	static final GameOption NONE = new GameOption(-1);
	static final GameOption TOGGLE = new GameOption(1);
	static final GameOption PRIMARY = new GameOption(2);
	static final GameOption SECONDARY = new GameOption(3);
	static final GameOption TERTIARY = new GameOption(4);

	// stored ×1594737679, read ×-20141329
	final int type;

	GameOption(int type) {
		this.type = type * 1594737679;
	}

	// Every option a script can name, for Actor.findEnumerated.
	static GameOption[] values(int guard) {
		return new GameOption[]{TOGGLE, PRIMARY, SECONDARY, TERTIARY};
	}

	// the script id
	@Override
	public int getPriority(byte guard) {
		return this.type * -20141329 + 5;
	}

	@Override
	public int getCode() {
		return this.type * -20141329;
	}

	@Override
	public int getIndex() {
		return this.type * -20141329;
	}

	@Override
	public String toString() {
		return "GameOption " + this.type * -20141329;
	}
}
