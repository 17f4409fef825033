/*
 * Decodes a two-channel swept filter from a byte buffer and turns it into fixed-point polynomial
 * coefficients for any point of the sweep. One of the three identical read methods (readFilter,
 * decodeFilter, loadFilter) fills the per-instance stage counts, start and end frequencies and
 * gains, and start and end volume. After that, one of the seven identical coefficient methods is
 * called per channel with a progress value that blends start toward end. Each stage becomes a
 * second-order factor built from a pole radius (stageGain) and an angle (stageFrequency), and the
 * factors are multiplied into one polynomial. Channel 0 is also scaled by the volume, and the
 * results land in static arrays that every instance shares, so each call overwrites the previous
 * results.
 */
package unnamed;

import net.runelite.rs.api.RSAudioFilter;

/**
 * Instance fields hold one decoded filter description; the static fields hold only the output of
 * the most recent coefficient computation on any instance.
 */
public class SynthFilter implements RSAudioFilter
{
	/**
	 * Stage count per channel: index 0 comes from the high nibble of the header byte and index 1
	 * from the low nibble. It bounds every read and coefficient loop, and a count of 0 makes the
	 * coefficient methods return 0 without touching the coefficient arrays.
	 */
	int[] stageCounts = new int[2];
	static final int MAX_STAGES = 4;
	/**
	 * Indexed as [channel][0 for start, 1 for end][stage] and holding raw unsigned 16-bit values.
	 * stageFrequency divides the blended value by 8192 to get the power of 2 applied to the base
	 * frequency.
	 */
	int[][][] stageFrequencies = new int[2][2][4];
	/**
	 * Same layout as stageFrequencies; stageGain scales the blended value by 0.0015258789 and maps
	 * it to a pole radius below 1.
	 */
	int[][][] stageGains = new int[2][2][4];
	/**
	 * Start and end volume as raw unsigned 16-bit values, blended by progress on channel 0 only;
	 * both are set to 0 when the header byte is 0.
	 */
	int[] volumeRange = new int[2];
	/**
	 * Linear volume factor set by the last channel-0 coefficient call; channel-1 calls neither
	 * read nor change it.
	 */
	static float gainScale;
	/**
	 * Fixed-point output with 16 fractional bits. Entry k is the coefficient of the (k+1)-th power
	 * in the product of the stage polynomials, whose constant term is an implicit 1. Eight entries
	 * cover four second-order stages.
	 */
	static int[][] coefficients = new int[2][8];
	static final float STAGE_LIMIT = 8.0F;
	/**
	 * gainScale in the same 16.16 form, truncated, so 1.0 gives 65536.
	 */
	static int fixedGainScale;
	/**
	 * Float scratch in which the stage product is built before it is converted into coefficients.
	 */
	static float[][] workCoefficients = new float[2][8];
	static final float FULL_SCALE = 100.0F;
	/**
	 * Equals the base frequency that is written out literally in the radian conversion methods.
	 */
	static final float BASE_FREQUENCY = 32.703197F;

