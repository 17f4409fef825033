/*
 * Decodes packed indexed-colour images stored in cache archives and turns them into sprites,
 * frames, frame arrays and fonts. Each load first gets raw bytes from an Archive2 and runs
 * decodeHeader, which fills static arrays that live partly on other classes
 * (EntryIterator.offsets, TileDecorLoader.tileShades, ModeFlag.indexTable, heights,
 * PaletteTable.palette, CacheMap.archiveData) plus the canvas values in
 * GameStateUpdater.soundCount and revision. A builder then copies those values into its result and
 * sets the arrays back to null. Decode and build must therefore run back to back on one thread,
 * because any other decode in between overwrites the shared arrays.
 */
package unnamed;

public class CacheLoader2 {
	/**
	 * Holds the second canvas short from the header in stored form; every reader multiplies it by
	 * -1214569761 and uses the product as canvasHeight.
	 */
	static int revision;

	/**
	 * Stored frame count; every loop and array size in this class uses the product -1735704061 *
	 * frameCount, never the raw field.
	 */
	static int frameCount;

	/**
	 * Per-frame heights, filled by decodeHeader and nulled by every builder and clear method.
	 */
	public static int[] heights;

	/**
	 * Decodes only when the archive returns bytes; on null it returns false and leaves the shared
	 * arrays as they were.
	 */
	public static boolean prefetchGroup(Archive2 archive, int group, int file) {
		byte[] data = archive.getFile(group, file, (byte) 36);
		if (data == null) {
			return false;
		} else {
			decodeHeader(data);
			return true;
		}
	}

	public static Sprite loadSprite(Archive2 archive, int group, int file) {
		// The code after this check reads the shared arrays, so it depends on them being filled
		// whenever loadBytes returns true; on false the method returns null before touching them.
		if (!RankedEntry.loadBytes(archive, group, file, (byte) 78)) {
			return null;
		} else {
			Sprite sprite = new Sprite();
			// Canvas width and height come from the two header shorts and are the same for every
			// frame of the image.
			sprite.canvasWidth = -2071887987 * GameStateUpdater.soundCount;
			sprite.canvasHeight = -1214569761 * revision;
			sprite.offsetX = EntryIterator.offsets[0];
			sprite.offsetY = TileDecorLoader.tileShades[0];
			sprite.width = ModeFlag.indexTable[0];
			sprite.height = heights[0];
			// Only frame 0 is used, so a multi-frame image yields just its first frame here; for
			// example a 4 by 3 frame gives 12 pixels.
			int pixelCount = sprite.width * sprite.height;
			byte[] pixelData = CacheMap.archiveData[0];
			sprite.pixels = new int[pixelCount];
			for (int pixelIndex = 0; pixelIndex < pixelCount; pixelIndex++) {
				// Masking with 255 turns the signed byte into an index from 0 to 255, so byte -1
				// looks up palette[255] rather than a negative index.
				sprite.pixels[pixelIndex] = PaletteTable.palette[pixelData[pixelIndex] & 255];
			}
			// Nulling the shared arrays releases them and means that any later build reads only
			// arrays from a new decode.
			EntryIterator.offsets = null;
			TileDecorLoader.tileShades = null;
			ModeFlag.indexTable = null;
			heights = null;
			PaletteTable.palette = null;
			CacheMap.archiveData = null;
			return sprite;
		}
	}

	/**
	 * Builds one CacheRegistry per decoded frame, keeping palette indices instead of converting
	 * them to colours as the Sprite loaders do.
	 */
	public static CacheRegistry[] loadFrameSet(Archive2 archive, int group, int file) {
		if (!RankedEntry.loadBytes(archive, group, file, (byte) -59)) {
			return null;
		} else {
			// With zero frames the array is empty and the loop body never runs, but the arrays are
			// still nulled.
			CacheRegistry[] frames = new CacheRegistry[-1735704061 * frameCount];
			for (int frameIndex = 0; frameIndex < -1735704061 * frameCount; frameIndex++) {
				frames[frameIndex] = new CacheRegistry();
				frames[frameIndex].canvasWidth = -2071887987 * GameStateUpdater.soundCount;
				frames[frameIndex].canvasHeight = -1214569761 * revision;
				frames[frameIndex].offsetX = EntryIterator.offsets[frameIndex];
				frames[frameIndex].offsetY = TileDecorLoader.tileShades[frameIndex];
				frames[frameIndex].width = ModeFlag.indexTable[frameIndex];
				frames[frameIndex].height = heights[frameIndex];
				// All frames share a single palette array, while each frame keeps its own index
				// array from CacheMap.archiveData.
				frames[frameIndex].palette = PaletteTable.palette;
				frames[frameIndex].pixels = CacheMap.archiveData[frameIndex];
			}
			EntryIterator.offsets = null;
			TileDecorLoader.tileShades = null;
			ModeFlag.indexTable = null;
			heights = null;
			PaletteTable.palette = null;
			CacheMap.archiveData = null;
			return frames;
		}
	}

