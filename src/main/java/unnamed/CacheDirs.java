package unnamed;

/** The folders searched for the cache directories. */
public class CacheDirs {
	static String[] cacheLocations;
}
