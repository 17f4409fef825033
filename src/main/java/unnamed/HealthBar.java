/*
 * Keeps a short list of HealthBarUpdate entries, keyed by cycle, for one health bar and answers
 * which entry applies at a given cycle. The four insert methods (addUpdate, insertUpdate,
 * pushUpdate, queueUpdate) share one algorithm. If an entry with the same cycle exists, it is
 * overwritten. Otherwise the new entry goes after the last entry not later than the cycle, and the
 * head is dropped to stay at four. The three lookup methods (getUpdate, peekUpdate, currentUpdate)
 * unlink entries that a later one has superseded or that have outlived the definition's duration,
 * so a lookup changes the list. computeCurve and parseInt are standalone static helpers.
 */
package unnamed;

import net.runelite.rs.api.RSHealthBar;
import net.runelite.rs.api.RSHealthBarDefinition;
import net.runelite.rs.api.RSIterableNodeDeque;

public class HealthBar extends BaseMusic implements RSHealthBar {

	/**
	 * Matches the literal 4 that the insert methods use as the list cap.
	 */
	static final int MAX_UPDATES = 4;
	static final int MAX_SLOTS = 4;
	/**
	 * Supplies duration, which the lookup methods add to an entry's start and cycle to decide
	 * whether it has expired.
	 */
	HealthBarDefinition definition;
	/**
	 * Walked with first() and next(), which take no node argument, so the walk position is kept
	 * inside the deque itself; the insert methods never grow it past four entries.
	 */
	LinkedDeque updates;
	static final int DASH_CODE = 45;
	public static char lastChar;
	static LoginState0 loginState;
	static int counter;

	boolean isEmpty() {
		return this.updates.empty();
	}

	HealthBar(HealthBarDefinition definition) {
		this.updates = new LinkedDeque();
		this.definition = definition;
	}

	/**
	 * Callers must pass 1392818075 as guard: with any other value the walk returns at the first
	 * entry and the later checks throw IllegalStateException; otherwise this behaves like
	 * insertUpdate.
	 */
	void addUpdate(int cycle, int healthRatio, int health, int startCycle, int guard) {
		try {
			HealthBarUpdate previous = null;
			int count = 0;

			// Each visited entry is counted; previous ends as the last entry, in list order, whose
			// cycle is not later than the new one.
			for (HealthBarUpdate update = (HealthBarUpdate)this.updates.first(); null != update; update = (HealthBarUpdate)this.updates.next()) {
				if (guard != 1392818075) {
					return;
				}

				count++;
				// An entry for the same cycle is overwritten in place, so a repeated cycle is not
				// added twice and the size does not change.
				if (update.cycle * -1062197261 == cycle) {
					if (guard != 1392818075) {
						throw new IllegalStateException();
					}

					update.set(cycle, healthRatio, health, startCycle, -384341292);
					return;
				}

				if (-1062197261 * update.cycle <= cycle) {
					if (guard != 1392818075) {
						throw new IllegalStateException();
					}

					previous = update;
				}
			}

			// No entry is at or before the cycle, or the list is empty: the new entry is appended
			// only while fewer than four exist, otherwise it is discarded. Example: with cycles
			// 10, 20, 30, 40 stored, an update for cycle 5 is dropped.
			if (previous == null) {
				if (guard != 1392818075) {
					throw new IllegalStateException();
				}

				if (count < 4) {
					if (guard != 1392818075) {
						throw new IllegalStateException();
					}

					this.updates.addLast(new HealthBarUpdate(cycle, healthRatio, health, startCycle));
				}

			} else {
				// Inserting after previous and then, if four were already held, unlinking the head
				// keeps the size at four. Example: 10, 20, 30, 40 plus 25 becomes 10, 20, 25, 30,
				// 40, then 20, 25, 30, 40.
				LinkedDeque.insertAfter(new HealthBarUpdate(cycle, healthRatio, health, startCycle), previous);
				if (count >= 4) {
					if (guard != 1392818075) {
						throw new IllegalStateException();
					}

					this.updates.first().unlink();
				}

			}
		} catch (RuntimeException ex) {
			// Runtime failures leave as whatever TimeSmoother.wrapException builds, tagged with a
			// method label.
			throw TimeSmoother.wrapException(ex, "cn.c(" + ')');
		}
	}

