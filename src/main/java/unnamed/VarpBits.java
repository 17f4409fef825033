/*
 * Keeps a table of low-bit masks and two 4000-slot int tables. The get and set methods read or
 * write a bit field inside varpData, with the slot and the low and high bits taken from a
 * VarbitDefinition. Setters write only the field's bits and leave the rest of the word intact.
 * toBytes turns a byte array or a CopyableBytes into bytes.
 */
package unnamed;

import net.runelite.rs.api.RSVarps;

public class VarpBits implements RSVarps
{
	static final int VARP_SHIFT = 9;
	static int[] bitMasks = new int[32];
	public static int[] varpValues;
	public static int[] varpData;
	static final int VARP_BASE = 0;

	static {
		// Each bitMasks[b] has b+1 low bits set: b=0 gives 1 and b=2 gives 7. At b=30, power has
		// overflowed to Integer.MIN_VALUE, so the entry is Integer.MAX_VALUE. power then wraps to
		// 0, and bitMasks[31] becomes -1, all 32 bits.
		int power = 2;

		int bit;
		for(bit = 0; bit < 32; ++bit) {
			bitMasks[bit] = power - 1;
			power += power;
		}

		varpValues = new int[4000];
		varpData = new int[4000];
	}

	VarpBits() throws Throwable {
		throw new Error();
	}

	/**
	 * Shifts the word right by the low bit and masks to high-low+1 bits, so the sign from the
	 * arithmetic shift cannot leak in. Example: bits 4 through 6 use mask 7, so a word of 0x70
	 * gives 7.
	 */
	public static int getVarpBits(int id) {
		VarbitDefinition varbit = VarbitDefinition.loadVarbit(id);
		int varpIndex = varbit.index * -1904553397;
		int lowBit = varbit.leastSigBit * 1678069445;
		int highBit = varbit.mostSigBit * 1905765043;
		int mask = bitMasks[highBit - lowBit];
		return varpData[varpIndex] >> lowBit & mask;
	}

	/**
	 * A value outside 0 through mask becomes 0; for example, 9 in a 3-bit field is stored as 0.
	 * The field is then cleared and the new bits are ORed in.
	 */
	public static void setVarpBits(int id, int value) {
		VarbitDefinition varbit = VarbitDefinition.loadVarbit(id);
		int varpIndex = -1904553397 * varbit.index;
		int lowBit = 1678069445 * varbit.leastSigBit;
		int highBit = varbit.mostSigBit * 1905765043;
		int mask = bitMasks[highBit - lowBit];
		if(value < 0 || value > mask) {
			value = 0;
		}

		mask <<= lowBit;
		varpData[varpIndex] = varpData[varpIndex] & ~mask | value << lowBit & mask;
	}

	/**
	 * Returns the same result as getVarpBits.
	 */
	public static int getVarpValue(int id) {
		VarbitDefinition varbit = VarbitDefinition.loadVarbit(id);
		int varpIndex = varbit.index * -1904553397;
		int lowBit = varbit.leastSigBit * 1678069445;
		int highBit = varbit.mostSigBit * 1905765043;
		int mask = bitMasks[highBit - lowBit];
		return varpData[varpIndex] >> lowBit & mask;
	}

	/**
	 * Behaves the same as setVarpBits.
	 */
	public static void setVarpValue(int id, int value) {
		VarbitDefinition varbit = VarbitDefinition.loadVarbit(id);
		int varpIndex = -1904553397 * varbit.index;
		int lowBit = 1678069445 * varbit.leastSigBit;
		int highBit = varbit.mostSigBit * 1905765043;
		int mask = bitMasks[highBit - lowBit];
		if(value < 0 || value > mask) {
			value = 0;
		}

		mask <<= lowBit;
		varpData[varpIndex] = varpData[varpIndex] & ~mask | value << lowBit & mask;
	}

	/**
	 * Behaves the same as setVarpBits.
	 */
	public static void setVarpField(int id, int value) {
		VarbitDefinition varbit = VarbitDefinition.loadVarbit(id);
		int varpIndex = -1904553397 * varbit.index;
		int lowBit = 1678069445 * varbit.leastSigBit;
		int highBit = varbit.mostSigBit * 1905765043;
		int mask = bitMasks[highBit - lowBit];
		if(value < 0 || value > mask) {
			value = 0;
		}

		mask <<= lowBit;
		varpData[varpIndex] = varpData[varpIndex] & ~mask | value << lowBit & mask;
	}

	/**
	 * A null value gives null. A byte array is returned as-is unless copy is set. CopyableBytes
	 * are encoded, and any other type raises IllegalArgumentException. The copy and encode paths
	 * require token above 16.
	 */
	public static byte[] toBytes(Object value, boolean copy, byte token) {
        try {
            if (value == null) {
                return null;
            } else if (value instanceof byte[]) {
                byte[] bytes = (byte[]) ((byte[]) value);
                if (copy) {
                	if(token <= 16) {
                		throw new IllegalStateException();
                	}

                    return MusicPatch.copyBytes(bytes, (byte)1);
                } else {
                    return bytes;
                }
            } else if (value instanceof CopyableBytes) {
            	if(token <= 16) {
            		throw new IllegalStateException();
            	}

                return ((CopyableBytes) value).encode((byte)-87);
            } else {
                throw new IllegalArgumentException();
            }
        } catch (RuntimeException e) {
            throw ExceptionTrace.wrap(e, new StringBuilder().append("kr.v(").append(')').toString());
        }
    }
}
