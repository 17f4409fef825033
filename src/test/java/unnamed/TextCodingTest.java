package unnamed;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** Chat text coding: CP-1252, the prefix-code cipher, the public chat packet. */
class TextCodingTest {

	@BeforeAll
	static void setUp() {
		// A prefix code: space and 'e' get 2 bits, every other byte value 9 bits.
		byte[] lengths = new byte[256];
		java.util.Arrays.fill(lengths, (byte) 9);
		lengths[' '] = 2;
		lengths['e'] = 2;
		TextCodec.cipher = new ScriptIndex(lengths);
		client.packetWriter = new ServerPacketWriter();
		client.packetWriter.isaacCipher = new IsaacCipher(new int[4]);
	}

	/** Reads the body of a public chat packet (after opcode and size byte) from offset 2. */
	static ByteBuffer2 body(Packet2 packet) {
		ByteBuffer2 in = new ByteBuffer2(packet.buffer.payload);
		in.offset = 2 * 1978245093;
		return in;
	}

	@Test
	void publicChatPacketCarriesPrefixCodesAndText() {
		String typed = Suffixes.colourPrefix3.toUpperCase() + Suffixes.effectPrefix2 + "See the €uro, Zoë";
		Packet2 packet = TickCounter.buildPacket(0, typed, CharSet.DEFAULT, -1, -1658860348);
		int end = packet.buffer.offset * -1883142675;
		assertEquals(end - 2, packet.buffer.payload[1] & 255, "size byte");
		ByteBuffer2 in = body(packet);
		assertEquals(0, in.readUnsignedByte(0));
		assertEquals(3, in.readUnsignedByte(0));
		assertEquals(2, in.readUnsignedByte(0));
		assertEquals("See the €uro, Zoë", SceneUpdate.readString(in, 2117510322));
		assertEquals(end, in.offset * -1883142675);
		// 17 chars: 6 two-bit codes (spaces and e's) and 11 nine-bit ones, after a 1-byte length.
		assertEquals(1 + (6 * 2 + 11 * 9 + 7) / 8, end - 5);
	}

	@Test
	void altPrefixesNeedOtherCharsetAndExtendedTypeAddsColour() {
		int extended = CharMapper.extendedType.getId((byte) 0);
		String typed = Suffixes.altColourPrefix5 + Suffixes.altEffectPrefix4 + "hi";
		ByteBuffer2 plain = body(TickCounter.buildPacket(0, typed, CharSet.DEFAULT, 77, 0));
		plain.readUnsignedByte(0);
		assertEquals(0, plain.readUnsignedByte(0));
		assertEquals(0, plain.readUnsignedByte(0));
		assertEquals(typed, SceneUpdate.readString(plain, 0));

		Packet2 packet = TickCounter.buildPacket(extended, typed, CharSet.SPANISH, 77, 0);
		ByteBuffer2 in = body(packet);
		assertEquals(extended, in.readUnsignedByte(0));
		assertEquals(5, in.readUnsignedByte(0));
		assertEquals(4, in.readUnsignedByte(0));
		assertEquals("hi", SceneUpdate.readString(in, 0));
		assertEquals(77, in.readUnsignedByte(0));
		assertEquals(packet.buffer.offset * -1883142675, in.offset * -1883142675);
	}

	@Test
	void cp1252MapsTheHighBlockBothWays() {
		ByteBuffer2 out = new ByteBuffer2(new byte[64]);
		// Euro, Y-diaeresis and z-caron are in 0x80..0x9F; U+4E2D and a NUL have no byte.
		String text = "\u20ac\u0178\u017e\u00ff\u4e2dA\u0000";
		int written = PcmPlayer2.writeCp1252(out, text, 347450782);
		assertEquals(out.offset * -1883142675, written);
		ByteBuffer2 in = new ByteBuffer2(out.payload);
		assertEquals("\u20ac\u0178\u017e\u00ff?A?", SceneUpdate.readString(in, 0));

		byte[] raw = {(byte) 0x80, 0, (byte) 0x81, (byte) 0x9f, 'a', (byte) 0xe9};
		// Zero bytes are dropped; 0x81 has no character and becomes '?'.
		assertEquals("\u20ac?\u0178a\u00e9", Cp1252Codec.decodeCp1252(raw, 0, raw.length));
		assertEquals("\u20ac?\u0178a\u00e9", Cp1252Codec.decodeCp1252Masked(raw, 0, raw.length));
		// Per-name settings are keyed by a 31-hash over the same byte mapping.
		assertEquals(("Zo".hashCode() * 31) + (byte) 0xeb, CommonUtils.hashChars("Zo\u00eb", -1695721076));
		assertEquals(31 * 'a' - 128, CommonUtils.hashChars("a\u20ac", -1695721076));
	}

	@Test
	void guardAndBrokenStringPaths() {
		assertThrows(RuntimeException.class, () -> PcmPlayer2.writeCp1252(new ByteBuffer2(new byte[8]), "x", -556583427));
		// Length 40 but only two code bytes follow: the read fails and gives the fallback text.
		ByteBuffer2 in = new ByteBuffer2(new byte[] {40, 0x55, 0x55});
		assertEquals("Cabbage", SceneUpdate.readString(in, 0));
	}
}
