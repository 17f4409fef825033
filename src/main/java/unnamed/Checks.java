package unnamed;

/**
 * Lookups of animation (sequence) definitions, and small checks used while decoding.
 */
public class Checks {
	/** Sprite of the option menu marker; cleared with the other title resources. */
	static Sprite optionSprite;

	static LruCache sequenceCache = new LruCache(64);

	/**
	 * The animation definition id from group 23 of the config archive, cached. A missing file
	 * gives a definition with no frames. guard is not read.
	 */
	static ParamCache lookup(int id, byte guard) {
		ParamCache sequence = (ParamCache) sequenceCache.get(id);
		if (sequence != null) {
			return sequence;
		}
		byte[] data = ParamCache.archive1.getFile(23, id, (byte) 0);
		sequence = new ParamCache();
		if (data != null) {
			sequence.decode(new ByteBuffer2(data));
		}
		sequence.postDecode();
		sequenceCache.put(sequence, id);
		return sequence;
	}

	/**
	 * Reads a curve's type byte against the Level constants (0..4). The byte carries no data the
	 * curve keeps, so an unknown value is let through. guard is not read.
	 */
	static void validate(int value, int guard) {
		Actor.findEnumerated(new Level[] {Level.LEVEL_0, Level.LEVEL_1, Level.LEVEL_2, Level.LEVEL_3, Level.LEVEL_4}, value, 0);
	}
}
