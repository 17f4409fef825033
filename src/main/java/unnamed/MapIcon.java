package unnamed;

/**
 * A spot animation shown at a scene position (client.spotAnimations): it starts at startCycle,
 * plays its sequence once and is then finished. Its look comes from config group 13: model,
 * sequence, scale, turn and recolours.
 */
public class MapIcon extends BaseRenderable {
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
		int sequenceId = AreaSound.getObjectDefinition(id, (byte) 18).sequenceId;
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
		return AreaSound.getObjectDefinition(id, (byte) 18).getModel(sequence, frame);
	}
}
