/*
 * Holds a cached value by strong reference, so it stays until the entry is removed. Its isReady
 * returns false, which is how DemotingHashTable tells these entries apart from soft ones: it ages
 * and may demote them instead of promoting them.
 */
package unnamed;

import net.runelite.rs.api.RSDirectWrapper;

public class DirectWrapper extends WrapperBase implements RSDirectWrapper {
   Object value;

   @Override
   boolean isEmpty() {
      return false;
   }

   @Override
   Object getValue() {
      return this.value;
   }

   @Override
   Object getTarget() {
      return this.value;
   }

   @Override
   Object getData() {
      return this.value;
   }

   @Override
   Object getOwner() {
      return this.value;
   }

   DirectWrapper(Object value, int size) {
      super(size);
      this.value = value;
   }

   @Override
   boolean isClosed() {
      return false;
   }

   @Override
   boolean isLocked() {
      return false;
   }

   @Override
   boolean isReady() {
      return false;
   }

   @Override
   boolean isValid() {
      return false;
   }
}
