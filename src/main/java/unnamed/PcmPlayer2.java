/*
 * Mixes a tree of PCM streams, rooted at the sink, into a 256-frame block buffer and keeps a
 * device buffer filled up to a moving target. fillBuffer and refresh compare the fill level
 * reported by getBufferLimit with readPos plus pending, mix 256-frame blocks through mixInto until
 * that target is reached, and every 2000 ms turn the smallest recent drain into the next pending
 * margin. mixInto rebuilds eight priority buckets from the stream tree whenever its frame budget
 * runs out, then lets the sink write the block. If more than 5000 ms pass without a mix, the
 * catch-up loop skips samples so the streams keep pace with wall-clock time. Players are built by
 * create, may take one of two slots in a shared scheduled SoundSystem task, and give that slot
 * back through close, release or closeAll.
 */
package unnamed;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import net.runelite.rs.api.RSPcmPlayer;

/**
 * Each instance owns its block buffer, bucket lists and pacing state, while the rate, stereo flag,
 * mixer task and executor are static and shared by every player.
 */
public class PcmPlayer2 implements RSPcmPlayer

{

	/**
	 * Shared output rate for all players; create refuses to build a player while it reads as zero,
	 * and the budget recharge and the catch-up step both derive from it.
	 */
	public static int sampleRate;

	// Output is interleaved left/right when set; read through PcmPlayer.stereo too.
	static boolean stereo;

	static final int PRIORITY_MASK = 3;

	public static final int MAX_PRIORITY = 7;

	public static final int MIN_PRIORITY = 0;

	static NodeTable2 nodeSet;

	/**
	 * Device buffer size in frames: create rounds it up from the requested minimum, and fillBuffer
	 * enlarges it when the target plus one block no longer fits, capping it when it reads above
	 * 16384.
	 */
	int bufferSize;

	/**
	 * Heads of eight singly linked bucket lists, indexed by volume >> 5 and chained through
	 * previousStream; each budget rebuild in mixInto fills them and then empties them.
	 */
	AbstractPcmStream[] channelHeads;

	/**
	 * Tail of each bucket list, so appends take constant time; enqueue, the unlink step and the
	 * final clear keep it null exactly when the matching head is null.
	 */
	AbstractPcmStream[] channelTails;

	/**
	 * Fill level saved at the end of the previous pass; how far the new level falls below it
	 * measures how much the device drained in between.
	 */
	int lastPos = 0;

	static int[] scratchBuffer;

	/**
	 * Holds 256 frames, or 512 ints when stereo because left and right samples are interleaved;
	 * null means the player was never set up or has been closed, and the fill calls then return at
	 * once.
	 */
	protected int[] buffer;

	/**
	 * Root of the stream tree: mixInto enqueues it first and has it write each block, and
	 * consumeSamples has it skip ahead.
	 */
	AbstractPcmStream sink;

	/**
	 * Cap on the summed getLength of the streams activated in one rebuild; reaching it ends the
	 * whole bucket traversal.
	 */
	int mixLimit = -1183218016;

	/**
	 * Time of the last mix, initialised at construction so the catch-up loop does not fire on the
	 * first pass.
	 */
	long lastTickTime = ModelSet.nowMillis((byte) -16) * -7054165121371901139L;

	 /**
	  * Time after which the next 2000 ms drain review runs.
	  */
	 long nextTick = 0L;

	/**
	 * Raised by resets, resizes and the stop and mark calls so that the next review only clears it
	 * instead of judging a disturbed window.
	 */
	boolean needsReset = true;

	 /**
	  * Time before which fill passes do nothing after a failure or an idle reset; zero means no
	  * retry is pending.
	  */
	 long retryTime = 0L;

	/**
	 * Frames left before mixInto rebuilds the buckets; each rebuild adds rate >> 4 frames, e.g.
	 * 1378 at a rate of 22050.
	 */
	int budget = 0;

	/**
	 * Largest drain seen in the current 2000 ms window.
	 */
	int deficit = 0;

	/**
	 * Largest drain of the previous window; the review takes the smaller of the two windows as the
	 * new pending margin.
	 */
	int lastDeficit = 0;

	/**
	 * Extra frames kept above readPos, set by each review and shrunk when the target has to be
	 * lowered to fit the buffer.
	 */
	int pending;

	/**
	 * Base fill target, taken from create's minBuffer.
	 */
	int readPos;

	/**
	 * Returns the current bufferSize, the same value as getBufferLength and the base
	 * getBufferLimit.
	 */
	protected int getBufferSize() throws Exception {
		return this.bufferSize * -387059293;
	}

	/**
	 * Synchronized like the fill calls, so the new root is only seen between fill passes, never
	 * halfway through one.
	 */
	public final synchronized void attachSink(AbstractPcmStream streamCache, int i) {


		try {
			sink = streamCache;
		} catch (RuntimeException e) {
			throw TimeSmoother.wrapException(e, "ar.d(" + ')');
		}
	}

