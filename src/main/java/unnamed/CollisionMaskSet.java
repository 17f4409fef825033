/*
 * Builds and holds square byte masks that mark which cells of a tile are covered for each tile
 * shape and orientation, and draws a tile through them. masks holds eight groups of four entries;
 * each entry is E*E bytes, where E is size * 654014719, set to -1 on covered cells and 0
 * elsewhere, stored in the order its nested loops visit rows and columns, so visiting rows or
 * columns backwards yields the other orientations. initMasks or initMasksChecked must run first:
 * they allocate the table only while it is null and call one builder per group. drawTile then maps
 * a shape and rotation to a group and entry and hands that mask to FireLayout.drawMask.
 */
package unnamed;

import net.runelite.rs.api.RSWorldMapScaleHandler;

public class CollisionMaskSet implements RSWorldMapScaleHandler {

    // Tile masks indexed by shape and rotation
    byte[][][] masks;
    public static final int TILE_SIZE = 8;
    /**
     * The constructor stores its argument times 819169023 here; the drawing path and every builder
     * that the two initializers call read it as size * 654014719, which these comments call E, the
     * edge length and row width of every mask.
     */
    int size;
    static int[] rotationTable;
    static final float SCALE_FACTOR = 30.0F;

    /**
     * Fills masks[2][0..3] with the same fill tests and the same row and column visiting orders as
     * buildMaskSet2E, without guard checks or error wrapping; each call replaces whatever those
     * four entries held, and masks must already be allocated.
     */
    void buildMaskSet2A() {
        byte[] mask0 = new byte[1483855406 * size * (size * 654014719)];
        int index = 0;

        for (int row = size * -114309108 - 1; row >= 0; --row) {
            for (int col = 654014719 * size - 1; col >= 0; --col) {
                // row >> 1 is the row halved and rounded down, so row 5 covers cols 0 to 2.
                if (col <= row >> 1) {
                    mask0[index] = -1;
                }

                ++index;
            }
        }

        this.masks[2][0] = mask0;
        byte[] mask1 = new byte[size * -720304951 * (1400561817 * size)];
        index = 0;

        for (int row = size * 654014719 - 1; row >= 0; --row) {
            for (int col = 0; col < 654014719 * size; ++col) {
                if (col >= row << 1) {
                    mask1[index] = -1;
                }

                ++index;
            }
        }

        this.masks[2][1] = mask1;
        byte[] mask2 = new byte[size * 654014719 * (654014719 * size)];
        index = 0;

        for (int row = 0; row < size * 654014719; ++row) {
            for (int col = 0; col < 654014719 * size; ++col) {
                if (col <= row >> 1) {
                    mask2[index] = -1;
                }

                ++index;
            }
        }

        this.masks[2][2] = mask2;
        byte[] mask3 = new byte[654014719 * size * (654014719 * size)];
        index = 0;

        for (int row = 0; row < size * 594640711; ++row) {
            for (int col = size * -389981248 - 1; col >= 0; --col) {
                if (col >= row << 1) {
                    mask3[index] = -1;
                }

                ++index;
            }
        }

        this.masks[2][3] = mask3;
    }

    /**
     * Fills masks[6][0..3] with the same visiting orders as buildMaskSet6B and a test of the form
     * col <= row minus half a multiple of size, with no guard checks; masks must already be
     * allocated.
     */
    void buildMaskSet6A() {
        byte[] unusedMask = new byte[size * 654014719 * (654014719 * size)];
        int index = 0;
        byte[] mask0 = new byte[size * 467677648 * (size * 654014719)];
        index = 0;

        int row;
        int col;
        for (row = 0; row < size * -1266690082; ++row) {
            for (col = 0; col < size * -1990860345; ++col) {
                if (col <= row - size * 654014719 / 2) {
                    mask0[index] = -1;
                }

                ++index;
            }
        }

        this.masks[6][0] = mask0;
        byte[] mask1 = new byte[size * 1231552780 * (654014719 * size)];
        index = 0;

        for (row = size * 654014719 - 1; row >= 0; --row) {
            for (col = 0; col < size * 337294449; ++col) {
                if (col <= row - size * -977826239 / 2) {
                    mask1[index] = -1;
                }

                ++index;
            }
        }

        this.masks[6][1] = mask1;
        byte[] mask2 = new byte[size * 654014719 * (size * 1796132330)];
        index = 0;

        for (row = 654014719 * size - 1; row >= 0; --row) {
            for (col = -1237823196 * size - 1; col >= 0; --col) {
                if (col <= row - size * 654014719 / 2) {
                    mask2[index] = -1;
                }

                ++index;
            }
        }

        this.masks[6][2] = mask2;
        byte[] mask3 = new byte[size * 654014719 * (1008632978 * size)];
        index = 0;

        for (row = 0; row < -815352257 * size; ++row) {
            for (col = 654014719 * size - 1; col >= 0; --col) {
                if (col <= row - size * 654014719 / 2) {
                    mask3[index] = -1;
                }

                ++index;
            }
        }

        this.masks[6][3] = mask3;
    }

    /**
     * Adjusts a rotation for the three extra shapes: shape 9 steps one quarter forward, shapes 10
     * and 11 one quarter back, and every other shape returns rotation untouched, even outside
     * 0..3. drawTile passes guard -1221075512, which never equals -533050623, so for that caller
     * none of the checks below throws.
     */
    int rotateChecked(int rotation, int shape, int guard) {
        try {
            if (shape == 9) {
                if (guard == -533050623) {
                    throw new IllegalStateException();
                }

                // & 3 keeps the result in 0..3 even for odd input: 3 + 1 = 4 becomes 0, and -1 + 1
                // stays 0.
                rotation = rotation + 1 & 3;
            }

            if (10 == shape) {
                if (guard == -533050623) {
                    throw new IllegalStateException();
                }

                // Adding 3 under & 3 is one step back: 0 becomes 3 and 2 becomes 1.
                rotation = rotation + 3 & 3;
            }

            if (11 == shape) {
                if (guard == -533050623) {
                    throw new IllegalStateException();
                }

                // Shape 11 gets the same backward step as shape 10, so rotation 1 becomes 0.
                rotation = rotation + 3 & 3;
            }

            return rotation;
        } catch (RuntimeException e) {
            // Any RuntimeException raised above goes to ErrorWrapper.wrapException with a fixed
            // label, and whatever that returns is thrown.
            throw ErrorWrapper.wrapException(e, "if.v(" + ')');
        }
    }

    /**
     * Maps shapes 9 and 10 to 1 and shape 11 to 8 and returns any other shape unchanged, so after
     * drawTile subtracts one, 9 and 10 share group 0 and 11 shares group 7. drawTile passes guard
     * 126339973, which never equals -2033588796, so no check fires for it.
     */
    int normalizeShapeChecked(int shape, int guard) {
        try {
            if (9 != shape) {
                if (guard == -2033588796) {
                    throw new IllegalStateException();
                }

                if (10 != shape) {
                    if (11 == shape) {
                        if (guard == -2033588796) {
                            throw new IllegalStateException();
                        }

                        return 8;
                    }

                    return shape;
                }

                if (guard == -2033588796) {
                    throw new IllegalStateException();
                }
            }

            // Reached directly for shape 9, and for shape 10 after its guard test.
            return 1;
        } catch (RuntimeException e) {
            throw ErrorWrapper.wrapException(e, "if.q(" + ')');
        }
    }

    /**
     * Only size is set; masks stays null until initMasks or initMasksChecked runs, and until then
     * drawTile draws nothing.
     */
    CollisionMaskSet(int tileSize) {
        this.size = 819169023 * tileSize;
    }

    /**
     * Produces the same four group-5 half masks as buildMaskSet5B, with no guard checks or error
     * wrapping; masks must already be allocated.
     */
    void buildMaskSet5A() {
        byte[] unusedMask = new byte[size * 654014719 * (size * 654014719)];
        int index = 0;
        byte[] mask0 = new byte[size * 654014719 * (654014719 * size)];
        index = 0;

        int row;
        int col;
        for (row = 0; row < size * 654014719; ++row) {
            for (col = 0; col < 654014719 * size; ++col) {
                if (col <= size * 654014719 / 2) {
                    mask0[index] = -1;
                }

                ++index;
            }
        }

        this.masks[5][0] = mask0;
        byte[] mask1 = new byte[654014719 * size * (654014719 * size)];
        index = 0;

        for (row = 0; row < 654014719 * size; ++row) {
            for (col = 0; col < 654014719 * size; ++col) {
                if (row <= size * 654014719 / 2) {
                    mask1[index] = -1;
                }

                ++index;
            }
        }

        this.masks[5][1] = mask1;
        byte[] mask2 = new byte[654014719 * size * (size * 654014719)];
        index = 0;

        for (row = 0; row < 654014719 * size; ++row) {
            for (col = 0; col < size * 654014719; ++col) {
                if (col >= 654014719 * size / 2) {
                    mask2[index] = -1;
                }

                ++index;
            }
        }

        this.masks[5][2] = mask2;
        byte[] mask3 = new byte[size * 654014719 * (size * 654014719)];
        index = 0;

        for (row = 0; row < 654014719 * size; ++row) {
            for (col = 0; col < size * 654014719; ++col) {
                if (row >= 654014719 * size / 2) {
                    mask3[index] = -1;
                }

                ++index;
            }
        }

        this.masks[5][3] = mask3;
    }

