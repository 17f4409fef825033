package unnamed;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.IdentityHashMap;

/**
 * The scene: a grid of planes x width x length tiles. Each tile keeps its floor paint (heights,
 * underlay and overlay colours, shape), a wall, a wall decoration, a floor decoration, the game
 * objects standing on it and an item pile. Per-frame entities are kept until finishScene.
 * drawScene draws it from a camera: per plane, the floors far to near, then the objects far to
 * near. Tags are x | y << 7 | type << 14 | (non-interactive) << 16 | id << 17.
 */
public class ResourceCache {
	/** One tile's floor: shape 0 plain underlay, 1 full overlay, 2..12 overlay shapes. */
	static final class Paint {
		int shape;
		int rotation;
		int texture;
		int[] heights;
		int[] under;
		int[] over;
		int minimapUnder;
		int minimapOver;
	}

	/** Up to three items lying on a tile, drawn stacked. */
	static final class ItemPile {
		long tag;
		BaseRenderable bottom;
		BaseRenderable middle;
		BaseRenderable top;
		int height;
		int offset;
	}

	static final class Tile {
		int plane;
		int x;
		int y;
		int minPlane;
		Paint paint;
		TileDecoration wall;
		TileObject wallDecoration;
		GroundDecoration floorDecoration;
		ItemPile items;
		ArrayList<Boundary> objects = new ArrayList<Boundary>();
		/** The tile that was on this plane before a bridge moved the plane above down. */
		Tile linkedBelow;

		Tile(int plane, int x, int y) {
			this.plane = plane;
			this.x = x;
			this.y = y;
		}
	}

	/** Occluders per level: type (1 x-wall, 2 y-wall, 4 floor), bounds and heights. */
	static final int[][][] occluders = new int[4][500][];
	static final int[] occluderCounts = new int[4];

	final int planes;
	final int width;
	final int length;
	final int[][][] heights;
	final Tile[][][] tiles;
	final ArrayList<Boundary> entities = new ArrayList<Boundary>();
	int minPlane;
	int lightX = -50;
	int lightY = -10;
	int lightZ = -50;

	private static byte[][][] shapeMasks;
	private static CollisionMaskSet shapeSet;

	public ResourceCache(int planes, int width, int length, int[][][] heights) {
		this.planes = planes;
		this.width = width;
		this.length = length;
		this.heights = heights;
		this.tiles = new Tile[planes][width][length];
		clear();
	}

	/** Empties every tile, the per-frame entities and the occluders. */
	public void clear() {
		for (int p = 0; p < planes; p++) {
			for (int x = 0; x < width; x++) {
				Arrays.fill(tiles[p][x], null);
			}
		}
		entities.clear();
		Arrays.fill(occluderCounts, 0);
		minPlane = 0;
	}

	/** Planes below this one are not drawn. */
	void setCapacity(int lowestPlane) {
		minPlane = lowestPlane;
	}

	static void addOccluder(int level, int type, int minX, int maxX, int minY, int maxY, int top, int bottom) {
		if (occluderCounts[level] >= occluders[level].length) {
			return;
		}
		occluders[level][occluderCounts[level]++] = new int[] {type, minX, maxX, minY, maxY, top, bottom};
	}

	private Tile tile(int plane, int x, int y) {
		Tile t = tiles[plane][x][y];
		if (t == null) {
			t = tiles[plane][x][y] = new Tile(plane, x, y);
		}
		return t;
	}

	/** The tile, or null where there is none or x, y lie outside the grid. */
	private Tile existing(int plane, int x, int y) {
		boolean inside = plane >= 0 && plane < planes && x >= 0 && y >= 0 && x < width && y < length;
		return inside ? tiles[plane][x][y] : null;
	}

	/** Whether the object is a location game object (tag kind 2) whose origin is tile x, y. */
	private static boolean isLocationAt(Boundary object, int x, int y) {
		return (-5445393225516942137L * object.tag >> 14 & 3L) == 2L && object.startX == x && object.startY == y;
	}

