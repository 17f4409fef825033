package unnamed;

/**
 * Loads inventory definitions (ScriptInterpreter) by id, through ScriptInterpreter's cache.
 */
public class CacheLoader {

	/** Config group of the inventory definitions. */
	static final int GROUP = 20;

	/**
	 * The inventory definition id, from the cache or decoded from the archive; a missing file
	 * gives (and caches) a default definition.
	 */
	static ScriptInterpreter lookup(int id, byte unused) {
		ScriptInterpreter definition = (ScriptInterpreter) ScriptInterpreter.cache.get((long) id);
		if (definition != null) {
			return definition;
		}
		byte[] data = ScriptInterpreter.loader == null ? null : ScriptInterpreter.loader.getFile(GROUP, id, (byte) 0);
		definition = new ScriptInterpreter();
		if (data != null) {
			definition.readAllOps(new ByteBuffer2(data), (byte) 0);
		}
		ScriptInterpreter.cache.put(definition, (long) id);
		return definition;
	}
}
