/*
 * A FIFO of TaskNode requests guarded by this object's monitor and served by one daemon worker
 * thread that the constructor starts on run(). Producers append a node through one of the enqueue
 * methods and get it back at once, and the worker later fills in its result and state. Requests
 * can open a socket, start a daemon thread or open a URL stream. The stop methods set stopping,
 * wake the worker and join it. The class also holds three unrelated static helpers: a name-hash
 * lookup, a bit packer, and a recursive walk that fires widget load or event scripts.
 */
package unnamed;

import java.io.DataInputStream;
import java.net.InetAddress;
import java.net.Socket;
import java.net.URL;

import net.runelite.rs.api.RSTaskHandler;

public class TaskQueue implements Runnable, RSTaskHandler {
    /**
     * Oldest pending request. It is null exactly when tail is null, and both are read and written
     * only while holding this object's monitor.
     */
    TaskNode head;
    protected static final int BUFFER_SIZE = 256;
    TaskNode tail;
    Thread worker;
    /**
     * Set under the monitor by the stop methods. The worker checks it before taking a node, so
     * nodes still queued at that point are never processed and their state is never set.
     */
    boolean stopping;
    static final int TYPE_SOCKET = 1;
    static final int TYPE_THREAD = 2;
    static final int TYPE_URL = 4;
    static final int NIBBLE_MASK = 15;
    static final int NIBBLE_SHIFT = 12;
    public static final int PRIORITY_NONE = 0;
    public static String javaVersion;

    /**
     * Appends in O(1) by linking after tail, or sets head and tail to the node when the queue is
     * empty. The node is returned before it is processed, so the caller sees result and state
     * change later on the worker thread.
     */
    final TaskNode enqueueRequest(int type, int priority, int extra, Object payload) {
        TaskNode node = new TaskNode();
        node.index = type * 1692320539;
        node.priority = priority;
        node.payload = payload;
        synchronized (this) {
            if (null != tail) {
                tail.next = node;
                tail = node;
            } else {
                head = node;
                tail = node;
            }

            // notify() wakes one thread waiting on this monitor. The worker is the only thread
            // here that waits, so one wake-up is enough.
            this.notify();
            return node;
        }
    }

    /**
     * Returns only after the worker has left its loop, unless this thread is interrupted during
     * join. In that case it returns without waiting further. Failures are rethrown through
     * TimeSmoother.wrapException.
     */
    public final void stopAndJoin(byte flag) {
        try {
            synchronized (this) {
                this.stopping = true;
                // notifyAll wakes the worker if it is blocked in wait() on an empty queue, so it
                // can see stopping and return.
                this.notifyAll();
            }

            try {
                this.worker.join();
            } catch (InterruptedException ignored) {
                ;
            }

        } catch (RuntimeException e) {
            throw TimeSmoother.wrapException(e, "fr.c(" + ')');
        }
    }

    /**
     * Reads JVM details into static fields, then starts the worker. Because the worker starts
     * here, requests can be queued as soon as construction finishes.
     */
    public TaskQueue() {
        this.head = null;
        this.tail = null;
        this.stopping = false;
        // Fallback values go in first so they remain if reading a system property throws.
        SystemInfo.vendor = "Unknown";
        javaVersion = "1.6";

        try {
            SystemInfo.vendor = System.getProperty("java.vendor");
            javaVersion = System.getProperty("java.version");
        } catch (Exception ignored) {
            ;
        }

        this.stopping = false;
        this.worker = new Thread(this);
        // Priority 10 is Thread.MAX_PRIORITY. As a daemon, the worker does not keep the JVM alive.
        this.worker.setPriority(10);
        this.worker.setDaemon(true);
        this.worker.start();
    }

    public final void terminate() {
        synchronized (this) {
            this.stopping = true;
            this.notifyAll();
        }

        try {
            this.worker.join();
        } catch (InterruptedException ignored) {
            ;
        }

    }

    /**
     * Queues a type 1 request. The host name is the payload and i, the port, is carried in the
     * priority field. The byte argument is not read.
     */
    public final TaskNode queueSocket(String s, int i, byte b) {
        try {
            return this.enqueueChecked(1, i, 0, s, (byte) 0);
        } catch (RuntimeException e) {
            throw TimeSmoother.wrapException(e, "fr.q(" + ')');
        }
    }