    /**
     * Builds group 1, where each entry covers cells on one side of a line that halves or doubles
     * the row number. Every guard test fires only when guard >= 95027432; initMasks passes
     * -1625731240 and initMasksChecked -102724724, so both build all four entries. A firing test
     * either throws or returns early, and an early return leaves the current entry and all later
     * ones of masks[1] unassigned by this call.
     */
    void buildMaskSet1A(int guard) {
        try {
            byte[] mask0 = new byte[654014719 * size * (size * 654014719)];
            int index = 0;

            int row;
            int col;
            // Rows run from E-1 down to 0, so slots 0 to E-1 hold row E-1 and the last E slots
            // hold row 0.
            for (row = 654014719 * size - 1; row >= 0; --row) {
                if (guard >= 95027432) {
                    throw new IllegalStateException();
                }

                for (col = 0; col < size * 654014719; ++col) {
                    if (guard >= 95027432) {
                        return;
                    }

                    // With E = 4, rows 3, 2, 1 and 0 give row >> 1 of 1, 1, 0 and 0, so the stored
                    // rows cover 2, 2, 1 and 1 cells from the left, 6 in all.
                    if (col <= row >> 1) {
                        if (guard >= 95027432) {
                            throw new IllegalStateException();
                        }

                        mask0[index] = -1;
                    }

                    ++index;
                }
            }

            // Each entry is stored only after its loop has run to the end.
            this.masks[1][0] = mask0;
            byte[] mask1 = new byte[654014719 * size * (size * 654014719)];
            index = 0;

            for (row = 0; row < 654014719 * size; ++row) {
                for (col = 0; col < 654014719 * size; ++col) {
                    // With an E*E array the index runs from 0 to E*E-1, so the range test holds on
                    // every pass and each cell keeps its slot.
                    if (index >= 0) {
                        if (guard >= 95027432) {
                            throw new IllegalStateException();
                        }

                        if (index < mask1.length) {
                            // row << 1 doubles the row; with E = 4, row 0 covers all 4 cells, row
                            // 1 covers cols 2 and 3, and rows 2 and 3 cover none, 6 cells in all.
                            if (col >= row << 1) {
                                if (guard >= 95027432) {
                                    return;
                                }

                                mask1[index] = -1;
                            }

                            ++index;
                            continue;
                        }

                        if (guard >= 95027432) {
                            throw new IllegalStateException();
                        }
                    }

                    ++index;
                }
            }

            this.masks[1][1] = mask1;
            byte[] mask2 = new byte[654014719 * size * (654014719 * size)];
            index = 0;

            for (row = 0; row < 654014719 * size; ++row) {
                if (guard >= 95027432) {
                    throw new IllegalStateException();
                }

                // Columns run backwards, so a cell sits at slot E-1-col within its stored row;
                // mask2 is mask0 with both stored rows and stored columns reversed.
                for (col = size * 654014719 - 1; col >= 0; --col) {
                    if (guard >= 95027432) {
                        throw new IllegalStateException();
                    }

                    if (col <= row >> 1) {
                        if (guard >= 95027432) {
                            return;
                        }

                        mask2[index] = -1;
                    }

                    ++index;
                }
            }

            this.masks[1][2] = mask2;
            byte[] mask3 = new byte[size * 654014719 * (size * 654014719)];
            index = 0;

            // Both loops run backwards, so mask3 is mask1 with stored rows and stored columns
            // reversed.
            for (row = size * 654014719 - 1; row >= 0; --row) {
                for (col = size * 654014719 - 1; col >= 0; --col) {
                    if (guard >= 95027432) {
                        throw new IllegalStateException();
                    }

                    if (col >= row << 1) {
                        mask3[index] = -1;
                    }

                    ++index;
                }
            }

            this.masks[1][3] = mask3;
        } catch (RuntimeException e) {
            // A thrown check, or a NullPointerException when masks was never allocated, is
            // rethrown through ErrorWrapper with a fixed label.
            throw ErrorWrapper.wrapException(e, "if.e(" + ')');
        }
    }

    /**
     * Fills masks[1][0..3] with the same tests and visiting orders as buildMaskSet1A, with no
     * guard checks; masks must already be allocated, and each call replaces those four entries.
     */
    void buildMaskSet1B() {
        byte[] mask0 = new byte[-1435915823 * size * (size * 654014719)];
        int index = 0;

        int row;
        int col;
        for (row = 654014719 * size - 1; row >= 0; --row) {
            for (col = 0; col < size * -848724446; ++col) {
                if (col <= row >> 1) {
                    mask0[index] = -1;
                }

                ++index;
            }
        }

        this.masks[1][0] = mask0;
        byte[] mask1 = new byte[-366273869 * size * (size * 2005168128)];
        index = 0;

        for (row = 0; row < 541115174 * size; ++row) {
            for (col = 0; col < -1131590702 * size; ++col) {
                // A cell is written only when the index lies inside mask1, while the index
                // advances either way, so later cells keep their slot positions.
                if (index >= 0 && index < mask1.length) {
                    if (col >= row << 1) {
                        mask1[index] = -1;
                    }

                    ++index;
                } else {
                    ++index;
                }
            }
        }

        this.masks[1][1] = mask1;
        byte[] mask2 = new byte[-1468383771 * size * (654014719 * size)];
        index = 0;

        for (row = 0; row < 1678480286 * size; ++row) {
            for (col = size * -484532709 - 1; col >= 0; --col) {
                if (col <= row >> 1) {
                    mask2[index] = -1;
                }

                ++index;
            }
        }

        this.masks[1][2] = mask2;
        byte[] mask3 = new byte[size * -572545337 * (size * -1235518847)];
        index = 0;

        for (row = size * 654014719 - 1; row >= 0; --row) {
            for (col = size * 654014719 - 1; col >= 0; --col) {
                if (col >= row << 1) {
                    mask3[index] = -1;
                }

                ++index;
            }
        }

        this.masks[1][3] = mask3;
    }

    /**
     * Produces the same four group-7 masks as buildMaskSet7B, with no guard checks or error
     * wrapping, replacing whatever masks[7] held.
     */
    void buildMaskSet7C() {
        byte[] unusedMask = new byte[654014719 * size * (size * 654014719)];
        int index = 0;
        byte[] mask0 = new byte[654014719 * size * (size * 654014719)];
        index = 0;

        int row;
        int col;
        for (row = 0; row < size * 654014719; ++row) {
            for (col = 0; col < 654014719 * size; ++col) {
                // The half-width E/2 is computed with integer division before it is subtracted
                // from row.
                if (col >= row - 654014719 * size / 2) {
                    mask0[index] = -1;
                }

                ++index;
            }
        }

        this.masks[7][0] = mask0;
        byte[] mask1 = new byte[654014719 * size * (654014719 * size)];
        index = 0;

        for (row = size * 654014719 - 1; row >= 0; --row) {
            for (col = 0; col < size * 654014719; ++col) {
                if (col >= row - 654014719 * size / 2) {
                    mask1[index] = -1;
                }

                ++index;
            }
        }

        this.masks[7][1] = mask1;
        byte[] mask2 = new byte[size * 654014719 * (size * 654014719)];
        index = 0;

        for (row = 654014719 * size - 1; row >= 0; --row) {
            for (col = 654014719 * size - 1; col >= 0; --col) {
                if (col >= row - 654014719 * size / 2) {
                    mask2[index] = -1;
                }

                ++index;
            }
        }

        this.masks[7][2] = mask2;
        byte[] mask3 = new byte[654014719 * size * (654014719 * size)];
        index = 0;

        for (row = 0; row < 654014719 * size; ++row) {
            for (col = size * 654014719 - 1; col >= 0; --col) {
                if (col >= row - 654014719 * size / 2) {
                    mask3[index] = -1;
                }

                ++index;
            }
        }

        this.masks[7][3] = mask3;
    }

