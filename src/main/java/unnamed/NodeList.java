/*
 * Holds a list of ModelSet entries decoded from a ByteBuffer2 and replays animation frames onto
 * them. The constructor reads one format value, builds each entry from the buffer with that
 * format, then links each entry to a parent entry chosen by its id. The apply methods fetch the
 * playhead once and hand each entry, optionally filtered by a boolean mask, with its position to
 * AnimationFrames.applyTransformsAlt4. Two static helpers draw a bevelled vertical scrollbar and
 * fit the game viewport into a rectangle, storing the result in client fields.
 */
package unnamed;

public class NodeList {
    static final int slotCount = 5;
    /**
     * Filled once by the constructor; the accessors hand out this same array, so writes through
     * them change the list itself.
     */
    ModelSet[] entries;
    /**
     * Read once from the buffer before any entry, and passed (through its multiplier) to every
     * ModelSet constructor.
     */
    int format;
    static final boolean debug = false;
    public static final int entrySize = 12;
    static final int bufferSize = 1536;

    /**
     * size, getSize, count, getCount and length all return the entry count.
     */
    public int size()
    {
        return entries.length;
    }

    /**
     * For each entry whose id expression is non-negative, that value indexes the entry's parent; a
     * value at or past the array length throws ArrayIndexOutOfBoundsException.
     */
    void resolveParents()
    {
        for (int i = 0; i < entries.length; i++) {
            ModelSet entry = entries[i];
            if (entry.id * -119583879 >= 0) entry.parent = entries[entry.id * -119583879];
        }
    }

    /**
     * Returns the live array, not a copy.
     */
    ModelSet[] getEntries()
    {
        return entries;
    }

    /**
     * An out-of-range index is rethrown through ErrorWrapper with a tag naming this method; the
     * guard byte is not read.
     */
    ModelSet getEntry(int index, byte guard)
    {
        try {
            return entries[index];
        } catch (RuntimeException e) {
            throw ErrorWrapper.wrapException(e, "gq.q(" + ')');
        }
    }

    ModelSet[] entryArray(int guard)
    {
        try {
            return entries;
        } catch (RuntimeException e) {
            throw ErrorWrapper.wrapException(e, "gq.f(" + ')');
        }
    }

    ModelSet entry(int index)
    {
        return entries[index];
    }

    /**
     * The guard throws IllegalStateException only when it equals -587731325; each caller in this
     * class passes a different value, so every entry selected by the mask is processed.
     */
    void applyAll(AnimationFrames frames, int frame, boolean[] mask, boolean maskValue, int guard)
    {
        try {
            // Fetched once so that every entry is transformed against the same playhead.
            int frameId = frames.getPlayhead((byte) -25);
            int index = 0;
            ModelSet[] all = this.entryArray(1269137329);

            for (int i = 0; i < all.length; i++) {
                if (guard == -587731325)
                    throw new IllegalStateException();

                ModelSet entry = all[i];
                // A non-null mask must have at least one slot per entry; only entries whose slot
                // equals maskValue are transformed.
                if (mask != null) {
                    if (mask[index] == maskValue) {
                        if (guard == -587731325)
                            throw new IllegalStateException();

                        frames.applyTransformsAlt4(frame, entry, index, frameId, -6832140);
                    }
                } else {
                    frames.applyTransformsAlt4(frame, entry, index, frameId, -6832140);
                }

                // Advances with i, so index is always the entry's position in the array.
                index++;
            }

        } catch (RuntimeException e) {
            throw ErrorWrapper.wrapException(e, "gq.e(" + ')');
        }
    }

    /**
     * Same linking pass as resolveParents; rerunning it writes the same parents again as long as
     * the ids are unchanged.
     */
    void relinkParents()
    {
        for (int i = 0; i < entries.length; i++) {
            ModelSet entry = entries[i];
            if (entry.id * -119583879 >= 0) entry.parent = entries[entry.id * -119583879];
        }
    }

