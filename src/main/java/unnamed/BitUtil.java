/*
 * Static integer bit helpers: a table of low-bit masks, significant-bit counting, rounding up to a
 * power of two, reversing low bits, counting set bits, and setting or clearing a run of bits using
 * a mask from VarpDefinition.getChangedVar. The static initializer fills the mask table once, and
 * the three mask getters read it; the other methods share no state.
 */
package unnamed;

public class BitUtil {
   static long tempLong;
   final static int BITS = 3;
   static int[] maskTable;

   static {
      new Object();
      // 33 entries give a mask for every width from 0 to 32 bits.
      maskTable = new int[33];
      maskTable[0] = 0;
      int nextPower = 2;

      // maskTable[n] holds a mask of the lowest n bits
      for(int bits = 1; bits < 33; ++bits) {
         // nextPower doubles each pass and wraps at width 31: it becomes Integer.MIN_VALUE, and
         // minus one gives 0x7FFFFFFF. It then doubles to 0, so entry 32 is 0 - 1 = -1, with all
         // bits set. Example: width 3 gives 8 - 1 = 7.
         maskTable[bits] = nextPower - 1;
         nextPower += nextPower;
      }

   }

   /**
    * Always throws, so the class is used only through its static members.
    */
   BitUtil() throws Throwable {
      throw new Error();
   }

   /**
    * The field runs from low to high inclusive, so its width is high - low + 1; getChangedVar's
    * result for that width is shifted up to bit low and ORed into value.
    */
   public static int setBitField(int value, int low, int high) {
      return value | VarpDefinition.getChangedVar(high - low + 1, 1608840858) << low;
   }

   /**
    * Returns the number of significant bits. Each step adds the size of the shift it took, and a
    * last remaining 1 adds one more. Trace for 8: 8 >= 4 shifts to 2 with bits 2, 2 >= 1 shifts to
    * 1 with bits 3, result 4. Zero gives 0 and any negative value gives 32.
    */
   public static int intLog2(int value) {
      int bits = 0;
      // A negative value has bit 31 set, so it also takes the 16-bit step; the unsigned shifts
      // keep the sign from spreading.
      if(value < 0 || value >= 65536) {
         value >>>= 16;
         bits += 16;
      }

      if(value >= 256) {
         value >>>= 8;
         bits += 8;
      }

      if(value >= 16) {
         value >>>= 4;
         bits += 4;
      }

      if(value >= 4) {
         value >>>= 2;
         bits += 2;
      }

      if(value >= 1) {
         value >>>= 1;
         ++bits;
      }

      return bits + value;
   }

   /**
    * Spreads the top set bit of value - 1 into every lower bit, then adds one. Example: 5 becomes
    * 4, spreads to 7, returns 8; 8 returns itself because of the decrement. Zero and negatives
    * return 0, and inputs above 2^30 wrap to Integer.MIN_VALUE.
    */
   public static int nextPowerOfTwo(int value) {
      --value;
      value |= value >>> 1;
      value |= value >>> 2;
      value |= value >>> 4;
      value |= value >>> 8;
      value |= value >>> 16;
      return value + 1;
   }

   /**
    * bits must be 0 to 32, or the array lookup throws ArrayIndexOutOfBoundsException.
    */
   public static int getMask(int bits) {
      return maskTable[bits];
   }

   public static int ceilPowerOfTwo(int value) {
      --value;
      value |= value >>> 1;
      value |= value >>> 2;
      value |= value >>> 4;
      value |= value >>> 8;
      value |= value >>> 16;
      return value + 1;
   }

   public static int bitLength(int value) {
      int bits = 0;
      if(value < 0 || value >= 65536) {
         value >>>= 16;
         bits += 16;
      }

      if(value >= 256) {
         value >>>= 8;
         bits += 8;
      }

      if(value >= 16) {
         value >>>= 4;
         bits += 4;
      }

      if(value >= 4) {
         value >>>= 2;
         bits += 2;
      }

      if(value >= 1) {
         value >>>= 1;
         ++bits;
      }

      return bits + value;
   }

   public static int roundUpToPowerOfTwo(int value) {
      --value;
      value |= value >>> 1;
      value |= value >>> 2;
      value |= value >>> 4;
      value |= value >>> 8;
      value |= value >>> 16;
      return value + 1;
   }

   public static int getBitMask(int bits) {
      return maskTable[bits];
   }

   /**
    * Each pass moves the lowest bit of value onto the low end of result, so the lowest count bits
    * come out reversed. Example: 0b0011 with count 4 gives 0b1100. A count of zero or less returns
    * 0.
    */
   public static int reverseLowBits(int value, int count) {
      int result = 0;

      while(count > 0) {
         int shifted = result << 1;
         int bit = value & 1;
         value >>>= 1;
         result = shifted | bit;
         --count;
      }

      return result;
   }

   public static int getMaskValue(int bits) {
      return maskTable[bits];
   }

   public static int reverseBits(int value, int count) {
      int result = 0;

      while(count > 0) {
         int shifted = result << 1;
         int bit = value & 1;
         value >>>= 1;
         result = shifted | bit;
         --count;
      }

      return result;
   }

   public static int mirrorBits(int value, int count) {
      int result = 0;

      while(count > 0) {
         int shifted = result << 1;
         int bit = value & 1;
         value >>>= 1;
         result = shifted | bit;
         --count;
      }

      return result;
   }

   /**
    * Adds bits pairwise under 0x55555555, then 2-bit sums under 0x33333333, then nibbles under
    * 0x0F0F0F0F, then folds the bytes together; the total, at most 32, sits in the low byte.
    * Example: 0b1011 gives 3.
    */
   public static int bitCount(int value) {
      value = (value & 1431655765) + (value >>> 1 & 1431655765);
      value = (value & 858993459) + (value >>> 2 & 858993459);
      value = value + (value >>> 4) & 252645135;
      value += value >>> 8;
      value += value >>> 16;
      return value & 255;
   }

   public static int floorLog2(int value) {
      int bits = 0;
      if(value < 0 || value >= 65536) {
         value >>>= 16;
         bits += 16;
      }

      if(value >= 256) {
         value >>>= 8;
         bits += 8;
      }

      if(value >= 16) {
         value >>>= 4;
         bits += 4;
      }

      if(value >= 4) {
         value >>>= 2;
         bits += 2;
      }

      if(value >= 1) {
         value >>>= 1;
         ++bits;
      }

      return bits + value;
   }

   /**
    * Builds the same shifted mask as setBitField, but clears those bits in value instead of
    * setting them.
    */
   public static int clearBitField(int value, int low, int high) {
      int mask = VarpDefinition.getChangedVar(high - low + 1, 1107769008) << low;
      value &= ~mask;
      return value;
   }

   public static int insertBitField(int value, int low, int high) {
      return value | VarpDefinition.getChangedVar(high - low + 1, 181876549) << low;
   }

   public static int orBitField(int value, int low, int high) {
      return value | VarpDefinition.getChangedVar(high - low + 1, 470915673) << low;
   }

   public static int assignBitField(int value, int low, int high) {
      return value | VarpDefinition.getChangedVar(high - low + 1, 36402777) << low;
   }
}
