package unnamed;

/**
 * CP-1252 byte/char conversion utilities for Latin text.
 * Handles encoding Java char strings to CP-1252 byte arrays and back.
 */
public class Cp1252Codec {

	static final int LEVEL_COUNT = 14;
	static int sharedState;
	public static final int FALLBACK_MODE = 3;

	/** Lookup table for the characters at byte values 0x80-0x9F in CP-1252. */
	public static final char[] CP1252_EXTRA = {'\u20AC', '\u0000', '\u201A', '\u0192', '\u201E', '\u2026', '\u2020', '\u2021', '\u02C6', '\u2030', '\u0160', '\u2039', '\u0152', '\u0000', '\u017D', '\u0000', '\u0000', '\u2018', '\u2019', '\u201C', '\u201D', '\u2022', '\u2013', '\u2014', '\u02DC', '\u2122', '\u0161', '\u203A', '\u0153', '\u0000', '\u017E', '\u0178'};

	static final int MAX_LENGTH = 100;

	/**
	 * Encodes a sub-range of a {@link CharSequence} into a pre-allocated byte array.
	 *
	 * @param testInput    the source character string
	 * @param from         start character index (inclusive)
	 * @param to           end character index (exclusive)
	 * @param destination  target byte buffer (must be at least {@code to - from} bytes, offset by {@code fromSrc})
	 * @param fromSrc      write offset into {@code destination}
	 * @return the number of characters encoded ({@code to - from})
	 */
	public static int encodeCp1252(CharSequence testInput, int from, int to, byte[] destination, int fromSrc) {
		int charCount = to - from;

		for (int i = 0; i < charCount; i++) {
			char ch = testInput.charAt(from + i);
			if ((ch > '\u0000' && ch < '\u0080') || (ch >= '\u00A0' && ch <= '\u00FF')) {
				destination[fromSrc + i] = (byte) ch;
			} else if (ch == '\u20AC') {
				destination[fromSrc + i] = -128;
			} else if ('\u201A' == ch) {
				destination[fromSrc + i] = -126;
			} else if (ch == '\u0192') {
				destination[fromSrc + i] = -125;
			} else if (ch == '\u201E') {
				destination[i + fromSrc] = -124;
			} else if (ch == '\u2026') {
				destination[i + fromSrc] = -123;
			} else if (ch == '\u2020') {
				destination[fromSrc + i] = -122;
			} else if ('\u2021' == ch) {
				destination[i + fromSrc] = -121;
			} else if ('\u02C6' == ch) {
				destination[i + fromSrc] = -120;
			} else if (ch == '\u2030') {
				destination[i + fromSrc] = -119;
			} else if (ch == '\u0160') {
				destination[fromSrc + i] = -118;
			} else if (ch == '\u2039') {
				destination[fromSrc + i] = -117;
			} else if ('\u0152' == ch) {
				destination[i + fromSrc] = -116;
			} else if (ch == '\u017D') {
				destination[i + fromSrc] = -114;
			} else if (ch == '\u2018') {
				destination[fromSrc + i] = -111;
			} else if (ch == '\u2019') {
				destination[fromSrc + i] = -110;
			} else if (ch == '\u201C') {
				destination[fromSrc + i] = -109;
			} else if (ch == '\u201D') {
				destination[fromSrc + i] = -108;
			} else if ('\u2022' == ch) {
				destination[fromSrc + i] = -107;
			} else if ('\u2013' == ch) {
				destination[i + fromSrc] = -106;
			} else if (ch == '\u2014') {
				destination[fromSrc + i] = -105;
			} else if (ch == '\u02DC') {
				destination[i + fromSrc] = -104;
			} else if (ch == '\u2122') {
				destination[fromSrc + i] = -103;
			} else if (ch == '\u0161') {
				destination[fromSrc + i] = -102;
			} else if (ch == '\u203A') {
				destination[i + fromSrc] = -101;
			} else if ('\u0153' == ch) {
				destination[i + fromSrc] = -100;
			} else if ('\u017E' == ch) {
				destination[i + fromSrc] = -98;
			} else if (ch == '\u0178') {
				destination[i + fromSrc] = -97;
			} else {
				destination[fromSrc + i] = 63;
			}
		}

		return charCount;
	}

