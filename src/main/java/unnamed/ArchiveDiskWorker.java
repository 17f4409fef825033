/*
 * Runs a background thread that services queued archive reads and writes, and holds two unrelated
 * engine routines: one draws the open context menu and one builds the scene from loaded map files.
 * Producers append requests to pendingQueue under its monitor and then call a start routine; the
 * worker peeks at the head, does the disk work, then drops finished writes or moves loaded data to
 * completedQueue. handCompletedReads, called from another thread, passes each completed read to
 * its handler. threadState is an idle countdown, guarded by stateLock, that lets the worker exit
 * after a run of empty polls and be restarted later. loadMapRegion needs every region file to be
 * present before it builds anything.
 */
package unnamed;

import net.runelite.rs.api.RSArchiveDiskActionHandler;

public class ArchiveDiskWorker implements Runnable, RSArchiveDiskActionHandler {
    /**
     * The single worker thread; startWorker, startWorkerB and startWorkerC replace it only while
     * the scaled threadState is 0.
     */
    static Thread worker;
    /**
     * Idle countdown, read and written only under stateLock. A scaled value of 0 means no worker
     * is running. Otherwise each empty 100 ms poll lowers it, and the worker exits once the scaled
     * value reaches 1 or less.
     */
    public static int threadState;
    /**
     * Monitor for threadState; an exiting worker calls notifyAll on it after setting the state to
     * 0.
     */
    public static Object stateLock;
    /**
     * Requests waiting for the worker. The worker reads each from the head and leaves it there
     * until its disk work is done, so every access goes through this object's monitor.
     */
    public static LinkedDeque pendingQueue = new LinkedDeque();
    /**
     * Loaded reads waiting for handCompletedReads. It is guarded by pendingQueue's monitor, not
     * its own, so one lock covers both queues.
     */
    public static LinkedDeque completedQueue;
    public static final int unusedLimit = 29;

    static {
        // Starts with no worker running (state 0) and an empty completed queue.
        completedQueue = new LinkedDeque();
        threadState = 0;
        stateLock = new Object();
    }





    /**
     * Worker loop. Each pass takes one request from the head of pendingQueue, or sleeps when the
     * queue is empty, then updates the idle countdown under stateLock. It returns only through the
     * countdown check, after setting the state to 0 and waking any waiters.
     */
    @Override
    public void run() {
        try {
            try {
                while (true) {
                    ReflectiveRequest reflectiveRequest;
                    synchronized(pendingQueue) {
                        // first() only peeks, and the monitor is released before any disk I/O.
                        // Producers can therefore keep queueing while a slow read runs, and
                        // loadArchiveCached can still see a write that has not finished.
                        reflectiveRequest = (ReflectiveRequest) pendingQueue.first();
                    }

                    if (reflectiveRequest != null) {
                        // Requests with scaled state 0 carry their own data and are passed to
                        // readRecord with the full array length. remove() runs under the
                        // pendingQueue monitor, the same lock that queue scanners hold.
                        if (reflectiveRequest.state * -1477037843 == 0) {
                            reflectiveRequest.owner.readRecord((int)reflectiveRequest.archiveId, reflectiveRequest.data, reflectiveRequest.data.length, -425088453);
                            synchronized(pendingQueue) {
                                reflectiveRequest.remove();
                            }
                        } else if (-1477037843 * reflectiveRequest.state == 1) {
                            // Any other state gets its data from loadEntryChecked and is pushed to
                            // completedQueue. The request's handler is not called here: the engine
                            // thread takes it off (handCompletedReads).
                            reflectiveRequest.data = reflectiveRequest.owner.loadEntryChecked((int)reflectiveRequest.archiveId, (byte) -4);
                            synchronized(pendingQueue) {
                                completedQueue.addLast(reflectiveRequest);
                            }
                        }
                            // Checked after every handled request. If the countdown has already
                            // run down, the worker stops even though it just did work. Otherwise
                            // the countdown is reset to full.
                            synchronized(stateLock) {
                                if (threadState * -962043785 <= 1) {
                                    threadState = 0;
                                    stateLock.notifyAll();
                                    return;
                                }

                                // Doing work restarts the countdown, so only a run of consecutive
                                // empty polls can end the thread.
                                threadState = 144981608;
                            }
                        } else {
                            // An empty queue costs one 100 ms sleep before the countdown is
                            // lowered. The worker's idle lifetime is therefore about 100 ms times
                            // the number of decrements the reset value allows.
                            Dialogs.sleep(100L);
                            synchronized(stateLock) {
                                if (-962043785 * threadState <= 1) {
                                    threadState = 0;
                                    stateLock.notifyAll();
                                    return;
                                }

                                // One idle step. Producers never lower this value; start routines
                                // only raise it back to the reset value.
                                threadState -= 909343047;
                            }
                        }
                    }
                } catch (Exception e) {
                    // Any exception from the disk calls ends the loop and the thread. The error is
                    // reported instead of being rethrown.
                    ErrorReporter.report(null, e, (byte) 8);
                }
            } catch (RuntimeException e) {
                // Runtime failures are rethrown wrapped, with a tag naming this method, for the
                // error reporter.
                throw TimeSmoother.wrapException(e, "ks.run(" + ')');
            }
        }

