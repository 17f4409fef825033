package unnamed;

import java.util.HashMap;

/**
 * A spot animation shown at a scene position (client.spotAnimations): it starts at startCycle,
 * plays its sequence once and is then finished. Its look comes from config group 13: model,
 * sequence, scale, turn and recolours.
 */
public class MapIcon extends BaseRenderable {
	/** Config group 13 entries: {model, sequence, resizeX, resizeY, rotation, ambient, contrast}. */
	static final HashMap<Integer, int[]> definitions = new HashMap<Integer, int[]>();
	static final HashMap<Integer, short[][]> recolors = new HashMap<Integer, short[][]>();

	int id;
	/** Read as 844498895 * plane. */
	int plane;
	/** Scene position, read as 1978807023 * x and 926391019 * y. */
	int x;
	int y;
	/** Read as 574718691 * height. */
	int height;
	/** Read as -1889786839 * startCycle. */
	int startCycle;
	boolean finished;
	ParamCache sequence;
	int frame;
	int frameCycle;

	MapIcon(int id, int plane, int x, int y, int height, int delay, int cycle) {
		this.id = id;
		this.plane = plane * -759849169;
		this.x = x * 521223183;
		this.y = y * 762396099;
		this.height = height * 549835467;
		this.startCycle = (cycle + delay) * 2118891545;
		int sequenceId = definition(id)[1];
		if (sequenceId != -1) {
			this.sequence = Checks.lookup(sequenceId, (byte) 12);
		} else {
			this.finished = true;
		}
	}

	/** Steps the sequence by elapsed cycles; past the last frame the animation is finished. */
	void advance(int elapsed, int guard) {
		if (finished) {
			return;
		}
		if (sequence == null || sequence.frameLengths == null || sequence.frameLengths.length == 0) {
			finished = true;
			return;
		}
		frameCycle += elapsed;
		while (frameCycle > sequence.frameLengths[frame]) {
			frameCycle -= sequence.frameLengths[frame];
			frame++;
			if (frame >= sequence.frames.length) {
				finished = true;
				frame = 0;
				return;
			}
		}
	}

	@Override
	protected Model getModelBase(int unused) {
		int[] definition = definition(id);
		ModelData data = ClampUtil.loadModelData(definition[0]);
		if (data == null) {
			return null;
		}
		data = data.copy();
		short[][] colours = recolors.get(id);
		if (colours != null) {
			for (int i = 0; i < colours[0].length; i++) {
				data.recolor(colours[0][i], colours[1][i]);
			}
		}
		if (definition[2] != 128 || definition[3] != 128) {
			data.scale(definition[2], definition[3], definition[2]);
		}
		if (definition[4] != 0) {
			data.rotate(definition[4]);
		}
		Model model = data.light(64 + definition[5], 850 + definition[6], -30, -50, -30);
		if (sequence != null) {
			model = sequence.transformActorModel(model, frame);
		}
		return model;
	}

	/** Decodes (once) the config group 13 entry of a spot animation. */
	static int[] definition(int id) {
		int[] definition = definitions.get(id);
		if (definition != null) {
			return definition;
		}
		definition = new int[] {-1, -1, 128, 128, 0, 0, 0};
		byte[] data = Platform2.archive == null ? null : Platform2.archive.getFile(13, id, (byte) 26);
		if (data != null) {
			ByteBuffer2 buffer = new ByteBuffer2(data);
			while (true) {
				int opcode = buffer.readUnsignedByte(0);
				if (opcode == 0) {
					break;
				}
				if (opcode == 1) {
					definition[0] = buffer.readUnsignedShort(0);
				} else if (opcode == 2) {
					definition[1] = buffer.readUnsignedShort(0);
				} else if (opcode == 4) {
					definition[2] = buffer.readUnsignedShort(0);
				} else if (opcode == 5) {
					definition[3] = buffer.readUnsignedShort(0);
				} else if (opcode == 6) {
					definition[4] = buffer.readUnsignedShort(0);
				} else if (opcode == 7) {
					definition[5] = buffer.readUnsignedByte(0);
				} else if (opcode == 8) {
					definition[6] = buffer.readUnsignedByte(0);
				} else if (opcode == 40 || opcode == 41) {
					int count = buffer.readUnsignedByte(0);
					short[][] pairs = new short[][] {new short[count], new short[count]};
					for (int i = 0; i < count; i++) {
						pairs[0][i] = (short) buffer.readUnsignedShort(0);
						pairs[1][i] = (short) buffer.readUnsignedShort(0);
					}
					if (opcode == 40) {
						recolors.put(id, pairs);
					}
				}
			}
		}
		definitions.put(id, definition);
		return definition;
	}
}
