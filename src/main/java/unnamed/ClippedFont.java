/*
 * Trims a glyph bitmap rectangle to the clip bounds clipTop, clipBottom, clipLeft and clipRight,
 * then hands it to drawPixels or drawAlphaPixels. Each of the five draw methods repeats the same
 * clipping. It turns x and y into a start index in a destination whose rows are this.width long,
 * and skips clipped rows and columns in both buffers. It also widens the per-row skips so each
 * drawn row still lands directly under the one before. The alpha variants pass alpha through, and
 * the rest draw with color alone.
 */
package unnamed;

import net.runelite.rs.api.RSFont;

public final class ClippedFont extends FontBase implements RSFont {
    /**
     * x and y are the glyph's top-left corner in the destination, and width and height give its
     * size. The pixels array holds width*height glyph bytes row by row, which the top clip relies
     * on when it skips clipped*width bytes.
     */
    @Override
    final void drawAlphaClipped(byte[] pixels, int x, int y, int width, int height, int color, int alpha) {
        // Start index in the destination: for example, x=5 and y=2 with rows of 100 gives 205.
        int destIndex = x + y * this.width;
        // destStep and srcStep say how much to skip after each drawn row. Unclipped, the source
        // has no gap and the destination skips the rest of its row.
        int destStep = this.width - width;
        int srcStep = 0;
        int srcIndex = 0;
        // The top clip drops whole rows by moving both starts down and shortening height. y is
        // moved to clipTop so the bottom test below measures from the first visible row.
        if (y < this.clipTop) {
            int clipped = this.clipTop - y;
            height -= clipped;
            y = this.clipTop;
            srcIndex += clipped * width;
            destIndex += clipped * this.width;
        }

        // The bottom clip only shortens height. The indices stay where they are because the
        // dropped rows come last.
        if (y + height > this.clipBottom) {
            height -= y + height - this.clipBottom;
        }

        // Left clip example with rows of 100, width 8, x=-3 and clipLeft 0: clipped is 3 and width
        // becomes 5. srcIndex and destIndex each gain 3, srcStep becomes 3 and destStep becomes
        // 92+3=95. Each row then draws 5 pixels and skips 3 source bytes (8 in all) and 95
        // destination pixels (100 in all).
        if (x < this.clipLeft) {
            int clipped = this.clipLeft - x;
            width -= clipped;
            x = this.clipLeft;
            srcIndex += clipped;
            destIndex += clipped;
            srcStep += clipped;
            destStep += clipped;
        }

        // The right clip trims the end of each row and adds the trimmed columns to both skips. x
        // was already moved to clipLeft, so a glyph clipped on both sides comes out right.
        if (x + width > this.clipRight) {
            int clipped = x + width - this.clipRight;
            width -= clipped;
            srcStep += clipped;
            destStep += clipped;
        }

        // A glyph lying wholly outside the clip ends with width or height at zero or below, and
        // nothing is drawn.
        if (width > 0 && height > 0) {
            drawAlphaPixels(this.pixels, pixels, color, srcIndex, destIndex, width, height, destStep, srcStep, alpha);
        }
    }

    /**
     * Same clipping as drawAlphaClipped, drawn through drawPixels with color and no alpha.
     */
    @Override
    final void drawClipped(byte[] pixels, int x, int y, int width, int height, int color) {
        int destIndex = x + y * this.width;
        int destStep = this.width - width;
        int srcStep = 0;
        int srcIndex = 0;
        if (y < this.clipTop) {
            int clipped = this.clipTop - y;
            height -= clipped;
            y = this.clipTop;
            srcIndex += clipped * width;
            destIndex += clipped * this.width;
        }

        if (y + height > this.clipBottom) {
            height -= y + height - this.clipBottom;
        }

        if (x < this.clipLeft) {
            int clipped = this.clipLeft - x;
            width -= clipped;
            x = this.clipLeft;
            srcIndex += clipped;
            destIndex += clipped;
            srcStep += clipped;
            destStep += clipped;
        }

        if (x + width > this.clipRight) {
            int clipped = x + width - this.clipRight;
            width -= clipped;
            srcStep += clipped;
            destStep += clipped;
        }

        if (width > 0 && height > 0) {
            drawPixels(this.pixels, pixels, color, srcIndex, destIndex, width, height, destStep, srcStep);
        }
    }

