/*
 * Draws a density map. Callers add up to 2048 points, then render. renderPoints adds a Gaussian
 * kernel centred on each point into an existing pixel sprite, clipping each stamp through Bounds.
 * It then maps each accumulated sum to a colour from the static Palette.colors table, which every
 * constructor call rebuilds. Kernels are built on demand per radius and cached in kernels. The
 * clear, reset, rewind and empty methods only zero count, so stored points are overwritten by
 * later adds.
 */
package unnamed;

import java.util.HashMap;

public class PointRenderer {

	/**
	 * Reused for every point: its high corner holds the kernel size and its low corner the stamp
	 * position before clipping.
	 */
	Bounds bounds;
	int[] ys;
	int[] xs;
	/**
	 * Always read multiplied by 1023228515 and changed by subtracting 1669654709; the stored value
	 * 0 means no points.
	 */
	int count;
	/**
	 * Maps radius to a square Sprite of weights, 2*radius+1 on a side.
	 */
	final HashMap kernels;

	public final void clearPoints(int guard) {
		try {
			this.count = 0;
		} catch (RuntimeException ex) {
			throw TimeSmoother.wrapException(ex, "ll.f(" + ')');
		}
	}

	public PointRenderer() {
		this.kernels = new HashMap();
		this.bounds = new Bounds(0, 0);
		this.xs = new int[2048];
		this.ys = new int[2048];
		this.count = 0;
		// Replaces the shared static palette each time a renderer is built, so every renderer and
		// every render sees the latest table.
		Palette.colors = new int[2000];
		float sbMin = 0.075F;
		float sbRange = 0.425F;
		int i = 0;

		int hueDegrees;
		float hue;
		float sb;
		// First 16 entries: hue steps down from 240 degrees while brightness rises.
		for(hueDegrees = 240; i < 16; ++i) {
			hue = (float)hueDegrees;
			sb = 0.9999F;
			float br = sbMin + sbRange * (float)i / 16.0F;
			int rgb = ColorConverter.hsbToRgb(hue / 360.0F, sb, br);
			Palette.colors[i] = rgb;
			hueDegrees -= 12;
		}

		hueDegrees = 48;
		int step = hueDegrees / 6;

		// Remaining entries: bands that double in length, hue stepping down from 48 degrees.
		while(i < Palette.colors.length) {
			// Each band runs from i up to 2*i, so bands cover 16-31, 32-63 and onward, with hues
			// 48, 40, 32, 24, 16, 8 and finally 0 for 1024-1999, where the palette length caps the
			// last band.
			int end = 2 * i;
			hue = (float)hueDegrees;
			sb = hue / 360.0F;
			float br_ = 0.5F;
			float brightness = br_;
			float saturation = 0.9999F;
			int rgb = ColorConverter.hsbToRgb(sb, saturation, brightness);

			while(i < end && i < Palette.colors.length) {
				Palette.colors[i] = rgb;
				++i;
			}

			hueDegrees -= step;
		}

	}

	public final void resetPoints() {
		this.count = 0;
	}

	/**
	 * Adds the clipped kernel window into region pixels, with src giving the destination corner in
	 * its low fields and the width and height in its high fields. A zero width or height adds
	 * nothing. A dst other than -1668982828 makes it return or throw. Sums are not clamped.
	 */
	void addRegionChecked(Sprite kernel, Sprite region, Bounds src, int dst) {
		try {
			if (140797543 * src.highX != 0) {
				if (dst != -1668982828) {
					return;
				}

				if (1996835867 * src.highY != 0) {
					int data = 0;
					int ptr = 0;
					if (src.lowX * 517285011 == 0) {
						if (dst != -1668982828) {
							throw new IllegalStateException();
						}

						// When clipped at the left edge, the window starts at the kernel's right
						// end; a 37-wide kernel clipped to width 10 starts at column 27.
						data = kernel.width - src.highX * 140797543;
					}

					if (-423053517 * src.lowY == 0) {
						if (dst != -1668982828) {
							return;
						}

						ptr = kernel.height - 1996835867 * src.highY;
					}

					int kernelSkip = data + ptr * kernel.width;
					int regionSkip = src.lowY * -423053517 * region.width + 517285011 * src.lowX;

					for(int yIndex = 0; yIndex < 1996835867 * src.highY; ++yIndex) {
						if (dst != -1668982828) {
							throw new IllegalStateException();
						}

						for(int xIndex = 0; xIndex < src.highX * 140797543; ++xIndex) {
							if (dst != -1668982828) {
								throw new IllegalStateException();
							}

							region.pixels[regionSkip++] += kernel.pixels[kernelSkip++];
						}

						// Skip the unused rest of each row so both indices land at the next row's
						// start column.
						kernelSkip += kernel.width - src.highX * 140797543;
						regionSkip += region.width - src.highX * 140797543;
					}

					return;
				}
			}

		} catch (RuntimeException ex) {
			throw TimeSmoother.wrapException(ex, "ll.e(" + ')');
		}
	}

