/*
 * Represents a map icon that spans two coordinates and belongs to an owning region. Its loaders
 * (load, reload, refresh) turn the stored index into an icon id, fetch that id's sprite through
 * the owner's cache, and record the sprite's measurements, or zero when there is no sprite. The
 * accessors hand back the stored id, sprite and offsets. The static helpers are unrelated to the
 * instance: they save 24 payload bytes to memory and to a file, post a one-time event for a
 * struct, run a breadth-first path search, and hash a coordinate pair to a byte.
 */
package unnamed;

import net.runelite.api.events.PostStructComposition;
import net.runelite.rs.api.RSClient;
import net.runelite.rs.api.RSStructComposition;
import net.runelite.rs.api.RSWorldMapIcon_1;

public class WorldMapIcon extends WorldMapIcon2 implements RSWorldMapIcon_1
{

	/**
	 * Set by each loader from the looked-up record's mapIconId; getLayer, getWidth and getX all
	 * read it back, and the loaders then use it to find the sprite.
	 */
	int id;

	/**
	 * Fixed in the constructor, and read by every loader as the key for the record lookup that
	 * yields id.
	 */
	final int index;

	/**
	 * Used only for getCachedSpriteC, which turns the looked-up value for id into the sprite kept
	 * in layer.
	 */
	final MapRegion2 owner;

	/**
	 * getIconSprite, getBackground and getSprite all return this same reference.
	 */
	IconSprite layer;

	/**
	 * Reset to zero by the loaders when the id has no sprite, so values from an earlier icon do
	 * not carry over.
	 */
	int offsetX;

	int offsetY;

	public static final String EMPTY;

	static final int ICON_SIZE = 16;

	static final int DEFAULT_LAYER = 4;

	/**
	 * getMarginY, getOffsetX, getMarginX and getOffsetY all derive from the single offsetY field,
	 * so changing how offsetY is stored affects all four.
	 */
	@Override
	int getMarginY()
	{
		return -2072150361 * offsetY;
	}

	@Override
	int getOffsetX()
	{
		return offsetY * -2072150361;
	}

	@Override
	public int getLayer()
	{
		return id * -312607591;
	}

	@Override
	public int getWidth()
	{
		return id * -312607591;
	}

	/**
	 * Reads offsetX, the same as getHeight does, and ignores check; any RuntimeException is
	 * rethrown through TimeSmoother.wrapException with this method's tag.
	 */
	@Override
	int getSpanX(final int check)
	{
		try {
			return offsetX * -2109646665;
		} catch (final RuntimeException value) {
			throw TimeSmoother.wrapException(value, "hp.f(" + ')');
		}
	}

	@Override
	int getHeight()
	{
		return -2109646665 * offsetX;
	}

	@Override
	public int getX(final int check)
	{
		try {
			return -312607591 * this.id;
		} catch (final RuntimeException value) {
			throw TimeSmoother.wrapException(value, "hp.v(" + ')');
		}
	}

	@Override
	IconSprite getIconSprite()
	{
		return layer;
	}

	@Override
	int getMarginX(final byte check)
	{
		try {
			return -2072150361 * offsetY;
		} catch (final RuntimeException value) {
			throw TimeSmoother.wrapException(value, "hp.j(" + ')');
		}
	}

	@Override
	IconSprite getBackground()
	{
		return layer;
	}

	/**
	 * The order matters: id must be assigned first, because both the sprite-cache lookup and the
	 * getX call below read it. When a sprite exists and check equals 1196734486, the method
	 * returns before the offsets are written, so they keep their earlier values. The constructor
	 * passes 1422796826, so that path is not taken during construction.
	 */
	void load(final int check) {
		try {
			this.id = 914447603 * GcStatsWidget.loadStats(574768679 * this.index, -490163432).transform(-2043685833).mapIconId;
			this.layer = this.owner.getCachedSpriteC(ValueType.fromCache(-312607591 * this.id, (byte) 6), -927951776);
			// getX returns the id that was just stored, so this lookup is for the same entry as
			// the layer lookup above, this time asking for a plain Sprite.
			final Sprite sprite = ValueType.fromCache(this.getX(781292504), (byte) 83).getSprite(false, -2145715560);
			if (null != sprite) {
				if (check == 1196734486) {
					return;
				}
				// load copies the sprite's width and height, while reload and refresh copy its
				// offsetX and offsetY.
				this.offsetX = -1990392569 * sprite.width;
				this.offsetY = sprite.height * -1560000233;
			} else {
				this.offsetX = 0;
				this.offsetY = 0;
			}
		} catch (final RuntimeException value) {
			throw TimeSmoother.wrapException(value, "hp.c(" + ')');
		}
	}

