// Game-server stand-in (not part of the client): see the class comment.
package server;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UncheckedIOException;

import javax.imageio.ImageIO;

import server.CacheScripts.Code;
import server.CacheScripts.Tail;

/**
 * Game-server stand-in: the world map of the placeholder squares 49..51 x 49..51, one area whose
 * map coordinates are the game coordinates, in the layouts the client's world map reads
 * (WorldMapManager, docs/cache-layout.md):
 * - world-map archive, group 0: file 0 the area record (WorldMapArea.readArea), file 1 the
 *   squares' headers one after the other (WorldMapData.readHeader); groups 1..9: file 0, the
 *   tiles of one square (WorldMapData.decodeData); square 50_50 (its fence and path) as 64 zones,
 *   files 0..63 of its group (MapRegion3.readHeader, decodeData);
 * - ground archive, groups 1..9 (the same ids): file 0, a PNG of the square's 64 x 64 ground
 *   colours, pixel (x, y) the colour of tile (x, y), row 0 the southern row (MapRegion2.drawRegion
 *   through Decoder and WorldMapSpriteGrid);
 * - a map element (config group 35, file 0: sprite, label, label colour and size, interactable,
 *   an action and its name) shown by a marker location (config group 6, file MARKER) on the tile
 *   south-west of tile 3200, 3200;
 * - on the game screen (interface group 0) the Map button above the minimap and the world-map
 *   window it opens over the viewport, with their scripts and the zoom enums (addWindow).
 */
class CacheWorldMap {

	static final int AREA = 0;
	static final int FIRST = 49;
	static final int LAST = 51;
	/** The marker location's id (config group 6) and its tile in square 49_49. */
	static final int MARKER = 2;
	static final int MARKER_X = 63;
	static final int MARKER_Y = 63;
	static final int ELEMENTS = 35;
	/** Label size id of WorldMapLabelSize.MEDIUM (drawn at every zoom). */
	static final int LABEL_MEDIUM = 2;

	static final int GRASS = 0x3f7f2a;
	static final int TREE = 0x1d4a12;
	static final int ROCK = 0x78786e;
	/** The map's and overview's outline: the compass face's grey. */
	static final int OUTLINE = 0x8c8270;

	static void addAll(CacheArchive worldMap, CacheArchive ground, CacheArchive config, CacheArchive sprites) {
		int count = (LAST - FIRST + 1) * (LAST - FIRST + 1);
		// The record: name, internal name, origin (plane << 28 | x << 14 | y), zoom (-1: none), a
		// byte the reader skips, visible, plane, then one layer per square: type 1 (a whole square,
		// WorldMapSection3): plane, level count, game square x, y, map square x, y.
		CacheWriter area = new CacheWriter().writeString("Placeholder").writeString("placeholder").writeInt(3200 << 14 | 3200)
				.writeInt(-1).writeByte(0).writeByte(1).writeByte(0).writeByte(count);
		// A header: version 0 (a whole square), plane, level count, game square x, y, map square
		// x, y, the group and file of its tiles. Square 50_50 (its fence and path) as 64 zones
		// instead, one file of the group each: version 1, plane, level count, game square x, y,
		// game chunk x, y, map square x, y, map chunk x, y, the group and file.
		CacheWriter headers = new CacheWriter();
		int group = AREA + 1;
		for (int x = FIRST; x <= LAST; x++) {
			for (int y = FIRST; y <= LAST; y++) {
				area.writeByte(1).writeByte(0).writeByte(1).writeShort(x).writeShort(y).writeShort(x).writeShort(y);
				if (x == 50 && y == 50) {
					for (int chunk = 0; chunk < 64; chunk++) {
						headers.writeByte(1).writeByte(0).writeByte(1).writeShort(x).writeShort(y).writeByte(chunk >> 3).writeByte(chunk & 7)
								.writeShort(x).writeShort(y).writeByte(chunk >> 3).writeByte(chunk & 7).writeInt(group).writeInt(chunk);
						worldMap.put(group, chunk, zone(x, y, chunk >> 3, chunk & 7));
					}
				} else {
					headers.writeByte(0).writeByte(0).writeByte(1).writeShort(x).writeShort(y).writeShort(x).writeShort(y)
							.writeInt(group).writeInt(0);
					worldMap.put(group, 0, tiles(x, y));
				}
				ground.put(group, 0, png(groundColours(x, y)));
				group++;
			}
		}
		worldMap.put(AREA, 0, area.toByteArray());
		worldMap.put(AREA, 1, headers.toByteArray());

		int icon = sprites.nextGroup();
		CacheSprites.named(sprites, "world_map_marker", marker(11, 0xf0c020, 0x402000));
		// 1: sprite, 3: label, 4: label colour (24 bits), 6: label size, 7: flags (1 shown, 2
		// interactable), 10: the first action, 17: name.
		config.put(ELEMENTS, 0, new CacheWriter().writeByte(1).writeInt(icon).writeByte(3).writeString("Start")
				.writeByte(4).writeMedium(0xffe080).writeByte(6).writeByte(LABEL_MEDIUM).writeByte(7).writeByte(3)
				.writeByte(10).writeString("Focus on").writeByte(17).writeString("Start").writeByte(0).toByteArray());
		// 2: name, 82: map element.
		config.put(CacheConfig.LOCS, MARKER, new CacheWriter().writeByte(2).writeString(CacheConfig.LOC_NAMES[MARKER]).writeByte(82)
				.writeShort(0).writeByte(0).toByteArray());
	}

