package unnamed;

/**
 * The 2D raster: one int[] target of width x height RGB pixels and a clip rectangle
 * [clipLeft, clipRight) x [clipTop, clipBottom). Every draw call writes only inside the clip.
 * Fonts and sprites extend it so they draw into the same target.
 */
public class FireLayout extends DualNode {
	public static int[] pixels;
	public static int width;
	public static int height;
	public static int clipTop = 0;
	public static int clipBottom = 0;
	public static int clipLeft = 0;
	public static int clipRight = 0;

	protected FireLayout() {
	}

	/** Makes pix (w x h) the target and resets the clip to the whole of it. */
	public static void setTarget(int[] pix, int w, int h) {
		pixels = pix;
		width = w;
		height = h;
		setClip(0, 0, w, h);
	}

	public static void clearClip() {
		clipLeft = 0;
		clipTop = 0;
		clipRight = width;
		clipBottom = height;
	}

	/** Sets the clip, limited to the target. */
	public static void setClip(int left, int top, int right, int bottom) {
		if (left < 0) {
			left = 0;
		}
		if (top < 0) {
			top = 0;
		}
		if (right > width) {
			right = width;
		}
		if (bottom > height) {
			bottom = height;
		}
		clipLeft = left;
		clipTop = top;
		clipRight = right;
		clipBottom = bottom;
	}

	/** Narrows the clip to its intersection with the given rectangle. */
	public static void narrowClip(int left, int top, int right, int bottom) {
		if (clipLeft < left) {
			clipLeft = left;
		}
		if (clipTop < top) {
			clipTop = top;
		}
		if (clipRight > right) {
			clipRight = right;
		}
		if (clipBottom > bottom) {
			clipBottom = bottom;
		}
	}

	/** Stores left, top, right, bottom in clip[0..3]. */
	public static void saveClip(int[] clip) {
		clip[0] = clipLeft;
		clip[1] = clipTop;
		clip[2] = clipRight;
		clip[3] = clipBottom;
	}

	public static void restoreClip(int[] clip) {
		clipLeft = clip[0];
		clipTop = clip[1];
		clipRight = clip[2];
		clipBottom = clip[3];
	}

	public static void fillRect(int x, int y, int w, int h, int color) {
		fillRectAlpha(x, y, w, h, color, 256);
	}

	/** alpha 256 (or more) is opaque, 0 leaves the target unchanged. */
	public static void fillRectAlpha(int x, int y, int w, int h, int color, int alpha) {
		if (x < clipLeft) {
			w -= clipLeft - x;
			x = clipLeft;
		}
		if (y < clipTop) {
			h -= clipTop - y;
			y = clipTop;
		}
		if (x + w > clipRight) {
			w = clipRight - x;
		}
		if (y + h > clipBottom) {
			h = clipBottom - y;
		}
		if (w <= 0 || h <= 0) {
			return;
		}
		int step = width - w;
		int index = x + y * width;
		for (int row = 0; row < h; row++) {
			for (int col = 0; col < w; col++) {
				pixels[index] = blend(pixels[index], color, alpha);
				index++;
			}
			index += step;
		}
	}

	/** Vertical gradient from topColor on the first row to bottomColor on the last. */
	public static void fillGradient(int x, int y, int w, int h, int topColor, int bottomColor) {
		fillGradientAlpha(x, y, w, h, topColor, bottomColor, 255, 255);
	}

	/**
	 * Vertical gradient whose colour and opacity (0..255) both run from the top values to the
	 * bottom values.
	 */
	public static void fillGradientAlpha(int x, int y, int w, int h, int topColor, int bottomColor, int topAlpha, int bottomAlpha) {
		if (w <= 0 || h <= 0) {
			return;
		}
		for (int row = 0; row < h; row++) {
			int py = y + row;
			if (py < clipTop || py >= clipBottom) {
				continue;
			}
			int t = h > 1 ? (row << 8) / (h - 1) : 0;
			int color = mix(topColor, bottomColor, t);
			int alpha = topAlpha + ((bottomAlpha - topAlpha) * t >> 8);
			int start = Math.max(x, clipLeft);
			int end = Math.min(x + w, clipRight);
			int index = start + py * width;
			for (int px = start; px < end; px++) {
				pixels[index] = blend(pixels[index], color, alpha + 1);
				index++;
			}
		}
	}

	public static void drawRect(int x, int y, int w, int h, int color) {
		drawHorizontalLine(x, y, w, color);
		drawHorizontalLine(x, y + h - 1, w, color);
		drawVerticalLine(x, y, h, color);
		drawVerticalLine(x + w - 1, y, h, color);
	}

	public static void drawRectAlpha(int x, int y, int w, int h, int color, int alpha) {
		drawHorizontalLineAlpha(x, y, w, color, alpha);
		drawHorizontalLineAlpha(x, y + h - 1, w, color, alpha);
		if (h >= 3) {
			drawVerticalLineAlpha(x, y + 1, h - 2, color, alpha);
			drawVerticalLineAlpha(x + w - 1, y + 1, h - 2, color, alpha);
		}
	}

	public static void drawHorizontalLine(int x, int y, int length, int color) {
		drawHorizontalLineAlpha(x, y, length, color, 256);
	}

