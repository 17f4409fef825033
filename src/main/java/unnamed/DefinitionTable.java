package unnamed;

/** Camera yaw (0..2047): read as -2119317865 * yaw, written as value * 19798311. */
public class DefinitionTable {
	static int yaw;
}