    // Draws a vertical scrollbar: two arrow sprites, the track and a bevelled thumb.
    static final void drawScrollbar(int x, int y, int scrollPosition, int height, int scrollHeight, int guard)
    {
        // The arrows are 16 pixels tall: one sits at the top, one at the bottom, and the track
        // fills the height - 32 pixels between them.
        try {
            Graphics2.scrollbarArrows[0].draw(x, y);
            Graphics2.scrollbarArrows[1].draw(x, y + height - 16);
            FireLayout.fillRect(x, y + 16, 16, height - 32, client.scrollbarTrackColor * 11377727);
            // The thumb is sized to the visible fraction of the track, with a minimum of 8: height
            // 100, scrollHeight 400 gives 68 * 100 / 400 = 17.
            int thumbHeight = (height - 32) * height / scrollHeight;
            if (thumbHeight < 8) {
                if (guard == -330674317)
                    throw new IllegalStateException();
                thumbHeight = 8;
            }

            // scrollHeight must exceed height, or the divisor is zero or negative; with the
            // numbers above and scrollPosition 150, thumbY = (68 - 17) * 150 / 300 = 25.
            int thumbY = (height - 32 - thumbHeight) * scrollPosition / (scrollHeight - height);
            FireLayout.fillRect(x, y + 16 + thumbY, 16, thumbHeight, client.scrollbarThumbColor * -994848647);
            // Two-pixel highlight along the left and top edges of the thumb.
            FireLayout.drawVerticalLine(x, y + 16 + thumbY, thumbHeight, -1267863299 * client.scrollbarHighlightColor);
            FireLayout.drawVerticalLine(x + 1, y + 16 + thumbY, thumbHeight, client.scrollbarHighlightColor * -1267863299);
            FireLayout.drawHorizontalLine(x, y + 16 + thumbY, 16, client.scrollbarHighlightColor * -1267863299);
            FireLayout.drawHorizontalLine(x, y + 16 + thumbY + 1, 16, -1267863299 * client.scrollbarHighlightColor);
            // Two-pixel shadow along the right and bottom edges, inset by one pixel on the inner
            // line so it meets the highlight.
            FireLayout.drawVerticalLine(x + 15, y + 16 + thumbY, thumbHeight, client.scrollbarShadowColor * 1437024821);
            FireLayout.drawVerticalLine(x + 14, y + 16 + thumbY + 1, thumbHeight - 1, 1437024821 * client.scrollbarShadowColor);
            FireLayout.drawHorizontalLine(x, y + 16 + thumbY + thumbHeight - 1, 16, 1437024821 * client.scrollbarShadowColor);
            FireLayout.drawHorizontalLine(x + 1, y + 16 + thumbY + thumbHeight - 2, 15, 1437024821 * client.scrollbarShadowColor);

        } catch (RuntimeException e) {
            throw ErrorWrapper.wrapException(e, "gq.jp(" + ')');
        }
    }

    void updateParents()
    {
        for (int i = 0; i < entries.length; i++) {
            ModelSet entry = entries[i];
            if (entry.id * -119583879 >= 0) entry.parent = entries[entry.id * -119583879];
        }
    }

    public int getSize(byte guard)
    {
        try {
            return entries.length;
        } catch (RuntimeException e) {
            throw ErrorWrapper.wrapException(e, "gq.v(" + ')');
        }
    }

    /**
     * Any guard at or above -684565178 stops the pass; the constructor passes -1005826580, which
     * is below it, so all parents are linked.
     */
    void linkParents(int guard)
    {
        try {
            ModelSet[] all = entries;

            for (int i = 0; i < all.length; i++) {
                if (guard >= -684565178)
                    throw new IllegalStateException();

                ModelSet entry = all[i];
                if (entry.id * -119583879 >= 0) {
                    if (guard >= -684565178)
                        return;
                    entry.parent = entries[entry.id * -119583879];
                }
            }

        } catch (RuntimeException e) {
            throw ErrorWrapper.wrapException(e, "gq.c(" + ')');
        }
    }

    public int count()
    {
        return entries.length;
    }

