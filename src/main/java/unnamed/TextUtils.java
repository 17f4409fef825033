/*
 * Static helpers for text. They classify chars, either as a printable set (printable ASCII, 160 to
 * 255 and a few higher code points) or as ASCII digits and letters. They also validate and parse
 * signed integers, format ints in a radix with a leading '+' for non-negative values, compute
 * 31-multiplier hashes, apply sentence casing, mask text, and join char sequences while tolerating
 * nulls. Many methods come in groups with identical bodies, so a change made to one copy is not
 * picked up by the others. Parsing goes through parseRadixInt, which throws on bad input, while
 * the isValidBase36 methods return a boolean for signed decimal text within int range. Some paths
 * hand off to Cp1252Codec and SettingEntry, and areAllReady reads and advances
 * client.archiveLoaderIndex, which persists between calls.
 */
package unnamed;

public final class TextUtils {

   /**
    * 256 is the count of distinct byte values and 15 is the largest value that fits in four bits.
    */
   static final int BYTE_RANGE = 256;
   static final int MAX_NIBBLE = 15;

   // region
   // description: Provides utility methods for text validation, parsing,
   //              hashing and transformation.
   // endregion

   public static boolean isCp1252Char(char c) {
      // Accepts 32 through 126 (printable ASCII) and 160 through 255, and the last test admits
      // five specific code points above 255; control codes below 32 and everything from 127
      // through 159 fail, so 'A' (65) passes while a tab (9) or 128 does not.
      if (c >= 32 && c <= 126) {
         return true;
      } else if (c >= 160 && c <= 255) {
         return true;
      } else if (8364 == c || c == 338 || c == 8212 || 339 == c || 376 == c) {
         return true;
      } else {
         return false;
      }
   }

   /**
    * True only for ASCII '0' through '9' (48 to 57); digits from other scripts, such as full-width
    * forms, return false.
    */
   public static boolean isDecimalDigit(char c) {
      return c >= 48 && c <= 57;
   }

   /**
    * Any attempt to construct this class throws Error, so it is reached only through its static
    * members.
    */
   TextUtils() throws Throwable {
      throw new Error();
   }

   /**
    * Although letters are mapped to digit values, any letter then fails the digit check, so this
    * accepts only an optional leading sign followed by decimal digits whose value fits in an int;
    * empty text, a lone "-" or "+", and a sign in any later position all give false.
    */
   public static boolean isValidBase36Number(CharSequence sequence) {
      boolean negative = false;
      int value = 0;
      boolean valid = false;
      int length = sequence.length();

      for (int index = 0; index < length; ++index) {
         int digit = sequence.charAt(index);
         // A sign is honoured only at index 0; a second sign, as in "--5", reaches the char test
         // at index 1 and ends the loop with false.
         if (index == 0) {
            if (digit == '-') {
               negative = true;
               continue;
            }

            if (digit == '+') {
               continue;
            }
         }

         // '7' is 55, so 'A' maps to 10 and 'Z' to 35; 'W' is 87, so 'a' likewise maps to 10.
         if (digit >= '0' && digit <= '9') {
            digit -= '0';
         } else if (digit >= 'A' && digit <= 'Z') {
            digit -= '7';
         } else if (digit >= 'a' && digit <= 'z') {
            digit -= 'W';
         } else {
            valid = false;
            break;
         }

         // Every letter maps to 10 or more, so a single letter anywhere, as in "12a", makes the
         // whole result false.
         if (digit >= 10) {
            valid = false;
            break;
         }

         // Digits are subtracted for negative input so the running value can reach
         // Integer.MIN_VALUE: "-2147483648" passes while "2147483648" overflows and fails.
         if (negative) {
            digit = -digit;
         }

         int next = digit + value * 10;
         // For "2147483648", the last step computes 8 + 2147483640, which wraps to -2147483648;
         // dividing by 10 gives -214748364, not 214748364, so the text is rejected.
         if (next / 10 != value) {
            valid = false;
            break;
         }

         value = next;
         // valid turns true only after an accepted digit, and each break resets it, so the result
         // reflects the whole string and not just a prefix.
         valid = true;
      }

      return valid;
   }