    /**
     * Same clipping and the same drawPixels call as drawClipped.
     */
    @Override
    final void drawClippedShadow(byte[] pixels, int x, int y, int width, int height, int color) {
        int destIndex = x + y * this.width;
        int destStep = this.width - width;
        int srcStep = 0;
        int srcIndex = 0;
        if (y < this.clipTop) {
            int clipped = this.clipTop - y;
            height -= clipped;
            y = this.clipTop;
            srcIndex += clipped * width;
            destIndex += clipped * this.width;
        }

        if (y + height > this.clipBottom) {
            height -= y + height - this.clipBottom;
        }

        if (x < this.clipLeft) {
            int clipped = this.clipLeft - x;
            width -= clipped;
            x = this.clipLeft;
            srcIndex += clipped;
            destIndex += clipped;
            srcStep += clipped;
            destStep += clipped;
        }

        if (x + width > this.clipRight) {
            int clipped = x + width - this.clipRight;
            width -= clipped;
            srcStep += clipped;
            destStep += clipped;
        }

        if (width > 0 && height > 0) {
            drawPixels(this.pixels, pixels, color, srcIndex, destIndex, width, height, destStep, srcStep);
        }
    }

    /**
     * Both constructors pass their arguments straight to FontBase.
     */
    public ClippedFont(byte[] palette) {
        super(palette);
    }

    public ClippedFont(byte[] palette, int[] xOffsets, int[] yOffsets, int[] rightOffsets, int[] widths, int[] heights, byte[][] glyphBitmaps) {
        super(palette, xOffsets, yOffsets, rightOffsets, widths, heights, glyphBitmaps);
    }

    /**
     * Same clipping and the same drawPixels call as drawClipped.
     */
    @Override
    final void drawClippedFlat(byte[] pixels, int x, int y, int width, int height, int color) {
        int destIndex = x + y * this.width;
        int destStep = this.width - width;
        int srcStep = 0;
        int srcIndex = 0;
        if (y < this.clipTop) {
            int clipped = this.clipTop - y;
            height -= clipped;
            y = this.clipTop;
            srcIndex += clipped * width;
            destIndex += clipped * this.width;
        }

        if (y + height > this.clipBottom) {
            height -= y + height - this.clipBottom;
        }

        if (x < this.clipLeft) {
            int clipped = this.clipLeft - x;
            width -= clipped;
            x = this.clipLeft;
            srcIndex += clipped;
            destIndex += clipped;
            srcStep += clipped;
            destStep += clipped;
        }

        if (x + width > this.clipRight) {
            int clipped = x + width - this.clipRight;
            width -= clipped;
            srcStep += clipped;
            destStep += clipped;
        }

        if (width > 0 && height > 0) {
            drawPixels(this.pixels, pixels, color, srcIndex, destIndex, width, height, destStep, srcStep);
        }
    }

    /**
     * Same clipping and the same drawAlphaPixels call as drawAlphaClipped, alpha included.
     */
    @Override
    final void drawAlphaClippedFlipped(byte[] pixels, int x, int y, int width, int height, int color, int alpha) {
        int destIndex = x + y * this.width;
        int destStep = this.width - width;
        int srcStep = 0;
        int srcIndex = 0;
        if (y < this.clipTop) {
            int clipped = this.clipTop - y;
            height -= clipped;
            y = this.clipTop;
            srcIndex += clipped * width;
            destIndex += clipped * this.width;
        }

        if (y + height > this.clipBottom) {
            height -= y + height - this.clipBottom;
        }

        if (x < this.clipLeft) {
            int clipped = this.clipLeft - x;
            width -= clipped;
            x = this.clipLeft;
            srcIndex += clipped;
            destIndex += clipped;
            srcStep += clipped;
            destStep += clipped;
        }

        if (x + width > this.clipRight) {
            int clipped = x + width - this.clipRight;
            width -= clipped;
            srcStep += clipped;
            destStep += clipped;
        }

        if (width > 0 && height > 0) {
            drawAlphaPixels(this.pixels, pixels, color, srcIndex, destIndex, width, height, destStep, srcStep, alpha);
        }
    }

}
