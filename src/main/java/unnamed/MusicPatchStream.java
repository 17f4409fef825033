/*
 * Mixes a set of queued music voices into integer sample buffers and advances them when output is
 * skipped, restarting a voice's sample stream each time its per-channel phase accumulator wraps.
 * Each mix or skip pass handles the shared mixer of fading streams first. It then walks
 * voiceQueue, splitting the request at each voice's remaining-sample boundary and handing control
 * to patchTable between segments. A restarted stream replaces voice.stream while the old stream
 * fades out, and any unfinished fade is parked in the mixer for later passes. The child accessors
 * walk the same queue and return voice streams that are not null, and two static helpers compare
 * Bucket values by two keys and close an interface while pruning its loaded widgets and pending
 * events.
 */
package unnamed;

import net.runelite.rs.api.RSMusicPatchPcmStream;

public class MusicPatchStream extends AbstractPcmStream implements RSMusicPatchPcmStream
{
	static final int BASE_CHANNELS = 12;
	/**
	 * Holds streams that are still fading out after a voice restart; every mix or skip pass runs
	 * it before the voices, so those tails keep sounding or advancing in step with them.
	 */
	MixerBuffer mixer;
	/**
	 * Supplies per-channel flags, tuning ratios and fine-tuning values and updates voice volume.
	 * Through releaseVoiceIfDone and renderVoiceChecked it also decides when a voice is dropped or
	 * when its segment loop ends.
	 */
	MidiSynth patchTable;

	static final int BUFFER_BLOCKS = 20;
	/**
	 * Static loader whose loadGroup is called by closeInterface before it prunes a widget group.
	 */
	public static Archive2 patchLoader;
	public static final int MAX_VOICES = 22;

	/**
	 * Voices handled by every mix, skip and child-walk method. Its first()/next() cursor is
	 * shared, so the accessors that fall through to getPrevious rely on first() having just been
	 * called.
	 */
	LinkedDeque voiceQueue = new LinkedDeque();

	/**
	 * Mixes len samples of one voice at off. It restarts the voice's stream at each phase wrap
	 * when the channel has flag bit 4 and the voice's secondary level is negative, and stop marks
	 * the buffer end up to which a replaced stream's fade-out is mixed. The steps match
	 * renderSegment without its guard checks.
	 */
	void renderVoice(Codec voice, int[] buf, int off, int len, int stop)
	{
		if ((((patchTable.channelFlags[voice.channel * -1539628919]) & 4) != 0) && 1022110285 * voice.secondaryLevel < 0)
		{
			int step = patchTable.tuningRatio[voice.channel * -1539628919] / (PcmPlayer2.sampleRate * 1517063499);

			while (true)
			{
				// Samples until the 20-bit phase reaches 1048576, rounded up: with step 1000 and
				// phase 1048000 this is (1048575 + 1000 - 1048000) / 1000 = 1.
				int chunk = (1048575 + step - -799763535 * voice.phase) / step;
				if (chunk > len)
				{
					// No wrap falls within this request, so only the phase moves on; the stream
					// itself is mixed after the loop.
					voice.phase += step * len * 1774966097;
					break;
				}

				voice.stream.mixSamples(buf, off, chunk);
				off += chunk;
				len -= chunk;
				// Subtracting 1048576 keeps the phase within one wrap period after the crossing.
				voice.phase += 1774966097 * (chunk * step - 1048576);

				// Fade length is a hundredth of a second of samples, capped at 262144 / step:
				// 22050 Hz gives 220, but a step of 2000 caps it to 131.
				int limit = 1517063499 * PcmPlayer2.sampleRate / 100;
				int maxStep = 262144 / step;
				if (maxStep < limit)
				{
					limit = maxStep;
				}

				PcmStream stream = voice.stream;
				if (patchTable.fineTuning[voice.channel * -1539628919] == 0)
				{
					// The restart uses the same sound at the same stride, volume and pan.
					voice.stream = PcmStream.createStreamWithPan(voice.sound, stream.getStrideAbs(), stream.getVolume(), stream.getPan());
				} else
				{
					// With fine tuning set, the new stream starts silent, gets its volume from
					// patchTable, then fades to the old stream's volume over limit samples,
					// crossfading with it.
					voice.stream = PcmStream.createStreamWithPan(voice.sound, stream.getStrideAbs(), 0, stream.getPan());
					patchTable.updateVoiceVolume(voice, voice.patch.pitchOffsets[-370020525 * voice.note] < 0, 197908202);
					voice.stream.fadeToVolume(limit, stream.getVolume());
				}

				// A negative pitch offset for the note sets the new stream's loop count to -1.
				if (voice.patch.pitchOffsets[voice.note * -370020525] < 0)
				{
					voice.stream.setLoopCount(-1);
				}

				// The replaced stream fades out and is mixed up to stop, the end of the caller's
				// segment. If it is still fading, it moves to mixer to finish in later passes.
				stream.fadeOut(limit);
				stream.mixSamples(buf, off, stop - off);
				if (stream.isFading())
				{
					mixer.addSubStream(stream);
				}
			}
		}

		// Mixes whatever is left after the last wrap, or the whole request when no restart
		// applies.
		voice.stream.mixSamples(buf, off, len);
	}