   /**
    * Parses signed text in radix 2 to 36, accepting upper- and lower-case letters for digits 10 to
    * 35, and throws NumberFormatException instead of returning a flag; for example, "ff" in radix
    * 16 gives 255.
    */
   static int parseRadixInt(CharSequence sequence, int radix, boolean allowPlus) {
      if (radix >= 2 && radix <= 36) {
         int negative = 0;
         boolean hasDigits = false;
         int value = 0;
         int length = sequence.length();

         for (int index = 0; index < length; ++index) {
            int digit = sequence.charAt(index);
            if (index == 0) {
               // A '-' is recognised only at index 0, and a leading '+' is skipped only when
               // allowPlus is set; otherwise the '+' (43) falls through to the char test and
               // throws.
               if (45 == digit) {
                  negative = 1;
                  continue;
               }

               if (43 == digit && allowPlus) {
                  continue;
               }
            }

            // 48 is '0', 55 maps 'A' (65) to 10 and 87 maps 'a' (97) to 10, so both letter cases
            // give the same digit value.
            if (digit >= 48 && digit <= 57) {
               digit -= 48;
            } else if (digit >= 65 && digit <= 90) {
               digit -= 55;
            } else {
               if (digit < 97 || digit > 122) {
                  throw new NumberFormatException();
               }

               digit -= 87;
            }

            // A digit valid in base 36 but not in this radix throws, e.g. '8' in radix 8 or 'g'
            // (16) in radix 16.
            if (digit >= radix) {
               throw new NumberFormatException();
            }

            // Negative numbers accumulate downward, so Integer.MIN_VALUE parses even though its
            // magnitude has no positive int.
            if (negative != 0) {
               digit = -digit;
            }

            // overflow shows as a quotient that no longer matches
            int next = value * radix + digit;
            // In radix 10, "2147483648" reaches 214748364 * 10 + 8, which wraps negative; the
            // quotient then differs from 214748364, so it throws.
            if (next / radix != value) {
               throw new NumberFormatException();
            }

            value = next;
            hasDigits = true;
         }

         // Empty text and a lone sign both leave hasDigits false and throw.
         if (!hasDigits) {
            throw new NumberFormatException();
         } else {
            return value;
         }
      } else {
         // The radix is checked before any char is read, so a bad radix throws
         // IllegalArgumentException, carrying the radix as its message, even for empty input.
         throw new IllegalArgumentException("" + radix);
      }
   }

   /**
    * Same algorithm and results as isValidBase36Number: signed decimal text within int range.
    */
   public static boolean isValidBase36Integer(CharSequence sequence) {
      boolean negative = false;
      int value = 0;
      boolean valid = false;
      int length = sequence.length();

      for (int index = 0; index < length; ++index) {
         int digit = sequence.charAt(index);
         if (index == 0) {
            if (digit == '-') {
               negative = true;
               continue;
            }

            if (digit == '+') {
               continue;
            }
         }

         if (digit >= '0' && digit <= '9') {
            digit -= '0';
         } else if (digit >= 'A' && digit <= 'Z') {
            digit -= '7';
         } else if (digit >= 'a' && digit <= 'z') {
            digit -= 'W';
         } else {
            valid = false;
            break;
         }

         if (digit >= 10) {
            valid = false;
            break;
         }

         if (negative) {
            digit = -digit;
         }

         int next = digit + value * 10;
         if (next / 10 != value) {
            valid = false;
            break;
         }

         value = next;
         valid = true;
      }

      return valid;
   }

   /**
    * Accumulates in an int like the other validators, so "3000000000" returns false here too.
    */
   public static boolean isValidBase36Long(CharSequence sequence) {
      boolean negative = false;
      int value = 0;
      boolean valid = false;
      int length = sequence.length();

      for (int index = 0; index < length; ++index) {
         int digit = sequence.charAt(index);
         if (index == 0) {
            if (digit == '-') {
               negative = true;
               continue;
            }

            if (digit == '+') {
               continue;
            }
         }

         if (digit >= '0' && digit <= '9') {
            digit -= '0';
         } else if (digit >= 'A' && digit <= 'Z') {
            digit -= '7';
         } else if (digit >= 'a' && digit <= 'z') {
            digit -= 'W';
         } else {
            valid = false;
            break;
         }

         if (digit >= 10) {
            valid = false;
            break;
         }

         if (negative) {
            digit = -digit;
         }

         int next = digit + value * 10;
         if (next / 10 != value) {
            valid = false;
            break;
         }

         value = next;
         valid = true;
      }

      return valid;
   }

