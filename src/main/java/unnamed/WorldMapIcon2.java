/*
 * Base for a world-map icon with start and end coordinates and an origin point, giving the hit
 * tests shared by its subclasses. A point hits the icon when either isAligned or isInsideBounds
 * accepts it. isAligned checks an area placed by the element definition's horizontal and vertical
 * alignment, and isInsideBounds checks the sprite box. isInside, isOver and isHovered all combine
 * the two this way. Subclasses supply the element id through getX, plus the span, margin and
 * sprites, and a negative getX means no element, so the alignment test fails.
 */
package unnamed;

import net.runelite.rs.api.RSAbstractWorldMapIcon;

public abstract class WorldMapIcon2 implements RSAbstractWorldMapIcon {
	static final int DEFAULT_PADDING = 8;
	public final Coord start;
	public final Coord end;
	/**
	 * originX and originY are the anchor that every hit test measures from, read through fixed
	 * multipliers.
	 */
	int originY;
	int originX;
	public static final int DEFAULT_HEIGHT = 34;

	abstract int getSpanX(int check);

	/**
	 * check must differ from 1107329056 when the aligned test passes, or IllegalStateException is
	 * raised and wrapped.
	 */
	boolean isInside(int px, int py, int check) {
		try {
			if(isAligned(px, py, (byte) 0)) {
				if(check == 1107329056) {
					throw new IllegalStateException();
				} else {
					return true;
				}
			} else {
				// Falls back to the sprite box when the aligned area misses.
				return isInsideBounds(px, py, -1782115036) ? true : false;
			}
		} catch (RuntimeException runtime) {
			throw TimeSmoother.wrapException(runtime, "im.k(" + ')');
		}
	}

	boolean isOver(int px, int py) {
		return isAligned(px, py, (byte) 0) ? true : (isInsideBounds(px, py, -959609542) ? true : false);
	}

	abstract IconSprite getSprite(int check);

	public abstract int getLayer();

	WorldMapIcon2(Coord start, Coord end) {
		this.start = start;
		this.end = end;
	}

	/**
	 * getX at zero or above means the icon has an element, and callers must pass check above 10 or
	 * a placed icon throws.
	 */
	boolean isPlaced(byte check) {
		try {
			boolean b = this.getX(781292504) >= 0;
			if(b) {
				if(check <= 10) {
					throw new IllegalStateException();
				} else {
					return true;
				}
			} else {
				return false;
			}
		} catch (RuntimeException runtime) {
			throw TimeSmoother.wrapException(runtime, "im.h(" + ')');
		}
	}