	/**
	 * Same steps as loadSprite: only frame 0, converted to palette colours.
	 */
	public static Sprite loadSpriteCopy(Archive2 archive, int group, int file) {
		if (!RankedEntry.loadBytes(archive, group, file, (byte) -105)) {
			return null;
		} else {
			Sprite sprite = new Sprite();
			sprite.canvasWidth = -2071887987 * GameStateUpdater.soundCount;
			sprite.canvasHeight = -1214569761 * revision;
			sprite.offsetX = EntryIterator.offsets[0];
			sprite.offsetY = TileDecorLoader.tileShades[0];
			sprite.width = ModeFlag.indexTable[0];
			sprite.height = heights[0];
			int pixelCount = sprite.width * sprite.height;
			byte[] pixelData = CacheMap.archiveData[0];
			sprite.pixels = new int[pixelCount];
			for (int pixelIndex = 0; pixelIndex < pixelCount; pixelIndex++) {
				sprite.pixels[pixelIndex] = PaletteTable.palette[pixelData[pixelIndex] & 255];
			}
			EntryIterator.offsets = null;
			TileDecorLoader.tileShades = null;
			ModeFlag.indexTable = null;
			heights = null;
			PaletteTable.palette = null;
			CacheMap.archiveData = null;
			return sprite;
		}
	}

	/**
	 * Resets every shared decode array to null; the builders do the same inline after copying.
	 */
	static void clearDecoded() {
		EntryIterator.offsets = null;
		TileDecorLoader.tileShades = null;
		ModeFlag.indexTable = null;
		heights = null;
		PaletteTable.palette = null;
		CacheMap.archiveData = null;
	}

	/**
	 * Same steps as loadSprite, with another byte argument passed to loadBytes.
	 */
	public static Sprite loadSpriteAlt(Archive2 archive, int group, int file) {
		if (!RankedEntry.loadBytes(archive, group, file, (byte) -52)) {
			return null;
		} else {
			Sprite sprite = new Sprite();
			sprite.canvasWidth = -2071887987 * GameStateUpdater.soundCount;
			sprite.canvasHeight = -1214569761 * revision;
			sprite.offsetX = EntryIterator.offsets[0];
			sprite.offsetY = TileDecorLoader.tileShades[0];
			sprite.width = ModeFlag.indexTable[0];
			sprite.height = heights[0];
			int pixelCount = sprite.width * sprite.height;
			byte[] pixelData = CacheMap.archiveData[0];
			sprite.pixels = new int[pixelCount];
			for (int pixelIndex = 0; pixelIndex < pixelCount; pixelIndex++) {
				sprite.pixels[pixelIndex] = PaletteTable.palette[pixelData[pixelIndex] & 255];
			}
			EntryIterator.offsets = null;
			TileDecorLoader.tileShades = null;
			ModeFlag.indexTable = null;
			heights = null;
			PaletteTable.palette = null;
			CacheMap.archiveData = null;
			return sprite;
		}
	}

	/**
	 * Any attempt to construct throws, so the class is used only through its static members.
	 */
	CacheLoader2() throws Throwable {
		throw new Error();
	}

	/**
	 * Resolves the group by name, then the file by name inside that group, before loading and
	 * building a single frame.
	 */
	public static CacheRegistry loadFrame(Archive2 archive, String groupName, String fileName) {
		int group = archive.getGroupId(groupName, -962708520);
		// decodeFrame runs only after loadBytes returns true, since it reads the shared arrays
		// directly.
		return !RankedEntry.loadBytes(archive, group, archive.getFileId(group, fileName, 1086643666), (byte) 35) ? null
				: decodeFrame();
	}

