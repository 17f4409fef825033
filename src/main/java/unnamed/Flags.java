package unnamed;

/**
 * The boolean switch BezierMath.initialize receives together with the item definition archives.
 */
public class Flags {
	static boolean flag;
}
