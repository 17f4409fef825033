/*
 * Builds the model of one placed location each time it is drawn, posed on the frame its animation
 * has reached at the current client cycle. The constructor records a start cycle, which for a
 * randomized animation is moved back by a random amount. getModelBase resolves the definition
 * through its transform and sizes the footprint by orientation. It then averages the terrain
 * height under the footprint and creates the model, and currentFrame picks the frame to pose it
 * on.
 */
package unnamed;

/**
 * A location whose model is built when drawn: animated locations and locations whose definition
 * is switched by a variable (transforms). The model follows the current transform.
 */
public class DynamicObject extends BaseRenderable {
	int id;
	int type;
	int orientation;
	int plane;
	int x;
	int y;
	int animationId;
	boolean randomize;
	/** The renderable this one replaced on the same spot, if any. */
	BaseRenderable previous;
	int startCycle;

	DynamicObject(int id, int type, int orientation, int plane, int x, int y, int animationId, boolean randomize, BaseRenderable previous) {
		this.id = id;
		this.type = type;
		this.orientation = orientation;
		this.plane = plane;
		this.x = x;
		this.y = y;
		this.animationId = animationId;
		this.randomize = randomize;
		this.previous = previous;
		this.startCycle = client.cycle * 1368590037;
		// Frames of length 0 or less count as one cycle. With lengths {4, 0, 6} the total is 11,
		// so the start moves back between 0 and 10 cycles and the animation begins partway
		// through.
		if (animationId != -1 && randomize) {
			ParamCache sequence = Checks.lookup(animationId, (byte) 12);
			if (sequence != null && sequence.frameLengths != null && sequence.frameLengths.length > 0) {
				int total = 0;
				for (int length : sequence.frameLengths) {
					total += Math.max(1, length);
				}
				this.startCycle -= (int) (Math.random() * total);
			}
		}
	}

	/** The frame shown now: frames play for their lengths, then loop from the loop offset. */
	private int currentFrame(ParamCache sequence) {
		int[] lengths = sequence.frameLengths;
		int count = lengths.length;
		int loop = sequence.loopOffset * -67833517;
		// Only a loop offset of 1 to count limits the repeat to the last loop frames. Any other
		// offset repeats the whole sequence. With 5 frames and a loop offset of 2, frames 3 and 4
		// repeat.
		int loopStart = loop > 0 && loop <= count ? count - loop : 0;
		int total = 0;
		int loopTotal = 0;
		for (int i = 0; i < count; i++) {
			total += Math.max(1, lengths[i]);
			if (i >= loopStart) {
				loopTotal += Math.max(1, lengths[i]);
			}
		}
		int elapsed = client.cycle * 1368590037 - startCycle;
		// A start cycle still ahead of the client cycle shows frame 0.
		if (elapsed < 0) {
			elapsed = 0;
		}
		int frame = 0;
		// After the first full pass, time is counted within the looping frames only. With lengths
		// {2, 3, 4} and loopStart 1, total is 9 and loopTotal is 7. Elapsed 12 becomes 3 from
		// frame 1, and the loop below moves to frame 2.
		if (elapsed >= total) {
			elapsed = (elapsed - total) % loopTotal;
			frame = loopStart;
		}
		// The walk never passes the last frame.
		while (frame < count - 1 && elapsed >= Math.max(1, lengths[frame])) {
			elapsed -= Math.max(1, lengths[frame]);
			frame++;
		}
		return frame;
	}

	@Override
	protected Model getModelBase(int unused) {
		ClampUtil definition = GcStatsWidget.loadStats(id, 1);
		if (definition.transforms != null) {
			definition = definition.transform(0);
		}
		// The transform can yield null, and then no model is drawn.
		if (definition == null) {
			return null;
		}
		int sizeX;
		int sizeY;
		// Orientations 1 and 3 turn the footprint a quarter, so its x and y sizes swap.
		if (orientation != 1 && orientation != 3) {
			sizeX = definition.sizeX * 1037896673;
			sizeY = definition.sizeY * -309599979;
		} else {
			sizeX = definition.sizeY * -309599979;
			sizeY = definition.sizeX * 1037896673;
		}
		int[][] heights = RegionTiles.tileHeights[plane];
		// Corner tiles are clamped to the height array. With x 10 and sizeX 3, x0 is 11 and x1 is
		// 12.
		int x0 = Math.min(x + (sizeX >> 1), heights.length - 1);
		int x1 = Math.min(x + (sizeX + 1 >> 1), heights.length - 1);
		int y0 = Math.min(y + (sizeY >> 1), heights[0].length - 1);
		int y1 = Math.min(y + (sizeY + 1 >> 1), heights[0].length - 1);
		int height = heights[x0][y0] + heights[x1][y0] + heights[x0][y1] + heights[x1][y1] >> 2;
		// Positions use 128 units per tile, so the centre is x*128 + sizeX*64. With x 10 and sizeX
		// 3 that is 1472.
		int centreX = (x << 7) + (sizeX << 6);
		int centreY = (y << 7) + (sizeY << 6);
		Model model = definition.createModel(type, orientation, heights, centreX, height, centreY, 0);
		if (model != null && animationId != -1) {
			ParamCache sequence = Checks.lookup(animationId, (byte) 12);
			if (sequence != null && sequence.frameLengths != null && sequence.frameLengths.length > 0) {
				model = sequence.transformActorModel(model, currentFrame(sequence));
			}
		}
		return model;
	}
}
