/*
 * Writes strings into a ByteBuffer2 as one byte per character and reads them back. The three write
 * methods share the same character mapping. Each writes the length with buffer.writeLength, passes
 * the bytes through the static cipher into the payload at the current offset, advances the offset
 * by the count the cipher returns, and returns the total bytes added. readString undoes this with
 * readLength, cipher.decode and TargetCache.decodeText.
 */
package unnamed;

public class TextCodec {
   /**
    * All four methods use this; if it is unset, the write methods throw NullPointerException and
    * readString returns its fallback text.
    */
   public static ScriptIndex cipher;
   public static final int LIMIT = 200;

   TextCodec() throws Throwable {
      throw new Error();
   }

   public static int writeAsciiString(ByteBuffer2 buffer, String text) {
      // start is taken before the length header, so the returned count includes both the header
      // and the encoded text.
      int start = buffer.offset * -1883142675;
      int length = text.length();
      byte[] bytes = new byte[length];

      for(int index = 0; index < length; ++index) {
         char ch = text.charAt(index);
         // Characters 1-127 and 160-255 are stored as their own value; the cast turns 160-255 into
         // negative bytes, so 'é' (233) becomes -23. Every other character, char 0 included, goes
         // through the table below.
         if((ch <= 0 || ch >= 128) && (ch < 160 || ch > 255)) {
            // Each branch yields a Windows-1252 byte from 0x80-0x9F; the euro sign 8364 becomes
            // -128, which is 0x80. The table never produces -127, -115, -113, -112 or -99.
            if(8364 == ch) {
               bytes[index] = -128;
            } else if(ch == 8218) {
               bytes[index] = -126;
            } else if(402 == ch) {
               bytes[index] = -125;
            } else if(ch == 8222) {
               bytes[index] = -124;
            } else if(8230 == ch) {
               bytes[index] = -123;
            } else if(8224 == ch) {
               bytes[index] = -122;
            } else if(ch == 8225) {
               bytes[index] = -121;
            } else if(710 == ch) {
               bytes[index] = -120;
            } else if(8240 == ch) {
               bytes[index] = -119;
            } else if(ch == '\u0160') {
               bytes[index] = -118;
            } else if('\u2039' == ch) {
               bytes[index] = -117;
            } else if(ch == 338) {
               bytes[index] = -116;
            } else if('\u017d' == ch) {
               bytes[index] = -114;
            } else if(8216 == ch) {
               bytes[index] = -111;
            } else if(8217 == ch) {
               bytes[index] = -110;
            } else if(8220 == ch) {
               bytes[index] = -109;
            } else if(ch == 8221) {
               bytes[index] = -108;
            } else if(ch == 8226) {
               bytes[index] = -107;
            } else if(ch == 8211) {
               bytes[index] = -106;
            } else if(8212 == ch) {
               bytes[index] = -105;
            } else if(ch == '\u02dc') {
               bytes[index] = -104;
            } else if(ch == '\u2122') {
               bytes[index] = -103;
            } else if(ch == '\u0161') {
               bytes[index] = -102;
            } else if('\u203a' == ch) {
               bytes[index] = -101;
            } else if('\u0153' == ch) {
               bytes[index] = -100;
            } else if(ch == '\u017e') {
               bytes[index] = -98;
            } else if('\u0178' == ch) {
               bytes[index] = -97;
            } else {
               // Any other character, such as char 0 or a CJK letter, becomes '?' (63). Example:
               // 'a' followed by char 0 is written as 97 and 63.
               bytes[index] = 63;
            }
         } else {
            bytes[index] = (byte)ch;
         }
      }

      byte[] encoded = bytes;
      // The header holds the character count, not the cipher's output size; readString allocates
      // that many bytes before decoding.
      buffer.writeLength(encoded.length, (byte)102);
      // The offset moves by the count encode returns, not by the input length, so the header and
      // the encoded bytes stay contiguous.
      int written = cipher.encode(encoded, 0, encoded.length, buffer.payload, buffer.offset * -1883142675, (byte)-110);
      buffer.offset += written * 1978245093;
      return buffer.offset * -1883142675 - start;
   }

