/*
 * Plays sequenced MIDI-style channel messages as a set of PCM voices. loadInstruments puts a
 * sequence's patches into instrumentCache, and startSequence or a start variant primes the
 * sequencer. The mix and skip overrides then cut each requested sample block at the next event
 * time, call advanceSequencer to feed the due messages to processMidiMessage, and resume the
 * block. processMidiMessage updates sixteen channels of controller arrays and starts or releases
 * voices: Codec objects kept in the mixer's voiceQueue and indexed by noteVoices and keyedVoices.
 * The render methods move one voice forward per call, deriving stride, volume and pan from that
 * shared channel state, and the state-changing public methods and stream overrides are
 * synchronized on this object.
 */
package unnamed;

import net.runelite.rs.api.RSMidiPcmStream;

/**
 * Acts as a stream node whose only child is the mixer: getNext, getChild, getTail and getParent
 * return it. The head, left, right and previous links are null, and length, position and remaining
 * report 0. The sample overrides do no synthesis of their own; they run due sequencer events
 * between chunks and hand each chunk to the mixer.
 */
public class MidiSynth extends AbstractPcmStream implements RSMidiPcmStream
{

	/**
	 * The channel arrays hold sixteen entries, indexed by the low nibble of a message's status
	 * byte. Both voice tables add a second dimension of 128, the range of the 7-bit note numbers
	 * that processMidiMessage extracts with a mask of 127.
	 */
	public MidiSynth()
	{
		sampleRate = 1146161216;
		volume3 = new int[16];
		pan = new int[16];
		expression = new int[16];
		defaultControllers = new int[16];
		programSelect = new int[16];
		bendLevel = new int[16];
		pitchBend = new int[16];
		modulation = new int[16];
		portamento = new int[16];
		channelFlags = new int[16];
		rpnValue = new int[16];
		pitchBendRange = new int[16];
		fineTuning = new int[16];
		channelTuning = new int[16];
		tuningRatio = new int[16];
		// noteVoices[channel][note] is the voice that a later note-off for that note releases.
		// keyedVoices[channel][key] is the latest voice started in a patch's key group, so that a
		// new voice in the same group can release the previous one.
		noteVoices = new Codec[16][128];
		keyedVoices = new Codec[16][128];
		sequencer = new Sequencer();
		mixer = new MusicPatchStream(this);
		// Patches loaded by loadInstruments are cached here under their patch id, and the note-on
		// methods look them up by the channel's programSelect value.
		instrumentCache = new NodeTable2(128);
		// This must come after every array and the mixer exist, because resetAllChannels walks
		// mixer.voiceQueue and writes each channel's entries. It is also what gives the arrays
		// their default values, since they start at zero.
		resetAllChannels(521776842);
	}

	/**
	 * Restores one channel's controllers to their defaults, or all sixteen channels by recursion
	 * when the channel is negative. pan, pitchBend and portamento go to 8192, the midpoint of the
	 * 14-bit values that the controller pairs build, which makes the bend term in
	 * computeVoicePitch zero. expression goes to its 14-bit maximum 16383, and volume3 goes to
	 * 12800, which is 100 in the upper seven bits.
	 */
	void resetChannel(int channel, byte check) {
		try {
			if(channel < 0) {
				if(check != 32) {
					throw new IllegalStateException();
				}
				for(int i = 0; i < 16; ++i) {
					if(check != 32) {
						break;
					}
					this.resetChannel(i, (byte)32);
				}
			} else {
				volume3[channel] = 12800;
				pan[channel] = 8192;
				expression[channel] = 16383;
				pitchBend[channel] = 8192;
				modulation[channel] = 0;
				portamento[channel] = 8192;
				// stopChannelVoices and resetSustain do nothing unless channelFlags bits 2 and 4
				// are set, so they must run before channelFlags is cleared. In the other order,
				// voices held for a glide would keep sounding and the per-voice phase reset would
				// be skipped.
				this.stopChannelVoices(channel, 1976817510);
				this.resetSustain(channel, (byte)0);
				channelFlags[channel] = 0;
				// 32767 differs from 16384, the only rpnValue for which data-entry controllers 6
				// and 38 write pitchBendRange. After a reset, therefore, the range cannot change
				// until controllers 101 and 100 have both sent 0.
				rpnValue[channel] = 32767;
				// 256 gives a bend range of two semitones. At full bend, 8191 above centre,
				// computeVoicePitch adds 8191*256>>12 = 511 pitch units, and one semitone is 256
				// units.
				pitchBendRange[channel] = 256;
				fineTuning[channel] = 0;
				// Going through setChannelTuning keeps tuningRatio consistent with the new
				// channelTuning.
				this.setChannelTuning(channel, 8192, 1788030679);
			}
		} catch (RuntimeException e) {
			throw TimeSmoother.wrapException(e, "jp.ae(" + ')');
		}
	}

	/**
	 * Stores the master level that computeVoiceVolume multiplies into every voice's volume.
	 * Sounding voices pick up the change the next time their volume is computed. getMasterVolume,
	 * getVolume and getVolumeBg read the field back through the same factor.
	 */
	public synchronized void setMasterVolume(int volume, int check) {
		try {
			this.masterVolume = volume * -1755807313;
		} catch (RuntimeException e) {
			throw TimeSmoother.wrapException(e, "jp.c(" + ')');
		}
	}

	public int getMasterVolume(byte check) {
		try {
			return this.masterVolume * -1341819569;
		} catch (RuntimeException e) {
			throw TimeSmoother.wrapException(e, "jp.v(" + ')');
		}
	}

	/**
	 * Makes each patch named by the sequence's entries available in instrumentCache and has it
	 * load its instruments. An entry's key is the patch id: a cached patch is reused, otherwise
	 * its group data is read from instrumentArchive and a new MusicPatch is cached. A missing
	 * group, or a false result from loadInstrumentsChecked, makes the result false but does not
	 * stop the loop. Patches that did load stay cached, so a repeated call skips the archive read
	 * for them. sequence.complete() runs only when every entry succeeded.
	 */
	public synchronized boolean loadInstruments(Sequence sequence, Archive2 instrumentArchive, Archive instrumentDefaults, int singlePatchId, int flag) {
		try {
			sequence.prepare();
			boolean success = true;
			int[] filterArr = null;
			// A positive singlePatchId is passed to each loadInstrumentsChecked call as a
			// one-element array; zero or a negative id passes null instead.
			if(singlePatchId > 0) {
				filterArr = new int[]{singlePatchId};
			}

			for(SequenceEntry entry = (SequenceEntry)sequence.entries.firstNode(); null != entry; entry = (SequenceEntry)sequence.entries.nextNode()) {
				int patchId = (int)entry.key;
				MusicPatch patch = (MusicPatch)this.instrumentCache.findNodeAt(patchId);
				if(patch == null) {
					byte[] patchData = instrumentArchive.getGroupData(patchId, -1760059338);
					MusicPatch loaded = null;
					if(null != patchData) {
						loaded = new MusicPatch(patchData);
					}

					patch = loaded;
					// With no group data nothing is cached for this id, so the next call reads the
					// archive for it again.
					if(null == loaded) {
						if(flag == -712607793) {
							throw new IllegalStateException();
						}

						success = false;
						continue;
					}

					this.instrumentCache.insertNode(loaded, patchId);
				}

				// This also runs for patches that were already cached, so each call requests the
				// instruments for this sequence's entry bytes even when the patch itself was
				// loaded earlier.
				if(!patch.loadInstrumentsChecked(instrumentDefaults, entry.bytes, filterArr, -348736464)) {
					if(flag == -712607793) {
						throw new IllegalStateException();
					}

					success = false;
				}
			}

			if(success) {
				sequence.complete();
			}

			return success;
		} catch (RuntimeException e) {
			throw TimeSmoother.wrapException(e, "jp.q(" + ')');
		}
	}

	public synchronized void releaseAllNotes(int check) {
		try {
			// Walks every cached patch in table order and calls clearSampleIdsWith on it; the
			// patches remain in instrumentCache afterwards.
			for(MusicPatch patch = (MusicPatch)this.instrumentCache.firstNode(); null != patch; patch = (MusicPatch)this.instrumentCache.nextNode()) {
				if(check == 517710504) {
					throw new IllegalStateException();
				}

				patch.clearSampleIdsWith((short)31189);
			}
		} catch (RuntimeException e) {
			throw TimeSmoother.wrapException(e, "jp.f(" + ')');
		}
	}

	/**
	 * Same walk over the cache as releaseAllNotes, but calls clearSampleIds on each patch.
	 */
	public synchronized void stopAllNotes(int check) {
		try {
			for(MusicPatch patch = (MusicPatch)this.instrumentCache.firstNode(); patch != null; patch = (MusicPatch)this.instrumentCache.nextNode()) {
				if(check == -888631359) {
					throw new IllegalStateException();
				}

				patch.clearSampleIds();
			}
		} catch (RuntimeException e) {
			throw TimeSmoother.wrapException(e, "jp.j(" + ')');
		}
	}

	/**
	 * Starts a sequence from its first event. resetSequencer first drops the previous sequence,
	 * its voices and its controller state. The sequencer is then positioned at
	 * sequence.startIndex, and samplePosition restarts at 0 so the event-splitting loops measure
	 * from the start. looping decides what advanceSequencer does when the end is reached.
	 */
	public synchronized void startSequence(Sequence sequence, boolean looping, int check) {
		try {
			this.resetSequencer(-480918155);
			this.sequencer.seek(sequence.startIndex);
			this.looping = looping;
			this.samplePosition = 0L;
			int eventCount = this.sequencer.eventCount();

			// Each index below eventCount is prepared, stepped to its first event and marked, so
			// that nextIndex can choose among all of them.
			for(int i = 0; i < eventCount; ++i) {
				if(check <= 673527067) {
					throw new IllegalStateException();
				}

				this.sequencer.prepareEvent(i);
				this.sequencer.advanceEvent(i);
				this.sequencer.markEvent(i);
			}

			// The cursor is three fields. eventIndex is the index whose event is due next,
			// eventKey is its entry in sequencer.keys, and eventTime is the time eventTimeAt gives
			// for that key. The mix and skip overrides compare eventTime against samplePosition to
			// decide where to split a block.
			this.eventIndex = this.sequencer.nextIndex() * 1392818075;
			this.eventKey = 1248462849 * this.sequencer.keys[this.eventIndex * -958540141];
			this.eventTime = this.sequencer.eventTimeAt(1440086017 * this.eventKey) * -7615605443103080011L;
		} catch (RuntimeException e) {
			throw TimeSmoother.wrapException(e, "jp.i(" + ')');
		}
	}

	/**
	 * Clears the sequencer and resets every channel, which also fades out and finishes every voice
	 * in the queue. The start methods call this first, so a new sequence inherits neither voices
	 * nor controller values.
	 */
	public synchronized void resetSequencer(int check) {
		try {
			this.sequencer.clear();
			this.resetAllChannels(521776842);
		} catch (RuntimeException e) {
			throw TimeSmoother.wrapException(e, "jp.t(" + ')');
		}
	}

	void processEvents() {
		int index = this.eventIndex * 1368361585;
		int key = 1440086017 * this.eventKey;
		long time = this.eventTime * 6635359799012910237L;

		while(key == this.eventKey * 370313041) {
			while(this.sequencer.keys[index] == key) {
				this.sequencer.prepareEvent(index);
				int event = this.sequencer.readEvent(index);
				if(event != 1) {
					if((event & 0xcc690146) != 0) {
						this.processMidiMessage(event, 354827655);
					}

					this.sequencer.advanceEvent(index);
					this.sequencer.markEvent(index);
				} else {
					this.sequencer.consume();
					this.sequencer.markEvent(index);
					if(this.sequencer.isFinished()) {
						if(this.looping && 0 != key) {
							this.sequencer.skipTo(time);
							break;
						}

						this.resetAllChannels(521776842);
						this.sequencer.clear();
						return;
					}
					break;
				}
			}

			index = this.sequencer.nextIndex();
			key = this.sequencer.keys[index];
			time = this.sequencer.eventTimeAt(key);
		}

		this.eventIndex = index * 1392818075;
		this.eventKey = key * -1341614913;
		this.eventTime = -7615605443103080011L * time;
	}

	/**
	 * Sets a channel's default program. The full value goes to defaultControllers and to
	 * setProgram. bendLevel keeps the value with its low seven bits cleared, as the base that a
	 * later program change (status 192) adds its 7-bit number to. Example: 300 selects program 300
	 * and leaves bendLevel at 256, so a following program change 5 selects 261. resetAllChannels
	 * restores both values from defaultControllers.
	 */
	void setBendLevel(int channel, int controller) {
		defaultControllers[channel] = controller;
		bendLevel[channel] = controller & -128;
		setProgram(channel, controller, -1236075476);
	}

	/**
	 * Same steps as setBendLevel; the public setControllerValue and setControllerBm reach the
	 * channel through here.
	 */
	void setBendLevelChecked(int channel, int controller, int check) {
		try {
			this.defaultControllers[channel] = controller;
			this.bendLevel[channel] = controller & -128;
			this.setProgram(channel, controller, -1752032283);
		} catch (RuntimeException e) {
			throw TimeSmoother.wrapException(e, "jp.u(" + ')');
		}
	}

	/**
	 * Switches a channel's program only when it differs from the current one. The channel's key
	 * slots refer to voices of the previous patch, so all 128 of them are dropped. Re-selecting
	 * the same program keeps them, so a new voice in the same key group can still release the old
	 * one.
	 */
	void setProgram(int channel, int program, int flag) {
		try {
			if(program != this.programSelect[channel]) {
				if(flag >= -830511113) {
					throw new IllegalStateException();
				}

				this.programSelect[channel] = program;

				for(int i = 0; i < 128; ++i) {
					this.keyedVoices[channel][i] = null;
				}
			}
		} catch (RuntimeException e) {
			throw TimeSmoother.wrapException(e, "jp.k(" + ')');
		}
	}

	/**
	 * Sets the starting read position of a new voice's stream from the channel's fineTuning value
	 * (controllers 16 and 48). Positions are in 1/256 sample steps, since the end of the sample is
	 * length<<8. fineTuning 0 starts at the beginning and 16384 would reach the end. Example: with
	 * 1000 samples, 8192 gives 1000*8192>>6 = 128000, the halfway point.
	 */
	void updateVoiceVolume(Codec voice, boolean looped, int flag) {
		try {
			int length = voice.sound.samples.length;
			int samplePos;
			if(looped) {
				if(flag <= -16711936) {
					throw new IllegalStateException();
				}

				// For a looped sound, the range covers the whole sample and then one more run of
				// its loop section: span = 2*length - loopStart. A position past the end is
				// mirrored back from it and setDirection(true) is applied. Example: length 1000,
				// loopStart 600 and fineTuning 12288 give 12288*1400>>6 = 268800, which is above
				// 256000. The stream therefore starts at 512000-1-268800 = 243199.
				if(voice.sound.looping) {
					if(flag <= -16711936) {
						throw new IllegalStateException();
					}

					int span = length + length - voice.sound.loopStart;
					samplePos = (int)((long)this.fineTuning[-1539628919 * voice.channel] * span >> 6);
					int doubled = length << 8;
					if(samplePos >= doubled) {
						if(flag <= -16711936) {
							throw new IllegalStateException();
						}

						samplePos = doubled + doubled - 1 - samplePos;
						voice.stream.setDirection(true);
					}
				} else {
					samplePos = (int)((long)length * this.fineTuning[-1539628919 * voice.channel] >> 6);
				}
			} else {
				samplePos = (int)((long)length * this.fineTuning[-1539628919 * voice.channel] >> 6);
			}

			voice.stream.setPosition(samplePos);
		} catch (RuntimeException e) {
			throw TimeSmoother.wrapException(e, "jp.x(" + ')');
		}
	}

	public synchronized void startPlayback(Sequence sequence, boolean looping) {
		this.resetSequencer(-480918155);
		this.sequencer.seek(sequence.startIndex);
		this.looping = looping;
		this.samplePosition = 0L;
		int eventCount = this.sequencer.eventCount();

		for(int i = 0; i < eventCount; ++i) {
			this.sequencer.prepareEvent(i);
			this.sequencer.advanceEvent(i);
			this.sequencer.markEvent(i);
		}

		this.eventIndex = this.sequencer.nextIndex() * 251560904;
		this.eventKey = 1248462849 * this.sequencer.keys[this.eventIndex * -958540141];
		this.eventTime = this.sequencer.eventTimeAt(1440086017 * this.eventKey) * -7615605443103080011L;
	}

	/**
	 * Handles a note-off. The voice mapped to this channel and note loses its mapping and is
	 * released by setting secondaryLevel to 0, after which the render methods advance its release
	 * table. A note with no mapped voice is ignored, and the velocity is not read.
	 */
	void noteOff(int channel, int note, int velocity, byte check) {
		try {
			Codec voice = this.noteVoices[channel][note];
			if(voice == null) {
				if(check != 12) {
					throw new IllegalStateException();
				}

			} else {
				this.noteVoices[channel][note] = null;
				// While channel bit 2 is set (controller 65 at 64 or above), the voice is released
				// only if another unreleased voice exists on the same channel. If it is the
				// channel's last unreleased voice, it keeps sounding without a mapping so the next
				// note-on can glide it to the new note. stopChannelVoices releases it once
				// controller 65 turns off.
				if((this.channelFlags[channel] & 2) != 0) {
					if(check != 12) {
						throw new IllegalStateException();
					}

					for(Codec other = (Codec)this.mixer.voiceQueue.first(); other != null; other = (Codec)this.mixer.voiceQueue.next()) {
						if(-1539628919 * other.channel == voice.channel * -1539628919 && 1022110285 * other.secondaryLevel < 0) {
							if(check != 12) {
								throw new IllegalStateException();
							}

							if(voice != other) {
								if(check != 12) {
									throw new IllegalStateException();
								}

								voice.secondaryLevel = 0;
								return;
							}
						}
					}
				} else {
					voice.secondaryLevel = 0;
				}

			}
		} catch (RuntimeException e) {
			throw TimeSmoother.wrapException(e, "jp.l(" + ')');
		}
	}

