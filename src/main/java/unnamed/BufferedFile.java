/*
 * Wraps a RandomAccessWrapper with a read cache and a write buffer so callers can read and write
 * at any offset through one cursor, held in position. Every read or write starts at that cursor
 * and moves it forward. The seek-style methods only set the cursor and do no file I/O. Writes
 * collect in writeBuffer as one contiguous run starting at writeStart; flushWrite or a
 * commitWrites method sends the run to the file when a write lands outside it, when a write would
 * overflow it, or before close. Reads take bytes from that run, the cache or the file, and
 * dirtyMark tracks the wrapped file's offset so redundant seeks are skipped.
 */
package unnamed;

import java.io.EOFException;
import java.io.IOException;

import net.runelite.rs.api.RSBufferedFile;

// Field values are kept multiplied by fixed constants; every access multiplies by the inverse constant.
public class BufferedFile implements RSBufferedFile {

    /**
     * Sends any pending write run to the file before calling close on the wrapped file, so
     * buffered bytes are written first. flushWrite also copies them into the overlapping part of
     * the read cache.
     */
    public void flush() throws IOException {
        this.flushWrite((byte)-99);
        this.file.close(-2038527687);
    }


    /**
     * Uses the same flush-then-close order as flush, but RuntimeExceptions from either step go to
     * ErrorWrapper.wrapException with a tag, and its result is thrown. The int argument is not
     * read.
     */
    public void flushChecked(int ignored) throws IOException {
        try {
            this.flushWrite((byte)-10);
            this.file.close(-1272038978);
        } catch (RuntimeException e) {
            throw ErrorWrapper.wrapException(e, "pa.c(" + ')');
        }
    }

    /**
     * Only moves the cursor. A negative target is rejected with an IOException; any other value,
     * even one past the current length, is stored encoded. No pending run is flushed here: a later
     * write decides whether the run must go out first.
     */
    public void seek(long pos) throws IOException {
        try {
            if(pos < 0L) {
                throw new IOException("");
            } else {
                this.position = 6104190043736755219L * pos;
            }
        } catch (RuntimeException e) {
            throw ErrorWrapper.wrapException(e, "pa.v(" + ')');
        }
    }

    /**
     * Fills dst[off, off+len) starting at the cursor and advances the cursor by the bytes
     * delivered, or throws EOFException if fewer than len bytes exist. Sources are tried in order:
     * the pending run, the cache, a refill or direct file read, then an overlay of the pending
     * run. Each comparison of within_limit_check with 184624119 throws or returns early; every
     * call inside this class passes a smaller value, so for those callers these branches are not
     * taken.
     */
    public void read(byte[] dst, int off, int len, int within_limit_check) throws IOException {
        try {
            try {
                // The bounds check runs before any state changes. With dst.length 10, off 4 and
                // len 8, the exception carries 2, the number of bytes that would fall outside dst.
                if(off + len > dst.length) {
                    if(within_limit_check >= 184624119) {
                        throw new IllegalStateException();
                    }

                    throw new ArrayIndexOutOfBoundsException(off + len - dst.length);
                }

                // This fast path needs a pending run that fully contains the request. When the run
                // only partly overlaps the request, it is still applied by the overlay step near
                // the end.
                if(this.writeStart * -6943671534476856581L != -1L) {
                    if(within_limit_check >= 184624119) {
                        return;
                    }

                    // The whole range lies inside the pending write buffer.
                    if(this.position * 1363033922781830683L >= this.writeStart * -6943671534476856581L
                            && this.position * 1363033922781830683L + len <= -564469473 * this.writeLength + this.writeStart * -6943671534476856581L) {
                        if(within_limit_check >= 184624119) {
                            throw new IllegalStateException();
                        }

                        // The writeBuffer index is the cursor minus writeStart. Example:
                        // writeStart 1000, cursor 1004, len 3 copies writeBuffer[4..7) and leaves
                        // the cursor at 1007.
                        System.arraycopy(this.writeBuffer, (int) (1363033922781830683L * this.position - -6943671534476856581L * this.writeStart), dst, off, len);
                        this.position += 6104190043736755219L * len;
                        return;
                    }
                }

                // Keeps where the request began before the stages below move position, off and
                // len, so the final overlay can map file offsets back to dst indices.
                long startPosition = this.position * 1363033922781830683L;
                int startOffset = off;
                int requestedLength = len;
                int n;
                // A cache hit needs the cursor inside [bufferStart, bufferStart+bufferLength), and
                // the copy is capped by what remains in the cache. Example: bufferStart 100,
                // bufferLength 50, cursor 120, len 40 gives n = 30, which copies buffer[20..50)
                // and leaves 10 bytes for the next stage.
                if(this.position * 1363033922781830683L >= 3461057141034577181L * this.bufferStart && 1363033922781830683L * this.position < this.bufferLength * -1261273471 + 3461057141034577181L * this.bufferStart) {
                    n = (int)(this.bufferLength * -1261273471 - (this.position * 1363033922781830683L - 3461057141034577181L * this.bufferStart));
                    if(n > len) {
                        n = len;
                    }

                    System.arraycopy(this.buffer, (int) (this.position * 1363033922781830683L - this.bufferStart * 3461057141034577181L), dst, off, n);
                    this.position += 6104190043736755219L * n;
                    off += n;
                    len -= n;
                }

                // Reads larger than the read buffer go straight to the file.
                if(len > this.buffer.length) {
                    if(within_limit_check >= 184624119) {
                        return;
                    }

                    // Here the file is sought to the cursor without first comparing dirtyMark,
                    // unlike fillBuffer, and dirtyMark is then set to match in the loop header.
                    this.file.seek(this.position * 1363033922781830683L);

                    int bytesRead;
                    // Loops until the request is met or readChunk returns -1. A short positive
                    // read repeats with the remaining length. End of file leaves len positive,
                    // which ends in EOFException below unless the pending run covers the rest.
                    for(this.dirtyMark = -7609670992048432307L * this.position; len > 0; len -= bytesRead) {
                        if(within_limit_check >= 184624119) {
                            return;
                        }

                        bytesRead = this.file.readChunk(dst, off, len, -1068298039);
                        if(-1 == bytesRead) {
                            break;
                        }

                        // Each chunk moves the tracked file offset and the cursor by the same
                        // count, so after the loop dirtyMark matches where the file was left.
                        this.dirtyMark += -4736060313507618121L * bytesRead;
                        this.position += bytesRead * 6104190043736755219L;
                        off += bytesRead;
                    }
                } else if(len > 0) {
                    if(within_limit_check >= 184624119) {
                        throw new IllegalStateException();
                    }

                    // Smaller reads reload the whole cache from the cursor, then copy what they
                    // can. If the file ends early, bufferLength is below len and the shortfall
                    // stays in len. A zero-length cache never reaches this branch, because any
                    // positive len exceeds buffer.length.
                    this.fillBuffer((byte)125);
                    n = len;
                    if(n > -1261273471 * this.bufferLength) {
                        if(within_limit_check >= 184624119) {
                            throw new IllegalStateException();
                        }

                        n = -1261273471 * this.bufferLength;
                    }

                    System.arraycopy(this.buffer, 0, dst, off, n);
                    off += n;
                    len -= n;
                    this.position += n * 6104190043736755219L;
                }

                // Overlay bytes that are still held in the write buffer.
                if(-6943671534476856581L * this.writeStart != -1L) {
                    if(within_limit_check >= 184624119) {
                        throw new IllegalStateException();
                    }

                    // If the cursor stopped before the pending run while bytes are still missing,
                    // the gap has no data in the file, so it is filled with zeros. Example: file
                    // ends at 100, run covers [110,120), read 25 bytes from 95. The cache yields 5
                    // bytes, leaving cursor 100 and len 20; ten zeros cover 100..110, and the
                    // overlay supplies 110..120, leaving len 0.
                    if(this.writeStart * -6943671534476856581L > this.position * 1363033922781830683L) {
                        if(within_limit_check >= 184624119) {
                            throw new IllegalStateException();
                        }

                        if(len > 0) {
                            if(within_limit_check >= 184624119) {
                                throw new IllegalStateException();
                            }

                            // n is the dst index where the run begins, capped at off+len so the
                            // zeros never run past the request.
                            n = off + (int)(-6943671534476856581L * this.writeStart - 1363033922781830683L * this.position);
                            if(n > len + off) {
                                n = off + len;
                            }

                            while(off < n) {
                                if(within_limit_check >= 184624119) {
                                    return;
                                }

                                dst[off++] = 0;
                                --len;
                                this.position += 6104190043736755219L;
                            }
                        }
                    }

                    // The overlay is measured against the original request [startPosition,
                    // startPosition+requestedLength), not against what remains. Pending bytes
                    // therefore replace any older file or cache bytes already copied into dst for
                    // the same offsets.
                    long copyStart = -1L;
                    long copyEnd = -1L;
                    // copyStart is writeStart when the run begins inside the request, or
                    // startPosition when the request begins inside the run. It stays -1 when
                    // neither holds, and then nothing is copied.
                    if(-6943671534476856581L * this.writeStart >= startPosition && this.writeStart * -6943671534476856581L < startPosition + requestedLength) {
                        if(within_limit_check >= 184624119) {
                            throw new IllegalStateException();
                        }

                        copyStart = -6943671534476856581L * this.writeStart;
                    } else if(startPosition >= -6943671534476856581L * this.writeStart) {
                        if(within_limit_check >= 184624119) {
                            return;
                        }

                        if(startPosition < this.writeLength * -564469473 + this.writeStart * -6943671534476856581L) {
                            if(within_limit_check >= 184624119) {
                                throw new IllegalStateException();
                            }

                            copyStart = startPosition;
                        }
                    }

                    // copyEnd is the run's end when that falls inside the request, otherwise the
                    // request's end when that falls inside the run. With run [110,120) and request
                    // [95,120) it is 120, so with copyStart 110 ten bytes are laid over dst.
                    findEnd: {
                        if(this.writeStart * -6943671534476856581L + this.writeLength * -564469473 > startPosition) {
                            if(within_limit_check >= 184624119) {
                                throw new IllegalStateException();
                            }

                            if(-6943671534476856581L * this.writeStart + this.writeLength * -564469473 <= requestedLength + startPosition) {
                                if(within_limit_check >= 184624119) {
                                    throw new IllegalStateException();
                                }

                                copyEnd = this.writeStart * -6943671534476856581L + -564469473 * this.writeLength;
                                break findEnd;
                            }
                        }

                        if(startPosition + requestedLength > -6943671534476856581L * this.writeStart) {
                            if(within_limit_check >= 184624119) {
                                throw new IllegalStateException();
                            }

                            if(startPosition + requestedLength <= -6943671534476856581L * this.writeStart + -564469473 * this.writeLength) {
                                if(within_limit_check >= 184624119) {
                                    throw new IllegalStateException();
                                }

                                copyEnd = requestedLength + startPosition;
                            }
                        }
                    }

                    if(copyStart > -1L) {
                        if(within_limit_check >= 184624119) {
                            throw new IllegalStateException();
                        }

                        if(copyEnd > copyStart) {
                            if(within_limit_check >= 184624119) {
                                throw new IllegalStateException();
                            }

                            // Each side uses its own base: the writeBuffer index is copyStart
                            // minus writeStart, and the dst index is startOffset plus copyStart
                            // minus startPosition. In the example above, dst receives
                            // writeBuffer[0..10) at startOffset+15.
                            System.arraycopy(this.writeBuffer, (int) (copyStart - -6943671534476856581L * this.writeStart), dst, startOffset + (int) (copyStart - startPosition),  (int)(copyEnd - copyStart));
                            // Only overlay bytes beyond the cursor are ones the earlier stages
                            // could not supply. Those are taken off len and the cursor jumps to
                            // copyEnd; bytes already counted are not counted twice.
                            if(copyEnd > 1363033922781830683L * this.position) {
                                if(within_limit_check >= 184624119) {
                                    return;
                                }

                                len = (int)(len - (copyEnd - this.position * 1363033922781830683L));
                                this.position = copyEnd * 6104190043736755219L;
                            }
                        }
                    }
                }
            } catch (IOException e) {
                // On an I/O failure dirtyMark is overwritten with a fixed value and the exception
                // is rethrown. The cursor keeps whatever it advanced before the failure, and dst
                // keeps the bytes already copied.
                this.dirtyMark = 4736060313507618121L;
                throw e;
            }

            // Any byte still missing after every source has been tried is reported as
            // EOFException. The bytes already copied stay in dst, and the cursor stays advanced
            // past them.
            if(len > 0) {
                if(within_limit_check >= 184624119) {
                    throw new IllegalStateException();
                }

                throw new EOFException();
            }
        } catch (RuntimeException e) {
            throw ErrorWrapper.wrapException(e, "pa.j(" + ')');
        }
    }