    // guard is an integrity value; values outside the expected range abort the method
    static final void drawHoverText(int guard) {
        try {
            // Menu bounds come from shared statics that are stored scaled. The same four values
            // are read again after the row loop.
            int x = TimeScale.menuX * 761312471;
            int y = 863753987 * CameraState.menuY;
            int width = CharSet.menuWidth * -1785071379;
            int height = Player.menuHeight * 1878220187;
            // The background colour is reused as the title text colour, so the title looks
            // engraved into the frame.
            int bgColour = 6116423;
            // Drawing order matters: a full background, then a 16-pixel black title bar inset by
            // 1, then a black outline around the options area starting 18 pixels down. Each later
            // call paints over the earlier one.
            FireLayout.fillRect(x, y, width, height, bgColour);
            FireLayout.fillRect(x + 1, y + 1, width - 2, 16, 0);
            FireLayout.drawRect(x + 1, y + 18, width - 2, height - 19, 0);
            // The title baseline sits 14 pixels below the menu top, inside the 16-pixel bar.
            SceneItem.font.draw(Strings.menuTitle, x + 3, y + 14, bgColour, -1);
            // The pointer position is read once, so every row is tested against the same
            // coordinates.
            int pointerX = 1882994615 * PointerState.mouseX;
            int pointerY = 673527067 * PointerState.mouseY;

            // Every check on guard inside the loops throws or returns. With an out-of-range guard,
            // the method stops at the first check it reaches.
            for (int i = 0; i < 522171969 * client.menuOptionsCount; ++i) {
                if (guard >= 862741509) {
                    throw new IllegalStateException();
                }

                // Rows are laid out bottom-up, so option 0 is the lowest. With y = 100 and 3
                // options: i = 0 gives 100 + 31 + 2 * 15 = 161, and i = 2 gives 131.
                int rowY = y + 31 + (522171969 * client.menuOptionsCount - 1 - i) * 15;
                // The default text colour. It changes to 16776960 only when the pointer is
                // strictly inside the menu width and within the band from rowY - 13 to rowY + 3,
                // both ends excluded.
                int colour = 16777215;
                // Strict comparisons, so a pointer exactly on the menu's left or right edge
                // highlights nothing.
                if (pointerX > x) {
                    if (guard >= 862741509) {
                        throw new IllegalStateException();
                    }
                    if (pointerX < width + x) {
                        if (guard >= 862741509) {
                            throw new IllegalStateException();
                        }
                        if (pointerY > rowY - 13) {
                            if (guard >= 862741509) {
                                throw new IllegalStateException();
                            }
                            if (pointerY < rowY + 3) {
                                if (guard >= 862741509) {
                                    throw new IllegalStateException();
                                }
                                colour = 16776960;
                            }
                        }
                    }
                }

                ClippedFont font = SceneItem.font;
                String text;
                if (i < 0) {
                    if (guard >= 862741509) {
                        return;
                    }
                    text = "";
                } else if (client.menuTargets[i].length() > 0) {
                    if (guard >= 862741509) {
                        throw new IllegalStateException();
                    }
                    // The target is added after the separator only when it is non-empty; otherwise
                    // only the option text is drawn.
                    text = client.menuOptions[i] + Strings.menuSeparator + client.menuTargets[i];
                } else {
                    text = client.menuOptions[i];
                }

                // rowY is the text baseline, which is why the hover band extends 13 pixels above
                // it and 3 below.
                font.draw(text, x + 3, rowY, colour, 0);
            }

            // The same bounds as at the top of the method, re-read for the overlap pass.
            int mx = 761312471 * TimeScale.menuX;
            int my = CameraState.menuY * 863753987;
            int mw = CharSet.menuWidth * -1785071379;
            int mh = Player.menuHeight * 1878220187;

            // Marks every root widget whose rectangle overlaps the menu, so it is repainted when
            // the menu area changes. The tests are strict, so a widget that only touches the menu
            // edge is not marked.
            for (int k = 0; k < 1651725245 * client.rootWidgetCount; ++k) {
                if (guard >= 862741509) {
                    throw new IllegalStateException();
                }
                if (client.rootWidgetWidths[k] + client.rootWidgetXs[k] > mx) {
                    if (guard >= 862741509) {
                        throw new IllegalStateException();
                    }
                    if (client.rootWidgetXs[k] < mx + mw) {
                        if (guard >= 862741509) {
                            throw new IllegalStateException();
                        }
                        if (client.rootWidgetHeights[k] + client.rootWidgetYs[k] > my) {
                            if (guard >= 862741509) {
                                return;
                            }
                            if (client.rootWidgetYs[k] < my + mh) {
                                if (guard >= 862741509) {
                                    throw new IllegalStateException();
                                }
                                client.rootWidgetNeedsRedraw[k] = true;
                            }
                        }
                    }
                }
            }

            return;
        } catch (RuntimeException e) {
            // Runtime failures are rethrown wrapped, with this method's tag.
            throw TimeSmoother.wrapException(e, "ks.ir(" + ')');
        }
    }

