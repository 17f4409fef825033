/*
 * An abstract socket byte stream whose subclasses supply every read, write, availability and
 * buffer operation. The create method builds the buffered implementation. The class also has a
 * helper that returns a resource only after the archive reports the requested id as loaded, and
 * readUnsignedByte, which turns readByte's checked IOException into an undeclared throw.
 */
package unnamed;

import java.io.IOException;
import java.net.Socket;

import net.runelite.rs.api.RSAbstractSocket;

public abstract class SocketStream implements RSAbstractSocket {
    public abstract int readByte(int guard) throws IOException;

    public abstract boolean checkWritable(int length, byte unused) throws IOException;

    public abstract int available2(int guard) throws IOException;

    public abstract void reset();

    public abstract int readInto(byte[] dst, int dstOff, int length, int flags) throws IOException;

    public abstract void writeAll(byte[] src, int srcOff, int length) throws IOException;

    public abstract void setTimeout(int guard);

    /**
     * The socket and both integers go unchanged to the BufferedSocketStream constructor.
     */
    public static SocketStream create(Socket s, int a, int b) throws IOException {
        return new BufferedSocketStream(s, a, b);
    }

    public abstract boolean isReadable(int length) throws IOException;

    public abstract boolean isWritable(int length) throws IOException;

    public abstract int getPosition() throws IOException;

    public abstract int readHeader() throws IOException;

    public abstract int readLength() throws IOException;

    public abstract int getAvailable() throws IOException;

    public abstract void flush();

    public abstract int readVarInt() throws IOException;

    SocketStream() {
    }

    public abstract int readBytes(byte[] buf, int off, int length) throws IOException;

    public abstract int peekBytes(byte[] buf, int off, int length) throws IOException;

    public abstract int readBlock(byte[] buf, int off, int length) throws IOException;

    public abstract int readChunk(byte[] buf, int off, int length) throws IOException;

    public abstract void writeBytes(byte[] src, int srcOff, int length, int flags) throws IOException;

    public abstract void writeChunk(byte[] src, int srcOff, int length) throws IOException;

    public abstract void writeFully(byte[] src, int srcOff, int length) throws IOException;

    public abstract int readNextByte() throws IOException;

    public abstract void markIdle();

    public abstract void clearBuffer();

    public abstract void writeBlock(byte[] src, int srcOff, int length) throws IOException;

    /**
     * Returns null until ArchiveLoader reports the id as loaded, then builds a resource through
     * ResourceFactory.create. The id is only used for the readiness check.
     */
    public static LoadedResource loadIfReady(Archive2 archive, int id, byte guard) {
        try {
            if (!ArchiveLoader.isLoaded(archive, id, -140653331)) {
                // With the archive not yet loaded, a guard of 1 or more throws
                // IllegalStateException instead of returning null.
                if (guard >= 1) {
                    throw new IllegalStateException();
                }
                return null;
            }
            return ResourceFactory.create((byte) -27);
        } catch (RuntimeException e) {
            throw ErrorHandler.wrap(e, new StringBuilder().append("nl.e(").append(')').toString());
        }
    }

    /**
     * Calls readByte and lets any exception escape unchecked, so callers need no throws clause.
     */
    public int readUnsignedByte() {
        try {
            return readByte(-1889844897);
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    // Rethrows any throwable, checked or not, without declaring it.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // Type erasure makes this cast do nothing at run time, so the original throwable
        // propagates unchanged. The RuntimeException return type only lets callers write throw in
        // front of the call.
        throw (T) thrown;
    }
}
