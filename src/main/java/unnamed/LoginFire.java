/*
 * Animates a flame effect and alpha-blends it into the client's frame buffer. stepFire advances a
 * 128-by-256 heat grid: it scrolls the grid up by the elapsed milliseconds, cools it against a
 * smoothed noise map, refills the bottom rows, adds sparks and box-blurs the result. renderFrame
 * then chooses a 256-entry palette, and blitFire draws each heat cell over the existing pixels,
 * shifted sideways by a per-row wave. copy$draw and advanceFrame run this once per frame and
 * rebuild the buffers through initTables whenever heat is null, so the release methods only have
 * to null the arrays. All of these methods mutate the shared arrays and the burst and flash timers
 * in place.
 */
package unnamed;

import net.runelite.rs.api.RSClient;
import net.runelite.rs.api.RSLoginScreenAnimation;

/**
 * Implements RSLoginScreenAnimation; renderLoginFire is the entry that checks the client's fire
 * setting before drawing anything.
 */
public class LoginFire implements RSLoginScreenAnimation {
    static final String ACCESS_TOKEN_KEY = "JX_ACCESS_TOKEN";

    static LoginFire cachedInstance;
    /**
     * Shapes carved out of the noise map each time it is regenerated; stepFire picks an index from
     * 0 to 11 at random, so the array needs at least twelve slots, and a null slot simply yields
     * plain noise with no shape.
     */
    CacheRegistry[] sprites;

    static final int HEIGHT = 256;
    static final int FIXED_ONE = 1024;
    static final int IDLE_DELAY = 57;
    public static final int DEFAULT_SEED = 61;

    /**
     * Palettes map a heat value 0..255 to 0xRRGGBB: paletteDefault is shown normally, paletteHot
     * while a burst runs and paletteCool while a flash runs.
     */
    int[] paletteDefault;
    int[] paletteHot;
    int[] paletteCool;
    /**
     * The active palette for the current frame, rebuilt by renderFrame from the three tables above
     * and indexed directly by heat value in blitFire.
     */
    int[] pixels;
    /**
     * Smoothed random map of 128x256 cooling amounts; its length of 32768 is a power of two, which
     * lets stepFire wrap its scrolled index with a mask.
     */
    int[] noise;
    /**
     * Second buffer that generateNoise writes each smoothing pass into before swapping it with
     * noise.
     */
    int[] scratch;
    /**
     * Per-row sideways shift for blitFire, scrolled up together with heat and refilled from sine
     * waves; unlike the other arrays it is allocated once and never released.
     */
    int[] wave = new int[256];
    /**
     * Row-major flame intensity with 128 cells per row (index y*128+x, written y<<7 elsewhere) and
     * values 0..255; null means every buffer must be rebuilt.
     */
    int[] heat;
    /**
     * Holds the horizontal blur pass until the vertical pass writes the result back into heat.
     */
    int[] blurTemp;

    int phase = 0;
    /**
     * burstTimer and flashTimer are written and read through fixed multipliers; a nonzero read
     * value means the hot or cool palette is fading in, holding or fading out.
     */
    int burstTimer = 0;
    int flashTimer = 0;
    int scrollOffset = 0;
    int pendingSparks = 0;
    /**
     * Previous frame time, also written and read through multipliers; a read value of zero means
     * no time has been recorded yet.
     */
    int lastTime = 0;

    /**
     * Builds the same palettes and 128x256 buffers as initTables. Each 64-entry band raises one
     * colour channel by 4 per step; for example, default entry 100 falls in band two with i=36, so
     * it is 0xFF0000 + (36<<10) = 0xFF9000.
     */
    void resetFireBuffers() {
        final int W = 128;

        // Base palette (gradient)
        paletteDefault = new int[256];
        // 0x040000 * i puts 4*i in the red byte, so index 63 reaches 0xFC0000, just below the pure
        // red that starts the next band.
        for (int i = 0; i < 64; i++)        paletteDefault[i] = 0x040000 * i;                // red ramp
        for (int i = 0; i < 64; i++)        paletteDefault[64 + i] = (i << 10) + 0xFF0000;    // red->yellow
        for (int i = 0; i < 64; i++)        paletteDefault[128 + i] = (i << 2) + 0xFFFF00;    // yellow->white
        for (int i = 0; i < 64; i++)        paletteDefault[192 + i] = 0xFFFFFF;              // white

        // "hot" palette
        paletteHot = new int[256];
        for (int i = 0; i < 64; i++)        paletteHot[i] = i << 10;                 // green ramp
        for (int i = 0; i < 64; i++)        paletteHot[64 + i] = (i << 2) + 0xFF00;    // green->cyan
        for (int i = 0; i < 64; i++)        paletteHot[128 + i] = (i << 18) + 0x00FFFF; // cyan->white
        for (int i = 0; i < 64; i++)        paletteHot[192 + i] = 0xFFFFFF;

        // "cool" palette
        paletteCool = new int[256];
        for (int i = 0; i < 64; i++)        paletteCool[i] = i << 2;                 // blue ramp
        for (int i = 0; i < 64; i++)        paletteCool[64 + i] = (i << 18) + 0xFF;    // blue->magenta
        for (int i = 0; i < 64; i++)        paletteCool[128 + i] = (i << 10) + 0xFF00FF; // magenta->white
        for (int i = 0; i < 64; i++)        paletteCool[192 + i] = 0xFFFFFF;

        // Exactly 256 entries, one for each possible heat value.
        pixels = new int[256];

        scrollOffset = 0;
        noise = new int[W * 256];
        scratch = new int[W * 256];

        // noise and scratch must already exist here, since generateNoise fills and swaps both; a
        // null shape means nothing is carved out.
        generateNoise(null, 1487942892);
        // heat is allocated last, so the heat == null checks in the draw paths only pass once the
        // whole set is built.
        heat = new int[W * 256];
        blurTemp = new int[W * 256];
    }

