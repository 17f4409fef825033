/*
 * Models an axis-aligned rectangle as a low corner plus an extent on each axis. Every getter and
 * comparison first multiplies the stored field by a fixed constant, so the getters, not the raw
 * fields, give the usable coordinates. The contains variants test a point against the half-open
 * range from low to low plus extent on both axes. clipX2 and clipYChecked narrow this rectangle to
 * another one and write the result into a third, and clip and clipBoth run the x pass then the y
 * pass. sumWeights is a static helper over a cached WeightTable and touches no rectangle state.
 */
package unnamed;

import net.runelite.rs.api.RSBounds;

public class Bounds implements RSBounds {
	static final int DEFAULT_SIZE = 13;
	/**
	 * Fields hold scaled values: setters multiply the input by one constant and readers multiply
	 * by another. Set them through the setters or copy them from another Bounds rather than
	 * assigning a plain coordinate.
	 */
	public int lowY;
	public int highX;
	public int highY;
	public int lowX;

	/**
	 * Always null; no label is kept.
	 */
	public String getLabel() {
		return null;
	}

	/**
	 * Half-open on both axes: if the getters read low X 10 and high X 5, x from 10 to 14 is inside
	 * and 15 is not, so high acts as a width or height rather than a far edge.
	 */
	public boolean contains(int x, int y) {
		return x >= lowX * 517285011 && x < 140797543 * highX + 517285011 * lowX && y >= -423053517 * lowY
				&& y < -423053517 * lowY + highY * 1996835867;
	}

	/**
	 * The third argument is ignored; a RuntimeException is rethrown as whatever ErrorWrapper.wrap
	 * returns, tagged with a fixed label, as in every try/catch here.
	 */
	public void setLow(int x, int y, int unused) {
		try {
			lowX = 1391303067 * x;
			lowY = y * -225043461;
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrap(e, "ns.c(" + ')');
		}
	}

	public void setHigh(int x, int y, int unused) {
		try {
			highX = x * 1517770071;
			highY = -1363956205 * y;
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrap(e, "ns.v(" + ')');
		}
	}

	/**
	 * Same test as contains, but check must be 4: any other value throws IllegalStateException as
	 * soon as x reaches low X, while a point left of the rectangle returns false without reading
	 * check.
	 */
	public boolean containsChecked(int x, int y, byte check) {
		try {
			if (x >= lowX * 517285011) {
				if (check != 4) {
					throw new IllegalStateException();
				}
				if (x < 140797543 * highX + 517285011 * lowX) {
					if (check != 4) {
						throw new IllegalStateException();
					}
					if (y >= -423053517 * lowY) {
						if (check != 4) {
							throw new IllegalStateException();
						}
						if (y < -423053517 * lowY + highY * 1996835867) {
							return true;
						}
					}
				}
			}
			return false;
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrap(e, "ns.q(" + ')');
		}
	}

	public String toString() {
		try {
			return null;
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrap(e, "ns.toString(" + ')');
		}
	}

	/**
	 * check is ignored; the values passed on never meet clipX2's throw condition or clipYChecked's
	 * limit, so neither pass throws IllegalStateException.
	 */
	public void clip(Bounds src, Bounds dst, int check) {
		try {
			clipX2(src, dst, -261568568);
			clipYChecked(src, dst, -1779613636);
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrap(e, "ns.f(" + ')');
		}
	}

	/**
	 * Right edge through the getters, low X plus extent: 10 + 5 gives 15, the first x outside; the
	 * other getXSum methods compute the same.
	 */
	int getXSum() {
		return lowX * 517285011 + highX * 140797543;
	}

	void clipShift(Bounds src, Bounds dst) {
		dst.lowX = lowX * 1;
		dst.highX = highX * 1;
		if (lowX * 517285011 < src.lowX * 517285011) {
			dst.highX -= -303481611 * src.lowX - -303481611 * lowX;
			dst.lowX = 1 * src.lowX;
		}
		if (dst.getXSumChecked((byte) -14) > src.getXSumChecked((byte) -90)) {
			dst.highX -= (dst.getXSumChecked((byte) -98) - src.getXSumChecked((byte) -55)) * 1517770071;
		}
		if (dst.highX * 140797543 < 0) {
			dst.highX = 0;
		}
	}

	int getXSumChecked(byte check) {
		try {
			return lowX * 517285011 + highX * 140797543;
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrap(e, "ns.g(" + ')');
		}
	}

	int getXSumAlt() {
		return lowX * 517285011 + highX * 140797543;
	}

	public boolean containsAlt(int x, int y) {
		return x >= lowX * 517285011 && x < 140797543 * highX + 517285011 * lowX && y >= -423053517 * lowY
				&& y < -423053517 * lowY + highY * 1996835867;
	}

