package unnamed;

/**
 * Skill tables read by the old widget value scripts (GameCanvas.computeVarValue).
 */
public class VarbitTable {
	/**
	 * Experience needed for level i + 1. The real curve is game data not given by this code, so
	 * the table holds a plain rising placeholder (100 * i * (i + 1) / 2).
	 */
	static int[] experienceTable = new int[99];
	/** Skills counted in the total level. */
	static boolean[] skillFlags = new boolean[25];

	static {
		for (int i = 0; i < experienceTable.length; i++) {
			experienceTable[i] = 100 * i * (i + 1) / 2;
		}
		for (int i = 0; i < skillFlags.length; i++) {
			skillFlags[i] = true;
		}
	}
}
