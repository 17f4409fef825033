/*
 * Evaluates height curves stored in a HeightMap and supplies a few numeric and parsing helpers.
 * For a point inside the node range, evaluateHeight picks the segment and, while needsRefresh is
 * set, rebuilds that segment's coefficients into the map's cache and tempBuffer. It then evaluates
 * either a Bezier form, by solving x for the parameter t, or a plain cubic in the distance from
 * the segment start. The evaluateNodes variants bring a point outside the range back inside by
 * repeating, mirroring or straight-line extension. The setCubicCoefficients and bezierToPolynomial
 * variants write cubic coefficients into arrays for later evaluation.
 */
package unnamed;

public class BezierMath {

	public static final float ulp = Math.ulp(1.0f); // distance from 1.0f to the next larger float
	/**
	 * Upper bound on the direction argument in the clampHandles methods; at or above it (less one
	 * ulp) they take their fixed fallback branch.
	 */
	static final float fourThirds = 4.0f/3.0f;
	/**
	 * Compared exactly with the right handle fraction in evaluateHeight to detect evenly spaced
	 * handles.
	 */
	static final float twoThirds = 2.0f/3.0f;
	public static final float twoUlp = BezierMath.ulp * 2.0f;

	/**
	 * @param x1 start
	 * @param x2 control 1
	 * @param x3 control 2
	 * @param x4 end
	 * @param dA receives output
	 *
	 * Converts cubic Bezier control values into power-basis coefficients;
	 * dA[0] holds the constant term and dA[3] the cubic term.
	 */
	static void bezierToPolynomial(
			/* Control points */
			float x1, float x2, float x3, float x4,
			/* cubic polynomial coefficients */
			float[] dA) {

		final float x12 = x2 - x1;
		final float x23 = x3 - x2;
		final float x34 = x4 - x3;
		final float x12_23 = x23 - x12;

		dA[3] = (x34 - x23) - x12_23;
		dA[2] = x12_23 + (x12_23 + x12_23);
		dA[1] = (x12 + x12) + x12;
		dA[0] = x1;
	}

	/**
	 * Always throws, so the class is used only through its static members.
	 */
	BezierMath() throws Throwable {
		throw new Error();
	}

