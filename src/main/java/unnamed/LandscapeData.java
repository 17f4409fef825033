package unnamed;

/**
 * Base tile x of the zone the current zone update packets refer to.
 */
public class LandscapeData {
	/** write 2116436427, read 2013387747. */
	static int baseX;
}
