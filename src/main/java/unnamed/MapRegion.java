/*
 * Describes a rectangular map block that is read from a ByteBuffer2 and then used to translate
 * points between two 8x8 tile squares. The square on the base/offset side is tested by isLoaded
 * and its guard-free twins, and is mapped by getIcon and its variants to a Coord that carries a
 * level. The square on the extent/size/span side is tested by containsArea and its twins, which
 * also check a level range, and is mapped back by getIconIds and its variants to an int pair. The
 * section methods widen a WorldMapArea's bounds to reach the base point. The static initLevels
 * refills BufferPool2's bucket list.
 */
package unnamed;

public class MapRegion implements Region {
    /**
     * Every instance field is written in loadData or unloadData as the value read times one
     * constant, and each use multiplies it again by another constant. A new field must follow the
     * same pairing in both the readers and every query.
     */
    int baseX;
    int sizeX;
    int extentX;
    int extentY;
    public static boolean[] flags;
    int baseY;
    static final int LIMIT = 1002;
    int spanY;
    int offsetX;
    int offsetY;
    static CacheRegistry cache;
    /** Rune sprites of the login screen fire, set by whoever loads the title images. */
    static CacheRegistry[] runeSprites;
    static int counter;
    int levelCount;
    int layer;
    
    public static final int SEED = 19136899;

    /**
     * Widens the area's bounds so that they reach this block's base point. Each bound is compared
     * against the value derived from baseX or baseY and is overwritten only when it lies on the
     * wrong side, so a box that already covers the point is left unchanged.
     */
    @Override
    public void addSection(WorldMapArea area) {
        if (-2103250031 * area.minX > 1160542303 * this.baseX) {
            area.minX = this.baseX * 2120733935;
        }
        if (area.maxX * 1341200167 < 1160542303 * this.baseX) {
            area.maxX = -727640055 * this.baseX;
        }
        if (area.minY * 986248981 > 87628571 * this.baseY) {
            area.minY = -1730390673 * this.baseY;
        }
        if (area.maxY * -360253211 < 87628571 * this.baseY) {
            area.maxY = this.baseY * -1792900097;
        }
    }

    /**
     * Applies the same widening as addSection. When a bound has to move and n is not 1585435431,
     * it throws IllegalStateException instead, leaving any bounds already moved in this call as
     * they are.
     */
    @Override
    public void setSection(final WorldMapArea worldMapArea, final int n) {
        try {
            if (-2103250031 * worldMapArea.minX > 1160542303 * this.baseX) {
                if (n != 1585435431) {
                    throw new IllegalStateException();
                }
                worldMapArea.minX = this.baseX * 2120733935;
            }
            if (worldMapArea.maxX * 1341200167 < 1160542303 * this.baseX) {
                if (n != 1585435431) {
                    throw new IllegalStateException();
                }
                worldMapArea.maxX = -727640055 * this.baseX;
            }
            if (worldMapArea.minY * 986248981 > 87628571 * this.baseY) {
                if (n != 1585435431) {
                    throw new IllegalStateException();
                }
                worldMapArea.minY = -1730390673 * this.baseY;
            }
            if (worldMapArea.maxY * -360253211 < 87628571 * this.baseY) {
                if (n != 1585435431) {
                    throw new IllegalStateException();
                }
                worldMapArea.maxY = this.baseY * -1792900097;
            }
        }
        catch (RuntimeException t) {
            // Any RuntimeException is rethrown through TimeSmoother.wrapException, tagged with a
            // short method label.
            throw TimeSmoother.wrapException(t, "hf.c(" + ')');
        }
    }

    /**
     * Returns null when (n, n2) lies outside the base-side square. If n3 is at most 4132698 in
     * that case, it throws instead of returning null.
     */
    @Override
    public Coord getIcon(final int n, final int n2, final int n3) {
        try {
            if (!this.isLoaded(n, n2, -47549823)) {
                if (n3 <= 4132698) {
                    throw new IllegalStateException();
                }
                return null;
            }
            else {
                // The point is translated by adding a fixed per-block offset to each axis, and the
                // level is taken from layer. The offsets here are the exact negations of those in
                // getIconIds, so mapping a point one way and then back returns the same x and y.
                final int n4 = this.sizeX * 1062954440 - 922253576 * this.offsetX + (n + (this.extentX * 1649262272 - 1260263360 * this.baseX));
                final int n5 = n2 + (-686502976 * this.extentY - 1313261248 * this.baseY) + (1368712520 * this.spanY - 684818440 * this.offsetY);
                return new Coord(1982168145 * this.layer, n4, n5);
            }
        }
        catch (RuntimeException t) {
            throw TimeSmoother.wrapException(t, "hf.j(" + ')');
        }
    }