	/**
	 * Repeats the steps of load with no check argument and no early return, and stores the
	 * sprite's own offsets.
	 */
	void reload() {
		this.id = 914447603 * GcStatsWidget.loadStats(574768679 * this.index, -300458296).transform(-2146521781).mapIconId;
		this.layer = this.owner.getCachedSpriteC(ValueType.fromCache(-312607591 * this.id, (byte) 19), -1149108496);
		final Sprite sprite = ValueType.fromCache(this.getX(781292504), (byte) -58).getSprite(false, -1761847029);
		if (null != sprite) {
			this.offsetX = sprite.offsetX * -1990392569;
			this.offsetY = sprite.offsetY * -1560000233;
		} else {
			this.offsetX = 0;
			this.offsetY = 0;
		}
	}

	/**
	 * index and owner have to be assigned before load runs, because load reads both of them
	 * straight away.
	 */
	WorldMapIcon(final Coord start, final Coord end, final int index, final MapRegion2 owner) {
		super(start, end);
		this.index = index * -938686057;
		this.owner = owner;
		this.load(1422796826);
	}

	/**
	 * Does the same work as reload, step for step.
	 */
	void refresh() {
		this.id = 914447603 * GcStatsWidget.loadStats(574768679 * this.index, 1604413345).transform(-2146669060).mapIconId;
		this.layer = this.owner.getCachedSpriteC(ValueType.fromCache(-312607591 * this.id, (byte) -9), 174438352);
		final Sprite sprite = ValueType.fromCache(this.getX(781292504), (byte) -49).getSprite(false, -1565408655);
		if (null != sprite) {
			this.offsetX = sprite.offsetX * -1990392569;
			this.offsetY = sprite.offsetY * -1560000233;
		} else {
			this.offsetX = 0;
			this.offsetY = 0;
		}
	}

	/**
	 * Copies the 24 bytes that start at offset in the payload into client.savedBytes. That array
	 * is created on first use and overwritten on each later call. When CacheFiles.randomFile is
	 * open, the same bytes are also written at position 0. Exceptions from the file write are
	 * swallowed, so the copy in memory stays in place even if the write fails. When either branch
	 * runs, check must be -735422475, or an IllegalStateException is thrown.
	 */
	static void writePacket(final ByteBuffer2 buffer, final int offset, int check) {
		try {
			final byte[] data = buffer.payload;
			if (null == client.savedBytes) {
				if (check != -735422475) {
					throw new IllegalStateException();
				}
				client.savedBytes = new byte[24];
			}
			ArrayUtil.copy(data, offset, client.savedBytes, 0, 24);
			if (CacheFiles.randomFile != null) {
				if (check != -735422475) {
					throw new IllegalStateException();
				}
				try {
					CacheFiles.randomFile.seek(0L);
					CacheFiles.randomFile.write(buffer.payload, offset, 24, (byte) -30);
				} catch (final Exception ex) {}
			}
		} catch (final RuntimeException value) {
			throw TimeSmoother.wrapException(value, "hp.lg(" + ')');
		}
	}

	static {
		EMPTY = "";
	}

	/**
	 * An id of -1 marks a composition that has not been posted yet. Setting the id here means
	 * later calls for it skip the block, so PostStructComposition is posted once for each
	 * composition.
	 */
	public static ColorConverter getStructComposition(final int id, final int check) {
		final RSStructComposition composition = client.copy$StructDefinition_getStructDefinition(id, -288193163);
		if (composition.getId() == -1) {
			composition.setId(id);
			final PostStructComposition event = new PostStructComposition();
			event.setStructComposition(composition);
			((RSClient) ScriptOps.gameClient).getCallbacks().post(event);
		}
		return (ColorConverter) composition;
	}

