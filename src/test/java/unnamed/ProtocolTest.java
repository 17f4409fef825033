/*
 * Runs the client's packet layer over a real loopback TCP connection, with the accepted peer
 * socket playing the server. Each test gets a fresh listener on a free port, the client end
 * wrapped as a SocketStream, and the peer with a five-second read timeout. Outgoing tests enqueue
 * packets on a ServerPacketWriter, flush them, and remove each opcode key at the peer with a
 * second IsaacCipher seeded with SEED. The incoming test keys bytes the same way and reads them
 * through a BitPacketBuffer given SEED. The bit tests build their payloads in memory and use no
 * socket.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.*;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** The game protocol in process: socket stream, outgoing batches, keyed opcodes, bit reads. */
class ProtocolTest {

	/**
	 * Every cipher here uses this seed. A mirror cipher stays in step only if it removes keys from
	 * opcodes in the same order the sender drew them.
	 */
	static final int[] SEED = {11, 22, 33, 44};

	ServerSocket listener;
	Socket peer;
	SocketStream stream;

	@BeforeEach
	void connect() throws IOException {
		// Port 0 lets the system pick a free port, and the backlog of one holds the single
		// connection, so the client can connect before accept is called.
		listener = new ServerSocket(0, 1, InetAddress.getLoopbackAddress());
		Socket socket = new Socket(InetAddress.getLoopbackAddress(), listener.getLocalPort());
		peer = listener.accept();
		peer.setSoTimeout(5000);
		stream = SocketStream.create(socket, 5000, 5000);
	}

	@AfterEach
	void close() throws IOException {
		stream.reset();
		peer.close();
		listener.close();
	}

	/**
	 * The opcode's key is drawn from the cipher when the packet is created, so packets must be
	 * created in the order the peer decodes them. Each body value is then appended as one byte.
	 */
	static Packet2 packet(ClientPacket type, IsaacCipher cipher, int... body) {
		Packet2 packet = PacketFactory.createPacket(type, cipher, 870680813);
		for (int b : body) {
			packet.buffer.writeByte(b, 0);
		}
		return packet;
	}

	@Test
	void queuedPacketsGoOutInBatchesWithKeyedOpcodes() throws IOException {
		ServerPacketWriter writer = new ServerPacketWriter();
		writer.attach(stream, 0);
		writer.isaacCipher = new IsaacCipher(SEED);
		// This is a fixed-size packet: the peer sees its keyed opcode and the three bytes, with no
		// size field between them.
		writer.enqueue(packet(ClientPacket.PACKET_68, writer.isaacCipher, 1, 2, 3), (byte) 0);
		// A variable-size packet larger than half a batch, twice: the second waits for the next flush.
		for (int n = 0; n < 2; n++) {
			Packet2 big = PacketFactory.createPacket(ClientPacket.PACKET_12, writer.isaacCipher, 870680813);
			// This is the two-byte size the peer reads back before the 3000-byte body, which makes
			// the packet 1 + 2 + 3000 = 3003 bytes.
			big.buffer.writeShort(3000, 0);
			big.buffer.putBytes(new byte[3000], 0, 3000, (byte) 0);
			writer.enqueue(big, (byte) 0);
		}
		// This flush sends the small packet and the first big one, 4 + 3003 = 3007 bytes.
		writer.flushPackets(885234902);
		IsaacCipher mirror = new IsaacCipher(SEED);
		DataInputStream in = new DataInputStream(peer.getInputStream());
		assertEquals(68, in.readUnsignedByte() - mirror.nextKey(0) & 255);
		assertEquals(1, in.readUnsignedByte());
		assertEquals(2, in.readUnsignedByte());
		assertEquals(3, in.readUnsignedByte());
		assertEquals(12, in.readUnsignedByte() - mirror.nextKey(0) & 255);
		assertEquals(3000, in.readUnsignedShort());
		in.readFully(new byte[3000]);
		assertEquals(0, in.available(), "the second big packet does not fit this batch");
		// What is left queued is exactly the second big packet, 3003 bytes.
		assertEquals(3003, writer.totalQueued * 1705844849);
		// The writer thread frees what it sent only after the peer may have read it.
		ByteOutput output = ((BufferedSocketStream) stream).outputBuffer;
		// The loop polls under the output buffer's own lock until everything has been written.
		// After five seconds it falls through, and the second flush is tried anyway.
		for (long end = System.currentTimeMillis() + 5000; System.currentTimeMillis() < end; Thread.yield()) {
			synchronized (output) {
				if (output.position == output.limit) {
					break;
				}
			}
		}
		writer.flushPackets(885234902);
		assertEquals(12, in.readUnsignedByte() - mirror.nextKey(0) & 255);
		assertEquals(3000, in.readUnsignedShort());
		in.readFully(new byte[3000]);
		assertEquals(0, writer.totalQueued * 1705844849);
		writer.flushPackets(0);
	}