	/**
	 * Calculate filter coefficients for one channel at a given sweep position.
	 * Multiplies the second-order stages together into one polynomial; channel 0
	 * is also scaled by the interpolated volume.
	 *
	 * @return number of coefficients computed (2 * stage count)
	 */
	int applyCoefficients(int channel, float progress)
	{
		if (channel == 0) {
			// Blends the volume by progress, then raises 0.1 to the power (blend × 0.0030517578 /
			// 20), which equals 10^(-x/20) with x = blend × 0.0030517578. Example: both volumes
			// 16384 give x = 50, exponent 2.5 and gainScale ≈ 0.00316; both volumes 0 give exactly
			// 1.
			gainScale = (float) Math.pow(0.1D, (double) (((float) volumeRange[0]
					+ progress * (float) (volumeRange[1] - volumeRange[0]))
					* 0.0030517578F / 20.0F));
			// This runs before the stage-count check, so a channel-0 call updates the volume even
			// when channel 0 has no stages. For example, 0.00316 × 65536 truncates to 207.
			fixedGainScale = (int) (gainScale * 65536.0F);
		}

		// With no stages, nothing is written to either coefficient array and the count returned is
		// 0.
		if (stageCounts[channel] == 0) {
			return 0;
		}

		float gain = this.stageGain(channel, 0, progress);

		// The first factor is 1 + a·z + b·z², with a = -2r·cos θ and b = r², where r comes from
		// stageGain and θ from stageFrequency. Example: r = 0.9 and θ = 0 give a = -1.8 and b =
		// 0.81.
		workCoefficients[channel][0] = -2.0F * gain * (float) Math.cos(this.stageFrequency(channel, 0, progress));
		workCoefficients[channel][1] = gain * gain;

		// Each further stage multiplies the running polynomial, of degree 2·stage, by 1 + fa·z +
		// fb·z². With factors (a, b) and (c, d), the result is [a+c, b+ac+d, bc+ad, bd].
		for (int stage = 1; stage < stageCounts[channel]; ++stage) {
			float stageGain = this.stageGain(channel, stage, progress);
			float fa = -2.0F * stageGain * (float) Math.cos(this.stageFrequency(channel, stage, progress));
			float fb = stageGain * stageGain;

			// The new highest term can only come from the old highest term times fb. It lands one
			// slot past the old end, so it is written first.
			workCoefficients[channel][stage * 2 + 1] = workCoefficients[channel][stage * 2 - 1] * fb;
			// The next-highest term is the old highest times fa plus the old second-highest times
			// fb, because there was no old term in this slot.
			workCoefficients[channel][stage * 2] = workCoefficients[channel][stage * 2 - 1] * fa
					+ workCoefficients[channel][stage * 2 - 2] * fb;

			// Walks downward so that entries j-1 and j-2 still hold their old values when entry j
			// reads them; an upward walk would multiply by terms already updated.
			for (int j = stage * 2 - 1; j >= 2; --j) {
				workCoefficients[channel][j] += workCoefficients[channel][j - 1] * fa
						+ workCoefficients[channel][j - 2] * fb;
			}

			// The two lowest slots also account for the implicit constant 1: slot 1 gains fb·1 and
			// slot 0 gains fa·1. Slot 1 must be updated first because it reads the old slot 0.
			workCoefficients[channel][1] += workCoefficients[channel][0] * fa + fb;
			workCoefficients[channel][0] += fa;
		}

		if (channel == 0) {
			// Only channel 0 carries the volume. Every computed coefficient is multiplied by
			// gainScale, but the implicit constant term is not.
			for (int stage = 0; stage < stageCounts[0] * 2; ++stage) {
				workCoefficients[0][stage] *= gainScale;
			}
		}

		for (int stage = 0; stage < stageCounts[channel] * 2; ++stage) {
			// The cast truncates toward zero: -1.8 becomes -117964 (from -117964.8) and 0.81
			// becomes 53084 (from 53084.16).
			coefficients[channel][stage] = (int) (workCoefficients[channel][stage] * 65536.0F);
		}

		// Two entries per stage: for example, 3 stages give 6 valid entries in
		// coefficients[channel], and entries past that keep their older values.
		return stageCounts[channel] * 2;
	}

	// Pole radius of a stage, from its gain interpolated between start and end.
	float stageGain(int channel, int stage, float progress) {
		// Blend between the start and end gain, where progress 0 gives the start value and 1 gives
		// the end value. Example: start 0, end 13107 and progress 0.5 give 6553.5.
		float gain = (float) stageGains[channel][0][stage] + progress
				* (float) (stageGains[channel][1][stage] - stageGains[channel][0][stage]);
		// Scales the blend by 0.0015258789 and returns 1 - 10^(-x/20). Continuing the example, x ≈
		// 10, 10^(-0.5) ≈ 0.316 and the radius is ≈ 0.684; a raw value of 0 gives radius 0.
		return 1.0F - (float) Math.pow(10.0D, -(gain * 0.0015258789F) / 20.0F);
	}

	/**
	 * The arrays start zeroed, so both stage counts are 0 until a read method fills them.
	 */
	SynthFilter() {
	}

