package unnamed;

/** Centre chunk x of the loaded map, read as 274941287 * originX. */
public class MapOrigin {
	static int originX;
}
