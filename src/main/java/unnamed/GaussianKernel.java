package unnamed;

/** Gaussian weights for blurs, and the value set by script opcode 3181. */
public class GaussianKernel {
	static int value;

	/** Weights of the normal distribution (mean, sigma) at -radius..radius. */
	static double[] weights(double mean, float sigma, int radius, byte unused) {
		int size = 2 * radius + 1;
		double[] result = new double[size];
		double sigmaValue = sigma <= 0.0F ? 1.0D : sigma;
		for (int i = 0, x = -radius; x <= radius; i++, x++) {
			double d = (x - mean) / sigmaValue;
			result[i] = Math.exp(-d * d / 2.0D) / Math.sqrt(2.0D * Math.PI) / sigmaValue;
		}
		return result;
	}

	static void applyValue(int newValue, int unused) {
		value = newValue;
	}
}
