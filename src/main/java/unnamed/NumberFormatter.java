package unnamed;

/**
 * Markup for chat icons.
 */
public class NumberFormatter {
	/** The image tag showing icon id, as put in front of a sender name. guard is not read. */
	static String imageTag(int id, int guard) {
		return "<img=" + id + ">";
	}
}