   /**
    * Same algorithm and results as isValidBase36Number.
    */
   public static boolean isValidBase36Value(CharSequence sequence) {
      boolean negative = false;
      int value = 0;
      boolean valid = false;
      int length = sequence.length();

      for (int index = 0; index < length; ++index) {
         int digit = sequence.charAt(index);
         if (index == 0) {
            if (digit == '-') {
               negative = true;
               continue;
            }

            if (digit == '+') {
               continue;
            }
         }

         if (digit >= '0' && digit <= '9') {
            digit -= '0';
         } else if (digit >= 'A' && digit <= 'Z') {
            digit -= '7';
         } else if (digit >= 'a' && digit <= 'z') {
            digit -= 'W';
         } else {
            valid = false;
            break;
         }

         if (digit >= 10) {
            valid = false;
            break;
         }

         if (negative) {
            digit = -digit;
         }

         int next = digit + value * 10;
         if (next / 10 != value) {
            valid = false;
            break;
         }

         value = next;
         valid = true;
      }

      return valid;
   }

   /**
    * Decimal parse with an optional '+' or '-' prefix: "+42" gives 42, while "" or "4.2" throws
    * NumberFormatException.
    */
   public static int parseDecimal(CharSequence sequence) {
      return parseRadixInt(sequence, 10, true);
   }

   /**
    * Same call as parseDecimal, so a leading '+' is accepted here too.
    */
   public static int parseDecimalSigned(CharSequence sequence) {
      return parseRadixInt(sequence, 10, true);
   }

   /**
    * (hash << 5) - hash is hash * 31, the same recurrence String.hashCode uses; "ab" gives 97 * 31
    * + 98 = 3105, empty input gives 0, and long input wraps silently on int overflow.
    */
   public static int hashCharSequence(CharSequence sequence) {
      int length = sequence.length();
      int hash = 0;

      for (int index = 0; index < length; ++index) {
         // hash * 31 + char
         hash = (hash << 5) - hash + sequence.charAt(index);
      }

      return hash;
   }

   /**
    * Same test as isDecimalDigit: ASCII '0' through '9' only.
    */
   public static boolean isDigitLike(char c) {
      return c >= '0' && c <= '9';
   }

   /**
    * Any radix from 2 to 36, with a '+' prefix allowed; "FF" and "ff" in radix 16 both give 255.
    */
   public static int parseIntInRadix(CharSequence sequence, int radix) {
      return parseRadixInt(sequence, radix, true);
   }

   /**
    * Only a signed, non-negative value goes to SettingEntry.toRadixString; negative or unsigned
    * values fall back to Integer.toString, so -5 gives "-5" either way.
    */
   public static String toSignedDecimal(int value, boolean signed) {
      return signed && value >= 0 ? SettingEntry.toRadixString(value, 10, signed, -1680229230) : Integer.toString(value);
   }

   /**
    * Same body as parseRadixInt, with the same exceptions and overflow check.
    */
   static int parseRadixIntAlt(CharSequence sequence, int radix, boolean allowPlus) {
      if (radix >= 2 && radix <= 36) {
         int negative = 0;
         boolean hasDigits = false;
         int value = 0;
         int length = sequence.length();

         for (int index = 0; index < length; ++index) {
            int digit = sequence.charAt(index);
            if (index == 0) {
               if (45 == digit) {
                  negative = 1;
                  continue;
               }

               if (43 == digit && allowPlus) {
                  continue;
               }
            }

            if (digit >= 48 && digit <= 57) {
               digit -= 48;
            } else if (digit >= 65 && digit <= 90) {
               digit -= 55;
            } else {
               if (digit < 97 || digit > 122) {
                  throw new NumberFormatException();
               }

               digit -= 87;
            }

            if (digit >= radix) {
               throw new NumberFormatException();
            }

            if (negative != 0) {
               digit = -digit;
            }

            int next = value * radix + digit;
            if (next / radix != value) {
               throw new NumberFormatException();
            }

            value = next;
            hasDigits = true;
         }

         if (!hasDigits) {
            throw new NumberFormatException();
         } else {
            return value;
         }
      } else {
         throw new IllegalArgumentException("" + radix);
      }
   }

