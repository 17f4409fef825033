/*
 * Finds real roots inside an interval of a float polynomial whose coefficients are stored in
 * ascending power order. Each public finder normalises the coefficients, trims negligible top
 * terms, and solves degrees 0 and 1 directly. For higher degrees it splits the interval at the
 * derivative's roots, found one degree lower by VerticalAlignment.findRoots, and refines each sign
 * change through LoginType.findRoot. A Polynomial instance only carries a coefficient array and an
 * encoded degree; refineRoot and refineRootAlt are bracketing solvers over such an instance, and
 * the hornerEval methods evaluate coefficients directly. The four public finders share one body
 * and differ only in the constant extra arguments they pass to helpers.
 */
package unnamed;

public class Polynomial {
	/**
	 * Not the plain degree. The constructor multiplies it by a constant, and readers multiply by
	 * -2004377365 before use, so writes and reads must keep this pairing.
	 */
	int degree;
	/**
	 * Holds the array passed to the constructor, not a copy, so later writes to that array change
	 * this polynomial.
	 */
	float[] coefficients;
	static final int MIN_ORDER = 1;

	/**
	 * Returns -1 when every coefficient is negligible; otherwise returns the count of roots
	 * written to roots[0..count). nCoeffs is the degree, so coeffs needs nCoeffs + 1 entries. A
	 * true end flag makes that end inclusive, keeping roots within epsilon of it; with a false
	 * flag, a root must lie more than epsilon inside.
	 */
	public static int findRootsInBounds(
		float[] coeffs,
		int nCoeffs,
		float lowerBound,
		boolean failIfLowerEndIsRoot,
		float upperBound,
		boolean failIfUpperEndIsRoot,
		float[] roots
	) {
		float sum = 0.0F;

		int deg;
		// The sum of absolute values is divided out below, so the scaled coefficients add up to 1
		// in absolute value and one epsilon suits inputs of any scale.
		for (deg = 0; deg < nCoeffs + 1; deg++) {
			sum += Math.abs(coeffs[deg]);
		}

		// Tolerance grows with the size of the bounds and with the degree; for bounds 0 and 1 at
		// degree 3 it is 1 * 4 * BezierMath.ulp.
		float epsilon = (Math.abs(lowerBound) + Math.abs(upperBound)) * (float) (1 + nCoeffs) * BezierMath.ulp;
		// A sum this small means the polynomial is effectively zero everywhere, so -1 signals that
		// no finite root count applies.
		if (sum <= epsilon) {
			return -1;
		} else {
			float[] scaledCoeffs = new float[1 + nCoeffs];

			for (int i = 0; i < nCoeffs + 1; i++) {
				scaledCoeffs[i] = coeffs[i] * (1.0F / sum);
			}

			// Steps deg down past scaled coefficients below epsilon, so deg becomes the effective
			// degree, and a tiny top term can send a nominal quadratic to the linear branch.
			for (deg = nCoeffs; Math.abs(scaledCoeffs[deg]) < epsilon; --deg) {
			}

			int resultCount = 0;
			// A constant that survived trimming is nonzero, so it has no roots.
			if (0 == deg) {
				return resultCount;
			} else if (1 == deg) {
				// Worked case: coeffs {-1, 2} give sum 3, scaled {-1/3, 2/3} and root 0.5; over
				// [0, 1] both end tests pass and 1 is returned.
				roots[0] = -scaledCoeffs[0] / scaledCoeffs[1];
				int lowerOk;
				if (failIfLowerEndIsRoot) {
					lowerOk = lowerBound < epsilon + roots[0] ? 1 : 0;
				} else {
					lowerOk = lowerBound < roots[0] - epsilon ? 1 : 0;
				}

				int upperOk;
				if (failIfUpperEndIsRoot) {
					upperOk = upperBound > roots[0] - epsilon ? 1 : 0;
				} else {
					upperOk = upperBound > roots[0] + epsilon ? 1 : 0;
				}

				resultCount = lowerOk != 0 && upperOk != 0 ? 1 : 0;
				if (resultCount > 0) {
					// An inclusive end can accept a root up to epsilon outside the interval; it is
					// pulled onto that end so the returned value stays within the bounds.
					if (failIfLowerEndIsRoot && roots[0] < lowerBound) {
						roots[0] = lowerBound;
					} else if (failIfUpperEndIsRoot && roots[0] > upperBound) {
						roots[0] = upperBound;
					}
				}

				return resultCount;
			} else {
				Polynomial poly = new Polynomial(scaledCoeffs, deg);
				float[] derivativeCoeffs = new float[1 + deg];

				// The derivative of sum c_i x^i is sum i c_i x^(i-1), so index i-1 receives i *
				// c_i; for example {1, -3, 2} gives {-3, 4}.
				for (int i = 1; i <= deg; i++) {
					derivativeCoeffs[i - 1] = (float) i * scaledCoeffs[i];
				}

				// the extrema of the polynomial split the interval into monotonic pieces
				float[] derivativeRoots = new float[1 + deg];
				// Both ends are excluded here, so the returned split points lie strictly inside
				// and the loop below handles the ends itself.
				int nDerivativeRoots = VerticalAlignment.findRoots(
					derivativeCoeffs,
					deg - 1,
					lowerBound,
					false,
					upperBound,
					false,
					derivativeRoots,
					1502584326
				);
				// -1 here means the derivative was itself negligible, and no roots are reported.
				if (-1 == nDerivativeRoots) {
					return 0;
				} else {
					boolean discard = false;
					float leftX = 0.0F;
					float fLeft = 0.0F;
					float rightX = 0.0F;
					float fRight = 0.0F;

					for (int i = 0; i <= nDerivativeRoots; i++) {
						// A polynomial cannot have more real roots than its degree, so the scan
						// stops once the count passes it.
						if (resultCount > deg) {
							return resultCount;
						}

						if (0 == i) {
							leftX = lowerBound;
							fLeft = FileSystem.evaluatePolynomial(
								scaledCoeffs,
								deg,
								lowerBound,
								(byte) 15
							);
							// The lower end is checked only once, on the first piece, and is kept
							// only when that end is inclusive.
							if (Math.abs(fLeft) <= epsilon && failIfLowerEndIsRoot) {
								roots[resultCount++] = lowerBound;
							}
						} else {
							leftX = rightX;
							fLeft = fRight;
						}

						// The last piece ends at upperBound and clears discard, so it is still
						// examined even if its left end was just recorded as a root.
						if (nDerivativeRoots == i) {
							rightX = upperBound;
							discard = false;
						} else {
							rightX = derivativeRoots[i];
						}

						fRight = FileSystem.evaluatePolynomial(scaledCoeffs, deg, rightX, (byte) -97);
						// discard skips the piece that starts at a recorded root. The polynomial
						// is zero at that left end and monotone across the piece, so it cannot
						// reach zero again inside it.
						if (discard) {
							discard = false;
						} else if (Math.abs(fRight) < epsilon) {
							// A near-zero value at an interior split point is always recorded; at
							// upperBound it is recorded only when that end is inclusive.
							if (nDerivativeRoots != i || failIfUpperEndIsRoot) {
								roots[resultCount++] = rightX;
								discard = true;
							}
						} else if (
							fLeft < 0.0F && fRight > 0.0F ||
							fLeft > 0.0F && fRight < 0.0F
						) {
							// A strict sign change across a monotone piece brackets exactly one
							// root, which LoginType.findRoot narrows.
							roots[resultCount++] = LoginType.findRoot(poly, leftX, rightX, 0.0F, 711727497);
							// Two roots closer than epsilon are merged into their midpoint, e.g.
							// 0.4999 and 0.5 become 0.49995, so a near-duplicate from adjacent
							// pieces counts once.
							if (resultCount > 1 && roots[resultCount - 2] >= roots[resultCount - 1] - epsilon) {
								roots[resultCount - 2] = 0.5F * (roots[resultCount - 1] + roots[resultCount - 2]);
								--resultCount;
							}
						}
					}

					return resultCount;
				}
			}
		}
	}