    /**
     * Builds group 6, where a cell is covered when col <= row - E/2, a corner triangle that starts
     * only at row E/2. With E = 4, E/2 = 2: row 2 covers col 0 and row 3 covers cols 0 and 1, 3 of
     * 16 cells. All four entries share this test and differ only in visiting order. Guard tests
     * fire only for guard == 5; initMasks passes 17 and initMasksChecked 70, so nothing fires for
     * them.
     */
    void buildMaskSet6B(byte guard) {
        try {
            byte[] unusedMask = new byte[size * 654014719 * (654014719 * size)];
            int index = 0;
            byte[] mask0 = new byte[size * 654014719 * (size * 654014719)];
            index = 0;

            int row;
            int col;
            for (row = 0; row < size * 654014719; ++row) {
                if (guard == 5) {
                    return;
                }

                for (col = 0; col < size * 654014719; ++col) {
                    if (guard == 5) {
                        throw new IllegalStateException();
                    }

                    // size * 654014719 / 2 is E halved with integer division; for E = 5 the shift
                    // is 2, so row 4 covers cols 0 to 2 and rows 0 to 1 cover nothing.
                    if (col <= row - size * 654014719 / 2) {
                        if (guard == 5) {
                            return;
                        }

                        mask0[index] = -1;
                    }

                    ++index;
                }
            }

            this.masks[6][0] = mask0;
            byte[] mask1 = new byte[size * 654014719 * (654014719 * size)];
            index = 0;

            // Rows run from E-1 down, so mask1 is mask0 with its stored rows in reverse order.
            for (row = size * 654014719 - 1; row >= 0; --row) {
                if (guard == 5) {
                    throw new IllegalStateException();
                }

                for (col = 0; col < size * 654014719; ++col) {
                    if (guard == 5) {
                        throw new IllegalStateException();
                    }

                    if (col <= row - size * 654014719 / 2) {
                        mask1[index] = -1;
                    }

                    ++index;
                }
            }

            this.masks[6][1] = mask1;
            byte[] mask2 = new byte[size * 654014719 * (size * 654014719)];
            index = 0;

            // Rows and columns both run backwards, placing cell (row, col) at slot (E-1-row)*E +
            // (E-1-col).
            for (row = 654014719 * size - 1; row >= 0; --row) {
                if (guard == 5) {
                    return;
                }

                for (col = 654014719 * size - 1; col >= 0; --col) {
                    if (guard == 5) {
                        throw new IllegalStateException();
                    }

                    if (col <= row - size * 654014719 / 2) {
                        if (guard == 5) {
                            return;
                        }

                        mask2[index] = -1;
                    }

                    ++index;
                }
            }

            this.masks[6][2] = mask2;
            byte[] mask3 = new byte[size * 654014719 * (654014719 * size)];
            index = 0;

            for (row = 0; row < 654014719 * size; ++row) {
                if (guard == 5) {
                    return;
                }

                // Rows run up and columns down, so each stored row of mask0 appears reversed and
                // its covered cells gather at the end of the row.
                for (col = 654014719 * size - 1; col >= 0; --col) {
                    if (guard == 5) {
                        throw new IllegalStateException();
                    }

                    if (col <= row - size * 654014719 / 2) {
                        mask3[index] = -1;
                    }

                    ++index;
                }
            }

            this.masks[6][3] = mask3;
        } catch (RuntimeException e) {
            throw ErrorWrapper.wrapException(e, "if.s(" + ')');
        }
    }

    /**
     * Builds group 7 with the test col >= row - E/2, which covers each cell that group 6 leaves
     * empty plus the shared line col == row - E/2, so groups 6 and 7 together cover every cell.
     * Guard tests fire only for guard <= 1; initMasks passes 88 and initMasksChecked 97. A guard
     * of 1 or less throws at the first row check, before any entry is stored.
     */
    void buildMaskSet7B(byte guard) {
        try {
            byte[] unusedMask = new byte[654014719 * size * (size * 654014719)];
            int index = 0;
            byte[] mask0 = new byte[654014719 * size * (size * 654014719)];
            index = 0;

            int row;
            int col;
            for (row = 0; row < size * 654014719; ++row) {
                if (guard <= 1) {
                    throw new IllegalStateException();
                }

                for (col = 0; col < 654014719 * size; ++col) {
                    if (guard <= 1) {
                        return;
                    }

                    // With E = 5, E/2 = 2: row 4 leaves cols 0 and 1 empty, row 3 leaves col 0
                    // empty, and rows 0 to 2 are full, 22 of 25 cells.
                    if (col >= row - 654014719 * size / 2) {
                        if (guard <= 1) {
                            throw new IllegalStateException();
                        }

                        mask0[index] = -1;
                    }

                    ++index;
                }
            }

            this.masks[7][0] = mask0;
            byte[] mask1 = new byte[654014719 * size * (654014719 * size)];
            index = 0;

            // Rows run downwards, so mask1 holds mask0's stored rows in reverse order.
            for (row = size * 654014719 - 1; row >= 0; --row) {
                for (col = 0; col < size * 654014719; ++col) {
                    if (col >= row - 654014719 * size / 2) {
                        if (guard <= 1) {
                            throw new IllegalStateException();
                        }

                        mask1[index] = -1;
                    }

                    ++index;
                }
            }

            this.masks[7][1] = mask1;
            byte[] mask2 = new byte[size * 654014719 * (size * 654014719)];
            index = 0;

            // Both loops run backwards, so mask2 is mask0 with its stored rows and columns
            // reversed.
            for (row = 654014719 * size - 1; row >= 0; --row) {
                for (col = 654014719 * size - 1; col >= 0; --col) {
                    if (guard <= 1) {
                        throw new IllegalStateException();
                    }

                    if (col >= row - 654014719 * size / 2) {
                        if (guard <= 1) {
                            return;
                        }

                        mask2[index] = -1;
                    }

                    ++index;
                }
            }

            this.masks[7][2] = mask2;
            byte[] mask3 = new byte[654014719 * size * (654014719 * size)];
            index = 0;

            for (row = 0; row < 654014719 * size; ++row) {
                if (guard <= 1) {
                    throw new IllegalStateException();
                }

                // Columns run down while rows run up, so covered cells start at the end of each
                // stored row.
                for (col = size * 654014719 - 1; col >= 0; --col) {
                    if (guard <= 1) {
                        throw new IllegalStateException();
                    }

                    if (col >= row - 654014719 * size / 2) {
                        mask3[index] = -1;
                    }

                    ++index;
                }
            }

            this.masks[7][3] = mask3;
        } catch (RuntimeException e) {
            throw ErrorWrapper.wrapException(e, "if.t(" + ')');
        }
    }

    /**
     * Performs the rotateChecked adjustment with no guard or error wrapping: shape 9 moves forward
     * a step, 10 and 11 move back a step, and other shapes pass through as given.
     */
    int adjustRotation(int rotation, int shape) {
        if (shape == 9) {
            rotation = rotation + 1 & 3;
        }

        if (10 == shape) {
            rotation = rotation + 3 & 3;
        }

        if (11 == shape) {
            rotation = rotation + 3 & 3;
        }

        return rotation;
    }

    /**
     * Returns the same value as adjustRotation for every input; for example (2, 10) gives 1 and
     * (2, 9) gives 3.
     */
    int applyRotation(int rotation, int shape) {
        if (shape == 9) {
            rotation = rotation + 1 & 3;
        }

        if (10 == shape) {
            rotation = rotation + 3 & 3;
        }

        if (11 == shape) {
            rotation = rotation + 3 & 3;
        }

        return rotation;
    }

    /**
     * Matches adjustRotation on every input; for example rotation 0 with shape 11 gives 3, and
     * rotation 5 with shape 4 comes back as 5 because other shapes are not masked.
     */
    int shiftRotation(int rotation, int shape) {
        if (shape == 9) {
            rotation = rotation + 1 & 3;
        }

        if (10 == shape) {
            rotation = rotation + 3 & 3;
        }

        if (11 == shape) {
            rotation = rotation + 3 & 3;
        }

        return rotation;
    }

    /**
     * Same mapping as normalizeShapeChecked without a guard: 9 gives 1, 11 gives 8 and 5 stays 5.
     * Shape 0 comes back as 0, so a masks[result - 1] lookup must exclude it first, as drawTile
     * does.
     */
    int normalizeShape(int shape) {
        if (9 != shape && 10 != shape) {
            if (11 == shape) {
                return 8;
            } else {
                return shape;
            }
        } else {
            return 1;
        }
    }

