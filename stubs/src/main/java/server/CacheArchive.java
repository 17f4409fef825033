// Game-server stand-in (not part of the client): see the class comment.
package server;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.Map;
import java.util.TreeMap;
import java.util.zip.CRC32;
import java.util.zip.GZIPOutputStream;

/**
 * Game-server stand-in: one archive of the placeholder cache. Groups hold files; build() packs
 * every group into a container and writes the archive index, in the formats Archive2.decodeIndex,
 * Archive2.unpackGroup and SoundSystem.decompress read.
 */
class CacheArchive {

	/** Index format with a revision int (Archive2.decodeIndex accepts 5..7). */
	static final int INDEX_FORMAT = 6;
	/** Version of every group; the client keeps it in a 2-byte trailer. */
	static final int GROUP_VERSION = 1;
	/** Containers larger than this are gzipped (compression 2), smaller ones stored (0). */
	static final int GZIP_ABOVE = 256;

	final int id;
	final TreeMap<Integer, Group> groups = new TreeMap<Integer, Group>();
	/** Group id to container (compression, lengths, data), after build(). */
	final Map<Integer, byte[]> containers = new TreeMap<Integer, byte[]>();
	byte[] indexContainer;

	static final class Group {
		String name;
		final TreeMap<Integer, byte[]> files = new TreeMap<Integer, byte[]>();
		final TreeMap<Integer, String> fileNames = new TreeMap<Integer, String>();
	}

	CacheArchive(int id) {
		this.id = id;
	}

	/**
	 * Lists group in the index even if no file is put into it: such a group gets, at build, one
	 * file 0 holding the single byte 0 (a definition's end opcode), since the client counts a group
	 * as loaded only once it has downloaded a file of it.
	 */
	Group group(int group) {
		Group g = groups.get(group);
		if (g == null) {
			g = new Group();
			groups.put(group, g);
		}
		return g;
	}

	/** Adds file `file` of group `group`; a name (or null) may be given to the group. */
	CacheArchive put(int group, String groupName, int file, byte[] data) {
		Group g = group(group);
		if (groupName != null) {
			g.name = groupName;
		}
		g.files.put(file, data);
		return this;
	}

	CacheArchive put(int group, int file, byte[] data) {
		return put(group, null, file, data);
	}

	/** The next free group id. */
	int nextGroup() {
		return groups.isEmpty() ? 0 : groups.lastKey() + 1;
	}

	/** Packs the groups and writes the index; revision is the master index revision. */
	void build(int revision) {
		for (Group g : groups.values()) {
			if (g.files.isEmpty()) {
				g.files.put(0, new byte[] {0});
			}
		}
		CacheWriter index = new CacheWriter();
		index.writeByte(INDEX_FORMAT).writeInt(revision).writeByte(1);
		index.writeShort(groups.size());
		int last = 0;
		for (int group : groups.keySet()) {
			index.writeShort(group - last);
			last = group;
		}
		for (Group g : groups.values()) {
			index.writeInt(g.name == null ? 0 : hash(g.name));
		}
		for (Map.Entry<Integer, Group> e : groups.entrySet()) {
			byte[] container = container(pack(e.getValue()));
			containers.put(e.getKey(), container);
			index.writeInt(crc(container, container.length));
		}
		for (int i = 0; i < groups.size(); i++) {
			index.writeInt(GROUP_VERSION);
		}
		for (Group g : groups.values()) {
			index.writeShort(g.files.size());
		}
		for (Group g : groups.values()) {
			int lastFile = 0;
			for (int file : g.files.keySet()) {
				index.writeShort(file - lastFile);
				lastFile = file;
			}
		}
		for (Group g : groups.values()) {
			for (int file : g.files.keySet()) {
				String name = g.fileNames.get(file);
				index.writeInt(name == null ? 0 : hash(name));
			}
		}
		indexContainer = container(index.toByteArray());
	}

	/** One file is the payload itself; several are joined, followed by one chunk of size deltas. */
	static byte[] pack(Group g) {
		if (g.files.size() == 1) {
			return g.files.firstEntry().getValue();
		}
		CacheWriter w = new CacheWriter();
		for (byte[] data : g.files.values()) {
			w.writeBytes(data);
		}
		int previous = 0;
		for (byte[] data : g.files.values()) {
			w.writeInt(data.length - previous);
			previous = data.length;
		}
		w.writeByte(1);
		return w.toByteArray();
	}

	/** Compression byte, length int, [uncompressed length int], data. */
	static byte[] container(byte[] data) {
		CacheWriter w = new CacheWriter();
		if (data.length <= GZIP_ABOVE) {
			w.writeByte(0).writeInt(data.length).writeBytes(data);
			return w.toByteArray();
		}
		byte[] packed = gzip(data);
		w.writeByte(2).writeInt(packed.length).writeInt(data.length).writeBytes(packed);
		return w.toByteArray();
	}

	static byte[] gzip(byte[] data) {
		try {
			ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			GZIPOutputStream gz = new GZIPOutputStream(bytes);
			gz.write(data);
			gz.close();
			return bytes.toByteArray();
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
	}

	static int crc(byte[] data, int length) {
		CRC32 crc = new CRC32();
		crc.update(data, 0, length);
		return (int) crc.getValue();
	}

	/** Name hash as Archive2.hashName computes it: lower case, h * 31 + character. */
	static int hash(String name) {
		String lower = name.toLowerCase();
		int h = 0;
		for (int i = 0; i < lower.length(); i++) {
			h = h * 31 + (lower.charAt(i) & 255);
		}
		return h;
	}
}