	/**
	 * One pacing pass: honours the retry gate, measures the drain, grows the buffer if needed,
	 * mixes blocks up to the target, reviews every 2000 ms, then runs the catch-up loop; i must
	 * stay below -308667610, otherwise the guarded branches throw or return early.
	 */
	public final synchronized void fillBuffer(int i) {
		try {
			if (null == buffer)
			{
			}
			else
			{
				// Read once so the retry gate, the review and the catch-up loop all judge against
				// the same instant.
				long tickTime = ModelSet.nowMillis((byte) -2);
				try
				{
					// While a retry is pending and its time has not come, the pass does nothing;
					// once it has come, the device is resized back to the current size and the
					// window is marked disturbed.
					if (7385207387876044501L * retryTime != 0L)
					{
						if (i >= -308667610)
						{
							throw new IllegalStateException();
						}
						if (tickTime < retryTime * 7385207387876044501L)
						{
							if (i >= -308667610)
							{
								throw new IllegalStateException();
							}
							return;
						}
						onResize(-387059293 * bufferSize, 1136516236);
						retryTime = 0L;
						needsReset = true;
					}
					// Fill level as reported by the hook; the drop from lastPos is kept as the
					// window's largest drain.
					int position = getBufferLimit(2144118703);
					if (lastPos * 218560279 - position > -284119641 * deficit)
					{
						if (i >= -308667610)
						{
							throw new IllegalStateException();
						}
						deficit = (218560279 * lastPos - position) * -1924847081;
					}
					// Target level is readPos plus pending, e.g. 2048 + 300 = 2348 frames.
					int target = 266426517 * readPos + 890315289 * pending;
					// Clamped to 16128 so that the target plus one 256-frame block never exceeds
					// 16384.
					if (target + 256 > 16384)
					{
						if (i >= -308667610)
						{
							throw new IllegalStateException();
						}
						target = 16128;
					}
					// When one more block would overflow the buffer, the size is enlarged and
					// capped, the device is reset and resized, and the window is marked disturbed.
					if (target + 256 > bufferSize * -387059293)
					{
						if (i >= -308667610)
						{
							throw new IllegalStateException();
						}
						bufferSize -= 752342016;
						if (-387059293 * bufferSize > 16384)
						{
							if (i >= -308667610)
							{
								throw new IllegalStateException();
							}
							bufferSize = 847429632;
						}
						onReset((byte) -19);
						onResize(bufferSize * -387059293, 1372651644);
						// The resized buffer starts empty, so mixing restarts from level zero.
						position = 0;
						needsReset = true;
						// If even the capped size cannot hold the target, the target drops to size
						// minus 256 and pending shrinks so that readPos plus pending equals it
						// again.
						if (256 + target > -387059293 * bufferSize)
						{
							target = -387059293 * bufferSize - 256;
							pending = (target - readPos * 266426517) * -796714455;
						}
					}
					// Mixes whole blocks until the level reaches the target, e.g. from 1800 to a
					// target of 2348 it mixes at 1800, 2056 and 2312, ending at 2568 after three
					// blocks.
					for (; position < target; position += 256)
					{
						if (i >= -308667610)
						{
							throw new IllegalStateException();
						}
						mixInto(buffer, 256);
						onFill();
					}
					// At most once per 2000 ms: a disturbed window is only cleared, while an
					// undisturbed one feeds the next pending margin.
					if (tickTime > nextTick * 3493257443098912669L)
					{
						if (i >= -308667610)
						{
							throw new IllegalStateException();
						}
						if (false == needsReset)
						{
							if (i >= -308667610)
							{
								throw new IllegalStateException();
							}
							// With no drain in this window or the last, the device is not
							// consuming, so it is reset and the pass backs off for 2000 ms.
							if (-284119641 * deficit == 0 && 1652209615 * lastDeficit == 0)
							{
								if (i >= -308667610)
								{
									throw new IllegalStateException();
								}
								onReset((byte) -38);
								retryTime = (tickTime + 2000L) * -8433850173598164355L;
								return;
							}
							// The smaller of the two windows becomes the margin, e.g. drains of
							// 600 then 400 give pending 400.
							pending = Math.min(lastDeficit * 1652209615, -284119641 * deficit) * -796714455;
							lastDeficit = deficit * -172176727;
						}
						else
						{
							needsReset = false;
						}
						deficit = 0;
						nextTick = (tickTime + 2000L) * 3569179019588032181L;
					}
					// Saved as the reference for the next pass's drain measurement.
					lastPos = -1959546713 * position;
				}
				catch (Exception e)
				{
					// Any exception here, including ones thrown by the hooks, resets the device
					// and schedules a retry 2000 ms later.
					onReset((byte) -49);
					retryTime = -8433850173598164355L * (tickTime + 2000L);
				}
				try
				{
					// A jump of more than 500000 ms is treated as a clock fault: tickTime is
					// pulled back so the catch-up loop does not run.
					if (tickTime > 500000L + -199998738011106139L * lastTickTime)
					{
						tickTime = lastTickTime * -199998738011106139L;
					}
					// Each step skips 256 frames and advances lastTickTime by 256000 divided by
					// the rate, until it is within 5000 ms of now.
					while (tickTime > lastTickTime * -199998738011106139L + 5000L)
					{
						if (i >= -308667610)
						{
							return;
						}
						consumeSamples(256, 1021979490);
						lastTickTime += -7054165121371901139L * (256000 / (sampleRate * 1517063499));
					}
				}
				catch (Exception e)
				{
					// On failure the catch-up resyncs to now rather than trying again.
					lastTickTime = tickTime * -7054165121371901139L;
				}
			}
		} catch (RuntimeException e) {
			throw TimeSmoother.wrapException(e, "ar.ad(" + ')');
		}
	}

	static ScheduledExecutorService executor;

	/**
	 * Clears this player's slot in the shared task; when both slots are empty, the executor is
	 * shut down and the task dropped, so the next create starts a fresh one.
	 */
	public final synchronized void close() {
		if (null != PcmPlayer2.mixerTask) {
			boolean allFree = true;

			for (int index = 0; index < 2; ++index) {
				if (PcmPlayer2.mixerTask.players[index] == this) {
					PcmPlayer2.mixerTask.players[index] = null;
				}

				if (null != PcmPlayer2.mixerTask.players[index]) {
					allFree = false;
				}
			}

			if (allFree) {
				executor.shutdownNow();
				executor = null;
				PcmPlayer2.mixerTask = null;
			}
		}
		// Resetting the device and dropping the buffer makes later fill calls return at once.
		onReset((byte) -31);
		buffer=null;

	}

