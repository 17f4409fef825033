package unnamed;

/** Item definitions by id, read from config group 22 of Environment.archive and cached. */
public class ItemDefinitions {
	/** Slot of the item selected for "use" in its inventory; read ×-2102626567, stored ×-1378325687. */
	static int selectedSlot;

	/**
	 * The definition of item id. A missing file gives the default definition; either way the
	 * result is cached.
	 */
	static EntityDef get(int id, byte guard) {
		EntityDef def = (EntityDef) EntityDef.definitionCache.get(id);
		if (def != null) {
			return def;
		}
		byte[] data = Environment.archive.getFile(22, id, (byte) 0);
		def = new EntityDef();
		def.id = id * -1939111539;
		if (data != null) {
			def.decode(new ByteBuffer2(data));
		}
		EntityDef.definitionCache.put(def, id);
		def.applyTemplates();
		return def;
	}
}