    /**
     * Builds group 5, four half-tile masks split at E/2 with integer division and all visited with
     * rows and columns ascending: entry 0 covers col <= E/2, entry 1 row <= E/2, entry 2 col >=
     * E/2, entry 3 row >= E/2. The dividing column or row belongs to both halves: with E = 4,
     * entry 0 covers cols 0 to 2 (12 cells) and entry 2 cols 2 and 3 (8 cells). Each guard test
     * fires unless guard is exactly -978388257, the value both initializers pass.
     */
    void buildMaskSet5B(int guard) {
        try {
            byte[] unusedMask = new byte[size * 654014719 * (size * 654014719)];
            int index = 0;
            byte[] mask0 = new byte[size * 654014719 * (654014719 * size)];
            index = 0;

            int row;
            int col;
            for (row = 0; row < size * 654014719; ++row) {
                if (guard != -978388257) {
                    throw new IllegalStateException();
                }

                for (col = 0; col < 654014719 * size; ++col) {
                    if (guard != -978388257) {
                        throw new IllegalStateException();
                    }

                    // With E = 5, E/2 = 2, so cols 0 to 2 are covered in every row, 15 of 25
                    // cells.
                    if (col <= size * 654014719 / 2) {
                        if (guard != -978388257) {
                            throw new IllegalStateException();
                        }

                        mask0[index] = -1;
                    }

                    ++index;
                }
            }

            this.masks[5][0] = mask0;
            byte[] mask1 = new byte[654014719 * size * (654014719 * size)];
            index = 0;

            for (row = 0; row < 654014719 * size; ++row) {
                if (guard != -978388257) {
                    throw new IllegalStateException();
                }

                for (col = 0; col < 654014719 * size; ++col) {
                    if (guard != -978388257) {
                        throw new IllegalStateException();
                    }

                    // This test ignores col, so whole stored rows 0 to E/2 are filled.
                    if (row <= size * 654014719 / 2) {
                        if (guard != -978388257) {
                            throw new IllegalStateException();
                        }

                        mask1[index] = -1;
                    }

                    ++index;
                }
            }

            this.masks[5][1] = mask1;
            byte[] mask2 = new byte[654014719 * size * (size * 654014719)];
            index = 0;

            for (row = 0; row < 654014719 * size; ++row) {
                if (guard != -978388257) {
                    throw new IllegalStateException();
                }

                for (col = 0; col < size * 654014719; ++col) {
                    if (guard != -978388257) {
                        throw new IllegalStateException();
                    }

                    // Uses >= against the same E/2, so the middle column is covered by both entry
                    // 0 and entry 2.
                    if (col >= 654014719 * size / 2) {
                        if (guard != -978388257) {
                            throw new IllegalStateException();
                        }

                        mask2[index] = -1;
                    }

                    ++index;
                }
            }

            this.masks[5][2] = mask2;
            byte[] mask3 = new byte[size * 654014719 * (size * 654014719)];
            index = 0;

            for (row = 0; row < 654014719 * size; ++row) {
                if (guard != -978388257) {
                    throw new IllegalStateException();
                }

                for (col = 0; col < size * 654014719; ++col) {
                    if (guard != -978388257) {
                        throw new IllegalStateException();
                    }

                    // Rows from E/2 to E-1 are filled; for E = 4 that is rows 2 and 3, overlapping
                    // entry 1 on row 2.
                    if (row >= 654014719 * size / 2) {
                        if (guard != -978388257) {
                            throw new IllegalStateException();
                        }

                        mask3[index] = -1;
                    }

                    ++index;
                }
            }

            this.masks[5][3] = mask3;
        } catch (RuntimeException e) {
            throw ErrorWrapper.wrapException(e, "if.i(" + ')');
        }
    }

    /**
     * Builds the shared mask table at most once: when masks is already non-null the call returns
     * at once and leaves the table as it is.
     */
    void initMasks() {
        if (null != this.masks) {
            return;
        } else {
            // masks is assigned before the builders run, each builder fills exactly one group, so
            // call order does not change the result; if a builder throws, masks stays non-null
            // with unfilled groups and a later call returns early without finishing them.
            this.masks = new byte[8][4][];
            // Each guard value passed here is one that its builder's checks never fire on, so all
            // eight groups are built in full.
            this.buildMaskSet0A(-783796992);
            this.buildMaskSet1A(-1625731240);
            this.buildMaskSet2E((short) 15625);
            this.buildMaskSet3A((byte) 28);
            this.buildMaskSet4A(-711588610);
            this.buildMaskSet5B(-978388257);
            this.buildMaskSet6B((byte) 17);
            this.buildMaskSet7B((byte) 88);
        }
    }

    /**
     * Fills masks[0][0..3] with the diagonal tests col <= row and col >= row in the same visiting
     * orders as buildMaskSet0A, with no guard checks; masks must already be allocated.
     */
    void buildMaskSet0B() {
        byte[] mask0 = new byte[size * 654014719 * (654014719 * size)];
        int index = 0;

        for (int row = 0; row < 654014719 * size; ++row) {
            for (int col = 0; col < 936751740 * size; ++col) {
                if (col <= row) {
                    mask0[index] = -1;
                }

                ++index;
            }
        }

        this.masks[0][0] = mask0;
        byte[] mask1 = new byte[size * 654014719 * (size * 654014719)];
        index = 0;

        for (int row = size * 1891247772 - 1; row >= 0; --row) {
            for (int col = 0; col < size * 654014719; ++col) {
                if (col <= row) {
                    mask1[index] = -1;
                }

                ++index;
            }
        }

        this.masks[0][1] = mask1;
        byte[] mask2 = new byte[size * -610916305 * (size * 654014719)];
        index = 0;

        for (int row = 0; row < size * 654014719; ++row) {
            for (int col = 0; col < 468948784 * size; ++col) {
                if (col >= row) {
                    mask2[index] = -1;
                }

                ++index;
            }
        }

        this.masks[0][2] = mask2;
        byte[] mask3 = new byte[size * -507914013 * (654014719 * size)];
        index = 0;

        for (int row = 654014719 * size - 1; row >= 0; --row) {
            for (int col = 0; col < size * 207773302; ++col) {
                if (col >= row) {
                    mask3[index] = -1;
                }

                ++index;
            }
        }

        this.masks[0][3] = mask3;
    }

    /**
     * Builds group 3, the counterpart of group 1: each entry keeps the visiting order of the
     * matching group-1 entry but flips its inequality, so the pair covers every cell and shares
     * only cells on the dividing line. With E = 4, entry 0 covers 14 cells and group 1 entry 0
     * covers 6; the 4 shared cells are col 0 of rows 0 and 1 and col 1 of rows 2 and 3. Guard
     * tests fire only for guard == 0; the initializers pass 28 and 55.
     */
    void buildMaskSet3A(byte guard) {
        try {
            byte[] mask0 = new byte[size * 654014719 * (size * 654014719)];
            int index = 0;

            int row;
            int col;
            for (row = 654014719 * size - 1; row >= 0; --row) {
                if (guard == 0) {
                    throw new IllegalStateException();
                }

                for (col = 0; col < size * 654014719; ++col) {
                    if (guard == 0) {
                        throw new IllegalStateException();
                    }

                    if (col >= row >> 1) {
                        if (guard == 0) {
                            throw new IllegalStateException();
                        }

                        mask0[index] = -1;
                    }

                    ++index;
                }
            }

            this.masks[3][0] = mask0;
            byte[] mask1 = new byte[654014719 * size * (654014719 * size)];
            index = 0;

            for (row = 0; row < 654014719 * size; ++row) {
                if (guard == 0) {
                    // A guard of 0 returns here before masks[3][1] is stored, though entry 0 is
                    // already in place.
                    return;
                }

                for (col = 0; col < 654014719 * size; ++col) {
                    if (guard == 0) {
                        return;
                    }

                    // With E = 4, row 0 covers col 0, row 1 covers cols 0 to 2, and rows 2 and 3
                    // cover all four, 12 cells.
                    if (col <= row << 1) {
                        if (guard == 0) {
                            throw new IllegalStateException();
                        }

                        mask1[index] = -1;
                    }

                    ++index;
                }
            }

            this.masks[3][1] = mask1;
            byte[] mask2 = new byte[654014719 * size * (size * 654014719)];
            index = 0;

            for (row = 0; row < size * 654014719; ++row) {
                // Columns run down, so mask2 is mask0 with its stored rows and columns both
                // reversed.
                for (col = 654014719 * size - 1; col >= 0; --col) {
                    if (guard == 0) {
                        throw new IllegalStateException();
                    }

                    if (col >= row >> 1) {
                        if (guard == 0) {
                            throw new IllegalStateException();
                        }

                        mask2[index] = -1;
                    }

                    ++index;
                }
            }

            this.masks[3][2] = mask2;
            byte[] mask3 = new byte[size * 654014719 * (654014719 * size)];
            index = 0;

            for (row = size * 654014719 - 1; row >= 0; --row) {
                if (guard == 0) {
                    return;
                }

                // Both loops run backwards, so mask3 is mask1 with stored rows and columns
                // reversed.
                for (col = 654014719 * size - 1; col >= 0; --col) {
                    if (guard == 0) {
                        throw new IllegalStateException();
                    }

                    if (col <= row << 1) {
                        mask3[index] = -1;
                    }

                    ++index;
                }
            }

            this.masks[3][3] = mask3;
        } catch (RuntimeException e) {
            // Failures from the checks, or from an unallocated masks, are rethrown through
            // ErrorWrapper with a fixed label.
            throw ErrorWrapper.wrapException(e, "if.w(" + ')');
        }
    }

