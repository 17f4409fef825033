package unnamed;

/**
 * The sound-output provider that PcmPlayer2.create builds its players from: every player is a
 * javax.sound line player (PcmPlayer). Install it with PcmPlayer2.setStreamProvider before the
 * first create.
 */
public class PcmPlayerProvider implements ScriptContext {
	@Override
	public PcmPlayer2 createPlayer(byte guard) {
		return new PcmPlayer();
	}
}
