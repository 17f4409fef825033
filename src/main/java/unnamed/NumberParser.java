package unnamed;

/**
 * Target flags of the selected spell.
 */
public class NumberParser {
	/**
	 * What the selected spell may be cast on: 1 ground items, 2 NPCs, 4 locations, 8 players,
	 * 16 inventory items, 32 widgets (write 2126863055, read 1249602607).
	 */
	static int spellTargetFlags;
}
