/*
 * Builds small archives on temporary .dat2 and .idx files, plus a master index buffer, and checks
 * how DiskArchive validates them. A matching index and matching groups load from disk and serve
 * files. A stale group version is requested from the network, and its reply is stored and counted
 * in the loading progress. An index whose crc or revision disagrees with the master is requested
 * urgently, and containers unpack stored, gzip and bzip2 payloads. prepare fills the shared fields
 * and the static KitDefinition.dataBuffer, so each archive test calls it before constructing a
 * DiskArchive; the AfterEach hook clears that static again.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.*;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.file.Path;
import java.util.HashMap;
import java.util.Map;
import java.util.SortedMap;
import java.util.TreeMap;
import java.util.zip.GZIPOutputStream;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Archives checked against the master index, the cache containers, and the loading progress. */
class ArchiveCheckTest {

	/**
	 * JUnit supplies a fresh directory, so every store opened here starts empty.
	 */
	@TempDir
	Path temp;

	/**
	 * Group store for the archive under test; each prepare call replaces it.
	 */
	DiskArchive2 data;
	/**
	 * Store for index containers, opened as archive 255 so that each index is kept under its
	 * archive number.
	 */
	DiskArchive2 meta;
	/**
	 * Group id to packed container, kept sorted so groups are written and passed to Fixtures.index
	 * in ascending id order.
	 */
	final SortedMap<Integer, byte[]> containers = new TreeMap<>();
	/**
	 * Number of files in each group, given to Fixtures.index alongside the containers.
	 */
	final Map<Integer, Integer> fileCounts = new HashMap<>();

	/**
	 * The master index is static, so without this one test's buffer would be seen by the next.
	 */
	@AfterEach
	void forgetMasterIndex() {
		KitDefinition.dataBuffer = null;
	}

	/**
	 * Opens a store over name.dat2 and name.idx in the temp folder, with file caps of 16 MiB and 1
	 * MiB; 1000000 is the entry size limit that CacheStoreTest shows throwing at 1000001.
	 */
	DiskArchive2 disk(String name, int id) throws IOException {
		return new DiskArchive2(id, new BufferedFile(new RandomAccessWrapper(temp.resolve(name + ".dat2").toFile(), "rw", 1 << 24), 5200, 0),
				new BufferedFile(new RandomAccessWrapper(temp.resolve(name + ".idx").toFile(), "rw", 1 << 20), 6000, 0), 1000000);
	}

	/**
	 * Appends the version as two big-endian bytes after the container; version 3 adds the bytes 0
	 * and 3.
	 */
	static byte[] withVersion(byte[] container, int version) {
		byte[] out = java.util.Arrays.copyOf(container, container.length + 2);
		out[out.length - 2] = (byte) (version >> 8);
		out[out.length - 1] = (byte) version;
		return out;
	}

	/**
	 * Writes archive `index` to disk: groups 0 (two files) and 2 (one file), version 3, index
	 * revision 5; and a master index whose entry for `index` has the given crc and revision.
	 */
	byte[] prepare(int index, int masterCrc, int masterRevision) throws IOException {
		data = disk("data" + index, index);
		meta = disk("meta" + index, 255);
		// Group 0 packs two files and group 2 packs one; group 1 is left out, so it reads as
		// absent.
		containers.put(0, Fixtures.container(Fixtures.groupData(new byte[][] {{1, 2, 3}, {4, 5}})));
		containers.put(2, Fixtures.container(new byte[] {9, 9}));
		fileCounts.put(0, 2);
		fileCounts.put(2, 1);
		// Every group is written with version 3, the version the index records, so the disk pass
		// accepts them.
		for (Map.Entry<Integer, byte[]> group : containers.entrySet()) {
			byte[] record = withVersion(group.getValue(), 3);
			data.readRecord(group.getKey(), record, record.length, 0);
		}
		// Index revision 5 and group version 3; the crc of this container is what the master entry
		// is compared with.
		byte[] indexContainer = Fixtures.container(Fixtures.index(5, containers, fileCounts, 3));
		meta.readRecord(index, indexContainer, indexContainer.length, 0);
		// The master has a 5-byte header and 8 bytes per archive, so the entry for index 5 starts
		// at byte 45 and the buffer is 53 bytes long.
		ByteBuffer master = ByteBuffer.allocate(5 + 8 * (index + 1));
		master.position(5 + 8 * index);
		// A masterCrc of 0 means the real crc, so only a nonzero value makes the crc disagree.
		master.putInt(masterCrc == 0 ? Fixtures.crc(indexContainer) : masterCrc).putInt(masterRevision);
		KitDefinition.dataBuffer = new ByteBuffer2(master.array());
		return indexContainer;
	}

