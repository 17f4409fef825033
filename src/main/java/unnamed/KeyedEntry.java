/*
 * Pairs a value with a key, taking equality and hash from the key but ordering from sortKey.
 * compareTo and compareToObject both go through compareKeys with the check it expects. Two entries
 * can therefore compare as 0 while their keys differ, or order apart while their keys are equal.
 * equals throws for anything that is not a KeyedEntry instead of returning false.
 * sendDialogResponse queues a packet carrying a dialog choice.
 */
package unnamed;

public final class KeyedEntry implements Comparable {
    long createdTime;
    Object value;
    Object key;
    long sortKey;
    static Bucket[] buckets;
    public static final int CAPACITY = 50;

    @Override
    public int hashCode() {
        try {
            // key must be non-null; a null key throws NullPointerException here, which is then
            // wrapped.
            return this.key.hashCode();
        } catch (RuntimeException e) {
            throw ErrorReporter.wrap(e, new StringBuilder().append("mv.hashCode(").append(')').toString());
        }
    }

    public int compareToObject(Object other) {
        KeyedEntry entry = (KeyedEntry) other;
        return this.compareKeys(entry, -1596161732);
    }

    /**
     * Like equals but without wrapping, so a non-KeyedEntry throws a bare
     * IllegalArgumentException.
     */
    public boolean matchesKey(Object other) {
        if (other instanceof KeyedEntry) {
            KeyedEntry entry = (KeyedEntry) other;
            return this.key.equals(entry.key);
        } else {
            throw new IllegalArgumentException();
        }
    }

    public int keyHash() {
        return this.key.hashCode();
    }

    /**
     * Returns -1, 1 or 0 by comparing sortKey. Any check other than -1596161732 throws
     * IllegalStateException when the sort keys differ, but still returns 0 when they match.
     */
    int compareKeys(KeyedEntry other, int check) {
        try {
            if (this.sortKey * 5118343004498114985L < 5118343004498114985L * other.sortKey) {
                if (check != -1596161732) {
                    throw new IllegalStateException();
                }
                return -1;
            }
            if (this.sortKey * 5118343004498114985L > 5118343004498114985L * other.sortKey) {
                if (check != -1596161732) {
                    throw new IllegalStateException();
                }
                return 1;
            }
            return 0;
        } catch (RuntimeException e) {
            throw ErrorReporter.wrap(e, new StringBuilder().append("mv.c(").append(')').toString());
        }
    }

    /**
     * compareByKey, compareByOrder and compareBySortKey all give the same result as compareKeys
     * with its expected check, without wrapping.
     */
    int compareByKey(KeyedEntry other) {
        return this.sortKey * 5118343004498114985L < 5118343004498114985L * other.sortKey ? -1 : (this.sortKey * 5118343004498114985L > 5118343004498114985L * other.sortKey ? 1 : 0);
    }

    int compareByOrder(KeyedEntry other) {
        return this.sortKey * 5118343004498114985L < 5118343004498114985L * other.sortKey ? -1 : (this.sortKey * 5118343004498114985L > 5118343004498114985L * other.sortKey ? 1 : 0);
    }

    int compareBySortKey(KeyedEntry other) {
        return this.sortKey * 5118343004498114985L < 5118343004498114985L * other.sortKey ? -1 : (this.sortKey * 5118343004498114985L > 5118343004498114985L * other.sortKey ? 1 : 0);
    }

    @Override
    public int compareTo(Object other) {
        try {
            KeyedEntry candidate = (KeyedEntry) other;
            return this.compareKeys(candidate, -1596161732);
        } catch (RuntimeException e) {
            throw ErrorReporter.wrap(e, new StringBuilder().append("mv.compareTo(").append(')').toString());
        }
    }

    @Override
    public boolean equals(Object other) {
        try {
            if (other instanceof KeyedEntry) {
                KeyedEntry entry = (KeyedEntry) other;
                return this.key.equals(entry.key);
            } else {
                throw new IllegalArgumentException();
            }
        } catch (RuntimeException e) {
            throw ErrorReporter.wrap(e, new StringBuilder().append("mv.equals(").append(')').toString());
        }
    }

    /**
     * Dialogs.onDialogProcessed runs before the try, so its exceptions are not wrapped. The packet
     * is built with option written first and dialogId second, then enqueued on
     * client.packetWriter.
     */
    static void sendDialogResponse(int dialogId, int option, int check) {
        Dialogs.onDialogProcessed(dialogId, option);
        try {
            Packet2 packet = PacketFactory.createPacket(ClientPacket.PACKET_70, client.packetWriter.isaacCipher, 870680813);
            packet.buffer.writeValue(option, (byte) 9);
            packet.buffer.writeId(dialogId, -408580075);
            client.packetWriter.enqueue(packet, (byte) -35);
        } catch (RuntimeException e) {
            throw ErrorReporter.wrap(e, new StringBuilder().append("mv.ic(").append(')').toString());
        }
    }

    /**
     * createdTime and sortKey are left at zero.
     */
    KeyedEntry(Object value, Object key) {
        this.value = value;
        this.key = key;
    }

}
