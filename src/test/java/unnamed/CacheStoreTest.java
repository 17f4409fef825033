/*
 * Checks the on-disk cache. HeightMap.initCacheDir creates the cache folder under user.home with
 * its .dat2 and .idx files. A client start with no usable folder reaches the title screen from a
 * local server. DiskArchive2 sector chains for empty, multi-sector and large-id entries are tested
 * for reuse, header checks and corruption. Lower layers are covered too: RandomAccessWrapper's
 * size cap, BufferedFile against a plain array over seeded random steps, and ArchiveDiskWorker,
 * whose finished reads reach an archive only through handCompletedReads. Tests that change
 * user.home, UserHome.homeDirectory or FileSystem.fileCache restore them in finally blocks.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.*;

import java.io.EOFException;
import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.Random;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** The cache folder and the .dat2/.idx sector store, with the disk worker. */
class CacheStoreTest {

	@TempDir
	Path temp;

	/**
	 * Seeded, so each entry's bytes are the same on every run.
	 */
	static byte[] random(int length, long seed) {
		byte[] data = new byte[length];
		new Random(seed).nextBytes(data);
		return data;
	}

	/**
	 * Same setup as in ArchiveCheckTest: a 16 MiB data cap, a 1 MiB index cap, and entries up to
	 * 1000000 bytes.
	 */
	DiskArchive2 store(String name, int archiveId) throws IOException {
		BufferedFile data = new BufferedFile(new RandomAccessWrapper(temp.resolve(name + ".dat2").toFile(), "rw", 1 << 24), 5200, 0);
		BufferedFile index = new BufferedFile(new RandomAccessWrapper(temp.resolve(name + ".idx").toFile(), "rw", 1 << 20), 6000, 0);
		return new DiskArchive2(archiveId, data, index, 1000000);
	}

	@Test
	void cacheFolderIsFoundAgainAndHoldsTheStore() throws IOException {
		String home = System.getProperty("user.home");
		// Pointing user.home at the temp folder makes the cache folder land there.
		System.setProperty("user.home", temp.toString());
		try {
			// Creates t1/live under the home folder, holding the data file and the index files
			// 255, 0 and 1.
			HeightMap.initCacheDir("t1", "live", 0, 2, -1404648911);
			File folder = CacheFiles.cacheDirectory.getCanonicalFile();
			assertTrue(folder.toPath().startsWith(temp.toFile().getCanonicalPath()) && folder.toPath().endsWith("t1/live"), folder.toString());
			for (String name : new String[] {"main_file_cache.dat2", "main_file_cache.idx255", "main_file_cache.idx0", "main_file_cache.idx1"}) {
				assertTrue(new File(folder, name).exists(), name);
			}
			// random.dat is written in the home folder itself.
			assertTrue(new File(temp.toFile(), "random.dat").exists());
			// The locator file names the folder, and a second search reads it back.
			UserHome.homeDirectory = temp.toString() + "/";
			assertEquals(folder.getCanonicalFile(), FriendEntry2.getCacheFile("t1", "live", 0, (byte) 1).getCanonicalFile());

			// Archive 1 over the shared data file and its own index file from ModeFlag.entries.
			DiskArchive2 disk = new DiskArchive2(1, CacheFiles.dataFile, ModeFlag.entries[1], 1000000);
			byte[] data = random(1300, 1);
			assertTrue(disk.readRecord(4, data, data.length, 0));
			assertArrayEquals(data, disk.loadEntryChecked(4, (byte) 0));
			// Entry 5 was never written.
			assertNull(disk.loadEntryChecked(5, (byte) 0));
			// Archive 0 has its own index, so it finds no entry 4 even though the data file is
			// shared.
			assertNull(new DiskArchive2(0, CacheFiles.dataFile, ModeFlag.entries[0], 1000000).loadEntryChecked(4, (byte) 0));
		} finally {
			System.setProperty("user.home", home);
			// Later tests must not find this run's (temporary) cache files.
			FileSystem.fileCache.clear();
			UserHome.homeDirectory = null;
		}
	}

