/*
 * Decodes model bytes in one of two footer-described layouts into vertex, face and optional
 * per-face arrays, and merges several decoded parts into one model. Recolour, retexture, turns,
 * mirroring, scaling, moving and ground contouring change these arrays in place. light() then
 * builds a Model that clones the vertices at that moment, so shape changes must come before it.
 * The Model keeps this object as its source: Model.relight reads faceColors, faceRenderTypes and
 * computeNormals() from here, so later edits here show up on the next relight.
 */
package unnamed;

/**
 * An unlit model as decoded from the model archive: vertices, triangles, HSL face colours,
 * per-face render types, priorities, transparencies and textures. light() turns it into a Model.
 */
public class ModelData extends DualNode {
	int vertexCount;
	int[] verticesX;
	int[] verticesY;
	int[] verticesZ;
	int faceCount;
	/**
	 * Corner vertex indices of each face: face f is the triangle (indices1[f], indices2[f],
	 * indices3[f]).
	 */
	int[] indices1;
	int[] indices2;
	int[] indices3;
	/** Bit 0: flat shaded face. */
	byte[] faceRenderTypes;
	/**
	 * Null when the model has one priority for all faces, held in priority instead.
	 */
	byte[] facePriorities;
	/**
	 * Model.relight treats a value of -1 as a hidden face.
	 */
	byte[] faceTransparencies;
	short[] faceColors;
	/**
	 * -1 means untextured; the array is null when no face is textured.
	 */
	short[] faceTextures;
	/**
	 * Skeleton label per vertex (and per face below); light() groups them by label for animation.
	 */
	int[] vertexSkins;
	int[] faceSkins;
	byte priority;

	ModelData() {
	}

	/** Decodes model bytes; unknown layouts give an empty model. */
	ModelData(byte[] data) {
		// Fewer than 18 bytes cannot hold the plain footer; the model is still allocated with zero
		// counts so later loops need no null checks.
		if (data == null || data.length < 18) {
			allocate(0, 0);
			return;
		}
		// Two trailing 0xFF bytes select the extended layout, and the length test makes sure its
		// 23-byte footer fits.
		if (data.length >= 23 && data[data.length - 1] == -1 && data[data.length - 2] == -1) {
			decodeExtended(data);
		} else {
			decodePlain(data);
		}
	}

	/** Merges the first count parts into one model. */
	public ModelData(ModelData[] parts, int count) {
		// A first pass sums the counts and notes whether any part has each optional array; the
		// merged model gets that array if at least one part has it, and faces from parts without
		// it keep 0.
		int vertices = 0;
		int faces = 0;
		boolean types = false;
		boolean priorities = false;
		boolean alphas = false;
		boolean textures = false;
		boolean skins = false;
		for (int i = 0; i < count; i++) {
			ModelData part = parts[i];
			if (part == null) {
				continue;
			}
			vertices += part.vertexCount;
			faces += part.faceCount;
			types |= part.faceRenderTypes != null;
			priorities |= part.facePriorities != null;
			alphas |= part.faceTransparencies != null;
			textures |= part.faceTextures != null;
			skins |= part.vertexSkins != null || part.faceSkins != null;
		}
		allocate(vertices, faces);
		if (types) {
			faceRenderTypes = new byte[faces];
		}
		if (priorities) {
			facePriorities = new byte[faces];
		}
		if (alphas) {
			faceTransparencies = new byte[faces];
		}
		if (textures) {
			faceTextures = new short[faces];
			// Filled with -1 so faces from parts without textures stay untextured.
			java.util.Arrays.fill(faceTextures, (short) -1);
		}
		if (skins) {
			vertexSkins = new int[vertices];
			faceSkins = new int[faces];
		}
		// v is the running vertex offset: a part's indices are shifted by the vertices of the
		// parts before it, e.g. after a 4-vertex part, index 0 of the next part becomes 4.
		int v = 0;
		int f = 0;
		for (int i = 0; i < count; i++) {
			ModelData part = parts[i];
			if (part == null) {
				continue;
			}
			for (int k = 0; k < part.faceCount; k++, f++) {
				indices1[f] = part.indices1[k] + v;
				indices2[f] = part.indices2[k] + v;
				indices3[f] = part.indices3[k] + v;
				faceColors[f] = part.faceColors[k];
				if (part.faceRenderTypes != null) {
					faceRenderTypes[f] = part.faceRenderTypes[k];
				}
				if (part.facePriorities != null) {
					facePriorities[f] = part.facePriorities[k];
				} else if (facePriorities != null) {
					facePriorities[f] = part.priority;
				}
				if (part.faceTransparencies != null) {
					faceTransparencies[f] = part.faceTransparencies[k];
				}
				if (part.faceTextures != null) {
					faceTextures[f] = part.faceTextures[k];
				}
				if (part.faceSkins != null) {
					faceSkins[f] = part.faceSkins[k];
				}
			}
			if (part.vertexSkins != null) {
				System.arraycopy(part.vertexSkins, 0, vertexSkins, v, part.vertexCount);
			}
			System.arraycopy(part.verticesX, 0, verticesX, v, part.vertexCount);
			System.arraycopy(part.verticesY, 0, verticesY, v, part.vertexCount);
			System.arraycopy(part.verticesZ, 0, verticesZ, v, part.vertexCount);
			v += part.vertexCount;
		}
	}