    /**
     * The same loop as run, executed on the caller's thread. It returns under the same countdown
     * rule, so the caller blocks until the idle countdown runs out.
     */
    public void drainRequests() {
        try {
            while (true) {
                ReflectiveRequest reflectiveRequest;
                synchronized(pendingQueue) {
                    reflectiveRequest = (ReflectiveRequest) pendingQueue.first();
                }

                if (reflectiveRequest != null) {
                    // This test and the countdown test below scale by different constants than run
                    // does. The branch a request takes here therefore depends on those products,
                    // not on the same rule as the worker.
                    if (reflectiveRequest.state * 238943934 == 0) {
                        reflectiveRequest.owner.readRecord((int)reflectiveRequest.archiveId, reflectiveRequest.data, reflectiveRequest.data.length, 940261197);
                        synchronized(pendingQueue) {
                            reflectiveRequest.remove();
                        }
                    } else if (-691533893 * reflectiveRequest.state == 1) {
                        reflectiveRequest.data = reflectiveRequest.owner.loadEntryChecked((int)reflectiveRequest.archiveId, (byte) 55);
                        synchronized(pendingQueue) {
                            completedQueue.addLast(reflectiveRequest);
                        }
                    }

                    synchronized(stateLock) {
                        // The countdown is scaled by yet another constant here. The idle branch
                        // below uses the same one as run.
                        if (threadState * 1534316784 <= 1) {
                            threadState = 0;
                            stateLock.notifyAll();
                            return;
                        }

                        threadState = 144981608;
                    }
                } else {
                    Dialogs.sleep(100L);
                    synchronized(stateLock) {
                        if (-962043785 * threadState <= 1) {
                            threadState = 0;
                            stateLock.notifyAll();
                            return;
                        }

                        threadState -= 909343047;
                    }
                }
            }
        } catch (Exception e) {
            ErrorReporter.report(null, e, (byte) 113);
        }
    }

    /**
     * Matches run line for line, apart from the constants passed to the archive calls and the
     * error tag.
     */
    public void drainRequestsAlt() {
        try {
            while (true) {
                ReflectiveRequest reflectiveRequest;
                synchronized(pendingQueue) {
                    reflectiveRequest = (ReflectiveRequest) pendingQueue.first();
                }

                if (reflectiveRequest != null) {
                    if (reflectiveRequest.state * -1477037843 == 0) {
                        reflectiveRequest.owner.readRecord((int)reflectiveRequest.archiveId, reflectiveRequest.data, reflectiveRequest.data.length, 65435603);
                        synchronized(pendingQueue) {
                            reflectiveRequest.remove();
                        }
                    } else if (-1477037843 * reflectiveRequest.state == 1) {
                        reflectiveRequest.data = reflectiveRequest.owner.loadEntryChecked((int)reflectiveRequest.archiveId, (byte) -8);
                        synchronized(pendingQueue) {
                            completedQueue.addLast(reflectiveRequest);
                        }
                    }

                    synchronized(stateLock) {
                        if (threadState * -962043785 <= 1) {
                            threadState = 0;
                            stateLock.notifyAll();
                            return;
                        }

                        threadState = 144981608;
                    }
                } else {
                    Dialogs.sleep(100L);
                    synchronized(stateLock) {
                        if (-962043785 * threadState <= 1) {
                            threadState = 0;
                            stateLock.notifyAll();
                            return;
                        }

                        threadState -= 909343047;
                    }
                }
            }
        } catch (Exception e) {
            ErrorReporter.report(null, e, (byte) 43);
        }
    }

    /**
     * Matches run line for line, apart from the constants passed to the archive calls and the
     * error tag.
     */
    public void drainRequestsAltTwo() {
        try {
            while (true) {
                ReflectiveRequest reflectiveRequest;
                synchronized(pendingQueue) {
                    reflectiveRequest = (ReflectiveRequest) pendingQueue.first();
                }

                if (reflectiveRequest != null) {
                    if (reflectiveRequest.state * -1477037843 == 0) {
                        reflectiveRequest.owner.readRecord((int)reflectiveRequest.archiveId, reflectiveRequest.data, reflectiveRequest.data.length, -9500335);
                        synchronized(pendingQueue) {
                            reflectiveRequest.remove();
                        }
                    } else if (-1477037843 * reflectiveRequest.state == 1) {
                        reflectiveRequest.data = reflectiveRequest.owner.loadEntryChecked((int)reflectiveRequest.archiveId, (byte) 57);
                        synchronized(pendingQueue) {
                            completedQueue.addLast(reflectiveRequest);
                        }
                    }

                    synchronized(stateLock) {
                        if (threadState * -962043785 <= 1) {
                            threadState = 0;
                            stateLock.notifyAll();
                            return;
                        }

                        threadState = 144981608;
                    }
                } else {
                    Dialogs.sleep(100L);
                    synchronized(stateLock) {
                        if (-962043785 * threadState <= 1) {
                            threadState = 0;
                            stateLock.notifyAll();
                            return;
                        }

                        threadState -= 909343047;
                    }
                }
            }
        } catch (Exception e) {
            ErrorReporter.report(null, e, (byte) 62);
        }
    }

    /**
     * Hands each read the worker has finished to its archive, on the calling (engine) thread, so
     * that the archives' checks never run on the worker.
     */
    static void handCompletedReads() {
        while (true) {
            ReflectiveRequest reflectiveRequest;
            synchronized(pendingQueue) {
                // completedQueue is read under pendingQueue's monitor, the lock the worker holds
                // when it appends. Both queues are never locked separately.
                reflectiveRequest = (ReflectiveRequest) completedQueue.first();
                if (reflectiveRequest == null) {
                    return;
                }
                // The request is unlinked before the monitor is released, so no other caller can
                // hand the same read over twice.
                reflectiveRequest.remove();
            }
            // The callback runs outside the lock, so the worker is not held up during it. The
            // false flag separates these queued reads from the synchronous path in
            // loadArchiveCached, which passes true.
            reflectiveRequest.handler.onDataReceived(reflectiveRequest.owner, (int)reflectiveRequest.archiveId, reflectiveRequest.data, false, 0);
        }
    }

