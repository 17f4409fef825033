package unnamed;

import java.util.Random;

/**
 * One voice of a synthesized sound effect: an oscillator whose frequency follows a pitch envelope
 * (plus optional vibrato) and whose amplitude follows a volume envelope (plus optional tremolo),
 * summed over up to ten harmonics, then given an echo and run through a swept filter.
 *
 * Units: frequencies in 1/100 Hz, amplitudes on a 0..32768 scale, times in milliseconds,
 * harmonic volumes in percent and harmonic offsets in cents. Output is at 22050 Hz in the 16-bit
 * range.
 *
 * Byte layout read by decode: pitch envelope (with header: waveform, start and end frequency),
 * volume envelope (with header: start and end amplitude), a flag byte with, when set, the vibrato
 * rate and depth envelopes (headers; depth in 1/100 Hz), a flag byte with, when set, the tremolo
 * rate and depth envelopes (headers; depth on the 0..32768 scale), up to ten harmonics (volume
 * byte, 0 ends the list; signed short cents; unsigned short delay), echo delay (unsigned short)
 * and echo volume (byte, percent), duration and start offset (unsigned shorts), and the filter.
 */
public class SoundTone {
	static final int SAMPLE_RATE = 22050;
	// one oscillator cycle is 2^24 phase units; the tables below have 2^15 entries
	static final int[] SINE = new int[32768];
	static final int[] NOISE = new int[32768];

	static {
		Random random = new Random(0L);
		for (int i = 0; i < 32768; ++i) {
			SINE[i] = (int) (Math.sin((double) i * Math.PI / 16384.0D) * 32767.0D);
			NOISE[i] = random.nextInt(65536) - 32768;
		}
	}

	SoundEnvelope pitch = new SoundEnvelope();
	SoundEnvelope volume = new SoundEnvelope();
	SoundEnvelope vibratoRate;
	SoundEnvelope vibratoDepth;
	SoundEnvelope tremoloRate;
	SoundEnvelope tremoloDepth;
	int[] harmonicVolumes = new int[10];
	int[] harmonicCents = new int[10];
	int[] harmonicDelays = new int[10];
	int echoDelay;
	int echoVolume;
	int duration;
	int offset;
	SynthFilter filter = new SynthFilter();
	SoundEnvelope filterEnvelope = new SoundEnvelope();

	SoundTone() {
	}

	final void decode(ByteBuffer2 buffer) {
		this.pitch.readEnvelopeHeader(buffer);
		this.volume.readEnvelopeHeader(buffer);
		if (buffer.readUnsignedByte(0) != 0) {
			this.vibratoRate = new SoundEnvelope();
			this.vibratoRate.readEnvelopeHeader(buffer);
			this.vibratoDepth = new SoundEnvelope();
			this.vibratoDepth.readEnvelopeHeader(buffer);
		}

		if (buffer.readUnsignedByte(0) != 0) {
			this.tremoloRate = new SoundEnvelope();
			this.tremoloRate.readEnvelopeHeader(buffer);
			this.tremoloDepth = new SoundEnvelope();
			this.tremoloDepth.readEnvelopeHeader(buffer);
		}

		for (int harmonic = 0; harmonic < 10; ++harmonic) {
			int level = buffer.readUnsignedByte(0);
			if (level == 0) {
				break;
			}

			this.harmonicVolumes[harmonic] = level;
			this.harmonicCents[harmonic] = (short) buffer.readUnsignedShort(-46298821);
			this.harmonicDelays[harmonic] = buffer.readUnsignedShort(-46298821);
		}

		this.echoDelay = buffer.readUnsignedShort(-46298821);
		this.echoVolume = buffer.readUnsignedByte(0);
		this.duration = buffer.readUnsignedShort(-46298821);
		this.offset = buffer.readUnsignedShort(-46298821);
		this.filter.readFilter(buffer, this.filterEnvelope);
	}

	// Value of an envelope between its start (endFlag) and end (holdFlag) values.
	static int envelopeValue(SoundEnvelope envelope, int count) {
		int position = envelope.nextSample(count);
		return envelope.endFlag + (int) ((long) (envelope.holdFlag - envelope.endFlag) * (long) position >> 16);
	}

	// Oscillator output for a waveform (1 square, 2 sine, 3 saw, 4 noise; else silent).
	static int wave(int form, int phase) {
		int index = phase >> 9 & 32767;
		switch (form) {
			case 1:
				return index < 16384 ? 32767 : -32768;
			case 2:
				return SINE[index];
			case 3:
				return (index << 1) - 32768;
			case 4:
				return NOISE[index];
			default:
				return 0;
		}
	}

	// Phase units per sample for a frequency in 1/100 Hz.
	static int phaseStep(long centiHertz) {
		return (int) (centiHertz * 16777216L / (100L * SAMPLE_RATE));
	}