    /**
     * Queues a type 2 request. The int i becomes the new thread's priority.
     */
    public final TaskNode queueThread(Runnable runnable, int i, int i1) {
        try {
            return this.enqueueChecked(2, i, 0, runnable, (byte) 0);
        } catch (RuntimeException e) {
            throw TimeSmoother.wrapException(e, "fr.f(" + ')');
        }
    }

    /**
     * Same consume-and-dispatch loop as run(), but without exception wrapping. Run it on the
     * calling thread, and it returns only once stopping is seen.
     */
    public final void processRequests() {
        while (true) {
            TaskNode task;
            synchronized (this) {
                while (true) {
                    // Stopping is checked before head, so a stop request wins over any queued
                    // work.
                    if (this.stopping) {
                        return;
                    }

                    if (null != this.head) {
                        task = this.head;
                        this.head = this.head.next;
                        if (null == this.head) {
                            this.tail = null;
                        }
                        break;
                    }

                    // wait() sits inside the loop, so a spurious wake-up or an interrupt just
                    // sends control back to recheck stopping and head.
                    try {
                        this.wait();
                    } catch (InterruptedException ignored) {
                        ;
                    }
                }
            }

            // The request runs outside the monitor, so a slow DNS lookup, connect or stream open
            // does not block threads that are enqueueing.
            try {
                // the stored index is multiplied by an obfuscation constant; this decodes the request type
                int type = task.index * -71704813;
                if (type == 1) {
                    // For a socket request the priority field holds the port. An unknown host or a
                    // refused connection reaches the Throwable handler and sets state 2.
                    Socket sock = new Socket(InetAddress.getByName((String) task.payload), task.priority);
                    task.result = sock;
                } else if (type == 2) {
                    Thread thread = new Thread((Runnable) task.payload);
                    thread.setDaemon(true);
                    thread.start();
                    // setPriority runs after start. A value outside 1 to 10, for example 0, throws
                    // IllegalArgumentException, giving state 2 even though the thread is already
                    // running.
                    thread.setPriority(task.priority);
                    task.result = thread;
                } else if (type == 4) {
                    task.result = new DataInputStream(((URL) task.payload).openStream());
                }

                // State 1 is also set when the type matches none of 1, 2 or 4, and result then
                // stays null.
                task.state = 1;
            } catch (ThreadDeath death) {
                throw death;
            } catch (Throwable e) {
                task.state = 2;
            }
        }
    }

    /**
     * Duplicate of processRequests. It takes nodes from the same queue, so any thread running it
     * competes with the worker for requests.
     */
    public final void processRequestsSecond() {
        while (true) {
            TaskNode task;
            synchronized (this) {
                while (true) {
                    if (this.stopping) {
                        return;
                    }

                    if (null != this.head) {
                        task = this.head;
                        this.head = this.head.next;
                        if (null == this.head) {
                            this.tail = null;
                        }
                        break;
                    }

                    try {
                        this.wait();
                    } catch (InterruptedException ignored) {
                        ;
                    }
                }
            }

            try {
                int type = task.index * -71704813;
                if (type == 1) {
                    Socket sock = new Socket(InetAddress.getByName((String) task.payload), task.priority);
                    task.result = sock;
                } else if (type == 2) {
                    Thread thread = new Thread((Runnable) task.payload);
                    thread.setDaemon(true);
                    thread.start();
                    thread.setPriority(task.priority);
                    task.result = thread;
                } else if (type == 4) {
                    task.result = new DataInputStream(((URL) task.payload).openStream());
                }

                task.state = 1;
            } catch (ThreadDeath death) {
                throw death;
            } catch (Throwable e) {
                task.state = 2;
            }
        }
    }

    /**
     * Third copy of the same consume-and-dispatch loop, sharing the queue and the stopping flag.
     */
    public final void processRequestsThird() {
        while (true) {
            TaskNode task;
            synchronized (this) {
                while (true) {
                    if (this.stopping) {
                        return;
                    }

                    if (null != this.head) {
                        task = this.head;
                        this.head = this.head.next;
                        if (null == this.head) {
                            this.tail = null;
                        }
                        break;
                    }

                    try {
                        this.wait();
                    } catch (InterruptedException ignored) {
                        ;
                    }
                }
            }

            try {
                int type = task.index * -71704813;
                if (type == 1) {
                    Socket sock = new Socket(InetAddress.getByName((String) task.payload), task.priority);
                    task.result = sock;
                } else if (type == 2) {
                    Thread thread = new Thread((Runnable) task.payload);
                    thread.setDaemon(true);
                    thread.start();
                    thread.setPriority(task.priority);
                    task.result = thread;
                } else if (type == 4) {
                    task.result = new DataInputStream(((URL) task.payload).openStream());
                }

                task.state = 1;
            } catch (ThreadDeath death) {
                throw death;
            } catch (Throwable e) {
                task.state = 2;
            }
        }
    }

