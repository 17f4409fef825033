package unnamed;


/**
 * A location ("loc") definition from config group 6: models per placement type, footprint,
 * clipping, animation, colours, map icon and scene sprite, ambient sound and the variable-driven
 * transforms. GcStatsWidget.loadStats(id) decodes and caches it.
 */
public class ClampUtil extends BaseDefinition {
	/** Definitions by id. */
	static LruCache cache = new LruCache(4096);
	/** Decoded model data by model id. */
	static LruCache secondCache = new LruCache(500);
	/** Lit models by id, type and orientation. */
	static LruCache thirdCache = new LruCache(30);
	/** Lit models built for animation frames. */
	static LruCache fourthCache = new LruCache(30);
	/** The model archive. */
	static Archive2 archive;
	/** Low-detail mode, set with the archive. */
	static boolean enabled;
	/** The game loop's clock; reset after a long map load. */
	static Clock clock = Clock.create();

	int id;
	String name = "null";
	String[] actions = new String[5];
	int[] modelIds;
	int[] modelTypes;
	short[] recolorFrom;
	short[] recolorTo;
	short[] retextureFrom;
	short[] retextureTo;
	int sizeX = 116422689;
	int sizeY = 1330210365;
	int clipType = 2 * -99980137;
	boolean blocksProjectile = true;
	int interactType = -1187037517;
	int contouredGround = -1;
	boolean alwaysDrawn;
	boolean occludes = true;
	boolean castsShadow = true;
	int animationId = -1657302223;
	int decorationOffset = 16 * 199815023;
	int ambient;
	int contrast;
	boolean mirrored;
	int modelSizeX = 128;
	int modelSizeHeight = 128;
	int modelSizeY = 128;
	int offsetX;
	int offsetHeight;
	int offsetY;
	int mapSceneId = -724117827;
	int mapIconId = 436572173;
	int renderFlag;
	boolean needsReset;
	int supportItems = -1;
	int transformVarbit = -1;
	int transformVarp = -1;
	int[] transforms;
	int ambientSoundId = -23600121;
	int soundRange;
	int soundMinDelay;
	int soundMaxDelay;
	int[] soundEffectIds;
	boolean randomizeAnimation = true;
	NodeTable2 params;

	/** Reads opcodes until 0. */
	void decode(ByteBuffer2 buffer, byte unused) {
		readOpcodes(buffer, this::decodeOpcode);
	}

