package unnamed;

/** Constants of the interpreter's arithmetic. */
public class Interpreter {
	/** ln 2, so that ln(v) / logDivisor is log2(v). */
	static final double logDivisor = Math.log(2.0D);
}
