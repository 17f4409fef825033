package unnamed;

/**
 * A synthesized sound effect: up to ten tones mixed together, with an optional loop region.
 *
 * Byte layout: for each of ten tone slots a flag byte, followed by the tone (see SoundTone) when
 * the flag is non-zero; then the loop start and loop end in milliseconds (unsigned shorts; equal
 * values mean no loop).
 */
public class SoundDefinition {
	SoundTone[] tones = new SoundTone[10];
	int loopStart;
	int loopEnd;

	SoundDefinition(ByteBuffer2 buffer) {
		for (int slot = 0; slot < 10; ++slot) {
			if (buffer.readUnsignedByte(0) != 0) {
				this.tones[slot] = new SoundTone();
				this.tones[slot].decode(buffer);
			}
		}

		this.loopStart = buffer.readUnsignedShort(-46298821);
		this.loopEnd = buffer.readUnsignedShort(-46298821);
	}

	/**
	 * Decodes file (group, file) of the archive, or returns null when the archive has no such
	 * file.
	 */
	public static SoundDefinition load(Archive2 archive, int group, int file) {
		byte[] data = archive.getFile(group, file, (byte) 0);
		return data == null ? null : new SoundDefinition(new ByteBuffer2(data));
	}

	/**
	 * Moves the sound forward so that it starts with its first tone instead of with silence, and
	 * returns the time taken off, in the 20 ms steps the sound-effect queue counts. Call it once,
	 * before toRawSound.
	 */
	public int getDelay() {
		int first = Integer.MAX_VALUE;
		for (int slot = 0; slot < 10; ++slot) {
			if (this.tones[slot] != null && this.tones[slot].offset < first) {
				first = this.tones[slot].offset;
			}
		}

		if (first == Integer.MAX_VALUE || first == 0) {
			return 0;
		}

		for (int slot = 0; slot < 10; ++slot) {
			if (this.tones[slot] != null) {
				this.tones[slot].offset -= first;
			}
		}

		if (this.loopEnd != this.loopStart) {
			this.loopStart = Math.max(0, this.loopStart - first);
			this.loopEnd = Math.max(0, this.loopEnd - first);
		}

		return first / 20;
	}

	/**
	 * Mixes the tones into one 8-bit sound at 22050 Hz. Each tone starts at its offset; the sum is
	 * clipped to the 16-bit range and then cut to 8 bits.
	 */
	public RawSound toRawSound() {
		int length = 0;
		for (int slot = 0; slot < 10; ++slot) {
			if (this.tones[slot] != null) {
				length = Math.max(length, this.tones[slot].offset + this.tones[slot].duration);
			}
		}

		int count = length * SoundTone.SAMPLE_RATE / 1000;
		int[] mix = new int[count];
		for (int slot = 0; slot < 10; ++slot) {
			SoundTone tone = this.tones[slot];
			if (tone != null) {
				int[] samples = tone.synthesize();
				int start = tone.offset * SoundTone.SAMPLE_RATE / 1000;
				for (int i = 0; i < samples.length && start + i < count; ++i) {
					mix[start + i] += samples[i];
				}
			}
		}

		byte[] bytes = new byte[count];
		for (int i = 0; i < count; ++i) {
			int value = mix[i] >> 8;
			bytes[i] = (byte) (value < -128 ? -128 : (value > 127 ? 127 : value));
		}

		int start = this.loopStart * SoundTone.SAMPLE_RATE / 1000;
		int end = this.loopEnd * SoundTone.SAMPLE_RATE / 1000;
		if (start < 0 || end > count || start >= end) {
			start = 0;
			end = 0;
		}

		return new RawSound(SoundTone.SAMPLE_RATE, bytes, start, end);
	}
}
