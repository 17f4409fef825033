/*
 * Kit definitions hold a body-part id, a list of body model ids, five worn model slots, a
 * non-selectable flag and paired texture and recolor tables, all decoded from an opcode stream and
 * shared through a 64-entry LRU cache. Each loadKit method checks the cache, fetches file id from
 * group 3 of the static archive, and decodes it with readAllOpcodes, which calls decodeOpcode
 * until it reads opcode 0. The readiness checks ask the static validator whether each referenced
 * model file is ready, and the build methods load those models from the same validator, merge
 * them, then replace textures before recoloring. The class also holds two static routines: one
 * range-checks a sample rate and stores it with a boolean and a sequence value in other classes'
 * statics, and one advances an actor along its queued path. Both archive and validator must be
 * assigned before any load, check or build call.
 */
package unnamed;

import net.runelite.rs.api.RSKitDefinition;

public class KitDefinition extends BaseDefinition implements RSKitDefinition {
	public static int instanceCount;
	/**
	 * Model source used by every readiness check and every build method; it must be assigned
	 * before any of them runs.
	 */
	public static Archive2 validator;
	short[] recolorTo;
	public int bodyPartId = -155365843;
	int[] modelIds;
	/**
	 * Five worn-model slots, where -1 marks an empty slot that readiness checks and builds skip;
	 * decodeOpcode fills slot opcode minus 60.
	 */
	int[] wornModelIds = { -1, -1, -1, -1, -1 };
	/**
	 * Paired with textureTo by index; opcode 40 allocates both with one count, so their lengths
	 * always match.
	 */
	short[] textureFrom;
	public static ByteBuffer2 dataBuffer;
	/**
	 * Paired with recolorTo by index and allocated together with it by opcode 41, so the build
	 * loops can index both with one counter.
	 */
	short[] recolorFrom;
	short[] textureTo;
	/**
	 * Definition source: each kit's bytes are file id of group 3 in this archive.
	 */
	public static Archive2 archive;
	/**
	 * Set only by opcode 3 and never cleared here, so a repeated opcode 3 has no further effect.
	 */
	public boolean nonSelectable = false;
	public static final int DEFAULT_SLOT_COUNT = 97;
	static final int DEFAULT_FLAG = 1;
	public static final int DEFAULT_INDEX = 46;
	static final int DEFAULT_OFFSET = 32;
	/**
	 * Shared by all four loaders, so a kit loaded through any one of them is returned by the
	 * others; it holds at most 64 entries.
	 */
	static LruCache kitCache = new LruCache(64);

	/**
	 * After clearing, the next load of any id reads and decodes the archive file again, and the
	 * returned object differs from any kit handed out earlier.
	 */
	public static void clearCache() {
		kitCache.clear();
	}

	/**
	 * The result is true only if every slot that is not -1 reports ready; with all five slots
	 * empty it is true. The loop does not stop early, so every filled slot is queried even after
	 * one fails.
	 */
	public boolean isWornModelsReady() {
		boolean ok = true;
		for (int k = 0; k < 5; k++) {
			if (-1 != wornModelIds[k] && !validator.isFileReady(wornModelIds[k], 0, 1723804313)) {
				ok = false;
			}
		}
		return ok;
	}

	/**
	 * Same test as isWornModelsReady: empty slots are skipped and any unready slot makes the
	 * result false.
	 */
	public boolean areWornModelsCached() {
		boolean ok = true;
		for (int k = 0; k < 5; k++) {
			if (-1 != wornModelIds[k] && !validator.isFileReady(wornModelIds[k], 0, 1723804313)) {
				ok = false;
			}
		}
		return ok;
	}

	/**
	 * A null modelIds needs no files and gives true; otherwise any unready id gives false. When
	 * guard is not -798633178, either of those paths throws IllegalStateException, which the catch
	 * then wraps.
	 */
	public boolean isModelIdsReady(int guard) {
		try {
			if (null == modelIds) {
				if (guard != -798633178) {
					throw new IllegalStateException();
				}
				return true;
			}
			boolean ok = true;
			for (int k = 0; k < modelIds.length; k++) {
				if (!validator.isFileReady(modelIds[k], 0, 1723804313)) {
					if (guard != -798633178) {
						throw new IllegalStateException();
					}
					ok = false;
				}
			}
			return ok;
		} catch (RuntimeException ex) {
			// Runtime failures are rethrown through ErrorWrapper, with a tag for this method
			// attached.
			throw ErrorWrapper.wrapException(ex, "fi.f(" + ')');
		}
	}

	/**
	 * Same test as isModelIdsReady without the guard: null gives true, and so does an empty array,
	 * because the loop never runs.
	 */
	public boolean isBodyModelsReady() {
		if (modelIds == null) {
			return true;
		}
		boolean ok = true;
		for (int k = 0; k < modelIds.length; k++) {
			if (!validator.isFileReady(modelIds[k], 0, 1723804313)) {
				ok = false;
			}
		}
		return ok;
	}

