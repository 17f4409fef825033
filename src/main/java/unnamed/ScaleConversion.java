package unnamed;

/** Script zoom values to viewport zoom: 256 * 2^(v / 256), the inverse of AnimationFrames2.computeLevel. */
public class ScaleConversion {
	static int fromScript(int value, int unused) {
		return (int) Math.pow(2.0D, 7.0D + value / 256.0D);
	}
}
