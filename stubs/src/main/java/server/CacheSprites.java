// Game-server stand-in (not part of the client): see the class comment.
package server;

import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;

/**
 * Game-server stand-in: placeholder sprites (flat-coloured rectangles) and fonts for the sprite
 * and font archives, in the sprite-group layout CacheLoader2.decodeHeader reads and the font
 * metrics FontBase reads. Font glyphs are drawn at start with the JVM's own Dialog font,
 * one per cp1252 character.
 */
class CacheSprites {

	/** Named sprite groups; the font groups come first, with the same ids in the font archive. */
	static final String[] FONTS = {"font_small", "font_plain", "font_bold"};

	static void addAll(CacheArchive sprites, CacheArchive fonts) {
		int[][] fontStyles = {{Font.PLAIN, 11}, {Font.PLAIN, 12}, {Font.BOLD, 12}};
		// Title art; SoundSystem.loadLogo asks for "logo".
		for (int i = 0; i < FONTS.length; i++) {
			byte[][] font = font(fontStyles[i][0], fontStyles[i][1]);
			sprites.put(i, FONTS[i], 0, font[0]);
			fonts.put(i, FONTS[i], 0, font[1]);
		}
		named(sprites, "title_background", rect(765, 503, 0x101010));
		named(sprites, "logo", frame(300, 80, 0xd0d0d0, 3));
		named(sprites, "title_box", rect(360, 200, 0x3a3a3a));
		named(sprites, "title_button", rect(147, 41, 0x6a6a6a));
		named(sprites, "title_runes", runes(12, 96));
	}

	/**
	 * Game art the client loads by name at start (client.loadTitleArt, titleCycle): the scrollbar
	 * arrows (up, down), the map scenes of locations on the minimap, the hint arrow over its target
	 * and the one at the minimap's edge, the world select's page arrows (left, right). Plain
	 * triangles and squares.
	 */
	static void addGameArt(CacheArchive sprites) {
		named(sprites, "scrollbar_arrows", arrows(16, 0xc0b090, 0x4d4233, 0, 1));
		named(sprites, "map_scenes", CacheInterfaces.squares(6, 0x806040, 0x606060, 0x408040, 0x4060a0));
		named(sprites, "hint_arrows", arrows(24, 0xffff00, 0, 1));
		named(sprites, "minimap_hint_arrow", arrows(30, 0xffff00, 0, 0));
		named(sprites, "world_select_left", arrows(24, 0xffffff, 0x404040, 2));
		named(sprites, "world_select_right", arrows(24, 0xffffff, 0x404040, 3));
	}

	/**
	 * One size x size frame per direction (0 up, 1 down, 2 left, 3 right): a triangle pointing that
	 * way in rgb over background (0: clear).
	 */
	static byte[] arrows(int size, int rgb, int background, int... directions) {
		int n = directions.length;
		int[] zeros = new int[n];
		int[] sizes = new int[n];
		byte[][] frames = new byte[n][];
		int margin = size / 4;
		for (int f = 0; f < n; f++) {
			sizes[f] = size;
			frames[f] = new byte[size * size];
			for (int y = 0; y < size; y++) {
				for (int x = 0; x < size; x++) {
					int d = directions[f];
					int along = d == 0 ? y : d == 1 ? size - 1 - y : d == 2 ? x : size - 1 - x;
					int across = d < 2 ? x : y;
					boolean ink = along >= margin && along < size - margin
							&& Math.abs(2 * across + 1 - size) <= 2 * (along - margin) + 1;
					frames[f][x + y * size] = (byte) (ink ? (background == 0 ? 1 : 2) : background == 0 ? 0 : 1);
				}
			}
		}
		int[] palette = background == 0 ? new int[] {rgb} : new int[] {background, rgb};
		return encode(size, size, palette, zeros, zeros, sizes, sizes, frames);
	}

	static void named(CacheArchive archive, String name, byte[] sprite) {
		archive.put(archive.nextGroup(), name, 0, sprite);
	}

	/** One frame filled with rgb; rgb 0 gives a transparent frame. */
	static byte[] rect(int width, int height, int rgb) {
		byte[] pixels = new byte[width * height];
		if (rgb != 0) {
			java.util.Arrays.fill(pixels, (byte) 1);
		}
		return encode(width, height, new int[] {rgb == 0 ? 1 : rgb}, new int[] {0}, new int[] {0},
				new int[] {width}, new int[] {height}, new byte[][] {pixels});
	}

	/** One frame: a border of the given thickness in rgb, clear inside. */
	static byte[] frame(int width, int height, int rgb, int thickness) {
		byte[] pixels = new byte[width * height];
		for (int y = 0; y < height; y++) {
			for (int x = 0; x < width; x++) {
				if (x < thickness || y < thickness || x >= width - thickness || y >= height - thickness) {
					pixels[x + y * width] = 1;
				}
			}
		}
		return encode(width, height, new int[] {rgb}, new int[] {0}, new int[] {0}, new int[] {width},
				new int[] {height}, new byte[][] {pixels});
	}

