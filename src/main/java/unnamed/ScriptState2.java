package unnamed;

import static unnamed.BaseDefinition.readOptionalShort;

import net.runelite.rs.api.RSWidget;

/**
 * An interface component (widget). Ints are stored times a constant and read times its inverse;
 * each field notes the pair its users apply.
 */
public class ScriptState2 implements RSWidget {
	/** Set by the getters below when a sprite, font or model is not loaded yet, so the component is drawn again later. */
	static boolean invalidateOnMissing;
	static LruCache spriteCache = new LruCache(200);
	static java.util.HashMap<Integer, ClippedFont> fontCache = new java.util.HashMap<Integer, ClippedFont>();
	static LruCache modelCache = new LruCache(50);
	static LruCache maskCache = new LruCache(8);

	/** group << 16 | file; read ×-1038587213, stored ×-1598663557. */
	int id = -1 * -1598663557;
	/** Parent component id, -1 for a root; read ×838621367, stored ×-997063417. */
	int parentId = -1 * -997063417;
	/** Index in the parent's children for a created component, else -1; read ×9919479, stored ×-385493561. */
	int childIndex = -1 * -385493561;
	/** 0 is a container, 2 an inventory, 6 a model, 11 a layer; read ×-1118126063, stored ×1320038641. */
	int type;
	/** Special content: 1337 viewport, 1338 minimap, ...; read ×-862979207, stored ×891190985. */
	int contentType;
	boolean isIf3;

	/** Position in the parent; read ×1812498029, stored ×356545381. */
	int x;
	/** Read ×-2082347123, stored ×1481225029. */
	int y;
	/** Size; read ×2092161229, stored ×1623184389. */
	int width;
	/** Read ×236010991, stored ×514298127. */
	int height;
	/** Position as given, before xAlignment applies; read ×1898110743, stored ×2043562151. */
	int rawX;
	/** Read ×-1869502249, stored ×-1618883865. */
	int rawY;
	/** Read ×1309107069, stored ×349597141. */
	int xAlignment;
	/** Read ×-1417249065, stored ×1350784231. */
	int yAlignment;
	/** Size as given, before widthAlignment applies (an old inventory's column count); read ×1783254653, stored ×-951837995. */
	int rawWidth;
	/** (an old inventory's row count) read ×1196896537, stored ×-374891735. */
	int rawHeight;
	/** Read ×273105613, stored ×-136414715. */
	int widthAlignment;
	/** Read ×-1091004413, stored ×734057131. */
	int heightAlignment;
	/** Read ×1874017121, stored ×1934665889. */
	int aspectWidth;
	/** Read ×-172663443, stored ×-1487391643. */
	int aspectHeight;

	/** Read ×-493284763, stored ×1915637613. */
	int scrollX;
	/** Read ×1748495919, stored ×1345198287. */
	int scrollY;
	/** Read ×1791635595, stored ×1710798627. */
	int scrollWidth;
	/** Read ×-1042306339, stored ×-1548911243. */
	int scrollHeight;

	/** Read ×2070609235, stored ×1900957403. */
	int sequenceId = -1 * 1900957403;
	/** Read ×-256587501, stored ×-462264037. */
	int activeSequenceId = -1 * -462264037;
	/** Read ×-433476253, stored ×1047346251. */
	int animationFrame;
	/** Read ×1260061199, stored ×405384431. */
	int animationCycle;
	/** Read ×-408566491, stored ×1042206381. */
	int rotationSpeed;
	/** Read ×477045813, stored ×1467354653. */
	int modelAngleX;
	/** Read ×1709788917, stored ×-1860145827. */
	int modelAngleY;
	/** Read ×318324183, stored ×263980519. */
	int modelAngleZ;
	/** Read ×2138854643, stored ×-24058821. */
	int modelZoom = 100 * -24058821;
	/** Read ×-1012716483, stored ×1765657365. */
	int modelOffsetX;
	/** Read ×-572856693, stored ×1156698403. */
	int modelOffsetY;
	/** 1 model, 2 npc, 3 player appearance, 4 item, 5 local player; read ×-995090603, stored ×105047549. */
	int modelType = 1 * 105047549;
	/** Read ×-1782143991, stored ×-1610864071. */
	int modelId = -1 * -1610864071;
	/** The modelType and modelId shown while the component's conditions hold. */
	int activeModelType = 1;
	int activeModelId = -1;
	boolean modelOrthographic;