	// Calculates the y-value for the given x-value, using the curve defined by the map's nodes.
	static float evaluateHeight(HeightMap heightMap, float px) {
		BoundingBox node;
		// A null map or one with no nodes yields 0 before any node is read.
		if (null == heightMap || heightMap.getNodeCountChecked(273043499) == 0) {
			return 0.0F;
		}
		// A node's x position is its count times the fixed multiplier used throughout this class.
		// Points left of the first node use shapeType: LEVEL_0 holds the first node's height, and
		// any other type hands off to ScriptInterpreter.evaluateCurve with true.
		if (px < 244154869 * heightMap.nodes[0].count) {
			if (heightMap.shapeType == Level.LEVEL_0) {
				return heightMap.nodes[0].minY;
			}
			return ScriptInterpreter.evaluateCurve(heightMap, px, true, 21178512);
		}
		// Points right of the last node use overlayType in the same way, holding the last height
		// for LEVEL_0 or calling evaluateCurve with false.
		if (px > heightMap.nodes[heightMap.getNodeCountChecked(273043499) - 1].count * 244154869) {
			if (heightMap.overlayType == Level.LEVEL_0) {
				return heightMap.nodes[heightMap.getNodeCountChecked(273043499) - 1].minY;
			}
			return ScriptInterpreter.evaluateCurve(heightMap, px, false, 21178512);
		}
		// While the map is marked dirty, every in-range point reads as the first node's height.
		if (heightMap.dirty) {
			return heightMap.nodes[0].minY;
		}
		node = heightMap.getNodeAt(px, -1319254433);
		boolean rangeIsVertical = false;
		boolean rangeIsHorizontal = false;
		if (node != null) {
			float leftDX;
			float rightDY;
			// Both outgoing handle values at zero make the segment flat at the node's own height.
			if (0.0 == node.minX && node.maxZ == 0.0) {
				rangeIsHorizontal = true;
			} else if (Float.MAX_VALUE == node.minX && Float.MAX_VALUE == node.maxZ) {
				rangeIsVertical = true;
			} else if (node.next == null) {
				rangeIsHorizontal = true;
			} else {
				// Coefficients are rebuilt only while needsRefresh is set; otherwise the cache and
				// tempBuffer left by the last rebuild are used as they are.
				if (heightMap.needsRefresh) {
					float[] pA = new float[4];
					float[] yA = new float[4];
					// Builds four control points for the segment. The start is this node, the
					// first handle lies one third of (minX, maxZ) ahead of it, the end is the next
					// node, and the second handle lies one third of the next node's (maxX, maxY)
					// behind the end.
					pA[0] = node.count * 244154869;
					yA[0] = node.minY;
					leftDX = 0.33333334F * node.minX;
					rightDY = 0.33333334F * node.maxZ;
					pA[1] = pA[0] + leftDX;
					yA[1] = yA[0] + rightDY;
					pA[3] = node.next.count * 244154869;
					yA[3] = node.next.minY;
					leftDX = 0.33333334F * node.next.maxX;
					rightDY = 0.33333334F * node.next.maxY;
					pA[2] = pA[3] - leftDX;
					yA[2] = yA[3] - rightDY;
					if (heightMap.smooth) {
						if (null != heightMap) {
							// Handle x positions become fractions of the segment width, so the x
							// curve runs from 0 to 1. A zero-width segment skips the rebuild
							// entirely.
							float width = pA[3] - pA[0];
							if (0.0 != width) {
								leftDX = pA[1] - pA[0];
								rightDY = pA[2] - pA[0];
								Float leftHandleT = leftDX / width;  // handle positions as fractions of the segment width
								Float rightHandleT = rightDY / width;
								// With handles exactly at 1/3 and 2/3, bezierToPolynomial gives
								// x(t) = t ({0, 1, 0, 0}), so the evaluation below can use the
								// normalized x as t directly and skip root finding.
								heightMap.locked = leftHandleT == 0.33333334F && rightHandleT == twoThirds;
								float preMapLHT = leftHandleT;
								float preMapRHT = rightHandleT;
								// Keeps the left handle from reaching back past the segment start
								// and the right handle from passing its end.
								if (leftHandleT < 0.0f) {
									leftHandleT = 0.0f;
								}
								if (rightHandleT > 1.0f) {
									rightHandleT = 1.0f;
								}
								if (leftHandleT > 1.0f || rightHandleT < -1.0f) {
									Float mhm = leftHandleT;
									Float mh = 1.0f - rightHandleT;
									if (mhm < 0.0f) {
										mhm = 0.0f;
									}
									if (mh < 0.0f) {
										mh = 0.0f;
									}
									if (mhm > 1.0f || mh > 1.0f) {
										float c = (float) (mhm * (mhm - 2.0f + mh) + mh * (mh - 2.0) + 1.0);
										if (ulp + c > 0.0f) {
											clampHandlesA(mhm, mh);
										}
									}
									Float.valueOf(1.0f - mh);
								}
								// When a handle fraction was clamped, its x is moved to the
								// clamped spot and its y offset is scaled by the same ratio, so
								// the handle keeps its slope. For example, a left fraction of -0.5
								// clamped to 0 gives yA[1] = yA[0], collapsing the handle onto the
								// start point. The preMap checks stop a division by zero.
								if (leftHandleT != preMapLHT) {
									pA[1] = pA[0] + leftHandleT * width;
									if (preMapLHT != 0.0f) {
										yA[1] = yA[0] + (yA[1] - yA[0]) * leftHandleT / preMapLHT;
									}
								}
								if (rightHandleT != preMapRHT) {
									pA[2] = pA[0] + rightHandleT * width;
									// Mirrors the left case measured from the end: a right
									// fraction clamped to 1 makes the factor (1 - 1) zero, so
									// yA[2] becomes yA[3].
									if (1.0f != preMapRHT) {
										yA[2] = (float) (yA[3] - (yA[3] - yA[2]) * (1.0 - rightHandleT) / (1.0 - preMapRHT));
									}
								}
								// Records the segment's x span for normalizing px later. The
								// evaluation below reads cache (normalized x) and tempBuffer (y)
								// as power-basis coefficients with the constant term first.
								heightMap.offset = pA[0];
								heightMap.scale = pA[3];
								Matrix.computeCurve(0,
										leftHandleT,
										rightHandleT,
										1, heightMap.cache,
										617655350);
								Matrix.computeCurve(yA[0],
										yA[1],
										yA[2],
										yA[3], heightMap.tempBuffer,
										-1336774108);
							}
						}
					} else {
						HealthBar.computeCurve(heightMap, pA, yA, -1662385101);
					}
					// Cleared only after the coefficients are written, so a later call reuses
					// them.
					heightMap.needsRefresh = false;
				}
			}
		} else {
			return 0.0F;
		}
		if (rangeIsHorizontal) {
			return node.minY;
		}
		if (rangeIsVertical) {
			// In a step segment the node's own height applies only at exactly its x; any other
			// point takes the next node's height.
			if (node.count * 244154869 != px &&
					node.next != null) {
				return node.next.minY;
			} else {
				return node.minY;
			}
		}

		float returnValue = 0.0f;
		if (heightMap.smooth) {
			float normalizedPx;
			if (heightMap == null) {
				normalizedPx = 0.0f;
			} else {
				// Exact end matches map straight to 0 and 1, so rounding in the division cannot
				// move the ends.
				if (px == heightMap.offset) {
					normalizedPx = 0.0f;
				} else if (heightMap.scale == px) {
					normalizedPx = 1.0f;
				} else {
					normalizedPx = (px - heightMap.offset) / (heightMap.scale - heightMap.offset);
				}
				float t;
				if (heightMap.locked) {
					t = normalizedPx;
				} else {
					// Solves x(t) = normalizedPx for t by subtracting the target from the constant
					// term of the x polynomial. Only a result of exactly one root is used; any
					// other count falls back to t = 0.
					float[] cA = new float[4];
					cA[3] = heightMap.cache[3];
					cA[2] = heightMap.cache[2];
					cA[1] = heightMap.cache[1];
					cA[0] = heightMap.cache[0] - normalizedPx;
					float[] rA = new float[5];
					if (VerticalAlignment.findRoots(cA, 3, 0, true, 1, true, rA, 1617002442) == 1) {
						t = rA[0];
					} else {
						t = 0.0f;
					}
				}
				// Evaluates the y polynomial at t in Horner form: tempBuffer[0] + t(tempBuffer[1]
				// + t(tempBuffer[2] + t·tempBuffer[3])).
				returnValue = heightMap.tempBuffer[0] + t * (heightMap.tempBuffer[1] + (heightMap.tempBuffer[2] + (t) * heightMap.tempBuffer[3]) * t);
			}
		} else {
			if (null == heightMap) {
				returnValue = 0.0f;
			} else {
				// Here the cache is read highest power first, in the layout written by
				// setCubicCoefficients, and is evaluated in the distance from the segment start.
				float delta = (px - heightMap.offset);
				returnValue = delta * ((delta * heightMap.cache[0] + heightMap.cache[1]) * delta + heightMap.cache[2]) + heightMap.cache[3];
			}
		}
		return returnValue;
	}