	/**
	 * Renders the tone: duration milliseconds of 16-bit samples at 22050 Hz.
	 */
	final int[] synthesize() {
		int count = this.duration * SAMPLE_RATE / 1000;
		int[] out = new int[count];
		if (count <= 0 || this.pitch.startFlag == 0) {
			return out;
		}

		double[] factors = new double[10];
		int[] delays = new int[10];
		int[] phases = new int[10];
		for (int harmonic = 0; harmonic < 10; ++harmonic) {
			factors[harmonic] = Math.pow(2.0D, (double) this.harmonicCents[harmonic] / 1200.0D);
			delays[harmonic] = this.harmonicDelays[harmonic] * SAMPLE_RATE / 1000;
		}

		this.pitch.resetState();
		this.volume.resetState();
		if (this.vibratoRate != null) {
			this.vibratoRate.resetState();
			this.vibratoDepth.resetState();
		}

		if (this.tremoloRate != null) {
			this.tremoloRate.resetState();
			this.tremoloDepth.resetState();
		}

		int vibratoPhase = 0;
		int tremoloPhase = 0;
		for (int i = 0; i < count; ++i) {
			long frequency = envelopeValue(this.pitch, count);
			int amplitude = envelopeValue(this.volume, count);
			if (this.vibratoRate != null) {
				int rate = envelopeValue(this.vibratoRate, count);
				int depth = envelopeValue(this.vibratoDepth, count);
				frequency += (long) depth * (long) wave(this.vibratoRate.startFlag, vibratoPhase) >> 15;
				vibratoPhase += phaseStep(rate);
			}

			if (this.tremoloRate != null) {
				int rate = envelopeValue(this.tremoloRate, count);
				int depth = envelopeValue(this.tremoloDepth, count);
				amplitude = (int) ((long) amplitude * (32768L + ((long) depth * (long) wave(this.tremoloRate.startFlag, tremoloPhase) >> 15)) >> 15);
				tremoloPhase += phaseStep(rate);
			}

			int step = phaseStep(frequency);
			for (int harmonic = 0; harmonic < 10 && this.harmonicVolumes[harmonic] != 0; ++harmonic) {
				if (i >= delays[harmonic]) {
					out[i] += (int) ((long) amplitude * (long) this.harmonicVolumes[harmonic] / 100L * (long) wave(this.pitch.startFlag, phases[harmonic]) >> 15);
					phases[harmonic] += (int) ((double) step * factors[harmonic]);
				}
			}
		}

		int echo = this.echoDelay * SAMPLE_RATE / 1000;
		if (echo > 0 && this.echoVolume > 0) {
			for (int i = echo; i < count; ++i) {
				out[i] += out[i - echo] * this.echoVolume / 100;
			}
		}

		if (this.filter.stageCounts[0] > 0 || this.filter.stageCounts[1] > 0 || this.filter.volumeRange[0] != 0 || this.filter.volumeRange[1] != 0) {
			applyFilter(out, count);
		}

		for (int i = 0; i < count; ++i) {
			if (out[i] < -32768) {
				out[i] = -32768;
			} else if (out[i] > 32767) {
				out[i] = 32767;
			}
		}

		return out;
	}

	/**
	 * Runs the samples through the filter: y[i] = gain * x[i] + sum of x[i-1-k] * feed-forward[k]
	 * - sum of y[i-1-k] * feedback[k], with the coefficients (16.16 fixed point) recomputed every
	 * 128 samples as the filter envelope moves the sweep from start to end.
	 */
	final void applyFilter(int[] samples, int count) {
		int[] input = new int[count];
		System.arraycopy(samples, 0, input, 0, count);
		this.filterEnvelope.resetState();
		int forward = 0;
		int feedback = 0;
		int gain = 65536;
		int[] forwardCoefficients = new int[8];
		int[] feedbackCoefficients = new int[8];
		for (int i = 0; i < count; ++i) {
			int progress = this.filterEnvelope.nextSample(count);
			if ((i & 127) == 0) {
				float sweep = (float) progress / 65536.0F;
				forward = this.filter.applyCoefficients(0, sweep);
				gain = SynthFilter.fixedGainScale;
				System.arraycopy(SynthFilter.coefficients[0], 0, forwardCoefficients, 0, 8);
				feedback = this.filter.applyCoefficients(1, sweep);
				System.arraycopy(SynthFilter.coefficients[1], 0, feedbackCoefficients, 0, 8);
			}

			long value = (long) input[i] * (long) gain;
			for (int k = 0; k < forward && k < i; ++k) {
				value += (long) input[i - 1 - k] * (long) forwardCoefficients[k];
			}

			for (int k = 0; k < feedback && k < i; ++k) {
				value -= (long) samples[i - 1 - k] * (long) feedbackCoefficients[k];
			}

			samples[i] = (int) (value >> 16);
		}
	}
}