	/**
	 * Same algorithm, tolerances and return contract as findRootsInBounds.
	 */
	public static int findRootsWithinBounds(float[] coeffs, int nCoeffs, float lowerBound, boolean failIfLowerEndIsRoot, float upperBound, boolean failIfUpperEndIsRoot, float[] roots) {
		float sum = 0.0F;

		int deg;
		for (deg = 0; deg < nCoeffs + 1; deg++) {
			sum += Math.abs(coeffs[deg]);
		}

		float epsilon = (Math.abs(lowerBound) + Math.abs(upperBound)) * (float) (1 + nCoeffs) * BezierMath.ulp;
		if (sum <= epsilon) {
			return -1;
		} else {
			// The scaled values go into a fresh array, so the caller's coeffs are not modified;
			// the Polynomial built below holds this new array.
			float[] scaledCoeffs = new float[1 + nCoeffs];

			for (int i = 0; i < nCoeffs + 1; i++) {
				scaledCoeffs[i] = coeffs[i] * (1.0F / sum);
			}

			for (deg = nCoeffs; Math.abs(scaledCoeffs[deg]) < epsilon; --deg) {
			}

			int resultCount = 0;
			if (0 == deg) {
				return resultCount;
			} else if (1 == deg) {
				roots[0] = -scaledCoeffs[0] / scaledCoeffs[1];
				int lowerOk;
				if (failIfLowerEndIsRoot) {
					lowerOk = lowerBound < epsilon + roots[0] ? 1 : 0;
				} else {
					lowerOk = lowerBound < roots[0] - epsilon ? 1 : 0;
				}

				int upperOk;
				if (failIfUpperEndIsRoot) {
					upperOk = upperBound > roots[0] - epsilon ? 1 : 0;
				} else {
					upperOk = upperBound > roots[0] + epsilon ? 1 : 0;
				}

				resultCount = lowerOk != 0 && upperOk != 0 ? 1 : 0;
				if (resultCount > 0) {
					if (failIfLowerEndIsRoot && roots[0] < lowerBound) {
						roots[0] = lowerBound;
					} else if (failIfUpperEndIsRoot && roots[0] > upperBound) {
						roots[0] = upperBound;
					}
				}

				return resultCount;
			} else {
				Polynomial poly = new Polynomial(scaledCoeffs, deg);
				float[] derivativeCoeffs = new float[1 + deg];

				for (int i = 1; i <= deg; i++) {
					derivativeCoeffs[i - 1] = (float) i * scaledCoeffs[i];
				}

				float[] derivativeRoots = new float[1 + deg];
				int nDerivativeRoots = VerticalAlignment.findRoots(
					derivativeCoeffs,
					deg - 1,
					lowerBound,
					false,
					upperBound,
					false,
					derivativeRoots,
					2098355493
				);
				if (-1 == nDerivativeRoots) {
					return 0;
				} else {
					// leftX and fLeft reuse the previous piece's right end and its value, so each
					// split point is evaluated only once.
					boolean discard = false;
					float leftX = 0.0F;
					float fLeft = 0.0F;
					float rightX = 0.0F;
					float fRight = 0.0F;

					for (int i = 0; i <= nDerivativeRoots; i++) {
						if (resultCount > deg) {
							return resultCount;
						}

						if (0 == i) {
							leftX = lowerBound;
							fLeft = FileSystem.evaluatePolynomial(
								scaledCoeffs,
								deg,
								lowerBound,
								(byte) -47
							);
							if (Math.abs(fLeft) <= epsilon && failIfLowerEndIsRoot) {
								roots[resultCount++] = lowerBound;
							}
						} else {
							leftX = rightX;
							fLeft = fRight;
						}

						if (nDerivativeRoots == i) {
							rightX = upperBound;
							discard = false;
						} else {
							rightX = derivativeRoots[i];
						}

						fRight = FileSystem.evaluatePolynomial(scaledCoeffs, deg, rightX, (byte) -64);
						if (discard) {
							discard = false;
						} else if (Math.abs(fRight) < epsilon) {
							if (nDerivativeRoots != i || failIfUpperEndIsRoot) {
								roots[resultCount++] = rightX;
								discard = true;
							}
						} else if (
							fLeft < 0.0F && fRight > 0.0F ||
							fLeft > 0.0F && fRight < 0.0F
						) {
							roots[resultCount++] = LoginType.findRoot(poly, leftX, rightX, 0.0F, -684065938);
							if (resultCount > 1 && roots[resultCount - 2] >= roots[resultCount - 1] - epsilon) {
								roots[resultCount - 2] = 0.5F * (roots[resultCount - 1] + roots[resultCount - 2]);
								--resultCount;
							}
						}
					}

					return resultCount;
				}
			}
		}
	}

