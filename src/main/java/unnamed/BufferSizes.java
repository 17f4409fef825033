/*
 * Holds fixed size constants and cannot be instantiated, because its constructor always throws an
 * Error.
 */
package unnamed;

public class BufferSizes {
   static final int blockSize = 512;
   public static final int tileSize = 128;
   public static final int chunkSize = 64;
   static final int shift = 7;

   static {
      Math.sqrt(8192.0D);
   }

   BufferSizes() throws Throwable {
      throw new Error();
   }
}
