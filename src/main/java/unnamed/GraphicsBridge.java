package unnamed;

/** Starting an actor's animation, as update masks and scripts ask for it. */
public class GraphicsBridge {
	/**
	 * Plays sequence (65535 or -1 for none) after delay ticks. The same sequence again follows its
	 * restart mode (1 restarts, 2 resets the loop count); another one replaces the current one only
	 * when its priority is at least as high.
	 */
	static void performAnimation(Actor actor, int sequenceId, int delay, int guard) {
		if (sequenceId == 65535) {
			sequenceId = -1;
		}
		int current = actor.sequence * -792237997;
		if (sequenceId == current && sequenceId != -1) {
			int restart = Checks.lookup(sequenceId, (byte) 12).mode * 1018362487;
			if (restart == 1) {
				actor.animFrame = 0;
				actor.animDelay = 0;
				actor.animStart = delay * 911448695;
				actor.animProgress = 0;
			}
			if (restart == 2) {
				actor.animProgress = 0;
			}
		} else if (sequenceId == -1 || current == -1
				|| Checks.lookup(sequenceId, (byte) 12).priority * -1662385101 >= Checks.lookup(current, (byte) 12).priority * -1662385101) {
			actor.sequence = sequenceId * -70050853;
			actor.animFrame = 0;
			actor.animDelay = 0;
			actor.animStart = delay * 911448695;
			actor.animProgress = 0;
			actor.movementFrame = actor.pathLength * 1161369831 * -719212537;
			actor.animationChanged(-1);
		}
	}

	/** Script form: animates the given actor. */
	static void applyValues(Actor actor, int sequenceId, int delay, int guard) {
		if (actor != null) {
			performAnimation(actor, sequenceId, delay, guard);
		}
	}
}
