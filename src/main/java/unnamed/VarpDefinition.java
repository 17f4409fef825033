/*
 * Cached definitions decoded from an archive stream. get, getVarpById and getVarpDefinition share
 * one path: look up objectTag by id, and on a miss read file (16, id) from dbrow2, build a fresh
 * entry, decode it if data exists, and cache it. Decoding reads opcodes until a zero byte; opcode
 * 5 carries an unsigned short kept in scrollbarWidth multiplied by a constant, and getType returns
 * it multiplied by a second constant. Static helpers also test menu opcodes and read
 * BitUtil.maskTable.
 */
package unnamed;

import net.runelite.rs.api.RSVarpDefinition;

public class VarpDefinition extends BaseDefinition implements RSVarpDefinition
{

	public static int packetBuffer;
	/**
	 * Shared by the three lookup methods, so an entry loaded through one is returned by the
	 * others.
	 */
	public static LruCache objectTag = new LruCache(64);
	public static Archive2 dbrow2;
	static final int LIMIT = 74;
	public int scrollbarWidth;
	
	
	void setListScrollWidth(ByteBuffer2 buffer, int check)
	{
		try
		{
			while (true)
			{
				// A zero opcode ends the definition; every other opcode goes to decodeOpcode,
				// which reads operand bytes only for opcode 5, so any other opcode consumes just
				// its own byte.
				int opcode = buffer.readUnsignedByte(1097241818);
				if (0 == opcode)
				{
					if (check >= -696631573)
					{
						return;
					}
					return;
				}

				this.decodeOpcode(buffer, opcode, 1370423223);
			}
		}
		catch (RuntimeException e)
		{
			throw TimeSmoother.wrapException(e, "fp.v(" + ')');
		}
	}

	void decodeOpcode(ByteBuffer2 buffer, int opcode, int check)
	{
		try
		{
			if (opcode == 5)
			{
				if (check <= 512715127)
				{
					throw new IllegalStateException();
				}

				this.scrollbarWidth = buffer.readUnsignedShort(-46298821) * -183432999;
			}

		}
		catch (RuntimeException e)
		{
			throw TimeSmoother.wrapException(e, "fp.q(" + ')');
		}
	}

	/**
	 * Same zero-terminated opcode loop as setListScrollWidth, without the check argument;
	 * setScrollWidth, setListScrollHeight and setVarPWidth repeat it.
	 */
	void setScrollHeight(ByteBuffer2 buffer)
	{
		while (true)
		{
			int opcode = buffer.readUnsignedByte(389648084);
			if (0 == opcode)
			{
				return;
			}

			this.decodeOpcode(buffer, opcode, 1066406460);
		}
	}

	public static VarpDefinition getVarpDefinition(int varpId)
	{
		VarpDefinition entry = (VarpDefinition) objectTag.get(varpId);
		if (entry != null)
		{
			return entry;
		}
		else
		{
			byte[] data = dbrow2.getFile(16, varpId, (byte) -25);
			entry = new VarpDefinition();
			// With no file for the id, the entry keeps scrollbarWidth 0 and is still cached, so
			// later lookups return that same default without reading the archive again.
			if (data != null)
			{
				entry.setListScrollWidth(new ByteBuffer2(data), -868484744);
			}

			objectTag.put(entry, varpId);
			return entry;
		}
	}

	public static VarpDefinition getVarpById(int id)
	{
		VarpDefinition entry = (VarpDefinition) objectTag.get(id);
		if (entry != null)
		{
			return entry;
		}
		else
		{
			byte[] data = dbrow2.getFile(16, id, (byte) -28);
			entry = new VarpDefinition();
			if (data != null)
			{
				entry.setListScrollWidth(new ByteBuffer2(data), -1423929758);
			}

			objectTag.put(entry, id);
			return entry;
		}
	}

	void setScrollWidth(ByteBuffer2 buffer)
	{
		while (true)
		{				
			int opcode = buffer.readUnsignedByte(-1420986452);
			if (0 == opcode)
			{
				return;
			}

			this.decodeOpcode(buffer, opcode, 1113711676);
		}
	}

	void setListScrollHeight(ByteBuffer2 buffer)
	{
		while (true)
		{
			int opcode = buffer.readUnsignedByte(2059186562);
			if (0 == opcode)
			{
				return;
			}

			this.decodeOpcode(buffer, opcode, 1271119598);
		}
	}

	public static VarpDefinition get(int id)
	{
		VarpDefinition entry = (VarpDefinition) objectTag.get(id);
		if (entry != null)
		{
			return entry;
		}
		else
		{
			byte[] data = dbrow2.getFile(16, id, (byte) -8);
			entry = new VarpDefinition();
			if (data != null)
			{
				entry.setListScrollWidth(new ByteBuffer2(data), -988986466);
			}

			objectTag.put(entry, id);
			return entry;
		}
	}

	void readOpcode(ByteBuffer2 buffer, int opcode)
	{
		if (opcode == 5)
		{
			this.scrollbarWidth = buffer.readUnsignedShort(-46298821) * -183432999;
		}
	}

	void handleOpcode(ByteBuffer2 buffer, int opcode)
	{
		if (opcode == 5)
		{
			this.scrollbarWidth = buffer.readUnsignedShort(-46298821) * -183432999;
		}
	}

	VarpDefinition()
	{
		this.scrollbarWidth = 0;
	}

	void processOpcode(ByteBuffer2 buffer, int opcode)
	{
		if (opcode == 5)
		{
			this.scrollbarWidth = buffer.readUnsignedShort(-46298821) * -549485225;
		}
	}

	void setVarPWidth(ByteBuffer2 buffer)
	{
		while (true)
		{
			int opcode = buffer.readUnsignedByte(-1546962829);
			if (opcode == 0)
			{
				return;
			}

			this.decodeOpcode(buffer, opcode, 1839368243);
		}
	}

	static final boolean canEnterInput(int index, int check)
	{
		try
		{
			// A negative index returns false before the array read. Opcodes of 2000 and above are
			// reduced by 2000, so both 1007 and 3007 give true; anything else gives false.
			if (index < 0)
			{
				return false;
			}
			else
			{
				int opcode = client.menuOpcodes[index];
				if (opcode >= 2000)
				{
					if (check <= 1006454031)
					{
						throw new IllegalStateException();
					}

					opcode -= 2000;
				}

				if (1007 == opcode)
				{
					if (check <= 1006454031)
					{
						throw new IllegalStateException();
					}

					return true;
				}
				else
				{
					return false;
				}
			}
		}
		catch (RuntimeException e)
		{
			throw TimeSmoother.wrapException(e, "fp.iy(" + ')');
		}
	}

	public static int getChangedVar(int index, int check)
	{
		try
		{
			// Plain table read: an index outside BitUtil.maskTable throws, and the exception is
			// wrapped. The check argument is not used.
			return BitUtil.maskTable[index];
		}
		catch (RuntimeException e)
		{
			throw TimeSmoother.wrapException(e, "fp.c(" + ')');
		}
	}

	@Override
	public int getType()
	{
		return this.scrollbarWidth * -737478807;
	}
	
	static boolean sInitialized;
	

}
