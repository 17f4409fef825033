package unnamed;

import java.io.File;

/** The cache directory, its files, and the widget line drawer. */
public class CacheFiles {
	static String[] cacheDirNames;
	static File cacheDirectory;
	static BufferedFile randomFile;
	static BufferedFile dataFile;
	static BufferedFile masterIndexFile;

	/** Draws a line of the given width from (x0, y0) to (x1, y1) into the 2D raster. */
	static void drawThickLine(int x0, int y0, int x1, int y1, int colour, int width, byte unused) {
		int dx = x1 - x0;
		int dy = y1 - y0;
		int steps = Math.max(Math.abs(dx), Math.abs(dy));
		int half = Math.max(width, 1) / 2;
		for (int i = 0; i <= steps; i++) {
			int x = steps == 0 ? x0 : x0 + dx * i / steps;
			int y = steps == 0 ? y0 : y0 + dy * i / steps;
			for (int py = y - half; py < y - half + Math.max(width, 1); py++) {
				if (py < FireLayout.clipTop || py >= FireLayout.clipBottom) {
					continue;
				}
				for (int px = x - half; px < x - half + Math.max(width, 1); px++) {
					if (px >= FireLayout.clipLeft && px < FireLayout.clipRight) {
						FireLayout.pixels[py * FireLayout.width + px] = colour;
					}
				}
			}
		}
	}
}
