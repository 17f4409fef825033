// Game-server stand-in (not part of the client): see the class comment.
package server;

/**
 * Game-server stand-in: builds the small placeholder cache in memory at server start (layout in
 * docs/cache-layout.md): the master index, and for each archive its index and group
 * containers, which Js5Session serves.
 */
public class CacheBuilder {

	/** Revision of every archive index and of the master index entries. */
	static final int REVISION = 1;

	static final int CONFIG = 0;
	static final int MODELS = 1;
	static final int SPRITES = 2;
	static final int FONTS = 3;
	static final int MAPS = 4;
	static final int INTERFACES = 5;
	static final int SCRIPTS = 6;
	static final int SOUND_EFFECTS = 9;
	/** Vorbis-coded samples (CacheSamples). */
	static final int SAMPLES = 10;
	static final int MUSIC_TRACKS = 11;
	static final int MUSIC_PATCHES = 12;
	/** World map: the area, its squares' headers and tiles (CacheWorldMap). */
	static final int WORLD_MAP = 14;
	/** Binary data: named groups of raw tables (the chat text code lengths). */
	static final int BINARY = 15;
	/** World-map ground colours, one image per square (CacheWorldMap). */
	static final int WORLD_MAP_GROUND = 16;
	/** Animation frames and their bases (CacheAnimations). */
	static final int FRAMES = 7;
	static final int BASES = 8;
	/** Archive 13 (jingles) stays empty. */
	static final int ARCHIVE_COUNT = 17;

	final CacheArchive[] archives = new CacheArchive[ARCHIVE_COUNT];
	/** The (255, 255) reply: a stored container of crc and revision per archive. */
	byte[] masterContainer;

	/** Builds the whole cache. */
	public static CacheBuilder build() {
		CacheBuilder cache = new CacheBuilder();
		for (int i = 0; i < ARCHIVE_COUNT; i++) {
			cache.archives[i] = new CacheArchive(i);
		}
		CacheModels.addAll(cache.archives[MODELS]);
		CacheSprites.addAll(cache.archives[SPRITES], cache.archives[FONTS]);
		CacheConfig.addAll(cache.archives[CONFIG]);
		CacheMaps.addAll(cache.archives[MAPS]);
		CacheInterfaces.addAll(cache.archives[INTERFACES], cache.archives[SPRITES]);
		CacheScripts.addAll(cache.archives[INTERFACES], cache.archives[SCRIPTS], cache.archives[CONFIG]);
		CacheChat.addAll(cache.archives[INTERFACES], cache.archives[SCRIPTS], cache.archives[CONFIG]);
		CacheSprites.addGameArt(cache.archives[SPRITES]);
		CacheSounds.addAll(cache.archives[SOUND_EFFECTS]);
		CacheSamples.addAll(cache.archives[SAMPLES]);
		CacheMusic.addAll(cache.archives[MUSIC_TRACKS], cache.archives[MUSIC_PATCHES]);
		CacheBinary.addAll(cache.archives[BINARY]);
		CacheWorldMap.addAll(cache.archives[WORLD_MAP], cache.archives[WORLD_MAP_GROUND], cache.archives[CONFIG], cache.archives[SPRITES]);
		CacheWorldMap.addWindow(cache.archives[INTERFACES], cache.archives[SCRIPTS], cache.archives[CONFIG]);
		CacheInventory.addAll(cache.archives[INTERFACES]);
		CacheAnimations.addAll(cache.archives[CONFIG], cache.archives[MODELS], cache.archives[SPRITES], cache.archives[FRAMES], cache.archives[BASES]);

		CacheWriter master = new CacheWriter();
		for (CacheArchive archive : cache.archives) {
			archive.build(REVISION);
			master.writeInt(CacheArchive.crc(archive.indexContainer, archive.indexContainer.length));
			master.writeInt(REVISION);
		}
		byte[] entries = master.toByteArray();
		cache.masterContainer = new CacheWriter().writeByte(0).writeInt(entries.length).writeBytes(entries).toByteArray();
		return cache;
	}

	/** The container that answers request (archive, group), or null if the cache has none. */
	public byte[] lookup(int archive, int group) {
		if (archive == 255) {
			if (group == 255) {
				return masterContainer;
			}
			return group < ARCHIVE_COUNT ? archives[group].indexContainer : null;
		}
		if (archive >= ARCHIVE_COUNT) {
			return null;
		}
		return archives[archive].containers.get(group);
	}
}