    /**
     * Reads exactly dst.length bytes from the cursor through read. The int argument is unused, and
     * an empty dst finishes without touching the file.
     */
    public void readAll(byte[] dst, int ignored) throws IOException {
        try {
            this.read(dst, 0, dst.length, -738305794);
        } catch (RuntimeException e) {
            throw ErrorWrapper.wrapException(e, "pa.f(" + ')');
        }
    }

    /**
     * Returns the logical length: the file length read at construction, raised by each write that
     * ends beyond it. It grows when write is called, before the bytes reach the file, and no
     * method lowers it.
     */
    public long getLength() {
        return 1302214850585941089L * this.length;
    }

    /**
     * Discards the cache and reloads it starting at the cursor. bufferStart becomes the cursor,
     * and bufferLength counts the bytes read, possibly fewer than buffer.length at end of file.
     * The cursor itself does not move; callers advance it after copying. A code of 124 or less
     * makes the loop throw IllegalStateException; the calls shown pass 125 or 126.
     */
    void fillBuffer(byte code) throws IOException {
        try {
            this.bufferLength = 0;
            // Seeks only when the tracked file offset differs from the cursor, so a refill right
            // after a transfer that ended at the cursor skips the seek.
            if(this.dirtyMark * 3745266913589254919L != 1363033922781830683L * this.position) {
                this.file.seek(1363033922781830683L * this.position);
                this.dirtyMark = -7609670992048432307L * this.position;
            }

            // bufferStart is set before reading, so even a refill that reads nothing leaves an
            // empty window at the cursor rather than the old one.
            this.bufferStart = -776404562993780073L * this.position;

            while(this.bufferLength * -1261273471 < this.buffer.length) {
                if(code <= 124) {
                    throw new IllegalStateException();
                }

                // Each readChunk request is capped at 200000000 bytes, the value of MAX_CHUNK, so
                // a larger cache is filled over several calls.
                int remaining = this.buffer.length - -1261273471 * this.bufferLength;
                if(remaining > 200000000) {
                    if(code <= 124) {
                        throw new IllegalStateException();
                    }

                    remaining = 200000000;
                }

                int bytesRead = this.file.readChunk(this.buffer, -1261273471 * this.bufferLength, remaining, -2105751372);
                // A readChunk result of -1 ends the fill with a partial cache. A short positive
                // count just loops to request the rest.
                if(bytesRead == -1) {
                    if(code <= 124) {
                        throw new IllegalStateException();
                    }
                    break;
                }
                // dirtyMark advances by the bytes actually read, so it keeps matching the file's
                // offset without another seek.
                this.dirtyMark += bytesRead * -4736060313507618121L;
                this.bufferLength += 1192214913 * bytesRead;
            }
        } catch (RuntimeException e) {
            throw ErrorWrapper.wrapException(e, "pa.e(" + ')');
        }
    }