	Polynomial(float[] coeffs, int orderForInternalUse) {
		this.coefficients = coeffs;
		this.degree = 1599997891 * orderForInternalUse;
	}

	/**
	 * Another instance of the shared root-finding body; only the constants passed to helpers
	 * differ.
	 */
	public static int findRootsBetween(float[] coeffs, int nCoeffs, float lowerBound, boolean failIfLowerEndIsRoot, float upperBound, boolean failIfUpperEndIsRoot, float[] roots) {
		float sum = 0.0F;

		int deg;
		for (deg = 0; deg < nCoeffs + 1; deg++) {
			sum += Math.abs(coeffs[deg]);
		}

		float epsilon = (Math.abs(lowerBound) + Math.abs(upperBound)) * (float) (1 + nCoeffs) * BezierMath.ulp;
		if (sum <= epsilon) {
			return -1;
		} else {
			float[] scaledCoeffs = new float[1 + nCoeffs];

			for (int i = 0; i < nCoeffs + 1; i++) {
				scaledCoeffs[i] = coeffs[i] * (1.0F / sum);
			}

			for (deg = nCoeffs; Math.abs(scaledCoeffs[deg]) < epsilon; --deg) {
			}

			int resultCount = 0;
			if (0 == deg) {
				return resultCount;
			} else if (1 == deg) {
				roots[0] = -scaledCoeffs[0] / scaledCoeffs[1];
				int lowerOk;
				if (failIfLowerEndIsRoot) {
					lowerOk = lowerBound < epsilon + roots[0] ? 1 : 0;
				} else {
					lowerOk = lowerBound < roots[0] - epsilon ? 1 : 0;
				}

				int upperOk;
				if (failIfUpperEndIsRoot) {
					upperOk = upperBound > roots[0] - epsilon ? 1 : 0;
				} else {
					upperOk = upperBound > roots[0] + epsilon ? 1 : 0;
				}

				resultCount = lowerOk != 0 && upperOk != 0 ? 1 : 0;
				if (resultCount > 0) {
					if (failIfLowerEndIsRoot && roots[0] < lowerBound) {
						roots[0] = lowerBound;
					} else if (failIfUpperEndIsRoot && roots[0] > upperBound) {
						roots[0] = upperBound;
					}
				}

				return resultCount;
			} else {
				Polynomial poly = new Polynomial(scaledCoeffs, deg);
				float[] derivativeCoeffs = new float[1 + deg];

				for (int i = 1; i <= deg; i++) {
					derivativeCoeffs[i - 1] = (float) i * scaledCoeffs[i];
				}

				float[] derivativeRoots = new float[1 + deg];
				int nDerivativeRoots = VerticalAlignment.findRoots(
					derivativeCoeffs,
					deg - 1,
					lowerBound,
					false,
					upperBound,
					false,
					derivativeRoots,
					2037850339
				);
				if (-1 == nDerivativeRoots) {
					return 0;
				} else {
					boolean discard = false;
					float leftX = 0.0F;
					float fLeft = 0.0F;
					float rightX = 0.0F;
					float fRight = 0.0F;

					// The loop visits nDerivativeRoots + 1 pieces: lowerBound to the first split
					// point, between consecutive split points, and the last split point to
					// upperBound.
					for (int i = 0; i <= nDerivativeRoots; i++) {
						if (resultCount > deg) {
							return resultCount;
						}

						if (0 == i) {
							leftX = lowerBound;
							fLeft = FileSystem.evaluatePolynomial(
								scaledCoeffs,
								deg,
								lowerBound,
								(byte) -125
							);
							if (Math.abs(fLeft) <= epsilon && failIfLowerEndIsRoot) {
								roots[resultCount++] = lowerBound;
							}
						} else {
							leftX = rightX;
							fLeft = fRight;
						}

						if (nDerivativeRoots == i) {
							rightX = upperBound;
							discard = false;
						} else {
							rightX = derivativeRoots[i];
						}

						fRight = FileSystem.evaluatePolynomial(scaledCoeffs, deg, rightX, (byte) -36);
						if (discard) {
							discard = false;
						} else if (Math.abs(fRight) < epsilon) {
							if (nDerivativeRoots != i || failIfUpperEndIsRoot) {
								roots[resultCount++] = rightX;
								discard = true;
							}
						} else if (
							fLeft < 0.0F && fRight > 0.0F ||
							fLeft > 0.0F && fRight < 0.0F
						) {
							roots[resultCount++] = LoginType.findRoot(poly, leftX, rightX, 0.0F, 1499034275);
							if (resultCount > 1 && roots[resultCount - 2] >= roots[resultCount - 1] - epsilon) {
								roots[resultCount - 2] = 0.5F * (roots[resultCount - 1] + roots[resultCount - 2]);
								--resultCount;
							}
						}
					}

					return resultCount;
				}
			}
		}
	}