	/**
	 * The same additive stamp as addRegionChecked, without the dst check or exception wrapping.
	 */
	void addRegion(Sprite kernel, Sprite region, Bounds src) {
		if (140797543 * src.highX != 0 && 1996835867 * src.highY != 0) {
			int offsetX = 0;
			int offsetY = 0;
			if (src.lowX * 517285011 == 0) {
				offsetX += kernel.width - src.highX * 140797543;
			}

			if (-423053517 * src.lowY == 0) {
				offsetY += kernel.height - 1996835867 * src.highY;
			}

			int kernelIndex = offsetX + offsetY * kernel.width;
			int regionIndex = 517285011 * src.lowX + -423053517 * src.lowY * region.width;

			for(int row = 0; row < 1996835867 * src.highY; ++row) {
				for(int col = 0; col < src.highX * 140797543; ++col) {
					region.pixels[regionIndex++] += kernel.pixels[kernelIndex++];
				}

				kernelIndex += kernel.width - src.highX * 140797543;
				regionIndex += region.width - src.highX * 140797543;
			}

		}
	}

	/**
	 * Same additive stamp as addRegion.
	 */
	void addRegionCopy(Sprite kernel, Sprite region, Bounds src) {
		if (140797543 * src.highX != 0 && 1996835867 * src.highY != 0) {
			int offsetX = 0;
			int offsetY = 0;
			if (src.lowX * 517285011 == 0) {
				offsetX += kernel.width - src.highX * 140797543;
			}

			if (-423053517 * src.lowY == 0) {
				offsetY += kernel.height - 1996835867 * src.highY;
			}

			int kernelIndex = offsetX + offsetY * kernel.width;
			int regionIndex = 517285011 * src.lowX + -423053517 * src.lowY * region.width;

			for(int row = 0; row < 1996835867 * src.highY; ++row) {
				for(int col = 0; col < src.highX * 140797543; ++col) {
					region.pixels[regionIndex++] += kernel.pixels[kernelIndex++];
				}

				kernelIndex += kernel.width - src.highX * 140797543;
				regionIndex += region.width - src.highX * 140797543;
			}

		}
	}

	/**
	 * Same additive stamp as addRegion; nothing here scales the values.
	 */
	void addRegionScaled(Sprite kernel, Sprite region, Bounds src) {
		if (140797543 * src.highX != 0 && 1996835867 * src.highY != 0) {
			int offsetX = 0;
			int offsetY = 0;
			if (517285011 * src.lowX == 0) {
				offsetX += kernel.width - src.highX * 140797543;
			}

			if (-423053517 * src.lowY == 0) {
				offsetY += kernel.height - 1996835867 * src.highY;
			}

			int kernelIndex = offsetX + offsetY * kernel.width;
			int regionIndex = 517285011 * src.lowX + -423053517 * src.lowY * region.width;

			for(int row = 0; row < 1996835867 * src.highY; ++row) {
				for(int col = 0; col < src.highX * 140797543; ++col) {
					region.pixels[regionIndex++] += kernel.pixels[kernelIndex++];
				}

				kernelIndex += kernel.width - src.highX * 140797543;
				regionIndex += region.width - src.highX * 140797543;
			}

		}
	}

	/**
	 * Builds and caches the kernel for radius on first use, then returns the cached Sprite.
	 */
	Sprite ensureKernel(int radius) {
		if (!this.kernels.containsKey(radius)) {
			this.buildKernel(radius, 273043499);
		}

		return (Sprite)this.kernels.get(radius);
	}

