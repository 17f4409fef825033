package unnamed;

/**
 * A spot-animation definition: file id of group 13 of the config archive, read on demand and
 * kept in cache (AreaSound.getObjectDefinition).
 *
 * Byte layout: opcodes until 0. 1: model id (unsigned short); 2: animation (sequence) id (unsigned short);
 * 4: horizontal scale; 5: vertical scale; 6: rotation (unsigned shorts; scales in 1/128);
 * 7: ambient; 8: contrast (bytes); 40: colour replacements (count byte, then pairs of unsigned
 * shorts, original then replacement); 41: texture replacements (same layout, skipped). Unknown
 * opcodes end the read.
 */
public class StreamCache extends BaseDefinition {
	static LruCache cache = new LruCache(64);
	static Archive2 archive;

	// stored ×-798452791
	int id;
	int modelId = -1;
	int sequenceId = -1;
	int horizontalScale = 128;
	int verticalScale = 128;
	int rotation;
	int ambient;
	int contrast;
	short[] recolorFrom;
	short[] recolorTo;

	StreamCache() {
	}

	void decode(ByteBuffer2 buffer, byte guard) {
		while (true) {
			int opcode = buffer.readUnsignedByte(0);
			if (opcode == 0) {
				return;
			}

			if (opcode == 1) {
				this.modelId = buffer.readUnsignedShort(-46298821);
			} else if (opcode == 2) {
				this.sequenceId = buffer.readUnsignedShort(-46298821);
			} else if (opcode == 4) {
				this.horizontalScale = buffer.readUnsignedShort(-46298821);
			} else if (opcode == 5) {
				this.verticalScale = buffer.readUnsignedShort(-46298821);
			} else if (opcode == 6) {
				this.rotation = buffer.readUnsignedShort(-46298821);
			} else if (opcode == 7) {
				this.ambient = buffer.readUnsignedByte(0);
			} else if (opcode == 8) {
				this.contrast = buffer.readUnsignedByte(0);
			} else if (opcode == 40) {
				short[][] pairs = readPairs(buffer);
				this.recolorFrom = pairs[0];
				this.recolorTo = pairs[1];
			} else if (opcode == 41) {
				readPairs(buffer);
			} else {
				return;
			}
		}
	}

	/**
	 * The graphic's model: its model recoloured, scaled, turned and lit, then posed in frame of
	 * sequence (none when null); null while the model is not loaded.
	 */
	Model getModel(ParamCache sequence, int frame) {
		ModelData data = ClampUtil.loadModelData(modelId);
		if (data == null) {
			return null;
		}
		data = data.copy();
		data.recolor(recolorFrom, recolorTo, null, null);
		if (horizontalScale != 128 || verticalScale != 128) {
			data.scale(horizontalScale, verticalScale, horizontalScale);
		}
		if (rotation != 0) {
			data.rotate(rotation);
		}
		Model model = data.light(64 + ambient, 850 + contrast, -30, -50, -30);
		if (sequence != null) {
			model = sequence.transformActorModel(model, frame);
		}
		return model;
	}
}
