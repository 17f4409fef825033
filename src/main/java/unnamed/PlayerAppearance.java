package unnamed;

/**
 * What a player wears: 12 equipment slots (0 empty, 256 + kit id, 512 + item id), five body
 * colours, the body type and the NPC the player may be shown as. Built models are cached by a
 * hash of these.
 */
public class PlayerAppearance {
	static LruCache modelCache = new LruCache(260);

	int[] equipment = new int[12];
	int[] colors = new int[5];
	boolean female;
	/** NPC definition the player is drawn as, -1 for none. */
	int npcTransformId = -1;
	long hash;

	void set(int[] equipment, int[] colors, boolean female, int npcTransformId) {
		this.equipment = equipment;
		this.colors = colors;
		this.female = female;
		this.npcTransformId = npcTransformId;
		long h = female ? 1 : 0;
		for (int i = 0; i < equipment.length; i++) {
			h = h * 31 + equipment[i];
		}
		for (int i = 0; i < colors.length; i++) {
			h = h * 31 + colors[i];
		}
		this.hash = h * 31 + npcTransformId;
	}

	/** Forgets the built model of this appearance. */
	void invalidate() {
		modelCache.clear();
	}

	/**
	 * The body posed by sequence at frame, else by movement at movementFrame; null while a part
	 * is not loaded yet. Worn items have no body parts of their own and are not drawn.
	 */
	Model getModel(ParamCache sequence, int frame, ParamCache movement, int movementFrame, int guard) {
		if (this.npcTransformId != -1) {
			return SortComparator.loadDefinition(this.npcTransformId, 273043499).getModel(sequence, frame, movement, movementFrame);
		}
		Model model = (Model) modelCache.get(this.hash);
		if (model == null) {
			ModelData[] parts = new ModelData[12];
			int count = 0;
			for (int slot = 0; slot < 12; slot++) {
				int value = this.equipment[slot];
				if (value >= 256 && value < 512) {
					KitDefinition kit = KitDefinition.loadKitA(value - 256);
					if (kit == null) {
						continue;
					}
					if (!kit.isModelIdsReady(-798633178)) {
						return null;
					}
					ModelData part = kit.buildModel(1196510163);
					if (part != null) {
						parts[count++] = part;
					}
				}
			}
			if (count == 0) {
				return null;
			}
			model = new ModelData(parts, count).light(64, 850, -30, -50, -30);
			modelCache.put(model, this.hash);
		}
		if (sequence != null) {
			return sequence.transformActorModel(model, frame);
		}
		if (movement != null) {
			return movement.transformActorModel(model, movementFrame);
		}
		return model;
	}
}
