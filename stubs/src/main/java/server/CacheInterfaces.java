// Game-server stand-in (not part of the client): see the class comment.
package server;

/**
 * Game-server stand-in: the game screen, one placeholder root interface in the interface archive
 * (group GAME_SCREEN, file = component), and the art its minimap and compass draw with in the
 * sprite archive. Components are written in the two formats FlagSet.loadInterface tells apart by
 * the first byte: -1 then ScriptState2.decode (sized and placed against the parent by the
 * alignment bytes), else ScriptState2.decodeLegacy (fixed place and size, button types).
 * Flat colours and plain shapes only; the script-driven parts are CacheScripts'.
 */
class CacheInterfaces {

	/** Group of the game screen (sent in the open-root-interface packet, docs/protocol.md §3.2). */
	static final int GAME_SCREEN = 0;
	static final int LAYER = 0;
	static final int VIEWPORT = 1;
	static final int PANEL = 2;
	static final int COMPASS = 3;
	static final int MINIMAP = 4;
	static final int LOGOUT_BOX = 5;
	static final int LOGOUT_FACE = 6;
	/** The Logout button: an old-format text with button type 1, menu opcode 24 on its widget id. */
	static final int LOGOUT = 7;
	static final int LOGOUT_ID = GAME_SCREEN << 16 | LOGOUT;
	/** The Map button below the minimap (CacheWorldMap). */
	static final int MAP_BUTTON = 8;
	/** The Logout text's colour while hovered. */
	static final int LOGOUT_HOVER = 0xffff00;

	/** Group of font_bold in the sprite and font archives (CacheSprites.FONTS). */
	static final int FONT_BOLD = 2;
	/** Width of the panel at the right of the viewport. */
	static final int PANEL_WIDTH = 200;

	/** Sprite group names: the client loads the last three by these names (client.loadTitleArt). */
	static final String MINIMAP_MASK = "minimap_mask";
	static final String COMPASS_MASK = "compass_mask";
	static final String COMPASS_FACE = "minimap_compass";
	static final String MAP_DOTS = "minimap_dots";
	static final String MAP_MARKERS = "minimap_markers";

	static void addAll(CacheArchive interfaces, CacheArchive sprites) {
		int minimapMask = sprites.nextGroup();
		CacheSprites.named(sprites, MINIMAP_MASK, disc(152, 0xffffff));
		int compassMask = sprites.nextGroup();
		CacheSprites.named(sprites, COMPASS_MASK, disc(33, 0xffffff));
		CacheSprites.named(sprites, COMPASS_FACE, compassFace());
		// Dots: ground item, NPC, player, moving player, team mate, friend, ignored player.
		CacheSprites.named(sprites, MAP_DOTS, squares(4, 0xff0000, 0xffff00, 0xffffff, 0xc0c0ff, 0x4040ff, 0x00ff00, 0x808080));
		// Markers: the walk destination, the hint target.
		CacheSprites.named(sprites, MAP_MARKERS, squares(6, 0xff2020, 0xffa000));

		// The layer: the whole canvas (size = parent size - 0).
		put(interfaces, LAYER, if3(0, 0, 0, 0, 0, 0, 1, 1, 0, 0, -1).writeShort(0).writeShort(0).writeByte(0));
		// The scene: the canvas less the panel.
		put(interfaces, VIEWPORT, if3(3, 1337, 0, 0, PANEL_WIDTH, 0, 1, 1, 0, 0, LAYER).writeInt(0).writeByte(0).writeByte(0));
		put(interfaces, PANEL, if3(3, 0, 0, 0, PANEL_WIDTH, 0, 0, 1, 2, 0, LAYER).writeInt(0x2b2720).writeByte(1).writeByte(0));
		put(interfaces, COMPASS, sprite(if3(5, 1339, 157, 10, 33, 33, 0, 0, 2, 0, LAYER), compassMask));
		put(interfaces, MINIMAP, sprite(if3(5, 1338, 24, 46, 152, 152, 0, 0, 2, 0, LAYER), minimapMask));
		// The button, 40 px from the right and 24 px from the bottom: a box, its face, its text.
		put(interfaces, LOGOUT_BOX, if3(0, 0, 40, 24, 120, 32, 0, 0, 2, 2, LAYER).writeShort(0).writeShort(0).writeByte(0));
		put(interfaces, LOGOUT_FACE, if3(3, 0, 0, 0, 0, 0, 1, 1, 0, 0, LOGOUT_BOX).writeInt(0x5a4e3a).writeByte(1).writeByte(0));
		// Centred, bold font, white, yellow while the pointer is on it (the hover colour); its button text.
		interfaces.put(GAME_SCREEN, LOGOUT, CacheScripts.legacyText(CacheScripts.legacy(4, 1, 0, 0, 120, 32, LOGOUT_BOX, new int[0][]),
				FONT_BOLD, true, "Logout", "", 0xffffff, 0, LOGOUT_HOVER).writeString("Logout").toByteArray());
	}

