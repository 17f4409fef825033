/*
 * Parses a skeleton from bytes: a group count, one type per group, then every group's list length,
 * then every list's entries, then optional metadata if bytes remain. The id, types and lists are
 * kept for frame loading, which matches skeletons by id.
 */
package unnamed;

import net.runelite.rs.api.RSSkeleton;

public class SkeletonData extends BaseMusic implements RSSkeleton {
	static final int DEFAULT_TYPE = 1;
	public static final int TYPE_ONE = 1;
	public static final int TYPE_THREE = 3;
	public static final int TYPE_SEVEN = 7;

	int groupCount;
	int[] types;

	int id;

	int[][] lists;

	NodeList metadata;

	/**
	 * The index is ignored; the same metadata list comes back for any value.
	 */
	public NodeList getDataAt(int index) {
		try {
			return this.metadata;
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrap(e, "gm.v(" + ')');
		}
	}

	public NodeList getMetadata() {
		return this.metadata;
	}

	public NodeList getData() {
		return this.metadata;
	}

	public int getNumGroups() {
		return -64074659 * this.groupCount;
	}

	public int getGroupCount(int unused) {
		try {
			return -64074659 * this.groupCount;
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrap(e, "gm.c(" + ')');
		}
	}

	/**
	 * The sections must be read in this order, because the list lengths read in the second loop
	 * size the arrays filled in the third.
	 */
	public SkeletonData(int id, byte[] data) {
		this.id = id * 381889661;
		ByteBuffer2 buffer = new ByteBuffer2(data);
		this.groupCount = 2136860661 * buffer.readValue(-774891415);
		this.types = new int[-64074659 * this.groupCount];
		this.lists = new int[-64074659 * this.groupCount][];
		int i;
		for (i = 0; i < this.groupCount * -64074659; i++) {
			this.types[i] = buffer.readValue(1065787440);
		}
		for (i = 0; i < this.groupCount * -64074659; i++) {
			this.lists[i] = new int[buffer.readValue(568030)];
		}
		for (i = 0; i < this.groupCount * -64074659; i++) {
			for (int j = 0; j < this.lists[i].length; j++) {
				this.lists[i][j] = buffer.readValue(-430085872);
			}
		}
		// optional trailing metadata, only present when bytes remain
		if (-1883142675 * buffer.offset < buffer.payload.length) {
			int metaCount = buffer.readSize(-46298821);
			// A count of zero or less, or no trailing bytes, leaves metadata null.
			if (metaCount > 0) {
				this.metadata = new NodeList(buffer, metaCount);
			}
		}
	}

	/**
	 * All the count accessors return the same decoded group count.
	 */
	public int getSize() {
		return -64074659 * this.groupCount;
	}

	public int getLength() {
		return this.groupCount * -64074659;
	}

	public int getTotal() {
		return this.groupCount * -64074659;
	}

	@Override
	public int getCount() {
		return -64074659 * this.groupCount;
	}

	@Override
	public int[] getTypes() {
		return this.types;
	}

	@Override
	public int[][] getList() {
		return this.lists;
	}
}
