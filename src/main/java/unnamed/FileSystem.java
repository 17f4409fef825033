/*
 * Keeps a static base directory and a name-to-File cache. getFile refuses to run until
 * setDirectory, setRoot or initDirectory has accepted an existing directory. Each new file is
 * probed for write access before it is cached, so later lookups skip the probe. It also holds
 * static helpers: a garbage-collection time sampler, Horner polynomial evaluation (used by
 * VerticalAlignment.findRoots), clearing of two cache registries, and a Latin-1 accent folder.
 */
package unnamed;

import java.io.File;
import java.io.RandomAccessFile;
import java.lang.management.GarbageCollectorMXBean;
import java.lang.management.ManagementFactory;
import java.util.Hashtable;
import java.util.Iterator;

import net.runelite.rs.api.RSFileSystem;

public class FileSystem implements RSFileSystem {
	static Hashtable fileCache;

	static {
		fileCache = new Hashtable(16);
	}

	static File baseDir;

	// Percentage of the elapsed time spent in garbage collection since the previous call
	protected static int getGcPercent(int check) {
		try {
			int percent = 0;
			if(null != GcStatsWidget.gcBean) {
				if(check <= -323455893) {
					throw new IllegalStateException();
				}
			}

			// With no bean, or an invalid one, every collector bean is scanned and the last valid
			// one is kept. Each pick also resets the two stored time fields.
			if(null == GcStatsWidget.gcBean || !GcStatsWidget.gcBean.isValid()) {
				try {
					Iterator iterator = ManagementFactory.getGarbageCollectorMXBeans().iterator();

					while(iterator.hasNext()) {
						if(check <= -323455893) {
							throw new IllegalStateException();
						}
						GarbageCollectorMXBean bean = (GarbageCollectorMXBean)iterator.next();
						if(bean.isValid()) {
							GcStatsWidget.gcBean = bean;
							CacheFileName.lastGcCheckTime = 6432299683051630917L;
							CacheFileName.lastGcCollectionTime = -4280475759492649077L;
						}
					}
				} catch (Throwable e) {
				}
			}

			if(GcStatsWidget.gcBean != null) {
				long now = ModelSet.nowMillis((byte)-103);
				long collectionTime = GcStatsWidget.gcBean.getCollectionTime();
				// A percentage is produced only when the stored collection time passes this test.
				// Otherwise the call just records a baseline and returns 0.
				if(CacheFileName.lastGcCollectionTime * 2698055439581478877L != -1L) {
					long collectionDelta = collectionTime - 2698055439581478877L * CacheFileName.lastGcCollectionTime;
					long elapsed = now - 2171634668724389491L * CacheFileName.lastGcCheckTime;
					// Guards the division when two calls land in the same millisecond. Example: 50
					// ms of collection over 1000 ms elapsed gives 50 * 100 / 1000 = 5.
					if(0L != elapsed) {
						percent = (int)(collectionDelta * 100L / elapsed);
					}
				}

				// The current readings become the baseline, so the next call measures only the
				// interval since this one.
				CacheFileName.lastGcCollectionTime = 4280475759492649077L * collectionTime;
				CacheFileName.lastGcCheckTime = -6432299683051630917L * now;
			}

			return percent;
		} catch (RuntimeException e) {
			throw TimeSmoother.wrapException(e, new StringBuilder().append("fw.aq(").append(')').toString());
		}
	}

	/**
	 * baseDir is replaced before the existence check, so a missing directory still overwrites it
	 * and only leaves initialized unchanged. setRoot and initDirectory behave identically.
	 */
	static void setDirectory(File file) {
		baseDir = file;
		if (!baseDir.exists()) {
			throw new RuntimeException("");
		} else {
			initialized = true;
		}
	}

	static void setRoot(File file) {
		baseDir = file;
		if (!baseDir.exists()) {
			throw new RuntimeException("");
		} else {
			initialized = true;
		}
	}

	static void initDirectory(File file) {
		baseDir = file;
		if (!baseDir.exists()) {
			throw new RuntimeException("");
		} else {
			initialized = true;
		}
	}

