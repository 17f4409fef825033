package unnamed;

/** Makes the sound output devices (GameStateUpdater.soundQueue, set by PcmPlayer2.setStreamProvider). */
public interface ScriptContext {
	/** A new, not yet opened output device. */
	PcmPlayer2 createPlayer(byte guard);
}