   /**
    * Same algorithm and results as isValidBase36Number.
    */
   public static boolean isValidBase36Text(CharSequence sequence) {
      boolean negative = false;
      int value = 0;
      boolean valid = false;
      int length = sequence.length();

      for (int index = 0; index < length; ++index) {
         int digit = sequence.charAt(index);
         if (index == 0) {
            if (digit == '-') {
               negative = true;
               continue;
            }

            if (digit == '+') {
               continue;
            }
         }

         if (digit >= '0' && digit <= '9') {
            digit -= '0';
         } else if (digit >= 'A' && digit <= 'Z') {
            digit -= '7';
         } else if (digit >= 'a' && digit <= 'z') {
            digit -= 'W';
         } else {
            valid = false;
            break;
         }

         if (digit >= 10) {
            valid = false;
            break;
         }

         if (negative) {
            digit = -digit;
         }

         int next = digit + value * 10;
         if (next / 10 != value) {
            valid = false;
            break;
         }

         value = next;
         valid = true;
      }

      return valid;
   }

   /**
    * Same pattern as toSignedDecimal, differing only in the constant passed as the fourth
    * argument.
    */
   public static String toPlusDecimal(int value, boolean signed) {
      return signed && value >= 0 ? SettingEntry.toRadixString(value, 10, signed, -327349762) : Integer.toString(value);
   }

   /**
    * Same pattern as toSignedDecimal, differing only in the constant passed as the fourth
    * argument.
    */
   public static String formatSignedInt(int value, boolean signed) {
      return signed && value >= 0 ? SettingEntry.toRadixString(value, 10, signed, -1387368318) : Integer.toString(value);
   }

   /**
    * Same pattern as toSignedDecimal, differing only in the constant passed as the fourth
    * argument.
    */
   public static String toDecimalWithSign(int value, boolean signed) {
      return signed && value >= 0 ? SettingEntry.toRadixString(value, 10, signed, -1409496813) : Integer.toString(value);
   }

   /**
    * Same pattern as toSignedDecimal, differing only in the constant passed as the fourth
    * argument.
    */
   public static String toSignedIntString(int value, boolean signed) {
      return signed && value >= 0 ? SettingEntry.toRadixString(value, 10, signed, -5419284) : Integer.toString(value);
   }

   /**
    * For a signed, non-negative value, builds a '+' followed by lowercase digits in the radix; for
    * example, 255 in radix 16 gives "+ff" and 0 gives "+0".
    */
   static String toRadixStringSigned(int value, int radix, boolean signed) {
      if (radix >= 2 && radix <= 36) {
         if (signed && value >= 0) {
            // room for the leading '+' and the first digit
            int size = 2;

            int position;
            // Each division that leaves a non-zero quotient adds one digit: 255 / 16 = 15 adds
            // one, 15 / 16 = 0 stops, so size is 3.
            for (int quotient = value / radix; 0 != quotient; quotient /= radix) {
               ++size;
            }

            char[] buffer = new char[size];
            buffer[0] = '+';

            // Digits are written from the right end down to index 1, leaving index 0 for the '+';
            // the loop runs exactly once per counted digit.
            for (position = size - 1; position > 0; --position) {
               int previous = value;
               value /= radix;
               int remainder = previous - radix * value;
               // 87 maps remainder 10 to 'a', and 15 to 'f'; remainders below 10 become '0' to '9'
               // via 48.
               if (remainder >= 10) {
                  buffer[position] = (char) (remainder + 87);
               } else {
                  buffer[position] = (char) (48 + remainder);
               }
            }

            return new String(buffer);
         } else {
            // Negative or unsigned values get the library form, a '-' for negatives and no '+',
            // e.g. -255 in radix 16 gives "-ff".
            return Integer.toString(value, radix);
         }
      } else {
         // The radix check runs first, so an invalid radix throws even for a value that would
         // otherwise go to the library call.
         throw new IllegalArgumentException("" + radix);
      }
   }