    /**
     * Body of the worker started by the constructor. It blocks while the queue is empty, takes the
     * head under the lock, and handles it outside the lock.
     */
    @Override
    public final void run() {
        try {
            while (true) {
                TaskNode task;
                synchronized (this) {
                    while (true) {
                        if (this.stopping) {
                            return;
                        }

                        if (null != this.head) {
                            task = this.head;
                            this.head = this.head.next;
                            if (null == this.head) {
                                this.tail = null;
                            }
                            break;
                        }

                        try {
                            this.wait();
                        } catch (InterruptedException ignored) {
                            ;
                        }
                    }
                }

                try {
                    int type = task.index * -71704813;
                    if (type == 1) {
                        Socket sock = new Socket(InetAddress.getByName((String) task.payload), task.priority);
                        task.result = sock;
                    } else if (type == 2) {
                        Thread thread = new Thread((Runnable) task.payload);
                        thread.setDaemon(true);
                        thread.start();
                        thread.setPriority(task.priority);
                        task.result = thread;
                    } else if (type == 4) {
                        task.result = new DataInputStream(((URL) task.payload).openStream());
                    }

                    task.state = 1;
                } catch (ThreadDeath death) {
                    throw death;
                } catch (Throwable e) {
                    task.state = 2;
                }
            }
        } catch (RuntimeException e) {
            throw TimeSmoother.wrapException(e, "fr.run(" + ')');
        }
    }

    /**
     * Works like enqueueRequest, with one extra check: a nonzero flag while the queue is non-empty
     * throws IllegalStateException, which is wrapped. Every caller in this class passes 0.
     */
    final TaskNode enqueueChecked(int type, int priority, int extra, Object payload, byte flag) {
        try {
            TaskNode node = new TaskNode();
            node.index = type * 1692320539;
            node.priority = priority;
            node.payload = payload;
            synchronized (this) {
                if (null != this.tail) {
                    if (flag != 0) {
                        throw new IllegalStateException();
                    }

                    this.tail.next = node;
                    this.tail = node;
                } else {
                    this.head = node;
                    this.tail = node;
                }

                this.notify();
                return node;
            }
        } catch (RuntimeException e) {
            throw TimeSmoother.wrapException(e, "fr.v(" + ')');
        }
    }

    /**
     * Same append logic as enqueueRequest.
     */
    final TaskNode enqueueCopy(int type, int priority, int extra, Object payload) {
        TaskNode node = new TaskNode();
        node.index = type * 1692320539;
        node.priority = priority;
        node.payload = payload;
        synchronized (this) {
            if (null != tail) {
                tail.next = node;
                tail = node;
            } else {
                head = node;
                tail = node;
            }

            this.notify();
            return node;
        }
    }

    /**
     * Hashes the name with NameHash.hashName and decodes the result with ColorUtils.decodeBase37.
     * A null decode becomes an empty string, so callers never get null. flags is not read.
     */
    public static String stringOrEmpty(CharSequence input, int flags) {
        try {
            String result = ColorUtils.decodeBase37(NameHash.hashName(input, 2080916438));
            if (null == result) {
                result = "";
            }

            return result;
        } catch (RuntimeException e) {
            throw TimeSmoother.wrapException(e, "fr.q(" + ')');
        }
    }

    public final void shutdown() {
        synchronized (this) {
            this.stopping = true;
            this.notifyAll();
        }

        try {
            this.worker.join();
        } catch (InterruptedException ignored) {
            ;
        }

    }

    /**
     * Same request as queueSocket, without exception wrapping.
     */
    public final TaskNode requestSocket(String host, int port) {
        return enqueueChecked(1, port, 0, host, (byte) 0);
    }

    public final TaskNode requestThread(Runnable target, int priority) {
        return enqueueChecked(2, priority, 0, target, (byte) 0);
    }