	/**
	 * count frames of size x size, offsets 0 (the shapes the title fire burns from): even frames a
	 * ring, odd frames a cross, growing with the frame number.
	 */
	static byte[] runes(int count, int size) {
		int[] zeros = new int[count];
		int[] sizes = new int[count];
		byte[][] frames = new byte[count][];
		for (int f = 0; f < count; f++) {
			sizes[f] = size;
			frames[f] = new byte[size * size];
			int radius = size / 5 + f * 2;
			for (int y = 0; y < size; y++) {
				for (int x = 0; x < size; x++) {
					int dx = x - size / 2;
					int dy = y - size / 2;
					int d = dx * dx + dy * dy;
					boolean ink = (f & 1) == 0 ? d <= radius * radius && d >= (radius - 6) * (radius - 6)
							: (Math.abs(dx) <= 4 || Math.abs(dy) <= 4) && Math.max(Math.abs(dx), Math.abs(dy)) <= radius;
					if (ink) {
						frames[f][x + y * size] = 1;
					}
				}
			}
		}
		return encode(size, size, new int[] {0xffffff}, zeros, zeros, sizes, sizes, frames);
	}

	/**
	 * The sprite-group layout: per frame a mode byte (0, row by row) and its palette indices; the
	 * palette (3 bytes per colour, slot 0 transparent is not stored); then max width, max height,
	 * palette size - 1, x offsets, y offsets, widths, heights and the frame count.
	 */
	static byte[] encode(int maxWidth, int maxHeight, int[] palette, int[] xOffsets, int[] yOffsets, int[] widths,
			int[] heights, byte[][] frames) {
		CacheWriter w = new CacheWriter();
		for (byte[] frame : frames) {
			w.writeByte(0).writeBytes(frame);
		}
		for (int rgb : palette) {
			w.writeMedium(rgb);
		}
		w.writeShort(maxWidth).writeShort(maxHeight).writeByte(palette.length);
		for (int v : xOffsets) {
			w.writeShort(v);
		}
		for (int v : yOffsets) {
			w.writeShort(v);
		}
		for (int v : widths) {
			w.writeShort(v);
		}
		for (int v : heights) {
			w.writeShort(v);
		}
		w.writeShort(frames.length);
		return w.toByteArray();
	}

	/**
	 * A font: [0] the glyph sprite group (256 frames, each glyph drawn in its whole cell: width =
	 * advance, height = ascent + descent, offsets 0), [1] the metrics (256 advances, then the
	 * ascent). Without a usable JVM font the glyphs are blank with advance 6.
	 */
	static byte[][] font(int style, int size) {
		int[] advances = new int[256];
		byte[][] glyphs = new byte[256][];
		java.nio.charset.Charset cp1252 = java.nio.charset.Charset.forName("windows-1252");
		int ascent = size;
		int height = size + 3;
		try {
			BufferedImage probe = new BufferedImage(1, 1, BufferedImage.TYPE_INT_RGB);
			Graphics2D pg = probe.createGraphics();
			pg.setFont(new Font(Font.DIALOG, style, size));
			FontMetrics metrics = pg.getFontMetrics();
			ascent = metrics.getAscent();
			height = ascent + metrics.getDescent();
			for (int c = 32; c < 256; c++) {
				if (c == 127) {
					continue;
				}
				char ch = new String(new byte[] {(byte) c}, cp1252).charAt(0);
				if (ch == 0xFFFD || !pg.getFont().canDisplay(ch)) {
					continue;
				}
				advances[c] = Math.min(255, metrics.charWidth(ch));
				if (advances[c] > 0) {
					glyphs[c] = glyph(ch, advances[c], height, ascent, pg.getFont());
				}
			}
			pg.dispose();
		} catch (Throwable noFonts) {
			for (int c = 32; c < 256; c++) {
				advances[c] = 6;
				glyphs[c] = new byte[6 * height];
			}
		}
		int[] zeros = new int[256];
		int[] widths = new int[256];
		int[] heights = new int[256];
		int maxWidth = 1;
		for (int c = 0; c < 256; c++) {
			if (glyphs[c] == null || advances[c] == 0) {
				advances[c] = 0;
				glyphs[c] = new byte[1];
				widths[c] = 1;
				heights[c] = 1;
			} else {
				widths[c] = advances[c];
				heights[c] = height;
			}
			maxWidth = Math.max(maxWidth, widths[c]);
		}
		byte[] sprite = encode(maxWidth, height, new int[] {0xffffff}, zeros, zeros, widths, heights, glyphs);
		byte[] metrics = new byte[257];
		for (int c = 0; c < 256; c++) {
			metrics[c] = (byte) advances[c];
		}
		metrics[256] = (byte) ascent;
		return new byte[][] {sprite, metrics};
	}

	/** The ink of one character (1 = ink, 0 = clear), drawn without antialiasing. */
	static byte[] glyph(char c, int width, int height, int ascent, Font font) {
		BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
		Graphics2D g = image.createGraphics();
		g.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_OFF);
		g.setFont(font);
		g.drawString(String.valueOf(c), 0, ascent);
		g.dispose();
		byte[] ink = new byte[width * height];
		for (int y = 0; y < height; y++) {
			for (int x = 0; x < width; x++) {
				if ((image.getRGB(x, y) & 0xffffff) != 0) {
					ink[x + y * width] = 1;
				}
			}
		}
		return ink;
	}
}
