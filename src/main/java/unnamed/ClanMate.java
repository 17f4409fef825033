/*
 * Caches two per-member yes/no answers, rank2 and displayRank, as TriState values that start
 * UNKNOWN and are filled in lazily. The query methods return the cached value and recompute it
 * only while it is UNKNOWN. The recompute tests this member's primaryName against
 * Player.settings.flags for rank2 or Player.settings.bits for displayRank. The reset methods put a
 * field back to UNKNOWN so the next query re-reads the settings, while the update methods
 * recompute at once. Several methods catch runtime exceptions and rethrow them through
 * ErrorWrapper.wrapException with a short method tag.
 */
package unnamed;

import net.runelite.api.FriendsChatRank;
import net.runelite.rs.api.RSClanMate;

public class ClanMate extends FriendEntry implements RSClanMate
{
	/**
	 * UNKNOWN means the flags lookup has not run since the last reset; TRUE or FALSE is the cached
	 * result of testing primaryName.
	 */
	TriState rank2 = TriState.UNKNOWN;
	/**
	 * Same caching rule as rank2, but filled from Player.settings.bits rather than flags.
	 */
	TriState displayRank = TriState.UNKNOWN;
	public static final byte DEFAULT_RANK = -1;

	/**
	 * The first call after a reset pays for the settings lookup; later calls return the cached
	 * answer until something sets rank2 back to UNKNOWN.
	 */
	public final boolean isRankEnabled() {
		if (TriState.UNKNOWN == this.rank2) {
			this.refreshRank((byte) -107);
		}
		return TriState.TRUE == this.rank2;
	}

	void resetRank(int i) {
		try {
			this.rank2 = TriState.UNKNOWN;
		} catch (RuntimeException runtimeexception) {
			throw ErrorWrapper.wrapException(runtimeexception, ("nj.c(" + ')'));
		}
	}

	/**
	 * Callers must pass i above -1720341323. Otherwise IllegalStateException is raised on the
	 * refresh and TRUE paths, while a cached FALSE still returns false without checking i.
	 */
	public final boolean isRankGranted(int i) {
		try {
			if (TriState.UNKNOWN == this.rank2) {
				if (i <= -1720341323) {
					throw new IllegalStateException();
				}

				this.refreshRank((byte) -43);
			}

			boolean bool;
			if (TriState.TRUE == this.rank2) {
				if (i <= -1720341323) {
					throw new IllegalStateException();
				}
				bool = true;
			} else {
				bool = false;
			}
			return bool;
		} catch (RuntimeException runtimeexception) {
			throw ErrorWrapper.wrapException(runtimeexception, ("nj.q(" + ')'));
		}
	}

	/**
	 * Always overwrites rank2, so it also works as a forced refresh. When the flag is set, b must
	 * be below 9, or IllegalStateException is raised before rank2 changes.
	 */
	void refreshRank(byte b) {
		try {
			TriState state;
			if (Player.settings.flags.isSet(this.primaryName, 357947756)) {
				if (b >= 9) {
					throw new IllegalStateException();
				}
				state = TriState.TRUE;
			} else {
				state = TriState.FALSE;
			}
			this.rank2 = state;
		} catch (RuntimeException runtimeexception) {
			throw ErrorWrapper.wrapException(runtimeexception, ("nj.f(" + ')'));
		}
	}

	void resetDisplayRank(int i) {
		try {
			this.displayRank = TriState.UNKNOWN;
		} catch (RuntimeException runtimeexception) {
			throw ErrorWrapper.wrapException(runtimeexception, ("nj.e(" + ')'));
		}
	}

	/**
	 * Follows the same lazy pattern over displayRank. Passing b == 1 raises IllegalStateException
	 * on the refresh and TRUE paths.
	 */
	public final boolean isDisplayRankGranted(byte b) {
		try {
			if (this.displayRank == TriState.UNKNOWN) {
				if (b == 1) {
					throw new IllegalStateException();
				}

				this.refreshDisplayRank(2033430026);
			}

			boolean bool;
			if (TriState.TRUE == this.displayRank) {
				if (b == 1) {
					throw new IllegalStateException();
				}
				bool = true;
			} else {
				bool = false;
			}
			return bool;
		} catch (RuntimeException runtimeexception) {
			throw ErrorWrapper.wrapException(runtimeexception, ("nj.g(" + ')'));
		}
	}

