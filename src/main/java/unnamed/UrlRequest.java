/*
 * Holds one URL with a result array and a completion flag meant to be read across threads, plus a
 * static helper that sums LinkedCaches counters.
 */
package unnamed;

import java.net.URL;
import java.util.List;

import net.runelite.rs.api.RSUrlRequest;

public class UrlRequest implements RSUrlRequest {
    static List pendingRequests;
    /**
     * Both fields are volatile, so a write from another thread becomes visible to readers without
     * locking; data stays null until something assigns it.
     */
    volatile byte[] data;
    volatile boolean done;
    final URL url;
    static final int MAX_RETRIES = 2;
    public static final int BUFFER_SIZE = 16384;

    /**
     * Adds the primary count and offset when first is set and the secondary pair when second is
     * set, each read through its multipliers. With both false it returns 0 and never tests check;
     * with either set, a check of 2092161229 throws IllegalStateException.
     */
    public static int sumOffsets(boolean first, boolean second, int check) {
        try {
            int total = 0;
            if (first) {
                if (check == 2092161229) {
                    throw new IllegalStateException();
                }
                total += -318837229 * LinkedCaches.primaryCount + LinkedCaches.primaryOffset * -524738317;
            }
            if (second) {
                if (check == 2092161229) {
                    throw new IllegalStateException();
                }
                total += LinkedCaches.secondaryCount * -1780049053 + LinkedCaches.secondaryOffset * 1884264021;
            }
            return total;
        } catch (RuntimeException e) {
            throw TimeSmoother.wrapException(e, "ct.e(" + ')');
        }
    }

    UrlRequest(URL url) {
        this.url = url;
    }

    public boolean isCompleted(byte unused) {
        try {
            return this.done;
        } catch (RuntimeException e) {
            throw TimeSmoother.wrapException(e, "ct.c(" + ')');
        }
    }

    public String getUrlString(int unused) {
        try {
            return this.url.toString();
        } catch (RuntimeException e) {
            throw TimeSmoother.wrapException(e, "ct.q(" + ')');
        }
    }

    public byte[] getResult(int unused) {
        try {
            return this.data;
        } catch (RuntimeException e) {
            throw TimeSmoother.wrapException(e, "ct.v(" + ')');
        }
    }

    /**
     * isReady, isDone, isSettled and isCompleted read this same flag.
     */
    public boolean isFinished() {
        return done;
    }

    public boolean isReady() {
        return done;
    }

    public byte[] getBytes() {
        return data;
    }

    public boolean isDone() {
        return this.done;
    }

    /**
     * Writes only the flag the is methods read; data is left as it is.
     */
    public void setIsDone(boolean b) {
        this.done = b;
    }

    public boolean isSettled() {
        return done;
    }
}