	/** Read ×1780124795, stored ×55800499. */
	int spriteId = -1 * 55800499;
	/** Read ×736492595, stored ×712859387. */
	int alternateSpriteId = -1 * 712859387;
	/** Read ×1810600515, stored ×1489750635. */
	int spriteAngle;
	boolean spriteTiling;
	/** Sprite ids of the first 20 inventory slots, drawn under empty slots. */
	int[] slotSprites;
	int fontId = -1;

	/** Read ×-1451576805, stored ×1522194451. */
	int color;
	/** Read ×188440311, stored ×1571734215. */
	int activeColor;
	/** Read ×-2054568339, stored ×1752249189. */
	int hoverColor;
	/** Read ×-20212915, stored ×-622862971. */
	int hoverActiveColor;
	/** Read ×-1829670381, stored ×1697785883. */
	int transparency;
	/** Read ×1998673549, stored ×-2100470715. */
	int transparencyBottom;
	boolean filled;
	FillMode fillMode = FillMode.SOLID;
	/** Read ×836809511, stored ×-1547989865. */
	int lineWidth = 1 * -1547989865;
	boolean mirrorLine;

	String text = "";
	String activeText = "";
	/** Read ×-743795135, stored ×-1285523007. */
	int lineHeight;
	/** Read ×-1036288673, stored ×488906399. */
	int xTextAlignment;
	/** Read ×-933475705, stored ×-228435145. */
	int yTextAlignment;
	boolean textShadowed;

	/** Read ×1948142259, stored ×-1232898949. */
	int paddingX;
	/** Read ×1944775287, stored ×-977006777. */
	int paddingY;
	/** Item ids plus one, 0 for an empty slot. */
	int[] itemIds;
	int[] itemQuantities;
	int[] slotOffsetsX;
	int[] slotOffsetsY;
	String[] slotActions;
	int[] primaryValues;
	int[] secondaryValues;
	/** Read ×402623915, stored ×1605829891. */
	int itemId = -1 * 1605829891;
	/** Read ×1163106397, stored ×-112395275. */
	int itemQuantity;
	/** Read ×-1937000389, stored ×2084462835. */
	int itemQuantityMode = 2 * 2084462835;
	/** Read ×1694605707, stored ×157154851. */
	int outline;
	/** Read ×-85393371, stored ×-247784531. */
	int shadowColor;

	/** Read ×415919075, stored ×665989579. */
	int buttonType;
	String buttonText = "Ok";
	String targetName = "";
	/** Menu actions; index n is offered as option n + 1. */
	String[] actions;
	/** The target text of the component's actions (and of spells cast on it), also its display name. */
	String label;
	boolean hasActions;
	boolean prioritizeActions;
	/** Event flag word (ComponentDefs.getFlags reads it when the client has no override); plain. */
	int flags;

	/** Old-format conditions: comparison per value script, and the value each is tested against. */
	int[] comparisonOperators;
	int[] comparisonValues;
	int[][] valueScripts;

	/**
	 * Listener slots of the new format, in file order: run on load, every cycle, for each typed key,
	 * each cycle of a drag that has moved, at its drop, when the size changes in a layout, when a
	 * sub-interface in it closes, on a chosen op; the other slots are kept, no event runs them.
	 */
	static final int LOAD = 0;
	static final int TIMER = 1;
	static final int KEY = 2;
	static final int DRAG = 3;
	static final int DRAG_COMPLETE = 4;
	static final int RESIZE = 5;
	static final int CLOSE = 6;
	static final int OP = 9;
	static final int LISTENERS = 18;
	/** The new format's listeners by slot, each the script id then its arguments; null for the old format. */
	Object[][] listeners;
	Object[] onLoad;
	Object[] onEvent;
	Object[] onMoveListener;
	Object[] opListener;