    /**
     * Queues a read to be answered later through handler. Nothing is loaded here; the data arrives
     * in completedQueue and reaches the handler only when handCompletedReads runs.
     */
    static void queueLoad(int archiveId, DiskArchive2 owner, DiskArchive handler) {
        ReflectiveRequest reflectiveRequest = new ReflectiveRequest();
        // This raw state is odd, and so is the worker's multiplier. Their product is odd and can
        // never be 0, so a read is never mistaken for a write.
        reflectiveRequest.state = -710693659;
        reflectiveRequest.archiveId = archiveId;
        reflectiveRequest.owner = owner;
        reflectiveRequest.handler = handler;
        synchronized(pendingQueue) {
            pendingQueue.addLast(reflectiveRequest);
        }

        // The request is already visible to the worker before this call, so a worker that is still
        // running can pick it up at once.
        RegionTiles.startWorker(-408536546);
    }

    /**
     * Queues a write with raw state 0, which scales to 0 under any multiplier. The array reference
     * itself is stored and read later by the worker, so later changes to data before the write
     * runs will be written.
     */
    static void queueWrite(int archiveId, byte[] data, DiskArchive2 owner) {
        ReflectiveRequest reflectiveRequest = new ReflectiveRequest();
        reflectiveRequest.state = 0;
        reflectiveRequest.archiveId = archiveId;
        reflectiveRequest.data = data;
        reflectiveRequest.owner = owner;
        synchronized(pendingQueue) {
            pendingQueue.addLast(reflectiveRequest);
        }

        RegionTiles.startWorker(-1157240834);
    }

    /**
     * Instances are created only by the start routines, one per new worker thread.
     */
    ArchiveDiskWorker() {
    }

    /**
     * The same body as queueLoad; only the value passed to RegionTiles.startWorker differs.
     */
    static void queueLoadLow(int archiveId, DiskArchive2 owner, DiskArchive handler) {
        ReflectiveRequest reflectiveRequest = new ReflectiveRequest();
        reflectiveRequest.state = -710693659;
        reflectiveRequest.archiveId = archiveId;
        reflectiveRequest.owner = owner;
        reflectiveRequest.handler = handler;
        synchronized(pendingQueue) {
            pendingQueue.addLast(reflectiveRequest);
        }

        RegionTiles.startWorker(1569666191);
    }

    /**
     * The same body as queueLoad; only the value passed to RegionTiles.startWorker differs.
     */
    static void queueLoadHigh(int archiveId, DiskArchive2 owner, DiskArchive handler) {
        ReflectiveRequest reflectiveRequest = new ReflectiveRequest();
        reflectiveRequest.state = -710693659;
        reflectiveRequest.archiveId = archiveId;
        reflectiveRequest.owner = owner;
        reflectiveRequest.handler = handler;
        synchronized(pendingQueue) {
            pendingQueue.addLast(reflectiveRequest);
        }

        RegionTiles.startWorker(1607325126);
    }

    /**
     * The same body as queueLoad; only the value passed to RegionTiles.startWorker differs.
     */
    static void queuePrefetch(int archiveId, DiskArchive2 owner, DiskArchive handler) {
        ReflectiveRequest reflectiveRequest = new ReflectiveRequest();
        reflectiveRequest.state = -710693659;
        reflectiveRequest.archiveId = archiveId;
        reflectiveRequest.owner = owner;
        reflectiveRequest.handler = handler;
        synchronized(pendingQueue) {
            pendingQueue.addLast(reflectiveRequest);
        }

        RegionTiles.startWorker(2145642955);
    }

    /**
     * Loads an entry at once, on the caller's thread. If a write for the same archive and owner is
     * still queued, that write's bytes are returned instead of the disk copy, so a read right
     * after a write sees the new data.
     */
    static void loadArchiveCached(int archiveId, DiskArchive2 owner, DiskArchive handler) {
        byte[] cached = null;
        synchronized(pendingQueue) {
            ReflectiveRequest reflectiveRequest = (ReflectiveRequest) pendingQueue.first();

            while (true) {
                if (reflectiveRequest == null) {
                    break;
                }

                // All three must match. A load request for the same entry has a non-zero scaled
                // state and is ignored. The first matching write from the head wins, which is the
                // oldest one if several are queued.
                if (archiveId == reflectiveRequest.archiveId && reflectiveRequest.owner == owner && 0 == reflectiveRequest.state * -1477037843) {
                    cached = reflectiveRequest.data;
                    break;
                }

                // next() continues the cursor that first() began on the shared deque. The whole
                // walk stays under the monitor, so nothing is queued or removed while it runs.
                reflectiveRequest = (ReflectiveRequest) pendingQueue.next();
            }
        }

        if (null != cached) {
            // A null from a matching write falls through to the disk read below, because only a
            // non-null array counts as found.
            handler.onDataReceived(owner, archiveId, cached, true, -436161871);
        } else {
            // A synchronous disk read that bypasses the worker entirely.
            byte[] data = owner.loadEntryChecked(archiveId, (byte) 4);
            handler.onDataReceived(owner, archiveId, data, true, -1325760912);
        }

    }