	/**
	 * Same worn-slot test as isWornModelsReady, but guard must be above 43143083, or the first
	 * iteration throws IllegalStateException before any slot is checked.
	 */
	public boolean areWornModelsReadyFor(int guard) {
		try {
			boolean ok = true;
			for (int k = 0; k < 5; k++) {
				if (guard <= 43143083) {
					throw new IllegalStateException();
				}
				if (-1 != wornModelIds[k]) {
					if (guard <= 43143083) {
						throw new IllegalStateException();
					}
					if (!validator.isFileReady(wornModelIds[k], 0, 1723804313)) {
						if (guard <= 43143083) {
							throw new IllegalStateException();
						}
						ok = false;
					}
				}
			}
			return ok;
		} catch (RuntimeException ex) {
			throw ErrorWrapper.wrapException(ex, "fi.e(" + ')');
		}
	}

	/**
	 * Filled slots are packed to the front of models. For example, slots {-1, 12, -1, 7, -1} load
	 * 12 into models[0] and 7 into models[1], giving count 2; with no filled slots a merged model
	 * of zero parts is still returned.
	 */
	public ModelData buildWornModel(byte flag) {
		try {
			ModelData[] models = new ModelData[5];
			int count = 0;
			for (int k = 0; k < 5; k++) {
				if (-1 != wornModelIds[k]) {
					models[count++] = ModelData.fromArchive(validator, wornModelIds[k], 0);
				}
			}
			// A merge happens here even for a single part, unlike buildModel, which returns a lone
			// model directly.
			ModelData result = new ModelData(models, count);
			// Texture swaps run before recolors, and flag must be 1 whenever either table is
			// present, or IllegalStateException is thrown.
			if (null != textureFrom) {
				if (flag != 1) {
					throw new IllegalStateException();
				}
				for (int k = 0; k < textureFrom.length; k++) {
					if (flag != 1) {
						throw new IllegalStateException();
					}
					result.replaceTexture(textureFrom[k], textureTo[k]);
				}
			}
			if (recolorFrom != null) {
				if (flag != 1) {
					throw new IllegalStateException();
				}
				for (int k = 0; k < recolorFrom.length; k++) {
					if (flag != 1) {
						throw new IllegalStateException();
					}
					result.recolor(recolorFrom[k], recolorTo[k]);
				}
			}
			return result;
		} catch (RuntimeException ex) {
			throw ErrorWrapper.wrapException(ex, "fi.g(" + ')');
		}
	}

	/**
	 * Same result as buildBodyModel, but guard must exceed 1196510162, or the first check reached
	 * throws IllegalStateException; a null modelIds gives null.
	 */
	public ModelData buildModel(int guard) {
		try {
			if (null == modelIds) {
				if (guard <= 1196510162) {
					throw new IllegalStateException();
				}
				return null;
			}
			ModelData[] models = new ModelData[modelIds.length];
			for (int k = 0; k < modelIds.length; k++) {
				if (guard <= 1196510162) {
					throw new IllegalStateException();
				}
				models[k] = ModelData.fromArchive(validator, modelIds[k], 0);
			}
			ModelData result;
			// With exactly one id the loaded model itself is returned and recolored, with no
			// merge; an empty array takes the merge path with zero parts.
			if (models.length == 1) {
				if (guard <= 1196510162) {
					throw new IllegalStateException();
				}
				result = models[0];
			} else {
				result = new ModelData(models, models.length);
			}
			if (null != textureFrom) {
				if (guard <= 1196510162) {
					throw new IllegalStateException();
				}
				for (int k = 0; k < textureFrom.length; k++) {
					if (guard <= 1196510162) {
						throw new IllegalStateException();
					}
					result.replaceTexture(textureFrom[k], textureTo[k]);
				}
			}
			if (null != recolorFrom) {
				if (guard <= 1196510162) {
					throw new IllegalStateException();
				}
				for (int k = 0; k < recolorFrom.length; k++) {
					if (guard <= 1196510162) {
						throw new IllegalStateException();
					}
					result.recolor(recolorFrom[k], recolorTo[k]);
				}
			}
			return result;
		} catch (RuntimeException ex) {
			throw ErrorWrapper.wrapException(ex, "fi.j(" + ')');
		}
	}

	/**
	 * If the archive has no file for this id, a default kit with no models and five empty slots is
	 * still cached and returned, so the archive is not asked again until clearCache. The flag -98
	 * is below -17, which readAllOpcodes requires when it reaches the terminator.
	 */
	public static KitDefinition loadKitA(int id) {
		KitDefinition cached = (KitDefinition) kitCache.get(id);
		if (null != cached) {
			return cached;
		}
		byte[] data = archive.getFile(3, id, (byte) -26);
		KitDefinition kit = new KitDefinition();
		if (data != null) {
			kit.readAllOpcodes(new ByteBuffer2(data), (byte) -98);
		}
		kitCache.put(kit, id);
		return kit;
	}

