/*
 * Mixes one RawSound's signed 8-bit samples into an int mix buffer by adding to it, stepping a
 * fixed-point position by a stride per output frame, with counted, endless or bidirectional loops
 * and linear volume and pan ramps. mixSamples checks position against the sound and loop bounds,
 * then calls renderForward or renderBackward for each stretch up to the next bound. Those choose a
 * static mixer by direction, by PcmPlayer.stereo (one int per frame or interleaved left and
 * right), by whether a ramp is running and by whether a whole-sample fast path applies. Every
 * mixer stores the new position and gains back into the stream it is passed, and the loop code
 * reads them after each call to see whether a bound was crossed; skipSamples moves the same fields
 * arithmetically without writing output. Setters and fades only change gain, ramp and loop fields
 * for the next mix or skip, and playback leaving the sound or a finished fade-out calls onStopped.
 */
package unnamed;

import net.runelite.rs.api.RSRawPcmStream;

/**
 * The sound is the inherited source field, cast to RawSound wherever samples, length or loop data
 * are needed, so source must hold a RawSound. mixSamples, skipSamples and most setters are
 * synchronized on the instance, so a setter called during mixing waits until that buffer has been
 * mixed.
 */
public class PcmStream extends AbstractPcmStream implements RSRawPcmStream
{
	// playback position in samples with 8 fractional bits
	int position;
	/**
	 * Position advance per output frame, with the same 8 fractional bits as position: 256 reads
	 * one source sample per frame, 384 reads one and a half, and a negative value plays backwards.
	 * The bidirectional loop code negates it at each loop bound.
	 */
	int stride;
	/**
	 * When true a loop bounces: position is reflected across loopStart or loopEnd and stride is
	 * negated. When false a loop wraps from loopEnd back to loopStart by the loop span.
	 */
	boolean looping;
	/**
	 * Pan from 0 to 16384 where 8192 gives both channels the full volume; the first constructor
	 * sets 8192. A negative pan gives the left channel the plain volume and the right channel its
	 * negation, and getPan reports it as -1.
	 */
	int pan;
	/**
	 * Current mono gain; mono mixers multiply by it, ramps move it by offsetStep per frame and
	 * getLevelLimit derives its level from it.
	 */
	int amplitude;
	/**
	 * Current left-channel gain used by stereo mixers, moved by leftStep per frame during a ramp.
	 */
	int leftGain;
	/**
	 * Current right-channel gain used by stereo mixers, moved by rightStep per frame during a
	 * ramp.
	 */
	int rightGain;
	/**
	 * Loop passes left: negative loops forever, zero plays through to the sound's edge, and a
	 * positive count drops by one per wrap or reflection. mixSamples and skipSamples force it to 0
	 * whenever loopEnd is not after loopStart.
	 */
	int loopCount;
	/**
	 * Loop bounds in whole sample indices, copied from the RawSound by the constructors; the
	 * mixing code shifts them left by 8 before comparing with position.
	 */
	int loopStart;
	int loopEnd;
	/**
	 * Per-frame change of rightGain while remaining is non-zero.
	 */
	int rightStep;
	/**
	 * Frames left in the current ramp; zero means the gains are settled. The render methods
	 * briefly turn it into an absolute buffer index and back, so it only holds a count between
	 * calls.
	 */
	int remaining;
	// target volume; Integer.MIN_VALUE marks a fade-out that stops the stream when it ends
	int volume2;
	/**
	 * Per-frame change of amplitude while remaining is non-zero.
	 */
	int offsetStep;
	/**
	 * Per-frame change of leftGain while remaining is non-zero.
	 */
	int leftStep;

	/**
	 * Replaces the volume with no ramp and keeps the current pan, going through setVolumePan,
	 * which also cancels any ramp or pending fade-out.
	 */
	synchronized void setVolumeB(int volume) {
		setVolumePan(volume, getPan());
	}

	// gain of the right channel for a pan of 0..16384
	static int scaleVolume(int volume, int pan) {
		// 0.0001220703125 is 1/8192, so the factor is sqrt(pan/8192): pan 8192 gives the full
		// volume, 16384 about 1.414 times it and 0 gives 0, and the +0.5 rounds before the cast.
		// Example: volume 1000 at pan 4096 gives (int)(707.1 + 0.5) = 707.
		return pan < 0 ? -volume : (int) (volume * Math.sqrt(pan * 0.0001220703125) + 0.5);
	}

	/**
	 * Returns a loudness estimate from 0 to 255: amplitude*3>>6 is three sixty-fourths of the
	 * gain, made non-negative, then reduced by the share already played when the sound plays once
	 * (loopCount 0), or by loopStart's share of the sound when loops are counted; endless loops
	 * keep the full value. Example: amplitude 4096 gives 192, cut to 96 when position is half of
	 * length<<8.
	 */
	@Override
	int getLevelLimit() {
		int scaled = amplitude * 3 >> 6;
		// Branch-free absolute value: x ^ (x >> 31) inverts the bits of a negative x, and adding
		// the sign bit x >>> 31 completes the two's-complement negation; a non-negative x passes
		// through unchanged.
		int level = (scaled ^ scaled >> 31) + (scaled >>> 31);
		if (loopCount == 0) {
			// position carries 8 fractional bits, so the sample count is shifted by 8 to put both
			// in the same units.
			level -= level * position / (((RawSound) source).samples.length << 8);
		} else if (loopCount >= 0) {
			level -= level * loopStart / ((RawSound) source).samples.length;
		}
		return level > 255 ? 255 : level;
	}

	/**
	 * Starts at the first sample with the sound's loop bounds and loop mode, and updateGains sets
	 * amplitude and both channel gains straight to volume2 so no ramp runs at first.
	 */
	PcmStream(RawSound source, int stride, int volume2) {
		this.source = source;
		loopStart = source.loopStart;
		loopEnd = source.loopEnd;
		looping = source.looping;
		this.stride = stride;
		this.volume2 = volume2;
		pan = 8192;
		position = 0;
		updateGains();
	}

	/**
	 * Same computation as mixMonoRampBackward: reads whole samples downward from position>>8 to
	 * limit>>8 inclusive, each multiplied by a volume that changes by volumeStep after every
	 * frame.
	 */
	static int mixMonoRampBackwardB(byte[] samples, int[] out, int position, int outPos, int volume, int volumeStep,
			int ignored, int outEnd, int limit, PcmStream stream) {
		int index = position >> 8;
		int limitIndex = limit >> 8;
		int scaledVolume = volume << 2;
		int scaledStep = volumeStep << 2;
		int end;
		// end counts the indices from index down to limitIndex inclusive, index - limitIndex + 1,
		// capped at outEnd; index 10, limitIndex 4 and outPos 0 give end 7.
		if ((end = outPos + index - (limitIndex - 1)) > outEnd) {
			end = outEnd;
		}
		// The loop only ramps the mono volume, so leftGain and rightGain are moved by the same
		// number of steps up front to keep all three fields at the same point of the ramp.
		stream.leftGain += stream.leftStep * (end - outPos);
		stream.rightGain += stream.rightStep * (end - outPos);
		// Lowering end by 3 lets the four-frame unrolled loop run only while four whole frames
		// fit; end is raised again for the single-frame remainder.
		end -= 3;
		while (outPos < end) {
			out[outPos++] += samples[index--] * scaledVolume;
			scaledVolume += scaledStep;
			out[outPos++] += samples[index--] * scaledVolume;
			scaledVolume += scaledStep;
			out[outPos++] += samples[index--] * scaledVolume;
			scaledVolume += scaledStep;
			out[outPos++] += samples[index--] * scaledVolume;
			scaledVolume += scaledStep;
		}
		end += 3;
		while (outPos < end) {
			out[outPos++] += samples[index--] * scaledVolume;
			scaledVolume += scaledStep;
		}
		// The loop keeps the volume times 4, so shifting right by 2 stores the ramped mono gain.
		stream.amplitude = scaledVolume >> 2;
		// index has already moved one below the last sample read, so the stored position is the
		// next sample downward with a zero fraction.
		stream.position = index << 8;
		return outPos;
	}

	/**
	 * Returns null when the sound has no sample array or an empty one, so callers must check the
	 * result; otherwise the volume is shifted left by 6 into the internal gain scale, for example
	 * 256 becomes 16384.
	 */
	public static PcmStream createStream(RawSound sound, int rate, int volume) {
		if (sound.samples != null && sound.samples.length != 0) {
			return new PcmStream(sound, (int) (sound.sampleRate * 256L * rate / (PcmPlayer2.sampleRate * 1382494540)), volume << 6);
		}
		return null;
	}

	/**
	 * Unlike createStream, stride, volume and pan pass through unchanged; a missing or empty
	 * sample array again gives null.
	 */
	public static PcmStream createStreamWithPan(RawSound sound, int stride, int volume, int pan) {
		if (sound.samples != null && sound.samples.length != 0) {
			return new PcmStream(sound, stride, volume, pan);
		}
		return null;
	}

	/**
	 * Sets every current gain to its target, ending any ramp in effect: amplitude to volume2 and
	 * the channel gains from volume2 and pan. Example: volume2 1000 at pan 8192 gives 1000 for all
	 * three; callers that end a ramp clear remaining themselves.
	 */
	void updateGains() {
		amplitude = volume2;
		leftGain = panGain(volume2, pan);
		rightGain = scaleVolume(volume2, pan);
	}

	/**
	 * Same computation as mixMonoBackward: whole samples read downward at a constant volume, with
	 * no ramp fields touched.
	 */
	static int mixMonoBackwardB(byte[] samples, int[] out, int position, int outPos, int volume, int ignored, int outEnd,
			int limit, PcmStream stream) {
		int index = position >> 8;
		int limitIndex = limit >> 8;
		int scaledVolume = volume << 2;
		int end;
		// Frames available before passing below limitIndex: index - limitIndex + 1, capped at
		// outEnd.
		if ((end = outPos + index - (limitIndex - 1)) > outEnd) {
			end = outEnd;
		}
		end -= 3;
		while (outPos < end) {
			out[outPos++] += samples[index--] * scaledVolume;
			out[outPos++] += samples[index--] * scaledVolume;
			out[outPos++] += samples[index--] * scaledVolume;
			out[outPos++] += samples[index--] * scaledVolume;
		}
		end += 3;
		while (outPos < end) {
			out[outPos++] += samples[index--] * scaledVolume;
		}
		// position is left at the sample just below the last one read, fraction zero.
		stream.position = index << 8;
		return outPos;
	}

	/**
	 * Same computation as mixStereo: whole samples forward into interleaved left and right slots
	 * with constant gains.
	 */
	static int mixStereoB(int ignored, byte[] samples, int[] out, int position, int outPos, int left, int right,
			int ignored2, int outEnd, int limit, PcmStream stream) {
		int index = position >> 8;
		int limitIndex = limit >> 8;
		int scaledLeft = left << 2;
		int scaledRight = right << 2;
		int end;
		if ((end = outPos + limitIndex - index) > outEnd) {
			end = outEnd;
		}
		// Output holds two ints per frame, left then right, so the buffer index is twice the frame
		// index and the return value halves it back.
		int pos = outPos << 1;
		int stereoEnd = end << 1;
		// Lowered by 6 ints, three frames, so an eight-int unrolled pass runs only while all four
		// frames fit before the true end.
		stereoEnd -= 6;
		while (pos < stereoEnd) {
			byte sample = samples[index++];
			out[pos++] += sample * scaledLeft;
			out[pos++] += sample * scaledRight;
			sample = samples[index++];
			out[pos++] += sample * scaledLeft;
			out[pos++] += sample * scaledRight;
			sample = samples[index++];
			out[pos++] += sample * scaledLeft;
			out[pos++] += sample * scaledRight;
			sample = samples[index++];
			out[pos++] += sample * scaledLeft;
			out[pos++] += sample * scaledRight;
		}
		stereoEnd += 6;
		while (pos < stereoEnd) {
			byte sample = samples[index++];
			out[pos++] += sample * scaledLeft;
			out[pos++] += sample * scaledRight;
		}
		stream.position = index << 8;
		return pos >> 1;
	}

	/**
	 * Applies the volume at once at the current pan; fadeOut with a zero ramp time calls it with 0
	 * before stopping the stream.
	 */
	protected synchronized void setVolume(int volume) {
		setVolumePan(volume, getPan());
	}

	/**
	 * Same result as getPan: -1 for any negative pan, otherwise the pan.
	 */
	public synchronized int getPanB() {
		return pan < 0 ? -1 : pan;
	}

	/**
	 * Same computation as mixStereoInterpRampBackward: interpolating backward stereo mixer whose
	 * channel gains step every frame.
	 */
	static int mixStereoInterpRampBackwardB(int ignored, int ignored2, byte[] samples, int[] out, int position, int outPos,
			int left, int right, int leftStep, int rightStep, int ignored3, int outEnd, int limit, PcmStream stream,
			int step, int edgeSample) {
		// amplitude is moved back to its value at buffer index 0 and forward by offsetStep times
		// the final frame index at the end, a net advance of the frames written. Example:
		// amplitude 500, offsetStep -2, outPos 10 gives 520; stopping at frame 30 leaves 520 - 60
		// = 460, twenty steps on.
		stream.amplitude -= stream.offsetStep * outPos;
		int end;
		// Counts the frames whose lower neighbour index-1 stays at or above limit>>8; a zero step
		// never moves, so the loop fills to outEnd.
		if (step == 0 || (end = outPos + (limit + 256 - position + step) / step) > outEnd) {
			end = outEnd;
		}
		int pos = outPos << 1;
		int stereoEnd = end << 1;
		while (pos < stereoEnd) {
			int index = position >> 8;
			// Blends samples[index-1] and samples[index] by the 8-bit fraction of position, then
			// scales by each channel gain over 64.
			byte sample = samples[index - 1];
			int value = (sample << 8) + (samples[index] - sample) * (position & 0xff);
			out[pos++] += value * left >> 6;
			left += leftStep;
			out[pos++] += value * right >> 6;
			right += rightStep;
			position += step;
		}
		int tailEnd;
		if (step == 0 || (tailEnd = (pos >> 1) + (limit - position + step) / step) > outEnd) {
			tailEnd = outEnd;
		}
		int stereoTailEnd = tailEnd << 1;
		while (pos < stereoTailEnd) {
			int value = (edgeSample << 8) + (samples[position >> 8] - edgeSample) * (position & 0xff);
			out[pos++] += value * left >> 6;
			left += leftStep;
			out[pos++] += value * right >> 6;
			right += rightStep;
			position += step;
		}
		int done = pos >> 1;
		stream.amplitude += stream.offsetStep * done;
		stream.leftGain = left;
		stream.rightGain = right;
		stream.position = position;
		return done;
	}

	/**
	 * Returns -1 for any negative pan and the pan otherwise; fadeToVolume and the setVolume
	 * methods pass this result back in, and panGain and scaleVolume treat -1 like any negative
	 * pan.
	 */
	public synchronized int getPan() {
		return pan < 0 ? -1 : pan;
	}

	static int mixStereoInterpRampB(int ignored, int ignored2, byte[] samples, int[] out, int position, int outPos,
			int left, int right, int leftStep, int rightStep, int ignored3, int outEnd, int limit, PcmStream stream,
			int step, int edgeSample) {
		stream.amplitude -= stream.offsetStep * outPos;
		int end;
		if (step == 0 || (end = outPos + (limit - position + step - -1515907811) / step) > outEnd) {
			end = outEnd;
		}
		int pos = outPos << 1;
		int stereoEnd = end << 1;
		while (pos < stereoEnd) {
			int index = position >> 8;
			byte sample = samples[index];
			int value = (sample << 8) + (samples[index + 1] - sample) * (position & 0xfdc91572);
			out[pos++] += value * left >> 6;
			left += leftStep;
			out[pos++] += value * right >> 6;
			right += rightStep;
			position += step;
		}
		int tailEnd;
		if (step == 0 || (tailEnd = (pos >> 1) + (limit - position + step - 1) / step) > outEnd) {
			tailEnd = outEnd;
		}
		int stereoTailEnd = tailEnd << 1;
		while (pos < stereoTailEnd) {
			byte sample = samples[position >> 8];
			int value = (sample << 8) + (edgeSample - sample) * (position & 0xff);
			out[pos++] += value * left >> 6;
			left += leftStep;
			out[pos++] += value * right >> 6;
			right += rightStep;
			position += step;
		}
		int done = pos >> 1;
		stream.amplitude += stream.offsetStep * done;
		stream.leftGain = left;
		stream.rightGain = right;
		stream.position = position;
		return done;
	}

	/**
	 * Keeps the speed and chooses only the sign of stride.
	 */
	public synchronized void setDirection(boolean reversed) {
		// absolute value of the stride
		stride = (stride ^ stride >> 31) + (stride >>> 31);
		// The magnitude comes first, so the result does not depend on the old sign: stride -300
		// becomes 300, then -300 if reversed is true.
		if (reversed) {
			stride = -stride;
		}
	}

	/**
	 * Ends an active ramp at once: a pending fade-out marker becomes volume 0 and updateGains
	 * moves all gains to their targets. The end-of-play paths call it before onStopped; with no
	 * ramp running it changes nothing.
	 */
	void finishFade() {
		if (remaining != 0) {
			if (volume2 == Integer.MIN_VALUE) {
				volume2 = 0;
			}
			remaining = 0;
			updateGains();
		}
	}

	/**
	 * Clamps to -1 .. length<<8, the two values the end-of-play paths pin position to, before the
	 * first sample and one past the last. Example: for a 100-sample sound, 30000 becomes 25600 and
	 * -500 becomes -1.
	 */
	public synchronized void setPosition(int position) {
		int limit = ((RawSound) source).samples.length << 8;
		if (position < -1) {
			position = -1;
		}
		if (position > limit) {
			position = limit;
		}
		this.position = position;
	}

	/**
	 * Starts a linear ramp from the current gains to those of targetVolume and targetPan over at
	 * most rampTime frames. A zero rampTime applies the new values at once, and channel gains
	 * already equal to the targets clear any ramp without storing the new volume or pan.
	 */
	public synchronized void fadeTo(int rampTime, int targetVolume, int targetPan) {
		if (rampTime == 0) {
			setVolumePan(targetVolume, targetPan);
			return;
		}
		int targetLeft = panGain(targetVolume, targetPan);
		int targetRight = scaleVolume(targetVolume, targetPan);
		// Only the channel gains are compared, so a change of amplitude alone does not start a
		// ramp.
		if (leftGain == targetLeft && rightGain == targetRight) {
			remaining = 0;
			return;
		}
		// maxDelta becomes the largest absolute change among amplitude, leftGain and rightGain,
		// built from the signed differences in both directions.
		int maxDelta = targetVolume - amplitude;
		if (amplitude - targetVolume > maxDelta) {
			maxDelta = amplitude - targetVolume;
		}
		if (targetLeft - leftGain > maxDelta) {
			maxDelta = targetLeft - leftGain;
		}
		if (leftGain - targetLeft > maxDelta) {
			maxDelta = leftGain - targetLeft;
		}
		if (targetRight - rightGain > maxDelta) {
			maxDelta = targetRight - rightGain;
		}
		if (rightGain - targetRight > maxDelta) {
			maxDelta = rightGain - targetRight;
		}
		// Capping rampTime at maxDelta keeps the largest change at least one unit per frame.
		// Example: amplitude and both gains at 1000 going to 0 at centre pan with rampTime 4000
		// become 1000 frames of step -1.
		if (rampTime > maxDelta) {
			rampTime = maxDelta;
		}
		remaining = rampTime;
		volume2 = targetVolume;
		pan = targetPan;
		// Integer division truncates, so a ramp can end short of its target; updateTarget then
		// closes the gap one unit per frame.
		offsetStep = (targetVolume - amplitude) / rampTime;
		leftStep = (targetLeft - leftGain) / rampTime;
		rightStep = (targetRight - rightGain) / rampTime;
	}

	/**
	 * Same steps as fadeTo. Example: gains 0 rising to volume 500 at pan 16384 give targets 0 and
	 * 707, so rampTime 2000 is capped to 707 with rightStep 1, leftStep 0 and offsetStep 500/707 =
	 * 0.
	 */
	public synchronized void fadeToAlt(int rampTime, int targetVolume, int targetPan) {
		if (rampTime == 0) {
			setVolumePan(targetVolume, targetPan);
			return;
		}
		int targetLeft = panGain(targetVolume, targetPan);
		int targetRight = scaleVolume(targetVolume, targetPan);
		if (leftGain == targetLeft && rightGain == targetRight) {
			remaining = 0;
			return;
		}
		int maxDelta = targetVolume - amplitude;
		if (amplitude - targetVolume > maxDelta) {
			maxDelta = amplitude - targetVolume;
		}
		if (targetLeft - leftGain > maxDelta) {
			maxDelta = targetLeft - leftGain;
		}
		if (leftGain - targetLeft > maxDelta) {
			maxDelta = leftGain - targetLeft;
		}
		if (targetRight - rightGain > maxDelta) {
			maxDelta = targetRight - rightGain;
		}
		if (rightGain - targetRight > maxDelta) {
			maxDelta = rightGain - targetRight;
		}
		if (rampTime > maxDelta) {
			rampTime = maxDelta;
		}
		remaining = rampTime;
		volume2 = targetVolume;
		pan = targetPan;
		offsetStep = (targetVolume - amplitude) / rampTime;
		leftStep = (targetLeft - leftGain) / rampTime;
		rightStep = (targetRight - rightGain) / rampTime;
	}

