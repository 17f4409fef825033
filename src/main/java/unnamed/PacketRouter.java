/*
 * Keeps four int fields named as an origin and a size, each stored as a constructor argument times
 * one constant and read back by getters that multiply by another. It also hosts three static
 * helpers that use only other classes' state: registerLevel files an archive in LinkedCaches,
 * distributeBuffer hands a byte array back to a pool picked by its length, and crc32 checksums a
 * byte range. Methods that catch a RuntimeException pass it to TimeSmoother.wrapException with a
 * short tag and throw the result.
 */
package unnamed;

public class PacketRouter {
    static int instanceCount;
    public static final int LEVEL_COUNT = 37;
    int originY;
    int sizeX;
    int originX;
    int sizeY;

    /**
     * Ignores its argument and returns the same wrapping product as getSizeY, getSizeYNoArg and
     * getSizeYAlt, so changing the multiplier in only one of them makes them disagree.
     */
    int getSizeYWithArg(int unused) {
        try {
            return this.sizeY * -2011383933;
        } catch (RuntimeException e) {
            throw TimeSmoother.wrapException(e, "cu.f(" + ')');
        }
    }

    int getSizeY() {
        return -2011383933 * this.sizeY;
    }

    int getOriginX(int unused) {
        try {
            return 722950439 * this.originX;
        } catch (RuntimeException e) {
            throw TimeSmoother.wrapException(e, "cu.c(" + ')');
        }
    }

    /**
     * Files archive at index while keeping writable indices below read-only ones: a read-only
     * archive must lie above the highest writable index, a writable one below the lowest read-only
     * index, and each accepted call widens the bound on its own side. Both bounds are static
     * LinkedCaches fields read through multipliers. A check of 1596708459 makes the first guarded
     * step reached throw IllegalStateException.
     */
    static void registerLevel(DiskArchive archive, int index, int check) {
        try {
            if (archive.readOnly) {
                // Example: if the writable bound reads as 7, a read-only archive at index 7 or
                // lower is rejected with an empty RuntimeException before any state changes.
                if (index <= LinkedCaches.highestWritableIndex * 294807501) {
                    throw new RuntimeException("");
                }

                if (index < LinkedCaches.lowestReadOnlyIndex * -1367817673) {
                    if (check == 1596708459) {
                        throw new IllegalStateException();
                    }
                    // Stored through a different multiplier than the one used to read it, so later
                    // writable archives must stay below this index.
                    LinkedCaches.lowestReadOnlyIndex = index * 429167495;
                }
            } else {
                if (index >= LinkedCaches.lowestReadOnlyIndex * -1367817673) {
                    if (check == 1596708459) {
                        throw new IllegalStateException();
                    }
                    throw new RuntimeException("");
                }

                if (index > LinkedCaches.highestWritableIndex * 294807501) {
                    if (check == 1596708459) {
                        throw new IllegalStateException();
                    }
                    LinkedCaches.highestWritableIndex = -1096229627 * index;
                }
            }

            // With KitDefinition.dataBuffer set, the archive goes to DirectByteBuffer.processStep
            // and is not stored here; otherwise Channel.request runs first and then the slot is
            // written, replacing any archive already at index.
            if (KitDefinition.dataBuffer != null) {
                if (check == 1596708459) {
                    throw new IllegalStateException();
                }
                DirectByteBuffer.processStep(archive, index, (byte) 20);
            } else {
                Channel.request(null, 255, 255, 0, (byte) 0, true, (byte) 56);
                LinkedCaches.archives[index] = archive;
            }

        } catch (RuntimeException e) {
            throw TimeSmoother.wrapException(e, "cu.v(" + ')');
        }
    }

    int getSizeXNoArg() {
        return this.sizeX * 375330431;
    }

    int getOriginYNoArg() {
        return this.originY * -1232104347;
    }

    int getSizeXWithArg(byte unused) {
        try {
            return this.sizeX * 375330431;
        } catch (RuntimeException e) {
            throw TimeSmoother.wrapException(e, "cu.q(" + ')');
        }
    }

    int getSizeX() {
        return 375330431 * this.sizeX;
    }

    int getOriginXNoArg() {
        return 722950439 * this.originX;
    }

    int getOriginY(int unused) {
        try {
            return -1232104347 * this.originY;
        } catch (RuntimeException e) {
            throw TimeSmoother.wrapException(e, "cu.v(" + ')');
        }
    }

    int getSizeYNoArg() {
        return this.sizeY * -2011383933;
    }