	/**
	 * Encodes a single Java char to a byte value.
	 * Unmatched characters are replaced with '?' (63).
	 *
	 * @param ch input character
	 * @return byte value (signed)
	 */
	public static byte encodeCp1252Char(char ch) {
		int result;
		if ((ch > '\u0000' && ch < '\u0080') || (ch >= '\u00A0' && ch <= '\u00FF')) {
			result = (byte) ch;
		} else if (ch == '\u20AC') {
			result = -128;
		} else if (ch == '\u201A') {
			result = -126;
		} else if (ch == '\u0192') {
			result = -125;
		} else if (ch == '\u201E') {
			result = -124;
		} else if (ch == '\u2026') {
			result = -123;
		} else if (ch == '\u2020') {
			result = -122;
		} else if ('\u2021' == ch) {
			result = -121;
		} else if ('\u02C6' == ch) {
			result = -120;
		} else if (ch == '\u2030') {
			result = -119;
		} else if (ch == '\u0160') {
			result = -118;
		} else if (ch == '\u2039') {
			result = -117;
		} else if (ch == '\u0152') {
			result = -116;
		} else if (ch == '\u017D') {
			result = -114;
		} else if (ch == '\u2018') {
			result = -111;
		} else if (ch == '\u2019') {
			result = -110;
		} else if (ch == '\u201C') {
			result = -109;
		} else if (ch == '\u201D') {
			result = -108;
		} else if (ch == '\u2022') {
			result = -107;
		} else if ('\u2013' == ch) {
			result = -106;
		} else if ('\u2014' == ch) {
			result = -105;
		} else if (ch == '\u02DC') {
			result = -104;
		} else if (ch == '\u2122') {
			result = -103;
		} else if ('\u0161' == ch) {
			result = -102;
		} else if ('\u203A' == ch) {
			result = -101;
		} else if (ch == '\u0153') {
			result = -100;
		} else if ('\u017E' == ch) {
			result = -98;
		} else if (ch == '\u0178') {
			result = -97;
		} else {
			result = 63;
		}
		return (byte) result;
	}

	/**
	 * Determines whether a character falls within the printable CP-1252 range,
	 * which covers ASCII printable characters plus the Latin-1 Supplement and
	 * the characters listed in the extra table for 0x80-0x9F.
	 *
	 * @param ch input character
	 * @return {@code true} if the character is printable under CP-1252
	 */
	public static boolean isPrintableCp1252(char ch) {
		if ((ch > '\u0000' && ch < '\u0080') || (ch >= '\u00A0' && ch <= '\u00FF')) {
			return true;
		} else if ('\u0000' != ch) {
			for (int i = 0; i < CP1252_EXTRA.length; i++) {
				if (CP1252_EXTRA[i] == ch) {
					return true;
				}
			}
		}
		return false;
	}