	/**
	 * Sets a tile's floor. Corners run SW, SE, NE, NW. Colours are packed HSL (12345678 hides
	 * that part); a textured overlay passes lightness values instead of colours.
	 */
	void addTile(int plane, int x, int y, int shape, int rotation, int texture, int hSW, int hSE, int hNE, int hNW,
			int uSW, int uSE, int uNE, int uNW, int oSW, int oSE, int oNE, int oNW, int minimapUnder, int minimapOver) {
		Paint paint = new Paint();
		paint.shape = shape;
		paint.rotation = rotation;
		paint.texture = texture;
		paint.heights = new int[] {hSW, hSE, hNE, hNW};
		paint.under = new int[] {uSW, uSE, uNE, uNW};
		paint.over = new int[] {oSW, oSE, oNE, oNW};
		paint.minimapUnder = minimapUnder;
		paint.minimapOver = minimapOver;
		for (int p = plane; p >= 0; p--) {
			tile(p, x, y);
		}
		tile(plane, x, y).paint = paint;
	}

	/** Stores the light direction and relights every static model of the scene with it. */
	void applyLighting(int x, int y, int z) {
		lightX = x;
		lightY = y;
		lightZ = z;
		IdentityHashMap<Model, Boolean> done = new IdentityHashMap<Model, Boolean>();
		for (int p = 0; p < planes; p++) {
			for (int tx = 0; tx < width; tx++) {
				for (int ty = 0; ty < length; ty++) {
					Tile t = tiles[p][tx][ty];
					if (t == null) {
						continue;
					}
					if (t.wall != null) {
						relight(t.wall.primary, done);
						relight(t.wall.secondary, done);
					}
					if (t.wallDecoration != null) {
						relight(t.wallDecoration.primary, done);
						relight(t.wallDecoration.secondary, done);
					}
					if (t.floorDecoration != null) {
						relight(t.floorDecoration.renderable, done);
					}
					for (Boundary object : t.objects) {
						relight(object.renderable, done);
					}
				}
			}
		}
	}

	private void relight(BaseRenderable renderable, IdentityHashMap<Model, Boolean> done) {
		if (renderable instanceof Model && done.put((Model) renderable, Boolean.TRUE) == null) {
			((Model) renderable).relight(lightX, lightY, lightZ);
		}
	}

	/** The tile is hidden while the drawn plane is below minPlane (roofs). */
	void setTileMinPlane(int plane, int x, int y, int value) {
		Tile t = tiles[plane][x][y];
		if (t != null) {
			t.minPlane = value;
		}
	}

	/** A bridge: every plane above 0 moves down one; the old plane 0 stays drawable beneath. */
	void setLinkBelow(int x, int y) {
		Tile below = tiles[0][x][y];
		for (int p = 0; p < planes - 1; p++) {
			Tile t = tiles[p + 1][x][y];
			tiles[p][x][y] = t;
			if (t != null) {
				t.plane--;
			}
		}
		if (tiles[0][x][y] == null) {
			tiles[0][x][y] = new Tile(0, x, y);
		}
		tiles[0][x][y].linkedBelow = below;
		tiles[planes - 1][x][y] = null;
	}

	void addFloorDecoration(int plane, int x, int y, int height, BaseRenderable renderable, long tag, int flags) {
		if (renderable == null) {
			return;
		}
		GroundDecoration decoration = new GroundDecoration();
		decoration.renderable = renderable;
		decoration.x = x * 128 + 64;
		decoration.y = y * 128 + 64;
		decoration.height = height;
		decoration.tag = tag * -4079721976563148849L;
		decoration.flags = flags;
		tile(plane, x, y).floorDecoration = decoration;
	}

	/** A game object of width x length tiles; false when it does not fit the grid. */
	boolean addGameObject(int plane, int x, int y, int height, int sizeX, int sizeY, BaseRenderable renderable, int orientation, long tag, int flags) {
		if (renderable == null) {
			return true;
		}
		int centreX = x * 128 + 64 * sizeX;
		int centreY = y * 128 + 64 * sizeY;
		return addObject(plane, x, y, sizeX, sizeY, centreX, centreY, height, renderable, orientation, tag, flags, false);
	}

