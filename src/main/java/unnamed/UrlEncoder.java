/*
 * Encodes text for a URL query: ASCII letters, digits, '.', '-', '*' and '_' are copied unchanged,
 * a space becomes '+', and any other char becomes '%' followed by two upper-case hex digits of the
 * byte that Cp1252Codec.encodeCp1252Byte gives for it. The two methods produce the same output.
 */
package unnamed;

public class UrlEncoder {
   static final int flagCount = 6;
   static int[] lookupTable;

   public static String percentEncode(CharSequence input) {
      int length = input.length();
      StringBuilder builder = new StringBuilder(length);

      for(int i = 0; i < length; ++i) {
         char ch = input.charAt(i);
         // The numbers 97 to 122, 65 to 90 and 48 to 57 are the ranges for 'a' to 'z', 'A' to 'Z'
         // and '0' to '9', and 46 and 45 are '.' and '-'. '_' (95) is tested separately inside and
         // is also copied unchanged.
         if((ch < 97 || ch > 122) && (ch < 65 || ch > 90) && (ch < 48 || ch > 57) && ch != 46 && ch != 45 && '*' != ch) {
            if(ch == 95) {
               builder.append(ch);
            } else if(' ' == ch) {
               builder.append('+');
            } else {
               byte code = Cp1252Codec.encodeCp1252Byte((char)ch);
               builder.append('%');
               // The byte is signed, so the shift sign-extends and the mask keeps four bits. For
               // example, byte -23 shifts to -2, which masks to 14 and becomes 14 + 55 = 'E'; the
               // low nibble 9 becomes 48 + 9 = '9', giving "%E9".
               int digit = code >> 4 & 15;
               if(digit >= 10) {
                  builder.append((char)(digit + 55));
               } else {
                  builder.append((char)(48 + digit));
               }

               digit = code & 15;
               if(digit >= 10) {
                  builder.append((char)(digit + 55));
               } else {
                  builder.append((char)(digit + 48));
               }
            }
         } else {
            builder.append(ch);
         }
      }

      return builder.toString();
   }

   UrlEncoder() throws Throwable {
      throw new Error();
   }

   /**
    * The same as percentEncode; the char is passed without the cast, which changes nothing because
    * ch is already a char.
    */
   public static String percentEncodeV2(CharSequence input) {
      int length = input.length();
      StringBuilder builder = new StringBuilder(length);

      for(int i = 0; i < length; ++i) {
         char ch = input.charAt(i);
         if((ch < 97 || ch > 122) && (ch < 65 || ch > 90) && (ch < 48 || ch > 57) && ch != 46 && ch != 45 && '*' != ch) {
            if(ch == 95) {
               builder.append(ch);
            } else if(' ' == ch) {
               builder.append('+');
            } else {
               byte code = Cp1252Codec.encodeCp1252Byte(ch);
               builder.append('%');
               int digit = code >> 4 & 15;
               if(digit >= 10) {
                  builder.append((char)(digit + 55));
               } else {
                  builder.append((char)(48 + digit));
               }

               digit = code & 15;
               if(digit >= 10) {
                  builder.append((char)(digit + 55));
               } else {
                  builder.append((char)(digit + 48));
               }
            }
         } else {
            builder.append(ch);
         }
      }

      return builder.toString();
   }
}