	public static void initialize(Archive2 environmentArchive, Archive2 entityArchive, boolean useAltInput, ClippedFont clippedFont, int unused) {
		try {
			// Stores the given archives and font in static fields of other classes, so later code
			// reading those fields sees these values. The last parameter is not read.
			Environment.archive = environmentArchive;
			EntityDef.archive = entityArchive;
			Flags.flag = useAltInput;
			// The file count comes from the environment archive, so this line depends on that
			// archive being assigned just above.
			Packet2.length = Environment.archive.getFileCount(10, -965273707) * -2117802977;
			EntityDef.stackFont = clippedFont;
		} catch (RuntimeException RuntimeExc) {
			// Any runtime failure, including a null environment archive, is rethrown wrapped with
			// a short tag string.
			throw TimeSmoother.wrapException(RuntimeExc, "dl.c(" + ')');
		}
	}

	/**
	 * Maps a point outside the node range back to a point inside it, then evaluates the curve
	 * there. With overlay set, the mode comes from shapeType and straight-line extension starts at
	 * the first node; otherwise it comes from overlayType and starts at the last node.
	 */
	static float evaluateNodes(HeightMap heightMap, float px, boolean overlay) {
		if (heightMap == null || heightMap.getNodeCountChecked(273043499) == 0) {
			return 0.0F;
		}
		float returnValue;
		float xmin = heightMap.nodes[0].count * 244154869;
		float xmax = heightMap.nodes[heightMap.getNodeCountChecked(273043499) - 1].count * 244154869;
		float deltaX = xmax - (float) xmin;
		// A single x position (zero span) cannot be repeated, so the first node's height is
		// returned.
		if (deltaX == 0.0)  {
			return heightMap.nodes[0].minY;
		}
		float fractionPos = 0.0F;
		if (px > xmax) {
			fractionPos = (px - (float) xmax) / deltaX;
		} else {
			fractionPos = (px - (float) xmin) / deltaX;
		}

		// count is the whole number of spans, truncated toward zero, and mod is the remaining
		// distance into the current span. cycles counts spans including the current one, and odd
		// is 0.5 when cycles is odd and 0 when it is even. For example, xmin 0, xmax 10 and px 25
		// give fractionPos 1.5, count 1, mod 5, cycles 2 and odd 0.
		double count = (int)fractionPos;
		float mod = Math.abs((float)(fractionPos - count)) * deltaX;
		double cycles = Math.abs(count + 1.0);
		double prevCount = cycles / 2.0;
		float odd = (float)(prevCount - (int)prevCount);
		float xcheck = mod;
		if (overlay) {
			// LEVEL_4 alternates direction with each span. For px -3 in the 0..10 range,
			// fractionPos is -0.3, count is 0, mod is 3 and cycles is 1, so odd is 0.5 and xcheck
			// is 3. LEVEL_2 and LEVEL_3 wrap around from the far end, giving 7.
			if (heightMap.shapeType == Level.LEVEL_4) {
				if (0.0 != odd)
					xcheck = mod + (float) xmin;
				else
					xcheck = (float) xmax - mod;
			} else if (heightMap.shapeType == Level.LEVEL_2 || heightMap.shapeType == Level.LEVEL_3) {
				xcheck = (float) xmax - mod;
			} else if (Level.LEVEL_1 == heightMap.shapeType) {
				// LEVEL_1 extends in a straight line from the first node with slope maxY/maxX. A
				// zero maxX leaves the result flat at minY.
				fractionPos = (float) xmin - px;
				float x1 = heightMap.nodes[0].maxX;
				float y1 = heightMap.nodes[0].maxY;
				float y2 = heightMap.nodes[0].minY;
				if (0.0 != x1)
					y2 -= (y1 * fractionPos) / x1;
				return y2;
			}
		} else {
			// Past the end the roles flip: for LEVEL_4 an even cycle count maps forward from xmin,
			// and LEVEL_2 and LEVEL_3 repeat from xmin. For xmin 0, xmax 10 and px 25, xcheck is
			// 5.
			if (heightMap.overlayType == Level.LEVEL_4) {
				if (0.0 != odd)
					xcheck = (float) xmax - mod;
				else
					xcheck = mod + (float) xmin;
			} else if (heightMap.overlayType == Level.LEVEL_2 || heightMap.overlayType == Level.LEVEL_3) {
				xcheck = mod + (float) xmin;
			} else if (Level.LEVEL_1 == heightMap.overlayType) {
				// Extends in a straight line from the last node with slope maxZ/minX, matching the
				// outgoing handle used in evaluateHeight.
				fractionPos = px - (float) xmax;
				float x1 = heightMap.nodes[heightMap.getNodeCountChecked(273043499) - 1].minX;
				float y1 = heightMap.nodes[heightMap.getNodeCountChecked(273043499) - 1].maxZ;
				float y2 = heightMap.nodes[heightMap.getNodeCountChecked(273043499) - 1].minY;
				if (0.0 != x1)
					y2 += (fractionPos * y1) / x1;
				return y2;
			}
		}
		// Any mode not matched above leaves xcheck equal to mod, the raw distance into the span.
		returnValue = WorldMapSection.curveValue(heightMap, xcheck, (byte) -6);
		// LEVEL_3 also shifts the height by the rise from the first node to the last once per
		// cycle, so repeats stack on each other. It is subtracted before the start and added past
		// the end; in the px 25 example the rise is added twice.
		if (overlay && heightMap.shapeType == Level.LEVEL_3) {
			float correctionOffset = (heightMap.nodes[heightMap.getNodeCountChecked(273043499) - 1].minY - heightMap.nodes[0].minY);
			returnValue -= cycles * correctionOffset;
		} else if (!overlay && heightMap.overlayType == Level.LEVEL_3) {
			float correctionOffset = (heightMap.nodes[heightMap.getNodeCountChecked(273043499) - 1].minY - heightMap.nodes[0].minY);
			returnValue += correctionOffset * cycles;
		}
		return returnValue;
	}