	private boolean addObject(int plane, int x, int y, int sizeX, int sizeY, int centreX, int centreY, int height,
			BaseRenderable renderable, int orientation, long tag, int flags, boolean temporary) {
		if (x < 0 || y < 0 || x + sizeX > width || y + sizeY > length) {
			return false;
		}
		Boundary object = new Boundary();
		object.renderable = renderable;
		object.plane = plane;
		object.x = centreX;
		object.y = centreY;
		object.height = height;
		object.orientation = orientation;
		object.startX = x;
		object.startY = y;
		object.endX = x + sizeX - 1;
		object.endY = y + sizeY - 1;
		object.tag = tag * 8080599444710065399L;
		object.flags = flags;
		object.temporary = temporary;
		if (temporary) {
			entities.add(object);
			return true;
		}
		for (int tx = x; tx < x + sizeX; tx++) {
			for (int ty = y; ty < y + sizeY; ty++) {
				tile(plane, tx, ty).objects.add(object);
			}
		}
		return true;
	}

	void addBoundaryObject(int plane, int x, int y, int height, BaseRenderable primary, BaseRenderable secondary,
			int orientationA, int orientationB, long tag, int flags) {
		if (primary == null && secondary == null) {
			return;
		}
		TileDecoration wall = new TileDecoration();
		wall.primary = primary;
		wall.secondary = secondary;
		wall.orientationA = orientationA;
		wall.orientationB = orientationB;
		wall.x = x * 128 + 64;
		wall.y = y * 128 + 64;
		wall.height = height;
		wall.tag = tag * -8744084996938788947L;
		wall.flags = flags;
		tile(plane, x, y).wall = wall;
	}

	void addWallDecoration(int plane, int x, int y, int height, BaseRenderable primary, BaseRenderable secondary,
			int orientationA, int orientationB, int offsetX, int offsetY, long tag, int flags) {
		if (primary == null) {
			return;
		}
		TileObject decoration = new TileObject();
		decoration.primary = primary;
		decoration.secondary = secondary;
		decoration.orientationA = orientationA;
		decoration.orientationB = orientationB;
		decoration.offsetX = offsetX;
		decoration.offsetY = offsetY;
		decoration.x = x * 128 + 64;
		decoration.y = y * 128 + 64;
		decoration.height = height;
		decoration.tag = tag * 4832301655217112887L;
		decoration.flags = flags;
		tile(plane, x, y).wallDecoration = decoration;
	}

	/** Scales the wall decoration's offset to a wall thickness (16 is the default). */
	void setWallDecorationOffset(int plane, int x, int y, int offset) {
		Tile t = tiles[plane][x][y];
		if (t != null && t.wallDecoration != null) {
			TileObject decoration = t.wallDecoration;
			decoration.offsetX = decoration.offsetX * offset / 16;
			decoration.offsetY = decoration.offsetY * offset / 16;
		}
	}

	/** A per-frame entity centred at (x, y) scene units with the given radius. */
	boolean addEntity(int plane, int x, int y, int height, int size, BaseRenderable renderable, int orientation, long tag, boolean moving) {
		if (renderable == null) {
			return true;
		}
		int minX = x - size >> 7;
		int minY = y - size >> 7;
		int maxX = x + size >> 7;
		int maxY = y + size >> 7;
		return addObject(plane, minX, minY, maxX - minX + 1, maxY - minY + 1, x, y, height, renderable, orientation, tag, 0, true);
	}

	/** A per-frame entity with explicit tile bounds. */
	boolean enqueueMoveFull(int plane, int x, int y, int height, int size, BaseRenderable renderable, int orientation, long tag,
			int minX, int minY, int maxX, int maxY) {
		if (renderable == null) {
			return true;
		}
		return addObject(plane, minX, minY, maxX - minX + 1, maxY - minY + 1, x, y, height, renderable, orientation, tag, 0, true);
	}

	/** Drops the per-frame entities once the frame is drawn. */
	void finishScene() {
		entities.clear();
	}