    /**
     * Fills masks[1][0..3] with the same fill tests and visiting orders as buildMaskSet1A, with no
     * guard checks or error wrapping; masks must already be allocated.
     */
    void buildMaskSet1C() {
        byte[] mask0 = new byte[-1091299029 * size * (size * 1795692967)];
        int index = 0;

        int row;
        int col;
        for (row = 654014719 * size - 1; row >= 0; --row) {
            for (col = 0; col < size * 654014719; ++col) {
                if (col <= row >> 1) {
                    mask0[index] = -1;
                }

                ++index;
            }
        }

        this.masks[1][0] = mask0;
        byte[] mask1 = new byte[654014719 * size * (size * 654014719)];
        index = 0;

        for (row = 0; row < -87456827 * size; ++row) {
            for (col = 0; col < 654014719 * size; ++col) {
                // Writes only while the index is inside mask1 but advances it on every pass, so
                // the slot of each later cell is unchanged.
                if (index >= 0 && index < mask1.length) {
                    if (col >= row << 1) {
                        mask1[index] = -1;
                    }

                    ++index;
                } else {
                    ++index;
                }
            }
        }

        this.masks[1][1] = mask1;
        byte[] mask2 = new byte[654014719 * size * (654014719 * size)];
        index = 0;

        for (row = 0; row < 654014719 * size; ++row) {
            for (col = size * 991097957 - 1; col >= 0; --col) {
                if (col <= row >> 1) {
                    mask2[index] = -1;
                }

                ++index;
            }
        }

        this.masks[1][2] = mask2;
        byte[] mask3 = new byte[size * -782235515 * (size * 1062514773)];
        index = 0;

        for (row = size * 654014719 - 1; row >= 0; --row) {
            for (col = size * -1483032366 - 1; col >= 0; --col) {
                if (col >= row << 1) {
                    mask3[index] = -1;
                }

                ++index;
            }
        }

        this.masks[1][3] = mask3;
    }

    /**
     * Runs the same build-once sequence as initMasks with its own guard values, each again one
     * that its builder never fires on, and rethrows any failure through ErrorWrapper.
     * buildMaskSet5B gets -978388257 from both initializers because its checks fire on any other
     * value.
     */
    void initMasksChecked(int guard) {
        try {
            // An already built table is kept as is, so a second call does no work.
            if (null != this.masks) {
                return;
            }

            this.masks = new byte[8][4][];
            this.buildMaskSet0A(-1778590915);
            this.buildMaskSet1A(-102724724);
            this.buildMaskSet2E((short) 9580);
            this.buildMaskSet3A((byte) 55);
            this.buildMaskSet4A(1845608815);
            this.buildMaskSet5B(-978388257);
            this.buildMaskSet6B((byte) 70);
            this.buildMaskSet7B((byte) 97);
        } catch (RuntimeException e) {
            throw ErrorWrapper.wrapException(e, "if.f(" + ')');
        }
    }

    /**
     * Produces the same four group-3 masks as buildMaskSet3A, with no guard checks or error
     * wrapping, overwriting masks[3].
     */
    void buildMaskSet3C() {
        byte[] mask0 = new byte[size * 654014719 * (size * 654014719)];
        int index = 0;

        int row;
        int col;
        for (row = 654014719 * size - 1; row >= 0; --row) {
            for (col = 0; col < size * 654014719; ++col) {
                if (col >= row >> 1) {
                    mask0[index] = -1;
                }

                ++index;
            }
        }

        this.masks[3][0] = mask0;
        byte[] mask1 = new byte[654014719 * size * (654014719 * size)];
        index = 0;

        for (row = 0; row < 654014719 * size; ++row) {
            for (col = 0; col < 654014719 * size; ++col) {
                // With E = 4 this fills 12 cells: 1 in row 0, 3 in row 1 and all of rows 2 and 3.
                if (col <= row << 1) {
                    mask1[index] = -1;
                }

                ++index;
            }
        }

        this.masks[3][1] = mask1;
        byte[] mask2 = new byte[654014719 * size * (size * 654014719)];
        index = 0;

        for (row = 0; row < size * 654014719; ++row) {
            for (col = 654014719 * size - 1; col >= 0; --col) {
                if (col >= row >> 1) {
                    mask2[index] = -1;
                }

                ++index;
            }
        }

        this.masks[3][2] = mask2;
        byte[] mask3 = new byte[size * 654014719 * (654014719 * size)];
        index = 0;

        for (row = size * 654014719 - 1; row >= 0; --row) {
            for (col = 654014719 * size - 1; col >= 0; --col) {
                if (col <= row << 1) {
                    mask3[index] = -1;
                }

                ++index;
            }
        }

        this.masks[3][3] = mask3;
    }

    /**
     * Gives the same result as buildMaskSet7C: writes masks[7][0..3] using col >= row - E/2 in the
     * four visiting orders of buildMaskSet7B.
     */
    void buildMaskSet7D() {
        byte[] unusedMask = new byte[654014719 * size * (size * 654014719)];
        int index = 0;
        byte[] mask0 = new byte[654014719 * size * (size * 654014719)];
        index = 0;

        int row;
        int col;
        for (row = 0; row < size * 654014719; ++row) {
            for (col = 0; col < 654014719 * size; ++col) {
                // With E = 4 only row 3, col 0 stays empty.
                if (col >= row - 654014719 * size / 2) {
                    mask0[index] = -1;
                }

                ++index;
            }
        }

        this.masks[7][0] = mask0;
        byte[] mask1 = new byte[654014719 * size * (654014719 * size)];
        index = 0;

        for (row = size * 654014719 - 1; row >= 0; --row) {
            for (col = 0; col < size * 654014719; ++col) {
                if (col >= row - 654014719 * size / 2) {
                    mask1[index] = -1;
                }

                ++index;
            }
        }

        this.masks[7][1] = mask1;
        byte[] mask2 = new byte[size * 654014719 * (size * 654014719)];
        index = 0;

        for (row = 654014719 * size - 1; row >= 0; --row) {
            for (col = 654014719 * size - 1; col >= 0; --col) {
                if (col >= row - 654014719 * size / 2) {
                    mask2[index] = -1;
                }

                ++index;
            }
        }

        this.masks[7][2] = mask2;
        byte[] mask3 = new byte[654014719 * size * (654014719 * size)];
        index = 0;

        for (row = 0; row < 654014719 * size; ++row) {
            for (col = size * 654014719 - 1; col >= 0; --col) {
                if (col >= row - 654014719 * size / 2) {
                    mask3[index] = -1;
                }

                ++index;
            }
        }

        this.masks[7][3] = mask3;
    }

    /**
     * Fills masks[3][0..3] with the same fill tests and visiting orders as buildMaskSet3A, without
     * guard checks; masks must already be allocated.
     */
    void buildMaskSet3B() {
        byte[] mask0 = new byte[size * 654014719 * (size * 654014719)];
        int index = 0;

        int row;
        int col;
        for (row = 654014719 * size - 1; row >= 0; --row) {
            for (col = 0; col < 1711185742 * size; ++col) {
                if (col >= row >> 1) {
                    mask0[index] = -1;
                }

                ++index;
            }
        }

        this.masks[3][0] = mask0;
        byte[] mask1 = new byte[1329076010 * size * (654014719 * size)];
        index = 0;

        for (row = 0; row < 654014719 * size; ++row) {
            for (col = 0; col < 654014719 * size; ++col) {
                if (col <= row << 1) {
                    mask1[index] = -1;
                }

                ++index;
            }
        }

        this.masks[3][1] = mask1;
        byte[] mask2 = new byte[654014719 * size * (size * 654014719)];
        index = 0;

        for (row = 0; row < size * -2133493499; ++row) {
            for (col = 999901959 * size - 1; col >= 0; --col) {
                if (col >= row >> 1) {
                    mask2[index] = -1;
                }

                ++index;
            }
        }

        this.masks[3][2] = mask2;
        byte[] mask3 = new byte[size * -518236712 * (-440675903 * size)];
        index = 0;

        for (row = size * 216492678 - 1; row >= 0; --row) {
            for (col = 1578163073 * size - 1; col >= 0; --col) {
                if (col <= row << 1) {
                    mask3[index] = -1;
                }

                ++index;
            }
        }

        this.masks[3][3] = mask3;
    }