	byte[][] slotData;
	byte[][] slotAuxData;
	int[] slotValues;
	int[] slotExtras;
	boolean hasSlotData;

	boolean hidden;
	boolean visible;
	boolean selected;
	boolean isScrollBar;
	ScriptState2 parent;
	ScriptState2[] children;
	/** Slot in the client's root arrays; read ×1568734049, stored ×1767041185. */
	int rootIndex = -1 * 1767041185;
	/** client.cycle of the last draw; read ×426616237, stored ×-1929837019. */
	int cycle;

	/**
	 * The component's sprite, or its alternate when active; null when none is set or its data
	 * is not yet loaded.
	 */
	Sprite getSprite(boolean active, Archive2 archive, byte guard) {
		invalidateOnMissing = false;
		int id = active ? this.alternateSpriteId * 736492595 : this.spriteId * 1780124795;
		if (id == -1) {
			return null;
		}
		Sprite sprite = (Sprite) spriteCache.get(id);
		if (sprite != null) {
			return sprite;
		}
		sprite = TaskRunner.getSprite(archive, id, 0, 0);
		if (sprite == null) {
			invalidateOnMissing = true;
			return null;
		}
		spriteCache.put(sprite, id);
		return sprite;
	}

	/** The background sprite of an empty inventory slot. */
	Sprite getSlotSprite(int slot, int guard) {
		invalidateOnMissing = false;
		int id = this.slotSprites[slot];
		if (id == -1) {
			return null;
		}
		Sprite sprite = (Sprite) spriteCache.get(id);
		if (sprite != null) {
			return sprite;
		}
		sprite = TaskRunner.getSprite(Archives.sprites, id, 0, 0);
		if (sprite == null) {
			invalidateOnMissing = true;
			return null;
		}
		spriteCache.put(sprite, id);
		return sprite;
	}

	/** The component's text font; null when none is set or its data is not yet loaded. */
	ClippedFont getFont(int guard) {
		invalidateOnMissing = false;
		if (this.fontId == -1) {
			return null;
		}
		ClippedFont font = fontCache.get(this.fontId);
		if (font != null) {
			return font;
		}
		font = loadFont(Archives.sprites, Archives.fonts, this.fontId);
		if (font == null) {
			invalidateOnMissing = true;
			return null;
		}
		fontCache.put(this.fontId, font);
		return font;
	}

	/**
	 * Glyph shapes come from the sprite archive and glyph metrics from the font archive, both
	 * under the same group id.
	 */
	static ClippedFont loadFont(Archive2 spriteArchive, Archive2 fontArchive, int id) {
		if (!RankedEntry.loadBytes(spriteArchive, id, 0, (byte) -42)) {
			return null;
		}
		byte[] data = fontArchive.getFile(id, 0, (byte) -22);
		if (data == null) {
			return null;
		}
		ClippedFont font = new ClippedFont(data, EntryIterator.offsets, TileDecorLoader.tileShades, ModeFlag.indexTable, CacheLoader2.heights, PaletteTable.palette, CacheMap.archiveData);
		Archive.clearCaches(0);
		return font;
	}

	/**
	 * The component's model, or its active model, posed at the given frame of sequence when one
	 * is given. Types 1 (a model of the model archive) and 4 (an item) are built here; type 5 is
	 * drawn from the local player by the caller.
	 */
	Model getModel(ParamCache sequence, int frame, boolean active, PlayerAppearance appearance, short guard) {
		invalidateOnMissing = false;
		int type = active ? this.activeModelType : this.modelType * -995090603;
		int id = active ? this.activeModelId : this.modelId * -1782143991;
		if (type == 0 || (type == 1 && id == -1)) {
			return null;
		}
		long key = ((long) type << 16) + id;
		Model model = (Model) modelCache.get(key);
		if (model == null) {
			if (type == 1) {
				ModelData data = ModelData.fromArchive(Archives.models, id, 0);
				if (data == null) {
					invalidateOnMissing = true;
					return null;
				}
				model = data.light(64, 768, -50, -10, -50);
			} else if (type == 4) {
				EntityDef item = ItemDefinitions.get(id, (byte) 0);
				model = item == null ? null : item.getModel(10, (byte) 0);
				if (model == null) {
					invalidateOnMissing = true;
					return null;
				}
			} else {
				return null;
			}
			modelCache.put(model, key);
		}
		if (sequence != null) {
			model = sequence.transformWidgetModel(model, frame);
		}
		return model;
	}