	public static CacheRegistry loadFrameNamed(Archive2 archive, String groupName, String fileName) {
		int group = archive.getGroupId(groupName, 1991664058);
		return !RankedEntry.loadBytes(archive, group, archive.getFileId(group, fileName, 1086643666), (byte) -44) ? null
				: decodeFrame();
	}

	public static CacheRegistry loadFrameTagged(Archive2 archive, String groupName, String fileName) {
		int group = archive.getGroupId(groupName, -1927540312);
		return !RankedEntry.loadBytes(archive, group, archive.getFileId(group, fileName, 1086643666), (byte) -90) ? null
				: decodeFrame();
	}

	/**
	 * Same as prefetchGroup: decode on data, false on null.
	 */
	public static boolean prefetchFile(Archive2 archive, int group, int file) {
		byte[] data = archive.getFile(group, file, (byte) 69);
		if (data == null) {
			return false;
		} else {
			decodeHeader(data);
			return true;
		}
	}

	/**
	 * Reads the metadata through archive and then the file at the same group and file ids from
	 * spritesArchive; a null from either step returns null.
	 */
	public static ClippedFont loadModelByName(Archive2 archive, Archive2 spritesArchive, String groupName, String fileName) {
		int group = archive.getGroupId(groupName, 469410190);
		int file = archive.getFileId(group, fileName, 1086643666);
		if (!RankedEntry.loadBytes(archive, group, file, (byte) -13)) {
			return null;
		} else {
			// The second archive is looked up with the ids resolved in the first, so both archives
			// must use matching group and file numbering.
			byte[] sourceData = spritesArchive.getFile(group, file, (byte) -92);
			if (sourceData == null) {
				return null;
			} else {
				// ClippedFont receives the arrays before the statics are nulled, so it keeps the only
				// remaining references.
				ClippedFont modelResult = new ClippedFont(sourceData, EntryIterator.offsets, TileDecorLoader.tileShades,
						ModeFlag.indexTable, heights, PaletteTable.palette, CacheMap.archiveData);
				EntryIterator.offsets = null;
				TileDecorLoader.tileShades = null;
				ModeFlag.indexTable = null;
				heights = null;
				PaletteTable.palette = null;
				CacheMap.archiveData = null;
				return modelResult;
			}
		}
	}

	/**
	 * Same steps as loadModelByName.
	 */
	public static ClippedFont loadModelAlt(Archive2 archive, Archive2 spritesArchive, String groupName, String fileName) {
		int group = archive.getGroupId(groupName, 2098084378);
		int file = archive.getFileId(group, fileName, 1086643666);
		if (!RankedEntry.loadBytes(archive, group, file, (byte) 46)) {
			return null;
		} else {
			byte[] sourceData = spritesArchive.getFile(group, file, (byte) -94);
			if (sourceData == null) {
				return null;
			} else {
				ClippedFont modelResult = new ClippedFont(sourceData, EntryIterator.offsets, TileDecorLoader.tileShades,
						ModeFlag.indexTable, heights, PaletteTable.palette, CacheMap.archiveData);
				EntryIterator.offsets = null;
				TileDecorLoader.tileShades = null;
				ModeFlag.indexTable = null;
				heights = null;
				PaletteTable.palette = null;
				CacheMap.archiveData = null;
				return modelResult;
			}
		}
	}

	/**
	 * Decodes a whole group's data through prefetchSingle instead of one file, then builds frame
	 * 0.
	 */
	public static CacheRegistry loadFrameById(Archive2 archive, int groupId) {
		return !prefetchSingle(archive, groupId) ? null : decodeFrame();
	}

	/**
	 * Builds a CacheRegistry from frame 0 only, keeping its index bytes and the shared palette,
	 * then nulls every shared array so that the next decode starts clean.
	 */
	static CacheRegistry decodeFrame() {
		CacheRegistry frame = new CacheRegistry();
		frame.canvasWidth = GameStateUpdater.soundCount * -2071887987;
		frame.canvasHeight = revision * -1214569761;
		frame.offsetX = EntryIterator.offsets[0];
		frame.offsetY = TileDecorLoader.tileShades[0];
		frame.width = ModeFlag.indexTable[0];
		frame.height = heights[0];
		frame.palette = PaletteTable.palette;
		frame.pixels = CacheMap.archiveData[0];
		EntryIterator.offsets = null;
		TileDecorLoader.tileShades = null;
		ModeFlag.indexTable = null;
		heights = null;
		PaletteTable.palette = null;
		CacheMap.archiveData = null;
		return frame;
	}