	/** Puts up to three items on a tile; the pile is lifted by the tallest item under the top. */
	void addItemPile(int plane, int x, int y, int height, BaseRenderable bottom, long tag, BaseRenderable middle, BaseRenderable top) {
		ItemPile pile = new ItemPile();
		pile.bottom = bottom;
		pile.middle = middle;
		pile.top = top;
		pile.height = height;
		pile.tag = tag;
		int offset = 0;
		Tile t = tile(plane, x, y);
		for (Boundary object : t.objects) {
			if (object.renderable instanceof Model) {
				offset = Math.max(offset, ((Model) object.renderable).getHeight());
			}
		}
		pile.offset = offset;
		t.items = pile;
	}

	void removeItemPile(int plane, int x, int y) {
		Tile t = tiles[plane][x][y];
		if (t != null) {
			t.items = null;
		}
	}

	long getBoundaryObjectTag(int plane, int x, int y) {
		Tile t = existing(plane, x, y);
		return t == null || t.wall == null ? 0L : 5334859034127772709L * t.wall.tag;
	}

	long readLayerB(int plane, int x, int y) {
		Tile t = existing(plane, x, y);
		return t == null || t.wallDecoration == null ? 0L : 1587928550129983111L * t.wallDecoration.tag;
	}

	/** The tag of the first interactive-type game object whose origin is this tile. */
	long getGameObjectTag(int plane, int x, int y) {
		Boundary object = getBoundary(plane, x, y);
		return object == null ? 0L : -5445393225516942137L * object.tag;
	}

	long getFloorDecorationTag(int plane, int x, int y) {
		Tile t = existing(plane, x, y);
		return t == null || t.floorDecoration == null ? 0L : -1913872919662932177L * t.floorDecoration.tag;
	}

	/** The type and orientation flags of the object with this tag on the tile, or -1. */
	int getObjectFlags(int plane, int x, int y, long tag) {
		Tile t = existing(plane, x, y);
		if (t == null) {
			return -1;
		}
		if (t.wall != null && 5334859034127772709L * t.wall.tag == tag) {
			return t.wall.flags & 255;
		}
		if (t.wallDecoration != null && 1587928550129983111L * t.wallDecoration.tag == tag) {
			return t.wallDecoration.flags & 255;
		}
		if (t.floorDecoration != null && -1913872919662932177L * t.floorDecoration.tag == tag) {
			return t.floorDecoration.flags & 255;
		}
		for (Boundary object : t.objects) {
			if (-5445393225516942137L * object.tag == tag) {
				return object.flags & 255;
			}
		}
		return -1;
	}

	TileDecoration getDecoration(int plane, int x, int y) {
		Tile t = existing(plane, x, y);
		return t == null ? null : t.wall;
	}

	TileObject getObject(int plane, int x, int y) {
		Tile t = existing(plane, x, y);
		return t == null ? null : t.wallDecoration;
	}

	Boundary getBoundary(int plane, int x, int y) {
		Tile t = existing(plane, x, y);
		if (t == null) {
			return null;
		}
		for (Boundary object : t.objects) {
			if (isLocationAt(object, x, y)) {
				return object;
			}
		}
		return null;
	}

	GroundDecoration getGround(int plane, int x, int y) {
		Tile t = existing(plane, x, y);
		return t == null ? null : t.floorDecoration;
	}

	/** Removes the wall. */
	void clearLayer(int plane, int x, int y) {
		Tile t = tiles[plane][x][y];
		if (t != null) {
			t.wall = null;
		}
	}

	/** Removes the wall decoration. */
	void clearLayerB(int plane, int x, int y) {
		Tile t = tiles[plane][x][y];
		if (t != null) {
			t.wallDecoration = null;
		}
	}

	/** Removes the location game objects whose origin is this tile, from every tile they cover. */
	void markLayer(int plane, int x, int y) {
		Tile t = tiles[plane][x][y];
		if (t == null) {
			return;
		}
		for (Boundary object : new ArrayList<Boundary>(t.objects)) {
			if (isLocationAt(object, x, y)) {
				for (int tx = object.startX; tx <= object.endX; tx++) {
					for (int ty = object.startY; ty <= object.endY; ty++) {
						Tile covered = tiles[plane][tx][ty];
						if (covered != null) {
							covered.objects.remove(object);
						}
					}
				}
			}
		}
	}

