package unnamed;

import net.runelite.rs.api.RSSpritePixels;

/**
 * A true-colour sprite: width x height RGB pixels, where 0 is transparent. offsetX/offsetY place
 * the pixels inside a canvasWidth x canvasHeight frame. Every draw goes into the FireLayout target
 * and respects its clip.
 */
public class Sprite extends FireLayout implements RSSpritePixels {
	public int[] pixels;
	public int width;
	public int height;
	public int offsetX;
	public int offsetY;
	public int canvasWidth;
	public int canvasHeight;

	public Sprite() {
	}

	public Sprite(int width, int height) {
		this(new int[width * height], width, height);
	}

	public Sprite(int[] pixels, int width, int height) {
		this.pixels = pixels;
		this.width = this.canvasWidth = width;
		this.height = this.canvasHeight = height;
		this.offsetX = this.offsetY = 0;
	}

	/** Makes this sprite's pixels the FireLayout target, so the following draws land in it. */
	public void clear() {
		FireLayout.setTarget(this.pixels, this.width, this.height);
	}

	/** Draws at x, y (plus the offsets), skipping transparent pixels. */
	public void draw(int x, int y) {
		this.drawAlpha(x, y, 256);
	}

	/** Like draw, mixed with the target at alpha/256 (256 is opaque). */
	public void drawAlpha(int x, int y, int alpha) {
		x += this.offsetX;
		y += this.offsetY;
		int left = Math.max(x, FireLayout.clipLeft);
		int top = Math.max(y, FireLayout.clipTop);
		int right = Math.min(x + this.width, FireLayout.clipRight);
		int bottom = Math.min(y + this.height, FireLayout.clipBottom);
		int[] dst = FireLayout.pixels;
		for (int py = top; py < bottom; py++) {
			int src = (py - y) * this.width + (left - x);
			int index = py * FireLayout.width + left;
			for (int px = left; px < right; px++) {
				int color = this.pixels[src++];
				if (color != 0) {
					dst[index] = FireLayout.blend(dst[index], color, alpha);
				}
				index++;
			}
		}
	}

	/** Draws the whole canvas stretched to w x h at x, y. */
	public void drawScaled(int x, int y, int w, int h) {
		this.drawScaledAlpha(x, y, w, h, 256);
	}

	public void drawScaledAlpha(int x, int y, int w, int h, int alpha) {
		if (w <= 0 || h <= 0 || this.width <= 0 || this.height <= 0) {
			return;
		}
		int canvasW = this.canvasWidth > 0 ? this.canvasWidth : this.width;
		int canvasH = this.canvasHeight > 0 ? this.canvasHeight : this.height;
		int[] dst = FireLayout.pixels;
		for (int row = 0; row < h; row++) {
			int py = y + row;
			if (py < FireLayout.clipTop || py >= FireLayout.clipBottom) {
				continue;
			}
			int sy = row * canvasH / h - this.offsetY;
			if (sy < 0 || sy >= this.height) {
				continue;
			}
			for (int col = 0; col < w; col++) {
				int px = x + col;
				if (px < FireLayout.clipLeft || px >= FireLayout.clipRight) {
					continue;
				}
				int sx = col * canvasW / w - this.offsetX;
				if (sx < 0 || sx >= this.width) {
					continue;
				}
				int color = this.pixels[sx + sy * this.width];
				if (color != 0) {
					int index = px + py * FireLayout.width;
					dst[index] = FireLayout.blend(dst[index], color, alpha);
				}
			}
		}
	}

	/**
	 * Draws the sprite at x, y into the w x h area at areaX, areaY, writing only the cells of the
	 * row mask (row r covers rowStarts[r] .. rowStarts[r] + rowWidths[r] - 1 of the area).
	 */
	public void drawScaled(int x, int y, int areaX, int areaY, int w, int h, int[] rowStarts, int[] rowWidths) {
		x += this.offsetX;
		y += this.offsetY;
		int[] dst = FireLayout.pixels;
		for (int row = 0; row < h && row < rowStarts.length; row++) {
			int sy = row - y;
			int py = areaY + row;
			if (sy < 0 || sy >= this.height || py < FireLayout.clipTop || py >= FireLayout.clipBottom) {
				continue;
			}
			int start = rowStarts[row];
			int end = start + rowWidths[row];
			for (int col = start; col < end; col++) {
				int sx = col - x;
				int px = areaX + col;
				if (sx < 0 || sx >= this.width || px < FireLayout.clipLeft || px >= FireLayout.clipRight) {
					continue;
				}
				int color = this.pixels[sx + sy * this.width];
				if (color != 0) {
					dst[px + py * FireLayout.width] = color;
				}
			}
		}
	}

