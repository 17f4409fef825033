/*
 * Holds a cached value through a SoftReference, so the garbage collector may clear it under memory
 * pressure, after which every accessor returns null. Its isReady returns true, which marks a
 * demoted entry that DemotingHashTable promotes back to a strong wrapper on read.
 */
package unnamed;

import java.lang.ref.SoftReference;

import net.runelite.rs.api.RSSoftWrapper;

public class SoftRefWrapper extends WrapperBase implements RSSoftWrapper {
   SoftReference referent;

   @Override
   Object getValue() {
      return this.referent.get();
   }

   @Override
   boolean isEmpty() {
      return true;
   }

   @Override
   boolean isReady() {
      return true;
   }

   @Override
   Object getData() {
      return this.referent.get();
   }

   SoftRefWrapper(Object value, int size) {
      super(size);
      this.referent = new SoftReference<>(value);
   }

   @Override
   Object getTarget() {
      return this.referent.get();
   }

   @Override
   Object getOwner() {
      return this.referent.get();
   }

   @Override
   boolean isLocked() {
      return true;
   }

   @Override
   boolean isClosed() {
      return true;
   }

   @Override
   boolean isValid() {
      return true;
   }
}
