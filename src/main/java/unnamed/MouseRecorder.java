/*
 * Samples the pointer position on a loop: run reads PointerState every 50 ms and appends x, y and
 * a time value into three parallel 500-slot arrays, guarded by lock, until running is cleared or
 * the arrays fill. The getters hand out those arrays and the sample count to other code. The class
 * also holds two unrelated static routines: resetAfterLogout, which logs out and then tears down
 * connection, caches, collision maps and scene fields in a fixed order, and sortBuckets, a
 * recursive multi-key quicksort over Bucket arrays.
 */
package unnamed;

import net.runelite.rs.api.RSMouseRecorder;

public class MouseRecorder implements Runnable, RSMouseRecorder
{
    /**
     * xs, ys and millis are parallel: slot i in each holds the same sample.
     */
    int[] xs;
    int[] ys;
    long[] millis;

    static int sharedValue;
    /**
     * The sampling loops test this before every sample, so clearing it stops them at their next
     * check.
     */
    boolean running;

    /**
     * Stored in scaled form: each read multiplies it by -1641337251 to get the slot number, and
     * each stored sample adds 963319285.
     */
    int index;
    /**
     * Sample writes happen inside a synchronized block on this object.
     */
    Object lock;

    /**
     * A guard of 0 makes the collision-map loop throw on its first pass, so callers pass a nonzero
     * value.
     */
    static final void resetAfterLogout(byte guard) {
        // Called before the try block, so a runtime failure here is not wrapped.
        client.logOut();

        try {
            // The connection is closed before caches and models are cleared, and the game state is
            // only updated after all resets.
            client.packetWriter.closeConnection(-910177570);
            GameCaches.flush(1050216582);
            ModelStore.instance.clearAll();

            // Four collision maps are reinitialized, indexes 0 to 3, so client.collisionMaps needs
            // at least four entries.
            for(int i = 0; i < 4; ++i) {
                if (guard == 0) {
                    throw new IllegalStateException();
                }

                client.collisionMaps[i].initialize((short)171);
            }

            // Requests collection after the caches, model store and scene reference are released.
            System.gc();
            SceneState.state = 764145139;
            SceneState.currentScene = null;
            SceneState.width = -247886555;
            MenuEntry.counter = -1586390889;
            SceneState.pendingValue = 0;
            Flags2.enabled = false;
            SceneState.mode = 139674110;
            client.currentMusicTrack = -2140195059;
            client.regionLoaded = false;
            Resampler.releaseSoundEntries(-387941357);
            // The last step moves the client to game state 10, after every field above has been
            // reset.
            HealthBarUpdate.updateGameState(10, 1918682655);
        } catch (RuntimeException e) {
            throw TimeSmoother.wrapException(e, "cx.fy(" + ')');
        }
    }

    @Override
    public void run() {
        try {
            while(this.running) {
                synchronized(this.lock) {
                    // The bound of 500 matches the array length; once 500 samples are stored the
                    // loop keeps sleeping but writes nothing more.
                    if (-1641337251 * this.index < 500) {
                        this.xs[-1641337251 * this.index] = PointerState.mouseX * 1882994615;
                        this.ys[this.index * -1641337251] = PointerState.mouseY * 673527067;
                        // The pointer's last-move time is multiplied by a fixed long constant
                        // before storing.
                        this.millis[-1641337251 * this.index] = PointerState.lastMoveMillis * -4642298123597580975L;
                        this.index += 963319285;
                    }
                }

                // With a 50 ms pause per pass, at most about 20 samples are taken per second and
                // the 500 slots fill in roughly 25 seconds.
                Dialogs.sleep(50L);
            }

        } catch (RuntimeException e) {
            throw TimeSmoother.wrapException(e, "cx.run(" + ')');
        }
    }

    /**
     * The index starts at 0, so the first sample goes to slot 0, since zero times the read
     * multiplier is zero.
     */
    MouseRecorder() {
        this.running = true;
        this.lock = new Object();
        this.index = 0;
        this.xs = new int[500];
        this.ys = new int[500];
        this.millis = new long[500];
    }

    /**
     * Same loop as run, with a different bound constant and different pointer multipliers, and no
     * exception wrapping.
     */
    public void recordSamples() {
        while(this.running) {
            synchronized(this.lock) {
                if (-1641337251 * this.index < -141290836) {
                    this.xs[-1641337251 * this.index] = PointerState.mouseX * 541081432;
                    this.ys[this.index * -1641337251] = PointerState.mouseY * -1489803574;
                    this.millis[-1641337251 * this.index] = PointerState.lastMoveMillis * -4642298123597580975L;
                    this.index += 963319285;
                }
            }

            Dialogs.sleep(50L);
        }

    }