    /**
     * Starts the worker if none is running and resets the idle countdown in either case. Callers
     * can use it freely after queueing.
     */
    static void startWorker() {
        synchronized(stateLock) {
            // State 0 is set only by a worker that has exited, so at most one worker is created
            // for each idle shutdown.
            if (threadState * -962043785 == 0) {
                worker = new Thread(new ArchiveDiskWorker());
                // As a daemon thread, the worker does not keep the JVM alive.
                worker.setDaemon(true);
                worker.start();
                // Priority 5 is the standard normal priority, set after start.
                worker.setPriority(5);
            }

            // This runs while stateLock is still held. The new worker cannot reach its first
            // countdown check until the lock is released, so it always sees the reset value, never
            // 0.
            threadState = 144981608;
        }
    }

    /**
     * The same pattern as startWorker, but both the zero test and the reset value use other
     * constants.
     */
    static void startWorkerB() {
        synchronized(stateLock) {
            if (threadState * 1076937818 == 0) {
                worker = new Thread(new ArchiveDiskWorker());
                worker.setDaemon(true);
                worker.start();
                worker.setPriority(5);
            }

            threadState = 964605232;
        }
    }

    /**
     * Identical to startWorker.
     */
    static void startWorkerC() {
        synchronized(stateLock) {
            if (threadState * -962043785 == 0) {
                worker = new Thread(new ArchiveDiskWorker());
                worker.setDaemon(true);
                worker.start();
                worker.setPriority(5);
            }

            threadState = 144981608;
        }
    }

    /**
     * Identical to queueWrite apart from the value passed to RegionTiles.startWorker.
     */
    static void queueWriteAlt(int archiveId, byte[] data, DiskArchive2 owner) {
        ReflectiveRequest reflectiveRequest = new ReflectiveRequest();
        reflectiveRequest.state = 0;
        reflectiveRequest.archiveId = archiveId;
        reflectiveRequest.data = data;
        reflectiveRequest.owner = owner;
        synchronized(pendingQueue) {
            pendingQueue.addLast(reflectiveRequest);
        }

        RegionTiles.startWorker(300641732);
    }

