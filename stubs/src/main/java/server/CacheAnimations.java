// Game-server stand-in (not part of the client): see the class comment.
package server;

/**
 * Game-server stand-in: the animation data of the placeholder cache, as the client's decoders read
 * it (docs/cache-layout.md). Ids served:
 * <ul>
 * <li>frame bases (archive 8): group 0 = the classic base (SkeletonData) of the labelled models
 * (CacheModels: torso 0, head 1, left leg 2, right leg 3, arms 4); group 1 = a skeleton of five
 * bones, one per label (the torso's at the hips, the head and arms hung from it);</li>
 * <li>frames (archive 7, frame id = group << 16 | file): group 0 walk (files 0..3), 1 stand (0, 1),
 * 2 attack (0..2), 3 graphic (0..3: label 0 turns and grows), 4 shake (0, 1: label 0 moves side
 * to side); group 5 file 0 = a skeletal animation on skeleton 1 (the torso sways, 40 frames);</li>
 * <li>sequences (config group 23): 0 shake (an object's animation), 1 walk, 2 stand, 3 attack (a
 * sound in its second frame: sound effect 0), 4 graphic (played once), 5 sway (the skeletal
 * animation);</li>
 * <li>spot animations (config group 13): 0 a small orange box (a projectile), 1 a larger blue one
 * (a splash on a tile or an actor), both played with sequence 4; their models 20 and 21;</li>
 * <li>hit splats (config group 32): 0 damage (white number on red), 1 no damage (on blue): font
 * 1 (font_plain), text "%1", shown 60 cycles;</li>
 * <li>health bars (config group 33): 0, 30 pixels wide (green over red), an update shown 300
 * cycles.</li>
 * </ul>
 */
class CacheAnimations {

	static final int FRAMES = 7;
	static final int BASES = 8;
	static final int SEQUENCES = 23;
	static final int SPOT_ANIMATIONS = 13;
	static final int HIT_SPLATS = 32;
	static final int HEALTH_BARS = 33;

	/** Sequences. */
	static final int SHAKE = 0;
	static final int WALK = 1;
	static final int STAND = 2;
	static final int ATTACK = 3;
	static final int GRAPHIC = 4;
	static final int SWAY = 5;
	/** Spot animations. */
	static final int PROJECTILE = 0;
	static final int SPLASH = 1;
	/** Hit splats and the health bar. */
	static final int DAMAGE = 0;
	static final int NO_DAMAGE = 1;
	static final int HEALTH = 0;
	/** Models of the spot animations. */
	static final int PROJECTILE_MODEL = 20;
	static final int SPLASH_MODEL = 21;
	/** Font of the hit splats' numbers (CacheSprites.FONTS). */
	static final int SPLAT_FONT = 1;

	/**
	 * Labels of the classic base: transform type (0 origin, 1 move, 2 turn, 3 scale) and the
	 * model labels it acts on.
	 */
	static final int[][] BASE = {
		{0, CacheModels.LEFT_LEG}, {2, CacheModels.LEFT_LEG}, {0, CacheModels.RIGHT_LEG}, {2, CacheModels.RIGHT_LEG},
		{1, CacheModels.TORSO, CacheModels.HEAD, CacheModels.ARMS}, {0, CacheModels.ARMS}, {2, CacheModels.ARMS},
		{1, 0}, {0, 0}, {2, 0}, {3, 0},
	};
	/** The base's labels by use: hips and legs, the upper body, shoulders and arms, label 0 moved, centred, turned, scaled. */
	static final int LEFT_HIP = 0;
	static final int LEFT_SWING = 1;
	static final int RIGHT_HIP = 2;
	static final int RIGHT_SWING = 3;
	static final int UPPER_BODY = 4;
	static final int SHOULDERS = 5;
	static final int ARM_SWING = 6;
	static final int MOVE = 7;
	static final int CENTRE = 8;
	static final int TURN = 9;
	static final int SCALE = 10;
	/** From the centre of a leg (legs and feet, CacheModels.PARTS) up to the hip, and of the arms and hands up to the shoulder. */
	static final int HIP_ABOVE = -69;
	static final int SHOULDER_ABOVE = -49;