	/**
	 * Hands the work to SpriteLoader.buildSprites once loadBytes succeeds; null when it fails.
	 */
	public static Sprite[] loadSpriteArray(Archive2 archive, int group, int file) {
		return !RankedEntry.loadBytes(archive, group, file, (byte) 31) ? null : SpriteLoader.buildSprites((byte) 19);
	}

	public static boolean prefetchIndex(Archive2 archive, int group, int file) {
		byte[] data = archive.getFile(group, file, (byte) 19);
		if (data == null) {
			return false;
		} else {
			decodeHeader(data);
			return true;
		}
	}

	/**
	 * Same steps as loadFrameSet: one CacheRegistry per frame, all sharing the palette.
	 */
	public static CacheRegistry[] loadFrameArray(Archive2 archive, int group, int file) {
		if (!RankedEntry.loadBytes(archive, group, file, (byte) 87)) {
			return null;
		} else {
			CacheRegistry[] frames = new CacheRegistry[-1735704061 * frameCount];
			for (int frameIndex = 0; frameIndex < -1735704061 * frameCount; frameIndex++) {
				frames[frameIndex] = new CacheRegistry();
				frames[frameIndex].canvasWidth = -2071887987 * GameStateUpdater.soundCount;
				frames[frameIndex].canvasHeight = -1214569761 * revision;
				frames[frameIndex].offsetX = EntryIterator.offsets[frameIndex];
				frames[frameIndex].offsetY = TileDecorLoader.tileShades[frameIndex];
				frames[frameIndex].width = ModeFlag.indexTable[frameIndex];
				frames[frameIndex].height = heights[frameIndex];
				frames[frameIndex].palette = PaletteTable.palette;
				frames[frameIndex].pixels = CacheMap.archiveData[frameIndex];
			}
			EntryIterator.offsets = null;
			TileDecorLoader.tileShades = null;
			ModeFlag.indexTable = null;
			heights = null;
			PaletteTable.palette = null;
			CacheMap.archiveData = null;
			return frames;
		}
	}

	/**
	 * Same as prefetchGroup: decode on data, false on null.
	 */
	public static boolean prefetchSet(Archive2 archive, int group, int file) {
		byte[] data = archive.getFile(group, file, (byte) -50);
		if (data == null) {
			return false;
		} else {
			decodeHeader(data);
			return true;
		}
	}

	/**
	 * Same name-resolving path as loadFrame.
	 */
	public static CacheRegistry loadFrameFromName(Archive2 archive, String groupName, String fileName) {
		int group = archive.getGroupId(groupName, 1526217742);
		return !RankedEntry.loadBytes(archive, group, archive.getFileId(group, fileName, 1086643666), (byte) -40) ? null
				: decodeFrame();
	}

	/**
	 * Reads the group's data by id instead of a single file, then decodes it like the file
	 * prefetch methods.
	 */
	static boolean prefetchSingle(Archive2 archive, int entityId) {
		byte[] data = archive.getGroupData(entityId, -1760059338);
		if (data == null) {
			return false;
		} else {
			decodeHeader(data);
			return true;
		}
	}

