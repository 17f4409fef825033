/*
 * Keeps a bounded key-to-object cache in which each entry is charged a size against a fixed
 * capacity, indexed by a hash table and ordered from least to most recently used in a queue. New
 * and recently read entries are held strongly. An ageing pass turns entries left untouched for
 * more than a given number of passes into softly held ones, and a read promotes them back to
 * strong. Writes evict from the least recently used end until the new entry fits, and tell an
 * optional listener about each evicted value. freeSlots is the shared budget: inserts subtract an
 * entry's size and removals add it back.
 */
package unnamed;

import net.runelite.rs.api.RSDemotingHashTable;

public final class DemotingHashTable implements RSDemotingHashTable {
   /**
    * Remaining budget, which is capacity minus the sizes of held entries; putWithSize lets it dip
    * below zero and then evicts until it is back at zero or above.
    */
   int freeSlots;
   int capacity;
   /**
    * Hash index from key to wrapper, sized once in the constructor.
    */
   NodeTable2 buckets;
   /**
    * Recency order: the head is least recently used and is evicted first, while reads and writes
    * append to the tail.
    */
   NodeQueue recentList = new NodeQueue();
   /**
    * Optional; when set, it receives the value of each entry evicted to make room, but not entries
    * removed by key or by clear.
    */
   Listener listener;

   /**
    * Same as evictKey.
    */
   void removeKey(long key) {
      this.releaseNodeQ((WrapperBase)this.buckets.get(key));
   }

   /**
    * The bucket count starts at 1 and doubles while its double is still below capacity and the
    * count is still below maxBuckets; capacity 10 gives 1, 2, 4, 8 and stops because 16 is not
    * below 10. The cap is tested before doubling, so it can be passed: capacity 100 with
    * maxBuckets 5 stops at 8.
    */
   public DemotingHashTable(int capacity, int maxBuckets) {
      this.capacity = capacity;
      this.freeSlots = capacity;

      int bucketCount;
      for(bucketCount = 1; bucketCount + bucketCount < capacity && bucketCount < maxBuckets; bucketCount += bucketCount) {
         ;
      }

      this.buckets = new NodeTable2(bucketCount);
   }

   /**
    * Drops the entry stored under key, if any, and credits its size back; an absent key changes
    * nothing.
    */
   void evictKey(long key) {
      this.releaseNodeQ((WrapperBase)this.buckets.get(key));
   }

   /**
    * On a hit, makes the entry most recently used and restarts its age at zero. A soft entry whose
    * referent was cleared is dropped and its size credited, so the caller sees a miss. A live soft
    * entry is replaced by a strong wrapper of the same size under the same key, so freeSlots is
    * unchanged. A strong entry is just moved to the tail.
    */
   public Object getAndPromote(long key) {
      WrapperBase node = (WrapperBase)this.buckets.get(key);
      if(node == null) {
         return null;
      } else {
         Object value = node.getValue();
         if(value == null) {
            node.detach();
            node.release();
            this.freeSlots += node.key;
            return null;
         } else if(node.isReady()) {
            // The strong replacement is inserted under the old node's hash key, read through its
            // BaseMusic view, before the old node is detached.
            WrapperBase promoted = new DirectWrapper(value, node.key);
            this.buckets.insertNode(promoted, ((BaseMusic) node).key);
            this.recentList.appendNode(promoted);
            promoted.age = 0L;
            node.detach();
            node.release();
            return value;
         } else {
            this.recentList.appendNode(node);
            node.age = 0L;
            return value;
         }
      }
   }

