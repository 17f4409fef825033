// Game-server stand-in (not part of the client): see the class comment.
package server;

import java.util.ArrayList;

/**
 * Game-server stand-in: placeholder models (coloured boxes) for the model archive, in the layout
 * ModelData.decodePlain reads: per-vertex flags, face types, vertex labels, face indices, face
 * colours and the x, y, z deltas, then an 18-byte footer of counts and section lengths. Up is
 * negative y. Every triangle is stored in both windings, so the boxes show from any side. The
 * labels name the parts an animation moves (0 unless a model says otherwise).
 */
class CacheModels {

	static final int BOX = 0;
	static final int TREE = 2;
	static final int ROCK = 3;
	/** NPC bodies 4..6, player kit parts 10..16 (docs/cache-layout.md). */
	static final int NPC_BASE = 4;
	static final int KIT_BASE = 10;
	/** A tree stump, a stack of logs, a fountain. */
	static final int STUMP = 7;
	static final int LOGS = 8;
	static final int FOUNTAIN = 9;
	/** A stack of coins. */
	static final int COINS = 17;
	/** A fence along the west edge of its tile (a wall, location types 0 and 2). */
	static final int FENCE = 19;

	/** HSL colour as the faces store it: hue 0..63, saturation 0..7, lightness 0..127. */
	static int hsl(int hue, int saturation, int lightness) {
		return hue << 10 | saturation << 7 | lightness;
	}

	static void addAll(CacheArchive models) {
		models.put(BOX, 0, new Mesh().box(-64, 0, -64, 64, -128, 64, hsl(0, 0, 80)).encode());
		models.put(TREE, 0, new Mesh().box(-16, 0, -16, 16, -160, 16, hsl(7, 4, 30))
				.box(-80, -160, -80, 80, -300, 80, hsl(18, 5, 40)).encode());
		models.put(ROCK, 0, new Mesh().box(-48, 0, -48, 48, -64, 48, hsl(0, 0, 50)).encode());
		models.put(STUMP, 0, new Mesh().box(-20, 0, -20, 20, -30, 20, hsl(7, 4, 30)).encode());
		models.put(LOGS, 0, new Mesh().box(-40, 0, -10, 40, -16, 10, hsl(7, 5, 45)).encode());
		models.put(COINS, 0, new Mesh().box(-24, 0, -24, 24, -12, 24, hsl(9, 6, 70)).box(-16, -12, -16, 16, -20, 16, hsl(9, 6, 80)).encode());
		// Two posts and two rails on the tile's west edge (x -64), as a wall of orientation 0 stands.
		models.put(FENCE, 0, new Mesh().box(-70, 0, -64, -58, -110, -52, hsl(7, 4, 35)).box(-70, 0, 52, -58, -110, 64, hsl(7, 4, 35))
				.box(-67, -40, -64, -61, -52, 64, hsl(7, 5, 45)).box(-67, -80, -64, -61, -92, 64, hsl(7, 5, 45)).encode());
		models.put(FOUNTAIN, 0, new Mesh().box(-60, 0, -60, 60, -40, 60, hsl(0, 0, 70)).box(-40, -40, -40, 40, -44, 40, hsl(40, 6, 60)).encode());
		// NPC bodies: the kit parts in one model, the torso in the NPC's colour.
		int[] npcHues = NPC_HUES;
		for (int i = 0; i < npcHues.length; i++) {
			Mesh body = new Mesh();
			for (int part = 0; part < PARTS.length; part++) {
				body.part(part, part == 2 ? hsl(npcHues[i], 5, 50) : PARTS[part][6]);
			}
			models.put(NPC_BASE + i, 0, body.encode());
		}
		for (int part = 0; part < PARTS.length; part++) {
			models.put(KIT_BASE + part, 0, new Mesh().part(part, PARTS[part][6]).encode());
		}
	}

	/** Hues of the NPC bodies' torsos. */
	static final int[] NPC_HUES = {40, 0, 10};

