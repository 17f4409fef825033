package unnamed;

import java.io.ByteArrayOutputStream;

/** Shared set-up for the world, actor, menu and script tests: a client without its applet constructor, packets. */
final class GameFixtures {
	private GameFixtures() {
	}

	/** The applet constructor needs a display; the tests only need the instance. */
	static client headlessClient() {
		client c = Fixtures.allocateClient();
		ScriptOps.gameClient = c;
		return c;
	}

	/** A writer with no connection and a cipher built from a zero seed, installed as client.packetWriter. */
	static ServerPacketWriter recordingWriter() {
		ServerPacketWriter writer = new ServerPacketWriter();
		writer.isaacCipher = new IsaacCipher(new int[4]);
		client.packetWriter = writer;
		return writer;
	}

	/**
	 * The queued packets as plain bytes, opcode bytes deciphered with a second cipher of the same
	 * seed; each packet is {opcode, body...}.
	 */
	static byte[][] sentPackets(ServerPacketWriter writer) {
		IsaacCipher keys = new IsaacCipher(new int[4]);
		java.util.List<byte[]> out = new java.util.ArrayList<>();
		for (BaseMusic node = writer.packetQueue.first(); node != null; node = writer.packetQueue.next()) {
			Packet2 packet = (Packet2) node;
			byte[] bytes = java.util.Arrays.copyOf(packet.buffer.payload, sizeOf(packet));
			bytes[0] = (byte) (bytes[0] - keys.nextKey(0));
			out.add(bytes);
		}
		return out.toArray(new byte[0][]);
	}

	/** The last packet the client queued, read as the stand-in's session hands it to GameTalk; false when GameTalk does not read it. */
	static boolean readByStandIn(server.GameTalk talk) throws java.io.IOException {
		byte[][] sent = sentPackets(client.packetWriter);
		byte[] last = sent[sent.length - 1];
		return talk.read(last[0] & 255, new java.io.DataInputStream(new java.io.ByteArrayInputStream(last, 1, last.length - 1)), last.length - 1);
	}

	private static int sizeOf(Packet2 packet) {
		return packet.size * SIZE_READ;
	}

	/** Packet2.size as the writer's flush reads it. */
	static final int SIZE_READ = -515140623;

	/**
	 * The rebuild's position bits read (PlayerSync.readLocalPlayer): the local player, slot self,
	 * on world tile (x, y), every other slot in region (0, 0), the scene's base at (base, base).
	 */
	static Player syncLocalPlayer(int self, int x, int y, int base) {
		client.localPlayerIndex = self * inverse(1199512807);
		client.players = new Player[2048];
		CameraOffset.baseX = base * inverse(-140156033);
		WorldMapLabelSize.sequence = base * inverse(-794445137);
		Bits bits = new Bits().bits(30, x << 14 | y);
		for (int slot = 1; slot < 2047; slot++) {
			bits.bits(18, 0);
		}
		BitPacketBuffer buffer = new BitPacketBuffer(0);
		buffer.payload = bits.toArray();
		PlayerSync.readLocalPlayer(buffer);
		return ClientState.localPlayer;
	}

	/** Settings, a mixer and the stand-in's sound effects for the sound queue (GameStateUpdater.processSoundQueue), empty. */
	static void soundOutput(server.CacheBuilder cache) {
		ClientSettings.current = new ClientPreferences();
		PcmPlayer2.configureStereo(22050, false, 0);
		MapRegion2.activeAnimation = new Resampler(22050, 22050);
		SoundSystem.pcmStreamMixer = new MixerBuffer();
		client.soundEffectsArchive = WorldMapTest.served(cache, 9);
		client.queuedSoundEffectCount = 0;
	}

	/**
	 * The stand-in's packets ({opcode, body}) in turn through the read loop's handler, each read whole
	 * (then the group of a sub-interface opened is loaded, as the read loop waits for it); then
	 * the list is emptied.
	 */
	static void deliver(java.util.List<Object[]> packets) {
		for (Object[] packet : packets) {
			read((Integer) packet[0], (byte[]) packet[1], client.packetWriter.packetBuffer);
			org.junit.jupiter.api.Assertions.assertTrue(ServerPacketReader.awaitedGroupLoaded(), "an opened interface's components are loaded");
		}
		packets.clear();
	}

	/** Runs packet opcode with the body built from bytes and 0-terminated strings (Fixtures.bytes). */
	static void handle(int opcode, Object... body) {
		read(opcode, Fixtures.bytes(body), new BitPacketBuffer(0));
	}

	/** The packet's body through the read loop's handler in buffer, read whole. */
	private static void read(int opcode, byte[] body, BitPacketBuffer buffer) {
		buffer.payload = body;
		buffer.offset = 0;
		ServerPacketReader.handle(opcode, buffer, body.length);
		org.junit.jupiter.api.Assertions.assertEquals(body.length, buffer.offset * -1883142675, "the whole body is read");
	}

	static int inverse(int m) {
		int x = m;
		for (int i = 0; i < 5; i++) {
			x *= 2 - m * x;
		}
		return x;
	}

	/** An archive held in memory: files by group and file id; the request hooks do nothing. */
	static final class MemArchive extends Fixtures.IdleArchive {
		final java.util.Map<Long, byte[]> files = new java.util.HashMap<>();

		MemArchive put(int group, int file, byte[] data) {
			files.put(((long) group << 32) | file, data);
			return this;
		}

		@Override
		public byte[] getFile(int group, int file, int[] keys, int guard) {
			byte[] data = files.get(((long) group << 32) | file);
			return data == null ? null : data.clone();
		}

		@Override
		public byte[] getGroupData(int id, int guard) {
			return getFile(id, 0, null, 0);
		}

		@Override
		public boolean isFileReady(int group, int file, int guard) {
			return files.containsKey(((long) group << 32) | file);
		}

		@Override
		public boolean isGroupReady(int group, byte guard) {
			return true;
		}
	}

	/** An interface component with its id, parent, type, position and size set as its users read them. */
	static ScriptState2 widget(int id, int parent, int type, int x, int y, int width, int height) {
		ScriptState2 w = new ScriptState2();
		w.id = id * inverse(-1038587213);
		w.parentId = parent * inverse(838621367);
		w.type = type * inverse(-1118126063);
		w.x = x * inverse(1812498029);
		w.y = y * inverse(-2082347123);
		w.width = width * inverse(2092161229);
		w.height = height * inverse(236010991);
		return w;
	}

	static byte[] bytes(int... values) {
		byte[] out = new byte[values.length];
		for (int i = 0; i < values.length; i++) {
			out[i] = (byte) values[i];
		}
		return out;
	}

	/** Writes bit fields high bit first, then whole bytes after the bit part. */
	static final class Bits {
		private final ByteArrayOutputStream out = new ByteArrayOutputStream();
		private int current;
		private int used;

		Bits bits(int count, int value) {
			for (int i = count - 1; i >= 0; i--) {
				current = current << 1 | (value >>> i & 1);
				if (++used == 8) {
					out.write(current);
					current = 0;
					used = 0;
				}
			}
			return this;
		}

		/** Pads to the next whole byte. */
		Bits align() {
			if (used > 0) {
				bits(8 - used, 0);
			}
			return this;
		}

		Bits bytes(int... values) {
			align();
			for (int v : values) {
				out.write(v);
			}
			return this;
		}

		byte[] toArray() {
			align();
			return out.toByteArray();
		}
	}
}