	/**
	 * Polyphonic key pressure (status 160) arrives here and has no effect.
	 */
	void noteAftertouch(int channel, int note, int pressure, int check) {
		try {
		} catch (RuntimeException e) {
			throw TimeSmoother.wrapException(e, "jp.a(" + ')');
		}
	}

	/**
	 * Follows the same note-on steps as noteOnWithVelocity, which processMidiMessage uses and
	 * which is described in detail there.
	 */
	void noteOn(int channel, int note, int velocity) {
		this.noteOff(channel, note, 64, (byte)12);
		if(0 != (this.channelFlags[channel] & 2)) {
			for(Codec held = (Codec)this.mixer.voiceQueue.last(); held != null; held = (Codec)this.mixer.voiceQueue.previous()) {
				if(held.channel * -1539628919 == channel && held.secondaryLevel * 1022110285 < 0) {
					this.noteVoices[channel][held.note * -370020525] = null;
					this.noteVoices[channel][note] = held;
					int pitch = 2036763329 * held.pitchPos + (held.pitchDelta * -1389641683 * (held.pitchRate * -1743724405) >> 12);
					held.pitchPos += (note - -370020525 * held.note << 8) * -2122250943;
					held.pitchDelta = 281317285 * (pitch - held.pitchPos * 2036763329);
					held.pitchRate = -2005782528;
					held.note = -457036581 * note;
					return;
				}
			}
		}

		MusicPatch patch = (MusicPatch)this.instrumentCache.findNodeAt(this.programSelect[channel]);
		if(null == patch) {
			return;
		}

		RawSound sound = patch.instruments[note];
		if(sound == null) {
			return;
		}

		Codec voice = new Codec();
		voice.channel = channel * -1514646087;
		voice.patch = patch;
		voice.sound = sound;
		voice.instrument = patch.envelopes[note];
		voice.key = patch.instrumentIndex[note] * 1734794033;
		voice.note = note * -457036581;
		voice.gain = -1791205955 * (patch.patchCount * -1740181359 * (velocity * velocity) * patch.pans[note] + 1024 >> 11);
		voice.volumeLevel = (patch.volumes[note] & 255) * 597132715;
		voice.pitchPos = -2122250943 * ((note << 8) - (patch.pitchOffsets[note] & 32767));
		voice.envelopeTime = 0;
		voice.envelopeLevel = 0;
		voice.envelopeIndex = 0;
		voice.secondaryLevel = 130212219;
		voice.secondaryIndex = 0;
		if(this.fineTuning[channel] == 0) {
			voice.stream = PcmStream.createStreamWithPan(sound, this.computeVoicePitch(voice, (byte)-61), this.computeVoiceVolume(voice, -1591737080), this.computeVoiceSample(voice, 953724274));
		} else {
			voice.stream = PcmStream.createStreamWithPan(sound, this.computeVoicePitch(voice, (byte)-63), 0, this.computeVoiceSample(voice, 953724274));
			this.updateVoiceVolume(voice, patch.pitchOffsets[note] < 0, 1055386321);
		}

		if(patch.pitchOffsets[note] < 0) {
			voice.stream.setLoopCount(-1);
		}

		if(voice.key * 1874501073 >= 0) {
			Codec previous = this.keyedVoices[channel][1874501073 * voice.key];
			if(null != previous && previous.secondaryLevel * 1022110285 < 0) {
				this.noteVoices[channel][-370020525 * previous.note] = null;
				previous.secondaryLevel = 0;
			}

			this.keyedVoices[channel][voice.key * 1874501073] = voice;
		}

		this.mixer.voiceQueue.addLast(voice);
		this.noteVoices[channel][note] = voice;
	}

	public int getVolume() {
		return this.masterVolume * -1341819569;
	}

	/**
	 * Reports the sequencer's activity, the same test the mix and skip overrides use to decide
	 * whether events still have to be run.
	 */
	public synchronized boolean isSequencerActive() {
		return this.sequencer.isActive();
	}

	/**
	 * Follows the same note-on steps as noteOnWithVelocity.
	 */
	void noteOnAlt(int channel, int note, int velocity) {
		this.noteOff(channel, note, 64, (byte)12);
		if(0 != (this.channelFlags[channel] & 2)) {
			for(Codec held = (Codec)this.mixer.voiceQueue.last(); held != null; held = (Codec)this.mixer.voiceQueue.previous()) {
				if(held.channel * -1539628919 == channel && held.secondaryLevel * 1022110285 < 0) {
					this.noteVoices[channel][held.note * -370020525] = null;
					this.noteVoices[channel][note] = held;
					int pitch = 2036763329 * held.pitchPos + (held.pitchDelta * -1389641683 * (held.pitchRate * -1743724405) >> 12);
					held.pitchPos += (note - -370020525 * held.note << 8) * -2122250943;
					held.pitchDelta = 281317285 * (pitch - held.pitchPos * 2036763329);
					held.pitchRate = -2005782528;
					held.note = -457036581 * note;
					return;
				}
			}
		}

		MusicPatch patch = (MusicPatch)this.instrumentCache.findNodeAt(this.programSelect[channel]);
		if(null == patch) {
			return;
		}

		RawSound sound = patch.instruments[note];
		if(sound == null) {
			return;
		}

		Codec voice = new Codec();
		voice.channel = channel * -1514646087;
		voice.patch = patch;
		voice.sound = sound;
		voice.instrument = patch.envelopes[note];
		voice.key = patch.instrumentIndex[note] * 1734794033;
		voice.note = note * -457036581;
		voice.gain = -1791205955 * (patch.patchCount * -1740181359 * (velocity * velocity) * patch.pans[note] + 1024 >> 11);
		voice.volumeLevel = (patch.volumes[note] & 255) * 597132715;
		voice.pitchPos = -2122250943 * ((note << 8) - (patch.pitchOffsets[note] & 32767));
		voice.envelopeTime = 0;
		voice.envelopeLevel = 0;
		voice.envelopeIndex = 0;
		voice.secondaryLevel = 130212219;
		voice.secondaryIndex = 0;
		if(this.fineTuning[channel] == 0) {
			voice.stream = PcmStream.createStreamWithPan(sound, this.computeVoicePitch(voice, (byte)-77), this.computeVoiceVolume(voice, -1682736705), this.computeVoiceSample(voice, 953724274));
		} else {
			voice.stream = PcmStream.createStreamWithPan(sound, this.computeVoicePitch(voice, (byte)-51), 0, this.computeVoiceSample(voice, 953724274));
			this.updateVoiceVolume(voice, patch.pitchOffsets[note] < 0, 1901555154);
		}

		if(patch.pitchOffsets[note] < 0) {
			voice.stream.setLoopCount(-1);
		}

		if(voice.key * 1874501073 >= 0) {
			Codec previous = this.keyedVoices[channel][1874501073 * voice.key];
			if(null != previous && previous.secondaryLevel * 1022110285 < 0) {
				this.noteVoices[channel][-370020525 * previous.note] = null;
				previous.secondaryLevel = 0;
			}

			this.keyedVoices[channel][voice.key * 1874501073] = voice;
		}

		this.mixer.voiceQueue.addLast(voice);
		this.noteVoices[channel][note] = voice;
	}

	/**
	 * Stores the 14-bit pitch bend value from status 224 for the channel. 8192 is the centre, and
	 * computeVoicePitch scales the distance from 8192 by pitchBendRange.
	 */
	void setChannelPressure(int channel, int value, byte check) {
		try {
			this.pitchBend[channel] = value;
		} catch (RuntimeException e) {
			throw TimeSmoother.wrapException(e, "jp.b(" + ')');
		}
	}

	/**
	 * Returns the synth to its starting channel state. Every voice in the queue is faded out and
	 * finished, every channel's controllers are reset, and each channel's program and bank base
	 * are restored from defaultControllers. It runs at the end of an unlooped sequence and on a
	 * system reset message.
	 */
	void resetAllChannels(int check) {
		try {
			this.releaseVoicesForChannelN(-1, 880130085);
			this.resetChannel(-1, (byte)32);

			int i;
			for(i = 0; i < 16; ++i) {
				if(check != 521776842) {
					throw new IllegalStateException();
				}

				// programSelect is assigned directly rather than through setProgram, so
				// keyedVoices is left as it is here.
				this.programSelect[i] = this.defaultControllers[i];
			}

			for(i = 0; i < 16; ++i) {
				if(check != 521776842) {
					throw new IllegalStateException();
				}

				this.bendLevel[i] = this.defaultControllers[i] & -128;
			}

		} catch (RuntimeException e) {
			throw TimeSmoother.wrapException(e, "jp.ax(" + ')');
		}
	}

	/**
	 * Releases the voices that noteOff left sounding for a glide. On a channel with bit 2 set,
	 * each unreleased voice of that channel whose note no longer maps to any voice gets
	 * secondaryLevel 0. It is called when controller 65 drops below 64 and when the channel is
	 * reset.
	 */
	void stopChannelVoices(int channel, int check) {
		try {
			if(0 != (this.channelFlags[channel] & 2)) {
				for(Codec voice = (Codec)this.mixer.voiceQueue.first(); voice != null; voice = (Codec)this.mixer.voiceQueue.next()) {
					if(check <= 1488537994) {
						throw new IllegalStateException();
					}

					if(channel == -1539628919 * voice.channel) {
						if(check <= 1488537994) {
							throw new IllegalStateException();
						}

						if(this.noteVoices[channel][voice.note * -370020525] == null) {
							if(check <= 1488537994) {
								break;
							}

							if(1022110285 * voice.secondaryLevel < 0) {
								if(check <= 1488537994) {
									throw new IllegalStateException();
								}

								voice.secondaryLevel = 0;
							}
						}
					}
				}
			}

		} catch (RuntimeException e) {
			throw TimeSmoother.wrapException(e, "jp.ar(" + ')');
		}
	}

	/**
	 * While channel bit 4 is set (controller 81 at 64 or above), zeroes the phase field of every
	 * voice on the channel. With the bit clear it does nothing, so callers must run it before
	 * clearing the bit.
	 */
	void resetSustain(int channel, byte check) {
		try {
			if((this.channelFlags[channel] & 4) != 0) {
				if(check != 0) {
					throw new IllegalStateException();
				}

				for(Codec voice = (Codec)this.mixer.voiceQueue.first(); voice != null; voice = (Codec)this.mixer.voiceQueue.next()) {
					if(channel == -1539628919 * voice.channel) {
						voice.phase = 0;
					}
				}
			}

		} catch (RuntimeException e) {
			throw TimeSmoother.wrapException(e, "jp.ag(" + ')');
		}
	}

	/**
	 * Decodes one packed channel message and applies it. The low byte is the status byte: its high
	 * nibble (message & 240) picks the type and its low nibble the channel. Bits 8 to 14 hold the
	 * first data byte and bits 16 to 22 the second. Note-on with velocity 0 counts as note-off,
	 * key and channel pressure are accepted and ignored, and a low byte of 255 resets every
	 * channel.
	 */
	void processMidiMessage(int message, int check) {
		try {
			int status = message & 240;
			int channel;
			int data;
			// Note-off passes its release velocity on, but noteOff does not use it.
			if(128 == status) {
				channel = message & 15;
				data = message >> 8 & 127;
				int value = message >> 16 & 127;
				this.noteOff(channel, data, value, (byte)12);
			} else if(144 == status) {
				if(check <= 148976718) {
					throw new IllegalStateException();
				}

				channel = message & 15;
				data = message >> 8 & 127;
				int value = message >> 16 & 127;
				// Velocity 0 follows the MIDI convention of a note-on meaning note-off, and is
				// sent as a note-off with velocity 64.
				if(value > 0) {
					this.noteOnWithVelocity(channel, data, value, -276178565);
				} else {
					this.noteOff(channel, data, 64, (byte)12);
				}
			} else if(160 == status) {
				if(check <= 148976718) {
					return;
				}

				channel = message & 15;
				data = message >> 8 & 127;
				int value = message >> 16 & 127;
				this.noteAftertouch(channel, data, value, -691245882);
			} else if(status == 176) {
				channel = message & 15;
				data = message >> 8 & 127;
				int value = message >> 16 & 127;
				if(0 == data) {
					if(check <= 148976718) {
						return;
					}

					// Bank select: controller 0 writes bits 14 to 20 of bendLevel (mask -2080769
					// clears them), and controller 32 writes bits 7 to 13. Bank 1/0 therefore
					// makes bendLevel 16384, and a following program change 5 selects program
					// 16389.
					this.bendLevel[channel] = (this.bendLevel[channel] & -2080769) + (value << 14);
				}

				if(32 == data) {
					this.bendLevel[channel] = (value << 7) + (this.bendLevel[channel] & -16257);
				}

				if(1 == data) {
					if(check <= 148976718) {
						throw new IllegalStateException();
					}

					this.modulation[channel] = (value << 7) + (this.modulation[channel] & -16257);
				}

				if(33 == data) {
					this.modulation[channel] = (this.modulation[channel] & -128) + value;
				}

				if(5 == data) {
					this.portamento[channel] = (value << 7) + (this.portamento[channel] & -16257);
				}

				if(37 == data) {
					if(check <= 148976718) {
						return;
					}

					this.portamento[channel] = value + (this.portamento[channel] & -128);
				}

				if(7 == data) {
					if(check <= 148976718) {
						return;
					}

					this.volume3[channel] = (value << 7) + (this.volume3[channel] & -16257);
				}

				if(data == 39) {
					if(check <= 148976718) {
						return;
					}

					this.volume3[channel] = (this.volume3[channel] & -128) + value;
				}

				if(10 == data) {
					this.pan[channel] = (value << 7) + (this.pan[channel] & -16257);
				}

				if(data == 42) {
					this.pan[channel] = (this.pan[channel] & -128) + value;
				}

				if(data == 11) {
					if(check <= 148976718) {
						throw new IllegalStateException();
					}

					this.expression[channel] = (this.expression[channel] & -16257) + (value << 7);
				}

				if(data == 43) {
					if(check <= 148976718) {
						throw new IllegalStateException();
					}

					this.expression[channel] = (this.expression[channel] & -128) + value;
				}

				// Controller 64 sets or clears channel bit 1. While it is set, the render methods
				// do not advance the release table of a released voice.
				if(64 == data) {
					if(check <= 148976718) {
						throw new IllegalStateException();
					}

					if(value >= 64) {
						if(check <= 148976718) {
							throw new IllegalStateException();
						}

						this.channelFlags[channel] |= 1;
					} else {
						this.channelFlags[channel] &= -2;
					}
				}

				// Controller 65 sets bit 2, which switches the note-on methods to gliding an
				// existing voice to each new note. Turning it off first releases the voices kept
				// for gliding, which stopChannelVoices can only find while the bit is still set.
				if(data == 65) {
					if(value >= 64) {
						if(check <= 148976718) {
							throw new IllegalStateException();
						}

						this.channelFlags[channel] |= 2;
					} else {
						this.stopChannelVoices(channel, 1645215127);
						this.channelFlags[channel] &= -3;
					}
				}

				// Controllers 99 and 98 select a non-registered parameter and leave the 16384 bit
				// of rpnValue clear; 101 and 100 select a registered one and set it. Only
				// registered parameter 0/0, where rpnValue is exactly 16384, lets data entry
				// (controllers 6 and 38) change pitchBendRange.
				if(99 == data) {
					if(check <= 148976718) {
						throw new IllegalStateException();
					}

					this.rpnValue[channel] = (this.rpnValue[channel] & 127) + (value << 7);
				}

				if(98 == data) {
					if(check <= 148976718) {
						return;
					}

					this.rpnValue[channel] = (this.rpnValue[channel] & 16256) + value;
				}

				if(101 == data) {
					if(check <= 148976718) {
						throw new IllegalStateException();
					}

					this.rpnValue[channel] = (value << 7) + (16384 + (this.rpnValue[channel] & 127));
				}

				if(100 == data) {
					if(check <= 148976718) {
						throw new IllegalStateException();
					}

					this.rpnValue[channel] = 16384 + (this.rpnValue[channel] & 16256) + value;
				}

				// Controller 120 fades out and finishes the channel's voices at once. Controller
				// 121 resets the channel's controllers. Controller 123 releases its unreleased
				// voices, so they run their release tables.
				if(data == 120) {
					this.releaseVoicesForChannelN(channel, 1429032439);
				}

				if(data == 121) {
					if(check <= 148976718) {
						throw new IllegalStateException();
					}

					this.resetChannel(channel, (byte)32);
				}

				if(123 == data) {
					if(check <= 148976718) {
						return;
					}

					this.stopVoicesForKey(channel, -861442886);
				}

				// Data-entry MSB: with parameter 0/0 selected, value v sets pitchBendRange to
				// v<<7. That is a bend of v semitones, since 8192*(v*128)>>12 = 256*v pitch units
				// at the bend's extreme.
				if(6 == data) {
					if(check <= 148976718) {
						throw new IllegalStateException();
					}

					if(this.rpnValue[channel] == 16384) {
						if(check <= 148976718) {
							return;
						}

						this.pitchBendRange[channel] = (value << 7) + (this.pitchBendRange[channel] & -16257);
					}
				}

				if(data == 38) {
					if(check <= 148976718) {
						throw new IllegalStateException();
					}

					if(this.rpnValue[channel] == 16384) {
						if(check <= 148976718) {
							throw new IllegalStateException();
						}

						this.pitchBendRange[channel] = (this.pitchBendRange[channel] & -128) + value;
					}
				}

				// Controllers 16 and 48 set fineTuning, which the note-on methods read to start a
				// new voice part-way into its sample.
				if(data == 16) {
					this.fineTuning[channel] = (value << 7) + (this.fineTuning[channel] & -16257);
				}

				if(48 == data) {
					this.fineTuning[channel] = (this.fineTuning[channel] & -128) + value;
				}

				// Controller 81 sets channel bit 4. Clearing it first resets the phase of the
				// channel's voices through resetSustain, which acts only while the bit is still
				// set.
				if(data == 81) {
					if(check <= 148976718) {
						throw new IllegalStateException();
					}

					if(value >= 64) {
						if(check <= 148976718) {
							throw new IllegalStateException();
						}

						this.channelFlags[channel] |= 4;
					} else {
						this.resetSustain(channel, (byte)0);
						this.channelFlags[channel] &= -5;
					}
				}

				// Controllers 17 and 49 build channelTuning through setChannelTuning, so
				// tuningRatio is recomputed with every change.
				if(17 == data) {
					if(check <= 148976718) {
						throw new IllegalStateException();
					}

					this.setChannelTuning(channel, (this.channelTuning[channel] & -16257) + (value << 7), -650241245);
				}

				if(data == 49) {
					if(check <= 148976718) {
						throw new IllegalStateException();
					}

					this.setChannelTuning(channel, value + (this.channelTuning[channel] & -128), 46240283);
				}
			} else if(status == 192) {
				channel = message & 15;
				// Program change: the 7-bit program number is added to the channel's bank base in
				// bendLevel.
				data = (message >> 8 & 127) + this.bendLevel[channel];
				this.setProgram(channel, data, -1824268383);
			} else if(status == 208) {
				if(check <= 148976718) {
					return;
				}

				channel = message & 15;
				data = message >> 8 & 127;
				this.noopP(channel, data, 1452089614);
			} else if(224 == status) {
				if(check <= 148976718) {
					throw new IllegalStateException();
				}

				channel = message & 15;
				// Pitch bend: the first data byte is the low seven bits. The second data byte,
				// shifted down by 9 instead of 16, lands in bits 7 to 13. Example: data bytes 0
				// and 64 give 8192, which means no bend.
				data = (message >> 8 & 127) + (message >> 9 & 16256);
				this.setChannelPressure(channel, data, (byte)114);
			} else if(255 == (message & 255)) {
				if(check <= 148976718) {
					throw new IllegalStateException();
				}

				this.resetAllChannels(521776842);
			}

		} catch (RuntimeException e) {
			throw TimeSmoother.wrapException(e, "jp.aq(" + ')');
		}
	}