	/** Waits for the archive's disk pass, handing the worker's reads over as the engine's cycle does. */
	static void awaitReady(DiskArchive archive) throws InterruptedException {
		// Polls for up to five seconds; the worker's finished reads reach the archive only through
		// handCompletedReads, so the loop must call it.
		long end = System.currentTimeMillis() + 5000;
		while (!archive.isReady(0) && System.currentTimeMillis() < end) {
			Thread.sleep(5);
			ArchiveDiskWorker.handCompletedReads();
		}
		// Fails if the deadline passed before the archive became ready.
		assertTrue(archive.isReady(0));
	}

	@Test
	void archiveIsCheckedAgainstTheMasterIndexThenServesFiles() throws Exception {
		// Real crc and revision 5, both matching the index on disk.
		prepare(5, 0, 5);
		DiskArchive archive = new DiskArchive(data, meta, 5, false, false, true, false);
		awaitReady(archive);
		// Constructing the archive registers it in client.archives under its id.
		assertSame(archive, client.archives[5]);
		assertEquals(100, archive.getPercentComplete(0));
		ArchiveLoader loader = new ArchiveLoader(archive, "test");
		assertTrue(loader.allFilesValid());
		// Group 1, absent from the index, is counted together with the two valid groups.
		assertEquals(3, loader.loadedCount * 982415587, "two valid groups and one absent");
		assertArrayEquals(new byte[] {4, 5}, archive.getFile(0, 1, (byte) 0));
		assertArrayEquals(new byte[] {1, 2, 3}, archive.getFile(0, 0, (byte) 0));
		assertArrayEquals(new byte[] {9, 9}, archive.getFile(2, 0, (byte) 0));
		// Group 1 was never written, so its file reads as null.
		assertNull(archive.getFile(1, 0, (byte) 0));
	}

	@Test
	void staleGroupIsFetchedAgainAndTheReplyStored() throws Exception {
		prepare(6, 0, 5);
		// Overwrites group 2 with version 2, below the 3 in the index, so the disk pass treats it
		// as stale.
		byte[] stale = withVersion(containers.get(2), 2);
		data.readRecord(2, stale, stale.length, 0);
		// Emptied first so the containsKey check below can only see this archive's request.
		LinkedCaches.entries.clear();
		DiskArchive archive = new DiskArchive(data, meta, 6, false, false, true, false);
		awaitReady(archive);
		assertFalse(archive.valid[2]);
		// Request keys put the archive in the high 16 bits and the group in the low ones: (6 <<
		// 16) + 2 = 393218.
		assertTrue(LinkedCaches.entries.containsKey((6 << 16) + 2), "group 2 requested");
		// Resets the shared loader list and counters so the new loader sits at index 0 and the
		// percentage covers only this archive.
		client.archiveLoaders.clear();
		client.archiveLoaderIndex = 0;
		client.totalLoadSize = 0;
		HealthBarUpdate.addMessage(archive, "test", 0);
		// Group 2 is still awaited, so not all loaders are ready.
		assertFalse(TextUtils.areAllReady((short) 208));
		ArchiveLoader loader = (ArchiveLoader) client.archiveLoaders.get(0);
		assertEquals(2, loader.loadedCount * 982415587);
		// Two of three groups is 66.66 percent, given in hundredths of a percent as 6666.
		assertEquals(6666, HeightMap.computeLoadPercent(0), "two of three groups");

		// The reply comes with two spare bytes; the archive writes the version into them.
		byte[] reply = java.util.Arrays.copyOf(containers.get(2), containers.get(2).length + 2);
		// The reply for group 2 makes it valid, which completes the load.
		archive.onBlockData(2, reply, false, true, 757512896);
		assertTrue(TextUtils.areAllReady((short) 208));
		assertEquals(10000, HeightMap.computeLoadPercent(0));
		assertArrayEquals(new byte[] {9, 9}, archive.getFile(2, 0, (byte) 0));
		// The store write happens on the disk worker, so this polls until the record carries
		// version 3.
		long end = System.currentTimeMillis() + 5000;
		while (!java.util.Arrays.equals(withVersion(containers.get(2), 3), data.loadEntryChecked(2, (byte) 0)) && System.currentTimeMillis() < end) {
			Thread.sleep(5);
		}
		assertArrayEquals(withVersion(containers.get(2), 3), data.loadEntryChecked(2, (byte) 0));
	}