	/** A copy whose vertex arrays can be changed without touching this one. */
	ModelData copy() {
		// Vertices, colours and textures are cloned so recolour, retexture and shape changes on
		// the copy leave this model alone; index, type, priority, transparency and skin arrays are
		// shared.
		ModelData copy = new ModelData();
		copy.vertexCount = vertexCount;
		copy.verticesX = verticesX.clone();
		copy.verticesY = verticesY.clone();
		copy.verticesZ = verticesZ.clone();
		copy.faceCount = faceCount;
		copy.indices1 = indices1;
		copy.indices2 = indices2;
		copy.indices3 = indices3;
		copy.faceRenderTypes = faceRenderTypes;
		copy.facePriorities = facePriorities;
		copy.faceTransparencies = faceTransparencies;
		copy.faceColors = faceColors.clone();
		copy.faceTextures = faceTextures == null ? null : faceTextures.clone();
		copy.vertexSkins = vertexSkins;
		copy.faceSkins = faceSkins;
		copy.priority = priority;
		return copy;
	}

	/** Loads file `file` of group `id`; null when the archive has no such file. */
	static ModelData fromArchive(Archive2 archive, int id, int file) {
		byte[] data = archive.getFile(id, file, (byte) 25);
		return data == null ? null : new ModelData(data);
	}

	/**
	 * Only the mandatory arrays are made; optional ones keep whatever they held.
	 */
	private void allocate(int vertices, int faces) {
		vertexCount = vertices;
		faceCount = faces;
		verticesX = new int[vertices];
		verticesY = new int[vertices];
		verticesZ = new int[vertices];
		indices1 = new int[faces];
		indices2 = new int[faces];
		indices3 = new int[faces];
		faceColors = new short[faces];
	}

	private static int u8(byte[] d, int o) {
		return d[o] & 0xff;
	}

	/**
	 * Big-endian: bytes 0x01 0x02 give 258.
	 */
	private static int u16(byte[] d, int o) {
		return (d[o] & 0xff) << 8 | d[o + 1] & 0xff;
	}

	/** Reads a signed smart at pos[0]: one byte for -64..63, else two bytes. */
	private static int smart(byte[] d, int[] pos) {
		// Examples: 0x40 gives 0 and 0x00 gives -64; 0x80 0x00 gives 32768 - 49152 = -16384 and
		// 0xFF 0xFF gives 16383.
		int first = d[pos[0]] & 0xff;
		if (first < 128) {
			pos[0]++;
			return first - 64;
		}
		int value = u16(d, pos[0]) - 49152;
		pos[0] += 2;
		return value;
	}

