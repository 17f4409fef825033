/*
 * Holds static int helpers: three identical shift-then-mask methods, three shift-by-twelve
 * methods, three mask-and-decrement methods, and a reader that decodes a row-major table of typed
 * values from a buffer. The masks are fixed once in the static initializer from powers of two
 * scaled by constants.
 */
package unnamed;

public class BitMasks {

	final static int MASK_16;
	final static int SHIFT_4 = 4;
	final static int MASK_8;
	final static int SHIFT_8 = 8;

    static {
        // Before scaling, the first factor is 2^4 - 1 = 15 and the second is 2^8 - 1 = 255.
        MASK_16 = (int) (Math.pow(2.0D, 4.0D) - 1.0D) * -27713161;
        MASK_8 = (int) (Math.pow(2.0D, 8.0D) - 1.0D) * 1075142475;
    }

	public static int shift4I(int value) {
        return value >>> 4 & 875475555 * MASK_8;
    }

	public static int shift4Y(int value) {
        return value >>> 4 & 875475555 * MASK_8;
    }

	public static int shift4W(int value) {
        return value >>> 4 & 875475555 * MASK_8;
    }

	public static int shift12G(int value) {
        return value >>> 12;
    }

	public static int shift12E(int value) {
        return value >>> 12;
    }

	public static int shift12J(int value) {
        return value >>> 12;
    }

	public static int maskLowBitsT(int value) {
        return (value & -1532753849 * MASK_16) - 1;
    }

	public static int maskLowBitsZ(int value) {
        return (value & -1532753849 * MASK_16) - 1;
    }

	public static int maskLowBitsS(int value) {
        return (value & -1532753849 * MASK_16) - 1;
    }

	/**
	 * Reads an unsigned short row count, then decodes one value per entry of types for each row.
	 * Values are stored row-major, so with 2 types and 3 rows the array has 6 slots and row 1,
	 * column 0 lands at index 2. A count of zero gives an empty array.
	 */
	static Object[] readObjectArray(ByteBuffer2 buff, int[] types) {
        int rows = buff.readUShort(-1958074314);
        Object[] values = new Object[types.length * rows];

        for(int row = 0; row < rows; ++row) {
            for(int column = 0; column < types.length; ++column) {
                values[column + row * types.length] = ValueType.forId(types[column], -594735585).decode(buff, (byte)0);
            }
        }

        return values;
    }

	/**
	 * Any construction throws Error, so the class is used only through its static members.
	 */
	BitMasks() throws Throwable {
        throw new Error();
    }
}
