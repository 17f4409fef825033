package unnamed;

/**
 * Sleeps for a whole number of milliseconds, resuming after interrupts until the time is up.
 */
public class PreciseSleep {
	static void sleep(long millis) {
		long end = System.nanoTime() + millis * 1000000L;
		long remaining;
		while ((remaining = end - System.nanoTime()) > 0L) {
			try {
				Thread.sleep(remaining / 1000000L, (int) (remaining % 1000000L));
			} catch (InterruptedException e) {
				// Keep sleeping until the time is up.
			}
		}
	}
}