    /**
     * Writes src[off, off+len) at the cursor and advances the cursor by len. Small writes go into
     * the pending run. A write that would overflow the run fills it and flushes it, and whatever
     * still exceeds writeBuffer goes straight to the file with the cache patched. A code of 1
     * makes the guard branches throw or return early.
     */
    public void write(byte[] src, int off, int len, byte code) throws IOException {
        try {
            try {
                // Extends the logical length first, even when the bytes stay buffered. Example:
                // length 100, cursor 90, len 20 gives length 110. The sum is computed in long, so
                // a large cursor does not wrap an int.
                if(len + 1363033922781830683L * this.position > 1302214850585941089L * this.length) {
                    if(code == 1) {
                        throw new IllegalStateException();
                    }

                    this.length = 7570028733505458081L * (len + this.position * 1363033922781830683L);
                }

                // The pending run is kept only if the cursor lies within [writeStart,
                // writeStart+writeLength]. Being equal to the end is allowed, so consecutive
                // writes append to one run. A cursor before the run, or past its end, forces a
                // flush, because the run must stay contiguous from writeBuffer[0].
                if(-6943671534476856581L * this.writeStart != -1L) {
                    if(code == 1) {
                        throw new IllegalStateException();
                    }

                    if(1363033922781830683L * this.position >= -6943671534476856581L * this.writeStart) {
                        if(code == 1) {
                            throw new IllegalStateException();
                        }

                        if(this.position * 1363033922781830683L > this.writeStart * -6943671534476856581L + this.writeLength * -564469473) {
                            if(code == 1) {
                                throw new IllegalStateException();
                            }

                            this.flushWrite((byte)-103);
                        }
                    } else {
                        this.flushWrite((byte)-103);
                    }
                }

                // Fill the rest of the write buffer and flush it.
                if(-1L != -6943671534476856581L * this.writeStart && this.position * 1363033922781830683L + len > this.writeBuffer.length + -6943671534476856581L * this.writeStart) {
                    if(code == 1) {
                        throw new IllegalStateException();
                    }

                    // chunk is the free space from the cursor to the buffer's capacity. Example:
                    // writeBuffer length 64, writeStart 1000, cursor 1040, len 50 gives chunk 24:
                    // buffer bytes 40..64 are filled, the cursor moves to 1064, and 26 bytes
                    // remain.
                    int chunk = (int)(this.writeBuffer.length - (this.position * 1363033922781830683L - this.writeStart * -6943671534476856581L));
                    System.arraycopy(src, off, this.writeBuffer, (int) (1363033922781830683L * this.position - -6943671534476856581L * this.writeStart), chunk);
                    this.position += 6104190043736755219L * chunk;
                    off += chunk;
                    len -= chunk;
                    // The run is marked full before flushWrite, so all writeBuffer.length bytes go
                    // out, including the earlier bytes between writeStart and the old cursor.
                    this.writeLength = 422533855 * this.writeBuffer.length;
                    this.flushWrite((byte)-72);
                }

                // Writes larger than the write buffer go straight to the file.
                if(len > this.writeBuffer.length) {
                    if(code == 1) {
                        throw new IllegalStateException();
                    }

                    // Seeks only if the tracked file offset differs from the cursor. After the
                    // fill-and-flush step the file already sits at the cursor, so no seek is
                    // issued.
                    if(3745266913589254919L * this.dirtyMark != this.position * 1363033922781830683L) {
                        if(code == 1) {
                            return;
                        }

                        this.file.seek(1363033922781830683L * this.position);
                        this.dirtyMark = -7609670992048432307L * this.position;
                    }


                    this.file.writeChunk(src, off, len, -1554343247);
                    this.dirtyMark += len * -4736060313507618121L;
                    // maxLength records the highest offset the wrapped file has actually been
                    // written up to. It is separate from length, which also counts bytes still
                    // held in the run.
                    if(this.dirtyMark * 3745266913589254919L > this.maxLength * -5349398713648498269L) {
                        this.maxLength = 3572202354148063053L * this.dirtyMark;
                    }

                    // The cache is patched where the written range [cursor, cursor+len) overlaps
                    // the cache. copyStart is the cursor if it lies in the cache, otherwise
                    // bufferStart if that lies in the written range; otherwise it stays -1.
                    long copyStart = -1L;
                    long copyEnd = -1L;
                    if(this.position * 1363033922781830683L >= this.bufferStart * 3461057141034577181L && 1363033922781830683L * this.position < 3461057141034577181L * this.bufferStart + -1261273471 * this.bufferLength) {
                        if(code == 1) {
                            throw new IllegalStateException();
                        }

                        copyStart = this.position * 1363033922781830683L;
                    } else if(3461057141034577181L * this.bufferStart >= this.position * 1363033922781830683L) {
                        if(code == 1) {
                            throw new IllegalStateException();
                        }

                        if(this.bufferStart * 3461057141034577181L < this.position * 1363033922781830683L + len) {
                            if(code == 1) {
                                throw new IllegalStateException();
                            }

                            copyStart = 3461057141034577181L * this.bufferStart;
                        }
                    }

                    // copyEnd is the write's end if it falls inside the cache, otherwise the
                    // cache's end if it falls inside the write. Example: cache [0,100), write
                    // [90,190): copyStart 90, copyEnd 100, so src[off..off+10) replaces
                    // buffer[90..100).
                    findEnd: {
                        if(len + this.position * 1363033922781830683L > this.bufferStart * 3461057141034577181L) {
                            if(code == 1) {
                                return;
                            }

                            if(len + this.position * 1363033922781830683L <= this.bufferStart * 3461057141034577181L + -1261273471 * this.bufferLength) {
                                if(code == 1) {
                                    throw new IllegalStateException();
                                }

                                copyEnd = 1363033922781830683L * this.position + len;
                                break findEnd;
                            }
                        }

                        if(this.bufferStart * 3461057141034577181L + -1261273471 * this.bufferLength > 1363033922781830683L * this.position) {
                            if(code == 1) {
                                throw new IllegalStateException();
                            }

                            if(this.bufferStart * 3461057141034577181L + this.bufferLength * -1261273471 <= len + this.position * 1363033922781830683L) {
                                if(code == 1) {
                                    throw new IllegalStateException();
                                }

                                copyEnd = -1261273471 * this.bufferLength + this.bufferStart * 3461057141034577181L;
                            }
                        }
                    }

                    // Keep the read buffer in step with what was written.
                    if(copyStart > -1L) {
                        if(code == 1) {
                            throw new IllegalStateException();
                        }

                        if(copyEnd > copyStart) {
                            if(code == 1) {
                                throw new IllegalStateException();
                            }

                            // The source index is off plus how far copyStart lies past the cursor.
                            // A write that starts before the cache therefore copies only the part
                            // that lands in the cache.
                            System.arraycopy(src, (int) (off + copyStart - 1363033922781830683L * this.position), this.buffer, (int) (copyStart - this.bufferStart * 3461057141034577181L),  (int)(copyEnd - copyStart));
                        }
                    }

                    // The cursor moves only after the cache patch, because the overlap arithmetic
                    // above is measured from the write's start.
                    this.position += 6104190043736755219L * len;
                    return;
                }

                // Nothing is left to buffer here, as with a zero-length call or a write fully
                // taken by the fill-and-flush step.
                if(len <= 0) {
                    return;
                }

                // With no pending run, a new run starts at the cursor, so the copy below lands at
                // writeBuffer index 0.
                if(-1L == -6943671534476856581L * this.writeStart) {
                    this.writeStart = -3963033776128731295L * this.position;
                }

                // At this point the cursor is within the run and cursor+len fits in writeBuffer,
                // so the index and length stay inside the array.
                System.arraycopy(src, off, this.writeBuffer, (int) (this.position * 1363033922781830683L - this.writeStart * -6943671534476856581L), len);
                this.position += 6104190043736755219L * len;
                // writeLength only grows; overwriting inside the run keeps it. Example: run
                // [1000,1010), 3 bytes at 1004 moves the cursor to 1007; 7 is not above 10, so
                // writeLength stays 10. Writing 5 bytes at 1010 raises it to 15.
                if(1363033922781830683L * this.position - this.writeStart * -6943671534476856581L > -564469473 * this.writeLength) {
                    if(code == 1) {
                        throw new IllegalStateException();
                    }

                    this.writeLength = 422533855 * (int)(this.position * 1363033922781830683L - -6943671534476856581L * this.writeStart);
                }
            } catch (IOException e) {
                // Failure handling matches read: dirtyMark gets the fixed value, then the
                // IOException propagates. The run and cursor keep any changes made before the
                // failure.
                this.dirtyMark = 4736060313507618121L;
                throw e;
            }

        } catch (RuntimeException e) {
            throw ErrorWrapper.wrapException(e, "pa.g(" + ')');
        }
    }

