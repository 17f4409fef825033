package unnamed;

/** Codec of ValueType.LONG: an 8-byte long. */
public class ArchiveIndexCheck implements Codec2 {
	@Override
	public Object read(ByteBuffer2 buffer, int guard) {
		return buffer.readLong(0);
	}
}
