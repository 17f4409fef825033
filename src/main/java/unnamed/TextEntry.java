package unnamed;

/**
 * A line of text being typed.
 */
public class TextEntry {
	final StringBuilder text = new StringBuilder();

	/** The text typed so far. guard is not read. */
	String getText(int guard) {
		return this.text.toString();
	}
}
