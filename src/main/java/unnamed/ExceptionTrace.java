package unnamed;

/** Second name of TimeSmoother.wrapException (adds the method tag to a runtime failure). */
public class ExceptionTrace {
	public static TracedException wrap(Throwable throwable, String context) {
		return TimeSmoother.wrapException(throwable, context);
	}
}
