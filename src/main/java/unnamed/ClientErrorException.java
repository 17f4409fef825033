package unnamed;

/** Second name of TimeSmoother.wrapException (adds the method tag to a runtime failure). */
public class ClientErrorException {

	static TracedException clientError(Throwable throwable, String context) {
		return TimeSmoother.wrapException(throwable, context);
	}
}