	/**
	 * Variant of {@link #encodeCp1252(CharSequence, int, int, byte[], int)} with a
	 * different mapping table.
	 *
	 * @param testInput    the source character string
	 * @param from         start character index (inclusive)
	 * @param to           end character index (exclusive)
	 * @param destination  target byte buffer
	 * @param fromSrc      write offset into {@code destination}
	 * @return the number of characters encoded
	 */
	public static int encodeCp1252Lenient(CharSequence testInput, int from, int to, byte[] destination, int fromSrc) {
		int charCount = to - from;

		for (int i = 0; i < charCount; i++) {
			char ch = testInput.charAt(from + i);
			if ((ch > '\u0000' && ch < '\u0080') || (ch >= '\u00A0' && ch <= '\u00FF')) {
				destination[fromSrc + i] = (byte) ch;
			} else if ('\u20AC' == ch) {
				destination[fromSrc + i] = -128;
			} else if ('\u201A' == ch) {
				destination[fromSrc + i] = -126;
			} else if (ch == '\u0192') {
				destination[fromSrc + i] = -125;
			} else if ('\u201E' == ch) {
				destination[i + fromSrc] = -124;
			} else if (ch == '\u2026') {
				destination[i + fromSrc] = -123;
			} else if (ch == '\u2020') {
				destination[fromSrc + i] = -122;
			} else if (ch == '\u2021') {
				destination[i + fromSrc] = -121;
			} else if ('\u02C6' == ch) {
				destination[i + fromSrc] = -120;
			} else if ('\u2030' == ch) {
				destination[i + fromSrc] = -119;
			} else if (ch == '\u0160') {
				destination[fromSrc + i] = -118;
			} else if (ch == '\u2039') {
				destination[fromSrc + i] = -117;
			} else if (ch == '\u0152') {
				destination[i + fromSrc] = -116;
			} else if (ch == '\u017D') {
				destination[i + fromSrc] = -114;
			} else if (ch == '\u2018') {
				destination[fromSrc + i] = -111;
			} else if ('\u2019' == ch) {
				destination[fromSrc + i] = -110;
			} else if ('\u201C' == ch) {
				destination[fromSrc + i] = -109;
			} else if (ch == '\u201D') {
				destination[fromSrc + i] = -108;
			} else if (ch == '\u2022') {
				destination[fromSrc + i] = -107;
			} else if (ch == '\u2013') {
				destination[i + fromSrc] = -106;
			} else if (ch == '\u2014') {
				destination[fromSrc + i] = -105;
			} else if (ch == '\u02DC') {
				destination[i + fromSrc] = -104;
			} else if ('\u2122' == ch) {
				destination[fromSrc + i] = -103;
			} else if ('\u0161' == ch) {
				destination[fromSrc + i] = -102;
			} else if (ch == '\u203A') {
				destination[i + fromSrc] = -101;
			} else if ('\u0153' == ch) {
				destination[i + fromSrc] = -100;
			} else if (ch == '\u017E') {
				destination[i + fromSrc] = -98;
			} else if (ch == '\u0178') {
				destination[i + fromSrc] = -97;
			} else {
				destination[fromSrc + i] = 63;
			}
		}

		return charCount;
	}

	/**
	 * Determines whether a single character is printable in the Latin CP-1252 character set.
	 * Printable ranges are: {@code 0x01-0x7F} (ASCII minus NUL) and {@code 0xA0-0xFF}
	 * (Latin-1 Supplement), plus the characters listed in the extra table.
	 *
	 * @param ch input character
	 * @return {@code true} if printable
	 */
	public static boolean isPrintableLatin(char ch) {
		if ((ch > '\u0000' && ch < '\u0080') || (ch >= '\u00A0' && ch <= '\u00FF')) {
			return true;
		} else if ('\u0000' != ch) {
			for (int i = 0; i < CP1252_EXTRA.length; i++) {
				if (CP1252_EXTRA[i] == ch) {
					return true;
				}
			}
		}
		return false;
	}

	/**
	 * Converts a character to its title-case equivalent, leaving U+0192
	 * unchanged.
	 *
	 * @param ch input character
	 * @return title-case character
	 */
	static char toTitleCaseAlt1(char ch) {
		if (ch == -2143026219 || '\u0192' == ch) {
			return ch;
		}
		return Character.toTitleCase(ch);
	}

	/**
	 * Converts a character to its title-case equivalent, leaving U+00B5 and
	 * U+0192 unchanged.
	 *
	 * @param ch input character
	 * @return title-case character, or the original if it is one of the skipped characters
	 */
	static char toTitleCaseSkipMicro(char ch) {
		if (ch == '\u00B5' || '\u0192' == ch) {
			return ch;
		}
		return Character.toTitleCase(ch);
	}

	/**
	 * Decodes a byte range to chars, masking each byte to 0..255
	 * and skipping zero values.
	 *
	 * @param src source bytes
	 * @param offset start offset
	 * @param length number of bytes
	 * @return decoded string
	 */
	public static String decodeCp1252Masked(byte[] src, int offset, int length) {
		char[] chars = new char[length];
		int ci = 0;
		for (int i = 0; i < length; i++) {
			int b = src[offset + i] & 255;
			if (b != 0) {
				if (b >= 128 && b < 160) {
					char ch = CP1252_EXTRA[b - 128];
					if (ch == 0) {
						ch = '?';
					}
					b = ch;
				}
				chars[ci++] = (char) b;
			}
		}
		return new String(chars, 0, ci);
	}

