/*
 * Parses one instrument patch of 128 entries from a packed byte stream, then resolves its samples
 * from an archive. The constructor reads several zero-terminated run-length tables and fills
 * per-entry pitch offsets, sample ids, instrument indices, volumes, envelopes and pans run by run.
 * It then reads the envelope point data and reshapes pans and volumes by two optional curves. The
 * loadInstruments methods turn each nonzero sample id into a RawSound and zero the ids that
 * resolved, so a repeated call retries only the missing ones. The clear methods drop sampleIds
 * once loading is done.
 */
package unnamed;

import net.runelite.rs.api.RSMusicPatch;

public class MusicPatch extends BaseMusic implements RSMusicPatch {

    int patchCount;
    RawSound[] instruments = new RawSound[128];
    /**
     * Set only for entries whose sample id is nonzero, to a byte from the posA block minus one.
     */
    byte[] instrumentIndex;
    short[] pitchOffsets = new short[128];
    byte[] volumes;
    MusicPatch2[] envelopes;
    byte[] pans = new byte[128];
    /**
     * Nonzero means the entry still needs a sample; a successful lookup zeroes it.
     */
    int[] sampleIds;

    /**
     * Walks all 128 entries, skipping those disabled in enabled (null enables all) and those whose
     * id is already 0. Returns false when any lookup gave null, so the caller can call again
     * later.
     */
    boolean loadInstruments(Archive archive, byte[] enabled, int[] ids) {
        boolean ok = true;
        int last = 0;
        RawSound sample = null;
        for (int n = 0; n < 128; n++) {
            if (null == enabled || 0 != enabled[n]) {
                int id = sampleIds[n];
                if (id != 0) {
                    if (id != last) {
                        last = id;
                        // The id is decremented first, then its low bit picks the lookup. For
                        // example, id 5 becomes 4, which is even, so getEffect(1) is called. Id 6
                        // becomes 5, which is odd, so getEffectAlt(1) is called.
                        if (0 == (--id & 1)) {
                            sample = archive.getEffect(id >> 2, ids, -1944262135);
                        } else {
                            sample = archive.getEffectAlt(id >> 2, ids, (byte) 0);
                        }
                        if (sample == null) {
                            ok = false;
                        }
                    }
                    // An entry with the same id as the previous lookup reuses that sample without
                    // another archive call. A null sample leaves the id nonzero so the next call
                    // retries it.
                    if (sample != null) {
                        instruments[n] = sample;
                        sampleIds[n] = 0;
                    }
                }
            }
        }
        return ok;
    }

