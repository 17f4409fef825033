package unnamed;

/**
 * Bitmap font drawn into the FireLayout target. Each of the 256 glyphs has an x/y offset inside
 * its cell, a size and a bitmap (non-zero bytes are ink). Text may carry markup tags: col=rrggbb
 * and /col, shad=rrggbb and /shad, str and /str, u and /u, br, img=n, and the escapes lt and gt.
 * A y coordinate given to the draw methods is the baseline.
 */
public abstract class FontBase extends FireLayout {
	/** Icons drawn for img tags; null draws nothing. */
	static Sprite[] icons;

	byte[][] glyphs = new byte[256][];
	int[] advances;
	int[] glyphWidths;
	int[] glyphHeights;
	int[] glyphXOffsets;
	int[] glyphYOffsets;
	/** Pixels from the top of a glyph cell to the baseline. */
	public int ascent = 0;
	/** Distance between two lines of text. */
	public int lineHeight;

	// Colour state of the text being drawn.
	int textColor = 0;
	int shadowColor = -1;
	int strikeColor = -1;
	int underlineColor = -1;
	int baseColor = 0;
	int baseShadow = -1;

	FontBase(byte[] metrics) {
		this.advances = new int[256];
		for (int i = 0; i < 256; i++) {
			this.advances[i] = metrics != null && i < metrics.length ? metrics[i] & 0xff : 0;
		}
		this.lineHeight = metrics != null && metrics.length > 256 ? metrics[256] & 0xff : 12;
		this.ascent = this.lineHeight;
	}

	FontBase(byte[] metrics, int[] xOffsets, int[] yOffsets, int[] widths, int[] heights, int[] palette, byte[][] bitmaps) {
		this.glyphXOffsets = xOffsets;
		this.glyphYOffsets = yOffsets;
		this.glyphWidths = widths;
		this.glyphHeights = heights;
		this.glyphs = bitmaps;
		this.advances = new int[256];
		for (int i = 0; i < 256; i++) {
			if (metrics != null && metrics.length >= 256) {
				this.advances[i] = metrics[i] & 0xff;
			} else if (i < widths.length) {
				this.advances[i] = widths[i] + xOffsets[i];
			}
		}
		int cellHeight = 0;
		for (int i = 0; i < heights.length && i < 256; i++) {
			cellHeight = Math.max(cellHeight, yOffsets[i] + heights[i]);
		}
		if (metrics != null && metrics.length > 256) {
			this.ascent = metrics[256] & 0xff;
		} else if ('A' < heights.length) {
			this.ascent = yOffsets['A'] + heights['A'];
		} else {
			this.ascent = cellHeight;
		}
		this.lineHeight = Math.max(cellHeight, this.ascent);
	}

	/** Draws a glyph bitmap at x, y in the current colour, clipped to the target. */
	abstract void drawClipped(byte[] pixels, int x, int y, int width, int height, int color);

	abstract void drawAlphaClipped(byte[] pixels, int x, int y, int width, int height, int color, int alpha);

	abstract void drawClippedShadow(byte[] pixels, int x, int y, int width, int height, int color);

	abstract void drawClippedFlat(byte[] pixels, int x, int y, int width, int height, int color);

	abstract void drawAlphaClippedFlipped(byte[] pixels, int x, int y, int width, int height, int color, int alpha);

	/** Copies the ink of a glyph into dest; steps skip to the next row on each side. */
	static void drawPixels(int[] dest, byte[] glyph, int color, int srcIndex, int destIndex, int width, int height, int destStep, int srcStep) {
		drawAlphaPixels(dest, glyph, color, srcIndex, destIndex, width, height, destStep, srcStep, 256);
	}

