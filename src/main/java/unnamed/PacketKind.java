/*
 * Declares ten PacketKind constants, each built with a size argument, and two methods that return
 * all of them as arrays.
 */
package unnamed;

public class PacketKind {

   public static final PacketKind ENTRY_1;
   public static final PacketKind ENTRY_2;
   public static final PacketKind ENTRY_3;
   public static final PacketKind ENTRY_4;
   public static final PacketKind ENTRY_5;
   public static final PacketKind ENTRY_6;
   public static final PacketKind ENTRY_7;
   public static final PacketKind ENTRY_8;
   public static final PacketKind ENTRY_9;
   public static final PacketKind ENTRY_10;

   static final int DEFAULT_SIZE = 34;

   static final int MAGIC_MASK = 286331153;

   static {

      ENTRY_2 = new PacketKind (7);
      ENTRY_3 = new PacketKind (5);
      ENTRY_4 = new PacketKind (4);
      ENTRY_5 = new PacketKind (4);
      ENTRY_6 = new PacketKind (3);
      ENTRY_7 = new PacketKind (15);
      ENTRY_8 = new PacketKind (6);
      ENTRY_9 = new PacketKind (2);
      ENTRY_10 = new PacketKind (14);
      // ENTRY_1 is assigned last although declared first; both array methods still list it first
      // because they read the fields when called, after initialisation.
      ENTRY_1 = new PacketKind (5);
   }

   public static final int FIXED_LIMIT = 25;

   public static PacketKind[] values () {
      // Each call builds a fresh array, so a caller changing it alters neither the constants nor
      // another caller's array.
      return new PacketKind[] { ENTRY_1, ENTRY_2, ENTRY_3, ENTRY_4, ENTRY_5, ENTRY_6, ENTRY_7, ENTRY_8, ENTRY_9, ENTRY_10 };
   }

   PacketKind ( int size ) {
   }
   public static PacketKind[] valuesCopy () {
      return new PacketKind[] { ENTRY_1, ENTRY_2, ENTRY_3, ENTRY_4, ENTRY_5, ENTRY_6, ENTRY_7, ENTRY_8, ENTRY_9, ENTRY_10 };
   }
}
