package unnamed;

/**
 * Base of players (Player) and NPCs (Npc): scene position, the path of tiles still to walk,
 * facing, the animation state, spot animation, exact move, overhead text, recolour, hit splats
 * and health bars.
 *
 * Scene coordinates are 128 units per tile. pathX/pathY hold tiles relative to the loaded area:
 * entry 0 is the newest tile, stepping walks towards entry pathLength - 1. Orientation values are
 * 0..2047 for a full turn. Animation ids are -1 for none. Encoded ints follow the usual write/read
 * multiplier pairs given next to each field.
 */
public abstract class Actor extends BaseRenderable {
	/** Terrain files of the map squares being loaded, one per region. */
	static byte[][] fileData;

	/** Scene x, 128 per tile (write 80472629, read -1118070755). */
	int sceneX;
	/** Scene y (write 264759, read -1646015609). */
	int sceneY;
	/** Size in tiles (write -249151697, read 2047436751). */
	int size = -249151697;
	int[] pathX = new int[10];
	int[] pathY = new int[10];
	/** Movement kind of each path entry. */
	FontKind[] pathTraversed = new FontKind[10];
	/** Number of path entries (write 1403157207, read 1161369831). */
	int pathLength = 0;
	/** Extra fast steps still to take (write 1629890233, read 278658953). */
	int pauseTicks = 0;

	/** Orientation to turn towards (write 1140216367, read 1887319247). */
	int orientation;
	/** Orientation now shown (write -1121574919, read -972787127). */
	int currentFacing;
	/** Orientation to take once the path is empty, -1 for none (write -337290527, read -79075039). */
	int pendingOrientation = 337290527;
	/** Turn speed per tick (write 881523843, read 124924459); 32 by default. */
	int walkStep = -1856008096;
	/** Ticks spent turning (write -909206215, read 291062025). */
	int turnCounter = 0;
	/** Turn in one step on the next call. */
	boolean instantTurn = false;

	/** Index of the actor faced: npc index, or 32768 + player index; -1 for none (write 1750662645, read -271055267). */
	int targetIndex = -1750662645;
	/** Set while targetIndex names an actor that is faced. */
	boolean interacting = false;

	/** Current animation id (write -70050853, read -792237997). */
	int sequence = 70050853;
	/** Frame of the current animation (write -2100711309, read 208172219). */
	int animFrame = 0;
	/** Cycles spent on that frame (write -1215170695, read -504118583). */
	int animDelay = 0;
	/** Ticks before the animation starts (write 911448695, read 1022517063). */
	int animStart = 0;
	/** Times the animation has looped (write 249152991, read 1352414751). */
	int animProgress = 0;
	/** Path length when the animation started (write -719212537, read 551206327). */
	int movementFrame = 0;
	/** Movement animation now shown (write 583829567, read 606824383). */
	int animTarget = -583829567;
	/** Frame and cycle of the movement animation. */
	int movementAnimFrame = 0;
	int movementAnimCycle = 0;

	/** Standing animation (write 1025694117, read 2097702445). */
	int lastAnim = -1025694117;
	/** Walk forward (write 333796711, read 615118423). */
	int walkAnim = -333796711;
	/** Walk backward (write 653198737, read -280732815). */
	int idleAnim = -653198737;
	/** Walk left (write -1667944209, read -1801716209). */
	int walkLeftAnim = 1667944209;
	/** Walk right (write 1422276149, read -207098851). */
	int walkRightAnim = -1422276149;
	/** Run forward (write 598894947, read 282222667). */
	int attackAnim = -598894947;
	/** Run backward (write -1753602945, read 372349823). */
	int deathAnim = 1753602945;
	/** Run left (write 1471540825, read 1469217257). */
	int runAnim = -1471540825;
	/** Run right (write 1588484193, read 1010191265). */
	int runRightAnim = -1588484193;
	/** Crawl forward (write 170631803, read -1730351949). */
	int runLeftAnim = -170631803;
	/** Crawl backward (write 128117879, read 756854087). */
	int turnAnim = -128117879;
	/** Crawl left (write 1219088043, read 582466563). */
	int fallbackAnim = -1219088043;
	/** Crawl right (write 1118973879, read 373349895). */
	int emoteAnim = -1118973879;
	/** Turn on the spot to the left (write 585535853, read -1100537755). */
	int turnLeftAnim = -585535853;
	/** Turn on the spot to the right (write -1859072073, read -1115406841). */
	int turnRightAnim = 1859072073;

