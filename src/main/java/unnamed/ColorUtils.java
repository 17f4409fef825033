/*
 * Converts hue, saturation and lightness fractions into a packed 24-bit RGB integer, decodes a
 * base-37 long into a capitalised display string, and passes a menu action's fields on to
 * MenuBuilder. The three HSL methods have identical bodies. Each derives an upper and a lower
 * level from lightness and saturation. It shifts the hue a third ahead for red and a third behind
 * for blue, maps each shifted hue through a four-piece curve, then scales and clamps each channel
 * before packing red into bits 16-23, green into 8-15 and blue into 0-7. The methods share no
 * state, and the decoder and menu helper rethrow runtime failures through
 * TimeSmoother.wrapException with a fixed label.
 */
package unnamed;

public class ColorUtils {

    static final int SHADE_STEPS = 8;

    /**
     * Always throws, so no instance can be created and the class is reached only through its
     * static methods.
     */
    ColorUtils() throws Throwable {
        throw new Error();
    }

    /**
     * Worked case with hue 0, saturation 1 and lightness 0.5: temp1 is 1.0 and temp2 is 0. Red
     * (shifted hue 1/3) falls in the flat temp1 piece, green (hue 0) sits at the start of the
     * rising piece and gives 0, and blue (hue wrapped to 2/3) falls in the temp2 piece, so the
     * result is 0xFF0000.
     */
    public static final int hslToRgb(double hue, double saturation, double lightness) {
        double red = lightness;
        double green = lightness;
        double blue = lightness;
        // Zero saturation skips the curve, so all three channels stay at lightness and the result
        // is a grey; lightness 0.5 gives 128 per channel, 0x808080.
        if (0.0 != saturation) {
            double temp1;
            // temp1 is the upper level of the curve: below half lightness it is
            // lightness*(1+saturation), under 1 since lightness is under 0.5; above that it is
            // lightness plus saturation*(1-lightness), which cannot exceed 1 for inputs in [0,1].
            if (lightness < 0.5)
                temp1 = lightness * (1.0 + saturation);
            else
                temp1 = lightness + saturation - lightness * saturation;
            // temp2 mirrors temp1 around lightness, so the two levels always average to lightness.
            double temp2 = 2.0 * lightness - temp1;
            // A single subtraction of 1 brings the shifted hue back into [0,1] only when hue
            // itself starts in [0,1].
            double tempR = hue + 0.3333333333333333;
            if (tempR > 1.0)
                tempR--;
            double tempG = hue;
            // Blue reads the hue a third behind and is raised by one when that goes negative, so
            // hue 0 becomes 2/3.
            double tempB = hue - 0.3333333333333333;
            if (tempB < 0.0)
                tempB++;
            // Each channel uses the same curve: it rises linearly from temp2 to temp1 over the
            // first sixth, stays flat at temp1 up to one half, falls back to temp2 by two thirds,
            // then stays at temp2.
            if (tempR * 6.0 < 1.0)
                red = temp2 + (temp1 - temp2) * 6.0 * tempR;
            else if (tempR * 2.0 < 1.0)
                red = temp1;
            else if (tempR * 3.0 < 2.0)
                red = (temp1 - temp2) * (0.6666666666666666 - tempR) * 6.0 + temp2;
            else
                red = temp2;
            if (tempG * 6.0 < 1.0)
                green = temp2 + (temp1 - temp2) * 6.0 * tempG;
            else if (tempG * 2.0 < 1.0)
                green = temp1;
            else if (tempG * 3.0 < 2.0)
                green = 6.0 * ((0.6666666666666666 - tempG) * (temp1 - temp2)) + temp2;
            else
                green = temp2;
            if (tempB * 6.0 < 1.0)
                blue = temp2 + (temp1 - temp2) * 6.0 * tempB;
            else if (tempB * 2.0 < 1.0)
                blue = temp1;
            else if (tempB * 3.0 < 2.0)
                blue = 6.0 * ((temp1 - temp2) * (0.6666666666666666 - tempB)) + temp2;
            else
                blue = temp2;
        }
        // Multiplying by 256 and clamping at 255 keeps a full channel of 1.0 (256) from spilling
        // into the next channel's bits; 0.5 becomes 128.
        return Math.min(255, (int)(blue * 256.0)) + ((Math.min(255, (int)(green * 256.0)) << 8) + (Math.min(255, (int)(red * 256.0)) << 16));
    }

    /**
     * Same computation as hslToRgb step for step, so both return the same packed value for the
     * same inputs.
     */
    public static final int hslToRgbLegacy(double hue, double saturation, double lightness) {
        double red = lightness;
        double green = lightness;
        double blue = lightness;
        if (0.0 != saturation) {
            double temp1;
            if (lightness < 0.5)
                temp1 = lightness * (1.0 + saturation);
            else
                temp1 = lightness + saturation - lightness * saturation;
            double temp2 = 2.0 * lightness - temp1;
            double tempR = hue + 0.3333333333333333;
            if (tempR > 1.0)
                tempR--;
            double tempG = hue;
            double tempB = hue - 0.3333333333333333;
            if (tempB < 0.0)
                tempB++;
            if (tempR * 6.0 < 1.0)
                red = temp2 + (temp1 - temp2) * 6.0 * tempR;
            else if (tempR * 2.0 < 1.0)
                red = temp1;
            else if (tempR * 3.0 < 2.0)
                red = (temp1 - temp2) * (0.6666666666666666 - tempR) * 6.0 + temp2;
            else
                red = temp2;
            if (tempG * 6.0 < 1.0)
                green = temp2 + (temp1 - temp2) * 6.0 * tempG;
            else if (tempG * 2.0 < 1.0)
                green = temp1;
            else if (tempG * 3.0 < 2.0)
                green = 6.0 * ((0.6666666666666666 - tempG) * (temp1 - temp2)) + temp2;
            else
                green = temp2;
            if (tempB * 6.0 < 1.0)
                blue = temp2 + (temp1 - temp2) * 6.0 * tempB;
            else if (tempB * 2.0 < 1.0)
                blue = temp1;
            else if (tempB * 3.0 < 2.0)
                blue = 6.0 * ((temp1 - temp2) * (0.6666666666666666 - tempB)) + temp2;
            else
                blue = temp2;
        }
        return Math.min(255, (int)(blue * 256.0)) + ((Math.min(255, (int)(green * 256.0)) << 8) + (Math.min(255, (int)(red * 256.0)) << 16));
    }

