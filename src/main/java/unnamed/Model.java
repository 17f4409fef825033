package unnamed;

import net.runelite.rs.api.RSModel;

/**
 * A lit model ready to draw: vertices, triangles and three lit HSL colours per face (the third is
 * -1 for a flat face and -2 for a hidden one). Drawing projects through ColourTable.
 */
public class Model extends BaseRenderable implements RSModel {
	ModelData source;
	int ambient;
	int contrast;
	int vertexCount;
	int[] verticesX;
	int[] verticesY;
	int[] verticesZ;
	int faceCount;
	int[] indices1;
	int[] indices2;
	int[] indices3;
	int[] faceColors1;
	int[] faceColors2;
	int[] faceColors3;
	byte[] faceTransparencies;
	short[] faceTextures;
	/** Vertex indices per skeleton label, and face indices per label (for transparency). */
	int[][] vertexGroups;
	int[][] faceGroups;
	boolean boundsValid;
	/** Lowest (most negative) and highest y. */
	int minY;
	int maxY;
	int xzRadius;
	int radius;

	// Per-draw scratch, shared by all models (drawing is single-threaded).
	private static int[] screenX = new int[1024];
	private static int[] screenY = new int[1024];
	private static int[] depth = new int[1024];
	private static long[] order = new long[1024];

	/** A model over source's shape: the vertices are copied (posing moves them), the faces shared. */
	Model(ModelData source, int vertexCount, int[] verticesX, int[] verticesY, int[] verticesZ, int faceCount, int[] indices1, int[] indices2, int[] indices3) {
		this.source = source;
		this.vertexCount = vertexCount;
		this.verticesX = verticesX.clone();
		this.verticesY = verticesY.clone();
		this.verticesZ = verticesZ.clone();
		this.faceCount = faceCount;
		this.indices1 = indices1;
		this.indices2 = indices2;
		this.indices3 = indices3;
	}

	@Override
	protected Model getModelBase(int unused) {
		return this;
	}

	/** Recomputes the lit colours for light direction (x, y, z). */
	void relight(int x, int y, int z) {
		if (source == null) {
			return;
		}
		int[][] normals = source.computeNormals();
		int magnitude = (int) Math.sqrt((double) (x * x + y * y + z * z));
		int scale = contrast * magnitude >> 8;
		if (scale <= 0) {
			scale = 1;
		}
		byte[] types = source.faceRenderTypes;
		for (int f = 0; f < faceCount; f++) {
			int hsl = source.faceColors[f] & 0xffff;
			int texture = faceTextures == null ? -1 : faceTextures[f];
			boolean flat = types != null && (types[f] & 1) == 1;
			if (faceTransparencies != null && faceTransparencies[f] == -1) {
				faceColors3[f] = -2;
				continue;
			}
			if (flat) {
				int light = ambient + (x * normals[0][f] + y * normals[1][f] + z * normals[2][f]) / (scale + scale / 2);
				faceColors1[f] = shade(hsl, texture, light);
				faceColors3[f] = -1;
			} else {
				faceColors1[f] = vertexShade(normals, indices1[f], hsl, texture, x, y, z, scale);
				faceColors2[f] = vertexShade(normals, indices2[f], hsl, texture, x, y, z, scale);
				faceColors3[f] = vertexShade(normals, indices3[f], hsl, texture, x, y, z, scale);
			}
		}
	}

	private int vertexShade(int[][] normals, int v, int hsl, int texture, int x, int y, int z, int scale) {
		if (v < 0 || v >= vertexCount) {
			return shade(hsl, texture, ambient);
		}
		int count = normals[6][v];
		if (count == 0) {
			count = 1;
		}
		int light = ambient + (x * normals[3][v] + y * normals[4][v] + z * normals[5][v]) / (scale * count);
		return shade(hsl, texture, light);
	}

	private static int shade(int hsl, int texture, int light) {
		if (texture >= 0) {
			return ColourTable.texturedColor(texture, light);
		}
		return RegionTiles.scaleLightnessC(hsl, light);
	}