   /**
    * Stores value under key and charges it size slots. A size larger than the whole capacity is
    * rejected up front, because no amount of eviction could make it fit. Any old entry for the key
    * is removed first, so its size is credited before room is computed.
    */
   public void putWithSize(Object value, long key, int size) {
      if(size > this.capacity) {
         throw new IllegalStateException();
      } else {
         this.evictKey(key);
         this.freeSlots -= size;

         // Example: capacity 3 holding two size-1 entries leaves 1 free. Putting a size-2 value
         // takes it to -1; one eviction from the head brings it back to 0 and the loop ends.
         while(this.freeSlots < 0) {
            WrapperBase oldest = (WrapperBase)this.recentList.pollHead();
            // If the queue has nothing left to evict while the budget is still negative, the put
            // stops with a RuntimeException and the new value is not stored.
            if(oldest == null) {
               throw new RuntimeException("");
            }

            if(!oldest.isReady()) {
               ;
            }

            this.releaseNodeQ(oldest);
            // The value is read after release; for a demoted entry it may be null if the soft
            // referent was cleared.
            if(this.listener != null) {
               this.listener.onEvict(oldest.getValue());
            }
         }

         // New entries always start strong, at age zero, at the tail.
         WrapperBase node = new DirectWrapper(value, size);
         this.buckets.put(node, key);
         this.recentList.appendNode(node);
         node.age = 0L;
      }
   }

   /**
    * Charges one slot per entry, so for callers using this form, capacity acts as an entry count.
    */
   public void put(Object value, long key) {
      this.putWithSize(value, key, 1);
   }

   /**
    * Same lookup-and-promote steps as getAndPromote.
    */
   public Object get(long key) {
      WrapperBase node = (WrapperBase)this.buckets.get(key);
      if(node == null) {
         return null;
      } else {
         Object value = node.getValue();
         if(value == null) {
            node.detach();
            node.release();
            this.freeSlots += node.key;
            return null;
         } else if(node.isReady()) {
            WrapperBase promoted = new DirectWrapper(value, node.key);
            this.buckets.insertNode(promoted, ((BaseMusic) node).key);
            this.recentList.appendNode(promoted);
            promoted.age = 0L;
            node.detach();
            node.release();
            return value;
         } else {
            this.recentList.appendNode(node);
            node.age = 0L;
            return value;
         }
      }
   }

   /**
    * Ageing pass from least to most recently used. Soft entries are only checked, and are removed
    * and credited if their referent is gone. Each strong entry's age rises by one, and once it
    * exceeds maxAge the entry is swapped for a soft wrapper holding the same value and size; with
    * maxAge 2, an entry left untouched for three passes becomes soft. Demotion leaves freeSlots
    * unchanged, so soft entries still count against capacity until they are removed.
    */
   public void demoteOld(int maxAge) {
      WrapperBase node = (WrapperBase)this.recentList.headNode();

      while(node != null) {
         if(node.isReady()) {
            if(node.getValue() == null) {
               node.detach();
               node.release();
               this.freeSlots += node.key;
            }
         } else {
            long previousAge = node.age;
            node.age = 1L + previousAge;
            if(node.age > (long)maxAge) {
               SoftRefWrapper demoted = new SoftRefWrapper(node.getValue(), node.key);
               this.buckets.insertNode(demoted, ((BaseMusic) node).key);
               // The replacement is spliced in right after the old node, so it keeps that node's
               // place in recency order before the old node is unlinked.
               NodeQueue.spliceAfter(demoted, node);
               node.detach();
               node.release();
            }
         }

         node = (WrapperBase)this.recentList.advanceNode();
      }

   }

   /**
    * Empties both structures and restores the full budget in one step; the listener is not told
    * about the dropped entries.
    */
   public void clear() {
      this.recentList.clear();
      this.buckets.clear();
      this.freeSlots = this.capacity;
   }

   /**
    * Same as put: one slot per entry.
    */
   public void putAlt(Object value, long key) {
      this.putWithSize(value, key, 1);
   }

   /**
    * Same lookup-and-promote steps as getAndPromote.
    */
   public Object getAlt(long key) {
      WrapperBase node = (WrapperBase)this.buckets.get(key);
      if(node == null) {
         return null;
      } else {
         Object value = node.getValue();
         if(value == null) {
            node.detach();
            node.release();
            this.freeSlots += node.key;
            return null;
         } else if(node.isReady()) {
            WrapperBase promoted = new DirectWrapper(value, node.key);
            this.buckets.insertNode(promoted, ((BaseMusic) node).key);
            this.recentList.appendNode(promoted);
            promoted.age = 0L;
            node.detach();
            node.release();
            return value;
         } else {
            this.recentList.appendNode(node);
            node.age = 0L;
            return value;
         }
      }
   }