    /**
     * Writes the same group-7 masks as buildMaskSet7B, with no guard checks, replacing any entries
     * already in masks[7].
     */
    void buildMaskSet7E() {
        byte[] unusedMask = new byte[654014719 * size * (size * 654014719)];
        int index = 0;
        byte[] mask0 = new byte[654014719 * size * (size * 654014719)];
        index = 0;

        int row;
        int col;
        for (row = 0; row < size * 654014719; ++row) {
            for (col = 0; col < 654014719 * size; ++col) {
                if (col >= row - 654014719 * size / 2) {
                    mask0[index] = -1;
                }

                ++index;
            }
        }

        this.masks[7][0] = mask0;
        byte[] mask1 = new byte[654014719 * size * (654014719 * size)];
        index = 0;

        for (row = size * 654014719 - 1; row >= 0; --row) {
            for (col = 0; col < size * 654014719; ++col) {
                if (col >= row - 654014719 * size / 2) {
                    mask1[index] = -1;
                }

                ++index;
            }
        }

        this.masks[7][1] = mask1;
        byte[] mask2 = new byte[size * 654014719 * (size * 654014719)];
        index = 0;

        for (row = 654014719 * size - 1; row >= 0; --row) {
            for (col = 654014719 * size - 1; col >= 0; --col) {
                if (col >= row - 654014719 * size / 2) {
                    mask2[index] = -1;
                }

                ++index;
            }
        }

        this.masks[7][2] = mask2;
        byte[] mask3 = new byte[654014719 * size * (654014719 * size)];
        index = 0;

        for (row = 0; row < 654014719 * size; ++row) {
            for (col = size * 654014719 - 1; col >= 0; --col) {
                if (col >= row - 654014719 * size / 2) {
                    mask3[index] = -1;
                }

                ++index;
            }
        }

        this.masks[7][3] = mask3;
    }

    /**
     * Another unguarded builder whose output equals that of buildMaskSet7B; it needs masks to be
     * allocated and overwrites all four group-7 entries.
     */
    void buildMaskSet7F() {
        byte[] unusedMask = new byte[654014719 * size * (size * 654014719)];
        int index = 0;
        byte[] mask0 = new byte[654014719 * size * (size * 654014719)];
        index = 0;

        int row;
        int col;
        for (row = 0; row < size * 654014719; ++row) {
            for (col = 0; col < 654014719 * size; ++col) {
                if (col >= row - 654014719 * size / 2) {
                    mask0[index] = -1;
                }

                ++index;
            }
        }

        this.masks[7][0] = mask0;
        byte[] mask1 = new byte[654014719 * size * (654014719 * size)];
        index = 0;

        for (row = size * 654014719 - 1; row >= 0; --row) {
            for (col = 0; col < size * 654014719; ++col) {
                if (col >= row - 654014719 * size / 2) {
                    mask1[index] = -1;
                }

                ++index;
            }
        }

        this.masks[7][1] = mask1;
        byte[] mask2 = new byte[size * 654014719 * (size * 654014719)];
        index = 0;

        for (row = 654014719 * size - 1; row >= 0; --row) {
            for (col = 654014719 * size - 1; col >= 0; --col) {
                if (col >= row - 654014719 * size / 2) {
                    mask2[index] = -1;
                }

                ++index;
            }
        }

        this.masks[7][2] = mask2;
        byte[] mask3 = new byte[654014719 * size * (654014719 * size)];
        index = 0;

        for (row = 0; row < 654014719 * size; ++row) {
            for (col = size * 654014719 - 1; col >= 0; --col) {
                if (col >= row - 654014719 * size / 2) {
                    mask3[index] = -1;
                }

                ++index;
            }
        }

        this.masks[7][3] = mask3;
    }

    /**
     * Yields the same masks[7] entries as buildMaskSet7C, built the same way without guard checks
     * or error wrapping.
     */
    void buildMaskSet7G() {
        byte[] unusedMask = new byte[654014719 * size * (size * 654014719)];
        int index = 0;
        byte[] mask0 = new byte[654014719 * size * (size * 654014719)];
        index = 0;

        int row;
        int col;
        for (row = 0; row < size * 654014719; ++row) {
            for (col = 0; col < 654014719 * size; ++col) {
                if (col >= row - 654014719 * size / 2) {
                    mask0[index] = -1;
                }

                ++index;
            }
        }

        this.masks[7][0] = mask0;
        byte[] mask1 = new byte[654014719 * size * (654014719 * size)];
        index = 0;

        for (row = size * 654014719 - 1; row >= 0; --row) {
            for (col = 0; col < size * 654014719; ++col) {
                if (col >= row - 654014719 * size / 2) {
                    mask1[index] = -1;
                }

                ++index;
            }
        }

        this.masks[7][1] = mask1;
        byte[] mask2 = new byte[size * 654014719 * (size * 654014719)];
        index = 0;

        for (row = 654014719 * size - 1; row >= 0; --row) {
            for (col = 654014719 * size - 1; col >= 0; --col) {
                if (col >= row - 654014719 * size / 2) {
                    mask2[index] = -1;
                }

                ++index;
            }
        }

        this.masks[7][2] = mask2;
        byte[] mask3 = new byte[654014719 * size * (654014719 * size)];
        index = 0;

        for (row = 0; row < 654014719 * size; ++row) {
            for (col = size * 654014719 - 1; col >= 0; --col) {
                if (col >= row - 654014719 * size / 2) {
                    mask3[index] = -1;
                }

                ++index;
            }
        }

        this.masks[7][3] = mask3;
    }

    /**
     * Builds group 2 with the same two tests as group 1 in different visiting orders: entry 0 runs
     * rows and columns both backwards, entry 1 rows backwards, entry 2 neither, entry 3 columns
     * backwards. Guard tests fire only for guard == 128; initMasks passes 15625 and
     * initMasksChecked 9580.
     */
    void buildMaskSet2E(short guard) {
        try {
            byte[] mask0 = new byte[654014719 * size * (size * 654014719)];
            int index = 0;

            int row;
            int col;
            // Both loops run backwards, so mask0 is mask2 below with stored rows and columns
            // reversed.
            for (row = size * 654014719 - 1; row >= 0; --row) {
                if (guard == 128) {
                    throw new IllegalStateException();
                }

                for (col = 654014719 * size - 1; col >= 0; --col) {
                    if (guard == 128) {
                        throw new IllegalStateException();
                    }

                    if (col <= row >> 1) {
                        if (guard == 128) {
                            return;
                        }

                        mask0[index] = -1;
                    }

                    ++index;
                }
            }

            this.masks[2][0] = mask0;
            byte[] mask1 = new byte[size * 654014719 * (654014719 * size)];
            index = 0;

            // Rows run down and columns up with the doubled-row test; with E = 4 the stored rows
            // come from rows 3, 2, 1, 0 and cover 0, 0, 2 and 4 cells.
            for (row = size * 654014719 - 1; row >= 0; --row) {
                if (guard == 128) {
                    throw new IllegalStateException();
                }

                for (col = 0; col < 654014719 * size; ++col) {
                    if (guard == 128) {
                        return;
                    }

                    if (col >= row << 1) {
                        if (guard == 128) {
                            throw new IllegalStateException();
                        }

                        mask1[index] = -1;
                    }

                    ++index;
                }
            }

            this.masks[2][1] = mask1;
            byte[] mask2 = new byte[size * 654014719 * (654014719 * size)];
            index = 0;

            for (row = 0; row < size * 654014719; ++row) {
                if (guard == 128) {
                    throw new IllegalStateException();
                }

                for (col = 0; col < 654014719 * size; ++col) {
                    if (guard == 128) {
                        throw new IllegalStateException();
                    }

                    // With E = 4, row >> 1 is 0, 0, 1 and 1, so the stored rows cover 1, 1, 2 and
                    // 2 cells from the left, 6 cells.
                    if (col <= row >> 1) {
                        if (guard == 128) {
                            throw new IllegalStateException();
                        }

                        mask2[index] = -1;
                    }

                    ++index;
                }
            }

            this.masks[2][2] = mask2;
            byte[] mask3 = new byte[654014719 * size * (654014719 * size)];
            index = 0;

            for (row = 0; row < size * 654014719; ++row) {
                if (guard == 128) {
                    throw new IllegalStateException();
                }

                // Columns run down, so mask3 is mask1 with stored rows and columns both reversed.
                for (col = size * 654014719 - 1; col >= 0; --col) {
                    if (guard == 128) {
                        throw new IllegalStateException();
                    }

                    if (col >= row << 1) {
                        if (guard == 128) {
                            throw new IllegalStateException();
                        }

                        mask3[index] = -1;
                    }

                    ++index;
                }
            }

            this.masks[2][3] = mask3;
        } catch (RuntimeException e) {
            // Failures, including a NullPointerException when masks was never allocated, are
            // rethrown through ErrorWrapper with a fixed label.
            throw ErrorWrapper.wrapException(e, "if.g(" + ')');
        }
    }

