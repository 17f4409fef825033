package unnamed;

/**
 * A cache archive: the decoded index (group ids, name hashes, crcs, versions, file ids) plus the
 * group containers and the files unpacked from them. Group data arrives through the hooks a
 * subclass implements (DiskArchive reads it from disk or asks the network) and is stored in
 * {@code groups}; files are unpacked on first access.
 */
public abstract class Archive2 {
	/** GZip container reader (compression type 2). */
	static GzipDecompressor decompressor = new GzipDecompressor();
	/** Largest accepted container length, stored times -1298847927 (read times 1922333433); 0 = no limit. */
	static int maxDecompressedSize = 0;

	/** Group containers by group id (as wrapped by CopyableBytes.wrap), null while absent. */
	Object[] groups;
	/** Unpacked files by group id and file id (wrapped), null while not unpacked. */
	Object[][] files;
	int groupCount;
	int[] groupIds;
	int[] groupNameHashes;
	java.util.HashMap<Integer, Integer> groupNameTable;
	int[] groupCrcs;
	int[] groupVersions;
	int[] fileCounts;
	int[][] fileIds;
	int[][] fileNameHashes;
	java.util.HashMap<Integer, Integer>[] fileNameTables;
	/** Drop a group container once its files are unpacked. */
	boolean discardGroups;
	/** Drop an unpacked file once it has been handed out. */
	boolean discardFiles;

	Archive2(boolean discardGroups, boolean discardFiles) {
		this.discardGroups = discardGroups;
		this.discardFiles = discardFiles;
	}

	// ---------------------------------------------------------------- hooks of the subclass

	/** Fetches the container of group (from disk if it is valid there, else from the network). */
	abstract void requestBlock(int group, byte guard);

	abstract void requestIfMissing(int group);

	abstract void requestBlockOnDemand(int group);

	/** Moves a queued network request for group to the back of the send order. */
	abstract void requestNow(int group);

	abstract void requestPriority(int group);

	abstract void requestFlush(int group);

	abstract void queueBlock(int group);

	abstract void queueRequest(int group, byte guard);

	/** Load progress of group, 0 to 100. */
	abstract int getBlockProgress(int group, int guard);

	abstract int getBlockWeight(int group);

	abstract int getBlockPercent(int group);

	abstract int getBlockStatus(int group);

	/** Whether the index has been received and decoded. */
	public abstract boolean isReady(int guard);

	// ---------------------------------------------------------------- index

	/**
	 * Decodes an index container: format byte (5..7), a revision int for format 6 and up, a flags
	 * byte (bit 0: names present), the group count, delta-coded group ids, group name hashes,
	 * crcs, versions, file counts, delta-coded file ids and file name hashes.
	 */
	void decodeIndex(byte[] data, byte guard) {
		ByteBuffer2 buffer = new ByteBuffer2(SoundSystem.decompress(data, (byte) 0));
		int format = buffer.readUnsignedByte(0);
		if (format < 5 || format > 7) {
			throw new RuntimeException("");
		}
		if (format >= 6) {
			buffer.readInt(0);
		}
		int flags = buffer.readUnsignedByte(0);
		boolean named = (flags & 1) != 0;
		if (format >= 7) {
			this.groupCount = readIndexNumber(buffer);
		} else {
			this.groupCount = buffer.readUnsignedShort(-46298821);
		}

		int id = 0;
		int maxGroup = -1;
		this.groupIds = new int[this.groupCount];
		for (int i = 0; i < this.groupCount; i++) {
			this.groupIds[i] = id += format >= 7 ? readIndexNumber(buffer) : buffer.readUnsignedShort(-46298821);
			if (this.groupIds[i] > maxGroup) {
				maxGroup = this.groupIds[i];
			}
		}

		this.groupCrcs = new int[maxGroup + 1];
		this.groupVersions = new int[maxGroup + 1];
		this.fileCounts = new int[maxGroup + 1];
		this.fileIds = new int[maxGroup + 1][];
		this.groups = new Object[maxGroup + 1];
		this.files = new Object[maxGroup + 1][];
		if (named) {
			this.groupNameHashes = new int[maxGroup + 1];
			for (int i = 0; i <= maxGroup; i++) {
				this.groupNameHashes[i] = -1;
			}
			for (int i = 0; i < this.groupCount; i++) {
				this.groupNameHashes[this.groupIds[i]] = buffer.readInt(0);
			}
			this.groupNameTable = nameTable(this.groupNameHashes);
		}
		for (int i = 0; i < this.groupCount; i++) {
			this.groupCrcs[this.groupIds[i]] = buffer.readInt(0);
		}
		for (int i = 0; i < this.groupCount; i++) {
			this.groupVersions[this.groupIds[i]] = buffer.readInt(0);
		}
		for (int i = 0; i < this.groupCount; i++) {
			this.fileCounts[this.groupIds[i]] = format >= 7 ? readIndexNumber(buffer) : buffer.readUnsignedShort(-46298821);
		}
		for (int i = 0; i < this.groupCount; i++) {
			int group = this.groupIds[i];
			int count = this.fileCounts[group];
			int fileId = 0;
			int maxFile = -1;
			this.fileIds[group] = new int[count];
			for (int f = 0; f < count; f++) {
				int fid = this.fileIds[group][f] = fileId += format >= 7 ? readIndexNumber(buffer) : buffer.readUnsignedShort(-46298821);
				if (fid > maxFile) {
					maxFile = fid;
				}
			}
			this.files[group] = new Object[maxFile + 1];
		}
		if (named) {
			this.fileNameHashes = new int[maxGroup + 1][];
			this.fileNameTables = new java.util.HashMap[maxGroup + 1];
			for (int i = 0; i < this.groupCount; i++) {
				int group = this.groupIds[i];
				int count = this.fileCounts[group];
				this.fileNameHashes[group] = new int[this.files[group].length];
				for (int f = 0; f < this.fileNameHashes[group].length; f++) {
					this.fileNameHashes[group][f] = -1;
				}
				for (int f = 0; f < count; f++) {
					this.fileNameHashes[group][this.fileIds[group][f]] = buffer.readInt(0);
				}
				this.fileNameTables[group] = nameTable(this.fileNameHashes[group]);
			}
		}
	}