	/**
	 * Row extents of the opaque pixels of the component's sprite, used to clip the minimap to
	 * its frame; null while the sprite is not loaded.
	 */
	RowMask getRowMask(boolean active, byte guard) {
		int id = active ? this.alternateSpriteId * 736492595 : this.spriteId * 1780124795;
		if (id == -1) {
			return null;
		}
		RowMask mask = (RowMask) maskCache.get(id);
		if (mask != null) {
			return mask;
		}
		Sprite sprite = this.getSprite(active, Archives.sprites, (byte) 0);
		if (sprite == null) {
			return null;
		}
		int[] starts = new int[sprite.height];
		int[] widths = new int[sprite.height];
		for (int row = 0; row < sprite.height; ++row) {
			int first = -1;
			int last = -1;
			for (int column = 0; column < sprite.width; ++column) {
				if (sprite.pixels[column + row * sprite.width] != 0) {
					if (first == -1) {
						first = column;
					}
					last = column;
				}
			}
			if (first == -1) {
				starts[row] = sprite.width;
				widths[row] = -1;
			} else {
				starts[row] = first;
				widths[row] = last - first;
			}
		}
		mask = new RowMask(sprite.width, sprite.height, widths, starts, id);
		maskCache.put(mask, id);
		return mask;
	}

	/**
	 * For a layer (type 11): the name of its action matching key, ignoring case, or
	 * "" when it has none.
	 */
	String lookupName(String key, int guard) {
		if (this.actions != null) {
			for (int i = 0; i < this.actions.length; ++i) {
				String action = this.actions[i];
				if (action != null && action.equalsIgnoreCase(key)) {
					return action;
				}
			}
		}
		return "";
	}

	/** A layer (type 11) is active while it is shown and has children to draw. */
	boolean isActive(byte guard) {
		return this.type * -1118126063 == 11 && !this.hidden && this.children != null;
	}

	/** A component id of the same group as this one; 65535 means none (-1). */
	int readSiblingId(ByteBuffer2 buffer) {
		int file = buffer.readUnsignedShort(0);
		return file == 65535 ? -1 : file + (this.id * -1038587213 & -65536);
	}

	/** The five actions of an inventory's items; each one given also sets its flag bit (23 + index). */
	void readSlotActions(ByteBuffer2 buffer) {
		this.slotActions = new String[5];
		for (int i = 0; i < 5; ++i) {
			String action = buffer.readString(0);
			if (action.length() > 0) {
				this.slotActions[i] = action;
				this.flags |= 1 << i + 23;
			}
		}
	}

	/** A script listener: its length, then each argument as a type byte (0 int, 1 string) and value; null when empty. */
	static Object[] readListener(ByteBuffer2 buffer) {
		int count = buffer.readUnsignedByte(0);
		if (count == 0) {
			return null;
		}
		Object[] listener = new Object[count];
		for (int i = 0; i < count; ++i) {
			int kind = buffer.readUnsignedByte(0);
			if (kind == 0) {
				listener[i] = buffer.readInt(0);
			} else if (kind == 1) {
				listener[i] = buffer.readString(0);
			}
		}
		return listener;
	}

	static int[] readTriggers(ByteBuffer2 buffer) {
		int count = buffer.readUnsignedByte(0);
		if (count == 0) {
			return null;
		}
		int[] triggers = new int[count];
		for (int i = 0; i < count; ++i) {
			triggers[i] = buffer.readInt(0);
		}
		return triggers;
	}