   // Characters outside Latin-1 are mapped to their Windows-1252 byte, anything else becomes '?'
   public static int writeCp1252String(ByteBuffer2 buffer, String text) {
      // Same mapping, header and cipher step as writeAsciiString; only the check bytes passed to
      // writeLength and encode differ.
      int start = -1883142675 * buffer.offset;
      int length = text.length();
      byte[] bytes = new byte[length];

      for(int index = 0; index < length; ++index) {
         char ch = text.charAt(index);
         if((ch <= 0 || ch >= 128) && (ch < 160 || ch > 255)) {
            if(8364 == ch) {
               bytes[index] = -128;
            } else if(ch == 8218) {
               bytes[index] = -126;
            } else if(402 == ch) {
               bytes[index] = -125;
            } else if(ch == 8222) {
               bytes[index] = -124;
            } else if(8230 == ch) {
               bytes[index] = -123;
            } else if(8224 == ch) {
               bytes[index] = -122;
            } else if(ch == 8225) {
               bytes[index] = -121;
            } else if(710 == ch) {
               bytes[index] = -120;
            } else if(8240 == ch) {
               bytes[index] = -119;
            } else if(ch == '\u0160') {
               bytes[index] = -118;
            } else if('\u2039' == ch) {
               bytes[index] = -117;
            } else if(ch == 338) {
               bytes[index] = -116;
            } else if('\u017d' == ch) {
               bytes[index] = -114;
            } else if(8216 == ch) {
               bytes[index] = -111;
            } else if(8217 == ch) {
               bytes[index] = -110;
            } else if(8220 == ch) {
               bytes[index] = -109;
            } else if(ch == 8221) {
               bytes[index] = -108;
            } else if(ch == 8226) {
               bytes[index] = -107;
            } else if(ch == 8211) {
               bytes[index] = -106;
            } else if(8212 == ch) {
               bytes[index] = -105;
            } else if(ch == '\u02dc') {
               bytes[index] = -104;
            } else if(ch == '\u2122') {
               bytes[index] = -103;
            } else if(ch == '\u0161') {
               bytes[index] = -102;
            } else if('\u203a' == ch) {
               bytes[index] = -101;
            } else if('\u0153' == ch) {
               bytes[index] = -100;
            } else if(ch == '\u017e') {
               bytes[index] = -98;
            } else if(ch == '\u0178') {
               bytes[index] = -97;
            } else {
               bytes[index] = 63;
            }
         } else {
            bytes[index] = (byte)ch;
         }
      }

      byte[] encoded = bytes;
      buffer.writeLength(encoded.length, (byte)36);
      // Writing starts at the offset the length header left behind.
      int written = cipher.encode(encoded, 0, encoded.length, buffer.payload, buffer.offset * -1883142675, (byte)0);
      buffer.offset += written * 1978245093;
      return -1883142675 * buffer.offset - start;
   }

   /**
    * Identical in layout to writeCp1252String; the start offset and the returned byte count are
    * computed the same way.
    */
   public static int writeCp1252StringAlt(ByteBuffer2 buffer, String text) {
      int start = -1883142675 * buffer.offset;
      int length = text.length();
      byte[] bytes = new byte[length];

      for(int index = 0; index < length; ++index) {
         char ch = text.charAt(index);
         if((ch <= 0 || ch >= 128) && (ch < 160 || ch > 255)) {
            if(8364 == ch) {
               bytes[index] = -128;
            } else if(ch == 8218) {
               bytes[index] = -126;
            } else if(402 == ch) {
               bytes[index] = -125;
            } else if(ch == 8222) {
               bytes[index] = -124;
            } else if(8230 == ch) {
               bytes[index] = -123;
            } else if(8224 == ch) {
               bytes[index] = -122;
            } else if(ch == 8225) {
               bytes[index] = -121;
            } else if(710 == ch) {
               bytes[index] = -120;
            } else if(8240 == ch) {
               bytes[index] = -119;
            } else if(ch == '\u0160') {
               bytes[index] = -118;
            } else if('\u2039' == ch) {
               bytes[index] = -117;
            } else if(ch == 338) {
               bytes[index] = -116;
            } else if('\u017d' == ch) {
               bytes[index] = -114;
            } else if(8216 == ch) {
               bytes[index] = -111;
            } else if(8217 == ch) {
               bytes[index] = -110;
            } else if(8220 == ch) {
               bytes[index] = -109;
            } else if(ch == 8221) {
               bytes[index] = -108;
            } else if(ch == 8226) {
               bytes[index] = -107;
            } else if(ch == 8211) {
               bytes[index] = -106;
            } else if(8212 == ch) {
               bytes[index] = -105;
            } else if(ch == '\u02dc') {
               bytes[index] = -104;
            } else if(ch == '\u2122') {
               bytes[index] = -103;
            } else if(ch == '\u0161') {
               bytes[index] = -102;
            } else if('\u203a' == ch) {
               bytes[index] = -101;
            } else if('\u0153' == ch) {
               bytes[index] = -100;
            } else if(ch == '\u017e') {
               bytes[index] = -98;
            } else if(ch == '\u0178') {
               bytes[index] = -97;
            } else {
               bytes[index] = 63;
            }
         } else {
            bytes[index] = (byte)ch;
         }
      }

      byte[] encoded = bytes;
      buffer.writeLength(encoded.length, (byte)47);
      int written = cipher.encode(encoded, 0, encoded.length, buffer.payload, buffer.offset * -1883142675, (byte)-84);
      buffer.offset += written * 1978245093;
      return -1883142675 * buffer.offset - start;
   }

   /**
    * Reads a string written by any of the three write methods.
    */
   public static String readString(ByteBuffer2 buffer) {
      String result;
      try {
         int length = buffer.readLength(-2089316324);
         // Lengths above 32767 are clamped, so at most 32767 characters are decoded.
         if(length > 32767) {
            length = 32767;
         }

         byte[] bytes = new byte[length];
         // The offset moves by the number of payload bytes decode reports.
         buffer.offset += cipher.decode(buffer.payload, -1883142675 * buffer.offset, bytes, 0, length, -1470758384) * 1978245093;
         result = TargetCache.decodeText(bytes, 0, length, (byte)-22);
      } catch (Exception ex) {
         // Any exception returns this fixed text, including a negative length that makes the array
         // allocation fail. The offset is not rewound, so the header stays consumed.
         result = "Cabbage";
      }

      return result;
   }
}
