/*
 * Tracks two timed spans and a few counters, and writes them to a ByteBuffer2. A wait span starts
 * at markWaitStart or beginWait, which stamp the current time into timestamp. markWaitEnd,
 * finishWait or stopWait then store now minus that stamp in elapsed and put timestamp back to its
 * constructor value. A second span runs from markStart, which stamps startTime and stores offset,
 * to markEnd or complete, which store totalTime, put startTime back, change cycles and set
 * running. The overloads taking check rethrow any RuntimeException through ErrorReporter.wrap with
 * a short tag.
 */
package unnamed;

import net.runelite.rs.api.RSTimer;

public class GameTimer implements RSTimer {

    // Stored values are kept multiplied by fixed keys and decoded on every read.
    long timestamp;
    int cycles;
    int mode;
    int count;
    long elapsed;
    int offset;
    long totalTime;
    /**
     * Set true by markEnd and complete, and false by reset, clear and the constructor.
     */
    public boolean running;
    long startTime;
    long pausedTime;
    static int cachedValue;

    /**
     * Writes elapsed, totalTime and pausedTime as longs through FloorOverlay.writeLong, then
     * offset, count, cycles and mode as ints. write(ByteBuffer2, int), writeTo, serialize and
     * encode emit this same sequence, so a change to the order must be made in all five.
     */
    public void write(ByteBuffer2 buffer) {
        FloorOverlay.writeLong(buffer, this.elapsed * -6534297593738218343L);
        FloorOverlay.writeLong(buffer, this.totalTime * 3038728060957111589L);
        FloorOverlay.writeLong(buffer, this.pausedTime * -6100054900427269931L);
        buffer.writeInt(this.offset * 1919878609, -1741870194);
        buffer.writeInt(804777017 * this.count, 1764722232);
        buffer.writeInt(100565155 * this.cycles, 1425916720);
        buffer.writeInt(this.mode * -2082864779, 8149198);
    }

    /**
     * Same seven values in the same order as write(ByteBuffer2), with failures wrapped.
     */
    public void write(ByteBuffer2 buffer, int check) {
        try {
            FloorOverlay.writeLong(buffer, this.elapsed * -6534297593738218343L);
            FloorOverlay.writeLong(buffer, this.totalTime * 3038728060957111589L);
            FloorOverlay.writeLong(buffer, this.pausedTime * -6100054900427269931L);
            buffer.writeInt(this.offset * 1919878609, 1311498515);
            buffer.writeInt(804777017 * this.count, 2137787522);
            buffer.writeInt(100565155 * this.cycles, -40344372);
            buffer.writeInt(this.mode * -2082864779, -1397331910);
        } catch (RuntimeException e) {
            throw ErrorReporter.wrap(e, new StringBuilder().append("ms.g(").append(')').toString());
        }
    }

    /**
     * Only running and count are cleared; the times, offset and cycles keep their values.
     */
    public void reset(int check) {
        try {
            this.running = false;
            this.count = 0;
        } catch (RuntimeException e) {
            throw ErrorReporter.wrap(e, new StringBuilder().append("ms.j(").append(')').toString());
        }
    }

    /**
     * Passes -341142987, which is above markEnd's cutoff of -1134621824, so a pending span is
     * recorded.
     */
    public void end(int check) {
        try {
            markEnd(-341142987);
        } catch (RuntimeException e) {
            throw ErrorReporter.wrap(e, new StringBuilder().append("ms.e(").append(')').toString());
        }
    }

    /**
     * Starts a wait by stamping the current time. Calling it again before an end call restarts the
     * wait.
     */
    public void markWaitStart(int check) {
        try {
            this.timestamp = ModelSet.nowMillis((byte) -112) * 6394505652851418239L;
        } catch (RuntimeException e) {
            throw ErrorReporter.wrap(e, new StringBuilder().append("ms.c(").append(')').toString());
        }
    }

    public void markWaitStart() {
        this.timestamp = ModelSet.nowMillis((byte) -94) * 6394505652851418239L;
    }

    public void beginWait() {
        this.timestamp = ModelSet.nowMillis((byte) -65) * 6394505652851418239L;
    }

    /**
     * Acts only while the stored stamp reads as set. With check at or above -1507301701, it throws
     * IllegalStateException before recording, and the catch wraps it.
     */
    public void markWaitEnd(int check) {
        try {
            if (this.timestamp * -7534706657050485889L != -1L) {
                if (check >= -1507301701) {
                    throw new IllegalStateException();
                }
                // elapsed becomes now minus the stamp, and then timestamp goes back to the value
                // the constructor gives it.
                this.elapsed = (ModelSet.nowMillis((byte) -40) - this.timestamp * -7534706657050485889L) * 5149327617818746793L;
                this.timestamp = -6394505652851418239L;
            }
        } catch (RuntimeException e) {
            throw ErrorReporter.wrap(e, new StringBuilder().append("ms.v(").append(')').toString());
        }
    }

    public void markWaitEnd() {
        if (this.timestamp * -7534706657050485889L != -1L) {
            this.elapsed = (ModelSet.nowMillis((byte) -26) - this.timestamp * -7534706657050485889L) * 5149327617818746793L;
            this.timestamp = -6394505652851418239L;
        }

    }

    /**
     * finishWait and stopWait repeat markWaitEnd() line for line.
     */
    public void finishWait() {
        if (this.timestamp * -7534706657050485889L != -1L) {
            this.elapsed = (ModelSet.nowMillis((byte) -44) - this.timestamp * -7534706657050485889L) * 5149327617818746793L;
            this.timestamp = -6394505652851418239L;
        }

    }

