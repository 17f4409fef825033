package unnamed;

/**
 * Numbers as shown in hit splat texts.
 */
public class NumberText {
	/**
	 * value in decimal; with shorten, values from 100000 are shown in thousands (K) and from
	 * 10000000 in millions (M). guard is not read.
	 */
	static String format(int value, boolean shorten, byte guard) {
		if (shorten) {
			if (value >= 10000000 || value <= -10000000) {
				return value / 1000000 + "M";
			}
			if (value >= 100000 || value <= -100000) {
				return value / 1000 + "K";
			}
		}
		return Integer.toString(value);
	}
}
