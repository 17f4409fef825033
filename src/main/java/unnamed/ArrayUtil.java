package unnamed;

/**
 * Array fill and copy helpers.
 */
public class ArrayUtil {
	// Sets length ints of array to 0, starting at offset.
	public static void clear(int[] array, int offset, int length) {
		for (int end = offset + length; offset < end; ++offset) {
			array[offset] = 0;
		}
	}

	// Copies length bytes from src at srcOffset into dst at dstOffset.
	public static void copy(byte[] src, int srcOffset, byte[] dst, int dstOffset, int length) {
		System.arraycopy(src, srcOffset, dst, dstOffset, length);
	}
}