	/**
	 * Horner's scheme, with coefficients in ascending powers and particles[degree] the leading
	 * one. Example: {1, 2, 3}, degree 2, x = 2 gives 3, then 3*2+2 = 8, then 8*2+1 = 17, which
	 * equals 1 + 2*2 + 3*4.
	 */
	static float evaluatePolynomial(float[] particles, int degree, float x, byte check) {
		try {
			float result = particles[degree];

			for(int i = degree - 1; i >= 0; --i) {
				if(check >= 65) {
					throw new IllegalStateException();
				}
				result = x * result + particles[i];
			}

			return result;
		} catch (RuntimeException e) {
			throw TimeSmoother.wrapException(e, new StringBuilder().append("fw.v(").append(')').toString());
		}
	}

	public static void clearCaches(int check) {
		try {
			CacheRegistry.primary.clear();
			CacheRegistry.secondary.clear();
		} catch (RuntimeException e) {
			throw TimeSmoother.wrapException(e, new StringBuilder().append("fw.j(").append(')').toString());
		}
	}

	// Resolves a file below the base directory, checking once that it can be written
	static File getFile(String name) {
		if (!initialized) {
			throw new RuntimeException("");
		}
		// A name that was probed before is returned at once, without touching the disk again.
		File cached = (File) fileCache.get(name);
		if (null != cached) {
			return cached;
		}
		File file = new File(baseDir, name);
		RandomAccessFile raf = null;
		try {
			// The parent directory must already exist, since nothing here creates it.
			if (!new File(file.getParent()).exists()) {
				throw new RuntimeException("");
			}
			raf = new RandomAccessFile(file, "rw");
			// Writing back the byte just read leaves content unchanged while proving write access.
			// On an empty file read gives -1 and write stores its low eight bits, so the file
			// gains one byte.
			int read = raf.read();
			raf.seek(0L);
			raf.write(read);
			raf.seek(0L);
			raf.close();
			fileCache.put(name, file);
			return file;
		} catch (Exception e) {
			try {
				if (null != raf) {
					raf.close();
					raf = null;
				}
			} catch (Exception ignored) {
			}
			throw new RuntimeException();
		}
	}

	public static final int MAX_FILE_COUNT = 54;
	static final int RETRY_COUNT = 4;
	static boolean initialized = false;
	public static final String EMPTY_PATH = "";

	FileSystem() throws Throwable {
		throw new Error();
	}

	/**
	 * Folds Latin-1 accented letters (192–255) and Œ, œ, Ÿ (338, 339, 376) to plain ASCII letters,
	 * keeping case. Ñ and ñ stay unchanged for the SPANISH set. Other characters, including × and
	 * ÷, come back unchanged. Example: é (233) falls in 232–235 and becomes 'e'.
	 */
	static char foldAccent(char c, CharSet type, int category) {
		try {
			if(c >= 192 && category <= 2096881647) {
				throw new IllegalStateException();
			}

			if(c >= 192 && c <= 255) {
				if(c >= 192 && c <= 198) {
					return 'A';
				} else if(c == 199) {
					return 'C';
				} else if(c >= 200 && c <= 203) {
					return 'E';
				} else if(c >= 204 && c <= 207) {
					return 'I';
				} else if(c == 209 && CharSet.SPANISH != type) {
					return 'N';
				} else if(c >= 210 && c <= 214) {
					return 'O';
				} else if(c >= 217 && c <= 220) {
					return 'U';
				} else if(c == 221) {
					return 'Y';
				} else if(c == 223) {
					// ß folds to a single lowercase 's'.
					return 's';
				} else if(c >= 224 && c <= 230) {
					return 'a';
				} else if(231 == c) {
					return 'c';
				} else if(c >= 232 && c <= 235) {
					return 'e';
				} else if(c >= 236 && c <= 239) {
					return 'i';
				} else if(241 == c && CharSet.SPANISH != type) {
					return 'n';
				} else if(c >= 242 && c <= 246) {
					return 'o';
				} else if(c >= 249 && c <= 252) {
					return 'u';
				} else if(253 == c) {
					return 'y';
				} else {
					return 255 == c?'y':c;
				}
			} else if(338 == c) {
				return 'O';
			} else if(c == 339) {
				return 'o';
			} else {
				return c == 376?'Y':c;
			}
		} catch (RuntimeException e) {
			throw TimeSmoother.wrapException(e, new StringBuilder().append("fw.v(").append(')').toString());
		}
	}
}