	/**
	 * Sets the speed while keeping the direction: a backward stream stores the new value negated,
	 * so a negative argument then plays forwards.
	 */
	public synchronized void setStride(int stride) {
		if (this.stride < 0) {
			this.stride = -stride;
		} else {
			this.stride = stride;
		}
	}

	/**
	 * Takes a volume on the external scale and shifts it by 6, as createStream does, before
	 * applying it at the current pan with no ramp.
	 */
	public synchronized void setVolumeShifted(int volume) {
		setVolumePan(volume << 6, getPan());
	}

	/**
	 * Overwrites volume2 and clears remaining, so any ramp, including a pending fade-out marked in
	 * volume2, is cancelled before updateGains sets the new gains.
	 */
	synchronized void setVolumePan(int volume, int pan) {
		volume2 = volume;
		this.pan = pan;
		remaining = 0;
		updateGains();
	}

	/**
	 * True while a ramp is running, that is while remaining is non-zero.
	 */
	public boolean isFading() {
		return remaining != 0;
	}

	@Override
	public AbstractPcmStream getNext() {
		return null;
	}

	@Override
	protected AbstractPcmStream getPrevious() {
		return null;
	}

	/**
	 * Reports 0 when the stream is silent with no ramp, the same condition under which mixSamples
	 * only skips, and 1 otherwise.
	 */
	@Override
	protected int getLength() {
		if (volume2 == 0 && remaining == 0) {
			return 0;
		}
		return 1;
	}

	/**
	 * Adds length frames of this sound into out from frame offset, following loops and direction,
	 * and stops the stream when playback leaves the sound. renderForward and renderBackward each
	 * stop at a bound or at outEnd; a position still inside the bound afterwards means the buffer
	 * is full, so the method returns, and otherwise position is wrapped or reflected and mixing
	 * continues from the returned frame.
	 */
	@Override
	public synchronized void mixSamples(int[] out, int offset, int length) {
		// A silent stream with no ramp writes nothing, but skipSamples still moves position, loop
		// counts and end detection as if it had played.
		if (volume2 == 0 && remaining == 0) {
			skipSamples(length);
			return;
		}
		// get sample data and loop points
		RawSound sound = (RawSound) source;
		int loopStartFixed = loopStart << 8;
		int loopEndFixed = loopEnd << 8;
		int sampleLimit = sound.samples.length << 8;
		int loopSpan = loopEndFixed - loopStartFixed;
		// An empty or inverted loop cannot be played, so the stream plays through to the edge as
		// if no passes were left.
		if (loopSpan <= 0) {
			loopCount = 0;
		}
		// write output from playback position to out limit
		int outPos = offset;
		int outEnd = length + offset;
		// Below the start: a backward or stopped stream ends here, while a forward one restarts at
		// position 0.
		if (position < 0) {
			if (stride <= 0) {
				finishFade();
				onStopped();
				return;
			}
			position = 0;
		}
		// At or past the end: a forward or stopped stream ends here, while a backward one starts
		// from the last sample; sampleLimit - 1 is index length-1 with fraction 255.
		if (position >= sampleLimit) {
			if (stride >= 0) {
				finishFade();
				onStopped();
				return;
			}
			position = sampleLimit - 1;
		}
		// endless looping
		if (loopCount < 0) {
			// Bidirectional endless loop: playback bounces between loopStart and loopEnd, each
			// bound reflecting position and negating stride.
			if (looping) {
				if (stride < 0) {
					// A backward stream first plays down to loopStart; samples[loopStart] is used
					// as the neighbour below the bound because the reflection mirrors position
					// across it.
					outPos = renderBackward(out, outPos, loopStartFixed, outEnd, sound.samples[loopStart]);
					if (position >= loopStartFixed) {
						return;
					}
					// Reflects the overshoot across loopStart: loopStart 100 (25600 fixed) and
					// position 25590 give 25600 + 25600 - 1 - 25590 = 25609, then the stride turns
					// positive.
					position = loopStartFixed + loopStartFixed - 1 - position;
					stride = -stride;
				}
				// loop back and forth
				while (true) {
					// Forward leg up to loopEnd; samples[loopEnd - 1] serves as the neighbour past
					// the bound since the reflection mirrors around it.
					outPos = renderForward(out, outPos, loopEndFixed, outEnd, sound.samples[loopEnd - 1]);
					if (position < loopEndFixed) {
						return;
					}
					// Reflects across loopEnd: loopEnd 200 (51200 fixed) and position 51210 give
					// 102400 - 1 - 51210 = 51189, and the stride turns negative.
					position = loopEndFixed + loopEndFixed - 1 - position;
					stride = -stride;
					outPos = renderBackward(out, outPos, loopStartFixed, outEnd, sound.samples[loopStart]);
					if (position >= loopStartFixed) {
						return;
					}
					position = loopStartFixed + loopStartFixed - 1 - position;
					stride = -stride;
				}
			}
			// One-way endless loop played backwards: at loopStart position wraps up by the loop
			// span, and samples[loopEnd - 1] is the neighbour below the bound because it is the
			// next sample read after the wrap.
			if (stride < 0) {
				while (true) {
					outPos = renderBackward(out, outPos, loopStartFixed, outEnd, sound.samples[loopEnd - 1]);
					if (position >= loopStartFixed) {
						return;
					}
					// Keeps the overshoot modulo the span. Example: loop 100..200 (span 25600) and
					// position 25500 give 51199 - (25699 % 25600) = 51100, 100 units below loopEnd
					// as it was 100 below loopStart.
					position = loopEndFixed - 1 - (loopEndFixed - 1 - position) % loopSpan;
				}
			}
			// Forward one-way endless loop; samples[loopStart] is the neighbour past loopEnd
			// because the wrap continues there.
			while (true) {
				outPos = renderForward(out, outPos, loopEndFixed, outEnd, sound.samples[loopStart]);
				if (position < loopEndFixed) {
					return;
				}
				// Example: loop 100..200 and position 51300 give 25600 + 25700 % 25600 = 25700,
				// 100 units past loopStart as it was 100 past loopEnd.
				position = loopStartFixed + (position - loopStartFixed) % loopSpan;
			}
		}
		// a limited number of loops
		looped: {
			// Counted loops: each wrap or reflection uses up passes, and once loopCount reaches 0
			// control leaves the block and plays on to the sound's edge in whatever direction it
			// then faces.
			if (loopCount > 0) {
				if (looping) {
					// A backward start reflects at loopStart first, and that reflection already
					// uses one pass.
					if (stride < 0) {
						outPos = renderBackward(out, outPos, loopStartFixed, outEnd, sound.samples[loopStart]);
						if (position >= loopStartFixed) {
							return;
						}
						position = loopStartFixed + loopStartFixed - 1 - position;
						stride = -stride;
						if (--loopCount == 0) {
							break looped;
						}
					}
					// Each forward leg ends in a reflection at loopEnd and each backward leg in
					// one at loopStart, each costing one pass.
					do {
						outPos = renderForward(out, outPos, loopEndFixed, outEnd, sound.samples[loopEnd - 1]);
						if (position < loopEndFixed) {
							return;
						}
						position = loopEndFixed + loopEndFixed - 1 - position;
						stride = -stride;
						if (--loopCount == 0) {
							break;
						}
						outPos = renderBackward(out, outPos, loopStartFixed, outEnd, sound.samples[loopStart]);
						if (position >= loopStartFixed) {
							return;
						}
						position = loopStartFixed + loopStartFixed - 1 - position;
						stride = -stride;
					} while (--loopCount != 0);
				} else {
					// One-way counted loop: position wraps by whole loop spans, and a large
					// overshoot may use several passes at once.
					if (stride < 0) {
						while (true) {
							outPos = renderBackward(out, outPos, loopStartFixed, outEnd, sound.samples[loopEnd - 1]);
							if (position >= loopStartFixed) {
								return;
							}
							// Number of whole spans position must move up to get back inside.
							// Example: loop 100..200 and position 25500 give (51199 - 25500) /
							// 25600 = 1 wrap.
							int steps = (loopEndFixed - 1 - position) / loopSpan;
							// When the wraps needed reach the passes left, only loopCount spans
							// are added, leaving position below the loop so the final leg carries
							// on toward the start of the sound.
							if (steps >= loopCount) {
								position += loopSpan * loopCount;
								loopCount = 0;
								break looped;
							}
							position += loopSpan * steps;
							loopCount -= steps;
						}
					}
					while (true) {
						outPos = renderForward(out, outPos, loopEndFixed, outEnd, sound.samples[loopStart]);
						if (position < loopEndFixed) {
							return;
						}
						// Example: loop 100..200 and position 51300 give (51300 - 25600) / 25600 =
						// 1; with loopCount 3 position becomes 25700 with 2 passes left, with
						// loopCount 1 it becomes 25700 and loopCount 0.
						int steps = (position - loopStartFixed) / loopSpan;
						if (steps >= loopCount) {
							position -= loopSpan * loopCount;
							loopCount = 0;
							break;
						}
						position -= loopSpan * steps;
						loopCount -= steps;
					}
				}
			}
		}
		// Final leg after all passes: play to the sound's edge with 0 as the neighbour beyond it;
		// crossing the edge pins position to -1 or the length, ends any ramp and stops the stream.
		if (stride < 0) {
			renderBackward(out, outPos, 0, outEnd, 0);
			if (position < 0) {
				position = -1;
				finishFade();
				onStopped();
			}
		} else {
			renderForward(out, outPos, sampleLimit, outEnd, 0);
			if (position >= sampleLimit) {
				position = sampleLimit;
				finishFade();
				onStopped();
			}
		}
	}

	/**
	 * Moves the stream by sampleCount frames without writing output, applying the same ramp, loop
	 * and end rules as mixSamples in closed form instead of frame by frame.
	 */
	@Override
	public synchronized void skipSamples(int sampleCount) {
		// apply fade
		if (remaining > 0) {
			// A ramp that ends inside the skip goes straight to its target; a fade-out instead
			// zeroes all gains, stops the stream and shortens the skip to the ramp length.
			if (sampleCount >= remaining) {
				if (volume2 == Integer.MIN_VALUE) {
					volume2 = 0;
					rightGain = 0;
					leftGain = 0;
					amplitude = 0;
					onStopped();
					// Only the frames up to the end of the fade-out move position; e.g. remaining
					// 50 and sampleCount 200 advance by 50 strides.
					sampleCount = remaining;
				}
				remaining = 0;
				updateGains();
			} else {
				// Otherwise the ramp advances by sampleCount steps: amplitude 1000 with offsetStep
				// -2 over 100 frames becomes 800, and remaining drops by 100.
				amplitude += offsetStep * sampleCount;
				leftGain += leftStep * sampleCount;
				rightGain += rightStep * sampleCount;
				remaining -= sampleCount;
			}
		}
		RawSound sound = (RawSound) source;
		int loopStartFixed = loopStart << 8;
		int loopEndFixed = loopEnd << 8;
		int sampleLimit = sound.samples.length << 8;
		int loopSpan = loopEndFixed - loopStartFixed;
		// Same rule as in mixSamples: a loop that is not longer than zero leaves no passes.
		if (loopSpan <= 0) {
			loopCount = 0;
		}
		if (position < 0) {
			if (stride <= 0) {
				finishFade();
				onStopped();
				return;
			}
			position = 0;
		}
		if (position >= sampleLimit) {
			if (stride >= 0) {
				finishFade();
				onStopped();
				return;
			}
			position = sampleLimit - 1;
		}
		// Moves the whole distance at once; the loop handling below brings the result back inside
		// the loop or detects the end.
		position += stride * sampleCount;
		if (loopCount < 0) {
			// Bidirectional endless loop, handled by folding the overshoot back and forth across
			// the bounds.
			if (looping) {
				if (stride < 0) {
					if (position >= loopStartFixed) {
						return;
					}
					position = loopStartFixed + loopStartFixed - 1 - position;
					stride = -stride;
				}
				// Repeats pairs of reflections until position lies inside the loop. Example: loop
				// 100..200 and position 81200 give 102399 - 81200 = 21199 below loopStart, then
				// 51199 - 21199 = 29999, inside and moving forward.
				while (position >= loopEndFixed) {
					position = loopEndFixed + loopEndFixed - 1 - position;
					stride = -stride;
					if (position >= loopStartFixed) {
						return;
					}
					position = loopStartFixed + loopStartFixed - 1 - position;
					stride = -stride;
				}
				return;
			}
			// One-way endless loop: the same modulo wrap as in mixSamples, in whichever direction
			// stride points.
			if (stride < 0) {
				if (position >= loopStartFixed) {
					return;
				}
				position = loopEndFixed - 1 - (loopEndFixed - 1 - position) % loopSpan;
			} else {
				if (position < loopEndFixed) {
					return;
				}
				position = loopStartFixed + (position - loopStartFixed) % loopSpan;
			}
			return;
		}
		looped: {
			if (loopCount > 0) {
				// One-way counted loop: at most loopCount spans are removed; if fewer are needed
				// the method returns still looping, otherwise loopCount becomes 0 and the end
				// checks below run.
				if (!looping) {
					if (stride < 0) {
						if (position >= loopStartFixed) {
							return;
						}
						int steps = (loopEndFixed - 1 - position) / loopSpan;
						if (steps < loopCount) {
							position += loopSpan * steps;
							loopCount -= steps;
							return;
						}
						position += loopSpan * loopCount;
						loopCount = 0;
					} else {
						if (position < loopEndFixed) {
							return;
						}
						int steps = (position - loopStartFixed) / loopSpan;
						if (steps < loopCount) {
							position -= loopSpan * steps;
							loopCount -= steps;
							return;
						}
						position -= loopSpan * loopCount;
						loopCount = 0;
					}
				} else {
					// Bidirectional counted loop: the same reflections as in mixSamples, each
					// using up one pass, without any mixing between them.
					if (stride < 0) {
						if (position >= loopStartFixed) {
							return;
						}
						position = loopStartFixed + loopStartFixed - 1 - position;
						stride = -stride;
						if (--loopCount == 0) {
							break looped;
						}
					}
					do {
						if (position < loopEndFixed) {
							return;
						}
						position = loopEndFixed + loopEndFixed - 1 - position;
						stride = -stride;
						if (--loopCount == 0) {
							break;
						}
						if (position >= loopStartFixed) {
							return;
						}
						position = loopStartFixed + loopStartFixed - 1 - position;
						stride = -stride;
					} while (--loopCount != 0);
				}
			}
		}
		// After the passes, a position off either end is pinned to -1 or the sound length, the
		// ramp is ended and the stream stops.
		if (stride < 0) {
			if (position < 0) {
				position = -1;
				finishFade();
				onStopped();
			}
		} else if (position >= sampleLimit) {
			position = sampleLimit;
			finishFade();
			onStopped();
		}
	}

	// starts a one-unit-per-sample ramp towards the target; returns true when a fade-out has ended
	boolean updateTarget() {
		// A fade-out marker means the target is silence for all three gains; otherwise targets
		// come from volume2 and pan as in updateGains.
		int target = volume2;
		int targetRight;
		int targetLeft;
		if (target == Integer.MIN_VALUE) {
			targetRight = 0;
			targetLeft = 0;
			target = 0;
		} else {
			targetLeft = panGain(target, pan);
			targetRight = scaleVolume(target, pan);
		}
		// Targets reached: a fade-out ends here with every gain zeroed and onStopped, and true
		// tells the render loop to report the whole buffer as done; any other ramp just settles
		// its fields.
		if (amplitude == target && leftGain == targetLeft && rightGain == targetRight) {
			if (volume2 == Integer.MIN_VALUE) {
				volume2 = 0;
				rightGain = 0;
				leftGain = 0;
				amplitude = 0;
				onStopped();
				return true;
			}
			updateGains();
			return false;
		}
		// Otherwise the gap left by integer division is closed one unit per frame: each field gets
		// +1, -1 or 0 and remaining becomes the smallest non-zero gap, so no field passes its
		// target. Example: amplitude 3 short, leftGain 5 short, rightGain equal give steps 1, 1, 0
		// and remaining 3; a later call covers the other 2.
		if (amplitude < target) {
			offsetStep = 1;
			remaining = target - amplitude;
		} else if (amplitude > target) {
			offsetStep = -1;
			remaining = amplitude - target;
		} else {
			offsetStep = 0;
		}
		if (leftGain < targetLeft) {
			leftStep = 1;
			if (remaining == 0 || remaining > targetLeft - leftGain) {
				remaining = targetLeft - leftGain;
			}
		} else if (leftGain > targetLeft) {
			leftStep = -1;
			if (remaining == 0 || remaining > leftGain - targetLeft) {
				remaining = leftGain - targetLeft;
			}
		} else {
			leftStep = 0;
		}
		if (rightGain < targetRight) {
			rightStep = 1;
			if (remaining == 0 || remaining > targetRight - rightGain) {
				remaining = targetRight - rightGain;
			}
		} else if (rightGain > targetRight) {
			rightStep = -1;
			if (remaining == 0 || remaining > rightGain - targetRight) {
				remaining = rightGain - targetRight;
			}
		} else {
			rightStep = 0;
		}
		return false;
	}

	/**
	 * Mixes downward from position toward limit, both fixed point, until limit or outEnd, and
	 * returns the next free frame index; edgeSample is the neighbour used below limit. An active
	 * ramp is mixed first, in pieces of at most remaining frames, then the rest at steady gains.
	 */
	int renderBackward(int[] out, int outPos, int limit, int outEnd, int edgeSample) {
		while (remaining > 0) {
			// The ramp mixer must stop where the ramp ends, so its end is the sooner of the ramp
			// end and the buffer end.
			int fadeEnd = outPos + remaining;
			if (fadeEnd > outEnd) {
				fadeEnd = outEnd;
			}
			// remaining becomes the absolute index where the ramp ends, so subtracting the
			// returned index gives the frames still to ramp. Example: outPos 10 and remaining 30
			// give 40; a mixer stopping at a loop bound on frame 25 leaves 15.
			remaining += outPos;
			// Whole-sample fast path: stride exactly -256 with a zero fraction reads one sample
			// per frame, so no interpolation is needed.
			if (stride == -256 && (position & 0xff) == 0) {
				if (PcmPlayer.stereo) {
					outPos = mixStereoRampBackward(0, ((RawSound) source).samples, out, position, outPos, leftGain, rightGain, leftStep, rightStep, 0, fadeEnd, limit, this);
				} else {
					outPos = mixMonoRampBackward(((RawSound) source).samples, out, position, outPos, amplitude, offsetStep, 0, fadeEnd, limit, this);
				}
			} else if (PcmPlayer.stereo) {
				outPos = mixStereoInterpRampBackward(0, 0, ((RawSound) source).samples, out, position, outPos, leftGain, rightGain, leftStep, rightStep, 0, fadeEnd, limit, this, stride, edgeSample);
			} else {
				outPos = mixMonoInterpRampBackward(0, 0, ((RawSound) source).samples, out, position, outPos, amplitude, offsetStep, 0, fadeEnd, limit, this, stride, edgeSample);
			}
			remaining -= outPos;
			// A non-zero remainder means the mixer stopped at limit or outEnd, so the ramp resumes
			// on the next call.
			if (remaining != 0) {
				return outPos;
			}
			// Ramp finished: updateTarget may start a short closing ramp, taken by the next pass
			// of the loop, or end a fade-out, in which case outEnd is returned in place of the
			// frame reached.
			if (updateTarget()) {
				return outEnd;
			}
		}
		// Steady gains: the same fast-path test chooses between whole-sample and interpolating
		// backward mixers.
		if (stride == -256 && (position & 0xff) == 0) {
			if (PcmPlayer.stereo) {
				return mixStereoBackward(0, ((RawSound) source).samples, out, position, outPos, leftGain, rightGain, 0, outEnd, limit, this);
			}
			return mixMonoBackward(((RawSound) source).samples, out, position, outPos, amplitude, 0, outEnd, limit, this);
		}
		if (PcmPlayer.stereo) {
			return mixStereoInterpBackward(0, 0, ((RawSound) source).samples, out, position, outPos, leftGain, rightGain, 0, outEnd, limit, this, stride, edgeSample);
		}
		return mixMonoInterpBackward(0, 0, ((RawSound) source).samples, out, position, outPos, amplitude, 0, outEnd, limit, this, stride, edgeSample);
	}

