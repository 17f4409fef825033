/*
 * Four fixed constants carrying the bytes -1, 0, 1 and 2, each returning its byte from all three
 * IntSource accessors.
 */
package unnamed;

import java.awt.Font;

public class FontKind implements IntSource {
	public static final FontKind UNSET;
	public static final FontKind ZERO;
	public static final FontKind ONE;
	public static final FontKind TWO;
	static final int STYLE_DEFAULT = 7;
	static Font font;
	public static final int MAX_SIZE = 128;

	/**
	 * Widening to int keeps the sign, so UNSET reports -1.
	 */
	public byte value;

	static {
		UNSET = new FontKind((byte) -1);
		ZERO = new FontKind((byte) 0);
		ONE = new FontKind((byte) 1);
		TWO = new FontKind((byte) 2);
	}

	FontKind(byte b) {
		this.value = b;
	}

	@Override
	public int getPriority(byte unused)
	{
		try {
			return this.value;
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrap(e, "gn.c(" + ')');
		}
	}

	@Override
	public int getCode()
	{
		return this.value;
	}

	@Override
	public int getIndex()
	{
		return this.value;
	}
}