	/** A copy whose vertices (and transparencies) can be moved without touching this model. */
	Model copyForAnimation() {
		Model copy = new Model(source, vertexCount, verticesX, verticesY, verticesZ, faceCount, indices1, indices2, indices3);
		copy.ambient = ambient;
		copy.contrast = contrast;
		copy.faceColors1 = faceColors1;
		copy.faceColors2 = faceColors2;
		copy.faceColors3 = faceColors3;
		copy.faceTransparencies = faceTransparencies == null ? null : faceTransparencies.clone();
		copy.faceTextures = faceTextures;
		copy.vertexGroups = vertexGroups;
		copy.faceGroups = faceGroups;
		copy.calculateBounds();
		return copy;
	}

	/**
	 * One model of this one and other (lit colours kept), other moved by (dx, dy, dz) and then
	 * turned by turn about y.
	 */
	Model withModel(Model other, int dx, int dy, int dz, int turn) {
		int vertices = vertexCount + other.vertexCount;
		int faces = faceCount + other.faceCount;
		int sin = ColourTable.sine[turn & 2047];
		int cos = ColourTable.cosine[turn & 2047];
		int[] xs = java.util.Arrays.copyOf(verticesX, vertices);
		int[] ys = join(verticesY, vertexCount, other.verticesY, other.vertexCount, dy);
		int[] zs = java.util.Arrays.copyOf(verticesZ, vertices);
		for (int v = 0; v < other.vertexCount; v++) {
			int x = other.verticesX[v] + dx;
			int z = other.verticesZ[v] + dz;
			xs[vertexCount + v] = z * sin + x * cos >> 16;
			zs[vertexCount + v] = z * cos - x * sin >> 16;
		}
		Model merged = new Model(null, vertices, xs, ys, zs, faces, join(indices1, faceCount, other.indices1, other.faceCount, vertexCount),
				join(indices2, faceCount, other.indices2, other.faceCount, vertexCount), join(indices3, faceCount, other.indices3, other.faceCount, vertexCount));
		merged.faceColors1 = join(faceColors1, faceCount, other.faceColors1, other.faceCount, 0);
		merged.faceColors2 = join(faceColors2, faceCount, other.faceColors2, other.faceCount, 0);
		merged.faceColors3 = join(faceColors3, faceCount, other.faceColors3, other.faceCount, 0);
		if (faceTransparencies != null || other.faceTransparencies != null) {
			merged.faceTransparencies = new byte[faces];
			if (faceTransparencies != null) {
				System.arraycopy(faceTransparencies, 0, merged.faceTransparencies, 0, faceCount);
			}
			if (other.faceTransparencies != null) {
				System.arraycopy(other.faceTransparencies, 0, merged.faceTransparencies, faceCount, other.faceCount);
			}
		}
		merged.calculateBounds();
		return merged;
	}

	/** The first count values of a, then those of b with add added. */
	private static int[] join(int[] a, int count, int[] b, int countB, int add) {
		int[] out = java.util.Arrays.copyOf(a, count + countB);
		for (int i = 0; i < countB; i++) {
			out[count + i] = b[i] + add;
		}
		return out;
	}

	/**
	 * A copy whose lit colours are moved toward hue, saturation and lightness by amount / 255
	 * (the marks of flat and hidden faces kept).
	 */
	Model tinted(int hue, int saturation, int lightness, int amount) {
		Model copy = copyForAnimation();
		copy.faceColors1 = tint(faceColors1, hue, saturation, lightness, amount);
		copy.faceColors2 = tint(faceColors2, hue, saturation, lightness, amount);
		copy.faceColors3 = tint(faceColors3, hue, saturation, lightness, amount);
		return copy;
	}

	private static int[] tint(int[] colours, int hue, int saturation, int lightness, int amount) {
		int[] out = colours.clone();
		for (int i = 0; i < out.length; i++) {
			int c = out[i];
			if (c >= 0) {
				int h = c >> 10 & 63;
				int s = c >> 7 & 7;
				int l = c & 127;
				out[i] = h + (hue - h) * amount / 255 << 10 | s + (saturation - s) * amount / 255 << 7 | l + (lightness - l) * amount / 255;
			}
		}
		return out;
	}

	private int originX;
	private int originY;
	private int originZ;

