package unnamed;

/**
 * Location (map object) types by their numeric code: walls 0-3, diagonal wall 9, decorations 10
 * and 11, ground decoration 22.
 */
public class WorldMapDecorationKind {

	static final WorldMapDecorationKind KIND_ZERO = new WorldMapDecorationKind(0);
	static final WorldMapDecorationKind KIND_TWO = new WorldMapDecorationKind(2);
	static final WorldMapDecorationKind KIND_THREE = new WorldMapDecorationKind(3);
	static final WorldMapDecorationKind KIND_NINE = new WorldMapDecorationKind(9);
	static final WorldMapDecorationKind KIND_TEN = new WorldMapDecorationKind(10);
	static final WorldMapDecorationKind KIND_ELEVEN = new WorldMapDecorationKind(11);
	static final WorldMapDecorationKind KIND_TWENTY_TWO = new WorldMapDecorationKind(22);

	/** The type code; read as {@code -1096065009 * code}. */
	final int code;

	WorldMapDecorationKind(int code) {
		this.code = code * 2092404463;
	}
}