	boolean isAligned(int px, int py, byte check) {
		try {
			if(!(this.isPlaced((byte) 48))) {
				if(check != 0) {
					throw new IllegalStateException();
				} else {
					return false;
				}
			} else {
				// The element id from getX selects the definition whose alignment decides where
				// the area sits relative to the origin.
				MapElementDefinition mapElementDef = ValueType.fromCache(this.getX(781292504), (byte) 2);
				int spanX = this.getSpanX(-1263012412);
				int marginX = this.getMarginX((byte) -34);
				// Case 1 spans [originX, originX + spanX), case 0 spans (originX - spanX,
				// originX], and case 2 centres on the origin: with origin 100 and span 40, px 80
				// to 120 passes. Any other id leaves x unchecked.
				switch(-571312605 * mapElementDef.horizontalAlignment.id) {
					case 1:
						if(px >= 1729910963 * this.originX) {
							if(check != 0) {
								throw new IllegalStateException();
							}

							if(px < spanX + this.originX * 1729910963) {
								break;
							}

							if(check != 0) {
								throw new IllegalStateException();
							}
						}

						return false;
					case 0:
						if(px > 1729910963 * this.originX - spanX) {
							if(check != 0) {
								throw new IllegalStateException();
							}

							if(px <= this.originX * 1729910963) {
								break;
							}
						}

						return false;
					case 2:
						if(px >= this.originX * 1729910963 - spanX / 2) {
							if(check != 0) {
								throw new IllegalStateException();
							}

							if(px <= spanX / 2 + this.originX * 1729910963) {
								break;
							}

							if(check != 0) {
								throw new IllegalStateException();
							}
						}

						return false;
				}

				// The same scheme in y uses getMarginX as the height: case 1 ends at the origin,
				// case 0 starts there, case 2 centres on it with half the margin each side, and
				// other ids leave y unchecked.
				switch(131762217 * mapElementDef.verticalAlignment.ordinal) {
					case 1:
						if(py > this.originY * -218016767 - marginX) {
							if(check != 0) {
								throw new IllegalStateException();
							}

							if(py <= this.originY * -218016767) {
								break;
							}
						}

						return false;
					case 0:
						if(py >= this.originY * -218016767) {
							if(check != 0) {
								throw new IllegalStateException();
							}

							if(py < marginX + this.originY * -218016767) {
								break;
							}

							if(check != 0) {
								throw new IllegalStateException();
							}
						}

						return false;
					case 2:
						if(py >= this.originY * -218016767 - marginX / 2) {
							if(check != 0) {
								throw new IllegalStateException();
							}

							if(py <= marginX / 2 + -218016767 * this.originY) {
								break;
							}

							if(check != 0) {
								throw new IllegalStateException();
							}
						}

						return false;
				}

				// Reached only when neither switch returned false.
				return true;
			}
		} catch (RuntimeException runtime) {
			throw TimeSmoother.wrapException(runtime, "im.x(" + ')');
		}
	}

	/**
	 * The sprite box is centred horizontally on originX and runs down from originY by the sprite
	 * height, so width 20 with origin x 50 accepts px 40 to 60. A null sprite never hits.
	 */
	boolean isInsideBounds(int px, int py, int check) {
		try {
			IconSprite sprite = this.getSprite(1473728);
			if(null == sprite) {
				if(check >= 1673780231) {
					throw new IllegalStateException();
				} else {
					return false;
				}
			} else if(px >= 1729910963 * this.originX - sprite.width * 1772526111 / 2) {
				if(check >= 1673780231) {
					throw new IllegalStateException();
				}

				if(px <= 1772526111 * sprite.width / 2 + this.originX * 1729910963) {
					if(py >= this.originY * -218016767) {
						if(check >= 1673780231) {
							throw new IllegalStateException();
						}

						if(py <= this.originY * -218016767 + sprite.height * -1037270607) {
							return true;
						}

						if(check >= 1673780231) {
							throw new IllegalStateException();
						}
					}

					return false;
				} else {
					if(check >= 1673780231) {
						throw new IllegalStateException();
					}

					return false;
				}
			} else {
				return false;
			}
		} catch (RuntimeException runtime) {
			throw TimeSmoother.wrapException(runtime, "im.l(" + ')');
		}
	}

	public abstract int getWidth();

	abstract IconSprite getIconSprite();

	abstract int getHeight();

	abstract IconSprite getBackground();

	public abstract int getX(int check);

	abstract int getMarginX(byte check);

	abstract int getMarginY();

	abstract int getOffsetY();

	boolean isHovered(int px, int py) {
		return this.isAligned(px, py, (byte) 0) ? true : (this.isInsideBounds(px, py, -728983139) ? true : false);
	}

	abstract int getOffsetX();

	/**
	 * Same placement test as isPlaced, without the check argument.
	 */
	boolean isPresent() {
		return this.getX(781292504) >= 0;
	}

	/**
	 * Repeats the isInsideBounds box test without the check argument or exception wrapping.
	 */
	boolean isInBounds(int px, int py) {
		IconSprite sprite= this.getSprite(-2122574480);
		if(null == sprite) {
			return false;
		} else {
			return px >= 1729910963 * this.originX - sprite.width * 1772526111 / 2 && px <= 1772526111 * sprite.width / 2 + this.originX * 1729910963 && py >= this.originY * -218016767 && py <= this.originY * -218016767 + sprite.height * -1037270607;
		}
	}

}