	/**
	 * Same steps as evaluateNodes; only the last argument passed to WorldMapSection.curveValue
	 * differs.
	 */
	static float evaluateNodesAlt(HeightMap heightMap, float px, boolean overlay) {
		if (heightMap == null || heightMap.getNodeCountChecked(273043499) == 0) {
			return 0.0F;
		}
		float returnValue;
		float xmin = heightMap.nodes[0].count * 244154869;
		float xmax = heightMap.nodes[heightMap.getNodeCountChecked(273043499) - 1].count * 244154869;
		float deltaX = xmax - (float) xmin;
		if (deltaX == 0.0)  {
			return heightMap.nodes[0].minY;
		}
		float fractionPos = 0.0F;
		if (px > xmax) {
			fractionPos = (px - (float) xmax) / deltaX;
		} else {
			fractionPos = (px - (float) xmin) / deltaX;
		}

		double count = (int)fractionPos;
		float mod = Math.abs((float)(fractionPos - count)) * deltaX;
		double cycles = Math.abs(count + 1.0);
		double prevCount = cycles / 2.0;
		float odd = (float)(prevCount - (int)prevCount);
		float xcheck = mod;
		if (overlay) {
			if (heightMap.shapeType == Level.LEVEL_4) {
				if (0.0 != odd)
					xcheck = mod + (float) xmin;
				else
					xcheck = (float) xmax - mod;
			} else if (heightMap.shapeType == Level.LEVEL_2 || heightMap.shapeType == Level.LEVEL_3) {
				xcheck = (float) xmax - mod;
			} else if (Level.LEVEL_1 == heightMap.shapeType) {
				fractionPos = (float) xmin - px;
				float x1 = heightMap.nodes[0].maxX;
				float y1 = heightMap.nodes[0].maxY;
				float y2 = heightMap.nodes[0].minY;
				if (0.0 != x1)
					y2 -= (y1 * fractionPos) / x1;
				return y2;
			}
		} else {
			if (heightMap.overlayType == Level.LEVEL_4) {
				if (0.0 != odd)
					xcheck = (float) xmax - mod;
				else
					xcheck = mod + (float) xmin;
			} else if (heightMap.overlayType == Level.LEVEL_2 || heightMap.overlayType == Level.LEVEL_3) {
				xcheck = mod + (float) xmin;
			} else if (Level.LEVEL_1 == heightMap.overlayType) {
				fractionPos = px - (float) xmax;
				float x1 = heightMap.nodes[heightMap.getNodeCountChecked(273043499) - 1].minX;
				float y1 = heightMap.nodes[heightMap.getNodeCountChecked(273043499) - 1].maxZ;
				float y2 = heightMap.nodes[heightMap.getNodeCountChecked(273043499) - 1].minY;
				if (0.0 != x1)
					y2 += (fractionPos * y1) / x1;
				return y2;
			}
		}
		returnValue = WorldMapSection.curveValue(heightMap, xcheck, (byte) -123);
		if (overlay && heightMap.shapeType == Level.LEVEL_3) {
			float correctionOffset = (heightMap.nodes[heightMap.getNodeCountChecked(273043499) - 1].minY - heightMap.nodes[0].minY);
			returnValue -= cycles * correctionOffset;
		} else if (!overlay && heightMap.overlayType == Level.LEVEL_3) {
			float correctionOffset = (heightMap.nodes[heightMap.getNodeCountChecked(273043499) - 1].minY - heightMap.nodes[0].minY);
			returnValue += correctionOffset * cycles;
		}
		return returnValue;
	}

