package unnamed;

/**
 * World-map section of type 1: a rectangle of 64x64 regions of the game (srcMinX..srcMaxX,
 * srcMinY..srcMaxY, on levelCount levels from plane) shown at a rectangle of the same size on the
 * map (dstMinX.., dstMinY..). Read as two level bytes and eight region shorts.
 *
 * Also hosts loadInterface, which loads the components of an interface group.
 */
public class FlagSet implements Region {
	int plane;
	int levelCount;
	int srcMinX;
	int srcMinY;
	int srcMaxX;
	int srcMaxY;
	int dstMinX;
	int dstMinY;
	int dstMaxX;
	int dstMaxY;

	FlagSet() {
	}

	/**
	 * Whether the components of interface group are loaded, loading them from the interface
	 * archive (MusicPatchStream.patchLoader) when all its files are available. Loaded groups are
	 * flagged in MapRegion.flags and stored in Archive.widgets (both sized to the group count on
	 * first use).
	 */
	static boolean loadInterface(int group, int guard) {
		Archive2 archive = MusicPatchStream.patchLoader;
		if (Archive.widgets == null) {
			Archive.widgets = new ScriptState2[archive.getGroupCount(0)][];
		}
		if (MapRegion.flags == null) {
			MapRegion.flags = new boolean[archive.getGroupCount(0)];
		}
		if (MapRegion.flags[group]) {
			return true;
		}
		int count = archive.getFileCount(group, 0);
		for (int file = 0; file < count; file++) {
			if (!archive.isFileReady(group, file, 0)) {
				return false;
			}
		}
		if (Archive.widgets[group] == null) {
			Archive.widgets[group] = new ScriptState2[count];
		}
		for (int file = 0; file < count; file++) {
			if (Archive.widgets[group][file] == null) {
				byte[] data = archive.getFile(group, file, (byte) 0);
				if (data != null) {
					ScriptState2 widget = Archive.widgets[group][file] = new ScriptState2();
					widget.id = ((group << 16) + file) * -1598663557;
					if (data[0] == -1) {
						widget.decode(new ByteBuffer2(data));
					} else {
						widget.decodeLegacy(new ByteBuffer2(data));
					}
				}
			}
		}
		MapRegion.flags[group] = true;
		return true;
	}

	// ---------------------------------------------------------------- data

	@Override
	public void loadData(ByteBuffer2 buffer, byte flag) {
		this.plane = buffer.readUnsignedByte(0);
		this.levelCount = buffer.readUnsignedByte(0);
		this.srcMinX = buffer.readUnsignedShort(-46298821);
		this.srcMinY = buffer.readUnsignedShort(-46298821);
		this.srcMaxX = buffer.readUnsignedShort(-46298821);
		this.srcMaxY = buffer.readUnsignedShort(-46298821);
		this.dstMinX = buffer.readUnsignedShort(-46298821);
		this.dstMinY = buffer.readUnsignedShort(-46298821);
		this.dstMaxX = buffer.readUnsignedShort(-46298821);
		this.dstMaxY = buffer.readUnsignedShort(-46298821);
	}

	@Override
	public void unloadData(ByteBuffer2 buffer) {
		loadData(buffer, (byte) 0);
	}

	// ---------------------------------------------------------------- area bounds (map regions)

	@Override
	public void setSection(WorldMapArea area, int flag) {
		addSection(area);
	}

	@Override
	public void addSection(WorldMapArea area) {
		if (area.minX * -2103250031 > this.dstMinX) {
			area.minX = this.dstMinX * -668848783;
		}
		if (area.maxX * 1341200167 < this.dstMaxX) {
			area.maxX = this.dstMaxX * -1481578345;
		}
		if (area.minY * 986248981 > this.dstMinY) {
			area.minY = this.dstMinY * -1057972163;
		}
		if (area.maxY * -360253211 < this.dstMaxY) {
			area.maxY = this.dstMaxY * 638059757;
		}
	}

	@Override
	public void removeSection(WorldMapArea area) {
		addSection(area);
	}

	@Override
	public void clearSection(WorldMapArea area) {
		addSection(area);
	}

	// ---------------------------------------------------------------- game position tests

	/** Whether the game tile (level, x, y) lies in this section. */
	@Override
	public boolean containsArea(int level, int x, int y, int flag) {
		if (level < this.plane || level >= this.plane + this.levelCount) {
			return false;
		}
		int regionX = x >> 6;
		int regionY = y >> 6;
		return regionX >= this.srcMinX && regionX <= this.srcMaxX && regionY >= this.srcMinY && regionY <= this.srcMaxY;
	}

	@Override
	public boolean isVisible(int plane, int x, int y) {
		return containsArea(plane, x, y, 0);
	}

	@Override
	public boolean hasIcon(int plane, int x, int y) {
		return containsArea(plane, x, y, 0);
	}

	@Override
	public boolean isEnabled(int plane, int x, int y) {
		return containsArea(plane, x, y, 0);
	}

	// ---------------------------------------------------------------- map position tests

	/** Whether the map tile (x, y) lies in this section. */
	@Override
	public boolean isLoaded(int x, int y, int flag) {
		int regionX = x >> 6;
		int regionY = y >> 6;
		return regionX >= this.dstMinX && regionX <= this.dstMaxX && regionY >= this.dstMinY && regionY <= this.dstMaxY;
	}

	@Override
	public boolean isBlocked(int x, int y) {
		return isLoaded(x, y, 0);
	}

	@Override
	public boolean isSelected(int x, int y) {
		return isLoaded(x, y, 0);
	}

	// ---------------------------------------------------------------- conversions

	/** The game tile shown at map tile (x, y), or null outside this section. */
	@Override
	public Coord getIcon(int x, int y, int flag) {
		if (!isLoaded(x, y, 0)) {
			return null;
		}
		return new Coord(this.plane, x + (this.srcMinX - this.dstMinX) * 64, y + (this.srcMinY - this.dstMinY) * 64);
	}

	@Override
	public Coord getIconAt(int x, int y) {
		return getIcon(x, y, 0);
	}

	@Override
	public Coord getIconOrNull(int x, int y) {
		return getIcon(x, y, 0);
	}

	@Override
	public Coord getIconOrDefault(int x, int y) {
		return getIcon(x, y, 0);
	}

	/** The map tile {x, y} showing game tile (level, x, y), or null outside this section. */
	@Override
	public int[] getIconIds(int level, int x, int y, int flag) {
		if (!containsArea(level, x, y, 0)) {
			return null;
		}
		return new int[] {x + (this.dstMinX - this.srcMinX) * 64, y + (this.dstMinY - this.srcMinY) * 64};
	}

	@Override
	public int[] getIconIdsAt(int plane, int x, int y) {
		return getIconIds(plane, x, y, 0);
	}

	@Override
	public int[] getTileIds(int plane, int x, int y) {
		return getIconIds(plane, x, y, 0);
	}

	@Override
	public int[] getSpriteIds(int plane, int x, int y) {
		return getIconIds(plane, x, y, 0);
	}
}
