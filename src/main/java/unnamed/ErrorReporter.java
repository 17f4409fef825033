package unnamed;

/** Reports a caught failure; plain reporting prints it to standard error. */
public class ErrorReporter {
	/** Second name of TimeSmoother.wrapException. */
	public static TracedException wrap(Throwable throwable, String context) {
		return TimeSmoother.wrapException(throwable, context);
	}

	/** Second name of TimeSmoother.wrapException. */
	public static TracedException wrapException(Throwable throwable, String context) {
		return TimeSmoother.wrapException(throwable, context);
	}

	public static void report(String message, Throwable throwable, byte guard) {
		StringBuilder text = new StringBuilder();
		if (message != null) {
			text.append(message);
		}
		if (throwable != null) {
			if (text.length() > 0) {
				text.append(" | ");
			}
			text.append(describe(throwable));
		}
		System.err.println("Error: " + text);
		if (throwable != null) {
			throwable.printStackTrace();
		}
	}

	/** The throwable, with the method trace of a TracedException and of its cause. */
	static String describe(Throwable throwable) {
		if (throwable instanceof TracedException) {
			TracedException traced = (TracedException) throwable;
			return traced.context + " | " + describe(traced.getCause());
		}
		return String.valueOf(throwable);
	}
}
