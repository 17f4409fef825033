package unnamed;

/** The work a TaskRunner does off the calling thread: turns the input buffer into a result. */
public interface TaskContext {
	Object process(ByteBuffer2 buffer);
}
