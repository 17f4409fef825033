package unnamed;

/**
 * The 3D rasteriser: projection centre, sine/cosine tables, the HSL to RGB colour table and the
 * triangle fillers that write into the 2D raster's pixels (FireLayout). Screen coordinates are
 * absolute raster coordinates; the clip is read from FireLayout at every draw.
 */
public class ColourTable {
	/** Scene brightness level, swapped in while the scene is drawn. */
	static int brightness;
	/** When set, textured faces are drawn with the texture's average colour. */
	static boolean lowDetail = true;
	/** 16-bit packed HSL (hue 6 bits, saturation 3 bits, lightness 7 bits) to RGB. */
	static int[] colors = new int[65536];
	/** sin and cos of i * 2pi / 2048, scaled by 65536. */
	static int[] sine = new int[2048];
	static int[] cosine = new int[2048];
	static TextureProvider textureProvider;
	/** Projection centre in raster coordinates. */
	static int centerX;
	static int centerY;
	/** Perspective scale: screen offset = coordinate * zoom / depth. */
	static int zoom = 512;
	/** Transparency of the next faces, 0 (opaque) to 255. */
	static int alpha;

	static {
		for (int i = 0; i < 2048; i++) {
			sine[i] = (int) (65536.0D * Math.sin(i * 0.0030679615D));
			cosine[i] = (int) (65536.0D * Math.cos(i * 0.0030679615D));
		}
		buildPalette(0.8D);
	}

	/** Rebuilds the colour table; brightness is a gamma exponent (0.6 bright .. 0.9 dark). */
	static void buildPalette(double gamma) {
		int index = 0;
		for (int h = 0; h < 64; h++) {
			double hue = h / 64.0D + 0.0078125D;
			for (int s = 0; s < 8; s++) {
				double sat = s / 8.0D + 0.0625D;
				for (int l = 0; l < 128; l++) {
					double light = l / 128.0D;
					double r = light;
					double g = light;
					double b = light;
					if (sat != 0.0D) {
						double q = light < 0.5D ? light * (1.0D + sat) : light + sat - light * sat;
						double p = 2.0D * light - q;
						r = hueToChannel(p, q, hue + 1.0D / 3.0D);
						g = hueToChannel(p, q, hue);
						b = hueToChannel(p, q, hue - 1.0D / 3.0D);
					}
					int ri = (int) (Math.pow(r, gamma) * 256.0D);
					int gi = (int) (Math.pow(g, gamma) * 256.0D);
					int bi = (int) (Math.pow(b, gamma) * 256.0D);
					int rgb = (Math.min(ri, 255) << 16) + (Math.min(gi, 255) << 8) + Math.min(bi, 255);
					if (rgb == 0) {
						rgb = 1;
					}
					colors[index++] = rgb;
				}
			}
		}
	}

	private static double hueToChannel(double p, double q, double t) {
		if (t < 0.0D) {
			t += 1.0D;
		}
		if (t > 1.0D) {
			t -= 1.0D;
		}
		if (6.0D * t < 1.0D) {
			return p + (q - p) * 6.0D * t;
		}
		if (2.0D * t < 1.0D) {
			return q;
		}
		if (3.0D * t < 2.0D) {
			return p + (q - p) * (2.0D / 3.0D - t) * 6.0D;
		}
		return p;
	}

	/** Centres the projection in the current 2D clip. */
	static void reset() {
		centerX = (FireLayout.clipLeft + FireLayout.clipRight) / 2;
		centerY = (FireLayout.clipTop + FireLayout.clipBottom) / 2;
	}

	static void resetCenter() {
		reset();
	}

	static void setCenter(int x, int y) {
		centerX = x;
		centerY = y;
	}

	/** Colour of a textured face corner: the texture's average colour at the given lightness. */
	static int texturedColor(int texture, int light) {
		int hsl = textureProvider != null ? textureProvider.getAverageHsl(texture, (short) 0) : 0;
		if (light < 0) {
			light = 0;
		}
		if (light > 127) {
			light = 127;
		}
		return RegionTiles.scaleLightnessC(hsl, light);
	}

