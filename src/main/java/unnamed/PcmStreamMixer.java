/*
 * Abstract mixing stage. Subclasses implement opening, closing, flushing and rewinding, along with
 * several operations that move samples through a MixerBuffer and return an int. Subclasses share
 * the mixOffset field.
 */
package unnamed;

import net.runelite.rs.api.RSPcmStreamMixerListener;

public abstract class PcmStreamMixer extends BaseMusic implements RSPcmStreamMixerListener {
	int mixOffset;

	abstract int mixSamples(MixerBuffer buffer);

	abstract void open();

	abstract void close();

	PcmStreamMixer() throws Throwable {
		throw new Error();
	}

	abstract int fillBuffer(MixerBuffer buffer);

	abstract void flush();

	abstract int readSamples(MixerBuffer buffer);

	abstract int writeSamples(MixerBuffer buffer);

	abstract int seekSamples(MixerBuffer buffer);

	abstract void rewind();

	abstract int drainSamples(MixerBuffer buffer);
}