	/**
	 * Poses the model with a keyframe: each transform names a skeleton label whose type says what
	 * to do with the vertex groups it lists: 0 sets the origin (their centre plus the values), 1
	 * moves, 2 turns (values * 8 as angles about z, x then y), 3 scales (128 = 1:1), 5 changes the
	 * transparency of the faces in the groups.
	 */
	void animate(AnimationFrame frame) {
		if (vertexGroups == null || frame == null) {
			return;
		}
		originX = 0;
		originY = 0;
		originZ = 0;
		for (int i = 0; i < frame.transformCount; i++) {
			int label = frame.transformSkeletonLabels[i];
			applyTransform(frame.skeleton.types[label], frame.skeleton.lists[label], frame.transformXs[i], frame.transformYs[i], frame.transformZs[i]);
		}
		resetBounds();
	}

	private void applyTransform(int type, int[] groups, int x, int y, int z) {
		if (type == 0) {
			int count = 0;
			originX = 0;
			originY = 0;
			originZ = 0;
			for (int group : groups) {
				if (group < vertexGroups.length) {
					for (int v : vertexGroups[group]) {
						originX += verticesX[v];
						originY += verticesY[v];
						originZ += verticesZ[v];
						count++;
					}
				}
			}
			if (count > 0) {
				originX = originX / count + x;
				originY = originY / count + y;
				originZ = originZ / count + z;
			} else {
				originX = x;
				originY = y;
				originZ = z;
			}
		} else if (type == 1 || type == 2 || type == 3) {
			for (int group : groups) {
				if (group >= vertexGroups.length) {
					continue;
				}
				for (int v : vertexGroups[group]) {
					if (type == 1) {
						verticesX[v] += x;
						verticesY[v] += y;
						verticesZ[v] += z;
					} else if (type == 3) {
						verticesX[v] = (verticesX[v] - originX) * x / 128 + originX;
						verticesY[v] = (verticesY[v] - originY) * y / 128 + originY;
						verticesZ[v] = (verticesZ[v] - originZ) * z / 128 + originZ;
					} else {
						int vx = verticesX[v] - originX;
						int vy = verticesY[v] - originY;
						int vz = verticesZ[v] - originZ;
						int roll = (z & 255) * 8;
						int pitch = (x & 255) * 8;
						int yaw = (y & 255) * 8;
						if (roll != 0) {
							int t = vy * ColourTable.sine[roll] + vx * ColourTable.cosine[roll] >> 16;
							vy = vy * ColourTable.cosine[roll] - vx * ColourTable.sine[roll] >> 16;
							vx = t;
						}
						if (pitch != 0) {
							int t = vy * ColourTable.cosine[pitch] - vz * ColourTable.sine[pitch] >> 16;
							vz = vy * ColourTable.sine[pitch] + vz * ColourTable.cosine[pitch] >> 16;
							vy = t;
						}
						if (yaw != 0) {
							int t = vz * ColourTable.sine[yaw] + vx * ColourTable.cosine[yaw] >> 16;
							vz = vz * ColourTable.cosine[yaw] - vx * ColourTable.sine[yaw] >> 16;
							vx = t;
						}
						verticesX[v] = vx + originX;
						verticesY[v] = vy + originY;
						verticesZ[v] = vz + originZ;
					}
				}
			}
		} else if (type == 5 && faceGroups != null && faceTransparencies != null) {
			for (int group : groups) {
				if (group >= faceGroups.length) {
					continue;
				}
				for (int f : faceGroups[group]) {
					int alpha = (faceTransparencies[f] & 255) + x * 8;
					faceTransparencies[f] = (byte) Math.max(0, Math.min(254, alpha));
				}
			}
		}
	}

	/**
	 * Poses the model with a skeletal animation at frame: the bones take their pose
	 * (NodeList.applyTo), then each bone carries the vertices whose label is its index from its
	 * base to its pose (ModelSet.getFrameMatrix, column by column).
	 */
	void animateSkeletal(AnimationFrames frames, int frame) {
		NodeList bones = frames.frameMap.getMetadata();
		if (vertexGroups == null || bones == null) {
			return;
		}
		bones.applyTo(frames, frame);
		int pose = frames.getPlayhead((byte) 0);
		for (int bone = 0; bone < vertexGroups.length && bone < bones.count(); bone++) {
			float[] m = bones.entry(bone).getFrameMatrix(pose, 65631141).elements;
			for (int v : vertexGroups[bone]) {
				float x = verticesX[v];
				float y = verticesY[v];
				float z = verticesZ[v];
				verticesX[v] = Math.round(m[0] * x + m[4] * y + m[8] * z + m[12]);
				verticesY[v] = Math.round(m[1] * x + m[5] * y + m[9] * z + m[13]);
				verticesZ[v] = Math.round(m[2] * x + m[6] * y + m[10] * z + m[14]);
			}
		}
		resetBounds();
	}