	// Brent-style root search between a and b, combining interpolation with bisection
	static float refineRoot(Polynomial poly, float a, float b, float tolerance) {
		// Returns an end at once if its value is already within BezierMath.ulp of zero. Otherwise
		// it expects f(a) and f(b) of opposite sign, and it returns b once the half-width of the
		// bracket drops to tolerance_1 or f(b) is exactly zero.
		float fa = FileSystem.evaluatePolynomial(poly.coefficients, -2004377365 * poly.degree, a, (byte) 61);
		if (Math.abs(fa) < BezierMath.ulp) {
			return a;
		} else {
			float fb = FileSystem.evaluatePolynomial(poly.coefficients, -2004377365 * poly.degree, b, (byte) -77);
			if (Math.abs(fb) < BezierMath.ulp) {
				return b;
			} else {
				// c is the contrapoint, whose value has the opposite sign to f(b), so the root
				// stays between b and c; d and e remember earlier step sizes.
				float c = 0.0F;
				float d = 0.0F;
				float e = 0.0F;
				float fc = 0.0F;
				boolean first = true;
				int iterationCount = 0;

				boolean changed;
				do {
					changed = false;
					if (first) {
						c = a;
						fc = fa;
						e = b - a;
						d = e;
						first = false;
					}

					// Swaps so b is the end with the smaller |f|, the current best estimate, and c
					// stays on the other side.
					if (Math.abs(fc) < Math.abs(fb)) {
						a = b;
						b = c;
						c = a;
						fa = fb;
						fb = fc;
						fc = fa;
					}

					// The tolerance mixes a relative term, twoUlp times |b|, with half the
					// requested tolerance; m is half the signed distance from b to c, which is the
					// bisection step.
					float tolerance_1 = BezierMath.twoUlp * Math.abs(b) + 0.5F * tolerance;
					float m = 0.5F * (c - b);
					if (Math.abs(m) > tolerance_1 && fb != 0.0F) {
						float p;
						float q;
						// Interpolation is tried only when the earlier step was not tiny and |f|
						// improved from a to b; otherwise the code bisects.
						if (!(Math.abs(d) < tolerance_1) && !(Math.abs(fa) <= Math.abs(fb))) {
							float s = fb / fa;
							// With two distinct points it takes a secant step; with three it uses
							// inverse quadratic interpolation.
							if (c == a) {
								p = 2.0F * m * s;
								q = 1.0F - s;
							} else {
								q = fa / fc;
								float r = fb / fc;
								p = ((2.0F * m * q) * (q - r) - (b - a) * (r - 1.0F)) * s;
								q = (s - 1.0F) * ((q - 1.0F) * (r - 1.0F));
							}

							// Normalises the signs so p is non-negative and q carries the
							// direction.
							if (p > 0.0) {
								q = -q;
							} else {
								p = -p;
							}

							float min1 = 3.0F * m;
							float min2 = Math.abs(tolerance_1 * q);
							float min = Math.abs(q * (0.5F * d));
							// Accepts the interpolated step only if it stays under three quarters
							// of the way to c (p/q < 1.5m) and under half the earlier step;
							// otherwise it bisects, so the bracket keeps shrinking.
							if (2.0F * p < min1 * q - min2 && p < min) {
								p = p / q;
								d = e;
							} else {
								p = m;
								d = m;
							}
							e = p;
						} else {
							p = m;
							e = m;
							d = m;
						}

						a = b;
						fa = fb;
						// A step smaller than tolerance_1 is padded to tolerance_1 toward c, so b
						// always moves and the loop cannot stall.
						if (Math.abs(p) > tolerance_1) {
							b += p;
						} else if (m > 0.0) {
							b += tolerance_1;
						} else {
							b -= tolerance_1;
						}

						fb = FileSystem.evaluatePolynomial(
							poly.coefficients,
							-2004377365 * poly.degree,
							b,
							(byte) -106
						);
						// fc / |fc| is the sign of f(c). If the new f(b) has that sign, the root
						// now lies between the old b, now a, and the new b, so c is reset to a.
						if (fb * (fc / Math.abs(fc)) > 0.0) {
							c = a;
							fc = fa;
							e = b - a;
							d = b - a;
							changed = true;
						} else {
							changed = true;
						}
					}
				} while (changed);

				return b;
			}
		}
	}