	/**
	 * Requires guard 14. Returns null when the list is empty or its first entry is later than
	 * cycle. Otherwise it unlinks each entry whose successor also starts at or before cycle, then
	 * keeps the survivor only while duration + startCycle + the entry's cycle, each read through
	 * its multiplier, exceeds cycle. Example: entry cycle 100, start 0, duration 30: it is
	 * returned at cycle 120, but unlinked with null returned at 130.
	 */
	HealthBarUpdate getUpdate(int cycle, byte guard) {
		try {
			HealthBarUpdate current = (HealthBarUpdate)this.updates.first();
			if (null != current) {
				if (guard != 14) {
					throw new IllegalStateException();
				}

				if (-1062197261 * current.cycle <= cycle) {
					for (HealthBarUpdate next = (HealthBarUpdate)this.updates.next(); next != null; next = (HealthBarUpdate)this.updates.next()) {
						if (guard != 14) {
							throw new IllegalStateException();
						}

						// Entries later than cycle stay queued for future lookups.
						if (-1062197261 * next.cycle > cycle) {
							break;
						}

						if (guard != 14) {
							throw new IllegalStateException();
						}

						// The superseded entry is removed from the list, not just skipped.
						current.unlink();
						current = next;
					}

					if (this.definition.duration * 1633864587 + (-1008759007 * current.startCycle + current.cycle * -1062197261) > cycle) {
						return current;
					} else {
						// An expired entry is unlinked, so the next call starts from the entry
						// after it.
						current.unlink();
						return null;
					}
				} else {
					if (guard != 14) {
						throw new IllegalStateException();
					}

					return null;
				}
			} else {
				return null;
			}
		} catch (RuntimeException ex) {
			throw TimeSmoother.wrapException(ex, "cn.v(" + ')');
		}
	}

	/**
	 * Gives the same answer as isEmpty; guard is never checked.
	 */
	boolean hasNoUpdates(int guard) {
		try {
			return this.updates.empty();
		} catch (RuntimeException ex) {
			throw TimeSmoother.wrapException(ex, "cn.q(" + ')');
		}
	}

	static final void refreshView(int x, int y, int width, int height, int guard) {
		try {
			// Invalidates ViewState; no value here is derived from the arguments.
			ViewState.invalidate(-110608054);
		} catch (RuntimeException ex) {
			throw TimeSmoother.wrapException(ex, "cn.hi(" + ')');
		}
	}

	/**
	 * Same placement rules as addUpdate without guard checks: overwrite a same-cycle entry, else
	 * insert after the last entry at or before cycle and trim the head at four, or append while
	 * fewer than four exist.
	 */
	void insertUpdate(int cycle, int healthRatio, int health, int startCycle) {
		HealthBarUpdate previous = null;
		int count = 0;

		for (HealthBarUpdate update = (HealthBarUpdate)this.updates.first(); null != update; update = (HealthBarUpdate)this.updates.next()) {
			++count;
			if (update.cycle * -1062197261 == cycle) {
				update.set(cycle, healthRatio, health, startCycle, -384341292);
				return;
			}

			if (-1062197261 * update.cycle <= cycle) {
				previous = update;
			}
		}

		if (previous == null) {
			if (count < 4) {
				this.updates.addLast(new HealthBarUpdate(cycle, healthRatio, health, startCycle));
			}

		} else {
			LinkedDeque.insertAfter(new HealthBarUpdate(cycle, healthRatio, health, startCycle), previous);
			if (count >= 4) {
				this.updates.first().unlink();
			}

		}
	}

	/**
	 * Same algorithm as insertUpdate.
	 */
	void pushUpdate(int cycle, int healthRatio, int health, int startCycle) {
		HealthBarUpdate previous = null;
		int count = 0;

		for (HealthBarUpdate update = (HealthBarUpdate)this.updates.first(); null != update; update = (HealthBarUpdate)this.updates.next()) {
			++count;
			if (update.cycle * -1062197261 == cycle) {
				update.set(cycle, healthRatio, health, startCycle, -384341292);
				return;
			}

			if (-1062197261 * update.cycle <= cycle) {
				previous = update;
			}
		}

		if (previous == null) {
			if (count < 4) {
				this.updates.addLast(new HealthBarUpdate(cycle, healthRatio, health, startCycle));
			}

		} else {
			LinkedDeque.insertAfter(new HealthBarUpdate(cycle, healthRatio, health, startCycle), previous);
			if (count >= 4) {
				this.updates.first().unlink();
			}

		}
	}