	/**
	 * The game screen's Map button (file MAP_BUTTON, its text in the first free file) and the
	 * world-map window after it, hidden until the button's op opens it: over the viewport less 8
	 * px at the sides and the bottom and 24 at the top, a dark box, the map (content type 1400,
	 * outlined) above a row of buttons (Zoom in, Zoom out, Player: centre on the player, Close),
	 * the overview (1401) at its top right. Scripts and enums take the next free ids: open (show,
	 * then centre), close (hide), centre (6600 on the area), zoom (the enum's value for the zoom,
	 * 3408, 6602); the enums map each zoom (pixels per tile: 2, 4, 8) to the next one in and out.
	 */
	static void addWindow(CacheArchive interfaces, CacheArchive scripts, CacheArchive config) {
		int text = interfaces.group(CacheInterfaces.GAME_SCREEN).files.lastKey() + 1;
		int window = text + 1;
		int windowId = CacheInterfaces.GAME_SCREEN << 16 | window;
		int open = scripts.nextGroup();
		int close = open + 1;
		int centre = open + 2;
		int zoom = open + 3;
		int zoomIn = config.group(CacheScripts.ENUMS).files.lastKey() + 1;
		int zoomOut = zoomIn + 1;
		button(interfaces, CacheInterfaces.MAP_BUTTON, text, 30, 8, 120, 32, 2, 0, CacheInterfaces.LAYER, "Map", open);
		CacheScripts.put(interfaces, window, CacheInterfaces.if3(0, 0, 8, 24, CacheInterfaces.PANEL_WIDTH + 16, 32, 1, 1, 0, 0,
				CacheInterfaces.LAYER, true).writeShort(0).writeShort(0).writeByte(0), new Tail());
		CacheScripts.put(interfaces, window + 1, CacheScripts.box(CacheInterfaces.if3(3, 0, 0, 0, 0, 0, 1, 1, 0, 0, window), 0x2b2720),
				new Tail());
		CacheInterfaces.put(interfaces, window + 2, CacheInterfaces.if3(3, 1400, 4, 4, 8, 36, 1, 1, 0, 0, window).writeInt(OUTLINE)
				.writeByte(0).writeByte(0));
		CacheInterfaces.put(interfaces, window + 3, CacheInterfaces.if3(3, 1401, 8, 8, 96, 96, 0, 0, 2, 0, window).writeInt(OUTLINE)
				.writeByte(0).writeByte(0));
		button(interfaces, window + 4, window + 5, 4, 4, 80, 24, 0, 2, window, "Zoom in", zoom, zoomIn);
		button(interfaces, window + 6, window + 7, 88, 4, 80, 24, 0, 2, window, "Zoom out", zoom, zoomOut);
		button(interfaces, window + 8, window + 9, 172, 4, 80, 24, 0, 2, window, "Player", centre);
		button(interfaces, window + 10, window + 11, 4, 4, 80, 24, 2, 2, window, "Close", close);

		CacheScripts.script(scripts, open, new Code(0, 0).push(0).push(windowId).op(2003).op(CacheScripts.GOSUB, centre)
				.op(CacheScripts.RETURN));
		CacheScripts.script(scripts, close, new Code(0, 0).push(1).push(windowId).op(2003).op(CacheScripts.RETURN));
		CacheScripts.script(scripts, centre, new Code(0, 0).push(AREA).op(6600).op(CacheScripts.RETURN));
		CacheScripts.script(scripts, zoom, new Code(1, 1).push('i').push('i').op(CacheScripts.GET_LOCAL, 0).op(6601).op(3408).op(6602)
				.op(CacheScripts.RETURN));
		config.put(CacheScripts.ENUMS, zoomIn, zoomEnum(4, 8, 8));
		config.put(CacheScripts.ENUMS, zoomOut, zoomEnum(2, 2, 4));
	}

	/** A button: a box offering the op of its name (its listener runs script with args), its name over it. */
	static void button(CacheArchive interfaces, int file, int textFile, int x, int y, int width, int height, int xMode, int yMode,
			int parent, String name, int script, Object... args) {
		CacheScripts.put(interfaces, file, CacheScripts.box(CacheInterfaces.if3(3, 0, x, y, width, height, 0, 0, xMode, yMode, parent),
				CacheScripts.FACE), new Tail().ops("", name).on(CacheScripts.OP, script, args));
		CacheScripts.put(interfaces, textFile, CacheScripts.text(CacheInterfaces.if3(4, 0, x, y, width, height, 0, 0, xMode, yMode, parent),
				CacheInterfaces.FONT_BOLD, name, true, CacheScripts.WHITE), new Tail());
	}

