/*
 * Holds a static table size and a 500000 item limit; constructing the class always throws Error.
 */
package unnamed;

public final class Constants2 {

   static int tableSize;
   static final int MAX_ITEMS = 500000;

   Constants2() throws Throwable {
      throw new Error();
   }
}