	@Override
	public AbstractPcmStream getNext()
	{
		try
		{
			// Returns the first voice's stream. When that voice has none, getPrevious continues
			// the queue cursor to the next voice that has one; the result is null when the queue
			// is empty.
			Codec voice = (Codec) voiceQueue.first();
			if (null == voice)
			{
				return null;
			} else if (voice.stream != null)
			{
				return voice.stream;
			} else
			{
				return this.getPrevious();
			}
		} catch (RuntimeException e)
		{
			// Runtime errors are rethrown wrapped with this method's tag.
			throw ErrorWrapper.wrapException(e, new StringBuilder().append("jy.e(").append(')').toString());
		}
	}

	@Override
	protected AbstractPcmStream getPrevious()
	{
		try
		{
			Codec voice;
			// Advances the queue cursor past voices without a stream and returns null once the
			// queue runs out.
			do
			{
				voice = (Codec) voiceQueue.next();
				if (voice == null)
				{
					return null;
				}
			} while (voice.stream == null);

			return voice.stream;
		} catch (RuntimeException e)
		{
			throw ErrorWrapper.wrapException(e, new StringBuilder().append("jy.g(").append(')').toString());
		}
	}

	@Override
	protected int getLength()
	{
		try
		{
			return 0;
		} catch (RuntimeException e)
		{
			throw ErrorWrapper.wrapException(e, new StringBuilder().append("jy.w(").append(')').toString());
		}
	}

	@Override
	protected void mixSamples(int[] buf, int off, int len)
	{
		try
		{
			// Fading tails from earlier restarts are mixed first, then each voice is added on top.
			mixer.mixSamples(buf, off, len);

			for (Codec voice = (Codec) voiceQueue.first(); voice != null; voice = (Codec) voiceQueue.next())
			{
				// Voices that patchTable releases here are skipped for this block.
				if (!patchTable.releaseVoiceIfDone(voice, -29453707))
				{
					int off2 = off;
					int len2 = len;

					// Splits the block at the voice's remaining-sample count. For example, len 100
					// with 30 remaining renders 30, then patchTable continues the voice: false
					// loops to render from the new remaining count, and true ends this voice's
					// block.
					do
					{
						if (len2 <= voice.remaining * -292002933)
						{
							// The rest of the block fits, so it is rendered whole and remaining
							// drops by len2.
							this.renderSegment(voice, buf, off2, len2, off2 + len2, (byte) 7);
							voice.remaining -= len2 * -805589981;
							break;
						}

						// Renders up to the boundary with stop at the block end, so a fade-out
						// started here still covers the rest of the block.
						this.renderSegment(voice, buf, off2, voice.remaining * -292002933, off2 + len2, (byte) 110);
						off2 += voice.remaining * -292002933;
						len2 -= voice.remaining * -292002933;
					} while (!patchTable.renderVoiceChecked(voice, buf, off2, len2, 12609433));
				}
			}

		} catch (RuntimeException e)
		{
			throw ErrorWrapper.wrapException(e, new StringBuilder().append("jy.y(").append(')').toString());
		}
	}

	/**
	 * Starts with an empty mixer and the given patch table.
	 */
	MusicPatchStream(MidiSynth patchTable)
	{
		this.mixer = new MixerBuffer();

		this.patchTable = patchTable;
	}

