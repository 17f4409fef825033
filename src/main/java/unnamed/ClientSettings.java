package unnamed;

import java.util.concurrent.Future;

/**
 * Holds the client's preferences (the one ClientPreferences instance) and, as an instance, the
 * outcome of a submitted REST request: either the pool's Future or an error text.
 */
public class ClientSettings {
	static ClientPreferences current;

	final Future<?> future;
	final String error;

	ClientSettings(Future<?> future) {
		this.future = future;
		this.error = null;
	}

	ClientSettings(String error) {
		this.future = null;
		this.error = error;
	}
}
