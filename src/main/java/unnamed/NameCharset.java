package unnamed;

/**
 * Characters other than ASCII letters and digits that a display name may hold (see
 * Packet2.normalizeChar, which folds them to their canonical form).
 */
public class NameCharset {

	/** Separators (normalised to '_') and the kept symbols. */
	static final char[] symbols = {' ', '\u00a0', '-', '_', '#', '[', ']'};

	/** Accented Latin letters; normalisation folds them to their plain letter. */
	static final char[] extendedSymbols = buildExtended();

	private static char[] buildExtended() {
		StringBuilder chars = new StringBuilder();
		for (char c = '\u00c0'; c <= '\u00ff'; c++) {
			if (c != '\u00d7' && c != '\u00f7' && FileSystem.foldAccent(c, null, 2096881648) != c) {
				chars.append(c);
			}
		}
		chars.append('\u0152').append('\u0153').append('\u0178');
		return chars.toString().toCharArray();
	}
}
