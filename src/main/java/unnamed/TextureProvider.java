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
