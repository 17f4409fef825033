package unnamed;

/**
 * Two per-id switch tables of 112 entries each, read by Archive.isEnabledA (enabledFlags) and
 * Archive.isEnabledB (visibleFlags). Every entry starts false.
 */
public class GameOptions {
	static boolean[] enabledFlags = new boolean[112];
	static boolean[] visibleFlags = new boolean[112];
}
