/*
 * Converts between plain byte arrays and copier objects. wrap returns null for null, keeps an
 * array of at most 136 bytes (copied when copy is true), and stores a longer one in a new
 * DirectByteBuffer through setBytes. unwrap reverses this: a raw array comes back as is or copied,
 * and a copier yields its encode result. The subclass supplies the abstract accessors. The three
 * static copy helpers each return a fresh full-length copy.
 */
package unnamed;

import net.runelite.rs.api.RSAbstractByteArrayCopier;

public abstract class CopyableBytes implements RSAbstractByteArrayCopier {

    static CacheRegistry[] registries;
    public static final int COPY_LIMIT = 7;
    static DiskArchive diskArchive;

    abstract byte[] toBytes();

    /**
     * The 136 limit is exclusive: a 136-byte array stays raw and a 137-byte one is wrapped. The
     * copy flag only affects the raw case.
     */
    public static Object wrap(byte[] bytes, boolean copy) {
        if (null == bytes) {
            return null;
        }
        // Large arrays are held in a copier object instead of being returned directly.
        if (bytes.length > 136) {
            CopyableBytes copyable = new DirectByteBuffer();
            copyable.setBytes(bytes, 1863510233);
            return copyable;
        }
        if (copy) {
            return MusicPatch.copyBytes(bytes, (byte) 1);
        }
        return bytes;
    }

    abstract void setBytes(byte[] bytes, int value);

    /**
     * Allocates a new array of the same length and copies every byte. Null input throws
     * NullPointerException.
     */
    static byte[] copyBytes(byte[] bytes) {
        int length = bytes.length;
        byte[] result = new byte[length];
        System.arraycopy(bytes, 0, result, 0, length);
        return result;
    }

    /**
     * The copy flag applies only to raw arrays; a copier's bytes come from its encode. Any other
     * type throws IllegalArgumentException.
     */
    public static byte[] unwrap(Object obj, boolean copy) {
        if(obj == null) {
            return null;
        } else if(obj instanceof byte[]) {
            byte[] bytes = (byte[])(byte[])obj;
            if(copy) {
                return MusicPatch.copyBytes(bytes, (byte) 1);
            } else {
                return bytes;
            }
        } else if(obj instanceof CopyableBytes) {
            return ((CopyableBytes)obj).encode((byte) -62);
        } else {
            throw new IllegalArgumentException();
        }
    }

    /**
     * Same full copy as copyBytes.
     */
    static byte[] duplicate(byte[] bytes) {
        int length = bytes.length;
        byte[] result = new byte[length];
        System.arraycopy(bytes, 0, result, 0, length);
        return result;
    }

    CopyableBytes() {
    }

    abstract byte[] encode(byte value);

    abstract byte[] getBytes();

    /**
     * Same full copy as copyBytes.
     */
    static byte[] cloneBytes(byte[] bytes) {
        int length = bytes.length;
        byte[] result = new byte[length];
        System.arraycopy(bytes, 0, result, 0, length);
        return result;
    }

    abstract byte[] getCopy();

    abstract void putBytes(byte[] bytes);

    abstract void replaceBytes(byte[] bytes);

    abstract void appendBytes(byte[] bytes);

    abstract void mergeBytes(byte[] bytes);
}