	/** A new-format component with no flags, ops or listeners. */
	static void put(CacheArchive interfaces, int file, CacheWriter component) {
		CacheScripts.put(interfaces, file, component, new CacheScripts.Tail());
	}

	/**
	 * The head of a new-format component: the marker, type, content type, raw x, y, width, height,
	 * the width/height modes (0 as given, 1 parent less the value) and x/y modes (0 from the near
	 * edge, 2 from the far edge), the parent (file, -1 none) and the hidden flag (shown).
	 */
	static CacheWriter if3(int type, int contentType, int x, int y, int width, int height, int widthMode, int heightMode,
			int xMode, int yMode, int parent) {
		return if3(type, contentType, x, y, width, height, widthMode, heightMode, xMode, yMode, parent, false);
	}

	static CacheWriter if3(int type, int contentType, int x, int y, int width, int height, int widthMode, int heightMode,
			int xMode, int yMode, int parent, boolean hidden) {
		return new CacheWriter().writeByte(255).writeByte(type).writeShort(contentType).writeShort(x).writeShort(y)
				.writeShort(width).writeShort(height).writeByte(widthMode).writeByte(heightMode).writeByte(xMode)
				.writeByte(yMode).writeShort(parent == -1 ? 65535 : parent).writeByte(hidden ? 1 : 0);
	}

	/** The type-5 fields: sprite group, angle, no tiling, opaque, no outline, no shadow, two spare bytes. */
	static CacheWriter sprite(CacheWriter head, int group) {
		return head.writeInt(group).writeShort(0).writeByte(0).writeByte(0).writeByte(0).writeInt(0).writeByte(0).writeByte(0);
	}

	/** One frame: a filled circle of the given diameter (the shape the minimap and compass are clipped to). */
	static byte[] disc(int size, int rgb) {
		byte[] pixels = new byte[size * size];
		for (int y = 0; y < size; y++) {
			for (int x = 0; x < size; x++) {
				int dx = 2 * x + 1 - size;
				int dy = 2 * y + 1 - size;
				if (dx * dx + dy * dy <= size * size) {
					pixels[x + y * size] = 1;
				}
			}
		}
		return CacheSprites.encode(size, size, new int[] {rgb}, new int[] {0}, new int[] {0}, new int[] {size},
				new int[] {size}, new byte[][] {pixels});
	}

	/** The compass face, 51 x 51 around its centre (25, 25): a grey disc, a red pointer north, a dark one south. */
	static byte[] compassFace() {
		int size = 51;
		byte[] pixels = new byte[size * size];
		for (int y = 0; y < size; y++) {
			for (int x = 0; x < size; x++) {
				int dx = x - 25;
				int dy = y - 25;
				if (dx * dx + dy * dy <= 25 * 25) {
					pixels[x + y * size] = (byte) (Math.abs(dx) <= 2 && dy <= -2 && dy >= -22 ? 2 : Math.abs(dx) <= 1 && dy >= 2 && dy <= 22 ? 3 : 1);
				}
			}
		}
		return CacheSprites.encode(size, size, new int[] {0x8c8270, 0xe02020, 0x303030}, new int[] {0}, new int[] {0},
				new int[] {size}, new int[] {size}, new byte[][] {pixels});
	}

	/** One square frame of the given size per colour. */
	static byte[] squares(int size, int... colours) {
		int n = colours.length;
		int[] zeros = new int[n];
		int[] sizes = new int[n];
		byte[][] frames = new byte[n][];
		for (int i = 0; i < n; i++) {
			sizes[i] = size;
			frames[i] = new byte[size * size];
			java.util.Arrays.fill(frames[i], (byte) (i + 1));
		}
		return CacheSprites.encode(size, size, colours, zeros, zeros, sizes, sizes, frames);
	}
}