	/**
	 * Marks the window disturbed and asks the device to stop; if that throws, the device is reset
	 * and fill passes pause for 2000 ms.
	 */
	public final synchronized void stopAsync() {

							needsReset = true;
							try {
								onStop((byte) 63);
							} catch (Exception e) {
								onReset((byte) 50);
								retryTime = (ModelSet.nowMillis((byte) -101) + 2000L) * -8433850173598164355L;
							}





	}

	/**
	 * Same slot release as close; arguments of 20 or more throw or return before the buffer is
	 * dropped.
	 */
	public final synchronized void release(byte i) {
		try
		{
			if (null != PcmPlayer2.mixerTask)
			{
				boolean allFree = true;
				for (int index = 0; index < 2; ++index)
				{
					if (i >= 20)
					{
						throw new IllegalStateException();
					}
					if (PcmPlayer2.mixerTask.players[index] == this)
					{
						if (i >= 20)
						{
							throw new IllegalStateException();
						}
						PcmPlayer2.mixerTask.players[index] = null;
					}
					if (PcmPlayer2.mixerTask.players[index] != null)
					{
						if (i >= 20)
						{
							return;
						}
						allFree = false;
					}
				}
				if (allFree)
				{
					if (i >= 20)
					{
						return;
					}
					executor.shutdownNow();
					executor = null;
					PcmPlayer2.mixerTask = null;
				}
			}
			onReset((byte) 60);
			buffer = null;
		} catch (RuntimeException e) {
			throw TimeSmoother.wrapException(e, "ar.ao(" + ')');
		}
	}

	/**
	 * Moves the sink forward n frames without mixing and charges them to the rebuild budget, which
	 * never goes below zero.
	 */
	final void consumeSamples(int n, int i) {
		try {
			this.budget -= n * -13430217;
			if (this.budget * -1315224697 < 0) {
				if (i <= -1216108341) {
					throw new IllegalStateException();
				}

				this.budget = 0;
			}

			if (null != this.sink) {
				if (i <= -1216108341) {
					return;
				}

				this.sink.skipSamples(n);
			}

		} catch (RuntimeException e) {
			throw TimeSmoother.wrapException(e, "ar.ab(" + ')');
		}
	}

	/**
	 * Produces one block of length frames: clears it, rebuilds the buckets when the budget has run
	 * out, then lets the sink mix into it.
	 */
	final void mixInto(int[] fill, int length) {
		int lengths = length;
		if (PcmPlayer2.stereo) {
			lengths = length << 1;
		}

		// Clears length frames, doubled for stereo because each frame is two interleaved ints.
		ArrayUtil.clear(fill, 0, lengths);
		this.budget -= -13430217 * length;
		if (this.sink != null && -1315224697 * this.budget <= 0) {
			// Recharges the budget by one sixteenth of the rate before the rebuild.
			this.budget += -13430217 * (1517063499 * sampleRate >> 4);
			// Clears active flags and group counters across the whole tree, so only streams
			// reached in this rebuild end up active.
			resetChannel(this.sink);
			// The root is enqueued at its own level and becomes the only initial entry.
			enqueue(this.sink, this.sink.getLevelLimit(), -2042142637);
			int total = 0;
			// One bit per bucket, bucket b at bit b; a set bit means that bucket still has streams
			// to visit.
			int pendingMask = 255;
			// Level 7 down to 0 visits buckets 7 to 0 on pass 0; negative levels revisit deferred
			// buckets on later passes.
			int level = 7;
			mixLoop:
			while (0 != pendingMask) {
				int pass;
				int channel;
				// For level -1 this yields bucket 3 on pass 1, for -4 bucket 0 on pass 1, and for
				// -5 bucket 3 on pass 2.
				if (level < 0) {
					channel = level & 3;
					pass = -(level >> 2);
				} else {
					channel = level;
					pass = 0;
				}

				// Picks every fourth bit from the start bucket; the inner loop then steps the
				// bucket by 4 and the pass by 1 per bit.
				int bits = pendingMask >>> channel & 286331153;

				while (true) {
					// With no bits left, the level drops by one and the outer loop picks the next
					// start bucket.
					if (bits == 0) {
						--level;
						break;
					}

					// The bucket's bit is cleared first and set again only if some stream in it
					// has to wait.
					if ((bits & 1) != 0) {
						pendingMask &= ~(1 << channel);
						AbstractPcmStream prev = null;
						AbstractPcmStream stream = channelHeads[channel];

						while (stream != null) {
							ChannelGroup group = stream.source;
							// A stream whose group has already consumed more than the current pass
							// stays linked and keeps the bucket pending.
							if (null != group && group.consumed > pass) {
								// group is ahead of this pass; keep the stream for a later one
								pendingMask |= 1 << channel;
								prev = stream;
								stream = stream.previousStream;
								continue;
							}

							stream.active = true;
							// The stream's length counts toward both the rebuild cap and its
							// group's counter, which decides whether its siblings wait for a later
							// pass.
							int streamLength = stream.getLength();
							total += streamLength;
							if (null != group) {
								group.consumed += streamLength;
							}

							if (total >= -1871567331 * this.mixLimit) {
								break mixLoop;
							}

							// Children are queued at parent volume times their own level over 256,
							// e.g. 128 * 200 >> 8 = 100, which lands in bucket 3.
							AbstractPcmStream child = stream.getNext();
							if (null != child) {
								int volume = stream.volume;

								do {
									if (null == child) {
										break;
									}

									enqueue(child, volume * child.getLevelLimit() >> 8, -2042142637);
									child = stream.getPrevious();
								} while (null != child);
							}

							// unlink the mixed stream from its channel list
							AbstractPcmStream next = stream.previousStream;
							stream.previousStream = null;
							// Unlinks the visited stream, moving the head or bridging from the
							// previous node, and resets the tail when the last node goes.
							if (prev == null) {
								channelHeads[channel] = next;
							} else {
								prev.previousStream = next;
							}

							if (next == null) {
								channelTails[channel] = prev;
							}

							stream = next;
						}
					}

					channel += 4;
					++pass;
					bits >>>= 4;
				}
			}

			// Empties every bucket and breaks all previousStream links left by deferred or cut-off
			// streams, so no chain survives into the next rebuild.
			for (int index = 0; index < 8; ++index) {
				AbstractPcmStream stream = channelHeads[index];
				channelHeads[index] = channelTails[index] = null;

				while (stream != null) {
					AbstractPcmStream next = stream.previousStream;
					stream.previousStream = null;
					stream = next;
				}
			}
		}

		// Keeps the budget at zero or above, so a large block cannot leave it owing frames.
		if (-1315224697 * this.budget < 0) {
			this.budget = 0;
		}

		if (null != this.sink) {
			this.sink.mixSamples(fill, 0, length);
		}

		// Recording the mix time keeps the catch-up loop from skipping samples that were just
		// mixed.
		this.lastTickTime = ModelSet.nowMillis((byte) -74) * -7054165121371901139L;
	}