   /**
    * Same body as toRadixStringSigned.
    */
   static String toRadixSigned(int value, int radix, boolean signed) {
      if (radix >= 2 && radix <= 36) {
         if (signed && value >= 0) {
            // room for the leading '+' and the first digit
            int size = 2;

            int position;
            for (int quotient = value / radix; 0 != quotient; quotient /= radix) {
               ++size;
            }

            char[] buffer = new char[size];
            buffer[0] = '+';

            for (position = size - 1; position > 0; --position) {
               int previous = value;
               value /= radix;
               int remainder = previous - radix * value;
               if (remainder >= 10) {
                  buffer[position] = (char) (remainder + 87);
               } else {
                  buffer[position] = (char) (48 + remainder);
               }
            }

            return new String(buffer);
         } else {
            return Integer.toString(value, radix);
         }
      } else {
         throw new IllegalArgumentException("" + radix);
      }
   }

   /**
    * Same body as toRadixStringSigned.
    */
   static String formatRadix(int value, int radix, boolean signed) {
      if (radix >= 2 && radix <= 36) {
         if (signed && value >= 0) {
            // room for the leading '+' and the first digit
            int size = 2;

            int position;
            for (int quotient = value / radix; 0 != quotient; quotient /= radix) {
               ++size;
            }

            char[] buffer = new char[size];
            buffer[0] = '+';

            for (position = size - 1; position > 0; --position) {
               int previous = value;
               value /= radix;
               int remainder = previous - radix * value;
               if (remainder >= 10) {
                  buffer[position] = (char) (remainder + 87);
               } else {
                  buffer[position] = (char) (48 + remainder);
               }
            }

            return new String(buffer);
         } else {
            return Integer.toString(value, radix);
         }
      } else {
         throw new IllegalArgumentException("" + radix);
      }
   }

   /**
    * Same body as toRadixStringSigned.
    */
   static String formatRadixOffset(int value, int radix, boolean signed) {
      if (radix >= 2 && radix <= 36) {
         if (signed && value >= 0) {
            // room for the leading '+' and the first digit
            int size = 2;

            int position;
            for (int quotient = value / radix; 0 != quotient; quotient /= radix) {
               ++size;
            }

            char[] buffer = new char[size];
            buffer[0] = '+';

            for (position = size - 1; position > 0; --position) {
               int previous = value;
               value /= radix;
               int remainder = previous - radix * value;
               if (remainder >= 10) {
                  buffer[position] = (char) (remainder + 87);
               } else {
                  buffer[position] = (char) (48 + remainder);
               }
            }

            return new String(buffer);
         } else {
            return Integer.toString(value, radix);
         }
      } else {
         throw new IllegalArgumentException("" + radix);
      }
   }

   /**
    * Uses the value Cp1252Codec.encodeCp1252Byte gives for each char instead of the char itself,
    * so the result matches hashCharSequence only for text where that mapping leaves every char's
    * value unchanged.
    */
   public static int hashMapped(CharSequence sequence) {
      int length = sequence.length();
      int hash = 0;

      for (int index = 0; index < length; ++index) {
         // hash * 31 + mapped char
         hash = (hash << 5) - hash + Cp1252Codec.encodeCp1252Byte(sequence.charAt(index));
      }

      return hash;
   }

   /**
    * Same body as hashMapped.
    */
   public static int hashMappedAlt(CharSequence sequence) {
      int length = sequence.length();
      int hash = 0;

      for (int index = 0; index < length; ++index) {
         hash = (hash << 5) - hash + Cp1252Codec.encodeCp1252Byte(sequence.charAt(index));
      }

      return hash;
   }