	/**
	 * Segment renderer used by every mix path, with the same steps as renderVoice. Its guard
	 * checks return or throw only when guard is 1 or less, and the callers here pass values from 7
	 * to 125.
	 */
	void renderSegment(Codec voice, int[] buf, int off, int len, int stop, byte guard)
	{
		try
		{
			if ((((this.patchTable.channelFlags[voice.channel * -1539628919]) & 4) != 0))
			{
				if (guard <= 1)
				{
					return;
				}
				if (1022110285 * voice.secondaryLevel < 0)
				{
					// A zero step makes the chunk division below throw ArithmeticException, which
					// the catch wraps.
					int step = this.patchTable.tuningRatio[voice.channel * -1539628919] / (PcmPlayer2.sampleRate * 1517063499);

					while (true)
					{
						// Rounded-up samples to the next wrap: phase 0 with step 4096 gives
						// (1048575 + 4096) / 4096 = 256.
						int chunk = (1048575 + step - -799763535 * voice.phase) / step;
						if (chunk > len)
						{
							if (guard <= 1)
							{
								return;
							}
							voice.phase += step * len * 1774966097;
							break;
						}

						voice.stream.mixSamples(buf, off, chunk);
						off += chunk;
						len -= chunk;
						// chunk * step is at least the distance to the wrap, so subtracting
						// 1048576 leaves the overshoot as the new phase, never negative.
						voice.phase += 1774966097 * (chunk * step - 1048576);

						// At 44100 Hz the fade is 441 samples, capped at 262144 / step: a step of
						// 1024 gives 256.
						int limit = 1517063499 * PcmPlayer2.sampleRate / 100;
						int maxStep = 262144 / step;
						if (maxStep < limit)
						{
							if (guard <= 1)
							{
								throw new IllegalStateException();
							}
							limit = maxStep;
						}

						PcmStream stream = voice.stream;
						boolean flag;
						if (this.patchTable.fineTuning[voice.channel * -1539628919] == 0)
						{
							voice.stream = PcmStream.createStreamWithPan(voice.sound, stream.getStrideAbs(), stream.getVolume(), stream.getPan());
						} else
						{
							voice.stream = PcmStream.createStreamWithPan(voice.sound, stream.getStrideAbs(), 0, stream.getPan());
							MidiSynth patches = this.patchTable;
							if (voice.patch.pitchOffsets[-370020525 * voice.note] < 0)
							{
								if (guard <= 1)
								{
									throw new IllegalStateException();
								}
								flag = true;
							} else
							{
								flag = false;
							}
							// flag tells patchTable whether the note's pitch offset is negative.
							patches.updateVoiceVolume(voice, flag, 230504293);
							voice.stream.fadeToVolume(limit, stream.getVolume());
						}

						if (voice.patch.pitchOffsets[voice.note * -370020525] < 0)
						{
							if (guard <= 1)
							{
								return;
							}
							voice.stream.setLoopCount(-1);
						}

						stream.fadeOut(limit);
						// The old stream keeps playing from off to stop while fading, overlapping
						// the restarted one.
						stream.mixSamples(buf, off, stop - off);
						if (stream.isFading())
						{
							this.mixer.addSubStream(stream);
						}
					}
				}
			}

			// Without a restart the full len is mixed from the current stream.
			voice.stream.mixSamples(buf, off, len);
		} catch (RuntimeException e)
		{
			throw ErrorWrapper.wrapException(e, new StringBuilder().append("jy.c(").append(')').toString());
		}
	}