	static void drawHorizontalLineAlpha(int x, int y, int length, int color, int alpha) {
		if (y < clipTop || y >= clipBottom) {
			return;
		}
		if (x < clipLeft) {
			length -= clipLeft - x;
			x = clipLeft;
		}
		if (x + length > clipRight) {
			length = clipRight - x;
		}
		int index = x + y * width;
		for (int i = 0; i < length; i++) {
			pixels[index + i] = blend(pixels[index + i], color, alpha);
		}
	}

	public static void drawVerticalLine(int x, int y, int length, int color) {
		drawVerticalLineAlpha(x, y, length, color, 256);
	}

	static void drawVerticalLineAlpha(int x, int y, int length, int color, int alpha) {
		if (x < clipLeft || x >= clipRight) {
			return;
		}
		if (y < clipTop) {
			length -= clipTop - y;
			y = clipTop;
		}
		if (y + length > clipBottom) {
			length = clipBottom - y;
		}
		int index = x + y * width;
		for (int i = 0; i < length; i++) {
			int p = index + i * width;
			pixels[p] = blend(pixels[p], color, alpha);
		}
	}

	/** Any-direction line, one pixel per step along the longer axis. */
	public static void drawLine(int x1, int y1, int x2, int y2, int color) {
		int dx = x2 - x1;
		int dy = y2 - y1;
		if (dy == 0) {
			if (dx >= 0) {
				drawHorizontalLine(x1, y1, dx + 1, color);
			} else {
				drawHorizontalLine(x2, y1, 1 - dx, color);
			}
			return;
		}
		if (dx == 0) {
			if (dy >= 0) {
				drawVerticalLine(x1, y1, dy + 1, color);
			} else {
				drawVerticalLine(x1, y2, 1 - dy, color);
			}
			return;
		}
		int steps = Math.max(Math.abs(dx), Math.abs(dy));
		for (int i = 0; i <= steps; i++) {
			int px = x1 + dx * i / steps;
			int py = y1 + dy * i / steps;
			if (px >= clipLeft && px < clipRight && py >= clipTop && py < clipBottom) {
				pixels[px + py * width] = color;
			}
		}
	}

	/** Filled circle of the given radius; alpha 256 is opaque. */
	public static void drawCircle(int x, int y, int radius, int color, int alpha) {
		if (radius <= 0) {
			return;
		}
		int top = Math.max(y - radius, clipTop);
		int bottom = Math.min(y + radius + 1, clipBottom);
		int r2 = radius * radius;
		for (int py = top; py < bottom; py++) {
			int dy = py - y;
			int half = (int) Math.sqrt(r2 - dy * dy);
			int left = Math.max(x - half, clipLeft);
			int right = Math.min(x + half + 1, clipRight);
			int index = left + py * width;
			for (int px = left; px < right; px++) {
				pixels[index] = blend(pixels[index], color, alpha);
				index++;
			}
		}
	}

	/**
	 * Fills, for each row i from y, rowWidths[i] pixels starting at x + rowStarts[i] (a row mask
	 * such as the minimap outline).
	 */
	public static void fillMask(int x, int y, int color, int[] rowStarts, int[] rowWidths) {
		for (int row = 0; row < rowStarts.length; row++) {
			int py = y + row;
			if (py < clipTop || py >= clipBottom) {
				continue;
			}
			int left = Math.max(x + rowStarts[row], clipLeft);
			int right = Math.min(x + rowStarts[row] + rowWidths[row], clipRight);
			int index = left + py * width;
			for (int px = left; px < right; px++) {
				pixels[index++] = color;
			}
		}
	}

	/**
	 * Draws a w x h tile from a size x size mask: cells of 0 take firstColor (only when
	 * drawFirst is set), other cells take secondColor.
	 */
	public static void drawMask(int x, int y, int w, int h, int firstColor, int secondColor, byte[] mask, int size, boolean drawFirst) {
		for (int row = 0; row < h; row++) {
			int py = y + row;
			if (py < clipTop || py >= clipBottom) {
				continue;
			}
			int maskRow = row * size / h * size;
			for (int col = 0; col < w; col++) {
				int px = x + col;
				if (px < clipLeft || px >= clipRight) {
					continue;
				}
				if (mask[maskRow + col * size / w] == 0) {
					if (drawFirst) {
						pixels[px + py * width] = firstColor;
					}
				} else {
					pixels[px + py * width] = secondColor;
				}
			}
		}
	}

	/** Mixes color over dst; alpha 256 is fully color. */
	static int blend(int dst, int color, int alpha) {
		if (alpha >= 256) {
			return color;
		}
		if (alpha <= 0) {
			return dst;
		}
		int inv = 256 - alpha;
		return ((color & 0xff00ff) * alpha + (dst & 0xff00ff) * inv & 0xff00ff00)
				+ ((color & 0xff00) * alpha + (dst & 0xff00) * inv & 0xff0000) >>> 8;
	}

	/** Linear mix of two colours, t in 0..256. */
	static int mix(int from, int to, int t) {
		int r = (from >> 16 & 0xff) + (((to >> 16 & 0xff) - (from >> 16 & 0xff)) * t >> 8);
		int g = (from >> 8 & 0xff) + (((to >> 8 & 0xff) - (from >> 8 & 0xff)) * t >> 8);
		int b = (from & 0xff) + (((to & 0xff) - (from & 0xff)) * t >> 8);
		return r << 16 | g << 8 | b;
	}
}