	@Test
	void keepAliveGoesOutAfter50CyclesWithoutAWrite() throws IOException {
		// Script.flushPending works on the global client.packetWriter, so the test installs its
		// own writer and puts the previous one back in finally.
		ServerPacketWriter saved = client.packetWriter;
		ServerPacketWriter writer = client.packetWriter = new ServerPacketWriter();
		writer.attach(stream, 0);
		writer.isaacCipher = new IsaacCipher(SEED);
		try {
			// Forty-nine cycles with no write send nothing: the first byte the peer reads is the
			// first queued packet.
			for (int cycle = 0; cycle < 49; cycle++) {
				Script.flushPending(false, 76969483);
			}
			// A write starts the count again: 49 more cycles send nothing, the 50th the keep-alive
			// (after what was queued meanwhile).
			writer.enqueue(packet(ClientPacket.PACKET_68, writer.isaacCipher, 1, 2, 3), (byte) 0);
			writer.flushPackets(885234902);
			for (int cycle = 0; cycle < 49; cycle++) {
				Script.flushPending(false, 76969483);
			}
			writer.enqueue(packet(ClientPacket.PACKET_68, writer.isaacCipher, 4, 5, 6), (byte) 0);
			// Counting from the flush after the earlier write, this is the 50th cycle. It sends
			// the packet queued just above and then the keep-alive, so the enqueue alone did not
			// restart the count.
			Script.flushPending(false, 76969483);
			IsaacCipher mirror = new IsaacCipher(SEED);
			DataInputStream in = new DataInputStream(peer.getInputStream());
			// Both packets carry three body bytes. The keep-alive's key is drawn after theirs, so
			// it is decoded third.
			for (int packet = 0; packet < 2; packet++) {
				assertEquals(68, in.readUnsignedByte() - mirror.nextKey(0) & 255);
				in.readFully(new byte[3]);
			}
			assertEquals(64, in.readUnsignedByte() - mirror.nextKey(0) & 255, "the keep-alive");
		} finally {
			client.packetWriter = saved;
		}
	}

	@Test
	void incomingBytesAreReadWithTheServerKeys() throws IOException {
		// This cipher plays the server's side: each keyed byte below adds its next key, and the
		// buffer, seeded the same, subtracts it on the keyed reads.
		IsaacCipher server = new IsaacCipher(SEED);
		OutputStream out = peer.getOutputStream();
		// The bytes are opcode 45, the smart 0x81 0x02, then 7 and 8, each keyed; the last byte,
		// 99, goes out without a key. The casts keep only the low eight bits of each sum.
		out.write(new byte[] {(byte) (45 + server.nextKey(0)), (byte) (0x81 + server.nextKey(0)), (byte) (0x02 + server.nextKey(0)),
			(byte) (7 + server.nextKey(0)), (byte) (8 + server.nextKey(0)), 99});
		out.flush();
		BitPacketBuffer buffer = new BitPacketBuffer(100);
		buffer.setKeys(SEED);
		long end = System.currentTimeMillis() + 5000;
		while (!stream.isReadable(6) && System.currentTimeMillis() < end) {
			Thread.yield();
		}
		assertEquals(6, stream.available2(0));
		// The six bytes are copied still keyed; the keys come off only in the buffer's keyed read
		// methods.
		stream.readInto(buffer.payload, 0, 6, 0);
		assertEquals(45, buffer.readUnsignedByteF(0));
		// A first byte with its top bit set makes a two-byte smart: 0x8102 less 0x8000 is 258.
		assertEquals(258, buffer.readSmartChecked(654014720), "two-byte smart 0x81 0x02");
		byte[] body = new byte[2];
		buffer.readBytesG(body, 0, 2, -400000000);
		assertArrayEquals(new byte[] {7, 8}, body);
		assertEquals(99, buffer.readUnsignedByte(0), "plain read takes no key");

		// The peer hangs up: what arrived can still be read, then the stream reports the end.
		out.write(5);
		peer.close();
		assertEquals(5, stream.readByte(0));
		assertThrows(IOException.class, () -> stream.readByte(0));
		assertThrows(IOException.class, () -> stream.available2(0));
	}

	@Test
	void theLoginBlockCarriesTheSeedsAndThePasswordOnlyUnderTheKey() throws Exception {
		LoginProcedure.username = "tester";
		LoginProcedure.password = "password";
		// sendLoginBlock writes to ConfigEntry.activeTask; the finally clears it, so nothing later
		// writes to this stream once it is closed.
		ConfigEntry.activeTask = stream;
		try {
			LoginProcedure.sendLoginBlock(LoginPacket.CODE_16);
		} finally {
			ConfigEntry.activeTask = null;
		}
		DataInputStream in = new DataInputStream(peer.getInputStream());
		// The peer reads the login code, then a two-byte length, then exactly that many block
		// bytes.
		assertEquals(16, in.readUnsignedByte());
		byte[] block = new byte[in.readUnsignedShort()];
		in.readFully(block);
		String sent = new String(block, java.nio.charset.StandardCharsets.ISO_8859_1);
		assertFalse(sent.contains("password"), "the password as typed");
		ByteBuffer2 seed = new ByteBuffer2(new byte[4]);
		seed.writeInt(LoginProcedure.seeds[0], 0);
		// The first seed, written the way the buffer writes an int, must not appear anywhere in
		// the block.
		assertFalse(sent.contains(new String(seed.payload, java.nio.charset.StandardCharsets.ISO_8859_1)), "a seed as sent");
		assertTrue(sent.endsWith("tester\0"), "the name after the encrypted part");
	}

