/*
 * Extends NamedEntity with an int rank and makes every comparison entry point order by rank
 * instead of by name. compareTo, compareNames, compareObjects, compareWithEntity and
 * compareEntities all cast the argument to RankedEntry and return compareRank's difference. Two
 * unrelated static helpers sit alongside: one fetches an archive file and passes it to
 * CacheLoader2.decodeHeader, and the other finds an ImageCache constant by id.
 */
package unnamed;

import net.runelite.rs.api.RSIgnored;

public class RankedEntry extends NamedEntity implements RSIgnored {

	static final int MASK_32 = 32;

	/**
	 * Stored multiplied by a constant; each comparison multiplies both sides by a second constant
	 * before subtracting.
	 */
	int rank;

	int subtractRank(RankedEntry other) {
		return this.rank * -1766830117 - -1766830117 * other.rank;
	}

	@Override
	public int compareNames(NamedEntity other, byte flags) {
		try {
			return compareRank((RankedEntry) other, -1083429285);
		} catch (RuntimeException exception) {
			throw TimeSmoother.wrapException(exception, "nb.v(" + ')');
		}
	}

	public static boolean loadBytes(Archive2 archive,
			int archiveId,
			int fileId,
			byte flags) {
		try {
			byte[] raw = archive.getFile(archiveId, fileId, (byte) 48);
	
			if (raw == null) {
				// A missing file returns false, unless flags is 32, in which case it throws
				// instead.
				if (flags == 32) {
					throw new IllegalStateException();
				}
				return false;
			}
			// The result of decodeHeader is not read; true only means bytes were found and passed
			// on.
			CacheLoader2.decodeHeader(raw);
			return true;

		} catch (RuntimeException exception) {
			throw TimeSmoother.wrapException(exception, "nb.y(" + ')');
		}
	}

	@Override
	public int compareWithEntity(NamedEntity other) {
		return compareRank((RankedEntry) other, -1083429285);
	}

	@Override
	public int compareEntities(NamedEntity other) {
		return compareRank((RankedEntry) other, -1083429285);
	}

	int rankGap(RankedEntry other) {
		return this.rank * -1766830117 - -1766830117 * other.rank;
	}

	@Override
	public int compareObjects(Object other) {
		return compareRank((RankedEntry) other, -1083429285);
	}

	int rankDistance(RankedEntry other) {
		return this.rank * -1766830117 - -1766830117 * other.rank;
	}

	int rankDelta(RankedEntry other) {
		return this.rank * -1766830117 - -1766830117 * other.rank;
	}

	@Override
	public int compareTo(Object other) {
		try {
			return compareRank((RankedEntry) other, -1083429285);
		} catch (RuntimeException exception) {
			throw TimeSmoother.wrapException(exception, "nb.compareTo(" + ')');
		}
	}

	public static ImageCache lookupByValue(int value, byte flags) {
		try {
			// Checks PRIMARY, SECONDARY and TERTIARY in that order and returns the first whose
			// scaled id equals value, or null if none matches. A flags value of 1 or more throws
			// on the first pass.
			ImageCache[] values = new ImageCache[] { ImageCache.PRIMARY,
					ImageCache.SECONDARY, ImageCache.TERTIARY };

			for (int index = 0; index < values.length; index++) {
				if (flags >= 1) {
					throw new IllegalStateException();
				}

				ImageCache cache = values[index];
				if (cache.id * -2146881289 == value) {
					if (flags >= 1) {
						throw new IllegalStateException();
					}
					return cache;
				}
			}

			return null;

		} catch (RuntimeException exception) {
			throw TimeSmoother.wrapException(exception, "nb.c(" + ')');
		}
	}

	int compareRank(RankedEntry other,
			int check) {
		try {
			// A negative result means this entry's scaled rank is lower, so sorting puts it first.
			// The check argument is not read.
			return this.rank * -1766830117 - -1766830117 * other.rank;
		} catch (RuntimeException exception) {
			throw TimeSmoother.wrapException(exception, "nb.c(" + ')');
		}
	}

	RankedEntry() {
	}

}