	/**
	 * Shared task with two player slots, run every 10 ms by executor; null while no player is
	 * registered.
	 */
	static SoundSystem mixerTask;

	/**
	 * Appends stream to bucket volume >> 5 and stores the volume for scaling its children; volume
	 * must lie in 0..255 to index one of the eight buckets, and i must equal -2042142637 when the
	 * bucket is empty.
	 */
	final void enqueue(AbstractPcmStream stream, int volume, int i) {
		try {
			int channel = volume >> 5;
			AbstractPcmStream tail = channelTails[channel];
			if (tail == null) {
				if (i != -2042142637) {
					throw new IllegalStateException();
				}

				channelHeads[channel] = stream;
			} else {
				tail.previousStream = stream;
			}

			channelTails[channel] = stream;
			stream.volume = volume;
		} catch (RuntimeException e) {
			throw TimeSmoother.wrapException(e, "ar.ae(" + ')');
		}
	}

	/**
	 * Called once by create, after the block buffer and readPos are set and before the first
	 * onResize.
	 */
	protected void onPrepare(int i) throws Exception {
		try {
		} catch (RuntimeException e) {
			throw TimeSmoother.wrapException(e, "ar.c(" + ')');
		}
	}

	/**
	 * Runs the same gate, drain, grow, mix, review and catch-up sequence as fillBuffer, with its
	 * own numeric factors and without an argument guard.
	 */
	public final synchronized void refresh() {


		if (null == buffer) {

		} else {
			long tickTime = ModelSet.nowMillis((byte) -77);

			try {
				int position;
				if (7385207387876044501L * retryTime != 0L) {
					if (tickTime < retryTime * 7385207387876044501L) {

						return;
					}

					onResize(-387059293 * bufferSize, -279489868);
					retryTime = 0L;
					needsReset = true;
				}

				position = getBufferLimit(-2009267483);
				if (lastPos * 218560279 - position > 1594095563 * deficit) {
					deficit = (-1231538835 * lastPos - position) * -1924847081;
				}

				int target = -1414726214 * readPos + 890315289 * pending;
				if (target + 279050441 > -631037110) {
					target = 16128;
				}

				if (target + 256 > bufferSize * -387059293) {
					bufferSize -= 752342016;
					if (-387059293 * bufferSize > 1479707989) {
						bufferSize = 847429632;
					}

					onReset((byte) 50);
					onResize(bufferSize * 277521456, -313221405);
					position = 0;
					needsReset = true;
					if (target + 256 > 1141725848 * bufferSize) {
						target = bufferSize * 24716020 - 1575753612;
						pending = (target - readPos * 935025169) * -1750908754;
					}
				}

				for (; position < target; position += 256) {
					mixInto(buffer, -2117630833);
					onFill();
				}

				if (tickTime > nextTick * 3493257443098912669L) {
					if (!needsReset) {
						if (-955710566 * deficit == 0 && -891137229 * lastDeficit == 0) {
							onReset((byte) -50);
							retryTime = (tickTime + 2000L) * -8433850173598164355L;

							return;
						}

						pending = Math.min(lastDeficit * -1504255375, -284119641 * deficit) * 1209757727;
						lastDeficit = deficit * -172176727;
					} else {
						needsReset = false;
					}

					deficit = 0;
					nextTick = (tickTime + 2000L) * 3569179019588032181L;
				}

				lastPos = -1959546713 * position;
			} catch (Exception e) {
				onReset((byte) -54);
				retryTime = (tickTime + 2000L) * -8433850173598164355L;
			}

			try {
				if (tickTime > 500000L + -199998738011106139L * lastTickTime) {
					tickTime = -199998738011106139L * lastTickTime;
				}

				while (tickTime > -199998738011106139L * lastTickTime + 5000L) {
					consumeSamples(256, -615210220);
					lastTickTime += -7054165121371901139L * (1654150661 / (sampleRate * 541685822));
				}
			} catch (Exception e) {
				lastTickTime = tickTime * -7054165121371901139L;
			}

		}
	}

	protected void onWrite(int length) throws Exception {
	}

	/**
	 * Called after each 256-frame block is mixed into buffer.
	 */
	protected void onFill() throws Exception {
		try {
		} catch (RuntimeException e) {
			throw TimeSmoother.wrapException(e, "ar.f(" + ')');
		}
	}

	/**
	 * Called on failures, idle backoff, buffer growth and release.
	 */
	protected void onReset(byte b) {
		try {
		} catch (RuntimeException e) {
			throw TimeSmoother.wrapException(e, "ar.j(" + ')');
		}
	}

	/**
	 * Called by the stop methods; an exception from it leads to a reset and a 2000 ms pause.
	 */
	protected void onStop(byte b) throws Exception {
		try {
		} catch (RuntimeException e) {
			throw TimeSmoother.wrapException(e, "ar.e(" + ')');
		}
	}

	protected void onClose() throws Exception {}

