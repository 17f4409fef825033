/*
 * Defines a fixed set of LoginType constants, each holding a scaled id and a text label, together
 * with a static polynomial root finder. The static block builds eight single constants and then a
 * default one that is passed a five-element array of earlier constants. The constructors keep only
 * the id and the label, and getLabel, getLabelText and toString all return that label, which is
 * empty for every constant built here. findRoot does not use the constants: it evaluates a
 * Polynomial through FileSystem.evaluatePolynomial and narrows a bracketing interval until it is
 * within tolerance.
 */
package unnamed;

import net.runelite.rs.api.RSLoginType;

public class LoginType implements RSLoginType {
    static final LoginType TYPE_FOUR;
    static final int DEFAULT_SLOT = 1003;
    static final LoginType TYPE_ONE;
    static final LoginType TYPE_THREE;
    static final LoginType TYPE_SIX;
    static final LoginType TYPE_FIVE;
    static final LoginType TYPE_TWO;
    public static final LoginType TYPE_SEVEN;
    static final LoginType TYPE_SEVEN_ALT;
    /**
     * Holds the id argument multiplied by a fixed constant, not the raw id that was passed in.
     */
    final int id;
    final String label;
    public static final LoginType TYPE_DEFAULT;
    public static final int DEFAULT_FLAG = 11;

    public String getLabel() {
        return this.label;
    }

    static {
        TYPE_SEVEN = new LoginType(7, 0, "", "");
        TYPE_ONE = new LoginType(5, 1, "", "");
        TYPE_TWO = new LoginType(8, 2, "", "");
        TYPE_THREE = new LoginType(0, 3, "", "");
        TYPE_FOUR = new LoginType(2, 4, "", "");
        TYPE_FIVE = new LoginType(4, 5, "", "");
        TYPE_SIX = new LoginType(6, 6, "", "");
        TYPE_SEVEN_ALT = new LoginType(1, 7, "", "");
        // TYPE_DEFAULT must be built last, because its array refers to TYPE_SEVEN, TYPE_ONE,
        // TYPE_TWO, TYPE_FOUR and TYPE_THREE. Any of those not yet assigned would be stored as
        // null in the array.
        TYPE_DEFAULT = new LoginType(3, -1, "", "", true, new LoginType[]{TYPE_SEVEN, TYPE_ONE, TYPE_TWO, TYPE_FOUR, TYPE_THREE});
    }

    /**
     * The index and name arguments are not kept, so two constants built with the same id and label
     * cannot be told apart by their fields.
     */
    LoginType(int id, int index, String name, String label) {
        this.id = -387508367 * id;
        this.label = label;
    }

    @Override
    public String toString() {
        try {
            return this.label;
        } catch (RuntimeException e) {
            throw TimeSmoother.wrapException(e, "pe." + "toString(" + ')');
        }
    }

    public String getLabelText() {
        return this.label;
    }

    /**
     * The flag and types arguments are not stored either, so the array passed for TYPE_DEFAULT
     * cannot be reached through this object.
     */
    LoginType(int id, int index, String name, String label, boolean flag, LoginType[] types) {
        this.id = -387508367 * id;
        this.label = label;
    }

