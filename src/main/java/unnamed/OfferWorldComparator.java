/*
 * Sorts Grand Exchange offers by ascending world id, and queues area sound effects into the
 * client's shared sound arrays. The Comparator entry points compare, compareOffers and
 * compareOffersQuiet cast both arguments to GeOffer and delegate to compareOfferWorlds with guard
 * 90. compareWorldsA, B and C compute the same three-way result inline. queueSoundEffect is a
 * static helper that writes one slot of the client's sound arrays.
 */
package unnamed;

import java.util.Comparator;

import net.runelite.rs.api.RSGrandExchangeOfferWorldComparator;

final class OfferWorldComparator implements Comparator, RSGrandExchangeOfferWorldComparator {
	static final float ONE_THIRD = 0.33333334F;
	/** Set by script opcode 3916 before a trade-history sort by world. */
	boolean filterWorlds;

	/**
	 * Casts both arguments, so a non-GeOffer element fails with ClassCastException, and passes 90,
	 * the only guard compareOfferWorlds accepts when first sorts lower.
	 */
	public int compareOffersQuiet(Object first, Object second) {
		return this.compareOfferWorlds((GeOffer)first, (GeOffer)second, (byte)90);
	}

	/**
	 * Returns -1, 0 or 1 from both worldIds multiplied by the same constant, without a guard check
	 * or exception wrapping.
	 */
	int compareWorldsB(GeOffer first, GeOffer second) {
		return -719999359 * first.worldId < -719999359 * second.worldId ? -1 : (-719999359 * first.worldId == second.worldId * -719999359 ? 0 : 1);
	}

	@Override
	public boolean equals(Object other) {
		try {
			// Keeps Object identity equality; any RuntimeException is rethrown through
			// TimeSmoother.wrapException with a tag naming the method.
			return super.equals(other);
		} catch (RuntimeException ex) {
			throw TimeSmoother.wrapException(ex, "lm.equals(" + ')');
		}
	}

	public boolean equalsDefault(Object other) {
		return super.equals(other);
	}

	/**
	 * Same computation as compareWorldsB.
	 */
	int compareWorldsA(GeOffer first, GeOffer second) {
		return -719999359 * first.worldId < -719999359 * second.worldId ? -1 : (-719999359 * first.worldId == second.worldId * -719999359 ? 0 : 1);
	}

	@Override
	public int compare(Object first, Object second) {
		try {
			return this.compareOfferWorlds((GeOffer)first, (GeOffer)second, (byte)90);
		} catch (RuntimeException ex) {
			throw TimeSmoother.wrapException(ex, "lm.compare(" + ')');
		}
	}

	/**
	 * Throws IllegalStateException only when first sorts lower and guard is not 90; equal scaled
	 * ids give 0 and anything else gives 1, with failures wrapped with a tag.
	 */
	int compareOfferWorlds(GeOffer first, GeOffer second, byte guard) {
		try {
			int result;
			if (-719999359 * first.worldId < -719999359 * second.worldId) {
				if (guard != 90) {
					throw new IllegalStateException();
				}

				result = -1;
			} else {
				result = -719999359 * first.worldId == second.worldId * -719999359 ? 0 : 1;
			}

			return result;
		} catch (RuntimeException ex) {
			throw TimeSmoother.wrapException(ex, "lm.c(" + ')');
		}
	}

	/**
	 * Same computation as compareWorldsB.
	 */
	int compareWorldsC(GeOffer first, GeOffer second) {
		return -719999359 * first.worldId < -719999359 * second.worldId ? -1 : (-719999359 * first.worldId == second.worldId * -719999359 ? 0 : 1);
	}

	public int compareOffers(Object first, Object second) {
		return this.compareOfferWorlds((GeOffer)first, (GeOffer)second, (byte)90);
	}

	/**
	 * Queues nothing when the stored count check fails, when area sound volume reads 0, when
	 * params has no values, when key is missing or when its value is 0; guard values of 50 or more
	 * throw or return early.
	 */
	static void queueSoundEffect(ParamCache params, int key, int sceneX, int sceneY, byte guard) {
		try {
			if (-1215099569 * client.queuedSoundEffectCount < 50) {
				if (guard >= 50) {
					throw new IllegalStateException();
				}

				if (ClientSettings.current.readAreaSoundVolume((byte)50) != 0) {
					if (params.values != null) {
						if (guard >= 50) {
							return;
						}

						if (params.values.containsKey(key)) {
							int soundInfo = (Integer)params.values.get(key);
							int soundX = sceneX;
							int soundY = sceneY;
							if (soundInfo == 0) {
								if (guard >= 50) {
									return;
								}
							} else {
								// Packed as: sound id in the high bits, 3-bit type, 4-bit range.
								int soundId = soundInfo >> 8;
								int soundType = soundInfo >> 4 & 7;
								int soundRange = soundInfo & 15;
								client.soundEffectIds[-1215099569 * client.queuedSoundEffectCount] = soundId;
								client.soundEffectLoops[-1215099569 * client.queuedSoundEffectCount] = soundType;
								client.soundEffectDelays[-1215099569 * client.queuedSoundEffectCount] = 0;
								client.soundEffects[-1215099569 * client.queuedSoundEffectCount] = null;
								// Scene coordinates become tiles by subtracting 64 and dividing by
								// 128, for example 704 gives (704-64)/128 = 5; the location packs
								// tileX<<16, tileY<<8 and the range.
								int tileX = (soundX - 64) / 128;
								int tileY = (soundY - 64) / 128;
								client.soundEffectLocations[-1215099569 * client.queuedSoundEffectCount] = (tileY << 8) + (tileX << 16) + soundRange;
								// The stored count changes by its fixed step, after which
								// queuedSoundEffectCountChanged(-1) is notified.
								client.queuedSoundEffectCount -= 913053265;
								client.queuedSoundEffectCountChanged(-1);
							}

							return;
						}

						if (guard >= 50) {
							return;
						}
					}

					return;
				}

				if (guard >= 50) {
					throw new IllegalStateException();
				}
			}

		} catch (RuntimeException ex) {
			throw TimeSmoother.wrapException(ex, "lm.fj(" + ')');
		}
	}
}