	/**
	 * Same as loadKitA; -20 also satisfies the flag rule of readAllOpcodes.
	 */
	public static KitDefinition loadKitB(int id) {
		KitDefinition cached = (KitDefinition) kitCache.get(id);
		if (null != cached) {
			return cached;
		}
		byte[] data = archive.getFile(3, id, (byte) 25);
		KitDefinition kit = new KitDefinition();
		if (data != null) {
			kit.readAllOpcodes(new ByteBuffer2(data), (byte) -20);
		}
		kitCache.put(kit, id);
		return kit;
	}

	/**
	 * Same as loadKitA; the flag -77 is below -17.
	 */
	public static KitDefinition loadKitC(int id) {
		KitDefinition cached = (KitDefinition) kitCache.get(id);
		if (null != cached) {
			return cached;
		}
		byte[] data = archive.getFile(3, id, (byte) 58);
		KitDefinition kit = new KitDefinition();
		if (data != null) {
			kit.readAllOpcodes(new ByteBuffer2(data), (byte) -77);
		}
		kitCache.put(kit, id);
		return kit;
	}

	/**
	 * Same as loadKitA; the flag -114 is below -17.
	 */
	public static KitDefinition loadKitD(int id) {
		KitDefinition cached = (KitDefinition) kitCache.get(id);
		if (null != cached) {
			return cached;
		}
		byte[] data = archive.getFile(3, id, (byte) -7);
		KitDefinition kit = new KitDefinition();
		if (data != null) {
			kit.readAllOpcodes(new ByteBuffer2(data), (byte) -114);
		}
		kitCache.put(kit, id);
		return kit;
	}

	/**
	 * Same loop as readAllOpcodes without the flag check at the terminator: opcodes are decoded
	 * until a zero opcode ends the stream. The five readOpcodes variants differ only in the value
	 * passed to readSmart.
	 */
	void readOpcodesA(ByteBuffer2 buffer) {
		while (true) {
			int opcode = buffer.readSmart(-372844082);
			if (0 == opcode) {
				return;
			}
			decodeOpcode(buffer, opcode, -1110315310);
		}
	}

	void readOpcodesB(ByteBuffer2 buffer) {
		while (true) {
			int opcode = buffer.readSmart(2020124349);
			if (0 == opcode) {
				return;
			}
			decodeOpcode(buffer, opcode, -1110315310);
		}
	}

	void readOpcodesC(ByteBuffer2 buffer) {
		while (true) {
			int opcode = buffer.readSmart(-1299307798);
			if (0 == opcode) {
				return;
			}
			decodeOpcode(buffer, opcode, -1110315310);
		}
	}

	void readOpcodesD(ByteBuffer2 buffer) {
		while (true) {
			int opcode = buffer.readSmart(2049742374);
			if (0 == opcode) {
				return;
			}
			decodeOpcode(buffer, opcode, -1110315310);
		}
	}

	void readOpcodesE(ByteBuffer2 buffer) {
		while (true) {
			int opcode = buffer.readSmart(-1829801110);
			if (0 == opcode) {
				return;
			}
			decodeOpcode(buffer, opcode, -1110315310);
		}
	}

	/**
	 * Opcode 2 reads a count and then that many unsigned shorts as model ids, and each occurrence
	 * replaces the earlier list.
	 */
	void decodeOpcodeV1(ByteBuffer2 buffer, int opcode) {
		if (1 == opcode) {
			bodyPartId = buffer.readSmart(-1870176376) * -1659704907;
		} else if (2 == opcode) {
			int count = buffer.readSmart(1200018570);
			modelIds = new int[count];
			for (int k = 0; k < count; k++) {
				modelIds[k] = buffer.readUShort(-46298821);
			}
		} else if (3 == opcode) {
			nonSelectable = true;
		} else if (opcode == 40) {
			// Opcode 40 reads a count, then interleaved from/to pairs. The cast to short keeps the
			// low 16 bits, so an unsigned 65535 is stored as -1.
			int count = buffer.readSmart(-1510796560);
			textureFrom = new short[count];
			textureTo = new short[count];
			for (int k = 0; k < count; k++) {
				textureFrom[k] = (short) buffer.readUShort(-46298821);
				textureTo[k] = (short) buffer.readUShort(-46298821);
			}
		} else if (41 == opcode) {
			int count = buffer.readSmart(1599293145);
			recolorFrom = new short[count];
			recolorTo = new short[count];
			for (int k = 0; k < count; k++) {
				recolorFrom[k] = (short) buffer.readUShort(-46298821);
				recolorTo[k] = (short) buffer.readUShort(-46298821);
			}
		} else if (opcode >= 60 && opcode < 428207727) {
			wornModelIds[opcode - 1144180269] = buffer.readUShort(-46298821);
		}
	}