	/**
	 * Skips amount samples of one voice without output. With flag bit 4 and a negative secondary
	 * level, the phase moves by step * amount modulo 1048576; crossing a wrap restarts the stream
	 * once, with no fade, and only the samples since the wrap are skipped on it. Guard checks act
	 * only when guard is 0, and no caller here passes 0.
	 */
	void advanceVoice(Codec voice, int amount, byte guard)
	{
		try
		{
			if ((((this.patchTable.channelFlags[voice.channel * -1539628919]) & 4) != 0) && 1022110285 * voice.secondaryLevel < 0)
			{
				if (guard == 0)
				{
					return;
				}

				int step = this.patchTable.tuningRatio[voice.channel * -1539628919] / (1517063499 * PcmPlayer2.sampleRate);
				int chunk = (1048575 + step - -799763535 * voice.phase) / step;
				// Example: step 1000, phase 1048000 and amount 5 give chunk 1 and a new phase of
				// (1048000 + 5000) & 1048575 = 4424.
				voice.phase = (-799763535 * voice.phase + step * amount & 1048575) * 1774966097;
				if (chunk <= amount)
				{
					if (guard == 0)
					{
						throw new IllegalStateException();
					}

					if (this.patchTable.fineTuning[-1539628919 * voice.channel] == 0)
					{
						voice.stream = PcmStream.createStreamWithPan(voice.sound, voice.stream.getStrideAbs(), voice.stream.getVolume(), voice.stream.getPan());
					} else
					{
						voice.stream = PcmStream.createStreamWithPan(voice.sound, voice.stream.getStrideAbs(), 0, voice.stream.getPan());
						MidiSynth patches = this.patchTable;
						boolean flag;
						if (voice.patch.pitchOffsets[-370020525 * voice.note] < 0)
						{
							if (guard == 0)
							{
								return;
							}
							flag = true;
						} else
						{
							flag = false;
						}
						patches.updateVoiceVolume(voice, flag, 2057155787);
					}

					if (voice.patch.pitchOffsets[-370020525 * voice.note] < 0)
					{
						if (guard == 0)
						{
							return;
						}
						voice.stream.setLoopCount(-1);
					}

					// Samples since the wrap: 4424 / 1000 = 4 in the example, so the new stream
					// skips 4 rather than 5.
					amount = voice.phase * -799763535 / step;
				}
			}

			// Without a restart the full amount is skipped on the existing stream.
			voice.stream.skipSamples(amount);
		} catch (RuntimeException e)
		{
			throw ErrorWrapper.wrapException(e, new StringBuilder().append("jy.v(").append(')').toString());
		}
	}

	@Override
	protected AbstractPcmStream getParent()
	{
		// Same lookup as getNext: the first voice's stream, falling through to getPrevious when
		// that voice has none.
		Codec voice = (Codec) voiceQueue.first();
		if (null == voice)
		{
			return null;
		} else if (voice.stream != null)
		{
			return voice.stream;
		} else
		{
			return this.getPrevious();
		}
	}

	/**
	 * Same steps as renderVoice: mixes len samples, restarts at each phase wrap and fades replaced
	 * streams up to stop.
	 */
	void renderVoiceTail(Codec voice, int[] buf, int off, int len, int stop)
	{
		if ((((patchTable.channelFlags[voice.channel * -1539628919]) & 4) != 0) && 1022110285 * voice.secondaryLevel < 0)
		{
			int step = patchTable.tuningRatio[voice.channel * -1539628919] / (PcmPlayer2.sampleRate * 1517063499);

			while (true)
			{
				int chunk = (1048575 + step - -799763535 * voice.phase) / step;
				if (chunk > len)
				{
					voice.phase += step * len * 1774966097;
					break;
				}

				voice.stream.mixSamples(buf, off, chunk);
				off += chunk;
				len -= chunk;
				voice.phase += 1774966097 * (chunk * step - 1048576);

				int limit = 1517063499 * PcmPlayer2.sampleRate / 100;
				int maxStep = 262144 / step;
				if (maxStep < limit)
				{
					limit = maxStep;
				}

				PcmStream stream = voice.stream;
				if (patchTable.fineTuning[voice.channel * -1539628919] == 0)
				{
					voice.stream = PcmStream.createStreamWithPan(voice.sound, stream.getStrideAbs(), stream.getVolume(), stream.getPan());
				} else
				{
					voice.stream = PcmStream.createStreamWithPan(voice.sound, stream.getStrideAbs(), 0, stream.getPan());
					patchTable.updateVoiceVolume(voice, voice.patch.pitchOffsets[-370020525 * voice.note] < 0, 578602161);
					voice.stream.fadeToVolume(limit, stream.getVolume());
				}

				if (voice.patch.pitchOffsets[voice.note * -370020525] < 0)
				{
					voice.stream.setLoopCount(-1);
				}

				stream.fadeOut(limit);
				stream.mixSamples(buf, off, stop - off);
				if (stream.isFading())
				{
					mixer.addSubStream(stream);
				}
			}
		}

		voice.stream.mixSamples(buf, off, len);
	}

	@Override
	protected AbstractPcmStream getChild()
	{
		// Same first-voice lookup as getNext.
		Codec voice = (Codec) voiceQueue.first();
		if (null == voice)
		{
			return null;
		} else if (voice.stream != null)
		{
			return voice.stream;
		} else
		{
			return this.getPrevious();
		}
	}