	// Angle of a stage, from its frequency interpolated between start and end.
	float stageFrequency(int channel, int stage, float progress) {
		// Blends the frequency by progress, using the same rule as the gain blend.
		float freq = (float) stageFrequencies[channel][0][stage] + progress
				* (float) (stageFrequencies[channel][1][stage] - stageFrequencies[channel][0][stage]);
		// Multiplying by 0.00012207031 divides by 8192 to give the power of 2, so a raw value of
		// 8192 gives exponent 1, one doubling of the base frequency.
		return semitonesToRadians(freq * 0.00012207031F);
	}

	/**
	 * Refresh filter coefficients for a channel at a given sweep position.
	 *
	 * @return number of coefficient entries written
	 */
	int refreshCoefficients(int channel, float progress)
	{
		// Performs the same steps as applyCoefficients, line for line, and writes the same shared
		// static output, so equal arguments give equal coefficients from either method.
		if (channel == 0) {
			gainScale = (float) Math.pow(0.1D, (double) (((float) volumeRange[0]
					+ progress * (float) (volumeRange[1] - volumeRange[0]))
					* 0.0030517578F / 20.0F));
			fixedGainScale = (int) (gainScale * 65536.0F);
		}

		// Returns before any stage work, but the channel-0 volume above is already updated.
		if (stageCounts[channel] == 0) {
			return 0;
		}

		float gain = this.stageGain(channel, 0, progress);

		workCoefficients[channel][0] = -2.0F * gain * (float) Math.cos(this.stageFrequency(channel, 0, progress));
		workCoefficients[channel][1] = gain * gain;

		// With only one stage, this loop does not run and the output is just [-2r·cos θ, r²],
		// scaled on channel 0.
		for (int stage = 1; stage < stageCounts[channel]; ++stage) {
			float stageGain = this.stageGain(channel, stage, progress);
			float fa = -2.0F * stageGain * (float) Math.cos(this.stageFrequency(channel, stage, progress));
			float fb = stageGain * stageGain;

			workCoefficients[channel][stage * 2 + 1] = workCoefficients[channel][stage * 2 - 1] * fb;
			workCoefficients[channel][stage * 2] = workCoefficients[channel][stage * 2 - 1] * fa
					+ workCoefficients[channel][stage * 2 - 2] * fb;

			for (int j = stage * 2 - 1; j >= 2; --j) {
				workCoefficients[channel][j] += workCoefficients[channel][j - 1] * fa
						+ workCoefficients[channel][j - 2] * fb;
			}

			workCoefficients[channel][1] += workCoefficients[channel][0] * fa + fb;
			workCoefficients[channel][0] += fa;
		}

		if (channel == 0) {
			for (int stage = 0; stage < stageCounts[0] * 2; ++stage) {
				workCoefficients[0][stage] *= gainScale;
			}
		}

		// Later calls on any instance overwrite these same static rows.
		for (int stage = 0; stage < stageCounts[channel] * 2; ++stage) {
			coefficients[channel][stage] = (int) (workCoefficients[channel][stage] * 65536.0F);
		}

		return stageCounts[channel] * 2;
	}