	/** Bounds: top and bottom y, horizontal and full radius; modelHeight is the height above 0. */
	void calculateBounds() {
		int top = 0;
		int bottom = 0;
		long xz = 0L;
		for (int v = 0; v < vertexCount; v++) {
			int y = verticesY[v];
			if (y < top) {
				top = y;
			}
			if (y > bottom) {
				bottom = y;
			}
			long d = (long) verticesX[v] * verticesX[v] + (long) verticesZ[v] * verticesZ[v];
			if (d > xz) {
				xz = d;
			}
		}
		minY = top;
		maxY = bottom;
		xzRadius = (int) (Math.sqrt((double) xz) + 0.99D);
		radius = (int) (Math.sqrt((double) xzRadius * xzRadius + (double) Math.max(-top, bottom) * Math.max(-top, bottom)) + 0.99D);
		this.modelHeight = -top * 1434674807;
		boundsValid = true;
	}

	void resetBounds() {
		boundsValid = false;
	}

	int getHeight() {
		if (!boundsValid) {
			calculateBounds();
		}
		return -minY;
	}

	/** Draws at a camera-relative position for the scene; a tag marks the model for the mouse. */
	@Override
	void drawModel(int orientation, int pitchSin, int pitchCos, int yawSin, int yawCos, int x, int y, int z, long tag) {
		if (!boundsValid) {
			calculateBounds();
		}
		// The model's centre in camera space: skip it when wholly behind the near plane.
		int centreDepth = y * pitchSin + (z * yawCos - x * yawSin >> 16) * pitchCos >> 16;
		if (centreDepth + radius < 50) {
			return;
		}
		projectVertices(orientation, 0, x, y, z, yawSin, yawCos, pitchSin, pitchCos, ColourTable.zoom, false);
		render(tag);
	}

	/** Draws for an interface: turn by yaw, roll and yaw about y, then pitch about x after the offset. */
	void draw(int orientation, int yaw, int roll, int pitch, int offsetX, int offsetY, int offsetZ) {
		transform(orientation, yaw, roll, pitch, offsetX, offsetY, offsetZ, ColourTable.zoom, false);
		render(-1L);
	}

	/** As draw, but without perspective: everything is scaled as at depth zoom. */
	void drawOrthographic(int orientation, int yaw, int roll, int pitch, int offsetX, int offsetY, int offsetZ, int zoom) {
		transform(orientation, yaw, roll, pitch, offsetX, offsetY, offsetZ, zoom <= 0 ? 1 : zoom, true);
		render(-1L);
	}

	private void transform(int orientation, int yaw, int roll, int pitch, int offsetX, int offsetY, int offsetZ, int zoom, boolean orthographic) {
		projectVertices(orientation + yaw, roll, offsetX, offsetY, offsetZ, 0, 65536, ColourTable.sine[pitch & 2047], ColourTable.cosine[pitch & 2047], zoom, orthographic);
	}

	/**
	 * Turns each vertex by roll (about z) and turn (about y), moves it by (dx, dy, dz), turns it by
	 * the yaw and pitch given as sine/cosine pairs (a pair of 0, 65536 is no turn) and projects it.
	 */
	private void projectVertices(int turn, int roll, int dx, int dy, int dz, int yawSin, int yawCos, int pitchSin, int pitchCos, int zoom, boolean orthographic) {
		ensureScratch();
		turn &= 2047;
		roll &= 2047;
		int turnSin = ColourTable.sine[turn];
		int turnCos = ColourTable.cosine[turn];
		int rollSin = ColourTable.sine[roll];
		int rollCos = ColourTable.cosine[roll];
		boolean yaw = yawSin != 0 || yawCos != 65536;
		boolean pitch = pitchSin != 0 || pitchCos != 65536;
		for (int v = 0; v < vertexCount; v++) {
			int x = verticesX[v];
			int y = verticesY[v];
			int z = verticesZ[v];
			if (roll != 0) {
				int t = y * rollSin + x * rollCos >> 16;
				y = y * rollCos - x * rollSin >> 16;
				x = t;
			}
			if (turn != 0) {
				int t = z * turnSin + x * turnCos >> 16;
				z = z * turnCos - x * turnSin >> 16;
				x = t;
			}
			x += dx;
			y += dy;
			z += dz;
			if (yaw) {
				int t = z * yawSin + x * yawCos >> 16;
				z = z * yawCos - x * yawSin >> 16;
				x = t;
			}
			if (pitch) {
				int t = y * pitchCos - z * pitchSin >> 16;
				z = y * pitchSin + z * pitchCos >> 16;
				y = t;
			}
			project(v, x, y, z, zoom, orthographic);
		}
	}

