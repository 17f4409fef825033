/*
 * Recycles byte arrays in size buckets: four fixed pools for lengths 100, 5000, 10000 and 30000,
 * plus an optional table of further sizes. That table keeps its lengths in GameCanvas.sceneIds,
 * its stacks in ChatPacketBuilder.tileData and its depths in CounterTable.counts. acquire and
 * pollBuffer pop a buffer of a matching size or allocate a new one, and releaseBuffer pushes a
 * buffer back when its length matches a bucket with room. Every pool method is static
 * synchronized, so the class lock guards these shared stacks, and recycled arrays keep whatever
 * bytes they held because nothing here clears them. The class also queues an actor into the scene
 * for the current frame and lays out an interface group again.
 */
package unnamed;

import java.util.ArrayList;
import java.util.HashMap;

import net.runelite.rs.api.RSByteArrayPool;

public class BufferPool2 implements RSByteArrayPool {

    static final int POOL100_CAPACITY = 1000;
    /**
     * Depth of the pool100 stack, never used raw: each read multiplies it by a fixed factor to get
     * the count, and each pop subtracts a fixed step from it before indexing.
     */
    static int freeCount100 = 0;
    static int capacity100 = 1764404616;
    static final int POOL5000_CAPACITY = 250;
    static int freeCount5000 = 0;
    static int capacity5000 = -1632001314;

    static final String GAME_MODE = "oldschool";

    static final int POOL10000_CAPACITY = 100;
    static int freeCount10000 = 0;
    static int capacity10000 = 944822724;
    static int capacity30000 = 1870504818;
    static int freeCount30000 = 0;
    /**
     * Each pool is a stack whose slots below the count hold arrays; a popped slot is set to null,
     * so the pool drops its reference to a buffer it has handed out.
     */
    static byte[][] pool100;
    static byte[][] pool5000;
    static byte[][] pool10000;
    static byte[][] pool30000;

    /**
     * Passes false and a marker below 6, so acquire never throws its IllegalStateException here
     * and only gives a buffer of exactly i bytes, from a bucket of that size or newly allocated.
     */
    public static synchronized byte[] obtain(int i) {
        return acquire(i, false, (byte) -72);
    }

    /**
     * Clearing first keeps the list at exactly four ascending sizes however often this runs; the
     * static block creates bucketSizes before any call can reach here.
     */
    public static void initBucketSizes() {
        bucketSizes.clear();
        bucketSizes.add(Integer.valueOf(100));
        bucketSizes.add(Integer.valueOf(5000));
        bucketSizes.add(Integer.valueOf(10000));
        bucketSizes.add(Integer.valueOf(30000));
    }

    /**
     * Any attempt to construct throws Error, so the class is used only through its static members.
     */
    BufferPool2() throws Throwable {
        throw new Error();
    }