   /**
    * Unlinks node and credits its size back; null is ignored, so the result of a missed lookup can
    * be passed in directly.
    */
   void releaseNode(WrapperBase node) {
      if(node != null) {
         node.detach();
         node.release();
         this.freeSlots += node.key;
      }

   }

   /**
    * Same as evictKey.
    */
   void removeKeyAlt(long key) {
      this.releaseNodeQ((WrapperBase)this.buckets.get(key));
   }

   /**
    * Same ageing pass as demoteOld.
    */
   public void demoteAll(int maxAge) {
      WrapperBase node = (WrapperBase)this.recentList.headNode();

      while(node != null) {
         if(node.isReady()) {
            if(node.getValue() == null) {
               node.detach();
               node.release();
               this.freeSlots += node.key;
            }
         } else {
            long previousAge = node.age;
            node.age = 1L + previousAge;
            if(node.age > (long)maxAge) {
               SoftRefWrapper demoted = new SoftRefWrapper(node.getValue(), node.key);
               this.buckets.insertNode(demoted, ((BaseMusic) node).key);
               NodeQueue.spliceAfter(demoted, node);
               node.detach();
               node.release();
            }
         }

         node = (WrapperBase)this.recentList.advanceNode();
      }

   }

   /**
    * Same as releaseNode.
    */
   void releaseNodeAlt(WrapperBase node) {
      if(node != null) {
         node.detach();
         node.release();
         this.freeSlots += node.key;
      }

   }

   /**
    * Same as put: one slot per entry.
    */
   public void putAltTwo(Object value, long key) {
      this.putWithSize(value, key, 1);
   }

   /**
    * Same as releaseNode; this is the variant the put and remove paths use.
    */
   void releaseNodeQ(WrapperBase node) {
      if(node != null) {
         node.detach();
         node.release();
         this.freeSlots += node.key;
      }

   }

   /**
    * Same as put: one slot per entry.
    */
   public void putAltThree(Object value, long key) {
      this.putWithSize(value, key, 1);
   }

   /**
    * Same as putWithSize.
    */
   public void putSized(Object value, long key, int size) {
      if(size > this.capacity) {
         throw new IllegalStateException();
      } else {
         this.evictKey(key);
         this.freeSlots -= size;

         while(this.freeSlots < 0) {
            WrapperBase oldest = (WrapperBase)this.recentList.pollHead();
            if(oldest == null) {
               throw new RuntimeException("");
            }

            if(!oldest.isReady()) {
               ;
            }

            this.releaseNodeQ(oldest);
            if(this.listener != null) {
               this.listener.onEvict(oldest.getValue());
            }
         }

         WrapperBase node = new DirectWrapper(value, size);
         this.buckets.put(node, key);
         this.recentList.appendNode(node);
         node.age = 0L;
      }
   }

   /**
    * Same ageing pass as demoteOld.
    */
   public void demoteCount(int maxAge) {
      WrapperBase node = (WrapperBase)this.recentList.headNode();

      while(node != null) {
         if(node.isReady()) {
            if(node.getValue() == null) {
               node.detach();
               node.release();
               this.freeSlots += node.key;
            }
         } else {
            long previousAge = node.age;
            node.age = 1L + previousAge;
            if(node.age > (long)maxAge) {
               SoftRefWrapper demoted = new SoftRefWrapper(node.getValue(), node.key);
               this.buckets.insertNode(demoted, ((BaseMusic) node).key);
               NodeQueue.spliceAfter(demoted, node);
               node.detach();
               node.release();
            }
         }

         node = (WrapperBase)this.recentList.advanceNode();
      }

   }

   /**
    * The bucket cap defaults to capacity.
    */
   public DemotingHashTable(int capacity) {
      this(capacity, capacity);
   }

   /**
    * Same as clear.
    */
   public void reset() {
      this.recentList.clear();
      this.buckets.clear();
      this.freeSlots = this.capacity;
   }

   /**
    * Same as clear.
    */
   public void resetAlt() {
      this.recentList.clear();
      this.buckets.clear();
      this.freeSlots = this.capacity;
   }

   /**
    * Same as clear.
    */
   public void resetAltTwo() {
      this.recentList.clear();
      this.buckets.clear();
      this.freeSlots = this.capacity;
   }
}