    /**
     * Returns the same logical length as getLength. The int argument is unused.
     */
    public long getSize(int ignored) {
        try {
            return 1302214850585941089L * this.length;
        } catch (RuntimeException e) {
            throw ErrorWrapper.wrapException(e, "pa.q(" + ')');
        }
    }

    /**
     * Writes the pending run to the file at writeStart, copies the same bytes into any overlapping
     * part of the read cache so cached reads match the file, then clears the run. With no pending
     * run it does nothing. Every call in this class passes a negative code; a code of 1 or more
     * makes the guard branches throw, or return before the run is cleared.
     */
    void flushWrite(byte code) throws IOException {
        try {
            if(-1L != -6943671534476856581L * this.writeStart) {
                if(code >= 1) {
                    throw new IllegalStateException();
                }

                // Seeks to writeStart only when the tracked file offset is elsewhere. A flush
                // right after a transfer that ended at writeStart skips the seek.
                if(this.dirtyMark * 3745266913589254919L != -6943671534476856581L * this.writeStart) {
                    if(code >= 1) {
                        throw new IllegalStateException();
                    }

                    this.file.seek(this.writeStart * -6943671534476856581L);
                    this.dirtyMark = 6580302469250975597L * this.writeStart;
                }


                // All writeLength bytes go out in one writeChunk call from index 0, because the
                // run always begins at writeBuffer[0].
                this.file.writeChunk(this.writeBuffer, 0, -564469473 * this.writeLength, -883180565);
                this.dirtyMark += this.writeLength * -6629069287862596823L;
                // The comparison uses dirtyMark after it has moved past the run, so maxLength ends
                // at the run's end when that is the furthest point written.
                if(this.dirtyMark * 3745266913589254919L > this.maxLength * -5349398713648498269L) {
                    this.maxLength = 3572202354148063053L * this.dirtyMark;
                }

                long copyStart = -1L;
                long copyEnd = -1L;
                // copyStart is writeStart if the run begins inside the cache, otherwise
                // bufferStart if the cache begins inside the run. It stays -1 when the two are
                // disjoint, and then the cache is left alone.
                findStart: {
                    if(this.writeStart * -6943671534476856581L >= this.bufferStart * 3461057141034577181L) {
                        if(code >= 1) {
                            throw new IllegalStateException();
                        }

                        if(this.writeStart * -6943671534476856581L < 3461057141034577181L * this.bufferStart + -1261273471 * this.bufferLength) {
                            if(code >= 1) {
                                return;
                            }

                            copyStart = this.writeStart * -6943671534476856581L;
                            break findStart;
                        }
                    }

                    if(3461057141034577181L * this.bufferStart >= -6943671534476856581L * this.writeStart && this.bufferStart * 3461057141034577181L < -6943671534476856581L * this.writeStart + -564469473 * this.writeLength) {
                        copyStart = this.bufferStart * 3461057141034577181L;
                    }
                }

                // copyEnd is the run's end if it falls inside the cache, otherwise the cache's end
                // if it falls inside the run. With cache [0,100) and run [90,110): copyStart 90,
                // copyEnd 100, so writeBuffer[0..10) is copied into buffer[90..100).
                findEnd: {
                    if(-6943671534476856581L * this.writeStart + -564469473 * this.writeLength > this.bufferStart * 3461057141034577181L) {
                        if(code >= 1) {
                            throw new IllegalStateException();
                        }

                        if(-6943671534476856581L * this.writeStart + this.writeLength * -564469473 <= 3461057141034577181L * this.bufferStart + this.bufferLength * -1261273471) {
                            if(code >= 1) {
                                throw new IllegalStateException();
                            }

                            copyEnd = this.writeLength * -564469473 + -6943671534476856581L * this.writeStart;
                            break findEnd;
                        }
                    }

                    if(3461057141034577181L * this.bufferStart + this.bufferLength * -1261273471 > this.writeStart * -6943671534476856581L && 3461057141034577181L * this.bufferStart + this.bufferLength * -1261273471 <= this.writeLength * -564469473 + -6943671534476856581L * this.writeStart) {
                        if(code >= 1) {
                            throw new IllegalStateException();
                        }

                        copyEnd = 3461057141034577181L * this.bufferStart + this.bufferLength * -1261273471;
                    }
                }

                // Copy the flushed bytes into the overlapping part of the read buffer.
                if(copyStart > -1L && copyEnd > copyStart) {
                    if(code >= 1) {
                        throw new IllegalStateException();
                    }

                    System.arraycopy(this.writeBuffer, (int) (copyStart - this.writeStart * -6943671534476856581L), this.buffer, (int) (copyStart - this.bufferStart * 3461057141034577181L),  (int)(copyEnd - copyStart));
                }

                // Clears the run by giving writeStart the same value as its field initializer and
                // setting writeLength to zero. This happens only after the file write and cache
                // patch have succeeded.
                this.writeStart = -4393553776135391283L;
                this.writeLength = 0;
            }

            return;
        } catch (RuntimeException e) {
            throw ErrorWrapper.wrapException(e, "pa.w(" + ')');
        }
    }

    /**
     * Like flush, this sends the pending run to the file and then calls close on the wrapped file.
     */
    public void flushAll() throws IOException {
        this.flushWrite((byte)-1);
        this.file.close(-1690164234);
    }

    /**
     * Another flush-then-close entry point with the same order: flushWrite first, then close on
     * the wrapped file.
     */
    public void flushBuffer() throws IOException {
        this.flushWrite((byte)-17);
        this.file.close(-1626384587);
    }