    /**
     * Tests whether x is within [base, base+7] on each axis, where base = (derived baseX << 6) +
     * (derived offsetX << 3), and the y bound is built the same way from baseY and offsetY. For
     * example, with a derived baseX of 50 and offsetX of 3, x must be in 3200+24 = 3224 through
     * 3231.
     */
    @Override
    public boolean isLoaded(final int n, final int n2, final int n3) {
        try {
            if (n >= (1160542303 * this.baseX << 6) + (-421589215 * this.offsetX << 3)) {
                // This check runs only after the lower x bound passes, so a point with x below
                // that bound returns false whatever n3 is. Callers in this class pass -47549823,
                // which never throws.
                if (n3 != -47549823) {
                    throw new IllegalStateException();
                }
                if (n <= (this.baseX * 1160542303 << 6) + (-421589215 * this.offsetX << 3) + 7 && n2 >= (1159344129 * this.offsetY << 3) + (this.baseY * 87628571 << 6) && n2 <= 7 + ((this.baseY * 87628571 << 6) + (1159344129 * this.offsetY << 3))) {
                    if (n3 != -47549823) {
                        throw new IllegalStateException();
                    }
                    return true;
                }
            }
            return false;
        }
        catch (RuntimeException t) {
            throw TimeSmoother.wrapException(t, "hf.q(" + ')');
        }
    }

    /**
     * Is the reverse of getIcon for the extent-side square. It returns null when containsArea
     * rejects (n, n2, n3) and otherwise returns a new two-element array of translated x and y; the
     * level n is not part of the result. An out-of-square point with n4 of at least 1133444931
     * throws instead of returning null.
     */
    @Override
    public int[] getIconIds(final int n, final int n2, final int n3, final int n4) {
        try {
            if (!this.containsArea(n, n2, n3, 810303976)) {
                if (n4 >= 1133444931) {
                    throw new IllegalStateException();
                }
                return null;
            }
            else {
                final int[] array = new int[2];
                array[0] = 922253576 * this.offsetX - 1062954440 * this.sizeX + (1260263360 * this.baseX - this.extentX * 1649262272 + n2);
                array[1] = 684818440 * this.offsetY - this.spanY * 1368712520 + (n3 + (this.baseY * 1313261248 - this.extentY * -686502976));
                return array;
            }
        }
        catch (RuntimeException t) {
            throw TimeSmoother.wrapException(t, "hf.f(" + ')');
        }
    }

    /**
     * Despite its name, this applies exactly the same bound widening as addSection and never
     * shrinks the area.
     */
    @Override
    public void removeSection(final WorldMapArea worldMapArea) {
        if (-2103250031 * worldMapArea.minX > 1160542303 * this.baseX) {
            worldMapArea.minX = this.baseX * 2120733935;
        }
        if (worldMapArea.maxX * 1341200167 < 1160542303 * this.baseX) {
            worldMapArea.maxX = -727640055 * this.baseX;
        }
        if (worldMapArea.minY * 986248981 > 87628571 * this.baseY) {
            worldMapArea.minY = -1730390673 * this.baseY;
        }
        if (worldMapArea.maxY * -360253211 < 87628571 * this.baseY) {
            worldMapArea.maxY = this.baseY * -1792900097;
        }
    }