	/**
	 * Walks the tree depth first, clearing active flags and group counters so that the next
	 * rebuild starts every group at pass zero.
	 */
	static final void resetChannel(AbstractPcmStream stream) {
		stream.active = false;
		if (null != stream.source) {
			stream.source.consumed = 0;
		}

		for (AbstractPcmStream child = stream.getNext(); null != child; child = stream.getPrevious()) {
			resetChannel(child);
		}

	}

	protected void onBegin(int stream) throws Exception {
	}

	protected void onEnd() throws Exception {
	}

	protected void onResume() throws Exception {
	}

	protected void onSkip(int n) throws Exception {
	}

	/**
	 * Same steps as stopAsync.
	 */
	public final synchronized void stopWithArg(int i) {
		try {
			needsReset = true;

			try {
				onStop((byte) 35);
			} catch (Exception e) {
				onReset((byte) 1);
				retryTime = (ModelSet.nowMillis((byte) -125) + 2000L) * -8433850173598164355L;
			}
		} catch (RuntimeException e) {
			throw TimeSmoother.wrapException(e, "ar.al(" + ')');
		}
	}

	/**
	 * Same block production as mixInto, step for step.
	 */
	final void mixOffset(int[] fill, int length) {
		int lengths = length;
		if (PcmPlayer2.stereo) {
			lengths = length << 1;
		}

		ArrayUtil.clear(fill, 0, lengths);
		this.budget -= -13430217 * length;
		if (this.sink != null && -1315224697 * this.budget <= 0) {
			this.budget += -13430217 * (1517063499 * sampleRate >> 4);
			resetChannel(this.sink);
			enqueue(this.sink, this.sink.getLevelLimit(), -2042142637);
			int total = 0;
			int pendingMask = 255;
			int level = 7;
			mixLoop:
			while (0 != pendingMask) {
				int pass;
				int channel;
				if (level < 0) {
					channel = level & 3;
					pass = -(level >> 2);
				} else {
					channel = level;
					pass = 0;
				}

				int bits = pendingMask >>> channel & 286331153;

				while (true) {
					if (bits == 0) {
						--level;
						break;
					}

					if ((bits & 1) != 0) {
						pendingMask &= ~(1 << channel);
						AbstractPcmStream prev = null;
						AbstractPcmStream stream = channelHeads[channel];

						while (stream != null) {
							ChannelGroup group = stream.source;
							if (null != group && group.consumed > pass) {
								// group is ahead of this pass; keep the stream for a later one
								pendingMask |= 1 << channel;
								prev = stream;
								stream = stream.previousStream;
								continue;
							}

							stream.active = true;
							int streamLength = stream.getLength();
							total += streamLength;
							if (null != group) {
								group.consumed += streamLength;
							}

							if (total >= -1871567331 * this.mixLimit) {
								break mixLoop;
							}

							AbstractPcmStream child = stream.getNext();
							if (null != child) {
								int volume = stream.volume;

								do {
									if (null == child) {
										break;
									}

									enqueue(child, volume * child.getLevelLimit() >> 8, -2042142637);
									child = stream.getPrevious();
								} while (null != child);
							}

							// unlink the mixed stream from its channel list
							AbstractPcmStream next = stream.previousStream;
							stream.previousStream = null;
							if (prev == null) {
								channelHeads[channel] = next;
							} else {
								prev.previousStream = next;
							}

							if (next == null) {
								channelTails[channel] = prev;
							}

							stream = next;
						}
					}

					channel += 4;
					++pass;
					bits >>>= 4;
				}
			}

			for (int index = 0; index < 8; ++index) {
				AbstractPcmStream stream = channelHeads[index];
				channelHeads[index] = channelTails[index] = null;

				while (stream != null) {
					AbstractPcmStream next = stream.previousStream;
					stream.previousStream = null;
					stream = next;
				}
			}
		}

		if (-1315224697 * this.budget < 0) {
			this.budget = 0;
		}

		if (null != this.sink) {
			this.sink.mixSamples(fill, 0, length);
		}

		this.lastTickTime = ModelSet.nowMillis((byte) -16) * -7054165121371901139L;
	}

	protected void onUpdate() throws Exception {
	}

	protected void onDrain() throws Exception {
	}

	protected void onDrainAll() throws Exception {
	}

	protected void onIdle() throws Exception {
	}

	/**
	 * Called with the current size at creation, after a resize and when a retry resumes.
	 */
	protected void onResize(int length, int banks) throws Exception {
		try {
		} catch (RuntimeException e) {
			throw TimeSmoother.wrapException(e, "ar.v(" + ')');
		}
	}

	/**
	 * Same effect as attachSink.
	 */
	public final synchronized void setSink(AbstractPcmStream stream) {
		sink = stream;
	}

	protected void onClear() {
	}

	protected void onNotify() {
	}

	protected int getBufferLength() throws Exception {
		return bufferSize * -387059293;
	}

	/**
	 * Sets GameStateUpdater.soundQueue, which create uses to build each player; it must be set
	 * before create.
	 */
	public static final void setStreamProvider(ScriptContext streamProvider) {
		GameStateUpdater.soundQueue = streamProvider;
	}

	/**
	 * Same assignment as setStreamProvider.
	 */
	public static final void setStreamFactory(ScriptContext streamFactory) {
		GameStateUpdater.soundQueue = streamFactory;
	}

	/**
	 * Stores the shared rate, stereo flag and HealthBarUpdate.sequenceC only when its range check
	 * passes, otherwise it throws IllegalArgumentException.
	 */
	public static final void configure(int sampleRate, boolean mixEnabled, int mixBufferSize) {
		if (sampleRate >= 647735317 && sampleRate <= -1214905361) {
			PcmPlayer2.sampleRate = sampleRate * -1544023691;
			PcmPlayer2.stereo = mixEnabled;
			HealthBarUpdate.sequenceC = 1795592938 * mixBufferSize;
		} else {
			throw new IllegalArgumentException();
		}
	}

