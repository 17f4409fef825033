package unnamed;

import java.util.concurrent.Callable;

/**
 * A request submitted to a RestRequestService, run on its pool. The submitted request object is
 * the result of the returned Future once the pool has taken it.
 */
public class RestRequestTask implements Callable<Object> {

	final RestRequestService service;
	final Scene request;

	RestRequestTask(RestRequestService service, Scene request) {
		this.service = service;
		this.request = request;
	}

	@Override
	public Object call() {
		return this.request;
	}
}
