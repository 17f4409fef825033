package unnamed;

/**
 * An item definition (config group 22), loaded through ItemDefinitions.get. A noted, bought or
 * placeholder item takes its look from a template item and its name from the item it links to.
 */
public class EntityDef extends BaseDefinition {
	static LruCache definitionCache = new LruCache(64);
	static LruCache modelDataCache = new LruCache(50);
	static LruCache modelCache = new LruCache(50);
	/** Inventory icons by NodeListIterator.buildSprite's key. */
	static LruCache spriteCache = new LruCache(200);
	/** The model archive. */
	static Archive2 archive;
	/** Draws stack counts on icons. */
	static ClippedFont stackFont;

	/** Read ×142649669, stored ×-1939111539. */
	int id;
	String name = "null";
	boolean members;
	/** 1 when items stack in one slot; read ×665211783, stored ×1035665975. */
	int stackable;
	int cost = 1;
	String[] groundActions = new String[5];
	String[] inventoryActions = new String[5];
	int shiftClickIndex = -1;

	int modelId;
	/** Icon camera: read ×117034067, stored ×552228827. */
	int spriteZoom = 2000 * 552228827;
	/** Read ×1968958487, stored ×-339997785. */
	int pitch;
	/** Read ×497010155, stored ×-1893778749. */
	int yaw;
	/** Read ×2142239479, stored ×-1701386553. */
	int roll;
	/** Read ×1590307369, stored ×2085818905. */
	int offsetX;
	/** Read ×2110307741, stored ×-2035371851. */
	int offsetY;
	short[] recolorFrom;
	short[] recolorTo;
	short[] retextureFrom;
	short[] retextureTo;
	int resizeX = 128;
	int resizeY = 128;
	int resizeZ = 128;
	int ambient;
	int contrast;

	/** Item ids shown from the stack size in countThresholds on. */
	int[] countVariantIds;
	int[] countThresholds;

	/** Noted form: the item it notes (read ×-923940143, stored ×1590218289) and the note template (read ×-1949641275, stored ×-610410227). */
	int overlayItemId = -1 * 1590218289;
	int overlayTemplate = -1 * -610410227;
	/** Bought form: read ×-1091413639, stored ×189120713; template read ×1288624393, stored ×-1313831623. */
	int frontItemId = -1 * 189120713;
	int frontTemplate = -1 * -1313831623;
	/** Placeholder form: read ×307308711, stored ×-1829634281; template read ×-1966743229, stored ×-1794919573. */
	int underlayItemId = -1 * -1829634281;
	int underlayTemplate = -1 * -1794919573;

	NodeTable2 params;

	EntityDef() {
	}

	/** Reads opcodes up to 0. */
	void decode(ByteBuffer2 buffer) {
		readOpcodes(buffer, this::decodeOpcode);
	}

	void decodeOpcode(ByteBuffer2 buffer, int opcode) {
		if (opcode == 1) {
			this.modelId = buffer.readUnsignedShort(0);
		} else if (opcode == 2) {
			this.name = buffer.readString(0);
		} else if (opcode == 4) {
			this.spriteZoom = buffer.readUnsignedShort(0) * 552228827;
		} else if (opcode == 5) {
			this.pitch = buffer.readUnsignedShort(0) * -339997785;
		} else if (opcode == 6) {
			this.yaw = buffer.readUnsignedShort(0) * -1893778749;
		} else if (opcode == 7) {
			this.offsetX = buffer.readShort(0) * 2085818905;
		} else if (opcode == 8) {
			this.offsetY = buffer.readShort(0) * -2035371851;
		} else if (opcode == 11) {
			this.stackable = 1 * 1035665975;
		} else if (opcode == 12) {
			this.cost = buffer.readInt(0);
		} else if (opcode == 13 || opcode == 14 || opcode == 27 || opcode == 115) {
			buffer.readUnsignedByte(0);
		} else if (opcode == 16) {
			this.members = true;
		} else if (opcode == 23 || opcode == 25) {
			buffer.readUnsignedShort(0);
			buffer.readUnsignedByte(0);
		} else if (opcode == 24 || opcode == 26 || opcode == 75 || opcode >= 78 && opcode <= 79 || opcode >= 90 && opcode <= 94) {
			buffer.readUnsignedShort(0);
		} else if (opcode >= 30 && opcode < 35) {
			this.groundActions[opcode - 30] = buffer.readString(0);
		} else if (opcode >= 35 && opcode < 40) {
			this.inventoryActions[opcode - 35] = buffer.readString(0);
		} else if (opcode == 40) {
			short[][] pairs = readPairs(buffer);
			this.recolorFrom = pairs[0];
			this.recolorTo = pairs[1];
		} else if (opcode == 41) {
			short[][] pairs = readPairs(buffer);
			this.retextureFrom = pairs[0];
			this.retextureTo = pairs[1];
		} else if (opcode == 42) {
			this.shiftClickIndex = buffer.readByte((byte) 0);
		} else if (opcode == 95) {
			this.roll = buffer.readUnsignedShort(0) * -1701386553;
		} else if (opcode == 97) {
			this.overlayItemId = buffer.readUnsignedShort(0) * 1590218289;
		} else if (opcode == 98) {
			this.overlayTemplate = buffer.readUnsignedShort(0) * -610410227;
		} else if (opcode >= 100 && opcode < 110) {
			if (this.countVariantIds == null) {
				this.countVariantIds = new int[10];
				this.countThresholds = new int[10];
			}
			this.countVariantIds[opcode - 100] = buffer.readUnsignedShort(0);
			this.countThresholds[opcode - 100] = buffer.readUnsignedShort(0);
		} else if (opcode == 110) {
			this.resizeX = buffer.readUnsignedShort(0);
		} else if (opcode == 111) {
			this.resizeY = buffer.readUnsignedShort(0);
		} else if (opcode == 112) {
			this.resizeZ = buffer.readUnsignedShort(0);
		} else if (opcode == 113) {
			this.ambient = buffer.readByte((byte) 0);
		} else if (opcode == 114) {
			this.contrast = buffer.readByte((byte) 0) * 5;
		} else if (opcode == 139) {
			this.frontItemId = buffer.readUnsignedShort(0) * 189120713;
		} else if (opcode == 140) {
			this.frontTemplate = buffer.readUnsignedShort(0) * -1313831623;
		} else if (opcode == 148) {
			this.underlayItemId = buffer.readUnsignedShort(0) * -1829634281;
		} else if (opcode == 149) {
			this.underlayTemplate = buffer.readUnsignedShort(0) * -1794919573;
		} else if (opcode == 249) {
			this.params = LoginFire.readSprites(buffer, this.params, 0);
		}
	}