	/** An enum int to int: zoom 2, 4, 8 to the values given. */
	static byte[] zoomEnum(int two, int four, int eight) {
		return new CacheWriter().writeByte(1).writeByte('i').writeByte(2).writeByte('i').writeByte(6).writeShort(3).writeInt(2)
				.writeInt(two).writeInt(4).writeInt(four).writeInt(8).writeInt(eight).writeByte(0).toByteArray();
	}

	/**
	 * Version 0, the map square's x and y, then per x, per y a tile (tile). The marker's tile is
	 * the last, so a reader that takes the group for an area record runs out of bytes.
	 */
	static byte[] tiles(int squareX, int squareY) {
		CacheWriter w = new CacheWriter().writeByte(0).writeByte(squareX).writeByte(squareY);
		for (int x = 0; x < 64; x++) {
			for (int y = 0; y < 64; y++) {
				tile(w, squareX, squareY, x, y);
			}
		}
		return w.toByteArray();
	}

	/** A zone: version 1, the map square's x and y, the chunk's x and y, then per x, per y of the chunk a tile. */
	static byte[] zone(int squareX, int squareY, int chunkX, int chunkY) {
		CacheWriter w = new CacheWriter().writeByte(1).writeByte(squareX).writeByte(squareY).writeByte(chunkX).writeByte(chunkY);
		for (int x = 0; x < 8; x++) {
			for (int y = 0; y < 8; y++) {
				tile(w, squareX, squareY, chunkX * 8 + x, chunkY * 8 + y);
			}
		}
		return w.toByteArray();
	}

	/**
	 * A tile: flags 1 (the short form, no overlay) and underlay id + 1; the marker's tile: flags 4
	 * (locations, one layer), underlay, location count 1, id (int), type << 2 | orientation (10:
	 * centrepiece). In square 50_50 the path's tiles and the fence's walls as in the game
	 * (CacheMaps): flags 2 (overlays) and/or 4, underlay, overlay count 1, overlay id + 1, shape
	 * << 2 | rotation, then the wall as the marker.
	 */
	static void tile(CacheWriter w, int squareX, int squareY, int x, int y) {
		int[] overlay = null;
		int[] wall = null;
		if (squareX == 50 && squareY == 50) {
			for (int[] tile : CacheMaps.PATH) {
				overlay = tile[0] == x && tile[1] == y ? tile : overlay;
			}
			for (int[] tile : CacheMaps.FENCE) {
				wall = tile[0] == x && tile[1] == y ? tile : wall;
			}
		}
		if (squareX == FIRST && squareY == FIRST && x == MARKER_X && y == MARKER_Y) {
			w.writeByte(4).writeByte(CacheConfig.GRASS + 1).writeByte(1).writeInt(MARKER).writeByte(10 << 2);
		} else if (overlay != null || wall != null) {
			w.writeByte((overlay != null ? 2 : 0) | (wall != null ? 4 : 0)).writeByte(CacheConfig.GRASS + 1);
			if (overlay != null) {
				w.writeByte(1).writeByte(CacheConfig.PATH + 1).writeByte(overlay[2] << 2 | overlay[3]);
			}
			if (wall != null) {
				w.writeByte(1).writeInt(CacheConfig.FENCE).writeByte(wall[2] << 2 | wall[3]);
			}
		} else {
			w.writeByte(1).writeByte(CacheConfig.GRASS + 1);
		}
	}

	/** Grass, a shade lighter or darker by tile; the trees and rocks of square 50_50 darker and grey. */
	static int[] groundColours(int squareX, int squareY) {
		int[] colours = new int[64 * 64];
		for (int i = 0; i < colours.length; i++) {
			int shade = ((i * 7 + (i >> 6) * 3) % 5 - 2) * 3;
			colours[i] = GRASS + shade * 0x010101;
		}
		if (squareX == 50 && squareY == 50) {
			for (int[] tile : CacheMaps.TREES) {
				colours[tile[1] * 64 + tile[0]] = TREE;
			}
			for (int[] tile : CacheMaps.ROCKS) {
				colours[tile[1] * 64 + tile[0]] = ROCK;
			}
		}
		return colours;
	}

	/** A 64 x 64 PNG of the colours, pixel (x, y) = colours[y * 64 + x]. */
	static byte[] png(int[] colours) {
		BufferedImage image = new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB);
		image.setRGB(0, 0, 64, 64, colours, 0, 64);
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		try {
			ImageIO.write(image, "png", out);
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
		return out.toByteArray();
	}

	/** One frame: a disc of the fill colour with a ring of the outline colour. */
	static byte[] marker(int size, int fill, int outline) {
		byte[] pixels = new byte[size * size];
		for (int y = 0; y < size; y++) {
			for (int x = 0; x < size; x++) {
				int dx = 2 * x + 1 - size;
				int dy = 2 * y + 1 - size;
				int d = dx * dx + dy * dy;
				pixels[x + y * size] = (byte) (d > size * size ? 0 : d > (size - 3) * (size - 3) ? 2 : 1);
			}
		}
		return CacheSprites.encode(size, size, new int[] {fill, outline}, new int[] {0}, new int[] {0}, new int[] {size},
				new int[] {size}, new byte[][] {pixels});
	}
}