	@Test
	void closingTheStreamEndsThePeersInput() throws IOException {
		// A 6000-byte write is refused with IOException, and the stream still accepts the two-byte
		// write that follows.
		assertThrows(IOException.class, () -> stream.writeBytes(new byte[6000], 0, 6000, 0), "larger than the buffer");
		stream.writeBytes(new byte[] {1, 2}, 0, 2, 0);
		stream.setTimeout(0);
		InputStream in = peer.getInputStream();
		assertEquals(1, in.read());
		assertEquals(2, in.read());
		assertEquals(-1, in.read());
	}

	@Test
	void bitReadsCrossBytesAndRealignToTheNextByte() {
		BitPacketBuffer buffer = new BitPacketBuffer(8);
		// The expected values start at byte 1. Its top three bits give 010; its other five bits
		// and the top three of 0xff give 11100111; the last five bits of 0xff and all of 0x7f give
		// the 13-bit read.
		buffer.payload = new byte[] {(byte) 0b10110011, (byte) 0b01011100, (byte) 0xff, 0x7f, 9};
		buffer.offset = 1978245093;
		buffer.align((byte) 0);
		assertEquals(0b010, buffer.readBits(3, -1646577810));
		assertEquals(0b11100111, buffer.readBits(8, -1646577810));
		assertEquals(0b1111101111111, buffer.readBits(13, -1646577810));
		// The 24 bits read end exactly at the end of byte 3, so the byte position is 4 and the
		// next plain read returns 9.
		buffer.toBytePosition(0);
		assertEquals(4, buffer.offset * -1883142675);
		assertEquals(9, buffer.readUnsignedByte(0));
		assertThrows(RuntimeException.class, () -> buffer.readBits(8, 0), "guard");
	}

	@Test
	void localPlayerAndOthersAreReadFromBits() {
		Fixtures.gameClient();
		// The bit packer writes least significant first per byte; build MSB-first fields instead.
		StringBuilder msb = new StringBuilder();
		// Appends the low width bits of value as '0' and '1' characters, most significant bit
		// first.
		java.util.function.BiConsumer<Integer, Integer> field = (value, width) -> {
			for (int i = width - 1; i >= 0; i--) {
				msb.append((value >>> i & 1) != 0 ? '1' : '0');
			}
		};
		CameraOffset.baseX = Fixtures.enc(3200, -140156033);
		WorldMapLabelSize.sequence = Fixtures.enc(3200, -794445137);
		client.localPlayerIndex = Fixtures.enc(5, 1199512807);
		// This is the local player's 30-bit field: plane 1 at bit 28, x 3210 in the next 14 bits
		// and y 3222 in the low 14. Against the 3200 bases set above, the path starts at 10 and
		// 22.
		field.accept(1 << 28 | 3210 << 14 | 3222, 30);
		// Every other index from 1 to 2047 gets an 18-bit field, which is zero except for index 7.
		// Index 7 packs plane 2, x 50 and y 51 into 2, 8 and 8 bits, and they come back repacked
		// as 2 << 28, 50 << 14 and 51.
		for (int index = 1; index < 2048; index++) {
			if (index != 5) {
				field.accept(index == 7 ? 2 << 16 | 50 << 8 | 51 : 0, 18);
			}
		}
		// The fields take 30 + 2046 × 18 = 36858 bits, which is 4608 bytes. The array gets 4607 +
		// 2 = 4609, and the last assertion checks that the reader stops at 4608.
		byte[] data = new byte[msb.length() / 8 + 2];
		for (int i = 0; i < msb.length(); i++) {
			if (msb.charAt(i) == '1') {
				data[i >> 3] |= 0x80 >>> (i & 7);
			}
		}
		BitPacketBuffer buffer = new BitPacketBuffer(8);
		buffer.payload = data;
		ChainComparator.addPlayerFromStream(buffer, -436787497);
		Player local = client.players[5];
		assertSame(ClientState.localPlayer, local);
		assertEquals(10, local.pathX[0]);
		assertEquals(22, local.pathY[0]);
		assertEquals(1, SceneState.counter * 85190489, "plane");
		assertEquals((2 << 28) + (50 << 14) + 51, PlayerSync.packedPositions[7]);
		assertEquals(0, PlayerSync.packedPositions[6]);
		// 2046 counts every index read after the local player's, index 7 included.
		assertEquals(2046, PlayerSync.idleCount * 581177589);
		assertEquals((msb.length() + 7) / 8, buffer.offset * -1883142675);
	}
}
