package unnamed;

/**
 * Shared tables: the base-37 name alphabet, the minimap marker palette and sprite, and the
 * client-script decoder.
 */
public class Palette {
	/** Digit d of a base-37 name (see NameHash.hashName): 0 '_', 1..26 'a'..'z', 27..36 '0'..'9'. */
	static final char[] characters = {'_', 'a', 'b', 'c', 'd', 'e', 'f', 'g', 'h', 'i', 'j', 'k', 'l', 'm', 'n', 'o', 'p', 'q', 'r', 's', 't', 'u', 'v', 'w', 'x', 'y', 'z', '0', '1', '2', '3', '4', '5', '6', '7', '8', '9'};
	/** Filled by every PointRenderer constructor. */
	static int[] colors;
	/** Arrow drawn at the minimap edge towards a far target. */
	static Sprite mapMarker;

	/**
	 * Decodes a client script. The file ends with a footer: the instruction count (int), the
	 * int and string local counts and the int and string argument counts (u16 each), the switch
	 * tables (a count byte, then per table a u16 size and size pairs of int key and int jump
	 * offset), and last the u16 byte length of the switch tables. The body from offset 0 is the
	 * script name (a string, or a lone 0 byte for none) followed by the instructions: a u16 opcode each,
	 * opcode 3 taking a string operand, other opcodes below 100 (but 21, 38 and 39) an int
	 * operand, and the rest a one-byte operand.
	 */
	static Script decodeScript(byte[] data, byte guard) {
		Script script = new Script();
		ByteBuffer2 buffer = new ByteBuffer2(data);
		buffer.offset = (data.length - 2) * 1978245093;
		int switchLength = buffer.readUnsignedShort(-46298821);
		int footer = data.length - 2 - switchLength - 12;
		buffer.offset = footer * 1978245093;
		int count = buffer.readInt(-302464203);
		script.spareA = buffer.readUnsignedShort(-46298821);
		script.spareB = buffer.readUnsignedShort(-46298821);
		script.intArgumentSlots = buffer.readUnsignedShort(-46298821) * -1534635159;
		script.stringArgumentSlots = buffer.readUnsignedShort(-46298821) * -167369761;
		int tableCount = buffer.readUnsignedByte(-421141682);
		if (tableCount > 0) {
			script.entries = script.newEntryArray(tableCount, 0);
			for (int table = 0; table < tableCount; ++table) {
				int size = buffer.readUnsignedShort(-46298821);
				NodeTable2 entries = new NodeTable2(size > 0 ? ScriptStateBlock.nextPowerOfTwo(size, (byte) -85) : 1);
				script.entries[table] = entries;
				while (size-- > 0) {
					int key = buffer.readInt(-302464203);
					int jump = buffer.readInt(-302464203);
					entries.linkNode(new MaskSprite(jump), (long) key);
				}
			}
		}
		buffer.offset = 0;
		script.name = buffer.readNullableString(155229795);
		script.instructions = new int[count];
		script.intOperands = new int[count];
		script.stringOperands = new String[count];
		for (int index = 0; buffer.offset * -1883142675 < footer; ++index) {
			int opcode = buffer.readUnsignedShort(-46298821);
			if (opcode == 3) {
				script.stringOperands[index] = buffer.readString(155229795);
			} else if (opcode < 100 && opcode != 21 && opcode != 38 && opcode != 39) {
				script.intOperands[index] = buffer.readInt(-302464203);
			} else {
				script.intOperands[index] = buffer.readUnsignedByte(-421141682);
			}
			script.instructions[index] = opcode;
		}
		return script;
	}
}
