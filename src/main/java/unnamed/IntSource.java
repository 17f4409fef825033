package unnamed;

/**
 * A constant of a small id-keyed enumeration; Actor.findEnumerated scans an array of these for
 * an id. Every implementer answers the same three questions.
 */
public interface IntSource {
	int getPriority(byte guard);

	int getCode();

	int getIndex();
}