	/**
	 * Parses the image format from the end of the buffer backwards: the last two bytes hold the
	 * frame count, a metadata block before them holds canvas size, palette size and four per-frame
	 * short arrays, the palette sits just before that block, and pixel data runs from byte 0.
	 */
	static void decodeHeader(byte[] spriteBytes) {
		ByteBuffer2 headerBuffer = new ByteBuffer2(spriteBytes);
		// Positions the reader on the final two bytes, which hold the frame count.
		headerBuffer.offset = 1978245093 * (spriteBytes.length - 2);
		frameCount = headerBuffer.readUnsignedShort(-46298821) * -698812245;
		// All per-frame arrays are sized from the same count, so index i in each refers to the
		// same frame.
		EntryIterator.offsets = new int[-1735704061 * frameCount];
		TileDecorLoader.tileShades = new int[frameCount * -1735704061];
		ModeFlag.indexTable = new int[-1735704061 * frameCount];
		heights = new int[-1735704061 * frameCount];
		CacheMap.archiveData = new byte[-1735704061 * frameCount][];
		// Jumps back to the start of the metadata block, which ends just before the trailing
		// count.
		headerBuffer.offset = (spriteBytes.length - 7 - -1000730600 * frameCount) * 1978245093;
		GameStateUpdater.soundCount = headerBuffer.readUnsignedShort(-46298821) * 2091375429;
		revision = headerBuffer.readUnsignedShort(-46298821) * 1393629471;
		// The stored byte is the number of palette colours, not counting index 0; for example a
		// stored 3 gives a 4-entry palette with entries 1 to 3 read from the file.
		int colorCountField = (headerBuffer.readUnsignedByte(1467884821) & 255) + 1;
		// The four arrays are stored one after another (x offsets, y offsets, widths, heights),
		// each holding one short per frame, so they must be read in this order.
		for (int frameIndex = 0; frameIndex < -1735704061 * frameCount; frameIndex++) {
			EntryIterator.offsets[frameIndex] = headerBuffer.readUnsignedShort(-46298821);
		}
		for (int frameIndex = 0; frameIndex < frameCount * -1735704061; frameIndex++) {
			TileDecorLoader.tileShades[frameIndex] = headerBuffer.readUnsignedShort(-46298821);
		}
		for (int frameIndex = 0; frameIndex < -1735704061 * frameCount; frameIndex++) {
			ModeFlag.indexTable[frameIndex] = headerBuffer.readUnsignedShort(-46298821);
		}
		for (int frameIndex = 0; frameIndex < frameCount * -1735704061; frameIndex++) {
			heights[frameIndex] = headerBuffer.readUnsignedShort(-46298821);
		}
		// The palette sits just before the metadata block, three bytes per colour; with 4 entries
		// it starts 9 bytes earlier.
		headerBuffer.offset = (spriteBytes.length - 7 - -1000730600 * frameCount - (colorCountField - 1) * 3)
				* 1978245093;
		// Index 0 is never read and stays 0.
		PaletteTable.palette = new int[colorCountField];
		for (int colorIndex = 1; colorIndex < colorCountField; colorIndex++) {
			PaletteTable.palette[colorIndex] = headerBuffer.readMedium((byte) 1);
			// A colour that decodes to 0 is stored as 1, so 0 appears only at index 0.
			if (PaletteTable.palette[colorIndex] == 0) {
				PaletteTable.palette[colorIndex] = 1;
			}
		}
		// Pixel data starts at the front of the buffer, frame after frame, each with a leading
		// mode byte.
		headerBuffer.offset = 0;
		for (int frameIndex = 0; frameIndex < frameCount * -1735704061; frameIndex++) {
			int frameWidth = ModeFlag.indexTable[frameIndex];
			int frameHeight = heights[frameIndex];
			int pixelCount = frameWidth * frameHeight;
			byte[] pixels = new byte[pixelCount];
			CacheMap.archiveData[frameIndex] = pixels;
			// Mode 0 stores pixels row by row; mode 1 stores them column by column; any other
			// value reads no pixel bytes and leaves the frame all zero.
			int dataMode = headerBuffer.readUnsignedByte(1704011438);
			if (0 == dataMode) {
				for (int pixelIndex = 0; pixelIndex < pixelCount; pixelIndex++) {
					pixels[pixelIndex] = headerBuffer.readByte((byte) -98);
				}
			} else if (dataMode == 1) {
				for (int columnIndex = 0; columnIndex < frameWidth; columnIndex++) {
					for (int rowIndex = 0; rowIndex < frameHeight; rowIndex++) {
						// Column-major input goes into row-major storage; for width 2 and height 3
						// the bytes land at indices 0, 2, 4, 1, 3, 5.
						pixels[columnIndex + frameWidth * rowIndex] = headerBuffer.readByte((byte) -82);
					}
				}
			}
		}
	}