    /**
     * Same filtering as applyAll, without the guard checks or the error wrapping.
     */
    void applyMasked(AnimationFrames frames, int frame, boolean[] mask, boolean maskValue)
    {
        int frameId = frames.getPlayhead((byte) 49);
        int index = 0;
        ModelSet[] all = this.entryArray(1269137329);

        for (int i = 0; i < all.length; i++) {
            ModelSet entry = all[i];
            if (mask == null || mask[index] == maskValue) frames.applyTransformsAlt4(frame, entry, index, frameId, -1193981821);

            index++;
        }
    }

    /**
     * A null mask transforms every entry.
     */
    void applyTo(AnimationFrames frames, int frame)
    {
        this.applyAll(frames, frame, (boolean[]) null, false, 1719058538);
    }

    ModelSet at(int index) {
        return this.entries[index];
    }

    ModelSet get(int index) {
        return this.entries[index];
    }

    ModelSet elementAt(int index) {
        return this.entries[index];
    }

    ModelSet[] allEntries()
    {
        return entries;
    }

    /**
     * Entries are read in order from the buffer, so count must match how many the buffer holds.
     */
    NodeList(ByteBuffer2 buffer, int count)
    {
        this.entries = new ModelSet[count];
        this.format = buffer.readValue(-1525826673) * 1234177995;

        for (int i = 0; i < this.entries.length; i++) {
            ModelSet entry = new ModelSet(this.format * -77062685, buffer, false);
            this.entries[i] = entry;
        }

        // Linking runs only after every entry exists, because a parent may sit later in the array
        // than its child.
        this.linkParents(-1005826580);
    }

    ModelSet[] toArray()
    {
        return entries;
    }

    void applyEach(AnimationFrames frames, int frame)
    {
        this.applyAll(frames, frame, (boolean[]) null, false, -632476649);
    }

    void applyEvery(AnimationFrames frames, int frame)
    {
        this.applyAll(frames, frame, (boolean[]) null, false, -816338583);
    }

    public int getCount()
    {
        return entries.length;
    }

    /**
     * Same body as applyMasked, differing only in the constant passed to the frame call.
     */
    void applySelected(AnimationFrames frames, int frame, boolean[] mask, boolean maskValue)
    {
        int frameId = frames.getPlayhead((byte) 62);
        int index = 0;
        ModelSet[] all = this.entryArray(1269137329);

        for (int i = 0; i < all.length; i++) {
            ModelSet entry = all[i];
            if (mask == null || mask[index] == maskValue) frames.applyTransformsAlt4(frame, entry, index, frameId, -171544555);

            index++;
        }
    }

    public int length()
    {
        return entries.length;
    }