	@Test
	void withoutACacheFolderTheStartLoadsEverythingFromTheServer() throws Exception {
		String home = System.getProperty("user.home");
		System.setProperty("user.home", "/dev/null"); // no folder can be made under it
		// Starts the local server on the client's port; the accept thread is a daemon, so it
		// cannot keep the JVM running.
		java.net.ServerSocket listener = server.Server.start(Constants.portNumber);
		Thread accept = new Thread(() -> server.Server.acceptLoop(listener));
		accept.setDaemon(true);
		accept.start();
		try {
			Fixtures.gameClient();
			client.taskQueue = new TaskQueue();
			// Allows up to 60 seconds for the whole start.
			long end = System.currentTimeMillis() + 60000;
			// The start's steps, as the engine cycle runs them.
			while (client.gameState * 1269137329 != 10 && System.currentTimeMillis() < end) {
				// Each pass ticks the cycle counter, then runs the network, disk hand-over and
				// loading steps in that order.
				client.cycle += -729283971;
				client.processJs5();
				ArchiveDiskWorker.handCompletedReads();
				client.loadingCycle();
				Thread.sleep(2);
			}
			// masterDisk stays null because no cache folder could be made.
			assertNull(client.masterDisk);
			assertEquals(10, client.gameState * 1269137329, "the title screen");
			assertNotNull(LoginState.logo);
		} finally {
			System.setProperty("user.home", home);
			FileSystem.fileCache.clear();
			UserHome.homeDirectory = null;
			listener.close();
		}
	}

	@Test
	void sectorChainsAreReusedAndCheckedOnRead() throws IOException {
		DiskArchive2 disk = store("a", 7);
		// Sizes around the 512-byte sector payload: empty, exactly one sector, one byte over, and
		// a 10-sector chain.
		byte[][] entries = {new byte[0], random(512, 2), random(513, 3), random(5000, 4)};
		for (int id = 0; id < entries.length; id++) {
			assertTrue(disk.readRecord(id, entries[id], entries[id].length, 0));
		}
		byte[] wide = random(1021, 5);
		// An id above 65535 takes 510 payload bytes per sector, so 1021 bytes need 3 sectors.
		assertTrue(disk.readRecord(70000, wide, wide.length, 0));
		for (int id = 0; id < entries.length; id++) {
			assertArrayEquals(entries[id], disk.loadEntryChecked(id, (byte) 0), "entry " + id);
		}
		assertArrayEquals(wide, disk.loadEntryChecked(70000, (byte) 0));
		// 1 + 2 + 10 sectors of 512 bytes and 3 of 510 (10-byte headers), after sector 0.
		long size = temp.resolve("a.dat2").toFile().length();
		// The delta of 520 allows one sector either way.
		assertEquals(520L * 16 + 10 + 1, size, 520);

		// Rewriting an entry within its chain does not grow the file.
		byte[] again = random(5000, 6);
		// The new 5000 bytes reuse the 10 sectors already chained to entry 3.
		assertTrue(disk.readRecord(3, again, again.length, 0));
		assertArrayEquals(again, disk.loadEntryChecked(3, (byte) 0));
		assertEquals(size, disk.dataFile.getSize(0), 520);

		// The same id in another archive's index is not accepted: the sector says archive 7.
		DiskArchive2 other = new DiskArchive2(8, disk.dataFile, disk.indexFile, 1000000);
		assertNull(other.loadEntryChecked(3, (byte) 0));
		// A length above the 1000000 limit throws.
		assertThrows(RuntimeException.class, () -> disk.readRecord(9, new byte[10], 1000001, 0));
		assertThrows(RuntimeException.class, () -> disk.loadEntryChecked(3, (byte) 2), "guard");
	}

	@Test
	void corruptSectorHeaderReadsAsMissing() throws IOException {
		DiskArchive2 disk = store("b", 3);
		byte[] data = random(2000, 7);
		disk.readRecord(1, data, data.length, 0);
		// Flushed so the raw file holds the sectors before they are patched.
		disk.dataFile.flushAll();
		java.io.RandomAccessFile raw = new java.io.RandomAccessFile(temp.resolve("b.dat2").toFile(), "rw");
		// Offset 520 * 2 + 3 = 1043 falls in the chunk number of the entry's second sector.
		raw.seek(520L * 2 + 3);
		raw.write(9);
		raw.close();
		// Reopened so that no buffer still holds the unpatched bytes.
		DiskArchive2 reopened = store("b", 3);
		assertNull(reopened.loadEntryChecked(1, (byte) 0), "chunk number of the second sector is wrong");
	}

	@Test
	void fileCapStopsWritesPastIt() throws IOException {
		File file = temp.resolve("capped").toFile();
		// A cap of 100 bytes.
		RandomAccessWrapper capped = new RandomAccessWrapper(file, "rw", 100);
		capped.writeChunk(new byte[95], 0, 95, -800000000);
		// 95 + 5 reaches the cap exactly and is allowed.
		capped.writeChunk(new byte[5], 0, 5, -800000000);
		// A write past 100 throws EOFException.
		assertThrows(EOFException.class, () -> capped.writeChunk(new byte[10], 0, 10, -800000000));
		assertEquals(101, capped.getFileLength(0));
		capped.close(0);
		// A file already over the cap is thrown away on opening.
		RandomAccessWrapper reopened = new RandomAccessWrapper(file, "rw", 100);
		assertEquals(0, reopened.getFileLength(0));
		reopened.close(0);
	}