	/** Layout with an 18-byte footer of counts and section lengths. */
	private void decodePlain(byte[] d) {
		// Sections follow each other from offset 0; each optional one takes space only when the
		// footer says it is there.
		int footer = d.length - 18;
		int vertices = u16(d, footer);
		int faces = u16(d, footer + 2);
		int texturedFaces = u8(d, footer + 4);
		boolean hasTypes = u8(d, footer + 5) == 1;
		int modelPriority = u8(d, footer + 6);
		boolean hasAlpha = u8(d, footer + 7) == 1;
		boolean hasFaceSkins = u8(d, footer + 8) == 1;
		boolean hasVertexSkins = u8(d, footer + 9) == 1;
		int xLength = u16(d, footer + 10);
		int yLength = u16(d, footer + 12);
		// The z section is last, so only its start is needed and its length is not read.
		int indexLength = u16(d, footer + 16);
		int offset = 0;
		int vertexFlags = offset;
		offset += vertices;
		int faceTypes = offset;
		offset += faces;
		int priorities = offset;
		// Priority 255 means a section of per-face priorities; any other value is the priority of
		// all faces.
		if (modelPriority == 255) {
			offset += faces;
		}
		int faceSkinData = offset;
		if (hasFaceSkins) {
			offset += faces;
		}
		int renderTypes = offset;
		if (hasTypes) {
			offset += faces;
		}
		int vertexSkinData = offset;
		if (hasVertexSkins) {
			offset += vertices;
		}
		int alphas = offset;
		if (hasAlpha) {
			offset += faces;
		}
		int indexData = offset;
		offset += indexLength;
		int colours = offset;
		offset += faces * 2;
		// Six bytes per textured face are skipped.
		offset += texturedFaces * 6;
		int xData = offset;
		offset += xLength;
		int yData = offset;
		offset += yLength;
		int zData = offset;
		// Must run before the render types below: it allocates and fills faceColors, which the
		// texture step then reads and overwrites.
		readGeometry(d, vertices, faces, vertexFlags, xData, yData, zData, hasVertexSkins ? vertexSkinData : -1, colours);
		if (hasTypes) {
			faceRenderTypes = new byte[faces];
			for (int f = 0; f < faces; f++) {
				int type = d[renderTypes + f];
				// Only bit 0 (flat shading) is kept.
				faceRenderTypes[f] = (byte) (type & 1);
				if ((type & 2) != 0) {
					// Bit 1 marks a textured face whose colour field holds the texture id.
					if (faceTextures == null) {
						faceTextures = new short[faces];
						java.util.Arrays.fill(faceTextures, (short) -1);
					}
					faceTextures[f] = faceColors[f];
					faceColors[f] = 127;
				}
			}
		}
		// Runs last because readIndices loops over faceCount, set by the allocate in readGeometry.
		readFaces(d, faces, modelPriority, priorities, hasAlpha ? alphas : -1, hasFaceSkins ? faceSkinData : -1, faceTypes, indexData);
	}

	/** Layout ending in 0xFF 0xFF with a 23-byte footer; texture sections are skipped. */
	private void decodeExtended(byte[] d) {
		int footer = d.length - 23;
		int vertices = u16(d, footer);
		int faces = u16(d, footer + 2);
		int texturedFaces = u8(d, footer + 4);
		int flags = u8(d, footer + 5);
		int modelPriority = u8(d, footer + 6);
		boolean hasAlpha = u8(d, footer + 7) == 1;
		boolean hasFaceSkins = u8(d, footer + 8) == 1;
		boolean hasTextures = u8(d, footer + 9) == 1;
		boolean hasVertexSkins = u8(d, footer + 10) == 1;
		int xLength = u16(d, footer + 11);
		int yLength = u16(d, footer + 13);
		int indexLength = u16(d, footer + 17);
		int coordLength = u16(d, footer + 19);
		// The first texturedFaces bytes are skipped, so the sections start after them.
		int offset = texturedFaces;
		int vertexFlags = offset;
		offset += vertices;
		int renderTypes = offset;
		// Flags bit 0 marks a render-type section, placed before the face types in this layout.
		if ((flags & 1) == 1) {
			offset += faces;
		}
		int faceTypes = offset;
		offset += faces;
		int priorities = offset;
		if (modelPriority == 255) {
			offset += faces;
		}
		int faceSkinData = offset;
		if (hasFaceSkins) {
			offset += faces;
		}
		int vertexSkinData = offset;
		if (hasVertexSkins) {
			offset += vertices;
		}
		int alphas = offset;
		if (hasAlpha) {
			offset += faces;
		}
		int indexData = offset;
		offset += indexLength;
		int textures = offset;
		if (hasTextures) {
			offset += faces * 2;
		}
		// The coordLength bytes are skipped.
		offset += coordLength;
		int colours = offset;
		offset += faces * 2;
		int xData = offset;
		offset += xLength;
		int yData = offset;
		offset += yLength;
		int zData = offset;
		readGeometry(d, vertices, faces, vertexFlags, xData, yData, zData, hasVertexSkins ? vertexSkinData : -1, colours);
		if ((flags & 1) == 1) {
			faceRenderTypes = new byte[faces];
			for (int f = 0; f < faces; f++) {
				faceRenderTypes[f] = (byte) (d[renderTypes + f] & 1);
			}
		}
		if (hasTextures) {
			faceTextures = new short[faces];
			for (int f = 0; f < faces; f++) {
				// Stored values are one higher, so a stored 0 becomes -1, no texture.
				faceTextures[f] = (short) (u16(d, textures + f * 2) - 1);
			}
		}
		readFaces(d, faces, modelPriority, priorities, hasAlpha ? alphas : -1, hasFaceSkins ? faceSkinData : -1, faceTypes, indexData);
	}

