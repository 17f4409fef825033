/*
 * Builds the outgoing chat packet: a zero byte, the message type, a colour code, an effect code,
 * the remaining text and, for one type only, an extra colour byte, then a call to writeLength with
 * the size of everything after the zero byte. The colour and effect codes come from prefixes at
 * the start of the text, matched case-insensitively against strings in Suffixes and cut off before
 * the text is written. The second set of prefixes is tried only when the encoding is not
 * CharSet.DEFAULT. Both methods run the same steps.
 */
package unnamed;

public class ChatPacketBuilder {
   public static byte[][][] tileData;
   static final int limit = 100;

   // Strips a leading colour prefix and effect prefix from the text and writes their codes ahead of it.
   public static Packet2 encodeMessage(int type, String input, CharSet encoding, int colour) {
      // The packet is created with client.packetWriter.isaacCipher. This method only fills the
      // buffer and returns the packet; nothing here sends it.
      Packet2 packet = PacketFactory.createPacket(ClientPacket.PACKET_8, client.packetWriter.isaacCipher, 870680813);
      // This zero byte is written before start is taken, so it is not counted in the size later
      // passed to writeLength.
      packet.buffer.writeByte(0, -1802146065);
      // start and the value at the end are both taken as the buffer offset times the same
      // constant, and writeLength receives their difference.
      int start = packet.buffer.offset * -1883142675;
      packet.buffer.writeByte(type, 549883140);
      // Prefixes are matched on this lower-cased copy but cut from the original input, so the text
      // that is sent keeps its own letter case and an upper-case prefix still matches.
      String lowerInput = input.toLowerCase();
      int colourCode = 0;
      // The first prefix in this chain that matches wins, so the order 0 to 11 decides when one
      // prefix string begins with another. When none matches, colourCode stays 0 and input is
      // unchanged, which sends the same code as an explicit colourPrefix0.
      if(lowerInput.startsWith(Suffixes.colourPrefix0)) {
         colourCode = 0;
         input = input.substring(Suffixes.colourPrefix0.length());
      } else if(lowerInput.startsWith(Suffixes.colourPrefix1)) {
         colourCode = 1;
         input = input.substring(Suffixes.colourPrefix1.length());
      } else if(lowerInput.startsWith(Suffixes.colourPrefix2)) {
         colourCode = 2;
         input = input.substring(Suffixes.colourPrefix2.length());
      } else if(lowerInput.startsWith(Suffixes.colourPrefix3)) {
         colourCode = 3;
         input = input.substring(Suffixes.colourPrefix3.length());
      } else if(lowerInput.startsWith(Suffixes.colourPrefix4)) {
         colourCode = 4;
         input = input.substring(Suffixes.colourPrefix4.length());
      } else if(lowerInput.startsWith(Suffixes.colourPrefix5)) {
         colourCode = 5;
         input = input.substring(Suffixes.colourPrefix5.length());
      } else if(lowerInput.startsWith(Suffixes.colourPrefix6)) {
         colourCode = 6;
         input = input.substring(Suffixes.colourPrefix6.length());
      } else if(lowerInput.startsWith(Suffixes.colourPrefix7)) {
         colourCode = 7;
         input = input.substring(Suffixes.colourPrefix7.length());
      } else if(lowerInput.startsWith(Suffixes.colourPrefix8)) {
         colourCode = 8;
         input = input.substring(Suffixes.colourPrefix8.length());
      } else if(lowerInput.startsWith(Suffixes.colourPrefix9)) {
         colourCode = 9;
         input = input.substring(Suffixes.colourPrefix9.length());
      } else if(lowerInput.startsWith(Suffixes.colourPrefix10)) {
         colourCode = 10;
         input = input.substring(Suffixes.colourPrefix10.length());
      } else if(lowerInput.startsWith(Suffixes.colourPrefix11)) {
         colourCode = 11;
         input = input.substring(Suffixes.colourPrefix11.length());
      } else if(encoding != CharSet.DEFAULT) {
         if(lowerInput.startsWith(Suffixes.altColourPrefix0)) {
            colourCode = 0;
            input = input.substring(Suffixes.altColourPrefix0.length());
         } else if(lowerInput.startsWith(Suffixes.altColourPrefix1)) {
            colourCode = 1;
            input = input.substring(Suffixes.altColourPrefix1.length());
         } else if(lowerInput.startsWith(Suffixes.altColourPrefix2)) {
            colourCode = 2;
            input = input.substring(Suffixes.altColourPrefix2.length());
         } else if(lowerInput.startsWith(Suffixes.altColourPrefix3)) {
            colourCode = 3;
            input = input.substring(Suffixes.altColourPrefix3.length());
         } else if(lowerInput.startsWith(Suffixes.altColourPrefix4)) {
            colourCode = 4;
            input = input.substring(Suffixes.altColourPrefix4.length());
         } else if(lowerInput.startsWith(Suffixes.altColourPrefix5)) {
            colourCode = 5;
            input = input.substring(Suffixes.altColourPrefix5.length());
         } else if(lowerInput.startsWith(Suffixes.altColourPrefix6)) {
            colourCode = 6;
            input = input.substring(Suffixes.altColourPrefix6.length());
         } else if(lowerInput.startsWith(Suffixes.altColourPrefix7)) {
            colourCode = 7;
            input = input.substring(Suffixes.altColourPrefix7.length());
         } else if(lowerInput.startsWith(Suffixes.altColourPrefix8)) {
            colourCode = 8;
            input = input.substring(Suffixes.altColourPrefix8.length());
         } else if(lowerInput.startsWith(Suffixes.altColourPrefix9)) {
            colourCode = 9;
            input = input.substring(Suffixes.altColourPrefix9.length());
         } else if(lowerInput.startsWith(Suffixes.altColourPrefix10)) {
            colourCode = 10;
            input = input.substring(Suffixes.altColourPrefix10.length());
         } else if(lowerInput.startsWith(Suffixes.altColourPrefix11)) {
            colourCode = 11;
            input = input.substring(Suffixes.altColourPrefix11.length());
         }
      }

      // The effect prefix is matched on the text left after the colour cut, so it has to come
      // directly after the colour prefix. For example, text made of colourPrefix3, then
      // effectPrefix2, then a word gives colour 3, effect 2 and just the word.
      String lowerRest = input.toLowerCase();
      // No prefix maps to effect code 0, so 0 always means that no effect prefix was found.
      int effectCode = 0;
      if(lowerRest.startsWith(Suffixes.effectPrefix1)) {
         effectCode = 1;
         input = input.substring(Suffixes.effectPrefix1.length());
      } else if(lowerRest.startsWith(Suffixes.effectPrefix2)) {
         effectCode = 2;
         input = input.substring(Suffixes.effectPrefix2.length());
      } else if(lowerRest.startsWith(Suffixes.effectPrefix3)) {
         effectCode = 3;
         input = input.substring(Suffixes.effectPrefix3.length());
      } else if(lowerRest.startsWith(Suffixes.effectPrefix4)) {
         effectCode = 4;
         input = input.substring(Suffixes.effectPrefix4.length());
      } else if(lowerRest.startsWith(Suffixes.effectPrefix5)) {
         effectCode = 5;
         input = input.substring(Suffixes.effectPrefix5.length());
      } else if(CharSet.DEFAULT != encoding) {
         if(lowerRest.startsWith(Suffixes.altEffectPrefix1)) {
            effectCode = 1;
            input = input.substring(Suffixes.altEffectPrefix1.length());
         } else if(lowerRest.startsWith(Suffixes.altEffectPrefix2)) {
            effectCode = 2;
            input = input.substring(Suffixes.altEffectPrefix2.length());
         } else if(lowerRest.startsWith(Suffixes.altEffectPrefix3)) {
            effectCode = 3;
            input = input.substring(Suffixes.altEffectPrefix3.length());
         } else if(lowerRest.startsWith(Suffixes.altEffectPrefix4)) {
            effectCode = 4;
            input = input.substring(Suffixes.altEffectPrefix4.length());
         } else if(lowerRest.startsWith(Suffixes.altEffectPrefix5)) {
            effectCode = 5;
            input = input.substring(Suffixes.altEffectPrefix5.length());
         }
      }

      // Both codes are written even when no prefix matched, so the body always holds its type,
      // colour and effect bytes ahead of the text.
      packet.buffer.writeByte(colourCode, -1168400637);
      packet.buffer.writeByte(effectCode, 1109894392);
      // Only the text left after both cuts is written, through PcmPlayer2.writeCp1252, into the
      // same buffer.
      PcmPlayer2.writeCp1252(packet.buffer, input, 271280050);
      // The colour argument is written only when type equals the id of CharMapper.extendedType;
      // for any other type it is ignored.
      if(type == CharMapper.extendedType.getId((byte)-58)) {
         packet.buffer.writeByte(colour, -1682913020);
      }

      // The count covers one byte each for type, colour and effect, whatever writeCp1252 wrote,
      // and one more byte when the extra colour byte was added.
      packet.buffer.writeLength(packet.buffer.offset * -1883142675 - start, (short)1130);
      return packet;
   }

