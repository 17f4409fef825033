package unnamed;

/**
 * Frame pacing on System.nanoTime: each call sleeps until the next tick is due (at least
 * minBudget ms) and returns how many ticks of time ms have become due, 1 to 10. A backlog longer
 * than 10 ticks is dropped.
 */
public class HighResClock extends Clock {
	long nextNanos = System.nanoTime();

	HighResClock() {
	}

	int tick(int time, int minBudget) {
		long tickNanos = Math.max(1, time) * 1000000L;
		long wait = Math.max(this.nextNanos - System.nanoTime(), minBudget * 1000000L);
		if (wait > 0L) {
			Dialogs.sleep(wait / 1000000L);
		}
		long now = System.nanoTime();
		int steps = 0;
		while (steps < 10 && this.nextNanos <= now) {
			this.nextNanos += tickNanos;
			steps++;
		}
		if (steps == 0) {
			this.nextNanos += tickNanos;
			steps = 1;
		}
		if (this.nextNanos < now) {
			this.nextNanos = now;
		}
		return steps;
	}

	/** Restarts the schedule from now. */
	@Override
	public void update() {
		this.nextNanos = System.nanoTime();
	}

	@Override
	public void setLevel(int level) {
		this.nextNanos = System.nanoTime();
	}

	@Override
	public void reset() {
		this.nextNanos = System.nanoTime();
	}

	@Override
	public int difference(int time, int minBudget) {
		return this.tick(time, minBudget);
	}

	@Override
	public int flushPending(int time, int minBudget) {
		return this.tick(time, minBudget);
	}

	@Override
	public int minOf(int time, int minBudget) {
		return this.tick(time, minBudget);
	}

	@Override
	public int clamp(int time, int minBudget) {
		return this.tick(time, minBudget);
	}

	@Override
	public int scale(int time, int minBudget, byte check) {
		return this.tick(time, minBudget);
	}
}