	/** Sizes the model, reads the vertices (delta-coded per axis, as flagged) and the face colours. */
	private void readGeometry(byte[] d, int vertices, int faces, int flagsAt, int xAt, int yAt, int zAt, int skinsAt, int coloursAt) {
		allocate(vertices, faces);
		for (int f = 0; f < faces; f++) {
			faceColors[f] = (short) u16(d, coloursAt + f * 2);
		}
		int[] px = {xAt};
		int[] py = {yAt};
		int[] pz = {zAt};
		// Running sums per axis: a flagged axis adds a smart delta, an unflagged one repeats the
		// previous value; flags 1 with delta 10 then flags 0 give two vertices with x = 10.
		int x = 0;
		int y = 0;
		int z = 0;
		if (skinsAt >= 0) {
			vertexSkins = new int[vertexCount];
		}
		for (int v = 0; v < vertexCount; v++) {
			int flags = d[flagsAt + v];
			if ((flags & 1) != 0) {
				x += smart(d, px);
			}
			if ((flags & 2) != 0) {
				y += smart(d, py);
			}
			if ((flags & 4) != 0) {
				z += smart(d, pz);
			}
			verticesX[v] = x;
			verticesY[v] = y;
			verticesZ[v] = z;
			if (skinsAt >= 0) {
				vertexSkins[v] = u8(d, skinsAt + v);
			}
		}
	}

	/** Reads the face priorities, transparencies, skins and corner indices. */
	private void readFaces(byte[] d, int faces, int modelPriority, int prioritiesAt, int alphasAt, int skinsAt, int typesAt, int indicesAt) {
		readIndices(d, typesAt, indicesAt);
		// Otherwise facePriorities stays null and the single value goes to priority.
		if (modelPriority == 255) {
			facePriorities = new byte[faces];
			for (int f = 0; f < faces; f++) {
				facePriorities[f] = d[prioritiesAt + f];
			}
		} else {
			priority = (byte) modelPriority;
		}
		if (alphasAt >= 0) {
			faceTransparencies = new byte[faces];
			for (int f = 0; f < faces; f++) {
				faceTransparencies[f] = d[alphasAt + f];
			}
		}
		if (skinsAt >= 0) {
			faceSkins = new int[faces];
			for (int f = 0; f < faces; f++) {
				faceSkins[f] = u8(d, skinsAt + f);
			}
		}
	}

	/** Triangle strips: type 1 gives three new corners, types 2..4 reuse two of the last face. */
	private void readIndices(byte[] d, int typesAt, int dataAt) {
		// last is the newest index read; each new index is a delta from it. Type 1 with deltas 5,
		// 1, 1 gives (5, 6, 7); then type 2 with delta 1 keeps a, moves c into b and gives (5, 7,
		// 8). Type 3 moves c into a, type 4 swaps a and b, and any other type repeats the previous
		// triangle without reading.
		int[] pos = {dataAt};
		int a = 0;
		int b = 0;
		int c = 0;
		int last = 0;
		for (int f = 0; f < faceCount; f++) {
			int type = d[typesAt + f];
			if (type == 1) {
				a = smart(d, pos) + last;
				b = smart(d, pos) + a;
				c = smart(d, pos) + b;
				last = c;
			} else if (type == 2) {
				b = c;
				c = smart(d, pos) + last;
				last = c;
			} else if (type == 3) {
				a = c;
				c = smart(d, pos) + last;
				last = c;
			} else if (type == 4) {
				int swap = a;
				a = b;
				b = swap;
				c = smart(d, pos) + last;
				last = c;
			}
			indices1[f] = a;
			indices2[f] = b;
			indices3[f] = c;
		}
	}

	/**
	 * Matches exact 16-bit HSL values; each matching face is changed.
	 */
	public void recolor(short from, short to) {
		for (int f = 0; f < faceCount; f++) {
			if (faceColors[f] == from) {
				faceColors[f] = to;
			}
		}
	}

	public void replaceTexture(short from, short to) {
		if (faceTextures == null) {
			return;
		}
		for (int f = 0; f < faceCount; f++) {
			if (faceTextures[f] == from) {
				faceTextures[f] = to;
			}
		}
	}