   /**
    * Rewrites text char for char, so the output length equals the input length.
    */
   public static String toSentenceCase(String text) {
      int length = text.length();
      char[] buffer = new char[length];
      // 0: inside a word, 1: after other text, 2: start of a sentence
      int mode = 2;

      for (int i = 0; i < length; ++i) {
         char ch = text.charAt(i);
         // Inside a word every char is lowercased, so "hELLO" keeps its first char's treatment and
         // turns the rest to "ello".
         if (mode == 0) {
            ch = Character.toLowerCase(ch);
         } else if (2 == mode || Character.isUpperCase(ch)) {
            ch = Cp1252Codec.toTitleCaseSkipMicro(ch);
         }

         // The next mode is chosen from the converted char: a letter enters a word, '.', '?' or
         // '!' (46, 63, 33) starts a sentence, and anything else counts as other text.
         if (Character.isLetter(ch)) {
            mode = 0;
         } else if (46 != ch && 63 != ch && 33 != ch) {
            // A space does not clear a sentence start, so in "ab. cd" the 'c' is still treated as
            // the first char of a sentence.
            if (Character.isSpaceChar(ch)) {
               if (2 != mode) {
                  mode = 1;
               }
            } else {
               mode = 1;
            }
         } else {
            mode = 2;
         }

         buffer[i] = ch;
      }

      return new String(buffer);
   }

   /**
    * Same recurrence as hashCharSequence: hash * 31 + char.
    */
   public static int computeHash(CharSequence sequence) {
      int length = sequence.length();
      int hash = 0;

      for (int index = 0; index < length; ++index) {
         hash = (hash << 5) - hash + sequence.charAt(index);
      }

      return hash;
   }

   /**
    * Concatenates count entries starting at offset, writing "null" for null entries; 0 gives "",
    * and a negative count also gives "" because the loops never run.
    */
   public static String joinSequences(CharSequence[] parts, int offset, int count) {
      if (count == 0) {
         return "";
      } else if (count == 1) {
         CharSequence part = parts[offset];
         return null == part ? "null" : part.toString();
      } else {
         // offset + count must not pass the array end, or indexing throws
         // ArrayIndexOutOfBoundsException.
         int end = count + offset;
         int totalLength = 0;

         CharSequence part;
         for (int index = offset; index < end; ++index) {
            part = parts[index];
            if (part == null) {
               // 4 is the length of "null", so the pre-count matches what the second loop appends.
               totalLength += 4;
            } else {
               totalLength += part.length();
            }
         }

         // Sizing the builder to the exact total avoids regrowing while appending.
         StringBuilder builder = new StringBuilder(totalLength);

         for (int index = offset; index < end; ++index) {
            part = parts[index];
            if (null == part) {
               builder.append("null");
            } else {
               builder.append(part);
            }
         }

         return builder.toString();
      }
   }

   /**
    * Same recurrence as hashCharSequence.
    */
   public static int polyHash(CharSequence sequence) {
      int length = sequence.length();
      int hash = 0;

      for (int index = 0; index < length; ++index) {
         hash = (hash << 5) - hash + sequence.charAt(index);
      }

      return hash;
   }

   /**
    * Same recurrence as hashCharSequence.
    */
   public static int hashOf(CharSequence sequence) {
      int length = sequence.length();
      int hash = 0;

      for (int index = 0; index < length; ++index) {
         hash = (hash << 5) - hash + sequence.charAt(index);
      }

      return hash;
   }

   /**
    * Same call as parseDecimal.
    */
   public static int parseDecimalChecked(CharSequence sequence) {
      return parseRadixInt(sequence, 10, true);
   }

   /**
    * Same test as isCp1252Char.
    */
   public static boolean isCp1252Ext(char c) {
      if (c >= 32 && c <= 126) {
         return true;
      } else if (c >= 160 && c <= 255) {
         return true;
      } else if (8364 == c || c == 338 || c == 8212 || 339 == c || 376 == c) {
         return true;
      } else {
         return false;
      }
   }

   public static boolean isUnicodeRange(char c) {
      return c >= -716573405 && c <= -477493028;
   }

   /**
    * Same call as parseDecimal.
    */
   public static int parseDecimalStrict(CharSequence sequence) {
      return parseRadixInt(sequence, 10, true);
   }

   /**
    * Same body as hashMapped.
    */
   public static int hashMappedChars(CharSequence sequence) {
      int length = sequence.length();
      int hash = 0;

      for (int index = 0; index < length; ++index) {
         hash = (hash << 5) - hash + Cp1252Codec.encodeCp1252Byte(sequence.charAt(index));
      }

      return hash;
   }