    /**
     * Returns array to a pool picked by its exact length: fixed pools for 100, 5000, 10000 and
     * 30000 bytes come first, and an array whose fixed pool is full, or whose length has none,
     * falls through to the ChatPacketBuilder.tileData pools. If nothing takes it, the method just
     * returns. Static synchronized calls run one at a time; a null array fails on array.length and
     * is wrapped. Every store path needs check to be 100.
     */
    public static synchronized void distributeBuffer(byte[] array, byte check) {
        try {
            if (100 == array.length && BufferPool2.freeCount100 * -2132533809 < BufferPool2.capacity100 * -30790003) {
                if (check != 100) {
                    throw new IllegalStateException();
                }

                // The free count is updated before indexing, and the updated count, read through
                // its multiplier, minus one is the slot filled; the guard above compares the count
                // with capacity first.
                BufferPool2.pool100[(BufferPool2.freeCount100 += 1989789999) * -2132533809 - 1] = array;
                return;
            }

            if (5000 == array.length) {
                if (check != 100) {
                    throw new IllegalStateException();
                }
                if (1551258163 * BufferPool2.freeCount5000 < 677494483 * BufferPool2.capacity5000) {
                    if (check != 100) {
                        throw new IllegalStateException();
                    }
                    BufferPool2.pool5000[(BufferPool2.freeCount5000 -= 499844869) * 1551258163 - 1] = array;
                    return;
                }
            }

            if (10000 == array.length) {
                if (check != 100) {
                    throw new IllegalStateException();
                }

                if (BufferPool2.freeCount10000 * 28601155 < BufferPool2.capacity10000 * -479475671) {
                    if (check != 100) {
                        throw new IllegalStateException();
                    }

                    BufferPool2.pool10000[(BufferPool2.freeCount10000 -= 167642773) * 28601155 - 1] = array;
                    return;
                }
            }

            if (array.length == 30000) {
                if (BufferPool2.freeCount30000 * -562517075 < BufferPool2.capacity30000 * 714035553) {
                    if (check != 100) {
                        throw new IllegalStateException();
                    }

                    BufferPool2.pool30000[(BufferPool2.freeCount30000 -= 1179520987) * -562517075 - 1] = array;
                    return;
                }
            }

            // GameCanvas.sceneIds lists the fallback lengths; for a matching index,
            // tileData[index] is the pool and CounterTable.counts[index] its fill count, so the
            // first matching pool with room gets the array.
            if (ChatPacketBuilder.tileData != null) {
                for (int index = 0; index < GameCanvas.sceneIds.length; ++index) {
                    if (check != 100) {
                        return;
                    }

                    if (array.length == GameCanvas.sceneIds[index]) {
                        if (check != 100) {
                            throw new IllegalStateException();
                        }

                        // Example: with counts[2] at 3 and tileData[2] of length 4, the array
                        // lands in slot 3 and the count becomes 4; the next array of that length
                        // is not stored in this pool.
                        if (CounterTable.counts[index] < ChatPacketBuilder.tileData[index].length) {
                            if (check != 100) {
                                return;
                            }

                            ChatPacketBuilder.tileData[index][CounterTable.counts[index]++] = array;
                            return;
                        }
                    }
                }
            }
        } catch (RuntimeException e) {
            throw TimeSmoother.wrapException(e, "cu.f(" + ')');
        }
    }

    /**
     * Table-driven checksum over buffer[from..to) in the reflected CRC-32 form: start with all
     * bits set, fold each byte in by shifting right eight and xoring the entry picked by the low
     * byte, then complement. An empty or reversed range skips the loop, returns ~(-1), which is 0,
     * and never tests check; otherwise any check other than -769795107 throws.
     */
    public static int crc32(byte[] buffer, int from, int to, int check) {
        try {
            int crc = -1;

            for (int i = from; i < to; ++i) {
                if (check != -769795107) {
                    throw new IllegalStateException();
                }
                // buffer[i] is sign-extended to int, but only its low eight bits survive the &
                // 255, so negative bytes still pick the right entry.
                crc = crc >>> 8 ^ ByteBuffer2.crcTable[(crc ^ buffer[i]) & 255];
            }

            return ~crc;
        } catch (RuntimeException e) {
            throw TimeSmoother.wrapException(e, "cu.az(" + ')');
        }
    }

    int getOriginXAlt() {
        return this.originX * 722950439;
    }

    int getSizeYAlt() {
        return this.sizeY * -2011383933;
    }

    /**
     * Each argument is multiplied by its own constant, while the getters multiply the field by a
     * different one, so editing either side alone changes what the getters return.
     */
    PacketRouter(int originX, int originY, int sizeX, int sizeY) {
        this.originX = -118454633 * originX;
        this.originY = originY * -402719379;
        this.sizeX = sizeX * 1711712639;
        this.sizeY = -1447456981 * sizeY;
    }
}
