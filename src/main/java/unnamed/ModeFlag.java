/*
 * Defines two shared instances, OFF and ON, each storing its constructor value multiplied by a
 * fixed constant in id.
 */
package unnamed;

public class ModeFlag {
   final int id;
   static final ModeFlag OFF = new ModeFlag(0);
   public static final ModeFlag ON = new ModeFlag(1);
   public static int[] indexTable;
   static final int LIMIT = 50;
   static final int MODE_LEGACY = 2;
   static final int MODE_CLASSIC = 105;
   public static BufferedFile[] entries;

   ModeFlag(int value) {
      this.id = 701544177 * value;
   }
}