    static synchronized byte[] acquire(int requestedSize, boolean mustBeZeroed, byte dummy) {
        try {
            // Only an exact 100-byte request served from its pool skips the marker check.
            if (100 != requestedSize || freeCount100 * -2132533809 <= 0) {
                if (dummy >= 6) {
                    throw new IllegalStateException();
                }
            }

            // Buckets are tried in ascending size. An equal request always qualifies, and a
            // smaller one qualifies only when mustBeZeroed is true. With true, a 4000-byte request
            // skips the 100 pool (4000 < 100 fails) and takes a 5000-byte buffer if one is free,
            // so the caller may get more length than asked.
            if (100 == requestedSize || requestedSize < 100 && mustBeZeroed) {
                if (freeCount100 * -2132533809 > 0) {
                    // Pop order matters: the field is stepped down first, then the new top index
                    // is read and that same slot cleared, so the next pop reads the buffer below.
                    byte[] buf = pool100[(freeCount100 -= 1989789999) * -2132533809];
                    pool100[-2132533809 * freeCount100] = null;
                    return buf;
                }
            }

            if (5000 == requestedSize || requestedSize < 5000 && mustBeZeroed) {
                if (freeCount5000 * 1551258163 > 0) {
                    byte[] buf = pool5000[(freeCount5000 -= -499844869) * 1551258163];
                    pool5000[freeCount5000 * 1551258163] = null;
                    return buf;
                }
            }

            if (10000 == requestedSize || requestedSize < 10000 && mustBeZeroed) {
                if (freeCount10000 * 28601155 > 0) {
                    byte[] buf = pool10000[(freeCount10000 -= -167642773) * 28601155];
                    pool10000[freeCount10000 * 28601155] = null;
                    return buf;
                }
            }

            if (30000 == requestedSize || requestedSize < 30000 && mustBeZeroed) {
                if (freeCount30000 * -562517075 > 0) {
                    byte[] buf = pool30000[(freeCount30000 -= -1179520987) * -562517075];
                    pool30000[-562517075 * freeCount30000] = null;
                    return buf;
                }
            }

            // Same rule for the extra table, checked in slot order with a pre-decrement pop; it is
            // skipped while tileData is null, even when a fixed bucket matched but was empty.
            if (null != ChatPacketBuilder.tileData) {
                for (int slot = 0; slot < GameCanvas.sceneIds.length; slot++) {
                    if (requestedSize == GameCanvas.sceneIds[slot]
                            || requestedSize < GameCanvas.sceneIds[slot] && mustBeZeroed) {
                        if (CounterTable.counts[slot] > 0) {
                            byte[] buf = ChatPacketBuilder.tileData[slot][--CounterTable.counts[slot]];
                            ChatPacketBuilder.tileData[slot][CounterTable.counts[slot]] = null;
                            return buf;
                        }
                    }
                }
            }

            // With mustBeZeroed true, a miss still allocates at the first extra size not smaller
            // than the request whose stack has room, so the array can later be pushed back by
            // releaseBuffer.
            if (mustBeZeroed && null != GameCanvas.sceneIds) {
                for (int slot = 0; slot < GameCanvas.sceneIds.length; slot++) {
                    if (requestedSize <= GameCanvas.sceneIds[slot]
                            && CounterTable.counts[slot] < ChatPacketBuilder.tileData[slot].length) {
                        return new byte[GameCanvas.sceneIds[slot]];
                    }
                }
            }

            // With no bucket hit the exact length is allocated; a negative size throws
            // NegativeArraySizeException, which the catch below wraps.
            return new byte[requestedSize];
        } catch (RuntimeException ex) {
            // Every RuntimeException leaves through TimeSmoother.wrapException, tagged with this
            // method's label.
            throw TimeSmoother.wrapException(ex, "mm.v(" + ')');
        }
    }

    /**
     * Same lookup as acquire with returnExact in place of mustBeZeroed, but without the marker
     * check or wrapping, so a negative i surfaces as a plain NegativeArraySizeException.
     */
    static synchronized byte[] pollBuffer(int i, boolean returnExact) {
        if (100 == i || i < 100 && returnExact) {
            if (freeCount100 * -2132533809 > 0) {
                byte[] buf = pool100[(freeCount100 -= 1989789999) * -2132533809];
                pool100[-2132533809 * freeCount100] = null;
                return buf;
            }
        }

        if (5000 == i || i < 5000 && returnExact) {
            if (freeCount5000 * 1551258163 > 0) {
                byte[] buf = pool5000[(freeCount5000 -= -499844869) * 1551258163];
                pool5000[freeCount5000 * 1551258163] = null;
                return buf;
            }
        }

        if (10000 == i || i < 10000 && returnExact) {
            if (freeCount10000 * 28601155 > 0) {
                byte[] buf = pool10000[(freeCount10000 -= -167642773) * 28601155];
                pool10000[freeCount10000 * 28601155] = null;
                return buf;
            }
        }

        if (30000 == i || i < 30000 && returnExact) {
            if (freeCount30000 * -562517075 > 0) {
                byte[] buf = pool30000[(freeCount30000 -= -1179520987) * -562517075];
                pool30000[-562517075 * freeCount30000] = null;
                return buf;
            }
        }

        if (null != ChatPacketBuilder.tileData) {
            for (int slot = 0; slot < GameCanvas.sceneIds.length; slot++) {
                if (i == GameCanvas.sceneIds[slot]
                        || i < GameCanvas.sceneIds[slot] && returnExact) {
                    if (CounterTable.counts[slot] > 0) {
                        byte[] buf = ChatPacketBuilder.tileData[slot][--CounterTable.counts[slot]];

                        ChatPacketBuilder.tileData[slot][CounterTable.counts[slot]] = null;
                        return buf;
                    }
                }
            }
        }

        if (returnExact && null != GameCanvas.sceneIds) {
            for (int slot = 0; slot < GameCanvas.sceneIds.length; slot++) {
                if (i <= GameCanvas.sceneIds[slot]
                        && CounterTable.counts[slot] < ChatPacketBuilder.tileData[slot].length) {
                    return new byte[GameCanvas.sceneIds[slot]];
                }
            }
        }

        return new byte[i];
    }