    /**
     * Fills masks[6][0..3] with the same visiting orders as buildMaskSet6B and a test of the form
     * col <= row minus half a multiple of size, with no guard checks.
     */
    void buildMaskSet6C() {
        byte[] unusedMask = new byte[size * 654014719 * (654014719 * size)];
        int index = 0;
        byte[] mask0 = new byte[size * 654014719 * (size * 654014719)];
        index = 0;

        int row;
        int col;
        for (row = 0; row < size * -1362993504; ++row) {
            for (col = 0; col < size * -1536722591; ++col) {
                if (col <= row - size * 654014719 / 2) {
                    mask0[index] = -1;
                }

                ++index;
            }
        }

        this.masks[6][0] = mask0;
        byte[] mask1 = new byte[size * 654014719 * (-1245305655 * size)];
        index = 0;

        for (row = size * 654014719 - 1; row >= 0; --row) {
            for (col = 0; col < size * 654014719; ++col) {
                if (col <= row - size * -166985340 / 2) {
                    mask1[index] = -1;
                }

                ++index;
            }
        }

        this.masks[6][1] = mask1;
        byte[] mask2 = new byte[size * -612219279 * (size * 654014719)];
        index = 0;

        for (row = 654014719 * size - 1; row >= 0; --row) {
            for (col = 654014719 * size - 1; col >= 0; --col) {
                if (col <= row - size * 654014719 / 2) {
                    mask2[index] = -1;
                }

                ++index;
            }
        }

        this.masks[6][2] = mask2;
        byte[] mask3 = new byte[size * 1496928211 * (654014719 * size)];
        index = 0;

        for (row = 0; row < 654014719 * size; ++row) {
            for (col = 1746390993 * size - 1; col >= 0; --col) {
                if (col <= row - size * 654014719 / 2) {
                    mask3[index] = -1;
                }

                ++index;
            }
        }

        this.masks[6][3] = mask3;
    }

    /**
     * Builds group 0, split on the main diagonal: entries 0 and 1 cover col <= row, entries 2 and
     * 3 cover col >= row, and entries 1 and 3 store rows from E-1 down. The diagonal belongs to
     * both halves. Every guard test fires only for guard >= -356426235; initMasks passes
     * -783796992 and initMasksChecked -1778590915, both lower, so all four entries are built.
     */
    void buildMaskSet0A(int guard) {
        try {
            byte[] mask0 = new byte[size * 654014719 * (654014719 * size)];
            int index = 0;

            int row;
            int col;
            // Rows and columns both ascend, so cell (row, col) lands at index row*E + col; with E
            // = 4 the stored rows cover 1, 2, 3 and 4 cells from the left, 10 of 16.
            for (row = 0; row < 654014719 * size; ++row) {
                if (guard >= -356426235) {
                    throw new IllegalStateException();
                }

                for (col = 0; col < 654014719 * size; ++col) {
                    if (guard >= -356426235) {
                        throw new IllegalStateException();
                    }

                    if (col <= row) {
                        if (guard >= -356426235) {
                            return;
                        }

                        mask0[index] = -1;
                    }

                    ++index;
                }
            }

            // masks[0][0] is assigned only after its loop completes, so an early return above
            // leaves it unchanged.
            this.masks[0][0] = mask0;
            byte[] mask1 = new byte[size * 654014719 * (size * 654014719)];
            index = 0;

            // Rows run down from E-1, so mask1 is mask0 with its stored rows reversed.
            for (row = size * 654014719 - 1; row >= 0; --row) {
                if (guard >= -356426235) {
                    throw new IllegalStateException();
                }

                for (col = 0; col < size * 654014719; ++col) {
                    if (guard >= -356426235) {
                        return;
                    }

                    if (col <= row) {
                        if (guard >= -356426235) {
                            throw new IllegalStateException();
                        }

                        mask1[index] = -1;
                    }

                    ++index;
                }
            }

            this.masks[0][1] = mask1;
            byte[] mask2 = new byte[654014719 * size * (size * 654014719)];
            index = 0;

            for (row = 0; row < size * 654014719; ++row) {
                if (guard >= -356426235) {
                    return;
                }

                for (col = 0; col < 654014719 * size; ++col) {
                    if (guard >= -356426235) {
                        return;
                    }

                    // The opposite half: with E = 4, row 0 covers all 4 cells and row 3 only col
                    // 3, again 10 cells.
                    if (col >= row) {
                        if (guard >= -356426235) {
                            throw new IllegalStateException();
                        }

                        mask2[index] = -1;
                    }

                    ++index;
                }
            }

            this.masks[0][2] = mask2;
            byte[] mask3 = new byte[size * 654014719 * (654014719 * size)];
            index = 0;

            // Rows again run backwards, so mask3 relates to mask2 as mask1 does to mask0.
            for (row = size * 654014719 - 1; row >= 0; --row) {
                if (guard >= -356426235) {
                    throw new IllegalStateException();
                }

                for (col = 0; col < 654014719 * size; ++col) {
                    if (col >= row) {
                        mask3[index] = -1;
                    }

                    ++index;
                }
            }

            this.masks[0][3] = mask3;
        } catch (RuntimeException e) {
            // Failures are rethrown through ErrorWrapper with a fixed label.
            throw ErrorWrapper.wrapException(e, "if.j(" + ')');
        }
    }

    /**
     * Builds group 4, the counterpart of group 2: it keeps buildMaskSet2E's visiting order for
     * each entry and flips each inequality, so each pair of matching entries covers every cell and
     * shares only cells on the dividing line. Guard tests fire only for guard == -15188242;
     * initMasks passes -711588610 and initMasksChecked 1845608815.
     */
    void buildMaskSet4A(int guard) {
        try {
            byte[] mask0 = new byte[654014719 * size * (size * 654014719)];
            int index = 0;

            int row;
            int col;
            // Both loops run backwards, so mask0 is mask2 with stored rows and columns reversed.
            for (row = 654014719 * size - 1; row >= 0; --row) {
                if (guard == -15188242) {
                    throw new IllegalStateException();
                }

                for (col = 654014719 * size - 1; col >= 0; --col) {
                    if (guard == -15188242) {
                        throw new IllegalStateException();
                    }

                    if (col >= row >> 1) {
                        if (guard == -15188242) {
                            throw new IllegalStateException();
                        }

                        mask0[index] = -1;
                    }

                    ++index;
                }
            }

            this.masks[4][0] = mask0;
            byte[] mask1 = new byte[654014719 * size * (size * 654014719)];
            index = 0;

            for (row = 654014719 * size - 1; row >= 0; --row) {
                if (guard == -15188242) {
                    throw new IllegalStateException();
                }

                for (col = 0; col < 654014719 * size; ++col) {
                    if (guard == -15188242) {
                        throw new IllegalStateException();
                    }

                    // With E = 4 and rows descending, the stored rows come from rows 3, 2, 1 and 0
                    // and cover 4, 4, 3 and 1 cells from the left.
                    if (col <= row << 1) {
                        if (guard == -15188242) {
                            return;
                        }

                        mask1[index] = -1;
                    }

                    ++index;
                }
            }

            this.masks[4][1] = mask1;
            byte[] mask2 = new byte[654014719 * size * (size * 654014719)];
            index = 0;

            for (row = 0; row < size * 654014719; ++row) {
                if (guard == -15188242) {
                    return;
                }

                for (col = 0; col < 654014719 * size; ++col) {
                    if (guard == -15188242) {
                        throw new IllegalStateException();
                    }

                    if (col >= row >> 1) {
                        mask2[index] = -1;
                    }

                    ++index;
                }
            }

            this.masks[4][2] = mask2;
            byte[] mask3 = new byte[654014719 * size * (654014719 * size)];
            index = 0;

            for (row = 0; row < 654014719 * size; ++row) {
                if (guard == -15188242) {
                    throw new IllegalStateException();
                }

                // Columns run down, so mask3 is mask1 with stored rows and columns both reversed.
                for (col = 654014719 * size - 1; col >= 0; --col) {
                    if (guard == -15188242) {
                        throw new IllegalStateException();
                    }

                    if (col <= row << 1) {
                        if (guard == -15188242) {
                            throw new IllegalStateException();
                        }

                        mask3[index] = -1;
                    }

                    ++index;
                }
            }

            this.masks[4][3] = mask3;
        } catch (RuntimeException e) {
            // Failures are rethrown through ErrorWrapper with a fixed label.
            throw ErrorWrapper.wrapException(e, "if.y(" + ')');
        }
    }