   /**
    * Runs the same writes, prefix chains and extended-type rule as encodeMessage. Only the
    * trailing constant arguments to the buffer and getId calls differ, so a change to the packet
    * layout has to be made in both methods.
    */
   public static Packet2 encodeMessageV2(int type, String input, CharSet encoding, int colour) {
      Packet2 packet = PacketFactory.createPacket(ClientPacket.PACKET_8, client.packetWriter.isaacCipher, 870680813);
      packet.buffer.writeByte(0, 2140535486);
      int start = packet.buffer.offset * -1883142675;
      packet.buffer.writeByte(type, 994950474);
      // For example, text that starts with colourPrefix5 in capitals still matches here, gives
      // colourCode 5, and has that many characters dropped from the front of input.
      String lowerInput = input.toLowerCase();
      int colourCode = 0;
      if(lowerInput.startsWith(Suffixes.colourPrefix0)) {
         colourCode = 0;
         input = input.substring(Suffixes.colourPrefix0.length());
      } else if(lowerInput.startsWith(Suffixes.colourPrefix1)) {
         colourCode = 1;
         input = input.substring(Suffixes.colourPrefix1.length());
      } else if(lowerInput.startsWith(Suffixes.colourPrefix2)) {
         colourCode = 2;
         input = input.substring(Suffixes.colourPrefix2.length());
      } else if(lowerInput.startsWith(Suffixes.colourPrefix3)) {
         colourCode = 3;
         input = input.substring(Suffixes.colourPrefix3.length());
      } else if(lowerInput.startsWith(Suffixes.colourPrefix4)) {
         colourCode = 4;
         input = input.substring(Suffixes.colourPrefix4.length());
      } else if(lowerInput.startsWith(Suffixes.colourPrefix5)) {
         colourCode = 5;
         input = input.substring(Suffixes.colourPrefix5.length());
      } else if(lowerInput.startsWith(Suffixes.colourPrefix6)) {
         colourCode = 6;
         input = input.substring(Suffixes.colourPrefix6.length());
      } else if(lowerInput.startsWith(Suffixes.colourPrefix7)) {
         colourCode = 7;
         input = input.substring(Suffixes.colourPrefix7.length());
      } else if(lowerInput.startsWith(Suffixes.colourPrefix8)) {
         colourCode = 8;
         input = input.substring(Suffixes.colourPrefix8.length());
      } else if(lowerInput.startsWith(Suffixes.colourPrefix9)) {
         colourCode = 9;
         input = input.substring(Suffixes.colourPrefix9.length());
      } else if(lowerInput.startsWith(Suffixes.colourPrefix10)) {
         colourCode = 10;
         input = input.substring(Suffixes.colourPrefix10.length());
      } else if(lowerInput.startsWith(Suffixes.colourPrefix11)) {
         colourCode = 11;
         input = input.substring(Suffixes.colourPrefix11.length());
      } else if(encoding != CharSet.DEFAULT) {
         if(lowerInput.startsWith(Suffixes.altColourPrefix0)) {
            colourCode = 0;
            input = input.substring(Suffixes.altColourPrefix0.length());
         } else if(lowerInput.startsWith(Suffixes.altColourPrefix1)) {
            colourCode = 1;
            input = input.substring(Suffixes.altColourPrefix1.length());
         } else if(lowerInput.startsWith(Suffixes.altColourPrefix2)) {
            colourCode = 2;
            input = input.substring(Suffixes.altColourPrefix2.length());
         } else if(lowerInput.startsWith(Suffixes.altColourPrefix3)) {
            colourCode = 3;
            input = input.substring(Suffixes.altColourPrefix3.length());
         } else if(lowerInput.startsWith(Suffixes.altColourPrefix4)) {
            colourCode = 4;
            input = input.substring(Suffixes.altColourPrefix4.length());
         } else if(lowerInput.startsWith(Suffixes.altColourPrefix5)) {
            colourCode = 5;
            input = input.substring(Suffixes.altColourPrefix5.length());
         } else if(lowerInput.startsWith(Suffixes.altColourPrefix6)) {
            colourCode = 6;
            input = input.substring(Suffixes.altColourPrefix6.length());
         } else if(lowerInput.startsWith(Suffixes.altColourPrefix7)) {
            colourCode = 7;
            input = input.substring(Suffixes.altColourPrefix7.length());
         } else if(lowerInput.startsWith(Suffixes.altColourPrefix8)) {
            colourCode = 8;
            input = input.substring(Suffixes.altColourPrefix8.length());
         } else if(lowerInput.startsWith(Suffixes.altColourPrefix9)) {
            colourCode = 9;
            input = input.substring(Suffixes.altColourPrefix9.length());
         } else if(lowerInput.startsWith(Suffixes.altColourPrefix10)) {
            colourCode = 10;
            input = input.substring(Suffixes.altColourPrefix10.length());
         } else if(lowerInput.startsWith(Suffixes.altColourPrefix11)) {
            colourCode = 11;
            input = input.substring(Suffixes.altColourPrefix11.length());
         }
      }

      // The lower-case copy is rebuilt after the colour cut. Reusing lowerInput here would test
      // the effect prefixes against the colour prefix still at the front.
      String lowerRest = input.toLowerCase();
      int effectCode = 0;
      if(lowerRest.startsWith(Suffixes.effectPrefix1)) {
         effectCode = 1;
         input = input.substring(Suffixes.effectPrefix1.length());
      } else if(lowerRest.startsWith(Suffixes.effectPrefix2)) {
         effectCode = 2;
         input = input.substring(Suffixes.effectPrefix2.length());
      } else if(lowerRest.startsWith(Suffixes.effectPrefix3)) {
         effectCode = 3;
         input = input.substring(Suffixes.effectPrefix3.length());
      } else if(lowerRest.startsWith(Suffixes.effectPrefix4)) {
         effectCode = 4;
         input = input.substring(Suffixes.effectPrefix4.length());
      } else if(lowerRest.startsWith(Suffixes.effectPrefix5)) {
         effectCode = 5;
         input = input.substring(Suffixes.effectPrefix5.length());
      } else if(CharSet.DEFAULT != encoding) {
         if(lowerRest.startsWith(Suffixes.altEffectPrefix1)) {
            effectCode = 1;
            input = input.substring(Suffixes.altEffectPrefix1.length());
         } else if(lowerRest.startsWith(Suffixes.altEffectPrefix2)) {
            effectCode = 2;
            input = input.substring(Suffixes.altEffectPrefix2.length());
         } else if(lowerRest.startsWith(Suffixes.altEffectPrefix3)) {
            effectCode = 3;
            input = input.substring(Suffixes.altEffectPrefix3.length());
         } else if(lowerRest.startsWith(Suffixes.altEffectPrefix4)) {
            effectCode = 4;
            input = input.substring(Suffixes.altEffectPrefix4.length());
         } else if(lowerRest.startsWith(Suffixes.altEffectPrefix5)) {
            effectCode = 5;
            input = input.substring(Suffixes.altEffectPrefix5.length());
         }
      }

      // The bytes go out in a fixed order: colour code, then effect code, then the text.
      packet.buffer.writeByte(colourCode, -1559452573);
      packet.buffer.writeByte(effectCode, 199488323);
      PcmPlayer2.writeCp1252(packet.buffer, input, 93829266);
      // For example, with type equal to the extended id and colour 7, a single byte 7 follows the
      // text; with any other type, nothing follows it.
      if(type == CharMapper.extendedType.getId((byte)-13)) {
         packet.buffer.writeByte(colour, -990030104);
      }

      // The length is taken after the optional colour byte, so that byte is counted when present.
      packet.buffer.writeLength(packet.buffer.offset * -1883142675 - start, (short)1130);
      return packet;
   }

   /**
    * Any construction throws Error, so the class is used only through its static methods.
    */
   ChatPacketBuilder() throws Throwable {
      throw new Error();
   }
}