	// Computes clamped handle values; the results are not stored.
	static void clampHandlesA(Float direction, Float subDiscriminant) {
		// For a direction below 4/3, this computes the roots of v² + (direction - 2)v + (direction
		// - 1)² = 0 and tests subDiscriminant against the larger root, then the smaller one, each
		// with a one-ulp margin. For example, direction 1 gives b = -1, a = 0, a square root of 1
		// and a larger root of 1.
		if (direction + BezierMath.ulp < fourThirds) {
			float b = (direction - 2f);
			float a = (direction - 1f);
			float preV = b * b - a * (4f * a);
			float numerator = (float) Math.sqrt(preV);
			float v = 0.5f * ((-b) + numerator);
			if (subDiscriminant + BezierMath.ulp > v) {
				Float.valueOf(v - BezierMath.ulp);
			} else {
				v = 0.5f * ((-b) - numerator);
				if (subDiscriminant < v + BezierMath.ulp) {
					Float.valueOf(v + BezierMath.ulp);
				}
			}
		} else {
			Float.valueOf(fourThirds - BezierMath.ulp);
			Float.valueOf(0.33333334F - BezierMath.ulp);
		}
	}

	// Fits cubic coefficients for the segment into the map's cache.
	static void setCubicCoefficients(HeightMap heightMap, float[] offset, float[] height) {
		// Fits y = c0·d³ + c1·d² + c2·d + c3, where d = x - offset[0], keeping height[0] and
		// height[3] at the ends and the slopes of the two handles at the ends.
		if (null == heightMap) {
			return;
		}
		heightMap.offset = offset[0];
		float width = offset[3] - offset[0];
		float variance = height[3] - height[0];
		float vA1 = offset[1] - offset[0];
		float slopeA = 0.0F;
		float slopeB = 0.0F;
		// A handle with zero x length counts as slope 0 instead of dividing by zero.
		if (0.0 != vA1) {
			slopeA = (height[1] - height[0]) / vA1;
		}
		float vA2 = offset[3] - offset[2];
		if (vA2 != 0.0) {
			slopeB = (height[3] - height[2]) / vA2;
		}
		// The span offset[3] - offset[0] must be nonzero; with a zero span this reciprocal is
		// infinite.
		float widthSquared = 1.0f / (width * width);
		float a1Width = (width * slopeA);
		float a2Width = (width * slopeB);
		// For offset {0, 1, 2, 3} and height {0, 1, 2, 3}: width 3, variance 3 and both slopes 1
		// give cache {0, 0, 1, 0}, so y = d.
		heightMap.cache[0] = ((a2Width + a1Width - variance) - variance) * widthSquared / width;
		heightMap.cache[1] = ((variance + variance + variance) - a1Width - a1Width - a2Width) * widthSquared;
		heightMap.cache[2] = (slopeA);
		heightMap.cache[3] = (height[0]);
	}

