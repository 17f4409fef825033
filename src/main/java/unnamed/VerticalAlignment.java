/*
 * A fixed set of three alignments, TOP, CENTER and BOTTOM, each storing a scaled ordinal and
 * value. getIndex, getCode and getPriority all return the same product of the stored value. The
 * static helpers are unrelated to alignment. resetEntry blanks a cached WeightTable. setClientRect
 * fills the client's shared destination check. findRoots locates real polynomial roots in an
 * interval by recursing on the derivative, bracketing sign changes with
 * FileSystem.evaluatePolynomial and refining them with LoginType.findRoot.
 */
package unnamed;

import net.runelite.rs.api.RSVerticalAlignment;

public class VerticalAlignment implements IntSource, RSVerticalAlignment {
	static final VerticalAlignment TOP = new VerticalAlignment(0, 0);
	static final VerticalAlignment CENTER;

	final int value;
	static final VerticalAlignment BOTTOM;
	static final int DEFAULT_INDEX = 1;
	public final int ordinal;
	public static final int SCALE_LIMIT = 10000;
	public static final int BIT_FLAG = 536870912;

	@Override
	public int getIndex() {
		return value * -1885985175;
	}

	/**
	 * If no table is cached under index, nothing happens. Otherwise each key becomes -1 and each
	 * weight 0, but only when check equals 158220165; any other check returns before the first
	 * slot.
	 */
	static void resetEntry(int index, int check) {
		try {
			WeightTable t = (WeightTable) WeightTable.cache.get(index);
			if (null == t) {
				return;
			} else {
				for (int e = 0; e < t.keys.length; ++e) {
					if (check != 158220165) {
						return;
					}
					t.keys[e] = -1;
					t.weights[e] = 0;
				}
			}
		} catch (RuntimeException e) {
			throw TimeSmoother.wrapException(e, new StringBuilder().append("ft.j(").append(')').toString());
		}
	}

	/**
	 * Both fields hold scaled forms. Read the value through the getters rather than from the raw
	 * field.
	 */
	VerticalAlignment(int ordinal, int value) {
		this.ordinal = ordinal * -1349938151;
		this.value = value * -253113895;
	}

	static {
		// CENTER holds value 2 and BOTTOM value 1, the reverse of their ordinal order. values()
		// still lists TOP, CENTER, BOTTOM.
		BOTTOM = new VerticalAlignment(2, 1);
		CENTER = new VerticalAlignment(1, 2);
	}

	@Override
	public int getCode() {
		return value * -1885985175;
	}

	/**
	 * Each call builds a new array, so a caller may modify it without affecting other callers.
	 */
	static VerticalAlignment[] values() {
		return new VerticalAlignment[]{TOP, CENTER, BOTTOM};
	}

	static VerticalAlignment[] allValues() {
		return new VerticalAlignment[]{TOP, CENTER, BOTTOM};
	}

	static VerticalAlignment[] valuesArray() {
		return new VerticalAlignment[]{TOP, CENTER, BOTTOM};
	}

	static VerticalAlignment[] listValues() {
		return new VerticalAlignment[]{TOP, CENTER, BOTTOM};
	}

	@Override
	public int getPriority(byte check) {
		try {
			return value * -1885985175;
		} catch (RuntimeException e) {
			throw TimeSmoother.wrapException(e, new StringBuilder().append("ft.c(").append(')').toString());
		}
	}

	/**
	 * Always returns the single shared client.destinationCheck. Each call overwrites its flags and
	 * route fields, so callers must not hold on to earlier settings.
	 */
	static RouteStrategy setClientRect(int x, int y, byte check) {
		try {
			client.destinationCheck.clipFlags = x * 347271631;
			client.destinationCheck.blockedFlags = y * -1205783603;
			client.destinationCheck.routeX = -1531183489;
			client.destinationCheck.routeY = 1609186847;
			return client.destinationCheck;
		} catch (RuntimeException e) {
			throw TimeSmoother.wrapException(e, new StringBuilder().append("ft.iz(").append(')').toString());
		}
	}