    /**
     * Reads ten values in a fixed order: byte, byte, then four short/byte pairs, 14 bytes in all.
     * The read order must match the data layout, because each value goes straight into its field
     * with no tag.
     */
    @Override
    public void loadData(final ByteBuffer2 byteBuffer, final byte b) {
        try {
            this.layer = byteBuffer.readUnsignedByte(1626554892) * -98743119;
            this.levelCount = byteBuffer.readUnsignedByte(-249719087) * -1535525591;
            this.extentX = byteBuffer.readUnsignedShort(-46298821) * 1972397107;
            this.sizeX = byteBuffer.readUnsignedByte(449622835) * 699062665;
            this.extentY = byteBuffer.readUnsignedShort(-46298821) * 1451742159;
            this.spanY = byteBuffer.readUnsignedByte(260132911) * 1523697561;
            this.baseX = byteBuffer.readUnsignedShort(-46298821) * 1534845855;
            this.offsetX = byteBuffer.readUnsignedByte(1314515563) * 2143368417;
            this.baseY = byteBuffer.readUnsignedShort(-46298821) * -870070509;
            this.offsetY = byteBuffer.readUnsignedByte(1734137577) * -2082091007;
            // Runs after every field is set; its body is empty, so it adds no work.
            this.finishLoad((byte)(-91));
        }
        catch (RuntimeException t) {
            throw TimeSmoother.wrapException(t, "hf.e(" + ')');
        }
    }

    void finishLoad(final byte b) {
        try {
        }
        catch (RuntimeException t) {
            throw TimeSmoother.wrapException(t, "hf.g(" + ')');
        }
    }

    /**
     * Same result as getIconIds without the throwing guard: null for points outside the
     * extent-side square, otherwise the translated x and y.
     */
    @Override
    public int[] getSpriteIds(final int n, final int n2, final int n3) {
        if (!this.containsArea(n, n2, n3, -1982600586)) {
            return null;
        }
        final int[] array = new int[2];
        array[0] = 922253576 * this.offsetX - 1062954440 * this.sizeX + (1260263360 * this.baseX - this.extentX * 1649262272 + n2);
        array[1] = 684818440 * this.offsetY - this.spanY * 1368712520 + (n3 + (this.baseY * 1313261248 - this.extentY * -686502976));
        return array;
    }

    /**
     * Same widening as addSection; it clears nothing.
     */
    @Override
    public void clearSection(final WorldMapArea worldMapArea) {
        if (-2103250031 * worldMapArea.minX > 1160542303 * this.baseX) {
            worldMapArea.minX = this.baseX * 2120733935;
        }
        if (worldMapArea.maxX * 1341200167 < 1160542303 * this.baseX) {
            worldMapArea.maxX = -727640055 * this.baseX;
        }
        if (worldMapArea.minY * 986248981 > 87628571 * this.baseY) {
            worldMapArea.minY = -1730390673 * this.baseY;
        }
        if (worldMapArea.maxY * -360253211 < 87628571 * this.baseY) {
            worldMapArea.maxY = this.baseY * -1792900097;
        }
    }

    /**
     * Same test as isLoaded without the guard parameter, so it never throws.
     */
    @Override
    public boolean isSelected(final int n, final int n2) {
        return n >= (1160542303 * this.baseX << 6) + (-421589215 * this.offsetX << 3) && n <= (this.baseX * 1160542303 << 6) + (-421589215 * this.offsetX << 3) + 7 && (n2 >= (1159344129 * this.offsetY << 3) + (this.baseY * 87628571 << 6) && n2 <= 7 + ((this.baseY * 87628571 << 6) + (1159344129 * this.offsetY << 3)));
    }

    /**
     * Same test as containsArea without the guard parameter. It returns false when the derived
     * levelCount is zero or negative, because the level range is then empty.
     */
    @Override
    public boolean hasIcon(final int n, final int n2, final int n3) {
        return n >= 1982168145 * this.layer && n < -1382928615 * this.levelCount + 1982168145 * this.layer && (n2 >= (this.extentX * -1115080965 << 6) + (1743482041 * this.sizeX << 3) && n2 <= (this.sizeX * 1743482041 << 3) + (this.extentX * -1115080965 << 6) + 7 && (n3 >= (-77835473 * this.extentY << 6) + (1244830889 * this.spanY << 3) && n3 <= (this.extentY * -77835473 << 6) + (1244830889 * this.spanY << 3) + 7));
    }