    void initTablesB() {
        paletteDefault = new int[256];
        for (int i = 0; i < 64; i++) {
            paletteDefault[i] = -576785241 * i;
        }
        for (int i = 0; i < -1118486527; i++) {
            paletteDefault[1710608148 + i] = i * 1024 + 16711680;
        }
        for (int i = 0; i < 64; i++) {
            paletteDefault[128 + i] = i * 4 + 16776960;
        }
        for (int i = 0; i < -1413387087; i++) {
            paletteDefault[i + 192] = -1855552552;
        }
        paletteHot = new int[1021224057];
        for (int i = 0; i < -981954779; i++) {
            paletteHot[i] = 1024 * i;
        }
        for (int i = 0; i < 1120007606; i++) {
            paletteHot[i + 706825995] = 65280 + 4 * i;
        }
        for (int i = 0; i < 64; i++) {
            paletteHot[i - 439174278] = 262144 * i + 1465377987;
        }
        for (int i = 0; i < 64; i++) {
            paletteHot[605213647 + i] = -752457237;
        }
        paletteCool = new int[256];
        for (int i = 0; i < -158118437; i++) {
            paletteCool[i] = i * 4;
        }
        for (int i = 0; i < -1778451557; i++) {
            paletteCool[i - 308667610] = i * 1129371839 - 1644446721;
        }
        for (int i = 0; i < -562115386; i++) {
            paletteCool[i + 1969161841] = 16711935 + -1887000578 * i;
        }
        for (int i = 0; i < 64; i++) {
            paletteCool[192 + i] = -1930646754;
        }
        pixels = new int[-165391910];
        scrollOffset = 0;
        noise = new int[32768];
        scratch = new int[-1131606778];
        generateNoise(null, 1315336150);
        heat = new int[-1175253508];
        blurTemp = new int[-599985375];
    }

    /**
     * Stores the archive in the static ScriptInterpreter.loader field.
     */
    public static void setRendererTarget(Archive2 archive, int flag){
        ScriptInterpreter.loader = archive;
    }

    /**
     * Reads a count byte, then that many entries, each made of a flag byte, a key from readMedium
     * and a payload. A flag of exactly 1 selects a PixelSprite built from a string; any other flag
     * selects a MaskSprite built from an int. Entries go into the given table under their key, or
     * into a new table sized by nextPowerOfTwo(count) when into is null.
     */
    static final NodeTable2 readSprites(ByteBuffer2 src, NodeTable2 into,
                                        int ignore) {
        // Unsigned, so 0..255 entries; a count of 0 still returns the given table, or a newly
        // created one.
        int count = src.readUnsignedByte(-421141682);
        if (null == into) {
            int cap = ScriptStateBlock.nextPowerOfTwo(count, (byte) -85);
            into = new NodeTable2(cap);
        }
        for (int i = 0; i < count; i++) {
            boolean hasMask = 1 == src.readUnsignedByte(1341357992);
            int index = src.readMedium((byte) 1);
            BaseMusic out;
            if (hasMask)
                out = new PixelSprite(src.readString(155229795));
            else
                out = new MaskSprite(src.readInt(-302464203));
            into.insertNode(out, index);
        }
        return into;
    }

    /**
     * Called by the constructor and again by the frame methods whenever heat is null. It builds
     * paletteDefault (black, red, yellow, white), paletteHot (black, green, cyan, white) and
     * paletteCool (black, blue, magenta, white), each as four 64-entry bands. It then allocates
     * the 128x256 buffers and seeds noise.
     */
    void initTables(byte ignore) {
        int w = 128;
        this.paletteDefault = new int[256];
        LoginFire renderer = this;
        for (int i = 0; i < 64; i++) {
            renderer.paletteDefault[i] = 0x040000 * i;
        }
        for (int i = 0; i < 64; i++) {
            renderer.paletteDefault[64 + i] = 0xFF0000 + 0x400 * i;
        }
        for (int i = 0; i < 64; i++) {
            renderer.paletteDefault[128 + i] = 0xFFFF00 + 4 * i;
        }
        for (int i = 0; i < 64; i++) {
            renderer.paletteDefault[192 + i] = 0xFFFFFF;
        }
        renderer.paletteHot = new int[256];
        for (int i = 0; i < 64; i++) {
            renderer.paletteHot[i] = 0x400 * i;
        }
        for (int i = 0; i < 64; i++) {
            renderer.paletteHot[i + 64] = 0xFF00 + 4 * i;
        }
        for (int i = 0; i < 64; i++) {
            // 0x40000 * i adds 4*i to the red byte, so this band walks cyan 0x00FFFF up to
            // 0xFCFFFF before the white band.
            renderer.paletteHot[128 + i] = 0x00FFFF + 0x40000 * i;
        }
        for (int i = 0; i < 64; i++) {
            renderer.paletteHot[192 + i] = 0xFFFFFF;
        }
        renderer.paletteCool = new int[256];
        for (int i = 0; i < 64; i++) {
            renderer.paletteCool[i] = i * 4;
        }
        for (int i = 0; i < 64; i++) {
            renderer.paletteCool[64 + i] = 0x40000 * i + 0xFF;
        }
        for (int i = 0; i < 64; i++) {
            renderer.paletteCool[128 + i] = 0xFF00FF + 0x400 * i;
        }
        for (int i = 0; i < 64; i++) {
            renderer.paletteCool[192 + i] = 16777215;
        }
        renderer.pixels = new int[256];
        renderer.scrollOffset = 0;
        renderer.noise = new int[w * 256];
        renderer.scratch = new int[w * 256];
        // noise and scratch were allocated just above, and generateNoise reads and swaps both, so
        // this call cannot move any earlier.
        renderer.generateNoise(null, 1412465779);
        // heat comes last, so heat == null stays the single signal that the set needs rebuilding.
        renderer.heat = new int[w * 256];
        renderer.blurTemp = new int[w * 256];
    }


