package unnamed;

import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Thread factory of a RestRequestService pool: daemon threads named after the service.
 * The static titleSprite is one of the title-screen images (released with the title screen).
 */
public class SoundState implements ThreadFactory {

	static Sprite titleSprite;

	final RestRequestService service;
	final AtomicInteger threadCount = new AtomicInteger(1);

	SoundState(RestRequestService service) {
		this.service = service;
	}

	@Override
	public Thread newThread(Runnable runnable) {
		Thread thread = new Thread(runnable, this.service.name + "-rest-request-" + this.threadCount.getAndIncrement());
		thread.setDaemon(true);
		return thread;
	}
}