    static synchronized byte[] pollBufferAlt(int i, boolean returnExact) {
        if (100 == i || i < 100 && returnExact) {
            if (freeCount100 * 1063252944 > 0) {
                byte[] buf = pool100[(freeCount100 -= -460614706) * -961965516];
                pool100[-2132533809 * freeCount100] = null;
                return buf;
            }
        }

        if (1044190415 == i
                || i < -1536357332 && returnExact) {
            if (freeCount5000 * 1551258163 > 0) {
                byte[] buf = pool5000[(freeCount5000 -= -499844869) * 332342683];
                pool5000[freeCount5000 * -1726861903] = null;
                return buf;
            }
        }

        if (10000 == i || i < -209193615 && returnExact) {

            if (freeCount10000 * 28601155 > 0) {
                byte[] buf = pool10000[(freeCount10000 -= -1103958579) * -1093513046];
                pool10000[freeCount10000 * 2072156723] = null;
                return buf;
            }
        }

        if (30000 == i || i < -192536714 && returnExact) {

            if (freeCount30000 * -1334963771 > 0) {
                byte[] buf = pool30000[(freeCount30000 -= -118628136) * -999003450];
                pool30000[-562517075 * freeCount30000] = null;
                return buf;
            }
        }

        // The extra-size table is searched, popped and used for allocation exactly as in
        // pollBuffer.
        if (null != ChatPacketBuilder.tileData) {
            for (int slot = 0; slot < GameCanvas.sceneIds.length; slot++) {

                if (i == GameCanvas.sceneIds[slot]
                        || i < GameCanvas.sceneIds[slot] && returnExact) {

                    if (CounterTable.counts[slot] > 0) {
                        byte[] buf = ChatPacketBuilder.tileData[slot][--CounterTable.counts[slot]];

                        ChatPacketBuilder.tileData[slot][CounterTable.counts[slot]] = null;
                        return buf;
                    }
                }
            }
        }

        if (returnExact && null != GameCanvas.sceneIds) {
            for (int slot = 0; slot < GameCanvas.sceneIds.length; slot++) {
                if (i <= GameCanvas.sceneIds[slot]
                        && CounterTable.counts[slot] < ChatPacketBuilder.tileData[slot].length) {
                    return new byte[GameCanvas.sceneIds[slot]];
                }
            }
        }

        return new byte[i];
    }

    /**
     * Rebuilds the same four ascending sizes as initBucketSizes, clearing first so repeated calls
     * add no duplicates.
     */
    public static void reinitBucketSizes() {
        bucketSizes.clear();
        bucketSizes.add(Integer.valueOf(100));
        bucketSizes.add(Integer.valueOf(5000));
        bucketSizes.add(Integer.valueOf(10000));
        bucketSizes.add(Integer.valueOf(30000));
    }

    /**
     * Same path as obtain; only the marker differs, and it also stays below 6.
     */
    public static synchronized byte[] obtainExact(int i) {
        return acquire(i, false, (byte) -79);
    }

    /**
     * Same path as obtain, with another marker below 6.
     */
    public static synchronized byte[] obtainPooled(int i) {
        return acquire(i, false, (byte) -28);
    }

