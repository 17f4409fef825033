/*
 * Holds a piecewise-linear curve as parallel levels and times tables and walks it one sample at a
 * time. A header or table reader fills the tables from a ByteBuffer2, and one of the identical
 * reset methods zeroes the cursor. After that, nextSample or nextValue is called once per output
 * sample, with the total sample count as its argument. Both walkers share the same cursor fields,
 * so calling both on one instance advances a single position.
 */
package unnamed;

import net.runelite.rs.api.RSSoundEnvelope;

public class SoundEnvelope implements RSSoundEnvelope {
    int startFlag;
    int endFlag;
    int[] times;
    int segmentCount = 2;
    int holdFlag;
    int[] levels = new int[2];
    int sampleLimit;
    int segmentIndex;
    int stepSize;
    int currentLevel;
    int sampleCounter;

    /**
     * Default curve of two points, with both tables holding 0 then 65535. It is used until a
     * reader replaces the tables.
     */
    SoundEnvelope() {
        times = new int[2];
        levels[0] = 0;
        levels[1] = 65535;
        times[0] = 0;
        times[1] = 65535;
    }

    /**
     * Reads startFlag with readUnsignedByte, then endFlag and holdFlag with readInt, in that
     * order, then the point table. readTimingHeader performs exactly the same reads.
     */
    final void readEnvelopeHeader(ByteBuffer2 buffer) {
        startFlag = buffer.readUnsignedByte(1696178044);
        endFlag = buffer.readInt(-1894795491);
        holdFlag = buffer.readInt(988460507);
        readSegmentTable(buffer);
    }

    final void readSegments(ByteBuffer2 buffer) {
        segmentCount = buffer.readUnsignedByte(627380635);
        levels = new int[segmentCount];
        times = new int[segmentCount];

        for(int index = 0; index < segmentCount; ++index) {
            levels[index] = buffer.readUnsignedShort(-46298821);
            times[index] = buffer.readUnsignedShort(-46298821);
        }

    }

    /**
     * Zeroes only the cursor fields; the tables stay, so the next nextSample restarts from the
     * first point. clearState and rewind do the same.
     */
    final void resetState() {
        sampleLimit = 0;
        segmentIndex = 0;
        stepSize = 0;
        currentLevel = 0;
        sampleCounter = 0;
    }

    // Steps linearly between segment points, kept as fixed point shifted by 15 bits
    final int nextSample(int count) {
        if(sampleCounter >= sampleLimit) {
            // times supplies the output value, held with 15 fractional bits. A 16-bit value
            // shifted by 15 still fits in an int (65535 << 15 = 2147450880). An empty table makes
            // this read throw ArrayIndexOutOfBoundsException.
            currentLevel = times[segmentIndex++] << 15;
            // Past the last point the index stays clamped on it, so later crossings reuse the
            // final point.
            if(segmentIndex >= segmentCount) {
                segmentIndex = segmentCount - 1;
            }

            // levels holds each point's position as a fraction of count, in units of 1/65536. For
            // example, 65535 with count 1000 gives (int) 999.98 = 999.
            sampleLimit = (int)((double)levels[segmentIndex] / 65536.0D * (double)count);
            // When the new limit is not ahead of the counter, stepSize keeps its previous value
            // and the division is never reached, so there is no division by zero.
            if(sampleLimit > sampleCounter) {
                // With the default curve and count 1000, the step is (2147450880 - 0) / 999 =
                // 2149600 per sample.
                this.stepSize = ((times[segmentIndex] << 15) - currentLevel) / (sampleLimit - sampleCounter);
            }
        }

        currentLevel += this.stepSize;
        ++sampleCounter;
        // Returns the level from before this step, so the first call after a reset yields the
        // start point exactly, which is 0 for the default curve.
        return currentLevel - this.stepSize >> 15;
    }

    final void readTimingHeader(ByteBuffer2 buffer) {
        startFlag = buffer.readUnsignedByte(1963037746);
        endFlag = buffer.readInt(689596427);
        holdFlag = buffer.readInt(1072866374);
        readSegmentTable(buffer);
    }

    final void readPoints(ByteBuffer2 buffer) {
        segmentCount = buffer.readUnsignedByte(1728732542);
        levels = new int[segmentCount];
        times = new int[segmentCount];

        for(int index = 0; index < segmentCount; ++index) {
            levels[index] = buffer.readUnsignedShort(-46298821);
            times[index] = buffer.readUnsignedShort(-46298821);
        }

    }

    final void readCurve(ByteBuffer2 buffer) {
        segmentCount = buffer.readUnsignedByte(-1454167905);
        levels = new int[segmentCount];
        times = new int[segmentCount];

        for(int index = 0; index < segmentCount; ++index) {
            levels[index] = buffer.readUnsignedShort(-46298821);
            times[index] = buffer.readUnsignedShort(-46298821);
        }

    }

    final void readBreakpoints(ByteBuffer2 buffer) {
        segmentCount = buffer.readUnsignedByte(-1752152145);
        levels = new int[segmentCount];
        times = new int[segmentCount];

        for(int index = 0; index < segmentCount; ++index) {
            levels[index] = buffer.readUnsignedShort(-46298821);
            times[index] = buffer.readUnsignedShort(-46298821);
        }

    }

    final void readLevels(ByteBuffer2 buffer) {
        segmentCount = buffer.readUnsignedByte(-811919551);
        levels = new int[segmentCount];
        times = new int[segmentCount];

        for(int index = 0; index < segmentCount; ++index) {
            levels[index] = buffer.readUnsignedShort(-46298821);
            times[index] = buffer.readUnsignedShort(-46298821);
        }

    }

    /**
     * Uses the same stepping and the same cursor fields as nextSample.
     */
    final int nextValue(int count) {
        if(sampleCounter >= sampleLimit) {
            currentLevel = times[segmentIndex++] << 15;
            if(segmentIndex >= segmentCount) {
                segmentIndex = segmentCount - 1;
            }

            sampleLimit = (int)((double)levels[segmentIndex] / 65536.0D * (double)count);
            if(sampleLimit > sampleCounter) {
                this.stepSize = ((times[segmentIndex] << 15) - currentLevel) / (sampleLimit - sampleCounter);
            }
        }

        currentLevel += this.stepSize;
        ++sampleCounter;
        return currentLevel - this.stepSize >> 15;
    }

    final void clearState() {
        sampleLimit = 0;
        segmentIndex = 0;
        stepSize = 0;
        currentLevel = 0;
        sampleCounter = 0;
    }

    final void rewind() {
        sampleLimit = 0;
        segmentIndex = 0;
        stepSize = 0;
        currentLevel = 0;
        sampleCounter = 0;
    }

    /**
     * Reads an unsigned byte count, then for each point a level and a time as unsigned shorts. The
     * arrays are replaced, so a count of 0 leaves empty tables. readSegments, readPoints,
     * readCurve, readBreakpoints and readLevels perform the same reads.
     */
    final void readSegmentTable(ByteBuffer2 buffer) {
        segmentCount = buffer.readUnsignedByte(-676065350);
        levels = new int[segmentCount];
        times = new int[segmentCount];

        for(int index = 0; index < segmentCount; ++index) {
            levels[index] = buffer.readUnsignedShort(-46298821);
            times[index] = buffer.readUnsignedShort(-46298821);
        }

    }
}