	/**
	 * When the bit is set and i equals 322954487, IllegalStateException is raised and displayRank
	 * keeps its old value.
	 */
	void refreshDisplayRank(int i) {
		try {
			TriState state;
			if (Player.settings.bits.isSet(this.primaryName, 71393739)) {
				if (i == 322954487) {
					throw new IllegalStateException();
				}
				state = TriState.TRUE;
			} else {
				state = TriState.FALSE;
			}
			this.displayRank = state;
		} catch (RuntimeException runtimeexception) {
			throw ErrorWrapper.wrapException(runtimeexception, ("nj.w(" + ')'));
		}
	}

	/**
	 * Each reset like this only sets the field to UNKNOWN; the settings lookup is paid by the next
	 * query.
	 */
	void clearRank() {
		this.rank2 = TriState.UNKNOWN;
	}

	void reinitRank() {
		this.rank2 = TriState.UNKNOWN;
	}

	/**
	 * Eager form of refreshRank with no guard argument and no exception wrapping, so a failing
	 * lookup propagates unchanged.
	 */
	void updateRank() {
		this.rank2 = Player.settings.flags.isSet(this.primaryName, 306584553) ? TriState.TRUE : TriState.FALSE;
	}

	public final boolean isDisplayRankVisible() {
		if (this.displayRank == TriState.UNKNOWN) {
			this.refreshDisplayRank(466951175);
		}

		return TriState.TRUE == this.displayRank;
	}

	void clearDisplayRank() {
		this.displayRank = TriState.UNKNOWN;
	}

	public final boolean isRankActive() {
		if (TriState.UNKNOWN == this.rank2) {
			this.refreshRank((byte) -77);
		}

		return TriState.TRUE == this.rank2;
	}

	public final boolean isDisplayRankOn() {
		if (this.displayRank == TriState.UNKNOWN) {
			this.refreshDisplayRank(203695591);
		}

		return TriState.TRUE == this.displayRank;
	}

	void updateRankState() {
		this.rank2 = Player.settings.flags.isSet(this.primaryName, 1069952598) ? TriState.TRUE : TriState.FALSE;
	}

	void defaultRank() {
		this.rank2 = TriState.UNKNOWN;
	}

	void unsetDisplayRank() {
		this.displayRank = TriState.UNKNOWN;
	}

	/**
	 * Masking with 16383 keeps the index in 0..16383 for any int, negatives included, e.g. 16385 &
	 * 16383 = 1 and -1 & 16383 = 16383. A table shorter than 16384 entries can throw, and the
	 * catch wraps that; b is unused.
	 */
	public static int lookupValue(int i, byte b) {
		try {
			return LookupTable.values[i & 16383];
		} catch (RuntimeException runtimeexception) {
			throw ErrorWrapper.wrapException(runtimeexception, ("nj.v(" + ')'));
		}
	}

	void reinitDisplayRank() {
		this.displayRank = TriState.UNKNOWN;
	}

	void defaultDisplayRank() {
		this.displayRank = TriState.UNKNOWN;
	}

	void zeroDisplayRank() {
		this.displayRank = TriState.UNKNOWN;
	}

	public final boolean isDisplayRankSet() {
		if (this.displayRank == TriState.UNKNOWN) {
			this.refreshDisplayRank(-613174579);
		}

		return TriState.TRUE == this.displayRank;
	}

	ClanMate() {
	}

	public final boolean isDisplayRankActive() {
		if (this.displayRank == TriState.UNKNOWN) {
			this.refreshDisplayRank(686665850);
		}

		return TriState.TRUE == this.displayRank;
	}

	void zeroRank() {
		this.rank2 = TriState.UNKNOWN;
	}

	void updateDisplayRankA() {
		this.displayRank = Player.settings.bits.isSet(this.primaryName, 781850773) ? TriState.TRUE : TriState.FALSE;
	}

	void updateDisplayRankB() {
		this.displayRank = Player.settings.bits.isSet(this.primaryName, 1574806418) ? TriState.TRUE : TriState.FALSE;
	}

	void updateDisplayRankC() {
		this.displayRank = Player.settings.bits.isSet(this.primaryName, 1482045778) ? TriState.TRUE : TriState.FALSE;
	}

	void updateDisplayRankD() {
		this.displayRank = Player.settings.bits.isSet(this.primaryName, 2035922715) ? TriState.TRUE : TriState.FALSE;
	}

	public final boolean isRankVisible() {
		if (TriState.UNKNOWN == this.rank2) {
			this.refreshRank((byte) -67);
		}

		return TriState.TRUE == this.rank2;
	}

	/**
	 * Maps the raw value from getRSRank to the enum through FriendsChatRank.valueOf.
	 */
	public FriendsChatRank getRank() {
		return FriendsChatRank.valueOf(getRSRank());
	}
}