	/**
	 * Read filter data from the buffer. A set bit in the flags gives a stage
	 * its own end values; otherwise the end values copy the start values.
	 * The envelope is read when anything sweeps.
	 */
	final void readFilter(ByteBuffer2 buffer, SoundEnvelope envelope)
	{
		// The header byte packs both stage counts; for example, 0x21 gives channel 0 two stages
		// and channel 1 one stage.
		int header = buffer.readUnsignedByte(530245092);
		stageCounts[0] = header >> 4;
		stageCounts[1] = header & 15;

		// A zero header leaves both counts at 0 from the nibbles, so only the volumes are cleared
		// and nothing else is consumed from the buffer.
		if (header != 0) {
			volumeRange[0] = buffer.readUnsignedShort(-46298821);
			volumeRange[1] = buffer.readUnsignedShort(-46298821);

			// Flag bit (channel·4 + stage) marks a stage whose end values follow in the stream;
			// bits 0–3 belong to channel 0 and bits 4–7 to channel 1.
			int flags = buffer.readUnsignedByte(1881192038);

			// All start pairs come first, channel 0 then channel 1, with frequency before gain
			// within each stage; the buffer layout must match this order exactly.
			for (int channel = 0; channel < 2; ++channel) {
				for (int stage = 0; stage < stageCounts[channel]; ++stage) {
					stageFrequencies[channel][0][stage] = buffer.readUnsignedShort(-46298821);
					stageGains[channel][0][stage] = buffer.readUnsignedShort(-46298821);
				}
			}

			// End pairs follow in the same order, present only for flagged stages. Example: flags
			// 0x12 make channel 0 stage 1 and channel 1 stage 0 read their own end values.
			for (int channel = 0; channel < 2; ++channel) {
				for (int stage = 0; stage < stageCounts[channel]; ++stage) {
					if ((flags & 1 << channel * 4 << stage) != 0) {
						stageFrequencies[channel][1][stage] = buffer.readUnsignedShort(-46298821);
						stageGains[channel][1][stage] = buffer.readUnsignedShort(-46298821);
					} else {
						// Copying start into end makes the blend constant, so progress has no
						// effect on this stage.
						stageFrequencies[channel][1][stage] = stageFrequencies[channel][0][stage];
						stageGains[channel][1][stage] = stageGains[channel][0][stage];
					}
				}
			}

			// The envelope table follows only when something can change over the sweep: any flag
			// bit, even one beyond the stage count, or unequal start and end volumes.
			if (flags != 0 || volumeRange[1] != volumeRange[0]) {
				envelope.readSegmentTable(buffer);
			}
		} else {
			// stageFrequencies and stageGains keep their old values here, but with both counts at
			// 0 no loop reads them.
			volumeRange[0] = (volumeRange[1] = 0);
		}
	}

	/**
	 * Same computation as stageGain; for example, raw gain 65535 gives x ≈ 100 and a radius ≈
	 * 0.99999.
	 */
	float stageAttenuation(int channel, int stage, float progress) {
		float gain = (float) stageGains[channel][0][stage] + progress
				* (float) (stageGains[channel][1][stage] - stageGains[channel][0][stage]);
		return 1.0F - (float) Math.pow(10.0D, -(gain * 0.0015258789F) / 20.0F);
	}

	/**
	 * Same computation as stageGain; for example, raw gain 13107 gives x ≈ 20 and a radius ≈ 0.9.
	 */
	float stageAttenuationDb(int channel, int stage, float progress) {
		float gain = (float) stageGains[channel][0][stage] + progress
				* (float) (stageGains[channel][1][stage] - stageGains[channel][0][stage]);
		return 1.0F - (float) Math.pow(10.0D, -(gain * 0.0015258789F) / 20.0F);
	}

	/**
	 * Decode filter data from the buffer: stage counts, volume range, start and
	 * end stage values, then the envelope when anything sweeps.
	 */
	final void decodeFilter(ByteBuffer2 buffer, SoundEnvelope envelope)
	{
		// Reads the same fields in the same order as readFilter, with the same flag and envelope
		// rules.
		int header = buffer.readUnsignedByte(795961851);
		stageCounts[0] = header >> 4;
		stageCounts[1] = header & 15;

		if (header != 0) {
			volumeRange[0] = buffer.readUnsignedShort(-46298821);
			volumeRange[1] = buffer.readUnsignedShort(-46298821);

			int flags = buffer.readUnsignedByte(-1907599757);

			for (int channel = 0; channel < 2; ++channel) {
				for (int stage = 0; stage < stageCounts[channel]; ++stage) {
					stageFrequencies[channel][0][stage] = buffer.readUnsignedShort(-46298821);
					stageGains[channel][0][stage] = buffer.readUnsignedShort(-46298821);
				}
			}

			for (int channel = 0; channel < 2; ++channel) {
				for (int stage = 0; stage < stageCounts[channel]; ++stage) {
					// For stage 2 of channel 1, the tested bit is 1 << 6, value 64.
					if ((flags & 1 << channel * 4 << stage) != 0) {
						stageFrequencies[channel][1][stage] = buffer.readUnsignedShort(-46298821);
						stageGains[channel][1][stage] = buffer.readUnsignedShort(-46298821);
					} else {
						stageFrequencies[channel][1][stage] = stageFrequencies[channel][0][stage];
						stageGains[channel][1][stage] = stageGains[channel][0][stage];
					}
				}
			}

			// With no flag bits and equal volumes, the buffer is left positioned just after the
			// last start pair.
			if (flags != 0 || volumeRange[1] != volumeRange[0]) {
				envelope.readSegmentTable(buffer);
			}
		} else {
			volumeRange[0] = (volumeRange[1] = 0);
		}
	}

