/*
 * Loads a group of animation frames and the skeletons they use, building one AnimationFrame per
 * file of the group. The static create and load first check that every frame file and every
 * skeleton it names can be fetched. They return null if any is missing, or if the constructor then
 * throws. The constructor reads each frame's skeleton id from its first two bytes, shares one
 * SkeletonData among frames naming the same id, and stores each frame at the slot equal to its
 * file id. The remaining static helpers do not touch the frames.
 */
package unnamed;

import net.runelite.rs.api.RSAnimation;
import net.runelite.rs.api.RSFrames;

public class AnimationFrames2 extends BaseDefinition implements RSFrames
{
	public static final int FIVE = 5;

	/**
	 * Indexed by file id, not by position in the id list; sized from the group's file count.
	 */
	AnimationFrame[] frames;

	/**
	 * A slot never filled stays null and makes this throw NullPointerException.
	 */
	public boolean isFlagged(int index) {
		return this.frames[index].flagged;
	}
	
	public boolean isEnabled(int index, int unused)
	{
		try {
			return this.frames[index].flagged;
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrap(e, "gh.v(" + ')');
		}
	}

	/**
	 * Both passes are needed: this one returns null instead of a partial set, because the
	 * constructor does no null checks of its own. A null result means the data is not yet
	 * available.
	 */
	public static AnimationFrames2 create(Archive2 frameArchive, Archive2 skeletonArchive, int groupId, boolean singleGroup) {
		int[] fileIds = frameArchive.getGroupFileIds(groupId, (byte) 41);
		boolean complete = true;
		for (int index = 0; index < fileIds.length; ++index) {
			byte[] data = frameArchive.getFile(groupId, fileIds[index], (byte) -12);
			if (data == null) {
				complete = false;
				continue;
			}
			// Big-endian unsigned 16-bit id from the first two bytes; for example 0x01 then 0x02
			// gives 258.
			int skeletonId = ((data[0] & 0xFF) << 8) | (data[1] & 0xFF);
			// With singleGroup all skeletons are files of group 0 keyed by id; otherwise each
			// skeleton is its own group, read as file 0.
			if (singleGroup) {
				data = skeletonArchive.getFile(0, skeletonId, (byte) -106);
			} else {
				data = skeletonArchive.getFile(skeletonId, 0, (byte) -13);
			}
			if (null == data) {
				complete = false;
			}
		}

		if (!complete) {
			return null;
		} else {
			try {
				return new AnimationFrames2(frameArchive, skeletonArchive, groupId, singleGroup);
			} catch (Exception e) {
				return null;
			}
		}
	}

	/**
	 * Assumes every file and skeleton is present, as create and load check first; a null array
	 * here would throw.
	 */
	AnimationFrames2(Archive2 frameArchive, Archive2 skeletonArchive, int groupId, boolean singleGroup) {
		LinkedDeque skeletons = new LinkedDeque();
		this.frames = new AnimationFrame[frameArchive.getFileCount(groupId, 1113239976)];
		int[] fileIds = frameArchive.getGroupFileIds(groupId, (byte) 69);
		for (int index = 0; index < fileIds.length; index++) {
			byte[] frameData = frameArchive.getFile(groupId, fileIds[index], (byte) 53);
			byte[] skeletonData = null;
			SkeletonData skeleton = null;
			int skeletonId = ((frameData[0] & 0xFF) << 8) | (frameData[1] & 0xFF);
			// reuse a skeleton already loaded for an earlier frame
			for (skeleton = (SkeletonData) skeletons.first(); null != skeleton; skeleton = (SkeletonData) skeletons.next()) {
				if (skeletonId == 1780002005 * skeleton.id) {
					break;
				}
			}
			// Only a miss in the local deque fetches and parses the skeleton, so frames that share
			// an id share one instance.
			if (skeleton == null) {
				if (singleGroup) {
					skeletonData = skeletonArchive.getFile(0, skeletonId, (byte) -33);
				} else {
					skeletonData = skeletonArchive.getFile(skeletonId, 0, (byte) -62);
				}
				skeleton = new SkeletonData(skeletonId, skeletonData);
				skeletons.addLast(skeleton);
			}
			this.frames[fileIds[index]] = new AnimationFrame(frameData, skeleton);
		}
	}

	public boolean isSolid(int index) {
		return this.frames[index].flagged;
	}

	public static int getStaticCounter(byte unused) {
		try {
			return 435239719 * Counters.counter;
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrap(e, "gh.c(" + ')');
		}
	}

	/**
	 * Takes log(value)/logDivisor, subtracts 7, scales by 256 and truncates; a ratio of 8 gives
	 * 256 and 7.5 gives 128. Zero gives negative infinity, which casts to Integer.MIN_VALUE.
	 */
	static int computeLevel(int value, byte unused) {
		try {
			return (int) ((Math.log(value) / Interpreter.logDivisor - 7.0D) * 256.0D);
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrap(e, "gh.at(" + ')');
		}
	}

	@Override
	public RSAnimation[] getFrames() {
		return this.frames;
	}

	public static AnimationFrames2 load(Archive2 frameArchive, Archive2 skeletonArchive, int groupId, boolean singleGroup) {
		int[] fileIds = frameArchive.getGroupFileIds(groupId, (byte) 97);
		boolean complete = true;
		for (int index = 0; index < fileIds.length; ++index) {
			byte[] data = frameArchive.getFile(groupId, fileIds[index], (byte) -81);
			if (data == null) {
				complete = false;
				continue;
			}
			int skeletonId = ((data[0] & 0xFF) << 8) | (data[1] & 0xFF);
			if (singleGroup) {
				data = skeletonArchive.getFile(0, skeletonId, (byte) -23);
			} else {
				data = skeletonArchive.getFile(skeletonId, 0, (byte) -107);
			}
			if (null == data) {
				complete = false;
			}
		}

		if (!complete) {
			return null;
		} else {
			try {
				return new AnimationFrames2(frameArchive, skeletonArchive, groupId, singleGroup);
			} catch (Exception e) {
				return null;
			}
		}
	}

	static boolean isReady(ScriptState2 widget, int i) {
		try {
			return widget.hidden;
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrap(e, "gh.ln(" + ')');
		}
	}

	/**
	 * Reads a row count, then count rows of ids.length values each, stored row-major. With 2 ids
	 * and 3 rows there are 6 values, and row 1, column 0 lands at index 2. Each value is decoded
	 * by the type that its column's id selects. With a count of 0 the loops never run, so check is
	 * not tested and an empty array is returned.
	 */
	static Object[] readValues(ByteBuffer2 buffer, int[] ids, int check) {
		try {
			int count = buffer.readCount(-2033599551);
			Object[] values = new Object[ids.length * count];
			for (int row = 0; row < count; row++) {
				if (check != 746047274)
					throw new IllegalStateException();
				for (int column = 0; column < ids.length; column++) {
					if (check != 746047274)
						throw new IllegalStateException();
					values[column + row * ids.length] = ValueType.forId(ids[column], 91691358).decode(buffer, (byte) 0);
				}
			}
			return values;
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrap(e, "gh.f(" + ')');
		}
	}
}
