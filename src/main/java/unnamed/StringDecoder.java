package unnamed;

/** Single CP-1252 characters as stored in definitions. */
public class StringDecoder {
	/** The character of a CP-1252 byte; bytes without a character give '?'. */
	static char decode(byte value, short guard) {
		int code = value & 255;
		if (code >= 128 && code < 160) {
			char ch = Cp1252Codec.CP1252_EXTRA[code - 128];
			return ch == 0 ? '?' : ch;
		}
		return (char) code;
	}
}