	/** As drawPixels, the ink mixed over dest with alpha (256 opaque). */
	static void drawAlphaPixels(int[] dest, byte[] glyph, int color, int srcIndex, int destIndex, int width, int height, int destStep, int srcStep, int alpha) {
		for (int row = 0; row < height; row++) {
			for (int col = 0; col < width; col++) {
				if (glyph[srcIndex++] != 0) {
					dest[destIndex] = blend(dest[destIndex], color, alpha);
				}
				destIndex++;
			}
			destIndex += destStep;
			srcIndex += srcStep;
		}
	}

	/** Escapes the tag brackets of chat text, so a player cannot send markup. */
	static String formatChatText(String text) {
		StringBuilder out = new StringBuilder(text.length());
		for (int i = 0; i < text.length(); i++) {
			char c = text.charAt(i);
			if (c == '<') {
				out.append("<lt>");
			} else if (c == '>') {
				out.append("<gt>");
			} else {
				out.append(c);
			}
		}
		return out.toString();
	}

	static int charIndex(char c) {
		return c < 256 ? c : '?';
	}

	/** Width of the text in pixels, tags excluded. */
	public int stringWidth(String text) {
		return text == null ? 0 : this.layLine(text, 0, 0, null, null, false);
	}

	static Sprite iconFor(String tag) {
		try {
			int id = Integer.parseInt(tag.substring(4));
			return icons != null && id >= 0 && id < icons.length ? icons[id] : null;
		} catch (NumberFormatException e) {
			return null;
		}
	}

	void resetColors(int color, int shadow) {
		this.strikeColor = -1;
		this.underlineColor = -1;
		this.baseColor = this.textColor = color;
		this.baseShadow = this.shadowColor = shadow;
	}

	void applyTag(String tag) {
		if (tag.startsWith("col=")) {
			this.textColor = parseColor(tag.substring(4), this.textColor);
		} else if (tag.equals("/col")) {
			this.textColor = this.baseColor;
		} else if (tag.startsWith("shad=")) {
			this.shadowColor = parseColor(tag.substring(5), this.shadowColor);
		} else if (tag.equals("shad")) {
			this.shadowColor = 0;
		} else if (tag.equals("/shad")) {
			this.shadowColor = this.baseShadow;
		} else if (tag.startsWith("str=")) {
			this.strikeColor = parseColor(tag.substring(4), this.strikeColor);
		} else if (tag.equals("str")) {
			this.strikeColor = 0x800000;
		} else if (tag.equals("/str")) {
			this.strikeColor = -1;
		} else if (tag.startsWith("u=")) {
			this.underlineColor = parseColor(tag.substring(2), this.underlineColor);
		} else if (tag.equals("u")) {
			this.underlineColor = 0;
		} else if (tag.equals("/u")) {
			this.underlineColor = -1;
		}
	}

	static int parseColor(String hex, int fallback) {
		try {
			return Integer.parseInt(hex, 16);
		} catch (NumberFormatException e) {
			return fallback;
		}
	}

	/** Draws one line with its left end at x and baseline y; offsets[i] moves character i. */
	void drawLine(String text, int x, int y, int[] xOffsets, int[] yOffsets) {
		this.layLine(text, x, y, xOffsets, yOffsets, true);
	}

	/** Walks one line from x, drawing it (as drawLine) when paint; returns the x after its end. */
	private int layLine(String text, int x, int y, int[] xOffsets, int[] yOffsets, boolean paint) {
		int tagStart = -1;
		int charIndex = 0;
		for (int i = 0; i < text.length(); i++) {
			char c = text.charAt(i);
			if (c == '<') {
				tagStart = i;
				continue;
			}
			if (c == '>' && tagStart != -1) {
				String tag = text.substring(tagStart + 1, i);
				tagStart = -1;
				if (tag.equals("lt")) {
					c = '<';
				} else if (tag.equals("gt")) {
					c = '>';
				} else if (tag.startsWith("img=")) {
					Sprite icon = iconFor(tag);
					if (icon != null) {
						if (paint) {
							icon.draw(x, y - this.ascent);
						}
						x += icon.width;
					}
					continue;
				} else {
					if (paint) {
						this.applyTag(tag);
					}
					continue;
				}
			} else if (tagStart != -1) {
				continue;
			}
			int glyph = charIndex(c);
			int advance = this.advances[glyph];
			if (paint) {
				this.drawGlyph(glyph, x, y, xOffsets != null ? xOffsets[charIndex] : 0, yOffsets != null ? yOffsets[charIndex] : 0, advance);
			}
			charIndex++;
			x += advance;
		}
		return x;
	}

