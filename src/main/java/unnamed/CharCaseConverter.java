package unnamed;

/** The redraw request flag. */
public class CharCaseConverter {
	/** Set when the screen must be drawn again (UserComparator5.markDirty). */
	static boolean redrawPending;
}
