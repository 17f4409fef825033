/*
 * Forwards comparisons to an optional delegate Comparator and returns 0 when no delegate is set,
 * so entries then compare as equal. The chain method links comparators by walking nested
 * ChainComparator delegates to the end of the chain. The class also hosts a static routine that
 * rebuilds player tracking from a bit-packed buffer: first the local player's full position, then
 * an 18-bit position for every other player slot, after which the shared PlayerSync lists are
 * reset. Runtime failures are rethrown through ErrorHandler.wrap with a short label.
 */
package unnamed;

import java.util.Comparator;

import net.runelite.rs.api.RSAbstractUserComparator;

public abstract class ChainComparator implements Comparator, RSAbstractUserComparator {

    static SharedState sharedState;
    Comparator delegate;
    static final int COMPARATOR_ID = 13;

    protected final int compareSafe(NamedEntity arg0, NamedEntity arg1) {
        return null == delegate ? 0 : delegate.compare(arg0, arg1);
    }

    protected final int compareChecked(NamedEntity first, NamedEntity second) {
        return null == delegate ? 0 : delegate.compare(first, second);
    }

    /**
     * Behaves like compareSafe, except that with no delegate a guard at or above the threshold
     * throws IllegalStateException instead of returning 0.
     */
    protected final int compareGuarded(NamedEntity first, NamedEntity second, int guard) {
        try {
            if (null == delegate) {
                if (guard >= 1709776482) {
                    throw new IllegalStateException();
                }
                return 0;
            }
            return delegate.compare(first, second);
        } catch (RuntimeException e) {
            throw ErrorHandler.wrap(e, new StringBuilder().append("nn.y(").append(')').toString());
        }
    }

    @Override
    public boolean equals(Object other) {
        try {
            return super.equals(other);
        } catch (RuntimeException e) {
            throw ErrorHandler.wrap(e, new StringBuilder().append("nn.equals(").append(')').toString());
        }
    }

    /**
     * Stores the comparator if no delegate exists, and otherwise recurses into a ChainComparator
     * delegate so the new one lands at the end of the chain. If the delegate is some other
     * Comparator, the delegate is left unchanged and the argument is not stored.
     */
    final void chain(Comparator comparator, short tag) {
        try {
            if (this.delegate == null) {
                this.delegate = comparator;
            } else if (this.delegate instanceof ChainComparator) {
                // A nested call only proceeds with this exact tag, and the recursive call passes
                // the same tag so deeper levels pass the check.
                if (tag != 3115) {
                    throw new IllegalStateException();
                }
                ((ChainComparator) this.delegate).chain(comparator, (short) 3115);
            }
        } catch (RuntimeException e) {
            throw ErrorHandler.wrap(e, new StringBuilder().append("nn.w(").append(')').toString());
        }
    }

    protected ChainComparator() {
    }

    /**
     * Calls Object.equals directly, which is identity comparison, without the exception wrapping
     * in equals.
     */
    public boolean baseEquals(Object other) {
        return super.equals(other);
    }

    static final void addPlayerFromStream(BitPacketBuffer buffer, int guard) {
        try {
            // Switches the buffer to bit access before any readBits call.
            buffer.align((byte) 11);
            int e = 1199512807 * client.localPlayerIndex;
            Player[] clPlayers = client.players;
            Player newPlayer = new Player();
            // Puts a fresh Player in the local player's slot, notifies the client that the cached
            // players changed, and publishes the new Player as the local player.
            clPlayers[e] = newPlayer;
            client.cachedPlayersChanged(e);
            ClientState.localPlayer = newPlayer;
            Player player = newPlayer;
            player.index = -1354916373 * e;
            // 30 bits: plane in the top bits, then 14 bits each for x and y
            int encodedPosition = buffer.readBits(30, -1646577810);
            // For example, (1 << 28) | (3200 << 14) | 3200 decodes to plane 1, regionX 3200 and
            // regionY 3200.
            byte plane = (byte) (encodedPosition >> 28);
            int regionX = encodedPosition >> 14 & 16383;
            int regionY = encodedPosition & 16383;
            player.pathX[0] = regionX - CameraOffset.baseX * -140156033;
            // Scene coordinate is the tile times 128 plus half the size (size << 6), which is the
            // centre of the footprint. For example, pathX 10 with size 1 gives 1280 + 64 = 1344
            // before the multiplication.
            player.sceneX = ((player.pathX[0] << 7) + (player.size((byte) 20) << 6)) * 80472629;
            player.pathY[0] = regionY - WorldMapLabelSize.sequence * -794445137;
            player.sceneY = ((player.pathY[0] << 7) + (player.size((byte) 32) << 6)) * 264759;
            SceneState.counter = (player.plane = -459162915 * plane) * 875810685;
            // Appearance is only read if a buffer was already stored for this slot.
            if (PlayerSync.playerBuffers[e] != null) {
                if (guard != -436787497) {
                    throw new IllegalStateException();
                }
                player.readAppearance(PlayerSync.playerBuffers[e], 2050981456);
            }
            // Resets the local list so that the local player is its only entry.
            PlayerSync.localCount = 0;
            PlayerSync.localIndices[(PlayerSync.localCount += 453306475) * 698385475 - 1] = e;
            PlayerSync.flags[e] = 0;
            PlayerSync.idleCount = 0;
            // Slot 0 is never read; slots 1 through 2047 each consume 18 bits, apart from the
            // local slot.
            for (int index = 1; index < 2048; index++) {
                if (guard != -436787497) {
                    throw new IllegalStateException();
                }
                if (e == index) {
                    if (guard != -436787497) {
                        throw new IllegalStateException();
                    }
                    continue;
                }
                // 18 bits hold the plane in the top 2 bits, then 8 bits of x and 8 bits of y.
                int packed = buffer.readBits(18, -1646577810);
                // Repacks into the 30-bit layout: plane << 28, x << 14, y. For example, (2 << 16)
                // | (50 << 8) | 60 becomes (2 << 28) + (50 << 14) + 60.
                PlayerSync.packedPositions[index] = ((packed >> 8 & 0xff) << 14) + (packed >> 16 << 28) + (packed & 0xff);
                PlayerSync.resetTimes[index] = 0;
                PlayerSync.resetValues[index] = -1;
                // Every non-local slot goes onto the idle list and starts with cleared flags and
                // reset timers.
                PlayerSync.idleIndices[(PlayerSync.idleCount -= 659809443) * 581177589 - 1] = index;
                PlayerSync.flags[index] = 0;
            }
            // Returns to byte alignment so that later byte reads start on a whole byte.
            buffer.toBytePosition(-1306236975);
        } catch (RuntimeException e) {
            throw ErrorHandler.wrap(e, new StringBuilder().append("nn.c(").append(')').toString());
        }
    }
}
