/*
 * Reads a table once per id from group 21 and keeps it in the cache, decoding opcodes until 0.
 * Lookups scan the keys in order. The default is returned when the key is absent or the table
 * holds the other value kind.
 */
package unnamed;

/**
 * A key to value table of config group 21: int keys, and int or string values with a default
 * for missing keys. Script ops 3400 to 3411 read it (ScriptRunner.runInterpreterOp).
 */
public class EnumDefinition extends BaseDefinition {
	static LruCache cache = new LruCache(64);

	String defaultString = "null";
	int defaultInt;
	int size;
	int[] keys;
	int[] intValues;
	String[] stringValues;

	static EnumDefinition get(int id) {
		EnumDefinition def = (EnumDefinition) cache.get(id);
		if (def != null) {
			return def;
		}
		// A definition is cached even when the file is missing. It then holds only the defaults
		// "null" and 0.
		byte[] data = Environment.archive.getFile(21, id, (byte) 0);
		def = new EnumDefinition();
		if (data != null) {
			def.decode(new ByteBuffer2(data));
		}
		cache.put(def, id);
		return def;
	}

	void decode(ByteBuffer2 buffer) {
		while (true) {
			int opcode = buffer.readUnsignedByte(0);
			if (opcode == 0) {
				return;
			}
			if (opcode == 1 || opcode == 2) {
				// Opcodes 1 and 2 carry one byte each, which is skipped.
				buffer.readByte((byte) 0);
			} else if (opcode == 3) {
				this.defaultString = buffer.readString(0);
			} else if (opcode == 4) {
				this.defaultInt = buffer.readInt(0);
			} else if (opcode == 5 || opcode == 6) {
				// Opcode 5 holds string values and opcode 6 int values. Only the array for that
				// kind is made, so lookups of the other kind return the default.
				this.size = buffer.readUnsignedShort(0);
				this.keys = new int[this.size];
				if (opcode == 5) {
					this.stringValues = new String[this.size];
				} else {
					this.intValues = new int[this.size];
				}
				for (int i = 0; i < this.size; ++i) {
					this.keys[i] = buffer.readInt(0);
					if (opcode == 5) {
						this.stringValues[i] = buffer.readString(0);
					} else {
						this.intValues[i] = buffer.readInt(0);
					}
				}
			}
		}
	}

	int getInt(int key) {
		if (this.intValues != null) {
			// On duplicate keys the first match wins.
			for (int i = 0; i < this.size; ++i) {
				if (this.keys[i] == key) {
					return this.intValues[i];
				}
			}
		}
		return this.defaultInt;
	}

	String getString(int key) {
		if (this.stringValues != null) {
			for (int i = 0; i < this.size; ++i) {
				if (this.keys[i] == key) {
					return this.stringValues[i];
				}
			}
		}
		return this.defaultString;
	}
}