	private void decodeOpcode(ByteBuffer2 buffer, int opcode) {
		if (opcode == 1) {
			int count = buffer.readUnsignedByte(0);
			if (count > 0) {
				modelIds = new int[count];
				modelTypes = new int[count];
				for (int i = 0; i < count; i++) {
					modelIds[i] = buffer.readUnsignedShort(0);
					modelTypes[i] = buffer.readUnsignedByte(0);
				}
			}
		} else if (opcode == 2) {
			name = buffer.readString(0);
		} else if (opcode == 5) {
			int count = buffer.readUnsignedByte(0);
			if (count > 0) {
				modelTypes = null;
				modelIds = new int[count];
				for (int i = 0; i < count; i++) {
					modelIds[i] = buffer.readUnsignedShort(0);
				}
			}
		} else if (opcode == 14) {
			sizeX = buffer.readUnsignedByte(0) * 116422689;
		} else if (opcode == 15) {
			sizeY = buffer.readUnsignedByte(0) * 1330210365;
		} else if (opcode == 17) {
			clipType = 0;
			blocksProjectile = false;
		} else if (opcode == 18) {
			blocksProjectile = false;
		} else if (opcode == 19) {
			interactType = buffer.readUnsignedByte(0) * 1187037517;
		} else if (opcode == 21) {
			contouredGround = 0;
		} else if (opcode == 23) {
			alwaysDrawn = true;
		} else if (opcode == 24) {
			animationId = readOptionalShort(buffer) * 1657302223;
		} else if (opcode == 27) {
			clipType = 1 * -99980137;
		} else if (opcode == 28) {
			decorationOffset = buffer.readUnsignedByte(0) * 199815023;
		} else if (opcode == 29) {
			ambient = buffer.readByte((byte) 0);
		} else if (opcode == 39) {
			contrast = buffer.readByte((byte) 0) * 25;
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
		} else if (opcode == 61) {
			buffer.readUnsignedShort(0);
		} else if (opcode == 62) {
			mirrored = true;
		} else if (opcode == 64) {
			castsShadow = false;
		} else if (opcode == 65) {
			modelSizeX = buffer.readUnsignedShort(0);
		} else if (opcode == 66) {
			modelSizeHeight = buffer.readUnsignedShort(0);
		} else if (opcode == 67) {
			modelSizeY = buffer.readUnsignedShort(0);
		} else if (opcode == 68) {
			mapSceneId = buffer.readUnsignedShort(0) * 724117827;
		} else if (opcode == 69) {
			buffer.readUnsignedByte(0);
		} else if (opcode == 70) {
			offsetX = buffer.readShort(0);
		} else if (opcode == 71) {
			offsetHeight = buffer.readShort(0);
		} else if (opcode == 72) {
			offsetY = buffer.readShort(0);
		} else if (opcode == 73) {
			occludes = false;
		} else if (opcode == 74) {
			needsReset = true;
		} else if (opcode == 75) {
			supportItems = buffer.readUnsignedByte(0);
		} else if (opcode == 77 || opcode == 92) {
			transformVarbit = readOptionalShort(buffer);
			transformVarp = readOptionalShort(buffer);
			transforms = readTransforms(buffer, opcode == 92);
		} else if (opcode == 78) {
			ambientSoundId = buffer.readUnsignedShort(0) * 23600121;
			soundRange = buffer.readUnsignedByte(0) * 1191967695;
		} else if (opcode == 79) {
			soundMinDelay = buffer.readUnsignedShort(0) * -1124005927;
			soundMaxDelay = buffer.readUnsignedShort(0) * 176288539;
			soundRange = buffer.readUnsignedByte(0) * 1191967695;
			int count = buffer.readUnsignedByte(0);
			soundEffectIds = new int[count];
			for (int i = 0; i < count; i++) {
				soundEffectIds[i] = buffer.readUnsignedShort(0);
			}
		} else if (opcode == 81) {
			contouredGround = buffer.readUnsignedByte(0) * 256;
		} else if (opcode == 82) {
			mapIconId = buffer.readUnsignedShort(0) * -436572173;
		} else if (opcode == 89) {
			randomizeAnimation = false;
		} else if (opcode == 249) {
			params = LoginFire.readSprites(buffer, params, 0);
		}
	}

	/** Fills what the opcodes left open: interactivity and sound-only locations. */
	void init(byte unused) {
		if (2124439429 * interactType == -1) {
			int interactive = 0;
			if (modelIds != null && (modelTypes == null || modelTypes[0] == 10)) {
				interactive = 1;
			}
			for (int i = 0; i < 5; i++) {
				if (actions[i] != null) {
					interactive = 1;
				}
			}
			interactType = interactive * 1187037517;
		}
		if (supportItems == -1) {
			supportItems = 1585435431 * clipType != 0 ? 1 : 0;
		}
	}

	/** The definition currently shown, chosen by the transform varbit or varp; null for none. */
	ClampUtil transform(int guard) {
		int target = transformTarget(transformVarbit, transformVarp, transforms);
		return target == -1 ? null : GcStatsWidget.loadStats(target, 1);
	}

	boolean hasAmbientSound(int guard) {
		if (transforms == null) {
			return ambientSoundId * 437630537 != -1 || soundEffectIds != null;
		}
		for (int target : transforms) {
			if (target != -1) {
				ClampUtil definition = GcStatsWidget.loadStats(target, 1);
				if (definition.ambientSoundId * 437630537 != -1 || definition.soundEffectIds != null) {
					return true;
				}
			}
		}
		return false;
	}

