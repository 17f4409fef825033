/*
 * Builds, once at class load, three 64-character encoding alphabets and one shared decode table;
 * the class holds only static data and its constructor refuses instances. Each alphabet maps 0-25
 * to 'A'-'Z', 26-51 to 'a'-'z' and 52-61 to '0'-'9', and the three differ only in the characters
 * placed at 62 and 63.
 */
package unnamed;

public class Base64 {
   static final int MAGIC = 102;
   static char[] ALT_ALPHABET;
   static char[] URL_ALPHABET;
   static int[] DECODE_TABLE;
   public static char[] STANDARD_ALPHABET = new char[64];
   static DiskArchive sharedBuffer;

   static {
      int i;
      for(i = 0; i < 26; ++i) {
         STANDARD_ALPHABET[i] = (char)(65 + i);
      }

      for(i = 26; i < 52; ++i) {
         STANDARD_ALPHABET[i] = (char)(i + 97 - 26);
      }

      for(i = 52; i < 62; ++i) {
         STANDARD_ALPHABET[i] = (char)(48 + i - 52);
      }

      // Slots 62 and 63 are '+' and '/' here, '*' and '-' in the alternate alphabet, and '-' and
      // '_' in the URL alphabet.
      STANDARD_ALPHABET[62] = 43;
      STANDARD_ALPHABET[63] = 47;
      ALT_ALPHABET = new char[64];

      for(i = 0; i < 26; ++i) {
         ALT_ALPHABET[i] = (char)(65 + i);
      }

      for(i = 26; i < 52; ++i) {
         ALT_ALPHABET[i] = (char)(97 + i - 26);
      }

      for(i = 52; i < 62; ++i) {
         ALT_ALPHABET[i] = (char)(48 + i - 52);
      }

      ALT_ALPHABET[62] = 42;
      ALT_ALPHABET[63] = 45;
      URL_ALPHABET = new char[64];

      for(i = 0; i < 26; ++i) {
         URL_ALPHABET[i] = (char)(65 + i);
      }

      for(i = 26; i < 52; ++i) {
         URL_ALPHABET[i] = (char)(97 + i - 26);
      }

      for(i = 52; i < 62; ++i) {
         URL_ALPHABET[i] = (char)(i + 48 - 52);
      }

      URL_ALPHABET[62] = 45;
      URL_ALPHABET[63] = 95;
      // Indexed by character code below 128; any code not set by the loops below keeps -1, marking
      // it as outside the alphabet, while '+' and '*' both decode to 62 and '/' and '-' both to
      // 63.
      DECODE_TABLE = new int[128];

      for(i = 0; i < DECODE_TABLE.length; ++i) {
         DECODE_TABLE[i] = -1;
      }

      for(i = 65; i <= 90; ++i) {
         DECODE_TABLE[i] = i - 65;
      }

      for(i = 97; i <= 122; ++i) {
         DECODE_TABLE[i] = 26 + (i - 97);
      }

      for(i = 48; i <= 57; ++i) {
         DECODE_TABLE[i] = 52 + (i - 48);
      }

      DECODE_TABLE[43] = DECODE_TABLE[42] = 62;
      DECODE_TABLE[47] = DECODE_TABLE[45] = 63;
   }

   /**
    * Always throws, so no instance can be created and the class is used only through its static
    * fields.
    */
   Base64() throws Throwable {
      throw new Error();
   }
}
