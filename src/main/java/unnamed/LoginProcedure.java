package unnamed;

import java.io.IOException;
import java.net.Socket;
import java.security.SecureRandom;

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
		} catch (IOException e) {
			fail(-3);
		}
	}

	/**
	 * The login block: the packet code, a short size, four ISAAC seeds, the name and the password.
	 */
	static void sendLoginBlock(LoginPacket packet) throws IOException {
		seeds = new int[4];
		for (int i = 0; i < 4; i++) {
			seeds[i] = random.nextInt();
		}

		ByteBuffer2 block = new ByteBuffer2(new byte[21 + 2 * (username.length() + password.length() + 2)]);
		block.writeByte(packet.value * -92535415, 0);
		block.writeShort(0, 0);
		for (int i = 0; i < 4; i++) {
			block.writeInt(seeds[i], 0);
		}
		block.writeString(username, 0);
		block.writeString(password, 0);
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
