package unnamed;

import java.util.Comparator;

/**
 * Orders the entries of a TimedCache by creation time, oldest first. Also holds the Java vendor
 * (set by TaskQueue) and the lower-case OS name.
 */
public class SystemInfo implements Comparator {
	static String vendor;
	static String osName;

	static {
		try {
			osName = System.getProperty("os.name").toLowerCase();
		} catch (Exception e) {
			osName = "unknown";
		}
	}

	final TimedCache cache;

	SystemInfo(TimedCache cache) {
		this.cache = cache;
	}

	@Override
	public int compare(Object a, Object b) {
		long first = ((KeyedEntry) a).createdTime * 9010980018461630201L;
		long second = ((KeyedEntry) b).createdTime * 9010980018461630201L;
		return Long.compare(first, second);
	}
}
