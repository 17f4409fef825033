package unnamed;

/** Codec of ValueType.INTEGER: a 4-byte int. */
public class IntegerCodec implements Codec2 {
	@Override
	public Object read(ByteBuffer2 buffer, int guard) {
		return buffer.readInt(-302464203);
	}
}
