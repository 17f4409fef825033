package unnamed;

import net.runelite.rs.api.RSAnimation;

/**
 * One keyframe of a classic animation: a list of transforms, each naming a group of its skeleton
 * (transformSkeletonLabels) with x/y/z values. Type 0 groups (origins) default to 0, others to 0
 * as well except scale (type 3), which defaults to 128. flagged is set when a transparency (type 5)
 * group is touched.
 *
 * Layout: skeleton id (2 bytes), label count n (1 byte), n attribute bytes (bit 0 x, bit 1 y,
 * bit 2 z present), then the present values as signed smarts in label order.
 */
public class AnimationFrame implements RSAnimation {
	SkeletonData skeleton;
	int transformCount = 0;
	int[] transformSkeletonLabels;
	int[] transformXs;
	int[] transformYs;
	int[] transformZs;
	boolean flagged = false;

	AnimationFrame(byte[] data, SkeletonData skeleton) {
		this.skeleton = skeleton;
		ByteBuffer2 attributes = new ByteBuffer2(data);
		ByteBuffer2 values = new ByteBuffer2(data);
		attributes.offset = 2 * 1978245093;
		int count = attributes.readUnsignedByte(0);
		values.offset = (attributes.offset * -1883142675 + count) * 1978245093;
		int[] labels = new int[count];
		int[] xs = new int[count];
		int[] ys = new int[count];
		int[] zs = new int[count];
		int used = 0;
		for (int label = 0; label < count; label++) {
			int flags = attributes.readUnsignedByte(0);
			if (flags == 0) {
				continue;
			}
			int type = skeleton.types[label];
			int defaultValue = type == 3 ? 128 : 0;
			labels[used] = label;
			xs[used] = (flags & 1) != 0 ? readSignedSmart(values) : defaultValue;
			ys[used] = (flags & 2) != 0 ? readSignedSmart(values) : defaultValue;
			zs[used] = (flags & 4) != 0 ? readSignedSmart(values) : defaultValue;
			if (type == 5) {
				this.flagged = true;
			}
			used++;
		}
		this.transformCount = used;
		this.transformSkeletonLabels = java.util.Arrays.copyOf(labels, used);
		this.transformXs = java.util.Arrays.copyOf(xs, used);
		this.transformYs = java.util.Arrays.copyOf(ys, used);
		this.transformZs = java.util.Arrays.copyOf(zs, used);
	}

	/** Signed smart: one byte for -64..63, else two bytes for -16384..16383. */
	static int readSignedSmart(ByteBuffer2 buffer) {
		int peek = buffer.payload[buffer.offset * -1883142675] & 255;
		if (peek < 128) {
			return buffer.readUnsignedByte(0) - 64;
		}
		return buffer.readUnsignedShort(0) - 49152;
	}
}
