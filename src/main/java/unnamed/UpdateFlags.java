package unnamed;

/**
 * Flags that ask for a refresh on the next cycle.
 */
public class UpdateFlags {

	/** Set when every listed player must be invalidated (WorldMapRegion.refreshPlayers). */
	static boolean playersDirty;
}
