package unnamed;

/**
 * Vorbis residue (types 0, 1 and 2): the spectral fine structure, coded as partitions whose
 * classification picks, for each of up to eight passes, the codebook that adds a layer of
 * values. Only one channel is decoded, so type 2 reads like type 1.
 */
public class VorbisResidue {
	int type;
	int begin;
	int end;
	int partitionSize;
	int classifications;
	int classBook;
	int[][] books;

	VorbisResidue() {
		this.type = VorbisBitReader.readBits(16);
		this.begin = VorbisBitReader.readBits(24);
		this.end = VorbisBitReader.readBits(24);
		this.partitionSize = VorbisBitReader.readBits(24) + 1;
		this.classifications = VorbisBitReader.readBits(6) + 1;
		this.classBook = VorbisBitReader.readBits(8);
		int[] cascade = new int[this.classifications];
		for (int c = 0; c < this.classifications; ++c) {
			int low = VorbisBitReader.readBits(3);
			int high = VorbisBitReader.readBit() != 0 ? VorbisBitReader.readBits(5) : 0;
			cascade[c] = high << 3 | low;
		}

		this.books = new int[this.classifications][8];
		for (int c = 0; c < this.classifications; ++c) {
			for (int pass = 0; pass < 8; ++pass) {
				this.books[c][pass] = (cascade[c] & 1 << pass) != 0 ? VorbisBitReader.readBits(8) : -1;
			}
		}
	}

	/**
	 * Adds one packet's residue into the first n values of spectrum (which the caller cleared).
	 */
	void decode(float[] spectrum, int n, VorbisCodebook[] codebooks) {
		int from = this.begin < n ? this.begin : n;
		int to = this.end < n ? this.end : n;
		int partitions = (to - from) / this.partitionSize;
		if (partitions <= 0) {
			return;
		}

		int perWord = codebooks[this.classBook].dimensions;
		int[] classes = new int[partitions + perWord];
		for (int pass = 0; pass < 8; ++pass) {
			int partition = 0;
			while (partition < partitions) {
				if (pass == 0) {
					int word = codebooks[this.classBook].decodeEntry();
					for (int i = perWord - 1; i >= 0; --i) {
						classes[partition + i] = word % this.classifications;
						word /= this.classifications;
					}
				}

				for (int i = 0; i < perWord && partition < partitions; ++i, ++partition) {
					int book = this.books[classes[partition]][pass];
					if (book >= 0) {
						decodePartition(spectrum, from + partition * this.partitionSize, codebooks[book]);
					}
				}
			}
		}
	}

	void decodePartition(float[] spectrum, int offset, VorbisCodebook book) {
		int dimensions = book.dimensions;
		if (this.type == 0) {
			int step = this.partitionSize / dimensions;
			for (int i = 0; i < step; ++i) {
				float[] vector = book.lookupVector();
				for (int d = 0; d < dimensions; ++d) {
					spectrum[offset + i + d * step] += vector[d];
				}
			}
		} else {
			int i = 0;
			while (i < this.partitionSize) {
				float[] vector = book.lookupVector();
				for (int d = 0; d < dimensions && i < this.partitionSize; ++d) {
					spectrum[offset + i++] += vector[d];
				}
			}
		}
	}
}
