/*
 * Orders FriendEntry objects by rank, ascending or descending according to a flag fixed at
 * construction, and passes ties to the inherited compareGuarded. The Comparator entry point and
 * its variants cast both arguments to FriendEntry and route through the same rank rule. Two static
 * helpers sit alongside: a cached ObjectDefinition loader and a string length plus two.
 */
package unnamed;

import net.runelite.rs.api.RSBuddyRankComparator;

public class SortComparator extends ChainComparator implements RSBuddyRankComparator {
    static CacheRegistry[] images;
    /**
     * Fixed at construction; when true, lower ranks sort first.
     */
    final boolean ascending;
    protected static boolean active;
    static final byte SORT_KEY = 125;

    public SortComparator(boolean ascending) {
        this.ascending = ascending;
    }

    /**
     * The rank difference decides the order: with ranks 3 and 5, ascending gives -2 and descending
     * gives 2. Equal ranks go to compareGuarded. When ranks differ, a guard of 1 throws
     * IllegalStateException.
     */
    int compareByGroup(FriendEntry first, FriendEntry second, byte guard) {
        try {
            if(second.rank * 1730087151 != 1730087151 * first.rank) {
               if(guard == 1) {
                  throw new IllegalStateException();
               }

               return this.ascending?1730087151 * first.rank - 1730087151 * second.rank:second.rank * 1730087151 - 1730087151 * first.rank;
            } else {
               return this.compareGuarded(first, second, -1749145883);
            }
         } catch (RuntimeException ex) {
            throw TimeSmoother.wrapException(ex, "ds.c(" + ')');
         }
    }

    /**
     * Arguments that are not FriendEntry fail the cast with ClassCastException, which is rethrown
     * through wrapException.
     */
    @Override
    public int compare(Object first, Object second) {
        try {
            return this.compareByGroup((FriendEntry)first, (FriendEntry)second, (byte)114);
         } catch (RuntimeException ex) {
            throw TimeSmoother.wrapException(ex, "ds.compare(" + ')');
         }
    }

    /**
     * Unguarded copy of compareByGroup's rule; like the other copies, it follows the ascending
     * flag rather than always sorting descending.
     */
    int compareDescending(FriendEntry first, FriendEntry second) {
        return second.rank * 1730087151 != first.rank * 1730087151?(this.ascending?1730087151 * first.rank - 1730087151 * second.rank:second.rank * 1730087151 - 1730087151 * first.rank):this.compareGuarded(first, second, -584655793);
    }

    public int compareObjects(Object first, Object second) {
        return this.compareByGroup((FriendEntry)first, (FriendEntry)second, (byte)-78);
    }

    /**
     * Unguarded copy of compareByGroup's rule, also following the ascending flag.
     */
    int compareAscending(FriendEntry first, FriendEntry second) {
        return second.rank * 1730087151 != first.rank * 1730087151?(this.ascending?1730087151 * first.rank - 1730087151 * second.rank:second.rank * 1730087151 - 1730087151 * first.rank):this.compareGuarded(first, second, 589562720);
    }

    /**
     * Returns the cached definition for id, or builds one by reading archive entry (9, id),
     * decoding it when data exists, always running postDecode and caching the result under id. An
     * id with no data still yields and caches an undecoded definition. On a cache hit or when data
     * exists, any guard other than 273043499 throws.
     */
    public static ObjectDefinition loadDefinition(int id, int guard) {
        try {
            ObjectDefinition definition = (ObjectDefinition)ObjectDefinition.cache.get((long)id);
            if(definition != null) {
               if(guard != 273043499) {
                  throw new IllegalStateException();
               }

               return definition;
            } else {
               byte[] data = ObjectDefinition.archive.getFile(9, id, (byte)-26);
               definition = new ObjectDefinition();
               definition.id = id * -810295339;
               if(null != data) {
                  if(guard != 273043499) {
                     throw new IllegalStateException();
                  }

                  definition.decode(new ByteBuffer2(data), -1857305783);
               }

               definition.postDecode(1436800966);
               ObjectDefinition.cache.put(definition, (long)id);
               return definition;
            }
         } catch (RuntimeException ex) {
            throw TimeSmoother.wrapException(ex, "ds.c(" + ')');
         }
    }

    public int compareObjectsAlt(Object first, Object second) {
        return this.compareByGroup((FriendEntry)first, (FriendEntry)second, (byte)65);
    }

    /**
     * Unguarded copy of compareByGroup's rule with a different tie-break guard.
     */
    int compareKeyed(FriendEntry first, FriendEntry second) {
        return second.rank * 1730087151 != first.rank * 1730087151?(this.ascending?1730087151 * first.rank - 1730087151 * second.rank:second.rank * 1730087151 - 1730087151 * first.rank):this.compareGuarded(first, second, -1959473646);
    }

    /**
     * Returns the length plus two, so "abc" gives 5; a null text fails with NullPointerException,
     * which is rethrown through wrapException.
     */
    public static int getStringLength(String text, byte guard) {
        try {
            return text.length() + 2;
         } catch (RuntimeException ex) {
            throw TimeSmoother.wrapException(ex, "ds.br(" + ')');
         }
    }
}
