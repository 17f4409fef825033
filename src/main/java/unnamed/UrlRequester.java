/*
 * A background worker that owns one thread, started in the constructor at priority 1. submit and
 * request add a UrlRequest to a shared queue under this object's monitor and notify. run polls
 * that queue under the same monitor, waits when it is empty, and passes each request to the
 * abstract process outside the lock. processRequests, drainQueue and pumpQueue repeat that loop.
 * Helpers set timeouts and headers on a URLConnection and read a response body into request.data.
 * shutdown, stop and close set the volatile closed flag, wake the worker and join it. The static
 * tickOverheads separately counts down overhead text on players and npcs.
 */
package unnamed;

import java.io.DataInputStream;
import java.io.IOException;
import java.net.URL;
import java.net.URLConnection;
import java.util.LinkedList;
import java.util.Queue;

import net.runelite.rs.api.RSUrlRequester;

public abstract class UrlRequester implements Runnable, RSUrlRequester {
    /**
     * A raw LinkedList used FIFO. In the code shown, every add and poll happens inside
     * synchronized(this).
     */
    Queue queue;
    /**
     * Volatile, so the worker sees a close made by another thread without taking the lock. Each
     * loop checks it before each poll.
     */
    volatile boolean closed;
    static final int MAX_RETRIES = 7;
    int revision;
    public static final int DEFAULT_PRIORITY = 10;
    public static PointRenderer loader;
    final Thread thread;

    abstract void handle(UrlRequest request) throws IOException;

    abstract void process(UrlRequest request, int guard) throws IOException;

    /**
     * With a known length, exactly that many bytes are read. A shorter stream throws EOFException,
     * which is swallowed, and request.data is left unchanged. With no length, reads of up to
     * chunk.length bytes are appended by copying into a new array. For example, reads of 3000 and
     * then 1200 bytes, then -1, grow the body from 0 to 3000 to 4200 bytes.
     */
    void readBody(URLConnection connection, UrlRequest request) {
        DataInputStream stream = null;
        try {
            int contentLength = connection.getContentLength();
            stream = new DataInputStream(connection.getInputStream());
            byte[] body = null;
            if (contentLength >= 0) {
                body = new byte[contentLength];
                stream.readFully(body);
            } else {
                body = new byte[0];
                byte[] chunk = BufferPool2.obtain(5000);
                int read = stream.read(chunk, 0, chunk.length);
                while (read > -1) {
                    byte[] grown = new byte[read + body.length];
                    System.arraycopy(body, 0, grown, 0, body.length);
                    System.arraycopy(chunk, 0, grown, body.length, read);
                    body = grown;
                    read = stream.read(chunk, 0, chunk.length);
                }
                // Only this branch obtains the pooled chunk, so only this branch hands it back
                // after the last read.
                PacketRouter.distributeBuffer(chunk, (byte) 100);
            }
            request.data = body;
        }
        catch (IOException iOException) {}
        // Runs after the catch, so the stream is also closed after a failed read; errors on close
        // are ignored.
        if (stream != null) {
            try {
                stream.close();
            }
            catch (IOException ioException) {}
        }
    }

    /**
     * Sets 5000 ms connect and read timeouts, disables caches, asks for Connection: close and
     * builds the User-Agent from the revision field. applyHeaders and configureConnection set the
     * same values.
     */
    void applyDefaults(URLConnection connection) {
        connection.setConnectTimeout(5000);
        connection.setReadTimeout(5000);
        connection.setUseCaches(false);
        connection.setRequestProperty("Connection", "close");
        connection.setRequestProperty("User-Agent", "OldSchoolRuneScape/" + this.revision * -1046925001);
    }

    public void processRequests() {
        while (!this.closed) {
            try {
                UrlRequest request;
                // poll and wait share the monitor that submit holds for add and notify. A request
                // added before wait releases the lock is therefore seen on the next loop rather
                // than lost.
                synchronized (this) {
                    request = (UrlRequest) this.queue.poll();
                    if (null == request) {
                        try {
                            // Waits with no timeout and wakes on notify from a submit or a close.
                            // continue then rechecks closed before polling again, which also
                            // covers spurious wakeups.
                            this.wait();
                        }
                        catch (InterruptedException interruptedException) {}
                        continue;
                    }
                }
                // Runs outside the lock so submitters are not blocked during network I/O. An
                // exception from one request is reported and the loop moves on to the next.
                this.process(request, -278851905);
            }
            catch (Exception exception) {
                ErrorReporter.report(null, exception, (byte) 31);
            }
        }
    }

    public void drainQueue() {
        while (!this.closed) {
            try {
                UrlRequest request;
                synchronized (this) {
                    request = (UrlRequest) this.queue.poll();
                    if (null == request) {
                        try {
                            this.wait();
                        }
                        catch (InterruptedException interruptedException) {}
                        continue;
                    }
                }
                this.process(request, 259907307);
            }
            catch (Exception exception) {
                ErrorReporter.report(null, exception, (byte) 108);
            }
        }
    }

