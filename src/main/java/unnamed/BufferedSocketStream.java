/*
 * Wraps a connected TCP socket in a buffered byte stream: reads go through a ByteInput and writes
 * through a ByteOutput, both built once in the constructor from the socket's own streams. Many
 * overridden names route to the same few calls. Every read variant forwards to inputBuffer.read,
 * readByte, available or isAvailable, and every write variant to outputBuffer.write. Every
 * shutdown variant closes output, then the socket, then input. The file also holds static helpers
 * with their own logic: a date builder, a widget scroll pass and a sound player factory that may
 * start a shared mixer thread.
 */
package unnamed;

import java.io.IOException;
import java.net.Socket;
import java.util.Calendar;
import java.util.Date;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import net.runelite.rs.api.RSBufferedNetSocket;
import net.runelite.rs.api.RSBufferedSource;

public class BufferedSocketStream extends SocketStream implements RSBufferedNetSocket
{
    /**
     * Set only by the constructor; the buffers below wrap this socket's streams, so closing it
     * also ends any blocked buffer I/O.
     */
    Socket socket;
    /**
     * All reads, peeks, availability checks and the source() accessor go through this one buffer,
     * so they consume the same queued bytes.
     */
    ByteInput inputBuffer;
    ByteOutput outputBuffer;
    static final int MAX_PENDING = 4;

    protected void scheduleClose() {
        this.setTimeout(2077383718);
    }

    @Override
    public void writeChunk(byte[] buffer, int offset, int length) throws IOException {
        // Queues bytes in outputBuffer rather than writing to the socket directly; writeBlock,
        // writeAll, writeFully and writeBytes do the same.
        this.outputBuffer.write(buffer, offset, length, -1924344963);
    }

    /**
     * Like scheduleClose and closeOnTimeout, this closes at once through setTimeout; the argument
     * value does not change what setTimeout does.
     */
    protected void closeLater() {
        this.setTimeout(1637705932);
    }

    @Override
    public int readBytes(byte[] buffer, int offset, int length) throws IOException {
        return this.inputBuffer.read(buffer, offset, length, (byte)-107);
    }

