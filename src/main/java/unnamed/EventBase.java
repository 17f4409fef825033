package unnamed;

/**
 * A change to a channel's member list, read from a server packet and then applied. decode and
 * apply are the checked forms; the other readers and appliers do the same work.
 */
public abstract class EventBase {
	abstract void decode(ByteBuffer2 buffer, int guard);

	abstract void readFrom(ByteBuffer2 buffer);

	abstract void readData(ByteBuffer2 buffer);

	abstract void readAlt(ByteBuffer2 buffer);

	abstract void apply(Channel channel, int guard);

	abstract void applyLast(Channel channel);

	abstract void applyAll(Channel channel);

	abstract void execute(Channel channel);
}
