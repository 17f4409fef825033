package unnamed;

/**
 * Mixes a list of sub-streams into one output: every stream added plays into the same buffer
 * until it stops (a stopped PcmStream unlinks itself) or is removed. The player walks the
 * sub-streams through getNext/getPrevious when it plans a pass.
 */
public class MixerBuffer extends AbstractPcmStream {
	LinkedDeque subStreams = new LinkedDeque();

	public final synchronized void addSubStream(AbstractPcmStream stream) {
		this.subStreams.addLast(stream);
	}

	public final synchronized void removeSubStream(AbstractPcmStream stream) {
		stream.remove();
	}

	// first sub-stream; getPrevious continues the walk
	@Override
	public synchronized AbstractPcmStream getNext() {
		return (AbstractPcmStream) this.subStreams.first();
	}

	@Override
	protected synchronized AbstractPcmStream getPrevious() {
		return (AbstractPcmStream) this.subStreams.next();
	}

	@Override
	protected int getLength() {
		return 0;
	}

	/**
	 * Mixes every sub-stream that the last plan left active and skips the others. The next stream
	 * is fetched before a stream plays, because one that ends while playing unlinks itself.
	 */
	@Override
	public final synchronized void mixSamples(int[] buffer, int offset, int length) {
		AbstractPcmStream stream = (AbstractPcmStream) this.subStreams.first();
		while (stream != null) {
			AbstractPcmStream next = (AbstractPcmStream) this.subStreams.next();
			stream.mixOrSkip(buffer, offset, length);
			stream = next;
		}
	}

	@Override
	public final synchronized void skipSamples(int length) {
		AbstractPcmStream stream = (AbstractPcmStream) this.subStreams.first();
		while (stream != null) {
			AbstractPcmStream next = (AbstractPcmStream) this.subStreams.next();
			stream.skipSamples(length);
			stream = next;
		}
	}

	// The remaining stream hooks are the same walk, mix and skip under the base class's other names.
	@Override
	protected AbstractPcmStream getHead() {
		return getNext();
	}

	@Override
	protected AbstractPcmStream getTail() {
		return getNext();
	}

	@Override
	protected AbstractPcmStream getChild() {
		return getNext();
	}

	@Override
	protected AbstractPcmStream getLeft() {
		return getPrevious();
	}

	@Override
	protected AbstractPcmStream getRight() {
		return getPrevious();
	}

	@Override
	protected AbstractPcmStream getParent() {
		return getPrevious();
	}

	@Override
	protected int getPosition() {
		return 0;
	}

	@Override
	protected int getRemaining() {
		return 0;
	}

	@Override
	protected void mixStereo(int[] buffer, int offset, int length) {
		mixSamples(buffer, offset, length);
	}

	@Override
	protected void mixMono(int[] buffer, int offset, int length) {
		mixSamples(buffer, offset, length);
	}

	@Override
	protected void discardSamples(int length) {
		skipSamples(length);
	}

	@Override
	protected void setVolume(int length) {
		skipSamples(length);
	}

	@Override
	protected void setRate(int length) {
		skipSamples(length);
	}
}