	/**
	 * Draws the sprite centred on centerX, centerY, turned by angle (2048 a full turn) and scaled
	 * by zoom/4096.
	 */
	public void drawRotated(int centerX, int centerY, int angle, int zoom) {
		if (zoom <= 0) {
			return;
		}
		double radians = angle * Math.PI * 2.0 / 2048.0;
		double sin = Math.sin(radians);
		double cos = Math.cos(radians);
		double scale = zoom / 4096.0;
		int half = (int) (Math.sqrt((double) (this.width * this.width + this.height * this.height)) * scale / 2.0) + 1;
		int[] dst = FireLayout.pixels;
		for (int py = centerY - half; py <= centerY + half; py++) {
			if (py < FireLayout.clipTop || py >= FireLayout.clipBottom) {
				continue;
			}
			for (int px = centerX - half; px <= centerX + half; px++) {
				if (px < FireLayout.clipLeft || px >= FireLayout.clipRight) {
					continue;
				}
				double dx = (px - centerX) / scale;
				double dy = (py - centerY) / scale;
				int sx = (int) Math.floor(dx * cos + dy * sin + this.width / 2.0);
				int sy = (int) Math.floor(dy * cos - dx * sin + this.height / 2.0);
				if (sx >= 0 && sy >= 0 && sx < this.width && sy < this.height) {
					int color = this.pixels[sx + sy * this.width];
					if (color != 0) {
						dst[px + py * FireLayout.width] = color;
					}
				}
			}
		}
	}

	/**
	 * Fills the w x h box at x, y with this sprite turned by radians around the source point
	 * anchorX, anchorY, which lands in the middle of the box; zoom 256 is 1:1. Transparent pixels
	 * are skipped.
	 */
	public void drawRotated(int x, int y, int w, int h, int anchorX, int anchorY, double radians, int zoom) {
		if (zoom <= 0) {
			return;
		}
		int sin = (int) (Math.sin(radians) * 65536.0) * 256 / zoom;
		int cos = (int) (Math.cos(radians) * 65536.0) * 256 / zoom;
		int[] dst = FireLayout.pixels;
		for (int row = 0; row < h; row++) {
			int py = y + row;
			if (py < FireLayout.clipTop || py >= FireLayout.clipBottom) {
				continue;
			}
			int dy = row - h / 2;
			for (int col = 0; col < w; col++) {
				int px = x + col;
				if (px < FireLayout.clipLeft || px >= FireLayout.clipRight) {
					continue;
				}
				int dx = col - w / 2;
				int sx = anchorX + (dx * cos + dy * sin >> 16);
				int sy = anchorY + (dy * cos - dx * sin >> 16);
				if (sx >= 0 && sy >= 0 && sx < this.width && sy < this.height) {
					int color = this.pixels[sx + sy * this.width];
					if (color != 0) {
						dst[px + py * FireLayout.width] = color;
					}
				}
			}
		}
	}

	/**
	 * Minimap draw: fills the masked w x h area at x, y with this sprite turned by yaw (2048 a full
	 * turn) around the source point centerX, centerY, which lands in the middle of the area.
	 * zoom 256 is 1:1.
	 */
	public void drawTile(int x, int y, int w, int h, int centerX, int centerY, int yaw, int zoom, int[] rowStarts, int[] rowWidths) {
		double radians = yaw * Math.PI * 2.0 / 2048.0;
		int sin = (int) (Math.sin(radians) * 65536.0);
		int cos = (int) (Math.cos(radians) * 65536.0);
		sin = sin * 256 / zoom;
		cos = cos * 256 / zoom;
		int[] dst = FireLayout.pixels;
		for (int row = 0; row < h && row < rowStarts.length; row++) {
			int py = y + row;
			if (py < FireLayout.clipTop || py >= FireLayout.clipBottom) {
				continue;
			}
			int dy = row - h / 2;
			int start = rowStarts[row];
			int end = start + rowWidths[row];
			for (int col = start; col < end; col++) {
				int px = x + col;
				if (px < FireLayout.clipLeft || px >= FireLayout.clipRight) {
					continue;
				}
				int dx = col - w / 2;
				int sx = centerX + (dx * cos + dy * sin >> 16);
				int sy = centerY + (dy * cos - dx * sin >> 16);
				if (sx >= 0 && sy >= 0 && sx < this.width && sy < this.height) {
					dst[px + py * FireLayout.width] = this.pixels[sx + sy * this.width];
				} else {
					dst[px + py * FireLayout.width] = 0;
				}
			}
		}
	}

	/** Sets every transparent pixel that touches an opaque one (4-neighbourhood) to color. */
	public void outline(int color) {
		int[] out = new int[this.width * this.height];
		for (int y = 0; y < this.height; y++) {
			for (int x = 0; x < this.width; x++) {
				int i = x + y * this.width;
				int p = this.pixels[i];
				if (p == 0) {
					if (x > 0 && this.pixels[i - 1] != 0
							|| x < this.width - 1 && this.pixels[i + 1] != 0
							|| y > 0 && this.pixels[i - this.width] != 0
							|| y < this.height - 1 && this.pixels[i + this.width] != 0) {
						p = color;
					}
				}
				out[i] = p;
			}
		}
		this.pixels = out;
	}

	/** Drop shadow: a transparent pixel whose up-left neighbour is opaque gets color. */
	public void shadow(int color) {
		for (int y = this.height - 1; y > 0; y--) {
			int row = y * this.width;
			for (int x = this.width - 1; x > 0; x--) {
				if (this.pixels[x + row] == 0 && this.pixels[x + row - 1 - this.width] != 0) {
					this.pixels[x + row] = color;
				}
			}
		}
	}
}