	static void addAll(CacheArchive config, CacheArchive models, CacheArchive sprites, CacheArchive frames, CacheArchive bases) {
		CacheWriter base = new CacheWriter().writeByte(BASE.length);
		for (int[] label : BASE) {
			base.writeByte(label[0]);
		}
		for (int[] label : BASE) {
			base.writeByte(label.length - 1);
		}
		for (int[] label : BASE) {
			for (int i = 1; i < label.length; i++) {
				base.writeByte(label[i]);
			}
		}
		bases.put(0, 0, base.toByteArray());
		bases.put(1, 0, skeleton());

		int swing = 12;
		int[] hips = {LEFT_HIP, 0, HIP_ABOVE, 0, RIGHT_HIP, 0, HIP_ABOVE, 0, SHOULDERS, 0, SHOULDER_ABOVE, 0};
		frames.put(0, 0, frame(hips, LEFT_SWING, swing, 0, 0, RIGHT_SWING, -swing, 0, 0, ARM_SWING, -swing, 0, 0));
		frames.put(0, 1, frame(new int[0], UPPER_BODY, 0, -2, 0));
		frames.put(0, 2, frame(hips, LEFT_SWING, -swing, 0, 0, RIGHT_SWING, swing, 0, 0, ARM_SWING, swing, 0, 0));
		frames.put(0, 3, frame(new int[0], UPPER_BODY, 0, -2, 0));
		frames.put(1, 0, frame(new int[0]));
		frames.put(1, 1, frame(new int[0], UPPER_BODY, 0, -2, 0));
		int[] shoulders = {SHOULDERS, 0, SHOULDER_ABOVE, 0};
		frames.put(2, 0, frame(shoulders, ARM_SWING, -24, 0, 0));
		frames.put(2, 1, frame(shoulders, ARM_SWING, -48, 0, 0));
		frames.put(2, 2, frame(shoulders, ARM_SWING, -16, 0, 0));
		for (int f = 0; f < 4; f++) {
			int size = 64 + 48 * f;
			frames.put(3, f, frame(new int[] {CENTRE, 0, 0, 0}, TURN, 0, 32 * f, 0, SCALE, size, size, size));
		}
		frames.put(4, 0, frame(new int[0], MOVE, 6, 0, 0));
		frames.put(4, 1, frame(new int[0], MOVE, -6, 0, 0));
		frames.put(5, 0, sway());

		config.put(SEQUENCES, SHAKE, sequence(4, 4, 4).writeByte(0).toByteArray());
		config.put(SEQUENCES, WALK, sequence(0, 8, 8, 8, 8).writeByte(0).toByteArray());
		config.put(SEQUENCES, STAND, sequence(1, 40, 40).writeByte(0).toByteArray());
		// 5: priority; 13: the sound of frame 1 (sound effect id << 8 | 1 loop << 4 | 5 tiles around)
		config.put(SEQUENCES, ATTACK, sequence(2, 6, 8, 10).writeByte(5).writeByte(5).writeByte(13).writeByte(1).writeByte(1)
				.writeMedium(CacheSounds.PLACEHOLDER << 8 | 1 << 4 | 5).writeByte(0).toByteArray());
		config.put(SEQUENCES, GRAPHIC, sequence(3, 6, 6, 6, 6).writeByte(0).toByteArray());
		// 14: the skeletal animation (frame group << 16 | file)
		config.put(SEQUENCES, SWAY, new CacheWriter().writeByte(14).writeInt(5 << 16).writeByte(0).toByteArray());

		models.put(PROJECTILE_MODEL, 0, new CacheModels.Mesh().box(-12, 0, -12, 12, -24, 12, CacheModels.hsl(6, 7, 60)).encode());
		models.put(SPLASH_MODEL, 0, new CacheModels.Mesh().box(-24, 0, -24, 24, -48, 24, CacheModels.hsl(36, 6, 80)).encode());
		// 1: model, 2: sequence
		config.put(SPOT_ANIMATIONS, PROJECTILE, new CacheWriter().writeByte(1).writeShort(PROJECTILE_MODEL).writeByte(2).writeShort(GRAPHIC)
				.writeByte(0).toByteArray());
		config.put(SPOT_ANIMATIONS, SPLASH, new CacheWriter().writeByte(1).writeShort(SPLASH_MODEL).writeByte(2).writeShort(GRAPHIC)
				.writeByte(0).toByteArray());

		config.put(HIT_SPLATS, DAMAGE, splat(sprites, 0x9a0000, 0x500000));
		config.put(HIT_SPLATS, NO_DAMAGE, splat(sprites, 0x1040a0, 0x082050));
		int front = sprites.nextGroup();
		sprites.put(front, 0, CacheSprites.rect(30, 5, 0x00c000));
		int back = sprites.nextGroup();
		sprites.put(back, 0, CacheSprites.rect(30, 5, 0xc00000));
		// 1, 2: the sprites of the part filled and of the rest; 3: width; 4: cycles an update shows
		config.put(HEALTH_BARS, HEALTH, new CacheWriter().writeByte(1).writeShort(front).writeByte(2).writeShort(back).writeByte(3)
				.writeByte(30).writeByte(4).writeShort(300).writeByte(0).toByteArray());
	}