	/**
	 * Stores a channel's tuning and derives tuningRatio = 2097152 * 2^(tuning*9/16384), rounded.
	 * Tuning 0 gives 2097152, and every 16384/9 (about 1820) steps doubles it. The reset value
	 * 8192 gives about 47453133.
	 */
	void setChannelTuning(int channel, int tuning, int check) {
		try {
			this.channelTuning[channel] = tuning;
			this.tuningRatio[channel] = (int)(2097152.0D * Math.pow(2.0D, 5.4931640625E-4D * tuning) + 0.5D);
		} catch (RuntimeException e) {
			throw TimeSmoother.wrapException(e, "jp.ah(" + ')');
		}
	}

	/**
	 * Returns the stream stride for a voice, in 1/256 sample steps per output sample. Pitch is
	 * built in 1/256-semitone units from three parts: the voice's base pitchPos, the glide still
	 * pending (pitchDelta*pitchRate>>12), and the channel bend
	 * ((pitchBend-8192)*pitchBendRange>>12).
	 */
	int computeVoicePitch(Codec voice, byte check) {
		try {
			int pitch = voice.pitchPos * 2036763329 + (voice.pitchRate * -1743724405 * (-1389641683 * voice.pitchDelta) >> 12) + ((this.pitchBend[voice.channel * -1539628919] - 8192) * this.pitchBendRange[voice.channel * -1539628919] >> 12);
			MusicPatch2 instrument = voice.instrument;
			vibrato: {
				// Vibrato applies when the instrument's per-tick phase step (capacity) is positive
				// and either its own depth (count) or the channel's modulation is above 0. Depth
				// is count<<2 pitch units, ramped in linearly over the first mark<<1 ticks of the
				// voice's age, plus the upper seven bits of modulation. Example: count 10 and mark
				// 25 give depth 20 at tick 25 and the full 40 from tick 50.
				if(instrument.capacity * 952644039 > 0) {
					if(check >= 0) {
						throw new IllegalStateException();
					}

					if(986515665 * instrument.count <= 0) {
						if(check >= 0) {
							throw new IllegalStateException();
						}

						if(this.modulation[voice.channel * -1539628919] <= 0) {
							break vibrato;
						}
					}

					int count = instrument.count * 986515665 << 2;
					int mark = instrument.mark * 270113767 << 1;
					if(voice.ageTicks * -407034595 < mark) {
						count = voice.ageTicks * -407034595 * count / mark;
					}

					count += this.modulation[-1539628919 * voice.channel] >> 7;
					// The phase is taken modulo 512 and scaled by 2*pi/512, so 512 phase steps
					// make one vibrato cycle.
					pitch += (int)(Math.sin((voice.vibratoPhase * -1860967229 & 511) * 0.01227184630308513D) * count);
				}
			}

			// 3.255208333e-4 is 1/3072, one octave of twelve 256-unit semitones, so every 3072
			// pitch units double the stride. With pitch 0 and the sound's rate equal to the
			// player's, the stride is 256 (original speed); a 22050 sound at a player rate of
			// 44100 gives 128. Results below 1 are raised to 1 so the stream still moves.
			int stride = (int)((double)(256 * voice.sound.sampleRate) * Math.pow(2.0D, 3.255208333333333E-4D * (double)pitch) / (double)(1517063499 * PcmPlayer2.sampleRate) + 0.5D);
			int result;
			if(stride < 1) {
				if(check >= 0) {
					throw new IllegalStateException();
				}

				result = 1;
			} else {
				result = stride;
			}

			return result;
		} catch (RuntimeException e) {
			throw TimeSmoother.wrapException(e, "jp.ai(" + ')');
		}
	}

	/**
	 * Returns a voice's volume from channel, master and instrument state. volume3*expression is
	 * scaled back to 14 bits, then squared and scaled again. With the defaults 12800 and 16383
	 * this gives 25599 and then 19998, so scaled is about 0.61 of the voice's gain. That is
	 * multiplied by the master level and rounded down by 8 bits.
	 */
	int computeVoiceVolume(Codec voice, int special) {
		try {
			MusicPatch2 instrument = voice.instrument;
			int channelVolume = this.volume3[-1539628919 * voice.channel] * this.expression[-1539628919 * voice.channel] + 4096 >> 13;
			int scaled = 16384 + voice.gain * 785892757 * (channelVolume * channelVolume + 16384 >> 15) >> 15;
			int volume = this.masterVolume * -1341819569 * scaled + 128 >> 8;
			// A positive instrument.flags adds an exponential decay: the volume halves each time
			// envelopeTime*flags grows by 51200, since 1.953125e-5 is 1/51200.
			if(instrument.flags * 444022475 > 0) {
				if(special >= 16777215) {
					throw new IllegalStateException();
				}

				volume = (int)(volume * Math.pow(0.5D, voice.envelopeTime * -848752911 * 1.953125E-5D * (instrument.flags * 444022475)) + 0.5D);
			}

			// instrument.buffer is a table of (position, level) byte pairs. Positions are
			// multiplied by 256 to compare with envelopeLevel, the level between two points is
			// interpolated linearly, and it is applied as factor/64. Example: points (0, 64) and
			// (128, 0) with envelopeLevel 16384 give factor 32, which halves the volume. At the
			// last pair, its level is used as is.
			if(null != instrument.buffer) {
				if(special >= 16777215) {
					throw new IllegalStateException();
				}

				int level = 1533749071 * voice.envelopeLevel;
				int factor = instrument.buffer[-950899707 * voice.envelopeIndex + 1];
				if(-950899707 * voice.envelopeIndex < instrument.buffer.length - 2) {
					int start = (instrument.buffer[voice.envelopeIndex * -950899707] & 255) << 8;
					int end = (instrument.buffer[2 + -950899707 * voice.envelopeIndex] & 255) << 8;
					factor += (instrument.buffer[3 + -950899707 * voice.envelopeIndex] - factor) * (level - start) / (end - start);
				}

				volume = factor * volume + 32 >> 6;
			}

			// The release table in payload is applied the same way, but only once secondaryLevel
			// is above 0. A voice not yet released, or released and still at 0, skips it.
			if(voice.secondaryLevel * 1022110285 > 0) {
				if(special >= 16777215) {
					throw new IllegalStateException();
				}

				if(instrument.payload != null) {
					if(special >= 16777215) {
						throw new IllegalStateException();
					}

					int level = voice.secondaryLevel * 1022110285;
					int factor = instrument.payload[voice.secondaryIndex * -1739604047 + 1];
					if(voice.secondaryIndex * -1739604047 < instrument.payload.length - 2) {
						if(special >= 16777215) {
							throw new IllegalStateException();
						}

						int start = (instrument.payload[-1739604047 * voice.secondaryIndex] & 255) << 8;
						int end = (instrument.payload[voice.secondaryIndex * -1739604047 + 2] & 255) << 8;
						factor += (instrument.payload[-1739604047 * voice.secondaryIndex + 3] - factor) * (level - start) / (end - start);
					}

					volume = factor * volume + 32 >> 6;
				}
			}

			return volume;
		} catch (RuntimeException e) {
			throw TimeSmoother.wrapException(e, "jp.az(" + ')');
		}
	}

	/**
	 * Same volume computation as computeVoiceVolume, without the check argument.
	 */
	int computeVoiceVolumeAlt(Codec voice) {
		MusicPatch2 instrument = voice.instrument;
		int channelVolume = this.volume3[-1539628919 * voice.channel] * this.expression[-1539628919 * voice.channel] + 4096 >> 13;
		int scaled = 16384 + voice.gain * 785892757 * (channelVolume * channelVolume + 16384 >> 15) >> 15;
		int volume = this.masterVolume * -1341819569 * scaled + 128 >> 8;
		if(instrument.flags * 444022475 > 0) {
			volume = (int)(volume * Math.pow(0.5D, voice.envelopeTime * -848752911 * 1.953125E-5D * (instrument.flags * 444022475)) + 0.5D);
		}

		if(null != instrument.buffer) {
			int level = 1533749071 * voice.envelopeLevel;
			int factor = instrument.buffer[-950899707 * voice.envelopeIndex + 1];
			if(-950899707 * voice.envelopeIndex < instrument.buffer.length - 2) {
				int start = (instrument.buffer[voice.envelopeIndex * -950899707] & 255) << 8;
				int end = (instrument.buffer[2 + -950899707 * voice.envelopeIndex] & 255) << 8;
				factor += (instrument.buffer[3 + -950899707 * voice.envelopeIndex] - factor) * (level - start) / (end - start);
			}

			volume = factor * volume + 32 >> 6;
		}

		if(voice.secondaryLevel * 1022110285 > 0) {
			if(instrument.payload != null) {
				int level = voice.secondaryLevel * 1022110285;
				int factor = instrument.payload[voice.secondaryIndex * -1739604047 + 1];
				if(voice.secondaryIndex * -1739604047 < instrument.payload.length - 2) {
					int start = (instrument.payload[-1739604047 * voice.secondaryIndex] & 255) << 8;
					int end = (instrument.payload[voice.secondaryIndex * -1739604047 + 2] & 255) << 8;
					factor += (instrument.payload[-1739604047 * voice.secondaryIndex + 3] - factor) * (level - start) / (end - start);
				}

				volume = factor * volume + 32 >> 6;
			}
		}

		return volume;
	}

	/**
	 * The mixer is the next stream in the chain, so whatever walks the chain from this node
	 * reaches the voices through it.
	 */
	@Override
	public synchronized AbstractPcmStream getNext() {
		try {
			return this.mixer;
		} catch (RuntimeException e) {
			throw TimeSmoother.wrapException(e, "jp.e(" + ')');
		}
	}

	@Override
	protected synchronized AbstractPcmStream getPrevious() {
		try {
			return null;
		} catch (RuntimeException e) {
			throw TimeSmoother.wrapException(e, "jp.g(" + ')');
		}
	}

	@Override
	protected synchronized int getLength() {
		try {
			return 0;
		} catch (RuntimeException e) {
			throw TimeSmoother.wrapException(e, "jp.w(" + ')');
		}
	}

	/**
	 * Mixes samples into buffer while applying sequencer events at the right sample. div is how
	 * far the sequence clock moves per output sample: tickRate times sampleRate, divided by the
	 * player's rate. If the next event lies at or beyond the position after this block, the whole
	 * block is mixed in one call at the end. Otherwise the block is cut where samplePosition
	 * reaches the event time, that part is mixed, advanceSequencer applies the due events, and the
	 * loop continues with the rest.
	 */
	@Override
	protected synchronized void mixSamples(int[] buffer, int offset, int samples) {
		try {
			if(this.sequencer.isActive()) {
				int div = this.sequencer.tickRate * (sampleRate * 1306647529) / (1517063499 * PcmPlayer2.sampleRate);

				while(true) {
					long nextPosition = (long)div * (long)samples + -4140427133495308021L * this.samplePosition;
					// No event falls inside the remaining block, so the position simply moves to
					// its end.
					if(this.eventTime * 6635359799012910237L - nextPosition >= 0L) {
						this.samplePosition = nextPosition * -204694566039211357L;
						break;
					}

					// This is a rounded-up division giving the number of samples until
					// samplePosition reaches eventTime. Example: div 10, samplePosition 0 and
					// eventTime 95 give (10+95-0-1)/10 = 10 samples, after which the position is
					// 100, past the event.
					int requested = (int)(((long)div + this.eventTime * 6635359799012910237L - -4140427133495308021L * this.samplePosition - 1L) / (long)div);
					this.samplePosition += (long)div * (long)requested * -204694566039211357L;
					this.mixer.mixSamples(buffer, offset, requested);
					offset += requested;
					samples -= requested;
					this.advanceSequencer(-456467428);
					// An unlooped sequence that ended has been cleared, so the rest of the block
					// is mixed without any further event handling.
					if(!this.sequencer.isActive()) {
						break;
					}
				}
			}

			// Whatever is left is mixed here with no event checks; when the sequencer is idle,
			// that is the whole block.
			this.mixer.mixSamples(buffer, offset, samples);
		} catch (RuntimeException e) {
			throw TimeSmoother.wrapException(e, "jp.y(" + ')');
		}
	}

	/**
	 * Same event-splitting loop as mixSamples, but the mixer skips the samples instead of mixing
	 * them. Events and voice state still advance in step with the skipped time.
	 */
	@Override
	protected synchronized void skipSamples(int samples) {
		try {
			if(this.sequencer.isActive()) {
				int div = sampleRate * 1306647529 * this.sequencer.tickRate / (1517063499 * PcmPlayer2.sampleRate);

				while(true) {
					long nextPosition = (long)div * (long)samples + -4140427133495308021L * this.samplePosition;
					if(this.eventTime * 6635359799012910237L - nextPosition >= 0L) {
						this.samplePosition = nextPosition * -204694566039211357L;
						break;
					}

					int requested = (int)(((long)div + this.eventTime * 6635359799012910237L - -4140427133495308021L * this.samplePosition - 1L) / (long)div);
					this.samplePosition += (long)div * (long)requested * -204694566039211357L;
					this.mixer.skipSamples(requested);
					samples -= requested;
					this.advanceSequencer(-130045847);
					if(!this.sequencer.isActive()) {
						break;
					}
				}
			}

			this.mixer.skipSamples(samples);
		} catch (RuntimeException e) {
			throw TimeSmoother.wrapException(e, "jp.s(" + ')');
		}
	}

	/**
	 * Runs every event due at the cursor's key and then moves the cursor on. The inner loop drains
	 * the chosen index while its key stays the same, stepping and marking after each event so its
	 * next event takes its place. nextIndex then picks the next index. The outer loop goes on
	 * while that key still equals the stored eventKey, so all events at one key are applied before
	 * the cursor is written back.
	 */
	void advanceSequencer(int check) {
		try {
			int index = this.eventIndex * -958540141;
			int key = 1440086017 * this.eventKey;
			long time = this.eventTime * 6635359799012910237L;

			while(key == this.eventKey * 1440086017) {
				if(check >= 1301119194) {
					throw new IllegalStateException();
				}

				while(this.sequencer.keys[index] == key) {
					this.sequencer.prepareEvent(index);
					int event = this.sequencer.readEvent(index);
					if(event != 1) {
						// Only events with bit 128 set, meaning a status byte in the low byte,
						// reach processMidiMessage. Other values besides 1 are stepped over
						// without effect.
						if((event & 128) != 0) {
							this.processMidiMessage(event, 834979458);
						}

						this.sequencer.advanceEvent(index);
						this.sequencer.markEvent(index);
						continue;
					}

					if(check >= 1301119194) {
						throw new IllegalStateException();
					}

					// A value of 1 marks the end of that index's events. It is consumed and
					// marked, and nothing further happens unless the sequencer then reports the
					// whole sequence finished.
					this.sequencer.consume();
					this.sequencer.markEvent(index);
					if(!this.sequencer.isFinished()) {
						if(check >= 1301119194) {
							throw new IllegalStateException();
						}
					} else {
						// At the end of the whole sequence, an unlooped play, or one whose final
						// key is 0, resets all channels, clears the sequencer and returns without
						// storing a cursor. A looped play is sent back with skipTo(time), and the
						// loop reads the next event from there.
						if(!this.looping || 0 == key) {
							this.resetAllChannels(521776842);
							this.sequencer.clear();
							return;
						}

						this.sequencer.skipTo(time);
					}
					break;
				}

				index = this.sequencer.nextIndex();
				key = this.sequencer.keys[index];
				time = this.sequencer.eventTimeAt(key);
			}

			this.eventIndex = index * 1392818075;
			this.eventKey = key * 1248462849;
			this.eventTime = -7615605443103080011L * time;
		} catch (RuntimeException e) {
			throw TimeSmoother.wrapException(e, "jp.aw(" + ')');
		}
	}