	// Octaves above BASE_FREQUENCY to radians per sample at 22050 Hz.
	static float pitchToRadians(float octaves) {
		// Computes base frequency × 2^octaves × π / 11025. Example: an input of 0 gives about
		// 0.00932 and an input of 1 gives about 0.01864.
		return 32.703197F * (float) Math.pow(2.0D, (double) octaves) * 3.1415927F / 11025.0F;
	}

	/**
	 * Same computation as stageFrequency.
	 */
	float stageAngle(int channel, int stage, float progress) {
		float freq = (float) stageFrequencies[channel][0][stage] + progress
				* (float) (stageFrequencies[channel][1][stage] - stageFrequencies[channel][0][stage]);
		return semitonesToRadians(freq * 0.00012207031F);
	}

	/**
	 * Recompute filter coefficients for a channel at a given sweep position.
	 * Interpolates stage gains and frequencies, multiplies the stages together,
	 * and stores the results as fixed-point coefficients.
	 *
	 * @return number of coefficients computed (2 * stage count)
	 */
	int recomputeCoefficients(int channel, float progress)
	{
		// Performs the same steps as applyCoefficients; when start and end values are equal, every
		// progress value yields the same coefficients.
		if (channel == 0) {
			gainScale = (float) Math.pow(0.1D, (double) (((float) volumeRange[0]
					+ progress * (float) (volumeRange[1] - volumeRange[0]))
					* 0.0030517578F / 20.0F));
			fixedGainScale = (int) (gainScale * 65536.0F);
		}

		if (stageCounts[channel] == 0) {
			return 0;
		}

		float gain = this.stageGain(channel, 0, progress);

		workCoefficients[channel][0] = -2.0F * gain * (float) Math.cos(this.stageFrequency(channel, 0, progress));
		workCoefficients[channel][1] = gain * gain;

		for (int stage = 1; stage < stageCounts[channel]; ++stage) {
			float stageGain = this.stageGain(channel, stage, progress);
			float fa = -2.0F * stageGain * (float) Math.cos(this.stageFrequency(channel, stage, progress));
			float fb = stageGain * stageGain;

			workCoefficients[channel][stage * 2 + 1] = workCoefficients[channel][stage * 2 - 1] * fb;
			workCoefficients[channel][stage * 2] = workCoefficients[channel][stage * 2 - 1] * fa
					+ workCoefficients[channel][stage * 2 - 2] * fb;

			// For the third factor (stage 2), j runs 3 then 2, rewriting the middle terms.
			for (int j = stage * 2 - 1; j >= 2; --j) {
				workCoefficients[channel][j] += workCoefficients[channel][j - 1] * fa
						+ workCoefficients[channel][j - 2] * fb;
			}

			workCoefficients[channel][1] += workCoefficients[channel][0] * fa + fb;
			workCoefficients[channel][0] += fa;
		}

		if (channel == 0) {
			for (int stage = 0; stage < stageCounts[0] * 2; ++stage) {
				workCoefficients[0][stage] *= gainScale;
			}
		}

		for (int stage = 0; stage < stageCounts[channel] * 2; ++stage) {
			coefficients[channel][stage] = (int) (workCoefficients[channel][stage] * 65536.0F);
		}

		return stageCounts[channel] * 2;
	}

	/**
	 * Same computation as stageFrequency; a raw value of 65535 gives an exponent just under 8 and
	 * about 2.385 radians.
	 */
	float stageAngleRad(int channel, int stage, float progress) {
		float freq = (float) stageFrequencies[channel][0][stage] + progress
				* (float) (stageFrequencies[channel][1][stage] - stageFrequencies[channel][0][stage]);
		return semitonesToRadians(freq * 0.00012207031F);
	}

