package unnamed;

import java.io.IOException;
import java.math.BigInteger;
import java.net.Socket;
import java.security.GeneralSecurityException;
import java.security.KeyFactory;
import java.security.SecureRandom;
import java.security.spec.RSAPublicKeySpec;
import javax.crypto.Cipher;

/**
 * The client's side of the game login, run one step per client cycle
 * while the game state is 20 (logging in) or 40 (reconnecting). client.loginStep holds the step and
 * client.loginTimer the cycles spent; updateGameState zeroes both on entering 20/40.
 *
 * Steps: 0 ask the task thread for a socket; 1 wait for it, send the service byte 14; 2 read the
 * server's status byte, send the login block with the ISAAC seeds; 3 read the response code;
 * 4 (code 2) read the staff level (client.staffModLevel) and the local player index and hand the
 * socket to client.packetWriter. The socket is the login connection ConfigEntry.activeTask, which
 * updateGameState closes when a response (or a failure) takes the game state out of 20 and 40.
 */
public class LoginProcedure {

	/** The name and password typed on the login screen. */
	static String username = "";
	static String password = "";

	/** Cycles a login may take before it fails with response -1 (30 s at 50 cycles a second). */
	static final int TIMEOUT = 1500;

	static TaskNode socketTask;
	static int[] seeds;
	static final SecureRandom random = new SecureRandom();

	/**
	 * The server's public RSA key (exponent 65537; that of the server stand-in, docs/protocol.md
	 * §2). The seeds and the password go out under it.
	 */
	public static final BigInteger MODULUS = new BigInteger("caed5ec3706629eeff15a6e8c55603e8fd6d026d5177198ce453adaf638e6867" +
			"9dd65e42c3d83bf13efd6faaeffb7b89875713e1d14a2ebf64de035beab47a73" +
			"0439d97ac01a6467228e848c9ee50e6d397404cac50b327c640d33a6328c36b6" +
			"5bf6160cad949a86dc589692cb7db9513db7c54c3aa8566280ea1cda65abb197" +
			"532db08e0faf3b17760be833d3af87b209bdb42bbd9f393637ef160d889757b9" +
			"b5d5d3c09c66234f08434595fc1c768a7713479efafae31ed571a8690c6fdbbe" +
			"d4d12e4d3ff963db9cf3c5768b7229952f730bd624429919976bbea81c97f75a" +
			"15c24514a6a7c76c949e87ed958738804ab704bce0db88b25031af1fc581f9eb", 16);

	static void process() {
		int state = client.gameState * 1269137329;
		if (state != 20 && state != 40) {
			return;
		}

		try {
			if (++client.loginTimer > TIMEOUT) {
				fail(-1);
				return;
			}

			if (client.loginStep == 0) {
				socketTask = client.taskQueue.requestSocket(client.serverAddress, Constants.portNumber);
				client.loginStep = 1;
			}

			if (client.loginStep == 1) {
				if (socketTask.state == 2) {
					fail(-3);
					return;
				}
				if (socketTask.state != 1) {
					return;
				}
				ConfigEntry.activeTask = SocketStream.create((Socket) socketTask.result, 40000, 40000);
				socketTask = null;
				byte[] service = new byte[] {(byte) (LoginPacket.CODE_14.value * -92535415)};
				ConfigEntry.activeTask.writeBytes(service, 0, 1, 0);
				client.loginStep = 2;
			}

			if (client.loginStep == 2) {
				if (ConfigEntry.activeTask.available2(0) < 1) {
					return;
				}
				if (ConfigEntry.activeTask.readByte(0) != 0) {
					fail(-2);
					return;
				}
				sendLoginBlock(state == 40 ? LoginPacket.CODE_18 : LoginPacket.CODE_16);
				client.loginStep = 3;
			}

			if (client.loginStep == 3) {
				if (ConfigEntry.activeTask.available2(0) < 1) {
					return;
				}
				int code = ConfigEntry.activeTask.readByte(0);
				if (code != 2) {
					client.loginStep = 0;
					GameCanvas.handleLoginResponse(code, -113372020);
					return;
				}
				client.loginStep = 4;
			}

			if (client.loginStep == 4) {
				if (ConfigEntry.activeTask.available2(0) < 3) {
					return;
				}
				client.staffModLevel = ConfigEntry.activeTask.readByte(0) * 1153051387;
				int index = ConfigEntry.activeTask.readByte(0) << 8;
				index += ConfigEntry.activeTask.readByte(0);
				loggedIn(index);
			}
		} catch (IOException | GeneralSecurityException e) {
			fail(-3);
		}
	}

	/**
	 * The login block: the packet code, a short size, then a short length and the four ISAAC seeds
	 * and the password encrypted with MODULUS (RSA, OAEP with SHA-256), then the name.
	 */
	static void sendLoginBlock(LoginPacket packet) throws IOException, GeneralSecurityException {
		seeds = new int[4];
		ByteBuffer2 secret = new ByteBuffer2(new byte[16 + 2 * (password.length() + 1)]);
		for (int i = 0; i < 4; i++) {
			seeds[i] = random.nextInt();
			secret.writeInt(seeds[i], 0);
		}
		secret.writeString(password, 0);
		Cipher rsa = Cipher.getInstance("RSA/ECB/OAEPWithSHA-256AndMGF1Padding");
		rsa.init(Cipher.ENCRYPT_MODE, KeyFactory.getInstance("RSA").generatePublic(new RSAPublicKeySpec(MODULUS, BigInteger.valueOf(65537))));
		byte[] sealed = rsa.doFinal(secret.payload, 0, secret.offset * -1883142675);

		ByteBuffer2 block = new ByteBuffer2(new byte[5 + sealed.length + 2 * (username.length() + 1)]);
		block.writeByte(packet.value * -92535415, 0);
		block.writeShort(0, 0);
		block.writeShort(sealed.length, 0);
		block.putBytes(sealed, 0, sealed.length, (byte) 0);
		block.writeString(username, 0);
		int length = block.offset * -1883142675;
		block.payload[1] = (byte) (length - 3 >> 8);
		block.payload[2] = (byte) (length - 3);
		ConfigEntry.activeTask.writeBytes(block.payload, 0, length, 0);
	}

	/**
	 * Response 2: the socket becomes the game connection, with one ISAAC cipher per direction, and
	 * the client enters the game (SoundSystem.resetGameState: game state 30; the first packet, the
	 * region rebuild, then puts the local player into the world).
	 */
	static void loggedIn(int index) {
		client.localPlayerIndex = index * 1609184983;
		client.targetPlayerIndex = index * -1270134111;
		if (client.packetWriter == null) {
			client.packetWriter = new ServerPacketWriter();
		}

		ServerPacketWriter writer = client.packetWriter;
		writer.attach(ConfigEntry.activeTask, 0);
		writer.isaacCipher = new IsaacCipher(seeds);
		writer.packetBuffer.setKeys(seeds);
		ConfigEntry.activeTask = null;
		client.loginStep = 0;
		PlayerSync.resetPlayerSlots();
		ServerPacketReader.initialSync = true;
		SoundSystem.resetGameState(-2037281423);
	}

	/**
	 * A transport failure: shows response code (-3, -2 or -1), while a socket still asked for
	 * counts as pending (client.isPending), then drops that request.
	 */
	static void fail(int code) {
		client.loginStep = 0;
		GameCanvas.handleLoginResponse(code, -113372020);
		socketTask = null;
	}
}