	int renderForwardB(int[] out, int outPos, int limit, int outEnd, int edgeSample) {
		while (remaining > 0) {
			int fadeEnd = outPos + remaining;
			if (fadeEnd > outEnd) {
				fadeEnd = outEnd;
			}
			remaining += outPos;
			if (stride == -1342158151 && (position & 0xff) == 0) {
				if (PcmPlayer.stereo) {
					outPos = mixStereoRamp(0, ((RawSound) source).samples, out, position, outPos, leftGain, rightGain, leftStep, rightStep, 0, fadeEnd, limit, this);
				} else {
					outPos = mixMonoRamp(((RawSound) source).samples, out, position, outPos, amplitude, offsetStep, 0, fadeEnd, limit, this);
				}
			} else if (PcmPlayer.stereo) {
				outPos = mixStereoInterpRamp(0, 0, ((RawSound) source).samples, out, position, outPos, leftGain, rightGain, leftStep, rightStep, 0, fadeEnd, limit, this, stride, edgeSample);
			} else {
				outPos = mixMonoInterpRamp(0, 0, ((RawSound) source).samples, out, position, outPos, amplitude, offsetStep, 0, fadeEnd, limit, this, stride, edgeSample);
			}
			remaining -= outPos;
			if (remaining != 0) {
				return outPos;
			}
			if (updateTarget()) {
				return outEnd;
			}
		}
		if (stride == -1023478116 && (position & 0xff) == 0) {
			if (PcmPlayer.stereo) {
				return mixStereo(0, ((RawSound) source).samples, out, position, outPos, leftGain, rightGain, 0, outEnd, limit, this);
			}
			return mixMono(((RawSound) source).samples, out, position, outPos, amplitude, 0, outEnd, limit, this);
		}
		if (PcmPlayer.stereo) {
			return mixStereoInterp(0, 0, ((RawSound) source).samples, out, position, outPos, leftGain, rightGain, 0, outEnd, limit, this, stride, edgeSample);
		}
		return mixMonoInterp(0, 0, ((RawSound) source).samples, out, position, outPos, amplitude, 0, outEnd, limit, this, stride, edgeSample);
	}

	/**
	 * Forward whole-sample mono mixer, used when stride is exactly 256 with no fraction. volume<<2
	 * equals the interpolating mixers' (sample<<8)*volume>>6 at a zero fraction, so both paths
	 * give the same level.
	 */
	static int mixMono(byte[] samples, int[] out, int position, int outPos, int volume, int ignored, int outEnd,
			int limit, PcmStream stream) {
		int index = position >> 8;
		int limitIndex = limit >> 8;
		int scaledVolume = volume << 2;
		int end;
		// Frames left before reaching limitIndex, capped at outEnd; index 90, limitIndex 100,
		// outPos 0 and outEnd 512 give 10.
		if ((end = outPos + limitIndex - index) > outEnd) {
			end = outEnd;
		}
		end -= 3;
		while (outPos < end) {
			out[outPos++] += samples[index++] * scaledVolume;
			out[outPos++] += samples[index++] * scaledVolume;
			out[outPos++] += samples[index++] * scaledVolume;
			out[outPos++] += samples[index++] * scaledVolume;
		}
		end += 3;
		while (outPos < end) {
			out[outPos++] += samples[index++] * scaledVolume;
		}
		// index is one past the last sample read, so position moves to that sample with a zero
		// fraction.
		stream.position = index << 8;
		return outPos;
	}

	/**
	 * Ramps all gains to zero over at most rampTime frames and marks volume2 with
	 * Integer.MIN_VALUE so the end of the ramp stops the stream. A zero rampTime, or channel gains
	 * already zero, stop it at once.
	 */
	public synchronized void fadeOut(int rampTime) {
		if (rampTime == 0) {
			setVolume(0);
			onStopped();
			return;
		}
		if (leftGain == 0 && rightGain == 0) {
			remaining = 0;
			volume2 = 0;
			amplitude = 0;
			onStopped();
			return;
		}
		// maxDelta becomes the largest of the absolute values of amplitude, leftGain and
		// rightGain, written out as comparisons.
		int maxDelta = -amplitude;
		if (amplitude > maxDelta) {
			maxDelta = amplitude;
		}
		if (-leftGain > maxDelta) {
			maxDelta = -leftGain;
		}
		if (leftGain > maxDelta) {
			maxDelta = leftGain;
		}
		if (-rightGain > maxDelta) {
			maxDelta = -rightGain;
		}
		if (rightGain > maxDelta) {
			maxDelta = rightGain;
		}
		// As in fadeTo, the ramp is shortened so the largest gain drops at least one unit per
		// frame. Example: gains 800, 800, 800 with rampTime 2000 give 800 frames of step -1; with
		// rampTime 400 the steps are -2.
		if (rampTime > maxDelta) {
			rampTime = maxDelta;
		}
		remaining = rampTime;
		volume2 = Integer.MIN_VALUE;
		offsetStep = -amplitude / rampTime;
		leftStep = -leftGain / rampTime;
		rightStep = -rightGain / rampTime;
	}

	/**
	 * Same computation as mixStereo: constant-gain forward stereo mixing of whole samples.
	 */
	static int mixStereoC(int ignored, byte[] samples, int[] out, int position, int outPos, int left, int right,
			int ignored2, int outEnd, int limit, PcmStream stream) {
		int index = position >> 8;
		int limitIndex = limit >> 8;
		int scaledLeft = left << 2;
		int scaledRight = right << 2;
		int end;
		if ((end = outPos + limitIndex - index) > outEnd) {
			end = outEnd;
		}
		int pos = outPos << 1;
		int stereoEnd = end << 1;
		stereoEnd -= 6;
		while (pos < stereoEnd) {
			byte sample = samples[index++];
			out[pos++] += sample * scaledLeft;
			out[pos++] += sample * scaledRight;
			sample = samples[index++];
			out[pos++] += sample * scaledLeft;
			out[pos++] += sample * scaledRight;
			sample = samples[index++];
			out[pos++] += sample * scaledLeft;
			out[pos++] += sample * scaledRight;
			sample = samples[index++];
			out[pos++] += sample * scaledLeft;
			out[pos++] += sample * scaledRight;
		}
		stereoEnd += 6;
		while (pos < stereoEnd) {
			byte sample = samples[index++];
			out[pos++] += sample * scaledLeft;
			out[pos++] += sample * scaledRight;
		}
		stream.position = index << 8;
		return pos >> 1;
	}

	/**
	 * Same computation as mixMonoInterpRampBackward: backward interpolation with the mono volume
	 * ramped per frame.
	 */
	static int mixMonoInterpRampBackwardB(int ignored, int ignored2, byte[] samples, int[] out, int position, int outPos,
			int volume, int volumeStep, int ignored3, int outEnd, int limit, PcmStream stream, int step, int edgeSample) {
		// leftGain and rightGain are moved back by outPos steps here and forward by the final
		// outPos at the end, a net advance of the frames written.
		stream.leftGain -= stream.leftStep * outPos;
		stream.rightGain -= stream.rightStep * outPos;
		int end;
		if (step == 0 || (end = outPos + (limit + 256 - position + step) / step) > outEnd) {
			end = outEnd;
		}
		while (outPos < end) {
			int index = position >> 8;
			byte sample = samples[index - 1];
			out[outPos++] += ((sample << 8) + (samples[index] - sample) * (position & 0xff)) * volume >> 6;
			volume += volumeStep;
			position += step;
		}
		int tailEnd;
		if (step == 0 || (tailEnd = outPos + (limit - position + step) / step) > outEnd) {
			tailEnd = outEnd;
		}
		while (outPos < tailEnd) {
			out[outPos++] += ((edgeSample << 8) + (samples[position >> 8] - edgeSample) * (position & 0xff)) * volume >> 6;
			volume += volumeStep;
			position += step;
		}
		stream.leftGain += stream.leftStep * outPos;
		stream.rightGain += stream.rightStep * outPos;
		stream.amplitude = volume;
		stream.position = position;
		return outPos;
	}

	/**
	 * Forward mono mixer for any stride: each frame blends samples[index] and samples[index+1] by
	 * the 8-bit fraction of position. value = (a<<8) + (b-a)*frac is the blend times 256; a 10, b
	 * 20 and frac 64 give 2560 + 640 = 3200, 12.5 times 256.
	 */
	static int mixMonoInterp(int ignored, int ignored2, byte[] samples, int[] out, int position, int outPos,
			int volume, int ignored3, int outEnd, int limit, PcmStream stream, int step, int edgeSample) {
		int end;
		// The main loop needs index+1 below limit>>8, so it covers positions up to limit-257, and
		// the division rounds that count up. Example: limit 2560, position 0, step 128 give (2560
		// + 128 - 257) / 128 = 18 frames, the last at 2176; a zero step fills to outEnd.
		if (step == 0 || (end = outPos + (limit - position + step - 257) / step) > outEnd) {
			end = outEnd;
		}
		while (outPos < end) {
			int index = position >> 8;
			byte sample = samples[index];
			out[outPos++] += ((sample << 8) + (samples[index + 1] - sample) * (position & 0xff)) * volume >> 6;
			position += step;
		}
		int tailEnd;
		// The tail covers the positions left below limit, whose upper neighbour lies past it, and
		// blends with edgeSample instead. Continuing the example: from 2304, (2560 - 2304 + 127) /
		// 128 = 2 frames, at 2304 and 2432.
		if (step == 0 || (tailEnd = outPos + (limit - position + step - 1) / step) > outEnd) {
			tailEnd = outEnd;
		}
		while (outPos < tailEnd) {
			byte sample = samples[position >> 8];
			out[outPos++] += ((sample << 8) + (edgeSample - sample) * (position & 0xff)) * volume >> 6;
			position += step;
		}
		stream.position = position;
		return outPos;
	}

	/**
	 * Stereo form of mixMonoInterp: each interpolated value goes to both interleaved slots scaled
	 * by the left and right gains, and the tail count starts from the frame index pos >> 1.
	 */
	static int mixStereoInterp(int ignored, int ignored2, byte[] samples, int[] out, int position, int outPos,
			int left, int right, int ignored3, int outEnd, int limit, PcmStream stream, int step, int edgeSample) {
		int end;
		if (step == 0 || (end = outPos + (limit - position + step - 257) / step) > outEnd) {
			end = outEnd;
		}
		int pos = outPos << 1;
		int stereoEnd = end << 1;
		while (pos < stereoEnd) {
			int index = position >> 8;
			byte sample = samples[index];
			int value = (sample << 8) + (samples[index + 1] - sample) * (position & 0xff);
			out[pos++] += value * left >> 6;
			out[pos++] += value * right >> 6;
			position += step;
		}
		int tailEnd;
		if (step == 0 || (tailEnd = (pos >> 1) + (limit - position + step - 1) / step) > outEnd) {
			tailEnd = outEnd;
		}
		int stereoTailEnd = tailEnd << 1;
		while (pos < stereoTailEnd) {
			byte sample = samples[position >> 8];
			int value = (sample << 8) + (edgeSample - sample) * (position & 0xff);
			out[pos++] += value * left >> 6;
			out[pos++] += value * right >> 6;
			position += step;
		}
		stream.position = position;
		return pos >> 1;
	}

	/**
	 * Backward mono mixer for any negative stride: each frame blends samples[index-1] and
	 * samples[index] by the fraction, so the main loop needs index-1 at or above limit>>8,
	 * positions down to limit+256.
	 */
	static int mixMonoInterpBackward(int ignored, int ignored2, byte[] samples, int[] out, int position, int outPos,
			int volume, int ignored3, int outEnd, int limit, PcmStream stream, int step, int edgeSample) {
		int end;
		// With a negative step both numerator and divisor are negative, giving a positive count.
		// Example: limit 0, position 2560, step -128 give (256 - 2560 - 128) / -128 = 19 frames,
		// down to position 256.
		if (step == 0 || (end = outPos + (limit + 256 - position + step) / step) > outEnd) {
			end = outEnd;
		}
		while (outPos < end) {
			int index = position >> 8;
			byte sample = samples[index - 1];
			out[outPos++] += ((sample << 8) + (samples[index] - sample) * (position & 0xff)) * volume >> 6;
			position += step;
		}
		int tailEnd;
		// The tail covers the positions from there down to limit, blending edgeSample below with
		// samples[position>>8]. Continuing: from 128, (0 - 128 - 128) / -128 = 2 frames, at 128
		// and 0.
		if (step == 0 || (tailEnd = outPos + (limit - position + step) / step) > outEnd) {
			tailEnd = outEnd;
		}
		while (outPos < tailEnd) {
			out[outPos++] += ((edgeSample << 8) + (samples[position >> 8] - edgeSample) * (position & 0xff)) * volume >> 6;
			position += step;
		}
		stream.position = position;
		return outPos;
	}

	/**
	 * Stereo form of mixMonoInterpBackward: the same two frame counts, with each value written to
	 * both interleaved channels.
	 */
	static int mixStereoInterpBackward(int ignored, int ignored2, byte[] samples, int[] out, int position, int outPos,
			int left, int right, int ignored3, int outEnd, int limit, PcmStream stream, int step, int edgeSample) {
		int end;
		if (step == 0 || (end = outPos + (limit + 256 - position + step) / step) > outEnd) {
			end = outEnd;
		}
		int pos = outPos << 1;
		int stereoEnd = end << 1;
		while (pos < stereoEnd) {
			int index = position >> 8;
			byte sample = samples[index - 1];
			int value = (sample << 8) + (samples[index] - sample) * (position & 0xff);
			out[pos++] += value * left >> 6;
			out[pos++] += value * right >> 6;
			position += step;
		}
		int tailEnd;
		if (step == 0 || (tailEnd = (pos >> 1) + (limit - position + step) / step) > outEnd) {
			tailEnd = outEnd;
		}
		int stereoTailEnd = tailEnd << 1;
		while (pos < stereoTailEnd) {
			int value = (edgeSample << 8) + (samples[position >> 8] - edgeSample) * (position & 0xff);
			out[pos++] += value * left >> 6;
			out[pos++] += value * right >> 6;
			position += step;
		}
		stream.position = position;
		return pos >> 1;
	}

	@Override
	protected AbstractPcmStream getTail() {
		return null;
	}

	/**
	 * Forward whole-sample stereo mixer during a ramp: each channel gain, kept times 4, grows by
	 * its own step after each frame.
	 */
	static int mixStereoRamp(int ignored, byte[] samples, int[] out, int position, int outPos, int left, int right,
			int leftStep, int rightStep, int ignored2, int outEnd, int limit, PcmStream stream) {
		int index = position >> 8;
		int limitIndex = limit >> 8;
		int scaledLeft = left << 2;
		int scaledRight = right << 2;
		int scaledLeftStep = leftStep << 2;
		int scaledRightStep = rightStep << 2;
		int end;
		if ((end = outPos + limitIndex - index) > outEnd) {
			end = outEnd;
		}
		// The loop does not use amplitude, so it is advanced by offsetStep times the frames about
		// to be written, keeping it in step with the channel gains.
		stream.amplitude += stream.offsetStep * (end - outPos);
		int pos = outPos << 1;
		int stereoEnd = end << 1;
		stereoEnd -= 6;
		while (pos < stereoEnd) {
			byte sample = samples[index++];
			out[pos++] += sample * scaledLeft;
			scaledLeft += scaledLeftStep;
			out[pos++] += sample * scaledRight;
			scaledRight += scaledRightStep;
			sample = samples[index++];
			out[pos++] += sample * scaledLeft;
			scaledLeft += scaledLeftStep;
			out[pos++] += sample * scaledRight;
			scaledRight += scaledRightStep;
			sample = samples[index++];
			out[pos++] += sample * scaledLeft;
			scaledLeft += scaledLeftStep;
			out[pos++] += sample * scaledRight;
			scaledRight += scaledRightStep;
			sample = samples[index++];
			out[pos++] += sample * scaledLeft;
			scaledLeft += scaledLeftStep;
			out[pos++] += sample * scaledRight;
			scaledRight += scaledRightStep;
		}
		stereoEnd += 6;
		while (pos < stereoEnd) {
			byte sample = samples[index++];
			out[pos++] += sample * scaledLeft;
			scaledLeft += scaledLeftStep;
			out[pos++] += sample * scaledRight;
			scaledRight += scaledRightStep;
		}
		// Shifting right by 2 removes the factor 4 before the ramped gains are stored.
		stream.leftGain = scaledLeft >> 2;
		stream.rightGain = scaledRight >> 2;
		stream.position = index << 8;
		return pos >> 1;
	}

	/**
	 * Backward whole-sample mono mixer during a ramp, used for stride -256 with no fraction: reads
	 * indices from position>>8 down to limit>>8 inclusive while the volume changes by volumeStep
	 * after each frame.
	 */
	static int mixMonoRampBackward(byte[] samples, int[] out, int position, int outPos, int volume, int volumeStep,
			int ignored, int outEnd, int limit, PcmStream stream) {
		int index = position >> 8;
		int limitIndex = limit >> 8;
		int scaledVolume = volume << 2;
		int scaledStep = volumeStep << 2;
		int end;
		// Example: position 2560 (index 10) and limit 1024 (index 4) allow seven frames, indices
		// 10 down to 4, unless outEnd comes first.
		if ((end = outPos + index - (limitIndex - 1)) > outEnd) {
			end = outEnd;
		}
		// leftGain and rightGain take the same number of steps the mono volume is about to take.
		stream.leftGain += stream.leftStep * (end - outPos);
		stream.rightGain += stream.rightStep * (end - outPos);
		end -= 3;
		while (outPos < end) {
			out[outPos++] += samples[index--] * scaledVolume;
			scaledVolume += scaledStep;
			out[outPos++] += samples[index--] * scaledVolume;
			scaledVolume += scaledStep;
			out[outPos++] += samples[index--] * scaledVolume;
			scaledVolume += scaledStep;
			out[outPos++] += samples[index--] * scaledVolume;
			scaledVolume += scaledStep;
		}
		end += 3;
		while (outPos < end) {
			out[outPos++] += samples[index--] * scaledVolume;
			scaledVolume += scaledStep;
		}
		stream.amplitude = scaledVolume >> 2;
		stream.position = index << 8;
		return outPos;
	}

	/**
	 * Same assignments as updateGains.
	 */
	void updateGainsB() {
		amplitude = volume2;
		leftGain = panGain(volume2, pan);
		rightGain = scaleVolume(volume2, pan);
	}

	/**
	 * Forward interpolating mono mixer during a ramp: the volume changes by volumeStep after each
	 * frame and is stored back into amplitude, with frame counts as in mixMonoInterp.
	 */
	static int mixMonoInterpRamp(int ignored, int ignored2, byte[] samples, int[] out, int position, int outPos,
			int volume, int volumeStep, int ignored3, int outEnd, int limit, PcmStream stream, int step, int edgeSample) {
		// Moves the channel gains back by outPos steps now and forward by the final outPos later.
		// Example: leftGain 500, leftStep -1, outPos 100 give 600; ending at frame 140 leaves 460,
		// forty steps on.
		stream.leftGain -= stream.leftStep * outPos;
		stream.rightGain -= stream.rightStep * outPos;
		int end;
		if (step == 0 || (end = outPos + (limit - position + step - 257) / step) > outEnd) {
			end = outEnd;
		}
		while (outPos < end) {
			int index = position >> 8;
			byte sample = samples[index];
			out[outPos++] += ((sample << 8) + (samples[index + 1] - sample) * (position & 0xff)) * volume >> 6;
			volume += volumeStep;
			position += step;
		}
		int tailEnd;
		if (step == 0 || (tailEnd = outPos + (limit - position + step - 1) / step) > outEnd) {
			tailEnd = outEnd;
		}
		while (outPos < tailEnd) {
			byte sample = samples[position >> 8];
			out[outPos++] += ((sample << 8) + (edgeSample - sample) * (position & 0xff)) * volume >> 6;
			volume += volumeStep;
			position += step;
		}
		stream.leftGain += stream.leftStep * outPos;
		stream.rightGain += stream.rightStep * outPos;
		stream.amplitude = volume;
		stream.position = position;
		return outPos;
	}

	/**
	 * Forward interpolating stereo mixer during a ramp: both channel gains step inside the loop,
	 * while amplitude is advanced through the outPos-based adjustment before and after.
	 */
	static int mixStereoInterpRamp(int ignored, int ignored2, byte[] samples, int[] out, int position, int outPos,
			int left, int right, int leftStep, int rightStep, int ignored3, int outEnd, int limit, PcmStream stream,
			int step, int edgeSample) {
		stream.amplitude -= stream.offsetStep * outPos;
		int end;
		if (step == 0 || (end = outPos + (limit - position + step - 257) / step) > outEnd) {
			end = outEnd;
		}
		int pos = outPos << 1;
		int stereoEnd = end << 1;
		while (pos < stereoEnd) {
			int index = position >> 8;
			byte sample = samples[index];
			int value = (sample << 8) + (samples[index + 1] - sample) * (position & 0xff);
			out[pos++] += value * left >> 6;
			left += leftStep;
			out[pos++] += value * right >> 6;
			right += rightStep;
			position += step;
		}
		int tailEnd;
		if (step == 0 || (tailEnd = (pos >> 1) + (limit - position + step - 1) / step) > outEnd) {
			tailEnd = outEnd;
		}
		int stereoTailEnd = tailEnd << 1;
		while (pos < stereoTailEnd) {
			byte sample = samples[position >> 8];
			int value = (sample << 8) + (edgeSample - sample) * (position & 0xff);
			out[pos++] += value * left >> 6;
			left += leftStep;
			out[pos++] += value * right >> 6;
			right += rightStep;
			position += step;
		}
		int done = pos >> 1;
		stream.amplitude += stream.offsetStep * done;
		stream.leftGain = left;
		stream.rightGain = right;
		stream.position = position;
		return done;
	}