	/**
	 * Same fit and cache layout as setCubicCoefficients.
	 */
	static void setCubicCoefficientsB(HeightMap heightMap, float[] offset, float[] height) {
		if (null == heightMap) {
			return;
		}
		heightMap.offset = offset[0];
		float width = offset[3] - offset[0];
		float variance = height[3] - height[0];
		float vA1 = offset[1] - offset[0];
		float slopeA = 0.0F;
		float slopeB = 0.0F;
		if (0.0 != vA1) {
			slopeA = (height[1] - height[0]) / vA1;
		}
		float vA2 = offset[3] - offset[2];
		if (vA2 != 0.0) {
			slopeB = (height[3] - height[2]) / vA2;
		}
		float widthSquared = 1.0f / (width * width);
		float a1Width = (width * slopeA);
		float a2Width = (width * slopeB);
		heightMap.cache[0] = ((a2Width + a1Width - variance) - variance) * widthSquared / width;
		heightMap.cache[1] = ((variance + variance + variance) - a1Width - a1Width - a2Width) * widthSquared;
		heightMap.cache[2] = (slopeA);
		heightMap.cache[3] = (height[0]);
	}

	/**
	 * Same fit and cache layout as setCubicCoefficients.
	 */
	static void setCubicCoefficientsC(HeightMap heightMap, float[] offset, float[] height) {
		if (null == heightMap) {
			return;
		}
		heightMap.offset = offset[0];
		float width = offset[3] - offset[0];
		float variance = height[3] - height[0];
		float vA1 = offset[1] - offset[0];
		float slopeA = 0.0F;
		float slopeB = 0.0F;
		if (0.0 != vA1) {
			slopeA = (height[1] - height[0]) / vA1;
		}
		float vA2 = offset[3] - offset[2];
		if (vA2 != 0.0) {
			slopeB = (height[3] - height[2]) / vA2;
		}
		float widthSquared = 1.0f / (width * width);
		float a1Width = (width * slopeA);
		float a2Width = (width * slopeB);
		heightMap.cache[0] = ((a2Width + a1Width - variance) - variance) * widthSquared / width;
		heightMap.cache[1] = ((variance + variance + variance) - a1Width - a1Width - a2Width) * widthSquared;
		heightMap.cache[2] = (slopeA);
		heightMap.cache[3] = (height[0]);
	}

	/**
	 * Same computation as clampHandlesA, with the same discarded results.
	 */
	static void clampHandlesB(Float direction, Float subDiscriminant) {
		if (direction + BezierMath.ulp < fourThirds) {
			float b = (direction - 2f);
			float a = (direction - 1f);
			float preV = b * b - a * (4f * a);
			float numerator = (float) Math.sqrt(preV);
			float v = 0.5f * ((-b) + numerator);
			if (subDiscriminant + BezierMath.ulp > v) {
				Float.valueOf(v - BezierMath.ulp);
			} else {
				v = 0.5f * ((-b) - numerator);
				if (subDiscriminant < v + BezierMath.ulp) {
					Float.valueOf(v + BezierMath.ulp);
				}
			}
		} else {
			Float.valueOf(fourThirds - BezierMath.ulp);
			Float.valueOf(0.33333334F - BezierMath.ulp);
		}
	}

	/**
	 * Same computation as clampHandlesA, with the same discarded results.
	 */
	static void clampHandlesC(Float direction, Float subDiscriminant) {
		if (direction + BezierMath.ulp < fourThirds) {
			float b = (direction - 2f);
			float a = (direction - 1f);
			float preV = b * b - a * (4f * a);
			float numerator = (float) Math.sqrt(preV);
			float v = 0.5f * ((-b) + numerator);
			if (subDiscriminant + BezierMath.ulp > v) {
				Float.valueOf(v - BezierMath.ulp);
			} else {
				v = 0.5f * ((-b) - numerator);
				if (subDiscriminant < v + BezierMath.ulp) {
					Float.valueOf(v + BezierMath.ulp);
				}
			}
		} else {
			Float.valueOf(fourThirds - BezierMath.ulp);
			Float.valueOf(0.33333334F - BezierMath.ulp);
		}
	}

	/**
	 * Same computation as clampHandlesA, with the same discarded results.
	 */
	static void clampHandlesD(Float direction, Float subDiscriminant) {
		if (direction + BezierMath.ulp < fourThirds) {
			float b = (direction - 2f);
			float a = (direction - 1f);
			float preV = b * b - a * (4f * a);
			float numerator = (float) Math.sqrt(preV);
			float v = 0.5f * ((-b) + numerator);
			if (subDiscriminant + BezierMath.ulp > v) {
				Float.valueOf(v - BezierMath.ulp);
			} else {
				v = 0.5f * ((-b) - numerator);
				if (subDiscriminant < v + BezierMath.ulp) {
					Float.valueOf(v + BezierMath.ulp);
				}
			}
		} else {
			Float.valueOf(fourThirds - BezierMath.ulp);
			Float.valueOf(0.33333334F - BezierMath.ulp);
		}
	}