    /**
     * Bit layout: bits 0 to 6 hold lowBits&127, bits 7 to 13 hold midBits&127, bits 14 and 15 hold
     * twoBits&3, bit 16 holds flagged, and bits 17 to 48 hold highBits as an unsigned 32-bit
     * value. For example, (5, 2, 1, true, 1) gives 5+256+16384+65536+131072 = 213253.
     */
    public static long packBits(int lowBits, int midBits, int twoBits, boolean flagged, int highBits, int guard) {
        try {
            // Masking highBits with 4294967295L before the shift stops sign extension. With -1,
            // the value fills exactly bits 17 to 48 instead of setting every high bit.
            long packed = ((long) (lowBits & 127) << 0) | ((long) (midBits & 127) << 7) | ((long) (twoBits & 3) << 14) | ((long) highBits & 4294967295L) << 17;
            if (flagged) {
                if (guard == -389475229) throw new IllegalStateException();
                packed |= 65536L;
            }

            return packed;
        } catch (RuntimeException e) {
            throw TimeSmoother.wrapException(e, "fr.y(" + ')');
        }
    }

    /**
     * Same request as requestSocket.
     */
    public final TaskNode requestConnection(String host, int port) {
        return this.enqueueChecked(1, port, 0, host, (byte) 0);
    }

    /**
     * Walks a widget array. Type-0 widgets are handled first: their children are processed
     * recursively, then the interface group found for their id is processed. mode 0 then runs each
     * widget's onLoad script and mode 1 its onEvent script. A level of 32 or less makes the listed
     * checks throw, or makes the type-0 branch return, while the recursive call passes 115 so
     * those checks do not fire.
     */
    static final void processWidgets(ScriptState2[] widgets, int mode, byte level) {
        try {
            for (int widgetIdx = 0; widgetIdx < widgets.length; ++widgetIdx) {
                ScriptState2 widget = widgets[widgetIdx];
                // A null entry is skipped when level is above 32.
                if (widget == null) {
                    if (level <= 32) throw new IllegalStateException();
                } else {
                    if (0 == widget.type * -1118126063) {
                        if (level <= 32) return;

                        if (null != widget.children) {
                            if (level <= 32) throw new IllegalStateException();

                            processWidgets(widget.children, mode, (byte) 115);
                        }

                        // The widget's id is the lookup key. When an entry exists, that entry's
                        // parentId group is processed with the same mode.
                        InterfaceParent overlay = (InterfaceParent) client.interfaceParents.get(-1038587213 * widget.id);
                        if (overlay != null) {
                            if (level <= 32) throw new IllegalStateException();

                            TaskRunner.processWidgetGroup(315980607 * overlay.parentId, mode, 2132715176);
                        }
                    }

                    if (0 == mode) {
                        if (level <= 32) throw new IllegalStateException();

                        if (null != widget.onLoad) {
                            if (level <= 32) throw new IllegalStateException();

                            ScriptEvent event = new ScriptEvent();
                            event.source = widget;
                            event.args = widget.onLoad;
                            ScriptStateBlock.runScriptEvent(event, 0, 0, 0);
                        }
                    }

                    if (1 == mode) {
                        if (level <= 32) throw new IllegalStateException();

                        if (widget.onEvent != null) {
                            if (level <= 32) throw new IllegalStateException();

                            // A non-negative childIndex means the widget should sit in the
                            // children of the entry cached under its id. The event runs only if
                            // that entry exists, the index is within range and the slot holds this
                            // same widget, otherwise the widget is skipped.
                            if (widget.childIndex * 9919479 >= 0) {
                                if (level <= 32) throw new IllegalStateException();

                                ScriptState2 parent = SettingEntry.getCachedEntry(widget.id * -1038587213, -1106153596);
                                if (parent == null) {
                                    continue;
                                }

                                if (level <= 32) throw new IllegalStateException();

                                if (null == parent.children || widget.childIndex * 9919479 >= parent.children.length) {
                                    continue;
                                }

                                if (level <= 32) throw new IllegalStateException();

                                if (parent.children[widget.childIndex * 9919479] != widget) {
                                    if (level <= 32) throw new IllegalStateException();

                                    continue;
                                }
                            }

                            // Each script run gets a new ScriptEvent whose source is the widget
                            // and whose args are its script.
                            ScriptEvent event = new ScriptEvent();
                            event.source = widget;
                            event.args = widget.onEvent;
                            ScriptStateBlock.runScriptEvent(event, 0, 0, 0);
                        }
                    }
                }
            }

        } catch (RuntimeException e) {
            throw TimeSmoother.wrapException(e, "fr.jr(" + ')');
        }
    }
}
