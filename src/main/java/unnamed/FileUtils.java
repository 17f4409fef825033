package unnamed;

import java.io.File;
import java.io.RandomAccessFile;

/** Cache file checks; the component setters of script opcodes 1100..1199 and 2100..2199. */
public class FileUtils {
	/**
	 * True when the file can be opened for writing and a byte written back in place (a missing
	 * file is created); with delete set the file is removed afterwards.
	 */
	static boolean isWritable(File file, boolean delete, int unused) {
		try {
			RandomAccessFile access = new RandomAccessFile(file, "rw");
			int first = access.read();
			access.seek(0L);
			access.write(first);
			access.seek(0L);
			access.close();
			if (delete) {
				file.delete();
			}
			return true;
		} catch (Exception e) {
			return false;
		}
	}

	/**
	 * Runs component script opcode 1100 (the text, popped from the string stack) of the setters
	 * 1100..1199, and 2100..2199 on a component whose id is popped, through PendingSpawnNode.runScriptOp.
	 */
	static int runOpcode(int opcode, Script script, boolean useActive, byte guard) {
		return PendingSpawnNode.runScriptOp(opcode, script, useActive, 630642952);
	}

	/** A component's text (script op 1100, the text packet); like 1003, redrawn only when the text actually changes. */
	static void setText(ScriptState2 component, String text) {
		if (!text.equals(component.text)) {
			component.text = text;
			WidgetRedraw.invalidate(component, -720762696);
		}
	}
}