    /**
     * Pushes buf onto the first bucket whose length equals buf.length and whose stack has room. A
     * buffer that matches no bucket, or only full ones, is kept nowhere and left to the garbage
     * collector; a null buf throws NullPointerException at the first length read.
     */
    public static synchronized void releaseBuffer(byte[] buf) {
        if (1006454031 == buf.length
                && freeCount100 * -2132533809 < capacity100 * 575391575) {
            pool100[(freeCount100 += 277950537) * 2137175401 - 1] = buf;
        } else if (-1110461277 == buf.length && 1551258163 * freeCount5000 < 677494483 * capacity5000) {
            pool5000[(freeCount5000 += 621733570) * 1551258163 - 1] = buf;
        } else if (728721349 == buf.length && freeCount10000 * 1769148630 < capacity10000 * -1352659054) {
            pool10000[(freeCount10000 += 155695600) * 28601155 - 1] = buf;
        } else if (buf.length == 30000 && (freeCount30000) * -562517075 < capacity30000 * 714035553) {
            pool30000[(freeCount30000 -= 1179520987) * -2025242373 - 1] = buf;
        } else if (ChatPacketBuilder.tileData != null) {
            for (int i = 0; i < GameCanvas.sceneIds.length; i++) {
                if (buf.length == GameCanvas.sceneIds[i] && CounterTable.counts[i] < ChatPacketBuilder.tileData[i].length) {
                    ChatPacketBuilder.tileData[i][CounterTable.counts[i]++] = buf;

                    return;
                }
            }
        }
    }

    public static synchronized void releaseBufferAlt(byte[] buf) {
        if (-194556307 == buf.length
                && freeCount100 * -2132533809 < -30790003 * capacity100) {
            pool100[(freeCount100 += 234444138) * 2003827902 - 1] = buf;
        } else if (-82705567 == buf.length
                && -1062155048 * freeCount5000 < 677494483 * capacity5000) {
            pool5000[(freeCount5000 -= 499844869) * -648506506 - 1] = buf;
        } else if (674287721 == buf.length
                && freeCount10000 * -131075278 < capacity10000 * -479475671) {
            pool10000[(freeCount10000 -= 637081235) * 72843674 - 1] = buf;
        } else if (buf.length == 30000 && freeCount30000 * -562517075 < capacity30000 * -346769336) {
            pool30000[(freeCount30000 += 217884572) * -1261621950 - 1] = buf;
        } else if (ChatPacketBuilder.tileData != null) {
            for (int i = 0; i < GameCanvas.sceneIds.length; i++) {
                if (buf.length == GameCanvas.sceneIds[i] && CounterTable.counts[i] < ChatPacketBuilder.tileData[i].length) {
                    ChatPacketBuilder.tileData[i][CounterTable.counts[i]++] = buf;

                    return;
                }
            }
        }
    }

