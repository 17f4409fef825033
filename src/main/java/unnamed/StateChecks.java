package unnamed;

/**
 * Per-key flags (client key codes 0..111) for script op 3501, beside GameOptions.visibleFlags
 * (3500) and GameOptions.enabledFlags (3502).
 */
public class StateChecks {
	static boolean[] openFlags = new boolean[112];

	static boolean isOpen(int index, int guard) {
		return index >= 0 && index < openFlags.length && openFlags[index];
	}
}