	/**
	 * The fill passes treat this as the current device fill level; here it reports the whole
	 * buffer size.
	 */
	protected int getBufferLimit(int i) throws Exception {
		try {
			return bufferSize * -387059293;
		} catch (RuntimeException e) {
			throw TimeSmoother.wrapException(e, "ar.q(" + ')');
		}
	}

    /**
     * Rejects rates outside 8000..48000, then sets the shared rate, stereo flag and
     * HealthBarUpdate.sequenceC, which create reads to decide whether to start the scheduled
     * mixer.
     */
    public static final void configureRate(int sampleRate, boolean stereo, int threadPoolSize) {
        if (sampleRate < 8000 || sampleRate > 48000) {
            throw new IllegalArgumentException();
        }
        PcmPlayer2.sampleRate = sampleRate * -747044648;
        PcmPlayer2.stereo = stereo;
        HealthBarUpdate.sequenceC = threadPoolSize * 1567499917;
    }

	/**
	 * Builds a player through GameStateUpdater.soundQueue; a zero rate or an index other than 0 or
	 * 1 throws before any work is done, while any failure after that returns a bare player with no
	 * buffer whose fill calls do nothing.
	 */
	public static final PcmPlayer2 create(TaskQueue soundQueue, int playerIndex, int minBuffer) {
		if (0 == sampleRate * 1517063499) {
			throw new IllegalStateException();
		}
		// Check player index is in range and create player.
		else if (playerIndex < 0 || playerIndex >= 2) {
			throw new IllegalArgumentException();
		}
		// Requests below one block are raised to 256 frames.
		if (minBuffer < 256) {
			minBuffer = 256;
		}
		try {
			PcmPlayer2 player = GameStateUpdater.soundQueue.createPlayer((byte) 6);
			player.buffer = new int[256 * (PcmPlayer2.stereo ? 2 : 1)];
			player.readPos = minBuffer * 1986179773;
			player.onPrepare(-609921240);
			// Rounds down to a multiple of 1024 and adds 1024, e.g. 2000 gives 2048 and 256 gives
			// 1024.
			player.bufferSize = ((minBuffer & ~0x3ff) + 1024) * -1204499957;
			if (player.bufferSize * -387059293 > 16384) {
				player.bufferSize = 847429632;
			}
			player.onResize(player.bufferSize * -387059293, -429147333);

			// The shared task and its single-thread scheduler are started only once, by the first
			// create that sees a positive count.
			if (HealthBarUpdate.sequenceC * 834997317 > 0 && mixerTask == null) {
				mixerTask = new SoundSystem();
				executor = Executors.newScheduledThreadPool(1);
				executor.scheduleAtFixedRate(mixerTask,0,10, TimeUnit.MILLISECONDS);
			}
			if (null != mixerTask) {
				// An occupied slot throws, which the catch below turns into a bare player.
				if (null != mixerTask.players[playerIndex]) {
					throw new IllegalArgumentException();
				}
				mixerTask.players[playerIndex] = player;

			}
			return player;
		}
		catch (Throwable e) {
			return new PcmPlayer2();
		}
	}

	protected void onInit() throws Exception {
	}

	/**
	 * Each player gets its own eight empty bucket lists.
	 */
	protected PcmPlayer2() {
		channelHeads = new AbstractPcmStream[8];
		channelTails = new AbstractPcmStream[8];
	}

	/**
	 * Marks the window disturbed without a lock and without touching the device.
	 */
	public final void markDirty() {

							needsReset = true;

	}

	/**
	 * Same steps as stopAsync.
	 */
	public final synchronized void stopSoon() {
						needsReset = true;
						try {
							onStop((byte) 40);
						} catch (Exception e) {
							onReset((byte) -91);
							retryTime = (ModelSet.nowMillis((byte) -113) + 2000L) * -8433850173598164355L;
						}
	}


	protected void onFlush() throws Exception {
	}



	/**
	 * Same steps as stopAsync.
	 */
	public final synchronized void stopNow() {
						needsReset = true;
						try {
							onStop((byte) 94);
						} catch (Exception e) {
							onReset((byte) 14);
							retryTime = (ModelSet.nowMillis((byte) -105) + 2000L) * -8433850173598164355L;
						}
	}


	protected void onConsume(int n) throws Exception {
	}

	/**
	 * Same slot release, executor shutdown and buffer drop as close.
	 */
	public final synchronized void closeAll() {

		if (null != PcmPlayer2.mixerTask) {
			boolean allFree = true;

			for (int index = 0; index < 2; ++index) {
				if (PcmPlayer2.mixerTask.players[index] == this) {
					PcmPlayer2.mixerTask.players[index] = null;
				}

				if (null != PcmPlayer2.mixerTask.players[index]) {
					allFree = false;
				}
			}

			if (allFree) {
				executor.shutdownNow();
				executor = null;
				PcmPlayer2.mixerTask = null;
			}
		}
		onReset((byte) -27);
		buffer = null;
	}



	/**
	 * Same walk as resetChannel, which it calls for the children.
	 */
	static final void clearChannelA(AbstractPcmStream stream) {
		stream.active = false;
		if (null != stream.source) {
			stream.source.consumed = 0;
		}

		for (AbstractPcmStream child = stream.getNext(); null != child; child = stream.getPrevious()) {
			resetChannel(child);
		}

	}

	/**
	 * Same range check and stores as configureRate, with its own factors.
	 */
	public static final void configureStereo(int sampleRate, boolean mixEnabled, int mixBufferSize) {
		if (sampleRate >= 8000 && sampleRate <= 48000) {
			PcmPlayer2.sampleRate = -347958173 * sampleRate;
			PcmPlayer2.stereo = mixEnabled;
			HealthBarUpdate.sequenceC = 1567499917 * mixBufferSize;
		} else {
			throw new IllegalArgumentException();
		}
	}

