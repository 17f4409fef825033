package unnamed;

/**
 * Texture source for the 3D rasteriser: average HSL colour per texture (used for flat, low-detail
 * drawing) and the texel rows that animated textures scroll every cycle.
 */
public class TextureProvider {
	int[] averageHsl;
	int[][] pixels;
	/** 0 still, 1 down, 2 left, 3 up, 4 right. */
	int[] directions;
	int[] speeds;
	int size;
	int lastCycle;

	TextureProvider(int count, int size) {
		this.averageHsl = new int[count];
		this.pixels = new int[count][];
		this.directions = new int[count];
		this.speeds = new int[count];
		this.size = size;
	}

	/** Stores a texture (size x size RGB texels) and works out its average HSL colour. */
	void setTexture(int id, int[] rgb, int direction, int speed) {
		pixels[id] = rgb;
		directions[id] = direction;
		speeds[id] = speed;
		long r = 0L;
		long g = 0L;
		long b = 0L;
		for (int texel : rgb) {
			r += texel >> 16 & 0xff;
			g += texel >> 8 & 0xff;
			b += texel & 0xff;
		}
		int n = Math.max(1, rgb.length);
		averageHsl[id] = rgbToHsl((int) (r / n), (int) (g / n), (int) (b / n));
	}

	static int rgbToHsl(int r, int g, int b) {
		double red = r / 256.0D;
		double green = g / 256.0D;
		double blue = b / 256.0D;
		double min = Math.min(red, Math.min(green, blue));
		double max = Math.max(red, Math.max(green, blue));
		double hue = 0.0D;
		double saturation = 0.0D;
		double lightness = (min + max) / 2.0D;
		if (min != max) {
			saturation = lightness < 0.5D ? (max - min) / (max + min) : (max - min) / (2.0D - max - min);
			if (red == max) {
				hue = (green - blue) / (max - min);
			} else if (green == max) {
				hue = 2.0D + (blue - red) / (max - min);
			} else {
				hue = 4.0D + (red - green) / (max - min);
			}
		}
		hue /= 6.0D;
		if (hue < 0.0D) {
			hue += 1.0D;
		}
		int h = (int) (hue * 256.0D) & 0xff;
		int s = Math.min(255, (int) (saturation * 256.0D));
		int l = Math.min(255, (int) (lightness * 256.0D));
		return HttpResponse.computeIndex(h, s, l, 2085250923);
	}

	/** Average colour of a texture as packed HSL; 0 for one not loaded. */
	int getAverageHsl(int id, short unused) {
		if (id < 0 || id >= averageHsl.length) {
			return 0;
		}
		return averageHsl[id];
	}

	/** Scrolls the animated textures by the cycles elapsed since the last call. */
	void animate(int cycle, int unused) {
		int elapsed = cycle - lastCycle;
		lastCycle = cycle;
		if (elapsed <= 0) {
			return;
		}
		for (int id = 0; id < pixels.length; id++) {
			int[] texels = pixels[id];
			if (texels == null || directions[id] == 0 || size <= 0) {
				continue;
			}
			int step = elapsed * speeds[id] % size;
			if (step == 0) {
				continue;
			}
			int[] moved = new int[texels.length];
			int rows = texels.length / size;
			for (int y = 0; y < rows; y++) {
				for (int x = 0; x < size; x++) {
					int sx = x;
					int sy = y;
					switch (directions[id]) {
						case 1: sy = (y + rows - step % rows) % rows; break;
						case 2: sx = (x + step) % size; break;
						case 3: sy = (y + step) % rows; break;
						default: sx = (x + size - step) % size; break;
					}
					moved[y * size + x] = texels[sy * size + sx];
				}
			}
			pixels[id] = moved;
		}
	}
}