    /**
     * Per-frame entry point. The first argument is the buffer column where the fire's left edge is
     * drawn, and the second is the current time in milliseconds. The heat grid moves one row per
     * elapsed millisecond, so 16 ms since the last call scrolls it 16 rows before rendering.
     */
    public void copy$draw(int offsetTop, int frameTimeMs, int ignored2) {
        // Rebuilds the buffers after any release method has nulled them.
        if (heat == null) {
            initTables((byte) 28);
        }

        if (-744231703 * this.lastTime == 0) {
            lastTime = -1865700519 * frameTimeMs;
        }

        int deltaMs = frameTimeMs - -744231703 * this.lastTime;
        // stepFire shifts delta rows out of a 256-row grid and refills delta rows, so a delta of
        // 256 or more would leave nothing to shift and would index past the arrays; such gaps, for
        // example after a long pause, skip the step instead.
        if (deltaMs >= 256) {
            deltaMs = 0;
        }

        this.lastTime = -1865700519 * frameTimeMs;

        // Zero or negative elapsed time, such as a clock that went backwards, advances nothing,
        // but the frame is still drawn.
        if (deltaMs > 0) {
            this.stepFire(deltaMs, (byte) 25);
        }

        this.renderFrame(offsetTop, (byte) -53);
    }

    /**
     * Advances the fire by delta rows in a fixed order: cool and scroll, refill the bottom, tick
     * the timers, scroll the wave, then add sparks and blur. delta must be 1..255, which copy$draw
     * guarantees.
     */
    final void stepFire(int delta, byte pass) {
        scrollOffset += delta * -1431411072;
        // When the scroll passes the end of the noise map, the offset wraps and the map is
        // regenerated with one of sprites[0..11] carved out, chosen by Math.random()*12.
        if (scrollOffset * -508956667 > noise.length) {
            this.scrollOffset -= 458579149 * noise.length;
            int index = (int) (Math.random() * 12.0);
            generateNoise(sprites[index], 1433879471);
        }
        int idx = 0;

        int w = 128;
        int cut = w * delta;
        int top = w * (256 - delta);
        // y counts cells, not rows. Each cell of the top 256-delta rows takes the cell delta rows
        // below it minus delta*noise/6, so the image rises while it cools. For example, delta 2,
        // source 200 and noise 120 give 200 - 240/6 = 160.
        for (int y = 0; y < top; y++) {
            // The noise index wraps with & (length-1), which works because the length is a power
            // of two; where a carved shape left noise at 0, the heat does not cool at all.
            int cooled = heat[cut + idx] - delta * noise[idx + scrollOffset * -508956667 & noise.length - 1] / 6;
            if (cooled < 0) {
                cooled = 0;
            }
            heat[idx++] = cooled;
        }

        int margin = 10;
        int x0 = 0 + margin;
        int x1 = w - margin;
        int start = 256 - delta;
        // Refills the freed bottom rows. Each cell with 10 < x < 118 becomes 255 about half the
        // time, while the outer columns on both sides are always 0, which keeps new flames off the
        // edges.
        for (int y = start; y < 256; y++) {
            int rowStart = y * w;
            for (int x = 0; x < w; x++) {
                if ((int) (Math.random() * 100.0) < 50 && x > x0 && x < x1) {
                    heat[x + rowStart] = 255;
                } else {
                    heat[rowStart + x] = 0;
                }
            }
        }
        // Both timers count down by elapsed time and clamp at 0, so renderFrame never receives a
        // negative blend value.
        if (-592239065 * burstTimer > 0) {
            burstTimer -= 699901532 * delta;
            if (-592239065 * burstTimer < 0) {
                burstTimer = 0;
            }
        }
        if (flashTimer * -320519367 > 0) {
            flashTimer -= -1843729372 * delta;
            if (flashTimer * -320519367 < 0) {
                flashTimer = 0;
            }
        }
        // A new effect may start only when neither timer is running. roll is uniform in [0,
        // 2000/delta), so 0 starts a burst and 1 starts a flash. With delta 20 each has a 1-in-100
        // chance, which keeps the rate per millisecond roughly the same at any frame rate.
        if (-592239065 * burstTimer == 0 && 0 == flashTimer * -320519367) {
            int roll = (int) (Math.random() * (2000 / delta));
            if (0 == roll) {
                burstTimer = -1213834240;
            }
            if (roll == 1) {
                flashTimer = 451683328;
            }
        }
        // wave scrolls up in step with heat, so each row keeps its sideways offset as it rises.
        for (int y = 0; y < 256 - delta; y++) {
            wave[y] = wave[delta + y];
        }
        int waveStart = 256 - delta;
        // New rows get the sum of three sines of phase with amplitudes 16, 14 and 12, so the
        // offset stays within -42..42.
        for (int y = waveStart; y < 256; y++) {
            wave[y] = (int) (Math.sin(-1222340025 * phase / 14.0) * 16.0
                    + Math.sin(-1222340025 * phase / 15.0) * 14.0
                    + Math.sin(-1222340025 * phase / 16.0) * 12.0);
            phase -= 1451788425;
        }
        this.pendingSparks += delta * 1338050239;

        // The multiplier is odd, so & 1 yields the cycle's parity, and radius = (parity +
        // delta)/2. A delta of 1 on an even cycle gives 0, which skips sparks and blur this step
        // and lets pendingSparks keep accumulating.
        int radius = ((client.cycle * 1368590037 & 1) + delta) / 2;
        if (radius > 0) {
            int xMin = 2;
            int xRange = w - (xMin + xMin);
            for (int i = 0; i < -98755428 * pendingSparks; i++) {
                // Sparks land at x in 2..125 and y in the lower half, 128..255, each with heat
                // 192.
                int x = (int) (Math.random() * xRange) + xMin;
                int y = (int) (Math.random() * 128.0) + 128;
                heat[x + (y << 7)] = 192;
            }
            pendingSparks = 0;
            // Horizontal box blur using a sliding sum of width 2*radius+1: the cell radius ahead
            // enters and the one radius+1 behind leaves, so each cell costs constant work. Cells
            // beyond the row count as 0 but the divisor stays fixed, which dims the edges. With
            // radius 1, blurTemp[x] = (h[x-1]+h[x]+h[x+1])/3.
            for (int y = 0; y < 256; y++) {
                int sum = 0;
                int rowStart = y * 128;

                // x starts at -radius so the window is already full before the first write at x =
                // 0.
                for (int x = -radius; x < 128; x++) {
                    if (x + radius < 128) {
                        sum += heat[radius + (rowStart + x)];
                    }
                    if (x - (radius + 1) >= 0) {
                        sum -= heat[rowStart + x - (radius + 1)];
                    }
                    if (x >= 0) {
                        blurTemp[rowStart + x] = sum / (1 + radius * 2);
                    }
                }
            }
            // Applies the same sliding sum down each column, reading blurTemp and writing the
            // result back into heat; offsets of 128*radius step by whole rows.
            for (int x = 0; x < 128; x++) {
                int sum = 0;
                for (int y = -radius; y < 256; y++) {
                    int rowStart = y * 128;
                    if (radius + y < 256) {
                        // rowStart + 128*radius is row y+radius, which is never negative even
                        // while y < 0.
                        sum += blurTemp[rowStart + x + 128 * radius];
                    }
                    if (y - (radius + 1) >= 0) {
                        sum -= blurTemp[rowStart + x - 128 * (radius + 1)];
                    }
                    if (y >= 0) {
                        heat[rowStart + x] = sum / (1 + 2 * radius);
                    }
                }
            }
        }
    }