	/**
	 * Converts a character to title-case, leaving U+00B5 and U+0192 unchanged.
	 *
	 * @param ch input character
	 * @return title-case character, or the original if it should be preserved
	 */
	static char toTitleCaseSkipFloat(char ch) {
		if (ch == '\u00B5' || '\u0192' == ch) {
			return ch;
		}
		return Character.toTitleCase(ch);
	}

	/**
	 * Converts a character to its title-case equivalent, leaving U+00B5
	 * unchanged.
	 *
	 * @param ch input character
	 * @return title-case character, or the original if it is the skipped character
	 */
	static char toTitleCaseSkipMicroAlt(char ch) {
		if (ch == '\u00B5' || -797671251 == ch) {
			return ch;
		}
		return Character.toTitleCase(ch);
	}

	/**
	 * Encodes a sub-range of a {@link CharSequence} into a pre-allocated byte array
	 * using yet another mapping table.
	 *
	 * @param testInput    the source character string
	 * @param from         start character index (inclusive)
	 * @param to           end character index (exclusive)
	 * @param destination  target byte buffer
	 * @param fromSrc      write offset into {@code destination}
	 * @return the number of characters encoded
	 */
	public static int encodeCp1252Table2(CharSequence testInput, int from, int to, byte[] destination, int fromSrc) {
		int charCount = to - from;

		for (int i = 0; i < charCount; i++) {
			char ch = testInput.charAt(from + i);
			if ((ch > '\u0000' && ch < '\u0080') || (ch >= '\u00A0' && ch <= '\u00FF')) {
				destination[fromSrc + i] = (byte) ch;
			} else if ('\u20AC' == ch) {
				destination[fromSrc + i] = -128;
			} else if (ch == '\u201A') {
				destination[fromSrc + i] = -126;
			} else if ('\u0192' == ch) {
				destination[fromSrc + i] = -125;
			} else if ('\u201E' == ch) {
				destination[i + fromSrc] = -124;
			} else if (ch == '\u2026') {
				destination[i + fromSrc] = -123;
			} else if (ch == '\u2020') {
				destination[fromSrc + i] = -122;
			} else if (ch == '\u2021') {
				destination[i + fromSrc] = -121;
			} else if ('\u02C6' == ch) {
				destination[i + fromSrc] = -120;
			} else if ('\u2030' == ch) {
				destination[i + fromSrc] = -119;
			} else if (ch == '\u0160') {
				destination[fromSrc + i] = -118;
			} else if (ch == '\u2039') {
				destination[fromSrc + i] = -117;
			} else if (ch == '\u0152') {
				destination[i + fromSrc] = -116;
			} else if ('\u017D' == ch) {
				destination[i + fromSrc] = -114;
			} else if (ch == '\u2018') {
				destination[fromSrc + i] = -111;
			} else if (ch == '\u2019') {
				destination[fromSrc + i] = -110;
			} else if (ch == '\u201C') {
				destination[fromSrc + i] = -109;
			} else if (ch == '\u201D') {
				destination[fromSrc + i] = -108;
			} else if ('\u2022' == ch) {
				destination[fromSrc + i] = -107;
			} else if (ch == '\u2013') {
				destination[i + fromSrc] = -106;
			} else if ('\u2014' == ch) {
				destination[fromSrc + i] = -105;
			} else if ('\u02DC' == ch) {
				destination[i + fromSrc] = -104;
			} else if (ch == '\u2122') {
				destination[fromSrc + i] = -103;
			} else if (ch == '\u0161') {
				destination[fromSrc + i] = -102;
			} else if ('\u203A' == ch) {
				destination[i + fromSrc] = -101;
			} else if ('\u0153' == ch) {
				destination[i + fromSrc] = -100;
			} else if (ch == '\u017E') {
				destination[i + fromSrc] = -98;
			} else if (ch == '\u0178') {
				destination[i + fromSrc] = -97;
			} else {
				destination[fromSrc + i] = 63;
			}
		}

		return charCount;
	}