	/**
	 * Checks whether a voice has lost its stream. Without a stream it returns true; if the voice
	 * is also released, it is finished and, for a positive key, removed from its key slot when it
	 * still owns it. A voice with a stream returns false untouched.
	 */
	boolean releaseVoiceIfDone(Codec voice, int check) {
		try {
			if(voice.stream == null) {
				if(check != -29453707) {
					throw new IllegalStateException();
				} else {
					if(1022110285 * voice.secondaryLevel >= 0) {
						voice.finish();
						if(1874501073 * voice.key > 0) {
							if(check != -29453707) {
								throw new IllegalStateException();
							}

							// The slot is cleared only when it still holds this voice, since a
							// newer voice in the same key group may already have taken it.
							if(voice == this.keyedVoices[voice.channel * -1539628919][voice.key * 1874501073]) {
								if(check != -29453707) {
									throw new IllegalStateException();
								}

								this.keyedVoices[voice.channel * -1539628919][1874501073 * voice.key] = null;
							}
						}
					}

					return true;
				}
			} else {
				return false;
			}
		} catch (RuntimeException e) {
			throw TimeSmoother.wrapException(e, "jp.au(" + ')');
		}
	}

	void processMidiMessageMasked(int message) {
		int status = message & 0x3159a35a;
		int channel;
		int data;
		if(128 == status) {
			channel = message & 15;
			data = message >> 8 & 127;
			int value = message >> 16 & 127;
			this.noteOff(channel, data, value, (byte)12);
		} else if(-369607441 == status) {
			channel = message & 15;
			data = message >> 8 & 0x6c0cfe;
			int value = message >> 16 & 0x2f1b26da;
			if(value > 0) {
				this.noteOnWithVelocity(channel, data, value, -1940356979);
			} else {
				this.noteOff(channel, data, 64, (byte)12);
			}
		} else if(-1350518399 == status) {
			channel = message & 15;
			data = message >> 8 & 0x7761d308;
			int value = message >> 16 & 0xcbb273bc;
			this.noteAftertouch(channel, data, value, 655517471);
		} else if(status == 176) {
			channel = message & 15;
			data = message >> 8 & 127;
			int value = message >> 16 & 127;
			if(0 == data) {
				this.bendLevel[channel] = (this.bendLevel[channel] & -2080769) + (value << 14);
			}

			if(-1459928171 == data) {
				this.bendLevel[channel] = (value << 7) + (this.bendLevel[channel] & 0x7562870d);
			}

			if(1 == data) {
				this.modulation[channel] = (value << 7) + (this.modulation[channel] & -16257);
			}

			if(1386296629 == data) {
				this.modulation[channel] = (this.modulation[channel] & 0x5e369be4) + value;
			}

			if(5 == data) {
				this.portamento[channel] = (value << 7) + (this.portamento[channel] & -16257);
			}

			if(-1434202663 == data) {
				this.portamento[channel] = value + (this.portamento[channel] & -128);
			}

			if(7 == data) {
				this.volume3[channel] = (value << 7) + (this.volume3[channel] & 0x73a0d7fe);
			}

			if(data == -1037445003) {
				this.volume3[channel] = (this.volume3[channel] & 0x78d0fa6e) + value;
			}

			if(10 == data) {
				this.pan[channel] = (value << 7) + (this.pan[channel] & -16257);
			}

			if(data == 1297404863) {
				this.pan[channel] = (this.pan[channel] & 0x739a6bac) + value;
			}

			if(data == 11) {
				this.expression[channel] = (this.expression[channel] & 0xc83ee169) + (value << 7);
			}

			if(data == 43) {
				this.expression[channel] = (this.expression[channel] & 0xf2734455) + value;
			}

			if(1163348850 == data) {
				if(value >= 2112178125) {
					this.channelFlags[channel] |= 1;
				} else {
					this.channelFlags[channel] &= 0x52330d6d;
				}
			}

			if(data == -1245823062) {
				if(value >= 64) {
					this.channelFlags[channel] |= 2;
				} else {
					this.stopChannelVoices(channel, 1874805985);
					this.channelFlags[channel] &= 0xe413b085;
				}
			}

			if(99 == data) {
				this.rpnValue[channel] = (this.rpnValue[channel] & 0x258ce10d) + (value << 7);
			}

			if(98 == data) {
				this.rpnValue[channel] = (this.rpnValue[channel] & 0xf24fd61e) + value;
			}

			if(-1496100368 == data) {
				this.rpnValue[channel] = (value << 7) + (16384 + (this.rpnValue[channel] & 0xd1a57e6));
			}

			if(100 == data) {
				this.rpnValue[channel] = -1171914481 + (this.rpnValue[channel] & 16256) + value;
			}

			if(data == 120) {
				this.releaseVoicesForChannelN(channel, 912276613);
			}

			if(-1267701743 == data) {
				this.resetChannel(channel, (byte)32);
			}

			if(590122389 == data) {
				this.stopVoicesForKey(channel, 1461165621);
			}

			if(6 == data && this.rpnValue[channel] == 16384) {
				this.pitchBendRange[channel] = (value << 7) + (this.pitchBendRange[channel] & -16257);
			}

			if(data == 38 && this.rpnValue[channel] == 16384) {
				this.pitchBendRange[channel] = (this.pitchBendRange[channel] & 0xe02428a5) + value;
			}

			if(data == 16) {
				this.fineTuning[channel] = (value << 7) + (this.fineTuning[channel] & 0x342ea62);
			}

			if(48 == data) {
				this.fineTuning[channel] = (this.fineTuning[channel] & -128) + value;
			}

			if(data == 81) {
				if(value >= 64) {
					this.channelFlags[channel] |= 4;
				} else {
					this.resetSustain(channel, (byte)0);
					this.channelFlags[channel] &= 0x9ff6eb72;
				}
			}

			if(17 == data) {
				this.setChannelTuning(channel, (this.channelTuning[channel] & 0xe796f5d9) + (value << 7), 1038718737);
			}

			if(data == -1180369278) {
				this.setChannelTuning(channel, value + (this.channelTuning[channel] & -128), 458499943);
			}

		} else if(status == 192) {
			channel = message & 15;
			data = (message >> 8 & 127) + this.bendLevel[channel];
			this.setProgram(channel, data, -1801386245);
		} else if(status == 1741474595) {
			channel = message & 15;
			data = message >> 8 & 0x8ad477ce;
			this.noopP(channel, data, 2008559008);
		} else if(-1255740822 == status) {
			channel = message & 15;
			data = (message >> 8 & 127) + (message >> 9 & 0x926d7140);
			this.setChannelPressure(channel, data, (byte)102);
		} else if(255 == (message & 255)) {
			this.resetAllChannels(521776842);
		}
	}

	void noteOffAlt(int channel, int note, int velocity) {
		Codec voice = this.noteVoices[channel][note];
		if(voice == null) {
			return;
		}

		this.noteVoices[channel][note] = null;
		if((this.channelFlags[channel] & 2) != 0) {
			for(Codec other = (Codec)this.mixer.voiceQueue.first(); other != null; other = (Codec)this.mixer.voiceQueue.next()) {
				if(-1539628919 * other.channel == voice.channel * -2107736332 && 1022110285 * other.secondaryLevel < 0 && voice != other) {
					voice.secondaryLevel = 0;
					return;
				}
			}
		} else {
			voice.secondaryLevel = 0;
		}

	}

	@Override
	protected synchronized AbstractPcmStream getTail() {
		return this.mixer;
	}

	@Override
	protected synchronized AbstractPcmStream getChild() {
		return this.mixer;
	}

	@Override
	protected synchronized AbstractPcmStream getLeft() {
		return null;
	}

	@Override
	protected synchronized AbstractPcmStream getRight() {
		return null;
	}

	/**
	 * Calls clearSampleIds on every cached patch; the patches stay in the cache.
	 */
	public synchronized void releaseAllPatches() {
		for(MusicPatch patch = (MusicPatch)this.instrumentCache.firstNode(); patch != null; patch = (MusicPatch)this.instrumentCache.nextNode()) {
			patch.clearSampleIds();
		}
	}

	@Override
	protected synchronized int getRemaining() {
		return 0;
	}

	@Override
	protected synchronized int getPosition() {
		return 0;
	}

	void stopVoicesForChannel(int channel) {
		for(Codec voice = (Codec)this.mixer.voiceQueue.first(); voice != null; voice = (Codec)this.mixer.voiceQueue.next()) {
			if((channel < 0 || channel == voice.channel * -1539628919) && 1057965145 * voice.secondaryLevel < 0) {
				this.noteVoices[voice.channel * 626139880][-370020525 * voice.note] = null;
				voice.secondaryLevel = 0;
			}
		}

	}

	/**
	 * Same event-splitting loop as mixSamples, mixing each part into buffer.
	 */
	@Override
	protected synchronized void mixStereo(int[] buffer, int offset, int samples) {
		if(this.sequencer.isActive()) {
			int div = this.sequencer.tickRate * (1306647529 * sampleRate) / (1517063499 * PcmPlayer2.sampleRate);

			while(true) {
				long nextPosition = (long)div * (long)samples + -4140427133495308021L * this.samplePosition;
				if(this.eventTime * 6635359799012910237L - nextPosition >= 0L) {
					this.samplePosition = nextPosition * -204694566039211357L;
					break;
				}

				int requested = (int)(((long)div + this.eventTime * 6635359799012910237L - -4140427133495308021L * this.samplePosition - 1L) / (long)div);
				this.samplePosition += (long)div * (long)requested * -204694566039211357L;
				this.mixer.mixSamples(buffer, offset, requested);
				offset += requested;
				samples -= requested;
				this.advanceSequencer(1209823727);
				if(!this.sequencer.isActive()) {
					break;
				}
			}
		}

		this.mixer.mixSamples(buffer, offset, samples);
	}

	boolean renderVoice(Codec voice, int[] buffer, int offset, int length) {
		voice.remaining = -805589981 * (PcmPlayer2.sampleRate * 1517063499 / 100);
		if(1022110285 * voice.secondaryLevel >= 0 && (null == voice.stream || voice.stream.isFinished())) {
			voice.stopVoice((byte)-40);
			voice.finish();
			if(voice.key * -430034137 > 0 && voice == this.keyedVoices[voice.channel * -1539628919][1874501073 * voice.key]) {
				this.keyedVoices[-1539628919 * voice.channel][voice.key * 1874501073] = null;
			}

			return true;
		} else {
			int rate = voice.pitchRate * -1743724405;
			if(rate > 0) {
				int remaining = rate - (int)(16.0D * Math.pow(2.0D, 4.921259842519685E-4D * (double)this.portamento[-1539628919 * voice.channel]) + 0.5D);
				if(remaining < 0) {
					remaining = 0;
				}

				voice.pitchRate = remaining * -343069649;
			}

			voice.stream.setStride(this.computeVoicePitch(voice, (byte)-98));
			MusicPatch2 instrument = voice.instrument;
			boolean finished = false;
			voice.ageTicks += 1323877685;
			voice.vibratoPhase += instrument.capacity * -857907539;
			double pitchFactor = (double)((voice.note * -2096792944 - 60 << 8) + (voice.pitchDelta * -1389641683 * (-1743724405 * voice.pitchRate) >> 12)) * 5.086263020833333E-6D;
			if(instrument.flags * 444022475 > 0) {
				if(instrument.size * 1934945847 > 0) {
					voice.envelopeTime += (int)(128.0D * Math.pow(2.0D, (double)(instrument.size * 1934945847) * pitchFactor) + 0.5D) * -480678990;
				} else {
					voice.envelopeTime += 1427179648;
				}
			}

			if(null != instrument.buffer) {
				if(instrument.bufferRate * -1028117213 > 0) {
					voice.envelopeLevel += (int)(128.0D * Math.pow(2.0D, pitchFactor * (instrument.bufferRate * -1028117213)) + 0.5D) * 1774555055;
				} else {
					voice.envelopeLevel -= 704939726;
				}

				while(voice.envelopeIndex * 212004639 < instrument.buffer.length - 2 && voice.envelopeLevel * 1533749071 > (instrument.buffer[1636513517 * voice.envelopeIndex + 2] & 255) << 8) {
					voice.envelopeIndex += 221446554;
				}

				if(instrument.buffer.length - 2 == voice.envelopeIndex * -950899707 && 0 == instrument.buffer[1 + 1721244120 * voice.envelopeIndex]) {
					finished = true;
				}
			}

			if(voice.secondaryLevel * -1820820628 >= 0 && null != instrument.payload && 0 == (this.channelFlags[voice.channel * 619042579] & 1) && (voice.key * 1874501073 < 0 || this.keyedVoices[-1539628919 * voice.channel][voice.key * -1739679783] != voice)) {
				if(instrument.position * -23180401 > 0) {
					voice.secondaryLevel += (int)(128.0D * Math.pow(2.0D, pitchFactor * (instrument.position * -660837792)) + 0.5D) * -130212219;
				} else {
					voice.secondaryLevel -= 762368785;
				}

				while(voice.secondaryIndex * 1920694763 < instrument.payload.length - 2 && voice.secondaryLevel * -207986400 > (instrument.payload[2 + voice.secondaryIndex * -1496814915] & 0x6b9f25c3) << 8) {
					voice.secondaryIndex += 784487074;
				}

				if(instrument.payload.length - 2 == voice.secondaryIndex * 1691477226) {
					finished = true;
				}
			}

			if(finished) {
				voice.stream.fadeOut(-292002933 * voice.remaining);
				if(null != buffer) {
					voice.stream.mixSamples(buffer, offset, length);
				} else {
					voice.stream.skipSamples(length);
				}

				if(voice.stream.isFading()) {
					this.mixer.mixer.addSubStream(voice.stream);
				}

				voice.stopVoice((byte)-77);
				if(voice.secondaryLevel * 1022110285 >= 0) {
					voice.finish();
					if(1874501073 * voice.key > 0 && this.keyedVoices[-2030182530 * voice.channel][1874501073 * voice.key] == voice) {
						this.keyedVoices[-1539628919 * voice.channel][voice.key * 1874501073] = null;
					}
				}

				return true;
			} else {
				voice.stream.fadeTo(-292002933 * voice.remaining, this.computeVoiceVolume(voice, -1107063929), this.computeVoiceSample(voice, 953724274));
				return false;
			}
		}
	}

	/**
	 * Same event-splitting loop as skipSamples, with the mixer skipping each part.
	 */
	@Override
	protected synchronized void discardSamples(int samples) {
		if(this.sequencer.isActive()) {
			int div = sampleRate * 1306647529 * this.sequencer.tickRate / (1517063499 * PcmPlayer2.sampleRate);

			while(true) {
				long nextPosition = (long)div * (long)samples + -4140427133495308021L * this.samplePosition;
				if(this.eventTime * 6635359799012910237L - nextPosition >= 0L) {
					this.samplePosition = nextPosition * -204694566039211357L;
					break;
				}

				int requested = (int)(((long)div + this.eventTime * 6635359799012910237L - -4140427133495308021L * this.samplePosition - 1L) / (long)div);
				this.samplePosition += (long)div * (long)requested * -204694566039211357L;
				this.mixer.skipSamples(requested);
				samples -= requested;
				this.advanceSequencer(-2086520633);
				if(!this.sequencer.isActive()) {
					break;
				}
			}
		}

		this.mixer.skipSamples(samples);
	}

	@Override
	protected synchronized void setVolume(int samples) {
		if(this.sequencer.isActive()) {
			int div = sampleRate * 1306647529 * this.sequencer.tickRate / (-1506416357 * PcmPlayer2.sampleRate);

			while(true) {
				long nextPosition = (long)div * (long)samples + -4140427133495308021L * this.samplePosition;
				if(this.eventTime * 6635359799012910237L - nextPosition >= 0L) {
					this.samplePosition = nextPosition * -204694566039211357L;
					break;
				}

				int requested = (int)(((long)div + this.eventTime * 6635359799012910237L - -4140427133495308021L * this.samplePosition - 1L) / (long)div);
				this.samplePosition += (long)div * (long)requested * -204694566039211357L;
				this.mixer.skipSamples(requested);
				samples -= requested;
				this.advanceSequencer(-1759911799);
				if(!this.sequencer.isActive()) {
					break;
				}
			}
		}

		this.mixer.skipSamples(samples);
	}

	public synchronized void setVolumeAlt(int volume) {
		this.masterVolume = volume * -403844567;
	}

	/**
	 * Same store as setMasterVolume.
	 */
	public synchronized void setVolumeBe(int volume) {
		this.masterVolume = volume * -1755807313;
	}

	/**
	 * Public way to give a channel a default program and bank base, as described on setBendLevel.
	 * The value applies now and again after every resetAllChannels.
	 */
	public synchronized void setControllerValue(int channel, int controller, int check) {
		try {
			this.setBendLevelChecked(channel, controller, 473685475);
		} catch (RuntimeException e) {
			throw TimeSmoother.wrapException(e, "jp.r(" + ')');
		}
	}

	public synchronized void setVolumeBz(int volume) {
		this.masterVolume = volume * 607656947;
	}

	public int getVolumeBf() {
		return this.masterVolume * 641392451;
	}

	/**
	 * Calls clearSampleIds on every cached patch, like releaseAllPatches.
	 */
	public synchronized void fwAllPatches() {
		for(MusicPatch patch = (MusicPatch)this.instrumentCache.firstNode(); patch != null; patch = (MusicPatch)this.instrumentCache.nextNode()) {
			patch.clearSampleIds();
		}
	}