    /**
     * Identical check to hasIcon.
     */
    @Override
    public boolean isVisible(final int n, final int n2, final int n3) {
        return n >= 1982168145 * this.layer && n < -1382928615 * this.levelCount + 1982168145 * this.layer && (n2 >= (this.extentX * -1115080965 << 6) + (1743482041 * this.sizeX << 3) && n2 <= (this.sizeX * 1743482041 << 3) + (this.extentX * -1115080965 << 6) + 7 && n3 >= (-77835473 * this.extentY << 6) + (1244830889 * this.spanY << 3) && n3 <= (this.extentY * -77835473 << 6) + (1244830889 * this.spanY << 3) + 7);
    }

    /**
     * Identical check to hasIcon.
     */
    @Override
    public boolean isEnabled(final int n, final int n2, final int n3) {
        return n >= 1982168145 * this.layer && n < -1382928615 * this.levelCount + 1982168145 * this.layer && (n2 >= (this.extentX * -1115080965 << 6) + (1743482041 * this.sizeX << 3) && n2 <= (this.sizeX * 1743482041 << 3) + (this.extentX * -1115080965 << 6) + 7 && n3 >= (-77835473 * this.extentY << 6) + (1244830889 * this.spanY << 3) && n3 <= (this.extentY * -77835473 << 6) + (1244830889 * this.spanY << 3) + 7);
    }

    /**
     * Same test as isSelected.
     */
    @Override
    public boolean isBlocked(final int n, final int n2) {
        return n >= (1160542303 * this.baseX << 6) + (-421589215 * this.offsetX << 3) && n <= (this.baseX * 1160542303 << 6) + (-421589215 * this.offsetX << 3) + 7 && n2 >= (1159344129 * this.offsetY << 3) + (this.baseY * 87628571 << 6) && n2 <= 7 + ((this.baseY * 87628571 << 6) + (1159344129 * this.offsetY << 3));
    }

    /**
     * Tests that level n is in [layer, layer+levelCount) and that x and y each lie in an 8-tile
     * run. For x the run starts at (derived extentX << 6) + (derived sizeX << 3), and y is built
     * the same way from extentY and spanY. For example, a derived layer of 0 with levelCount 4
     * accepts levels 0 through 3.
     */
    @Override
    public boolean containsArea(final int n, final int n2, final int n3, final int n4) {
        try {
            if (n >= 1982168145 * this.layer) {
                // With n4 equal to -681279309, a point at or above the lowest level throws here
                // before any other bound is tested, while a lower level still returns false.
                if (n4 == -681279309) {
                    throw new IllegalStateException();
                }
                if (n < -1382928615 * this.levelCount + 1982168145 * this.layer) {
                    if (n2 >= (this.extentX * -1115080965 << 6) + (1743482041 * this.sizeX << 3)) {
                        if (n4 == -681279309) {
                            throw new IllegalStateException();
                        }
                        if (n2 <= (this.sizeX * 1743482041 << 3) + (this.extentX * -1115080965 << 6) + 7) {
                            if (n4 == -681279309) {
                                throw new IllegalStateException();
                            }
                            if (n3 >= (-77835473 * this.extentY << 6) + (1244830889 * this.spanY << 3) && n3 <= (this.extentY * -77835473 << 6) + (1244830889 * this.spanY << 3) + 7) {
                                return true;
                            }
                        }
                    }
                    return false;
                }
            }
            return false;
        }
        catch (RuntimeException t) {
            throw TimeSmoother.wrapException(t, "hf.v(" + ')');
        }
    }

    /**
     * Same result as getSpriteIds.
     */
    @Override
    public int[] getIconIdsAt(final int n, final int n2, final int n3) {
        if (!this.containsArea(n, n2, n3, 340095927)) {
            return null;
        }
        final int[] array = new int[2];
        array[0] = 922253576 * this.offsetX - 1062954440 * this.sizeX + (1260263360 * this.baseX - this.extentX * 1649262272 + n2);
        array[1] = 684818440 * this.offsetY - this.spanY * 1368712520 + (n3 + (this.baseY * 1313261248 - this.extentY * -686502976));
        return array;
    }

    /**
     * Same result as getSpriteIds.
     */
    @Override
    public int[] getTileIds(final int n, final int n2, final int n3) {
        if (!this.containsArea(n, n2, n3, -231149005)) {
            return null;
        }
        final int[] array = new int[2];
        array[0] = 922253576 * this.offsetX - 1062954440 * this.sizeX + (1260263360 * this.baseX - this.extentX * 1649262272 + n2);
        array[1] = 684818440 * this.offsetY - this.spanY * 1368712520 + (n3 + (this.baseY * 1313261248 - this.extentY * -686502976));
        return array;
    }