	/** Removes the floor decoration. */
	void markLayerB(int plane, int x, int y) {
		Tile t = tiles[plane][x][y];
		if (t != null) {
			t.floorDecoration = null;
		}
	}

	/** Draws one tile into a minimap image: 4 by 4 pixels at offset, rows width apart. */
	void drawTileMinimap(int[] pixels, int offset, int width, int plane, int x, int y) {
		Tile t = tiles[plane][x][y];
		if (t == null || t.paint == null) {
			return;
		}
		Paint paint = t.paint;
		if (paint.shape <= 1) {
			int rgb = paint.shape == 0 ? paint.minimapUnder : paint.minimapOver;
			if (rgb == 0) {
				return;
			}
			for (int row = 0; row < 4; row++, offset += width) {
				pixels[offset] = rgb;
				pixels[offset + 1] = rgb;
				pixels[offset + 2] = rgb;
				pixels[offset + 3] = rgb;
			}
			return;
		}
		byte[] mask = shapeMask(paint.shape, paint.rotation);
		int n = mask == null ? 0 : (int) Math.sqrt(mask.length);
		for (int row = 0; row < 4; row++, offset += width) {
			for (int col = 0; col < 4; col++) {
				boolean over = mask == null || mask[(row * n / 4 + n / 8) * n + col * n / 4 + n / 8] != 0;
				int rgb = over ? paint.minimapOver : paint.minimapUnder;
				if (rgb != 0) {
					pixels[offset + col] = rgb;
				}
			}
		}
	}

	/** The n by n cell mask of a scene tile shape (2..12); cells != 0 are overlay. */
	static byte[] shapeMask(int shape, int rotation) {
		try {
			if (shapeSet == null) {
				CollisionMaskSet set = new CollisionMaskSet(8);
				set.initMasks();
				shapeSet = set;
				shapeMasks = set.masks;
			}
			int worldShape = shape - 1;
			int maskRotation = shapeSet.rotateChecked(rotation & 3, worldShape, -1221075512);
			int maskShape = shapeSet.normalizeShapeChecked(worldShape, 126339973);
			return shapeMasks[maskShape - 1][maskRotation];
		} catch (RuntimeException e) {
			return null;
		}
	}

	// ---- drawing ----

	private int camX;
	private int camY;
	private int camZ;
	private int pitchSin;
	private int pitchCos;
	private int yawSin;
	private int yawCos;

	/**
	 * Draws the scene seen from (x, height y, z) with the given pitch and yaw (0..2047). Tiles whose
	 * minPlane is above plane are skipped, which hides roofs.
	 */
	void drawScene(int x, int y, int z, int pitch, int yaw, int plane) {
		camX = x;
		camY = y;
		camZ = z;
		pitchSin = ColourTable.sine[pitch & 2047];
		pitchCos = ColourTable.cosine[pitch & 2047];
		yawSin = ColourTable.sine[yaw & 2047];
		yawCos = ColourTable.cosine[yaw & 2047];
		int savedZoom = ColourTable.zoom;
		int viewportZoom = client.viewportZoom * -1670932953;
		if (viewportZoom > 0) {
			ColourTable.zoom = viewportZoom;
		}
		int range = 25;
		int centreX = x >> 7;
		int centreY = z >> 7;
		int fromX = Math.max(0, centreX - range);
		int toX = Math.min(width - 1, centreX + range);
		int fromY = Math.max(0, centreY - range);
		int toY = Math.min(length - 1, centreY + range);
		ArrayList<Tile> visible = new ArrayList<Tile>();
		ArrayList<Object[]> objects = new ArrayList<Object[]>();
		IdentityHashMap<Boundary, Boolean> seen = new IdentityHashMap<Boundary, Boolean>();
		try {
			for (int p = Math.max(0, minPlane); p < planes; p++) {
				visible.clear();
				objects.clear();
				seen.clear();
				for (int tx = fromX; tx <= toX; tx++) {
					for (int ty = fromY; ty <= toY; ty++) {
						Tile t = tiles[p][tx][ty];
						if (t == null || t.minPlane > plane) {
							continue;
						}
						if (depthOf(tx * 128 + 64 - camX, tileHeight(p, tx, ty) - camY, ty * 128 + 64 - camZ) < -256) {
							continue;
						}
						visible.add(t);
					}
				}
				for (Boundary entity : entities) {
					if (entity.plane == p) {
						objects.add(new Object[] {entity, distance(entity.x, entity.y)});
					}
				}
				sortByDistance(visible);
				for (Tile t : visible) {
					if (t.linkedBelow != null) {
						drawFloor(t.linkedBelow);
						drawTileObjects(t.linkedBelow);
					}
					drawFloor(t);
					collectObjects(t, objects, seen);
				}
				drawFarthestFirst(objects);
			}
		} finally {
			ColourTable.zoom = savedZoom;
		}
	}