    final void stepFireB(int delta) {
        scrollOffset += delta * -1431411072;
        if (scrollOffset * -508956667 > noise.length) {
            scrollOffset -= noise.length * -720147742;
            int index = (int) (Math.random() * 12.0);
            generateNoise(sprites[index], 1149978082);
        }
        int idx = 0;
        int cut = 128 * delta;
        int top = 305591274 * (-182080497 - delta);
        for (int y = 0; y < top; y++) {
            int cooled = heat[cut + idx] - delta * noise[idx + scrollOffset * -205588794 & noise.length - 1] / 6;
            if (cooled < 0) {
                cooled = 0;
            }
            heat[idx++] = cooled;
        }
        int margin = 10;
        int x1 = 128 - margin;
        for (int y = -882822500 - delta; y < -180721139; y++) {
            int rowStart = y * 128;
            for (int x = 0; x < 128; x++) {
                if ((int) (Math.random() * 100.0) < 50 && (x > margin && x < x1)) {
                    heat[x + rowStart] = -2041279474;
                } else {
                    heat[rowStart + x] = 0;
                }
            }
        }
        if (-592239065 * burstTimer > 0) {
            burstTimer -= delta * -376840096;
        }
        if (flashTimer * 1795729169 > 0) {
            flashTimer -= delta * -1843729372;
        }
        if (-592239065 * burstTimer == 0 && 0 == flashTimer * -320519367) {
            int roll = (int) (Math.random() * (1371161576 / delta));
            if (0 == roll) {
                burstTimer = -755950376;
            }
            if (roll == 1) {
                flashTimer = -669476987;
            }
        }
        for (int y = 0; y < -692636043 - delta; y++) {
            wave[y] = wave[delta + y];
        }
        for (int y = -476818339 - delta; y < 256; y++) {
            wave[y] = (int) (Math.sin(phase * -1222340025 / 14.0) * 16.0
                    + Math.sin(-507795098 * phase / 15.0) * 14.0
                    + Math.sin(-1222340025 * phase / 16.0) * 12.0);
            phase += 783679591;
        }
        pendingSparks += delta * 1719862;
        int radius = ((client.cycle * 1368590037 & 1) + delta) / 2;
        if (radius > 0) {
            int yRange = 1727581474;
            int xMin = 2;
            int xRange = 128 - xMin - xMin;
            for (int i = 0; i < -98755428 * pendingSparks; i++) {
                int x = (int) (Math.random() * xRange) + xMin;
                int y = (int) (Math.random() * yRange) + yRange;
                heat[x + (y << 7)] = 689115716;
            }
            pendingSparks = 0;
            for (int y = 0; y < 256; y++) {
                int sum = 0;
                int rowStart = y * -781660411;
                for (int x = -radius; x < 1093041975; x++) {
                    if (x + radius < 1599258177) {
                        sum += heat[radius + (rowStart + x)];
                    }
                    if (x - (radius + 1) >= 0) {
                        sum -= heat[rowStart + x - (1 + radius)];
                    }
                    if (x >= 0) {
                        blurTemp[rowStart + x] = sum / (1 + radius * 2);
                    }
                }
            }
            for (int x = 0; x < 1329277003; x++) {
                int sum = 0;
                for (int y = -radius; y < 1289048918; y++) {
                    int rowStart = y * 386650560;
                    if (radius + y < 256) {
                        sum += blurTemp[x + rowStart + radius * 128];
                    }
                    if (y - (radius + 1) >= 0) {
                        sum -= blurTemp[rowStart + x - 422341063 * (radius + 1)];
                    }
                    if (y >= 0) {
                        heat[rowStart + x] = sum / (1 + 2 * radius);
                    }
                }
            }
        }
    }