	/**
	 * @param x1 start
	 * @param x2 control 1
	 * @param x3 control 2
	 * @param x4 end
	 * @param dA receives output
	 *
	 * Converts cubic Bezier control values into power-basis coefficients;
	 * dA[0] holds the constant term and dA[3] the cubic term.
	 */
	static void bezierToPolynomialX(
			/* Control points */
			float x1, float x2, float x3, float x4,
			/* cubic polynomial coefficients */
			float[] dA) {

		// Same formulas as bezierToPolynomial: dA[0] is x1 and dA[3] is x4 - 3x3 + 3x2 - x1.
		final float x12 = x2 - x1;
		final float x23 = x3 - x2;
		final float x34 = x4 - x3;
		final float x12_23 = x23 - x12;

		dA[3] = (x34 - x23) - x12_23;
		dA[2] = x12_23 + (x12_23 + x12_23);
		dA[1] = (x12 + x12) + x12;
		dA[0] = x1;
	}

	/**
	 * Same fit and cache layout as setCubicCoefficients.
	 */
	static void setCubicCoefficientsD(HeightMap heightMap, float[] offset, float[] height) {
		if (null == heightMap) {
			return;
		}
		heightMap.offset = offset[0];
		float width = offset[3] - offset[0];
		float variance = height[3] - height[0];
		float vA1 = offset[1] - offset[0];
		float slopeA = 0.0F;
		float slopeB = 0.0F;
		if (0.0 != vA1) {
			slopeA = (height[1] - height[0]) / vA1;
		}
		float vA2 = offset[3] - offset[2];
		if (vA2 != 0.0) {
			slopeB = (height[3] - height[2]) / vA2;
		}
		float widthSquared = 1.0f / (width * width);
		float a1Width = (width * slopeA);
		float a2Width = (width * slopeB);
		heightMap.cache[0] = ((a2Width + a1Width - variance) - variance) * widthSquared / width;
		heightMap.cache[1] = ((variance + variance + variance) - a1Width - a1Width - a2Width) * widthSquared;
		heightMap.cache[2] = (slopeA);
		heightMap.cache[3] = (height[0]);
	}

	/**
	 * Same formulas as bezierToPolynomial, writing four entries into dA.
	 */
	static void bezierToPolynomialA(
			/* Control points */
			float x1, float x2, float x3, float x4,
			/* cubic polynomial coefficients */
			float[] dA) {

		final float x12 = x2 - x1;
		final float x23 = x3 - x2;
		final float x34 = x4 - x3;
		final float x12_23 = x23 - x12;

		dA[3] = (x34 - x23) - x12_23;
		dA[2] = x12_23 + (x12_23 + x12_23);
		dA[1] = (x12 + x12) + x12;
		dA[0] = x1;
	}

	/**
	 * Returns true only for an optional leading '-' or '+' followed by at least one decimal digit,
	 * with the value fitting in an int. An empty string, or a sign alone, returns false because no
	 * digit is ever found.
	 */
	public static boolean isValidInteger(CharSequence value, byte guard) {
		try {
			boolean negative = false;
			boolean foundDigit = false;
			int total = 0;
			int length = value.length();
			for (int index = 0; index < length; index++) {
				int digit = value.charAt(index);
				// A sign is accepted only at index 0; anywhere else '-' (45) and '+' (43) fall
				// below '0' and return false.
				if (index == 0) {
					if (digit == 45) {
						// With a guard of 8 or more, the first sign at index 0 or any character at
						// or above '0' raises IllegalStateException, which the catch below wraps.
						if (guard >= 8) {
							throw new IllegalStateException();
						}
						negative = true;
						continue;
					}
					if (digit == 43) {
						if (guard >= 8) {
							throw new IllegalStateException();
						}
						continue;
					}
				}
				if (digit >= 48) {
					if (guard >= 8) {
						throw new IllegalStateException();
					}
					if (digit <= 57) {
						if (guard >= 8) {
							throw new IllegalStateException();
						}
						// Letters A–Z and a–z map to 10–35, but the check below rejects any value
						// of 10 or more, so only 0–9 pass. Characters between the ranges, or above
						// 'z', return false.
						digit -= 48;
					} else if (digit >= 65) {
						if (guard >= 8) {
							throw new IllegalStateException();
						}
						if (digit <= 90) {
							if (guard >= 8) {
								throw new IllegalStateException();
							}
							digit -= 55;
						} else if (digit < 97) {
							return false;
						} else {
							if (guard >= 8) {
								throw new IllegalStateException();
							}
							if (digit <= 122) {
								digit -= 87;
							} else {
								return false;
							}
						}
					} else {
						return false;
					}
				} else {
					return false;
				}
				if (digit >= 10) {
					return false;
				}
				// Negative numbers are built downward with negated digits, so Integer.MIN_VALUE,
				// "-2147483648", is accepted without overflowing.
				if (negative) {
					if (guard >= 8) {
						throw new IllegalStateException();
					}
					digit = -digit;
				}
				int next = total * 10 + digit;
				// Detects int overflow: for "2147483648", total 214748364 becomes 2147483640 + 8,
				// which wraps to -2147483648, and dividing by 10 no longer gives back total, so
				// the method returns false.
				if (next / 10 != total) {
					if (guard >= 8) {
						throw new IllegalStateException();
					}
					return false;
				}
				total = next;
				foundDigit = true;
			}
			return foundDigit;
		} catch (RuntimeException RuntimeExc) {
			// A null value fails on length() and is rethrown wrapped, like the guard exceptions.
			throw TimeSmoother.wrapException(RuntimeExc, "dl.v(" + ')');
		}
	}

