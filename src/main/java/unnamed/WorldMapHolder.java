package unnamed;

/**
 * Holds the world map once it has been set up (WorldMapManager.initialize); null before.
 */
public class WorldMapHolder {

	static WorldMapManager worldMap;
}
