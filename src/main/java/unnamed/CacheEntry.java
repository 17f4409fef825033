package unnamed;

/**
 * An entry of client.cacheEntries: a numbered record tied to the disk archive that backs it.
 */
public class CacheEntry {

	final DiskArchive loader;
	final int id;

	CacheEntry(DiskArchive loader, int id) {
		this.loader = loader;
		this.id = id;
	}
}
