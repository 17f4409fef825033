package unnamed;

/**
 * One location (map object) on a world-map tile: its definition id, its type code (see
 * WorldMapDecorationKind) and its orientation 0-3.
 */
public class MapObject {

	/** Set when the scene must be rebuilt from the pending map data. */
	static boolean refreshPending;

	/** Read as {@code 1217125903 * locationId}. */
	final int locationId;
	/** Read as {@code -1822794685 * type}. */
	final int type;
	/** Read as {@code -1636858953 * orientation}. */
	final int orientation;

	MapObject(int locationId, int type, int orientation) {
		this.locationId = locationId * -1500950289;
		this.type = type * 1456984171;
		this.orientation = orientation * -1390163449;
	}
}