	/**
	 * Same computation as mixStereoRamp.
	 */
	static int mixStereoRampB(int ignored, byte[] samples, int[] out, int position, int outPos, int left, int right,
			int leftStep, int rightStep, int ignored2, int outEnd, int limit, PcmStream stream) {
		int index = position >> 8;
		int limitIndex = limit >> 8;
		int scaledLeft = left << 2;
		int scaledRight = right << 2;
		int scaledLeftStep = leftStep << 2;
		int scaledRightStep = rightStep << 2;
		int end;
		if ((end = outPos + limitIndex - index) > outEnd) {
			end = outEnd;
		}
		stream.amplitude += stream.offsetStep * (end - outPos);
		int pos = outPos << 1;
		int stereoEnd = end << 1;
		stereoEnd -= 6;
		while (pos < stereoEnd) {
			byte sample = samples[index++];
			out[pos++] += sample * scaledLeft;
			scaledLeft += scaledLeftStep;
			out[pos++] += sample * scaledRight;
			scaledRight += scaledRightStep;
			sample = samples[index++];
			out[pos++] += sample * scaledLeft;
			scaledLeft += scaledLeftStep;
			out[pos++] += sample * scaledRight;
			scaledRight += scaledRightStep;
			sample = samples[index++];
			out[pos++] += sample * scaledLeft;
			scaledLeft += scaledLeftStep;
			out[pos++] += sample * scaledRight;
			scaledRight += scaledRightStep;
			sample = samples[index++];
			out[pos++] += sample * scaledLeft;
			scaledLeft += scaledLeftStep;
			out[pos++] += sample * scaledRight;
			scaledRight += scaledRightStep;
		}
		stereoEnd += 6;
		while (pos < stereoEnd) {
			byte sample = samples[index++];
			out[pos++] += sample * scaledLeft;
			scaledLeft += scaledLeftStep;
			out[pos++] += sample * scaledRight;
			scaledRight += scaledRightStep;
		}
		stream.leftGain = scaledLeft >> 2;
		stream.rightGain = scaledRight >> 2;
		stream.position = index << 8;
		return pos >> 1;
	}

	/**
	 * Backward interpolating stereo mixer during a ramp: frame counts as in
	 * mixStereoInterpBackward, with channel gains stepping per frame and amplitude advanced by the
	 * frames written.
	 */
	static int mixStereoInterpRampBackward(int ignored, int ignored2, byte[] samples, int[] out, int position, int outPos,
			int left, int right, int leftStep, int rightStep, int ignored3, int outEnd, int limit, PcmStream stream,
			int step, int edgeSample) {
		stream.amplitude -= stream.offsetStep * outPos;
		int end;
		if (step == 0 || (end = outPos + (limit + 256 - position + step) / step) > outEnd) {
			end = outEnd;
		}
		int pos = outPos << 1;
		int stereoEnd = end << 1;
		while (pos < stereoEnd) {
			int index = position >> 8;
			// The lower neighbour index-1 is read, so the main loop stops before index-1 drops
			// below limit>>8; the tail below uses edgeSample in its place.
			byte sample = samples[index - 1];
			int value = (sample << 8) + (samples[index] - sample) * (position & 0xff);
			out[pos++] += value * left >> 6;
			left += leftStep;
			out[pos++] += value * right >> 6;
			right += rightStep;
			position += step;
		}
		int tailEnd;
		if (step == 0 || (tailEnd = (pos >> 1) + (limit - position + step) / step) > outEnd) {
			tailEnd = outEnd;
		}
		int stereoTailEnd = tailEnd << 1;
		while (pos < stereoTailEnd) {
			int value = (edgeSample << 8) + (samples[position >> 8] - edgeSample) * (position & 0xff);
			out[pos++] += value * left >> 6;
			left += leftStep;
			out[pos++] += value * right >> 6;
			right += rightStep;
			position += step;
		}
		int done = pos >> 1;
		stream.amplitude += stream.offsetStep * done;
		stream.leftGain = left;
		stream.rightGain = right;
		stream.position = position;
		return done;
	}

	/**
	 * Same computation as mixMonoRampBackward.
	 */
	static int mixMonoRampBackwardC(byte[] samples, int[] out, int position, int outPos, int volume, int volumeStep,
			int ignored, int outEnd, int limit, PcmStream stream) {
		int index = position >> 8;
		int limitIndex = limit >> 8;
		int scaledVolume = volume << 2;
		int scaledStep = volumeStep << 2;
		int end;
		if ((end = outPos + index - (limitIndex - 1)) > outEnd) {
			end = outEnd;
		}
		stream.leftGain += stream.leftStep * (end - outPos);
		stream.rightGain += stream.rightStep * (end - outPos);
		end -= 3;
		while (outPos < end) {
			out[outPos++] += samples[index--] * scaledVolume;
			scaledVolume += scaledStep;
			out[outPos++] += samples[index--] * scaledVolume;
			scaledVolume += scaledStep;
			out[outPos++] += samples[index--] * scaledVolume;
			scaledVolume += scaledStep;
			out[outPos++] += samples[index--] * scaledVolume;
			scaledVolume += scaledStep;
		}
		end += 3;
		while (outPos < end) {
			out[outPos++] += samples[index--] * scaledVolume;
			scaledVolume += scaledStep;
		}
		stream.amplitude = scaledVolume >> 2;
		stream.position = index << 8;
		return outPos;
	}

	/**
	 * Negative loops forever, 0 plays through, a positive value counts passes; mixing or skipping
	 * resets it to 0 when the loop span is not positive.
	 */
	public synchronized void setLoopCount(int loopCount) {
		this.loopCount = loopCount;
	}

	/**
	 * Speed without direction; stride -384 reads as 384.
	 */
	public synchronized int getStrideAbs() {
		return stride < 0 ? -stride : stride;
	}

	/**
	 * Backward interpolating mono mixer during a ramp: counts as in mixMonoInterpBackward, the
	 * volume stepping per frame and the channel gains moved by the outPos-based adjustment.
	 */
	static int mixMonoInterpRampBackward(int ignored, int ignored2, byte[] samples, int[] out, int position, int outPos,
			int volume, int volumeStep, int ignored3, int outEnd, int limit, PcmStream stream, int step, int edgeSample) {
		stream.leftGain -= stream.leftStep * outPos;
		stream.rightGain -= stream.rightStep * outPos;
		int end;
		if (step == 0 || (end = outPos + (limit + 256 - position + step) / step) > outEnd) {
			end = outEnd;
		}
		while (outPos < end) {
			int index = position >> 8;
			byte sample = samples[index - 1];
			out[outPos++] += ((sample << 8) + (samples[index] - sample) * (position & 0xff)) * volume >> 6;
			volume += volumeStep;
			position += step;
		}
		int tailEnd;
		if (step == 0 || (tailEnd = outPos + (limit - position + step) / step) > outEnd) {
			tailEnd = outEnd;
		}
		while (outPos < tailEnd) {
			out[outPos++] += ((edgeSample << 8) + (samples[position >> 8] - edgeSample) * (position & 0xff)) * volume >> 6;
			volume += volumeStep;
			position += step;
		}
		stream.leftGain += stream.leftStep * outPos;
		stream.rightGain += stream.rightStep * outPos;
		stream.amplitude = volume;
		stream.position = position;
		return outPos;
	}

	@Override
	protected AbstractPcmStream getChild() {
		return null;
	}

	protected AbstractPcmStream getNextB() {
		return null;
	}

	/**
	 * Same computation as getLevelLimit.
	 */
	int getLevelB() {
		int scaled = amplitude * 3 >> 6;
		int level = (scaled ^ scaled >> 31) + (scaled >>> 31);
		if (loopCount == 0) {
			level -= level * position / (((RawSound) source).samples.length << 8);
		} else if (loopCount >= 0) {
			level -= level * loopStart / ((RawSound) source).samples.length;
		}
		return level > 255 ? 255 : level;
	}

	/**
	 * Forward whole-sample stereo mixer with constant gains, used for stride 256 with no fraction;
	 * each sample is written to the left and right slots of its frame.
	 */
	static int mixStereo(int ignored, byte[] samples, int[] out, int position, int outPos, int left, int right,
			int ignored2, int outEnd, int limit, PcmStream stream) {
		int index = position >> 8;
		int limitIndex = limit >> 8;
		int scaledLeft = left << 2;
		int scaledRight = right << 2;
		int end;
		// Frames left before limitIndex, capped at outEnd.
		if ((end = outPos + limitIndex - index) > outEnd) {
			end = outEnd;
		}
		int pos = outPos << 1;
		int stereoEnd = end << 1;
		stereoEnd -= 6;
		while (pos < stereoEnd) {
			byte sample = samples[index++];
			out[pos++] += sample * scaledLeft;
			out[pos++] += sample * scaledRight;
			sample = samples[index++];
			out[pos++] += sample * scaledLeft;
			out[pos++] += sample * scaledRight;
			sample = samples[index++];
			out[pos++] += sample * scaledLeft;
			out[pos++] += sample * scaledRight;
			sample = samples[index++];
			out[pos++] += sample * scaledLeft;
			out[pos++] += sample * scaledRight;
		}
		stereoEnd += 6;
		while (pos < stereoEnd) {
			byte sample = samples[index++];
			out[pos++] += sample * scaledLeft;
			out[pos++] += sample * scaledRight;
		}
		stream.position = index << 8;
		return pos >> 1;
	}

	/**
	 * Same steps as fadeTo.
	 */
	public synchronized void fadeToC(int rampTime, int targetVolume, int targetPan) {
		if (rampTime == 0) {
			setVolumePan(targetVolume, targetPan);
			return;
		}
		int targetLeft = panGain(targetVolume, targetPan);
		int targetRight = scaleVolume(targetVolume, targetPan);
		if (leftGain == targetLeft && rightGain == targetRight) {
			remaining = 0;
			return;
		}
		int maxDelta = targetVolume - amplitude;
		if (amplitude - targetVolume > maxDelta) {
			maxDelta = amplitude - targetVolume;
		}
		if (targetLeft - leftGain > maxDelta) {
			maxDelta = targetLeft - leftGain;
		}
		if (leftGain - targetLeft > maxDelta) {
			maxDelta = leftGain - targetLeft;
		}
		if (targetRight - rightGain > maxDelta) {
			maxDelta = targetRight - rightGain;
		}
		if (rightGain - targetRight > maxDelta) {
			maxDelta = rightGain - targetRight;
		}
		if (rampTime > maxDelta) {
			rampTime = maxDelta;
		}
		remaining = rampTime;
		volume2 = targetVolume;
		pan = targetPan;
		offsetStep = (targetVolume - amplitude) / rampTime;
		leftStep = (targetLeft - leftGain) / rampTime;
		rightStep = (targetRight - rightGain) / rampTime;
	}

	/**
	 * Same control flow as mixSamples: the silent-skip check, the bound checks, loop legs, then a
	 * final leg to the sound's edge.
	 */
	public synchronized void mixSamplesB(int[] out, int offset, int length) {
		if (volume2 == 0 && remaining == 0) {
			skipSamples(length);
			return;
		}
		RawSound sound = (RawSound) source;
		int loopStartFixed = loopStart << 8;
		int loopEndFixed = loopEnd << 8;
		int sampleLimit = sound.samples.length << 8;
		int loopSpan = loopEndFixed - loopStartFixed;
		// A loop that is not longer than zero is ignored from here on by zeroing the pass count.
		if (loopSpan <= 0) {
			loopCount = 0;
		}
		int outPos = offset;
		int outEnd = length + offset;
		// Before the start only a forward stride can resume, from position 0.
		if (position < 0) {
			if (stride <= 0) {
				finishFade();
				onStopped();
				return;
			}
			position = 0;
		}
		if (position >= sampleLimit) {
			if (stride >= 0) {
				finishFade();
				onStopped();
				return;
			}
			position = sampleLimit - 1;
		}
		// Endless loops never reach the final leg; every branch returns from inside its loop once
		// the buffer is full.
		if (loopCount < 0) {
			if (looping) {
				if (stride < 0) {
					outPos = renderBackward(out, outPos, loopStartFixed, outEnd, sound.samples[loopStart]);
					if (position >= loopStartFixed) {
						return;
					}
					position = loopStartFixed + loopStartFixed - 1 - position;
					stride = -stride;
				}
				while (true) {
					outPos = renderForward(out, outPos, loopEndFixed, outEnd, sound.samples[loopEnd - 1]);
					if (position < loopEndFixed) {
						return;
					}
					position = loopEndFixed + loopEndFixed - 1 - position;
					stride = -stride;
					outPos = renderBackward(out, outPos, loopStartFixed, outEnd, sound.samples[loopStart]);
					if (position >= loopStartFixed) {
						return;
					}
					position = loopStartFixed + loopStartFixed - 1 - position;
					stride = -stride;
				}
			}
			if (stride < 0) {
				while (true) {
					outPos = renderBackward(out, outPos, loopStartFixed, outEnd, sound.samples[loopEnd - 1]);
					if (position >= loopStartFixed) {
						return;
					}
					position = loopEndFixed - 1 - (loopEndFixed - 1 - position) % loopSpan;
				}
			}
			while (true) {
				outPos = renderForward(out, outPos, loopEndFixed, outEnd, sound.samples[loopStart]);
				if (position < loopEndFixed) {
					return;
				}
				position = loopStartFixed + (position - loopStartFixed) % loopSpan;
			}
		}
		// Counted loops leave this block when loopCount reaches 0, and the code below plays the
		// rest of the sound.
		looped: {
			if (loopCount > 0) {
				if (looping) {
					if (stride < 0) {
						outPos = renderBackward(out, outPos, loopStartFixed, outEnd, sound.samples[loopStart]);
						if (position >= loopStartFixed) {
							return;
						}
						position = loopStartFixed + loopStartFixed - 1 - position;
						stride = -stride;
						if (--loopCount == 0) {
							break looped;
						}
					}
					do {
						outPos = renderForward(out, outPos, loopEndFixed, outEnd, sound.samples[loopEnd - 1]);
						if (position < loopEndFixed) {
							return;
						}
						position = loopEndFixed + loopEndFixed - 1 - position;
						stride = -stride;
						if (--loopCount == 0) {
							break;
						}
						outPos = renderBackward(out, outPos, loopStartFixed, outEnd, sound.samples[loopStart]);
						if (position >= loopStartFixed) {
							return;
						}
						position = loopStartFixed + loopStartFixed - 1 - position;
						stride = -stride;
					} while (--loopCount != 0);
				} else {
					if (stride < 0) {
						while (true) {
							outPos = renderBackward(out, outPos, loopStartFixed, outEnd, sound.samples[loopEnd - 1]);
							if (position >= loopStartFixed) {
								return;
							}
							int steps = (loopEndFixed - 1 - position) / loopSpan;
							if (steps >= loopCount) {
								position += loopSpan * loopCount;
								loopCount = 0;
								break looped;
							}
							position += loopSpan * steps;
							loopCount -= steps;
						}
					}
					while (true) {
						outPos = renderForward(out, outPos, loopEndFixed, outEnd, sound.samples[loopStart]);
						if (position < loopEndFixed) {
							return;
						}
						int steps = (position - loopStartFixed) / loopSpan;
						if (steps >= loopCount) {
							position -= loopSpan * loopCount;
							loopCount = 0;
							break;
						}
						position -= loopSpan * steps;
						loopCount -= steps;
					}
				}
			}
		}
		// The last leg reads down to index 0 or up to the sound length, with 0 as the neighbour
		// beyond the edge.
		if (stride < 0) {
			renderBackward(out, outPos, 0, outEnd, 0);
			if (position < 0) {
				position = -1;
				finishFade();
				onStopped();
			}
		} else {
			renderForward(out, outPos, sampleLimit, outEnd, 0);
			if (position >= sampleLimit) {
				position = sampleLimit;
				finishFade();
				onStopped();
			}
		}
	}

	/**
	 * Same steps as skipSamples.
	 */
	public synchronized void skipSamplesB(int sampleCount) {
		if (remaining > 0) {
			// A fade-out ending inside the skip stops the stream and limits the move to the fade
			// length.
			if (sampleCount >= remaining) {
				if (volume2 == Integer.MIN_VALUE) {
					volume2 = 0;
					rightGain = 0;
					leftGain = 0;
					amplitude = 0;
					onStopped();
					sampleCount = remaining;
				}
				remaining = 0;
				updateGains();
			} else {
				amplitude += offsetStep * sampleCount;
				leftGain += leftStep * sampleCount;
				rightGain += rightStep * sampleCount;
				remaining -= sampleCount;
			}
		}
		RawSound sound = (RawSound) source;
		int loopStartFixed = loopStart << 8;
		int loopEndFixed = loopEnd << 8;
		int sampleLimit = sound.samples.length << 8;
		int loopSpan = loopEndFixed - loopStartFixed;
		if (loopSpan <= 0) {
			loopCount = 0;
		}
		if (position < 0) {
			if (stride <= 0) {
				finishFade();
				onStopped();
				return;
			}
			position = 0;
		}
		if (position >= sampleLimit) {
			if (stride >= 0) {
				finishFade();
				onStopped();
				return;
			}
			position = sampleLimit - 1;
		}
		// Example: stride 384 over 100 frames moves position by 38400, 150 source samples.
		position += stride * sampleCount;
		if (loopCount < 0) {
			if (looping) {
				if (stride < 0) {
					if (position >= loopStartFixed) {
						return;
					}
					position = loopStartFixed + loopStartFixed - 1 - position;
					stride = -stride;
				}
				// Folds an overshoot past loopEnd back and forth until position is inside the
				// loop.
				while (position >= loopEndFixed) {
					position = loopEndFixed + loopEndFixed - 1 - position;
					stride = -stride;
					if (position >= loopStartFixed) {
						return;
					}
					position = loopStartFixed + loopStartFixed - 1 - position;
					stride = -stride;
				}
				return;
			}
			if (stride < 0) {
				if (position >= loopStartFixed) {
					return;
				}
				position = loopEndFixed - 1 - (loopEndFixed - 1 - position) % loopSpan;
			} else {
				if (position < loopEndFixed) {
					return;
				}
				position = loopStartFixed + (position - loopStartFixed) % loopSpan;
			}
			return;
		}
		looped: {
			if (loopCount > 0) {
				if (!looping) {
					if (stride < 0) {
						if (position >= loopStartFixed) {
							return;
						}
						int steps = (loopEndFixed - 1 - position) / loopSpan;
						if (steps < loopCount) {
							position += loopSpan * steps;
							loopCount -= steps;
							return;
						}
						position += loopSpan * loopCount;
						loopCount = 0;
					} else {
						if (position < loopEndFixed) {
							return;
						}
						int steps = (position - loopStartFixed) / loopSpan;
						if (steps < loopCount) {
							position -= loopSpan * steps;
							loopCount -= steps;
							return;
						}
						position -= loopSpan * loopCount;
						loopCount = 0;
					}
				} else {
					if (stride < 0) {
						if (position >= loopStartFixed) {
							return;
						}
						position = loopStartFixed + loopStartFixed - 1 - position;
						stride = -stride;
						if (--loopCount == 0) {
							break looped;
						}
					}
					do {
						if (position < loopEndFixed) {
							return;
						}
						position = loopEndFixed + loopEndFixed - 1 - position;
						stride = -stride;
						if (--loopCount == 0) {
							break;
						}
						if (position >= loopStartFixed) {
							return;
						}
						position = loopStartFixed + loopStartFixed - 1 - position;
						stride = -stride;
					} while (--loopCount != 0);
				}
			}
		}
		if (stride < 0) {
			if (position < 0) {
				position = -1;
				finishFade();
				onStopped();
			}
		} else if (position >= sampleLimit) {
			position = sampleLimit;
			finishFade();
			onStopped();
		}
	}

	public synchronized void skipSamplesC(int sampleCount) {
		if (remaining > 0) {
			if (sampleCount >= remaining) {
				if (volume2 == -1518115880) {
					volume2 = 0;
					rightGain = 0;
					leftGain = 0;
					amplitude = 0;
					onStopped();
					sampleCount = remaining;
				}
				remaining = 0;
				updateGains();
			} else {
				amplitude += offsetStep * sampleCount;
				leftGain += leftStep * sampleCount;
				rightGain += rightStep * sampleCount;
				remaining -= sampleCount;
			}
		}
		RawSound sound = (RawSound) source;
		int loopStartFixed = loopStart << 8;
		int loopEndFixed = loopEnd << 8;
		int sampleLimit = sound.samples.length << 8;
		int loopSpan = loopEndFixed - loopStartFixed;
		if (loopSpan <= 0) {
			loopCount = 0;
		}
		if (position < 0) {
			if (stride <= 0) {
				finishFade();
				onStopped();
				return;
			}
			position = 0;
		}
		if (position >= sampleLimit) {
			if (stride >= 0) {
				finishFade();
				onStopped();
				return;
			}
			position = sampleLimit - 1;
		}
		position += stride * sampleCount;
		if (loopCount < 0) {
			if (looping) {
				if (stride < 0) {
					if (position >= loopStartFixed) {
						return;
					}
					position = loopStartFixed + loopStartFixed - 1 - position;
					stride = -stride;
				}
				while (position >= loopEndFixed) {
					position = loopEndFixed + loopEndFixed - 1 - position;
					stride = -stride;
					if (position >= loopStartFixed) {
						return;
					}
					position = loopStartFixed + loopStartFixed - 1 - position;
					stride = -stride;
				}
				return;
			}
			if (stride < 0) {
				if (position >= loopStartFixed) {
					return;
				}
				position = loopEndFixed - 1 - (loopEndFixed - 1 - position) % loopSpan;
			} else {
				if (position < loopEndFixed) {
					return;
				}
				position = loopStartFixed + (position - loopStartFixed) % loopSpan;
			}
			return;
		}
		looped: {
			if (loopCount > 0) {
				if (!looping) {
					if (stride < 0) {
						if (position >= loopStartFixed) {
							return;
						}
						int steps = (loopEndFixed - 1 - position) / loopSpan;
						if (steps < loopCount) {
							position += loopSpan * steps;
							loopCount -= steps;
							return;
						}
						position += loopSpan * loopCount;
						loopCount = 0;
					} else {
						if (position < loopEndFixed) {
							return;
						}
						int steps = (position - loopStartFixed) / loopSpan;
						if (steps < loopCount) {
							position -= loopSpan * steps;
							loopCount -= steps;
							return;
						}
						position -= loopSpan * loopCount;
						loopCount = 0;
					}
				} else {
					if (stride < 0) {
						if (position >= loopStartFixed) {
							return;
						}
						position = loopStartFixed + loopStartFixed - 1 - position;
						stride = -stride;
						if (--loopCount == 0) {
							break looped;
						}
					}
					do {
						if (position < loopEndFixed) {
							return;
						}
						position = loopEndFixed + loopEndFixed - 1 - position;
						stride = -stride;
						if (--loopCount == 0) {
							break;
						}
						if (position >= loopStartFixed) {
							return;
						}
						position = loopStartFixed + loopStartFixed - 1 - position;
						stride = -stride;
					} while (--loopCount != 0);
				}
			}
		}
		if (stride < 0) {
			if (position < 0) {
				position = -1;
				finishFade();
				onStopped();
			}
		} else if (position >= sampleLimit) {
			position = sampleLimit;
			finishFade();
			onStopped();
		}
	}