	/**
	 * Same opcode layout as decodeOpcode: 1 body part, 2 model list, 3 non-selectable, 40 texture
	 * pairs, 41 color pairs, and 60 to 69 worn slots.
	 */
	void decodeOpcodeV2(ByteBuffer2 buffer, int opcode) {
		if (1 == opcode) {
			bodyPartId = buffer.readSmart(1359643717) * 155365843;
		} else if (2 == opcode) {
			int count = buffer.readSmart(558547594);
			modelIds = new int[count];
			for (int k = 0; k < count; k++) {
				modelIds[k] = buffer.readUShort(-46298821);
			}
		} else if (3 == opcode) {
			nonSelectable = true;
		} else if (opcode == 40) {
			int count = buffer.readSmart(608209948);
			textureFrom = new short[count];
			textureTo = new short[count];
			for (int k = 0; k < count; k++) {
				textureFrom[k] = (short) buffer.readUShort(-46298821);
				textureTo[k] = (short) buffer.readUShort(-46298821);
			}
		} else if (41 == opcode) {
			int count = buffer.readSmart(-183767864);
			recolorFrom = new short[count];
			recolorTo = new short[count];
			for (int k = 0; k < count; k++) {
				recolorFrom[k] = (short) buffer.readUShort(-46298821);
				recolorTo[k] = (short) buffer.readUShort(-46298821);
			}
		} else if (opcode >= 60 && opcode < 70) {
			// The slot index is the opcode minus 60; for example, opcode 62 writes slot 2.
			wornModelIds[opcode - 60] = buffer.readUShort(-46298821);
		}
	}

	/**
	 * This is the decoder all readers call, always with guard -1110315310. Any other guard makes
	 * opcode 1 return without reading, and makes the other opcodes throw, or stop part way through
	 * the opcode 41 loop. Opcodes not listed consume no bytes.
	 */
	void decodeOpcode(ByteBuffer2 buffer, int opcode, int guard) {
		try {
			if (1 == opcode) {
				if (guard != -1110315310) {
					return;
				}
				bodyPartId = buffer.readSmart(-1052279131) * 155365843;
			} else if (2 == opcode) {
				if (guard != -1110315310) {
					throw new IllegalStateException();
				}
				// The count is read first, then each id as an unsigned short; a count of 0 leaves
				// an empty, non-null array, which the build methods merge as zero parts.
				int count = buffer.readSmart(-242446558);
				modelIds = new int[count];
				for (int k = 0; k < count; k++) {
					if (guard != -1110315310) {
						throw new IllegalStateException();
					}
					modelIds[k] = buffer.readUShort(-46298821);
				}
			} else if (3 == opcode) {
				if (guard != -1110315310) {
					throw new IllegalStateException();
				}
				nonSelectable = true;
			} else if (opcode == 40) {
				if (guard != -1110315310) {
					throw new IllegalStateException();
				}
				int count = buffer.readSmart(-928453918);
				textureFrom = new short[count];
				textureTo = new short[count];
				for (int k = 0; k < count; k++) {
					if (guard != -1110315310) {
						throw new IllegalStateException();
					}
					textureFrom[k] = (short) buffer.readUShort(-46298821);
					textureTo[k] = (short) buffer.readUShort(-46298821);
				}
			} else if (41 == opcode) {
				if (guard != -1110315310) {
					throw new IllegalStateException();
				}
				int count = buffer.readSmart(-897420974);
				// Both color arrays are replaced together, so a second opcode 41 discards the
				// earlier pairs.
				recolorFrom = new short[count];
				recolorTo = new short[count];
				for (int k = 0; k < count; k++) {
					if (guard != -1110315310) {
						return;
					}
					recolorFrom[k] = (short) buffer.readUShort(-46298821);
					recolorTo[k] = (short) buffer.readUShort(-46298821);
				}
			} else if (opcode >= 60) {
				if (guard != -1110315310) {
					throw new IllegalStateException();
				}
				if (opcode < 70) {
					if (guard != -1110315310) {
						throw new IllegalStateException();
					}
					wornModelIds[opcode - 60] = buffer.readUShort(-46298821);
				}
			}
		} catch (RuntimeException ex) {
			throw ErrorWrapper.wrapException(ex, "fi.q(" + ')');
		}
	}

	/**
	 * Package-private, so kits come from the loaders, or from a subclass in this package. A new
	 * kit keeps the field defaults: all worn slots -1, nonSelectable false, and null tables.
	 */
	KitDefinition() {
	}

	/**
	 * Returns null when no model list was decoded. One id returns that model directly, and zero or
	 * several ids are merged; then textures and colors are applied in that order.
	 */
	public ModelData buildBodyModel() {
		if (null == modelIds) {
			return null;
		}
		ModelData[] models = new ModelData[modelIds.length];
		for (int k = 0; k < modelIds.length; k++) {
			models[k] = ModelData.fromArchive(validator, modelIds[k], 0);
		}
		ModelData result;
		if (models.length == 1) {
			result = models[0];
		} else {
			result = new ModelData(models, models.length);
		}
		if (null != textureFrom) {
			for (int k = 0; k < textureFrom.length; k++) {
				result.replaceTexture(textureFrom[k], textureTo[k]);
			}
		}
		if (null != recolorFrom) {
			for (int k = 0; k < recolorFrom.length; k++) {
				result.recolor(recolorFrom[k], recolorTo[k]);
			}
		}
		return result;
	}