	private static void project(int v, int x, int y, int z, int zoom, boolean orthographic) {
		depth[v] = z;
		if (orthographic) {
			screenX[v] = ColourTable.centerX + (x << 9) / zoom;
			screenY[v] = ColourTable.centerY + (y << 9) / zoom;
			depth[v] = z + 50000;
		} else if (z >= 50) {
			screenX[v] = ColourTable.centerX + x * zoom / z;
			screenY[v] = ColourTable.centerY + y * zoom / z;
		}
	}

	private void ensureScratch() {
		if (screenX.length < vertexCount) {
			screenX = new int[vertexCount];
			screenY = new int[vertexCount];
			depth = new int[vertexCount];
		}
		if (order.length < faceCount) {
			order = new long[faceCount];
		}
	}

	/** Back-face culls, sorts far to near, fills, and records the tag when a face holds the mouse. */
	private void render(long tag) {
		int count = 0;
		boolean pick = tag != -1L && CameraState.viewportContainsMouse;
		int mouseX = FireLayout.clipLeft + CameraState.viewportMouseX * 953565199;
		int mouseY = FireLayout.clipTop + CameraState.viewportMouseY * 573466939;
		boolean picked = false;
		for (int f = 0; f < faceCount; f++) {
			if (faceColors3[f] == -2) {
				continue;
			}
			int a = indices1[f];
			int b = indices2[f];
			int c = indices3[f];
			if (a < 0 || b < 0 || c < 0 || a >= vertexCount || b >= vertexCount || c >= vertexCount) {
				continue;
			}
			if (depth[a] < 50 || depth[b] < 50 || depth[c] < 50) {
				continue;
			}
			int ax = screenX[a];
			int ay = screenY[a];
			int bx = screenX[b];
			int by = screenY[b];
			int cx = screenX[c];
			int cy = screenY[c];
			if ((ax - bx) * (cy - by) - (ay - by) * (cx - bx) <= 0) {
				continue;
			}
			if (pick && !picked && contains(mouseX, mouseY, ax, ay, bx, by, cx, cy)) {
				picked = true;
			}
			long key = (long) (depth[a] + depth[b] + depth[c]) << 32 | f;
			order[count++] = key;
		}
		if (picked && CameraState.viewportEntityCount < CameraState.tags.length) {
			CameraState.tags[CameraState.viewportEntityCount++] = tag;
		}
		java.util.Arrays.sort(order, 0, count);
		int savedAlpha = ColourTable.alpha;
		for (int i = count - 1; i >= 0; i--) {
			int f = (int) order[i];
			int a = indices1[f];
			int b = indices2[f];
			int c = indices3[f];
			ColourTable.alpha = faceTransparencies == null ? 0 : faceTransparencies[f] & 0xff;
			if (faceColors3[f] == -1) {
				ColourTable.fillFlat(screenX[a], screenY[a], screenX[b], screenY[b], screenX[c], screenY[c], ColourTable.colors[faceColors1[f] & 0xffff]);
			} else {
				ColourTable.fillGouraud(screenX[a], screenY[a], screenX[b], screenY[b], screenX[c], screenY[c], faceColors1[f], faceColors2[f], faceColors3[f]);
			}
		}
		ColourTable.alpha = savedAlpha;
	}

	static boolean contains(int px, int py, int ax, int ay, int bx, int by, int cx, int cy) {
		long d1 = (long) (px - bx) * (ay - by) - (long) (ax - bx) * (py - by);
		long d2 = (long) (px - cx) * (by - cy) - (long) (bx - cx) * (py - cy);
		long d3 = (long) (px - ax) * (cy - ay) - (long) (cx - ax) * (py - ay);
		boolean negative = d1 < 0 || d2 < 0 || d3 < 0;
		boolean positive = d1 > 0 || d2 > 0 || d3 > 0;
		return !(negative && positive);
	}
}
