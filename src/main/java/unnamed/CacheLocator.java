package unnamed;

import java.io.File;

/**
 * The cache locator file: a small record in the user's home directory that names the directory
 * the cache lives in (written and read by FriendEntry2.getCacheFile).
 */
public class CacheLocator {

	static File locatorFile;
}