    /**
     * Reads the whole patch in a single pass. The read order below is the stream layout, so
     * reordering any loop shifts every later field.
     */
    MusicPatch(byte[] bytes) {
        volumes = new byte[128];
        envelopes = new MusicPatch2[128];
        instrumentIndex = new byte[128];
        sampleIds = new int[128];
        ByteBuffer2 buffer = new ByteBuffer2(bytes);
        // Each run table is a zero-terminated list of run lengths.
        int nameLenA;
        // Counts bytes up to the zero without moving the offset; readByte then consumes them.
        for (nameLenA = 0; buffer.payload[-1883142675 * buffer.offset + nameLenA] != 0; nameLenA++) {
        }
        byte[] nameA = new byte[nameLenA];
        for (int k = 0; k < nameLenA; k++) {
            nameA[k] = buffer.readByte((byte) -89);
        }
        buffer.offset += 1978245093;
        nameLenA++;
        // posA marks a block of bytes that the instrument-index loop reads straight from payload.
        // The offset then steps over that block so the next table follows it.
        int posA = -1883142675 * buffer.offset;
        buffer.offset += 1978245093 * nameLenA;
        int nameLenB;
        for (nameLenB = 0; buffer.payload[-1883142675 * buffer.offset + nameLenB] != 0; nameLenB++) {
        }
        byte[] nameB = new byte[nameLenB];
        for (int k = 0; k < nameLenB; k++) {
            nameB[k] = buffer.readByte((byte) -37);
        }
        buffer.offset += 1978245093;
        nameLenB++;
        // posB plays the same role for the volume loop.
        int posB = -1883142675 * buffer.offset;
        buffer.offset += nameLenB * 1978245093;
        int nameLenC;
        for (nameLenC = 0; 0 != buffer.payload[buffer.offset * -1883142675 + nameLenC]; nameLenC++) {
        }
        byte[] nameC = new byte[nameLenC];
        for (int k = 0; k < nameLenC; k++) {
            nameC[k] = buffer.readByte((byte) -33);
        }
        buffer.offset += 1978245093;
        nameLenC++;
        // sequence maps each run of nameC to an envelope index. A smart value of 0 opens a new
        // envelope; otherwise the value names an earlier one, decremented when it is at most prev.
        // For example, with nameC of length 3, the reads 0 and 1 give sequence [0,1,2,0] and
        // envCount 3.
        byte[] sequence = new byte[nameLenC];
        int envCount;
        if (nameLenC > 1) {
            sequence[1] = 1;
            int prev = 1;
            envCount = 2;
            for (int k = 2; k < nameLenC; k++) {
                int v = buffer.readSmart(181576738);
                if (0 == v) {
                    prev = envCount++;
                } else {
                    if (v <= prev) {
                        v--;
                    }
                    prev = v;
                }
                sequence[k] = (byte) prev;
            }
        } else {
            envCount = nameLenC;
        }
        MusicPatch2[] envs = new MusicPatch2[envCount];
        for (int k = 0; k < envs.length; k++) {
            MusicPatch2 env = envs[k] = new MusicPatch2();
            // A zero size leaves that array null, and every later envelope loop skips null arrays.
            // buffer holds sizeA byte pairs; payload holds sizeB pairs plus one leading pair,
            // whose second byte is preset to 64.
            int sizeA = buffer.readSmart(1083203347);
            if (sizeA > 0) {
                env.buffer = new byte[2 * sizeA];
            }
            int sizeB = buffer.readSmart(1881042412);
            if (sizeB > 0) {
                env.payload = new byte[2 * sizeB + 2];
                env.payload[1] = 64;
            }
        }
        // Point counts of the pan curve (A) and the volume curve (B). A zero count leaves the
        // curve null and skips its reshaping step.
        int countA = buffer.readSmart(-733349907);
        byte[] curveA = countA > 0 ? new byte[countA * 2] : null;
        int countB = buffer.readSmart(1661814144);
        byte[] curveB = countB > 0 ? new byte[2 * countB] : null;
        // nameD supplies the run lengths for both the sample-id runs and the pan runs.
        int nameLenD;
        for (nameLenD = 0; buffer.payload[-1883142675 * buffer.offset + nameLenD] != 0; nameLenD++) {
        }
        byte[] nameD = new byte[nameLenD];
        for (int k = 0; k < nameLenD; k++) {
            nameD[k] = buffer.readByte((byte) -77);
        }
        buffer.offset += 1978245093;
        nameLenD++;
        // Two passes of running sums: the low part, then a high part shifted left by 8. For
        // example, sums of 5 and 2 give 5 + 512 = 517.
        int accPitch = 0;
        for (int k = 0; k < 128; k++) {
            accPitch += buffer.readSmart(-639700955);
            pitchOffsets[k] = (short) accPitch;
        }
        int accPitchHi = 0;
        for (int k = 0; k < 128; k++) {
            accPitchHi += buffer.readSmart(616286075);
            pitchOffsets[k] += accPitchHi << 8;
        }
        int runLeft = 0;
        int runIndex = 0;
        int runValue = 0;
        // When a run ends, its length comes from the next nameD entry and a new value byte is
        // read. Past the table's end the length is -1, which never counts down to 0, so the last
        // run covers every remaining entry. For example, with nameD {3}, entries 0 to 2 get the
        // first value and the rest get the second.
        for (int k = 0; k < 128; k++) {
            if (runLeft == 0) {
                if (runIndex < nameD.length) {
                    runLeft = nameD[runIndex++];
                } else {
                    runLeft = -1;
                }
                runValue = buffer.readUnsignedByte(775694993);
            }
            pitchOffsets[k] += (runValue - 1 & 2) << 14;
            sampleIds[k] = runValue;
            runLeft--;
        }
        int instLeft = 0;
        int instIndex = 0;
        int instValue = 0;
        // Runs here advance only on entries with a nonzero sample id, so entries without a sample
        // consume neither run length nor data.
        for (int k = 0; k < 128; k++) {
            if (0 != sampleIds[k]) {
                if (instLeft == 0) {
                    if (instIndex < nameA.length) {
                        instLeft = nameA[instIndex++];
                    } else {
                        instLeft = -1;
                    }
                    instValue = buffer.payload[posA++] - 1;
                }
                instrumentIndex[k] = (byte) instValue;
                instLeft--;
            }
        }
        int volLeft = 0;
        int volIndex = 0;
        int volValue = 0;
        for (int k = 0; k < 128; k++) {
            if (sampleIds[k] != 0) {
                if (volLeft == 0) {
                    if (volIndex < nameB.length) {
                        volLeft = nameB[volIndex++];
                    } else {
                        volLeft = -1;
                    }
                    // Parsed as (byte + 16) << 2. For example, a byte of 16 gives 128 and a byte
                    // of -16 gives 0.
                    volValue = buffer.payload[posB++] + 16 << 2;
                }
                volumes[k] = (byte) volValue;
                volLeft--;
            }
        }
        int envLeft = 0;
        int envIndex = 0;
        MusicPatch2 curEnv = null;
        for (int k = 0; k < 128; k++) {
            if (sampleIds[k] != 0) {
                if (envLeft == 0) {
                    // sequence is indexed before envIndex grows. sequence has nameC.length + 1
                    // slots, so the final, open-ended run still finds a valid entry.
                    curEnv = envs[sequence[envIndex]];
                    if (envIndex < nameC.length) {
                        envLeft = nameC[envIndex++];
                    } else {
                        envLeft = -1;
                    }
                }
                envelopes[k] = curEnv;
                envLeft--;
            }
        }
        int panLeft = 0;
        int panIndex = 0;
        int panValue = 0;
        for (int k = 0; k < 128; k++) {
            if (panLeft == 0) {
                if (panIndex < nameD.length) {
                    panLeft = nameD[panIndex++];
                } else {
                    panLeft = -1;
                }
                // A new pan is read only when a run starts on an entry with a sample. Otherwise
                // the previous pan value carries over, starting from 0.
                if (sampleIds[k] > 0) {
                    panValue = buffer.readSmart(1045939048) + 1;
                }
            }
            pans[k] = (byte) panValue;
            panLeft--;
        }
        patchCount = (buffer.readSmart(-883464019) + 1) * -1902456719;
        // Envelope points arrive in stages. The odd slots are filled first as signed bytes; the
        // even slots are filled later as running sums.
        for (int t = 0; t < envCount; t++) {
            MusicPatch2 env = envs[t];
            if (null != env.buffer) {
                for (int p = 1; p < env.buffer.length; p += 2) {
                    env.buffer[p] = buffer.readByte((byte) -32);
                }
            }
            if (env.payload != null) {
                // Stops before the final pair, so the last odd slot of payload stays 0.
                for (int p = 3; p < env.payload.length - 2; p += 2) {
                    env.payload[p] = buffer.readByte((byte) -37);
                }
            }
        }
        if (curveA != null) {
            for (int p = 1; p < curveA.length; p += 2) {
                curveA[p] = buffer.readByte((byte) -69);
            }
        }
        if (null != curveB) {
            for (int p = 1; p < curveB.length; p += 2) {
                curveB[p] = buffer.readByte((byte) -45);
            }
        }
        for (int t = 0; t < envCount; t++) {
            MusicPatch2 env = envs[t];
            if (null != env.payload) {
                int accA = 0;
                // Each step adds the smart value plus one, so positions strictly increase. For
                // example, reads of 3 and 0 give 4 and 5. payload[0] stays 0.
                for (int p = 2; p < env.payload.length; p += 2) {
                    accA = 1 + accA + buffer.readSmart(-1342744105);
                    env.payload[p] = (byte) accA;
                }
            }
        }
        for (int t = 0; t < envCount; t++) {
            MusicPatch2 env = envs[t];
            if (env.buffer != null) {
                int accB = 0;
                for (int p = 2; p < env.buffer.length; p += 2) {
                    accB = 1 + accB + buffer.readSmart(-434066467);
                    env.buffer[p] = (byte) accB;
                }
            }
        }
        // Scale the pans by a piecewise linear curve.
        if (curveA != null) {
            // Curve positions go in the even slots: the first is absolute, and each later one adds
            // its delta plus one. The levels were read into the odd slots earlier.
            int curveValA = buffer.readSmart(1732065880);
            curveA[0] = (byte) curveValA;
            for (int p = 2; p < curveA.length; p += 2) {
                curveValA = curveValA + 1 + buffer.readSmart(591979683);
                curveA[p] = (byte) curveValA;
            }
            byte startA = curveA[0];
            byte levelA = curveA[1];
            // Before the first point, each pan is scaled by (level * pan + 32) >> 6, so level 64
            // keeps a pan unchanged and level 32 halves it (pan 100 gives 50).
            for (int p = 0; p < startA; p++) {
                pans[p] = (byte) (levelA * pans[p] + 32 >> 6);
            }
            for (int p = 2; p < curveA.length; p += 2) {
                byte endA = curveA[p];
                byte levelNext = curveA[p + 1];
                // Linear interpolation between two points with rounding. slope starts at
                // span*levelA + span/2 and grows by (levelNext - levelA) each step. For example,
                // with span 4, levelA 64 and levelNext 32, the levels are 64, 56, 48 and 40.
                int slope = (endA - startA) / 2 + (endA - startA) * levelA;
                for (int q = startA; q < endA; q++) {
                    int span = endA - startA;
                    // Adding the sign bit before dividing and subtracting it afterwards gives
                    // floor division for negative slopes. For example, -5 over span 4 gives -2.
                    int sign = slope >>> 31;
                    int quot = (slope + sign) / span - sign;
                    pans[q] = (byte) (quot * pans[q] + 32 >> 6);
                    slope += levelNext - levelA;
                }
                startA = endA;
                levelA = levelNext;
            }
            // After the last point, every remaining pan uses the final level.
            for (int p = startA; p < 128; p++) {
                pans[p] = (byte) (32 + pans[p] * levelA >> 6);
            }
            Object unusedA = null;
        }
        // Offset the volumes by a piecewise linear curve, clamped to 0..128.
        if (curveB != null) {
            int curveValB = buffer.readSmart(645304806);
            curveB[0] = (byte) curveValB;
            for (int p = 2; p < curveB.length; p += 2) {
                curveValB = 1 + curveValB + buffer.readSmart(-893954252);
                curveB[p] = (byte) curveValB;
            }
            byte startB = curveB[0];
            // Volume levels are doubled and added, not multiplied, and the result is clamped to 0
            // to 128. For example, level 5 adds 10, so a volume of 120 becomes 128.
            int levelB = curveB[1] << 1;
            for (int p = 0; p < startB; p++) {
                int v = (volumes[p] & 0xff) + levelB;
                if (v < 0) {
                    v = 0;
                }
                if (v > 128) {
                    v = 128;
                }
                volumes[p] = (byte) v;
            }
            for (int p = 2; p < curveB.length; p += 2) {
                byte endB = curveB[p];
                int levelNext = curveB[p + 1] << 1;
                // The same rounded interpolation as the pan curve, but the result is an offset
                // added to the unsigned volume.
                int acc = (endB - startB) * levelB + (endB - startB) / 2;
                for (int q = startB; q < endB; q++) {
                    int span = endB - startB;
                    int sign = acc >>> 31;
                    int v = (sign + acc) / span - sign + (volumes[q] & 0xff);
                    if (v < 0) {
                        v = 0;
                    }
                    if (v > 128) {
                        v = 128;
                    }
                    volumes[q] = (byte) v;
                    acc += levelNext - levelB;
                }
                startB = endB;
                levelB = levelNext;
            }
            for (int p = startB; p < 128; p++) {
                int v = levelB + (volumes[p] & 0xff);
                if (v < 0) {
                    v = 0;
                }
                if (v > 128) {
                    v = 128;
                }
                volumes[p] = (byte) v;
            }
            Object unusedB = null;
        }
        // These trailing fields must be read in exactly this loop order. size is read only when
        // flags is positive, count only when capacity is positive, and mark only when count is
        // positive.
        for (int t = 0; t < envCount; t++) {
            envs[t].flags = buffer.readSmart(1976983521) * -1174554909;
        }
        for (int t = 0; t < envCount; t++) {
            MusicPatch2 env = envs[t];
            if (null != env.buffer) {
                // bufferRate and position are read only for envelopes whose buffer or payload
                // array exists.
                env.bufferRate = buffer.readSmart(867075374) * -2115671413;
            }
            if (env.payload != null) {
                env.position = buffer.readSmart(1732384608) * 250946755;
            }
            if (env.flags * 444022475 > 0) {
                env.size = buffer.readSmart(-804817038) * -1686886521;
            }
        }
        for (int t = 0; t < envCount; t++) {
            envs[t].capacity = buffer.readSmart(1887765884) * 2024292343;
        }
        for (int t = 0; t < envCount; t++) {
            MusicPatch2 env = envs[t];
            if (952644039 * env.capacity > 0) {
                env.count = buffer.readSmart(1262867688) * -335523791;
            }
        }
        for (int t = 0; t < envCount; t++) {
            MusicPatch2 env = envs[t];
            if (986515665 * env.count > 0) {
                env.mark = buffer.readSmart(-1049506652) * -577288233;
            }
        }
    }

