package unnamed;

/** A 16384-entry int table read by ClanMate.lookupValue (index masked to 14 bits). */
public class LookupTable {
	static int[] values = new int[16384];
}