	/** Gives a noted, bought or placeholder item the look of its template and the name of its link. */
	void applyTemplates() {
		if (this.overlayTemplate * -1949641275 != -1) {
			this.copyFrom(ItemDefinitions.get(this.overlayTemplate * -1949641275, (byte) 0), ItemDefinitions.get(this.overlayItemId * -923940143, (byte) 0));
			this.stackable = 1 * 1035665975;
		} else if (this.frontTemplate * 1288624393 != -1) {
			EntityDef link = ItemDefinitions.get(this.frontItemId * -1091413639, (byte) 0);
			this.copyFrom(ItemDefinitions.get(this.frontTemplate * 1288624393, (byte) 0), link);
			this.stackable = link.stackable;
			this.groundActions = link.groundActions;
			this.inventoryActions = link.inventoryActions;
		} else if (this.underlayTemplate * -1966743229 != -1) {
			this.copyFrom(ItemDefinitions.get(this.underlayTemplate * -1966743229, (byte) 0), ItemDefinitions.get(this.underlayItemId * 307308711, (byte) 0));
		}
	}

	void copyFrom(EntityDef template, EntityDef link) {
		this.modelId = template.modelId;
		this.spriteZoom = template.spriteZoom;
		this.pitch = template.pitch;
		this.yaw = template.yaw;
		this.roll = template.roll;
		this.offsetX = template.offsetX;
		this.offsetY = template.offsetY;
		this.recolorFrom = template.recolorFrom;
		this.recolorTo = template.recolorTo;
		this.retextureFrom = template.retextureFrom;
		this.retextureTo = template.retextureTo;
		this.name = link.name;
		this.members = link.members;
		this.cost = link.cost;
	}

	/** The definition drawn for a stack of quantity: the last count variant whose threshold is reached. */
	EntityDef getCountVariant(int quantity, short guard) {
		if (this.countVariantIds != null && quantity > 1) {
			int variant = -1;
			for (int i = 0; i < 10; ++i) {
				if (quantity >= this.countThresholds[i] && this.countThresholds[i] != 0) {
					variant = this.countVariantIds[i];
				}
			}
			if (variant != -1) {
				return ItemDefinitions.get(variant, (byte) 0);
			}
		}
		return this;
	}

	/** The lit item model for a stack of quantity; null while its data is not loaded. */
	Model getModel(int quantity, byte guard) {
		EntityDef def = this.getCountVariant(quantity, (short) 0);
		if (def != this) {
			return def.getModel(1, guard);
		}
		int key = this.id * 142649669;
		Model model = (Model) modelCache.get(key);
		if (model != null) {
			return model;
		}
		ModelData data = ModelData.fromArchive(archive, this.modelId, 0);
		if (data == null) {
			return null;
		}
		if (this.resizeX != 128 || this.resizeY != 128 || this.resizeZ != 128) {
			data.scale(this.resizeX, this.resizeY, this.resizeZ);
		}
		data.recolor(this.recolorFrom, this.recolorTo, this.retextureFrom, this.retextureTo);
		model = data.light(64 + this.ambient, 768 + this.contrast, -50, -10, -50);
		modelCache.put(model, key);
		return model;
	}

	/** The model drawn into an inventory icon (NodeListIterator.buildSprite). */
	Model buildInventoryModel(int quantity, byte guard) {
		return this.getModel(quantity, guard);
	}

	/** The inventory action used on shift-click, or -1 for none. */
	int getShiftClickActionIndex(byte guard) {
		int index = this.shiftClickIndex;
		return index >= 0 && index < 5 && this.inventoryActions[index] != null ? index : -1;
	}

	int getIntOrDefault(int paramId, int defaultValue, byte guard) {
		return intParam(this.params, paramId, defaultValue);
	}

	String getStringOrDefault(int paramId, String defaultValue, int guard) {
		return stringParam(this.params, paramId, defaultValue);
	}
}