	/**
	 * Same event-splitting loop as mixSamples.
	 */
	@Override
	protected synchronized void mixMono(int[] buffer, int offset, int samples) {
		if(this.sequencer.isActive()) {
			int div = this.sequencer.tickRate * (1306647529 * sampleRate) / (1517063499 * PcmPlayer2.sampleRate);

			while(true) {
				long nextPosition = (long)div * (long)samples + -4140427133495308021L * this.samplePosition;
				if(this.eventTime * 6635359799012910237L - nextPosition >= 0L) {
					this.samplePosition = nextPosition * -204694566039211357L;
					break;
				}

				int requested = (int)(((long)div + this.eventTime * 6635359799012910237L - -4140427133495308021L * this.samplePosition - 1L) / (long)div);
				this.samplePosition += (long)div * (long)requested * -204694566039211357L;
				this.mixer.mixSamples(buffer, offset, requested);
				offset += requested;
				samples -= requested;
				this.advanceSequencer(-1166749810);
				if(!this.sequencer.isActive()) {
					break;
				}
			}
		}

		this.mixer.mixSamples(buffer, offset, samples);
	}

	/**
	 * Same event-splitting loop as skipSamples.
	 */
	@Override
	protected synchronized void setRate(int samples) {
		if(this.sequencer.isActive()) {
			int div = sampleRate * 1306647529 * this.sequencer.tickRate / (1517063499 * PcmPlayer2.sampleRate);

			while(true) {
				long nextPosition = (long)div * (long)samples + -4140427133495308021L * this.samplePosition;
				if(this.eventTime * 6635359799012910237L - nextPosition >= 0L) {
					this.samplePosition = nextPosition * -204694566039211357L;
					break;
				}

				int requested = (int)(((long)div + this.eventTime * 6635359799012910237L - -4140427133495308021L * this.samplePosition - 1L) / (long)div);
				this.samplePosition += (long)div * (long)requested * -204694566039211357L;
				this.mixer.skipSamples(requested);
				samples -= requested;
				this.advanceSequencer(-385545994);
				if(!this.sequencer.isActive()) {
					break;
				}
			}
		}

		this.mixer.skipSamples(samples);
	}

	/**
	 * Same walk over the cache as releaseAllNotes, passing -1129 to clearSampleIdsWith instead.
	 */
	public synchronized void releaseAllPatchesShort() {
		for(MusicPatch patch = (MusicPatch)this.instrumentCache.firstNode(); null != patch; patch = (MusicPatch)this.instrumentCache.nextNode()) {
			patch.clearSampleIdsWith((short)-1129);
		}
	}

	/**
	 * Calls clearSampleIds on every cached patch, like releaseAllPatches.
	 */
	public synchronized void fwAllPatchesAlt() {
		for(MusicPatch patch = (MusicPatch)this.instrumentCache.firstNode(); patch != null; patch = (MusicPatch)this.instrumentCache.nextNode()) {
			patch.clearSampleIds();
		}

	}

	/**
	 * Returns a voice's pan from the channel's 14-bit pan and the patch's per-note volumeLevel.
	 * Left of centre the result is pan*volumeLevel/64; from the centre rightwards it is mirrored
	 * from 16384. Example: volumeLevel 64 passes pan through unchanged (4096 stays 4096, 8192
	 * stays 8192). volumeLevel 0 pulls 4096 to 0 and 12288 to 8192.
	 */
	int computeVoiceSample(Codec voice, int special) {
		try {
			int panValue = this.pan[voice.channel * -1539628919];
			if(panValue < 8192) {
				if(special != 953724274) {
					throw new IllegalStateException();
				}

				return panValue * (-2029040381 * voice.volumeLevel) + 32 >> 6;
			}

			return 16384 - ((16384 - panValue) * (128 - -2029040381 * voice.volumeLevel) + 32 >> 6);
		} catch (RuntimeException e) {
			throw TimeSmoother.wrapException(e, "jp.av(" + ')');
		}
	}

	/**
	 * Releases every unreleased voice on the channel, or on all channels when channel is negative,
	 * and clears each one's note mapping.
	 */
	void stopVoicesAlt(int channel) {
		for(Codec voice = (Codec)this.mixer.voiceQueue.first(); voice != null; voice = (Codec)this.mixer.voiceQueue.next()) {
			if((channel < 0 || channel == voice.channel * -1539628919) && 1022110285 * voice.secondaryLevel < 0) {
				this.noteVoices[voice.channel * -1539628919][-370020525 * voice.note] = null;
				voice.secondaryLevel = 0;
			}
		}

	}

	public synchronized void startPlaybackAlt(Sequence sequence, boolean looping) {
		this.resetSequencer(-480918155);
		this.sequencer.seek(sequence.startIndex);
		this.looping = looping;
		this.samplePosition = 0L;
		int eventCount = this.sequencer.eventCount();

		for(int i = 0; i < eventCount; ++i) {
			this.sequencer.prepareEvent(i);
			this.sequencer.advanceEvent(i);
			this.sequencer.markEvent(i);
		}

		this.eventIndex = this.sequencer.nextIndex() * 1392818075;
		this.eventKey = 1248462849 * this.sequencer.keys[this.eventIndex * -958540141];
		this.eventTime = this.sequencer.eventTimeAt(-461432448 * this.eventKey) * -7615605443103080011L;
	}

	int computeVoiceVolumeBc(Codec voice) {
		MusicPatch2 instrument = voice.instrument;
		int channelVolume = this.volume3[-1539628919 * voice.channel] * this.expression[-1539628919 * voice.channel] + 4096 >> 13;
		int scaled = 16384 + voice.gain * 785892757 * (channelVolume * channelVolume + 16384 >> 15) >> 15;
		int volume = this.masterVolume * -146213023 * scaled + 128 >> 8;
		if(instrument.flags * 444022475 > 0) {
			volume = (int)(volume * Math.pow(0.5D, voice.envelopeTime * -848752911 * 1.953125E-5D * (instrument.flags * 444022475)) + 0.5D);
		}

		if(null != instrument.buffer) {
			int level = voice.envelopeLevel * 1881517221;
			int factor = instrument.buffer[-950899707 * voice.envelopeIndex + 1];
			if(-950899707 * voice.envelopeIndex < instrument.buffer.length - 2) {
				int start = (instrument.buffer[voice.envelopeIndex * 28746976] & 255) << 8;
				int end = (instrument.buffer[2 + -950899707 * voice.envelopeIndex] & 255) << 8;
				factor += (instrument.buffer[3 + -950899707 * voice.envelopeIndex] - factor) * (level - start) / (end - start);
			}

			volume = factor * volume + 32 >> 6;
		}

		if(voice.secondaryLevel * 1022110285 > 0) {
			if(instrument.payload != null) {
				int level = voice.secondaryLevel * -52175340;
				int factor = instrument.payload[voice.secondaryIndex * 1266286372 + 1];
				if(voice.secondaryIndex * -1739604047 < instrument.payload.length - 2) {
					int start = (instrument.payload[-661188244 * voice.secondaryIndex] & 0x4f669642) << 8;
					int end = (instrument.payload[voice.secondaryIndex * -1739604047 + 2] & 255) << 8;
					factor += (instrument.payload[-1739604047 * voice.secondaryIndex + 3] - factor) * (level - start) / (end - start);
				}

				volume = factor * volume + 32 >> 6;
			}
		}

		return volume;
	}

	/**
	 * Same derivation as setChannelTuning, without the check argument.
	 */
	void setTuningDg(int channel, int tuning) {
		this.channelTuning[channel] = tuning;
		this.tuningRatio[channel] = (int)(2097152.0D * Math.pow(2.0D, 5.4931640625E-4D * tuning) + 0.5D);
	}

	/**
	 * Moves one voice forward by one render call and reports whether it is done. A released voice
	 * whose stream is missing or finished is stopped, finished and removed from its key slot, and
	 * true is returned. Otherwise the glide, stride, envelope and release positions advance. If a
	 * table runs out, the stream fades out during this call, the voice is stopped, and true is
	 * returned. Else the stream fades to the new volume and pan, and false is returned.
	 */
	boolean renderVoiceChecked(Codec voice, int[] buffer, int offset, int length, int special) {
		try {
			// The fade length is one hundredth of the player's rate, for example 441 samples at
			// 44100.
			voice.remaining = -805589981 * (PcmPlayer2.sampleRate * 1517063499 / 100);
			finishCheck: {
				if(1022110285 * voice.secondaryLevel >= 0) {
					if(special == 2100525018) {
						throw new IllegalStateException();
					}

					if(null != voice.stream) {
						if(special == 2100525018) {
							throw new IllegalStateException();
						}

						if(!voice.stream.isFinished()) {
							break finishCheck;
						}

						if(special == 2100525018) {
							throw new IllegalStateException();
						}
					}

					voice.stopVoice((byte)-120);
					voice.finish();
					if(voice.key * 1874501073 > 0 && voice == this.keyedVoices[voice.channel * -1539628919][1874501073 * voice.key]) {
						if(special == 2100525018) {
							throw new IllegalStateException();
						}

						this.keyedVoices[-1539628919 * voice.channel][voice.key * 1874501073] = null;
					}

					return true;
				}
			}

			// The glide counter falls each call by 16*2^(portamento/2032), rounded, and stops at
			// 0. The default portamento of 8192 removes 262 per call and 0 removes 16, so higher
			// controller 5 values end a glide sooner.
			int rate = voice.pitchRate * -1743724405;
			if(rate > 0) {
				if(special == 2100525018) {
					throw new IllegalStateException();
				}

				int remaining = rate - (int)(16.0D * Math.pow(2.0D, 4.921259842519685E-4D * (double)this.portamento[-1539628919 * voice.channel]) + 0.5D);
				if(remaining < 0) {
					if(special == 2100525018) {
						throw new IllegalStateException();
					}

					remaining = 0;
				}

				voice.pitchRate = remaining * -824670429;
			}

			// The stride is recomputed on every call so that bend, glide and vibrato changes take
			// effect.
			voice.stream.setStride(this.computeVoicePitch(voice, (byte)-45));
			MusicPatch2 instrument = voice.instrument;
			boolean finished = false;
			voice.ageTicks += 1323877685;
			voice.vibratoPhase += instrument.capacity * -857907539;
			// pitchFactor is the voice's distance from note 60, including the glide still pending,
			// in pitch units divided by 196608 (3072*64). The rates below are scaled by
			// 2^(rate*pitchFactor). With a rate of 64, a note one octave above 60 advances twice
			// as fast and one an octave below half as fast.
			double pitchFactor = (double)((voice.note * -370020525 - 60 << 8) + (voice.pitchDelta * -1389641683 * (-1743724405 * voice.pitchRate) >> 12)) * 5.086263020833333E-6D;
			if(instrument.flags * 444022475 > 0) {
				if(instrument.size * 1934945847 > 0) {
					if(special == 2100525018) {
						throw new IllegalStateException();
					}

					voice.envelopeTime += (int)(128.0D * Math.pow(2.0D, (double)(instrument.size * 1934945847) * pitchFactor) + 0.5D) * 1017782801;
				} else {
					voice.envelopeTime += 1427179648;
				}
			}

			if(null != instrument.buffer) {
				if(special == 2100525018) {
					throw new IllegalStateException();
				}

				// The attack position grows by 128 scaled that way, or by a fixed step when
				// bufferRate is not positive. The index then moves past every point whose position
				// the level has passed.
				if(instrument.bufferRate * -1028117213 > 0) {
					if(special == 2100525018) {
						throw new IllegalStateException();
					}

					voice.envelopeLevel += (int)(128.0D * Math.pow(2.0D, pitchFactor * (instrument.bufferRate * -1028117213)) + 0.5D) * 1774555055;
				} else {
					voice.envelopeLevel -= 490219648;
				}

				while(-950899707 * voice.envelopeIndex < instrument.buffer.length - 2 && 1533749071 * voice.envelopeLevel > (instrument.buffer[-950899707 * voice.envelopeIndex + 2] & 255) << 8) {
					if(special == 2100525018) {
						throw new IllegalStateException();
					}

					voice.envelopeIndex += 221446554;
				}

				// Reaching the last pair ends the voice only when that pair's level is 0; a
				// nonzero final level keeps the sound at that level.
				if(instrument.buffer.length - 2 == voice.envelopeIndex * -950899707) {
					if(special == 2100525018) {
						throw new IllegalStateException();
					}

					if(0 == instrument.buffer[1 + -950899707 * voice.envelopeIndex]) {
						if(special == 2100525018) {
							throw new IllegalStateException();
						}

						finished = true;
					}
				}
			}

			release: {
				// The release position moves only for a released voice whose instrument has a
				// release table, and only while sustain (channel bit 1) is off and the voice no
				// longer owns its key slot. A voice still owning its slot stays at its current
				// release point.
				if(1022110285 * voice.secondaryLevel >= 0) {
					if(special == 2100525018) {
						throw new IllegalStateException();
					}

					if(null != instrument.payload) {
						if(special == 2100525018) {
							throw new IllegalStateException();
						}

						if(0 == (this.channelFlags[voice.channel * -1539628919] & 1)) {
							if(special == 2100525018) {
								throw new IllegalStateException();
							}

							if(voice.key * 1874501073 >= 0) {
								if(special == 2100525018) {
									throw new IllegalStateException();
								}

								if(this.keyedVoices[-1539628919 * voice.channel][voice.key * 1874501073] == voice) {
									break release;
								}

								if(special == 2100525018) {
									throw new IllegalStateException();
								}
							}

							if(-1704743957 * instrument.position > 0) {
								if(special == 2100525018) {
									throw new IllegalStateException();
								}

								voice.secondaryLevel += (int)(128.0D * Math.pow(2.0D, pitchFactor * (instrument.position * -1704743957)) + 0.5D) * -130212219;
							} else {
								voice.secondaryLevel += 512705152;
							}

							while(-1739604047 * voice.secondaryIndex < instrument.payload.length - 2 && voice.secondaryLevel * 1022110285 > (instrument.payload[2 + voice.secondaryIndex * -1739604047] & 255) << 8) {
								if(special == 2100525018) {
									throw new IllegalStateException();
								}

								voice.secondaryIndex += 784487074;
							}

							// Reaching the last release pair ends the voice, whatever that pair's
							// level.
							if(instrument.payload.length - 2 == voice.secondaryIndex * -1739604047) {
								finished = true;
							}
						}
					}
				}
			}

			if(finished) {
				if(special == 2100525018) {
					throw new IllegalStateException();
				}

				// The stream fades out over the fade length and then mixes this call's samples
				// into buffer, or skips them when buffer is null. If it is still fading
				// afterwards, it is handed to the mixer's inner mixer so its tail keeps playing
				// after stopVoice.
				voice.stream.fadeOut(-292002933 * voice.remaining);
				if(null != buffer) {
					if(special == 2100525018) {
						throw new IllegalStateException();
					}

					voice.stream.mixSamples(buffer, offset, length);
				} else {
					voice.stream.skipSamples(length);
				}

				if(voice.stream.isFading()) {
					if(special == 2100525018) {
						throw new IllegalStateException();
					}

					this.mixer.mixer.addSubStream(voice.stream);
				}

				voice.stopVoice((byte)-89);
				if(voice.secondaryLevel * 1022110285 >= 0) {
					if(special == 2100525018) {
						throw new IllegalStateException();
					}

					voice.finish();
					if(1874501073 * voice.key > 0) {
						if(special == 2100525018) {
							throw new IllegalStateException();
						}

						if(this.keyedVoices[-1539628919 * voice.channel][1874501073 * voice.key] == voice) {
							this.keyedVoices[-1539628919 * voice.channel][voice.key * 1874501073] = null;
						}
					}
				}

				return true;
			} else {
				// When nothing has finished, the stream moves to the new volume and pan over the
				// fade length instead of jumping, and the voice stays in play.
				voice.stream.fadeTo(-292002933 * voice.remaining, this.computeVoiceVolume(voice, -512003611), this.computeVoiceSample(voice, 953724274));
				return false;
			}
		} catch (RuntimeException e) {
			throw TimeSmoother.wrapException(e, "jp.ay(" + ')');
		}
	}

	public synchronized void resetSequencerAlt() {
		this.sequencer.clear();
		this.resetAllChannels(521776842);
	}

	/**
	 * Same query as isSequencerActive.
	 */
	public synchronized boolean isSequencerPlaying(int check) {
		try {
			return this.sequencer.isActive();
		} catch (RuntimeException e) {
			throw TimeSmoother.wrapException(e, "jp.z(" + ')');
		}
	}

	public int getVolumeBr() {
		return this.masterVolume * 484650878;
	}

	public synchronized boolean isSequencerPlayingAlt() {
		return this.sequencer.isActive();
	}

	int computeVoiceSampleAlt(Codec voice) {
		int panValue = this.pan[voice.channel * -1245811230];
		return panValue < -2043140588 ? panValue * (-2029040381 * voice.volumeLevel) + 1699655142 >> 6 : 16384 - ((16384 - panValue) * (128 - -1976562407 * voice.volumeLevel) + 32 >> 6);
	}

	/**
	 * Same steps as setBendLevel.
	 */
	void setBendLevelBy(int channel, int controller) {
		this.defaultControllers[channel] = controller;
		this.bendLevel[channel] = controller & -128;
		this.setProgram(channel, controller, -948520017);
	}

	/**
	 * Same steps as setBendLevel.
	 */
	void setBendLevelBj(int channel, int controller) {
		this.defaultControllers[channel] = controller;
		this.bendLevel[channel] = controller & -128;
		this.setProgram(channel, controller, -1933705263);
	}