    /**
     * Runs the same staged read as read, without a guard argument or wrapping of
     * RuntimeExceptions. It takes bytes from the pending run, the cache or the file, overlays the
     * run, and throws EOFException on a shortfall.
     */
    public void readBytes(byte[] dst, int off, int len) throws IOException {
        try {
            if(off + len > dst.length) {
                throw new ArrayIndexOutOfBoundsException(off + len - dst.length);
            }

            if(this.writeStart * -6943671534476856581L != -1L && this.position * 1363033922781830683L >= this.writeStart * -6943671534476856581L
                    && this.position * 1363033922781830683L + len <= -1831030678 * this.writeLength + this.writeStart * -6943671534476856581L) {
                System.arraycopy(this.writeBuffer, (int) (1363033922781830683L * this.position - -6943671534476856581L * this.writeStart), dst, off, len);
                this.position += 6104190043736755219L * len;
                return;
            }

            // Records the request's start, as read does, so the overlay can map run offsets to dst
            // indices.
            long startPosition = this.position * 1363033922781830683L;
            int startOffset = off;
            int requestedLength = len;
            int n;
            if(this.position * 1363033922781830683L >= 3461057141034577181L * this.bufferStart && 1363033922781830683L * this.position < this.bufferLength * -349770535 + 3461057141034577181L * this.bufferStart) {
                n = (int)(this.bufferLength * -1294882554 - (this.position * 1363033922781830683L - 3461057141034577181L * this.bufferStart));
                if(n > len) {
                    n = len;
                }

                System.arraycopy(this.buffer, (int) (this.position * 1363033922781830683L - this.bufferStart * 3461057141034577181L), dst, off, n);
                this.position += 6104190043736755219L * n;
                off += n;
                len -= n;
            }

            // This direct-read branch matches read's: the file is sought to the cursor, chunks go
            // straight into dst, and -1 from readChunk stops the loop early.
            if(len > this.buffer.length) {
                this.file.seek(this.position * 1363033922781830683L);

                int bytesRead;
                for(this.dirtyMark = -7609670992048432307L * this.position; len > 0; len -= bytesRead) {
                    bytesRead = this.file.readChunk(dst, off, len, -1482686196);
                    if(-1 == bytesRead) {
                        break;
                    }

                    this.dirtyMark += -4736060313507618121L * bytesRead;
                    this.position += bytesRead * 6104190043736755219L;
                    off += bytesRead;
                }
            } else if(len > 0) {
                // This cache refill passes 126, which keeps fillBuffer's guard from throwing.
                this.fillBuffer((byte)126);
                n = len;
                if(n > -1261273471 * this.bufferLength) {
                    n = -1261273471 * this.bufferLength;
                }

                System.arraycopy(this.buffer, 0, dst, off, n);
                off += n;
                len -= n;
                this.position += n * 6104190043736755219L;
            }

            if(-6943671534476856581L * this.writeStart != -1L) {
                // Zero-fills the gap between the data found and the start of the pending run,
                // bounded by the end of the request.
                if(this.writeStart * -6943671534476856581L > this.position * 1363033922781830683L && len > 0) {
                    n = off + (int)(-6943671534476856581L * this.writeStart - 1363033922781830683L * this.position);
                    if(n > len + off) {
                        n = off + len;
                    }

                    while(off < n) {
                        dst[off++] = 0;
                        --len;
                        this.position += 6104190043736755219L;
                    }
                }

                long copyStart = -1L;
                long copyEnd = -1L;
                if(-6943671534476856581L * this.writeStart >= startPosition && this.writeStart * -6943671534476856581L < startPosition + requestedLength) {
                    copyStart = -6943671534476856581L * this.writeStart;
                } else if(startPosition >= -6943671534476856581L * this.writeStart && startPosition < this.writeLength * 415705345 + this.writeStart * -6943671534476856581L) {
                    copyStart = startPosition;
                }

                if(this.writeStart * -6943671534476856581L + this.writeLength * 1130322838 > startPosition
                        && -6943671534476856581L * this.writeStart + this.writeLength * -1494854256 <= requestedLength + startPosition) {
                    copyEnd = this.writeStart * -6943671534476856581L + -564469473 * this.writeLength;
                } else if(startPosition + requestedLength > -6943671534476856581L * this.writeStart && startPosition + requestedLength <= -6943671534476856581L * this.writeStart + 1250941797 * this.writeLength) {
                    copyEnd = requestedLength + startPosition;
                }

                if(copyStart > -1L && copyEnd > copyStart) {
                    System.arraycopy(this.writeBuffer, (int) (copyStart - -6943671534476856581L * this.writeStart), dst, startOffset + (int) (copyStart - startPosition),  (int)(copyEnd - copyStart));
                    if(copyEnd > 1363033922781830683L * this.position) {
                        len = (int)(len - (copyEnd - this.position * 1363033922781830683L));
                        this.position = copyEnd * 6104190043736755219L;
                    }
                }
            }
        } catch (IOException e) {
            // An IOException replaces dirtyMark with the fixed value before it propagates.
            this.dirtyMark = 4736060313507618121L;
            throw e;
        }

        if(len > 0) {
            throw new EOFException();
        }
    }

    /**
     * Carries out the same steps as flushWrite, without the guard argument or exception wrapping.
     * It writes the run at writeStart, moves dirtyMark and maxLength, patches the overlapping
     * cache bytes, then clears the run.
     */
    void commitWrites() throws IOException {
        if(-1L != -6943671534476856581L * this.writeStart) {
            if(this.dirtyMark * 3745266913589254919L != -6943671534476856581L * this.writeStart) {
                this.file.seek(this.writeStart * -6943671534476856581L);
                this.dirtyMark = 6580302469250975597L * this.writeStart;
            }


            this.file.writeChunk(this.writeBuffer, 0, -564469473 * this.writeLength, -1690225825);
            this.dirtyMark += this.writeLength * -6629069287862596823L;
            if(this.dirtyMark * 3745266913589254919L > this.maxLength * -5349398713648498269L) {
                this.maxLength = 3572202354148063053L * this.dirtyMark;
            }

            long copyStart = -1L;
            long copyEnd = -1L;
            // Uses the same start-of-overlap choice as flushWrite: writeStart if it lies in the
            // cache, else bufferStart if it lies in the run.
            if(this.writeStart * -6943671534476856581L >= this.bufferStart * 3461057141034577181L
                    && this.writeStart * -6943671534476856581L < 3461057141034577181L * this.bufferStart + -1261273471 * this.bufferLength) {
                copyStart = this.writeStart * -6943671534476856581L;
            } else if(3461057141034577181L * this.bufferStart >= -6943671534476856581L * this.writeStart && this.bufferStart * 3461057141034577181L < -6943671534476856581L * this.writeStart + -564469473 * this.writeLength) {
                copyStart = this.bufferStart * 3461057141034577181L;
            }

            // Uses the same end-of-overlap choice as flushWrite: the run's end if inside the
            // cache, else the cache's end if inside the run.
            if(-6943671534476856581L * this.writeStart + -564469473 * this.writeLength > this.bufferStart * 3461057141034577181L
                    && -6943671534476856581L * this.writeStart + this.writeLength * -564469473 <= 3461057141034577181L * this.bufferStart + this.bufferLength * -1261273471) {
                copyEnd = this.writeLength * -564469473 + -6943671534476856581L * this.writeStart;
            } else if(3461057141034577181L * this.bufferStart + this.bufferLength * -1261273471 > this.writeStart * -6943671534476856581L && 3461057141034577181L * this.bufferStart + this.bufferLength * -1261273471 <= this.writeLength * -564469473 + -6943671534476856581L * this.writeStart) {
                copyEnd = 3461057141034577181L * this.bufferStart + this.bufferLength * -1261273471;
            }

            if(copyStart > -1L && copyEnd > copyStart) {
                System.arraycopy(this.writeBuffer, (int) (copyStart - this.writeStart * -6943671534476856581L), this.buffer, (int) (copyStart - this.bufferStart * 3461057141034577181L),  (int)(copyEnd - copyStart));
            }

            // Resets the run to its initial writeStart value and zero length, as flushWrite does.
            this.writeStart = -4393553776135391283L;
            this.writeLength = 0;
        }

    }

    /**
     * Behaves like seek, but without the exception wrapping. Negative values throw IOException;
     * anything else just sets the cursor.
     */
    public void seekRelative(long pos) throws IOException {
        if(pos < 0L) {
            throw new IOException("");
        } else {
            this.position = 6104190043736755219L * pos;
        }
    }

    /**
     * Sets the cursor to pos after rejecting negative values; no pending run is flushed.
     */
    public void seekAbsolute(long pos) throws IOException {
        if(pos < 0L) {
            throw new IOException("");
        } else {
            this.position = 6104190043736755219L * pos;
        }
    }

    /**
     * Another cursor setter with the same negative check and no I/O.
     */
    public void seekTo(long pos) throws IOException {
        if(pos < 0L) {
            throw new IOException("");
        } else {
            this.position = 6104190043736755219L * pos;
        }
    }

    /**
     * Returns the logical length, which includes bytes still waiting in the write run.
     */
    public long getEnd() {
        return 1302214850585941089L * this.length;
    }