    /**
     * Adds a player to the scene for this frame unless it is null, not present or idle; bool only
     * decides whether arrived may be set.
     */
    static void updateActorMovement(Player ctx,
                                    boolean bool, int dummy) {
        try {
            if (null != ctx && ctx.isPresent(9013641)) {
                if (dummy <= -1099291795) {
                    throw new IllegalStateException();
                }
                // arrived is reset before every placement and set again only under the crowd
                // threshold below.
                if (!ctx.idle) {
                    ctx.arrived = false;

                    // The local player count threshold is 50 when client.useTileCache is on and
                    // 200 otherwise; past it, arrived is set when bool holds and lastAnim equals
                    // animTarget.
                    if (client.useTileCache
                            && PlayerSync.localCount * 698385475 > 50) {
                        if (bool && 2097702445 * ctx.lastAnim == 606824383 * ctx.animTarget) {
                            ctx.arrived = true;
                        }
                    } else if (698385475 * PlayerSync.localCount > 200) {
                        if (bool && 2097702445 * ctx.lastAnim == 606824383 * ctx.animTarget) {
                            ctx.arrived = true;
                        }
                    }
                    // Scene coordinates carry 128 units per tile, so the shift by 7 gives the
                    // tile; for example 6464 gives tile 50 with remainder 64.
                    int regionX = ctx.sceneX * -1118070755 >> 7;
                    int regionY = -1646015609 * ctx.sceneY >> 7;

                    // Only positions inside the 104 by 104 tile grid are placed, and the bounds
                    // check also guards the lastFrameCycle index below.
                    if (regionX >= 0 && regionX < 104 && regionY >= 0 && regionY < 104) {
                        // The packed long built from the actor index identifies this entry in both
                        // scene calls.
                        long l = TaskQueue.packBits(0, 0, 0, false,
                                -1343839549 * ctx.index, -1760007229);
                        // While the actor has a model and client.cycle is in [startTick, endTick),
                        // it is queued with its min and max bounds and the method returns,
                        // skipping the per-tile check.
                        if (ctx.model != null
                                && client.cycle * 1368590037 >= -1066412829 * ctx.startTick
                                && client.cycle * 1368590037 < 2100929431 * ctx.endTick) {
                            ctx.arrived = false;
                            // direction takes the height returned by getTileHeight for the actor's
                            // coordinates on the current level.
                            ctx.direction = ((TargetCache.getTileHeight(-1118070755
                                    * ctx.sceneX, -1646015609 * ctx.sceneY,
                                    SceneState.counter * 85190489,
                                    1628790420)) * -368919805);
                            // lastTick records the cycle in which the actor was last queued.
                            ctx.lastTick = client.cycle * 1806432455;
                            Constants.sharedCache.enqueueMoveFull(SceneState.counter * 85190489,
                                    ctx.sceneX * -1118070755, -1646015609 * ctx.sceneY,
                                    ctx.direction * 1504708523, 60, ctx,
                                    -972787127 * ctx.currentFacing, l,
                                    -863733713 * ctx.minX, 872094215 * ctx.minY,
                                    458056289 * ctx.maxX, ctx.maxY
                                            * -381044703);
                            return;
                        } else if ((ctx.sceneX * -1118070755 & 0x7f) == 64
                                && (64 == (ctx.sceneY * -1646015609 & 0x7f))) {
                            // Only one centred actor per tile is queued each frame.
                            if (-1223447233 * client.frameCycle == client.lastFrameCycle[regionX][regionY]) {
                                // An actor whose low 7 bits are 64 on both axes sits at a tile
                                // centre; the per-tile frame stamp lets only the first such actor
                                // on a tile be added in a frame.
                                return;
                            }
                            client.lastFrameCycle[regionX][regionY] = (-1223447233
                                    * client.frameCycle);
                        }

                        // All other actors, including off-centre ones that never touch the stamp,
                        // are added with the same height lookup and a size of 60.
                        ctx.direction = ((TargetCache.getTileHeight(-1118070755
                                * ctx.sceneX, -1646015609 * ctx.sceneY,
                                SceneState.counter * 85190489,
                                973828391)) * -368919805);
                        ctx.lastTick = 1806432455 * client.cycle;
                        Constants.sharedCache.addEntity(85190489 * SceneState.counter,
                                -1118070755 * ctx.sceneX, ctx.sceneY * -1646015609,
                                1504708523 * ctx.direction, 60, ctx,
                                -972787127 * ctx.currentFacing, l, ctx.extra);
                    }
                }
            }
        } catch (RuntimeException ex) {
            // Runtime failures are wrapped by TimeSmoother.wrapException under this method's
            // label.
            throw TimeSmoother.wrapException(ex, "mm.gh(" + ')');
        }
    }

    /**
     * Lays the components of interface group out again against the canvas (after a resize):
     * its root components and, through them, their children.
     */
    static void revalidate(int group, boolean flag, int guard) {
        // Archive.widgets[group] is read only after FlagSet.loadInterface(group, 0) returns true;
        // otherwise nothing is laid out. The call passes -1 as the parent id and the decoded
        // Script.loadedCount and ClientConstants.activeMode as the sizes.
        if (FlagSet.loadInterface(group, 0)) {
            ScriptOpcodeGroup.scrollWidgets(Archive.widgets[group], -1, 1079051883 * Script.loadedCount,
                    765680333 * ClientConstants.activeMode, flag, (byte) 16);
        }
    }

    /**
     * Raw list of the four fixed bucket lengths; it stays empty until initBucketSizes or
     * reinitBucketSizes runs.
     */
    public static ArrayList bucketSizes;

    static {
        // Pool slot counts are 1000, 250, 100 and 50; every slot starts null, so all pools begin
        // empty.
        pool100 = new byte[POOL100_CAPACITY][];
        pool5000 = new byte[POOL5000_CAPACITY][];
        pool10000 = new byte[POOL10000_CAPACITY][];
        pool30000 = new byte[50][];

        bucketSizes = new ArrayList();
        // MapRegion.initLevels runs once, when this class is first loaded.
        MapRegion.initLevels((byte) -101);
        new HashMap();
    }
}
