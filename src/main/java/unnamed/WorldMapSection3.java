/*
 * Describes one world map section that ties a base block, which spans a range of levels, to a
 * world block, where each block is a 64-unit cell found with x >> 6 and y >> 6. loadData or
 * unloadData fills six fields from a ByteBuffer2, and every other method reads those fields after
 * multiplying them by fixed constants. Membership tests compare a point's cell with one of the two
 * blocks. The Coord methods shift a point by base minus world, and the int[] methods shift it by
 * world minus base. The area methods widen a WorldMapArea's bounds so they cover the world block.
 */
package unnamed;

import net.runelite.rs.api.RSWorldMapSection1;

public class WorldMapSection3 implements Region, RSWorldMapSection1
{
	static final int shift = 5;

	int levelCount;
	int baseX;
	int baseY;
	int plane;
	int worldY;
	int worldX;

	public static final int size = 96;

	@Override
	public boolean isSelected(int x, int y)
	{
		// True only when both cells equal the world block; for example x = 130 gives 130 >> 6 = 2,
		// so it matches only a world block column of 2.
		return x >> 6 == -1589676553 * this.worldX && 1377237821 * this.worldY == y >> 6;
	}

	@Override
	public void setSection(WorldMapArea area, int check)
	{
		try
		{
			// Each test only widens its bound, and a bound that already covers the world block is
			// left alone. When a bound must change, check has to equal 1585435431 or
			// IllegalStateException is thrown, but bounds written earlier in the call stay
			// written.
			if (area.minX * -2103250031 > this.worldX * -1589676553)
			{
				if (check != 1585435431)
				{
					throw new IllegalStateException();
				}

				area.minX = this.worldX * 1737325831;
			}

			if (area.maxX * 1341200167 < this.worldX * -1589676553)
			{
				if (check != 1585435431)
				{
					throw new IllegalStateException();
				}

				area.maxX = this.worldX * -635016015;
			}

			if (986248981 * area.minY > 1377237821 * this.worldY)
			{
				if (check != 1585435431)
				{
					throw new IllegalStateException();
				}

				area.minY = this.worldY * 900726153;
			}

			if (-360253211 * area.maxY < this.worldY * 1377237821)
			{
				if (check != 1585435431)
				{
					throw new IllegalStateException();
				}

				area.maxY = this.worldY * 1125878649;
			}
		}
		catch (RuntimeException ex)
		{
			// Any runtime failure, including the IllegalStateException above, is rethrown as the
			// result of TimeSmoother.wrapException, tagged with this method's label.
			throw TimeSmoother.wrapException(ex, "ir.c(" + ')');
		}
	}

	@Override
	public boolean containsArea(int level, int x, int y, int check)
	{
		try
		{
			// Levels form a half-open range starting at plane; if the scaled plane is 1 and the
			// scaled level count is 2, only levels 1 and 2 pass.
			if (level >= this.plane * -2036174811)
			{
				if (level < 1537995989 * this.levelCount + this.plane * -2036174811)
				{
					if (x >> 6 == -300775863 * this.baseX)
					{
						// A check of -681279309 throws here, after the x match, and also in the
						// out-of-range branch below, so callers pass any other value.
						if (check == -681279309)
						{
							throw new IllegalStateException();
						}

						if (y >> 6 == this.baseY * 1381396249)
						{
							if (check == -681279309)
							{
								throw new IllegalStateException();
							}

							return true;
						}
					}

					return false;
				}
				else if (check == -681279309)
				{
					throw new IllegalStateException();
				}
				else
				{
					return false;
				}
			}
			else
			{
				return false;
			}
		}
		catch (RuntimeException ex)
		{
			throw TimeSmoother.wrapException(ex, "ir.v(" + ')');
		}
	}

	@Override
	public boolean isLoaded(int x, int y, int check)
	{
		try
		{
			boolean loaded;
			// Uses the same world block test as isSelected. On a match, check must be -47549823,
			// which is the value every caller in this class passes.
			if (x >> 6 == -1589676553 * this.worldX && 1377237821 * this.worldY == y >> 6)
			{
				if (check != -47549823)
				{
					throw new IllegalStateException();
				}

				loaded = true;
			}
			else
			{
				loaded = false;
			}

			return loaded;
		}
		catch (RuntimeException ex)
		{
			throw TimeSmoother.wrapException(ex, "ir.q(" + ')');
		}
	}

	WorldMapSection3()
	{
	}