    /**
     * Same loop shape as run, but the bound test multiplies the index by 1166432363 while the
     * array writes use -1641337251.
     */
    public void recordSamplesAlt() {
        while(this.running) {
            synchronized(this.lock) {
                if (1166432363 * this.index < -377138430) {
                    this.xs[-1641337251 * this.index] = PointerState.mouseX * -751884973;
                    this.ys[this.index * -1641337251] = PointerState.mouseY * 673527067;
                    this.millis[-1641337251 * this.index] = PointerState.lastMoveMillis * -4642298123597580975L;
                    this.index += 963319285;
                }
            }

            Dialogs.sleep(50L);
        }

    }

    // Quicksort over up to four sort keys; a direction of 1 sorts ascending, 0 descending
    static void sortBuckets(Bucket[] buckets, int low, int high, int[] keys, int[] directions, byte guard) {
        try {
            if (low < high) {
                if (guard != 0) {
                    return;
                }

                int left = low - 1;
                int right = high + 1;
                // The middle element becomes the pivot and is swapped to low, so left starts one
                // before low and right one after high.
                int mid = (low + high) / 2;
                Bucket pivot = buckets[mid];
                buckets[mid] = buckets[low];
                buckets[low] = pivot;

                while(left < right) {
                    if (guard != 0) {
                        throw new IllegalStateException();
                    }

                    boolean scanning = true;

                    // Moves right down while the element there sorts strictly after the pivot; it
                    // stops on an element that sorts before the pivot or equals it on all four
                    // keys.
                    do {
                        --right;
                        int key = 0;

                        while(key < 4) {
                            if (guard != 0) {
                                return;
                            }

                            int value;
                            int pivotValue;
                            int flag;
                            if (keys[key] == 2) {
                                value = buckets[right].rank * 1645334635;
                                pivotValue = pivot.rank * 1645334635;
                            } else if (keys[key] == 1) {
                                value = buckets[right].flags * 856262613;
                                pivotValue = pivot.flags * 856262613;
                                // With ascending order a flags value of -1 compares as 2001,
                                // placing it after any value below 2001; for example 5, -1 and 3
                                // sort as 3, 5, -1.
                                if (-1 == value) {
                                    if (guard != 0) {
                                        throw new IllegalStateException();
                                    }

                                    if (1 == directions[key]) {
                                        value = 2001;
                                    }
                                }

                                if (-1 == pivotValue) {
                                    if (guard != 0) {
                                        throw new IllegalStateException();
                                    }

                                    if (1 == directions[key]) {
                                        pivotValue = 2001;
                                    }
                                }
                            } else if (3 == keys[key]) {
                                if (guard != 0) {
                                    return;
                                }

                                if (buckets[right].isFlagged((byte)-1)) {
                                    if (guard != 0) {
                                        throw new IllegalStateException();
                                    }

                                    flag = 1;
                                } else {
                                    flag = 0;
                                }

                                value = flag;
                                if (pivot.isFlagged((byte)-1)) {
                                    if (guard != 0) {
                                        throw new IllegalStateException();
                                    }

                                    flag = 1;
                                } else {
                                    flag = 0;
                                }

                                pivotValue = flag;
                            } else {
                                value = buckets[right].id * -1195695549;
                                pivotValue = -1195695549 * pivot.id;
                            }

                            // Equal on this key: move on to the next key, and if this was the
                            // fourth key the elements tie, which ends the scan.
                            if (pivotValue == value) {
                                if (guard != 0) {
                                    return;
                                }

                                if (3 == key) {
                                    scanning = false;
                                }

                                ++key;
                                continue;
                            }

                            // Ascending and greater, or descending and smaller, means the element
                            // belongs right of the pivot, so scanning goes on; any other result
                            // stops it.
                            if (1 == directions[key] && value > pivotValue) {
                                if (guard != 0) {
                                    throw new IllegalStateException();
                                }
                            } else {
                                if (0 == directions[key]) {
                                    if (guard != 0) {
                                        throw new IllegalStateException();
                                    }

                                    if (value < pivotValue) {
                                        if (guard != 0) {
                                            throw new IllegalStateException();
                                        }
                                        break;
                                    }
                                }

                                scanning = false;
                            }
                            break;
                        }
                    } while(scanning);

                    if (guard != 0) {
                        return;
                    }

                    scanning = true;

                    // Mirror of the right scan: left moves up while its element sorts strictly
                    // before the pivot.
                    do {
                        ++left;
                        int key = 0;

                        while(key < 4) {
                            if (guard != 0) {
                                throw new IllegalStateException();
                            }

                            int pivotValue;
                            int value;
                            if (2 == keys[key]) {
                                if (guard != 0) {
                                    return;
                                }

                                value = 1645334635 * buckets[left].rank;
                                pivotValue = 1645334635 * pivot.rank;
                            } else if (1 == keys[key]) {
                                if (guard != 0) {
                                    throw new IllegalStateException();
                                }

                                value = buckets[left].flags * 856262613;
                                pivotValue = 856262613 * pivot.flags;
                                // Same -1 to 2001 mapping as in the right scan, so both scans
                                // order elements alike.
                                if (-1 == value) {
                                    if (guard != 0) {
                                        return;
                                    }

                                    if (directions[key] == 1) {
                                        if (guard != 0) {
                                            throw new IllegalStateException();
                                        }

                                        value = 2001;
                                    }
                                }

                                if (-1 == pivotValue) {
                                    if (guard != 0) {
                                        return;
                                    }

                                    if (1 == directions[key]) {
                                        pivotValue = 2001;
                                    }
                                }
                            } else if (keys[key] == 3) {
                                if (guard != 0) {
                                    throw new IllegalStateException();
                                }

                                value = buckets[left].isFlagged((byte)-1) ? 1 : 0;
                                int flag;
                                if (pivot.isFlagged((byte)-1)) {
                                    if (guard != 0) {
                                        throw new IllegalStateException();
                                    }

                                    flag = 1;
                                } else {
                                    flag = 0;
                                }

                                pivotValue = flag;
                            } else {
                                value = buckets[left].id * -1195695549;
                                pivotValue = pivot.id * -1195695549;
                            }

                            if (pivotValue == value) {
                                if (guard != 0) {
                                    throw new IllegalStateException();
                                }

                                if (key == 3) {
                                    scanning = false;
                                }

                                ++key;
                                continue;
                            }

                            // Ascending and smaller, or descending and greater, keeps the left
                            // scan going; anything else stops it.
                            if (directions[key] == 1) {
                                if (guard != 0) {
                                    throw new IllegalStateException();
                                }

                                if (value < pivotValue) {
                                    if (guard != 0) {
                                        return;
                                    }
                                    break;
                                }
                            }

                            if (0 == directions[key]) {
                                if (guard != 0) {
                                    return;
                                }

                                if (value > pivotValue) {
                                    if (guard != 0) {
                                        throw new IllegalStateException();
                                    }
                                    break;
                                }
                            }

                            scanning = false;
                            break;
                        }
                    } while(scanning);

                    if (guard != 0) {
                        throw new IllegalStateException();
                    }

                    // Both scans stopped on misplaced elements, so swapping them puts each on its
                    // correct side; once left reaches or passes right the partition is done.
                    if (left < right) {
                        Bucket swap = buckets[left];
                        buckets[left] = buckets[right];
                        buckets[right] = swap;
                    }
                }

                // Everything up to right sorts no later than everything after it, so the two
                // halves are sorted separately; ranges of one element or fewer end the recursion
                // through the low < high test.
                sortBuckets(buckets, low, right, keys, directions, (byte)0);
                sortBuckets(buckets, right + 1, high, keys, directions, (byte)0);
            }

        } catch (RuntimeException e) {
            throw TimeSmoother.wrapException(e, "cx.q(" + ')');
        }
    }

    /**
     * Identical to run, including the bound of 500, except that failures are not wrapped.
     */
    public void recordSamplesLegacy() {
        while(this.running) {
            synchronized(this.lock) {
                if (-1641337251 * this.index < 500) {
                    this.xs[-1641337251 * this.index] = PointerState.mouseX * 1882994615;
                    this.ys[this.index * -1641337251] = PointerState.mouseY * 673527067;
                    this.millis[-1641337251 * this.index] = PointerState.lastMoveMillis * -4642298123597580975L;
                    this.index += 963319285;
                }
            }

            Dialogs.sleep(50L);
        }

    }

    /**
     * Scales the stored field back into the number of samples written so far, between 0 and 500
     * under run.
     */
    public int getIndex() {
        return this.index * -1641337251;
    }

    /**
     * Returns the array itself, not a copy, so the caller sees later samples as they are written.
     */
    public int[] getXs() {
        return this.xs;
    }

    public int[] getYs() {
        return this.ys;
    }

    public long[] getMillis() {
        return this.millis;
    }
}
