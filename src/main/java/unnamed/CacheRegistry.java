package unnamed;

/**
 * A palette-indexed image (decoded by CacheLoader2): per-pixel palette indices, index 0 being
 * transparent, placed at offsetX/offsetY inside a canvasWidth x canvasHeight canvas.
 */
public class CacheRegistry {
	/** Image caches emptied together by FileSystem.clearCaches. */
	static LruCache primary = new LruCache(64);
	static LruCache secondary = new LruCache(64);

	public int canvasWidth;
	public int canvasHeight;
	public int offsetX;
	public int offsetY;
	public int width;
	public int height;
	public int[] palette;
	public byte[] pixels;

	CacheRegistry() {
	}

	/** Draws the image unscaled with its canvas at (x, y) into the FireLayout target, inside the clip. */
	public void draw(int x, int y) {
		drawAt(x, y, this.canvasWidth, this.canvasHeight);
	}

	/**
	 * Draws the whole canvas scaled to w x h with its top-left corner at (x, y) into the FireLayout
	 * target, inside the clip.
	 */
	public void drawAt(int x, int y, int w, int h) {
		if (w <= 0 || h <= 0) {
			return;
		}
		int left = Math.max(x, FireLayout.clipLeft);
		int top = Math.max(y, FireLayout.clipTop);
		int right = Math.min(x + w, FireLayout.clipRight);
		int bottom = Math.min(y + h, FireLayout.clipBottom);
		for (int dy = top; dy < bottom; dy++) {
			int py = (dy - y) * this.canvasHeight / h - this.offsetY;
			if (py < 0 || py >= this.height) {
				continue;
			}
			int row = py * this.width;
			int target = dy * FireLayout.width;
			for (int dx = left; dx < right; dx++) {
				int px = (dx - x) * this.canvasWidth / w - this.offsetX;
				if (px < 0 || px >= this.width) {
					continue;
				}
				int index = this.pixels[row + px] & 255;
				if (index != 0) {
					FireLayout.pixels[target + dx] = this.palette[index];
				}
			}
		}
	}
}
