package unnamed;

/**
 * Garbage-collector sampling state of FileSystem.getGcPercent: time of the last check (stored
 * times -6432299683051630917, read times 2171634668724389491) and the collection time then
 * (stored times 4280475759492649077, read times 2698055439581478877; -1 before the first check).
 */
public class CacheFileName {
	static long lastGcCheckTime;
	static long lastGcCollectionTime;
}
