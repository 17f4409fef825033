/*
 * Wraps a RandomAccessFile with a length cap and a tracked position, and refuses writes that would
 * run past the cap. The constructor prepares the file. After that, reads, writes and seeks keep
 * position in step with the file pointer, and the close methods optionally sync and then release
 * the handle. position and maxLength are held in scaled form: each update multiplies by one
 * constant, and each read multiplies by another, as getPosition and getLength do. finalize closes
 * a file that was never closed explicitly.
 */
package unnamed;

import java.io.EOFException;
import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.io.SyncFailedException;

import net.runelite.rs.api.RSAccessFile;

public final class RandomAccessWrapper implements RSAccessFile {
    static final int BUFFER_LIMIT = 22;
    /**
     * Holds the constructor's cap in scaled form; getLength returns the value that the write
     * checks compare against.
     */
    final long maxLength;
    long position;
    public static final int DEFAULT_MODE = 127;
    /**
     * Set to null once closed. After that, read, write, seek and length calls fail with
     * NullPointerException, and the close methods do nothing.
     */
    RandomAccessFile file;

    /**
     * closeIfOpen, releaseIfOpen and disposeIfOpen do what finalize does: if the file is open,
     * they print an empty line and close it without syncing.
     */
    protected void closeIfOpen() throws Throwable {
        if (this.file != null) {
            System.out.println("");
            this.close(-1929363661);
        }

    }

    /**
     * closeAndSync, closeWithSync, syncAndClose, shutdown and closeFile all run the same steps.
     * With true, the descriptor is synced first and any SyncFailedException is ignored; then the
     * file is closed and the field cleared, so a second call does nothing.
     */
    public final void closeAndSync(boolean closeAndSync) throws IOException {
        if (null != this.file) {
            if (closeAndSync) {
                try {
                    this.file.getFD().sync();
                } catch (SyncFailedException e) {
                    ;
                }
            }

            this.file.close();
            this.file = null;
        }
    }

    public final int readBytes(byte[] array, int offset, int length) throws IOException {
        // RandomAccessFile.read returns -1 at end of file and may return fewer bytes than asked
        // for. position moves only by a positive count, and reads are not checked against the cap.
        // read and readChunk follow the same rule.
        int read = this.file.read(array, offset, length);
        if (read > 0) {
            this.position += read * -1610473516650934525L;
        }

        return read;
    }

    protected void releaseIfOpen() throws Throwable {
        if (this.file != null) {
            System.out.println("");
            this.close(-1491468201);
        }

    }

    public final void closeWithSync(boolean closeAndSync) throws IOException {
        if (null != this.file) {
            if (closeAndSync) {
                try {
                    this.file.getFD().sync();
                } catch (SyncFailedException e) {
                    ;
                }
            }

            this.file.close();
            this.file = null;
        }
    }

    protected void disposeIfOpen() throws Throwable {
        if (this.file != null) {
            System.out.println("");
            this.close(-1970489827);
        }

    }

    public final void close(int guard) throws IOException {
        try {
            // Closes without syncing; the guard argument has no effect on the outcome.
            this.closeFile(false, -338477110);
        } catch (RuntimeException e) {
            throw TimeSmoother.wrapException(e, "pn." + "q(" + ')');
        }
    }

    public final void closeFile(boolean flush, int guard) throws IOException {
        try {
            if (null != this.file) {
                if (flush) {
                    try {
                        this.file.getFD().sync();
                    } catch (SyncFailedException e) {
                        ;
                    }
                }

                this.file.close();
                this.file = null;
            }

        } catch (RuntimeException e) {
            throw TimeSmoother.wrapException(e, "pn." + "f(" + ')');
        }
    }

    public final long getFileLength(int guard) throws IOException {
        try {
            return this.file.length();
        } catch (RuntimeException e) {
            throw TimeSmoother.wrapException(e, "pn." + "j(" + ')');
        }
    }

    public final int readChunk(byte[] array, int offset, int length, int guard) throws IOException {
        try {
            int read = this.file.read(array, offset, length);
            if (read > 0) {
                // A guard of -320908195 or more throws IllegalStateException here, so position is
                // not advanced.
                if (guard >= -320908195) {
                    throw new IllegalStateException();
                }

                this.position += read * -1610473516650934525L;
            }

            return read;
        } catch (RuntimeException e) {
            throw TimeSmoother.wrapException(e, "pn." + "e(" + ')');
        }
    }

    @Override
    protected void finalize() throws Throwable {
        try {
            if (this.file != null) {
                System.out.println("");
                this.close(-1702393398);
            }

        } catch (RuntimeException e) {
            throw TimeSmoother.wrapException(e, "pn." + "finalize(" + ')');
        }
    }