	/** Fills a triangle with one RGB colour. */
	static void fillFlat(int x1, int y1, int x2, int y2, int x3, int y3, int rgb) {
		fill(x1, y1, x2, y2, x3, y3, rgb, rgb, rgb, false);
	}

	/** Fills a triangle interpolating three packed HSL colours. */
	static void fillGouraud(int x1, int y1, int x2, int y2, int x3, int y3, int hsl1, int hsl2, int hsl3) {
		fill(x1, y1, x2, y2, x3, y3, hsl1, hsl2, hsl3, true);
	}

	private static void fill(int x1, int y1, int x2, int y2, int x3, int y3, int c1, int c2, int c3, boolean shaded) {
		int[] pixels = FireLayout.pixels;
		if (pixels == null) {
			return;
		}
		// Sort the corners by y.
		if (y2 < y1) {
			int t = y1; y1 = y2; y2 = t; t = x1; x1 = x2; x2 = t; t = c1; c1 = c2; c2 = t;
		}
		if (y3 < y1) {
			int t = y1; y1 = y3; y3 = t; t = x1; x1 = x3; x3 = t; t = c1; c1 = c3; c3 = t;
		}
		if (y3 < y2) {
			int t = y2; y2 = y3; y3 = t; t = x2; x2 = x3; x3 = t; t = c2; c2 = c3; c3 = t;
		}
		int top = FireLayout.clipTop;
		int bottom = FireLayout.clipBottom;
		int left = FireLayout.clipLeft;
		int right = FireLayout.clipRight;
		if (y3 < top || y1 >= bottom || y1 == y3) {
			return;
		}
		if (Math.max(x1, Math.max(x2, x3)) < left || Math.min(x1, Math.min(x2, x3)) >= right) {
			return;
		}
		int width = FireLayout.width;
		int a = alpha;
		// Edge slopes in 16.16 fixed point; the long edge runs 1 to 3.
		long longDx = ((long) (x3 - x1) << 16) / (y3 - y1);
		long longDc = shaded ? ((long) (c3 - c1) << 16) / (y3 - y1) : 0L;
		for (int pass = 0; pass < 2; pass++) {
			int ya = pass == 0 ? y1 : y2;
			int yb = pass == 0 ? y2 : y3;
			if (ya == yb) {
				continue;
			}
			int xs = pass == 0 ? x1 : x2;
			int cs = pass == 0 ? c1 : c2;
			long shortDx = ((long) ((pass == 0 ? x2 : x3) - xs) << 16) / (yb - ya);
			long shortDc = shaded ? ((long) ((pass == 0 ? c2 : c3) - cs) << 16) / (yb - ya) : 0L;
			int yStart = Math.max(ya, top);
			int yEnd = Math.min(yb, bottom);
			for (int y = yStart; y < yEnd; y++) {
				long la = ((long) x1 << 16) + longDx * (y - y1);
				long lb = ((long) xs << 16) + shortDx * (y - ya);
				long ca = ((long) c1 << 16) + longDc * (y - y1);
				long cb = ((long) cs << 16) + shortDc * (y - ya);
				if (la > lb) {
					long t = la; la = lb; lb = t; t = ca; ca = cb; cb = t;
				}
				int xa = (int) (la >> 16);
				int xb = (int) (lb >> 16);
				if (xb <= xa) {
					continue;
				}
				long dc = shaded ? (cb - ca) / (xb - xa) : 0L;
				int from = Math.max(xa, left);
				int to = Math.min(xb, right);
				long c = ca + dc * (from - xa);
				int offset = y * width;
				for (int x = from; x < to; x++) {
					int rgb = shaded ? colors[(int) (c >> 16) & 0xffff] : c1;
					if (a == 0) {
						pixels[offset + x] = rgb;
					} else {
						int old = pixels[offset + x];
						int keep = a;
						int put = 256 - a;
						pixels[offset + x] = ((rgb & 0xff00ff) * put + (old & 0xff00ff) * keep & 0xff00ff00)
								+ ((rgb & 0xff00) * put + (old & 0xff00) * keep & 0xff0000) >>> 8;
					}
					c += dc;
				}
			}
		}
	}
}