	/**
	 * Same steps as evaluateNodes; only the last argument passed to WorldMapSection.curveValue
	 * differs.
	 */
	static float evaluateNodesScaled(HeightMap heightMap, float px, boolean overlay) {
		if (heightMap == null || heightMap.getNodeCountChecked(273043499) == 0) {
			return 0.0F;
		}
		float returnValue;
		float xmin = heightMap.nodes[0].count * 244154869;
		float xmax = heightMap.nodes[heightMap.getNodeCountChecked(273043499) - 1].count * 244154869;
		float deltaX = xmax - (float) xmin;
		if (deltaX == 0.0)  {
			return heightMap.nodes[0].minY;
		}
		float fractionPos = 0.0F;
		if (px > xmax) {
			fractionPos = (px - (float) xmax) / deltaX;
		} else {
			fractionPos = (px - (float) xmin) / deltaX;
		}

		double count = (int)fractionPos;
		float mod = Math.abs((float)(fractionPos - count)) * deltaX;
		double cycles = Math.abs(count + 1.0);
		double prevCount = cycles / 2.0;
		float odd = (float)(prevCount - (int)prevCount);
		float xcheck = mod;
		if (overlay) {
			if (heightMap.shapeType == Level.LEVEL_4) {
				if (0.0 != odd)
					xcheck = mod + (float) xmin;
				else
					xcheck = (float) xmax - mod;
			} else if (heightMap.shapeType == Level.LEVEL_2 || heightMap.shapeType == Level.LEVEL_3) {
				xcheck = (float) xmax - mod;
			} else if (Level.LEVEL_1 == heightMap.shapeType) {
				fractionPos = (float) xmin - px;
				float x1 = heightMap.nodes[0].maxX;
				float y1 = heightMap.nodes[0].maxY;
				float y2 = heightMap.nodes[0].minY;
				if (0.0 != x1)
					y2 -= (y1 * fractionPos) / x1;
				return y2;
			}
		} else {
			if (heightMap.overlayType == Level.LEVEL_4) {
				if (0.0 != odd)
					xcheck = (float) xmax - mod;
				else
					xcheck = mod + (float) xmin;
			} else if (heightMap.overlayType == Level.LEVEL_2 || heightMap.overlayType == Level.LEVEL_3) {
				xcheck = mod + (float) xmin;
			} else if (Level.LEVEL_1 == heightMap.overlayType) {
				fractionPos = px - (float) xmax;
				float x1 = heightMap.nodes[heightMap.getNodeCountChecked(273043499) - 1].minX;
				float y1 = heightMap.nodes[heightMap.getNodeCountChecked(273043499) - 1].maxZ;
				float y2 = heightMap.nodes[heightMap.getNodeCountChecked(273043499) - 1].minY;
				if (0.0 != x1)
					y2 += (fractionPos * y1) / x1;
				return y2;
			}
		}
		returnValue = WorldMapSection.curveValue(heightMap, xcheck, (byte) -107);
		if (overlay && heightMap.shapeType == Level.LEVEL_3) {
			float correctionOffset = (heightMap.nodes[heightMap.getNodeCountChecked(273043499) - 1].minY - heightMap.nodes[0].minY);
			returnValue -= cycles * correctionOffset;
		} else if (!overlay && heightMap.overlayType == Level.LEVEL_3) {
			float correctionOffset = (heightMap.nodes[heightMap.getNodeCountChecked(273043499) - 1].minY - heightMap.nodes[0].minY);
			returnValue += correctionOffset * cycles;
		}
		return returnValue;
	}

}