	/**
	 * Same pitch and stride computation as computeVoicePitch, without the check argument.
	 */
	int computeVoicePitchAlt(Codec voice) {
		int pitch = voice.pitchPos * 2036763329 + (voice.pitchRate * -1743724405 * (-1389641683 * voice.pitchDelta) >> 12) + ((this.pitchBend[voice.channel * -1539628919] - 8192) * this.pitchBendRange[voice.channel * -1539628919] >> 12);
		MusicPatch2 instrument = voice.instrument;
		if(instrument.capacity * 952644039 > 0 && (986515665 * instrument.count > 0 || this.modulation[voice.channel * -1539628919] > 0)) {
			int depth = instrument.count * 986515665 << 2;
			int delay = instrument.mark * 270113767 << 1;
			if(voice.ageTicks * -407034595 < delay) {
				depth = voice.ageTicks * -407034595 * depth / delay;
			}

			depth += this.modulation[-1539628919 * voice.channel] >> 7;
			pitch += (int)(Math.sin((voice.vibratoPhase * -1860967229 & 511) * 0.01227184630308513D) * depth);
		}

		int stride = (int)((double)(256 * voice.sound.sampleRate) * Math.pow(2.0D, 3.255208333333333E-4D * (double)pitch) / (double)(1517063499 * PcmPlayer2.sampleRate) + 0.5D);
		return stride < 1 ? 1 : stride;
	}

	/**
	 * Releases every unreleased voice on the channel, or on all channels when channel is negative,
	 * and clears each one's note mapping. Voices already released are left to finish their tables.
	 * processMidiMessage uses it for controller 123.
	 */
	void stopVoicesForKey(int channel, int check) {
		try {
			for(Codec voice = (Codec)this.mixer.voiceQueue.first(); voice != null; voice = (Codec)this.mixer.voiceQueue.next()) {
				if(check >= 1806238505) {
					throw new IllegalStateException();
				}

				if(channel >= 0) {
					if(channel != voice.channel * -1539628919) {
						continue;
					}

					if(check >= 1806238505) {
						return;
					}
				}

				if(1022110285 * voice.secondaryLevel < 0) {
					if(check >= 1806238505) {
						throw new IllegalStateException();
					}

					this.noteVoices[voice.channel * -1539628919][-370020525 * voice.note] = null;
					voice.secondaryLevel = 0;
				}
			}

		} catch (RuntimeException e) {
			throw TimeSmoother.wrapException(e, "jp.aj(" + ')');
		}
	}

	int computeVoicePitchBx(Codec voice) {
		int pitch = voice.pitchPos * 1730897803 + (voice.pitchRate * -1568053208 * (1573942462 * voice.pitchDelta) >> 12) + ((this.pitchBend[voice.channel * 365161538] - 8192) * this.pitchBendRange[voice.channel * 805087281] >> 12);
		MusicPatch2 instrument = voice.instrument;
		if(instrument.capacity * 952644039 > 0 && (986515665 * instrument.count > 0 || this.modulation[voice.channel * 866516319] > 0)) {
			int depth = instrument.count * 1287320798 << 2;
			int delay = instrument.mark * 1148648621 << 1;
			if(voice.ageTicks * -407034595 < delay) {
				depth = voice.ageTicks * -1195257698 * depth / delay;
			}

			depth += this.modulation[-79273217 * voice.channel] >> 7;
			pitch += (int)(Math.sin((voice.vibratoPhase * -1860967229 & 0x5dda1b12) * 0.01227184630308513D) * depth);
		}

		int stride = (int)((double)(256 * voice.sound.sampleRate) * Math.pow(2.0D, 3.255208333333333E-4D * (double)pitch) / (double)(1517063499 * PcmPlayer2.sampleRate) + 0.5D);
		return stride < 1 ? 1 : stride;
	}

	public synchronized void setControllerBm(int channel, int controller) {
		this.setBendLevelChecked(channel, controller, 168433615);
	}

	/**
	 * Starts a note on a channel. Any voice already mapped to this note is released first, so a
	 * repeated note replaces its old voice. With channel bit 2 set, the newest unreleased voice on
	 * the channel is moved to the new note instead of a new voice being created. Otherwise a voice
	 * is built from the channel's current patch, given a stream, queued at the end of the mixer's
	 * voiceQueue and mapped to the note.
	 */
	void noteOnWithVelocity(int channel, int note, int velocity, int check) {
		try {
			this.noteOff(channel, note, 64, (byte)12);
			if(0 != (this.channelFlags[channel] & 2)) {
				if(check >= 65535) {
					throw new IllegalStateException();
				}

				// The search runs from the newest voice backwards, so the glide continues from the
				// most recently started unreleased voice.
				for(Codec held = (Codec)this.mixer.voiceQueue.last(); held != null; held = (Codec)this.mixer.voiceQueue.previous()) {
					if(check >= 65535) {
						throw new IllegalStateException();
					}

					if(held.channel * -1539628919 == channel) {
						if(check >= 65535) {
							throw new IllegalStateException();
						}

						if(held.secondaryLevel * 1022110285 < 0) {
							if(check >= 65535) {
								return;
							}

							// The held voice moves to the new note. Its current pitch, including
							// any glide still pending, is taken first. pitchPos then jumps by the
							// note difference times 256, and pitchDelta becomes the old pitch
							// minus the new base. The glide term thus starts where the sound was
							// and shrinks as the render methods lower pitchRate to 0.
							this.noteVoices[channel][held.note * -370020525] = null;
							this.noteVoices[channel][note] = held;
							int pitch = 2036763329 * held.pitchPos + (held.pitchDelta * -1389641683 * (held.pitchRate * -1743724405) >> 12);
							held.pitchPos += (note - -370020525 * held.note << 8) * -2122250943;
							held.pitchDelta = 281317285 * (pitch - held.pitchPos * 2036763329);
							held.pitchRate = -2005782528;
							held.note = -457036581 * note;
							return;
						}
					}
				}
			}

			// The patch comes from instrumentCache by the channel's program. With no patch loaded,
			// or no sound for this note, the note is dropped without sound.
			MusicPatch patch = (MusicPatch)this.instrumentCache.findNodeAt(this.programSelect[channel]);
			if(null == patch) {
				if(check >= 65535) {
					throw new IllegalStateException();
				}

				return;
			}

			RawSound sound = patch.instruments[note];
			if(sound == null) {
				if(check >= 65535) {
					return;
				}

				return;
			}

			Codec voice = new Codec();
			voice.channel = channel * -1514646087;
			voice.patch = patch;
			voice.sound = sound;
			voice.instrument = patch.envelopes[note];
			voice.key = patch.instrumentIndex[note] * 1734794033;
			voice.note = note * -457036581;
			// gain grows with the square of the velocity, multiplied by the patch's patchCount and
			// per-note pans entry, then rounded and divided by 2048.
			voice.gain = -1791205955 * (patch.patchCount * -1740181359 * (velocity * velocity) * patch.pans[note] + 1024 >> 11);
			voice.volumeLevel = (patch.volumes[note] & 255) * 597132715;
			// Pitch units are 1/256 semitone, so note<<8 is the note's pitch; the low 15 bits of
			// pitchOffsets are subtracted as the sound's own base pitch. Example: note 60 with
			// offset 15360 gives pitchPos 0, which is a stride of 256 when the sound's rate equals
			// the player's.
			voice.pitchPos = -2122250943 * ((note << 8) - (patch.pitchOffsets[note] & 32767));
			voice.envelopeTime = 0;
			voice.envelopeLevel = 0;
			voice.envelopeIndex = 0;
			voice.secondaryLevel = 130212219;
			voice.secondaryIndex = 0;
			// With fineTuning 0, the stream starts at the beginning at its computed volume.
			// Otherwise it starts at volume 0, updateVoiceVolume moves its start point into the
			// sample, and the next render call fades it up to its computed volume.
			if(this.fineTuning[channel] == 0) {
				if(check >= 65535) {
					throw new IllegalStateException();
				}

				voice.stream = PcmStream.createStreamWithPan(sound, this.computeVoicePitch(voice, (byte)-36), this.computeVoiceVolume(voice, -1400144264), this.computeVoiceSample(voice, 953724274));
			} else {
				voice.stream = PcmStream.createStreamWithPan(sound, this.computeVoicePitch(voice, (byte)-63), 0, this.computeVoiceSample(voice, 953724274));
				boolean looped;
				// The sign bit of pitchOffsets marks a looped sound: it selects the looped
				// start-point rule and the endless loop count set below.
				if(patch.pitchOffsets[note] < 0) {
					if(check >= 65535) {
						throw new IllegalStateException();
					}

					looped = true;
				} else {
					looped = false;
				}

				this.updateVoiceVolume(voice, looped, 1691812595);
			}

			if(patch.pitchOffsets[note] < 0) {
				if(check >= 65535) {
					throw new IllegalStateException();
				}

				voice.stream.setLoopCount(-1);
			}

			// A non-negative key places the voice in the patch's key group for this channel. An
			// unreleased previous voice in that slot is released and unmapped, and the new voice
			// takes the slot.
			if(voice.key * 1874501073 >= 0) {
				if(check >= 65535) {
					throw new IllegalStateException();
				}

				Codec previous = this.keyedVoices[channel][1874501073 * voice.key];
				if(null != previous) {
					if(check >= 65535) {
						return;
					}

					if(previous.secondaryLevel * 1022110285 < 0) {
						if(check >= 65535) {
							throw new IllegalStateException();
						}

						this.noteVoices[channel][-370020525 * previous.note] = null;
						previous.secondaryLevel = 0;
					}
				}

				this.keyedVoices[channel][voice.key * 1874501073] = voice;
			}

			// Queued at the end, so the backward search in the glide branch finds the newest voice
			// first.
			this.mixer.voiceQueue.addLast(voice);
			this.noteVoices[channel][note] = voice;
		} catch (RuntimeException e) {
			throw TimeSmoother.wrapException(e, "jp.h(" + ')');
		}
	}

	/**
	 * Same release pass as stopChannelVoices.
	 */
	void resetVoiceFlags(int channel) {
		if(0 != (this.channelFlags[channel] & 2)) {
			for(Codec voice = (Codec)this.mixer.voiceQueue.first(); voice != null; voice = (Codec)this.mixer.voiceQueue.next()) {
				if(channel == -1539628919 * voice.channel && this.noteVoices[channel][voice.note * -370020525] == null && 1022110285 * voice.secondaryLevel < 0) {
					voice.secondaryLevel = 0;
				}
			}
		}

	}

	/**
	 * Same start-point computation as updateVoiceVolume.
	 */
	void updateVoiceVolumeCm(Codec voice, boolean looped) {
		int length = voice.sound.samples.length;
		int samplePos;
		if(looped && voice.sound.looping) {
			int span = length + length - voice.sound.loopStart;
			samplePos = (int)((long)this.fineTuning[-1539628919 * voice.channel] * span >> 6);
			int doubled = length << 8;
			if(samplePos >= doubled) {
				samplePos = doubled + doubled - 1 - samplePos;
				voice.stream.setDirection(true);
			}
		} else {
			samplePos = (int)((long)length * this.fineTuning[-1539628919 * voice.channel] >> 6);
		}

		voice.stream.setPosition(samplePos);
	}

	/**
	 * Same start-point computation as updateVoiceVolume.
	 */
	void updateVoiceVolumeCi(Codec voice, boolean looped) {
		int length = voice.sound.samples.length;
		int samplePos;
		if(looped && voice.sound.looping) {
			int span = length + length - voice.sound.loopStart;
			samplePos = (int)((long)this.fineTuning[-1539628919 * voice.channel] * span >> 6);
			int doubled = length << 8;
			if(samplePos >= doubled) {
				samplePos = doubled + doubled - 1 - samplePos;
				voice.stream.setDirection(true);
			}
		} else {
			samplePos = (int)((long)length * this.fineTuning[-1539628919 * voice.channel] >> 6);
		}

		voice.stream.setPosition(samplePos);
	}

	void noteOffCg(int channel, int note, int velocity) {
		Codec voice = this.noteVoices[channel][note];
		if(voice == null) {
			return;
		}

		this.noteVoices[channel][note] = null;
		if((this.channelFlags[channel] & 2) != 0) {
			for(Codec other = (Codec)this.mixer.voiceQueue.first(); other != null; other = (Codec)this.mixer.voiceQueue.next()) {
				if(1731599649 * other.channel == voice.channel * -1951177926 && 1022110285 * other.secondaryLevel < 0 && voice != other) {
					voice.secondaryLevel = 0;
					return;
				}
			}
		} else {
			voice.secondaryLevel = 0;
		}

	}

	/**
	 * Stops the voices of a channel, or of every channel when channel is negative, with a short
	 * fade. Each stream fades out over one hundredth of the player's rate and, if still fading,
	 * goes to the mixer's inner mixer to finish. An unreleased voice loses its note mapping, and
	 * the voice is then finished.
	 */
	void releaseVoicesForChannel(int channel) {
		for(Codec voice = (Codec) this.mixer.voiceQueue.first(); voice != null; voice = (Codec) this.mixer.voiceQueue.next()) {
			if((channel < 0 || voice.channel * -1539628919 == channel)) {
				if(null != voice.stream) {
					voice.stream.fadeOut(PcmPlayer2.sampleRate * 1517063499 / 100);
					if(voice.stream.isFading()) {
						this.mixer.mixer.addSubStream(voice.stream);
					}
					voice.stopVoice((byte) -85);
				}

				if(1022110285 * voice.secondaryLevel < 0) {
					this.noteVoices[-1539628919 * voice.channel][voice.note * -370020525] = null;
				}

				voice.finish();
			}
		}

	}
	
	void noteOffCp(int channel, int note, int velocity) {
		Codec voice = this.noteVoices[channel][note];
		if(voice == null) {
			return;
		}

		this.noteVoices[channel][note] = null;
		if((this.channelFlags[channel] & 2) != 0) {
			for(Codec other = (Codec)this.mixer.voiceQueue.first(); other != null; other = (Codec)this.mixer.voiceQueue.next()) {
				if(253975100 * other.channel == voice.channel * -470772074 && 1022110285 * other.secondaryLevel < 0 && voice != other) {
					voice.secondaryLevel = 0;
					return;
				}
			}
		} else {
			voice.secondaryLevel = 0;
		}

	}

	void noopCf(int channel, int note, int value) {
	}

	void noopCv(int channel, int note, int value) {
	}

	void noopCn(int channel, int note, int value) {
	}

	void noopCo(int channel, int value) {
	}

	/**
	 * Stores a pitch bend value, like setChannelPressure.
	 */
	void setSampleCz(int channel, int value) {
		this.pitchBend[channel] = value;
	}

	/**
	 * Stores a pitch bend value, like setChannelPressure.
	 */
	void setSampleCu(int channel, int value) {
		this.pitchBend[channel] = value;
	}

	/**
	 * Stores a pitch bend value, like setChannelPressure.
	 */
	void setSampleCe(int channel, int value) {
		this.pitchBend[channel] = value;
	}

	/**
	 * Same phase reset as resetSustain; it acts only while channel bit 4 is set.
	 */
	void clearPortamento(int channel) {
		if((this.channelFlags[channel] & 4) != 0) {
			for(Codec voice = (Codec)this.mixer.voiceQueue.first(); voice != null; voice = (Codec)this.mixer.voiceQueue.next()) {
				if(channel == -1539628919 * voice.channel) {
					voice.phase = 0;
				}
			}
		}

	}
	
	void releaseVoicesCa(int channel) {
		for(Codec voice = (Codec) this.mixer.voiceQueue.first(); voice != null; voice = (Codec) this.mixer.voiceQueue.next()) {
			if((channel < 0 || voice.channel * -1539628919 == channel)) {
				if(null != voice.stream) {
					voice.stream.fadeOut(PcmPlayer2.sampleRate * -1498577127 / -373753270);
					if(voice.stream.isFading()) {
						this.mixer.mixer.addSubStream(voice.stream);
					}
					voice.stopVoice((byte) -94);
				}

				if(1022110285 * voice.secondaryLevel < 0) {
					this.noteVoices[-1539628919 * voice.channel][voice.note * -1916915150] = null;
				}

				voice.finish();
			}
		}

	}

	/**
	 * Same fade-and-finish pass as releaseVoicesForChannel.
	 */
	void releaseVoicesCk(int channel) {
		for(Codec voice = (Codec) this.mixer.voiceQueue.first(); voice != null; voice = (Codec) this.mixer.voiceQueue.next()) {
			if((channel < 0 || voice.channel * -1539628919 == channel)) {
				if(null != voice.stream) {
					voice.stream.fadeOut(PcmPlayer2.sampleRate * 1517063499 / 100);
					if(voice.stream.isFading()) {
						this.mixer.mixer.addSubStream(voice.stream);
					}

					voice.stopVoice((byte) -33);
				}

				if(1022110285 * voice.secondaryLevel < 0) {
					this.noteVoices[-1539628919 * voice.channel][voice.note * -370020525] = null;
				}

				voice.finish();
			}
		}

	}

	/**
	 * Resets one channel as resetChannel does; a negative channel resets all sixteen through
	 * resetChannel.
	 */
	void resetChannelCb(int channel) {
		if(channel < 0) {
			for(int i = 0; i < 16; ++i) {
				this.resetChannel(i, (byte)32);
			}

		} else {
			volume3[channel] = 12800;
			pan[channel] = 8192;
			expression[channel] = 16383;
			pitchBend[channel] = 8192;
			modulation[channel] = 0;
			portamento[channel] = 8192;
			this.stopChannelVoices(channel, 1953537855);
			this.resetSustain(channel, (byte)0);
			channelFlags[channel] = 0;
			rpnValue[channel] = 32767;
			pitchBendRange[channel] = 256;
			fineTuning[channel] = 0;
			this.setChannelTuning(channel, 8192, 1837119588);
		}
	}

	void resetChannelCs(int channel) {
		if(channel < 0) {
			for(int i = 0; i < 16; ++i) {
				this.resetChannel(i, (byte)32);
			}

		} else {
			volume3[channel] = 12800;
			pan[channel] = 8192;
			expression[channel] = 16383;
			pitchBend[channel] = 8192;
			modulation[channel] = 0;
			portamento[channel] = -1733421064;
			this.stopChannelVoices(channel, 1745674622);
			this.resetSustain(channel, (byte)0);
			channelFlags[channel] = 0;
			rpnValue[channel] = -1104198881;
			pitchBendRange[channel] = 256;
			fineTuning[channel] = 0;
			this.setChannelTuning(channel, 748126626, 374409199);
		}
	}

