package unnamed;


import net.runelite.rs.api.RSNPCComposition;

/**
 * An NPC definition from config group 9: models, name, size, animations, menu actions, colours,
 * minimap dot and the variable-driven transforms. SortComparator.loadDefinition decodes it.
 * Sizes and animation ids are stored encoded as the actor fields they are copied into expect.
 */
public class ObjectDefinition extends BaseDefinition implements RSNPCComposition {
	static LruCache cache = new LruCache(64);
	static Archive2 archive;
	/** Lit NPC models by definition id. */
	static LruCache models = new LruCache(50);

	/** Written as id * -810295339, read as 1106010493 * id. */
	int id;
	String name = "null";
	/** Size in tiles, read as 240333133 * size. */
	int size = 1 * 1250127749;
	int[] modelIds;
	int[] headModelIds;
	/** Model scale, 128 is normal. */
	int resizeX = 128;
	int resizeY = 128;
	/** Turn speed, read as -263603535 * height. */
	int height = 32 * -1662366127;
	/** Animations (read multipliers): walk 1041697287, turn left 1664246699, walk left 291003989,
	 * walk right 891139269, turn right 1111250383, walk back -7714939, standing 1925534795. */
	int walkAnimId = 522697801;
	int turnAnimId = -233144067;
	int standAnimId = -5877501;
	int runAnimId = 623400435;
	int turnAnimIdB = 1223782097;
	int idleAnimId = 1289578163;
	int readyAnimId = 420817565;
	short[] recolorFrom;
	short[] recolorTo;
	short[] retextureFrom;
	short[] retextureTo;
	String[] actions = new String[5];
	/** Shown on the minimap. */
	boolean hasMinimap = true;
	/** Can be clicked and drawn as interactive. */
	boolean visible = true;
	int ambient;
	int contrast;
	int transformVarbit = -1;
	int transformVarp = -1;
	int[] transformed;
	/** Moves by the player's step rules. */
	boolean runEnabled;
	/** Drawn before other actors on the same tile. */
	boolean drawnFirst;
	NodeTable2 params;

	void decode(ByteBuffer2 buffer, int unused) {
		readOpcodes(buffer, this::decodeOpcode);
	}

	private void decodeOpcode(ByteBuffer2 buffer, int opcode) {
		if (opcode == 1) {
			int count = buffer.readUnsignedByte(0);
			modelIds = new int[count];
			for (int i = 0; i < count; i++) {
				modelIds[i] = buffer.readUnsignedShort(0);
			}
		} else if (opcode == 2) {
			name = buffer.readString(0);
		} else if (opcode == 12) {
			size = buffer.readUnsignedByte(0) * 1250127749;
		} else if (opcode == 13) {
			readyAnimId = readOptionalShort(buffer) * -420817565;
		} else if (opcode == 14) {
			walkAnimId = readOptionalShort(buffer) * -522697801;
		} else if (opcode == 15) {
			turnAnimId = readOptionalShort(buffer) * 233144067;
		} else if (opcode == 16) {
			turnAnimIdB = readOptionalShort(buffer) * -1223782097;
		} else if (opcode == 17) {
			walkAnimId = readOptionalShort(buffer) * -522697801;
			idleAnimId = readOptionalShort(buffer) * -1289578163;
			standAnimId = readOptionalShort(buffer) * 5877501;
			runAnimId = readOptionalShort(buffer) * -623400435;
		} else if (opcode == 18 || opcode == 95 || opcode == 102) {
			buffer.readUnsignedShort(0);
		} else if (opcode >= 30 && opcode < 35) {
			actions[opcode - 30] = readAction(buffer);
		} else if (opcode == 40) {
			short[][] pairs = readPairs(buffer);
			recolorFrom = pairs[0];
			recolorTo = pairs[1];
		} else if (opcode == 41) {
			short[][] pairs = readPairs(buffer);
			retextureFrom = pairs[0];
			retextureTo = pairs[1];
		} else if (opcode == 60) {
			int count = buffer.readUnsignedByte(0);
			headModelIds = new int[count];
			for (int i = 0; i < count; i++) {
				headModelIds[i] = buffer.readUnsignedShort(0);
			}
		} else if (opcode == 93) {
			hasMinimap = false;
		} else if (opcode == 97) {
			resizeX = buffer.readUnsignedShort(0);
		} else if (opcode == 98) {
			resizeY = buffer.readUnsignedShort(0);
		} else if (opcode == 99) {
			drawnFirst = true;
		} else if (opcode == 100) {
			ambient = buffer.readByte((byte) 0);
		} else if (opcode == 101) {
			contrast = buffer.readByte((byte) 0);
		} else if (opcode == 103) {
			height = buffer.readUnsignedShort(0) * -1662366127;
		} else if (opcode == 106 || opcode == 118) {
			transformVarbit = readOptionalShort(buffer);
			transformVarp = readOptionalShort(buffer);
			transformed = readTransforms(buffer, opcode == 118);
		} else if (opcode == 107) {
			visible = false;
		} else if (opcode == 111) {
			runEnabled = true;
		} else if (opcode == 249) {
			params = LoginFire.readSprites(buffer, params, 0);
		}
	}

	void postDecode(int unused) {
		if (modelIds == null) {
			modelIds = new int[0];
		}
	}

	/** The definition currently shown, chosen by the transform varbit or varp; null for none. */
	ObjectDefinition getTransformed(int guard) {
		int target = transformTarget(transformVarbit, transformVarp, transformed);
		return target == -1 ? null : SortComparator.loadDefinition(target, 273043499);
	}

	/**
	 * The NPC model: its models merged, recoloured and scaled, lit, then posed by the sequence at
	 * frame, or else by the movement sequence at movementFrame.
	 */
	Model getModel(ParamCache sequence, int frame, ParamCache movement, int movementFrame) {
		if (transformed != null) {
			ObjectDefinition definition = getTransformed(0);
			return definition == null ? null : definition.getModel(sequence, frame, movement, movementFrame);
		}
		long key = 1106010493L * id;
		Model model = (Model) models.get(key);
		if (model == null) {
			ModelData[] parts = new ModelData[modelIds.length];
			for (int i = 0; i < modelIds.length; i++) {
				parts[i] = ModelData.fromArchive(ClampUtil.archive, modelIds[i], 0);
				if (parts[i] == null) {
					return null;
				}
			}
			ModelData data = parts.length == 1 ? parts[0].copy() : new ModelData(parts, parts.length);
			data.recolor(recolorFrom, recolorTo, retextureFrom, retextureTo);
			if (resizeX != 128 || resizeY != 128) {
				data.scale(resizeX, resizeY, resizeX);
			}
			model = data.light(ambient + 64, contrast * 5 + 850, -30, -50, -30);
			models.put(model, key);
		}
		if (sequence != null) {
			return sequence.transformActorModel(model, frame);
		}
		if (movement != null) {
			return movement.transformActorModel(model, movementFrame);
		}
		return model;
	}

	/** The int param of that id, or the default when the definition does not set it. */
	int getIntOrDefault(int id, int defaultValue, byte unused) {
		return intParam(params, id, defaultValue);
	}

	/** The string param of that id, or the default when the definition does not set it. */
	String getStringOrDefault(int id, String defaultValue, int unused) {
		return stringParam(params, id, defaultValue);
	}
}