    // Brent's method: searches for a root of the polynomial between the two bounds.
    static float findRoot(Polynomial polynomial, float previous, float current, float tolerance, int guard) {
        // A guard equal to 1331975122 makes each checkpoint throw IllegalStateException; any other
        // value leaves the search unaffected.
        try {
            // The degree field goes through the same multiplier at every evaluation call in this
            // method.
            float previousValue = FileSystem.evaluatePolynomial(polynomial.coefficients, -2004377365 * polynomial.degree, previous, (byte) -74);
            // If either bound already evaluates below BezierMath.ulp in magnitude, that bound is
            // returned without iterating.
            if (Math.abs(previousValue) < BezierMath.ulp) {
                if (guard == 1331975122) {
                    throw new IllegalStateException();
                }

                return previous;
            } else {
                float currentValue = FileSystem.evaluatePolynomial(polynomial.coefficients, -2004377365 * polynomial.degree, current, (byte) -105);
                if (Math.abs(currentValue) < BezierMath.ulp) {
                    if (guard == 1331975122) {
                        throw new IllegalStateException();
                    }

                    return current;
                } else {
                    // contrapoint is the point whose value has the opposite sign to currentValue,
                    // so the root stays between current and contrapoint. The code does not check
                    // that the two starting values differ in sign, and the bracketing depends on
                    // it.
                    float contrapoint = 0.0F;
                    float step = 0.0F;
                    float previousStep = 0.0F;
                    float contrapointValue = 0.0F;
                    boolean resetContrapoint = true;
                    boolean unusedFlag = false;

                    boolean iterate;
                    do {
                        iterate = false;
                        // On the first pass, and after any step that did not change sign relative
                        // to contrapoint, the bracket is rebuilt from previous. Both step records
                        // are reset to the full interval.
                        if (resetContrapoint) {
                            if (guard == 1331975122) {
                                throw new IllegalStateException();
                            }

                            contrapoint = previous;
                            contrapointValue = previousValue;
                            step = current - previous;
                            previousStep = step;
                            resetContrapoint = false;
                        }

                        // Swaps so that current always has the smaller absolute value, since
                        // current is the best estimate and is what the method returns.
                        if (Math.abs(contrapointValue) < Math.abs(currentValue)) {
                            previous = current;
                            current = contrapoint;
                            contrapoint = previous;
                            previousValue = currentValue;
                            currentValue = contrapointValue;
                            contrapointValue = previousValue;
                        }

                        // The stopping width adds a relative part, scaled by the size of current,
                        // to half the caller's tolerance. The loop has no iteration cap and ends
                        // only when half the bracket fits in this width or currentValue is exactly
                        // zero.
                        float threshold = BezierMath.twoUlp * Math.abs(current) + 0.5F * tolerance;
                        // Half the signed distance to contrapoint. For example, contrapoint 1 and
                        // current 2 give -0.5, and the search continues while that exceeds
                        // threshold.
                        float halfInterval = 0.5F * (contrapoint - current);
                        if (Math.abs(halfInterval) > threshold && currentValue != 0.0F) {
                            // If the step before last was already tiny, or the previous point was
                            // no better than current, interpolation is not trusted and the step is
                            // a bisection.
                            if (Math.abs(previousStep) < threshold) {
                                previousStep = halfInterval;
                                step = halfInterval;
                            } else {
                                if (guard == 1331975122) {
                                    throw new IllegalStateException();
                                }

                                if (Math.abs(previousValue) <= Math.abs(currentValue)) {
                                    if (guard == 1331975122) {
                                        throw new IllegalStateException();
                                    }

                                    previousStep = halfInterval;
                                    step = halfInterval;
                                } else {
                                    float ratio = currentValue / previousValue;
                                    float numerator;
                                    float denominator;
                                    // When contrapoint equals previous there are only two distinct
                                    // points, so this is a secant step. Otherwise it is inverse
                                    // quadratic interpolation through previous, current and
                                    // contrapoint.
                                    if (contrapoint == previous) {
                                        numerator = 2.0F * halfInterval * ratio;
                                        denominator = 1.0F - ratio;
                                    } else {
                                        float previousRatio = previousValue / contrapointValue;
                                        float currentRatio = currentValue / contrapointValue;
                                        numerator = ratio * (2.0F * halfInterval * previousRatio * (previousRatio - currentRatio) - (current - previous) * (currentRatio - 1.0F));
                                        denominator = (previousRatio - 1.0F) * (currentRatio - 1.0F) * (ratio - 1.0F);
                                    }

                                    // Normalises signs so that numerator is non-negative and the
                                    // direction of numerator / denominator is carried by
                                    // denominator.
                                    if (numerator > 0.0) {
                                        denominator = -denominator;
                                    } else {
                                        numerator = -numerator;
                                    }

                                    float oldStep = previousStep;
                                    previousStep = step;
                                    // The interpolated step is accepted only if it lands within
                                    // three quarters of the way toward contrapoint and is smaller
                                    // than half the step taken two iterations earlier. Otherwise
                                    // the method falls back to bisection.
                                    if (2.0F * numerator < 3.0F * halfInterval * denominator - Math.abs(threshold * denominator)) {
                                        if (guard == 1331975122) {
                                            throw new IllegalStateException();
                                        }

                                        if (numerator < Math.abs(0.5F * oldStep * denominator)) {
                                            if (guard == 1331975122) {
                                                throw new IllegalStateException();
                                            }

                                            step = numerator / denominator;
                                        } else {
                                            step = halfInterval;
                                            previousStep = halfInterval;
                                        }
                                    } else {
                                        step = halfInterval;
                                        previousStep = halfInterval;
                                    }
                                }
                            }

                            previous = current;
                            previousValue = currentValue;
                            // A step smaller than threshold is replaced by a step of exactly
                            // threshold toward contrapoint, so each new point differs from the
                            // last by at least that width.
                            if (Math.abs(step) > threshold) {
                                if (guard == 1331975122) {
                                    throw new IllegalStateException();
                                }

                                current += step;
                            } else if (halfInterval > 0.0) {
                                if (guard == 1331975122) {
                                    throw new IllegalStateException();
                                }

                                current += threshold;
                            } else {
                                current -= threshold;
                            }

                            currentValue = FileSystem.evaluatePolynomial(polynomial.coefficients, polynomial.degree * -2004377365, current, (byte) -117);
                            // contrapointValue divided by its absolute value is its sign, so a
                            // product above zero means current and contrapoint now share a sign
                            // and the next pass rebuilds the bracket. If contrapointValue is zero
                            // the division gives NaN, the test is false and the bracket is kept.
                            if (currentValue * (contrapointValue / Math.abs(contrapointValue)) > 0.0) {
                                resetContrapoint = true;
                                iterate = true;
                            } else {
                                iterate = true;
                            }
                        }
                    } while (iterate);

                    if (guard == 1331975122) {
                        throw new IllegalStateException();
                    } else {
                        return current;
                    }
                }
            }
        } catch (RuntimeException e) {
            throw TimeSmoother.wrapException(e, "pe." + "q(" + ')');
        }
    }
}