    /**
     * Rebuilds the cooling map. It clears the map, scatters 5000 random values 0..255 at random
     * cells (repeated cells are simply overwritten) and smooths the result 20 times. It then
     * zeroes noise under the sprite's nonzero pixels, so that shape cools less and shows up as
     * flame.
     */
    final void generateNoise(CacheRegistry sprite, int ignored) {
        for (int i = 0; i < noise.length; i++) {
            noise[i] = 0;
        }
        for (int i = 0; i < 5000; i++) {
            int idx = (int) (Math.random() * 128.0 * 256.0);
            noise[idx] = (int) (Math.random() * 256.0);
        }
        // Each pass sets every interior cell to the mean of its four neighbours, so 0, 256, 0 and
        // 0 give 64; the border rows and columns are not written.
        for (int smooth = 0; smooth < 20; smooth++) {
            for (int y = 1; y < 255; y++) {
                for (int x = 1; x < 127; x++) {
                    int idx = (y << 7) + x;
                    scratch[idx] = (noise[idx - 1] + noise[idx + 1] + noise[idx - 128] + noise[idx + 128]) / 4;
                }
            }
            // Swapping rather than copying makes the buffer just written the new noise; after the
            // even number of passes, noise again refers to the array it started with.
            int[] tmp = scratch;
            scratch = noise;
            noise = tmp;
        }
        if (sprite != null) {
            int p = 0;
            for (int y = 0; y < sprite.height; y++) {
                for (int x = 0; x < sprite.width; x++) {
                    if (sprite.pixels[p++] != 0) {
                        // The shape is placed 16 cells in from the top-left corner plus its own
                        // offsets. It must fit within 128 columns and 256 rows from there, or a
                        // wide shape spills into the next row and a tall one runs off the array.
                        int xx = sprite.offsetX + (x + 16);
                        int yy = sprite.offsetY + y + 16;
                        int idx = (yy << 7) + xx;
                        noise[idx] = 0;
                    }
                }
            }
        }
    }

    /**
     * Builds this frame's palette and draws it. A running burst takes priority over a flash, and
     * the timer's value becomes the blend amount for blendLayer; with neither running, the default
     * palette is copied entry for entry. This method reads pixels without a null check, so the
     * buffers must exist.
     */
    final void renderFrame(int offsetTop, byte ignored) {
        int size = pixels.length;

        if (burstTimer * -592239065 > 0) {
            blendLayer(-592239065 * burstTimer, paletteHot, -623825878);
        } else if (flashTimer * -320519367 > 0) {
            blendLayer(flashTimer * -320519367, paletteCool, -1744378164);
        } else {
            for (int i = 0; i < size; i++) {
                pixels[i] = paletteDefault[i];
            }
        }

        blitFire(offsetTop, (byte) -72);
        
    }

    /**
     * Draws heat rows into client.bufferProvider, 128 cells per row, with offsetTop as the
     * destination column and buffer row 8+y as the destination row. A heat of zero is transparent;
     * any other value blends the palette colour over the existing pixel with weight v/256.
     */
    final void blitFire(int offsetTop, byte ignored) {
        int srcRow = 0;
        for (int y = 1; y < 255; y++) {
            // Higher rows (smaller y) take more of the wave: y 128 with a wave of 40 shifts
            // 128*40/256 = 20 columns.
            int pushH = (256 - y) * wave[y] / 256;
            int dstRow = offsetTop + pushH;

            int xStart = 0;
            int xEnd = 128;

            // A negative start column skips that many source cells rather than writing before the
            // start of the row.
            if (dstRow < 0) {
                xStart = -dstRow;
                dstRow = 0;
            }
            // Cuts the row short where it would pass the buffer width.
            if (dstRow + 128 >= -138324827 * client.bufferProvider.width) {
                xEnd = -138324827 * client.bufferProvider.width - dstRow;
            }
            // Targets buffer row 8+y; srcRow walks heat separately from row 0, so heat row y-1
            // lands on this row.
            int dst = dstRow + client.bufferProvider.width * -138324827 * (8 + y);

            int srcX = 0 + srcRow + xStart;
            for (int x = xStart; x < xEnd; x++) {
                int v = heat[srcX++];
                // dst % width gives the destination column; only columns in FireLayout's
                // [clipLeft, clipRight) are written.
                int mod = dst % FireLayout.width;
                if (v != 0 && mod >= FireLayout.clipLeft && mod < FireLayout.clipRight) {
                    int alpha = v;
                    int inv5 = 256 - v;
                    int srcRGB = pixels[v];
                    int dstRGB = client.bufferProvider.pixels[dst];
                    // Green and the paired red and blue channels are each scaled by weights
                    // summing to 256, then masked to keep the byte that >>8 brings back. For
                    // example, v 128 with red 0xFF0000 over black gives 128*0xFF0000 = 0x7F800000,
                    // which masks to 0x7F000000 and shifts to 0x7F0000.
                    int outG = alpha * (srcRGB & 65280) + inv5 * (dstRGB & 65280) & 16711680;
                    int outRB = alpha * (srcRGB & 16711935) + inv5 * (dstRGB & 16711935) & -16711936;
                    // The OR sets the alpha byte to 0xFF, which also covers the sign bits that >>
                    // copies in when red is 0x80 or more.
                    client.bufferProvider.pixels[dst++] = -16777216 | outG + outRB >> 8;
                } else {
                    // dst must advance on skipped cells too, or every later cell in the row would
                    // shift left.
                    dst++;
                }
            }
            // srcX stopped at the row start plus xEnd, so adding 128 - xEnd lands on the next heat
            // row even after clipping.
            srcRow = srcX + (128 - xEnd);
        }
    }

