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