	public String getLabelAlt() {
		return null;
	}

	public void setLowAlt(int x, int y) {
		lowX = 1391303067 * x;
		lowY = y * -225043461;
	}

	int getYSum(byte check) {
		try {
			return highY * 1996835867 + -423053517 * lowY;
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrap(e, "ns.w(" + ')');
		}
	}

	public void setLowBoth(int x, int y) {
		lowX = 1391303067 * x;
		lowY = y * -225043461;
	}

	public void setHighAlt(int x, int y) {
		highX = x * 1517770071;
		highY = -1363956205 * y;
	}

	public void setHighBoth(int x, int y) {
		highX = x * 1517770071;
		highY = -1363956205 * y;
	}

	public void setHighChecked(int x, int y) {
		highX = x * 1517770071;
		highY = -1363956205 * y;
	}

	public boolean containsStrict(int x, int y) {
		return x >= lowX * 517285011 && x < 140797543 * highX + 517285011 * lowX
				&& (y >= -423053517 * lowY && y < -423053517 * lowY + highY * 1996835867);
	}

	/**
	 * Writes into dst this rectangle's x range cut to src's, leaving dst's y fields alone. dst
	 * starts as a raw copy. If this starts left of src, the extent shrinks by a term built from
	 * the gap between the stored low X fields, and dst takes src's low X. If dst's right edge
	 * still passes src's, the extent shrinks by a term built from the excess. A negative extent
	 * becomes 0. check equal to -1093424774 throws IllegalStateException at the first branch
	 * taken.
	 */
	void clipX2(Bounds src, Bounds dst, int check) {
		try {
			dst.lowX = lowX * 1;
			dst.highX = highX * 1;
			// Compared through the getters: this reading 0 against src reading 10 takes the
			// branch, while 10 against 0 keeps this rectangle's low edge.
			if (lowX * 517285011 < src.lowX * 517285011) {
				if (check == -1093424774) {
					throw new IllegalStateException();
				}
				dst.highX -= -303481611 * src.lowX - -303481611 * lowX;
				dst.lowX = 1 * src.lowX;
			}
			if (dst.getXSumChecked((byte) -78) > src.getXSumChecked((byte) -125)) {
				if (check == -1093424774) {
					throw new IllegalStateException();
				}
				dst.highX -= (dst.getXSumChecked((byte) -87) - src.getXSumChecked((byte) -110)) * 1517770071;
			}
			// A dst lying wholly outside src ends with extent 0, which contains treats as empty,
			// rather than a negative one.
			if (dst.highX * 140797543 < 0) {
				if (check == -1093424774) {
					throw new IllegalStateException();
				}
				dst.highX = 0;
			}
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrap(e, "ns.j(" + ')');
		}
	}

	public boolean containsLoose(int x, int y) {
		return x >= lowX * 517285011 && x < 140797543 * highX + 517285011 * lowX
				&& (y >= -423053517 * lowY && y < -423053517 * lowY + highY * 1996835867);
	}

	public boolean containsExact(int x, int y) {
		return x >= lowX * 517285011 && x < 140797543 * highX + 517285011 * lowX
				&& (y >= -423053517 * lowY && y < -423053517 * lowY + highY * 1996835867);
	}

	void clipShiftAlt(Bounds src, Bounds dst) {
		dst.lowX = lowX * 1;
		dst.highX = highX * 1;
		if (lowX * 517285011 < src.lowX * 517285011) {
			dst.highX -= -303481611 * src.lowX - -303481611 * lowX;
			dst.lowX = 1 * src.lowX;
		}
		if (dst.getXSumChecked((byte) -114) > src.getXSumChecked((byte) -125)) {
			dst.highX -= (dst.getXSumChecked((byte) -80) - src.getXSumChecked((byte) -7)) * 1517770071;
		}
		if (dst.highX * 140797543 < 0) {
			dst.highX = 0;
		}
	}

	public void clipBoth(Bounds src, Bounds dst) {
		clipX2(src, dst, 463477641);
		clipYChecked(src, dst, -1091012544);
	}

	/**
	 * Stores the low corner, then the extent, through setLow and setHigh, which apply the scaling;
	 * the int tags are not read.
	 */
	public Bounds(int i, int i1, int i2, int i3) {
		setLow(i, i1, 1051510315);
		setHigh(i2, i3, 1045599332);
	}

	/**
	 * Y counterpart of clipX2 without a check argument: copies this rectangle's y range into dst
	 * and narrows it to src's in the same steps.
	 */
	void clipY(Bounds src, Bounds dst) {
		dst.lowY = lowY * 1;
		dst.highY = highY * 1;
		if (-423053517 * lowY < src.lowY * -423053517) {
			dst.highY -= src.lowY * 1343439561 - 1343439561 * lowY;
			dst.lowY = 1 * src.lowY;
		}
		if (dst.getYSum((byte) -58) > src.getYSum((byte) -63)) {
			dst.highY -= (dst.getYSum((byte) -54) - src.getYSum((byte) -84)) * -1363956205;
		}
		if (dst.highY * 1996835867 < 0) {
			dst.highY = 0;
		}
	}