	@Override
	protected AbstractPcmStream getLeft()
	{
		// Same cursor walk as getPrevious: the next voice stream that is not null, or null.
		Codec voice;
		do
		{
			voice = (Codec) voiceQueue.next();
			if (voice == null)
			{
				return null;
			}
		} while (voice.stream == null);

		return voice.stream;
	}

	// Compares by the primary key and falls back to the secondary key when equal
	static int resolveRange(Bucket from, Bucket to, int primaryKey, boolean reversePrimary, int secondaryKey, boolean reverseSecondary, byte guard)
	{
		try
		{
			// The primary comparison decides whenever it is nonzero, with its sign flipped if
			// reversePrimary is set; every guard check in this method throws when guard is 7.
			int count = OperandSorter.computeValue(from, to, primaryKey, reversePrimary, 1196154271);
			if (0 != count)
			{
				if (guard == 7)
				{
					throw new IllegalStateException();
				}
				if (reversePrimary)
				{
					if (guard == 7)
					{
						throw new IllegalStateException();
					}
					return -count;
				}
				return count;
			} else if (-1 == secondaryKey)
			{
				if (guard == 7)
				{
					throw new IllegalStateException();
				}
				return 0;
			} else
			{
				// A secondaryKey of -1 means there is no tie-breaker, so equal primaries return 0.
				// Otherwise the secondary result is returned, negated if reverseSecondary is set.
				int count2 = OperandSorter.computeValue(from, to, secondaryKey, reverseSecondary, 1196154271);
				if (reverseSecondary)
				{
					if (guard == 7)
					{
						throw new IllegalStateException();
					}
					return -count2;
				}
				return count2;
			}
		} catch (RuntimeException e)
		{
			throw ErrorWrapper.wrapException(e, new StringBuilder().append("jy.e(").append(')').toString());
		}
	}

	@Override
	protected void discardSamples(int amount)
	{
		// Mixer tails are skipped by the same amount so they stay aligned with the voices.
		mixer.skipSamples(amount);

		for (Codec voice = (Codec) voiceQueue.first(); null != voice; voice = (Codec) voiceQueue.next())
		{
			if (!patchTable.releaseVoiceIfDone(voice, -29453707))
			{
				// Same boundary split as mixSamples, but each piece is skipped through
				// advanceVoice and patchTable receives a null buffer.
				int remaining = amount;

				do
				{
					if (remaining <= -292002933 * voice.remaining)
					{
						this.advanceVoice(voice, remaining, (byte) -65);
						voice.remaining -= remaining * -805589981;
						break;
					}

					this.advanceVoice(voice, voice.remaining * -292002933, (byte) -48);
					remaining -= voice.remaining * -292002933;
				} while (!patchTable.renderVoiceChecked(voice, null, 0, remaining, -1495246707));
			}
		}
	}

	@Override
	protected int getRemaining()
	{
		return 0;
	}

	@Override
	protected void setRate(int amount)
	{
		this.mixer.skipSamples(amount);

		for (Codec voice = (Codec) voiceQueue.first(); null != voice; voice = (Codec) voiceQueue.next())
		{
			if (!patchTable.releaseVoiceIfDone(voice, -29453707))
			{
				int remaining = amount;
				do
				{
					if (remaining <= -292002933 * voice.remaining)
					{
						this.advanceVoice(voice, remaining, (byte) -12);
						voice.remaining -= remaining * -805589981;
						break;
					}

					this.advanceVoice(voice, voice.remaining * -292002933, (byte) 26);
					remaining -= voice.remaining * -292002933;
				} while (!patchTable.renderVoiceChecked(voice, null, 0, remaining, 1368993035));

			}
		}

	}