   /**
    * ASCII only: 'é' or a full-width digit returns false.
    */
   public static boolean isAlphanumeric(char c) {
      return c >= '0' && c <= '9' || (c >= 'A' && c <= 'Z' || c >= 'a' && c <= 'z');
   }

   /**
    * Same test as isAlphanumeric.
    */
   public static boolean isAlnum(char c) {
      return c >= '0' && c <= '9' || (c >= 'A' && c <= 'Z' || c >= 'a' && c <= 'z');
   }

   /**
    * Unlike Character.isLetterOrDigit, this accepts ASCII letters and digits only.
    */
   public static boolean isLetterOrDigit(char c) {
      return c >= '0' && c <= '9' || (c >= 'A' && c <= 'Z' || c >= 'a' && c <= 'z');
   }

   /**
    * Same state machine as toSentenceCase.
    */
   public static String toSentenceCaseLoose(String text) {
      int length = text.length();
      char[] buffer = new char[length];
      // 0: inside a word, 1: after other text, 2: start of a sentence
      int mode = 2;

      for (int i = 0; i < length; ++i) {
         char ch = text.charAt(i);
         if (mode == 0) {
            ch = Character.toLowerCase(ch);
         } else if (2 == mode || Character.isUpperCase(ch)) {
            ch = Cp1252Codec.toTitleCaseSkipMicro(ch);
         }

         if (Character.isLetter(ch)) {
            mode = 0;
         } else if (46 != ch && 63 != ch && 33 != ch) {
            if (Character.isSpaceChar(ch)) {
               if (2 != mode) {
                  mode = 1;
               }
            } else {
               mode = 1;
            }
         } else {
            mode = 2;
         }

         buffer[i] = ch;
      }

      return new String(buffer);
   }

   /**
    * True only for 'A' to 'Z' and 'a' to 'z'; accented letters fail.
    */
   public static boolean isAsciiLetter(char c) {
      return c >= 'A' && c <= 'Z' || c >= 'a' && c <= 'z';
   }

   /**
    * Same state machine as toSentenceCase; the char literals here are the same codes 46, 63 and
    * 33.
    */
   public static String toSentenceCaseStrict(String text) {
      int length = text.length();
      char[] buffer = new char[length];
      // 0: inside a word, 1: after other text, 2: start of a sentence
      int mode = 2;

      for (int i = 0; i < length; ++i) {
         char ch = text.charAt(i);
         if (mode == 0) {
            ch = Character.toLowerCase(ch);
         } else if (2 == mode || Character.isUpperCase(ch)) {
            ch = Cp1252Codec.toTitleCaseSkipMicro(ch);
         }

         if (Character.isLetter(ch)) {
            mode = 0;
         } else if ('.' != ch && ('?' != ch && '!' != ch)) {
            if (Character.isSpaceChar(ch)) {
               if (2 != mode) {
                  mode = 1;
               }
            } else {
               mode = 1;
            }
         } else {
            mode = 2;
         }

         buffer[i] = ch;
      }

      return new String(buffer);
   }

   /**
    * The input's content is ignored; only its length is used, filling every position with one
    * fixed char.
    */
   public static String maskWithFill(CharSequence sequence) {
      int length = sequence.length();
      char[] buffer = new char[length];

      for (int i = 0; i < length; ++i) {
         buffer[i] = (char) 432117438;
      }

      return new String(buffer);
   }

   /**
    * Replaces each char with '*' (42): "abc" gives "***", and empty input gives "".
    */
   public static String maskAsterisks(CharSequence sequence) {
      int length = sequence.length();
      char[] buffer = new char[length];

      for (int i = 0; i < length; ++i) {
         buffer[i] = 42;
      }

      return new String(buffer);
   }

   /**
    * Same body as maskAsterisks.
    */
   public static String maskStars(CharSequence sequence) {
      int length = sequence.length();
      char[] buffer = new char[length];

      for (int i = 0; i < length; ++i) {
         buffer[i] = 42;
      }

      return new String(buffer);
   }