	/**
	 * Update filter coefficients for a channel at a specific sweep position.
	 * Recalculates the coefficients from interpolated stage frequencies
	 * and gains, with volume scaling on channel 0.
	 *
	 * @return number of coefficients computed (2 * stage count)
	 */
	int updateCoefficients(int channel, float progress)
	{
		// Performs the same steps as applyCoefficients; progress 0 uses only start values and
		// progress 1 only end values.
		if (channel == 0) {
			gainScale = (float) Math.pow(0.1D, (double) (((float) volumeRange[0]
					+ progress * (float) (volumeRange[1] - volumeRange[0]))
					* 0.0030517578F / 20.0F));
			fixedGainScale = (int) (gainScale * 65536.0F);
		}

		if (stageCounts[channel] == 0) {
			return 0;
		}

		float gain = this.stageGain(channel, 0, progress);

		workCoefficients[channel][0] = -2.0F * gain * (float) Math.cos(this.stageFrequency(channel, 0, progress));
		workCoefficients[channel][1] = gain * gain;

		for (int stage = 1; stage < stageCounts[channel]; ++stage) {
			float stageGain = this.stageGain(channel, stage, progress);
			float fa = -2.0F * stageGain * (float) Math.cos(this.stageFrequency(channel, stage, progress));
			float fb = stageGain * stageGain;

			workCoefficients[channel][stage * 2 + 1] = workCoefficients[channel][stage * 2 - 1] * fb;
			workCoefficients[channel][stage * 2] = workCoefficients[channel][stage * 2 - 1] * fa
					+ workCoefficients[channel][stage * 2 - 2] * fb;

			for (int j = stage * 2 - 1; j >= 2; --j) {
				workCoefficients[channel][j] += workCoefficients[channel][j - 1] * fa
						+ workCoefficients[channel][j - 2] * fb;
			}

			workCoefficients[channel][1] += workCoefficients[channel][0] * fa + fb;
			workCoefficients[channel][0] += fa;
		}

		// Channel 1 output is left unscaled, even though gainScale still holds the last channel-0
		// value.
		if (channel == 0) {
			for (int stage = 0; stage < stageCounts[0] * 2; ++stage) {
				workCoefficients[0][stage] *= gainScale;
			}
		}

		for (int stage = 0; stage < stageCounts[channel] * 2; ++stage) {
			coefficients[channel][stage] = (int) (workCoefficients[channel][stage] * 65536.0F);
		}

		return stageCounts[channel] * 2;
	}

	/**
	 * Rebuild filter coefficients for a channel at a given sweep position,
	 * applying volume scaling on channel 0 and outputting fixed-point coefficients.
	 *
	 * @return number of coefficients rebuilt
	 */
	int rebuildCoefficients(int channel, float progress)
	{
		// Performs the same steps as applyCoefficients and writes into the same static rows.
		if (channel == 0) {
			gainScale = (float) Math.pow(0.1D, (double) (((float) volumeRange[0]
					+ progress * (float) (volumeRange[1] - volumeRange[0]))
					* 0.0030517578F / 20.0F));
			fixedGainScale = (int) (gainScale * 65536.0F);
		}

		if (stageCounts[channel] == 0) {
			return 0;
		}

		float gain = this.stageGain(channel, 0, progress);

		workCoefficients[channel][0] = -2.0F * gain * (float) Math.cos(this.stageFrequency(channel, 0, progress));
		workCoefficients[channel][1] = gain * gain;

		for (int stage = 1; stage < stageCounts[channel]; ++stage) {
			float stageGain = this.stageGain(channel, stage, progress);
			float fa = -2.0F * stageGain * (float) Math.cos(this.stageFrequency(channel, stage, progress));
			float fb = stageGain * stageGain;

			workCoefficients[channel][stage * 2 + 1] = workCoefficients[channel][stage * 2 - 1] * fb;
			workCoefficients[channel][stage * 2] = workCoefficients[channel][stage * 2 - 1] * fa
					+ workCoefficients[channel][stage * 2 - 2] * fb;

			for (int j = stage * 2 - 1; j >= 2; --j) {
				workCoefficients[channel][j] += workCoefficients[channel][j - 1] * fa
						+ workCoefficients[channel][j - 2] * fb;
			}

			workCoefficients[channel][1] += workCoefficients[channel][0] * fa + fb;
			workCoefficients[channel][0] += fa;
		}

		if (channel == 0) {
			for (int stage = 0; stage < stageCounts[0] * 2; ++stage) {
				workCoefficients[0][stage] *= gainScale;
			}
		}

		// A work value of exactly 1.0 becomes 65536.
		for (int stage = 0; stage < stageCounts[channel] * 2; ++stage) {
			coefficients[channel][stage] = (int) (workCoefficients[channel][stage] * 65536.0F);
		}

		return stageCounts[channel] * 2;
	}