	@Override
	protected void mixStereo(int[] buf, int off, int len)
	{
		// Same pass as mixSamples: mixer tails first, then each unreleased voice rendered in
		// pieces split at its remaining count.
		this.mixer.mixSamples(buf, off, len);

		for (Codec voice = (Codec) voiceQueue.first(); voice != null; voice = (Codec) voiceQueue.next())
		{
			if (!patchTable.releaseVoiceIfDone(voice, -29453707))
			{
				int off2 = off;
				int len2 = len;

				do
				{
					if (len2 <= voice.remaining * -292002933)
					{
						this.renderSegment(voice, buf, off2, len2, off2 + len2, (byte) 90);
						voice.remaining -= len2 * -805589981;
						break;
					}

					this.renderSegment(voice, buf, off2, voice.remaining * -292002933, off2 + len2, (byte) 83);
					off2 += voice.remaining * -292002933;
					len2 -= voice.remaining * -292002933;
				} while (!patchTable.renderVoiceChecked(voice, buf, off2, len2, 629663806));
			}
		}
	}

	@Override
	protected void mixMono(int[] buf, int off, int len)
	{
		// Same pass as mixSamples and mixStereo.
		this.mixer.mixSamples(buf, off, len);

		for (Codec voice = (Codec) voiceQueue.first(); voice != null; voice = (Codec) voiceQueue.next())
		{
			if (!patchTable.releaseVoiceIfDone(voice, -29453707))
			{
				int off2 = off;
				int len2 = len;
				do
				{
					if (len2 <= voice.remaining * -292002933)
					{
						renderSegment(voice, buf, off2, len2, off2 + len2, (byte) 94);
						voice.remaining -= len2 * -805589981;
						break;
					}

					renderSegment(voice, buf, off2, voice.remaining * -292002933, off2 + len2, (byte) 125);
					off2 += voice.remaining * -292002933;
					len2 -= voice.remaining * -292002933;
				} while (!patchTable.renderVoiceChecked(voice, buf, off2, len2, -436329287));
			}
		}
	}

	/**
	 * Same restart-on-wrap mixing as renderVoice, with no guard parameter.
	 */
	void renderVoiceAlt(Codec voice, int[] buf, int off, int len, int stop)
	{
		if ((((patchTable.channelFlags[voice.channel * -1539628919]) & 4) != 0) && 1022110285 * voice.secondaryLevel < 0)
		{
			int step = patchTable.tuningRatio[voice.channel * -1539628919] / (PcmPlayer2.sampleRate * 1517063499);

			while (true)
			{
				int chunk = (1048575 + step - -799763535 * voice.phase) / step;
				if (chunk > len)
				{
					voice.phase += step * len * 1774966097;
					break;
				}

				voice.stream.mixSamples(buf, off, chunk);
				off += chunk;
				len -= chunk;
				voice.phase += 1774966097 * (chunk * step - 1048576);

				int limit = 1517063499 * PcmPlayer2.sampleRate / 100;
				int maxStep = 262144 / step;
				if (maxStep < limit)
				{
					limit = maxStep;
				}

				PcmStream stream = voice.stream;
				if (patchTable.fineTuning[voice.channel * -1539628919] == 0)
				{
					voice.stream = PcmStream.createStreamWithPan(voice.sound, stream.getStrideAbs(), stream.getVolume(), stream.getPan());
				} else
				{
					voice.stream = PcmStream.createStreamWithPan(voice.sound, stream.getStrideAbs(), 0, stream.getPan());
					patchTable.updateVoiceVolume(voice, voice.patch.pitchOffsets[-370020525 * voice.note] < 0, 1061880697);
					voice.stream.fadeToVolume(limit, stream.getVolume());
				}

				if (voice.patch.pitchOffsets[voice.note * -370020525] < 0)
				{
					voice.stream.setLoopCount(-1);
				}

				stream.fadeOut(limit);
				stream.mixSamples(buf, off, stop - off);
				if (stream.isFading())
				{
					mixer.addSubStream(stream);
				}
			}
		}

		voice.stream.mixSamples(buf, off, len);
	}

	@Override
	protected AbstractPcmStream getHead()
	{
		// Same cursor walk as getPrevious.
		Codec voice;
		do
		{
			voice = (Codec) voiceQueue.next();
			if (voice == null)
			{
				return null;
			}
		} while (voice.stream == null);

		return voice.stream;
	}

	@Override
	protected void setVolume(int amount)
	{
		this.mixer.skipSamples(amount);

		for (Codec voice = (Codec) voiceQueue.first(); null != voice; voice = (Codec) voiceQueue.next())
		{
			if (!patchTable.releaseVoiceIfDone(voice, -29453707))
			{
				int i = amount;

				do
				{
					if (i <= voice.remaining * -292002933)
					{
						this.advanceVoice(voice, i, (byte) -17);
						voice.remaining -= i * -805589981;
						break;
					}

					this.advanceVoice(voice, voice.remaining * -292002933, (byte) -86);
					i -= voice.remaining * -292002933;
				} while (!patchTable.renderVoiceChecked(voice, null, 0, i, 456580232));
			}

		}

	}