   /**
    * Same recurrence as hashCharSequence.
    */
   public static int stringHash(CharSequence sequence) {
      int length = sequence.length();
      int hash = 0;

      for (int index = 0; index < length; ++index) {
         hash = (hash << 5) - hash + sequence.charAt(index);
      }

      return hash;
   }

   /**
    * Same test as isCp1252Char.
    */
   public static boolean isPrintableCp1252(char c) {
      if (c >= 32 && c <= 126) {
         return true;
      } else if (c >= 160 && c <= 255) {
         return true;
      } else if (8364 == c || c == 338 || c == 8212 || 339 == c || 376 == c) {
         return true;
      } else {
         return false;
      }
   }

   /**
    * Same test as isCp1252Char.
    */
   public static boolean isPrintableChar(char c) {
      if (c >= 32 && c <= 126) {
         return true;
      } else if (c >= 160 && c <= 255) {
         return true;
      } else if (8364 == c || c == 338 || c == 8212 || 339 == c || 376 == c) {
         return true;
      } else {
         return false;
      }
   }

   /**
    * Same body as joinSequences, including the "null" handling and the bounds rule.
    */
   public static String concatSequences(CharSequence[] parts, int offset, int count) {
      if (count == 0) {
         return "";
      } else if (count == 1) {
         CharSequence part = parts[offset];
         return null == part ? "null" : part.toString();
      } else {
         int end = count + offset;
         int totalLength = 0;

         CharSequence part;
         for (int i = offset; i < end; ++i) {
            part = parts[i];
            if (part == null) {
               totalLength += 4;
            } else {
               totalLength += part.length();
            }
         }

         StringBuilder builder = new StringBuilder(totalLength);

         for (int i = offset; i < end; ++i) {
            part = parts[i];
            if (null == part) {
               builder.append("null");
            } else {
               builder.append(part);
            }
         }

         return builder.toString();
      }
   }

   /**
    * Returns 1, -1 or 0 by sign, e.g. -7 gives -1 and Integer.MIN_VALUE gives -1.
    */
   public static int signum(int value) {
      if (value > 0) {
         return 1;
      } else {
         return value < 0 ? -1 : 0;
      }
   }

   /**
    * Same as signum.
    */
   public static int signOf(int value) {
      if (value > 0) {
         return 1;
      } else {
         return value < 0 ? -1 : 0;
      }
   }

   /**
    * Same as signum.
    */
   public static int sgn(int value) {
      if (value > 0) {
         return 1;
      } else {
         return value < 0 ? -1 : 0;
      }
   }

   /**
    * Reports whether every loader in client.archiveLoaders passes allFilesValid, resuming from the
    * position saved in client.archiveLoaderIndex; guard must be 208 whenever the list is non-null,
    * or IllegalStateException is thrown.
    */
   static boolean areAllReady(short guard) {
      try {
         // With no loader list there is nothing to wait for, so the result is true.
         if (null != client.archiveLoaders) {
            if (guard != 208) {
               throw new IllegalStateException();
            }

            // the stored index is decoded by the multiplier
            if (client.archiveLoaderIndex * 2097510307 < client.archiveLoaders.size()) {
               while (client.archiveLoaderIndex * 2097510307 < client.archiveLoaders.size()) {
                  if (guard != 208) {
                     throw new IllegalStateException();
                  }

                  // Returns false at the first loader that is not ready without advancing the
                  // saved index, so the next call rechecks that same loader and skips the ones
                  // already passed.
                  if (!((ArchiveLoader) client.archiveLoaders.get(client.archiveLoaderIndex * 2097510307)).allFilesValid()) {
                     return false;
                  }

                  // The saved index is advanced by adding a constant rather than 1; after the loop
                  // it stays past the end, so later calls skip the loop and return true unless
                  // more loaders are added.
                  client.archiveLoaderIndex += 1733643;
               }

               return true;
            }

            if (guard != 208) {
               throw new IllegalStateException();
            }
         }

         return true;
      } catch (RuntimeException e) {
         // Every RuntimeException, including the IllegalStateException thrown for a wrong guard,
         // is passed with a tag string to ErrorWrapper.wrap, and the result is thrown.
         throw ErrorWrapper.wrap(e, "mr.fw(" + ')');
      }
   }
}