	// Finds the roots of the polynomial lying in [minX, maxX]; returns -1 when the coefficients are negligible.
	public static int findRoots(float[] particles, int degree, float minX, boolean includeMin, float maxX, boolean includeMax, float[] roots, int check) {
		try {
			// The sum of absolute coefficients serves both the negligibility test and
			// normalisation, which makes epsilon a relative tolerance.
			float sum = 0.0F;

			for(int i = 0; i < degree + 1; ++i) {
				if (check == 918816855) {
					throw new IllegalStateException();
				}
				sum += Math.abs(particles[i]);
			}

			// The tolerance grows with the interval's magnitude and the degree. Example: minX 0,
			// maxX 1, degree 3 gives (0 + 1) * 4 * ulp.
			float epsilon = (Math.abs(minX) + Math.abs(maxX)) * (float)(1 + degree) * BezierMath.ulp;
			if(sum <= epsilon) {
				return -1;
			} else {
				float[] normalized = new float[1 + degree];

				for(int i = 0; i < degree + 1; ++i) {
					normalized[i] = particles[i] * (1.0F / sum);
				}

				// Drops leading coefficients below tolerance so a near-zero top term does not
				// raise the effective degree.
				while(Math.abs(normalized[degree]) < epsilon) {
					--degree;
				}

				int count = 0;
				// A constant left after trimming is nonzero and has no roots.
				if(0 == degree) {
					return count;
				} else if(1 == degree) {
					// A linear case gives the root -a0/a1; for example {-0.5, 0.5} gives 1. The
					// include flags widen or narrow each bound by epsilon, and an accepted root
					// just outside an included bound snaps onto it.
					roots[0] = -normalized[0] / normalized[1];
					boolean aboveMin = includeMin?minX < roots[0] + epsilon:minX < roots[0] - epsilon;
					boolean belowMax = includeMax?maxX > roots[0] - epsilon:maxX > roots[0] + epsilon;
					int found;
					if(aboveMin && belowMax) {
						found = 1;
					} else {
						found = 0;
					}

					int result = found;
					if(result > 0) {
						if(includeMin && roots[0] < minX) {
							roots[0] = minX;
							return result;
						}

						if(includeMax && roots[0] > maxX) {
							roots[0] = maxX;
						}
					}

					return found;
				} else {
					Polynomial polynomial = new Polynomial(normalized, degree);
					// Derivative coefficients are i*a_i shifted down one power; for example 1 + 2x
					// + 3x² becomes 2 + 6x.
					float[] derivative = new float[1 + degree];

					for(int i = 1; i <= degree; ++i) {
						derivative[i - 1] = (float)i * normalized[i];
					}

					// the extrema split the range into intervals holding at most one root each
					float[] extrema = new float[1 + degree];
					// The derivative's roots are searched with both ends excluded. The polynomial
					// is monotonic between them, so each interval holds at most one sign change.
					int extremaCount = findRoots(derivative, degree - 1, minX, false, maxX, false, extrema, -583313697);
					// A negligible derivative makes this call return 0.
					if(-1 == extremaCount) {
						return 0;
					} else {
						int skipNext = 0;
						float value = 0.0F;
						float previousValue = 0.0F;
						float x = 0.0F;

						// Walks the intervals [minX, e0], [e0, e1] … [last, maxX]. Each end value
						// carries over as the next interval's start, so every point is evaluated
						// once.
						for(int i = 0; i <= extremaCount; ++i) {
							float start;
							float startValue;
							// Stops early once more roots than the degree have been collected.
							if(count > degree) {
								return count;
							}

							if(0 == i) {
								start = minX;
								startValue = FileSystem.evaluatePolynomial(normalized, degree, minX, (byte)-127);
								if(Math.abs(startValue) <= epsilon && includeMin) {
									roots[count++] = minX;
								}
							} else {
								start = x;
								startValue = value;
							}

							if(extremaCount == i) {
								x = maxX;
								skipNext = 0;
							} else {
								x = extrema[i];
							}

							value = FileSystem.evaluatePolynomial(normalized, degree, x, (byte)-62);
							// After a root is recorded exactly at an endpoint, the next interval's
							// test is skipped because it starts on that recorded root.
							if(skipNext != 0) {
								skipNext = 0;
							} else if(Math.abs(value) < epsilon) {
								// A near-zero value at maxX counts only when includeMax is set.
								if(extremaCount == i && !includeMax) {
									continue;
								}

								roots[count++] = x;
								skipNext = 1;
							} else {
								// a sign change brackets a root inside the interval
								if(startValue < 0.0F && value > 0.0F || startValue > 0.0F && value < 0.0F) {
									roots[count++] = LoginType.findRoot(polynomial, start, x, 0.0F, 343733515);
									// merge roots that lie too close together
									if(count > 1 && roots[count - 2] >= roots[count - 1] - epsilon) {
										roots[count - 2] = 0.5F * (roots[count - 1] + roots[count - 2]);
										--count;
									}
								}
							}
						}

						return count;
					}
				}
			}
		} catch (RuntimeException e) {
			throw TimeSmoother.wrapException(e, new StringBuilder().append("ft.c(").append(')').toString());
		}
	}
}
