/*
 * Keeps a byte array in a direct java.nio.ByteBuffer to meet the CopyableBytes contract, with two
 * static helpers. Each store method drops the old buffer, allocates a direct buffer exactly as
 * long as the input and copies it in. Each read method copies the whole capacity into a fresh
 * array. lookupLinkedId reads a linked entry from Messages.entryCache, and processStep positions
 * KitDefinition.dataBuffer and passes two values from it to a DiskArchive.
 */
package unnamed;

import java.nio.ByteBuffer;

import net.runelite.rs.api.RSDirectByteArrayCopier;

public class DirectByteBuffer extends CopyableBytes implements RSDirectByteArrayCopier {
   ByteBuffer buffer;
   static int sequence;
   public final static int MODE = 3;

   DirectByteBuffer() {
   }

   /**
    * Returns -1 when key has no cache entry or when the entry's previousDual is the shared
    * sentinel node; otherwise returns the previousDual entry's id scaled by a constant. In the
    * sentinel case a check other than the expected constant throws IllegalStateException.
    */
   static int lookupLinkedId(int key, int check) {
      try {
         ConfigEntry entry = (ConfigEntry)Messages.entryCache.get(key);
         if(entry == null) {
            return -1;
         } else if(Messages.sentinel.sentinel == entry.previousDual) {
            if(check != 1018448231) {
               throw new IllegalStateException();
            } else {
               return -1;
            }
         } else {
            return 169965093 * ((ConfigEntry)entry.previousDual).id;
         }
      } catch (RuntimeException ex) {
         throw TimeSmoother.wrapException(ex, "jr.g(" + ')');
      }
   }

   public static void processStep(DiskArchive archive, int index, byte check) {
      try {
         KitDefinition.dataBuffer.offset = 1301290873 + index * -1353908440;
         // Once the offset reaches the payload length, a read-only archive is reset and the method
         // returns; any other archive gets a RuntimeException, rethrown through
         // TimeSmoother.wrapException.
         if(KitDefinition.dataBuffer.offset * -1883142675 >= KitDefinition.dataBuffer.payload.length) {
            if(check != 20) {
               throw new IllegalStateException();
            }

            if(archive.readOnly) {
               if(check != 20) {
                  throw new IllegalStateException();
               }

               archive.resetAll(-927514602);
               return;
            }

            throw new RuntimeException("");
         }

         // Arguments are evaluated left to right, so the first readKeyed value taken from the
         // buffer becomes setExpected's first argument.
         archive.setExpected(KitDefinition.dataBuffer.readKeyed(-147384531), KitDefinition.dataBuffer.readKeyed(-1308476409), (byte)28);
      } catch (RuntimeException ex) {
         throw TimeSmoother.wrapException(ex, "jr.q(" + ')');
      }
   }

   @Override
   byte[] encode(byte check) {
      try {
         // If no store method has run yet, buffer is null and this throws NullPointerException.
         byte[] bytes = new byte[this.buffer.capacity()];
         // Position must go back to 0 because put leaves it at the end, where get would throw
         // BufferUnderflowException.
         this.buffer.position(0);
         this.buffer.get(bytes);
         return bytes;
      } catch (RuntimeException ex) {
         throw TimeSmoother.wrapException(ex, "jr.f(" + ')');
      }
   }

   @Override
   void replaceBytes(byte[] bytes) {
      this.buffer = ByteBuffer.allocateDirect(bytes.length);
      this.buffer.position(0);
      this.buffer.put(bytes);
   }

   @Override
   void setBytes(byte[] bytes, int check) {
      try {
         this.buffer = ByteBuffer.allocateDirect(bytes.length);
         this.buffer.position(0);
         this.buffer.put(bytes);
      } catch (RuntimeException ex) {
         throw TimeSmoother.wrapException(ex, "jr.j(" + ')');
      }
   }

   @Override
   void putBytes(byte[] bytes) {
      this.buffer = ByteBuffer.allocateDirect(bytes.length);
      this.buffer.position(0);
      this.buffer.put(bytes);
   }

   @Override
   void appendBytes(byte[] bytes) {
      this.buffer = ByteBuffer.allocateDirect(bytes.length);
      this.buffer.position(0);
      this.buffer.put(bytes);
   }

   @Override
   void mergeBytes(byte[] bytes) {
      this.buffer = ByteBuffer.allocateDirect(bytes.length);
      this.buffer.position(0);
      this.buffer.put(bytes);
   }

   @Override
   byte[] toBytes() {
      byte[] bytes = new byte[this.buffer.capacity()];
      this.buffer.position(0);
      this.buffer.get(bytes);
      return bytes;
   }

   @Override
   byte[] getBytes() {
      // Each call returns a new array, so changing it leaves the stored buffer unchanged.
      byte[] bytes = new byte[this.buffer.capacity()];
      this.buffer.position(0);
      this.buffer.get(bytes);
      return bytes;
   }

   @Override
   byte[] getCopy() {
      byte[] bytes = new byte[this.buffer.capacity()];
      this.buffer.position(0);
      this.buffer.get(bytes);
      return bytes;
   }
}