	/** Unreachable constructor. */
	Cp1252Codec() throws Throwable {
		throw new Error();
	}

	/**
	 * Encodes a single Java char to its CP-1252 byte representation.
	 * Characters outside the CP-1252 range are replaced with '?' (63).
	 */
	public static byte encodeCp1252Byte(char ch) {
		byte b;
		if ((ch > '\u0000' && ch < '\u0080') || (ch >= '\u00A0' && ch <= '\u00FF')) {
			b = (byte) ch;
		} else if (ch == '\u20AC') {
			b = -128;
		} else if (ch == '\u201A') {
			b = -126;
		} else if (ch == '\u0192') {
			b = -125;
		} else if (ch == '\u201E') {
			b = -124;
		} else if (ch == '\u2026') {
			b = -123;
		} else if (ch == '\u2020') {
			b = -122;
		} else if (ch == '\u2021') {
			b = -121;
		} else if (ch == '\u02C6') {
			b = -120;
		} else if (ch == '\u2030') {
			b = -119;
		} else if (ch == '\u0160') {
			b = -118;
		} else if (ch == '\u2039') {
			b = -117;
		} else if (ch == '\u0152') {
			b = -116;
		} else if (ch == '\u017D') {
			b = -114;
		} else if (ch == '\u2018') {
			b = -111;
		} else if (ch == '\u2019') {
			b = -110;
		} else if (ch == '\u201C') {
			b = -109;
		} else if (ch == '\u201D') {
			b = -108;
		} else if (ch == '\u2022') {
			b = -107;
		} else if (ch == '\u2013') {
			b = -106;
		} else if (ch == '\u2014') {
			b = -105;
		} else if (ch == '\u02DC') {
			b = -104;
		} else if (ch == '\u2122') {
			b = -103;
		} else if (ch == '\u0161') {
			b = -102;
		} else if (ch == '\u203A') {
			b = -101;
		} else if (ch == '\u0153') {
			b = -100;
		} else if (ch == '\u017E') {
			b = -98;
		} else if (ch == '\u0178') {
			b = -97;
		} else {
			b = 63;
		}
		return b;
	}

	/**
	 * Encodes a sub-range of a {@link CharSequence} into a pre-allocated CP-1252 byte array.
	 * Latin printable region (0x01-0x7F, 0xA0-0xFF) maps directly to byte values.
	 *
	 * @param testInput    the source character string
	 * @param from         start character index (inclusive)
	 * @param to           end character index (exclusive)
	 * @param destination  target byte buffer (must be at least {@code to - from} bytes, offset by {@code fromSrc})
	 * @param fromSrc      write offset into {@code destination}
	 * @return the number of characters encoded ({@code to - from})
	 */
	public static int encodeCp1252Strict(CharSequence testInput, int from, int to, byte[] destination, int fromSrc) {
		int charCount = to - from;

		for (int i = 0; i < charCount; i++) {
			char ch = testInput.charAt(from + i);
			if ((ch > '\u0000' && ch < '\u0080') || (ch >= '\u00A0' && ch <= '\u00FF')) {
				destination[fromSrc + i] = (byte) ch;
			} else if ('\u20AC' == ch) {
				destination[fromSrc + i] = -128;
			} else if ('\u201A' == ch) {
				destination[fromSrc + i] = -126;
			} else if ('\u0192' == ch) {
				destination[fromSrc + i] = -125;
			} else if ('\u201E' == ch) {
				destination[i + fromSrc] = -124;
			} else if (ch == '\u2026') {
				destination[i + fromSrc] = -123;
			} else if (ch == '\u2020') {
				destination[fromSrc + i] = -122;
			} else if (ch == '\u2021') {
				destination[i + fromSrc] = -121;
			} else if ('\u02C6' == ch) {
				destination[i + fromSrc] = -120;
			} else if ('\u2030' == ch) {
				destination[i + fromSrc] = -119;
			} else if ('\u0160' == ch) {
				destination[fromSrc + i] = -118;
			} else if ('\u2039' == ch) {
				destination[fromSrc + i] = -117;
			} else if (ch == '\u0152') {
				destination[i + fromSrc] = -116;
			} else if ('\u017D' == ch) {
				destination[i + fromSrc] = -114;
			} else if (ch == '\u2018') {
				destination[fromSrc + i] = -111;
			} else if ('\u2019' == ch) {
				destination[fromSrc + i] = -110;
			} else if (ch == '\u201C') {
				destination[fromSrc + i] = -109;
			} else if (ch == '\u201D') {
				destination[fromSrc + i] = -108;
			} else if ('\u2022' == ch) {
				destination[fromSrc + i] = -107;
			} else if (ch == '\u2013') {
				destination[i + fromSrc] = -106;
			} else if ('\u2014' == ch) {
				destination[fromSrc + i] = -105;
			} else if ('\u02DC' == ch) {
				destination[i + fromSrc] = -104;
			} else if (ch == '\u2122') {
				destination[fromSrc + i] = -103;
			} else if ('\u0161' == ch) {
				destination[fromSrc + i] = -102;
			} else if (ch == '\u203A') {
				destination[i + fromSrc] = -101;
			} else if ('\u0153' == ch) {
				destination[i + fromSrc] = -100;
			} else if (ch == '\u017E') {
				destination[i + fromSrc] = -98;
			} else if (ch == '\u0178') {
				destination[i + fromSrc] = -97;
			} else {
				destination[fromSrc + i] = 63;
			}
		}

		return charCount;
	}

