package unnamed;

/**
 * The chat channel used when a channel request gives no index (RouteStrategy.sendPlayerAction).
 */
public class ChannelRegistry {

	static Channel defaultChannel;
}
