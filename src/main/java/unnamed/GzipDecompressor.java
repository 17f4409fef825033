package unnamed;

import java.util.zip.DataFormatException;
import java.util.zip.Inflater;

/** Inflates the GZip stream of a cache container (compression type 2). */
public class GzipDecompressor {
	Inflater inflater;

	/**
	 * Reads a GZip member starting at the buffer position (10-byte header, then raw deflate data)
	 * and fills out with the inflated bytes.
	 */
	public void decompress(ByteBuffer2 buffer, byte[] out, int guard) {
		int position = buffer.offset * -1883142675;
		if (buffer.payload[position] != 31 || buffer.payload[position + 1] != -117) {
			throw new RuntimeException("");
		}
		if (this.inflater == null) {
			this.inflater = new Inflater(true);
		}
		try {
			this.inflater.setInput(buffer.payload, position + 10, buffer.payload.length - (position + 10));
			this.inflater.inflate(out);
		} catch (DataFormatException e) {
			throw new RuntimeException("");
		} finally {
			this.inflater.reset();
		}
	}
}