	/** Spot animation id, -1 for none (write 439462535, read -2008089801). */
	int spotAnimation = -439462535;
	/** Cycle the spot animation starts (write 41025401, read 1296382665). */
	int spotAnimationCycle;
	/** Height of the spot animation (write -164174775, read -1369289223). */
	int spotAnimationHeight;
	/** Frame of the spot animation, -1 before it starts (write 483053759, read 965779263). */
	int spotAnimationFrame;
	/** Cycles spent on that frame (write -295299145, read -1343130105). */
	int spotAnimationFrameCycle;

	/** Exact move: start and end tile, start and end cycle, facing (read -1719412661, 1156188427, 960222749, 1597921931, -379199875, -777407565, -1595241739). */
	int exactMoveStartX;
	int exactMoveStartY;
	int exactMoveEndX;
	int exactMoveEndY;
	int exactMoveStartCycle;
	int exactMoveEndCycle;
	int exactMoveDirection;

	String overheadText;
	/** Colour and effect of the overhead text (read 1575450167, -182052553). */
	int overheadTextColor;
	int overheadTextEffect;
	/** Cycles the overhead text stays up (write 1596597101, read -1340711323). */
	int overheadTextCycle = 0;
	boolean autoChat;
	boolean chatFiltered;

	/** Recolour window (read -338202467, 99787659) and colour. */
	int recolourStartCycle;
	int recolourEndCycle;
	int recolourHue;
	int recolourSaturation;
	int recolourLuminance;
	int recolourAmount;

	/** Hit splats: four slots of type, value, second type, second value and the cycle they show until. */
	int hitSplatCount = 0;
	int[] hitSplatTypes = new int[4];
	int[] hitSplatValues = new int[4];
	int[] hitSplatTypes2 = new int[4];
	int[] hitSplatValues2 = new int[4];
	int[] hitSplatCycles = new int[4];
	/** Health bars, ordered as added. */
	LinkedDeque healthBars = new LinkedDeque();

	Actor() {
	}

	/** Whether the actor has what it needs to be drawn (appearance or definition). */
	abstract boolean isPresent(int guard);

	/** Puts the actor, size tiles wide, on tile x, y with an empty path. */
	final void placeOnTile(int x, int y, int size) {
		this.pathLength = 0;
		this.movementFrame = 0;
		this.pauseTicks = 0;
		this.pathX[0] = x;
		this.pathY[0] = y;
		this.sceneX = (x * 128 + size * 64) * 80472629;
		this.sceneY = (y * 128 + size * 64) * 264759;
	}

	/** Queues tile x, y as the newest path entry, walked with kind; the oldest of ten entries drops off. */
	final void queuePathStep(int x, int y, FontKind kind) {
		int length = this.pathLength * 1161369831;
		if (length < 9) {
			length++;
		}
		for (int i = length; i > 0; i--) {
			this.pathX[i] = this.pathX[i - 1];
			this.pathY[i] = this.pathY[i - 1];
			this.pathTraversed[i] = this.pathTraversed[i - 1];
		}
		this.pathX[0] = x;
		this.pathY[0] = y;
		this.pathTraversed[0] = kind;
		this.pathLength = length * 1403157207;
	}

	/**
	 * Picks the enumeration constant whose id is id from values, or null. guard is not read.
	 */
	static IntSource findEnumerated(IntSource[] values, int id, int guard) {
		for (int i = 0; i < values.length; i++) {
			IntSource value = values[i];
			if (value.getPriority((byte) 0) == id) {
				return value;
			}
		}
		return null;
	}

	// Host hook points, posted to the host as the client.* hooks are (client.notifyHost).
	void interactingChanged(int index) {
		client.notifyHost("interactingChanged", index);
	}

	void animationChanged(int index) {
		client.notifyHost("animationChanged", index);
	}

	void spotAnimationChanged(int index) {
		client.notifyHost("spotAnimationChanged", index);
	}

	void overheadTextChanged(int index) {
		client.notifyHost("overheadTextChanged", index);
	}