	public synchronized void skipSamplesD(int sampleCount) {
		if (remaining > 0) {
			if (sampleCount >= remaining) {
				if (volume2 == -80754269) {
					volume2 = 0;
					rightGain = 0;
					leftGain = 0;
					amplitude = 0;
					onStopped();
					sampleCount = remaining;
				}
				remaining = 0;
				updateGains();
			} else {
				amplitude += offsetStep * sampleCount;
				leftGain += leftStep * sampleCount;
				rightGain += rightStep * sampleCount;
				remaining -= sampleCount;
			}
		}
		RawSound sound = (RawSound) source;
		int loopStartFixed = loopStart << 8;
		int loopEndFixed = loopEnd << 8;
		int sampleLimit = sound.samples.length << 8;
		int loopSpan = loopEndFixed - loopStartFixed;
		if (loopSpan <= 0) {
			loopCount = 0;
		}
		if (position < 0) {
			if (stride <= 0) {
				finishFade();
				onStopped();
				return;
			}
			position = 0;
		}
		if (position >= sampleLimit) {
			if (stride >= 0) {
				finishFade();
				onStopped();
				return;
			}
			position = sampleLimit - 1;
		}
		position += stride * sampleCount;
		if (loopCount < 0) {
			if (looping) {
				if (stride < 0) {
					if (position >= loopStartFixed) {
						return;
					}
					position = loopStartFixed + loopStartFixed - 1 - position;
					stride = -stride;
				}
				while (position >= loopEndFixed) {
					position = loopEndFixed + loopEndFixed - 1 - position;
					stride = -stride;
					if (position >= loopStartFixed) {
						return;
					}
					position = loopStartFixed + loopStartFixed - 1 - position;
					stride = -stride;
				}
				return;
			}
			if (stride < 0) {
				if (position >= loopStartFixed) {
					return;
				}
				position = loopEndFixed - 1 - (loopEndFixed - 1 - position) % loopSpan;
			} else {
				if (position < loopEndFixed) {
					return;
				}
				position = loopStartFixed + (position - loopStartFixed) % loopSpan;
			}
			return;
		}
		looped: {
			if (loopCount > 0) {
				if (!looping) {
					if (stride < 0) {
						if (position >= loopStartFixed) {
							return;
						}
						int steps = (loopEndFixed - 1 - position) / loopSpan;
						if (steps < loopCount) {
							position += loopSpan * steps;
							loopCount -= steps;
							return;
						}
						position += loopSpan * loopCount;
						loopCount = 0;
					} else {
						if (position < loopEndFixed) {
							return;
						}
						int steps = (position - loopStartFixed) / loopSpan;
						if (steps < loopCount) {
							position -= loopSpan * steps;
							loopCount -= steps;
							return;
						}
						position -= loopSpan * loopCount;
						loopCount = 0;
					}
				} else {
					if (stride < 0) {
						if (position >= loopStartFixed) {
							return;
						}
						position = loopStartFixed + loopStartFixed - 1 - position;
						stride = -stride;
						if (--loopCount == 0) {
							break looped;
						}
					}
					do {
						if (position < loopEndFixed) {
							return;
						}
						position = loopEndFixed + loopEndFixed - 1 - position;
						stride = -stride;
						if (--loopCount == 0) {
							break;
						}
						if (position >= loopStartFixed) {
							return;
						}
						position = loopStartFixed + loopStartFixed - 1 - position;
						stride = -stride;
					} while (--loopCount != 0);
				}
			}
		}
		if (stride < 0) {
			if (position < 0) {
				position = -1;
				finishFade();
				onStopped();
			}
		} else if (position >= sampleLimit) {
			position = sampleLimit;
			finishFade();
			onStopped();
		}
	}

	/**
	 * Same computation as panGain.
	 */
	static int panGainB(int volume, int pan) {
		return pan < 0 ? volume : (int) (volume * Math.sqrt((16384 - pan) * 0.0001220703125) + 0.5);
	}

	/**
	 * Backward whole-sample stereo mixer during a ramp, for stride -256 with no fraction: indices
	 * from position>>8 down to limit>>8 inclusive, with both channel gains stepping after each
	 * frame.
	 */
	static int mixStereoRampBackward(int ignored, byte[] samples, int[] out, int position, int outPos, int left, int right,
			int leftStep, int rightStep, int ignored2, int outEnd, int limit, PcmStream stream) {
		int index = position >> 8;
		int limitIndex = limit >> 8;
		int scaledLeft = left << 2;
		int scaledRight = right << 2;
		int scaledLeftStep = leftStep << 2;
		int scaledRightStep = rightStep << 2;
		int end;
		// Frames available: index - limitIndex + 1, capped at outEnd.
		if ((end = outPos + index - (limitIndex - 1)) > outEnd) {
			end = outEnd;
		}
		// amplitude is not used in the loop, so it advances by offsetStep times the frames about
		// to be written.
		stream.amplitude += stream.offsetStep * (end - outPos);
		int pos = outPos << 1;
		int stereoEnd = end << 1;
		stereoEnd -= 6;
		while (pos < stereoEnd) {
			byte sample = samples[index--];
			out[pos++] += sample * scaledLeft;
			scaledLeft += scaledLeftStep;
			out[pos++] += sample * scaledRight;
			scaledRight += scaledRightStep;
			sample = samples[index--];
			out[pos++] += sample * scaledLeft;
			scaledLeft += scaledLeftStep;
			out[pos++] += sample * scaledRight;
			scaledRight += scaledRightStep;
			sample = samples[index--];
			out[pos++] += sample * scaledLeft;
			scaledLeft += scaledLeftStep;
			out[pos++] += sample * scaledRight;
			scaledRight += scaledRightStep;
			sample = samples[index--];
			out[pos++] += sample * scaledLeft;
			scaledLeft += scaledLeftStep;
			out[pos++] += sample * scaledRight;
			scaledRight += scaledRightStep;
		}
		stereoEnd += 6;
		while (pos < stereoEnd) {
			byte sample = samples[index--];
			out[pos++] += sample * scaledLeft;
			scaledLeft += scaledLeftStep;
			out[pos++] += sample * scaledRight;
			scaledRight += scaledRightStep;
		}
		stream.leftGain = scaledLeft >> 2;
		stream.rightGain = scaledRight >> 2;
		stream.position = index << 8;
		return pos >> 1;
	}

	/**
	 * Same computation as panGain.
	 */
	static int panGainC(int volume, int pan) {
		return pan < 0 ? volume : (int) (volume * Math.sqrt((16384 - pan) * 0.0001220703125) + 0.5);
	}

	/**
	 * Same computation as panGain.
	 */
	static int panGainD(int volume, int pan) {
		return pan < 0 ? volume : (int) (volume * Math.sqrt((16384 - pan) * 0.0001220703125) + 0.5);
	}

	/**
	 * Same clamping as setPosition, to -1 .. length<<8.
	 */
	public synchronized void setPositionB(int position) {
		int limit = ((RawSound) source).samples.length << 8;
		if (position < -1) {
			position = -1;
		}
		if (position > limit) {
			position = limit;
		}
		this.position = position;
	}

	/**
	 * Same computation as scaleVolume.
	 */
	static int scaleVolumeB(int volume, int pan) {
		return pan < 0 ? -volume : (int) (volume * Math.sqrt(pan * 0.0001220703125) + 0.5);
	}

	/**
	 * Same computation as scaleVolume.
	 */
	static int scaleVolumeC(int volume, int pan) {
		return pan < 0 ? -volume : (int) (volume * Math.sqrt(pan * 0.0001220703125) + 0.5);
	}

	int getLevelC() {
		int scaled = amplitude * 3 >> 6;
		int level = (scaled ^ scaled >> 31) + (scaled >>> 1727721337);
		if (loopCount == 0) {
			level -= level * position / (((RawSound) source).samples.length << 8);
		} else if (loopCount >= 0) {
			level -= level * loopStart / ((RawSound) source).samples.length;
		}
		return level > 255 ? -1887138904 : level;
	}

	/**
	 * Same computation as getLevelLimit.
	 */
	int getLevelD() {
		int scaled = amplitude * 3 >> 6;
		int level = (scaled ^ scaled >> 31) + (scaled >>> 31);
		if (loopCount == 0) {
			level -= level * position / (((RawSound) source).samples.length << 8);
		} else if (loopCount >= 0) {
			level -= level * loopStart / ((RawSound) source).samples.length;
		}
		return level > 255 ? 255 : level;
	}

	/**
	 * Forward whole-sample mono mixer during a ramp, used for stride 256 with no fraction; the
	 * volume, kept times 4, changes by volumeStep after every frame.
	 */
	static int mixMonoRamp(byte[] samples, int[] out, int position, int outPos, int volume, int volumeStep,
			int ignored, int outEnd, int limit, PcmStream stream) {
		int index = position >> 8;
		int limitIndex = limit >> 8;
		int scaledVolume = volume << 2;
		int scaledStep = volumeStep << 2;
		int end;
		// Frames left before limitIndex, capped at outEnd; index 0, limitIndex 50, outPos 100 and
		// outEnd 120 give 120.
		if ((end = outPos + limitIndex - index) > outEnd) {
			end = outEnd;
		}
		// The channel gains take the same number of steps as the mono volume about to be mixed.
		stream.leftGain += stream.leftStep * (end - outPos);
		stream.rightGain += stream.rightStep * (end - outPos);
		end -= 3;
		while (outPos < end) {
			out[outPos++] += samples[index++] * scaledVolume;
			scaledVolume += scaledStep;
			out[outPos++] += samples[index++] * scaledVolume;
			scaledVolume += scaledStep;
			out[outPos++] += samples[index++] * scaledVolume;
			scaledVolume += scaledStep;
			out[outPos++] += samples[index++] * scaledVolume;
			scaledVolume += scaledStep;
		}
		end += 3;
		while (outPos < end) {
			out[outPos++] += samples[index++] * scaledVolume;
			scaledVolume += scaledStep;
		}
		stream.amplitude = scaledVolume >> 2;
		stream.position = index << 8;
		return outPos;
	}

	/**
	 * Same computation as mixMono.
	 */
	static int mixMonoB(byte[] samples, int[] out, int position, int outPos, int volume, int ignored, int outEnd,
			int limit, PcmStream stream) {
		int index = position >> 8;
		int limitIndex = limit >> 8;
		int scaledVolume = volume << 2;
		int end;
		if ((end = outPos + limitIndex - index) > outEnd) {
			end = outEnd;
		}
		end -= 3;
		while (outPos < end) {
			out[outPos++] += samples[index++] * scaledVolume;
			out[outPos++] += samples[index++] * scaledVolume;
			out[outPos++] += samples[index++] * scaledVolume;
			out[outPos++] += samples[index++] * scaledVolume;
		}
		end += 3;
		while (outPos < end) {
			out[outPos++] += samples[index++] * scaledVolume;
		}
		stream.position = index << 8;
		return outPos;
	}

	// gain of the left channel for a pan of 0..16384
	static int panGain(int volume, int pan) {
		// 16384 - pan mirrors scaleVolume, so for pans 0 to 16384 the squares of the two gains add
		// up to about twice the volume squared. Example: volume 1000 at pan 4096 gives
		// sqrt(12288/8192) = 1.2247, so 1225; a negative pan returns the volume unchanged.
		return pan < 0 ? volume : (int) (volume * Math.sqrt((16384 - pan) * 0.0001220703125) + 0.5);
	}

	/**
	 * Same assignments as updateGains.
	 */
	void updateGainsC() {
		amplitude = volume2;
		leftGain = panGain(volume2, pan);
		rightGain = scaleVolume(volume2, pan);
	}

	/**
	 * Same computation as mixMonoInterp.
	 */
	static int mixMonoInterpB(int ignored, int ignored2, byte[] samples, int[] out, int position, int outPos,
			int volume, int ignored3, int outEnd, int limit, PcmStream stream, int step, int edgeSample) {
		int end;
		if (step == 0 || (end = outPos + (limit - position + step - 257) / step) > outEnd) {
			end = outEnd;
		}
		while (outPos < end) {
			int index = position >> 8;
			byte sample = samples[index];
			out[outPos++] += ((sample << 8) + (samples[index + 1] - sample) * (position & 0xff)) * volume >> 6;
			position += step;
		}
		int tailEnd;
		if (step == 0 || (tailEnd = outPos + (limit - position + step - 1) / step) > outEnd) {
			tailEnd = outEnd;
		}
		while (outPos < tailEnd) {
			byte sample = samples[position >> 8];
			out[outPos++] += ((sample << 8) + (edgeSample - sample) * (position & 0xff)) * volume >> 6;
			position += step;
		}
		stream.position = position;
		return outPos;
	}

	/**
	 * Same as setLoopCount.
	 */
	public synchronized void setLoopCountB(int loopCount) {
		this.loopCount = loopCount;
	}

	/**
	 * Same as setLoopCount.
	 */
	public synchronized void setLoopCountC(int loopCount) {
		this.loopCount = loopCount;
	}

	/**
	 * Same as setVolumeShifted: the volume is shifted left by 6 and applied with no ramp.
	 */
	public synchronized void setVolumeShiftedB(int volume) {
		setVolumePan(volume << 6, getPan());
	}

	/**
	 * Same as setVolumeShifted.
	 */
	public synchronized void setVolumeShiftedC(int volume) {
		setVolumePan(volume << 6, getPan());
	}

	/**
	 * Same as setVolumeShifted.
	 */
	public synchronized void setVolumeShiftedD(int volume) {
		setVolumePan(volume << 6, getPan());
	}

	/**
	 * Same as setVolume: new volume at once, current pan kept.
	 */
	synchronized void setVolumeC(int volume) {
		setVolumePan(volume, getPan());
	}

	/**
	 * Same computation as mixMonoInterpRampBackward.
	 */
	static int mixMonoInterpRampBackwardC(int ignored, int ignored2, byte[] samples, int[] out, int position, int outPos,
			int volume, int volumeStep, int ignored3, int outEnd, int limit, PcmStream stream, int step, int edgeSample) {
		stream.leftGain -= stream.leftStep * outPos;
		stream.rightGain -= stream.rightStep * outPos;
		int end;
		if (step == 0 || (end = outPos + (limit + 256 - position + step) / step) > outEnd) {
			end = outEnd;
		}
		while (outPos < end) {
			int index = position >> 8;
			byte sample = samples[index - 1];
			out[outPos++] += ((sample << 8) + (samples[index] - sample) * (position & 0xff)) * volume >> 6;
			volume += volumeStep;
			position += step;
		}
		int tailEnd;
		if (step == 0 || (tailEnd = outPos + (limit - position + step) / step) > outEnd) {
			tailEnd = outEnd;
		}
		while (outPos < tailEnd) {
			out[outPos++] += ((edgeSample << 8) + (samples[position >> 8] - edgeSample) * (position & 0xff)) * volume >> 6;
			volume += volumeStep;
			position += step;
		}
		stream.leftGain += stream.leftStep * outPos;
		stream.rightGain += stream.rightStep * outPos;
		stream.amplitude = volume;
		stream.position = position;
		return outPos;
	}

	/**
	 * Same steps as setVolumePan.
	 */
	synchronized void setVolumePanB(int volume, int pan) {
		volume2 = volume;
		this.pan = pan;
		remaining = 0;
		updateGains();
	}

	/**
	 * Same as getVolume: 0 while a fade-out is pending.
	 */
	public synchronized int getVolumeB() {
		return volume2 == Integer.MIN_VALUE ? 0 : volume2;
	}

	public synchronized int getVolumeC() {
		return volume2 == -1574873677 ? 0 : volume2;
	}

	/**
	 * Same as getVolume.
	 */
	public synchronized int getVolumeD() {
		return volume2 == Integer.MIN_VALUE ? 0 : volume2;
	}

	/**
	 * Same computation as mixMonoRampBackward.
	 */
	static int mixMonoRampBackwardD(byte[] samples, int[] out, int position, int outPos, int volume, int volumeStep,
			int ignored, int outEnd, int limit, PcmStream stream) {
		int index = position >> 8;
		int limitIndex = limit >> 8;
		int scaledVolume = volume << 2;
		int scaledStep = volumeStep << 2;
		int end;
		if ((end = outPos + index - (limitIndex - 1)) > outEnd) {
			end = outEnd;
		}
		stream.leftGain += stream.leftStep * (end - outPos);
		stream.rightGain += stream.rightStep * (end - outPos);
		end -= 3;
		while (outPos < end) {
			out[outPos++] += samples[index--] * scaledVolume;
			scaledVolume += scaledStep;
			out[outPos++] += samples[index--] * scaledVolume;
			scaledVolume += scaledStep;
			out[outPos++] += samples[index--] * scaledVolume;
			scaledVolume += scaledStep;
			out[outPos++] += samples[index--] * scaledVolume;
			scaledVolume += scaledStep;
		}
		end += 3;
		while (outPos < end) {
			out[outPos++] += samples[index--] * scaledVolume;
			scaledVolume += scaledStep;
		}
		stream.amplitude = scaledVolume >> 2;
		stream.position = index << 8;
		return outPos;
	}

	/**
	 * Same result as getPan.
	 */
	public synchronized int getPanC() {
		return pan < 0 ? -1 : pan;
	}

	/**
	 * True when position lies outside 0 .. (length<<8)-1, which includes the -1 and length values
	 * the end-of-play paths pin it to.
	 */
	public boolean isFinished() {
		return position < 0 || position >= ((RawSound) source).samples.length << 8;
	}

	/**
	 * Same clamping as setPosition.
	 */
	public synchronized void setPositionC(int position) {
		int limit = ((RawSound) source).samples.length << 8;
		if (position < -1) {
			position = -1;
		}
		if (position > limit) {
			position = limit;
		}
		this.position = position;
	}

	/**
	 * Same clamping as setPosition.
	 */
	public synchronized void setPositionD(int position) {
		int limit = ((RawSound) source).samples.length << 8;
		if (position < -1) {
			position = -1;
		}
		if (position > limit) {
			position = limit;
		}
		this.position = position;
	}

	/**
	 * Same test as isFinished.
	 */
	public boolean isFinishedB() {
		return position < 0 || position >= ((RawSound) source).samples.length << 8;
	}

	void finishFadeB() {
		if (remaining != 0) {
			if (volume2 == 1844436752) {
				volume2 = 0;
			}
			remaining = 0;
			updateGains();
		}
	}

	/**
	 * Same computation as mixStereoRampBackward.
	 */
	static int mixStereoRampBackwardB(int ignored, byte[] samples, int[] out, int position, int outPos, int left, int right,
			int leftStep, int rightStep, int ignored2, int outEnd, int limit, PcmStream stream) {
		int index = position >> 8;
		int limitIndex = limit >> 8;
		int scaledLeft = left << 2;
		int scaledRight = right << 2;
		int scaledLeftStep = leftStep << 2;
		int scaledRightStep = rightStep << 2;
		int end;
		if ((end = outPos + index - (limitIndex - 1)) > outEnd) {
			end = outEnd;
		}
		stream.amplitude += stream.offsetStep * (end - outPos);
		int pos = outPos << 1;
		int stereoEnd = end << 1;
		stereoEnd -= 6;
		while (pos < stereoEnd) {
			byte sample = samples[index--];
			out[pos++] += sample * scaledLeft;
			scaledLeft += scaledLeftStep;
			out[pos++] += sample * scaledRight;
			scaledRight += scaledRightStep;
			sample = samples[index--];
			out[pos++] += sample * scaledLeft;
			scaledLeft += scaledLeftStep;
			out[pos++] += sample * scaledRight;
			scaledRight += scaledRightStep;
			sample = samples[index--];
			out[pos++] += sample * scaledLeft;
			scaledLeft += scaledLeftStep;
			out[pos++] += sample * scaledRight;
			scaledRight += scaledRightStep;
			sample = samples[index--];
			out[pos++] += sample * scaledLeft;
			scaledLeft += scaledLeftStep;
			out[pos++] += sample * scaledRight;
			scaledRight += scaledRightStep;
		}
		stereoEnd += 6;
		while (pos < stereoEnd) {
			byte sample = samples[index--];
			out[pos++] += sample * scaledLeft;
			scaledLeft += scaledLeftStep;
			out[pos++] += sample * scaledRight;
			scaledRight += scaledRightStep;
		}
		stream.leftGain = scaledLeft >> 2;
		stream.rightGain = scaledRight >> 2;
		stream.position = index << 8;
		return pos >> 1;
	}