	/**
	 * Same walk as resetChannel.
	 */
	static final void clearChannelB(AbstractPcmStream stream) {
		stream.active = false;
		if (null != stream.source) {
			stream.source.consumed = 0;
		}

		for (AbstractPcmStream child = stream.getNext(); null != child; child = stream.getPrevious()) {
			resetChannel(child);
		}

	}

	/**
	 * Same bucket walk as mixInto, but with its own budget factors, starting mask and bit mask.
	 */
	final void mixScaled(int[] fill, int length) {
		int lengths = length;
		if (PcmPlayer2.stereo) {
			lengths = length << 1;
		}

		ArrayUtil.clear(fill, 0, lengths);
		this.budget -= 68295835 * length;
		if (this.sink != null && -105037821 * this.budget <= 0) {
			this.budget += 1033765740 * (1517063499 * sampleRate >> 4);
			resetChannel(this.sink);
			enqueue(this.sink, this.sink.getLevelLimit(), -2042142637);
			int total = 0;
			int pendingMask = 1191546216;
			int level = 7;
			mixLoop:
			while (0 != pendingMask) {
				int pass;
				int channel;
				if (level < 0) {
					channel = level & 3;
					pass = -(level >> 2);
				} else {
					channel = level;
					pass = 0;
				}

				int bits = pendingMask >>> channel & 0x111c88d0;

				while (true) {
					if (bits == 0) {
						--level;
						break;
					}

					if ((bits & 1) != 0) {
						pendingMask &= ~(1 << channel);
						AbstractPcmStream prev = null;
						AbstractPcmStream stream = channelHeads[channel];

						while (stream != null) {
							ChannelGroup group = stream.source;
							if (null != group && group.consumed > pass) {
								// group is ahead of this pass; keep the stream for a later one
								pendingMask |= 1 << channel;
								prev = stream;
								stream = stream.previousStream;
								continue;
							}

							stream.active = true;
							int streamLength = stream.getLength();
							total += streamLength;
							if (null != group) {
								group.consumed += streamLength;
							}

							if (total >= -1871567331 * this.mixLimit) {
								break mixLoop;
							}

							AbstractPcmStream child = stream.getNext();
							if (null != child) {
								int volume = stream.volume;

								do {
									if (null == child) {
										break;
									}

									enqueue(child, volume * child.getLevelLimit() >> 8, -2042142637);
									child = stream.getPrevious();
								} while (null != child);
							}

							// unlink the mixed stream from its channel list
							AbstractPcmStream next = stream.previousStream;
							stream.previousStream = null;
							if (prev == null) {
								channelHeads[channel] = next;
							} else {
								prev.previousStream = next;
							}

							if (next == null) {
								channelTails[channel] = prev;
							}

							stream = next;
						}
					}

					channel += 4;
					++pass;
					bits >>>= 4;
				}
			}

			for (int index = 0; index < 8; ++index) {
				AbstractPcmStream stream = channelHeads[index];
				channelHeads[index] = channelTails[index] = null;

				while (stream != null) {
					AbstractPcmStream next = stream.previousStream;
					stream.previousStream = null;
					stream = next;
				}
			}
		}

		if (37035298 * this.budget < 0) {
			this.budget = 0;
		}

		if (null != this.sink) {
			this.sink.mixSamples(fill, 0, length);
		}

		this.lastTickTime = ModelSet.nowMillis((byte) -94) * -7054165121371901139L;
	}

	/**
	 * Same walk as resetChannel.
	 */
	static final void drainChannel(AbstractPcmStream stream) {
		stream.active = false;
		if (null != stream.source) {
			stream.source.consumed = 0;
		}

		for (AbstractPcmStream child = stream.getNext(); null != child; child = stream.getPrevious()) {
			resetChannel(child);
		}

	}

	/**
	 * Same walk as resetChannel.
	 */
	static final void emptyChannel(AbstractPcmStream stream) {
		stream.active = false;
		if (null != stream.source) {
			stream.source.consumed = 0;
		}

		for (AbstractPcmStream child = stream.getNext(); null != child; child = stream.getPrevious()) {
			resetChannel(child);
		}

	}

	/**
	 * Sets needsReset like markDirty; the argument is not read.
	 */
	public final void markDirtyAt(int i) {
		try {
			needsReset = true;
		} catch (RuntimeException e) {
			throw TimeSmoother.wrapException(e, "ar.ak(" + ')');
		}
	}

	/**
	 * Same bucket append as enqueue, without the argument check.
	 */
	final void insertChannel(AbstractPcmStream stream, int volume) {
				int idx = volume >> 5;
				AbstractPcmStream tail = channelTails[idx];
				if (tail == null) {

					channelHeads[idx] = stream;
				} else {
					tail.previousStream = stream;
				}

				channelTails[idx] = stream;
				stream.volume = volume;

	}

	/**
	 * Same bucket append as enqueue.
	 */
	final void addChannel(AbstractPcmStream stream, int volume) {
		int channel = volume >> 5;
		AbstractPcmStream tail = channelTails[channel];
		if (tail == null) {
			channelHeads[channel] = stream;
		}
		else {
			tail.previousStream = stream;
		}

		channelTails[channel] = stream;
		stream.volume = volume;
	}

	/**
	 * Same bucket append as enqueue.
	 */
	final void linkChannel(AbstractPcmStream stream, int volume) {
		int channel = volume >> 5;
		AbstractPcmStream tail = channelTails[channel];
		if (tail == null) {
			channelHeads[channel] = stream;
		}
		else {
			tail.previousStream = stream;
		}

		channelTails[channel] = stream;
		stream.volume = volume;
	}

