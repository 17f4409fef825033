/*
 * Builds a small set of login packet constants, each keeping only its code scaled by 1633681593 in
 * value, and a 32-slot byCode table that maps codes back to constants.
 */
package unnamed;

import net.runelite.rs.api.RSLoginPacket;

public class LoginPacket implements Packet , RSLoginPacket {
   public final int value;

   static final int SLOT_BITS = 5;

   public static final LoginPacket CODE_18;

   static final LoginPacket[] byCode;

   static final int TABLE_SIZE = 31;

   public static final LoginPacket CODE_16;

   static final LoginPacket CODE_15;

   static final LoginPacket CODE_27;

   public static final LoginPacket CODE_19;

   static final int WIDTH_BITS = 5;

   public static final LoginPacket CODE_14 = new LoginPacket ( 14 , 0 );

   static {
      CODE_15 = new LoginPacket ( 15 , 4 );
      CODE_16 = new LoginPacket ( 16 , -2 );
      CODE_18 = new LoginPacket ( 18 , -2 );
      CODE_19 = new LoginPacket ( 19 , -2 );
      CODE_27 = new LoginPacket ( 27 , 0 );
      byCode = new LoginPacket[32];
      // CODE_14 is already set here because its field initializer comes before this static block
      // in textual order.
      LoginPacket[] packets = new LoginPacket[] { CODE_15, CODE_27, CODE_16, CODE_18, CODE_19, CODE_14 };

      // index each packet by its decoded code
      for ( int index = 0 ; index < packets.length ; ++index ) {
         // Each product with -92535415 must land in 0 to 31, or class initialisation fails with
         // ArrayIndexOutOfBoundsException.
         byCode[packets[index].value * -92535415] = packets[index];
      }

   }

   LoginPacket ( int code , int extra ) {
      this.value = 1633681593 * code;
   }
}