    /**
     * Performs the same lookups as loadInstruments. A guard at or below the compared constant
     * throws IllegalStateException from inside the loop. Any RuntimeException is rethrown through
     * TimeSmoother.wrapException with a context string.
     */
    boolean loadInstrumentsChecked(Archive archive, byte[] enabled, int[] ids, int guard) {
        try {
            boolean ok = true;
            int last = 0;
            RawSound sample = null;
            for (int n = 0; n < 128; n++) {
                if(guard <= -1633335890) {
                    throw new IllegalStateException();
                }
                if (null != enabled) {
                    if(guard <= -1633335890) {
                        throw new IllegalStateException();
                    }
                    if(0 == enabled[n]) {
                        continue;
                    }
                    if(guard <= -1633335890) {
                        throw new IllegalStateException();
                    }
                }
                int id = sampleIds[n];
                if (id == 0) {
                    if(guard <= -1633335890) {
                        throw new IllegalStateException();
                    }
                } else {
                    if (id != last) {
                        last = id;
                        if (0 == (--id & 1)) {
                            if(guard <= -1633335890) {
                                throw new IllegalStateException();
                            }
                            sample = archive.getEffect(id >> 2, ids, -1912096844);
                        } else {
                            sample = archive.getEffectAlt(id >> 2, ids, (byte) 0);
                        }
                        if (sample == null) {
                            if(guard <= -1633335890) {
                                throw new IllegalStateException();
                            }
                            ok = false;
                        }
                    }
                    if (sample != null) {
                        if(guard <= -1633335890) {
                            throw new IllegalStateException();
                        }
                        instruments[n] = sample;
                        sampleIds[n] = 0;
                    }
                }
            }
            return ok;
        } catch (RuntimeException e) {
            throw TimeSmoother.wrapException(e, new StringBuilder().append("jg.c(").append(')').toString());
        }
    }