	/**
	 * Same formula as pitchToRadians; an input of 8 gives about 2.386.
	 */
	static float semitonesToRadians(float octaves) {
		return 32.703197F * (float) Math.pow(2.0D, (double) octaves) * 3.1415927F / 11025.0F;
	}

	/**
	 * Same formula as pitchToRadians.
	 */
	static float toAngularFrequency(float octaves) {
		return 32.703197F * (float) Math.pow(2.0D, (double) octaves) * 3.1415927F / 11025.0F;
	}

	/**
	 * Build filter stage coefficients for a channel at a given sweep position,
	 * storing results as fixed-point in the coefficients array.
	 *
	 * @return the coefficient count (2 * stage count)
	 */
	int buildCoefficients(int channel, float progress)
	{
		// Performs the same steps as applyCoefficients.
		if (channel == 0) {
			gainScale = (float) Math.pow(0.1D, (double) (((float) volumeRange[0]
					+ progress * (float) (volumeRange[1] - volumeRange[0]))
					* 0.0030517578F / 20.0F));
			fixedGainScale = (int) (gainScale * 65536.0F);
		}

		if (stageCounts[channel] == 0) {
			return 0;
		}

		float gain = this.stageGain(channel, 0, progress);

		workCoefficients[channel][0] = -2.0F * gain * (float) Math.cos(this.stageFrequency(channel, 0, progress));
		workCoefficients[channel][1] = gain * gain;

		for (int stage = 1; stage < stageCounts[channel]; ++stage) {
			float stageGain = this.stageGain(channel, stage, progress);
			float fa = -2.0F * stageGain * (float) Math.cos(this.stageFrequency(channel, stage, progress));
			float fb = stageGain * stageGain;

			workCoefficients[channel][stage * 2 + 1] = workCoefficients[channel][stage * 2 - 1] * fb;
			workCoefficients[channel][stage * 2] = workCoefficients[channel][stage * 2 - 1] * fa
					+ workCoefficients[channel][stage * 2 - 2] * fb;

			for (int j = stage * 2 - 1; j >= 2; --j) {
				workCoefficients[channel][j] += workCoefficients[channel][j - 1] * fa
						+ workCoefficients[channel][j - 2] * fb;
			}

			// For two stages, this sets slot 1 to b + a·c + d before slot 0 becomes a + c.
			workCoefficients[channel][1] += workCoefficients[channel][0] * fa + fb;
			workCoefficients[channel][0] += fa;
		}

		if (channel == 0) {
			for (int stage = 0; stage < stageCounts[0] * 2; ++stage) {
				workCoefficients[0][stage] *= gainScale;
			}
		}

		for (int stage = 0; stage < stageCounts[channel] * 2; ++stage) {
			coefficients[channel][stage] = (int) (workCoefficients[channel][stage] * 65536.0F);
		}

		return stageCounts[channel] * 2;
	}