	@Override
	protected void skipSamples(int amount)
	{
		try
		{
			// Same walk as discardSamples, advancing the mixer and each unreleased voice by amount
			// with no output.
			mixer.skipSamples(amount);

			for (Codec voice = (Codec) voiceQueue.first(); null != voice; voice = (Codec) voiceQueue.next())
			{
				if (!patchTable.releaseVoiceIfDone(voice, -29453707))
				{
					int remaining = amount;
					do
					{
						if (remaining <= -292002933 * voice.remaining)
						{
							advanceVoice(voice, remaining, (byte) 5);
							voice.remaining -= remaining * -805589981;
							break;
						}

						advanceVoice(voice, voice.remaining * -292002933, (byte) 79);
						remaining -= voice.remaining * -292002933;
					} while (!patchTable.renderVoiceChecked(voice, null, 0, remaining, 884659087));
				}
			}
		} catch (RuntimeException e)
		{
			throw ErrorWrapper.wrapException(e, new StringBuilder().append("jy.s(").append(')').toString());
		}
	}

	@Override
	protected AbstractPcmStream getTail()
	{
		// Same first-voice lookup as getNext.
		Codec voice = (Codec) voiceQueue.first();
		if (null == voice)
		{
			return null;
		} else if (voice.stream != null)
		{
			return voice.stream;
		} else
		{
			return this.getPrevious();
		}
	}

	/**
	 * Guard-free form of advanceVoice. It moves the phase by step * amount, restarts the stream
	 * once if a wrap is crossed, and then skips only the samples since that wrap.
	 */
	void skipVoice(Codec voice, int amount)
	{
		if ((((patchTable.channelFlags[voice.channel * -1539628919]) & 4) != 0) && 1022110285 * voice.secondaryLevel < 0)
		{
			int step = patchTable.tuningRatio[voice.channel * -1539628919] / (1517063499 * PcmPlayer2.sampleRate);
			int chunk = (1048575 + step - -799763535 * voice.phase) / step;
			voice.phase = (-799763535 * voice.phase + step * amount & 1048575) * 1774966097;

			if (chunk <= amount)
			{
				if (patchTable.fineTuning[-1539628919 * voice.channel] == 0)
				{
					voice.stream = PcmStream.createStreamWithPan(voice.sound, voice.stream.getStrideAbs(), voice.stream.getVolume(), voice.stream.getPan());
				} else
				{
					voice.stream = PcmStream.createStreamWithPan(voice.sound, voice.stream.getStrideAbs(), 0, voice.stream.getPan());
					patchTable.updateVoiceVolume(voice, voice.patch.pitchOffsets[-370020525 * voice.note] < 0, 194119685);
				}

				if (voice.patch.pitchOffsets[-370020525 * voice.note] < 0)
				{
					voice.stream.setLoopCount(-1);
				}

				amount = voice.phase * -799763535 / step;
			}
		}

		voice.stream.skipSamples(amount);
	}

	/**
	 * Same steps as skipVoice.
	 */
	void skipVoiceAlt(Codec voice, int amount)
	{
		if ((((patchTable.channelFlags[voice.channel * -1539628919]) & 4) != 0) && 1022110285 * voice.secondaryLevel < 0)
		{
			int step = patchTable.tuningRatio[voice.channel * -1539628919] / (1517063499 * PcmPlayer2.sampleRate);
			int chunk = (1048575 + step - -799763535 * voice.phase) / step;
			voice.phase = (-799763535 * voice.phase + step * amount & 1048575) * 1774966097;

			if (chunk <= amount)
			{
				if (patchTable.fineTuning[-1539628919 * voice.channel] == 0)
				{
					voice.stream = PcmStream.createStreamWithPan(voice.sound, voice.stream.getStrideAbs(), voice.stream.getVolume(), voice.stream.getPan());
				} else
				{
					voice.stream = PcmStream.createStreamWithPan(voice.sound, voice.stream.getStrideAbs(), 0, voice.stream.getPan());
					patchTable.updateVoiceVolume(voice, voice.patch.pitchOffsets[-370020525 * voice.note] < 0, 1460369866);
				}

				if (voice.patch.pitchOffsets[-370020525 * voice.note] < 0)
				{
					voice.stream.setLoopCount(-1);
				}

				amount = voice.phase * -799763535 / step;
			}
		}

		voice.stream.skipSamples(amount);
	}