    public void pumpQueue() {
        while (!this.closed) {
            try {
                UrlRequest request;
                synchronized (this) {
                    request = (UrlRequest) this.queue.poll();
                    if (null == request) {
                        try {
                            this.wait();
                        }
                        catch (InterruptedException interruptedException) {
                        }
                        continue;
                    }
                }
                this.process(request, 452785633);
            }
            catch (Exception exception) {
                ErrorReporter.report(null, exception, (byte) 25);
            }
        }
    }

    /**
     * The worker thread's entry point; it stops only after closed is seen at the top of the loop.
     */
    @Override
    public void run() {
        try {
            while (!this.closed) {
                try {
                    UrlRequest request;
                    synchronized (this) {
                        request = (UrlRequest) this.queue.poll();
                        if (null == request) {
                            try {
                                this.wait();
                            }
                            catch (InterruptedException interruptedException) {
                            }
                            continue;
                        }
                    }
                    this.process(request, 1538294108);
                }
                catch (Exception exception) {
                    ErrorReporter.report(null, exception, (byte) 105);
                }
            }
        }
        catch (RuntimeException runtimeException) {
            throw TimeSmoother.wrapException(runtimeException, "cd.run(" + ')');
        }
    }

    /**
     * The thread starts here at priority 1, the lowest Java allows, and runs run on this object.
     */
    UrlRequester(int revision) {
        this.queue = new LinkedList();
        this.closed = false;
        this.thread = new Thread(this);
        this.thread.setPriority(1);
        this.thread.start();
        // the revision is stored multiplied by an obfuscation key
        this.revision = 418862215 * revision;
    }

    /**
     * Returns the same object it enqueued, so the caller keeps it and later reads data once a
     * subclass's processing fills it.
     */
    public UrlRequest submit(URL url) {
        UrlRequest request = new UrlRequest(url);
        synchronized (this) {
            this.queue.add(request);
            this.notify();
        }
        return request;
    }

    void applyHeaders(URLConnection connection) {
        connection.setConnectTimeout(5000);
        connection.setReadTimeout(5000);
        connection.setUseCaches(false);
        connection.setRequestProperty("Connection", "close");
        connection.setRequestProperty("User-Agent", "OldSchoolRuneScape/" + this.revision * -1046925001);
    }

    /**
     * closed is set before notify, so a waiting worker wakes, sees it and exits. join then waits
     * until the worker ends, which includes any request it is still processing. It must not be
     * called on the worker thread, because join would wait on itself. An interrupt during join
     * ends the wait early and is swallowed.
     */
    public void shutdown() {
        this.closed = true;
        try {
            synchronized (this) {
                this.notify();
            }
            this.thread.join();
        }
        catch (InterruptedException interruptedException) {
            // empty catch block
        }
    }

    /**
     * Reads the body exactly as readBody does, with the same length handling, pooled chunk and
     * silent failure.
     */
    void readBodyLegacy(URLConnection connection, UrlRequest request) {
        DataInputStream stream = null;
        try {
            byte[] chunk;
            int contentLength = connection.getContentLength();
            stream = new DataInputStream(connection.getInputStream());
            byte[] body = null;
            if (contentLength >= 0) {
                body = new byte[contentLength];
                stream.readFully(body);
            } else {
                body = new byte[0];
                chunk = BufferPool2.obtain(5000);
                int read = stream.read(chunk, 0, chunk.length);
                while (read > -1) {
                    byte[] grown = new byte[read + body.length];
                    System.arraycopy(body, 0, grown, 0, body.length);
                    System.arraycopy(chunk, 0, grown, body.length, read);
                    body = grown;
                    read = stream.read(chunk, 0, chunk.length);
                }
                PacketRouter.distributeBuffer(chunk, (byte) 100);
            }
            request.data = body;
        }
        catch (IOException iOException) {
        }
        if (stream != null) {
            try {
                stream.close();
            }
            catch (IOException iOException) {
                // empty catch block
            }
        }
    }

    void configureConnection(URLConnection connection, int guard) {
        try {
            connection.setConnectTimeout(5000);
            connection.setReadTimeout(5000);
            connection.setUseCaches(false);
            connection.setRequestProperty("Connection", "close");
            connection.setRequestProperty("User-Agent", "OldSchoolRuneScape/" + -1046925001 * this.revision);
        }
        catch (RuntimeException runtimeException) {
            throw TimeSmoother.wrapException(runtimeException, "cd.v(" + ')');
        }
    }

    public void stop() {
        this.closed = true;
        try {
            synchronized (this) {
                this.notify();
            }
            this.thread.join();
        }
        catch (InterruptedException interruptedException) {
            // empty catch block
        }
    }

