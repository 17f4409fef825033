package unnamed;

/**
 * A Vorbis-coded sample waiting to be decoded. load reads the file; decode turns the packets
 * into 8-bit PCM, as far as the caller's sample budget allows per call, and returns the finished
 * RawSound once every packet is done; release then drops the coded data and takes the group out
 * of its cache.
 *
 * File layout (big-endian): sample rate, sample count, loop start, loop end (ints); a flag byte
 * (bit 0: the loop plays back and forth); a byte holding the short and long block-size
 * exponents (low and high nibble); the setup header length (int) and the Vorbis setup header
 * (codebooks, time placeholders, floors, residues, mappings, modes, bit-packed as in Vorbis I);
 * the packet count (int) and every audio packet as an unsigned short length plus its bytes. The
 * audio is mono.
 */
public class SoundGroup extends BaseMusic {
	int sampleRate;
	int sampleCount;
	int loopStart;
	int loopEnd;
	boolean pingPong;
	int[] blockSizes = new int[2];
	VorbisCodebook[] codebooks;
	VorbisFloor[] floors;
	VorbisResidue[] residues;
	VorbisMapping[] mappings;
	boolean[] modeBlockFlags;
	int[] modeMappings;
	byte[][] packets;

	// decode state
	int nextPacket;
	byte[] output;
	int outputCount;
	float[] previous;
	int previousSize;
	int previousRightStart;
	float[][] cosineTables = new float[2][];

	SoundGroup(byte[] data) {
		ByteBuffer2 buffer = new ByteBuffer2(data);
		this.sampleRate = buffer.readInt(0);
		this.sampleCount = buffer.readInt(0);
		this.loopStart = buffer.readInt(0);
		this.loopEnd = buffer.readInt(0);
		this.pingPong = (buffer.readUnsignedByte(0) & 1) != 0;
		int exponents = buffer.readUnsignedByte(0);
		this.blockSizes[0] = 1 << (exponents & 15);
		this.blockSizes[1] = 1 << (exponents >> 4);
		int setupLength = buffer.readInt(0);
		byte[] setup = new byte[setupLength];
		buffer.readBytes(setup, 0, setupLength, 0);
		readSetup(setup);
		int packetCount = buffer.readInt(0);
		this.packets = new byte[packetCount][];
		for (int p = 0; p < packetCount; ++p) {
			int length = buffer.readUnsignedShort(-46298821);
			this.packets[p] = new byte[length];
			buffer.readBytes(this.packets[p], 0, length, 0);
		}

		this.output = new byte[this.sampleCount];
	}

	void readSetup(byte[] setup) {
		VorbisBitReader.setData(setup, 0);
		this.codebooks = new VorbisCodebook[VorbisBitReader.readBits(8) + 1];
		for (int i = 0; i < this.codebooks.length; ++i) {
			this.codebooks[i] = new VorbisCodebook();
		}

		int times = VorbisBitReader.readBits(6) + 1;
		for (int i = 0; i < times; ++i) {
			VorbisBitReader.readBits(16);
		}

		this.floors = new VorbisFloor[VorbisBitReader.readBits(6) + 1];
		for (int i = 0; i < this.floors.length; ++i) {
			this.floors[i] = new VorbisFloor();
		}

		this.residues = new VorbisResidue[VorbisBitReader.readBits(6) + 1];
		for (int i = 0; i < this.residues.length; ++i) {
			this.residues[i] = new VorbisResidue();
		}

		this.mappings = new VorbisMapping[VorbisBitReader.readBits(6) + 1];
		for (int i = 0; i < this.mappings.length; ++i) {
			this.mappings[i] = new VorbisMapping();
		}

		int modes = VorbisBitReader.readBits(6) + 1;
		this.modeBlockFlags = new boolean[modes];
		this.modeMappings = new int[modes];
		for (int i = 0; i < modes; ++i) {
			this.modeBlockFlags[i] = VorbisBitReader.readBit() != 0;
			VorbisBitReader.readBits(16);
			VorbisBitReader.readBits(16);
			this.modeMappings[i] = VorbisBitReader.readBits(8);
		}
	}

	/**
	 * Reads file (group, file) of the archive, or returns null when it is not there.
	 */
	public static SoundGroup load(Archive2 archive, int group, int file) {
		byte[] data = archive.getFile(group, file, (byte) 0);
		return data == null ? null : new SoundGroup(data);
	}

	/**
	 * Decodes packets while budget[0] is above 0 (a null budget means no limit), taking the
	 * samples produced off the budget. Returns the sound once all packets are decoded, else null;
	 * a later call continues where this one stopped.
	 */
	public RawSound decode(int[] budget) {
		while (this.nextPacket < this.packets.length) {
			if (budget != null && budget[0] <= 0) {
				return null;
			}

			int produced = decodePacket(this.packets[this.nextPacket++]);
			if (budget != null) {
				budget[0] -= produced;
			}
		}

		return new RawSound(this.sampleRate, this.output, this.loopStart, this.loopEnd, this.pingPong);
	}

	// Drops the coded data and the decoder state and unlinks the group from its cache.
	public void release() {
		this.remove();
		this.packets = null;
		this.codebooks = null;
		this.floors = null;
		this.residues = null;
		this.mappings = null;
		this.previous = null;
		this.cosineTables = null;
	}

