/*
 * Defines the fixed table of outgoing packet descriptors as static constants, each built from an
 * id and a length, plus two static helpers. The constructor and both setters store id and length
 * multiplied by fixed constants, so code reading these fields must undo the same scaling. parseInt
 * forwards to HealthBar.parseInt. sendCached hands an archive entry to a DiskArchive listener,
 * taking the bytes from a matching request in ArchiveDiskWorker.pendingQueue when one exists and
 * otherwise loading them from the archive. Both helpers rethrow runtime failures through
 * TimeSmoother.wrapException with their own tag string.
 */
package unnamed;

import net.runelite.rs.api.RSClientPacket;

public class ClientPacket implements Packet , RSClientPacket {
   /**
    * Every constant passes the id that matches the number in its name. Across the class, ids span
    * 0 to 107 and lengths span -2 to 22, and negative lengths are scaled the same way as positive
    * ones.
    */
   static final ClientPacket PACKET_1 = new ClientPacket ( 1 , -1 );

   public static final ClientPacket PACKET_96 = new ClientPacket ( 96 , -1 );

   public static final ClientPacket PACKET_74 = new ClientPacket ( 74 , 15 );

   public static final ClientPacket PACKET_68 = new ClientPacket ( 68 , 3 );

   public static final ClientPacket PACKET_8 = new ClientPacket ( 8 , -1 );

   public static final ClientPacket PACKET_75 = new ClientPacket ( 75 , 15 );

   static final ClientPacket PACKET_77 = new ClientPacket ( 77 , -1 );

   static final ClientPacket PACKET_0 = new ClientPacket ( 0 , 6 );

   public static final ClientPacket PACKET_66 = new ClientPacket ( 66 , -1 );

   public static final ClientPacket PACKET_2 = new ClientPacket ( 2 , 8 );

   public static final ClientPacket PACKET_92 = new ClientPacket ( 92 , 8 );

   public static final ClientPacket PACKET_24 = new ClientPacket ( 24 , 11 );

   public static final ClientPacket PACKET_28 = new ClientPacket ( 28 , 14 );

   public static final ClientPacket PACKET_58 = new ClientPacket ( 58 , 8 );

   public static final ClientPacket PACKET_73 = new ClientPacket ( 73 , 2 );

   /**
    * Length -2 is one of the negative length values in the table; apart from the scaling, it is
    * stored as given.
    */
   public static final ClientPacket PACKET_46 = new ClientPacket ( 46 , -2 );

   public static final ClientPacket PACKET_89 = new ClientPacket ( 89 , 3 );

   public static final ClientPacket PACKET_30 = new ClientPacket ( 30 , 8 );

   public static final ClientPacket PACKET_49 = new ClientPacket ( 49 , 16 );

   public static final ClientPacket PACKET_81 = new ClientPacket ( 81 , 3 );

   public static final ClientPacket PACKET_12 = new ClientPacket ( 12 , -2 );

   static final ClientPacket PACKET_17 = new ClientPacket ( 17 , 2 );

   public static final ClientPacket PACKET_94 = new ClientPacket ( 94 , 4 );

   /**
    * Converts text in the given radix by delegating to HealthBar.parseInt with the fixed extra
    * arguments true and 9, so the result and all parse behaviour come from that method.
    */
   public static int parseInt ( CharSequence text , int radix , byte dummy ) {
      try {
         return HealthBar.parseInt ( text , radix , true , ( byte ) 9 );
      } catch ( RuntimeException e ) {
         // A RuntimeException from the delegate is not rethrown as is: it is passed to
         // TimeSmoother.wrapException with the tag, and whatever that returns is thrown.
         throw TimeSmoother.wrapException ( e , "ju.f(" + ')' );
      }
   }

   // Uses a pending, unfinished request's data for the entry if one is queued, else loads the entry from the archive.
   static void sendCached ( int entryId , DiskArchive2 archive , DiskArchive listener , byte check ) {
      // Callers pass 10 as check: with any other value the first queued request triggers
      // IllegalStateException, while an empty queue lets control fall through to the archive load.
      try {
         byte[] data = null;
         // The queue lock is held only while searching; onDataReceived is called after the block
         // ends, so the listener runs without holding pendingQueue.
         synchronized ( ArchiveDiskWorker.pendingQueue ) {
            for ( ReflectiveRequest request = ( ReflectiveRequest ) ArchiveDiskWorker.pendingQueue.first ();
                  null != request;
                  request = ( ReflectiveRequest ) ArchiveDiskWorker.pendingQueue.next () ) {
               if ( check != 10 ) {
                  throw new IllegalStateException ();
               }

               // A request matches only when its archiveId equals entryId and its owner is the
               // very same archive object, compared by reference rather than equals.
               if ( entryId == request.archiveId ) {
                  if ( check != 10 ) {
                     throw new IllegalStateException ();
                  }

                  if ( request.owner == archive ) {
                     if ( check != 10 ) {
                        throw new IllegalStateException ();
                     }

                     // The scaled state must multiply out to zero; a matching request in any other
                     // state is skipped and the scan continues.
                     if ( 0 == request.state * -1477037843 ) {
                        if ( check != 10 ) {
                           return;
                        }

                        data = request.data;
                        // break keeps the first qualifying request in queue order, so when several
                        // requests for the same entry are queued, the earliest one supplies the
                        // data.
                        break;
                     }
                  }
               }
            }
         }

         // data stays null both when no request qualified and when the qualifying request's own
         // data was null; either way the entry is then loaded from the archive.
         if ( null != data ) {
            if ( check != 10 ) {
               return;
            }

            listener.onDataReceived ( archive , entryId , data , true , 826362951 );
         } else {
            // Example: entryId 5 with no queued request for this archive leads here, so
            // loadEntryChecked(5, ...) is read synchronously and its result goes to the listener
            // with the same true flag.
            listener.onDataReceived ( archive , entryId , archive.loadEntryChecked ( entryId , ( byte ) -64 ) , true , 1404126941 );
         }

      } catch ( RuntimeException e ) {
         throw TimeSmoother.wrapException ( e , "ju.q(" + ')' );
      }
   }