	public final void renderPoints(int xOffset, int yOffset, Sprite region, float scale) {
		// The stamp radius grows with scale: at 1.0 it is 18, giving a 37x37 kernel.
		int borderSize = (int)(scale * 18.0F);
		Sprite kernel = this.getKernel(borderSize, (byte)0);
		int kernelSize = 2 * borderSize + 1;
		Bounds regionBounds = new Bounds(0, 0, region.width, region.height);
		Bounds kernelBounds = new Bounds(0, 0);
		this.bounds.setHigh(kernelSize, kernelSize, -61169644);
		System.nanoTime();

		int index;
		int x;
		for(index = 0; index < 1023228515 * this.count; ++index) {
			x = this.xs[index];
			int y = this.ys[index];
			x = (int)((float)(x - xOffset) * scale) - borderSize;
			// Y is flipped so larger y sits higher. With height 200, y - yOffset = 50 and scale 1,
			// the stamp's top is 200 - 50 - 18 = 132.
			y = (int)((float)region.height - (float)(y - yOffset) * scale) - borderSize;
			this.bounds.setLow(x, y, 1840189549);
			// Clipping against the whole region leaves only the visible part, which
			// addRegionChecked then adds.
			this.bounds.clip(regionBounds, kernelBounds, 1152952830);
			this.addRegionChecked(kernel, region, kernelBounds, -1668982828);
		}

		System.nanoTime();
		System.nanoTime();

		for(index = 0; index < region.pixels.length; ++index) {
			// Pixels no stamp touched become opaque black.
			if (0 == region.pixels[index]) {
				region.pixels[index] = -16777216;
			} else {
				// The kernel centre weighs 256, so one point's centre gives (256+63)/256 = 1, the
				// first palette entry. Sums below 193 round to level 0 and stay black. Denser
				// overlaps pick later entries, capped at the palette length.
				int level = (region.pixels[index] + 64 - 1) / 256;
				if (level <= 0) {
					region.pixels[index] = -16777216;
				} else {
					if (level > Palette.colors.length) {
						level = Palette.colors.length;
					}

					int color = Palette.colors[level - 1];
					region.pixels[index] = -16777216 | color;
				}
			}
		}

		System.nanoTime();
	}

	/**
	 * Each cell is 256 times the product of the row and column weights over the squared centre
	 * weight, so the centre is 256 and values fall off outward. Sigma is radius/3. A guard other
	 * than 273043499 throws.
	 */
	void buildKernel(int radius, int guard) {
		try {
			int size = 2 * radius + 1;
			double[] weights = GaussianKernel.weights(0.0D, (float)radius / 3.0F, radius, (byte)-87);
			double peak = weights[radius] * weights[radius];
			int[] pixels = new int[size * size];
			boolean nonZero = false;

			for(int row = 0; row < size; ++row) {
				for(int col = 0; col < size; ++col) {
					if (guard != 273043499) {
						throw new IllegalStateException();
					}

					double ratio = weights[col] * weights[row] / peak;
					int value = (int)(256.0D * ratio);
					pixels[size * row + col] = value;
					int current = value;
					if (!nonZero) {
						if (guard != 273043499) {
							throw new IllegalStateException();
						}

						if (current > 0) {
							nonZero = true;
						}
					}
				}
			}

			Sprite kernel = new Sprite(pixels, size, size);
			// Replaces any kernel already stored for this radius.
			this.kernels.put(radius, kernel);
		} catch (RuntimeException ex) {
			throw TimeSmoother.wrapException(ex, "ll.c(" + ')');
		}
	}

	/**
	 * Builds a missing kernel only when guard is 0; otherwise a missing radius throws, while a
	 * cached one is still returned.
	 */
	Sprite getKernel(int radius, byte guard) {
		try {
			if (!this.kernels.containsKey(radius)) {
				if (guard != 0) {
					throw new IllegalStateException();
				}

				this.buildKernel(radius, 273043499);
			}

			return (Sprite)this.kernels.get(radius);
		} catch (RuntimeException ex) {
			throw TimeSmoother.wrapException(ex, "ll.v(" + ')');
		}
	}

	/**
	 * The same kernel construction as buildKernel, without the guard or exception wrapping.
	 */
	void buildKernelSimple(int radius) {
		int size = 2 * radius + 1;
		double[] weights = GaussianKernel.weights(0.0D, (float)radius / 3.0F, radius, (byte)-42);
		double peak = weights[radius] * weights[radius];
		int[] pixels = new int[size * size];
		boolean nonZero = false;

		for(int row = 0; row < size; ++row) {
			for(int col = 0; col < size; ++col) {
				double ratio = weights[col] * weights[row] / peak;
				int value = (int)(256.0D * ratio);
				pixels[size * row + col] = value;
				int current = value;
				if (!nonZero && current > 0) {
					nonZero = true;
				}
			}
		}

		Sprite kernel = new Sprite(pixels, size, size);
		this.kernels.put(radius, kernel);
	}

