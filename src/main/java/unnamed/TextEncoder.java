/*
 * Abstract base that stores a name and a Host and answers most queries with fixed defaults.
 * getKey, getId, getQueryKey and getMask return the name, the int getters return -1, and the other
 * String getters return null. Subclasses supply only getCallbackMask, getType and getCategory. A
 * static helper, encodeCp1252, writes a character range into a byte array, one byte per character.
 */
package unnamed;

public abstract class TextEncoder
{

	static int pendingCount;
	static final int LIMIT_A = 14;
	static final int TYPE_B = 26;
	public static final int TYPE_NONE = 0;
	static final int TYPE_A = 1;
	String name;
	final Host node;
	static final int LIMIT_B = 5;

	TextEncoder(Host host, String name)
	{
		this.node = host;
		this.name = name;
	}

	public String getKey()
	{
		return this.name;
	}

	/**
	 * Returns -1 whatever i is; the argument is not read.
	 */
	public int getLength(int i)
	{
		try
		{
			return -1;
		}
		catch (RuntimeException e)
		{
			throw TimeSmoother.wrapException(e, "fo.g(" + ')');
		}
	}

	public String getId()
	{
		return this.name;
	}

	public int getSelectAction()
	{
		return -1;
	}

	public int getValue()
	{
		return -1;
	}

	public int getOldValue()
	{
		return -1;
	}

	public String getQueryKey()
	{
		return this.name;
	}

	public String getMask(int i)
	{
		try
		{
			return this.name;
		}
		catch (RuntimeException e)
		{
			throw TimeSmoother.wrapException(e, "fo.s(" + ')');
		}
	}

	public String getSortDirection()
	{
		return null;
	}

	public String getElement()
	{
		return null;
	}

	public String getBackgroundMode(byte b)
	{
		try
		{
			return null;
		}
		catch (RuntimeException e)
		{
			throw TimeSmoother.wrapException(e, "fo.v("
					+ ')');
		}
	}

	public abstract int getCallbackMask(byte b);

	public abstract int getType();

	public abstract int getCategory();