	private int tileHeight(int plane, int x, int y) {
		if (heights == null) {
			return 0;
		}
		int[][] h = heights[Math.min(plane, heights.length - 1)];
		return h == null ? 0 : h[Math.min(x, h.length - 1)][Math.min(y, h[0].length - 1)];
	}

	private long distance(int x, int y) {
		long dx = x - camX;
		long dy = y - camZ;
		return dx * dx + dy * dy;
	}

	private void sortByDistance(ArrayList<Tile> list) {
		list.sort((a, b) -> Long.compare(distance(b.x * 128 + 64, b.y * 128 + 64), distance(a.x * 128 + 64, a.y * 128 + 64)));
	}

	private void collectObjects(Tile t, ArrayList<Object[]> objects, IdentityHashMap<Boundary, Boolean> seen) {
		if (t.wall != null) {
			objects.add(new Object[] {t.wall, distance(t.wall.x, t.wall.y)});
		}
		if (t.floorDecoration != null) {
			objects.add(new Object[] {t.floorDecoration, distance(t.floorDecoration.x, t.floorDecoration.y) + 1L});
		}
		if (t.items != null) {
			objects.add(new Object[] {new Object[] {t.items, t}, distance(t.x * 128 + 64, t.y * 128 + 64)});
		}
		for (Boundary object : t.objects) {
			if (seen.put(object, Boolean.TRUE) == null) {
				objects.add(new Object[] {object, distance(object.x, object.y)});
			}
		}
		if (t.wallDecoration != null) {
			TileObject d = t.wallDecoration;
			objects.add(new Object[] {d, distance(d.x + d.offsetX, d.y + d.offsetY) - 1L});
		}
	}

	private void drawTileObjects(Tile t) {
		ArrayList<Object[]> list = new ArrayList<Object[]>();
		collectObjects(t, list, new IdentityHashMap<Boundary, Boolean>());
		drawFarthestFirst(list);
	}

	/** Draws {object, distance} entries from the farthest to the nearest. */
	private void drawFarthestFirst(ArrayList<Object[]> objects) {
		objects.sort((a, b) -> Long.compare((Long) b[1], (Long) a[1]));
		for (Object[] entry : objects) {
			drawObject(entry[0]);
		}
	}