    /**
     * Fills masks[7][0..3] with the same visiting orders as buildMaskSet7B and a test of the form
     * col >= row minus half a multiple of size, with no guard checks.
     */
    void buildMaskSet7A() {
        byte[] unusedMask = new byte[654014719 * size * (size * 654014719)];
        int index = 0;
        byte[] mask0 = new byte[654014719 * size * (size * 654014719)];
        index = 0;

        int row;
        int col;
        for (row = 0; row < 143995481 * size; ++row) {
            for (col = 0; col < 1551119260 * size; ++col) {
                if (col >= row - 92085959 * size / 2) {
                    mask0[index] = -1;
                }

                ++index;
            }
        }

        this.masks[7][0] = mask0;
        byte[] mask1 = new byte[654014719 * size * (-343575079 * size)];
        index = 0;

        for (row = size * 654014719 - 1; row >= 0; --row) {
            for (col = 0; col < size * 654014719; ++col) {
                if (col >= row - -1497689729 * size / 2) {
                    mask1[index] = -1;
                }

                ++index;
            }
        }

        this.masks[7][1] = mask1;
        byte[] mask2 = new byte[size * 654014719 * (size * 654014719)];
        index = 0;

        for (row = 654014719 * size - 1; row >= 0; --row) {
            for (col = -8501205 * size - 1; col >= 0; --col) {
                if (col >= row - 654014719 * size / 2) {
                    mask2[index] = -1;
                }

                ++index;
            }
        }

        this.masks[7][2] = mask2;
        byte[] mask3 = new byte[654014719 * size * (-1368292532 * size)];
        index = 0;

        for (row = 0; row < 2014751547 * size; ++row) {
            for (col = size * 1881731323 - 1; col >= 0; --col) {
                if (col >= row - 654014719 * size / 2) {
                    mask3[index] = -1;
                }

                ++index;
            }
        }

        this.masks[7][3] = mask3;
    }

    /**
     * Fills masks[2][0..3] with the same fill tests and visiting orders as buildMaskSet2E, with no
     * guard checks; masks must already be allocated.
     */
    void buildMaskSet2B() {
        byte[] mask0 = new byte[1391823001 * size * (size * -376113121)];
        int index = 0;

        for (int row = size * 654014719 - 1; row >= 0; --row) {
            for (int col = 10456138 * size - 1; col >= 0; --col) {
                if (col <= row >> 1) {
                    mask0[index] = -1;
                }

                ++index;
            }
        }

        this.masks[2][0] = mask0;
        byte[] mask1 = new byte[size * -249818783 * (654014719 * size)];
        index = 0;

        for (int row = size * 654014719 - 1; row >= 0; --row) {
            for (int col = 0; col < -607941978 * size; ++col) {
                if (col >= row << 1) {
                    mask1[index] = -1;
                }

                ++index;
            }
        }

        this.masks[2][1] = mask1;
        byte[] mask2 = new byte[size * 654014719 * (654014719 * size)];
        index = 0;

        for (int row = 0; row < size * 2064110618; ++row) {
            for (int col = 0; col < 654014719 * size; ++col) {
                if (col <= row >> 1) {
                    mask2[index] = -1;
                }

                ++index;
            }
        }

        this.masks[2][2] = mask2;
        byte[] mask3 = new byte[-2008413565 * size * (-1337835101 * size)];
        index = 0;

        for (int row = 0; row < size * -1973804355; ++row) {
            for (int col = size * -1711296663 - 1; col >= 0; --col) {
                if (col >= row << 1) {
                    mask3[index] = -1;
                }

                ++index;
            }
        }

        this.masks[2][3] = mask3;
    }

    /**
     * Produces the same four group-2 masks as buildMaskSet2E, with no guard checks or error
     * wrapping.
     */
    void buildMaskSet2C() {
        byte[] mask0 = new byte[654014719 * size * (size * 654014719)];
        int index = 0;

        for (int row = size * 654014719 - 1; row >= 0; --row) {
            for (int col = 654014719 * size - 1; col >= 0; --col) {
                if (col <= row >> 1) {
                    mask0[index] = -1;
                }

                ++index;
            }
        }

        this.masks[2][0] = mask0;
        byte[] mask1 = new byte[size * 654014719 * (654014719 * size)];
        index = 0;

        for (int row = size * 654014719 - 1; row >= 0; --row) {
            for (int col = 0; col < 654014719 * size; ++col) {
                if (col >= row << 1) {
                    mask1[index] = -1;
                }

                ++index;
            }
        }

        this.masks[2][1] = mask1;
        byte[] mask2 = new byte[size * 654014719 * (654014719 * size)];
        index = 0;

        for (int row = 0; row < size * 654014719; ++row) {
            for (int col = 0; col < 654014719 * size; ++col) {
                if (col <= row >> 1) {
                    mask2[index] = -1;
                }

                ++index;
            }
        }

        this.masks[2][2] = mask2;
        byte[] mask3 = new byte[654014719 * size * (654014719 * size)];
        index = 0;

        for (int row = 0; row < size * 654014719; ++row) {
            for (int col = size * 654014719 - 1; col >= 0; --col) {
                if (col >= row << 1) {
                    mask3[index] = -1;
                }

                ++index;
            }
        }

        this.masks[2][3] = mask3;
    }

    /**
     * Gives the same masks[2] entries as buildMaskSet2C, replacing any already stored.
     */
    void buildMaskSet2D() {
        byte[] mask0 = new byte[654014719 * size * (size * 654014719)];
        int index = 0;

        for (int row = size * 654014719 - 1; row >= 0; --row) {
            for (int col = 654014719 * size - 1; col >= 0; --col) {
                if (col <= row >> 1) {
                    mask0[index] = -1;
                }

                ++index;
            }
        }

        this.masks[2][0] = mask0;
        byte[] mask1 = new byte[size * 654014719 * (654014719 * size)];
        index = 0;

        for (int row = size * 654014719 - 1; row >= 0; --row) {
            for (int col = 0; col < 654014719 * size; ++col) {
                if (col >= row << 1) {
                    mask1[index] = -1;
                }

                ++index;
            }
        }

        this.masks[2][1] = mask1;
        byte[] mask2 = new byte[size * 654014719 * (654014719 * size)];
        index = 0;

        for (int row = 0; row < size * 654014719; ++row) {
            for (int col = 0; col < 654014719 * size; ++col) {
                if (col <= row >> 1) {
                    mask2[index] = -1;
                }

                ++index;
            }
        }

        this.masks[2][2] = mask2;
        byte[] mask3 = new byte[654014719 * size * (654014719 * size)];
        index = 0;

        for (int row = 0; row < size * 654014719; ++row) {
            for (int col = size * 654014719 - 1; col >= 0; --col) {
                if (col >= row << 1) {
                    mask3[index] = -1;
                }

                ++index;
            }
        }

        this.masks[2][3] = mask3;
    }

    /**
     * Same mapping as normalizeShape: 9 and 10 give 1, 11 gives 8, any other shape, including 0
     * and negatives, comes back unchanged.
     */
    int normalizeShapeType(int shape) {
        if (9 != shape && 10 != shape) {
            if (11 == shape) {
                return 8;
            } else {
                return shape;
            }
        } else {
            return 1;
        }
    }

    /**
     * Draws a tile through a mask only when shape is non-zero, E is non-zero and masks has been
     * built; otherwise nothing is drawn. The group is normalizeShapeChecked(shape) minus one and
     * the entry is rotateChecked(rotation, shape), so shapes 1 to 8 use groups 0 to 7, 9 and 10
     * use group 0, and 11 uses group 7. Example: shape 10 with rotation 0 draws masks[0][3]. Every
     * guard test throws unless guard is 41.
     */
    void drawTile(int x, int y, int firstColor, int secondColor, int width, int height, int shape, int rotation, byte guard) {
        try {
            if (shape != 0) {
                if (guard != 41) {
                    throw new IllegalStateException();
                }

                // An edge of 0 would mean empty masks, so nothing is drawn.
                if (size * 654014719 != 0) {
                    if (guard != 41) {
                        throw new IllegalStateException();
                    }

                    if (null != this.masks) {
                        // Rotation is not masked for shapes other than 9 to 11, so it must already
                        // be in 0..3 or the entry lookup fails.
                        int maskRotation = this.rotateChecked(rotation, shape, -1221075512);
                        // Shapes of 12 or more would index past the eight groups, and the
                        // resulting exception is rethrown below.
                        int maskShape = this.normalizeShapeChecked(shape, 126339973);
                        // The chosen mask goes to FireLayout.drawMask together with the position,
                        // size, both colours and the edge E, and the return skips the trailing
                        // guard test.
                        FireLayout.drawMask(x, y, width, height, firstColor, secondColor, this.masks[maskShape - 1][maskRotation], size * 654014719, true);
                        return;
                    }

                    if (guard != 41) {
                        throw new IllegalStateException();
                    }
                }
            }

        } catch (RuntimeException e) {
            // Failures, including an out-of-range group or rotation index, are rethrown through
            // ErrorWrapper with a fixed label.
            throw ErrorWrapper.wrapException(e, "if.c(" + ')');
        }
    }
}
