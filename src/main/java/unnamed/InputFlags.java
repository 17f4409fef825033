package unnamed;

/**
 * Input options.
 */
public class InputFlags {
	/** When set, dragging a scrollbar needs the left button (button 4 does not drag). */
	static boolean alternateDragDisabled = false;
}