    abstract void writeRequest(UrlRequest request) throws IOException;

    abstract void readRequest(UrlRequest request) throws IOException;

    /**
     * Same reading as readBody, but guard must exceed 996525210. Otherwise an
     * IllegalStateException escapes the IOException catch and is rethrown wrapped with a tag.
     */
    void readResponse(URLConnection connection, UrlRequest request, int guard) {
        try {
            DataInputStream stream = null;
            try {
                int contentLength = connection.getContentLength();
                stream = new DataInputStream(connection.getInputStream());
                byte[] body = null;
                if (contentLength >= 0) {
                    if (guard > 996525210) {
                        body = new byte[contentLength];
                        stream.readFully(body);
                    } else {
                        throw new IllegalStateException();
                    }
                } else {
                    body = new byte[0];
                    byte[] chunk = BufferPool2.obtain(5000);
                    int read = stream.read(chunk, 0, chunk.length);
                    while (read > -1) {
                        if (guard > 996525210) {
                            byte[] grown = new byte[read + body.length];
                            System.arraycopy(body, 0, grown, 0, body.length);
                            System.arraycopy(chunk, 0, grown, body.length, read);
                            body = grown;
                            read = stream.read(chunk, 0, chunk.length);
                            continue;
                        }
                        throw new IllegalStateException();
                    }
                    PacketRouter.distributeBuffer(chunk, (byte) 100);
                }
                request.data = body;
            }
            catch (IOException iOException) {}
            if (stream != null) {
                if (guard > 996525210) {
                    try {
                        stream.close();
                    }
                    catch (IOException ioException) {}
                } else {
                    throw new IllegalStateException();
                }
            }
        }
        catch (RuntimeException runtimeException) {
            throw TimeSmoother.wrapException(runtimeException, "cd.q(" + ')');
        }
    }

    /**
     * Enqueues and notifies exactly as submit does, with a RuntimeException rethrown wrapped.
     */
    public UrlRequest request(URL url, int guard) {
        try {
            UrlRequest request = new UrlRequest(url);
            synchronized (this) {
                this.queue.add(request);
                this.notify();
            }
            return request;
        }
        catch (RuntimeException runtimeException) {
            throw TimeSmoother.wrapException(runtimeException, "cd.f(" + ')');
        }
    }

    /**
     * Same sequence as shutdown, including the join, with a RuntimeException rethrown wrapped.
     */
    public void close(int guard) {
        try {
            this.closed = true;
            try {
                synchronized (this) {
                    this.notify();
                }
                this.thread.join();
            }
            catch (InterruptedException interruptedException) {
                // empty catch block
            }
        }
        catch (RuntimeException runtimeException) {
            throw TimeSmoother.wrapException(runtimeException, "cd.j(" + ')');
        }
    }

    /**
     * For each local player in PlayerSync.localIndices and each npc in client.npcIndices, a
     * positive overheadTextCycle is counted down. Only the step that brings it to zero clears the
     * text and calls overheadTextChanged(-1). A cycle already at zero is left alone.
     */
    static final void tickOverheads(byte guard) {
        try {
            Player player;
            Npc npc;
            int npcIndex;
            int[] indices = PlayerSync.localIndices;
            int i = 0;
            while (i < 698385475 * PlayerSync.localCount) {
                // A guard of 0 throws only when there is at least one entry to visit. With both
                // counts at zero the loops are skipped and the method returns normally.
                if (guard == 0) throw new IllegalStateException();
                player = client.players[indices[i]];
                // Null slots are skipped, so a stale index costs nothing.
                if (player != null && guard != 0 && player.overheadTextCycle * -1340711323 > 0) {
                    if (guard == 0) return;
                    player.overheadTextCycle -= 1596597101;
                    if (0 == -1340711323 * player.overheadTextCycle) {
                        player.overheadText = null;
                        ((Actor) player).overheadTextChanged(-1);
                    }
                }
                ++i;
            }
            i = 0;
            // The npc pass walks npcIndices up to npcCount, the same way the player pass walks
            // localIndices.
            while (i < 1254072227 * client.npcCount) {
                if (guard == 0) throw new IllegalStateException();
                npcIndex = client.npcIndices[i];
                npc = client.npcs[npcIndex];
                if (npc != null && guard != 0 && npc.overheadTextCycle * -1340711323 > 0) {
                    npc.overheadTextCycle -= 1596597101;
                    if (npc.overheadTextCycle * -1340711323 == 0) {
                        if (guard == 0) return;
                        npc.overheadText = null;
                        ((Actor) npc).overheadTextChanged(-1);
                    }
                }
                ++i;
            }
            return;
        }
        catch (RuntimeException runtimeException) {
            throw TimeSmoother.wrapException(runtimeException, "cd.gr(" + ')');
        }
    }
}