    /**
     * Fields keep Java's zero defaults until loadData or unloadData fills them, so queries before
     * that use all-zero values.
     */
    MapRegion() {
    }

    /**
     * Same mapping as getIcon without the guard parameter.
     */
    @Override
    public Coord getIconOrNull(int n, int n2) {
        if (!this.isLoaded(n, n2, -47549823)) {
            return null;
        }
        final int n3 = this.sizeX * 1062954440 - 922253576 * this.offsetX + (n + (this.extentX * 1649262272 - 1260263360 * this.baseX));
        final int n4 = n2 + (-686502976 * this.extentY - 1313261248 * this.baseY) + (1368712520 * this.spanY - 684818440 * this.offsetY);
        return new Coord(1982168145 * this.layer, n3, n4);
    }

    /**
     * Despite its name, this returns null, not a default Coord, for points outside the base-side
     * square.
     */
    @Override
    public Coord getIconOrDefault(int n, int n2) {
        if (!this.isLoaded(n, n2, -47549823)) {
            return null;
        }
        final int n3 = this.sizeX * 1062954440 - 922253576 * this.offsetX + (n + (this.extentX * 1649262272 - 1260263360 * this.baseX));
        final int n4 = n2 + (-686502976 * this.extentY - 1313261248 * this.baseY) + (1368712520 * this.spanY - 684818440 * this.offsetY);
        return new Coord(1982168145 * this.layer, n3, n4);
    }

    /**
     * Same mapping as getIconOrNull.
     */
    @Override
    public Coord getIconAt(int n, int n2) {
        if (!this.isLoaded(n, n2, -47549823)) {
            return null;
        }
        final int n3 = this.sizeX * 1062954440 - 922253576 * this.offsetX + (n + (this.extentX * 1649262272 - 1260263360 * this.baseX));
        final int n4 = n2 + (-686502976 * this.extentY - 1313261248 * this.baseY) + (1368712520 * this.spanY - 684818440 * this.offsetY);
        return new Coord(1982168145 * this.layer, n3, n4);
    }

    /**
     * Despite its name, this reads the same ten values in the same order as loadData and
     * overwrites every field, rather than clearing anything.
     */
    @Override
    public void unloadData(final ByteBuffer2 byteBuffer) {
        this.layer = byteBuffer.readUnsignedByte(-1487286766) * -98743119;
        this.levelCount = byteBuffer.readUnsignedByte(-2079701200) * -1535525591;
        this.extentX = byteBuffer.readUnsignedShort(-46298821) * 1972397107;
        this.sizeX = byteBuffer.readUnsignedByte(295295872) * 699062665;
        this.extentY = byteBuffer.readUnsignedShort(-46298821) * 1451742159;
        this.spanY = byteBuffer.readUnsignedByte(1269140729) * 1523697561;
        this.baseX = byteBuffer.readUnsignedShort(-46298821) * 1534845855;
        this.offsetX = byteBuffer.readUnsignedByte(-1302103585) * 2143368417;
        this.baseY = byteBuffer.readUnsignedShort(-46298821) * -870070509;
        this.offsetY = byteBuffer.readUnsignedByte(-534807727) * -2082091007;
        this.finishLoad((byte)(-56));
    }

    void reset() {
    }

    void dispose() {
    }

    /**
     * Empties BufferPool2.bucketSizes, then adds 100, 5000, 10000 and 30000 in that ascending
     * order; the byte argument is not used. Exceptions are wrapped under the same tag label as
     * setSection.
     */
    public static void initLevels(final byte b) {
        try {
            BufferPool2.bucketSizes.clear();
            BufferPool2.bucketSizes.add(100);
            BufferPool2.bucketSizes.add(5000);
            BufferPool2.bucketSizes.add(10000);
            BufferPool2.bucketSizes.add(30000);
        }
        catch (RuntimeException t) {
            throw TimeSmoother.wrapException(t, "hf.c(" + ')');
        }
    }
}
