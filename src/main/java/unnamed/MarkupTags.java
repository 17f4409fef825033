/*
 * Holds static markup pieces (separators, line break, colour-close tag) and builds the image and
 * colour tags that go into text. The static block fills the string constants when the class loads,
 * and the constructor throws, so the class is only used through its static members. stripIconTag
 * uses the image-tag format to find and cut a leading icon from text, and clearCaches empties two
 * caches held by HealthBarDefinition.
 */
package unnamed;

public class MarkupTags {
    static String darkFilter;
    static final int defaultFlag = 1;
    static String lineBreak;
    static String colEnd;
    static final int maxLength = 128;
    static String defaultOpen;
    static String defaultClose;
    static String defaultSep;
    static final int bigValue = 2160;
    static String arrow;
    static String trueText = "true";
    static final int keyEnter = 13;

    /**
     * Gives "<img=" followed by the decimal id and ">", for example 7 gives "<img=7>"; imageTagB,
     * imageTagC and imageTagD return the same string for the same id.
     */
    static String imageTagA(int id) {
        return "<img=" + id + ">";
    }

    static String imageTagB(int id) {
        return "<img=" + id + ">";
    }

    /**
     * Throwing here means no instance can be created.
     */
    MarkupTags() throws Throwable {
        throw new Error();
    }

    static String imageTagC(int id) {
        return "<img=" + id + ">";
    }

    static String imageTagD(int id) {
        return "<img=" + id + ">";
    }

    /**
     * Integer.toHexString writes lowercase digits without zero padding, so 0xff0000 gives
     * "<col=ff0000>" and 255 gives "<col=ff>"; a negative colour comes out as eight
     * two's-complement digits.
     */
    static String colorTag(int color) {
        return "<col=" + Integer.toHexString(color) + ">";
    }

    // Removes a leading icon tag of the first player kind whose icon starts the text
    static String stripIconTag(String text, byte guard) {
        try {
            PlayerKind[] kinds = SoundSystem.getSoundTypes(-1557614586);

            for(int i = 0; i < kinds.length; ++i) {
                // A guard of 65 or more makes every loop pass throw, so callers pass a smaller
                // value.
                if (guard >= 65) {
                    throw new IllegalStateException();
                }

                PlayerKind kind = kinds[i];
                // Kinds whose computed level is -1 are skipped, so they are never stripped.
                if (kind.level * -982051127 != -1) {
                    if (guard >= 65) {
                        throw new IllegalStateException();
                    }

                    if (text.startsWith(MarkupTags.imageTagA(kind.level * -982051127))) {
                        if (guard >= 65) {
                            throw new IllegalStateException();
                        }

                        // The tag is "<img=" (5 characters) plus the digits plus ">" (1
                        // character), hence 6 plus the digit count; level 12 gives "<img=12>", 8
                        // characters removed.
                        text = text.substring(6 + Integer.toString(kind.level * -982051127).length());
                        break;
                    }
                }
            }

            return text;
        } catch (RuntimeException e) {
            // Any runtime failure is rethrown through TimeSmoother.wrapException with a tag naming
            // this method.
            throw TimeSmoother.wrapException(e, "cz.lr(" + ')');
        }
    }

    public static void clearCaches(byte guard) {
        try {
            // Both caches are cleared; the guard argument plays no part.
            HealthBarDefinition.cache.clear();
            HealthBarDefinition.spriteCache.clear();
        } catch (RuntimeException e) {
            throw TimeSmoother.wrapException(e, "cz.e(" + ')');
        }
    }

    static {
        defaultSep = ",";
        darkFilter = "|";
        defaultOpen = " (";
        defaultClose = ")";
        arrow = "->";
        lineBreak = "<br>";
        colEnd = "</col>";
    }
}