	/** Applies a definition's recolour and retexture tables (BaseDefinition.readPairs); a null table is skipped. */
	void recolor(short[] recolorFrom, short[] recolorTo, short[] retextureFrom, short[] retextureTo) {
		// The to tables are indexed by the from tables' positions, so each must be at least as
		// long as its from table.
		if (recolorFrom != null) {
			for (int i = 0; i < recolorFrom.length; i++) {
				recolor(recolorFrom[i], recolorTo[i]);
			}
		}
		if (retextureFrom != null) {
			for (int i = 0; i < retextureFrom.length; i++) {
				replaceTexture(retextureFrom[i], retextureTo[i]);
			}
		}
	}

	/** Turns the model about the vertical axis by angle (2048 a full turn). */
	void rotate(int angle) {
		// Products are shifted right by 16, so the tables hold 16.16 fixed-point values; angle &
		// 2047 wraps any angle, negative ones included.
		int sin = ColourTable.sine[angle & 2047];
		int cos = ColourTable.cosine[angle & 2047];
		for (int v = 0; v < vertexCount; v++) {
			int x = verticesX[v];
			int z = verticesZ[v];
			verticesX[v] = z * sin + x * cos >> 16;
			verticesZ[v] = z * cos - x * sin >> 16;
		}
	}

	/** Turns the model a quarter turn (90 degrees) about the vertical axis. */
	void rotate90() {
		// Exact integer swaps, with no table rounding: x takes z and z takes -x.
		for (int v = 0; v < vertexCount; v++) {
			int x = verticesX[v];
			verticesX[v] = verticesZ[v];
			verticesZ[v] = -x;
		}
	}

	void rotate180() {
		for (int v = 0; v < vertexCount; v++) {
			verticesX[v] = -verticesX[v];
			verticesZ[v] = -verticesZ[v];
		}
	}

	void rotate270() {
		for (int v = 0; v < vertexCount; v++) {
			int z = verticesZ[v];
			verticesZ[v] = verticesX[v];
			verticesX[v] = -z;
		}
	}

	/** Mirrors along z; the face winding is reversed so the faces keep facing out. */
	void mirror() {
		for (int v = 0; v < vertexCount; v++) {
			verticesZ[v] = -verticesZ[v];
		}
		// Only this object's references are swapped, so a copy() sharing the index arrays keeps
		// its winding.
		int[] swap = indices1;
		indices1 = indices3;
		indices3 = swap;
	}

	/** Scales by x/128, y/128, z/128. */
	void scale(int x, int y, int z) {
		for (int v = 0; v < vertexCount; v++) {
			// Integer division truncates toward zero; 128 keeps the size and 64 halves it.
			verticesX[v] = verticesX[v] * x / 128;
			verticesY[v] = verticesY[v] * y / 128;
			verticesZ[v] = verticesZ[v] * z / 128;
		}
	}

	void translate(int x, int y, int z) {
		for (int v = 0; v < vertexCount; v++) {
			verticesX[v] += x;
			verticesY[v] += y;
			verticesZ[v] += z;
		}
	}

	/**
	 * Bends the vertices onto the ground: heights holds the tile corner heights, (centerX, centerZ)
	 * is the model's origin in scene units and height the origin's ground height.
	 */
	void contourGround(int[][] heights, int centerX, int height, int centerZ) {
		int width = heights.length;
		int length = heights[0].length;
		for (int v = 0; v < vertexCount; v++) {
			int x = verticesX[v] + centerX;
			int z = verticesZ[v] + centerZ;
			// Tiles are 128 units (x >> 7); vertices off the grid or on its last row or column are
			// left alone, since interpolation reads tile + 1.
			if (x < 0 || z < 0 || (x >> 7) >= width - 1 || (z >> 7) >= length - 1) {
				continue;
			}
			int tileX = x >> 7;
			int tileZ = z >> 7;
			int fx = x & 127;
			int fz = z & 127;
			// Bilinear interpolation: with fx = 32 and corner heights 0 and 128, south = (0 * 96 +
			// 128 * 32) >> 7 = 32.
			int south = heights[tileX][tileZ] * (128 - fx) + heights[tileX + 1][tileZ] * fx >> 7;
			int north = heights[tileX][tileZ + 1] * (128 - fx) + heights[tileX + 1][tileZ + 1] * fx >> 7;
			int ground = south * (128 - fz) + north * fz >> 7;
			// Only the difference from the origin's ground height is added, so a vertex at the
			// origin keeps its y.
			verticesY[v] += ground - height;
		}
	}

