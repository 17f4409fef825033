package unnamed;

/**
 * Letters that stand for two letters when strings are compared: FileSystem.foldAccent gives the
 * first one, secondChar the second.
 */
public class CharNormalizer {

	/**
	 * The second letter of a two-letter character ('\u00df' ss, '\u00e6'/'\u00c6' ae,
	 * '\u0153'/'\u0152' oe), or 0 when c stands for one letter.
	 */
	static char secondChar(char c, byte unused) {
		switch (c) {
			case '\u00c6':
				return 'E';
			case '\u00df':
				return 's';
			case '\u00e6':
				return 'e';
			case '\u0152':
				return 'E';
			case '\u0153':
				return 'e';
			default:
				return '\u0000';
		}
	}
}