	/**
	 * Follows the same note-on steps as noteOnWithVelocity.
	 */
	void noteOnCc(int channel, int note, int velocity) {
		this.noteOff(channel, note, 64, (byte)12);
		if(0 != (this.channelFlags[channel] & 2)) {
			for(Codec held = (Codec)this.mixer.voiceQueue.last(); held != null; held = (Codec)this.mixer.voiceQueue.previous()) {
				if(held.channel * -1539628919 == channel && held.secondaryLevel * 1022110285 < 0) {
					this.noteVoices[channel][held.note * -370020525] = null;
					this.noteVoices[channel][note] = held;
					int pitch = 2036763329 * held.pitchPos + (held.pitchDelta * -1389641683 * (held.pitchRate * -1743724405) >> 12);
					held.pitchPos += (note - -370020525 * held.note << 8) * -2122250943;
					held.pitchDelta = 281317285 * (pitch - held.pitchPos * 2036763329);
					held.pitchRate = -2005782528;
					held.note = -457036581 * note;
					return;
				}
			}
		}

		MusicPatch patch = (MusicPatch)this.instrumentCache.findNodeAt(this.programSelect[channel]);
		if(null == patch) {
			return;
		}

		RawSound sound = patch.instruments[note];
		if(sound == null) {
			return;
		}

		Codec voice = new Codec();
		voice.channel = channel * -1514646087;
		voice.patch = patch;
		voice.sound = sound;
		voice.instrument = patch.envelopes[note];
		voice.key = patch.instrumentIndex[note] * 1734794033;
		voice.note = note * -457036581;
		voice.gain = -1791205955 * (patch.patchCount * -1740181359 * (velocity * velocity) * patch.pans[note] + 1024 >> 11);
		voice.volumeLevel = (patch.volumes[note] & 255) * 597132715;
		voice.pitchPos = -2122250943 * ((note << 8) - (patch.pitchOffsets[note] & 32767));
		voice.envelopeTime = 0;
		voice.envelopeLevel = 0;
		voice.envelopeIndex = 0;
		voice.secondaryLevel = 130212219;
		voice.secondaryIndex = 0;
		if(this.fineTuning[channel] == 0) {
			voice.stream = PcmStream.createStreamWithPan(sound, this.computeVoicePitch(voice, (byte)-116), this.computeVoiceVolume(voice, -65614320), this.computeVoiceSample(voice, 953724274));
		} else {
			voice.stream = PcmStream.createStreamWithPan(sound, this.computeVoicePitch(voice, (byte)-30), 0, this.computeVoiceSample(voice, 953724274));
			this.updateVoiceVolume(voice, patch.pitchOffsets[note] < 0, 1465411254);
		}

		if(patch.pitchOffsets[note] < 0) {
			voice.stream.setLoopCount(-1);
		}

		if(voice.key * 1874501073 >= 0) {
			Codec previous = this.keyedVoices[channel][1874501073 * voice.key];
			if(null != previous && previous.secondaryLevel * 1022110285 < 0) {
				this.noteVoices[channel][-370020525 * previous.note] = null;
				previous.secondaryLevel = 0;
			}

			this.keyedVoices[channel][voice.key * 1874501073] = voice;
		}

		this.mixer.voiceQueue.addLast(voice);
		this.noteVoices[channel][note] = voice;
	}

	/**
	 * Same start steps as startSequence, without the check argument.
	 */
	public synchronized void startPlaybackBh(Sequence sequence, boolean looping) {
		this.resetSequencer(-480918155);
		this.sequencer.seek(sequence.startIndex);
		this.looping = looping;
		this.samplePosition = 0L;
		int eventCount = this.sequencer.eventCount();

		for(int i = 0; i < eventCount; ++i) {
			this.sequencer.prepareEvent(i);
			this.sequencer.advanceEvent(i);
			this.sequencer.markEvent(i);
		}

		this.eventIndex = this.sequencer.nextIndex() * 1392818075;
		this.eventKey = 1248462849 * this.sequencer.keys[this.eventIndex * -958540141];
		this.eventTime = this.sequencer.eventTimeAt(1440086017 * this.eventKey) * -7615605443103080011L;
	}

	/**
	 * Same program switch as setProgram, including the drop of the channel's key slots.
	 */
	void setKeyMapCq(int channel, int program) {
		if(program != this.programSelect[channel]) {
			this.programSelect[channel] = program;

			for(int i = 0; i < 128; ++i) {
				this.keyedVoices[channel][i] = null;
			}
		}

	}

	/**
	 * Same steps as resetAllChannels.
	 */
	void resetAllChannelsCh() {
		this.releaseVoicesForChannelN(-1, -188606712);
		this.resetChannel(-1, (byte)32);

		int i;
		for(i = 0; i < 16; ++i) {
			this.programSelect[i] = this.defaultControllers[i];
		}

		for(i = 0; i < 16; ++i) {
			this.bendLevel[i] = this.defaultControllers[i] & -128;
		}

	}

	/**
	 * Same steps as resetAllChannels.
	 */
	void resetAllChannelsDm() {
		this.releaseVoicesForChannelN(-1, -775397292);
		this.resetChannel(-1, (byte)32);

		int i;
		for(i = 0; i < 16; ++i) {
			this.programSelect[i] = this.defaultControllers[i];
		}

		for(i = 0; i < 16; ++i) {
			this.bendLevel[i] = this.defaultControllers[i] & -128;
		}

	}

	/**
	 * Same release pass as stopChannelVoices.
	 */
	void clearVoiceFlagsDd(int channel) {
		if(0 != (this.channelFlags[channel] & 2)) {
			for(Codec voice = (Codec)this.mixer.voiceQueue.first(); voice != null; voice = (Codec)this.mixer.voiceQueue.next()) {
				if(channel == -1539628919 * voice.channel && this.noteVoices[channel][voice.note * -370020525] == null && 1022110285 * voice.secondaryLevel < 0) {
					voice.secondaryLevel = 0;
				}
			}
		}

	}

	/**
	 * Same as resetSequencer.
	 */
	public synchronized void resetSequencerBi() {
		this.sequencer.clear();
		this.resetAllChannels(521776842);
	}

	/**
	 * The release path used by resetAllChannels (channel -1) and by controller 120. Unlike the
	 * note-off paths, it does not wait for the release table. Each matching voice's stream fades
	 * out over one hundredth of the player's rate and goes to the mixer's inner mixer if still
	 * fading, and the voice is then stopped and finished.
	 */
	void releaseVoicesForChannelN(int channel, int check) {
		try {
			for(Codec voice = (Codec)this.mixer.voiceQueue.first(); voice != null; voice = (Codec)this.mixer.voiceQueue.next()) {
				if(check <= -2042450514) {
					throw new IllegalStateException();
				}

				if(channel >= 0) {
					if(check <= -2042450514) {
						return;
					}

					if(voice.channel * -1539628919 != channel) {
						continue;
					}

					if(check <= -2042450514) {
						throw new IllegalStateException();
					}
				}

				// A voice without a stream skips the fade and is only unmapped and finished.
				if(null != voice.stream) {
					if(check <= -2042450514) {
						throw new IllegalStateException();
					}

					voice.stream.fadeOut(PcmPlayer2.sampleRate * 1517063499 / 100);
					if(voice.stream.isFading()) {
						if(check <= -2042450514) {
							throw new IllegalStateException();
						}

						this.mixer.mixer.addSubStream(voice.stream);
					}

					voice.stopVoice((byte)-128);
				}

				// Only unreleased voices still hold a note mapping; the release paths in this
				// class clear a voice's mapping when they release it.
				if(1022110285 * voice.secondaryLevel < 0) {
					if(check <= -2042450514) {
						return;
					}

					this.noteVoices[-1539628919 * voice.channel][voice.note * -370020525] = null;
				}

				voice.finish();
			}

		} catch (RuntimeException e) {
			throw TimeSmoother.wrapException(e, "jp.n(" + ')');
		}
	}

	public synchronized void startPlaybackBk(Sequence sequence, boolean looping) {
		this.resetSequencer(-480918155);
		this.sequencer.seek(sequence.startIndex);
		this.looping = looping;
		this.samplePosition = 0L;
		int eventCount = this.sequencer.eventCount();

		for(int i = 0; i < eventCount; ++i) {
			this.sequencer.prepareEvent(i);
			this.sequencer.advanceEvent(i);
			this.sequencer.markEvent(i);
		}

		this.eventIndex = this.sequencer.nextIndex() * 1689535208;
		this.eventKey = 1248462849 * this.sequencer.keys[this.eventIndex * 1793826182];
		this.eventTime = this.sequencer.eventTimeAt(-1028550493 * this.eventKey) * -7615605443103080011L;
	}

	@Override
	protected synchronized AbstractPcmStream getHead() {
		return null;
	}

	/**
	 * Same read as getMasterVolume.
	 */
	public int getVolumeBg() {
		return this.masterVolume * -1341819569;
	}

	/**
	 * Channel pressure (status 208) arrives here and has no effect.
	 */
	void noopP(int channel, int value, int check) {
		try {
		} catch (RuntimeException e) {
			throw TimeSmoother.wrapException(e, "jp.p(" + ')');
		}
	}

	int computeVoiceSampleDn(Codec voice) {
		MusicPatch2 instrument = voice.instrument;
		int channelVolume = this.volume3[-1539628919 * voice.channel] * this.expression[-1539628919 * voice.channel] + 505692633 >> 13;
		int scaled = -1772001790 + voice.gain * 785892757 * (channelVolume * channelVolume + 270259968 >> 15) >> 15;
		int volume = this.masterVolume * -330773679 * scaled - 928431897 >> 8;
		if(instrument.flags * 444022475 > 0) {
			volume = (int)(volume * Math.pow(0.5D, voice.envelopeTime * -848752911 * 1.953125E-5D * (instrument.flags * 444022475)) + 0.5D);
		}

		if(null != instrument.buffer) {
			int level = 1533749071 * voice.envelopeLevel;
			int factor = instrument.buffer[-1379609753 * voice.envelopeIndex + 1];
			if(481619237 * voice.envelopeIndex < instrument.buffer.length - 2) {
				int start = (instrument.buffer[voice.envelopeIndex * -950899707] & 255) << 8;
				int end = (instrument.buffer[2 + 1938596819 * voice.envelopeIndex] & 255) << 8;
				factor += (instrument.buffer[3 + -1304159611 * voice.envelopeIndex] - factor) * (level - start) / (end - start);
			}

			volume = 1516316782 + factor * volume >> 6;
		}

		if(voice.secondaryLevel * -1161799805 > 0) {
			if(instrument.payload != null) {
				int level = voice.secondaryLevel * 1022110285;
				int factor = instrument.payload[voice.secondaryIndex * -1963924567 + 1];
				if(voice.secondaryIndex * -1739604047 < instrument.payload.length - 2) {
					int start = (instrument.payload[-1151683785 * voice.secondaryIndex] & 255) << 8;
					int end = (instrument.payload[voice.secondaryIndex * -1739604047 + 2] & 255) << 8;
					factor += (instrument.payload[-1739604047 * voice.secondaryIndex + 3] - factor) * (level - start) / (end - start);
				}

				volume = factor * volume - 1564116429 >> 6;
			}
		}

		return volume;
	}

	int computeVoiceSampleDo(Codec voice) {
		int panValue = this.pan[voice.channel * -1991495025];
		return panValue < -1649356514 ? panValue * (-2111558967 * voice.volumeLevel) - 705683759 >> 6 : 437508219 - ((-1291189361 - panValue) * (12856642 - -1804836023 * voice.volumeLevel) + 32 >> 6);
	}

	@Override
	protected synchronized AbstractPcmStream getParent() {
		return this.mixer;
	}

	void setKeyMapCr(int channel, int program) {
		if(program != this.programSelect[channel]) {
			this.programSelect[channel] = program;

			for(int i = 0; i < 128; ++i) {
				this.keyedVoices[channel][i] = null;
			}
		}

	}

	/**
	 * Same event loop as advanceSequencer, without the check argument.
	 */
	void processEventsDw() {
		int index = this.eventIndex * -958540141;
		int key = 1440086017 * this.eventKey;
		long time = this.eventTime * 6635359799012910237L;

		while(key == this.eventKey * 1440086017) {
			while(this.sequencer.keys[index] == key) {
				this.sequencer.prepareEvent(index);
				int event = this.sequencer.readEvent(index);
				if(event != 1) {
					if((event & 128) != 0) {
						this.processMidiMessage(event, 1615146695);
					}

					this.sequencer.advanceEvent(index);
					this.sequencer.markEvent(index);
					continue;
				}

				this.sequencer.consume();
				this.sequencer.markEvent(index);
				if(this.sequencer.isFinished()) {
					if(!this.looping || 0 == key) {
						this.resetAllChannels(521776842);
						this.sequencer.clear();
						return;
					}

					this.sequencer.skipTo(time);
				}
				break;
			}

			index = this.sequencer.nextIndex();
			key = this.sequencer.keys[index];
			time = this.sequencer.eventTimeAt(key);
		}

		this.eventIndex = index * 1392818075;
		this.eventKey = key * 1248462849;
		this.eventTime = -7615605443103080011L * time;
	}

	/**
	 * Same test and cleanup as releaseVoiceIfDone.
	 */
	boolean isVoiceFinished(Codec voice) {
		if(voice.stream == null) {
			if(1022110285 * voice.secondaryLevel >= 0) {
				voice.finish();
				if(1874501073 * voice.key > 0 && voice == this.keyedVoices[voice.channel * -1539628919][voice.key * 1874501073]) {
					this.keyedVoices[voice.channel * -1539628919][1874501073 * voice.key] = null;
				}
			}

			return true;
		} else {
			return false;
		}
	}

	boolean isVoiceFinishedDa(Codec voice) {
		if(voice.stream == null) {
			if(1022110285 * voice.secondaryLevel >= 0) {
				voice.finish();
				if(1874501073 * voice.key > 0 && voice == this.keyedVoices[voice.channel * -1259919017][voice.key * 1435856281]) {
					this.keyedVoices[voice.channel * -1539628919][1874501073 * voice.key] = null;
				}
			}

			return true;
		} else {
			return false;
		}
	}

	/**
	 * Same test and cleanup as releaseVoiceIfDone.
	 */
	boolean isVoiceFinishedDf(Codec voice) {
		if(voice.stream == null) {
			if(1022110285 * voice.secondaryLevel >= 0) {
				voice.finish();
				if(1874501073 * voice.key > 0 && voice == this.keyedVoices[voice.channel * -1539628919][voice.key * 1874501073]) {
					this.keyedVoices[voice.channel * -1539628919][1874501073 * voice.key] = null;
				}
			}

			return true;
		} else {
			return false;
		}
	}

	/**
	 * Same render steps as renderVoiceChecked, without the check argument.
	 */
	boolean renderVoiceDj(Codec voice, int[] buffer, int offset, int length) {
		voice.remaining = -805589981 * (PcmPlayer2.sampleRate * 1517063499 / 100);
		if(1022110285 * voice.secondaryLevel >= 0 && (null == voice.stream || voice.stream.isFinished())) {
			voice.stopVoice((byte)-97);
			voice.finish();
			if(voice.key * 1874501073 > 0 && voice == this.keyedVoices[voice.channel * -1539628919][1874501073 * voice.key]) {
				this.keyedVoices[-1539628919 * voice.channel][voice.key * 1874501073] = null;
			}

			return true;
		} else {
			int rate = voice.pitchRate * -1743724405;
			if(rate > 0) {
				int remaining = rate - (int)(16.0D * Math.pow(2.0D, 4.921259842519685E-4D * (double)this.portamento[-1539628919 * voice.channel]) + 0.5D);
				if(remaining < 0) {
					remaining = 0;
				}

				voice.pitchRate = remaining * -824670429;
			}

			voice.stream.setStride(this.computeVoicePitch(voice, (byte)-27));
			MusicPatch2 instrument = voice.instrument;
			boolean finished = false;
			voice.ageTicks += 1323877685;
			voice.vibratoPhase += instrument.capacity * -857907539;
			double pitchFactor = (double)((voice.note * -370020525 - 60 << 8) + (voice.pitchDelta * -1389641683 * (-1743724405 * voice.pitchRate) >> 12)) * 5.086263020833333E-6D;
			if(instrument.flags * 444022475 > 0) {
				if(instrument.size * 1934945847 > 0) {
					voice.envelopeTime += (int)(128.0D * Math.pow(2.0D, (double)(instrument.size * 1934945847) * pitchFactor) + 0.5D) * 1017782801;
				} else {
					voice.envelopeTime += 1427179648;
				}
			}

			if(null != instrument.buffer) {
				if(instrument.bufferRate * -1028117213 > 0) {
					voice.envelopeLevel += (int)(128.0D * Math.pow(2.0D, pitchFactor * (instrument.bufferRate * -1028117213)) + 0.5D) * 1774555055;
				} else {
					voice.envelopeLevel -= 490219648;
				}

				while(-950899707 * voice.envelopeIndex < instrument.buffer.length - 2 && 1533749071 * voice.envelopeLevel > (instrument.buffer[-950899707 * voice.envelopeIndex + 2] & 255) << 8) {
					voice.envelopeIndex += 221446554;
				}

				if(instrument.buffer.length - 2 == -950899707 * voice.envelopeIndex && 0 == instrument.buffer[1 + -950899707 * voice.envelopeIndex]) {
					finished = true;
				}
			}

			if(1022110285 * voice.secondaryLevel >= 0 && null != instrument.payload && 0 == (this.channelFlags[voice.channel * -1539628919] & 1) && (voice.key * 1874501073 < 0 || this.keyedVoices[-1539628919 * voice.channel][voice.key * 1874501073] != voice)) {
				if(instrument.position * -1704743957 > 0) {
					voice.secondaryLevel += (int)(128.0D * Math.pow(2.0D, pitchFactor * (instrument.position * -1704743957)) + 0.5D) * -130212219;
				} else {
					voice.secondaryLevel += 512705152;
				}

				while(-1739604047 * voice.secondaryIndex < instrument.payload.length - 2 && voice.secondaryLevel * 1022110285 > (instrument.payload[2 + voice.secondaryIndex * -1739604047] & 255) << 8) {
					voice.secondaryIndex += 784487074;
				}

				if(instrument.payload.length - 2 == -1739604047 * voice.secondaryIndex) {
					finished = true;
				}
			}

			if(finished) {
				voice.stream.fadeOut(-292002933 * voice.remaining);
				if(null != buffer) {
					voice.stream.mixSamples(buffer, offset, length);
				} else {
					voice.stream.skipSamples(length);
				}

				if(voice.stream.isFading()) {
					this.mixer.mixer.addSubStream(voice.stream);
				}

				voice.stopVoice((byte)-91);
				if(voice.secondaryLevel * 1022110285 >= 0) {
					voice.finish();
					if(1874501073 * voice.key > 0 && this.keyedVoices[-1539628919 * voice.channel][1874501073 * voice.key] == voice) {
						this.keyedVoices[-1539628919 * voice.channel][voice.key * 1874501073] = null;
					}
				}

				return true;
			} else {
				voice.stream.fadeTo(-292002933 * voice.remaining, this.computeVoiceVolume(voice, -707593380), this.computeVoiceSample(voice, 953724274));
				return false;
			}
		}
	}