	private void drawObject(Object o) {
		if (o instanceof TileDecoration) {
			TileDecoration w = (TileDecoration) o;
			long tag = 5334859034127772709L * w.tag;
			draw(w.primary, 0, w.x, w.height, w.y, tag);
			draw(w.secondary, 0, w.x, w.height, w.y, tag);
		} else if (o instanceof TileObject) {
			TileObject d = (TileObject) o;
			long tag = 1587928550129983111L * d.tag;
			draw(d.primary, 0, d.x + d.offsetX, d.height, d.y + d.offsetY, tag);
			draw(d.secondary, 0, d.x, d.height, d.y, tag);
		} else if (o instanceof GroundDecoration) {
			GroundDecoration g = (GroundDecoration) o;
			draw(g.renderable, 0, g.x, g.height, g.y, -1913872919662932177L * g.tag);
		} else if (o instanceof Boundary) {
			Boundary b = (Boundary) o;
			draw(b.renderable, b.orientation, b.x, b.height, b.y, -5445393225516942137L * b.tag);
		} else if (o instanceof Object[]) {
			ItemPile pile = (ItemPile) ((Object[]) o)[0];
			Tile t = (Tile) ((Object[]) o)[1];
			int x = t.x * 128 + 64;
			int y = t.y * 128 + 64;
			int lift = pile.offset;
			draw(pile.bottom, 0, x, pile.height - lift, y, pile.tag);
			if (pile.bottom instanceof Model) {
				lift += ((Model) pile.bottom).getHeight();
			}
			draw(pile.middle, 0, x, pile.height - lift, y, pile.tag);
			if (pile.middle instanceof Model) {
				lift += ((Model) pile.middle).getHeight();
			}
			draw(pile.top, 0, x, pile.height - lift, y, pile.tag);
		}
	}

	private void draw(BaseRenderable renderable, int orientation, int x, int height, int y, long tag) {
		if (renderable == null) {
			return;
		}
		renderable.draw(orientation, pitchSin, pitchCos, yawSin, yawCos, x - camX, height - camY, y - camZ, tag);
	}

	/** Depth in camera space of a camera-relative point. */
	private int depthOf(int x, int y, int z) {
		int rz = z * yawCos - x * yawSin >> 16;
		return y * pitchSin + rz * pitchCos >> 16;
	}

	private final int[] sx = new int[4];
	private final int[] sy = new int[4];

	/** Projects a camera-relative point into sx/sy[i]; false when it is behind the near plane. */
	private boolean project(int i, int x, int y, int z) {
		int t = z * yawSin + x * yawCos >> 16;
		z = z * yawCos - x * yawSin >> 16;
		x = t;
		t = y * pitchCos - z * pitchSin >> 16;
		z = y * pitchSin + z * pitchCos >> 16;
		y = t;
		if (z < 50) {
			return false;
		}
		sx[i] = ColourTable.centerX + x * ColourTable.zoom / z;
		sy[i] = ColourTable.centerY + y * ColourTable.zoom / z;
		return true;
	}

	private void drawFloor(Tile t) {
		Paint paint = t.paint;
		if (paint == null) {
			return;
		}
		int x = t.x * 128 - camX;
		int z = t.y * 128 - camZ;
		int[] h = paint.heights;
		if (paint.shape <= 1) {
			int[] colours = paint.shape == 0 ? paint.under : paint.over;
			int texture = paint.shape == 0 ? -1 : paint.texture;
			quad(x, z, 128, 128, h[0] - camY, h[1] - camY, h[2] - camY, h[3] - camY, colours, texture);
			return;
		}
		byte[] mask = shapeMask(paint.shape, paint.rotation);
		if (mask == null) {
			quad(x, z, 128, 128, h[0] - camY, h[1] - camY, h[2] - camY, h[3] - camY, paint.over, paint.texture);
			return;
		}
		int n = (int) Math.sqrt(mask.length);
		int cell = 128 / n;
		// The underlay covers the whole tile first, so the overlay cells drawn over it leave no
		// gaps; with no underlay the overlay cells are drawn one by one so they meet exactly.
		boolean underVisible = paint.under[0] != 12345678;
		if (underVisible) {
			quad(x, z, 128, 128, h[0] - camY, h[1] - camY, h[2] - camY, h[3] - camY, paint.under, -1);
		}
		for (int row = 0; row < n; row++) {
			// Mask row 0 is the north edge, column 0 the west edge.
			int v0 = (n - 1 - row) * cell;
			int col = 0;
			while (col < n) {
				if (mask[row * n + col] == 0) {
					col++;
					continue;
				}
				int end = col + 1;
				while (underVisible && end < n && mask[row * n + end] != 0) {
					end++;
				}
				int u0 = col * cell;
				int u1 = end * cell;
				int[] corners = paint.over;
				int[] sub = {
						blend(corners, u0, v0), blend(corners, u1, v0), blend(corners, u1, v0 + cell), blend(corners, u0, v0 + cell)};
				quad(x + u0, z + v0, u1 - u0, cell, lerp(h, u0, v0) - camY, lerp(h, u1, v0) - camY, lerp(h, u1, v0 + cell) - camY,
						lerp(h, u0, v0 + cell) - camY, sub, paint.texture);
				col = end;
			}
		}
	}