	/** Maps each name hash to its slot; slots without a name hold -1 and are left out. */
	private static java.util.HashMap<Integer, Integer> nameTable(int[] hashes) {
		java.util.HashMap<Integer, Integer> table = new java.util.HashMap<Integer, Integer>();
		for (int i = 0; i < hashes.length; i++) {
			if (hashes[i] != -1) {
				table.put(hashes[i], i);
			}
		}
		return table;
	}

	/** A count or delta of format 7: two bytes, or four with the top bit set. */
	private static int readIndexNumber(ByteBuffer2 buffer) {
		if (buffer.payload[buffer.offset * -1883142675] < 0) {
			return buffer.readInt(0) & Integer.MAX_VALUE;
		}
		return buffer.readUnsignedShort(-46298821);
	}

	/** The file slots of group if the index lists it, else null. */
	Object[] findGroup(int group, byte guard) {
		if (this.files == null || group < 0 || group >= this.files.length) {
			return null;
		}
		return this.files[group];
	}

	/** Number of group slots (highest group id + 1). */
	public int getGroupCount(int guard) {
		return this.files.length;
	}

	/** Number of file slots of group (highest file id + 1). */
	public int getFileCount(int group, int guard) {
		return this.files[group].length;
	}

	public int[] getGroupFileIds(int group, byte guard) {
		return this.fileIds[group];
	}

	/** Group id for a name, or -1. */
	public int getGroupId(String name, int guard) {
		if (this.groupNameTable == null) {
			return -1;
		}
		Integer id = this.groupNameTable.get(hashName(name));
		return id == null ? -1 : id;
	}

	/** File id for a name within group, or -1. */
	public int getFileId(int group, String name, int guard) {
		if (this.fileNameTables == null || group < 0 || group >= this.fileNameTables.length || this.fileNameTables[group] == null) {
			return -1;
		}
		Integer id = this.fileNameTables[group].get(hashName(name));
		return id == null ? -1 : id;
	}

	static int hashName(String name) {
		return TextUtils.hashCharSequence(name.toLowerCase());
	}

	// ---------------------------------------------------------------- access

	/**
	 * Whether the file can be handed out now. If its group container is absent it is requested
	 * and false is returned.
	 */
	public boolean isFileReady(int group, int file, int guard) {
		if (!isValidFile(group, file)) {
			return false;
		}
		if (this.files[group][file] != null) {
			return true;
		}
		if (this.groups[group] != null) {
			return true;
		}
		requestBlock(group, (byte) 0);
		return this.groups[group] != null;
	}

	/** Same as isFileReady for a group and file given by name. */
	public boolean hasFile(String groupName, String fileName, int guard) {
		int group = getGroupId(groupName, 0);
		if (group < 0) {
			return false;
		}
		int file = getFileId(group, fileName, 0);
		return file >= 0 && isFileReady(group, file, 0);
	}

	/**
	 * Whether a one-file entry is ready: file id of a one-group archive, or group id of a group
	 * holding one file.
	 */
	public boolean isGroupReady(int id, byte guard) {
		if (this.files.length == 1) {
			return isFileReady(0, id, 0);
		}
		if (this.files[id].length == 1) {
			return isFileReady(id, 0, 0);
		}
		throw new RuntimeException();
	}

	/** Requests the group with this name unless present; true if it is present. */
	public boolean isGroupReady(String groupName, int guard) {
		int group = getGroupId(groupName, 0);
		if (group < 0) {
			return false;
		}
		if (this.groups[group] != null) {
			return true;
		}
		requestBlock(group, (byte) 0);
		return this.groups[group] != null;
	}

	/** The file, or null while its group is not available (it is then requested). */
	public byte[] getFile(int group, int file, byte guard) {
		return getFile(group, file, null, 0);
	}

