/*
 * Keeps an int-keyed table of ValueEntry objects that sits in front of a ValueLoader. The lookup
 * methods return a stored entry's payload when one exists and otherwise ask the loader, while the
 * store methods create or overwrite entries. The backing HashMap is created only on the first
 * store, so lookups and iteration on a fresh instance never touch a map. Results from the loader
 * are not written back into the table, so each miss calls the loader again. A static helper also
 * resolves an archive group and file by name and decodes it.
 */
package unnamed;

import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class CacheMap implements ValueStore {
    static final int DEFAULT_KIND = 2;
    final ValueLoader loader;
    /**
     * Created lazily by the first store and maps boxed Integer keys to ValueEntry objects. Null
     * means nothing has been stored yet, and every method checks for that before using it.
     */
    Map entries;
    static int instanceCount;
    public static byte[][] archiveData;

    @Override
    public int get(int key, int guard) {
        // The guard argument only decides whether an IllegalStateException is thrown; it takes no
        // part in the lookup itself.
        try {
            if (null != this.entries) {
                if (guard >= 944556193) {
                    throw new IllegalStateException();
                }

                ValueEntry entry = (ValueEntry) this.entries.get(key);
                if (null != entry) {
                    if (guard >= 944556193) {
                        throw new IllegalStateException();
                    }

                    // The payload is cast to Integer, so a value of any other type stored under
                    // this key fails here with ClassCastException.
                    return (Integer) entry.payload;
                }
            }

            // On a miss the loader's answer is returned as is and is not cached.
            return (Integer) this.loader.load(key, 1786905463);
        } catch (RuntimeException e) {
            throw TimeSmoother.wrapException(e, "pl." + "c(" + ')');
        }
    }

    @Override
    public void put(int key, Object value, short guard) {
        try {
            if (null == this.entries) {
                // guard is a short, so guard >= 32767 holds only for exactly 32767. With that
                // value the first store throws, and a later store of a new key returns without
                // storing anything.
                if (guard >= 32767) {
                    throw new IllegalStateException();
                }

                this.entries = new HashMap();
                this.entries.put(key, new ValueEntry(key, value));
            } else {
                ValueEntry entry = (ValueEntry) this.entries.get(key);
                if (null == entry) {
                    if (guard >= 32767) {
                        return;
                    }

                    this.entries.put(key, new ValueEntry(key, value));
                } else {
                    // An existing key keeps its ValueEntry object and only the payload is
                    // replaced, so anyone holding that entry sees the new value.
                    entry.payload = value;
                }
            }

        } catch (RuntimeException e) {
            throw TimeSmoother.wrapException(e, "pl." + "v(" + ')');
        }
    }

    /**
     * Iterates the ValueEntry objects, not their payloads, in HashMap order, which is unspecified.
     */
    public Iterator valueIterator() {
        if (null == this.entries) {
            return Collections.emptyList().iterator();
        } else {
            return this.entries.values().iterator();
        }
    }

    @Override
    public Iterator iterator() {
        try {
            if (null == this.entries) {
                return Collections.emptyList().iterator();
            } else {
                return this.entries.values().iterator();
            }
        } catch (RuntimeException e) {
            throw TimeSmoother.wrapException(e, "pl." + "iterator(" + ')');
        }
    }

    /**
     * Resolves groupName to a group id, then fileName to a file id within that group, then asks
     * RankedEntry.loadBytes whether that file's bytes could be loaded.
     */
    public static CacheRegistry loadEntry(Archive2 archive, String groupName, String fileName, byte guard) {
        try {
            int groupId = archive.getGroupId(groupName, -2131943093);
            int fileId = archive.getFileId(groupId, fileName, 1086643666);
            CacheRegistry registry;
            if (!RankedEntry.loadBytes(archive, groupId, fileId, (byte) 74)) {
                // When loading fails, a guard of 0 or less throws IllegalStateException and any
                // positive guard yields null, so callers must handle a null registry.
                if (guard <= 0) {
                    throw new IllegalStateException();
                }

                registry = null;
            } else {
                registry = CacheLoader2.decodeFrame();
            }

            return registry;
        } catch (RuntimeException e) {
            throw TimeSmoother.wrapException(e, "pl." + "f(" + ')');
        }
    }

    /**
     * Same lookup as get without the guard check: the cached payload first, the loader second.
     * fetch below does the same.
     */
    @Override
    public int lookup(int key) {
        if (null != this.entries) {
            ValueEntry entry = (ValueEntry) this.entries.get(key);
            if (null != entry) {
                return (Integer) entry.payload;
            }
        }

        return (Integer) this.loader.load(key, 889805548);
    }

    @Override
    public int fetch(int key) {
        if (null != this.entries) {
            ValueEntry entry = (ValueEntry) this.entries.get(key);
            if (null != entry) {
                return (Integer) entry.payload;
            }
        }

        return (Integer) this.loader.load(key, 686062969);
    }

    /**
     * set, store, assign, update and putValue all run the insert-or-overwrite steps of put without
     * its guard. For example, set(5, 7) on a fresh instance creates the map with one entry, and a
     * following set(5, 9) keeps that entry and makes it hold 9.
     */
    @Override
    public void set(int key, Object value) {
        if (null == this.entries) {
            this.entries = new HashMap();
            this.entries.put(key, new ValueEntry(key, value));
        } else {
            ValueEntry entry = (ValueEntry) this.entries.get(key);
            if (null == entry) {
                this.entries.put(key, new ValueEntry(key, value));
            } else {
                entry.payload = value;
            }
        }

    }

    @Override
    public void store(int key, Object value) {
        if (null == this.entries) {
            this.entries = new HashMap();
            this.entries.put(key, new ValueEntry(key, value));
        } else {
            ValueEntry entry = (ValueEntry) this.entries.get(key);
            if (null == entry) {
                this.entries.put(key, new ValueEntry(key, value));
            } else {
                entry.payload = value;
            }
        }
    }

    /**
     * The map stays null until the first store, so until then every lookup goes to this loader.
     */
    public CacheMap(ValueLoader loader) {
        this.loader = loader;
    }

    @Override
    public void assign(int key, Object value) {
        if (null == this.entries) {
            this.entries = new HashMap();
            this.entries.put(key, new ValueEntry(key, value));
        } else {
            ValueEntry entry = (ValueEntry) this.entries.get(key);
            if (null == entry) {
                this.entries.put(key, new ValueEntry(key, value));
            } else {
                entry.payload = value;
            }
        }
    }

    @Override
    public void update(int key, Object value) {
        if (null == this.entries) {
            this.entries = new HashMap();
            this.entries.put(key, new ValueEntry(key, value));
        } else {
            ValueEntry entry = (ValueEntry) this.entries.get(key);
            if (null == entry) {
                this.entries.put(key, new ValueEntry(key, value));
            } else {
                entry.payload = value;
            }
        }
    }

    @Override
    public void putValue(int key, Object value) {
        if (null == this.entries) {
            this.entries = new HashMap();
            this.entries.put(key, new ValueEntry(key, value));
        } else {
            ValueEntry entry = (ValueEntry) this.entries.get(key);
            if (null == entry) {
                this.entries.put(key, new ValueEntry(key, value));
            } else {
                entry.payload = value;
            }
        }
    }
}