	/**
	 * Same result as getLength.
	 */
	protected int getLengthB() {
		if (volume2 == 0 && remaining == 0) {
			return 0;
		}
		return 1;
	}

	/**
	 * Fades the volume only, passing the current pan from getPan to fadeTo.
	 */
	public synchronized void fadeToVolumeB(int rampTime, int targetVolume) {
		fadeTo(rampTime, targetVolume, getPan());
	}

	/**
	 * Same as fadeToVolumeB.
	 */
	public synchronized void fadeToVolumeC(int rampTime, int targetVolume) {
		fadeTo(rampTime, targetVolume, getPan());
	}

	/**
	 * Same computation as panGain.
	 */
	static int panGainE(int volume, int pan) {
		return pan < 0 ? volume : (int) (volume * Math.sqrt((16384 - pan) * 0.0001220703125) + 0.5);
	}

	protected AbstractPcmStream getPreviousB() {
		return null;
	}

	/**
	 * Same steps as fadeTo.
	 */
	public synchronized void fadeToD(int rampTime, int targetVolume, int targetPan) {
		if (rampTime == 0) {
			setVolumePan(targetVolume, targetPan);
			return;
		}
		int targetLeft = panGain(targetVolume, targetPan);
		int targetRight = scaleVolume(targetVolume, targetPan);
		if (leftGain == targetLeft && rightGain == targetRight) {
			remaining = 0;
			return;
		}
		int maxDelta = targetVolume - amplitude;
		if (amplitude - targetVolume > maxDelta) {
			maxDelta = amplitude - targetVolume;
		}
		if (targetLeft - leftGain > maxDelta) {
			maxDelta = targetLeft - leftGain;
		}
		if (leftGain - targetLeft > maxDelta) {
			maxDelta = leftGain - targetLeft;
		}
		if (targetRight - rightGain > maxDelta) {
			maxDelta = targetRight - rightGain;
		}
		if (rightGain - targetRight > maxDelta) {
			maxDelta = rightGain - targetRight;
		}
		if (rampTime > maxDelta) {
			rampTime = maxDelta;
		}
		remaining = rampTime;
		volume2 = targetVolume;
		pan = targetPan;
		offsetStep = (targetVolume - amplitude) / rampTime;
		leftStep = (targetLeft - leftGain) / rampTime;
		rightStep = (targetRight - rightGain) / rampTime;
	}

	static int mixMonoInterpRampBackwardD(int ignored, int ignored2, byte[] samples, int[] out, int position, int outPos,
			int volume, int volumeStep, int ignored3, int outEnd, int limit, PcmStream stream, int step, int edgeSample) {
		stream.leftGain -= stream.leftStep * outPos;
		stream.rightGain -= stream.rightStep * outPos;
		int end;
		if (step == 0 || (end = outPos + (limit + 256 - position + step) / step) > outEnd) {
			end = outEnd;
		}
		while (outPos < end) {
			int index = position >> 8;
			byte sample = samples[index - 1];
			out[outPos++] += ((sample << 8) + (samples[index] - sample) * (position & 0x202b96eb)) * volume >> 6;
			volume += volumeStep;
			position += step;
		}
		int tailEnd;
		if (step == 0 || (tailEnd = outPos + (limit - position + step) / step) > outEnd) {
			tailEnd = outEnd;
		}
		while (outPos < tailEnd) {
			out[outPos++] += ((edgeSample << 8) + (samples[position >> 8] - edgeSample) * (position & 0xff)) * volume >> 6;
			volume += volumeStep;
			position += step;
		}
		stream.leftGain += stream.leftStep * outPos;
		stream.rightGain += stream.rightStep * outPos;
		stream.amplitude = volume;
		stream.position = position;
		return outPos;
	}

	/**
	 * Same steps as fadeTo.
	 */
	public synchronized void fadeToE(int rampTime, int targetVolume, int targetPan) {
		if (rampTime == 0) {
			setVolumePan(targetVolume, targetPan);
			return;
		}
		int targetLeft = panGain(targetVolume, targetPan);
		int targetRight = scaleVolume(targetVolume, targetPan);
		if (leftGain == targetLeft && rightGain == targetRight) {
			remaining = 0;
			return;
		}
		int maxDelta = targetVolume - amplitude;
		if (amplitude - targetVolume > maxDelta) {
			maxDelta = amplitude - targetVolume;
		}
		if (targetLeft - leftGain > maxDelta) {
			maxDelta = targetLeft - leftGain;
		}
		if (leftGain - targetLeft > maxDelta) {
			maxDelta = leftGain - targetLeft;
		}
		if (targetRight - rightGain > maxDelta) {
			maxDelta = targetRight - rightGain;
		}
		if (rightGain - targetRight > maxDelta) {
			maxDelta = rightGain - targetRight;
		}
		if (rampTime > maxDelta) {
			rampTime = maxDelta;
		}
		remaining = rampTime;
		volume2 = targetVolume;
		pan = targetPan;
		offsetStep = (targetVolume - amplitude) / rampTime;
		leftStep = (targetLeft - leftGain) / rampTime;
		rightStep = (targetRight - rightGain) / rampTime;
	}

	/**
	 * Same steps as fadeOut.
	 */
	public synchronized void fadeOutB(int rampTime) {
		if (rampTime == 0) {
			setVolume(0);
			onStopped();
			return;
		}
		if (leftGain == 0 && rightGain == 0) {
			remaining = 0;
			volume2 = 0;
			amplitude = 0;
			onStopped();
			return;
		}
		int maxDelta = -amplitude;
		if (amplitude > maxDelta) {
			maxDelta = amplitude;
		}
		if (-leftGain > maxDelta) {
			maxDelta = -leftGain;
		}
		if (leftGain > maxDelta) {
			maxDelta = leftGain;
		}
		if (-rightGain > maxDelta) {
			maxDelta = -rightGain;
		}
		if (rightGain > maxDelta) {
			maxDelta = rightGain;
		}
		if (rampTime > maxDelta) {
			rampTime = maxDelta;
		}
		remaining = rampTime;
		volume2 = Integer.MIN_VALUE;
		offsetStep = -amplitude / rampTime;
		leftStep = -leftGain / rampTime;
		rightStep = -rightGain / rampTime;
	}

	/**
	 * Same computation as mixMonoInterpRamp.
	 */
	static int mixMonoInterpRampB(int ignored, int ignored2, byte[] samples, int[] out, int position, int outPos,
			int volume, int volumeStep, int ignored3, int outEnd, int limit, PcmStream stream, int step, int edgeSample) {
		stream.leftGain -= stream.leftStep * outPos;
		stream.rightGain -= stream.rightStep * outPos;
		int end;
		if (step == 0 || (end = outPos + (limit - position + step - 257) / step) > outEnd) {
			end = outEnd;
		}
		while (outPos < end) {
			int index = position >> 8;
			byte sample = samples[index];
			out[outPos++] += ((sample << 8) + (samples[index + 1] - sample) * (position & 0xff)) * volume >> 6;
			volume += volumeStep;
			position += step;
		}
		int tailEnd;
		if (step == 0 || (tailEnd = outPos + (limit - position + step - 1) / step) > outEnd) {
			tailEnd = outEnd;
		}
		while (outPos < tailEnd) {
			byte sample = samples[position >> 8];
			out[outPos++] += ((sample << 8) + (edgeSample - sample) * (position & 0xff)) * volume >> 6;
			volume += volumeStep;
			position += step;
		}
		stream.leftGain += stream.leftStep * outPos;
		stream.rightGain += stream.rightStep * outPos;
		stream.amplitude = volume;
		stream.position = position;
		return outPos;
	}

	/**
	 * Same computation as mixMonoRampBackward.
	 */
	static int mixMonoRampBackwardE(byte[] samples, int[] out, int position, int outPos, int volume, int volumeStep,
			int ignored, int outEnd, int limit, PcmStream stream) {
		int index = position >> 8;
		int limitIndex = limit >> 8;
		int scaledVolume = volume << 2;
		int scaledStep = volumeStep << 2;
		int end;
		if ((end = outPos + index - (limitIndex - 1)) > outEnd) {
			end = outEnd;
		}
		stream.leftGain += stream.leftStep * (end - outPos);
		stream.rightGain += stream.rightStep * (end - outPos);
		end -= 3;
		while (outPos < end) {
			out[outPos++] += samples[index--] * scaledVolume;
			scaledVolume += scaledStep;
			out[outPos++] += samples[index--] * scaledVolume;
			scaledVolume += scaledStep;
			out[outPos++] += samples[index--] * scaledVolume;
			scaledVolume += scaledStep;
			out[outPos++] += samples[index--] * scaledVolume;
			scaledVolume += scaledStep;
		}
		end += 3;
		while (outPos < end) {
			out[outPos++] += samples[index--] * scaledVolume;
			scaledVolume += scaledStep;
		}
		stream.amplitude = scaledVolume >> 2;
		stream.position = index << 8;
		return outPos;
	}

	/**
	 * Same as setStride: the current direction is kept.
	 */
	public synchronized void setStrideB(int stride) {
		if (this.stride < 0) {
			this.stride = -stride;
		} else {
			this.stride = stride;
		}
	}

	/**
	 * Same as getStrideAbs.
	 */
	public synchronized int getStrideAbsB() {
		return stride < 0 ? -stride : stride;
	}

	/**
	 * Same as getStrideAbs.
	 */
	public synchronized int getStrideAbsC() {
		return stride < 0 ? -stride : stride;
	}

	/**
	 * Same as getStrideAbs.
	 */
	public synchronized int getStrideAbsD() {
		return stride < 0 ? -stride : stride;
	}

	/**
	 * Same steps as fadeTo.
	 */
	public synchronized void fadeToF(int rampTime, int targetVolume, int targetPan) {
		if (rampTime == 0) {
			setVolumePan(targetVolume, targetPan);
			return;
		}
		int targetLeft = panGain(targetVolume, targetPan);
		int targetRight = scaleVolume(targetVolume, targetPan);
		if (leftGain == targetLeft && rightGain == targetRight) {
			remaining = 0;
			return;
		}
		int maxDelta = targetVolume - amplitude;
		if (amplitude - targetVolume > maxDelta) {
			maxDelta = amplitude - targetVolume;
		}
		if (targetLeft - leftGain > maxDelta) {
			maxDelta = targetLeft - leftGain;
		}
		if (leftGain - targetLeft > maxDelta) {
			maxDelta = leftGain - targetLeft;
		}
		if (targetRight - rightGain > maxDelta) {
			maxDelta = targetRight - rightGain;
		}
		if (rightGain - targetRight > maxDelta) {
			maxDelta = rightGain - targetRight;
		}
		if (rampTime > maxDelta) {
			rampTime = maxDelta;
		}
		remaining = rampTime;
		volume2 = targetVolume;
		pan = targetPan;
		offsetStep = (targetVolume - amplitude) / rampTime;
		leftStep = (targetLeft - leftGain) / rampTime;
		rightStep = (targetRight - rightGain) / rampTime;
	}

	/**
	 * Same result as getLength.
	 */
	protected int getLengthC() {
		if (volume2 == 0 && remaining == 0) {
			return 0;
		}
		return 1;
	}

	/**
	 * Same test as isFading.
	 */
	public boolean isFadingB() {
		return remaining != 0;
	}

	/**
	 * Same test as isFading.
	 */
	public boolean isFadingC() {
		return remaining != 0;
	}

	/**
	 * Same steps as renderForward.
	 */
	int renderForwardC(int[] out, int outPos, int limit, int outEnd, int edgeSample) {
		while (remaining > 0) {
			int fadeEnd = outPos + remaining;
			if (fadeEnd > outEnd) {
				fadeEnd = outEnd;
			}
			remaining += outPos;
			if (stride == 256 && (position & 0xff) == 0) {
				if (PcmPlayer.stereo) {
					outPos = mixStereoRamp(0, ((RawSound) source).samples, out, position, outPos, leftGain, rightGain, leftStep, rightStep, 0, fadeEnd, limit, this);
				} else {
					outPos = mixMonoRamp(((RawSound) source).samples, out, position, outPos, amplitude, offsetStep, 0, fadeEnd, limit, this);
				}
			} else if (PcmPlayer.stereo) {
				outPos = mixStereoInterpRamp(0, 0, ((RawSound) source).samples, out, position, outPos, leftGain, rightGain, leftStep, rightStep, 0, fadeEnd, limit, this, stride, edgeSample);
			} else {
				outPos = mixMonoInterpRamp(0, 0, ((RawSound) source).samples, out, position, outPos, amplitude, offsetStep, 0, fadeEnd, limit, this, stride, edgeSample);
			}
			remaining -= outPos;
			if (remaining != 0) {
				return outPos;
			}
			if (updateTarget()) {
				return outEnd;
			}
		}
		if (stride == 256 && (position & 0xff) == 0) {
			if (PcmPlayer.stereo) {
				return mixStereo(0, ((RawSound) source).samples, out, position, outPos, leftGain, rightGain, 0, outEnd, limit, this);
			}
			return mixMono(((RawSound) source).samples, out, position, outPos, amplitude, 0, outEnd, limit, this);
		}
		if (PcmPlayer.stereo) {
			return mixStereoInterp(0, 0, ((RawSound) source).samples, out, position, outPos, leftGain, rightGain, 0, outEnd, limit, this, stride, edgeSample);
		}
		return mixMonoInterp(0, 0, ((RawSound) source).samples, out, position, outPos, amplitude, 0, outEnd, limit, this, stride, edgeSample);
	}

	/**
	 * Same steps as renderForward.
	 */
	int renderForwardD(int[] out, int outPos, int limit, int outEnd, int edgeSample) {
		while (remaining > 0) {
			int fadeEnd = outPos + remaining;
			if (fadeEnd > outEnd) {
				fadeEnd = outEnd;
			}
			remaining += outPos;
			if (stride == 256 && (position & 0xff) == 0) {
				if (PcmPlayer.stereo) {
					outPos = mixStereoRamp(0, ((RawSound) source).samples, out, position, outPos, leftGain, rightGain, leftStep, rightStep, 0, fadeEnd, limit, this);
				} else {
					outPos = mixMonoRamp(((RawSound) source).samples, out, position, outPos, amplitude, offsetStep, 0, fadeEnd, limit, this);
				}
			} else if (PcmPlayer.stereo) {
				outPos = mixStereoInterpRamp(0, 0, ((RawSound) source).samples, out, position, outPos, leftGain, rightGain, leftStep, rightStep, 0, fadeEnd, limit, this, stride, edgeSample);
			} else {
				outPos = mixMonoInterpRamp(0, 0, ((RawSound) source).samples, out, position, outPos, amplitude, offsetStep, 0, fadeEnd, limit, this, stride, edgeSample);
			}
			remaining -= outPos;
			if (remaining != 0) {
				return outPos;
			}
			if (updateTarget()) {
				return outEnd;
			}
		}
		if (stride == 256 && (position & 0xff) == 0) {
			if (PcmPlayer.stereo) {
				return mixStereo(0, ((RawSound) source).samples, out, position, outPos, leftGain, rightGain, 0, outEnd, limit, this);
			}
			return mixMono(((RawSound) source).samples, out, position, outPos, amplitude, 0, outEnd, limit, this);
		}
		if (PcmPlayer.stereo) {
			return mixStereoInterp(0, 0, ((RawSound) source).samples, out, position, outPos, leftGain, rightGain, 0, outEnd, limit, this, stride, edgeSample);
		}
		return mixMonoInterp(0, 0, ((RawSound) source).samples, out, position, outPos, amplitude, 0, outEnd, limit, this, stride, edgeSample);
	}

	/**
	 * Same computation as scaleVolume.
	 */
	static int scaleVolumeD(int volume, int pan) {
		return pan < 0 ? -volume : (int) (volume * Math.sqrt(pan * 0.0001220703125) + 0.5);
	}

	int renderBackwardB(int[] out, int outPos, int limit, int outEnd, int edgeSample) {
		while (remaining > 0) {
			int fadeEnd = outPos + remaining;
			if (fadeEnd > outEnd) {
				fadeEnd = outEnd;
			}
			remaining += outPos;
			if (stride == -256 && (position & 0xff) == 0) {
				if (PcmPlayer.stereo) {
					outPos = mixStereoRampBackward(0, ((RawSound) source).samples, out, position, outPos, leftGain, rightGain, leftStep, rightStep, 0, fadeEnd, limit, this);
				} else {
					outPos = mixMonoRampBackward(((RawSound) source).samples, out, position, outPos, amplitude, offsetStep, 0, fadeEnd, limit, this);
				}
			} else if (PcmPlayer.stereo) {
				outPos = mixStereoInterpRampBackward(0, 0, ((RawSound) source).samples, out, position, outPos, leftGain, rightGain, leftStep, rightStep, 0, fadeEnd, limit, this, stride, edgeSample);
			} else {
				outPos = mixMonoInterpRampBackward(0, 0, ((RawSound) source).samples, out, position, outPos, amplitude, offsetStep, 0, fadeEnd, limit, this, stride, edgeSample);
			}
			remaining -= outPos;
			if (remaining != 0) {
				return outPos;
			}
			if (updateTarget()) {
				return outEnd;
			}
		}
		if (stride == 561083562 && (position & 0xff) == 0) {
			if (PcmPlayer.stereo) {
				return mixStereoBackward(0, ((RawSound) source).samples, out, position, outPos, leftGain, rightGain, 0, outEnd, limit, this);
			}
			return mixMonoBackward(((RawSound) source).samples, out, position, outPos, amplitude, 0, outEnd, limit, this);
		}
		if (PcmPlayer.stereo) {
			return mixStereoInterpBackward(0, 0, ((RawSound) source).samples, out, position, outPos, leftGain, rightGain, 0, outEnd, limit, this, stride, edgeSample);
		}
		return mixMonoInterpBackward(0, 0, ((RawSound) source).samples, out, position, outPos, amplitude, 0, outEnd, limit, this, stride, edgeSample);
	}

	static int mixMonoInterpRampC(int ignored, int ignored2, byte[] samples, int[] out, int position, int outPos,
			int volume, int volumeStep, int ignored3, int outEnd, int limit, PcmStream stream, int step, int edgeSample) {
		stream.leftGain -= stream.leftStep * outPos;
		stream.rightGain -= stream.rightStep * outPos;
		int end;
		if (step == 0 || (end = outPos + (limit - position + step - 257) / step) > outEnd) {
			end = outEnd;
		}
		while (outPos < end) {
			int index = position >> 8;
			byte sample = samples[index];
			out[outPos++] += ((sample << 8) + (samples[index + 1] - sample) * (position & 0x80edc3d5)) * volume >> 6;
			volume += volumeStep;
			position += step;
		}
		int tailEnd;
		if (step == 0 || (tailEnd = outPos + (limit - position + step - 1) / step) > outEnd) {
			tailEnd = outEnd;
		}
		while (outPos < tailEnd) {
			byte sample = samples[position >> 8];
			out[outPos++] += ((sample << 8) + (edgeSample - sample) * (position & 0xff)) * volume >> 6;
			volume += volumeStep;
			position += step;
		}
		stream.leftGain += stream.leftStep * outPos;
		stream.rightGain += stream.rightStep * outPos;
		stream.amplitude = volume;
		stream.position = position;
		return outPos;
	}

	/**
	 * Same computation as mixMono.
	 */
	static int mixMonoC(byte[] samples, int[] out, int position, int outPos, int volume, int ignored, int outEnd,
			int limit, PcmStream stream) {
		int index = position >> 8;
		int limitIndex = limit >> 8;
		int scaledVolume = volume << 2;
		int end;
		if ((end = outPos + limitIndex - index) > outEnd) {
			end = outEnd;
		}
		end -= 3;
		while (outPos < end) {
			out[outPos++] += samples[index++] * scaledVolume;
			out[outPos++] += samples[index++] * scaledVolume;
			out[outPos++] += samples[index++] * scaledVolume;
			out[outPos++] += samples[index++] * scaledVolume;
		}
		end += 3;
		while (outPos < end) {
			out[outPos++] += samples[index++] * scaledVolume;
		}
		stream.position = index << 8;
		return outPos;
	}

