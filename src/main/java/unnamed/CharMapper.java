package unnamed;

/**
 * Public-chat message types. Only extendedType carries the extra colour byte after the text
 * (ChatPacketBuilder). Which type number that is, the present code does not show; 4, the type
 * after the four plain ones (0..3), is assumed.
 */
public class CharMapper {

	static final CharMapper extendedType = new CharMapper(4);

	final int id;

	CharMapper(int id) {
		this.id = id;
	}

	int getId(byte unused) {
		return this.id;
	}
}