	/** The file of a group whose container is XTEA-enciphered with keys (null: plain). */
	public byte[] getFile(int group, int file, int[] keys, int guard) {
		if (!isValidFile(group, file)) {
			return null;
		}
		if (this.files[group][file] == null) {
			if (!unpackGroup(group, keys)) {
				requestBlock(group, (byte) 0);
				if (!unpackGroup(group, keys)) {
					return null;
				}
			}
		}
		byte[] data = CopyableBytes.unwrap(this.files[group][file], false);
		if (this.discardFiles) {
			this.files[group][file] = null;
		}
		return data;
	}

	/**
	 * The file of a one-file entry: file id of a one-group archive, or group id of a group
	 * holding one file.
	 */
	public byte[] getGroupData(int id, int guard) {
		if (this.files.length == 1) {
			return getFile(0, id, (byte) 0);
		}
		if (this.files[id].length == 1) {
			return getFile(id, 0, (byte) 0);
		}
		throw new RuntimeException();
	}

	/** Drops the unpacked files of group; they are unpacked again on next access. */
	public void loadGroup(int group, int guard) {
		Object[] slots = this.files[group];
		for (int i = 0; i < slots.length; i++) {
			slots[i] = null;
		}
	}

	private boolean isValidFile(int group, int file) {
		return this.files != null && group >= 0 && group < this.files.length && this.files[group] != null && file >= 0
				&& file < this.files[group].length;
	}

	/**
	 * Splits the container of group into its files. A group of one file is the whole payload;
	 * otherwise the payload ends with a chunk count byte preceded by, per chunk, one delta-coded
	 * int size per file, and each file is the concatenation of its chunks. False if the container
	 * is absent.
	 */
	boolean unpackGroup(int group, int[] keys) {
		if (this.groups[group] == null) {
			return false;
		}
		int count = this.fileCounts[group];
		int[] ids = this.fileIds[group];
		Object[] slots = this.files[group];
		boolean complete = true;
		for (int i = 0; i < count; i++) {
			if (slots[ids[i]] == null) {
				complete = false;
				break;
			}
		}
		if (complete) {
			return true;
		}

		byte[] container;
		if (keys == null || (keys[0] == 0 && keys[1] == 0 && keys[2] == 0 && keys[3] == 0)) {
			container = CopyableBytes.unwrap(this.groups[group], false);
		} else {
			container = CopyableBytes.unwrap(this.groups[group], true);
			xteaDecipher(container, 5, container.length - 2, keys);
		}

		byte[] data;
		try {
			data = SoundSystem.decompress(container, (byte) 0);
		} catch (RuntimeException e) {
			throw TimeSmoother.wrapException(e, (keys != null) + " " + group + " " + container.length);
		}
		if (this.discardGroups) {
			this.groups[group] = null;
		}

		if (count == 1) {
			slots[ids[0]] = CopyableBytes.wrap(data, false);
			return true;
		}

		int position = data.length - 1;
		int chunks = data[position] & 255;
		position -= chunks * count * 4;
		ByteBuffer2 table = new ByteBuffer2(data);
		table.offset = position * 1978245093;
		int[] sizes = new int[count];
		for (int chunk = 0; chunk < chunks; chunk++) {
			int size = 0;
			for (int i = 0; i < count; i++) {
				size += table.readInt(0);
				sizes[i] += size;
			}
		}
		byte[][] out = new byte[count][];
		for (int i = 0; i < count; i++) {
			out[i] = new byte[sizes[i]];
			sizes[i] = 0;
		}
		table.offset = position * 1978245093;
		int source = 0;
		for (int chunk = 0; chunk < chunks; chunk++) {
			int size = 0;
			for (int i = 0; i < count; i++) {
				size += table.readInt(0);
				System.arraycopy(data, source, out[i], sizes[i], size);
				sizes[i] += size;
				source += size;
			}
		}
		for (int i = 0; i < count; i++) {
			slots[ids[i]] = CopyableBytes.wrap(out[i], false);
		}
		return true;
	}

	/** XTEA-deciphers data[start, end) in place, 8 bytes at a time (32 rounds). */
	static void xteaDecipher(byte[] data, int start, int end, int[] keys) {
		int blocks = (end - start) / 8;
		ByteBuffer2 buffer = new ByteBuffer2(data);
		buffer.offset = start * 1978245093;
		for (int b = 0; b < blocks; b++) {
			int v0 = buffer.readInt(0);
			int v1 = buffer.readInt(0);
			int sum = 0xC6EF3720;
			int delta = 0x9E3779B9;
			for (int round = 32; round-- > 0;) {
				v1 -= (v0 << 4 ^ v0 >>> 5) + v0 ^ sum + keys[sum >>> 11 & 3];
				sum -= delta;
				v0 -= (v1 << 4 ^ v1 >>> 5) + v1 ^ keys[sum & 3] + sum;
			}
			buffer.offset -= 8 * 1978245093;
			buffer.writeInt(v0, 0);
			buffer.writeInt(v1, 0);
		}
	}
}
