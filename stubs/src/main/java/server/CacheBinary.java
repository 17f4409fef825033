// Game-server stand-in (not part of the client): see the class comment.
package server;

/**
 * Game-server stand-in: the binary-data archive. Group "chat_codes", file 0: the code length of
 * each of the 256 byte values for the chat text coder (ScriptIndex); the placeholder gives every
 * value 8 bits, so each byte is coded as itself.
 */
class CacheBinary {

	static final String CHAT_CODES = "chat_codes";

	static void addAll(CacheArchive binary) {
		byte[] lengths = new byte[256];
		java.util.Arrays.fill(lengths, (byte) 8);
		binary.put(binary.nextGroup(), CHAT_CODES, 0, lengths);
	}
}