   public static final ClientPacket PACKET_41 = new ClientPacket ( 41 , 8 );

   public static final ClientPacket PACKET_34 = new ClientPacket ( 34 , 3 );

   public static final ClientPacket PACKET_47 = new ClientPacket ( 47 , 8 );

   public static final ClientPacket PACKET_27 = new ClientPacket ( 27 , 8 );

   /**
    * Holds the packet id multiplied by -1573345313, as written by both the constructor and setId,
    * so reading it raw does not give the id.
    */
   int id;
   public void setId ( int id ) {
      // Uses the same multiplier as the constructor, so an id set later is stored in the same
      // scaled form; for example, setId(0) stores 0 because zero scales to zero.
      this.id = id * -1573345313;
   }

   public static final ClientPacket PACKET_25 = new ClientPacket ( 25 , 3 );

   public static final ClientPacket PACKET_15 = new ClientPacket ( 15 , -1 );

   public static final ClientPacket PACKET_63 = new ClientPacket ( 63 , -1 );

   public static final ClientPacket PACKET_69 = new ClientPacket ( 69 , 8 );

   public static final ClientPacket PACKET_55 = new ClientPacket ( 55 , 9 );

   public static final ClientPacket PACKET_32 = new ClientPacket ( 32 , 7 );

   public static final ClientPacket PACKET_83 = new ClientPacket ( 83 , 8 );

   /**
    * Length has its own multiplier, -324455521, distinct from the id's, so the two fields cannot
    * be unscaled with one constant.
    */
   int length;
   public void setLength ( int length ) {
      // Example: setLength(-1) stores 324455521, the negated multiplier.
      this.length = length * -324455521;
   }

   public static final ClientPacket PACKET_4 = new ClientPacket ( 4 , 7 );

   // id and length are stored multiplied by fixed constants
   ClientPacket ( int id , int length ) {
      this.id = id * -1573345313;
      this.length = length * -324455521;
   }

   public static final ClientPacket PACKET_85 = new ClientPacket ( 85 , 4 );

   public static final ClientPacket PACKET_13 = new ClientPacket ( 13 , -1 );

   public static final ClientPacket PACKET_62 = new ClientPacket ( 62 , -1 );

   public static final ClientPacket PACKET_80 = new ClientPacket ( 80 , -1 );

   public static final ClientPacket PACKET_16 = new ClientPacket ( 16 , -1 );

   static final ClientPacket PACKET_43 = new ClientPacket ( 43 , -1 );

   public static final ClientPacket PACKET_39 = new ClientPacket ( 39 , -1 );

   public static final ClientPacket PACKET_23 = new ClientPacket ( 23 , -1 );

   public static final ClientPacket PACKET_42 = new ClientPacket ( 42 , 3 );

   public static final ClientPacket PACKET_86 = new ClientPacket ( 86 , -1 );

   static final ClientPacket PACKET_98 = new ClientPacket ( 98 , 7 );

   public static final ClientPacket PACKET_93 = new ClientPacket ( 93 , -1 );

   public static final ClientPacket PACKET_70 = new ClientPacket ( 70 , 6 );

   public static final ClientPacket PACKET_9 = new ClientPacket ( 9 , -1 );

   public static final ClientPacket PACKET_19 = new ClientPacket ( 19 , 8 );

   public static final ClientPacket PACKET_57 = new ClientPacket ( 57 , 8 );

   public static final ClientPacket PACKET_18 = new ClientPacket ( 18 , -1 );

   public static final ClientPacket PACKET_31 = new ClientPacket ( 31 , 7 );

   public static final ClientPacket PACKET_71 = new ClientPacket ( 71 , 2 );

   public static final ClientPacket PACKET_6 = new ClientPacket ( 6 , 7 );

   public static final ClientPacket PACKET_102 = new ClientPacket ( 102 , 4 );