	/**
	 * Forward counterpart of renderBackward: mixes from position up to limit or outEnd and returns
	 * the next free frame index, with edgeSample as the neighbour past limit. Any ramp is mixed
	 * first in pieces of at most remaining frames, then the rest at steady gains.
	 */
	int renderForward(int[] out, int outPos, int limit, int outEnd, int edgeSample) {
		while (remaining > 0) {
			// The ramp mixer stops at the sooner of the ramp end and the buffer end.
			int fadeEnd = outPos + remaining;
			if (fadeEnd > outEnd) {
				fadeEnd = outEnd;
			}
			// remaining becomes the absolute index of the ramp end; subtracting the returned index
			// below turns it back into frames left.
			remaining += outPos;
			// Whole-sample fast path: stride exactly 256 with a zero fraction lands every read on
			// a sample; any other stride goes through an interpolating mixer.
			if (stride == 256 && (position & 0xff) == 0) {
				if (PcmPlayer.stereo) {
					outPos = mixStereoRamp(0, ((RawSound) source).samples, out, position, outPos, leftGain, rightGain, leftStep, rightStep, 0, fadeEnd, limit, this);
				} else {
					outPos = mixMonoRamp(((RawSound) source).samples, out, position, outPos, amplitude, offsetStep, 0, fadeEnd, limit, this);
				}
			} else if (PcmPlayer.stereo) {
				outPos = mixStereoInterpRamp(0, 0, ((RawSound) source).samples, out, position, outPos, leftGain, rightGain, leftStep, rightStep, 0, fadeEnd, limit, this, stride, edgeSample);
			} else {
				outPos = mixMonoInterpRamp(0, 0, ((RawSound) source).samples, out, position, outPos, amplitude, offsetStep, 0, fadeEnd, limit, this, stride, edgeSample);
			}
			// Zero means the ramp finished inside this piece; anything else means the mixer
			// stopped at limit or outEnd first.
			remaining -= outPos;
			if (remaining != 0) {
				return outPos;
			}
			// A finished fade-out returns outEnd in place of the frame reached; any other result
			// loops back in case updateTarget started a closing ramp.
			if (updateTarget()) {
				return outEnd;
			}
		}
		// No ramp left: the same fast-path test chooses between whole-sample and interpolating
		// forward mixers.
		if (stride == 256 && (position & 0xff) == 0) {
			if (PcmPlayer.stereo) {
				return mixStereo(0, ((RawSound) source).samples, out, position, outPos, leftGain, rightGain, 0, outEnd, limit, this);
			}
			return mixMono(((RawSound) source).samples, out, position, outPos, amplitude, 0, outEnd, limit, this);
		}
		if (PcmPlayer.stereo) {
			return mixStereoInterp(0, 0, ((RawSound) source).samples, out, position, outPos, leftGain, rightGain, 0, outEnd, limit, this, stride, edgeSample);
		}
		return mixMonoInterp(0, 0, ((RawSound) source).samples, out, position, outPos, amplitude, 0, outEnd, limit, this, stride, edgeSample);
	}

	/**
	 * Same computation as mixStereo.
	 */
	static int mixStereoD(int ignored, byte[] samples, int[] out, int position, int outPos, int left, int right,
			int ignored2, int outEnd, int limit, PcmStream stream) {
		int index = position >> 8;
		int limitIndex = limit >> 8;
		int scaledLeft = left << 2;
		int scaledRight = right << 2;
		int end;
		if ((end = outPos + limitIndex - index) > outEnd) {
			end = outEnd;
		}
		int pos = outPos << 1;
		int stereoEnd = end << 1;
		stereoEnd -= 6;
		while (pos < stereoEnd) {
			byte sample = samples[index++];
			out[pos++] += sample * scaledLeft;
			out[pos++] += sample * scaledRight;
			sample = samples[index++];
			out[pos++] += sample * scaledLeft;
			out[pos++] += sample * scaledRight;
			sample = samples[index++];
			out[pos++] += sample * scaledLeft;
			out[pos++] += sample * scaledRight;
			sample = samples[index++];
			out[pos++] += sample * scaledLeft;
			out[pos++] += sample * scaledRight;
		}
		stereoEnd += 6;
		while (pos < stereoEnd) {
			byte sample = samples[index++];
			out[pos++] += sample * scaledLeft;
			out[pos++] += sample * scaledRight;
		}
		stream.position = index << 8;
		return pos >> 1;
	}

	/**
	 * Fades the volume only, keeping the current pan as reported by getPan.
	 */
	public synchronized void fadeToVolume(int rampTime, int targetVolume) {
		fadeTo(rampTime, targetVolume, getPan());
	}

	/**
	 * Same computation as mixMonoRamp.
	 */
	static int mixMonoRampB(byte[] samples, int[] out, int position, int outPos, int volume, int volumeStep,
			int ignored, int outEnd, int limit, PcmStream stream) {
		int index = position >> 8;
		int limitIndex = limit >> 8;
		int scaledVolume = volume << 2;
		int scaledStep = volumeStep << 2;
		int end;
		if ((end = outPos + limitIndex - index) > outEnd) {
			end = outEnd;
		}
		stream.leftGain += stream.leftStep * (end - outPos);
		stream.rightGain += stream.rightStep * (end - outPos);
		end -= 3;
		while (outPos < end) {
			out[outPos++] += samples[index++] * scaledVolume;
			scaledVolume += scaledStep;
			out[outPos++] += samples[index++] * scaledVolume;
			scaledVolume += scaledStep;
			out[outPos++] += samples[index++] * scaledVolume;
			scaledVolume += scaledStep;
			out[outPos++] += samples[index++] * scaledVolume;
			scaledVolume += scaledStep;
		}
		end += 3;
		while (outPos < end) {
			out[outPos++] += samples[index++] * scaledVolume;
			scaledVolume += scaledStep;
		}
		stream.amplitude = scaledVolume >> 2;
		stream.position = index << 8;
		return outPos;
	}

	/**
	 * Same computation as mixMonoBackward.
	 */
	static int mixMonoBackwardC(byte[] samples, int[] out, int position, int outPos, int volume, int ignored, int outEnd,
			int limit, PcmStream stream) {
		int index = position >> 8;
		int limitIndex = limit >> 8;
		int scaledVolume = volume << 2;
		int end;
		if ((end = outPos + index - (limitIndex - 1)) > outEnd) {
			end = outEnd;
		}
		end -= 3;
		while (outPos < end) {
			out[outPos++] += samples[index--] * scaledVolume;
			out[outPos++] += samples[index--] * scaledVolume;
			out[outPos++] += samples[index--] * scaledVolume;
			out[outPos++] += samples[index--] * scaledVolume;
		}
		end += 3;
		while (outPos < end) {
			out[outPos++] += samples[index--] * scaledVolume;
		}
		stream.position = index << 8;
		return outPos;
	}

	/**
	 * Same computation as mixStereoBackward.
	 */
	static int mixStereoBackwardB(int ignored, byte[] samples, int[] out, int position, int outPos, int left, int right,
			int ignored2, int outEnd, int limit, PcmStream stream) {
		int index = position >> 8;
		int limitIndex = limit >> 8;
		int scaledLeft = left << 2;
		int scaledRight = right << 2;
		int end;
		if ((end = outPos + index - (limitIndex - 1)) > outEnd) {
			end = outEnd;
		}
		int pos = outPos << 1;
		int stereoEnd = end << 1;
		stereoEnd -= 6;
		while (pos < stereoEnd) {
			byte sample = samples[index--];
			out[pos++] += sample * scaledLeft;
			out[pos++] += sample * scaledRight;
			sample = samples[index--];
			out[pos++] += sample * scaledLeft;
			out[pos++] += sample * scaledRight;
			sample = samples[index--];
			out[pos++] += sample * scaledLeft;
			out[pos++] += sample * scaledRight;
			sample = samples[index--];
			out[pos++] += sample * scaledLeft;
			out[pos++] += sample * scaledRight;
		}
		stereoEnd += 6;
		while (pos < stereoEnd) {
			byte sample = samples[index--];
			out[pos++] += sample * scaledLeft;
			out[pos++] += sample * scaledRight;
		}
		stream.position = index << 8;
		return pos >> 1;
	}

	/**
	 * Same computation as mixStereoBackward.
	 */
	static int mixStereoBackwardC(int ignored, byte[] samples, int[] out, int position, int outPos, int left, int right,
			int ignored2, int outEnd, int limit, PcmStream stream) {
		int index = position >> 8;
		int limitIndex = limit >> 8;
		int scaledLeft = left << 2;
		int scaledRight = right << 2;
		int end;
		if ((end = outPos + index - (limitIndex - 1)) > outEnd) {
			end = outEnd;
		}
		int pos = outPos << 1;
		int stereoEnd = end << 1;
		stereoEnd -= 6;
		while (pos < stereoEnd) {
			byte sample = samples[index--];
			out[pos++] += sample * scaledLeft;
			out[pos++] += sample * scaledRight;
			sample = samples[index--];
			out[pos++] += sample * scaledLeft;
			out[pos++] += sample * scaledRight;
			sample = samples[index--];
			out[pos++] += sample * scaledLeft;
			out[pos++] += sample * scaledRight;
			sample = samples[index--];
			out[pos++] += sample * scaledLeft;
			out[pos++] += sample * scaledRight;
		}
		stereoEnd += 6;
		while (pos < stereoEnd) {
			byte sample = samples[index--];
			out[pos++] += sample * scaledLeft;
			out[pos++] += sample * scaledRight;
		}
		stream.position = index << 8;
		return pos >> 1;
	}

	/**
	 * Same computation as mixStereoBackward.
	 */
	static int mixStereoBackwardD(int ignored, byte[] samples, int[] out, int position, int outPos, int left, int right,
			int ignored2, int outEnd, int limit, PcmStream stream) {
		int index = position >> 8;
		int limitIndex = limit >> 8;
		int scaledLeft = left << 2;
		int scaledRight = right << 2;
		int end;
		if ((end = outPos + index - (limitIndex - 1)) > outEnd) {
			end = outEnd;
		}
		int pos = outPos << 1;
		int stereoEnd = end << 1;
		stereoEnd -= 6;
		while (pos < stereoEnd) {
			byte sample = samples[index--];
			out[pos++] += sample * scaledLeft;
			out[pos++] += sample * scaledRight;
			sample = samples[index--];
			out[pos++] += sample * scaledLeft;
			out[pos++] += sample * scaledRight;
			sample = samples[index--];
			out[pos++] += sample * scaledLeft;
			out[pos++] += sample * scaledRight;
			sample = samples[index--];
			out[pos++] += sample * scaledLeft;
			out[pos++] += sample * scaledRight;
		}
		stereoEnd += 6;
		while (pos < stereoEnd) {
			byte sample = samples[index--];
			out[pos++] += sample * scaledLeft;
			out[pos++] += sample * scaledRight;
		}
		stream.position = index << 8;
		return pos >> 1;
	}

	/**
	 * Returns null for a missing or empty sample array, as createStream does; the volume is
	 * shifted left by 6.
	 */
	public static PcmStream createStreamB(RawSound sound, int rate, int volume) {
		if (sound.samples != null && sound.samples.length != 0) {
			return new PcmStream(sound, (int) (sound.sampleRate * 256L * rate / (PcmPlayer2.sampleRate * 1382494540)), volume << 6);
		}
		return null;
	}

	/**
	 * Same steps as createStreamWithPan.
	 */
	public static PcmStream createStreamWithPanB(RawSound sound, int stride, int volume, int pan) {
		if (sound.samples != null && sound.samples.length != 0) {
			return new PcmStream(sound, stride, volume, pan);
		}
		return null;
	}

	static int mixStereoInterpB(int ignored, int ignored2, byte[] samples, int[] out, int position, int outPos,
			int left, int right, int ignored3, int outEnd, int limit, PcmStream stream, int step, int edgeSample) {
		int end;
		if (step == 0 || (end = outPos + (limit - position + step - 257) / step) > outEnd) {
			end = outEnd;
		}
		int pos = outPos << 1;
		int stereoEnd = end << 1;
		while (pos < stereoEnd) {
			int index = position >> 8;
			byte sample = samples[index];
			int value = (sample << 8) + (samples[index + 1] - sample) * (position & 0xd57a38b3);
			out[pos++] += value * left >> 6;
			out[pos++] += value * right >> 6;
			position += step;
		}
		int tailEnd;
		if (step == 0 || (tailEnd = (pos >> 1) + (limit - position + step - 1) / step) > outEnd) {
			tailEnd = outEnd;
		}
		int stereoTailEnd = tailEnd << 1;
		while (pos < stereoTailEnd) {
			byte sample = samples[position >> 8];
			int value = (sample << 8) + (edgeSample - sample) * (position & 0x5aba1bbe);
			out[pos++] += value * left >> 6;
			out[pos++] += value * right >> 6;
			position += step;
		}
		stream.position = position;
		return pos >> 1;
	}

	/**
	 * Same computation as mixStereoInterp.
	 */
	static int mixStereoInterpC(int ignored, int ignored2, byte[] samples, int[] out, int position, int outPos,
			int left, int right, int ignored3, int outEnd, int limit, PcmStream stream, int step, int edgeSample) {
		int end;
		if (step == 0 || (end = outPos + (limit - position + step - 257) / step) > outEnd) {
			end = outEnd;
		}
		int pos = outPos << 1;
		int stereoEnd = end << 1;
		while (pos < stereoEnd) {
			int index = position >> 8;
			byte sample = samples[index];
			int value = (sample << 8) + (samples[index + 1] - sample) * (position & 0xff);
			out[pos++] += value * left >> 6;
			out[pos++] += value * right >> 6;
			position += step;
		}
		int tailEnd;
		if (step == 0 || (tailEnd = (pos >> 1) + (limit - position + step - 1) / step) > outEnd) {
			tailEnd = outEnd;
		}
		int stereoTailEnd = tailEnd << 1;
		while (pos < stereoTailEnd) {
			byte sample = samples[position >> 8];
			int value = (sample << 8) + (edgeSample - sample) * (position & 0xff);
			out[pos++] += value * left >> 6;
			out[pos++] += value * right >> 6;
			position += step;
		}
		stream.position = position;
		return pos >> 1;
	}

	/**
	 * Same computation as mixStereoInterpBackward.
	 */
	static int mixStereoInterpBackwardB(int ignored, int ignored2, byte[] samples, int[] out, int position, int outPos,
			int left, int right, int ignored3, int outEnd, int limit, PcmStream stream, int step, int edgeSample) {
		int end;
		if (step == 0 || (end = outPos + (limit + 256 - position + step) / step) > outEnd) {
			end = outEnd;
		}
		int pos = outPos << 1;
		int stereoEnd = end << 1;
		while (pos < stereoEnd) {
			int index = position >> 8;
			byte sample = samples[index - 1];
			int value = (sample << 8) + (samples[index] - sample) * (position & 0xff);
			out[pos++] += value * left >> 6;
			out[pos++] += value * right >> 6;
			position += step;
		}
		int tailEnd;
		if (step == 0 || (tailEnd = (pos >> 1) + (limit - position + step) / step) > outEnd) {
			tailEnd = outEnd;
		}
		int stereoTailEnd = tailEnd << 1;
		while (pos < stereoTailEnd) {
			int value = (edgeSample << 8) + (samples[position >> 8] - edgeSample) * (position & 0xff);
			out[pos++] += value * left >> 6;
			out[pos++] += value * right >> 6;
			position += step;
		}
		stream.position = position;
		return pos >> 1;
	}

	/**
	 * Like the first constructor but with a caller-chosen pan; volume2 is stored as given, with no
	 * shift.
	 */
	PcmStream(RawSound source, int stride, int volume2, int pan) {
		this.source = source;
		loopStart = source.loopStart;
		loopEnd = source.loopEnd;
		looping = source.looping;
		this.stride = stride;
		this.volume2 = volume2;
		this.pan = pan;
		position = 0;
		updateGains();
	}

	/**
	 * Same computation as mixMonoRamp.
	 */
	static int mixMonoRampC(byte[] samples, int[] out, int position, int outPos, int volume, int volumeStep,
			int ignored, int outEnd, int limit, PcmStream stream) {
		int index = position >> 8;
		int limitIndex = limit >> 8;
		int scaledVolume = volume << 2;
		int scaledStep = volumeStep << 2;
		int end;
		if ((end = outPos + limitIndex - index) > outEnd) {
			end = outEnd;
		}
		stream.leftGain += stream.leftStep * (end - outPos);
		stream.rightGain += stream.rightStep * (end - outPos);
		end -= 3;
		while (outPos < end) {
			out[outPos++] += samples[index++] * scaledVolume;
			scaledVolume += scaledStep;
			out[outPos++] += samples[index++] * scaledVolume;
			scaledVolume += scaledStep;
			out[outPos++] += samples[index++] * scaledVolume;
			scaledVolume += scaledStep;
			out[outPos++] += samples[index++] * scaledVolume;
			scaledVolume += scaledStep;
		}
		end += 3;
		while (outPos < end) {
			out[outPos++] += samples[index++] * scaledVolume;
			scaledVolume += scaledStep;
		}
		stream.amplitude = scaledVolume >> 2;
		stream.position = index << 8;
		return outPos;
	}

	/**
	 * Same computation as mixMonoRamp.
	 */
	static int mixMonoRampD(byte[] samples, int[] out, int position, int outPos, int volume, int volumeStep,
			int ignored, int outEnd, int limit, PcmStream stream) {
		int index = position >> 8;
		int limitIndex = limit >> 8;
		int scaledVolume = volume << 2;
		int scaledStep = volumeStep << 2;
		int end;
		if ((end = outPos + limitIndex - index) > outEnd) {
			end = outEnd;
		}
		stream.leftGain += stream.leftStep * (end - outPos);
		stream.rightGain += stream.rightStep * (end - outPos);
		end -= 3;
		while (outPos < end) {
			out[outPos++] += samples[index++] * scaledVolume;
			scaledVolume += scaledStep;
			out[outPos++] += samples[index++] * scaledVolume;
			scaledVolume += scaledStep;
			out[outPos++] += samples[index++] * scaledVolume;
			scaledVolume += scaledStep;
			out[outPos++] += samples[index++] * scaledVolume;
			scaledVolume += scaledStep;
		}
		end += 3;
		while (outPos < end) {
			out[outPos++] += samples[index++] * scaledVolume;
			scaledVolume += scaledStep;
		}
		stream.amplitude = scaledVolume >> 2;
		stream.position = index << 8;
		return outPos;
	}

	/**
	 * Same computation as mixMonoRamp.
	 */
	static int mixMonoRampE(byte[] samples, int[] out, int position, int outPos, int volume, int volumeStep,
			int ignored, int outEnd, int limit, PcmStream stream) {
		int index = position >> 8;
		int limitIndex = limit >> 8;
		int scaledVolume = volume << 2;
		int scaledStep = volumeStep << 2;
		int end;
		if ((end = outPos + limitIndex - index) > outEnd) {
			end = outEnd;
		}
		stream.leftGain += stream.leftStep * (end - outPos);
		stream.rightGain += stream.rightStep * (end - outPos);
		end -= 3;
		while (outPos < end) {
			out[outPos++] += samples[index++] * scaledVolume;
			scaledVolume += scaledStep;
			out[outPos++] += samples[index++] * scaledVolume;
			scaledVolume += scaledStep;
			out[outPos++] += samples[index++] * scaledVolume;
			scaledVolume += scaledStep;
			out[outPos++] += samples[index++] * scaledVolume;
			scaledVolume += scaledStep;
		}
		end += 3;
		while (outPos < end) {
			out[outPos++] += samples[index++] * scaledVolume;
			scaledVolume += scaledStep;
		}
		stream.amplitude = scaledVolume >> 2;
		stream.position = index << 8;
		return outPos;
	}

	/**
	 * Same computation as mixMonoRamp.
	 */
	static int mixMonoRampF(byte[] samples, int[] out, int position, int outPos, int volume, int volumeStep,
			int ignored, int outEnd, int limit, PcmStream stream) {
		int index = position >> 8;
		int limitIndex = limit >> 8;
		int scaledVolume = volume << 2;
		int scaledStep = volumeStep << 2;
		int end;
		if ((end = outPos + limitIndex - index) > outEnd) {
			end = outEnd;
		}
		stream.leftGain += stream.leftStep * (end - outPos);
		stream.rightGain += stream.rightStep * (end - outPos);
		end -= 3;
		while (outPos < end) {
			out[outPos++] += samples[index++] * scaledVolume;
			scaledVolume += scaledStep;
			out[outPos++] += samples[index++] * scaledVolume;
			scaledVolume += scaledStep;
			out[outPos++] += samples[index++] * scaledVolume;
			scaledVolume += scaledStep;
			out[outPos++] += samples[index++] * scaledVolume;
			scaledVolume += scaledStep;
		}
		end += 3;
		while (outPos < end) {
			out[outPos++] += samples[index++] * scaledVolume;
			scaledVolume += scaledStep;
		}
		stream.amplitude = scaledVolume >> 2;
		stream.position = index << 8;
		return outPos;
	}

