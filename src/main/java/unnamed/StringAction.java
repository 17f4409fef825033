package unnamed;

/**
 * Sort keys of single characters for the language-aware string comparison
 * (WorldMapSection.compareStrings).
 */
public class StringAction {

	/**
	 * Accented letters sort right after their plain letter, upper case before lower case of the
	 * same letter. In Spanish, '\u00f1' is a letter of its own that follows 'n'.
	 */
	static int charToKey(char c, CharSet language, int unused) {
		char base;
		if ((c == '\u00f1' || c == '\u00d1') && language == CharSet.SPANISH) {
			return ('n' << 10) + 1023 - (c == '\u00d1' ? 1 : 0);
		}
		base = FileSystem.foldAccent(c, language, 2096881648);
		char lower = Character.toLowerCase(base);
		int variant = c == base ? 0 : 1 + (c & 255);
		return (lower << 10) + (variant << 1) + (Character.isUpperCase(c) ? 0 : 1);
	}
}
