// Game-server stand-in (not part of the client): see the class comment.
package server;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.math.BigInteger;
import java.net.Socket;
import java.security.GeneralSecurityException;
import java.security.KeyFactory;
import java.security.spec.RSAPrivateKeySpec;
import java.util.BitSet;
import javax.crypto.Cipher;

/**
 * Game-server stand-in, login (docs/protocol.md §2). Server has already read the service byte 14.
 * Answers status 0, reads the login block (code 16 or 18, a short size, the four ISAAC seeds and
 * the password under the key, the name): the password "password" logs in with response 2, the
 * staff level and the player index, then the game session runs on the same socket; a password
 * that is a number other than 2 (e.g. "5") gets that number as the response code, so that each of
 * the client's answers to a refused login can be seen; any other password gets response 3. Either
 * way the socket is then closed.
 */
public class LoginSession {

	static final int LOGGED_IN = 2;
	static final int INVALID_CREDENTIALS = 3;
	static final String PASSWORD = "password";

	/** The private exponent of the login key, whose modulus the client holds (LoginProcedure.MODULUS). */
	static final BigInteger PRIVATE_EXPONENT = new BigInteger("19dec71cfd6058ea3a24e581795eece2b0244c91e937d8cf0870ce8cb4917c27" +
			"f18c59ba0343b6e89b922dc14a14f27be70027edbb03cd0fe369165e8a7e75b9" +
			"e20909fbc72fd62afbd1d57e23e7a9be2cfbe87c7d405f3052850857a0cc1551" +
			"8c49c427db9d3d5202175d22dbc46c72b9fe8aad9c30c7ca890acfa0dc235661" +
			"6cefa709741fe0b92ba3e536c6b75c3a8edeb09ec6eaf1dedd949c5cec8b22cb" +
			"e7396cdce6ed2974da1544636e4ffe184cd074bf062f6442cc8622609a74a744" +
			"808f24b341d37728020b9ab93861d105b39e65a711e5401c0f78677d88a9c95b" +
			"f85401564bce30628c86ab305e7359c85c94a4433cc0bfb6c10bb64bace45e79", 16);

	/** Names (lower case) that log in with staff level 2 (Server's arguments after the port); others get 0. */
	public static final java.util.Set<String> staff = java.util.concurrent.ConcurrentHashMap.newKeySet();

	/** Player indices in use (1..2047; 0 is never a player's). */
	static final BitSet indices = new BitSet(2048);

	final Socket socket;

	public LoginSession(Socket socket) {
		this.socket = socket;
	}

	public void run() throws IOException {
		try {
			DataInputStream in = new DataInputStream(socket.getInputStream());
			OutputStream out = socket.getOutputStream();
			out.write(0);
			out.flush();

			int code = in.readUnsignedByte();
			if (code != 16 && code != 18) {
				Server.log("login: unexpected code " + code);
				return;
			}
			byte[] block = new byte[in.readUnsignedShort()];
			in.readFully(block);
			DataInputStream data = new DataInputStream(new java.io.ByteArrayInputStream(block));
			byte[] sealed = new byte[data.readUnsignedShort()];
			data.readFully(sealed);
			DataInputStream secret = new DataInputStream(new java.io.ByteArrayInputStream(open(sealed)));
			int[] seeds = new int[4];
			for (int i = 0; i < 4; i++) {
				seeds[i] = secret.readInt();
			}
			String password = readString(secret);
			String name = readString(data);

			if (!PASSWORD.equals(password)) {
				int response = password.matches("\\d{1,3}") ? Integer.parseInt(password) : INVALID_CREDENTIALS;
				if (response == LOGGED_IN || response > 255) {
					response = INVALID_CREDENTIALS;
				}
				Server.log("login: " + name + ": response " + response);
				out.write(response);
				out.flush();
				return;
			}

			int index = allocate();
			if (index == -1) {
				out.write(7);
				out.flush();
				return;
			}
			try {
				out.write(new byte[] {LOGGED_IN, (byte) (staff.contains(name.toLowerCase()) ? 2 : 0), (byte) (index >> 8), (byte) index});
				out.flush();
				Server.log("login: " + name + " logged in as player " + index);
				new GameSession(socket, in, out, seeds, index, name).run();
			} finally {
				release(index);
			}
		} finally {
			socket.close();
		}
	}

	/** The seeds and the password, decrypted with the login key (RSA, OAEP with SHA-256). */
	static byte[] open(byte[] sealed) throws IOException {
		try {
			Cipher rsa = Cipher.getInstance("RSA/ECB/OAEPWithSHA-256AndMGF1Padding");
			rsa.init(Cipher.DECRYPT_MODE, KeyFactory.getInstance("RSA").generatePrivate(new RSAPrivateKeySpec(unnamed.LoginProcedure.MODULUS, PRIVATE_EXPONENT)));
			return rsa.doFinal(sealed);
		} catch (GeneralSecurityException e) {
			throw new IOException("login block: " + e, e);
		}
	}

	/** A CP-1252 string ended by a 0 byte. */
	static String readString(DataInputStream in) throws IOException {
		java.io.ByteArrayOutputStream bytes = new java.io.ByteArrayOutputStream();
		int b;
		while ((b = in.readUnsignedByte()) != 0) {
			bytes.write(b);
		}
		return new String(bytes.toByteArray(), GameBuffer.CP1252);
	}

	static synchronized int allocate() {
		int index = indices.nextClearBit(1);
		if (index >= 2048) {
			return -1;
		}
		indices.set(index);
		return index;
	}

	static synchronized void release(int index) {
		indices.clear(index);
	}

	/** The number of players logged in. */
	static synchronized int count() {
		return indices.cardinality();
	}
}