	/** True when every model of the definition is in the archive. */
	boolean isLoaded(int guard) {
		if (modelIds == null) {
			return true;
		}
		boolean ready = true;
		for (int modelId : modelIds) {
			ready &= archive.isFileReady(modelId & 0xffff, 0, 1723804313);
		}
		return ready;
	}

	/** True when the models for one placement type are in the archive. */
	boolean isModelReady(int type, byte guard) {
		if (modelTypes == null) {
			return type != 10 || isLoaded(0);
		}
		for (int i = 0; i < modelTypes.length; i++) {
			if (modelTypes[i] == type) {
				return archive.isFileReady(modelIds[i] & 0xffff, 0, 1723804313);
			}
		}
		return true;
	}

	/**
	 * The lit model for a placement type and orientation, bent onto the ground when the definition
	 * asks for it; heights are the tile corner heights and (x, height, y) the model origin.
	 */
	Model createModel(int type, int orientation, int[][] heights, int x, int height, int y, int guard) {
		long key = ((long) (-1742000735 * id) << 10) + (type << 3) + orientation;
		if (contouredGround < 0) {
			Model cached = (Model) thirdCache.get(key);
			if (cached != null) {
				return cached;
			}
		}
		ModelData data = buildData(type, orientation);
		if (data == null) {
			return null;
		}
		if (contouredGround >= 0 && heights != null) {
			data.contourGround(heights, x, height, y);
		}
		Model model = data.light(ambient + 64, contrast + 768, -50, -10, -50);
		if (contouredGround < 0) {
			thirdCache.put(model, key);
		}
		return model;
	}

	/** Model data for a type: its models merged, turned, scaled, moved and recoloured. */
	ModelData buildData(int type, int orientation) {
		int[] ids;
		if (modelTypes == null) {
			if (type != 10 || modelIds == null) {
				return null;
			}
			ids = modelIds;
		} else {
			ids = null;
			for (int i = 0; i < modelTypes.length; i++) {
				if (modelTypes[i] == type) {
					ids = new int[] {modelIds[i]};
					break;
				}
			}
			if (ids == null) {
				return null;
			}
		}
		boolean mirror = mirrored ^ orientation > 3;
		ModelData[] parts = new ModelData[ids.length];
		for (int i = 0; i < ids.length; i++) {
			ModelData part = loadModelData(ids[i] & 0xffff);
			if (part == null) {
				return null;
			}
			parts[i] = part;
		}
		ModelData data = parts.length == 1 ? parts[0].copy() : new ModelData(parts, parts.length);
		if (mirror) {
			data.mirror();
		}
		if (type == 4 && orientation > 3) {
			data.rotate(256);
			data.translate(45, 0, -45);
		}
		switch (orientation & 3) {
			case 1: data.rotate90(); break;
			case 2: data.rotate180(); break;
			case 3: data.rotate270(); break;
			default: break;
		}
		if (modelSizeX != 128 || modelSizeHeight != 128 || modelSizeY != 128) {
			data.scale(modelSizeX, modelSizeHeight, modelSizeY);
		}
		if (offsetX != 0 || offsetHeight != 0 || offsetY != 0) {
			data.translate(offsetX, offsetHeight, offsetY);
		}
		data.recolor(recolorFrom, recolorTo, retextureFrom, retextureTo);
		return data;
	}

	static ModelData loadModelData(int modelId) {
		ModelData data = (ModelData) secondCache.get(modelId);
		if (data == null && archive != null) {
			data = ModelData.fromArchive(archive, modelId, 0);
			if (data != null) {
				secondCache.put(data, modelId);
			}
		}
		return data;
	}

	/** The int param of that id, or the default when the definition does not set it. */
	int getIntOrDefault(int id, int defaultValue, byte unused) {
		return intParam(params, id, defaultValue);
	}

	/** The string param of that id, or the default when the definition does not set it. */
	String getStringOrDefault(int id, String defaultValue, short unused) {
		return stringParam(params, id, defaultValue);
	}
}