    public final void writeChunk(byte[] array, int offset, int length, int guard) throws IOException {
        try {
            // Refuses any write whose end would pass the cap. With a cap of 100 and position 90, a
            // length of 20 ends at 110 and is refused, while a length of 10 ends exactly at 100
            // and is written.
            if (this.position * -1091173039723932757L + length > this.maxLength * 58684071301683743L) {
                // Unlike write, a guard of -723317250 or more makes writeChunk return silently,
                // writing nothing and leaving position unchanged.
                if (guard >= -723317250) {
                    return;
                }

                // On refusal, a single byte of value 1 is written at the cap offset, so the file
                // can grow to the cap plus one byte. EOFException is then thrown with none of
                // array written, and position is not updated although the file pointer has moved.
                this.file.seek(this.maxLength * 58684071301683743L);
                this.file.write(1);
                throw new EOFException();
            } else {
                this.file.write(array, offset, length);
                this.position += -1610473516650934525L * length;
            }
        } catch (RuntimeException e) {
            throw TimeSmoother.wrapException(e, "pn." + "v(" + ')');
        }
    }

    /**
     * Sets position from the absolute offset instead of adding to it. RandomAccessFile accepts
     * offsets past the end, and the file grows only on a later write.
     */
    final void seekTo(long offset) throws IOException {
        this.file.seek(offset);
        this.position = offset * -1610473516650934525L;
    }

    final void seek(long offset) throws IOException {
        try {
            this.file.seek(offset);
            this.position = offset * -1610473516650934525L;
        } catch (RuntimeException e) {
            throw TimeSmoother.wrapException(e, "pn." + "c(" + ')');
        }
    }

    public RandomAccessWrapper(File path, String mode, long maxSize) throws IOException {
        // -1 means no cap and is turned into Long.MAX_VALUE.
        if (-1L == maxSize) {
            maxSize = Long.MAX_VALUE;
        }

        // An existing file already longer than the cap is deleted before opening. In a writable
        // mode RandomAccessFile then creates a new empty file, while mode "r" cannot open a
        // missing file.
        if (path.length() > maxSize) {
            path.delete();
        }

        this.file = new RandomAccessFile(path, mode);
        this.maxLength = 5767262575421284831L * maxSize;
        this.position = 0L;
        // If the file has a first byte and the mode is not "r", that same byte is written back at
        // offset 0, leaving the contents unchanged. Either way the pointer is then returned to 0
        // to match position.
        int first = this.file.read();
        if (first != -1 && !mode.equals("r")) {
            this.file.seek(0L);
            this.file.write(first);
        }

        this.file.seek(0L);
    }

    public final void syncAndClose(boolean closeAndSync) throws IOException {
        if (null != this.file) {
            if (closeAndSync) {
                try {
                    this.file.getFD().sync();
                } catch (SyncFailedException e) {
                    ;
                }
            }

            this.file.close();
            this.file = null;
        }
    }

    public final void shutdown(boolean closeAndSync) throws IOException {
        if (null != this.file) {
            if (closeAndSync) {
                try {
                    this.file.getFD().sync();
                } catch (SyncFailedException e) {
                    ;
                }
            }

            this.file.close();
            this.file = null;
        }
    }

    public final void write(byte[] array, int offset, int length) throws IOException {
        if (this.position * -1091173039723932757L + length > this.maxLength * 58684071301683743L) {
            this.file.seek(this.maxLength * 58684071301683743L);
            this.file.write(1);
            throw new EOFException();
        } else {
            this.file.write(array, offset, length);
            this.position += -1610473516650934525L * length;
        }
    }

    public final long length() throws IOException {
        // Actual file size on disk, unlike getLength, which returns the cap.
        return this.file.length();
    }

    public final int read(byte[] array, int offset, int length) throws IOException {
        int read = this.file.read(array, offset, length);
        if (read > 0) {
            this.position += read * -1610473516650934525L;
        }

        return read;
    }

    public final void writeBytes(byte[] array, int offset, int length) throws IOException {
        if (this.position * -1091173039723932757L + length > this.maxLength * 58684071301683743L) {
            this.file.seek(this.maxLength * 58684071301683743L);
            this.file.write(1);
            throw new EOFException();
        } else {
            this.file.write(array, offset, length);
            this.position += -1610473516650934525L * length;
        }
    }

    public final void writeData(byte[] array, int offset, int length) throws IOException {
        if (this.position * -1091173039723932757L + length > this.maxLength * 58684071301683743L) {
            this.file.seek(this.maxLength * 58684071301683743L);
            this.file.write(1);
            throw new EOFException();
        } else {
            this.file.write(array, offset, length);
            this.position += -1610473516650934525L * length;
        }
    }

    public RandomAccessFile getFile() {
        return this.file;
    }

    public long getLength() {
        return this.maxLength * 58684071301683743L;
    }

    public long getPosition() {
        // Converts the stored position through the same multiplier that the write checks use.
        return this.position * -1091173039723932757L;
    }
}