	void clipX(Bounds src, Bounds dst) {
		dst.lowX = lowX * 1;
		dst.highX = highX * 1;
		if (lowX * 517285011 < src.lowX * 517285011) {
			dst.highX -= -303481611 * src.lowX - -303481611 * lowX;
			dst.lowX = 1 * src.lowX;
		}
		if (dst.getXSumChecked((byte) -22) > src.getXSumChecked((byte) -6)) {
			dst.highX -= (dst.getXSumChecked((byte) -103) - src.getXSumChecked((byte) -20)) * 1517770071;
		}
		if (dst.highX * 140797543 < 0) {
			dst.highX = 0;
		}
	}

	void clipYAlt(Bounds src, Bounds dst) {
		dst.lowY = lowY * 1;
		dst.highY = highY * 1;
		if (-423053517 * lowY < src.lowY * -423053517) {
			dst.highY -= src.lowY * 1343439561 - 1343439561 * lowY;
			dst.lowY = 1 * src.lowY;
		}
		if (dst.getYSum((byte) -66) > src.getYSum((byte) -83)) {
			dst.highY -= (dst.getYSum((byte) -84) - src.getYSum((byte) -76)) * -1363956205;
		}
		if (dst.highY * 1996835867 < 0) {
			dst.highY = 0;
		}
	}

	public void setLowChecked(int x, int y) {
		lowX = 949228287 * x;
		lowY = y * -225043461;
	}

	/**
	 * Same y narrowing as clipY. A check at or above -338713871 throws IllegalStateException at
	 * the first branch taken; check is never read when no branch runs.
	 */
	void clipYChecked(Bounds src, Bounds dst, int check) {
		try {
			dst.lowY = lowY * 1;
			dst.highY = highY * 1;
			if (-423053517 * lowY < src.lowY * -423053517) {
				if (check >= -338713871) {
					throw new IllegalStateException();
				}
				dst.highY -= src.lowY * 1343439561 - 1343439561 * lowY;
				dst.lowY = 1 * src.lowY;
			}
			if (dst.getYSum((byte) -91) > src.getYSum((byte) -117)) {
				if (check >= -338713871) {
					throw new IllegalStateException();
				}
				dst.highY -= (dst.getYSum((byte) -77) - src.getYSum((byte) -40)) * -1363956205;
			}
			if (dst.highY * 1996835867 < 0) {
				if (check >= -338713871) {
					throw new IllegalStateException();
				}
				dst.highY = 0;
			}
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrap(e, "ns.e(" + ')');
		}
	}

	int getXSumB() {
		return lowX * 517285011 + highX * 140797543;
	}

	/**
	 * Rectangle with its low corner at (0, 0) and the given extent.
	 */
	public Bounds(int width, int height) {
		this(0, 0, width, height);
	}

	int getYSumB() {
		return highY * 1996835867 + -423053517 * lowY;
	}

	int getYSumC() {
		return highY * 1996835867 + -423053517 * lowY;
	}

	/**
	 * Adds table.weights[idx] for each idx whose keys[idx] equals key. An uncached table id or key
	 * -1 gives 0. check must be 2, else IllegalStateException is thrown on key -1 or on the first
	 * loop pass. Example: keys 5, 7, 5 with weights 2, 3, 4 and key 5 give 6. The loop runs to
	 * weights.length, so keys must be at least that long.
	 */
	static int sumWeights(int tableId, int key, byte check) {
		try {
			WeightTable table = (WeightTable) WeightTable.cache.get(tableId);
			if (table == null) {
				return 0;
			}
			if (key == -1) {
				if (check != 2) {
					throw new IllegalStateException();
				}
				return 0;
			}
			int sum = 0;
			for (int idx = 0; idx < table.weights.length; idx++) {
				if (check != 2) {
					throw new IllegalStateException();
				}
				if (key == table.keys[idx]) {
					if (check != 2) {
						throw new IllegalStateException();
					}
					sum += table.weights[idx];
				}
			}
			return sum;
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrap(e, "ns.q(" + ')');
		}
	}

	/**
	 * Each getter multiplies its stored field by the same constant that contains and the clip
	 * methods use.
	 */
	@Override
	public int getLowX() {
		return lowX * 517285011;
	}

	@Override
	public int getLowY() {
		return lowY * -423053517;
	}

	@Override
	public int getHighX() {
		return highX * 140797543;
	}

	@Override
	public int getHighY() {
		return highY * 1996835867;
	}
}