	public boolean areWornModelsLoaded() {
		boolean ok = true;
		for (int k = 0; k < 5; k++) {
			if (-1 != wornModelIds[k] && !validator.isFileReady(wornModelIds[k], 0, 1723804313)) {
				ok = false;
			}
		}
		return ok;
	}

	/**
	 * The flag must be -18 or lower, or reaching the zero terminator throws IllegalStateException;
	 * without a zero opcode the loop keeps reading until the buffer read fails.
	 */
	void readAllOpcodes(ByteBuffer2 buffer, byte flag) {
		try {
			while (true) {
				int opcode = buffer.readSmart(-1441077029);
				if (0 == opcode) {
					if (flag >= -17) {
						throw new IllegalStateException();
					}
					return;
				}
				decodeOpcode(buffer, opcode, -1110315310);
			}
		} catch (RuntimeException ex) {
			throw ErrorWrapper.wrapException(ex, "fi.v(" + ')');
		}
	}

	/**
	 * Same steps and result as buildBodyModel.
	 */
	public ModelData buildBodyModelAlt() {
		if (null == modelIds) {
			return null;
		}
		ModelData[] models = new ModelData[modelIds.length];
		for (int k = 0; k < modelIds.length; k++) {
			models[k] = ModelData.fromArchive(validator, modelIds[k], 0);
		}
		ModelData result;
		if (models.length == 1) {
			result = models[0];
		} else {
			result = new ModelData(models, models.length);
		}
		if (null != textureFrom) {
			for (int k = 0; k < textureFrom.length; k++) {
				result.replaceTexture(textureFrom[k], textureTo[k]);
			}
		}
		if (null != recolorFrom) {
			for (int k = 0; k < recolorFrom.length; k++) {
				result.recolor(recolorFrom[k], recolorTo[k]);
			}
		}
		return result;
	}

	/**
	 * Same as buildWornModel without the flag checks; slots are packed and always merged, even
	 * when none is filled.
	 */
	public ModelData buildWornModelNoArgs() {
		ModelData[] models = new ModelData[5];
		int count = 0;
		for (int k = 0; k < 5; k++) {
			if (-1 != wornModelIds[k]) {
				models[count++] = ModelData.fromArchive(validator, wornModelIds[k], 0);
			}
		}
		ModelData result = new ModelData(models, count);
		if (null != textureFrom) {
			for (int k = 0; k < textureFrom.length; k++) {
				result.replaceTexture(textureFrom[k], textureTo[k]);
			}
		}
		if (recolorFrom != null) {
			for (int k = 0; k < recolorFrom.length; k++) {
				result.recolor(recolorFrom[k], recolorTo[k]);
			}
		}
		return result;
	}

	/**
	 * Same steps and result as buildWornModelNoArgs.
	 */
	public ModelData buildWornModelAlt() {
		ModelData[] models = new ModelData[5];
		int count = 0;
		for (int k = 0; k < 5; k++) {
			if (-1 != wornModelIds[k]) {
				models[count++] = ModelData.fromArchive(validator, wornModelIds[k], 0);
			}
		}
		ModelData result = new ModelData(models, count);
		if (null != textureFrom) {
			for (int k = 0; k < textureFrom.length; k++) {
				result.replaceTexture(textureFrom[k], textureTo[k]);
			}
		}
		if (recolorFrom != null) {
			for (int k = 0; k < recolorFrom.length; k++) {
				result.recolor(recolorFrom[k], recolorTo[k]);
			}
		}
		return result;
	}

	/**
	 * Accepts sampleRate from 8000 to 48000 inclusive; 7999 or 48001 ends in
	 * IllegalArgumentException, wrapped by the catch. When the rate is at least 8000 and guard is
	 * -1391057044 or lower, the method returns before storing anything.
	 */
	public static final void setSceneSize(int sampleRate, boolean initialized, int sequence, int guard) {
		try {
			if (sampleRate >= 8000) {
				if (guard <= -1391057044) {
					return;
				}
				if (sampleRate <= 48000) {
					// The rate, the boolean and sequence are each stored scaled by the constant
					// shown.
					PcmPlayer2.sampleRate = -347958173 * sampleRate;
					PcmPlayer2.stereo = initialized;
					HealthBarUpdate.sequenceC = 1567499917 * sequence;
					return;
				}
				if (guard <= -1391057044) {
					throw new IllegalStateException();
				}
			}
			throw new IllegalArgumentException();
		} catch (RuntimeException ex) {
			throw ErrorWrapper.wrapException(ex, "fi.o(" + ')');
		}
	}