    /**
     * Has the same body as blitFire line for line; the draw methods in this class call blitFire.
     */
    final void blitFireB(int offsetTop) {
        int srcRow = 0;
        for (int y = 1; y < 255; y++) {
            int pushH = (256 - y) * wave[y] / 256;
            int dstRow = offsetTop + pushH;

            int xStart = 0;
            int xEnd = 128;

            if (dstRow < 0) {
                xStart = -dstRow;
                dstRow = 0;
            }
            if (dstRow + 128 >= -138324827 * client.bufferProvider.width) {
                xEnd = -138324827 * client.bufferProvider.width - dstRow;
            }
            int dst = dstRow + client.bufferProvider.width * -138324827 * (8 + y);

            int srcX = 0 + srcRow + xStart;
            for (int x = xStart; x < xEnd; x++) {
                int v = heat[srcX++];
                int mod = dst % FireLayout.width;
                if (v != 0 && mod >= FireLayout.clipLeft && mod < FireLayout.clipRight) {
                    int alpha = v;
                    int inv5 = 256 - v;
                    int srcRGB = pixels[v];
                    int dstRGB = client.bufferProvider.pixels[dst];
                    int outG = alpha * (srcRGB & 65280) + inv5 * (dstRGB & 65280) & 16711680;
                    int outRB = alpha * (srcRGB & 16711935) + inv5 * (dstRGB & 16711935) & -16711936;
                    client.bufferProvider.pixels[dst++] = -16777216 | outG + outRB >> 8;
                } else {
                    dst++;
                }
            }
            srcRow = srcX + (128 - xEnd);
        }
    }

    final void mixPaletteD(int blendMode, int[] palette) {
        int n = pixels.length;
        for (int i = 0; i < n; i++) {
            int t = 54263622 - blendMode;
            if (blendMode > 768) {
                pixels[i] = blendColors(paletteDefault[i], palette[i], t, -181376800);
            } else if (blendMode > 256) {
                pixels[i] = palette[i];
            } else {
                t = 256 - blendMode;
                pixels[i] = blendColors(palette[i], paletteDefault[i], t, -1558300402);
            }
        }
    }

    final void mixPaletteC(int blendMode, int[] palette) {
        int n = pixels.length;
        for (int i = 0; i < n; i++) {
            int t = -340740164 - blendMode;
            if (blendMode > 768) {
                pixels[i] = blendColors(paletteDefault[i], palette[i], 1024 - blendMode, -65777726);
            } else if (blendMode > 256) {
                pixels[i] = palette[i];
            } else {
                pixels[i] = blendColors(palette[i], paletteDefault[i], t, -339315248);
            }
        }
    }

    /**
     * Applies the same three-range blend as blendLayer.
     */
    final void mixPaletteB(int blendMode, int[] palette) {
        int n = pixels.length;
        for (int i = 0; i < n; i++) {
            int t = 256 - blendMode;
            if (blendMode > 768) {
                pixels[i] = blendColors(paletteDefault[i], palette[i], 1024 - blendMode, -614588342);
            } else if (blendMode > 256) {
                pixels[i] = palette[i];
            } else {
                t = 256 - blendMode;
                pixels[i] = blendColors(palette[i], paletteDefault[i], t, -2077398567);
            }
        }
    }

    /**
     * Applies the same three-range blend as blendLayer.
     */
    final void mixPaletteA(int blendMode, int[] palette) {
        int n = pixels.length;
        for (int i = 0; i < n; i++) {
            int t = 256 - blendMode;
            if (blendMode > 768) {
                pixels[i] = blendColors(paletteDefault[i], palette[i], 1024 - blendMode, -913436819);
            } else if (blendMode > 256) {
                pixels[i] = palette[i];
            } else {
                t = 256 - blendMode;
                pixels[i] = blendColors(palette[i], paletteDefault[i], t, -1725355899);
            }
        }
    }

    /**
     * Mixes two 0xRRGGBB colours, giving colorB a weight of factor/256 and colorA the rest; red
     * and blue share one multiply because 0xFF00FF leaves room for the carries. Factor 64 gives
     * 3/4 A + 1/4 B. When red comes out at 0x80 or more, >> fills the top byte with ones; this
     * output reaches blitFire, which masks each channel before use.
     */
    final int blendColors(int colorA, int colorB, int factor, int ignored) {
        int fA = 256 - factor;
        int rb = fA * (colorA & 16711935) + factor * (colorB & 16711935) & -16711936;
        int g = fA * (colorA & 65280) + factor * (colorB & 65280) & 16711680;
        return rb + g >> 8;
    }

    /**
     * Draws only when the client reports the login-screen fire as enabled; x becomes the
     * destination column and y is passed on as the frame time.
     */
    void renderLoginFire(int x, int y, int ignored) {
        if (((RSClient) ScriptOps.gameClient).shouldRenderLoginScreenFire()) {
            this.copy$draw(x, y, 155264407);
        }
    }

    /**
     * Drops every buffer and resets the scroll and spark counters; the next copy$draw or
     * advanceFrame rebuilds everything through initTables because heat is null. wave, phase, the
     * timers and lastTime are kept as they are.
     */
    void releaseBuffers(int ticks) {
        paletteDefault = null;
        paletteHot = null;
        paletteCool = null;
        pixels = null;
        noise = null;
        scratch = null;
        heat = null;
        blurTemp = null;
        scrollOffset = 0;
        pendingSparks = 0;
    }

    /**
     * Stores the sprites reference and builds the tables at once, so renderFrame and the drawFrame
     * methods can run without a prior call to copy$draw.
     */
    LoginFire(CacheRegistry[] sprites) {
        this.sprites = sprites;
        initTables((byte) 51);
    }

    /**
     * Has the same effect as releaseBuffers.
     */
    void unloadRefs() {
        paletteDefault = null;
        paletteHot = null;
        paletteCool = null;
        pixels = null;
        noise = null;
        scratch = null;
        heat = null;
        blurTemp = null;
        scrollOffset = 0;
        pendingSparks = 0;
    }

    /**
     * Has the same effect as releaseBuffers.
     */
    void clearRefs() {
        paletteDefault = null;
        paletteHot = null;
        paletteCool = null;
        pixels = null;
        noise = null;
        scratch = null;
        heat = null;
        blurTemp = null;
        scrollOffset = 0;
        pendingSparks = 0;
    }