	/**
	 * Decodes one audio packet, overlaps it with the previous one and appends the finished
	 * samples. Returns how many samples were added.
	 */
	int decodePacket(byte[] packet) {
		VorbisBitReader.setData(packet, 0);
		if (VorbisBitReader.readBit() != 0) {
			return 0;
		}

		int mode = VorbisBitReader.readBits(Messages.log2Floor(this.modeMappings.length - 1, 1722932089));
		boolean longBlock = this.modeBlockFlags[mode];
		int n = this.blockSizes[longBlock ? 1 : 0];
		boolean previousLong = false;
		boolean nextLong = false;
		if (longBlock) {
			previousLong = VorbisBitReader.readBit() != 0;
			nextLong = VorbisBitReader.readBit() != 0;
		}

		VorbisMapping mapping = this.mappings[this.modeMappings[mode]];
		int submap = mapping.submapCount > 1 ? mapping.couplingBits : 0;
		VorbisFloor floor = this.floors[mapping.submapFloors[submap]];
		VorbisResidue residue = this.residues[mapping.submapResidues[submap]];
		int half = n >> 1;
		float[] spectrum = new float[half];
		boolean used = floor.decode(this.codebooks);
		if (used) {
			residue.decode(spectrum, half, this.codebooks);
			floor.render(spectrum, half);
		}

		float[] samples = inverseTransform(spectrum, n);

		// window edges (Vorbis I, section 1.3.2)
		int shortHalf = this.blockSizes[0] >> 1;
		int leftStart;
		int leftEnd;
		int rightStart;
		int rightEnd;
		if (!longBlock || previousLong) {
			leftStart = 0;
			leftEnd = half;
		} else {
			leftStart = (n >> 2) - (shortHalf >> 1);
			leftEnd = (n >> 2) + (shortHalf >> 1);
		}

		if (!longBlock || nextLong) {
			rightStart = half;
			rightEnd = n;
		} else {
			rightStart = 3 * n / 4 - (shortHalf >> 1);
			rightEnd = 3 * n / 4 + (shortHalf >> 1);
		}

		for (int i = 0; i < n; ++i) {
			double weight;
			if (i < leftStart || i >= rightEnd) {
				weight = 0.0D;
			} else if (i < leftEnd) {
				double s = Math.sin(((double) (i - leftStart) + 0.5D) / (double) (leftEnd - leftStart) * Math.PI / 2.0D);
				weight = Math.sin(Math.PI / 2.0D * s * s);
			} else if (i < rightStart) {
				weight = 1.0D;
			} else {
				double s = Math.sin(((double) (i - rightStart) + 0.5D) / (double) (rightEnd - rightStart) * Math.PI / 2.0D + Math.PI / 2.0D);
				weight = Math.sin(Math.PI / 2.0D * s * s);
			}

			samples[i] *= (float) weight;
		}

		int produced = 0;
		if (this.previous != null) {
			// from the centre of the previous block to the centre of this one
			int start = this.outputCount;
			for (int i = this.previousSize >> 1; i < this.previousRightStart; ++i) {
				emit(this.previous[i]);
			}

			for (int i = 0; i < leftEnd - leftStart; ++i) {
				emit(this.previous[this.previousRightStart + i] + samples[leftStart + i]);
			}

			for (int i = leftEnd; i < half; ++i) {
				emit(samples[i]);
			}

			produced = this.outputCount - start;
		}

		this.previous = samples;
		this.previousSize = n;
		this.previousRightStart = rightStart;
		return produced;
	}

	// Appends one sample, scaled to 8 bits, unless the sample count is reached.
	void emit(float value) {
		if (this.outputCount < this.output.length) {
			int sample = (int) (value * 128.0F);
			this.output[this.outputCount++] = (byte) (sample < -128 ? -128 : (sample > 127 ? 127 : sample));
		}
	}

	/**
	 * Inverse MDCT of n/2 coefficients into n samples: y[i] = sum of X[k] cos(2 pi / n (i + 1/2 +
	 * n/4)(k + 1/2)). It is computed as a DCT-IV of size n/2 whose output is unfolded.
	 */
	float[] inverseTransform(float[] coefficients, int n) {
		int half = n >> 1;
		int mask = 8 * half - 1;
		int table = n == this.blockSizes[1] ? 1 : 0;
		float[] cosine = this.cosineTables[table];
		if (cosine == null) {
			// cos(pi t / (4 half)) over one period
			cosine = new float[8 * half];
			for (int t = 0; t < cosine.length; ++t) {
				cosine[t] = (float) Math.cos(Math.PI * (double) t / (double) (4 * half));
			}

			this.cosineTables[table] = cosine;
		}

		float[] dct = new float[half];
		for (int j = 0; j < half; ++j) {
			float sum = 0.0F;
			int odd = 2 * j + 1;
			for (int k = 0; k < half; ++k) {
				float value = coefficients[k];
				if (value != 0.0F) {
					sum += value * cosine[odd * (2 * k + 1) & mask];
				}
			}

			dct[j] = sum;
		}

		float[] out = new float[n];
		int quarter = half >> 1;
		for (int i = 0; i < quarter; ++i) {
			out[i] = dct[i + quarter];
		}

		for (int i = quarter; i < 3 * quarter; ++i) {
			out[i] = -dct[3 * quarter - 1 - i];
		}

		for (int i = 3 * quarter; i < n; ++i) {
			out[i] = -dct[i - 3 * quarter];
		}

		return out;
	}
}
