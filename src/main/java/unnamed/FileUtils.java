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
	 * 1100..1199. An opcode of 2100 or more first pops a component id from the script stack and acts
	 * on that component as the opcode minus 1000, as PendingSpawnNode.runScriptOp does; below 2100,
	 * useActive picks the active or the alternate component. Returns 1 when handled and 2 otherwise;
	 * the popped id stays consumed even then. guard must be -27 or less, or a taken branch throws.
	 */
	static int runOpcode(int opcode, Script script, boolean useActive, byte guard) {
		try {
			ScriptState2 component;
			if (opcode >= 2000) {
				opcode -= 1000;
				component = SettingEntry.getCachedEntry(ScriptStack.intStack[(StateToken.counter -= -587731325) * 273043499], -958236738);
			} else {
				if (useActive) {
					if (guard > -27) {
						throw new IllegalStateException();
					}
					component = ComponentDefs.current;
				} else {
					component = ComponentDefsClient.current;
				}
			}
			if (opcode == 1100) {
				if (guard > -27) {
					throw new IllegalStateException();
				}
				setText(component, ScriptStack.stringStack[(ScriptStack.stringStackSize -= -1304277979) * 183300013]);
				return 1;
			}
			return 2;
		} catch (RuntimeException e) {
			throw TimeSmoother.wrapException(e, "FileUtils.runOpcode(" + ')');
		}
	}

	/** A component's text (script op 1100, the text packet); like 1003, redrawn only when the text actually changes. */
	static void setText(ScriptState2 component, String text) {
		if (!text.equals(component.text)) {
			component.text = text;
			WidgetRedraw.invalidate(component, -720762696);
		}
	}
}
