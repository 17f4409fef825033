package unnamed;

import java.io.File;
import java.io.RandomAccessFile;

/** Cache file checks. */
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
	 * Script opcodes 1100..1199 (component setters on the active component) and 2100..2199 (the
	 * same on a component whose id is popped). Nothing in this client defines these setters, so
	 * every opcode is reported as not handled (2).
	 */
	static int runOpcode(int opcode, Script script, boolean flag, byte guard) {
		return 2;
	}
}
