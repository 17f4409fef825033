/*
 * Orders FriendEntry values. When both entries' score equals the client's current world, it
 * compares their name data in the direction fixed at construction; otherwise compareGuarded
 * decides. compare, compareSwapped and compareFast all delegate to compareWithFlag. compareByName,
 * compareByLevel, compareReversed and compareByIndex repeat the same rule inline despite their
 * names. The class also builds the ChunkKind array that ChunkKind's id lookups search.
 */
package unnamed;

import net.runelite.rs.api.RSUserComparator9;

public class PlayerComparator extends ChainComparator implements RSUserComparator9 {

	static final int MODE_TWO = 2;
	static final int MODE_ONE = 1;

	final boolean ascending;

	public static final int MODE_FIVE = 5;

	public static final int MODE_ONE_PUBLIC = 1;
	public static final String PERSIST_MESSAGE = "persists, please contact Examplesoft Support.";

	/**
	 * ascending decides which entry's name data receives the compareNames call. The first entry
	 * receives it when true and the second when false, which reverses the order.
	 */
	public PlayerComparator(boolean ascending) {
		this.ascending = ascending;
	}

	int compareByName(FriendEntry first, FriendEntry second) {
		// Both entries must match the current world for names to be compared. If either one
		// differs, compareGuarded decides, so two entries on other worlds are never ordered by
		// name here.
		return client.currentWorld * -1074570965 == 821675641 * first.score
				&& second.score * 821675641 == -1074570965 * client.currentWorld ? (this.ascending ? first.getNameDataChecked(
				(byte)-119).compareNames(second.getNameDataChecked((byte)-112), 113609215)
				: second.getNameDataChecked((byte)-15).compareNames(first.getNameDataChecked((byte)-6), 113609215))
				: this.compareGuarded(first, second, -1501934046);
	}

	/**
	 * Applies the same rule as compareByName through nested branches, and wraps any
	 * RuntimeException with this method's tag.
	 */
	int compareWithFlag(FriendEntry first, FriendEntry second, int check) {
		try {
			if (client.currentWorld * -1074570965 == 821675641 * first.score) {
				if (check >= -154921438) {
					throw new IllegalStateException();
				}
				if (second.score * 821675641 == -1074570965 * client.currentWorld) {
					if (check >= -154921438) {
						throw new IllegalStateException();
					}
					int result;
					if (this.ascending) {
						if (check >= -154921438) {
							throw new IllegalStateException();
						}
						result = first.getNameDataChecked((byte)-97).compareNames(second.getNameDataChecked((byte)-8), 113609215);
					} else {
						result = second.getNameDataChecked((byte)-83).compareNames(first.getNameDataChecked((byte)-91), 113609215);
					}
					return result;
				}
			}
			return this.compareGuarded(first, second, -592745758);
		} catch (RuntimeException e) {
			throw TimeSmoother.wrapException(e, "dv.c(" + ')');
		}
	}

	@Override
	public int compare(Object first, Object second) {
		try {
			return this.compareWithFlag((FriendEntry)first, (FriendEntry)second, -582515893);
		} catch (RuntimeException e) {
			throw TimeSmoother.wrapException(e, "dv.compare(" + ')');
		}
	}

	int compareByLevel(FriendEntry first, FriendEntry second) {
		return client.currentWorld * -1074570965 == 821675641 * first.score
				&& second.score * 821675641 == -1074570965 * client.currentWorld ? (this.ascending ? first.getNameDataChecked(
				(byte)-4).compareNames(second.getNameDataChecked((byte)-120), 113609215)
				: second.getNameDataChecked((byte)-40).compareNames(first.getNameDataChecked((byte)-30), 113609215))
				: this.compareGuarded(first, second, -1808091693);
	}

	int compareReversed(FriendEntry first, FriendEntry second) {
		return client.currentWorld * -1074570965 == 821675641 * first.score
				&& second.score * 821675641 == -1074570965 * client.currentWorld ? (this.ascending ? first.getNameDataChecked(
				(byte)-122).compareNames(second.getNameDataChecked((byte)-6), 113609215)
				: second.getNameDataChecked((byte)-33).compareNames(first.getNameDataChecked((byte)-59), 113609215))
				: this.compareGuarded(first, second, -172988021);
	}

	int compareByIndex(FriendEntry first, FriendEntry second) {
		return client.currentWorld * -1074570965 == 821675641 * first.score
				&& second.score * 821675641 == -1074570965 * client.currentWorld ? (this.ascending ? first.getNameDataChecked(
				(byte)-3).compareNames(second.getNameDataChecked((byte)-85), 113609215)
				: second.getNameDataChecked((byte)-50).compareNames(first.getNameDataChecked((byte)-28), 113609215))
				: this.compareGuarded(first, second, -492397228);
	}

	public int compareSwapped(Object first, Object second) {
		return this.compareWithFlag(((FriendEntry) first), ((FriendEntry) second), -1837111396);
	}


	public int compareFast(Object first, Object second) {
		return this.compareWithFlag((FriendEntry) first, (FriendEntry) second, -187050418);
	}

	/**
	 * Builds a new seventeen-element array on every call, in the same order as ChunkKind.values
	 * with EMPTY first. ChunkKind.fromId and forId search this array, so its order decides which
	 * constant a lookup finds first.
	 */
	static ChunkKind[] allKinds(byte check) {
		try {
			return new ChunkKind[]{ChunkKind.EMPTY, ChunkKind.SMALL, ChunkKind.MEDIUM, ChunkKind.LARGE, ChunkKind.ROAD, ChunkKind.WATER, ChunkKind.BRIDGE, ChunkKind.CLIFF, ChunkKind.CAVE, ChunkKind.WALL, ChunkKind.ROOF_A, ChunkKind.ROOF_B, ChunkKind.ROOF_C, ChunkKind.ROOF_D, ChunkKind.ROOF_E, ChunkKind.ROOF_F, ChunkKind.ROOF_G};
		} catch (RuntimeException e) {
			throw TimeSmoother.wrapException(e, "dv.f(" + ')');
		}
	}
}