	/**
	 * Horner's scheme over ascending coefficients with degree multiplications. For {1, 2, 3} at x
	 * = 2 it gives 3, then 2*3+2 = 8, then 2*8+1 = 17, which equals 1 + 2x + 3x^2. coeffs needs
	 * more than degree entries.
	 */
	static float hornerEval(float[] coeffs, int degree, float x) {
		float f = coeffs[degree];

		for (int i = degree - 1; i >= 0; i--) {
			f = x * f + coeffs[i];
		}

		return f;
	}

	/**
	 * Fourth instance of the shared root-finding body, with the same -1, 0 and count results.
	 */
	public static int findRootsInRange(float[] coeffs, int nCoeffs, float lowerBound, boolean failIfLowerEndIsRoot, float upperBound, boolean failIfUpperEndIsRoot, float[] roots) {
		float sum = 0.0F;

		int deg;
		for (deg = 0; deg < nCoeffs + 1; deg++) {
			sum += Math.abs(coeffs[deg]);
		}

		float epsilon = (Math.abs(lowerBound) + Math.abs(upperBound)) * (float) (1 + nCoeffs) * BezierMath.ulp;
		if (sum <= epsilon) {
			return -1;
		} else {
			float[] scaledCoeffs = new float[1 + nCoeffs];

			for (int i = 0; i < nCoeffs + 1; i++) {
				scaledCoeffs[i] = coeffs[i] * (1.0F / sum);
			}

			for (deg = nCoeffs; Math.abs(scaledCoeffs[deg]) < epsilon; --deg) {
			}

			int resultCount = 0;
			if (0 == deg) {
				return resultCount;
			} else if (1 == deg) {
				roots[0] = -scaledCoeffs[0] / scaledCoeffs[1];
				int lowerOk;
				if (failIfLowerEndIsRoot) {
					lowerOk = lowerBound < epsilon + roots[0] ? 1 : 0;
				} else {
					lowerOk = lowerBound < roots[0] - epsilon ? 1 : 0;
				}

				int upperOk;
				if (failIfUpperEndIsRoot) {
					upperOk = upperBound > roots[0] - epsilon ? 1 : 0;
				} else {
					upperOk = upperBound > roots[0] + epsilon ? 1 : 0;
				}

				// The linear root counts only when both end tests pass; a root exactly at an
				// exclusive end gives 0.
				resultCount = lowerOk != 0 && upperOk != 0 ? 1 : 0;
				if (resultCount > 0) {
					if (failIfLowerEndIsRoot && roots[0] < lowerBound) {
						roots[0] = lowerBound;
					} else if (failIfUpperEndIsRoot && roots[0] > upperBound) {
						roots[0] = upperBound;
					}
				}

				return resultCount;
			} else {
				Polynomial poly = new Polynomial(scaledCoeffs, deg);
				float[] derivativeCoeffs = new float[1 + deg];

				for (int i = 1; i <= deg; i++) {
					derivativeCoeffs[i - 1] = (float) i * scaledCoeffs[i];
				}

				float[] derivativeRoots = new float[1 + deg];
				int nDerivativeRoots = VerticalAlignment.findRoots(
					derivativeCoeffs,
					deg - 1,
					lowerBound,
					false,
					upperBound,
					false,
					derivativeRoots,
					-1292914409
				);
				if (-1 == nDerivativeRoots) {
					return 0;
				} else {
					boolean discard = false;
					float leftX = 0.0F;
					float fLeft = 0.0F;
					float rightX = 0.0F;
					float fRight = 0.0F;

					for (int i = 0; i <= nDerivativeRoots; i++) {
						if (resultCount > deg) {
							return resultCount;
						}

						if (0 == i) {
							leftX = lowerBound;
							fLeft = FileSystem.evaluatePolynomial(
								scaledCoeffs,
								deg,
								lowerBound,
								(byte) 10
							);
							if (Math.abs(fLeft) <= epsilon && failIfLowerEndIsRoot) {
								roots[resultCount++] = lowerBound;
							}
						} else {
							leftX = rightX;
							fLeft = fRight;
						}

						if (nDerivativeRoots == i) {
							rightX = upperBound;
							discard = false;
						} else {
							rightX = derivativeRoots[i];
						}

						fRight = FileSystem.evaluatePolynomial(scaledCoeffs, deg, rightX, (byte) -114);
						if (discard) {
							discard = false;
						} else if (Math.abs(fRight) < epsilon) {
							if (nDerivativeRoots != i || failIfUpperEndIsRoot) {
								roots[resultCount++] = rightX;
								discard = true;
							}
						} else if (
							fLeft < 0.0F && fRight > 0.0F ||
							fLeft > 0.0F && fRight < 0.0F
						) {
							roots[resultCount++] = LoginType.findRoot(poly, leftX, rightX, 0.0F, 368465638);
							if (resultCount > 1 && roots[resultCount - 2] >= roots[resultCount - 1] - epsilon) {
								roots[resultCount - 2] = 0.5F * (roots[resultCount - 1] + roots[resultCount - 2]);
								--resultCount;
							}
						}
					}

					return resultCount;
				}
			}
		}
	}