	/**
	 * Compute filter coefficients across all stages of a channel for a given
	 * sweep position, applies volume scaling on channel 0, and outputs
	 * fixed-point coefficients.
	 *
	 * @return number of coefficients computed
	 */
	int computeCoefficients(int channel, float progress)
	{
		// Performs the same steps as applyCoefficients.
		if (channel == 0) {
			gainScale = (float) Math.pow(0.1D, (double) (((float) volumeRange[0]
					+ progress * (float) (volumeRange[1] - volumeRange[0]))
					* 0.0030517578F / 20.0F));
			fixedGainScale = (int) (gainScale * 65536.0F);
		}

		if (stageCounts[channel] == 0) {
			return 0;
		}

		float gain = this.stageGain(channel, 0, progress);

		workCoefficients[channel][0] = -2.0F * gain * (float) Math.cos(this.stageFrequency(channel, 0, progress));
		workCoefficients[channel][1] = gain * gain;

		for (int stage = 1; stage < stageCounts[channel]; ++stage) {
			float stageGain = this.stageGain(channel, stage, progress);
			float fa = -2.0F * stageGain * (float) Math.cos(this.stageFrequency(channel, stage, progress));
			float fb = stageGain * stageGain;

			workCoefficients[channel][stage * 2 + 1] = workCoefficients[channel][stage * 2 - 1] * fb;
			workCoefficients[channel][stage * 2] = workCoefficients[channel][stage * 2 - 1] * fa
					+ workCoefficients[channel][stage * 2 - 2] * fb;

			for (int j = stage * 2 - 1; j >= 2; --j) {
				workCoefficients[channel][j] += workCoefficients[channel][j - 1] * fa
						+ workCoefficients[channel][j - 2] * fb;
			}

			workCoefficients[channel][1] += workCoefficients[channel][0] * fa + fb;
			workCoefficients[channel][0] += fa;
		}

		if (channel == 0) {
			for (int stage = 0; stage < stageCounts[0] * 2; ++stage) {
				workCoefficients[0][stage] *= gainScale;
			}
		}

		for (int stage = 0; stage < stageCounts[channel] * 2; ++stage) {
			coefficients[channel][stage] = (int) (workCoefficients[channel][stage] * 65536.0F);
		}

		// The result is zero only when the channel has no stages.
		return stageCounts[channel] * 2;
	}

	/**
	 * Load filter parameters from the buffer: stage counts, volume range,
	 * stage values, and envelope data when anything sweeps.
	 */
	final void loadFilter(ByteBuffer2 buffer, SoundEnvelope envelope)
	{
		// Reads the same fields in the same order as readFilter.
		int header = buffer.readUnsignedByte(-341432833);
		stageCounts[0] = header >> 4;
		stageCounts[1] = header & 15;

		if (header != 0) {
			volumeRange[0] = buffer.readUnsignedShort(-46298821);
			volumeRange[1] = buffer.readUnsignedShort(-46298821);

			int flags = buffer.readUnsignedByte(-745117207);

			for (int channel = 0; channel < 2; ++channel) {
				for (int stage = 0; stage < stageCounts[channel]; ++stage) {
					stageFrequencies[channel][0][stage] = buffer.readUnsignedShort(-46298821);
					stageGains[channel][0][stage] = buffer.readUnsignedShort(-46298821);
				}
			}

			for (int channel = 0; channel < 2; ++channel) {
				for (int stage = 0; stage < stageCounts[channel]; ++stage) {
					if ((flags & 1 << channel * 4 << stage) != 0) {
						stageFrequencies[channel][1][stage] = buffer.readUnsignedShort(-46298821);
						stageGains[channel][1][stage] = buffer.readUnsignedShort(-46298821);
					} else {
						stageFrequencies[channel][1][stage] = stageFrequencies[channel][0][stage];
						stageGains[channel][1][stage] = stageGains[channel][0][stage];
					}
				}
			}

			// The envelope is read here on the same condition as in readFilter.
			if (flags != 0 || volumeRange[1] != volumeRange[0]) {
				envelope.readSegmentTable(buffer);
			}
		} else {
			// Both counts are already 0 from the nibbles, so only the volumes need clearing.
			volumeRange[0] = (volumeRange[1] = 0);
		}
	}

	/**
	 * Same formula as pitchToRadians.
	 */
	static float noteToRadians(float octaves) {
		return 32.703197F * (float) Math.pow(2.0D, (double) octaves) * 3.1415927F / 11025.0F;
	}
}
