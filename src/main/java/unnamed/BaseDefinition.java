package unnamed;

/**
 * Base of cached definitions and cache wrappers: a DualNode, so it can be keyed in a NodeTable2
 * and ordered in a NodeQueue at once. age counts the demotion passes since the last use.
 */
public class BaseDefinition extends DualNode {
	long age;

	/** Unlinks this node from its NodeTable2 (second name of remove()). */
	public void detach() {
		remove();
	}

	/** Unlinks this node from its NodeQueue (second name of removeDual()). */
	public void release() {
		removeDual();
	}

	/**
	 * Reads a recolour or retexture table: a count byte, then that many pairs of unsigned shorts.
	 * [0] holds the first of each pair (original), [1] the second (replacement).
	 */
	static short[][] readPairs(ByteBuffer2 buffer) {
		int count = buffer.readUnsignedByte(0);
		short[][] pairs = new short[2][count];
		for (int i = 0; i < count; i++) {
			pairs[0][i] = (short) buffer.readUnsignedShort(0);
			pairs[1][i] = (short) buffer.readUnsignedShort(0);
		}
		return pairs;
	}

	/** Reads one opcode's values into a definition. */
	interface OpcodeReader {
		void read(ByteBuffer2 buffer, int opcode);
	}

	/** Reads opcodes up to the closing 0, handing each to reader. */
	static void readOpcodes(ByteBuffer2 buffer, OpcodeReader reader) {
		for (int opcode = buffer.readUnsignedByte(0); opcode != 0; opcode = buffer.readUnsignedByte(0)) {
			reader.read(buffer, opcode);
		}
	}

	/** An unsigned short where 65535 stands for none (-1). */
	static int readOptionalShort(ByteBuffer2 buffer) {
		int value = buffer.readUnsignedShort(0);
		return value == 65535 ? -1 : value;
	}

	/**
	 * The targets of a transforming definition: a count byte, then count + 1 optional shorts; the
	 * last entry, read before them when withDefault, is the target for out-of-range values (else -1).
	 */
	static int[] readTransforms(ByteBuffer2 buffer, boolean withDefault) {
		int last = withDefault ? readOptionalShort(buffer) : -1;
		int count = buffer.readUnsignedByte(0);
		int[] transforms = new int[count + 2];
		for (int i = 0; i <= count; i++) {
			transforms[i] = readOptionalShort(buffer);
		}
		transforms[count + 1] = last;
		return transforms;
	}

	/** The id a transforming definition shows now, chosen by the varbit or else the varp; -1 for none. */
	static int transformTarget(int varbit, int varp, int[] transforms) {
		int index = -1;
		if (varbit != -1) {
			index = Matrix.getFlag(varbit, (byte) 0);
		} else if (varp != -1) {
			index = VarpBits.varpData[varp];
		}
		if (index >= 0 && index < transforms.length - 1) {
			return transforms[index];
		}
		return transforms[transforms.length - 1];
	}

	/** A menu action of a definition; "Hidden" reads as none (null). */
	static String readAction(ByteBuffer2 buffer) {
		String action = buffer.readString(0);
		return action.equalsIgnoreCase("Hidden") ? null : action;
	}

	/** The int param of that id in a table read by LoginFire.readSprites, or the default. */
	static int intParam(NodeTable2 params, int paramId, int defaultValue) {
		BaseMusic node = params == null ? null : params.findNodeByKey((long) paramId);
		return node instanceof MaskSprite ? ((MaskSprite) node).value : defaultValue;
	}

	/** The string param of that id in a table read by LoginFire.readSprites, or the default. */
	static String stringParam(NodeTable2 params, int paramId, String defaultValue) {
		BaseMusic node = params == null ? null : params.findNodeByKey((long) paramId);
		return node instanceof PixelSprite ? ((PixelSprite) node).value : defaultValue;
	}
}
