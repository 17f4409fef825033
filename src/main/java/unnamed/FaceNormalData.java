/*
 * Holds three package-level int fields and a constant, plus a static helper that passes a sequence
 * with base 10 to HealthBar.parseInt and wraps any RuntimeException through TimeSmoother.
 */
package unnamed;

import net.runelite.rs.api.RSFaceNormal;

public class FaceNormalData implements RSFaceNormal
{
	int faceCount;

	int flags;

	int stateValue;

	static final int DEFAULT_FLAG = 2;

	FaceNormalData() {
	}

	public static int parseDecimal(CharSequence sequence, int guard) {
		try {
			return HealthBar.parseInt(sequence, 10, true, (byte) 9);
		} catch (RuntimeException exception) {
			throw TimeSmoother.wrapException(exception, "gt.q(" + ')');
		}
	}
}
