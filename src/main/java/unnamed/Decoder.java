package unnamed;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.IOException;

import javax.imageio.ImageIO;

/**
 * Decodes a compressed image file (as stored in a cache group) into its RGB pixels, row by row.
 */
public class Decoder {

	/** Pixels as 0xRRGGBB, width * height entries, row-major. */
	final int[] data;
	final int width;
	final int height;

	Decoder(int[] data, int width, int height) {
		this.data = data;
		this.width = width;
		this.height = height;
	}

	/**
	 * Decodes the image. Bytes that hold no readable image give a blank 64 x 64 image (one
	 * world-map square of ground colours).
	 */
	static Decoder decode(byte[] bytes, int unused) {
		BufferedImage image;
		try {
			image = ImageIO.read(new ByteArrayInputStream(bytes));
		} catch (IOException e) {
			image = null;
		}
		if (image == null) {
			return new Decoder(new int[4096], 64, 64);
		}
		int width = image.getWidth();
		int height = image.getHeight();
		int[] pixels = new int[width * height];
		image.getRGB(0, 0, width, height, pixels, 0, width);
		for (int i = 0; i < pixels.length; i++) {
			pixels[i] &= 0xffffff;
		}
		return new Decoder(pixels, width, height);
	}
}