	private static int lerp(int[] c, int u, int v) {
		int south = c[0] * (128 - u) + c[1] * u >> 7;
		int north = c[3] * (128 - u) + c[2] * u >> 7;
		return south * (128 - v) + north * v >> 7;
	}

	private static int blend(int[] c, int u, int v) {
		if (c[0] == 12345678) {
			return 12345678;
		}
		return lerp(c, u, v);
	}

	/** Two triangles over an axis-aligned floor quad (SW, SE, NE, NW corners). */
	private void quad(int x, int z, int sizeX, int sizeZ, int hSW, int hSE, int hNE, int hNW, int[] colours, int texture) {
		if (colours[0] == 12345678) {
			return;
		}
		if (!project(0, x, hSW, z) || !project(1, x + sizeX, hSE, z) || !project(2, x + sizeX, hNE, z + sizeZ)
				|| !project(3, x, hNW, z + sizeZ)) {
			return;
		}
		int c0 = colours[0];
		int c1 = colours[1];
		int c2 = colours[2];
		int c3 = colours[3];
		if (texture >= 0) {
			c0 = ColourTable.texturedColor(texture, c0);
			c1 = ColourTable.texturedColor(texture, c1);
			c2 = ColourTable.texturedColor(texture, c2);
			c3 = ColourTable.texturedColor(texture, c3);
		}
		ColourTable.alpha = 0;
		ColourTable.fillGouraud(sx[2], sy[2], sx[3], sy[3], sx[1], sy[1], c2, c3, c1);
		ColourTable.fillGouraud(sx[0], sy[0], sx[1], sy[1], sx[3], sy[3], c0, c1, c3);
	}

	/**
	 * Adds an NPC's menu entries: "use" with a selected item, the spell with a selected spell (flag
	 * bit 2), else its actions 4..0 (opcodes 13, 12, 11, 10, 9) and examine (1003).
	 */
	static final void copy$addNpcToMenu(Npc npc, int npcIndex, int x, int y, byte guard) {
		ObjectDefinition definition = npc.definition;
		if (definition == null) {
			return;
		}
		if (definition.transformed != null) {
			definition = definition.getTransformed(-2145007293);
			if (definition == null) {
				return;
			}
		}
		if (!definition.visible) {
			return;
		}
		String name = definition.name;
		if (1 == 583575935 * client.itemSelectionState) {
			SettingsCookie.forwardRequest(Suffixes.use, client.selectedItemName + " " + MarkupTags.arrow + " " + AnimationFrames.colorTag(16776960, 887425711) + name, 7, npcIndex, x, y, -1068038525);
			return;
		}
		if (client.isSpellSelected) {
			if ((1249602607 * NumberParser.spellTargetFlags & 2) == 2) {
				SettingsCookie.forwardRequest(client.selectedSpellActionName, client.selectedSpellName + " " + MarkupTags.arrow + " " + AnimationFrames.colorTag(16776960, -306715578) + name, 8, npcIndex, x, y, -458777130);
			}
			return;
		}
		String[] actions = definition.actions;
		if (actions != null) {
			for (int index = 4; index >= 0; index--) {
				if (actions[index] != null) {
					SettingsCookie.forwardRequest(actions[index], AnimationFrames.colorTag(16776960, -243274611) + name, 9 + index, npcIndex, x, y, 1518937188);
				}
			}
		}
		SettingsCookie.forwardRequest(Suffixes.examine, AnimationFrames.colorTag(16776960, -814894073) + name, 1003, npcIndex, x, y, -1616649015);
	}
}
