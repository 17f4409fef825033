/*
 * Defines seventeen ChunkKind constants, EMPTY included, each holding an id, a level and an index.
 * The constructor stores each value multiplied by a constant, and every getter returns its field
 * multiplied by another constant, so the raw fields are not meant to be read directly. Id lookups
 * search a fresh array from PlayerComparator.allKinds through Actor.findEnumerated and fall back
 * to EMPTY when that returns null. Three static methods return new arrays holding the same
 * constants in the same order, with EMPTY first. A static helper also counts stepping distances.
 */
package unnamed;

public class ChunkKind implements IntSource {

    static final ChunkKind SMALL;
    static final ChunkKind MEDIUM;
    static final ChunkKind LARGE;
    final int id;
    static final ChunkKind ROAD;
    static final ChunkKind WATER;
    static final ChunkKind BRIDGE;
    static final ChunkKind CLIFF;
    static final ChunkKind CAVE;
    static final ChunkKind WALL;
    static final ChunkKind ROOF_A;
    static final ChunkKind ROOF_B;
    static final ChunkKind ROOF_C;
    static final ChunkKind ROOF_D;
    static final ChunkKind ROOF_E;
    static final ChunkKind ROOF_F;
    static final ChunkKind ROOF_G;
    final int level;
    final int index;

    static {
        // In every constant, id and level equal the same number, 1 to 16. The index restarts
        // within groups: 0 to 2 here, 3 to 8 in the next block, and 0 to 5 for ROOF_A to ROOF_F,
        // with ROOF_G back at 0.
        SMALL = new ChunkKind(1, 1, null, 0, 2);

        MEDIUM = new ChunkKind(2, 2, null, 1, 2);

        LARGE = new ChunkKind(3, 3, null, 2, 2);
    }

    static {
        ROAD = new ChunkKind(4, 4, null, 3, 1);
        WATER = new ChunkKind(5, 5, null, 4, 1);
        BRIDGE = new ChunkKind(6, 6, null, 5, 1);
        CLIFF = new ChunkKind(7, 7, null, 6, 3);
        CAVE = new ChunkKind(8, 8, null, 7, 3);
        WALL = new ChunkKind(9, 9, null, 8, 3);
    }

    static {
        ROOF_A = new ChunkKind(10, 10, null, 0, 7);
        ROOF_B = new ChunkKind(11, 11, null, 1, 7);
        ROOF_C = new ChunkKind(12, 12, null, 2, 7);
        ROOF_D = new ChunkKind(13, 13, null, 3, 7);
        ROOF_E = new ChunkKind(14, 14, null, 4, 7);
        ROOF_F = new ChunkKind(15, 15, null, 5, 7);
        ROOF_G = new ChunkKind(16, 16, null, 0, 5);
    }

    /**
     * Uses id and level 0 and index -1. fromId and forId return it whenever the lookup yields
     * null, so neither ever returns null.
     */
    final static ChunkKind EMPTY = new ChunkKind(0, 0, null, -1, -1);

    /**
     * The name and rank arguments are not kept. Only id, level and index are stored, each scaled
     * by its own constant.
     */
    ChunkKind(int id, int level, String name, int index, int rank) {
        this.id = 634724947 * id;
        this.level = level * -1536114283;
        this.index = index * -358848533;
    }

    /**
     * getPriority, getCode and getIndex all return the same level-derived value. An IntSource
     * caller therefore gets the level from any of them, not the index.
     */
    @Override
    public int getPriority(byte check) {
        try {
            return this.level * -954105411;
        } catch (RuntimeException e) {
            throw TimeSmoother.wrapException(e, "dt.c(" + ')');
        }
    }

    @Override
    public int getCode() {
        return this.level * -954105411;
    }

    @Override
    public int getIndex() {
        return this.level * -954105411;
    }

    static ChunkKind[] values() {
        return new ChunkKind[]{EMPTY, SMALL, MEDIUM, LARGE, ROAD, WATER, BRIDGE, CLIFF, CAVE, WALL, ROOF_A, ROOF_B, ROOF_C, ROOF_D, ROOF_E, ROOF_F, ROOF_G};
    }

    // Counts the steps (at most 8) until start comes within 30 of target; each step advances by 30 plus a gap.
    static int computeStep(int start, int target, int check) {
        try {
            // Returns 0 both when the target is already reachable at step 0 and when all eight
            // steps pass without reaching it, so a caller cannot tell those two cases apart.
            for (int step = 0; step < 8; step++) {
                if (check >= -547963836) {
                    throw new IllegalStateException();
                }
                if (target <= 30 + start) {
                    if (check >= -547963836) {
                        throw new IllegalStateException();
                    }
                    return step;
                }
                start += 30;
                int reached = start;
                int gap;
                // The gap is 20 after steps 1 and 3, and 5 after every other step. Example with
                // start 0 and target 100: step 0 ends at 35, step 1 ends at 85, and at step 2 100
                // <= 115 holds, so 2 is returned.
                if (1 != step) {
                    if (check >= -547963836) {
                        throw new IllegalStateException();
                    }
                    if (3 != step) {
                        gap = 5;
                    } else {
                        if (check >= -547963836) {
                            throw new IllegalStateException();
                        }
                        gap = 20;
                    }
                } else {
                    gap = 20;
                }
                start = reached + gap;
            }
            return 0;
        } catch (RuntimeException e) {
            throw TimeSmoother.wrapException(e, "dt.t(" + ')');
        }
    }

    static ChunkKind[] copyValuesAlt() {
        return new ChunkKind[]{EMPTY, SMALL, MEDIUM, LARGE, ROAD, WATER, BRIDGE, CLIFF, CAVE, WALL, ROOF_A, ROOF_B, ROOF_C, ROOF_D, ROOF_E, ROOF_F, ROOF_G};
    }

    static ChunkKind[] valuesCopy() {
        return new ChunkKind[]{EMPTY, SMALL, MEDIUM, LARGE, ROAD, WATER, BRIDGE, CLIFF, CAVE, WALL, ROOF_A, ROOF_B, ROOF_C, ROOF_D, ROOF_E, ROOF_F, ROOF_G};
    }

    /**
     * Returns the same index-derived value as getIndexRaw, getIndexScaled and getIndexOffset. Only
     * this one wraps a RuntimeException with a method tag.
     */
    int getIndexChecked(byte check) {
        try {
            return this.index * -1728542525;
        } catch (RuntimeException e) {
            throw TimeSmoother.wrapException(e, "dt.j(" + ')');
        }
    }

    int getIndexRaw() {
        return this.index * -1728542525;
    }

    int getIndexScaled() {
        return this.index * -1728542525;
    }

    /**
     * fromId and forId differ only in the constant passed to findEnumerated. Each call searches a
     * newly built array of all seventeen kinds.
     */
    static ChunkKind fromId(int id) {
        ChunkKind kind = (ChunkKind)Actor.findEnumerated(PlayerComparator.allKinds((byte)6), id, 1198314862);
        if (kind == null) {
            kind = EMPTY;
        }

        return kind;
    }

    static ChunkKind forId(int id) {
        ChunkKind kind = (ChunkKind)Actor.findEnumerated(PlayerComparator.allKinds((byte)6), id, 547226452);
        if (kind == null) {
            kind = EMPTY;
        }

        return kind;
    }

    int getIndexOffset() {
        return this.index * -1728542525;
    }

    /** The kind's index (the name AnimationFrames uses for getIndexChecked). */
    int getFlagsAt(byte check) {
        return this.getIndexChecked(check);
    }
}