	/**
	 * Shows a hit splat from cycle + delay for its definition's duration (type -1: none, 70 cycles).
	 * type2/value2 are the second part of a double splat (-1 for none). The slot used is the first
	 * free or expired one, else the one ending first.
	 */
	final void addHitSplat(int type, int value, int type2, int value2, int cycle, int delay, byte guard) {
		int endCycle = cycle + delay + (type == -1 ? HitSplatDefinition.SEVENTY : 860140195 * AnimationFrames.lookupCached(type, 51486487).scaleX);
		int slot = -1;
		int earliest = Integer.MAX_VALUE;
		for (int i = 0; i < 4; i++) {
			if (this.hitSplatCycles[i] <= cycle) {
				slot = i;
				break;
			}
			if (this.hitSplatCycles[i] < earliest) {
				earliest = this.hitSplatCycles[i];
				slot = i;
			}
		}
		this.hitSplatTypes[slot] = type;
		this.hitSplatValues[slot] = value;
		this.hitSplatTypes2[slot] = type2;
		this.hitSplatValues2[slot] = value2;
		this.hitSplatCycles[slot] = endCycle;
		this.hitSplatCount = Math.min(this.hitSplatCount + 1, 4);
	}

	/**
	 * Adds a health bar change for definition id: from cycle + delay the bar moves from startRatio
	 * to endRatio over span cycles. A bar of that definition is created when missing.
	 */
	final void addHealthBar(int id, int cycle, int span, int delay, int startRatio, int endRatio, short guard) {
		HealthBarDefinition definition = MusicPatch2.loadDefinition(id, 16711936);
		HealthBar bar = null;
		for (HealthBar existing = (HealthBar) this.healthBars.first(); existing != null; existing = (HealthBar) this.healthBars.next()) {
			if (existing.definition == definition) {
				bar = existing;
				break;
			}
		}
		if (bar == null) {
			bar = new HealthBar(definition);
			this.healthBars.addLast(bar);
		}
		bar.addUpdate(cycle + delay, startRatio, endRatio, span, 1392818075);
	}

	/** Removes the health bar of definition id. */
	final void removeHealthBar(int id, int guard) {
		HealthBarDefinition definition = MusicPatch2.loadDefinition(id, 16711936);
		for (HealthBar bar = (HealthBar) this.healthBars.first(); bar != null; bar = (HealthBar) this.healthBars.next()) {
			if (bar.definition == definition) {
				bar.remove();
				return;
			}
		}
	}

	/** The animation playing now, or null (none, or still in its start delay). */
	ParamCache playingSequence() {
		int current = this.sequence * -792237997;
		return current != -1 && this.animStart * 1022517063 == 0 ? Checks.lookup(current, (byte) 12) : null;
	}

	/** The movement animation shown with sequence, or null where sequence is the same one. */
	ParamCache movementSequence(ParamCache sequence) {
		int movement = this.animTarget * 606824383;
		return movement == -1 || sequence != null && movement == this.lastAnim * 2097702445 ? null : Checks.lookup(movement, (byte) 12);
	}

	/**
	 * model as the actor shows it now: tinted by the recolour from its start to its end cycle,
	 * then with the spot animation in its current frame, raised by its height (not while none is
	 * set, it has not started or its model is not loaded).
	 */
	final Model withEffects(Model model) {
		int cycle = client.cycle * 1368590037;
		if (model != null && cycle >= this.recolourStartCycle * -338202467 && cycle < this.recolourEndCycle * 99787659) {
			model = model.tinted(this.recolourHue, this.recolourSaturation, this.recolourLuminance, this.recolourAmount & 255);
		}
		int spot = this.spotAnimation * -2008089801;
		int frame = this.spotAnimationFrame * 965779263;
		if (model == null || spot == -1 || frame < 0) {
			return model;
		}
		StreamCache definition = AreaSound.getObjectDefinition(spot, (byte) 18);
		Model graphic = definition.getModel(definition.sequenceId == -1 ? null : Checks.lookup(definition.sequenceId, (byte) 12), frame);
		return graphic == null ? model : model.withModel(graphic, 0, -(this.spotAnimationHeight * -1369289223), 0, 0);
	}

	/**
	 * The exact move, while one is set: from its start cycle to its end cycle the actor slides
	 * from the centre of the start tile to that of the end tile (standing on the start tile
	 * before), turned to its direction; past the end cycle it stands on the end tile and the move
	 * is over. False when none is set.
	 */
	final boolean exactMove(int cycle, int size) {
		int end = this.exactMoveEndCycle * -777407565;
		if (end == 0) {
			return false;
		}
		int endX = this.exactMoveEndX * 960222749;
		int endY = this.exactMoveEndY * 1597921931;
		if (cycle >= end) {
			this.placeOnTile(endX, endY, size);
			this.exactMoveEndCycle = 0;
			return false;
		}
		int start = this.exactMoveStartCycle * -379199875;
		int done = Math.max(0, cycle - start);
		int span = Math.max(1, end - start);
		int startX = this.exactMoveStartX * -1719412661;
		int startY = this.exactMoveStartY * 1156188427;
		this.sceneX = (startX * 128 + (endX - startX) * 128 * done / span + size * 64) * 80472629;
		this.sceneY = (startY * 128 + (endY - startY) * 128 * done / span + size * 64) * 264759;
		this.orientation = this.exactMoveDirection * -1595241739 * 1140216367;
		return true;
	}