	@Override
	protected int getPosition()
	{
		return 0;
	}

	/**
	 * Closes an interface node: it runs client.preCloseInterface, removes the node, optionally
	 * prunes the widget group it names, drops that group's pending events, passes the cached entry
	 * for the node's key to WidgetRedraw.invalidate and reprocesses the root group. Guard checks
	 * throw when guard is 1.
	 */
	static final void closeInterface(InterfaceParent widget, boolean unloadResources, byte guard)
	{
		client.preCloseInterface(widget, unloadResources);

		try
		{
			// Parent id and key are read before remove() so the cleanup below can use them.
			int id = widget.parentId * 315980607;
			int key = (int) widget.key;
			widget.remove();

			if (unloadResources)
			{
				if (guard == 1)
				{
					throw new IllegalStateException();
				}

				// Pruning needs an id other than -1 whose MapRegion flag is set; the flag is
				// cleared only after a non-null group has been pruned.
				if (id == -1)
				{
					if (guard == 1)
					{
						throw new IllegalStateException();
					}
				} else if (!MapRegion.flags[id])
				{
					if (guard == 1)
					{
						throw new IllegalStateException();
					}
				} else
				{
					// loadGroup runs before the group's array is inspected.
					MusicPatchStream.patchLoader.loadGroup(id, -2127692750);
					if (Archive.widgets[id] == null)
					{
						if (guard == 1)
						{
							throw new IllegalStateException();
						}
					} else
					{
						// Stays 1 only if no type 2 entry remains, since every other non-null
						// entry is cleared. For example, entries of types 0, 2 and 5 leave only
						// the type 2 one, and the array is kept.
						int empty = 1;
						for (int i = 0; i < Archive.widgets[id].length; ++i)
						{
							if (guard == 1)
							{
								throw new IllegalStateException();
							}

							if (Archive.widgets[id][i] != null)
							{
								if (guard == 1)
								{
									throw new IllegalStateException();
								}

								if (2 != -1118126063
										* Archive.widgets[id][i].type)
								{
									if (guard == 1)
									{
										throw new IllegalStateException();
									}
									Archive.widgets[id][i] = null;
								} else
								{
									empty = 0;
								}
							}
						}

						// With no type 2 entry left, or an empty array, the whole group is
						// dropped.
						if (0 != empty)
						{
							if (guard == 1)
							{
								throw new IllegalStateException();
							}
							Archive.widgets[id] = null;
						}

						MapRegion.flags[id] = false;
					}
				}
			}

			BaseMusic event;
			for (event = (BaseMusic) client.interfaceEvents.first(); null != event; event = (BaseMusic) client.interfaceEvents.next())
			{
				if (guard == 1)
				{
					throw new IllegalStateException();
				}

				// Bits 48 to 63 of an event key are matched against the id: key (7L << 48) | 3
				// matches id 7.
				if (id == (event.key >> 48 & 65535L))
				{
					if (guard == 1)
					{
						throw new IllegalStateException();
					}
					event.remove();
				}
			}

			ScriptState2 target = SettingEntry.getCachedEntry(key, -131643309);
			if (null != target)
			{
				WidgetRedraw.invalidate(target, -720762696);
			}

			// The root group is reprocessed only when one is set, that is, not -1.
			if (-1 != -1662823287 * client.rootInterfaceId)
			{
				if (guard == 1)
				{
					throw new IllegalStateException();
				}
				TaskRunner.processWidgetGroup(
						-1662823287 * client.rootInterfaceId,
						1,
						2122618979
				);
			}
		} catch (RuntimeException e)
		{
			throw ErrorWrapper.wrapException(e, new StringBuilder().append("jy.ka(").append(')').toString());
		}
	}

	@Override
	protected AbstractPcmStream getRight()
	{
		// Same cursor walk as getPrevious.
		Codec voice;
		do
		{
			voice = (Codec) voiceQueue.next();
			if (voice == null)
			{
				return null;
			}
		} while (voice.stream == null);

		return voice.stream;
	}
}
