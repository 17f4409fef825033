package unnamed;

/** Reads one value of a ValueType from a buffer. */
public interface Codec2 {
	Object read(ByteBuffer2 buffer, int guard);
}