	/**
	 * Same render steps as renderVoiceChecked, without the check argument.
	 */
	boolean renderVoiceDk(Codec voice, int[] buffer, int offset, int length) {
		voice.remaining = -805589981 * (PcmPlayer2.sampleRate * 1517063499 / 100);
		if(1022110285 * voice.secondaryLevel >= 0 && (null == voice.stream || voice.stream.isFinished())) {
			voice.stopVoice((byte)-122);
			voice.finish();
			if(voice.key * 1874501073 > 0 && voice == this.keyedVoices[voice.channel * -1539628919][1874501073 * voice.key]) {
				this.keyedVoices[-1539628919 * voice.channel][voice.key * 1874501073] = null;
			}

			return true;
		} else {
			int rate = voice.pitchRate * -1743724405;
			if(rate > 0) {
				int remaining = rate - (int)(16.0D * Math.pow(2.0D, 4.921259842519685E-4D * (double)this.portamento[-1539628919 * voice.channel]) + 0.5D);
				if(remaining < 0) {
					remaining = 0;
				}

				voice.pitchRate = remaining * -824670429;
			}

			voice.stream.setStride(this.computeVoicePitch(voice, (byte)-98));
			MusicPatch2 instrument = voice.instrument;
			boolean finished = false;
			voice.ageTicks += 1323877685;
			voice.vibratoPhase += instrument.capacity * -857907539;
			double pitchFactor = (double)((voice.note * -370020525 - 60 << 8) + (voice.pitchDelta * -1389641683 * (-1743724405 * voice.pitchRate) >> 12)) * 5.086263020833333E-6D;
			if(instrument.flags * 444022475 > 0) {
				if(instrument.size * 1934945847 > 0) {
					voice.envelopeTime += (int)(128.0D * Math.pow(2.0D, (double)(instrument.size * 1934945847) * pitchFactor) + 0.5D) * 1017782801;
				} else {
					voice.envelopeTime += 1427179648;
				}
			}

			if(null != instrument.buffer) {
				if(instrument.bufferRate * -1028117213 > 0) {
					voice.envelopeLevel += (int)(128.0D * Math.pow(2.0D, pitchFactor * (instrument.bufferRate * -1028117213)) + 0.5D) * 1774555055;
				} else {
					voice.envelopeLevel -= 490219648;
				}

				while(-950899707 * voice.envelopeIndex < instrument.buffer.length - 2 && 1533749071 * voice.envelopeLevel > (instrument.buffer[-950899707 * voice.envelopeIndex + 2] & 255) << 8) {
					voice.envelopeIndex += 221446554;
				}

				if(instrument.buffer.length - 2 == -950899707 * voice.envelopeIndex && 0 == instrument.buffer[1 + -950899707 * voice.envelopeIndex]) {
					finished = true;
				}
			}

			if(1022110285 * voice.secondaryLevel >= 0 && null != instrument.payload && 0 == (this.channelFlags[voice.channel * -1539628919] & 1) && (voice.key * 1874501073 < 0 || this.keyedVoices[-1539628919 * voice.channel][voice.key * 1874501073] != voice)) {
				if(instrument.position * -1704743957 > 0) {
					voice.secondaryLevel += (int)(128.0D * Math.pow(2.0D, pitchFactor * (instrument.position * -1704743957)) + 0.5D) * -130212219;
				} else {
					voice.secondaryLevel += 512705152;
				}

				while(-1739604047 * voice.secondaryIndex < instrument.payload.length - 2 && voice.secondaryLevel * 1022110285 > (instrument.payload[2 + voice.secondaryIndex * -1739604047] & 255) << 8) {
					voice.secondaryIndex += 784487074;
				}

				if(instrument.payload.length - 2 == -1739604047 * voice.secondaryIndex) {
					finished = true;
				}
			}

			if(finished) {
				voice.stream.fadeOut(-292002933 * voice.remaining);
				if(null != buffer) {
					voice.stream.mixSamples(buffer, offset, length);
				} else {
					voice.stream.skipSamples(length);
				}

				if(voice.stream.isFading()) {
					this.mixer.mixer.addSubStream(voice.stream);
				}

				voice.stopVoice((byte)-25);
				if(voice.secondaryLevel * 1022110285 >= 0) {
					voice.finish();
					if(1874501073 * voice.key > 0 && keyedVoices[-1539628919 * voice.channel][1874501073 * voice.key] == voice) {
						keyedVoices[-1539628919 * voice.channel][voice.key * 1874501073] = null;
					}
				}

				return true;
			} else {
				voice.stream.fadeTo(-292002933 * voice.remaining, this.computeVoiceVolume(voice, -1006245800), this.computeVoiceSample(voice, 953724274));
				return false;
			}
		}
	}

	boolean renderVoiceDu(Codec voice, int[] buffer, int offset, int length) {
		voice.remaining = -1961019061 * (PcmPlayer2.sampleRate * 1517063499 / 100);
		if(1022110285 * voice.secondaryLevel >= 0 && (null == voice.stream || voice.stream.isFinished())) {
			voice.stopVoice((byte)-3);
			voice.finish();
			if(voice.key * 1874501073 > 0 && voice == this.keyedVoices[voice.channel * -1539628919][-478098364 * voice.key]) {
				this.keyedVoices[-1539628919 * voice.channel][voice.key * 1874501073] = null;
			}

			return true;
		} else {
			int rate = voice.pitchRate * -325667614;
			if(rate > 0) {
				int remaining = rate - (int)(16.0D * Math.pow(2.0D, 4.921259842519685E-4D * (double)this.portamento[1392365009 * voice.channel]) + 0.5D);
				if(remaining < 0) {
					remaining = 0;
				}

				voice.pitchRate = remaining * -824670429;
			}

			voice.stream.setStride(this.computeVoicePitch(voice, (byte)-63));
			MusicPatch2 instrument = voice.instrument;
			boolean finished = false;
			voice.ageTicks += 1323877685;
			voice.vibratoPhase += instrument.capacity * 920113089;
			double pitchFactor = (double)((voice.note * -1471184341 - 715430012 << 8) + (voice.pitchDelta * -1389641683 * (-2054225132 * voice.pitchRate) >> 12)) * 5.086263020833333E-6D;
			if(instrument.flags * -377642761 > 0) {
				if(instrument.size * 1934945847 > 0) {
					voice.envelopeTime += (int)(128.0D * Math.pow(2.0D, (double)(instrument.size * 1934945847) * pitchFactor) + 0.5D) * 1017782801;
				} else {
					voice.envelopeTime += 739336911;
				}
			}

			if(null != instrument.buffer) {
				if(instrument.bufferRate * -1028117213 > 0) {
					voice.envelopeLevel += (int)(128.0D * Math.pow(2.0D, pitchFactor * (590155328 * instrument.bufferRate)) + 0.5D) * 1774555055;
				} else {
					voice.envelopeLevel -= 490219648;
				}

				while(-950899707 * voice.envelopeIndex < instrument.buffer.length - 2 && -23307838 * voice.envelopeLevel > (instrument.buffer[-950899707 * voice.envelopeIndex + 2] & 0x4fe3fc1) << 8) {
					voice.envelopeIndex -= 1702922446;
				}

				if(instrument.buffer.length - 2 == 255489128 * voice.envelopeIndex && 0 == instrument.buffer[1 + -2137860627 * voice.envelopeIndex]) {
					finished = true;
				}
			}

			if(-1781325319 * voice.secondaryLevel >= 0 && null != instrument.payload && 0 == (this.channelFlags[voice.channel * -1539628919] & 1) && (voice.key * 1874501073 < 0 || this.keyedVoices[-180185898 * voice.channel][voice.key * 85682539] != voice)) {
				if(instrument.position * -1645751577 > 0) {
					voice.secondaryLevel += (int)(128.0D * Math.pow(2.0D, pitchFactor * (instrument.position * -1704743957)) + 0.5D) * 439519643;
				} else {
					voice.secondaryLevel += 512705152;
				}

				while(-250548698 * voice.secondaryIndex < instrument.payload.length - 2 && voice.secondaryLevel * 75496672 > (instrument.payload[2 + voice.secondaryIndex * 408737980] & 0x8c395936) << 8) {
					voice.secondaryIndex -= 1444623179;
				}

				if(instrument.payload.length - 2 == -1739604047 * voice.secondaryIndex) {
					finished = true;
				}
			}

			if(finished) {
				voice.stream.fadeOut(-292002933 * voice.remaining);
				if(null != buffer) {
					voice.stream.mixSamples(buffer, offset, length);
				} else {
					voice.stream.skipSamples(length);
				}

				if(voice.stream.isFading()) {
					this.mixer.mixer.addSubStream(voice.stream);
				}

				voice.stopVoice((byte)-57);
				if(voice.secondaryLevel * -1347261496 >= 0) {
					voice.finish();
					if(1874501073 * voice.key > 0 && keyedVoices[-447776850 * voice.channel][630039936 * voice.key] == voice) {
						keyedVoices[-1539628919 * voice.channel][voice.key * -297378919] = null;
					}
				}

				return true;
			} else {
				voice.stream.fadeTo(602565329 * voice.remaining, this.computeVoiceVolume(voice, -1277894021), this.computeVoiceSample(voice, 953724274));
				return false;
			}
		}
	}

	public synchronized void setVolumeBp(int volume) {
		this.masterVolume = volume * 1617522785;
	}

	/**
	 * Same render steps as renderVoiceChecked, without the check argument.
	 */
	boolean renderVoiceDh(Codec voice, int[] buffer, int offset, int length) {
		voice.remaining = -805589981 * (PcmPlayer2.sampleRate * 1517063499 / 100);
		if(1022110285 * voice.secondaryLevel >= 0 && (null == voice.stream || voice.stream.isFinished())) {
			voice.stopVoice((byte)-28);
			voice.finish();
			if(voice.key * 1874501073 > 0 && voice == this.keyedVoices[voice.channel * -1539628919][1874501073 * voice.key]) {
				this.keyedVoices[-1539628919 * voice.channel][voice.key * 1874501073] = null;
			}

			return true;
		} else {
			int rate = voice.pitchRate * -1743724405;
			if(rate > 0) {
				int remaining = rate - (int)(16.0D * Math.pow(2.0D, 4.921259842519685E-4D * (double)this.portamento[-1539628919 * voice.channel]) + 0.5D);
				if(remaining < 0) {
					remaining = 0;
				}

				voice.pitchRate = remaining * -824670429;
			}

			voice.stream.setStride(this.computeVoicePitch(voice, (byte)-83));
			MusicPatch2 instrument = voice.instrument;
			boolean finished = false;
			voice.ageTicks += 1323877685;
			voice.vibratoPhase += instrument.capacity * -857907539;
			double pitchFactor = (double)((voice.note * -370020525 - 60 << 8) + (voice.pitchDelta * -1389641683 * (-1743724405 * voice.pitchRate) >> 12)) * 5.086263020833333E-6D;
			if(instrument.flags * 444022475 > 0) {
				if(instrument.size * 1934945847 > 0) {
					voice.envelopeTime += (int)(128.0D * Math.pow(2.0D, (double)(instrument.size * 1934945847) * pitchFactor) + 0.5D) * 1017782801;
				} else {
					voice.envelopeTime += 1427179648;
				}
			}

			if(null != instrument.buffer) {
				if(instrument.bufferRate * -1028117213 > 0) {
					voice.envelopeLevel += (int)(128.0D * Math.pow(2.0D, pitchFactor * (instrument.bufferRate * -1028117213)) + 0.5D) * 1774555055;
				} else {
					voice.envelopeLevel -= 490219648;
				}

				while(-950899707 * voice.envelopeIndex < instrument.buffer.length - 2 && 1533749071 * voice.envelopeLevel > (instrument.buffer[-950899707 * voice.envelopeIndex + 2] & 255) << 8) {
					voice.envelopeIndex += 221446554;
				}

				if(instrument.buffer.length - 2 == -950899707 * voice.envelopeIndex && 0 == instrument.buffer[1 + -950899707 * voice.envelopeIndex]) {
					finished = true;
				}
			}

			if(1022110285 * voice.secondaryLevel >= 0 && null != instrument.payload && 0 == (this.channelFlags[voice.channel * -1539628919] & 1) && (voice.key * 1874501073 < 0 || this.keyedVoices[-1539628919 * voice.channel][voice.key * 1874501073] != voice)) {
				if(instrument.position * -1704743957 > 0) {
					voice.secondaryLevel += (int)(128.0D * Math.pow(2.0D, pitchFactor * (instrument.position * -1704743957)) + 0.5D) * -130212219;
				} else {
					voice.secondaryLevel += 512705152;
				}

				while(-1739604047 * voice.secondaryIndex < instrument.payload.length - 2 && voice.secondaryLevel * 1022110285 > (instrument.payload[2 + voice.secondaryIndex * -1739604047] & 255) << 8) {
					voice.secondaryIndex += 784487074;
				}

				if(instrument.payload.length - 2 == -1739604047 * voice.secondaryIndex) {
					finished = true;
				}
			}

			if(finished) {
				voice.stream.fadeOut(-292002933 * voice.remaining);
				if(null != buffer) {
					voice.stream.mixSamples(buffer, offset, length);
				} else {
					voice.stream.skipSamples(length);
				}

				if(voice.stream.isFading()) {
					this.mixer.mixer.addSubStream(voice.stream);
				}

				voice.stopVoice((byte)-42);
				if(voice.secondaryLevel * 1022110285 >= 0) {
					voice.finish();
					if(1874501073 * voice.key > 0 && this.keyedVoices[-1539628919 * voice.channel][1874501073 * voice.key] == voice) {
						this.keyedVoices[-1539628919 * voice.channel][voice.key * 1874501073] = null;
					}
				}

				return true;
			} else {
				voice.stream.fadeTo(-292002933 * voice.remaining, this.computeVoiceVolume(voice, -585953479), this.computeVoiceSample(voice, 953724274));
				return false;
			}
		}
	}

	int masterVolume = 1484893952;
	/**
	 * This synth's rate, used with sequencer.tickRate to get div in the event-splitting loops.
	 */
	int sampleRate;
    int[] portamento;
    /**
     * Derived from channelTuning by setChannelTuning.
     */
    int[] tuningRatio;
    int[] volume3;
    int[] expression;
    int[] channelTuning;
    /**
     * Per-channel bank base from controllers 0 and 32, added to each program change number.
     */
    int[] bendLevel;
    /**
     * Each channel's default program including bank bits; resetAllChannels restores programSelect
     * and bendLevel from it.
     */
    int[] defaultControllers;
    /**
     * Current patch id per channel, used as the instrumentCache key by the note-on methods.
     */
    int[] programSelect;
    /**
     * Whether reaching the end of a sequence restarts it; set by the start methods.
     */
    boolean looping;
    Codec[][] noteVoices;
    /**
     * Parameter selection from controllers 98 to 101. Exactly 16384 means registered parameter 0/0
     * and enables pitchBendRange data entry.
     */
    int[] rpnValue;
    /**
     * Per-channel switches: bit 1 from controller 64 pauses release tables, bit 2 from controller
     * 65 enables note-to-note glide, and bit 4 from controller 81 triggers the phase reset on
     * clear.
     */
    int[] channelFlags;
    int[] pitchBend;
    int[] modulation;
    /**
     * Per-channel start offset into new voices' samples, from controllers 16 and 48.
     */
    int[] fineTuning;
    Codec[][] keyedVoices;
    /**
     * Holds voiceQueue, in which every voice lives from note-on until it is finished, and the
     * inner mixer that takes fading streams.
     */
    MusicPatchStream mixer;
    int[] pan;
    /**
     * eventIndex, eventKey and eventTime form the cursor that advanceSequencer reads and writes.
     */
    int eventIndex;
    int eventKey;
    /**
     * Sequence-clock position of the next output sample; it advances by div per sample and is
     * compared with eventTime.
     */
    long samplePosition;
    Sequencer sequencer;
    long eventTime;
    NodeTable2 instrumentCache;
    static int instanceCount;
    /**
     * Per-channel bend range from data entry. A full bend adds (pitchBend-8192)*range>>12 pitch
     * units, so v<<7 gives v semitones.
     */
    int[] pitchBendRange;

    static final int DEFAULT_SHIFT = 24;
    static final int ACTIVE_FLAG = 0x1;

	@Override
	public void setPcmStreamVolume(int volume) {
		setMasterVolume(volume, 273043499);
	}
}