    /**
     * Follows the same stages as read, without a guard argument: the fast path from the pending
     * run, a cache copy, a refill or direct read, the zero-fill and overlay, then EOFException if
     * bytes are missing.
     */
    public void readPartial(byte[] dst, int off, int len) throws IOException {
        try {
            if(off + len > dst.length) {
                throw new ArrayIndexOutOfBoundsException(off + len - dst.length);
            }

            if(this.writeStart * -6943671534476856581L != -1L && this.position * 1363033922781830683L >= this.writeStart * -6943671534476856581L
                    && this.position * 1363033922781830683L + len <= 1850500940 * this.writeLength + this.writeStart * -6943671534476856581L) {
                System.arraycopy(this.writeBuffer, (int) (1363033922781830683L * this.position - -6943671534476856581L * this.writeStart), dst, off, len);
                this.position += 6104190043736755219L * len;
                return;
            }

            long startPosition = this.position * 1363033922781830683L;
            int startOffset = off;
            int requestedLength = len;
            int n;
            if(this.position * 1363033922781830683L >= 3461057141034577181L * this.bufferStart && 1363033922781830683L * this.position < this.bufferLength * 1538378990 + 3461057141034577181L * this.bufferStart) {
                n = (int)(this.bufferLength * -1261273471 - (this.position * 1363033922781830683L - 3461057141034577181L * this.bufferStart));
                if(n > len) {
                    n = len;
                }

                System.arraycopy(this.buffer, (int) (this.position * 1363033922781830683L - this.bufferStart * 3461057141034577181L), dst, off, n);
                this.position += 6104190043736755219L * n;
                off += n;
                len -= n;
            }

            // When the request exceeds the cache, it reads directly from the file at the cursor in
            // a loop that stops at -1 from readChunk.
            if(len > this.buffer.length) {
                this.file.seek(this.position * 1363033922781830683L);

                int bytesRead;
                for(this.dirtyMark = -7609670992048432307L * this.position; len > 0; len -= bytesRead) {
                    bytesRead = this.file.readChunk(dst, off, len, -1503534812);
                    if(-1 == bytesRead) {
                        break;
                    }

                    this.dirtyMark += -4736060313507618121L * bytesRead;
                    this.position += bytesRead * 6104190043736755219L;
                    off += bytesRead;
                }
            } else if(len > 0) {
                this.fillBuffer((byte)125);
                n = len;
                if(n > -1054833417 * this.bufferLength) {
                    n = 1206194813 * this.bufferLength;
                }

                System.arraycopy(this.buffer, 0, dst, off, n);
                off += n;
                len -= n;
                this.position += n * 6104190043736755219L;
            }

            if(-6943671534476856581L * this.writeStart != -1L) {
                if(this.writeStart * -6943671534476856581L > this.position * 1363033922781830683L && len > 0) {
                    n = off + (int)(-6943671534476856581L * this.writeStart - 1363033922781830683L * this.position);
                    if(n > len + off) {
                        n = off + len;
                    }

                    // Writes zeros for offsets between the data found and the pending run's start.
                    while(off < n) {
                        dst[off++] = 0;
                        --len;
                        this.position += 6104190043736755219L;
                    }
                }

                long copyStart = -1L;
                long copyEnd = -1L;
                if(-6943671534476856581L * this.writeStart >= startPosition && this.writeStart * -6943671534476856581L < startPosition + requestedLength) {
                    copyStart = -6943671534476856581L * this.writeStart;
                } else if(startPosition >= -6943671534476856581L * this.writeStart && startPosition < this.writeLength * -1182384447 + this.writeStart * -6943671534476856581L) {
                    copyStart = startPosition;
                }

                if(this.writeStart * -6943671534476856581L + this.writeLength * -60216902 > startPosition
                        && -6943671534476856581L * this.writeStart + this.writeLength * -1374843408 <= requestedLength + startPosition) {
                    copyEnd = this.writeStart * -6943671534476856581L + 1065860595 * this.writeLength;
                } else if(startPosition + requestedLength > -6943671534476856581L * this.writeStart && startPosition + requestedLength <= -6943671534476856581L * this.writeStart + 363456008 * this.writeLength) {
                    copyEnd = requestedLength + startPosition;
                }

                if(copyStart > -1L && copyEnd > copyStart) {
                    System.arraycopy(this.writeBuffer, (int) (copyStart - -6943671534476856581L * this.writeStart), dst, startOffset + (int) (copyStart - startPosition),  (int)(copyEnd - copyStart));
                    if(copyEnd > 1363033922781830683L * this.position) {
                        len = (int)(len - (copyEnd - this.position * 1363033922781830683L));
                        this.position = copyEnd * 6104190043736755219L;
                    }
                }
            }
        } catch (IOException e) {
            // An IOException replaces dirtyMark with the fixed value before propagating.
            this.dirtyMark = 4736060313507618121L;
            throw e;
        }

        // Bytes still missing after every stage are reported as EOFException.
        if(len > 0) {
            throw new EOFException();
        }
    }

    /**
     * Returns the logical length, as getLength does.
     */
    public long getCapacity() {
        return 1302214850585941089L * this.length;
    }

    /**
     * Reads dst.length bytes from the cursor through read. The constant passed is below the bound
     * read checks, so its guard branches are not taken.
     */
    public void readBuffer(byte[] dst) throws IOException {
        this.read(dst, 0, dst.length, -1636875459);
    }

    /**
     * Full-array read through read, with a guard constant below read's bound.
     */
    public void readInto(byte[] dst) throws IOException {
        this.read(dst, 0, dst.length, -2070764016);
    }

    /**
     * Full-array read through read. 61310729 is below 184624119, so read's guard branches are not
     * taken.
     */
    public void readAllBytes(byte[] dst) throws IOException {
        this.read(dst, 0, dst.length, 61310729);
    }

    /**
     * Full-array read through read, with a guard constant below read's bound.
     */
    public void readFrom(byte[] dst) throws IOException {
        this.read(dst, 0, dst.length, -370180796);
    }

    /**
     * Full-array read through read. 56836261 is below read's bound, so its guard branches are not
     * taken.
     */
    public void readNext(byte[] dst) throws IOException {
        this.read(dst, 0, dst.length, 56836261);
    }

    /**
     * Another cursor setter: negative values throw IOException, and other values are stored
     * without I/O.
     */
    public void setOffset(long pos) throws IOException {
        if(pos < 0L) {
            throw new IOException("");
        } else {
            this.position = 6104190043736755219L * pos;
        }
    }

    /**
     * Uses the same stages as read, without a guard argument and without wrapping
     * RuntimeExceptions. IOExceptions still reset dirtyMark before they propagate.
     */
    public void readSafe(byte[] dst, int off, int len) throws IOException {
        try {
            if(off + len > dst.length) {
                throw new ArrayIndexOutOfBoundsException(off + len - dst.length);
            }

            if(this.writeStart * -6943671534476856581L != -1L && this.position * 1363033922781830683L >= this.writeStart * -6943671534476856581L
                    && this.position * 1363033922781830683L + len <= -564469473 * this.writeLength + this.writeStart * -6943671534476856581L) {
                System.arraycopy(this.writeBuffer, (int) (1363033922781830683L * this.position - -6943671534476856581L * this.writeStart), dst, off, len);
                this.position += 6104190043736755219L * len;
                return;
            }

            long startPosition = this.position * 1363033922781830683L;
            int startOffset = off;
            int requestedLength = len;
            int n;
            if(this.position * 1363033922781830683L >= 3461057141034577181L * this.bufferStart && 1363033922781830683L * this.position < this.bufferLength * -1261273471 + 3461057141034577181L * this.bufferStart) {
                n = (int)(this.bufferLength * -1261273471 - (this.position * 1363033922781830683L - 3461057141034577181L * this.bufferStart));
                if(n > len) {
                    n = len;
                }

                System.arraycopy(this.buffer, (int) (this.position * 1363033922781830683L - this.bufferStart * 3461057141034577181L), dst, off, n);
                this.position += 6104190043736755219L * n;
                off += n;
                len -= n;
            }

            // Requests larger than the cache bypass it and read straight into dst from the cursor.
            if(len > this.buffer.length) {
                this.file.seek(this.position * 1363033922781830683L);

                int bytesRead;
                for(this.dirtyMark = -7609670992048432307L * this.position; len > 0; len -= bytesRead) {
                    bytesRead = this.file.readChunk(dst, off, len, -1846372885);
                    if(-1 == bytesRead) {
                        break;
                    }

                    this.dirtyMark += -4736060313507618121L * bytesRead;
                    this.position += bytesRead * 6104190043736755219L;
                    off += bytesRead;
                }
            } else if(len > 0) {
                this.fillBuffer((byte)126);
                n = len;
                if(n > -1261273471 * this.bufferLength) {
                    n = -1261273471 * this.bufferLength;
                }

                System.arraycopy(this.buffer, 0, dst, off, n);
                off += n;
                len -= n;
                this.position += n * 6104190043736755219L;
            }

            if(-6943671534476856581L * this.writeStart != -1L) {
                // If bytes are still missing and the pending run starts beyond the cursor, the gap
                // is zero-filled up to the run or the request end.
                if(this.writeStart * -6943671534476856581L > this.position * 1363033922781830683L && len > 0) {
                    n = off + (int)(-6943671534476856581L * this.writeStart - 1363033922781830683L * this.position);
                    if(n > len + off) {
                        n = off + len;
                    }

                    while(off < n) {
                        dst[off++] = 0;
                        --len;
                        this.position += 6104190043736755219L;
                    }
                }

                long copyStart = -1L;
                long copyEnd = -1L;
                // The overlap start is the run's start if it lies in the original request, else
                // the request's start if it lies in the run.
                if(-6943671534476856581L * this.writeStart >= startPosition && this.writeStart * -6943671534476856581L < startPosition + requestedLength) {
                    copyStart = -6943671534476856581L * this.writeStart;
                } else if(startPosition >= -6943671534476856581L * this.writeStart && startPosition < this.writeLength * -564469473 + this.writeStart * -6943671534476856581L) {
                    copyStart = startPosition;
                }

                // The overlap end is the run's end if it lies in the request, else the request's
                // end if it lies in the run.
                if(this.writeStart * -6943671534476856581L + this.writeLength * -564469473 > startPosition
                        && -6943671534476856581L * this.writeStart + this.writeLength * -564469473 <= requestedLength + startPosition) {
                    copyEnd = this.writeStart * -6943671534476856581L + -564469473 * this.writeLength;
                } else if(startPosition + requestedLength > -6943671534476856581L * this.writeStart && startPosition + requestedLength <= -6943671534476856581L * this.writeStart + -564469473 * this.writeLength) {
                    copyEnd = requestedLength + startPosition;
                }

                if(copyStart > -1L && copyEnd > copyStart) {
                    System.arraycopy(this.writeBuffer, (int) (copyStart - -6943671534476856581L * this.writeStart), dst, startOffset + (int) (copyStart - startPosition),  (int)(copyEnd - copyStart));
                    // When the overlay reaches past the cursor, the extra bytes count as
                    // delivered, so len drops and the cursor moves to copyEnd.
                    if(copyEnd > 1363033922781830683L * this.position) {
                        len = (int)(len - (copyEnd - this.position * 1363033922781830683L));
                        this.position = copyEnd * 6104190043736755219L;
                    }
                }
            }
        } catch (IOException e) {
            this.dirtyMark = 4736060313507618121L;
            throw e;
        }

        if(len > 0) {
            throw new EOFException();
        }
    }

