package unnamed;

/**
 * Tests on a widget's server-set flags (ComponentDefs.getFlags): bits 1..10 enable the options,
 * bit 30 the item actions (MinimapRenderer.hasFlag30).
 */
public class WidgetFlags {

	/** Bit 31: items in the widget can be used on something. */
	static boolean allowsUse(int flags, int unused) {
		return (flags >> 31 & 1) != 0;
	}

	/** Bit 0: the widget is a continue (pause) button. */
	static boolean allowsTarget(int flags, int unused) {
		return (flags & 1) != 0;
	}

	/**
	 * Bit 21: the selected spell can be cast on the widget (with the spell's own widget-target bit,
	 * NumberParser.spellTargetFlags & 32). The bit number is not shown by the present code.
	 */
	static boolean allowsSpellTarget(int flags, int unused) {
		return (flags >> 21 & 1) != 0;
	}
}
