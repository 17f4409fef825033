package unnamed;

/** Codec of ValueType.STRING: a 0-terminated CP-1252 string. */
public class StringCodec implements Codec2 {
	@Override
	public Object read(ByteBuffer2 buffer, int guard) {
		return buffer.readString(155229795);
	}
}
