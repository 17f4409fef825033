/*
 * Defines six fixed IndexedEnum values, each with a tag and a level. getIndex, getPriority and
 * getCode all return the level times the same multiplier. Two static helpers sit alongside: one
 * clears ScreenController.keyHandler under its lock, and one tests for an ASCII digit.
 */
package unnamed;

public class IndexedEnum implements IntSource {

	public static void resetHandle(int guard) {
		try {
			// Guard must be 155608234 when a handler is set; the field is cleared while holding
			// the handler's own monitor.
			if(null != ScreenController.keyHandler) {
				if(guard != 155608234) {
					throw new IllegalStateException();
				}

				synchronized (ScreenController.keyHandler) {
					ScreenController.keyHandler = null;
				}
			}

		} catch (RuntimeException ex) {
			throw TimeSmoother.wrapException(ex, "cm.f(" + ')');
		}
	}

	final int level;

	final int tag;

	static final IndexedEnum NONE = new IndexedEnum(0, -1);
	static final IndexedEnum ALPHA;
	static final int THREE = 3;
	static final IndexedEnum BETA;
	static final IndexedEnum GAMMA;
	static final IndexedEnum DELTA;
	static final int LIMIT_NINETEEN = 19;
	static final int COUNT_THREE = 3;
	static final IndexedEnum EPSILON;

	@Override
	public int getIndex() {
		return this.level * -1146405405;
	}

	@Override
	public int getPriority(byte guard) {
		try {
			return this.level * -1146405405;
		} catch (RuntimeException ex) {
			throw TimeSmoother.wrapException(ex, "cm.c(" + ')');
		}
	}

	@Override
	public int getCode() {
		return this.level * -1146405405;
	}

	static {
		ALPHA = new IndexedEnum(2, 3);
		BETA = new IndexedEnum(3, 4);
		GAMMA = new IndexedEnum(4, 5);
		DELTA = new IndexedEnum(5, 6);
		EPSILON = new IndexedEnum(1, 2);
	}

	static IndexedEnum[] values() {
		// Builds a new array on each call, in this fixed order rather than tag or level order;
		// valuesCopy and valuesAlt give the same order.
		return new IndexedEnum[]{DELTA, ALPHA, GAMMA, NONE, BETA, EPSILON};
	}

	static IndexedEnum[] valuesCopy() {
		return new IndexedEnum[]{DELTA, ALPHA, GAMMA, NONE, BETA, EPSILON};
	}

	static IndexedEnum[] valuesAlt() {
		return new IndexedEnum[]{DELTA, ALPHA, GAMMA, NONE, BETA, EPSILON};
	}

	/**
	 * Only '0' to '9' count; guard must exceed 296899097 for characters from '0' upward.
	 */
	public static boolean isDigit(char character, int guard) {
		try {
			if (character >= '0') {
				if (guard <= 296899097) {
					throw new IllegalStateException();
				}

				if (character <= '9') {
					if (guard <= 296899097) {
						throw new IllegalStateException();
					}

					return true;
				}
			}

			return false;
		} catch (RuntimeException ex) {
			throw TimeSmoother.wrapException(ex, "cm.s(" + ')');
		}
	}

	/**
	 * Tag comes first, so NONE has tag 0 and level -1.
	 */
	IndexedEnum(int tag, int level) {
		this.tag = tag * 296693871;
		this.level = level * 1761996747;
	}
}