	@Test
	void indexNotMatchingTheMasterIsAskedForUrgently() throws Exception {
		// The master says revision 4 while the index carries revision 5.
		byte[] index = prepare(7, 0, 4);
		LinkedCaches.urgentEntries.clear();
		DiskArchive wrongRevision = new DiskArchive(data, meta, 7, false, false, true, false);
		// (255 << 16) + 7 is the key for the index of archive 7, requested from the meta archive.
		assertTrue(LinkedCaches.urgentEntries.containsKey((255 << 16) + 7));
		assertFalse(wrongRevision.isReady(0));
		assertNull(wrongRevision.groups, "nothing decoded");

		// The revision agrees here, but 12345 differs from the real crc of the index.
		prepare(8, 12345, 5);
		LinkedCaches.urgentEntries.clear();
		DiskArchive wrongCrc = new DiskArchive(data, meta, 8, false, false, true, false);
		assertTrue(LinkedCaches.urgentEntries.containsKey((255 << 16) + 8));
		// The network reply is decoded and written to the meta disk.
		wrongCrc.onBlockData(8, index, true, false, 757512896);
		// Decoding the index starts the disk pass over the groups that prepare wrote.
		awaitReady(wrongCrc);
		assertArrayEquals(new byte[] {4, 5}, wrongCrc.getFile(0, 1, (byte) 0));
	}

	@Test
	void masterIndexTooShortOnlyAReadOnlyArchiveAccepts() throws Exception {
		prepare(3, 0, 5);
		// A master of 5 + 8 * 3 = 29 bytes has entries only for archives 0 to 2, so archives 9 and
		// 250 lie past its end.
		KitDefinition.dataBuffer = new ByteBuffer2(new byte[5 + 8 * 3]);
		// With the read-only flag, archive 250 starts with no stores and no entry, and reports
		// itself complete and empty.
		DiskArchive readOnly = new DiskArchive(null, null, 250, false, false, false, true);
		assertEquals(100, readOnly.getPercentComplete(0));
		assertEquals(0, readOnly.getGroupCount(0));
		// A writable archive with no master entry throws instead.
		assertThrows(RuntimeException.class, () -> new DiskArchive(null, null, 9, false, false, false, false));
		// Writable archives must come below read-only ones.
		KitDefinition.dataBuffer = null;
		assertThrows(RuntimeException.class, () -> new DiskArchive(null, null, 251, false, false, false, false));
	}

	@Test
	void containersUnpackStoredGzipAndBzip2() throws IOException {
		byte[] text = "abcabcabc-bzip2-in-a-cache-container-abcabcabc".getBytes("ISO-8859-1");
		// A type 0 container is stored: a 4-byte length of 3, then the three bytes themselves.
		assertArrayEquals(new byte[] {1, 2, 3}, SoundSystem.decompress(new byte[] {0, 0, 0, 0, 3, 1, 2, 3}, (byte) 0));

		ByteArrayOutputStream gz = new ByteArrayOutputStream();
		try (GZIPOutputStream out = new GZIPOutputStream(gz)) {
			out.write(text);
		}
		ByteBuffer gzip = ByteBuffer.allocate(9 + gz.size());
		// Compressed layout: type byte, compressed length, uncompressed length, then the stream,
		// which makes a 9-byte header.
		gzip.put((byte) 2).putInt(gz.size()).putInt(text.length).put(gz.toByteArray());
		assertArrayEquals(text, SoundSystem.decompress(gzip.array(), (byte) 0));

		// The same text as a BZip2 stream without its "BZh1" header.
		byte[] bz = {49, 65, 89, 38, 83, 89, 106, 78, 83, -4, 0, 0, 5, 25, -128, 0, 2, 16, 0, 58, 97, -44, 16, 32, 0, 33, -90, -111, -119, -126,
			16, 0, 3, -42, -19, 15, 112, -56, 9, -57, 9, -55, 8, 84, -43, 63, 59, -72, 53, -105, 34, 126, 46, -28, -118, 112, -95, 32, -44, -100, -89, -8};
		ByteBuffer bzip = ByteBuffer.allocate(9 + bz.length);
		// Type 1 uses the same 9-byte header before the stream.
		bzip.put((byte) 1).putInt(bz.length).putInt(text.length).put(bz);
		assertArrayEquals(text, SoundSystem.decompress(bzip.array(), (byte) 0));

		// The limit is static, so it is saved and restored in finally; otherwise later decoding
		// would see the lowered value.
		int saved = Archive2.maxDecompressedSize;
		Archive2.maxDecompressedSize = Fixtures.enc(20, 1922333433);
		try {
			assertThrows(RuntimeException.class, () -> SoundSystem.decompress(gzip.array(), (byte) 0), "over the limit");
		} finally {
			Archive2.maxDecompressedSize = saved;
		}
		// The length field here reads as a negative int, and the stored container is rejected.
		assertThrows(RuntimeException.class, () -> SoundSystem.decompress(new byte[] {0, -1, 0, 0, 0}, (byte) 0));
		// The same call throws when its last argument is 3 rather than 0.
		assertThrows(RuntimeException.class, () -> SoundSystem.decompress(new byte[] {0, 0, 0, 0, 0}, (byte) 3));
	}
}