    /**
     * Same as markEnd(). It records totalTime only if a span was started, but changes cycles and
     * sets running either way.
     */
    public void complete() {
        if (this.startTime * -5833618965012635637L != -1L) {
            this.totalTime = (ModelSet.nowMillis((byte) -110) - this.startTime * -5833618965012635637L) * 8827308722126773933L;
            this.startTime = 1654548050919494749L;
        }

        this.cycles -= 1026542837;
        this.running = true;
    }

    public void stopWait() {
        if (this.timestamp * -7534706657050485889L != -1L) {
            this.elapsed = (ModelSet.nowMillis((byte) -109) - this.timestamp * -7534706657050485889L) * 5149327617818746793L;
            this.timestamp = -6394505652851418239L;
        }

    }

    /**
     * clear does exactly what reset does.
     */
    public void reset() {
        this.running = false;
        this.count = 0;
    }

    public void clear() {
        this.running = false;
        this.count = 0;
    }

    /**
     * Passes 1202176321, which is above markEnd's cutoff, so a pending span is recorded.
     */
    public void end() {
        markEnd(1202176321);
    }

    public void writeTo(ByteBuffer2 buffer) {
        FloorOverlay.writeLong(buffer, this.elapsed * -6534297593738218343L);
        FloorOverlay.writeLong(buffer, this.totalTime * 3038728060957111589L);
        FloorOverlay.writeLong(buffer, this.pausedTime * -6100054900427269931L);
        buffer.writeInt(this.offset * 1919878609, -1504048126);
        buffer.writeInt(804777017 * this.count, 813607706);
        buffer.writeInt(100565155 * this.cycles, 965224530);
        buffer.writeInt(this.mode * -2082864779, -1619889195);
    }

    // Writes the value in tens, clamped to 0..65535.
    static void writeClamped(ByteBuffer2 buffer, long value) {
        // Examples: 123456 writes 12345, and 700000 gives 70000, which is capped at 65535. -25
        // gives -2, which is raised to 0. Division truncates toward zero, so -9 already gives 0.
        long scaled = value / 10L;
        if (scaled < 0L) {
            scaled = 0L;
        } else if (scaled > 65535L) {
            scaled = 65535L;
        }

        // After clamping, the value fits in an int.
        buffer.writeInt((int) scaled, -939002156);
    }

    public void serialize(ByteBuffer2 buffer) {
        FloorOverlay.writeLong(buffer, this.elapsed * -6534297593738218343L);
        FloorOverlay.writeLong(buffer, this.totalTime * 3038728060957111589L);
        FloorOverlay.writeLong(buffer, this.pausedTime * -6100054900427269931L);
        buffer.writeInt(this.offset * 1919878609, -1258976672);
        buffer.writeInt(804777017 * this.count, 641082207);
        buffer.writeInt(100565155 * this.cycles, -1548055826);
        buffer.writeInt(this.mode * -2082864779, 143375807);
    }

    public void encode(ByteBuffer2 buffer) {
        FloorOverlay.writeLong(buffer, this.elapsed * -6534297593738218343L);
        FloorOverlay.writeLong(buffer, this.totalTime * 3038728060957111589L);
        FloorOverlay.writeLong(buffer, this.pausedTime * -6100054900427269931L);
        buffer.writeInt(this.offset * 1919878609, 194058782);
        buffer.writeInt(804777017 * this.count, 1296432674);
        buffer.writeInt(100565155 * this.cycles, 1293269050);
        buffer.writeInt(this.mode * -2082864779, -794393560);
    }

    /**
     * With a span pending and check at or below -1134621824, it returns before touching totalTime,
     * cycles or running. Otherwise it behaves like markEnd().
     */
    public void markEnd(int check) {
        try {
            if (this.startTime * -5833618965012635637L != -1L) {
                if (check <= -1134621824) {
                    return;
                }
                this.totalTime = (ModelSet.nowMillis((byte) -83) - this.startTime * -5833618965012635637L) * 8827308722126773933L;
                this.startTime = 1654548050919494749L;
            }

            this.cycles -= 1026542837;
            this.running = true;
        } catch (RuntimeException e) {
            throw ErrorReporter.wrap(e, new StringBuilder().append("ms.f(").append(')').toString());
        }
    }

    public void markEnd() {
        if (this.startTime * -5833618965012635637L != -1L) {
            this.totalTime = (ModelSet.nowMillis((byte) -111) - this.startTime * -5833618965012635637L) * 8827308722126773933L;
            this.startTime = 1654548050919494749L;
        }

        this.cycles -= 1026542837;
        this.running = true;
    }

    /**
     * Starts the second span and stores value as offset. A repeat call restarts the span.
     */
    public void markStart(int value, byte check) {
        try {
            this.startTime = ModelSet.nowMillis((byte) -20) * -1654548050919494749L;
            this.offset = value * -1464634575;
        } catch (RuntimeException e) {
            throw ErrorReporter.wrap(e, new StringBuilder().append("ms.q(").append(')').toString());
        }
    }

    /**
     * timestamp and startTime get the same constants the end methods store after finishing a span,
     * and every other field starts at zero or false.
     */
    public GameTimer() {
        this.timestamp = -6394505652851418239L;
        this.mode = 0;
        this.count = 0;
        this.elapsed = 0L;
        this.offset = 0;
        this.totalTime = 0L;
        this.running = false;
        this.startTime = 1654548050919494749L;
        this.pausedTime = 0L;
        this.cycles = 0;
    }
}