	// Encodes characters as CP-1252 bytes; unmappable characters become '?'
	public static int encodeCp1252(CharSequence sequence, int start, int end, byte[] bytes, int offset, int check)
	{
		try
		{
			// Returns end - start and writes exactly that many bytes, bytes[offset] through
			// bytes[offset + length - 1]. An empty range returns 0 and writes nothing, and an end
			// below start returns a negative length at once. If bytes is too short for offset +
			// length, the index exception is wrapped and rethrown.
			int length = end - start;
			int index = 0;

			while (true)
			{
				if (index >= length)
				{
					return length;
				}

				char ch = sequence.charAt(index + start);
				// In this labelled block, a break leaves it to copy the character as one byte at
				// the bottom of the loop, while every mapped or '?' branch writes its own byte,
				// advances index and continues.
				direct:
				{
					// Characters 1 to 127 are ASCII and copy unchanged; zero is not greater than
					// 0, so it falls through every test and becomes '?'.
					if (ch > 0)
					{
						if (check != -944677500)
						{
							throw new IllegalStateException();
						}

						if (ch < 128)
						{
							break direct;
						}
					}

					// Characters 160 to 255 copy as (byte) ch, so é (233) is stored as -23;
					// characters 128 to 159 fall through to the table and, having no entry there,
					// become '?'.
					if (ch >= 160)
					{
						if (check != -944677500)
						{
							throw new IllegalStateException();
						}

						if (ch <= 255)
						{
							if (check != -944677500)
							{
								throw new IllegalStateException();
							}

							break direct;
						}
					}

					// Table of the characters CP-1252 places in 0x80 to 0x9F, each stored as its
					// signed byte; for example the euro sign (8364) becomes -128, which is 0x80.
					if (8364 == ch)
					{
						if (check != -944677500)
						{
							throw new IllegalStateException();
						}

						bytes[index + offset] = -128;
					}
					else if (8218 == ch)
					{
						if (check != -944677500)
						{
							throw new IllegalStateException();
						}

						bytes[index + offset] = -126;
					}
					else if (402 == ch)
					{
						if (check != -944677500)
						{
							throw new IllegalStateException();
						}

						bytes[index + offset] = -125;
					}
					else if (8222 == ch)
					{
						if (check != -944677500)
						{
							throw new IllegalStateException();
						}

						bytes[index + offset] = -124;
					}
					else if (8230 == ch)
					{
						if (check != -944677500)
						{
							throw new IllegalStateException();
						}

						bytes[index + offset] = -123;
					}
					else if (8224 == ch)
					{
						if (check != -944677500)
						{
							throw new IllegalStateException();
						}

						bytes[index + offset] = -122;
					}
					else if (ch == 8225)
					{
						if (check != -944677500)
						{
							throw new IllegalStateException();
						}

						bytes[index + offset] = -121;
					}
					else if (710 == ch)
					{
						if (check != -944677500)
						{
							throw new IllegalStateException();
						}

						bytes[index + offset] = -120;
					}
					else if (8240 == ch)
					{
						if (check != -944677500)
						{
							throw new IllegalStateException();
						}

						bytes[index + offset] = -119;
					}
					else if (352 == ch)
					{
						if (check != -944677500)
						{
							throw new IllegalStateException();
						}

						bytes[index + offset] = -118;
					}
					else if (8249 == ch)
					{
						if (check != -944677500)
						{
							throw new IllegalStateException();
						}

						bytes[index + offset] = -117;
					}
					else if (ch == 338)
					{
						bytes[index + offset] = -116;
					}
					else if (381 == ch)
					{
						if (check != -944677500)
						{
							throw new IllegalStateException();
						}

						bytes[index + offset] = -114;
					}
					else if (ch == 8216)
					{
						if (check != -944677500)
						{
							throw new IllegalStateException();
						}

						bytes[index + offset] = -111;
					}
					else if (8217 == ch)
					{
						if (check != -944677500)
						{
							throw new IllegalStateException();
						}

						bytes[index + offset] = -110;
					}
					else if (ch == 8220)
					{
						if (check != -944677500)
						{
							throw new IllegalStateException();
						}

						bytes[index + offset] = -109;
					}
					else if (ch == 8221)
					{
						if (check != -944677500)
						{
							throw new IllegalStateException();
						}

						bytes[index + offset] = -108;
					}
					else if (8226 == ch)
					{
						if (check != -944677500)
						{
							throw new IllegalStateException();
						}

						bytes[index + offset] = -107;
					}
					else if (ch == 8211)
					{
						if (check != -944677500)
						{
							throw new IllegalStateException();
						}

						bytes[index + offset] = -106;
					}
					else if (8212 == ch)
					{
						if (check != -944677500)
						{
							throw new IllegalStateException();
						}

						bytes[index + offset] = -105;
					}
					else if (732 == ch)
					{
						if (check != -944677500)
						{
							throw new IllegalStateException();
						}

						bytes[index + offset] = -104;
					}
					else if (ch == 8482)
					{
						if (check != -944677500)
						{
							throw new IllegalStateException();
						}

						bytes[index + offset] = -103;
					}
					else if (353 == ch)
					{
						bytes[index + offset] = -102;
					}
					else if (ch == 8250)
					{
						bytes[index + offset] = -101;
					}
					else if (339 == ch)
					{
						if (check != -944677500)
						{
							throw new IllegalStateException();
						}

						bytes[index + offset] = -100;
					}
					else if (ch == 382)
					{
						if (check != -944677500)
						{
							throw new IllegalStateException();
						}

						bytes[index + offset] = -98;
					}
					else if (ch == 376)
					{
						if (check != -944677500)
						{
							throw new IllegalStateException();
						}

						bytes[index + offset] = -97;
					}
					else
					{
						// Example: 'Ω' (937) matches no case above and is written as 63.
						bytes[index + offset] = 63;
					}

					++index;
					continue;
				}

				// Direct copy for the ranges that break out of the block; the narrowing cast keeps
				// the low eight bits, so 65 ('A') stays 65.
				bytes[offset + index] = (byte) ch;
				++index;
			}
		}
		catch (RuntimeException e)
		{
			throw TimeSmoother.wrapException(e, "fo.j(" + ')');
		}
	}
}
