package unnamed;

import java.io.File;
import java.io.IOException;

/** Opens the small settings files kept in the cache directory (FileSystem.baseDir). */
public class NetworkManager {
	/**
	 * Opens directory + name below the cache directory, read-only or for writing, with a
	 * 10000-byte cap. A file opened read-only must exist (else FileNotFoundException).
	 */
	static RandomAccessWrapper openFile(String directory, String name, boolean write, int guard) throws IOException {
		File file = new File(FileSystem.baseDir, directory + name);
		return new RandomAccessWrapper(file, write ? "rw" : "r", 10000L);
	}
}