	/**
	 * Kit parts: head, jaw, torso, arms, hands, legs, feet (corners, colour); arms and hands are
	 * mirrored, legs and feet split at x = 0.
	 */
	static final int[][] PARTS = {
		{-16, -170, -16, 16, -204, 16, hsl(5, 3, 70)},
		{-12, -160, -12, 12, -172, 12, hsl(5, 3, 60)},
		{-26, -100, -14, 26, -160, 14, hsl(40, 6, 50)},
		{-38, -100, -10, -26, -160, 10, hsl(40, 6, 45)},
		{-38, -86, -8, -26, -100, 8, hsl(5, 3, 70)},
		{-22, -12, -12, 22, -100, 12, hsl(30, 4, 40)},
		{-24, 0, -16, 24, -12, 18, hsl(7, 4, 25)},
	};
	/**
	 * Vertex labels the animations move (CacheAnimations): torso, head, left and right leg, arms;
	 * the labels of each kit part.
	 */
	static final int TORSO = 0;
	static final int HEAD = 1;
	static final int LEFT_LEG = 2;
	static final int RIGHT_LEG = 3;
	static final int ARMS = 4;
	static final int[] PART_LABELS = {HEAD, HEAD, TORSO, ARMS, ARMS, LEFT_LEG, LEFT_LEG};

	static final class Mesh {
		final ArrayList<int[]> vertices = new ArrayList<int[]>();
		final ArrayList<int[]> faces = new ArrayList<int[]>();
		/** Label of the vertices added next (the model's vertex skins). */
		int label;

		/** Kit part `part` (PARTS) in colour, labelled; legs and feet as two boxes, one a leg. */
		Mesh part(int part, int colour) {
			int[] p = PARTS[part];
			label = PART_LABELS[part];
			if (part >= 5) {
				box(p[0], p[1], p[2], -2, p[4], p[5], colour);
				label = RIGHT_LEG;
				return box(2, p[1], p[2], p[3], p[4], p[5], colour);
			}
			box(p[0], p[1], p[2], p[3], p[4], p[5], colour);
			return part == 3 || part == 4 ? box(-p[3], p[1], p[2], -p[0], p[4], p[5], colour) : this;
		}

		/** An axis-aligned box between the two corners. */
		Mesh box(int x0, int y0, int z0, int x1, int y1, int z1, int colour) {
			int base = vertices.size();
			for (int i = 0; i < 8; i++) {
				vertices.add(new int[] {(i & 1) == 0 ? x0 : x1, (i & 2) == 0 ? y0 : y1, (i & 4) == 0 ? z0 : z1, label});
			}
			int[][] quads = {{0, 1, 3, 2}, {4, 6, 7, 5}, {0, 4, 5, 1}, {2, 3, 7, 6}, {0, 2, 6, 4}, {1, 5, 7, 3}};
			for (int[] q : quads) {
				triangle(base + q[0], base + q[1], base + q[2], colour);
				triangle(base + q[0], base + q[2], base + q[3], colour);
			}
			return this;
		}

		void triangle(int a, int b, int c, int colour) {
			faces.add(new int[] {a, b, c, colour});
			faces.add(new int[] {a, c, b, colour});
		}

		byte[] encode() {
			int vertexCount = vertices.size();
			int faceCount = faces.size();
			CacheWriter x = new CacheWriter();
			CacheWriter y = new CacheWriter();
			CacheWriter z = new CacheWriter();
			int[] last = new int[3];
			for (int[] v : vertices) {
				x.writeSignedSmart(v[0] - last[0]);
				y.writeSignedSmart(v[1] - last[1]);
				z.writeSignedSmart(v[2] - last[2]);
				last = v;
			}
			CacheWriter indices = new CacheWriter();
			int previous = 0;
			for (int[] f : faces) {
				indices.writeSignedSmart(f[0] - previous);
				indices.writeSignedSmart(f[1] - f[0]);
				indices.writeSignedSmart(f[2] - f[1]);
				previous = f[2];
			}
			CacheWriter w = new CacheWriter();
			for (int i = 0; i < vertexCount; i++) {
				w.writeByte(7);
			}
			for (int i = 0; i < faceCount; i++) {
				w.writeByte(1);
			}
			for (int[] v : vertices) {
				w.writeByte(v[3]);
			}
			byte[] indexData = indices.toByteArray();
			w.writeBytes(indexData);
			for (int[] f : faces) {
				w.writeShort(f[3]);
			}
			byte[] xs = x.toByteArray();
			byte[] ys = y.toByteArray();
			byte[] zs = z.toByteArray();
			w.writeBytes(xs).writeBytes(ys).writeBytes(zs);
			w.writeShort(vertexCount).writeShort(faceCount).writeByte(0).writeByte(0).writeByte(0).writeByte(0)
					.writeByte(0).writeByte(1).writeShort(xs.length).writeShort(ys.length).writeShort(zs.length)
					.writeShort(indexData.length);
			return w.toByteArray();
		}
	}
}