	/** Draws glyph at x moved by dx, dy, with its shadow, strike and underline as the tags set them. */
	private void drawGlyph(int glyph, int x, int y, int dx, int dy, int advance) {
		if (this.glyphs != null && this.glyphs[glyph] != null) {
			int gx = x + dx + this.glyphXOffsets[glyph];
			int gy = y + dy - this.ascent + this.glyphYOffsets[glyph];
			if (this.shadowColor != -1) {
				this.drawClippedShadow(this.glyphs[glyph], gx + 1, gy + 1, this.glyphWidths[glyph], this.glyphHeights[glyph], this.shadowColor);
			}
			this.drawClipped(this.glyphs[glyph], gx, gy, this.glyphWidths[glyph], this.glyphHeights[glyph], this.textColor);
		}
		if (this.strikeColor != -1) {
			drawHorizontalLine(x, y - this.ascent / 3, advance, this.strikeColor);
		}
		if (this.underlineColor != -1) {
			drawHorizontalLine(x, y + 1, advance, this.underlineColor);
		}
	}

	public void draw(String text, int x, int y, int color, int shadow) {
		if (text == null) {
			return;
		}
		this.resetColors(color, shadow);
		this.drawLine(text, x, y, null, null);
	}

	public void drawCentered(String text, int x, int y, int color, int shadow) {
		if (text == null) {
			return;
		}
		this.resetColors(color, shadow);
		this.drawLine(text, x - this.stringWidth(text) / 2, y, null, null);
	}

	public void drawRightAligned(String text, int x, int y, int color, int shadow) {
		if (text == null) {
			return;
		}
		this.resetColors(color, shadow);
		this.drawLine(text, x - this.stringWidth(text), y, null, null);
	}

	/** Centred text whose characters ride a sine wave that moves with cycle. */
	public void drawCenteredWave(String text, int x, int y, int color, int shadow, int cycle) {
		if (text == null) {
			return;
		}
		this.resetColors(color, shadow);
		int[] yOffsets = new int[text.length()];
		for (int i = 0; i < yOffsets.length; i++) {
			yOffsets[i] = (int) (Math.sin(i / 2.0 + cycle / 5.0) * 5.0);
		}
		this.drawLine(text, x - this.stringWidth(text) / 2, y, null, yOffsets);
	}

	/** Centred text whose characters move on a sine wave both across and up and down. */
	public void drawCenteredWave2(String text, int x, int y, int color, int shadow, int cycle) {
		if (text == null) {
			return;
		}
		this.resetColors(color, shadow);
		int[] xOffsets = new int[text.length()];
		int[] yOffsets = new int[text.length()];
		for (int i = 0; i < xOffsets.length; i++) {
			xOffsets[i] = (int) (Math.sin(i / 5.0 + cycle / 5.0) * 5.0);
			yOffsets[i] = (int) (Math.sin(i / 3.0 + cycle / 5.0) * 5.0);
		}
		this.drawLine(text, x - this.stringWidth(text) / 2, y, xOffsets, yOffsets);
	}

	/** Centred text that shakes; the shake dies down as amount falls towards 0. */
	public void drawCenteredShake(String text, int x, int y, int color, int shadow, int cycle, int amount) {
		if (text == null) {
			return;
		}
		this.resetColors(color, shadow);
		double strength = 7.0 - amount / 8.0;
		if (strength < 0.0) {
			strength = 0.0;
		}
		int[] yOffsets = new int[text.length()];
		for (int i = 0; i < yOffsets.length; i++) {
			yOffsets[i] = (int) (Math.sin(i / 1.5 + cycle) * strength);
		}
		this.drawLine(text, x - this.stringWidth(text) / 2, y, null, yOffsets);
	}