	// Moves the actor one step towards its last queued waypoint and picks the matching movement animation.
	static final void stepActorMovement(Actor actor, int guard) {
		// Guard must be below -191326431 for the step to run; a guard at or above it throws or
		// returns at the first check reached. With an empty path, pauseTicks is reset and the
		// actor stays put.
		try {
			// The target animation is reset to lastAnim on every call, so an early return leaves
			// that animation in place.
			actor.animTarget = -1590358765 * actor.lastAnim;
			if (0 == 1161369831 * actor.pathLength) {
				if (guard >= -191326431) {
					throw new IllegalStateException();
				}
				actor.pauseTicks = 0;
				return;
			}
			if (-1 != actor.sequence * -792237997) {
				if (guard >= -191326431) {
					throw new IllegalStateException();
				}
				// While a sequence plays, the actor waits and pauseTicks grows whenever the cache
				// entry field for the current state is 0: primary is checked when movementFrame is
				// positive, and secondary when it is not.
				if (0 == actor.animStart * 1022517063) {
					ParamCache paramCache = Checks.lookup(actor.sequence * -792237997, (byte) 12);
					if (actor.movementFrame * 551206327 > 0) {
						if (guard >= -191326431) {
							return;
						}
						if (0 == -174247791 * paramCache.primary) {
							actor.pauseTicks += 1629890233;
							return;
						}
					}
					if (551206327 * actor.movementFrame <= 0) {
						if (guard >= -191326431) {
							throw new IllegalStateException();
						}
						if (paramCache.secondary * 1763697953 == 0) {
							actor.pauseTicks += 1629890233;
							return;
						}
					}
				}
			}
			// The waypoint is a tile coordinate times 128 plus a term for the actor's size; for
			// example, pathX 10 gives 1280 plus that term.
			int curX = actor.sceneX * -1118070755;
			int curY = actor.sceneY * -1646015609;
			int targetX = 128 * actor.pathX[actor.pathLength * 1161369831 - 1]
					+ -2108034112 * actor.size;
			int targetY = actor.pathY[1161369831 * actor.pathLength - 1] * 128
					+ -2108034112 * actor.size;
			// Orientation is one of eight constants chosen by the signs of the x and y
			// differences; when both differences are zero the orientation is left unchanged.
			if (curX < targetX) {
				if (curY < targetY) {
					if (guard >= -191326431) {
						throw new IllegalStateException();
					}
					actor.orientation = -811930880;
				} else if (curY > targetY) {
					if (guard >= -191326431) {
						throw new IllegalStateException();
					}
					actor.orientation = -1136703232;
				} else {
					actor.orientation = -974317056;
				}
			} else if (curX > targetX) {
				if (guard >= -191326431) {
					throw new IllegalStateException();
				}
				if (curY < targetY) {
					if (guard >= -191326431) {
						throw new IllegalStateException();
					}
					actor.orientation = -487158528;
				} else if (curY > targetY) {
					if (guard >= -191326431) {
						throw new IllegalStateException();
					}
					actor.orientation = -162386176;
				} else {
					actor.orientation = -324772352;
				}
			} else if (curY < targetY) {
				if (guard >= -191326431) {
					throw new IllegalStateException();
				}
				actor.orientation = -649544704;
			} else if (curY > targetY) {
				if (guard >= -191326431) {
					throw new IllegalStateException();
				}
				actor.orientation = 0;
			}
			FontKind moveMode = actor.pathTraversed[1161369831 * actor.pathLength - 1];
			// Stepping happens only when the waypoint is within 256 units on both axes; otherwise
			// control falls through to the snap at the end.
			if (targetX - curX <= 256) {
				if (guard >= -191326431) {
					throw new IllegalStateException();
				}
				if (targetX - curX >= -256) {
					if (guard >= -191326431) {
						throw new IllegalStateException();
					}
					if (targetY - curY <= 256) {
						if (guard >= -191326431) {
							throw new IllegalStateException();
						}
						if (targetY - curY >= -256) {
							// The turn angle is the orientation minus the current facing, masked
							// to 0..2047 and then folded to -1023..1024. For example, 512 - 1920 =
							// -1408, and -1408 & 2047 = 640.
							int angle = actor.orientation * 1887319247 - -972787127 * actor.currentFacing & 2047;
							if (angle > 1024) {
								if (guard >= -191326431) {
									throw new IllegalStateException();
								}
								angle -= 2048;
							}
							int animId = actor.idleAnim * -280732815;
							// An angle from -256 to 256 picks walkAnim, 256 to 767 picks
							// walkRightAnim, and -768 to -257 picks walkLeftAnim. Anything else
							// keeps the value from idleAnim, so 640 picks walkRightAnim.
							animPick: {
								if (angle >= -256 && angle <= 256) {
									if (guard >= -191326431) {
										throw new IllegalStateException();
									}
									animId = 615118423 * actor.walkAnim;
								} else {
									if (angle >= 256) {
										if (guard >= -191326431) {
											throw new IllegalStateException();
										}
										if (angle < 768) {
											if (guard >= -191326431) {
												throw new IllegalStateException();
											}
											animId = -207098851 * actor.walkRightAnim;
											break animPick;
										}
									}
									if (angle >= -768) {
										if (guard >= -191326431) {
											throw new IllegalStateException();
										}
										if (angle <= -256) {
											if (guard >= -191326431) {
												throw new IllegalStateException();
											}
											animId = actor.walkLeftAnim * -1801716209;
										}
									}
								}
							}
							// A missing (-1) animation for that direction falls back to walkAnim.
							if (animId == -1) {
								if (guard >= -191326431) {
									return;
								}
								animId = actor.walkAnim * 615118423;
							}
							actor.animTarget = 583829567 * animId;
							// The step starts at 4 units per call. NPCs take the run flag from
							// their definition, and other actors use true.
							int step = 4;
							boolean flag = true;
							if (actor instanceof Npc) {
								if (guard >= -191326431) {
									return;
								}
								flag = ((Npc) actor).definition.runEnabled;
							}
							if (flag) {
								if (guard >= -191326431) {
									throw new IllegalStateException();
								}
								// While still turning with no target index and a nonzero walkStep,
								// the step drops to 2; the path-length rules below can still raise
								// it.
								if (-972787127 * actor.currentFacing != 1887319247 * actor.orientation) {
									if (guard >= -191326431) {
										return;
									}
									if (-1 == actor.targetIndex * -271055267) {
										if (guard >= -191326431) {
											return;
										}
										if (0 != 124924459 * actor.walkStep) {
											if (guard >= -191326431) {
												throw new IllegalStateException();
											}
											step = 2;
										}
									}
								}
								// Longer queues move faster: more than 2 waypoints gives 6 and
								// more than 3 gives 8. A pending pause tick with more than one
								// waypoint also gives 8 and uses up that tick.
								if (1161369831 * actor.pathLength > 2) {
									if (guard >= -191326431) {
										throw new IllegalStateException();
									}
									step = 6;
								}
								if (actor.pathLength * 1161369831 > 3) {
									if (guard >= -191326431) {
										throw new IllegalStateException();
									}
									step = 8;
								}
								if (actor.pauseTicks * 278658953 > 0 && 1161369831 * actor.pathLength > 1) {
									step = 8;
									actor.pauseTicks -= 1629890233;
								}
							} else {
								// With the flag off, the thresholds drop by one: more than 1
								// waypoint gives 6 and more than 2 gives 8.
								if (actor.pathLength * 1161369831 > 1) {
									if (guard >= -191326431) {
										throw new IllegalStateException();
									}
									step = 6;
								}
								if (1161369831 * actor.pathLength > 2) {
									if (guard >= -191326431) {
										throw new IllegalStateException();
									}
									step = 8;
								}
								if (278658953 * actor.pauseTicks > 0 && actor.pathLength * 1161369831 > 1) {
									if (guard >= -191326431) {
										throw new IllegalStateException();
									}
									step = 8;
									actor.pauseTicks -= 1629890233;
								}
							}
							// The waypoint's mode scales the step: TWO doubles it (8 becomes 16)
							// and ZERO halves it (4 becomes 2).
							if (FontKind.TWO == moveMode) {
								if (guard >= -191326431) {
									throw new IllegalStateException();
								}
								step <<= 1;
							} else if (FontKind.ZERO == moveMode) {
								if (guard >= -191326431) {
									throw new IllegalStateException();
								}
								step >>= 1;
							}
							// Fast steps (8 or more) and very slow steps (1 or less) swap the
							// chosen animation for an alternate set when that alternate is not -1.
							// Only the first match applies, because each swap leaves the block.
							animOverride: {
								if (step >= 8) {
									if (guard >= -191326431) {
										throw new IllegalStateException();
									}
									if (actor.walkAnim * 615118423 == actor.animTarget * 606824383) {
										if (guard >= -191326431) {
											return;
										}
										if (-1 != 282222667 * actor.attackAnim) {
											if (guard >= -191326431) {
												throw new IllegalStateException();
											}
											actor.animTarget = -1733195147 * actor.attackAnim;
											break animOverride;
										}
									}
									if (606824383 * actor.animTarget == -280732815 * actor.idleAnim) {
										if (guard >= -191326431) {
											throw new IllegalStateException();
										}
										if (-1 != 372349823 * actor.deathAnim) {
											if (guard >= -191326431) {
												throw new IllegalStateException();
											}
											actor.animTarget = actor.deathAnim * -1744520127;
											break animOverride;
										}
									}
									if (-1801716209 * actor.walkLeftAnim == 606824383 * actor.animTarget) {
										if (guard >= -191326431) {
											throw new IllegalStateException();
										}
										if (1469217257 * actor.runAnim != -1) {
											if (guard >= -191326431) {
												throw new IllegalStateException();
											}
											actor.animTarget = actor.runAnim * 1971046487;
											break animOverride;
										}
									}
									if (actor.walkRightAnim * -207098851 == 606824383 * actor.animTarget) {
										if (guard >= -191326431) {
											throw new IllegalStateException();
										}
										if (actor.runRightAnim * 1010191265 != -1) {
											if (guard >= -191326431) {
												throw new IllegalStateException();
											}
											actor.animTarget = actor.runRightAnim * 1339434143;
										}
									}
								} else if (step <= 1) {
									if (guard >= -191326431) {
										throw new IllegalStateException();
									}
									if (actor.walkAnim * 615118423 == 606824383 * actor.animTarget
											&& -1 != -1730351949 * actor.runLeftAnim) {
										if (guard >= -191326431) {
											throw new IllegalStateException();
										}
										actor.animTarget = actor.runLeftAnim * 1623283725;
										break animOverride;
									}
									if (606824383 * actor.animTarget == actor.idleAnim * -280732815) {
										if (guard >= -191326431) {
											return;
										}
										if (756854087 * actor.turnAnim != -1) {
											if (guard >= -191326431) {
												throw new IllegalStateException();
											}
											actor.animTarget = -659530631 * actor.turnAnim;
											break animOverride;
										}
									}
									if (actor.animTarget * 606824383 == actor.walkLeftAnim * -1801716209) {
										if (guard >= -191326431) {
											return;
										}
										if (-1 != actor.fallbackAnim * 582466563) {
											if (guard >= -191326431) {
												throw new IllegalStateException();
											}
											actor.animTarget = 1602018493 * actor.fallbackAnim;
											break animOverride;
										}
									}
									if (-207098851 * actor.walkRightAnim == actor.animTarget * 606824383) {
										if (guard >= -191326431) {
											return;
										}
										if (-1 != 373349895 * actor.emoteAnim) {
											actor.animTarget = -880911431 * actor.emoteAnim;
										}
									}
								}
							}
							// Each axis moves by step toward the target and is clamped so it never
							// overshoots. For example, x = 1095 with target 1100 and step 8
							// becomes 1100, not 1103.
							moveAdjust: {
								if (targetX == curX) {
									if (guard >= -191326431) {
										throw new IllegalStateException();
									}
									if (targetY == curY) {
										break moveAdjust;
									}
									if (guard >= -191326431) {
										throw new IllegalStateException();
									}
								}
								if (curX < targetX) {
									if (guard >= -191326431) {
										return;
									}
									actor.sceneX += step * 80472629;
									if (-1118070755 * actor.sceneX > targetX) {
										if (guard >= -191326431) {
											throw new IllegalStateException();
										}
										actor.sceneX = targetX * 80472629;
									}
								} else if (curX > targetX) {
									if (guard >= -191326431) {
										throw new IllegalStateException();
									}
									actor.sceneX -= step * 80472629;
									if (actor.sceneX * -1118070755 < targetX) {
										actor.sceneX = targetX * 80472629;
									}
								}
								if (curY < targetY) {
									if (guard >= -191326431) {
										throw new IllegalStateException();
									}
									actor.sceneY += 264759 * step;
									if (actor.sceneY * -1646015609 > targetY) {
										actor.sceneY = targetY * 264759;
									}
								} else if (curY > targetY) {
									if (guard >= -191326431) {
										return;
									}
									actor.sceneY -= 264759 * step;
									if (-1646015609 * actor.sceneY < targetY) {
										actor.sceneY = targetY * 264759;
									}
								}
							}
							// Arriving on both axes pops the waypoint and, if positive, counts
							// movementFrame down.
							if (actor.sceneX * -1118070755 == targetX) {
								if (guard >= -191326431) {
									throw new IllegalStateException();
								}
								if (actor.sceneY * -1646015609 == targetY) {
									if (guard >= -191326431) {
										throw new IllegalStateException();
									}
									actor.pathLength -= 1403157207;
									if (actor.movementFrame * 551206327 > 0) {
										if (guard >= -191326431) {
											return;
										}
										actor.movementFrame -= -719212537;
									}
								}
							}
							return;
						}
						if (guard >= -191326431) {
							throw new IllegalStateException();
						}
					}
				}
			}
			// Too far from the waypoint: snap straight onto it.
			actor.sceneX = targetX * 80472629;
			actor.sceneY = targetY * 264759;
			// Snapping also pops the waypoint and counts movementFrame down, the same as arriving
			// by steps.
			actor.pathLength -= 1403157207;
			if (551206327 * actor.movementFrame > 0) {
				if (guard >= -191326431) {
					throw new IllegalStateException();
				}
				actor.movementFrame -= -719212537;
			}
		} catch (RuntimeException ex) {
			throw ErrorWrapper.wrapException(ex, "fi.gn(" + ')');
		}
	}
}