	@Override
	public void addSection(WorldMapArea area)
	{
		// Same widening as setSection, but without the check argument or the exception wrapping.
		if (area.minX * -2103250031 > this.worldX * -1589676553)
		{
			area.minX = this.worldX * 1737325831;
		}

		if (area.maxX * 1341200167 < this.worldX * -1589676553)
		{
			area.maxX = this.worldX * -635016015;
		}

		if (986248981 * area.minY > 1377237821 * this.worldY)
		{
			area.minY = this.worldY * 900726153;
		}

		if (-360253211 * area.maxY < this.worldY * 1377237821)
		{
			area.maxY = this.worldY * 1125878649;
		}

	}

	@Override
	public void loadData(ByteBuffer2 buffer, byte check)
	{
		try
		{
			// The buffer must hold plane, level count, base x, base y, world x and world y in this
			// order; the first two use readLevelValue and the last four use readRegionValue.
			this.plane = buffer.readLevelValue(1324022276) * 1855204269;
			this.levelCount = buffer.readLevelValue(240059652) * 1072538749;
			this.baseX = buffer.readRegionValue(-46298821) * -1652274183;
			this.baseY = buffer.readRegionValue(-46298821) * -1118733015;
			this.worldX = buffer.readRegionValue(-46298821) * -66593849;
			this.worldY = buffer.readRegionValue(-46298821) * -759614443;
			// postLoad has an empty body, so loading ends after the six reads.
			this.postLoad(-1018712398);
		}
		catch (RuntimeException ex)
		{
			throw TimeSmoother.wrapException(ex, "ir.e(" + ')');
		}
	}

	void postLoad(int check)
	{
		try
		{
		}
		catch (RuntimeException ex)
		{
			throw TimeSmoother.wrapException(ex, "ir.g(" + ')');
		}
	}

	@Override
	public Coord getIcon(int x, int y, int check)
	{
		try
		{
			// Outside the world block the result is null, and check must then be above 4132698 or
			// IllegalStateException is thrown.
			if (!this.isLoaded(x, y, -47549823))
			{
				if (check <= 4132698)
				{
					throw new IllegalStateException();
				}

				return null;
			}
			else
			{
				// Keeps the plane as the level and adds the same base-minus-world offset to both x
				// and y, so the offset does not depend on where the point sits inside the block.
				int newX = x + (-2069786048 * this.baseX - 1339915712 * this.worldX);
				int newY = -1784953280 * this.baseY - -2051092672 * this.worldY + y;
				return new Coord(-2036174811 * this.plane, newX, newY);
			}
		}
		catch (RuntimeException ex)
		{
			throw TimeSmoother.wrapException(ex, "ir.j(" + ')');
		}
	}

	@Override
	public void clearSection(WorldMapArea area)
	{
		// Widens the bounds exactly as addSection does; nothing is cleared.
		if (area.minX * -2103250031 > this.worldX * -1589676553)
		{
			area.minX = this.worldX * 1737325831;
		}

		if (area.maxX * 1341200167 < this.worldX * -1589676553)
		{
			area.maxX = this.worldX * -635016015;
		}

		if (986248981 * area.minY > 1377237821 * this.worldY)
		{
			area.minY = this.worldY * 900726153;
		}

		if (-360253211 * area.maxY < this.worldY * 1377237821)
		{
			area.maxY = this.worldY * 1125878649;
		}

	}

	@Override
	public boolean isVisible(int level, int x, int y)
	{
		// Same level range and base block test as containsArea, but it takes no check argument and
		// cannot throw.
		if (level >= -2036174811 * this.plane && level < -2036174811 * this.plane + 1537995989 * this.levelCount)
		{
			return x >> 6 == -300775863 * this.baseX && y >> 6 == 1381396249 * this.baseY;
		}
		else
		{
			return false;
		}
	}

	@Override
	public boolean hasIcon(int level, int x, int y)
	{
		// Identical to isVisible.
		if (level >= -2036174811 * this.plane && level < -2036174811 * this.plane + 1537995989 * this.levelCount)
		{
			return x >> 6 == -300775863 * this.baseX && y >> 6 == 1381396249 * this.baseY;
		}
		else
		{
			return false;
		}
	}

	void reset()
	{
	}

	@Override
	public boolean isEnabled(int level, int x, int y)
	{
		// Identical to isVisible.
		if (level >= -2036174811 * this.plane && level < this.plane * -2036174811 + 1537995989 * this.levelCount)
		{
			return x >> 6 == -300775863 * this.baseX && y >> 6 == 1381396249 * this.baseY;
		}
		else
		{
			return false;
		}
	}

	@Override
	public boolean isBlocked(int x, int y)
	{
		return x >> 6 == -1589676553 * this.worldX && 1377237821 * this.worldY == y >> 6;
	}

	@Override
	public Coord getIconAt(int x, int y)
	{
		// Same result as getIcon, but with no check argument, so a miss simply returns null.
		if (!this.isLoaded(x, y, -47549823))
		{
			return null;
		}
		else
		{
			int newX = x + (baseX * -2069786048 - this.worldX * 1339915712);
			int newY = -1784953280 * baseY - -2051092672 * worldY + y;
			return new Coord(plane * -2036174811, newX, newY);
		}
	}