	/**
	 * When the stored music volume is nonzero and id is not -1, passes the track id and that
	 * volume to AttackOption.configureMenu with the music archive, then sets client.menuChanged;
	 * the byte argument must stay below 2.
	 */
	static void queueMessage(int id, int value, byte Pcmplayer_bufsize) {
		try
		{
			if (ClientSettings.current.readMusicVolume(2074105901) != 0)
			{
				if (Pcmplayer_bufsize >= 2)
				{
					throw new IllegalStateException();
				}
				if (-1 != id)
				{
					if (Pcmplayer_bufsize >= 2)
					{
						throw new IllegalStateException();
					}
					AttackOption.configureMenu(ViewportController.musicTrackArchive, id, 0, ClientSettings.current.readMusicVolume(-1257179303), false, -2088950904);
					client.menuChanged = true;
				}
			}
		}
		catch (RuntimeException e)
		{
			throw TimeSmoother.wrapException(e, "ar.fd(" + ')');
		}
	}

	/**
	 * Encodes text as one Windows-1252 byte per char, writes a length prefix, then runs the bytes
	 * through TextCodec.cipher into out.payload; returns the bytes added to out, prefix included.
	 */
	public static int writeCp1252(ByteBuffer2 out, String text,int i) {
		try {
			// Start offset, so the return value covers both the prefix and the encoded bytes.
			int start = -1883142675 * out.offset;



			byte[] bytes = new byte[text.length()];

			for (int index = 0; index < bytes.length; ++index) {
				if (i == -556583427) {
					throw new IllegalStateException();
				}


				char ch = text.charAt(index);
				// Chars 1..127 and 160..255 map to themselves, e.g. 233 becomes the byte 0xE9;
				// char 0 and all other chars go to the table below.
				if ((ch <= 0 || ch >= 128) && (ch < 160 || ch > 255)) {
					// Each recognised char gets its byte in 0x80..0x9F, e.g. 8364 becomes 0x80 and
					// 8482 becomes 0x99.
					if (ch == 8364) {
						if (i == -556583427) {
							throw new IllegalStateException();
						}

						bytes[index] = -128;
					} else if (ch == 8218) {
						if (i == -556583427) {
							throw new IllegalStateException();
						}

						bytes[index] = -126;
					} else if (ch == 402) {
						if (i == -556583427) {
							throw new IllegalStateException();
						}

						bytes[index] = -125;
					} else if (ch == 8222) {
						if (i == -556583427) {
							throw new IllegalStateException();
						}

						bytes[index] = -124;
					} else if (ch == 8230) {
						if (i == -556583427) {
							throw new IllegalStateException();
						}

						bytes[index] = -123;
					} else if (ch == 8224) {
						bytes[index] = -122;
					} else if (ch == 8225) {
						if (i == -556583427) {
							throw new IllegalStateException();
						}

						bytes[index] = -121;
					} else if (ch == 710) {
						if (i == -556583427) {
							throw new IllegalStateException();
						}

						bytes[index] = -120;
					} else if (ch == 8240) {
						if (i == -556583427) {
							throw new IllegalStateException();
						}

						bytes[index] = -119;
					} else if (ch == 352) {
						if (i == -556583427) {
							throw new IllegalStateException();
						}

						bytes[index] = -118;
					} else if (ch == 8249) {
						if (i == -556583427) {
							throw new IllegalStateException();
						}

						bytes[index] = -117;
					} else if (ch == 338) {
						if (i == -556583427) {
							throw new IllegalStateException();
						}

						bytes[index] = -116;
					} else if (ch == 381) {
						if (i == -556583427) {
							throw new IllegalStateException();
						}

						bytes[index] = -114;
					} else if (ch == 8216) {
						if (i == -556583427) {
							throw new IllegalStateException();
						}

						bytes[index] = -111;
					} else if (ch == 8217) {
						if (i == -556583427) {
							throw new IllegalStateException();
						}

						bytes[index] = -110;
					} else if (ch == 8220) {
						if (i == -556583427) {
							throw new IllegalStateException();
						}

						bytes[index] = -109;
					} else if (ch == 8221) {
						if (i == -556583427) {
							throw new IllegalStateException();
						}

						bytes[index] = -108;
					} else if (ch == 8226) {
						if (i == -556583427) {
							throw new IllegalStateException();
						}

						bytes[index] = -107;
					} else if (ch == 8211) {
						bytes[index] = -106;
					} else if (ch == 8212) {
						if (i == -556583427) {
							throw new IllegalStateException();
						}

						bytes[index] = -105;
					} else if (ch == 732) {
						if (i == -556583427) {
							throw new IllegalStateException();
						}

						bytes[index] = -104;
					} else if (ch == 8482) {
						if (i == -556583427) {
							throw new IllegalStateException();
						}

						bytes[index] = -103;
					} else if (ch == 353) {
						if (i == -556583427) {
							throw new IllegalStateException();
						}

						bytes[index] = -102;
					} else if (ch == 8250) {
						if (i == -556583427) {
							throw new IllegalStateException();
						}

						bytes[index] = -101;
					} else if (ch == 339) {
						if (i == -556583427) {
							throw new IllegalStateException();
						}

						bytes[index] = -100;
					} else if (ch == 382) {
						if (i == -556583427) {
							throw new IllegalStateException();
						}

						bytes[index] = -98;
					} else if (ch == 376) {
						if (i == -556583427) {
							throw new IllegalStateException();
						}

						bytes[index] = -97;
					} else {
						bytes[index] = '?';
					}
				} else {
					bytes[index] = (byte)ch;
				}
			}

			byte[] encoded = bytes;
			// The prefix records the char count, which equals the byte count because every char
			// becomes exactly one byte.
			out.writeLengthPrefix(encoded.length, (byte) 70);
			// The offset moves by the count the cipher reports, not by the raw length.
			out.offset += 1978245093 * TextCodec.cipher.encode(encoded, 0, encoded.length, out.payload, -1883142675 * out.offset, (byte) -98);
			return -1883142675 * out.offset - start;
		} catch (RuntimeException e) {
			throw TimeSmoother.wrapException(e, "ar.c(" + ')');
		}
	}
}