    /**
     * Same lookup and id-zeroing as loadInstruments; only the constant passed to getEffect
     * differs.
     */
    boolean loadInstrumentsFast(Archive archive, byte[] enabled, int[] ids) {
        boolean ok = true;
        int last = 0;
        RawSound sample = null;
        for (int n = 0; n < 128; n++) {
            if (null == enabled || 0 != enabled[n]) {
                int id = sampleIds[n];
                if (id != 0) {
                    if (id != last) {
                        last = id;
                        if (0 == (--id & 1)) {
                            sample = archive.getEffect(id >> 2, ids, -1975620341);
                        } else {
                            sample = archive.getEffectAlt(id >> 2, ids, (byte) 0);
                        }
                        if (sample == null) {
                            ok = false;
                        }
                    }
                    if (sample != null) {
                        instruments[n] = sample;
                        sampleIds[n] = 0;
                    }
                }
            }
        }
        return ok;
    }

    /**
     * Same lookup and id-zeroing as loadInstruments; only the constant passed to getEffect
     * differs.
     */
    boolean loadInstrumentsAll(Archive archive, byte[] enabled, int[] ids) {
        boolean ok = true;
        int last = 0;
        RawSound sample = null;
        for (int n = 0; n < 128; n++) {
            if (null == enabled || 0 != enabled[n]) {
                int id = sampleIds[n];
                if (id != 0) {
                    if (id != last) {
                        last = id;
                        if (0 == (--id & 1)) {
                            sample = archive.getEffect(id >> 2, ids, -1842844029);
                        } else {
                            sample = archive.getEffectAlt(id >> 2, ids, (byte) 0);
                        }
                        if (sample == null) {
                            ok = false;
                        }
                    }
                    if (sample != null) {
                        instruments[n] = sample;
                        sampleIds[n] = 0;
                    }
                }
            }
        }
        return ok;
    }