	/** Sets position and size straight from the raw values, before any layout pass. */
	void applyRawBounds() {
		this.x = this.rawX * 1898110743 * 356545381;
		this.y = this.rawY * -1869502249 * 1481225029;
		this.width = this.rawWidth * 1783254653 * 1623184389;
		this.height = this.rawHeight * 1196896537 * 514298127;
	}

	/**
	 * Reads a component in the newer format (the file starts with a -1 marker byte): layout,
	 * the fields of its type, the flag word, the target text and actions, drag settings, the
	 * script listeners and the transmit triggers.
	 */
	void decode(ByteBuffer2 buffer) {
		buffer.readUnsignedByte(0);
		this.isIf3 = true;
		// New-format components offer their ops by their flag word and actions (HttpVerb.addMenuEntries).
		this.hasActions = true;
		int type = buffer.readUnsignedByte(0);
		this.type = type * 1320038641;
		this.contentType = buffer.readUnsignedShort(0) * 891190985;
		this.rawX = buffer.readShort(0) * 2043562151;
		this.rawY = buffer.readShort(0) * -1618883865;
		this.rawWidth = buffer.readUnsignedShort(0) * -951837995;
		this.rawHeight = (type == 9 ? buffer.readShort(0) : buffer.readUnsignedShort(0)) * -374891735;
		int widthAlignment = buffer.readByte((byte) 0);
		int heightAlignment = buffer.readByte((byte) 0);
		this.widthAlignment = widthAlignment * -136414715;
		this.heightAlignment = heightAlignment * 734057131;
		this.xAlignment = buffer.readByte((byte) 0) * 349597141;
		this.yAlignment = buffer.readByte((byte) 0) * 1350784231;
		this.parentId = this.readSiblingId(buffer) * -997063417;
		this.hidden = buffer.readUnsignedByte(0) == 1;
		if (type == 0) {
			this.scrollWidth = buffer.readUnsignedShort(0) * 1710798627;
			this.scrollHeight = buffer.readUnsignedShort(0) * -1548911243;
			buffer.readUnsignedByte(0);
		} else if (type == 5) {
			this.spriteId = buffer.readInt(0) * 55800499;
			this.spriteAngle = buffer.readUnsignedShort(0) * 1489750635;
			this.spriteTiling = buffer.readUnsignedByte(0) == 1;
			this.transparency = buffer.readUnsignedByte(0) * 1697785883;
			this.outline = buffer.readUnsignedByte(0) * 157154851;
			this.shadowColor = buffer.readInt(0) * -247784531;
			buffer.readUnsignedByte(0);
			buffer.readUnsignedByte(0);
		} else if (type == 6) {
			this.modelType = 1 * 105047549;
			this.modelId = readOptionalShort(buffer) * -1610864071;
			this.modelOffsetX = buffer.readShort(0) * 1765657365;
			this.modelOffsetY = buffer.readShort(0) * 1156698403;
			this.modelAngleX = buffer.readUnsignedShort(0) * 1467354653;
			this.modelAngleZ = buffer.readUnsignedShort(0) * 263980519;
			this.modelAngleY = buffer.readUnsignedShort(0) * -1860145827;
			this.modelZoom = buffer.readUnsignedShort(0) * -24058821;
			this.sequenceId = readOptionalShort(buffer) * 1900957403;
			this.modelOrthographic = buffer.readUnsignedByte(0) == 1;
			buffer.readUnsignedShort(0);
			if (widthAlignment != 0) {
				buffer.readUnsignedShort(0);
			}
			if (heightAlignment != 0) {
				buffer.readUnsignedShort(0);
			}
		} else if (type == 4) {
			this.fontId = readOptionalShort(buffer);
			this.text = buffer.readString(0);
			this.lineHeight = buffer.readUnsignedByte(0) * -1285523007;
			this.xTextAlignment = buffer.readUnsignedByte(0) * 488906399;
			this.yTextAlignment = buffer.readUnsignedByte(0) * -228435145;
			this.textShadowed = buffer.readUnsignedByte(0) == 1;
			this.color = buffer.readInt(0) * 1522194451;
		} else if (type == 3) {
			this.color = buffer.readInt(0) * 1522194451;
			this.filled = buffer.readUnsignedByte(0) == 1;
			this.transparency = buffer.readUnsignedByte(0) * 1697785883;
		} else if (type == 9) {
			this.lineWidth = buffer.readUnsignedByte(0) * -1547989865;
			this.color = buffer.readInt(0) * 1522194451;
			this.mirrorLine = buffer.readUnsignedByte(0) == 1;
		}
		this.flags = buffer.readMedium((byte) 0);
		this.label = buffer.readString(0);
		int actionCount = buffer.readUnsignedByte(0);
		if (actionCount > 0) {
			this.actions = new String[actionCount];
			for (int i = 0; i < actionCount; ++i) {
				this.actions[i] = buffer.readString(0);
			}
		}
		buffer.readUnsignedByte(0);
		buffer.readUnsignedByte(0);
		this.isScrollBar = buffer.readUnsignedByte(0) == 1;
		this.targetName = buffer.readString(0);
		this.listeners = new Object[LISTENERS][];
		for (int slot = 0; slot < LISTENERS; ++slot) {
			this.listeners[slot] = readListener(buffer);
		}
		this.onLoad = this.listeners[LOAD];
		this.onMoveListener = this.listeners[RESIZE];
		this.onEvent = this.listeners[CLOSE];
		this.opListener = this.listeners[OP];
		readTriggers(buffer);
		readTriggers(buffer);
		readTriggers(buffer);
		this.applyRawBounds();
	}