    /**
     * Also identical to hslToRgb, including the clamping and the channel packing.
     */
    public static final int hslToRgbFast(double hue, double saturation, double lightness) {
        double red = lightness;
        double green = lightness;
        double blue = lightness;
        if (0.0 != saturation) {
            double temp1;
            if (lightness < 0.5)
                temp1 = lightness * (1.0 + saturation);
            else
                temp1 = lightness + saturation - lightness * saturation;
            double temp2 = 2.0 * lightness - temp1;
            double tempR = hue + 0.3333333333333333;
            if (tempR > 1.0)
                tempR--;
            double tempG = hue;
            double tempB = hue - 0.3333333333333333;
            if (tempB < 0.0)
                tempB++;
            if (tempR * 6.0 < 1.0)
                red = temp2 + (temp1 - temp2) * 6.0 * tempR;
            else if (tempR * 2.0 < 1.0)
                red = temp1;
            else if (tempR * 3.0 < 2.0)
                red = (temp1 - temp2) * (0.6666666666666666 - tempR) * 6.0 + temp2;
            else
                red = temp2;
            if (tempG * 6.0 < 1.0)
                green = temp2 + (temp1 - temp2) * 6.0 * tempG;
            else if (tempG * 2.0 < 1.0)
                green = temp1;
            else if (tempG * 3.0 < 2.0)
                green = 6.0 * ((0.6666666666666666 - tempG) * (temp1 - temp2)) + temp2;
            else
                green = temp2;
            if (tempB * 6.0 < 1.0)
                blue = temp2 + (temp1 - temp2) * 6.0 * tempB;
            else if (tempB * 2.0 < 1.0)
                blue = temp1;
            else if (tempB * 3.0 < 2.0)
                blue = 6.0 * ((temp1 - temp2) * (0.6666666666666666 - tempB)) + temp2;
            else
                blue = temp2;
        }
        return Math.min(255, (int)(blue * 256.0)) + ((Math.min(255, (int)(green * 256.0)) << 8) + (Math.min(255, (int)(red * 256.0)) << 16));
    }

    /**
     * Digits of value in base 37, least significant first, index Palette.characters. The string is
     * therefore built backwards and reversed at the end.
     */
    public static String decodeBase37(long value) {
        try {
            // Zero, negative values and values at or above the upper bound return null without
            // decoding.
            if (value > 0L && value < 6582952005840035281L) {
                // A zero lowest digit, which would become the final character, marks the value as
                // invalid and returns null.
                if (value % 37L == 0L)
                    return null;
                int length = 0;
                // Counts the base-37 digits only to size the builder; for example 38 is 1*37+1,
                // which has two digits.
                for (long remaining = value; remaining != 0L; remaining /= 37L)
                    length++;
                StringBuilder builder = new StringBuilder(length);
                while (0L != value) {
                    long previous = value;
                    value /= 37L;
                    // previous - value*37 is previous mod 37, the digit just divided off.
                    char c = Palette.characters[(int)(previous - value * 37L)];
                    // underscores become non-breaking spaces and capitalize the following letter
                    if (c == '_') {
                        // The builder is still reversed here, so its last character is the one
                        // that follows the underscore once the string is flipped.
                        int lastIndex = builder.length() - 1;
                        builder.setCharAt(lastIndex, Character.toUpperCase(builder.charAt(lastIndex)));
                        c = '\u00a0';
                    }
                    builder.append(c);
                }
                // Reversing restores most-significant-first order, and then the first character is
                // upper-cased as well.
                builder.reverse();
                builder.setCharAt(0, Character.toUpperCase(builder.charAt(0)));
                return builder.toString();
            }
            return null;
        } catch (RuntimeException runtimeexception) {
            throw TimeSmoother.wrapException(runtimeexception, new StringBuilder().append("hw.v(").append(')').toString());
        }
    }

    /**
     * A null menuAction adds nothing. Otherwise each of its four numeric fields is multiplied by a
     * fixed constant and passed, with its option text twice and the given x and y, to
     * MenuBuilder.insertEntry.
     */
    static final void drawWidget(MenuAction menuAction, int x, int y, int guard) {
        try {
            if (null != menuAction) {
                // This single guard value throws instead of inserting the entry.
                if (guard == 1718928966)
                    throw new IllegalStateException();
                MenuBuilder.insertEntry(menuAction.param0 * -513159761, 312244153 * menuAction.param1, menuAction.opcode * 1134197845, 59405457 * menuAction.identifier, menuAction.option,
                        menuAction.option, x, y, (byte) 1);
            }
        } catch (RuntimeException runtimeexception) {
            throw TimeSmoother.wrapException(runtimeexception, new StringBuilder().append("hw.ik(").append(')').toString());
        }
    }
}