	/** Sequence opcode 1: n frame lengths, then the n files of frame group `group`. */
	static CacheWriter sequence(int group, int... lengths) {
		CacheWriter w = new CacheWriter().writeByte(1).writeShort(lengths.length);
		for (int length : lengths) {
			w.writeShort(length);
		}
		for (int f = 0; f < lengths.length; f++) {
			w.writeShort(f);
		}
		for (int f = 0; f < lengths.length; f++) {
			w.writeShort(group);
		}
		return w;
	}

	/**
	 * A classic frame of base 0 (AnimationFrame): the base id, the label count, one attribute byte
	 * per label (7: x, y and z follow; 0: not used), then the values as signed smarts. The
	 * transforms are given as (label, x, y, z), in first and rest.
	 */
	static byte[] frame(int[] first, int... rest) {
		int[][] byLabel = new int[BASE.length][];
		int count = 0;
		for (int[] part : new int[][] {first, rest}) {
			for (int i = 0; i < part.length; i += 4) {
				byLabel[part[i]] = new int[] {part[i + 1], part[i + 2], part[i + 3]};
				count = Math.max(count, part[i] + 1);
			}
		}
		CacheWriter w = new CacheWriter().writeShort(0).writeByte(count);
		for (int label = 0; label < count; label++) {
			w.writeByte(byLabel[label] == null ? 0 : 7);
		}
		for (int label = 0; label < count; label++) {
			if (byLabel[label] != null) {
				w.writeSignedSmart(byLabel[label][0]).writeSignedSmart(byLabel[label][1]).writeSignedSmart(byLabel[label][2]);
			}
		}
		return w.toByteArray();
	}

	/**
	 * Skeleton 1 (SkeletonData, then its bones as NodeList reads them): no classic labels; five
	 * bones of one base matrix each (parent, 16 floats column by column, 3 floats): the torso's
	 * at the hips (y -100), the head and arms under it, the legs at the model's origin.
	 */
	static byte[] skeleton() {
		int[] parents = {-1, 0, -1, -1, 0};
		CacheWriter w = new CacheWriter().writeByte(0).writeShort(parents.length).writeByte(1);
		for (int bone = 0; bone < parents.length; bone++) {
			w.writeShort(parents[bone]);
			for (int i = 0; i < 16; i++) {
				writeFloat(w, i % 5 == 0 ? 1f : i == 13 && bone == 0 ? -100f : 0f);
			}
			writeFloat(w, 0f);
			writeFloat(w, 0f);
			writeFloat(w, 0f);
		}
		return w.toByteArray();
	}

	/**
	 * The skeletal animation (AnimationFrames): format 0, skeleton 1, frames 0..40, base matrix 0,
	 * one curve: bone 0's turn about z (group 1, bone 0, kind 3) through -0.2, 0.2 and -0.2 at
	 * frames 0, 20 and 40, flat at each key (tangents 20, 0 in and out).
	 */
	static byte[] sway() {
		CacheWriter w = new CacheWriter().writeByte(0).writeShort(1).writeShort(0).writeShort(40).writeByte(0).writeShort(1);
		w.writeByte(1).writeByte(0).writeByte(3);
		w.writeShort(3).writeByte(0).writeByte(0).writeByte(0).writeByte(0);
		for (int key = 0; key < 3; key++) {
			w.writeShort(20 * key);
			writeFloat(w, key == 1 ? 0.2f : -0.2f);
			for (int i = 0; i < 2; i++) {
				writeFloat(w, 20f);
				writeFloat(w, 0f);
			}
		}
		return w.toByteArray();
	}

	static void writeFloat(CacheWriter w, float value) {
		w.writeInt(Float.floatToIntBits(value));
	}

	/**
	 * A hit splat in colour over a darker edge: sprites 4, 5, 6 (left end, middle repeated under
	 * the text, right end: ints) in the sprite archive; 1 font (int), 2 text colour, 8 text, 9
	 * cycles shown.
	 */
	static byte[] splat(CacheArchive sprites, int colour, int edge) {
		int left = sprites.nextGroup();
		sprites.put(left, 0, CacheSprites.rect(3, 17, edge));
		int middle = sprites.nextGroup();
		sprites.put(middle, 0, CacheSprites.rect(4, 17, colour));
		int right = sprites.nextGroup();
		sprites.put(right, 0, CacheSprites.rect(3, 17, edge));
		return new CacheWriter().writeByte(1).writeInt(SPLAT_FONT).writeByte(2).writeMedium(0xffffff).writeByte(4).writeInt(left)
				.writeByte(5).writeInt(middle).writeByte(6).writeInt(right).writeByte(8).writeString("%1").writeByte(9)
				.writeShort(60).writeByte(0).toByteArray();
	}
}
