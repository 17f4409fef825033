package unnamed;

/** Lightness of a textured or coloured overlay corner. */
public class HslAdjuster {
	/**
	 * -2 (hidden) gives 12345678; -1 (textured) gives the lightness itself clamped to 2..126;
	 * otherwise the colour's lightness bits are scaled by lightness / 128 and clamped to 2..126.
	 */
	static final int adjustTextured(int hsl, int lightness, byte unused) {
		if (hsl == -2) {
			return 12345678;
		}
		if (hsl == -1) {
			if (lightness < 2) {
				lightness = 2;
			} else if (lightness > 126) {
				lightness = 126;
			}
			return lightness;
		}
		int scaled = (hsl & 127) * lightness / 128;
		if (scaled < 2) {
			scaled = 2;
		} else if (scaled > 126) {
			scaled = 126;
		}
		return (hsl & 0xff80) + scaled;
	}
}
