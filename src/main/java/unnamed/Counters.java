package unnamed;

/**
 * A shared counter read by AnimationFrames2.getStaticCounter (write 668632215, read 435239719).
 */
public class Counters {
	static int counter = 0;
}