	/**
	 * Breadth-first search over a 128x128 grid centred on the start tile.
	 */
	public static final boolean findPath(final int startX, final int startY, final PathStrategy strategy, final CollisionMap collisionMap, final int check) {
		try {
			int currentX = startX;
			int currentY = startY;
			// The search grid is 128 by 128 with the start placed at local (64,64), so the
			// reachable area is the start tile minus 64 to plus 63 on each axis.
			int localStartX = 64;
			int localStartY = 64;
			int graphBaseX = startX - localStartX;
			int graphBaseY = startY - localStartY;
			// A nonzero direction marks a cell as visited, with 99 for the start. Any cell left
			// nonzero from an earlier search is therefore treated as already visited and is
			// skipped.
			PathFinder.directions[localStartX][localStartY] = 99;
			PathFinder.costs[localStartX][localStartY] = 0;
			// queueX and queueY form a ring of 4096 slots. Masking with 4095 wraps the index, so a
			// tail of 4095 becomes 0 on the next push.
			int tail = 0;
			int head = 0;
			PathFinder.queueX[tail] = currentX;
			PathFinder.queueY[tail++] = currentY;
			final int[][] flags = collisionMap.flags;
			while (head != tail) {
				currentX = PathFinder.queueX[head];
				currentY = PathFinder.queueY[head];
				head = head + 1 & 4095;
				final int localX = currentX - graphBaseX;
				final int localY = currentY - graphBaseY;
				// flagX and flagY index collisionMap.flags relative to the map's origin, while
				// localX and localY index the 128-cell search grid.
				final int flagX = currentX - 414195973 * collisionMap.originX;
				final int flagY = currentY - 1573477015 * collisionMap.originY;
				// The strategy is asked about a mover of size 2. The first tile it accepts is
				// saved as the destination, and the search returns true.
				if (strategy.checkStep(2, currentX, currentY, collisionMap, -874060483)) {
					if (check == -460474528) {
						throw new IllegalStateException();
					}
					PathFinder.destX = 1180438805 * currentX;
					Entry.destY = 1823365009 * currentY;
					return true;
				}
				// Each accepted neighbour costs one more than the tile it was reached from, which
				// gives its breadth-first distance from the start.
				final int cost = PathFinder.costs[localX][localY] + 1;
				// Step west. The mover is two tiles wide, so the two tiles it would enter along
				// its west edge are checked, at flagY and flagY+1. If both are clear, the
				// direction code recorded is 2.
				if (localX > 0) {
					if (0 != PathFinder.directions[localX - 1][localY]) {
						if (check == -460474528) {
							throw new IllegalStateException();
						}
					} else if ((flags[flagX - 1][flagY] & 19136782) != 0x0) {
						if (check == -460474528) {
							throw new IllegalStateException();
						}
					} else if ((flags[flagX - 1][flagY + 1] & 19136824) == 0x0) {
						PathFinder.queueX[tail] = currentX - 1;
						PathFinder.queueY[tail] = currentY;
						tail = tail + 1 & 4095;
						PathFinder.directions[localX - 1][localY] = 2;
						PathFinder.costs[localX - 1][localY] = cost;
					}
				}
				// Step east, code 8. The tiles tested are at flagX+2 because the mover already
				// fills flagX and flagX+1. The limit of 126 keeps localX+1 inside the grid.
				if (localX < 126) {
					if (check == -460474528) {
						throw new IllegalStateException();
					}
					if (PathFinder.directions[1 + localX][localY] != 0) {
						if (check == -460474528) {
							throw new IllegalStateException();
						}
					} else if ((flags[2 + flagX][flagY] & 19136899) != 0x0) {
						if (check == -460474528) {
							throw new IllegalStateException();
						}
					} else if ((flags[flagX + 2][flagY + 1] & 19136992) != 0x0) {
						if (check == -460474528) {
							throw new IllegalStateException();
						}
					} else {
						PathFinder.queueX[tail] = 1 + currentX;
						PathFinder.queueY[tail] = currentY;
						tail = tail + 1 & 4095;
						PathFinder.directions[1 + localX][localY] = 8;
						PathFinder.costs[1 + localX][localY] = cost;
					}
				}
				// Step south, code 1. Both tiles of row flagY-1 under the mover's width must be
				// clear.
				if (localY > 0) {
					if (check == -460474528) {
						throw new IllegalStateException();
					}
					if (0 != PathFinder.directions[localX][localY - 1]) {
						if (check == -460474528) {
							throw new IllegalStateException();
						}
					} else if (0 == (flags[flagX][flagY - 1] & 19136782)) {
						if ((flags[1 + flagX][flagY - 1] & 19136899) != 0x0) {
							if (check == -460474528) {
								throw new IllegalStateException();
							}
						} else {
							PathFinder.queueX[tail] = currentX;
							PathFinder.queueY[tail] = currentY - 1;
							tail = tail + 1 & 4095;
							PathFinder.directions[localX][localY - 1] = 1;
							PathFinder.costs[localX][localY - 1] = cost;
						}
					}
				}
				// Step north, code 4. The tiles tested are in row flagY+2, above the mover's
				// two-tile height.
				if (localY < 126) {
					if (check == -460474528) {
						throw new IllegalStateException();
					}
					if (PathFinder.directions[localX][1 + localY] != 0) {
						if (check == -460474528) {
							throw new IllegalStateException();
						}
					} else if ((flags[flagX][flagY + 2] & 19136824) == 0x0) {
						if (0 != (flags[flagX + 1][flagY + 2] & 19136992)) {
							if (check == -460474528) {
								throw new IllegalStateException();
							}
						} else {
							PathFinder.queueX[tail] = currentX;
							PathFinder.queueY[tail] = currentY + 1;
							tail = tail + 1 & 4095;
							PathFinder.directions[localX][localY + 1] = 4;
							PathFinder.costs[localX][1 + localY] = cost;
						}
					}
				}
				// Step south-west. Its code is 3, which is west 2 plus south 1. It needs the west
				// column, the corner tile and the south row all to be clear.
				if (localX > 0) {
					if (check == -460474528) {
						throw new IllegalStateException();
					}
					if (localY > 0) {
						if (PathFinder.directions[localX - 1][localY - 1] != 0) {
							if (check == -460474528) {
								throw new IllegalStateException();
							}
						} else if (0 != (flags[flagX - 1][flagY] & 19136830)) {
							if (check == -460474528) {
								throw new IllegalStateException();
							}
						} else if (0 != (flags[flagX - 1][flagY - 1] & 19136782)) {
							if (check == -460474528) {
								throw new IllegalStateException();
							}
						} else if (0 == (flags[flagX][flagY - 1] & 19136911)) {
							PathFinder.queueX[tail] = currentX - 1;
							PathFinder.queueY[tail] = currentY - 1;
							tail = tail + 1 & 4095;
							PathFinder.directions[localX - 1][localY - 1] = 3;
							PathFinder.costs[localX - 1][localY - 1] = cost;
						}
					}
				}
				// Step south-east, code 9 (east 8 plus south 1). It checks the south row, the
				// corner at flagX+2, and the east column.
				if (localX < 126) {
					if (check == -460474528) {
						throw new IllegalStateException();
					}
					if (localY > 0) {
						if (PathFinder.directions[1 + localX][localY - 1] != 0) {
							if (check == -460474528) {
								throw new IllegalStateException();
							}
						} else if (0 != (flags[1 + flagX][flagY - 1] & 19136911)) {
							if (check == -460474528) {
								throw new IllegalStateException();
							}
						} else if ((flags[flagX + 2][flagY - 1] & 19136899) != 0x0) {
							if (check == -460474528) {
								throw new IllegalStateException();
							}
						} else if (0 != (flags[2 + flagX][flagY] & 19136995)) {
							if (check == -460474528) {
								throw new IllegalStateException();
							}
						} else {
							PathFinder.queueX[tail] = 1 + currentX;
							PathFinder.queueY[tail] = currentY - 1;
							tail = 1 + tail & 4095;
							PathFinder.directions[1 + localX][localY - 1] = 9;
							PathFinder.costs[1 + localX][localY - 1] = cost;
						}
					}
				}
				// Step north-west, code 6 (west 2 plus north 4). It checks the west column, the
				// corner at flagY+2, and the north row.
				if (localX > 0) {
					if (check == -460474528) {
						throw new IllegalStateException();
					}
					if (localY < 126) {
						if (check == -460474528) {
							throw new IllegalStateException();
						}
						if (0 != PathFinder.directions[localX - 1][localY + 1]) {
							if (check == -460474528) {
								throw new IllegalStateException();
							}
						} else if (0 != (flags[flagX - 1][flagY + 1] & 19136830)) {
							if (check == -460474528) {
								throw new IllegalStateException();
							}
						} else if ((flags[flagX - 1][flagY + 2] & 19136824) == 0x0) {
							if (0 != (flags[flagX][flagY + 2] & 19137016)) {
								if (check == -460474528) {
									throw new IllegalStateException();
								}
							} else {
								PathFinder.queueX[tail] = currentX - 1;
								PathFinder.queueY[tail] = currentY + 1;
								tail = 1 + tail & 4095;
								PathFinder.directions[localX - 1][localY + 1] = 6;
								PathFinder.costs[localX - 1][localY + 1] = cost;
							}
						}
					}
				}
				// Step north-east, code 12 (east 8 plus north 4). This is the last neighbour, so
				// each failed test uses continue to move straight to the next dequeued tile.
				if (localX < 126) {
					if (check == -460474528) {
						throw new IllegalStateException();
					}
					if (localY < 126) {
						if (0 != PathFinder.directions[1 + localX][1 + localY]) {
							if (check == -460474528) {
								throw new IllegalStateException();
							}
							continue;
						}
						if (0 != (flags[1 + flagX][flagY + 2] & 19137016)) {
							if (check == -460474528) {
								throw new IllegalStateException();
							}
							continue;
						}
						if ((flags[flagX + 2][2 + flagY] & 19136992) != 0x0) {
							if (check == -460474528) {
								throw new IllegalStateException();
							}
							continue;
						}
						if (0 != (flags[flagX + 2][flagY + 1] & 19136995)) {
							if (check == -460474528) {
								throw new IllegalStateException();
							}
							continue;
						}
						PathFinder.queueX[tail] = 1 + currentX;
						PathFinder.queueY[tail] = 1 + currentY;
						tail = tail + 1 & 4095;
						PathFinder.directions[localX + 1][localY + 1] = 12;
						PathFinder.costs[localX + 1][localY + 1] = cost;
					}
				}
			}
			// If the queue runs dry without an accepted tile, the last tile dequeued is saved as
			// the destination and the method returns false.
			PathFinder.destX = 1180438805 * currentX;
			Entry.destY = currentY * 1823365009;
			return false;
		} catch (final RuntimeException value) {
			throw TimeSmoother.wrapException(value, "hp.c(" + ')');
		}
	}

	@Override
	int getOffsetY() {
		return -2072150361 * this.offsetY;
	}

	@Override
	IconSprite getSprite(final int check) {
		try {
			return this.layer;
		} catch (final RuntimeException value) {
			throw TimeSmoother.wrapException(value, "hp.q(" + ')');
		}
	}

	/**
	 * Works out to a value from 0 to 255. For example, x=1 and y=0 give hash 1, and the xor with
	 * 1<<13 turns that into 8193. The polynomial is then masked to 31 bits, and bits 19 to 26 are
	 * kept.
	 */
	static final int hashSeed(final int x, final int y, final byte check) {
		try {
			int hash = y * 57 + x;
			hash ^= hash << 13;
			return (hash * (hash * hash * 15731 + 789221) + 1376312589 & 0x7FFFFFFF) >> 19 & 0xFF;
		} catch (final RuntimeException value) {
			throw TimeSmoother.wrapException(value, "hp.x(" + ')');
		}
	}
}