	/**
	 * Reads a component in the older format: layout, old-style conditions and value scripts,
	 * then the fields of its type, and the spell and button settings.
	 */
	void decodeLegacy(ByteBuffer2 buffer) {
		this.isIf3 = false;
		int type = buffer.readUnsignedByte(0);
		this.type = type * 1320038641;
		int buttonType = buffer.readUnsignedByte(0);
		this.buttonType = buttonType * 665989579;
		this.contentType = buffer.readUnsignedShort(0) * 891190985;
		this.rawX = buffer.readShort(0) * 2043562151;
		this.rawY = buffer.readShort(0) * -1618883865;
		int width = buffer.readUnsignedShort(0);
		int height = buffer.readUnsignedShort(0);
		this.rawWidth = width * -951837995;
		this.rawHeight = height * -374891735;
		this.transparency = buffer.readUnsignedByte(0) * 1697785883;
		this.parentId = this.readSiblingId(buffer) * -997063417;
		this.readSiblingId(buffer);
		int conditions = buffer.readUnsignedByte(0);
		if (conditions > 0) {
			this.comparisonOperators = new int[conditions];
			this.comparisonValues = new int[conditions];
			for (int i = 0; i < conditions; ++i) {
				this.comparisonOperators[i] = buffer.readUnsignedByte(0);
				this.comparisonValues[i] = buffer.readUnsignedShort(0);
			}
		}
		int scripts = buffer.readUnsignedByte(0);
		if (scripts > 0) {
			this.valueScripts = new int[scripts][];
			for (int i = 0; i < scripts; ++i) {
				int length = buffer.readUnsignedShort(0);
				this.valueScripts[i] = new int[length];
				for (int j = 0; j < length; ++j) {
					this.valueScripts[i][j] = readOptionalShort(buffer);
				}
			}
		}
		if (type == 0) {
			this.scrollHeight = buffer.readUnsignedShort(0) * -1548911243;
			this.hidden = buffer.readUnsignedByte(0) == 1;
		}
		if (type == 1) {
			buffer.readUnsignedShort(0);
			buffer.readUnsignedByte(0);
		}
		if (type == 2) {
			this.itemIds = new int[width * height];
			this.itemQuantities = new int[width * height];
			if (buffer.readUnsignedByte(0) == 1) {
				this.flags |= 268435456;
			}
			if (buffer.readUnsignedByte(0) == 1) {
				this.flags |= 1073741824;
			}
			if (buffer.readUnsignedByte(0) == 1) {
				this.flags |= Integer.MIN_VALUE;
			}
			if (buffer.readUnsignedByte(0) == 1) {
				this.flags |= 536870912;
			}
			this.paddingX = buffer.readUnsignedByte(0) * -1232898949;
			this.paddingY = buffer.readUnsignedByte(0) * -977006777;
			this.slotOffsetsX = new int[20];
			this.slotOffsetsY = new int[20];
			this.slotSprites = new int[20];
			for (int i = 0; i < 20; ++i) {
				if (buffer.readUnsignedByte(0) == 1) {
					this.slotOffsetsX[i] = buffer.readShort(0);
					this.slotOffsetsY[i] = buffer.readShort(0);
					this.slotSprites[i] = buffer.readInt(0);
				} else {
					this.slotSprites[i] = -1;
				}
			}
			this.readSlotActions(buffer);
		}
		if (type == 3) {
			this.filled = buffer.readUnsignedByte(0) == 1;
		}
		if (type == 4 || type == 1) {
			this.xTextAlignment = buffer.readUnsignedByte(0) * 488906399;
			this.yTextAlignment = buffer.readUnsignedByte(0) * -228435145;
			this.lineHeight = buffer.readUnsignedByte(0) * -1285523007;
			this.fontId = readOptionalShort(buffer);
			this.textShadowed = buffer.readUnsignedByte(0) == 1;
		}
		if (type == 4) {
			this.text = buffer.readString(0);
			this.activeText = buffer.readString(0);
		}
		if (type == 1 || type == 3 || type == 4) {
			this.color = buffer.readInt(0) * 1522194451;
		}
		if (type == 3 || type == 4) {
			this.activeColor = buffer.readInt(0) * 1571734215;
			this.hoverColor = buffer.readInt(0) * 1752249189;
			this.hoverActiveColor = buffer.readInt(0) * -622862971;
		}
		if (type == 5) {
			this.spriteId = buffer.readInt(0) * 55800499;
			this.alternateSpriteId = buffer.readInt(0) * 712859387;
		}
		if (type == 6) {
			this.modelType = 1 * 105047549;
			this.modelId = readOptionalShort(buffer) * -1610864071;
			this.activeModelType = 1;
			this.activeModelId = readOptionalShort(buffer);
			this.sequenceId = readOptionalShort(buffer) * 1900957403;
			this.activeSequenceId = readOptionalShort(buffer) * -462264037;
			this.modelZoom = buffer.readUnsignedShort(0) * -24058821;
			this.modelAngleX = buffer.readUnsignedShort(0) * 1467354653;
			this.modelAngleY = buffer.readUnsignedShort(0) * -1860145827;
		}
		if (type == 7) {
			this.itemIds = new int[width * height];
			this.itemQuantities = new int[width * height];
			this.xTextAlignment = buffer.readUnsignedByte(0) * 488906399;
			this.fontId = readOptionalShort(buffer);
			this.textShadowed = buffer.readUnsignedByte(0) == 1;
			this.color = buffer.readInt(0) * 1522194451;
			this.paddingX = buffer.readShort(0) * -1232898949;
			this.paddingY = buffer.readShort(0) * -977006777;
			if (buffer.readUnsignedByte(0) == 1) {
				this.flags |= 1073741824;
			}
			this.readSlotActions(buffer);
		}
		if (type == 8) {
			this.text = buffer.readString(0);
		}
		if (buttonType == 2 || type == 2) {
			this.label = buffer.readString(0);
			this.targetName = buffer.readString(0);
			int spellFlags = buffer.readUnsignedShort(0) & 63;
			this.flags |= spellFlags << 11;
		}
		if (buttonType == 1 || buttonType == 4 || buttonType == 5 || buttonType == 6) {
			this.buttonText = buffer.readString(0);
			if (this.buttonText.length() == 0) {
				this.buttonText = buttonType == 1 ? "Ok" : buttonType == 6 ? "Continue" : "Select";
			}
		}
		if (buttonType == 1 || buttonType == 4 || buttonType == 5) {
			this.flags |= 4194304;
		}
		if (buttonType == 6) {
			this.flags |= 1;
		}
		this.applyRawBounds();
	}
}