	/**
	 * Same rendering as renderPoints, but guard must be below -1825537920, or the colour pass
	 * throws on its first pixel. level and pointY are reused to hold the stamp's low x and the
	 * chosen colour.
	 */
	public final void renderPointsWithPalette(int xOffset, int yOffset, Sprite region, float scale, int guard) {
		try {
			int borderSize = (int)(scale * 18.0F);
			Sprite kernel = this.getKernel(borderSize, (byte)0);
			int kernelSize = 2 * borderSize + 1;
			Bounds regionBounds = new Bounds(0, 0, region.width, region.height);
			Bounds kernelBounds = new Bounds(0, 0);
			this.bounds.setHigh(kernelSize, kernelSize, -1940416453);
			System.nanoTime();

			int index;
			int level;
			int pointY;
			int scaledX;
			int scaledY;
			for(index = 0; index < 1023228515 * this.count; ++index) {
				int pointX = this.xs[index];
				pointY = this.ys[index];
				scaledX = (int)(scale * (float)(pointX - xOffset));
				scaledY = (int)((float)region.height - scale * (float)(pointY - yOffset));
				level = scaledX - borderSize;
				int lowY = scaledY - borderSize;
				this.bounds.setLow(level, lowY, 1749746180);
				this.bounds.clip(regionBounds, kernelBounds, -1054483070);
				this.addRegionChecked(kernel, region, kernelBounds, -1668982828);
			}

			System.nanoTime();
			System.nanoTime();

			for(index = 0; index < region.pixels.length; ++index) {
				if (guard >= -1825537920) {
					throw new IllegalStateException();
				}

				if (0 == region.pixels[index]) {
					if (guard >= -1825537920) {
						return;
					}

					region.pixels[index] = -16777216;
				} else {
					level = (region.pixels[index] + 64 - 1) / 256;
					if (level <= 0) {
						if (guard >= -1825537920) {
							throw new IllegalStateException();
						}

						region.pixels[index] = -16777216;
					} else {
						if (level > Palette.colors.length) {
							level = Palette.colors.length;
						}

						pointY = Palette.colors[level - 1];
						region.pixels[index] = -16777216 | pointY;
					}
				}
			}

			System.nanoTime();
		} catch (RuntimeException ex) {
			throw TimeSmoother.wrapException(ex, "ll.j(" + ')');
		}
	}

	/**
	 * Same additive stamp as addRegion.
	 */
	void addRegionPlain(Sprite kernel, Sprite region, Bounds src) {
		if (140797543 * src.highX != 0 && 1996835867 * src.highY != 0) {
			int offsetX = 0;
			int offsetY = 0;
			if (src.lowX * 517285011 == 0) {
				offsetX += kernel.width - src.highX * 140797543;
			}

			if (-423053517 * src.lowY == 0) {
				offsetY += kernel.height - 1996835867 * src.highY;
			}

			int kernelIndex = offsetX + offsetY * kernel.width;
			int regionIndex = 517285011 * src.lowX + -423053517 * src.lowY * region.width;

			for(int row = 0; row < 1996835867 * src.highY; ++row) {
				for(int col = 0; col < src.highX * 140797543; ++col) {
					region.pixels[regionIndex++] += kernel.pixels[kernelIndex++];
				}

				kernelIndex += kernel.width - src.highX * 140797543;
				regionIndex += region.width - src.highX * 140797543;
			}

		}
	}

	/**
	 * Same additive stamp as addRegion.
	 */
	void addRegionDirect(Sprite kernel, Sprite region, Bounds src) {
		if (140797543 * src.highX != 0 && 1996835867 * src.highY != 0) {
			int offsetX = 0;
			int offsetY = 0;
			if (src.lowX * 517285011 == 0) {
				offsetX += kernel.width - src.highX * 140797543;
			}

			if (-423053517 * src.lowY == 0) {
				offsetY += kernel.height - 1996835867 * src.highY;
			}

			int kernelIndex = offsetX + offsetY * kernel.width;
			int regionIndex = 517285011 * src.lowX + -423053517 * src.lowY * region.width;

			for(int row = 0; row < 1996835867 * src.highY; ++row) {
				for(int col = 0; col < src.highX * 140797543; ++col) {
					region.pixels[regionIndex++] += kernel.pixels[kernelIndex++];
				}

				kernelIndex += kernel.width - src.highX * 140797543;
				regionIndex += region.width - src.highX * 140797543;
			}

		}
	}

	/**
	 * Once the 2048-slot arrays are full the point is dropped; a guard other than -441809547
	 * throws only in that full case.
	 */
	public final void addPointChecked(int x, int y, int guard) {
		try {
			if (1023228515 * this.count >= this.xs.length) {
				if (guard != -441809547) {
					throw new IllegalStateException();
				}
			} else {
				this.xs[count * 1023228515] = x;
				this.ys[count * 1023228515] = y;
				this.count -= 1669654709;
			}
		} catch (RuntimeException ex) {
			throw TimeSmoother.wrapException(ex, "ll.q(" + ')');
		}
	}

	/**
	 * Silently drops points once the arrays are full.
	 */
	public final void addPoint(int x, int y) {
		if (this.count * 1023228515 >= this.xs.length) {
			return;
		}

		this.xs[this.count * 1023228515] = x;
		this.ys[1023228515 * this.count] = y;
		this.count -= 1669654709;
	}

	/**
	 * Zeroes count only; stored coordinates stay until overwritten.
	 */
	public final void rewindPoints() {
		this.count = 0;
	}

	/**
	 * Zeroes count only, like the other clear methods.
	 */
	public final void emptyPoints() {
		this.count = 0;
	}
}