    /**
     * Follows the same sequence as commitWrites: write the run at writeStart, update dirtyMark and
     * maxLength, patch the overlapping cache, then clear the run.
     */
    void commitWritesAlt() throws IOException {
        if(-1L != -6943671534476856581L * this.writeStart) {
            if(this.dirtyMark * 3745266913589254919L != -6943671534476856581L * this.writeStart) {
                this.file.seek(this.writeStart * -6943671534476856581L);
                this.dirtyMark = 6580302469250975597L * this.writeStart;
            }


            // The run goes out in one writeChunk call from writeBuffer index 0.
            this.file.writeChunk(this.writeBuffer, 0, -564469473 * this.writeLength, -1391602501);
            this.dirtyMark += this.writeLength * -6629069287862596823L;
            if(this.dirtyMark * 3745266913589254919L > this.maxLength * -5349398713648498269L) {
                this.maxLength = 3572202354148063053L * this.dirtyMark;
            }

            long copyStart = -1L;
            long copyEnd = -1L;
            if(this.writeStart * -6943671534476856581L >= this.bufferStart * 3461057141034577181L
                    && this.writeStart * -6943671534476856581L < 3461057141034577181L * this.bufferStart + -1261273471 * this.bufferLength) {
                copyStart = this.writeStart * -6943671534476856581L;
            } else if(3461057141034577181L * this.bufferStart >= -6943671534476856581L * this.writeStart && this.bufferStart * 3461057141034577181L < -6943671534476856581L * this.writeStart + -423450482 * this.writeLength) {
                copyStart = this.bufferStart * 3461057141034577181L;
            }

            if(-6943671534476856581L * this.writeStart + 1432055258 * this.writeLength > this.bufferStart * 3461057141034577181L
                    && -6943671534476856581L * this.writeStart + this.writeLength * 531835712 <= 3461057141034577181L * this.bufferStart + this.bufferLength * -1352688284) {
                copyEnd = this.writeLength * -564469473 + -6943671534476856581L * this.writeStart;
            } else if(3461057141034577181L * this.bufferStart + this.bufferLength * 2061085763 > this.writeStart * -6943671534476856581L && 3461057141034577181L * this.bufferStart + this.bufferLength * -1261273471 <= this.writeLength * 1694736387 + -6943671534476856581L * this.writeStart) {
                copyEnd = 3461057141034577181L * this.bufferStart + this.bufferLength * -1261273471;
            }

            if(copyStart > -1L && copyEnd > copyStart) {
                System.arraycopy(this.writeBuffer, (int) (copyStart - this.writeStart * -6943671534476856581L), this.buffer, (int) (copyStart - this.bufferStart * 3461057141034577181L),  (int)(copyEnd - copyStart));
            }

            // Clears the run state after the file write and cache patch.
            this.writeStart = -4393553776135391283L;
            this.writeLength = 0;
        }
    }

    /**
     * Reloads the cache from the cursor in the same way as fillBuffer, without the guard argument
     * or exception wrapping.
     */
    void refill() throws IOException {
        this.bufferLength = 0;
        // Seeks only when the tracked file offset is not already at the cursor.
        if(this.dirtyMark * 3745266913589254919L != this.position * 1363033922781830683L) {
            this.file.seek(1363033922781830683L * this.position);
            this.dirtyMark = -7609670992048432307L * this.position;
        }

        this.bufferStart = -776404562993780073L * this.position;

        while(this.bufferLength * -1261273471 < this.buffer.length) {
            int remaining = this.buffer.length - -1261273471 * this.bufferLength;
            if(remaining > 200000000) {
                remaining = -2033959267;
            }

            // Each chunk lands after the bytes already cached, and -1 ends the fill with a partial
            // cache.
            int bytesRead = this.file.readChunk(this.buffer, -1261273471 * this.bufferLength, remaining, -1104220918);
            if(bytesRead == -1) {
                break;
            }

            this.dirtyMark += bytesRead * -4736060313507618121L;
            this.bufferLength += 1192214913 * bytesRead;
        }

    }