	/**
	 * Same evaluation as hornerEval; degree 0 returns coeffs[0] with no multiplications.
	 */
	static float hornerEvalB(float[] coeffs, int degree, float x) {
		float f = coeffs[degree];

		for (int i = degree - 1; i >= 0; i--) {
			f = x * f + coeffs[i];
		}

		return f;
	}

	/**
	 * Performs the same bracketing refinement as refineRoot, with the same need for opposite signs
	 * at a and b and for the encoded degree field.
	 */
	static float refineRootAlt(Polynomial poly, float a, float b, float tolerance) {
		float fa = FileSystem.evaluatePolynomial(poly.coefficients, -2004377365 * poly.degree, a, (byte) 51);
		if (Math.abs(fa) < BezierMath.ulp) {
			return a;
		} else {
			float fb = FileSystem.evaluatePolynomial(poly.coefficients, -2004377365 * poly.degree, b, (byte) -103);
			if (Math.abs(fb) < BezierMath.ulp) {
				return b;
			} else {
				float c = 0.0F;
				float d = 0.0F;
				float e = 0.0F;
				float fc = 0.0F;
				boolean first = true;
				int iterationCount = 0;

				boolean changed;
				do {
					changed = false;
					if (first) {
						c = a;
						fc = fa;
						e = b - a;
						d = e;
						first = false;
					}

					if (Math.abs(fc) < Math.abs(fb)) {
						a = b;
						b = c;
						c = a;
						fa = fb;
						fb = fc;
						fc = fa;
					}

					float tolerance_1 = BezierMath.twoUlp * Math.abs(b) + 0.5F * tolerance;
					float m = 0.5F * (c - b);
					if (Math.abs(m) > tolerance_1 && fb != 0.0F) {
						float p;
						float q;
						if (!(Math.abs(d) < tolerance_1) && !(Math.abs(fa) <= Math.abs(fb))) {
							float s = fb / fa;
							if (c == a) {
								p = 2.0F * m * s;
								q = 1.0F - s;
							} else {
								q = fa / fc;
								float r = fb / fc;
								p = ((2.0F * m * q) * (q - r) - (b - a) * (r - 1.0F)) * s;
								q = (s - 1.0F) * ((q - 1.0F) * (r - 1.0F));
							}

							if (p > 0.0) {
								q = -q;
							} else {
								p = -p;
							}

							float min1 = 3.0F * m;
							float min2 = Math.abs(tolerance_1 * q);
							float min = Math.abs(q * (0.5F * d));
							if (2.0F * p < min1 * q - min2 && p < min) {
								p = p / q;
								d = e;
							} else {
								p = m;
								d = m;
							}
							e = p;
						} else {
							p = m;
							e = m;
							d = m;
						}

						a = b;
						fa = fb;
						if (Math.abs(p) > tolerance_1) {
							b += p;
						} else if (m > 0.0) {
							b += tolerance_1;
						} else {
							b -= tolerance_1;
						}

						fb = FileSystem.evaluatePolynomial(
							poly.coefficients,
							-2004377365 * poly.degree,
							b,
							(byte) -101
						);
						// Both branches set changed, so only the convergence test at the top of an
						// iteration ends the loop.
						if (fb * (fc / Math.abs(fc)) > 0.0) {
							c = a;
							fc = fa;
							e = b - a;
							d = b - a;
							changed = true;
						} else {
							changed = true;
						}
					}
				} while (changed);

				return b;
			}
		}
	}

	/**
	 * Same Horner evaluation again; for degree 1 it returns coeffs[1] * x + coeffs[0].
	 */
	static float hornerEvalC(float[] coeffs, int degree, float x) {
		float f = coeffs[degree];

		for (int i = degree - 1; i >= 0; i--) {
			f = x * f + coeffs[i];
		}

		return f;
	}
}