	/**
	 * Splits text at br tags and, where widths is given, wherever a line would pass widths[line]
	 * (the last entry repeats). Fills lines (when not null) and returns the line count.
	 */
	public int wrapInto(String text, int[] widths, String[] lines) {
		if (text == null) {
			return 0;
		}
		int count = 0;
		int lineStart = 0;
		int lineWidth = 0;
		int lastSpace = -1;
		int widthAtSpace = 0;
		int tagStart = -1;
		for (int i = 0; i < text.length(); i++) {
			char c = text.charAt(i);
			if (c == '<') {
				tagStart = i;
				continue;
			}
			if (c == '>' && tagStart != -1) {
				String tag = text.substring(tagStart + 1, i);
				tagStart = -1;
				if (tag.equals("br")) {
					if (lines != null) {
						lines[count] = text.substring(lineStart, i - 3);
					}
					count++;
					lineStart = i + 1;
					lineWidth = 0;
					lastSpace = -1;
					continue;
				}
				if (tag.equals("lt")) {
					lineWidth += this.advances['<'];
				} else if (tag.equals("gt")) {
					lineWidth += this.advances['>'];
				}
				continue;
			}
			if (tagStart != -1) {
				continue;
			}
			if (c == ' ') {
				lastSpace = i;
				widthAtSpace = lineWidth + this.advances[' '];
			}
			lineWidth += this.advances[charIndex(c)];
			if (widths != null) {
				int max = widths[Math.min(count, widths.length - 1)];
				if (lineWidth > max && lastSpace > lineStart) {
					if (lines != null) {
						lines[count] = text.substring(lineStart, lastSpace);
					}
					count++;
					lineStart = lastSpace + 1;
					lineWidth -= widthAtSpace;
					lastSpace = -1;
				}
			}
		}
		if (lineStart < text.length() || count == 0) {
			if (lines != null) {
				lines[count] = text.substring(Math.min(lineStart, text.length()));
			}
			count++;
		}
		return count;
	}

	/** Number of lines text takes when wrapped to width. */
	public int countWrappedLines(String text, int width) {
		return this.wrapInto(text, new int[] {width}, null);
	}

	/**
	 * Draws text wrapped into the w x h box at x, y. xAlign/yAlign: 0 left/top, 1 centre, 2
	 * right/bottom. lineSpacing 0 uses the font's line height. Returns the line count.
	 */
	public int drawText(String text, int x, int y, int w, int h, int color, int shadow, int xAlign, int yAlign, int lineSpacing) {
		if (text == null) {
			return 0;
		}
		this.resetColors(color, shadow);
		if (lineSpacing == 0) {
			lineSpacing = this.lineHeight;
		}
		int[] widths = w > 0 ? new int[] {w} : null;
		int count = this.wrapInto(text, widths, null);
		String[] lines = new String[count];
		this.wrapInto(text, widths, lines);
		int lineY;
		if (yAlign == 1) {
			lineY = y + this.ascent + (h - lineSpacing * (count - 1) - this.ascent) / 2;
		} else if (yAlign == 2) {
			lineY = y + h - lineSpacing * (count - 1) - 1;
		} else {
			lineY = y + this.ascent;
		}
		for (int i = 0; i < count; i++) {
			String line = lines[i];
			int lineX;
			if (xAlign == 1) {
				lineX = x + (w - this.stringWidth(line)) / 2;
			} else if (xAlign == 2) {
				lineX = x + w - this.stringWidth(line);
			} else {
				lineX = x;
			}
			this.drawLine(line, lineX, lineY, null, null);
			lineY += lineSpacing;
		}
		return count;
	}
}
