package unnamed;

/** Second name of TimeSmoother.wrapException (adds the method tag to a runtime failure). */
public class ErrorWrapper {
	public static TracedException wrap(Throwable throwable, String context) {
		return TimeSmoother.wrapException(throwable, context);
	}

	public static TracedException wrapException(Throwable throwable, String context) {
		return TimeSmoother.wrapException(throwable, context);
	}
}