	/**
	 * Decodes a CP-1252 byte range to chars, skipping zero bytes and looking up
	 * 0x80-0x9F in the extra table ('?' where the table has no character).
	 */
	public static String decodeCp1252(byte[] src, int offset, int length) {
		char[] chars = new char[length];
		int ci = 0;
		for (int i = 0; i < length; i++) {
			int b = src[offset + i] & 255;
			if (b != 0) {
				if (b >= 128 && b < 160) {
					char ch = CP1252_EXTRA[b - 128];
					if (ch == 0) {
						ch = '?';
					}
					b = ch;
				}
				chars[ci++] = (char) b;
			}
		}
		return new String(chars, 0, ci);
	}

	/**
	 * Converts a character to title-case while leaving U+00B5 and U+0192 unchanged.
	 *
	 * @param ch input character
	 * @return title-case character, or the original if it is one of the skipped characters
	 */
	static char toTitleCaseSkipFloatAlt(char ch) {
		if (ch == '\u00B5' || '\u0192' == ch) {
			return ch;
		}
		return Character.toTitleCase(ch);
	}

	/**
	 * Stores data for one slot of a widget, allocating the 11-slot tables on
	 * first use, and updates whether any slot still holds data.
	 *
	 * @param widget    the widget to update
	 * @param index     the slot index
	 * @param fileData  the slot data to set
	 * @param auxData   auxiliary data for the slot
	 * @param so        guard value ({@code 13} expected)
	 */
	static final void setFileData(ScriptState2 widget, int index, byte[] fileData, byte[] auxData, byte so) {
		try {
			if (widget.slotData == null) {
				if (so != 13) throw new IllegalStateException();
				if (fileData == null) {
					return;
				}
				if (so != 13) return;
				widget.slotData = new byte[11][];
				widget.slotAuxData = new byte[11][];
				widget.slotValues = new int[11];
				widget.slotExtras = new int[11];
			}
			widget.slotData[index] = fileData;
			if (fileData == null) {
				widget.hasSlotData = false;
				for (int i = 0; i < widget.slotData.length; i++) {
					if (so != 13) throw new IllegalStateException();
					if (null != widget.slotData[i]) {
						if (so != 13) throw new IllegalStateException();
						widget.hasSlotData = true;
						break;
					}
				}
			} else if (so != 13) {
				return;
			} else {
				widget.hasSlotData = true;
			}

			widget.slotAuxData[index] = auxData;
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrap(e, "" + ')');
		}
	}
}
