/* Stand-in for the host program's API: only the members this client uses. */
package net.runelite.api;

import java.util.HashMap;
import java.util.Map;

/** A friends-chat rank, known by the number the client stores for it. */
public final class FriendsChatRank {
	private static final Map<Integer, FriendsChatRank> RANKS = new HashMap<>();

	private final int value;

	private FriendsChatRank(int value) {
		this.value = value;
	}

	/** The one rank object for this stored number. */
	public static synchronized FriendsChatRank valueOf(int value) {
		return RANKS.computeIfAbsent(value, FriendsChatRank::new);
	}
}
