/*
 * Decodes a Vorbis floor type 1 from the static VorbisBitReader state. The constructor reads the
 * setup, so the reader must already point at it. For each packet, decode fills yList through the
 * given codebooks. Only after decode returns true may render run: it rebuilds each point's value
 * from its neighbours, joins the used points in ascending x, and scales the spectrum by INVERSE_DB
 * of the curve.
 */
package unnamed;

/**
 * Vorbis floor type 1: a piecewise-linear spectral envelope given by points on a dB scale. The
 * setup is read in the constructor; decode reads one packet's point values and render turns them
 * into the linear curve that the residue is multiplied by.
 */
public class VorbisFloor {
	// dB step to linear amplitude: 256 steps from about -140 dB up to 1.0
	static final float[] INVERSE_DB = new float[256];

	static {
		for (int i = 0; i < 256; ++i) {
			INVERSE_DB[i] = (float) Math.pow(1.0649863E-7D, (double) (255 - i) / 255.0D);
		}
	}

	int[] partitionClasses;
	int[] classDimensions;
	int[] classSubclasses;
	int[] classMasterBooks;
	int[][] subclassBooks;
	int multiplier;
	int[] xList;
	int values;
	// point values of the packet being decoded
	int[] yList;

	VorbisFloor() {
		int type = VorbisBitReader.readBits(16);
		if (type != 1) {
			throw new RuntimeException();
		}

		int partitions = VorbisBitReader.readBits(5);
		this.partitionClasses = new int[partitions];
		int maxClass = -1;
		for (int p = 0; p < partitions; ++p) {
			this.partitionClasses[p] = VorbisBitReader.readBits(4);
			if (this.partitionClasses[p] > maxClass) {
				maxClass = this.partitionClasses[p];
			}
		}

		this.classDimensions = new int[maxClass + 1];
		this.classSubclasses = new int[maxClass + 1];
		this.classMasterBooks = new int[maxClass + 1];
		this.subclassBooks = new int[maxClass + 1][];
		for (int c = 0; c <= maxClass; ++c) {
			this.classDimensions[c] = VorbisBitReader.readBits(3) + 1;
			this.classSubclasses[c] = VorbisBitReader.readBits(2);
			if (this.classSubclasses[c] != 0) {
				this.classMasterBooks[c] = VorbisBitReader.readBits(8);
			}

			// Each class has 2^subclasses books. Books are stored minus one, so a raw 0 becomes
			// -1, and decode writes 0 for that point.
			this.subclassBooks[c] = new int[1 << this.classSubclasses[c]];
			for (int s = 0; s < this.subclassBooks[c].length; ++s) {
				this.subclassBooks[c][s] = VorbisBitReader.readBits(8) - 1;
			}
		}

		this.multiplier = VorbisBitReader.readBits(2) + 1;
		int rangeBits = VorbisBitReader.readBits(4);
		// The count starts at 2 for the two end points. xList[0] is 0 and xList[1] is 2^rangeBits,
		// e.g. 256 for rangeBits 8.
		int count = 2;
		for (int p = 0; p < partitions; ++p) {
			count += this.classDimensions[this.partitionClasses[p]];
		}

		this.xList = new int[count];
		this.xList[0] = 0;
		this.xList[1] = 1 << rangeBits;
		this.values = 2;
		for (int p = 0; p < partitions; ++p) {
			int dimensions = this.classDimensions[this.partitionClasses[p]];
			for (int d = 0; d < dimensions; ++d) {
				this.xList[this.values++] = VorbisBitReader.readBits(rangeBits);
			}
		}

		this.yList = new int[this.values];
	}

	int range() {
		// The range shrinks as the multiplier grows, so range * multiplier stays about 256 (3 * 86
		// = 258).
		return this.multiplier == 1 ? 256 : (this.multiplier == 2 ? 128 : (this.multiplier == 3 ? 86 : 64));
	}

	/**
	 * Reads the point values of one packet. Returns false when the floor is unused in this packet,
	 * which makes the whole channel silent.
	 */
	boolean decode(VorbisCodebook[] codebooks) {
		if (VorbisBitReader.readBit() == 0) {
			return false;
		}

		int bits = Messages.log2Floor(range() - 1, 1722932089);
		this.yList[0] = VorbisBitReader.readBits(bits);
		this.yList[1] = VorbisBitReader.readBits(bits);
		int offset = 2;
		for (int p = 0; p < this.partitionClasses.length; ++p) {
			int c = this.partitionClasses[p];
			int dimensions = this.classDimensions[c];
			int subBits = this.classSubclasses[c];
			int mask = (1 << subBits) - 1;
			int classValue = 0;
			if (subBits > 0) {
				// The master book's entry packs one subclass index per dimension, subBits wide and
				// lowest first. For subBits 2 and entry 14, dimension 0 gets 2 and dimension 1
				// gets 3.
				classValue = codebooks[this.classMasterBooks[c]].decodeEntry();
			}

			for (int d = 0; d < dimensions; ++d) {
				int book = this.subclassBooks[c][classValue & mask];
				classValue >>>= subBits;
				this.yList[offset + d] = book >= 0 ? codebooks[book].decodeEntry() : 0;
			}

			offset += dimensions;
		}

		return true;
	}