    /**
     * Same lookup and id-zeroing as loadInstruments; only the constant passed to getEffect
     * differs.
     */
    boolean loadInstrumentsLimited(Archive archive, byte[] enabled, int[] ids) {
        boolean ok = true;
        int last = 0;
        RawSound sample = null;
        for (int n = 0; n < 128; n++) {
            if (null == enabled || 0 != enabled[n]) {
                int id = sampleIds[n];
                if (id != 0) {
                    if (id != last) {
                        last = id;
                        if (0 == (--id & 1)) {
                            sample = archive.getEffect(id >> 2, ids, -1884789912);
                        } else {
                            sample = archive.getEffectAlt(id >> 2, ids, (byte) 0);
                        }
                        if (sample == null) {
                            ok = false;
                        }
                    }
                    if (sample != null) {
                        instruments[n] = sample;
                        sampleIds[n] = 0;
                    }
                }
            }
        }
        return ok;
    }

    /**
     * After this call, any loadInstruments method that reaches an enabled entry throws
     * NullPointerException, so call it only when loading is finished.
     */
    void clearSampleIds() {
        sampleIds = null;
    }

    void releaseSampleIds() {
        sampleIds = null;
    }

    /**
     * key is not used. The assignment is wrapped like the other methods that report failures
     * through TimeSmoother.
     */
    void clearSampleIdsWith(short key) {
        try {
            sampleIds = null;
        } catch (RuntimeException e) {
            throw TimeSmoother.wrapException(e, new StringBuilder().append("jg.v(").append(')').toString());
        }
    }

    void discardSampleIds() {
        sampleIds = null;
    }

    /**
     * Returns a full-length copy; flag is not used. Null input fails, and the failure is rethrown
     * wrapped.
     */
    static byte[] copyBytes(byte[] bytes, byte flag) {
        try {
            int length = bytes.length;
            byte[] result = new byte[length];
            System.arraycopy(bytes, 0, result, 0, length);
            return result;
        } catch (RuntimeException e) {
            throw TimeSmoother.wrapException(e, new StringBuilder().append("jg.q(").append(')').toString());
        }
    }

    /**
     * Builds a new four-element array on every call, in the order wip, rc, buildLive, live.
     */
    public static GameBuild[] getModes(int guard) {
        try {
            return new GameBuild[]{GameBuild.wip, GameBuild.rc, GameBuild.buildLive, GameBuild.live};
        } catch (RuntimeException e) {
            throw TimeSmoother.wrapException(e, new StringBuilder().append("jg.c(").append(')').toString());
        }
    }
}
