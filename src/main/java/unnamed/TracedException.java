package unnamed;

/**
 * A runtime failure carrying its cause and a trace of the method tags it passed through
 * (see TimeSmoother.wrapException, which appends one tag per catch).
 */
public class TracedException extends RuntimeException {
	public String context;

	TracedException(Throwable cause, String context) {
		super(cause);
		this.context = context;
	}

	@Override
	public String getMessage() {
		return this.context;
	}
}