	/**
	 * Backward whole-sample stereo mixer with constant gains, for stride -256 with no fraction,
	 * reading indices down to limit>>8 inclusive.
	 */
	static int mixStereoBackward(int ignored, byte[] samples, int[] out, int position, int outPos, int left, int right,
			int ignored2, int outEnd, int limit, PcmStream stream) {
		int index = position >> 8;
		int limitIndex = limit >> 8;
		int scaledLeft = left << 2;
		int scaledRight = right << 2;
		int end;
		// Frames available: index - limitIndex + 1, capped at outEnd; index 20 and limitIndex 20
		// allow one frame.
		if ((end = outPos + index - (limitIndex - 1)) > outEnd) {
			end = outEnd;
		}
		int pos = outPos << 1;
		int stereoEnd = end << 1;
		stereoEnd -= 6;
		while (pos < stereoEnd) {
			byte sample = samples[index--];
			out[pos++] += sample * scaledLeft;
			out[pos++] += sample * scaledRight;
			sample = samples[index--];
			out[pos++] += sample * scaledLeft;
			out[pos++] += sample * scaledRight;
			sample = samples[index--];
			out[pos++] += sample * scaledLeft;
			out[pos++] += sample * scaledRight;
			sample = samples[index--];
			out[pos++] += sample * scaledLeft;
			out[pos++] += sample * scaledRight;
		}
		stereoEnd += 6;
		while (pos < stereoEnd) {
			byte sample = samples[index--];
			out[pos++] += sample * scaledLeft;
			out[pos++] += sample * scaledRight;
		}
		stream.position = index << 8;
		return pos >> 1;
	}

	/**
	 * Same computation as mixStereoRamp.
	 */
	static int mixStereoRampC(int ignored, byte[] samples, int[] out, int position, int outPos, int left, int right,
			int leftStep, int rightStep, int ignored2, int outEnd, int limit, PcmStream stream) {
		int index = position >> 8;
		int limitIndex = limit >> 8;
		int scaledLeft = left << 2;
		int scaledRight = right << 2;
		int scaledLeftStep = leftStep << 2;
		int scaledRightStep = rightStep << 2;
		int end;
		if ((end = outPos + limitIndex - index) > outEnd) {
			end = outEnd;
		}
		stream.amplitude += stream.offsetStep * (end - outPos);
		int pos = outPos << 1;
		int stereoEnd = end << 1;
		stereoEnd -= 6;
		while (pos < stereoEnd) {
			byte sample = samples[index++];
			out[pos++] += sample * scaledLeft;
			scaledLeft += scaledLeftStep;
			out[pos++] += sample * scaledRight;
			scaledRight += scaledRightStep;
			sample = samples[index++];
			out[pos++] += sample * scaledLeft;
			scaledLeft += scaledLeftStep;
			out[pos++] += sample * scaledRight;
			scaledRight += scaledRightStep;
			sample = samples[index++];
			out[pos++] += sample * scaledLeft;
			scaledLeft += scaledLeftStep;
			out[pos++] += sample * scaledRight;
			scaledRight += scaledRightStep;
			sample = samples[index++];
			out[pos++] += sample * scaledLeft;
			scaledLeft += scaledLeftStep;
			out[pos++] += sample * scaledRight;
			scaledRight += scaledRightStep;
		}
		stereoEnd += 6;
		while (pos < stereoEnd) {
			byte sample = samples[index++];
			out[pos++] += sample * scaledLeft;
			scaledLeft += scaledLeftStep;
			out[pos++] += sample * scaledRight;
			scaledRight += scaledRightStep;
		}
		stream.leftGain = scaledLeft >> 2;
		stream.rightGain = scaledRight >> 2;
		stream.position = index << 8;
		return pos >> 1;
	}

	/**
	 * Same as setStride.
	 */
	public synchronized void setStrideC(int stride) {
		if (this.stride < 0) {
			this.stride = -stride;
		} else {
			this.stride = stride;
		}
	}

	protected AbstractPcmStream getTailB() {
		return null;
	}

	public synchronized void fadeOutC(int rampTime) {
		if (rampTime == 0) {
			setVolume(0);
			onStopped();
			return;
		}
		if (leftGain == 0 && rightGain == 0) {
			remaining = 0;
			volume2 = 0;
			amplitude = 0;
			onStopped();
			return;
		}
		int maxDelta = -amplitude;
		if (amplitude > maxDelta) {
			maxDelta = amplitude;
		}
		if (-leftGain > maxDelta) {
			maxDelta = -leftGain;
		}
		if (leftGain > maxDelta) {
			maxDelta = leftGain;
		}
		if (-rightGain > maxDelta) {
			maxDelta = -rightGain;
		}
		if (rightGain > maxDelta) {
			maxDelta = rightGain;
		}
		if (rampTime > maxDelta) {
			rampTime = maxDelta;
		}
		remaining = rampTime;
		volume2 = -381538172;
		offsetStep = -amplitude / rampTime;
		leftStep = -leftGain / rampTime;
		rightStep = -rightGain / rampTime;
	}

	/**
	 * Same steps as finishFade.
	 */
	void finishFadeC() {
		if (remaining != 0) {
			if (volume2 == Integer.MIN_VALUE) {
				volume2 = 0;
			}
			remaining = 0;
			updateGains();
		}
	}

	protected AbstractPcmStream getChildB() {
		return null;
	}

	/**
	 * Same test as isFinished.
	 */
	public boolean isFinishedC() {
		return position < 0 || position >= ((RawSound) source).samples.length << 8;
	}

	/**
	 * Same computation as mixMonoInterpRamp.
	 */
	static int mixMonoInterpRampD(int ignored, int ignored2, byte[] samples, int[] out, int position, int outPos,
			int volume, int volumeStep, int ignored3, int outEnd, int limit, PcmStream stream, int step, int edgeSample) {
		stream.leftGain -= stream.leftStep * outPos;
		stream.rightGain -= stream.rightStep * outPos;
		int end;
		if (step == 0 || (end = outPos + (limit - position + step - 257) / step) > outEnd) {
			end = outEnd;
		}
		while (outPos < end) {
			int index = position >> 8;
			byte sample = samples[index];
			out[outPos++] += ((sample << 8) + (samples[index + 1] - sample) * (position & 0xff)) * volume >> 6;
			volume += volumeStep;
			position += step;
		}
		int tailEnd;
		if (step == 0 || (tailEnd = outPos + (limit - position + step - 1) / step) > outEnd) {
			tailEnd = outEnd;
		}
		while (outPos < tailEnd) {
			byte sample = samples[position >> 8];
			out[outPos++] += ((sample << 8) + (edgeSample - sample) * (position & 0xff)) * volume >> 6;
			volume += volumeStep;
			position += step;
		}
		stream.leftGain += stream.leftStep * outPos;
		stream.rightGain += stream.rightStep * outPos;
		stream.amplitude = volume;
		stream.position = position;
		return outPos;
	}

	/**
	 * Same computation as mixMonoInterpRamp.
	 */
	static int mixMonoInterpRampE(int ignored, int ignored2, byte[] samples, int[] out, int position, int outPos,
			int volume, int volumeStep, int ignored3, int outEnd, int limit, PcmStream stream, int step, int edgeSample) {
		stream.leftGain -= stream.leftStep * outPos;
		stream.rightGain -= stream.rightStep * outPos;
		int end;
		if (step == 0 || (end = outPos + (limit - position + step - 257) / step) > outEnd) {
			end = outEnd;
		}
		while (outPos < end) {
			int index = position >> 8;
			byte sample = samples[index];
			out[outPos++] += ((sample << 8) + (samples[index + 1] - sample) * (position & 0xff)) * volume >> 6;
			volume += volumeStep;
			position += step;
		}
		int tailEnd;
		if (step == 0 || (tailEnd = outPos + (limit - position + step - 1) / step) > outEnd) {
			tailEnd = outEnd;
		}
		while (outPos < tailEnd) {
			byte sample = samples[position >> 8];
			out[outPos++] += ((sample << 8) + (edgeSample - sample) * (position & 0xff)) * volume >> 6;
			volume += volumeStep;
			position += step;
		}
		stream.leftGain += stream.leftStep * outPos;
		stream.rightGain += stream.rightStep * outPos;
		stream.amplitude = volume;
		stream.position = position;
		return outPos;
	}

	/**
	 * Same result as getPan.
	 */
	public synchronized int getPanD() {
		return pan < 0 ? -1 : pan;
	}

	/**
	 * Same steps as finishFade.
	 */
	void finishFadeD() {
		if (remaining != 0) {
			if (volume2 == Integer.MIN_VALUE) {
				volume2 = 0;
			}
			remaining = 0;
			updateGains();
		}
	}

	/**
	 * Same computation as mixStereoInterpRamp.
	 */
	static int mixStereoInterpRampC(int ignored, int ignored2, byte[] samples, int[] out, int position, int outPos,
			int left, int right, int leftStep, int rightStep, int ignored3, int outEnd, int limit, PcmStream stream,
			int step, int edgeSample) {
		stream.amplitude -= stream.offsetStep * outPos;
		int end;
		if (step == 0 || (end = outPos + (limit - position + step - 257) / step) > outEnd) {
			end = outEnd;
		}
		int pos = outPos << 1;
		int stereoEnd = end << 1;
		while (pos < stereoEnd) {
			int index = position >> 8;
			byte sample = samples[index];
			int value = (sample << 8) + (samples[index + 1] - sample) * (position & 0xff);
			out[pos++] += value * left >> 6;
			left += leftStep;
			out[pos++] += value * right >> 6;
			right += rightStep;
			position += step;
		}
		int tailEnd;
		if (step == 0 || (tailEnd = (pos >> 1) + (limit - position + step - 1) / step) > outEnd) {
			tailEnd = outEnd;
		}
		int stereoTailEnd = tailEnd << 1;
		while (pos < stereoTailEnd) {
			byte sample = samples[position >> 8];
			int value = (sample << 8) + (edgeSample - sample) * (position & 0xff);
			out[pos++] += value * left >> 6;
			left += leftStep;
			out[pos++] += value * right >> 6;
			right += rightStep;
			position += step;
		}
		int done = pos >> 1;
		stream.amplitude += stream.offsetStep * done;
		stream.leftGain = left;
		stream.rightGain = right;
		stream.position = position;
		return done;
	}

	/**
	 * Reports 0 while a fade-out is pending instead of the Integer.MIN_VALUE marker, otherwise the
	 * target volume.
	 */
	public synchronized int getVolume() {
		return volume2 == Integer.MIN_VALUE ? 0 : volume2;
	}

	/**
	 * Same computation as mixMonoRampBackward.
	 */
	static int mixMonoRampBackwardF(byte[] samples, int[] out, int position, int outPos, int volume, int volumeStep,
			int ignored, int outEnd, int limit, PcmStream stream) {
		int index = position >> 8;
		int limitIndex = limit >> 8;
		int scaledVolume = volume << 2;
		int scaledStep = volumeStep << 2;
		int end;
		if ((end = outPos + index - (limitIndex - 1)) > outEnd) {
			end = outEnd;
		}
		stream.leftGain += stream.leftStep * (end - outPos);
		stream.rightGain += stream.rightStep * (end - outPos);
		end -= 3;
		while (outPos < end) {
			out[outPos++] += samples[index--] * scaledVolume;
			scaledVolume += scaledStep;
			out[outPos++] += samples[index--] * scaledVolume;
			scaledVolume += scaledStep;
			out[outPos++] += samples[index--] * scaledVolume;
			scaledVolume += scaledStep;
			out[outPos++] += samples[index--] * scaledVolume;
			scaledVolume += scaledStep;
		}
		end += 3;
		while (outPos < end) {
			out[outPos++] += samples[index--] * scaledVolume;
			scaledVolume += scaledStep;
		}
		stream.amplitude = scaledVolume >> 2;
		stream.position = index << 8;
		return outPos;
	}

	/**
	 * Same computation as mixMonoInterpRampBackward.
	 */
	static int mixMonoInterpRampBackwardE(int ignored, int ignored2, byte[] samples, int[] out, int position, int outPos,
			int volume, int volumeStep, int ignored3, int outEnd, int limit, PcmStream stream, int step, int edgeSample) {
		stream.leftGain -= stream.leftStep * outPos;
		stream.rightGain -= stream.rightStep * outPos;
		int end;
		if (step == 0 || (end = outPos + (limit + 256 - position + step) / step) > outEnd) {
			end = outEnd;
		}
		while (outPos < end) {
			int index = position >> 8;
			byte sample = samples[index - 1];
			out[outPos++] += ((sample << 8) + (samples[index] - sample) * (position & 0xff)) * volume >> 6;
			volume += volumeStep;
			position += step;
		}
		int tailEnd;
		if (step == 0 || (tailEnd = outPos + (limit - position + step) / step) > outEnd) {
			tailEnd = outEnd;
		}
		while (outPos < tailEnd) {
			out[outPos++] += ((edgeSample << 8) + (samples[position >> 8] - edgeSample) * (position & 0xff)) * volume >> 6;
			volume += volumeStep;
			position += step;
		}
		stream.leftGain += stream.leftStep * outPos;
		stream.rightGain += stream.rightStep * outPos;
		stream.amplitude = volume;
		stream.position = position;
		return outPos;
	}

	/**
	 * Backward whole-sample mono mixer with a constant volume, used for stride -256 with no
	 * fraction; leaves position on the sample below the last one read.
	 */
	static int mixMonoBackward(byte[] samples, int[] out, int position, int outPos, int volume, int ignored, int outEnd,
			int limit, PcmStream stream) {
		int index = position >> 8;
		int limitIndex = limit >> 8;
		int scaledVolume = volume << 2;
		int end;
		// Frames available: index - limitIndex + 1, capped at outEnd.
		if ((end = outPos + index - (limitIndex - 1)) > outEnd) {
			end = outEnd;
		}
		end -= 3;
		while (outPos < end) {
			out[outPos++] += samples[index--] * scaledVolume;
			out[outPos++] += samples[index--] * scaledVolume;
			out[outPos++] += samples[index--] * scaledVolume;
			out[outPos++] += samples[index--] * scaledVolume;
		}
		end += 3;
		while (outPos < end) {
			out[outPos++] += samples[index--] * scaledVolume;
		}
		stream.position = index << 8;
		return outPos;
	}

	/**
	 * Same control flow as mixSamples and mixSamplesB.
	 */
	public synchronized void mixSamplesC(int[] out, int offset, int length) {
		if (volume2 == 0 && remaining == 0) {
			skipSamples(length);
			return;
		}
		RawSound sound = (RawSound) source;
		int loopStartFixed = loopStart << 8;
		int loopEndFixed = loopEnd << 8;
		int sampleLimit = sound.samples.length << 8;
		int loopSpan = loopEndFixed - loopStartFixed;
		if (loopSpan <= 0) {
			loopCount = 0;
		}
		int outPos = offset;
		int outEnd = length + offset;
		if (position < 0) {
			if (stride <= 0) {
				finishFade();
				onStopped();
				return;
			}
			position = 0;
		}
		if (position >= sampleLimit) {
			if (stride >= 0) {
				finishFade();
				onStopped();
				return;
			}
			position = sampleLimit - 1;
		}
		// Endless loop handling: bidirectional loops reflect at both bounds, one-way loops wrap by
		// the loop span.
		if (loopCount < 0) {
			if (looping) {
				if (stride < 0) {
					outPos = renderBackward(out, outPos, loopStartFixed, outEnd, sound.samples[loopStart]);
					if (position >= loopStartFixed) {
						return;
					}
					position = loopStartFixed + loopStartFixed - 1 - position;
					stride = -stride;
				}
				while (true) {
					outPos = renderForward(out, outPos, loopEndFixed, outEnd, sound.samples[loopEnd - 1]);
					if (position < loopEndFixed) {
						return;
					}
					position = loopEndFixed + loopEndFixed - 1 - position;
					stride = -stride;
					outPos = renderBackward(out, outPos, loopStartFixed, outEnd, sound.samples[loopStart]);
					if (position >= loopStartFixed) {
						return;
					}
					position = loopStartFixed + loopStartFixed - 1 - position;
					stride = -stride;
				}
			}
			if (stride < 0) {
				while (true) {
					outPos = renderBackward(out, outPos, loopStartFixed, outEnd, sound.samples[loopEnd - 1]);
					if (position >= loopStartFixed) {
						return;
					}
					position = loopEndFixed - 1 - (loopEndFixed - 1 - position) % loopSpan;
				}
			}
			while (true) {
				outPos = renderForward(out, outPos, loopEndFixed, outEnd, sound.samples[loopStart]);
				if (position < loopEndFixed) {
					return;
				}
				position = loopStartFixed + (position - loopStartFixed) % loopSpan;
			}
		}
		looped: {
			if (loopCount > 0) {
				if (looping) {
					if (stride < 0) {
						outPos = renderBackward(out, outPos, loopStartFixed, outEnd, sound.samples[loopStart]);
						if (position >= loopStartFixed) {
							return;
						}
						position = loopStartFixed + loopStartFixed - 1 - position;
						stride = -stride;
						if (--loopCount == 0) {
							break looped;
						}
					}
					do {
						outPos = renderForward(out, outPos, loopEndFixed, outEnd, sound.samples[loopEnd - 1]);
						if (position < loopEndFixed) {
							return;
						}
						position = loopEndFixed + loopEndFixed - 1 - position;
						stride = -stride;
						if (--loopCount == 0) {
							break;
						}
						outPos = renderBackward(out, outPos, loopStartFixed, outEnd, sound.samples[loopStart]);
						if (position >= loopStartFixed) {
							return;
						}
						position = loopStartFixed + loopStartFixed - 1 - position;
						stride = -stride;
					} while (--loopCount != 0);
				} else {
					if (stride < 0) {
						while (true) {
							outPos = renderBackward(out, outPos, loopStartFixed, outEnd, sound.samples[loopEnd - 1]);
							if (position >= loopStartFixed) {
								return;
							}
							int steps = (loopEndFixed - 1 - position) / loopSpan;
							if (steps >= loopCount) {
								position += loopSpan * loopCount;
								loopCount = 0;
								break looped;
							}
							position += loopSpan * steps;
							loopCount -= steps;
						}
					}
					while (true) {
						outPos = renderForward(out, outPos, loopEndFixed, outEnd, sound.samples[loopStart]);
						if (position < loopEndFixed) {
							return;
						}
						int steps = (position - loopStartFixed) / loopSpan;
						if (steps >= loopCount) {
							position -= loopSpan * loopCount;
							loopCount = 0;
							break;
						}
						position -= loopSpan * steps;
						loopCount -= steps;
					}
				}
			}
		}
		// A final leg that crosses the edge pins position to -1 or the sound length, values
		// isFinished reports as finished.
		if (stride < 0) {
			renderBackward(out, outPos, 0, outEnd, 0);
			if (position < 0) {
				position = -1;
				finishFade();
				onStopped();
			}
		} else {
			renderForward(out, outPos, sampleLimit, outEnd, 0);
			if (position >= sampleLimit) {
				position = sampleLimit;
				finishFade();
				onStopped();
			}
		}
	}

	static int mixMonoInterpC(int ignored, int ignored2, byte[] samples, int[] out, int position, int outPos,
			int volume, int ignored3, int outEnd, int limit, PcmStream stream, int step, int edgeSample) {
		int end;
		if (step == 0 || (end = outPos + (limit - position + step - 257) / step) > outEnd) {
			end = outEnd;
		}
		while (outPos < end) {
			int index = position >> 8;
			byte sample = samples[index];
			out[outPos++] += ((sample << 8) + (samples[index + 1] - sample) * (position & 0xff)) * volume >> 6;
			position += step;
		}
		int tailEnd;
		if (step == 0 || (tailEnd = outPos + (limit - position + step - 1) / step) > outEnd) {
			tailEnd = outEnd;
		}
		while (outPos < tailEnd) {
			byte sample = samples[position >> 8];
			out[outPos++] += ((sample << 8) + (edgeSample - sample) * (position & 0x32042a07)) * volume >> 6;
			position += step;
		}
		stream.position = position;
		return outPos;
	}

	/**
	 * Interface entry that forwards to setLoopCount, which takes the lock.
	 */
	@Override
	public void setNumLoops(int loopCount) {
		setLoopCount(loopCount);
	}

	/**
	 * Called when playback runs off an end or a fade-out finishes: the stream leaves the mixer
	 * list it was added to.
	 */
	void onStopped() {
		remove();
	}

	/**
	 * True while the stream is still in a mixer list, that is, until onStopped or a remove.
	 */
	public boolean isPlaying() {
		return isLinked();
	}

	// A sample stream has no sub-streams, so the remaining link getters also return null.
	@Override
	protected AbstractPcmStream getLeft() {
		return null;
	}

	@Override
	protected AbstractPcmStream getRight() {
		return null;
	}

	@Override
	protected AbstractPcmStream getHead() {
		return null;
	}

	@Override
	protected AbstractPcmStream getParent() {
		return null;
	}

	/**
	 * Fixed-point position with 8 fractional bits.
	 */
	@Override
	protected int getPosition() {
		return position;
	}

	/**
	 * Frames left in the current ramp, 0 when gains are settled.
	 */
	@Override
	protected int getRemaining() {
		return remaining;
	}

	/**
	 * Forwards to setStride, so the current playback direction is kept.
	 */
	@Override
	protected void setRate(int stride) {
		setStride(stride);
	}

	/**
	 * Both mixing overrides go to mixSamples, which chooses mono or stereo output by
	 * PcmPlayer.stereo rather than by which override was called.
	 */
	@Override
	protected void mixStereo(int[] out, int offset, int length) {
		mixSamples(out, offset, length);
	}

	/**
	 * Routed to mixSamples as well; the output layout still follows PcmPlayer.stereo.
	 */
	@Override
	protected void mixMono(int[] out, int offset, int length) {
		mixSamples(out, offset, length);
	}

	/**
	 * Forwards to skipSamples, which moves position, loops and ramps without writing output.
	 */
	@Override
	protected void discardSamples(int sampleCount) {
		skipSamples(sampleCount);
	}
}