	@Override
	public int[] getIconIdsAt(int level, int x, int y)
	{
		// Membership here means the base block and level range, unlike the Coord methods, which
		// test the world block.
		if (!this.containsArea(level, x, y, -1806774240))
		{
			return null;
		}
		else
		{
			int[] result = new int[2];
			// Shifts by world minus base, the reverse of the Coord methods, and returns a fresh
			// two-element array of x and y with no level.
			result[0] = x + (1339915712 * this.worldX - -2069786048 * this.baseX);
			result[1] = -2051092672 * this.worldY - -1784953280 * this.baseY + y;
			return result;
		}
	}

	@Override
	public int[] getTileIds(int level, int x, int y)
	{
		// Same as getIconIdsAt; only the check value passed to containsArea differs.
		if (!this.containsArea(level, x, y, -2052393168))
		{
			return null;
		}
		else
		{
			int[] result = new int[2];
			result[0] = x + (1339915712 * this.worldX - -2069786048 * this.baseX);
			result[1] = -2051092672 * this.worldY - -1784953280 * this.baseY + y;
			return result;
		}
	}

	@Override
	public int[] getSpriteIds(int level, int x, int y)
	{
		// Same as getIconIdsAt.
		if (!this.containsArea(level, x, y, 1863161941))
		{
			return null;
		}
		else
		{
			int[] result = new int[2];
			result[0] = x + (this.worldX * 1339915712 - baseX * -2069786048);
			result[1] = worldY * -2051092672 - baseY * -1784953280
					+ y;
			return result;
		}
	}

	@Override
	public Coord getIconOrNull(int x, int y)
	{
		if (!this.isLoaded(x, y, -47549823))
		{
			return null;
		}
		else
		{
			// Same computation as getIconAt.
			int newX = x + (baseX * -2069786048 - worldX * 1339915712);
			int newY = -1784953280 * baseY - -2051092672 * worldY + y;
			return new Coord(plane * -2036174811, newX, newY);
		}
	}

	@Override
	public void removeSection(WorldMapArea area)
	{
		// Widens the bounds like addSection; nothing is removed.
		if (area.minX * -2103250031 > this.worldX * -1589676553)
		{
			area.minX = this.worldX * 1737325831;
		}

		if (area.maxX * 1341200167 < this.worldX * -1589676553)
		{
			area.maxX = this.worldX * -635016015;
		}

		if (986248981 * area.minY > 1377237821 * this.worldY)
		{
			area.minY = this.worldY * 900726153;
		}

		if (-360253211 * area.maxY < this.worldY * 1377237821)
		{
			area.maxY = this.worldY * 1125878649;
		}

	}

	@Override
	public Coord getIconOrDefault(int x, int y)
	{
		// Returns null on a miss like the others, so no default value is produced.
		if (!this.isLoaded(x, y, -47549823))
		{
			return null;
		}
		else
		{
			int newX = x + (baseX * -2069786048 - worldX * 1339915712);
			int newY = -1784953280 * baseY - -2051092672 * worldY + y;
			return new Coord(plane * -2036174811, newX, newY);
		}
	}

	@Override
	public void unloadData(ByteBuffer2 buffer)
	{
		// Reads the same six values in the same order as loadData, but without wrapping failures.
		this.plane = buffer.readLevelValue(313989425) * 1855204269;
		this.levelCount = buffer.readLevelValue(2008095470) * 1072538749;
		this.baseX = buffer.readRegionValue(-46298821) * -1652274183;
		this.baseY = buffer.readRegionValue(-46298821) * -1118733015;
		this.worldX = buffer.readRegionValue(-46298821) * -66593849;
		this.worldY = buffer.readRegionValue(-46298821) * -759614443;
		this.postLoad(-1761702980);
	}

	void cleanup()
	{
	}

	@Override
	public int[] getIconIds(int level, int x, int y, int check)
	{
		try
		{
			// Outside the base block or level range the result is null, and check must then be
			// below 1133444931 or IllegalStateException is thrown.
			if (!this.containsArea(level, x, y, 1271158467))
			{
				if (check >= 1133444931)
				{
					throw new IllegalStateException();
				}

				return null;
			}
			else
			{
				int[] result = new int[2];
				result[0] = x + (this.worldX * 1339915712 - this.baseX * -2069786048);
				result[1] = this.worldY * -2051092672 - this.baseY * -1784953280 + y;
				return result;
			}
		}
		catch (RuntimeException ex)
		{
			throw TimeSmoother.wrapException(ex, "ir.f(" + ')');
		}
	}

	void init()
	{
	}
}
