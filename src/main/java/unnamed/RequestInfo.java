package unnamed;

/**
 * A member of a chat channel's list (Channel.requests): name, rank and world, and the player
 * index once the member has been matched to a player (-1 before).
 */
public class RequestInfo {
	Username username;
	byte kind;
	/** Read ×44459875, stored ×301355595. */
	int value;
	int playerIndex = -1;
}
