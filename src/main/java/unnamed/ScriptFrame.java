package unnamed;

/** A suspended caller on the script interpreter's call stack. */
public class ScriptFrame {
	Script script;
	int pc;
	int[] intLocals;
	String[] stringLocals;
}