	// Fills the cubic coefficients from the control points in xs and ys
	static void computeCurve(HeightMap map, float[] xs, float[] ys, int guard) {
		try {
			// A null map does nothing, whatever the guard.
			if (null == map) {
				if (guard != -1662385101) {
					return;
				}
			} else {
				// The four coefficients are those of the cubic cache[0]*t^3 + cache[1]*t^2 +
				// cache[2]*t + cache[3] in t = x - xs[0]. It passes through (xs[0], ys[0]) and
				// (xs[3], ys[3]), starts with the slope toward (xs[1], ys[1]) and ends with the
				// slope from (xs[2], ys[2]).
				map.offset = xs[0];
				float span = xs[3] - xs[0];
				float rise = ys[3] - ys[0];
				float startRun = xs[1] - xs[0];
				float startSlope = 0.0F;
				float endSlope = 0.0F;
				// A zero run leaves that slope at 0 instead of dividing by zero; the arrays need
				// at least four elements.
				if (0.0 != startRun) {
					if (guard != -1662385101) {
						throw new IllegalStateException();
					}

					startSlope = (ys[1] - ys[0]) / startRun;
				}

				float endRun = xs[3] - xs[2];
				if (endRun != 0.0) {
					if (guard != -1662385101) {
						throw new IllegalStateException();
					}

					endSlope = (ys[3] - ys[2]) / endRun;
				}

				// If xs[3] equals xs[0], span is zero and the first two coefficients become
				// non-finite.
				float inverseSquare = 1.0F / (span * span);
				float scaledStart = span * startSlope;
				float scaledEnd = span * endSlope;
				// Example: xs 0,1,2,3 and ys 0,1,2,3 give span 3, rise 3 and both slopes 1, so
				// cache holds 0, 0, 1, 0: the straight line y = t.
				map.cache[0] = (scaledEnd + scaledStart - rise - rise) * inverseSquare / span;
				map.cache[1] = (rise + rise + rise - scaledStart - scaledStart - scaledEnd) * inverseSquare;
				map.cache[2] = startSlope;
				map.cache[3] = ys[0];
			}
		} catch (RuntimeException ex) {
			throw TimeSmoother.wrapException(ex, "cn.q(" + ')');
		}
	}

	// Parses an integer in the given radix, with letters as digits above 9
	static int parseInt(CharSequence text, int radix, boolean allowPlus, byte guard) {
		try {
			// Radix must be 2 to 36 and guard must be 9. A bad radix throws
			// IllegalArgumentException carrying the radix, and every failure,
			// NumberFormatException included, leaves through the catch and wrapException.
			if (radix >= 2) {
				if (guard != 9) {
					throw new IllegalStateException();
				}

				if (radix <= 36) {
					boolean negative = false;
					boolean parsed = false;
					int result = 0;
					int length = text.length();

					for (int index = 0; index < length; ++index) {
						if (guard != 9) {
							throw new IllegalStateException();
						}

						int digit = text.charAt(index);
						// Only the first character may be a sign: '-' marks the value negative,
						// and '+' is skipped when allowPlus is set but otherwise fails as a
						// non-digit.
						if (index == 0) {
							if (guard != 9) {
								throw new IllegalStateException();
							}

							if (45 == digit) {
								if (guard != 9) {
									throw new IllegalStateException();
								}

								negative = true;
								continue;
							}

							if (43 == digit) {
								if (guard != 9) {
									throw new IllegalStateException();
								}

								if (allowPlus) {
									if (guard != 9) {
										throw new IllegalStateException();
									}

									continue;
								}
							}
						}

						// Maps '0'-'9' to 0-9 and both 'A'-'Z' and 'a'-'z' to 10-35; any other
						// character is a NumberFormatException.
						digitValue: {
							if (digit >= 48) {
								if (guard != 9) {
									throw new IllegalStateException();
								}

								if (digit <= 57) {
									if (guard != 9) {
										throw new IllegalStateException();
									}

									digit -= 48;
									break digitValue;
								}
							}

							if (digit >= 65) {
								if (guard != 9) {
									throw new IllegalStateException();
								}

								if (digit <= 90) {
									if (guard != 9) {
										throw new IllegalStateException();
									}

									digit -= 55;
									break digitValue;
								}
							}

							if (digit >= 97) {
								if (guard != 9) {
									throw new IllegalStateException();
								}

								if (digit <= 122) {
									if (guard != 9) {
										throw new IllegalStateException();
									}

									digit -= 87;
									break digitValue;
								}
							}

							throw new NumberFormatException();
						}

						if (digit >= radix) {
							if (guard != 9) {
								throw new IllegalStateException();
							}

							throw new NumberFormatException();
						}

						// For negative input, digits are negated before they are added, so the
						// total grows toward the negative end and Integer.MIN_VALUE stays
						// reachable.
						if (negative) {
							if (guard != 9) {
								throw new IllegalStateException();
							}

							digit = -digit;
						}

						// Overflow is caught by dividing back: a wrapped value no longer divides
						// to the previous result. Example: "-7f" in radix 16 gives -7, then -7*16
						// - 15 = -127, and -127 / 16 = -7 passes.
						int next = result * radix + digit;
						if (next / radix != result) {
							if (guard != 9) {
								throw new IllegalStateException();
							}

							throw new NumberFormatException();
						}

						result = next;
						parsed = true;
					}

					// An empty string or a lone sign parses no digit and is rejected.
					if (!parsed) {
						if (guard != 9) {
							throw new IllegalStateException();
						}

						throw new NumberFormatException();
					}

					return result;
				}

				if (guard != 9) {
					throw new IllegalStateException();
				}
			}

			throw new IllegalArgumentException("" + radix);
		} catch (RuntimeException ex) {
			throw TimeSmoother.wrapException(ex, "cn.j(" + ')');
		}
	}

