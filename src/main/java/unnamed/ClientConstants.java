/*
 * Holds a mutable static activeMode and a set of integer constants; the constructor always throws
 * an Error, so only the static members are usable.
 */
package unnamed;

public class ClientConstants {

	public static int activeMode;
	static final int KIND_ONE = 1;
	static final int KIND_THREE = 3;
	static final int KIND_ELEVEN = 11;
	public static final int LIMIT_NINETEEN = 19;
	static final int KIND_FIFTY_EIGHT = 58;
	static final int CODE_1006 = 1006;
	public static final int CODE_1009 = 1009;
	public static final int KIND_THREE_B = 3;
	static final int KIND_TWO = 2;
	static final int KIND_FIFTY_SEVEN = 57;

	ClientConstants() throws Throwable {
		throw new Error();
	}
}