    /**
     * Lets a caller without a throws clause get the count: an IOException from available2 leaves
     * through rethrow unchanged and is not wrapped.
     */
    public int available() {
        try {
            return this.available2(-439883726);
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    // January 1, 1900
    static Date getBaseDate(byte garbage) {
        try {
            Calendar calendar = Calendar.getInstance();
            // Calendar fields 2, 5 and 1 are MONTH, DAY_OF_MONTH and YEAR, so month 0 is January;
            // the time of day is kept from the current moment because only these three fields are
            // set.
            calendar.set(2, 0);
            calendar.set(5, 1);
            calendar.set(1, 1900);
            return calendar.getTime();
        } catch (RuntimeException e) {
            throw TimeSmoother.wrapException(e, "np.y(" + ')');
        }
    }

    @Override
    public void reset() {
        // Output is closed before the socket so queued bytes can be handed off first; input is
        // closed last. flush, markIdle, clearBuffer and setTimeout repeat this same order.
        this.outputBuffer.close((short)135);

        try {
            this.socket.close();
        } catch (IOException e) {
            // A failure to close the socket is ignored so the input buffer is still closed after
            // it.
            ;
        }

        this.inputBuffer.close((byte)-32);
    }

    @Override
    public int available2(int garbage) throws IOException {
        try {
            return this.inputBuffer.available((byte)-31);
        } catch (RuntimeException e) {
            throw TimeSmoother.wrapException(e, "np.q(" + ')');
        }
    }

    @Override
    public int getPosition() throws IOException {
        // Despite the name, this consumes one byte from the input buffer, like readByte,
        // readVarInt, getAvailable and readNextByte.
        return this.inputBuffer.readByte(349982097);
    }

    @Override
    public int readByte(int garbage) throws IOException {
        try {
            return this.inputBuffer.readByte(-1293599351);
        } catch (RuntimeException e) {
            throw TimeSmoother.wrapException(e, "np.f(" + ')');
        }
    }

    @Override
    public int peekBytes(byte[] buffer, int offset, int length) throws IOException {
        // This is a normal read that consumes the bytes, the same call as readBytes, readChunk and
        // readBlock.
        return this.inputBuffer.read(buffer, offset, length, (byte)-17);
    }

    @Override
    public void writeBytes(byte[] buffer, int offset, int length, int garbage) throws IOException {
        try {
            this.outputBuffer.write(buffer, offset, length, -1640336200);
        } catch (RuntimeException e) {
            throw TimeSmoother.wrapException(e, "np.e(" + ')');
        }
    }

    @Override
    public void writeAll(byte[] buffer, int offset, int length) throws IOException {
        this.outputBuffer.write(buffer, offset, length, -1791388558);
    }

    /**
     * Closes everything despite its name; any RuntimeException is passed to
     * TimeSmoother.wrapException with a tag and the result is thrown.
     */
    @Override
    public void setTimeout(int garbage) {
        try {
            this.outputBuffer.close((short)135);

            try {
                this.socket.close();
            } catch (IOException e) {
                ;
            }

            this.inputBuffer.close((byte)-101);
        } catch (RuntimeException e) {
            throw TimeSmoother.wrapException(e, "np.g(" + ')');
        }
    }

    @Override
    public int readHeader() throws IOException {
        return this.inputBuffer.available((byte)-112);
    }

    @Override
    public void flush() {
        this.outputBuffer.close((short)135);

        try {
            this.socket.close();
        } catch (IOException e) {
            ;
        }

        this.inputBuffer.close((byte)-48);
    }

    /**
     * Reports whether count bytes can be read from the input buffer; isWritable and checkWritable
     * make the same input-side check.
     */
    @Override
    public boolean isReadable(int count) throws IOException {
        return this.inputBuffer.isAvailable(count, 2067836676);
    }

    @Override
    public int readLength() throws IOException {
        return this.inputBuffer.available((byte)-29);
    }

    @Override
    public boolean isWritable(int count) throws IOException {
        return this.inputBuffer.isAvailable(count, 2140623537);
    }

    @Override
    public boolean checkWritable(int count, byte garbage) throws IOException {
        try {
            return this.inputBuffer.isAvailable(count, 2131773931);
        } catch (RuntimeException e) {
            throw TimeSmoother.wrapException(e, "np.v(" + ')');
        }
    }

    @Override
    public int readVarInt() throws IOException {
        return this.inputBuffer.readByte(-623180697);
    }

    /**
     * Exposes the live input buffer itself, so reads made through it move the same position this
     * stream reads from.
     */
    public RSBufferedSource source() {
        return this.inputBuffer;
    }

    @Override
    public int getAvailable() throws IOException {
        return this.inputBuffer.readByte(890552426);
    }

    @Override
    public void markIdle() {
        this.outputBuffer.close((short)135);

        try {
            this.socket.close();
        } catch (IOException e) {
            ;
        }

        this.inputBuffer.close((byte)-42);
    }

    protected void closeOnTimeout() {
        this.setTimeout(597710048);
    }

    @Override
    public void clearBuffer() {
        this.outputBuffer.close((short)135);

        try {
            this.socket.close();
        } catch (IOException e) {
            ;
        }

        this.inputBuffer.close((byte)32);
    }

    @Override
    public void writeBlock(byte[] buffer, int offset, int length) throws IOException {
        this.outputBuffer.write(buffer, offset, length, -1914484805);
    }

    @Override
    public int readUnsignedByte() {
        try {
            return this.readByte(-1889844897);
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    @Override
    public int readChunk(byte[] buffer, int offset, int length) throws IOException {
        return this.inputBuffer.read(buffer, offset, length, (byte)51);
    }

    @Override
    public int readBlock(byte[] buffer, int offset, int length) throws IOException {
        return this.inputBuffer.read(buffer, offset, length, (byte)-6);
    }

    @Override
    public void writeFully(byte[] buffer, int offset, int length) throws IOException {
        this.outputBuffer.write(buffer, offset, length, -1494327538);
    }

    @Override
    public int readNextByte() throws IOException {
        return this.inputBuffer.readByte(-533735958);
    }

    // Also applies to the widget's children and to an interface opened inside it.
    static void processWidgetTree(ScriptState2[] widgets, ScriptState2 widget, boolean flag, int garbage) {
        // Width and height each use the scroll size when it is non-zero and the plain size
        // otherwise, e.g. a scroll width of 0 with a width of 300 gives a content width of 300.
        try {
            int contentWidth = widget.scrollWidth * 1791635595 != 0?widget.scrollWidth * 1791635595:widget.width * 2092161229;
            int effectiveHeight;
            if(widget.scrollHeight * -1042306339 != 0) {
                if(garbage == 531596936) {
                    throw new IllegalStateException();
                }
                effectiveHeight = widget.scrollHeight * -1042306339;
            } else {
                effectiveHeight = widget.height * 236010991;
            }
            int contentHeight = effectiveHeight;
            // The same content size is applied to the given array, then to the widget's children,
            // then to an attached interface group, using the widget's id as the parent except for
            // the group.
            ScriptOpcodeGroup.scrollWidgets(widgets, -1038587213 * widget.id, contentWidth, contentHeight, flag, (byte)125);
            if(widget.children != null) {
                // When garbage equals 531596936 the pass stops here and skips the children and the
                // attached interface.
                if(garbage == 531596936) {
                    return;
                }
                ScriptOpcodeGroup.scrollWidgets(widget.children, -1038587213 * widget.id, contentWidth, contentHeight, flag, (byte)125);
            }

            // A widget id found in client.interfaceParents has another interface group opened
            // inside it; its widgets are only scrolled if FlagSet.loadInterface reports that the
            // group is loaded.
            InterfaceParent parent = (InterfaceParent)client.interfaceParents.get(widget.id * -1038587213);
            if(parent != null) {
                if(garbage == 531596936) {
                    throw new IllegalStateException();
                }
                int group = 315980607 * parent.parentId;
                if(FlagSet.loadInterface(group, 461020038)) {
                    // A parent id of -1 is passed here, unlike the widget id used for the two
                    // calls above.
                    ScriptOpcodeGroup.scrollWidgets(Archive.widgets[group], -1, contentWidth, contentHeight, flag, (byte)16);
                }
            }

            if(1337 == widget.contentType * -862979207 && garbage == 531596936) {
                throw new IllegalStateException();
            }
        } catch (RuntimeException e) {
            throw TimeSmoother.wrapException(e, "np.jh(" + ')');
        }
    }

    @Override
    public int readInto(byte[] buffer, int offset, int length, int garbage) throws IOException {
        try {
            return this.inputBuffer.read(buffer, offset, length, (byte)-55);
        } catch (RuntimeException e) {
            throw TimeSmoother.wrapException(e, "np.j(" + ')');
        }
    }

    @Override
    protected void finalize() {
        try {
            // Runs when the garbage collector reclaims the stream, so an unreferenced connection
            // still has its socket and buffers closed.
            this.setTimeout(-17278531);
        } catch (RuntimeException e) {
            throw TimeSmoother.wrapException(e, "np.finalize(" + ')');
        }
    }

    BufferedSocketStream(Socket socket, int inputSize, int outputSize) throws IOException {
        this.socket = socket;
        // A blocking read now waits at most 30000 ms and then throws SocketTimeoutException
        // instead of hanging.
        this.socket.setSoTimeout(30000);
        // Disables Nagle's algorithm so small writes are sent without waiting to be combined.
        this.socket.setTcpNoDelay(true);
        // Requests 64 KiB kernel buffers in each direction; the operating system may adjust these
        // sizes.
        this.socket.setReceiveBufferSize(65536);
        this.socket.setSendBufferSize(65536);
        // inputSize and outputSize are passed unchanged to the ByteInput and ByteOutput
        // constructors.
        this.inputBuffer = new ByteInput(this.socket.getInputStream(), inputSize);
        this.outputBuffer = new ByteOutput(this.socket.getOutputStream(), outputSize);
    }

    public static final PcmPlayer2 createCachedBuffer(TaskQueue taskQueue, int playerIndex, int size, short garbage) {
        try {
            // Throws IllegalStateException when the scaled PcmPlayer2.sampleRate is zero; every
            // RuntimeException raised outside the inner try is passed to
            // TimeSmoother.wrapException.
            if(0 == PcmPlayer2.sampleRate * 1517063499) {
                throw new IllegalStateException();
            }
            // Only playerIndex 0 or 1 gets a player; a negative index or one of 2 or more ends in
            // IllegalArgumentException.
            if(playerIndex >= 0) {
                if(garbage <= 5000) {
                    throw new IllegalStateException();
                }
                if(playerIndex < 2) {
                    // Sizes below 256 are raised to 256 before they are stored and used for the
                    // buffer size.
                    if(size < 256) {
                        if(garbage <= 5000) {
                            throw new IllegalStateException();
                        }
                        size = 256;
                    }

                    try {
                        PcmPlayer2 player = GameStateUpdater.soundQueue.createPlayer((byte)71);
                        int channels;
                        if(PcmPlayer2.stereo) {
                            if(garbage <= 5000) {
                                throw new IllegalStateException();
                            }
                            channels = 2;
                        } else {
                            channels = 1;
                        }

                        // The sample buffer holds 256 frames, one int per channel, so 512 ints in
                        // stereo and 256 in mono.
                        player.buffer = new int[256 * channels];
                        player.readPos = size * 1986179773;
                        player.onPrepare(-609921240);
                        // Rounds size down to a multiple of 1024 and adds 1024 before scaling,
                        // e.g. 256 gives 1024, 1024 gives 2048 and 3000 gives 3072.
                        player.bufferSize = ((size & ~0x3ff) + 1024) * -1204499957;
                        // When the scaled-back value is above 16384, the stored field is replaced
                        // by a fixed stored value before onResize uses it.
                        if(player.bufferSize * -387059293 > 16384) {
                            if(garbage <= 5000) {
                                throw new IllegalStateException();
                            }
                            player.bufferSize = 847429632;
                        }

                        player.onResize(player.bufferSize * -387059293, 1906499958);
                        if(HealthBarUpdate.sequenceC * 834997317 > 0) {
                            if(garbage <= 5000) {
                                throw new IllegalStateException();
                            }
                            // The mixer and its thread are created at most once and shared by
                            // every player, and only while the scaled HealthBarUpdate.sequenceC is
                            // positive.
                            if(PcmPlayer2.mixerTask == null) {
                                PcmPlayer2.mixerTask = new SoundSystem();
                                PcmPlayer2.executor = Executors.newScheduledThreadPool(1);
                                // The single-thread scheduler runs the mixer task immediately and
                                // then every 10 ms.
                                PcmPlayer2.executor.scheduleAtFixedRate(PcmPlayer2.mixerTask, 0L, 10L, TimeUnit.MILLISECONDS);
                            }
                        }

                        if(null != PcmPlayer2.mixerTask) {
                            if(garbage <= 5000) {
                                throw new IllegalStateException();
                            }
                            // Each index holds one player; an occupied slot raises
                            // IllegalArgumentException, which the catch below turns into a fresh
                            // player.
                            if(null != PcmPlayer2.mixerTask.players[playerIndex]) {
                                if(garbage <= 5000) {
                                    throw new IllegalStateException();
                                }
                                throw new IllegalArgumentException();
                            }
                            // Skipped when no mixer exists, so the player is returned without
                            // being added to the mixer's players.
                            PcmPlayer2.mixerTask.players[playerIndex] = player;
                        }

                        return player;
                    } catch (Throwable e) {
                        // Any failure while building or registering the player, checked or not,
                        // yields a fresh PcmPlayer2 and is not rethrown.
                        return new PcmPlayer2();
                    }
                }
                if(garbage <= 5000) {
                    throw new IllegalStateException();
                }
            }
            throw new IllegalArgumentException();
        } catch (RuntimeException e) {
            throw TimeSmoother.wrapException(e, "np.m(" + ')');
        }
    }

    // Rethrows a checked exception without declaring it.
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // T is inferred as RuntimeException at each call site, so no checked exception has to be
        // declared; because the cast is erased at runtime, the original throwable propagates
        // unchanged, and the caller's throw statement only satisfies the compiler.
        throw (T) thrown;
    }
}
