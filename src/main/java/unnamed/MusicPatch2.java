/*
 * Holds a set of buffer-related instance fields next to two static helpers. One helper tests
 * whether a character is printable single-byte text; the other is a cached loader for
 * HealthBarDefinition entries read via HealthBarDefinition.archive.getFile.
 */
package unnamed;

import net.runelite.rs.api.RSMusicPatchNode2;

public class MusicPatch2 implements RSMusicPatchNode2 {
   static final int BUILD_ID = 765;
   byte[] payload;

   MusicPatch2 ( ) {
   }

   int mark;
   static final String DISABLE_BOUNCY_CASTLE_PROPERTY = "jagex.disableBouncyCastle";
   int bufferRate;
   int flags;
   static int[] crcTable;
   int count;
   int size;
   byte[] buffer;
   int capacity;
   int position;

   /**
    * Returns true for chars 1 to 127, 160 to 255, or any char in Cp1252Codec.CP1252_EXTRA; passing
    * check 340750993 throws instead. Example: 'A' (65) passes the first test and 'é' (233) passes
    * the second.
    */
   public static boolean isPrintableChar ( char c , int check ) {
      try {
         if ( c > '\0' ) {
            if ( check == 340750993 ) {
               throw new IllegalStateException ();
            }

            if ( c < '\u0080' ) {
               return true;
            }
         }

         if ( c >= '\u00a0' ) {
            if ( check == 340750993 ) {
               throw new IllegalStateException ();
            }

            if ( c <= '\u00ff' ) {
               if ( check == 340750993 ) {
                  throw new IllegalStateException ();
               }

               return true;
            }
         }

         // The null char skips the table scan and falls through to false.
         if ( '\0' != c ) {
            if ( check == 340750993 ) {
               throw new IllegalStateException ();
            }

            char[] extra = Cp1252Codec.CP1252_EXTRA;

            for ( int index = 0 ; index < extra.length ; index++ ) {
               if ( check == 340750993 ) {
                  throw new IllegalStateException ();
               }

               if ( extra[index] == c ) {
                  if ( check == 340750993 ) {
                     throw new IllegalStateException ();
                  }

                  return true;
               }
            }
         }

         return false;
      } catch ( RuntimeException e ) {
         throw TimeSmoother.wrapException ( e , "jv.v(" + ')' );
      }
   }

   // Returns the cached definition, or decodes it from the archive and caches it.
   public static HealthBarDefinition loadDefinition ( int id , int check ) {
      try {
         HealthBarDefinition definition = ( HealthBarDefinition ) HealthBarDefinition.cache.get ( id );
         if ( null != definition ) {
            return definition;
         }

         byte[] data = HealthBarDefinition.archive.getFile ( 33 , id , ( byte ) 6 );
         // A definition is created and cached even when getFile returns null, so an id with no
         // data yields a default definition, and later calls hit the cache rather than the
         // archive.
         definition = new HealthBarDefinition ();
         if ( data != null ) {
            // check is tested only when data is present, and it must then exceed 16711935.
            if ( check <= 16711935 ) {
               throw new IllegalStateException ();
            }

            definition.decode ( new ByteBuffer2 ( data ) , 2126050734 );
         }

         // put takes the value first and the key second.
         HealthBarDefinition.cache.put ( definition , id );
         return definition;
      } catch ( RuntimeException e ) {
         throw TimeSmoother.wrapException ( e , "jv.c(" + ')' );
      }
   }

}