    // guard is an integrity value; values outside the expected range abort the method
    static final void loadMapRegion(int guard) {
        try {
            // The pending count is reset so the loop below can count this pass's missing files
            // from zero.
            Script.flushPending(false, 302270289);
            client.pendingCount = 0;
            boolean allLoaded = true;

            // Each index is one region. One array holds the terrain file and the other the
            // locations file. Both use the same index as client.regionIds.
            for (int index = 0; index < Actor.fileData.length; ++index) {
                if (guard <= 1647897345) {
                    throw new IllegalStateException();
                }
                // A file id of -1 means the region has no terrain file, so nothing is fetched and
                // the region does not block loading.
                if (-1 != PcmPlayer2.scratchBuffer[index]) {
                    if (guard <= 1647897345) {
                        return;
                    }
                    if (null == Actor.fileData[index]) {
                        if (guard <= 1647897345) {
                            throw new IllegalStateException();
                        }
                        // A file already fetched on an earlier pass is kept, so repeated calls
                        // only retry the ones still missing.
                        Actor.fileData[index] = WorldMapSection2.sectionSource.getFile(PcmPlayer2.scratchBuffer[index], 0, (byte) -65);
                        if (null == Actor.fileData[index]) {
                            if (guard <= 1647897345) {
                                throw new IllegalStateException();
                            }
                            // One missing file is enough to stop the build. Every missing file
                            // adds one scaled step to pendingCount.
                            allLoaded = false;
                            client.pendingCount -= 325552745;
                        }
                    }
                }

                // The locations file is fetched with an extra per-region value from
                // MapRegion2.scratchGrid, so it goes through a different getFile overload.
                if (-1 != AreaSound.scratchInts[index]) {
                    if (guard <= 1647897345) {
                        return;
                    }
                    if (MenuHost.menuBuffers[index] == null) {
                        if (guard <= 1647897345) {
                            throw new IllegalStateException();
                        }
                        MenuHost.menuBuffers[index] = WorldMapSection2.sectionSource.getFile(AreaSound.scratchInts[index], 0, MapRegion2.scratchGrid[index], -1410403257);
                        if (null == MenuHost.menuBuffers[index]) {
                            if (guard <= 1647897345) {
                                throw new IllegalStateException();
                            }
                            allLoaded = false;
                            client.pendingCount -= 325552745;
                        }
                    }
                }
            }

            // Without every file, only the load state is set. Nothing else in the scene is
            // touched.
            if (!allLoaded) {
                client.loadState = 1544929405;
            } else {
                client.loadStep = 0;
                boolean tilesValid = true;

                for (int index = 0; index < Actor.fileData.length; ++index) {
                    byte[] buffer = MenuHost.menuBuffers[index];
                    if (buffer != null) {
                        if (guard <= 1647897345) {
                            throw new IllegalStateException();
                        }
                        // The region id packs region X in the high byte and region Y in the low
                        // byte, 64 tiles each. Id 12850 gives 50 and 50, so baseX is 3200 minus
                        // the scaled scene base; with a base of 3152 that is 48.
                        int baseX = 64 * (client.regionIds[index] >> 8) - -140156033 * CameraOffset.baseX;
                        int baseY = 64 * (client.regionIds[index] & 255) - WorldMapLabelSize.sequence * -794445137;
                        if (client.lowDetail) {
                            if (guard <= 1647897345) {
                                return;
                            }
                            // With chunk templates, validation uses a fixed base of 10, 10 instead of the
                            // region position.
                            baseX = 10;
                            baseY = 10;
                        }

                        // The &= keeps checking the remaining buffers after a failure, and the
                        // result is true only if every buffer passes.
                        tilesValid &= UserComparator10.validateMapTiles(buffer, baseX, baseY, (byte) 75);
                    }
                }

                // A validation failure sets a different load state and again stops before any
                // scene data is cleared.
                if (!tilesValid) {
                    if (guard <= 1647897345) {
                        throw new IllegalStateException();
                    }
                    client.loadState = -1205108486;
                } else {
                    // The loading text at 100% is shown only when the scaled load state is
                    // non-zero.
                    if (client.loadState * -1202603819 != 0) {
                        if (guard <= 1647897345) {
                            throw new IllegalStateException();
                        }
                        ParamCache.drawLoadingMessage(ColourSuffix.loadingText + MarkupTags.lineBreak + MarkupTags.defaultOpen + 100 + "%" + MarkupTags.defaultClose, true, (short) 19716);
                    }

                    BaseRenderable.flushPending((byte) 53);
                    // The shared cache is cleared before any locations are read into it, so
                    // nothing from the previous scene stays.
                    Constants.sharedCache.clear();

                    // Four planes. Each collision map is reset before terrain and locations add
                    // their flags.
                    for (int plane = 0; plane < 4; ++plane) {
                        client.collisionMaps[plane].initialize((short) 171);
                    }

                    // Clears the flags for all 4 planes on the 104 by 104 tile grid.
                    for (int plane = 0; plane < 4; ++plane) {
                        for (int x = 0; x < 104; ++x) {
                            for (int y = 0; y < 104; ++y) {
                                if (guard <= 1647897345) {
                                    return;
                                }
                                RegionTiles.tileFlags[plane][x][y] = 0;
                            }
                        }
                    }

                    BaseRenderable.flushPending((byte) 127);
                    SceneInit.initArrays(2045687167);
                    // The region count comes from the terrain array. The later loops index
                    // client.regionIds and the locations array with it, so those arrays must be at
                    // least this long.
                    int regionCount = Actor.fileData.length;
                    Resampler.releaseSoundEntries(-387941357);
                    Script.flushPending(true, 1911197026);
                    // Per-region mode: each region's files are decoded at its own base offset.
                    if (!client.lowDetail) {
                        for (int index = 0; index < regionCount; ++index) {
                            if (guard <= 1647897345) {
                                throw new IllegalStateException();
                            }
                            int baseX = 64 * (client.regionIds[index] >> 8) - -140156033 * CameraOffset.baseX;
                            int baseY = 64 * (client.regionIds[index] & 255) - WorldMapLabelSize.sequence * -794445137;
                            byte[] data = Actor.fileData[index];
                            if (null != data) {
                                if (guard <= 1647897345) {
                                    throw new IllegalStateException();
                                }
                                BaseRenderable.flushPending((byte) 108);
                                // Terrain for one region, decoded into the grid at the base
                                // computed as in the example above.
                                RegionTiles.readTerrainRegion(data, baseX, baseY, MapOrigin.originX * -2095437000 - 48, RouteStrategy.routeFlags * -598867864 - 48, client.collisionMaps);
                            }
                        }

                        // A region with no terrain file has its 64 by 64 area filled by
                        // fillEdgeTilesD, but only while the scaled routeFlags value is below 800.
                        for (int index = 0; index < regionCount; ++index) {
                            int baseX = (client.regionIds[index] >> 8) * 64 - -140156033 * CameraOffset.baseX;
                            int baseY = (client.regionIds[index] & 255) * 64 - WorldMapLabelSize.sequence * -794445137;
                            if (null == Actor.fileData[index]) {
                                if (guard <= 1647897345) {
                                    throw new IllegalStateException();
                                }
                                if (RouteStrategy.routeFlags * 998883341 < 800) {
                                    if (guard <= 1647897345) {
                                        return;
                                    }
                                    BaseRenderable.flushPending((byte) 77);
                                    RegionTiles.fillEdgeTilesD(baseX, baseY, 64, 64);
                                }
                            }
                        }

                        Script.flushPending(true, 1334704449);

                        // Locations come after all terrain, and the same region offsets are used
                        // again.
                        for (int index = 0; index < regionCount; ++index) {
                            byte[] buffer = MenuHost.menuBuffers[index];
                            if (buffer != null) {
                                if (guard <= 1647897345) {
                                    throw new IllegalStateException();
                                }
                                int baseX = (client.regionIds[index] >> 8) * 64 - CameraOffset.baseX * -140156033;
                                int baseY = (client.regionIds[index] & 255) * 64 - -794445137 * WorldMapLabelSize.sequence;
                                BaseRenderable.flushPending((byte) 57);
                                RegionTiles.readLocationsA(buffer, baseX, baseY, Constants.sharedCache, client.collisionMaps);
                            }
                        }
                    }

                    // Chunk mode: the 104 by 104 scene is assembled from 13 by 13 chunks, each
                    // copied from a source position.
                    if (client.lowDetail) {
                        if (guard <= 1647897345) {
                            throw new IllegalStateException();
                        }

                        for (int plane = 0; plane < 4; ++plane) {
                            if (guard <= 1647897345) {
                                throw new IllegalStateException();
                            }
                            BaseRenderable.flushPending((byte) 74);

                            // The chunk-template scene is built from 13x13 chunks of 8 tiles each,
                            // giving 104 tiles per side. A settings value of -1 marks an empty
                            // chunk.
                            for (int chunkX = 0; chunkX < 13; ++chunkX) {
                                if (guard <= 1647897345) {
                                    throw new IllegalStateException();
                                }
                                for (int chunkY = 0; chunkY < 13; ++chunkY) {
                                    boolean found = false;
                                    int settings = client.tileSettingsCache[plane][chunkX][chunkY];
                                    if (settings != -1) {
                                        if (guard <= 1647897345) {
                                            throw new IllegalStateException();
                                        }
                                        // The settings word packs the source plane in bits 24 to
                                        // 25, rotation in bits 1 to 2, chunk X in bits 14 to 23
                                        // and chunk Y in bits 3 to 13. Chunk 400, 401 maps to
                                        // region (50 << 8) + 50 = 12850, with tile offsets 0 and 8
                                        // inside it.
                                        int sourcePlane = settings >> 24 & 3;
                                        int rotation = settings >> 1 & 3;
                                        int sourceX = settings >> 14 & 1023;
                                        int sourceY = settings >> 3 & 2047;
                                        int regionId = (sourceX / 8 << 8) + sourceY / 8;

                                        // Chunk data can only come from a region loaded in this
                                        // scene. If no id matches, or the match has no terrain
                                        // file, the chunk counts as not found.
                                        for (int index = 0; index < client.regionIds.length; ++index) {
                                            if (guard <= 1647897345) {
                                                return;
                                            }
                                            if (regionId == client.regionIds[index]) {
                                                if (guard <= 1647897345) {
                                                    throw new IllegalStateException();
                                                }
                                                if (null != Actor.fileData[index]) {
                                                    if (guard <= 1647897345) {
                                                        return;
                                                    }
                                                    // Copies one 8 by 8 chunk into place, applying the
                                                    // unpacked source plane, offsets and rotation.
                                                    RegionTiles.readChunkC(Actor.fileData[index], plane, chunkX * 8, chunkY * 8, sourcePlane, 8 * (sourceX & 7), 8 * (sourceY & 7), rotation, client.collisionMaps);
                                                    found = true;
                                                    break;
                                                }
                                            }
                                        }
                                    }

                                    if (!found) {
                                        if (guard <= 1647897345) {
                                            throw new IllegalStateException();
                                        }
                                        // Any chunk that did not get terrain has its heights
                                        // cleared, so leftover data from an earlier scene never
                                        // shows through.
                                        RegionTiles.clearChunkHeights(plane, chunkX * 8, 8 * chunkY);
                                    }
                                }
                            }
                        }

                        // Only plane 0 decides which chunks are empty; those are filled like
                        // regions with no terrain file.
                        for (int chunkX = 0; chunkX < 13; ++chunkX) {
                            if (guard <= 1647897345) {
                                throw new IllegalStateException();
                            }
                            for (int chunkY = 0; chunkY < 13; ++chunkY) {
                                if (guard <= 1647897345) {
                                    throw new IllegalStateException();
                                }
                                if (-1 == client.tileSettingsCache[0][chunkX][chunkY]) {
                                    if (guard <= 1647897345) {
                                        throw new IllegalStateException();
                                    }
                                    RegionTiles.fillEdgeTilesD(chunkX * 8, chunkY * 8, 8, 8);
                                }
                            }
                        }

                        Script.flushPending(true, 374593697);

                        // Chunk locations use the same unpacking as the terrain pass, but read
                        // from the locations array.
                        for (int plane = 0; plane < 4; ++plane) {
                            if (guard <= 1647897345) {
                                throw new IllegalStateException();
                            }
                            BaseRenderable.flushPending((byte) 15);

                            for (int chunkX = 0; chunkX < 13; ++chunkX) {
                                if (guard <= 1647897345) {
                                    throw new IllegalStateException();
                                }
                                for (int chunkY = 0; chunkY < 13; ++chunkY) {
                                    if (guard <= 1647897345) {
                                        throw new IllegalStateException();
                                    }
                                    int settings = client.tileSettingsCache[plane][chunkX][chunkY];
                                    if (settings != -1) {
                                        if (guard <= 1647897345) {
                                            return;
                                        }
                                        int sourcePlane = settings >> 24 & 3;
                                        int rotation = settings >> 1 & 3;
                                        int sourceX = settings >> 14 & 1023;
                                        int sourceY = settings >> 3 & 2047;
                                        int regionId = sourceY / 8 + (sourceX / 8 << 8);

                                        for (int index = 0; index < client.regionIds.length; ++index) {
                                            if (guard <= 1647897345) {
                                                throw new IllegalStateException();
                                            }
                                            if (client.regionIds[index] == regionId) {
                                                if (guard <= 1647897345) {
                                                    return;
                                                }
                                                if (MenuHost.menuBuffers[index] != null) {
                                                    if (guard <= 1647897345) {
                                                        throw new IllegalStateException();
                                                    }
                                                    RegionTiles.readLocationsF(MenuHost.menuBuffers[index], plane, chunkX * 8, chunkY * 8, sourcePlane, (sourceX & 7) * 8, (sourceY & 7) * 8, rotation, Constants.sharedCache, client.collisionMaps);
                                                    // The first region with a locations file for this id
                                                    // is used; any later duplicates are ignored.
                                                    break;
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }

                    Script.flushPending(true, 723986271);
                    BaseRenderable.flushPending((byte) 37);
                    // Ground is drawn only after terrain and locations for the whole scene are in.
                    SceneUpdate.drawGround(Constants.sharedCache, client.collisionMaps, 1741307207);
                    Script.flushPending(true, 343690941);
                    // The lowest plane is clamped to at most the scaled counter and at least one
                    // below it. With a counter of 2, a value of 0 is raised to 1 and a value of 3
                    // is lowered to 2.
                    int lowestPlane = RegionTiles.lowestPlane * -1266793715;
                    if (lowestPlane > SceneState.counter * 85190489) {
                        if (guard <= 1647897345) {
                            throw new IllegalStateException();
                        }
                        lowestPlane = 85190489 * SceneState.counter;
                    }

                    if (lowestPlane < SceneState.counter * 85190489 - 1) {
                        if (guard <= 1647897345) {
                            throw new IllegalStateException();
                        }
                        // and raised to one below it
                        lowestPlane = SceneState.counter * 85190489 - 1;
                    }

                    // When client.useMinimap is false, the cache capacity is set to 0 instead of
                    // the clamped plane.
                    if (client.useMinimap) {
                        Constants.sharedCache.setCapacity(lowestPlane);
                    } else {
                        Constants.sharedCache.setCapacity(0);
                    }

                    // Every tile of the 104 by 104 grid is refreshed once the scene is complete.
                    for (int x = 0; x < 104; ++x) {
                        if (guard <= 1647897345) {
                            throw new IllegalStateException();
                        }
                        for (int y = 0; y < 104; ++y) {
                            if (guard <= 1647897345) {
                                throw new IllegalStateException();
                            }
                            SceneRefresher.refreshTile(x, y, 2144459119);
                        }
                    }

                    BaseRenderable.flushPending((byte) 79);
                    SettingsCookie.flushEntries(-1151585250);
                    ClampUtil.clock.reset();
                    // This packet is sent only if the game client reports ready. The fixed int is
                    // written as its payload.
                    if (ScriptOps.gameClient.isReady((byte) 1)) {
                        if (guard <= 1647897345) {
                            throw new IllegalStateException();
                        }
                        Packet2 packet = PacketFactory.createPacket(ClientPacket.PACKET_102, client.packetWriter.isaacCipher, 870680813);
                        packet.buffer.writeInt(1057001181, 1387855357);
                        client.packetWriter.enqueue(packet, (byte) -21);
                    }

                    if (!client.lowDetail) {
                        // The visible chunk range runs 6 tiles either side of the origin. An
                        // origin of 52 gives chunks 5 to 7, so the loops cover 4 to 8 and every
                        // chunk inside 5 to 7 is skipped.
                        int minChunkX = (MapOrigin.originX * 274941287 - 6) / 8;
                        int maxChunkX = (6 + MapOrigin.originX * 274941287) / 8;
                        int minChunkY = (998883341 * RouteStrategy.routeFlags - 6) / 8;
                        int maxChunkY = (RouteStrategy.routeFlags * 998883341 + 6) / 8;

                        for (int chunkX = minChunkX - 1; chunkX <= maxChunkX + 1; ++chunkX) {
                            if (guard <= 1647897345) {
                                throw new IllegalStateException();
                            }
                            for (int chunkY = minChunkY - 1; chunkY <= maxChunkY + 1; ++chunkY) {
                                // chunks inside the visible range are skipped; only the surrounding border is requested
                                if (chunkX >= minChunkX) {
                                    if (guard <= 1647897345) {
                                        throw new IllegalStateException();
                                    }
                                    if (chunkX <= maxChunkX) {
                                        if (guard <= 1647897345) {
                                            throw new IllegalStateException();
                                        }
                                        if (chunkY >= minChunkY) {
                                            if (guard <= 1647897345) {
                                                throw new IllegalStateException();
                                            }
                                            if (chunkY <= maxChunkY) {
                                                if (guard <= 1647897345) {
                                                    throw new IllegalStateException();
                                                }
                                                continue;
                                            }
                                        }
                                    }
                                }

                                // The boolean results are discarded. Each border chunk is checked
                                // under both its "m" and its "l" group name.
                                WorldMapSection2.sectionSource.isGroupReady("m" + chunkX + "_" + chunkY, 2089361999);
                                WorldMapSection2.sectionSource.isGroupReady("l" + chunkX + "_" + chunkY, 1856826032);
                            }
                        }
                    }

                    // Switches the game state to 30 once the scene is built.
                    HealthBarUpdate.updateGameState(30, 1918682655);
                    BaseRenderable.flushPending((byte) 25);
                    TimedCache.clearStaticCaches((byte) -77);
                    // This final packet has no payload and is queued without any readiness check.
                    Packet2 packet = PacketFactory.createPacket(ClientPacket.PACKET_84, client.packetWriter.isaacCipher, 870680813);
                    client.packetWriter.enqueue(packet, (byte) -86);
                    SceneInit.markReady(1071723651);
                }
            }
        } catch (RuntimeException e) {
            // Runtime failures are rethrown wrapped, with this method's tag.
            throw TimeSmoother.wrapException(e, "ks.hp(" + ')');
        }
    }

}