	/**
	 * Behaves like getUpdate without the guard, so it also unlinks superseded and expired entries.
	 */
	HealthBarUpdate peekUpdate(int cycle) {
		HealthBarUpdate current = (HealthBarUpdate)this.updates.first();
		if (null != current && -1062197261 * current.cycle <= cycle) {
			for (HealthBarUpdate next = (HealthBarUpdate)this.updates.next(); next != null && -1062197261 * next.cycle <= cycle; next = (HealthBarUpdate)this.updates.next()) {
				current.unlink();
				current = next;
			}

			if (this.definition.duration * 1633864587 + (-1008759007 * current.startCycle + current.cycle * -1062197261) > cycle) {
				return current;
			}

			current.unlink();
			return null;
		} else {
			return null;
		}
	}

	/**
	 * Same algorithm as insertUpdate.
	 */
	void queueUpdate(int cycle, int healthRatio, int health, int startCycle) {
		HealthBarUpdate previous = null;
		int count = 0;

		for (HealthBarUpdate update = (HealthBarUpdate)this.updates.first(); null != update; update = (HealthBarUpdate)this.updates.next()) {
			++count;
			if (update.cycle * -1062197261 == cycle) {
				update.set(cycle, healthRatio, health, startCycle, -384341292);
				return;
			}

			if (-1062197261 * update.cycle <= cycle) {
				previous = update;
			}
		}

		if (previous == null) {
			if (count < 4) {
				this.updates.addLast(new HealthBarUpdate(cycle, healthRatio, health, startCycle));
			}

		} else {
			LinkedDeque.insertAfter(new HealthBarUpdate(cycle, healthRatio, health, startCycle), previous);
			if (count >= 4) {
				this.updates.first().unlink();
			}

		}
	}

	/**
	 * Same behaviour as peekUpdate.
	 */
	HealthBarUpdate currentUpdate(int cycle) {
		HealthBarUpdate current = (HealthBarUpdate)this.updates.first();
		if (null != current && -1062197261 * current.cycle <= cycle) {
			HealthBarUpdate next;
			for (next = (HealthBarUpdate)this.updates.next(); next != null && -1062197261 * next.cycle <= cycle; next = (HealthBarUpdate)this.updates.next()) {
				current.unlink();
				current = next;
			}

			if (this.definition.duration * 1633864587 + (-1008759007 * current.startCycle + current.cycle * -1062197261) > cycle) {
				return current;
			}

			current.unlink();
			return null;
		} else {
			return null;
		}
	}

	/**
	 * True when the list is empty, like isEmpty.
	 */
	boolean hasPending() {
		return this.updates.empty();
	}

	@Override
	public RSHealthBarDefinition getDefinition() {
		return this.definition;
	}

	/**
	 * Returns the deque object held by this bar, so changes made through it affect this bar.
	 */
	@Override
	public RSIterableNodeDeque getUpdates() {
		return this.updates;
	}
}
