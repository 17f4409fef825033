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
		return MathUtils.wrapIndex(hsl, lightness, 0);
	}
}
