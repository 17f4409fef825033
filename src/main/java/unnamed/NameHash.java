/*
 * Turns a name into a long with one base-37 digit per character, treating upper and lower case
 * letters alike.
 */
package unnamed;

public final class NameHash {

    static ImageCache nameCache;

    // Packs letters and digits as base-37 digits; trailing zero digits are dropped.
    static long hashName(CharSequence text, int check) {
        try {
            long hash = 0L;

            // Characters other than letters and digits add 0. For example, "ab" gives 1*37+2=39,
            // and "a_" gives 37, which the trailing trim reduces to 1. Reading stops once hash
            // reaches the limit, so later characters are dropped.
            for (int index = 0; index < text.length() && hash < 177917621779460413L; ++index) {
                // check must be above 2001320984, or any non-empty text throws.
                if (check <= 2001320984) {
                    throw new IllegalStateException();
                }
                hash *= 37L;
                if (text.charAt(index) >= 'A' && text.charAt(index) <= 'Z') {
                    hash += (long)(1 + text.charAt(index) - 'A');
                } else if (text.charAt(index) >= 'a' && text.charAt(index) <= 'z') {
                    hash += (long)(text.charAt(index) + 1 - 'a');
                } else if (text.charAt(index) >= '0' && text.charAt(index) <= '9') {
                    hash += (long)(27 + text.charAt(index) - '0');
                }
            }

            while (hash % 37L == 0L && 0L != hash) {
                hash /= 37L;
            }

            return hash;
        } catch (RuntimeException e) {
            throw ErrorReporter.wrap(e, new StringBuilder().append("mx.c(").append(')').toString());
        }
    }

    NameHash() throws Throwable {
        throw new Error();
    }
}