	/** Queues the sound of frame of sequence, if it has one, at the actor's place. */
	final void frameSound(ParamCache sequence, int frame) {
		OfferWorldComparator.queueSoundEffect(sequence, frame, this.sceneX * -1118070755, this.sceneY * -1646015609, (byte) 0);
	}

	/**
	 * One tick of the actor's animations: picks the movement animation, then advances the movement
	 * animation, the spot animation and the current animation by a frame as their frame lengths
	 * say. The current animation ends when it has looped its maximum number of times.
	 */
	static void advanceAnimations(Actor actor, int cycle) {
		if (actor.pathLength * 1161369831 == 0) {
			actor.animTarget = actor.lastAnim * -1590358765;
		}
		int movement = actor.animTarget * 606824383;
		if (movement != -1) {
			ParamCache seq = Checks.lookup(movement, (byte) 12);
			int count = seq == null ? 0 : seq.frameCount();
			if (count > 0) {
				actor.movementAnimCycle++;
				if (actor.movementAnimFrame >= count) {
					actor.movementAnimFrame = 0;
				}
				if (actor.movementAnimCycle > seq.frameLength(actor.movementAnimFrame)) {
					actor.movementAnimCycle = 1;
					actor.movementAnimFrame++;
					if (actor.movementAnimFrame >= count) {
						actor.movementAnimFrame = 0;
					}
					actor.frameSound(seq, actor.movementAnimFrame);
				}
			} else {
				actor.movementAnimFrame = 0;
				actor.movementAnimCycle = 0;
			}
		}
		int spot = actor.spotAnimation * -2008089801;
		if (spot != -1 && cycle >= actor.spotAnimationCycle * 1296382665) {
			StreamCache spotDefinition = AreaSound.getObjectDefinition(spot, (byte) 18);
			ParamCache seq = spotDefinition.sequenceId != -1 ? Checks.lookup(spotDefinition.sequenceId, (byte) 12) : null;
			if (actor.spotAnimationFrame * 965779263 < 0) {
				actor.spotAnimationFrame = 0;
			}
			if (seq == null || seq.frames == null) {
				actor.spotAnimation = -439462535;
			} else {
				actor.spotAnimationFrameCycle += -295299145;
				int frame = actor.spotAnimationFrame * 965779263;
				if (frame < seq.frames.length && actor.spotAnimationFrameCycle * -1343130105 > seq.frameLengths[frame]) {
					actor.spotAnimationFrameCycle = -295299145;
					actor.spotAnimationFrame += 483053759;
				}
				if (actor.spotAnimationFrame * 965779263 >= seq.frames.length) {
					actor.spotAnimation = -439462535;
					actor.spotAnimationChanged(-1);
				}
			}
		}
		int current = actor.sequence * -792237997;
		if (current != -1 && actor.animStart * 1022517063 == 0) {
			ParamCache seq = Checks.lookup(current, (byte) 12);
			int count = seq == null ? 0 : seq.frameCount();
			if (count > 0) {
				actor.animDelay += -1215170695;
				int frame = actor.animFrame * 208172219;
				if (frame < count && actor.animDelay * -504118583 > seq.frameLength(frame)) {
					actor.animDelay = -1215170695;
					actor.animFrame += -2100711309;
				}
				if (actor.animFrame * 208172219 >= count) {
					actor.animFrame -= seq.loopOffset * -67833517 * -2100711309;
					actor.animProgress += 249152991;
					if (actor.animProgress * 1352414751 >= seq.maxLoops
							|| actor.animFrame * 208172219 < 0 || actor.animFrame * 208172219 >= count) {
						actor.sequence = 70050853;
						actor.animationChanged(-1);
					}
				}
				if (actor.animFrame * 208172219 != frame && actor.sequence * -792237997 != -1) {
					actor.frameSound(seq, actor.animFrame * 208172219);
				}
			} else {
				actor.sequence = 70050853;
				actor.animationChanged(-1);
			}
		}
		if (actor.animStart * 1022517063 > 0) {
			actor.animStart -= 911448695;
		}
	}
}