	/**
	 * Same layout and steps as decodeHeader.
	 */
	static void decodeHeaderAlt(byte[] spriteBytes) {
		ByteBuffer2 headerBuffer = new ByteBuffer2(spriteBytes);
		headerBuffer.offset = 1978245093 * (spriteBytes.length - 2);
		frameCount = headerBuffer.readUnsignedShort(-46298821) * -698812245;
		EntryIterator.offsets = new int[-1735704061 * frameCount];
		TileDecorLoader.tileShades = new int[frameCount * -1735704061];
		ModeFlag.indexTable = new int[-1735704061 * frameCount];
		heights = new int[-1735704061 * frameCount];
		CacheMap.archiveData = new byte[-1735704061 * frameCount][];
		headerBuffer.offset = (spriteBytes.length - 7 - -1000730600 * frameCount) * 1978245093;
		GameStateUpdater.soundCount = headerBuffer.readUnsignedShort(-46298821) * 2091375429;
		revision = headerBuffer.readUnsignedShort(-46298821) * 1393629471;
		int colorCountField = (headerBuffer.readUnsignedByte(392502079) & 255) + 1;
		for (int frameIndex = 0; frameIndex < -1735704061 * frameCount; frameIndex++) {
			EntryIterator.offsets[frameIndex] = headerBuffer.readUnsignedShort(-46298821);
		}
		for (int frameIndex = 0; frameIndex < frameCount * -1735704061; frameIndex++) {
			TileDecorLoader.tileShades[frameIndex] = headerBuffer.readUnsignedShort(-46298821);
		}
		for (int frameIndex = 0; frameIndex < -1735704061 * frameCount; frameIndex++) {
			ModeFlag.indexTable[frameIndex] = headerBuffer.readUnsignedShort(-46298821);
		}
		for (int frameIndex = 0; frameIndex < frameCount * -1735704061; frameIndex++) {
			heights[frameIndex] = headerBuffer.readUnsignedShort(-46298821);
		}
		headerBuffer.offset = (spriteBytes.length - 7 - -1000730600 * frameCount - (colorCountField - 1) * 3)
				* 1978245093;
		PaletteTable.palette = new int[colorCountField];
		for (int colorIndex = 1; colorIndex < colorCountField; colorIndex++) {
			PaletteTable.palette[colorIndex] = headerBuffer.readMedium((byte) 1);
			if (PaletteTable.palette[colorIndex] == 0) {
				PaletteTable.palette[colorIndex] = 1;
			}
		}
		headerBuffer.offset = 0;
		for (int frameIndex = 0; frameIndex < frameCount * -1735704061; frameIndex++) {
			int frameWidth = ModeFlag.indexTable[frameIndex];
			int frameHeight = heights[frameIndex];
			int pixelCount = frameWidth * frameHeight;
			byte[] pixels = new byte[pixelCount];
			CacheMap.archiveData[frameIndex] = pixels;
			int dataMode = headerBuffer.readUnsignedByte(-39798017);
			if (0 == dataMode) {
				for (int pixelIndex = 0; pixelIndex < pixelCount; pixelIndex++) {
					pixels[pixelIndex] = headerBuffer.readByte((byte) -115);
				}
			} else if (dataMode == 1) {
				for (int columnIndex = 0; columnIndex < frameWidth; columnIndex++) {
					for (int rowIndex = 0; rowIndex < frameHeight; rowIndex++) {
						pixels[columnIndex + frameWidth * rowIndex] = headerBuffer.readByte((byte) -24);
					}
				}
			}
		}
	}

	/**
	 * Same reset as clearDecoded.
	 */
	static void clearTemp() {
		EntryIterator.offsets = null;
		TileDecorLoader.tileShades = null;
		ModeFlag.indexTable = null;
		heights = null;
		PaletteTable.palette = null;
		CacheMap.archiveData = null;
	}

	/**
	 * Same as prefetchSingle: group data by id, decode on data, false on null.
	 */
	static boolean prefetchEntry(Archive2 archive, int entityId) {
		byte[] data = archive.getGroupData(entityId, -1760059338);
		if (data == null) {
			return false;
		} else {
			decodeHeader(data);
			return true;
		}
	}

	/**
	 * Same reset as clearDecoded.
	 */
	static void clearBuffers() {
		EntryIterator.offsets = null;
		TileDecorLoader.tileShades = null;
		ModeFlag.indexTable = null;
		heights = null;
		PaletteTable.palette = null;
		CacheMap.archiveData = null;
	}

	static void clearPending() {
		EntryIterator.offsets = null;
		TileDecorLoader.tileShades = null;
		ModeFlag.indexTable = null;
		heights = null;
		PaletteTable.palette = null;
		CacheMap.archiveData = null;
	}

	static void clearState() {
		EntryIterator.offsets = null;
		TileDecorLoader.tileShades = null;
		ModeFlag.indexTable = null;
		heights = null;
		PaletteTable.palette = null;
		CacheMap.archiveData = null;
	}
}
