package unnamed;

/**
 * User-interface texts shown by the menu and widget drawing. The texts themselves are not part
 * of this code; they stay blank placeholders here.
 */
public class Strings {

	/** Title line of the right-click menu (its width counts towards the menu width). */
	static String menuTitle = "";
	/** Put between a menu option and its target. */
	static String menuSeparator = " ";
	/** Shown for an item whose name is null. */
	static String nullName = "";
	/** Shown by the widget that waits for a server reply. */
	static String pendingText = "";
}
