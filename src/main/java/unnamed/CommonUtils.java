/*
 * Holds integer flag constants and two static helpers: a normal-distribution density and a string
 * hash over bytes from Cp1252Codec. Both helpers rethrow any RuntimeException through
 * TimeSmoother.wrapException with a short tag.
 */
package unnamed;

public class CommonUtils {

	public static final int FLAG_512 = 512;

	public static final int FLAG_2 = 2;

	public static final int FLAG_8192 = 8192;

	public static final int FLAG_64 = 64;

	public static final int FLAG_32 = 32;

	public static final int FLAG_8 = 8;

	public static final int FLAG_128 = 128;

	public static final int FLAG_2048_A = 2048;

	public static final int FLAG_1024 = 1024;

	public static final int FLAG_16 = 16;

	public static final int FLAG_32_B = 32;

	public static final int FLAG_2048_B = 2048;

	public static final int FLAG_1 = 1;

	static double gaussianDensity(double value,
			double mean,
			double sigma) {
		try {
			// Standardises the input; for value 3, mean 1 and sigma 2, scaled is 1.
			double scaled = (value - mean) / sigma;
	
			// Computes exp(-z²/2)/sqrt(2π)/sigma. For z = 1 and sigma 2 this gives about 0.2420/2
			// = 0.1210. A sigma of zero yields NaN rather than an exception.
			return Math.exp(scaled * -scaled / 2.0D)
					/ Math.sqrt(6.283185307179586D) / sigma;

		} catch (RuntimeException exception) {
			throw TimeSmoother.wrapException(exception, "mz.c(" + ')');
		}
	}

	public static int hashChars(CharSequence sequence,
			int check) {
		try {
			int hash = 0;
			int length = sequence.length();
	
			for (int index = 0; index < length; index++) {
				// When check is 269455401 or more, the first pass throws, so any non-empty
				// sequence fails; an empty one still returns 0.
				if (check >= 269455401) {
					throw new IllegalStateException();
				}
				// Equivalent to hash*31 + byte, left to overflow in int; bytes 97 then 98 give
				// 97*31+98 = 3105.
				hash = (hash << 5) - hash + Cp1252Codec.encodeCp1252Byte(sequence.charAt(index));
			}

			return hash;

		} catch (RuntimeException exception) {
			throw TimeSmoother.wrapException(exception, "mz.w(" + ')');
		}
	}

	/**
	 * Always throws, so the class cannot be instantiated through this constructor.
	 */
	CommonUtils() throws Throwable {
		throw new Error();
	}

}