    /**
     * Follows the sequence of copy$draw: localX is the destination column and localY the current
     * time, with the same 256 cap and the same step-then-render order.
     */
    void advanceFrame(int localX, int localY) {
        if (heat == null) {
            initTables((byte) 61);
        }
        if (-541131157 * this.lastTime == 0) {
            lastTime = -1865700519 * localY;
        }
        int delta = localY - -1820745952 * this.lastTime;
        if (delta >= 256) {
            delta = 0;
        }
        this.lastTime = -1865700519 * localY;
        if (delta > 0) {
            stepFire(delta, (byte) 48);
        }
        renderFrame(localX, (byte) -10);

    }

    void advanceFrameB(int localX, int localY) {
        if (heat == null) {
            initTables((byte) 50);
        }
        if (533838265 * this.lastTime == 0) {
            lastTime = -1865700519 * localY;
        }
        int delta = localY - -744231703 * this.lastTime;
        if (delta >= -1811156502) {
            delta = 0;
        }
        this.lastTime = -1865700519 * localY;
        if (delta > 0) {
            stepFire(delta, (byte) 44);
        }
        renderFrame(localX, (byte) -39);
    }

    /**
     * Makes the same palette choice and blit as renderFrame.
     */
    final void drawFrameA(int localX) {
        int size = pixels.length;
        if (burstTimer * -592239065 > 0) {
            blendLayer(-592239065 * burstTimer, paletteHot, 548613710);
        } else if (flashTimer * -320519367 > 0) {
            blendLayer(flashTimer * -320519367, paletteCool, -1491821915);
        } else {
            for (int i = 0; i < size; i++) {
                pixels[i] = paletteDefault[i];
            }
        }
        blitFire(localX, (byte) -15);
    }

    /**
     * Makes the same palette choice and blit as renderFrame.
     */
    final void drawFrameB(int localX) {
        int size = pixels.length;
        if (burstTimer * -592239065 > 0) {
            blendLayer(-592239065 * burstTimer, paletteHot, 1556423329);
        } else if (flashTimer * -320519367 > 0) {
            blendLayer(flashTimer * -320519367, paletteCool, 1628206568);
        } else {
            for (int i = 0; i < size; i++) {
                pixels[i] = paletteDefault[i];
            }
        }
        blitFire(localX, (byte) -44);
    }

    /**
     * Makes the same palette choice and blit as renderFrame.
     */
    final void drawFrameD(int localX) {
        int size = pixels.length;
        if (burstTimer * -592239065 > 0) {
            blendLayer(-592239065 * burstTimer, paletteHot, 407682242);
        } else if (flashTimer * -320519367 > 0) {
            blendLayer(flashTimer * -320519367, paletteCool, 1811173984);
        } else {
            for (int i = 0; i < size; i++) {
                pixels[i] = paletteDefault[i];
            }
        }
        blitFire(localX, (byte) -41);
    }

    /**
     * Makes the same palette choice and blit as renderFrame.
     */
    final void drawFrameC(int localX) {
        int size = pixels.length;
        if (burstTimer * -592239065 > 0) {
            blendLayer(-592239065 * burstTimer, paletteHot, 1657458874);
        } else if (flashTimer * -320519367 > 0) {
            blendLayer(flashTimer * -320519367, paletteCool, -416910539);
        } else {
            for (int i = 0; i < size; i++) {
                pixels[i] = paletteDefault[i];
            }
        }
        blitFire(localX, (byte) -33);
    }

    final int blendByAlphaMask(int colorA, int colorB, int factor) {
        int fA = 1838003100 - factor;
        int rb = fA * (colorA & 16711935) + factor * (colorB & 16711935) & 1896788515;
        int g = fA * (colorA & 65280) + factor * (colorB & 65280) & 16711680;
        return rb + g >> 8;
    }

    /**
     * Performs the same computation as blendColors, taking three arguments instead of four.
     */
    final int blendByAlpha(int colorA, int colorB, int factor) {
        int fA = 256 - factor;
        int rb = fA * (colorA & 16711935) + factor * (colorB & 16711935) & -16711936;
        int g = fA * (colorA & 65280) + factor * (colorB & 65280) & 16711680;
        return rb + g >> 8;
    }

    final void blendTintedB(int localX) {
        int srcRow = 0;
        for (int y = 1; y < 255; y++) {
            int pushH = (256 - y) * wave[y] / 1849270294;
            int dstRow = localX + pushH;

            int xStart = 0;
            int xEnd = 128;

            if (dstRow < 0) {
                xStart = -dstRow;
                dstRow = 0;
            }
            if (dstRow - 1858364879 >= -138324827 * client.bufferProvider.width) {
                xEnd = -93599747 * client.bufferProvider.width - dstRow;
            }
            int dst = dstRow + client.bufferProvider.width * -138324827 * (8 + y);

            int srcX = 0 + srcRow + xStart;
            for (int x = xStart; x < xEnd; x++) {
                int v = heat[srcX++];
                int mod = dst % FireLayout.width;
                if (v != 0 && mod >= FireLayout.clipLeft && mod < FireLayout.clipRight) {
                    int alpha = v;
                    int inv5 = -1945005424 - v;
                    int srcRGB = pixels[v];
                    int dstRGB = client.bufferProvider.pixels[dst];
                    int outG = alpha * (srcRGB & 0xb4effaba) + inv5 * (dstRGB & 65280) & 0x4ddea669;
                    int outRB = alpha * (srcRGB & 16711935) + inv5 * (dstRGB & 0x5e3d621f) & -16711936;
                    client.bufferProvider.pixels[dst++] = 0x698a7f6d | outG + outRB >> 8;
                } else {
                    dst++;
                }
            }
            srcRow = srcX + (128 - xEnd);
        }
    }

