/*
 * Abstract clock with four identical factories that each try to build a HighResClock and fall back
 * to a TimeSmoother when that construction throws anything. Subclasses supply the update, reset,
 * level and integer operations. The one concrete helper is a range check on an int.
 */
package unnamed;

import net.runelite.rs.api.RSClock;

public abstract class Clock implements RSClock {
	static final int SHORT_MAX = 32768;
	static final int SHIFT_BITS = 25;

	public abstract void update();

	public abstract void setLevel(int level);

	/**
	 * True when value lies within both bounds, inclusive, with each bound taken from a
	 * WorldMapDecorationKind code times a constant. Any RuntimeException is rethrown wrapped with
	 * a tag string.
	 */
	public static boolean inRange(int value, int check) {
		try {
			if (value >= WorldMapDecorationKind.KIND_TEN.code * -1096065009 && value <= -1096065009 * WorldMapDecorationKind.KIND_ELEVEN.code) {
				if (check == 916465477) {
					throw new IllegalStateException();
				}
				return true;
			}
			return false;
		} catch (RuntimeException e) {
			throw TimeSmoother.wrapException(e, new StringBuilder().append("fv.f(").append(')').toString());
		}
	}

	/**
	 * Catching Throwable means an Error raised while building HighResClock also selects the
	 * TimeSmoother fallback.
	 */
	public static Clock create() {
		try {
			return new HighResClock();
		} catch (Throwable e) {
			return new TimeSmoother();
		}
	}

	public abstract void reset();

	public abstract int flushPending(int left, int right);

	public abstract int minOf(int left, int right);

	public abstract int clamp(int left, int right);

	public abstract int scale(int left, int right, byte check);

	Clock() {
	}

	public static Clock createDefault() {
		try {
			return new HighResClock();
		} catch (Throwable e) {
			return new TimeSmoother();
		}
	}

	public static Clock createPrimary() {
		try {
			return new HighResClock();
		} catch (Throwable e) {
			return new TimeSmoother();
		}
	}

	public static Clock createFallback() {
		try {
			return new HighResClock();
		} catch (Throwable e) {
			return new TimeSmoother();
		}
	}

	public abstract int difference(int left, int right);
}