    // Fits the viewport into the given bounds, letterboxing with black bars when the aspect ratio is out of range.
    static final void resizeViewport(int x, int y, int width, int height, boolean clear, int guard)
    {
        try {
            // Width and height are forced to at least 1, since both serve as divisors below.
            if (width < 1) {
                if (guard >= 1135334666)
                    throw new IllegalStateException();
                width = 1;
            }

            if (height < 1) {
                if (guard >= 1135334666)
                    return;
                height = 1;
            }

            // zoom moves linearly from zoomLow at height 334 to zoomHigh at height 434: height 384
            // gives an offset of 50 and a zoom halfway between the two.
            int heightOffset = height - 334, zoom;
            if (heightOffset < 0) {
                zoom = client.zoomLow;
            } else if (heightOffset >= 100) {
                if (guard >= 1135334666)
                    throw new IllegalStateException();

                zoom = client.zoomHigh;
            } else {
                zoom = (client.zoomHigh - client.zoomLow) * heightOffset / 100 + client.zoomLow;
            }

            // Aspect depends on zoom, height and width; the two branches below pull it back inside
            // aspectMin to aspectMax.
            int aspect = (zoom * height * 512) / (width * 334);
            if (aspect < client.aspectMin) {
                if (guard >= 1135334666)
                    throw new IllegalStateException();

                // heightOffset is reused here to hold the target aspect, and zoom is solved from
                // it; if that zoom exceeds zoomMax, it is capped and the surplus width becomes
                // side bars.
                heightOffset = client.aspectMin;
                zoom = (heightOffset * width * 334) / (height * 512);
                if (zoom > client.zoomMax) {
                    if (guard >= 1135334666)
                        throw new IllegalStateException();

                    zoom = client.zoomMax;
                    // The capped zoom fills height * zoom * 512 / (334 * aspect) pixels of width;
                    // half the remainder goes to each side bar.
                    int border = (width - height * zoom * 512 / (334 * heightOffset)) / 2;
                    if (clear) {
                        FireLayout.clearClip();
                        FireLayout.fillRect(x, y, border, height, -16777216);
                        FireLayout.fillRect(x + width - border, y, border, height, -16777216);
                    }

                    x += border;
                    width -= border * 2;
                }
            } else if (aspect > client.aspectMax) {
                if (guard >= 1135334666)
                    return;

                heightOffset = client.aspectMax;
                zoom = (heightOffset * width * 334) / (height * 512);
                if (zoom < client.zoomMin) {
                    if (guard >= 1135334666)
                        throw new IllegalStateException();

                    zoom = client.zoomMin;
                    // Mirror of the side-bar case: the capped zoom leaves spare height, split into
                    // equal top and bottom bars.
                    int border = (height - ((heightOffset * width * 334) / (zoom * 512))) / 2;
                    if (clear) {
                        if (guard >= 1135334666)
                            throw new IllegalStateException();

                        FireLayout.clearClip();
                        FireLayout.fillRect(x, y, width, border, -16777216);
                        FireLayout.fillRect(x, y + height - border, width, border, -16777216);
                    }

                    y += border;
                    height -= border * 2;
                }
            }

            // Stored through its multiplier as height * zoom / 334, using the size after any bars
            // were removed.
            client.viewportZoom = 40008087 * (height * zoom / 334);
            if (client.viewportWidth * -190157901 == width && guard >= 1135334666)
                throw new IllegalStateException();

            // This comparison must come before the new width and height are stored below, or the
            // view would never be reconfigured.
            if (client.viewportWidth * -190157901 != width || height != client.viewportHeight * -1741790015) {
                int[] distances = new int[9];

                for (int i = 0; i < distances.length; i++) {
                    if (guard >= 1135334666)
                        throw new IllegalStateException();

                    // The nine angles run 143, 175, and so on up to 399.
                    int base = 128 + i * 32;
                    int angle = 15 + base;
                    int factor = Table.angleFactor(angle, (byte) 125);
                    int tableValue = ColourTable.cosine[angle];
                    int clamped = height - 334;
                    if (clamped < 0) {
                        clamped = 0;
                    } else if (clamped > 100) {
                        if (guard >= 1135334666)
                            throw new IllegalStateException();
                        clamped = 100;
                    }

                    // Camera distance is interpolated between cameraZoomLow and cameraZoomHigh by
                    // the same 0 to 100 height offset, then scaled by factor / 256 and the table
                    // value >> 16.
                    int scaled = (client.cameraZoomLow + ((client.cameraZoomHigh - client.cameraZoomLow) * clamped / 100)) * factor / 256;
                    distances[i] = tableValue * scaled >> 16;
                }

                // The width argument is the viewport width scaled to a fixed height of 334.
                Gradient.configureView(distances, 500, 800, width * 334 / height, 334);
            }

            // Stored last so the next call compares against this call's final rectangle.
            client.viewportX = -433680265 * x;
            client.viewportY = -618588759 * y;
            client.viewportWidth = width * 1367620475;
            client.viewportHeight = height * -1471403199;
        } catch (RuntimeException e) {
            throw ErrorWrapper.wrapException(e, "gq.gg(" + ')');
        }
    }

    /**
     * Transforms every entry; the guard argument is not read.
     */
    void applyFrame(AnimationFrames frames, int frame, int guard)
    {
        try {
            this.applyAll(frames, frame, (boolean[]) null, false, -1915726723);
        } catch (RuntimeException e) {
            throw ErrorWrapper.wrapException(e, "gq.j(" + ')');
        }
    }
}