   public static final ClientPacket PACKET_29 = new ClientPacket ( 29 , 8 );

   public static final ClientPacket PACKET_11 = new ClientPacket ( 11 , 3 );

   public static final ClientPacket PACKET_3 = new ClientPacket ( 3 , 6 );

   public static final ClientPacket PACKET_54 = new ClientPacket ( 54 , 3 );

   public static final ClientPacket PACKET_91 = new ClientPacket ( 91 , 8 );

   public static final ClientPacket PACKET_5 = new ClientPacket ( 5 , 11 );

   public static final ClientPacket PACKET_7 = new ClientPacket ( 7 , 16 );

   public static final ClientPacket PACKET_10 = new ClientPacket ( 10 , 8 );

   public static final ClientPacket PACKET_14 = new ClientPacket ( 14 , 7 );

   public static final ClientPacket PACKET_20 = new ClientPacket ( 20 , 16 );

   public static final ClientPacket PACKET_21 = new ClientPacket ( 21 , 8 );

   public static final ClientPacket PACKET_22 = new ClientPacket ( 22 , 7 );

   public static final ClientPacket PACKET_26 = new ClientPacket ( 26 , -1 );

   public static final ClientPacket PACKET_33 = new ClientPacket ( 33 , 8 );

   public static final ClientPacket PACKET_35 = new ClientPacket ( 35 , 3 );

   public static final ClientPacket PACKET_36 = new ClientPacket ( 36 , 11 );

   public static final ClientPacket PACKET_37 = new ClientPacket ( 37 , 3 );

   public static final ClientPacket PACKET_38 = new ClientPacket ( 38 , 7 );

   /**
    * Several constants use length 0, including this one, and it is stored as 0 because the scaling
    * leaves zero unchanged.
    */
   public static final ClientPacket PACKET_40 = new ClientPacket ( 40 , 0 );

   public static final ClientPacket PACKET_44 = new ClientPacket ( 44 , -1 );

   public static final ClientPacket PACKET_45 = new ClientPacket ( 45 , 15 );

   public static final ClientPacket PACKET_48 = new ClientPacket ( 48 , 3 );

   public static final ClientPacket PACKET_50 = new ClientPacket ( 50 , 7 );

   public static final ClientPacket PACKET_51 = new ClientPacket ( 51 , 0 );

   public static final ClientPacket PACKET_52 = new ClientPacket ( 52 , 7 );

   public static final ClientPacket PACKET_53 = new ClientPacket ( 53 , 7 );

   public static final ClientPacket PACKET_56 = new ClientPacket ( 56 , 8 );

   public static final ClientPacket PACKET_59 = new ClientPacket ( 59 , -1 );

   public static final ClientPacket PACKET_60 = new ClientPacket ( 60 , 4 );

   public static final ClientPacket PACKET_61 = new ClientPacket ( 61 , 3 );

   public static final ClientPacket PACKET_64 = new ClientPacket ( 64 , 0 );

   public static final ClientPacket PACKET_65 = new ClientPacket ( 65 , 3 );

   public static final ClientPacket PACKET_67 = new ClientPacket ( 67 , 9 );

   public static final ClientPacket PACKET_72 = new ClientPacket ( 72 , -2 );

   public static final ClientPacket PACKET_76 = new ClientPacket ( 76 , 8 );

   public static final ClientPacket PACKET_78 = new ClientPacket ( 78 , 8 );

   public static final ClientPacket PACKET_79 = new ClientPacket ( 79 , 3 );

   public static final ClientPacket PACKET_82 = new ClientPacket ( 82 , 0 );

   public static final ClientPacket PACKET_84 = new ClientPacket ( 84 , 0 );

   public static final ClientPacket PACKET_87 = new ClientPacket ( 87 , 15 );

   public static final ClientPacket PACKET_88 = new ClientPacket ( 88 , 8 );

   public static final ClientPacket PACKET_90 = new ClientPacket ( 90 , 2 );

   public static final ClientPacket PACKET_95 = new ClientPacket ( 95 , -1 );

   public static final ClientPacket PACKET_97 = new ClientPacket ( 97 , 1 );

   public static final ClientPacket PACKET_99 = new ClientPacket ( 99 , 2 );

   public static final ClientPacket PACKET_100 = new ClientPacket ( 100 , -1 );

   public static final ClientPacket PACKET_101 = new ClientPacket ( 101 , 4 );

   public static final ClientPacket PACKET_103 = new ClientPacket ( 103 , 5 );

   public static final ClientPacket PACKET_104 = new ClientPacket ( 104 , 11 );

   public static final ClientPacket PACKET_105 = new ClientPacket ( 105 , 13 );

   public static final ClientPacket PACKET_106 = new ClientPacket ( 106 , 10 );

   /**
    * PACKET_107 carries both the largest id and the largest length in the table, 22.
    */
   public static final ClientPacket PACKET_107 = new ClientPacket ( 107 , 22 );
}