	/**
	 * Lights the model: each corner's lightness is ambient plus the light direction (x, y, z)
	 * dotted with the vertex normal, divided by contrast * |light| / 256.
	 */
	public Model light(int ambient, int contrast, int x, int y, int z) {
		// Model clones the vertex arrays but shares the index, transparency and texture arrays
		// with this object.
		Model model = new Model(this, vertexCount, verticesX, verticesY, verticesZ, faceCount, indices1, indices2, indices3);
		model.faceColors1 = new int[faceCount];
		model.faceColors2 = new int[faceCount];
		model.faceColors3 = new int[faceCount];
		model.faceTransparencies = faceTransparencies;
		model.faceTextures = faceTextures;
		model.ambient = ambient;
		model.contrast = contrast;
		// Null when there are no skins, which makes Model.animate return at once.
		model.vertexGroups = groups(vertexSkins, vertexCount);
		model.faceGroups = groups(faceSkins, faceCount);
		model.relight(x, y, z);
		model.calculateBounds();
		return model;
	}

	/** Indices grouped by label: result[label] lists the entries carrying that label. */
	static int[][] groups(int[] labels, int count) {
		if (labels == null) {
			return null;
		}
		// Starting at -1 gives an empty result when count is 0. Labels {2, 0, 2} give sizes [1, 0,
		// 2] and result {{1}, {}, {0, 2}}.
		int max = -1;
		for (int i = 0; i < count; i++) {
			max = Math.max(max, labels[i]);
		}
		int[] sizes = new int[max + 1];
		for (int i = 0; i < count; i++) {
			sizes[labels[i]]++;
		}
		int[][] result = new int[max + 1][];
		for (int label = 0; label <= max; label++) {
			result[label] = new int[sizes[label]];
			// sizes is reset here so the last loop can reuse it as the fill position per label.
			sizes[label] = 0;
		}
		for (int i = 0; i < count; i++) {
			int label = labels[i];
			result[label][sizes[label]++] = i;
		}
		return result;
	}

	/** Face normals (unit length 256) and summed vertex normals with their counts. */
	int[][] computeNormals() {
		int[] faceX = new int[faceCount];
		int[] faceY = new int[faceCount];
		int[] faceZ = new int[faceCount];
		int[] vertexX = new int[vertexCount];
		int[] vertexY = new int[vertexCount];
		int[] vertexZ = new int[vertexCount];
		int[] vertexN = new int[vertexCount];
		for (int f = 0; f < faceCount; f++) {
			int a = indices1[f];
			int b = indices2[f];
			int c = indices3[f];
			// Faces with a corner out of range get a zero normal and add nothing to the vertices.
			if (a < 0 || b < 0 || c < 0 || a >= vertexCount || b >= vertexCount || c >= vertexCount) {
				continue;
			}
			long ux = verticesX[b] - verticesX[a];
			long uy = verticesY[b] - verticesY[a];
			long uz = verticesZ[b] - verticesZ[a];
			long vx = verticesX[c] - verticesX[a];
			long vy = verticesY[c] - verticesY[a];
			long vz = verticesZ[c] - verticesZ[a];
			long nx = uy * vz - vy * uz;
			long ny = uz * vx - vz * ux;
			long nz = ux * vy - vx * uy;
			double length = Math.sqrt((double) (nx * nx + ny * ny + nz * nz));
			// A zero-area face would divide by zero; with length 1 its normal stays 0.
			if (length <= 0.0D) {
				length = 1.0D;
			}
			// Scaled to length 256: a cross product of (0, 10, 0) gives (0, 256, 0).
			int ix = (int) (nx * 256 / length);
			int iy = (int) (ny * 256 / length);
			int iz = (int) (nz * 256 / length);
			faceX[f] = ix;
			faceY[f] = iy;
			faceZ[f] = iz;
			// Flat faces use only their face normal, so vertex sums and counts come from smooth
			// faces; Model.vertexShade divides by the count to average them.
			if (faceRenderTypes == null || (faceRenderTypes[f] & 1) == 0) {
				for (int k = 0; k < 3; k++) {
					int v = k == 0 ? a : (k == 1 ? b : c);
					vertexX[v] += ix;
					vertexY[v] += iy;
					vertexZ[v] += iz;
					vertexN[v]++;
				}
			}
		}
		// Model.relight indexes these rows: 0 to 2 face normals, 3 to 5 vertex sums, 6 vertex
		// counts.
		return new int[][] {faceX, faceY, faceZ, vertexX, vertexY, vertexZ, vertexN};
	}
}