	/**
	 * Builds the curve from the decoded points and multiplies the first n values of spectrum by
	 * it.
	 */
	void render(float[] spectrum, int n) {
		int range = range();
		int[] finalY = new int[this.values];
		boolean[] used = new boolean[this.values];
		finalY[0] = this.yList[0];
		finalY[1] = this.yList[1];
		used[0] = true;
		used[1] = true;
		for (int i = 2; i < this.values; ++i) {
			// These look for the nearest earlier points left and right of point i. If none is
			// found, they fall back to points 0 and 1, the two ends.
			int low = 0;
			int high = 1;
			int lowX = -1;
			int highX = Integer.MAX_VALUE;
			for (int j = 0; j < i; ++j) {
				int x = this.xList[j];
				if (x < this.xList[i] && x > lowX) {
					low = j;
					lowX = x;
				}

				if (x > this.xList[i] && x < highX) {
					high = j;
					highX = x;
				}
			}

			int predicted = renderPoint(this.xList[low], finalY[low], this.xList[high], finalY[high], this.xList[i]);
			int value = this.yList[i];
			int highRoom = range - predicted;
			int lowRoom = predicted;
			// Room is twice the distance to the nearer bound of 0..range.
			int room = (highRoom < lowRoom ? highRoom : lowRoom) * 2;
			if (value != 0) {
				used[low] = true;
				used[high] = true;
				used[i] = true;
				// Values at or past the room go to the side with more space. For predicted 10 and
				// range 256, lowRoom is 10 and room is 20, so value 25 gives 25 - 10 + 10 = 25.
				if (value >= room) {
					finalY[i] = highRoom > lowRoom ? value - lowRoom + predicted : predicted - value + highRoom - 1;
				} else if ((value & 1) != 0) {
					finalY[i] = predicted - (value + 1) / 2;
				} else {
					finalY[i] = predicted + value / 2;
				}
			} else {
				// A zero value keeps the prediction. The point is drawn only if a later point
				// marked it used as a neighbour.
				finalY[i] = predicted;
			}
		}

		// points in ascending x order
		Integer[] order = new Integer[this.values];
		for (int i = 0; i < this.values; ++i) {
			order[i] = i;
		}

		// xList is in bitstream order, while the lines must run left to right.
		java.util.Arrays.sort(order, (a, b) -> this.xList[a] - this.xList[b]);
		int[] curve = new int[n];
		int lx = 0;
		int ly = finalY[order[0]] * this.multiplier;
		int hx = 0;
		int hy = ly;
		for (int k = 1; k < this.values; ++k) {
			int i = order[k];
			if (used[i]) {
				hy = finalY[i] * this.multiplier;
				hx = this.xList[i];
				renderLine(lx, ly, hx, hy, curve, n);
				lx = hx;
				ly = hy;
			}
		}

		// Beyond the last point, the curve stays flat up to n.
		if (hx < n) {
			renderLine(hx, hy, n, hy, curve, n);
		}

		for (int x = 0; x < n; ++x) {
			int y = curve[x];
			// The index is clamped because rebuilt values can leave 0..255.
			spectrum[x] *= INVERSE_DB[y < 0 ? 0 : (y > 255 ? 255 : y)];
		}
	}

	/**
	 * Integer interpolation that rounds the offset toward y0. For (0,10) to (8,2) at x 3: the
	 * offset is 8 * 3 / 8 = 3, giving 7.
	 */
	static int renderPoint(int x0, int y0, int x1, int y1, int x) {
		int dy = y1 - y0;
		int adx = x1 - x0;
		int ady = dy < 0 ? -dy : dy;
		int offset = ady * (x - x0) / adx;
		return dy < 0 ? y0 - offset : y0 + offset;
	}

	/**
	 * Writes curve[x0] up to x1 - 1, stopping at n; x1 itself is written by the next segment. base
	 * is the whole slope and ady keeps the remainder, which the error adds up. For (0,0) to
	 * (4,10): base 2, step 3, remainder 2, giving 0, 2, 5, 7.
	 */
	static void renderLine(int x0, int y0, int x1, int y1, int[] curve, int n) {
		int dy = y1 - y0;
		int adx = x1 - x0;
		// Points with equal x give a zero-width segment, which draws nothing.
		if (adx <= 0) {
			return;
		}

		int ady = dy < 0 ? -dy : dy;
		int base = dy / adx;
		int step = dy < 0 ? base - 1 : base + 1;
		ady -= (base < 0 ? -base : base) * adx;
		int y = y0;
		int error = 0;
		if (x0 < n) {
			curve[x0] = y;
		}

		for (int x = x0 + 1; x < x1 && x < n; ++x) {
			error += ady;
			if (error >= adx) {
				error -= adx;
				y += step;
			} else {
				y += base;
			}

			curve[x] = y;
		}
	}
}