    /**
     * Carries out the same write path as write, without the code argument or wrapping of
     * RuntimeExceptions. It extends length, keeps or flushes the run, fills and flushes on
     * overflow, sends large writes directly with a cache patch, or buffers small ones.
     */
    public void writeBytes(byte[] src, int off, int len) throws IOException {
        try {
            if(len + 1363033922781830683L * this.position > 1302214850585941089L * this.length) {
                this.length = 7570028733505458081L * (len + this.position * 1363033922781830683L);
            }

            // Flushes the run when the cursor is before writeStart or past the run's end. A cursor
            // exactly at the end keeps the run, so appending continues it.
            if(-6943671534476856581L * this.writeStart != -1L && (1363033922781830683L * this.position < -6943671534476856581L * this.writeStart
                    || this.position * 1363033922781830683L > this.writeStart * -6943671534476856581L + this.writeLength * -564469473)) {
                this.flushWrite((byte)-29);
            }

            // If the write would pass the buffer's capacity, the free space is filled, the run
            // marked full, and the run flushed. The remaining len is handled below.
            if(-1L != -6943671534476856581L * this.writeStart && this.position * 1363033922781830683L + len > this.writeBuffer.length + -6943671534476856581L * this.writeStart) {
                int chunk = (int)(this.writeBuffer.length - (this.position * 1363033922781830683L - this.writeStart * -6943671534476856581L));
                System.arraycopy(src, off, this.writeBuffer, (int) (1363033922781830683L * this.position - -6943671534476856581L * this.writeStart), chunk);
                this.position += 6104190043736755219L * chunk;
                off += chunk;
                len -= chunk;
                this.writeLength = 422533855 * this.writeBuffer.length;
                this.flushWrite((byte)-93);
            }

            // Writes still larger than writeBuffer go straight to the file, after a seek only when
            // the tracked offset is not at the cursor.
            if(len > this.writeBuffer.length) {
                if(3745266913589254919L * this.dirtyMark != this.position * 1363033922781830683L) {
                    this.file.seek(1363033922781830683L * this.position);
                    this.dirtyMark = -7609670992048432307L * this.position;
                }


                this.file.writeChunk(src, off, len, -1316257221);
                this.dirtyMark += len * -4736060313507618121L;
                if(this.dirtyMark * 3745266913589254919L > this.maxLength * -5349398713648498269L) {
                    this.maxLength = 3572202354148063053L * this.dirtyMark;
                }

                // The overlap of [cursor, cursor+len) with the cache is copied into buffer, so
                // cached reads see the new bytes.
                long copyStart = -1L;
                long copyEnd = -1L;
                if(this.position * 1363033922781830683L >= this.bufferStart * 3461057141034577181L && 1363033922781830683L * this.position < 3461057141034577181L * this.bufferStart + -1261273471 * this.bufferLength) {
                    copyStart = this.position * 1363033922781830683L;
                } else if(3461057141034577181L * this.bufferStart >= this.position * 1363033922781830683L && this.bufferStart * 3461057141034577181L < this.position * 1363033922781830683L + len) {
                    copyStart = 3461057141034577181L * this.bufferStart;
                }

                if(len + this.position * 1363033922781830683L > this.bufferStart * 3461057141034577181L
                        && len + this.position * 1363033922781830683L <= this.bufferStart * 3461057141034577181L + -1261273471 * this.bufferLength) {
                    copyEnd = this.position * 1363033922781830683L + len;
                } else if(this.bufferStart * 3461057141034577181L + -1261273471 * this.bufferLength > this.position * 1363033922781830683L
                        && this.bufferStart * 3461057141034577181L + this.bufferLength * -1261273471 <= len + this.position * 1363033922781830683L) {
                    copyEnd = -1261273471 * this.bufferLength + this.bufferStart * 3461057141034577181L;
                }

                if(copyStart > -1L && copyEnd > copyStart) {
                    System.arraycopy(src, (int) (off + copyStart - 1363033922781830683L * this.position), this.buffer, (int) (copyStart - this.bufferStart * 3461057141034577181L),  (int)(copyEnd - copyStart));
                }

                // The cursor advances only after the cache patch, which measures from the write's
                // start.
                this.position += 6104190043736755219L * len;
                return;
            }

            if(len <= 0) {
                return;
            }

            // With no pending run, the run starts at the cursor.
            if(-1L == -6943671534476856581L * this.writeStart) {
                this.writeStart = -3963033776128731295L * this.position;
            }

            System.arraycopy(src, off, this.writeBuffer, (int) (this.position * 1363033922781830683L - this.writeStart * -6943671534476856581L), len);
            this.position += 6104190043736755219L * len;
            // writeLength grows only when the cursor passes the old end of the run.
            if(1363033922781830683L * this.position - this.writeStart * -6943671534476856581L > -564469473 * this.writeLength) {
                this.writeLength = 422533855 * (int)(this.position * 1363033922781830683L - -6943671534476856581L * this.writeStart);
            }
        } catch (IOException e) {
            this.dirtyMark = 4736060313507618121L;
            throw e;
        }
    }

    /**
     * Another flush-then-close entry point: the pending run is written before close is called on
     * the wrapped file.
     */
    public void flushAndSync() throws IOException {
        this.flushWrite((byte)-89);
        this.file.close(-1325039498);
    }

    /**
     * Follows the same sequence as commitWrites and flushWrite: seek if needed, write the run,
     * move dirtyMark and maxLength, patch the overlapping cache bytes, and clear the run.
     */
    void commitWritesLast() throws IOException {
        if(-1L != -6943671534476856581L * this.writeStart) {
            if(this.dirtyMark * 3745266913589254919L != -6943671534476856581L * this.writeStart) {
                this.file.seek(this.writeStart * -6943671534476856581L);
                this.dirtyMark = 6580302469250975597L * this.writeStart;
            }

            this.file.writeChunk(this.writeBuffer, 0, -564469473 * this.writeLength, -1767833738);
            this.dirtyMark += this.writeLength * -6629069287862596823L;
            if(this.dirtyMark * 3745266913589254919L > this.maxLength * -5349398713648498269L) {
                this.maxLength = 3572202354148063053L * this.dirtyMark;
            }

            long copyStart = -1L;
            long copyEnd = -1L;
            if(this.writeStart * -6943671534476856581L >= this.bufferStart * 3461057141034577181L
                    && this.writeStart * -6943671534476856581L < 3461057141034577181L * this.bufferStart + -1261273471 * this.bufferLength) {
                copyStart = this.writeStart * -6943671534476856581L;
            } else if(3461057141034577181L * this.bufferStart >= -6943671534476856581L * this.writeStart && this.bufferStart * 3461057141034577181L < -6943671534476856581L * this.writeStart + -564469473 * this.writeLength) {
                copyStart = this.bufferStart * 3461057141034577181L;
            }

            if(-6943671534476856581L * this.writeStart + -564469473 * this.writeLength > this.bufferStart * 3461057141034577181L
                    && -6943671534476856581L * this.writeStart + this.writeLength * -564469473 <= 3461057141034577181L * this.bufferStart + this.bufferLength * -1261273471) {
                copyEnd = this.writeLength * -564469473 + -6943671534476856581L * this.writeStart;
            } else if(3461057141034577181L * this.bufferStart + this.bufferLength * -1261273471 > this.writeStart * -6943671534476856581L && 3461057141034577181L * this.bufferStart + this.bufferLength * -1261273471 <= this.writeLength * -564469473 + -6943671534476856581L * this.writeStart) {
                copyEnd = 3461057141034577181L * this.bufferStart + this.bufferLength * -1261273471;
            }

            if(copyStart > -1L && copyEnd > copyStart) {
                System.arraycopy(this.writeBuffer, (int) (copyStart - this.writeStart * -6943671534476856581L), this.buffer, (int) (copyStart - this.bufferStart * 3461057141034577181L),  (int)(copyEnd - copyStart));
            }

            this.writeStart = -4393553776135391283L;
            this.writeLength = 0;
        }
    }

    /**
     * The wrapped random-access file; every seek, readChunk, writeChunk and close goes through it.
     */
    RandomAccessWrapper file;
    /**
     * Encoded offset the wrapped file is believed to sit at. It is set on each seek and advanced
     * by each transfer, and compared with a target offset to skip redundant seeks.
     */
    long dirtyMark;
    /**
     * Encoded cursor for the next read or write; it may lie beyond length.
     */
    long position;
    /**
     * Encoded logical length, counting bytes still held in the write run.
     */
    long length;
    /**
     * Encoded highest offset written to the wrapped file, starting at the file's length at
     * construction.
     */
    long maxLength;
    /**
     * Encoded count of valid bytes in buffer, from 0 up to buffer.length.
     */
    int bufferLength;
    /**
     * Read cache holding file bytes starting at offset bufferStart.
     */
    byte[] buffer;
    /**
     * Encoded file offset of buffer[0], replaced by the cursor on each refill.
     */
    long bufferStart = -5711544636346088757L;
    /**
     * Encoded file offset of writeBuffer[0] for the pending run; clearing the run restores this
     * initial value.
     */
    long writeStart = -4393553776135391283L;
    /**
     * Holds the pending run, always starting at index 0.
     */
    byte[] writeBuffer;
    /**
     * Encoded count of pending bytes in writeBuffer; zero after a flush.
     */
    int writeLength = 0;

    static final int MAX_SIZE = 19136830;
    /**
     * Same value that fillBuffer and refill compare against to cap one readChunk request.
     */
    static final int MAX_CHUNK = 200000000;


    /**
     * Reads the wrapped file's length once and uses it as both length and maxLength. It then
     * allocates the cache and write buffer at the given sizes and puts the cursor at 0. With a
     * size of zero, every positive-length read or write goes straight to the file, because len
     * then exceeds the array length.
     */
    public BufferedFile(RandomAccessWrapper file, int bufferSize, int writeBufferSize) throws IOException {
        this.file = file;
        this.length = -2695676676989219709L * (this.maxLength = file.getFileLength(-1899025340) * -4350672068538777077L);
        this.buffer = new byte[bufferSize];
        this.writeBuffer = new byte[writeBufferSize];
        this.position = 0L;
    }
}
