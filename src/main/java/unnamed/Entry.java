package unnamed;

/**
 * Base of the entries a resource cache hands out (a BaseDefinition, so LruCache can hold them).
 * Also holds the y tile where the last path search ended (stored times 1823365009; the x tile is
 * PathFinder.destX).
 */
public class Entry extends BaseDefinition {
	static int destY;
}