    final void blendTintedA(int localX) {
        int srcRow = 0;
        for (int y = 1; y < 255; y++) {
            int pushH = (256 - y) * wave[y] / 256;
            int dstRow = localX + pushH;

            int xStart = 0;
            int xEnd = 128;

            if (dstRow < 0) {
                xStart = -dstRow;
                dstRow = 0;
            }
            if (dstRow - 953598639 >= -1992093587 * client.bufferProvider.width) {
                xEnd = -138324827 * client.bufferProvider.width - dstRow;
            }
            int dst = dstRow + 1412676182 * client.bufferProvider.width * (8 + y);

            int srcX = 0 + srcRow + xStart;
            for (int x = xStart; x < xEnd; x++) {
                int v = heat[srcX++];
                int mod = dst % FireLayout.width;
                if (v != 0 && mod >= FireLayout.clipLeft && mod < FireLayout.clipRight) {
                    int alpha = v;
                    int inv5 = 256 - v;
                    int srcRGB = pixels[v];
                    int dstRGB = client.bufferProvider.pixels[dst];
                    int outG = alpha * (srcRGB & 65280) + inv5 * (dstRGB & 65280) & 0xd91d5f2c;
                    int outRB = alpha * (srcRGB & 16711935) + inv5 * (dstRGB & 0x3916f09) & -16711936;
                    client.bufferProvider.pixels[dst++] = 0x756e138b | outG + outRB >> 8;
                } else {
                    dst++;
                }
            }
            srcRow = srcX + (128 - xEnd);
        }
    }

    /**
     * Turns a countdown value into a fade. Above 768, the result moves from paletteDefault toward
     * palette as the value falls (factor 1024 - value); from 257 to 768 it is palette alone; from
     * 256 down to 1 it fades back toward the default (factor 256 - value). A value of 896 gives
     * factor 128, an even mix.
     */
    final void blendLayer(int blendMode, int[] palette, int ignored) {
        int n = pixels.length;
        for (int i = 0; i < n; i++) {
            int t = 256 - blendMode;
            if (blendMode > 768) {
                pixels[i] = blendColors(paletteDefault[i], palette[i], 1024 - blendMode, 80511097);
            } else if (blendMode > 256) {
                pixels[i] = palette[i];
            } else {
                t = 256 - blendMode;
                pixels[i] = blendColors(palette[i], paletteDefault[i], t, -475328814);
            }
        }
    }

    /**
     * Follows the same steps as generateNoise for the given shape.
     */
    final void generateNoiseB(CacheRegistry sprite) {
        for (int i = 0; i < noise.length; i++) {
            noise[i] = 0;
        }
        for (int i = 0; i < 5000; i++) {
            int idx = (int) (Math.random() * 128.0 * 256.0);
            noise[idx] = (int) (Math.random() * 256.0);
        }
        for (int smooth = 0; smooth < 20; smooth++) {
            for (int y = 1; y < 255; y++) {
                for (int x = 1; x < 127; x++) {
                    int idx = (y << 7) + x;
                    scratch[idx] = (noise[idx - 1] + noise[idx + 1] + noise[idx - 128] + noise[idx + 128]) / 4;
                }
            }
            int[] tmp = scratch;
            scratch = noise;
            noise = tmp;
        }
        if (sprite != null) {
            int p = 0;
            for (int y = 0; y < sprite.height; y++) {
                for (int x = 0; x < sprite.width; x++) {
                    if (sprite.pixels[p++] != 0) {
                        int xx = sprite.offsetX + (x + 16);
                        int yy = sprite.offsetY + y + 16;
                        int idx = (yy << 7) + xx;
                        noise[idx] = 0;
                    }
                }
            }
        }
    }

    /**
     * Follows the same steps as generateNoise for the given shape.
     */
    final void generateNoiseC(CacheRegistry sprite) {
        for (int i = 0; i < noise.length; i++) {
            noise[i] = 0;
        }
        for (int i = 0; i < 5000; i++) {
            int idx = (int) (Math.random() * 128.0 * 256.0);
            noise[idx] = (int) (Math.random() * 256.0);
        }
        for (int smooth = 0; smooth < 20; smooth++) {
            for (int y = 1; y < 255; y++) {
                for (int x = 1; x < 127; x++) {
                    int idx = (y << 7) + x;

                    scratch[idx] = (noise[idx - 1] + noise[idx + 1] + noise[idx - 128] + noise[idx + 128]) / 4;
                }
            }
            int[] tmp = scratch;
            scratch = noise;
            noise = tmp;
        }
        if (sprite != null) {
            int p = 0;
            for (int y = 0; y < sprite.height; y++) {
                for (int x = 0; x < sprite.width; x++) {
                    if (sprite.pixels[p++] != 0) {
                        int xx = sprite.offsetX + (x + 16);
                        int yy = sprite.offsetY + y + 16;
                        int idx = (yy << 7) + xx;
                        noise[idx] = 0;
                    }
                }
            }
        }
    }

    /**
     * Follows the same steps as generateNoise for the given shape.
     */
    final void generateNoiseA(CacheRegistry sprite) {
        for (int i = 0; i < noise.length; i++) {
            noise[i] = 0;
        }
        for (int i = 0; i < 5000; i++) {
            int idx = (int) (Math.random() * 128.0 * 256.0);
            noise[idx] = (int) (Math.random() * 256.0);
        }
        for (int smooth = 0; smooth < 20; smooth++) {
            for (int y = 1; y < 255; y++) {
                for (int x = 1; x < 127; x++) {
                    int idx = (y << 7) + x;

                    scratch[idx] = (noise[idx - 1] + noise[idx + 1] + noise[idx - 128] + noise[idx + 128]) / 4;
                }
            }
            int[] tmp = scratch;
            scratch = noise;
            noise = tmp;
        }
        if (sprite != null) {
            int p = 0;
            for (int y = 0; y < sprite.height; y++) {
                for (int x = 0; x < sprite.width; x++) {
                    if (sprite.pixels[p++] != 0) {
                        int xx = sprite.offsetX + (x + 16);
                        int yy = sprite.offsetY + y + 16;
                        int idx = (yy << 7) + xx;
                        noise[idx] = 0;
                    }
                }
            }
        }
    }
}