	@Test
	void bufferedFileAgreesWithAPlainArray() throws IOException {
		File file = temp.resolve("buffered").toFile();
		byte[] model = random(300, 8);
		Files.write(file.toPath(), model);
		// Buffer sizes of 64 and 32 are far below the 300-byte file, so random accesses cross
		// buffer edges.
		BufferedFile buffered = new BufferedFile(new RandomAccessWrapper(file, "rw", -1), 64, 32);
		assertEquals(300, buffered.getSize(0));
		Random random = new Random(9);
		for (int step = 0; step < 400; step++) {
			// Positions up to 40 past the end test writes that extend the file and reads that hit
			// its end.
			int position = random.nextInt(model.length + 40);
			int length = 1 + random.nextInt(random.nextBoolean() ? 20 : 90);
			buffered.seek(position);
			if (random.nextBoolean()) {
				byte[] chunk = random(length, step);
				buffered.write(chunk, 0, length, (byte) 0);
				// The model grows the same way the file does when a write goes past its end.
				if (position + length > model.length) {
					model = Arrays.copyOf(model, position + length);
				}
				System.arraycopy(chunk, 0, model, position, length);
			} else if (position + length <= model.length) {
				byte[] got = new byte[length];
				buffered.read(got, 0, length, 0);
				assertArrayEquals(Arrays.copyOfRange(model, position, position + length), got, "step " + step);
			} else {
				assertThrows(EOFException.class, () -> buffered.read(new byte[length], 0, length, 0));
			}
			// The size must match the model after every step, whether or not the bytes are
			// flushed.
			assertEquals(model.length, buffered.getSize(0));
		}
		// Writes out pending bytes so the file on disk matches the model.
		buffered.flushAll();
		assertArrayEquals(model, Files.readAllBytes(file.toPath()));
	}

	@Test
	void diskWorkerWritesQueuedEntriesAndServesQueuedData() throws Exception {
		DiskArchive2 disk = store("w", 2);
		byte[] data = random(700, 10);
		// Queues entry 6 for the worker thread to write.
		ArchiveDiskWorker.queueWrite(6, data, disk);
		// A load made while the write may still be queued is served from the queued data.
		byte[][] seen = new byte[1][];
		// Captures the bytes that loadArchiveCached delivers.
		DiskArchive handler = new DiskArchive(null, null, 0, false, false, false, false) {
			@Override
			public void onDataReceived(DiskArchive2 source, int group, byte[] bytes, boolean priority, int guard) {
				seen[0] = bytes;
			}
		};
		// seen[0] is checked right after this call, so the data is delivered within it from the
		// queued write.
		ArchiveDiskWorker.loadArchiveCached(6, disk, handler);
		assertArrayEquals(data, seen[0]);
		long end = System.currentTimeMillis() + 5000;
		// The write happens on the worker thread, so this polls until the entry can be read.
		while (disk.loadEntryChecked(6, (byte) 0) == null && System.currentTimeMillis() < end) {
			Thread.sleep(10);
		}
		assertArrayEquals(data, disk.loadEntryChecked(6, (byte) 0));
		assertTrue(ArchiveDiskWorker.threadState * -962043785 > 0, "the worker keeps running while busy");

		// A read queued for an archive is done by the worker, but handed to the archive only by
		// the engine thread's step.
		Thread[] receiver = new Thread[1];
		DiskArchive archive = new DiskArchive(null, null, 0, false, false, false, false) {
			@Override
			public void onDataReceived(DiskArchive2 source, int group, byte[] bytes, boolean priority, int guard) {
				seen[0] = bytes;
				receiver[0] = Thread.currentThread();
			}
		};
		seen[0] = null;
		// The worker does the read and leaves the result in completedQueue.
		ArchiveDiskWorker.queueLoad(6, disk, archive);
		end = System.currentTimeMillis() + 5000;
		while (ArchiveDiskWorker.completedQueue.empty() && System.currentTimeMillis() < end) {
			Thread.sleep(10);
		}
		assertNull(seen[0], "not handed over on the worker thread");
		// Delivers the completed read on the calling thread, which receiver confirms.
		ArchiveDiskWorker.handCompletedReads();
		assertArrayEquals(data, seen[0]);
		assertSame(Thread.currentThread(), receiver[0]);
		// Each completed read is taken out of the queue when it is handed over.
		assertTrue(ArchiveDiskWorker.completedQueue.empty());
	}
}
