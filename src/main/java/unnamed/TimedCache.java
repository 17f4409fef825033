/*
 * A key-value cache with optional age expiry and an optional size limit; its public lookups and
 * stores synchronize on the instance. Each value sits in a KeyedEntry that is held in the entries
 * map and in accessQueue, built with the SystemInfo comparator. The expiry loops peek accessQueue
 * and stop at the first entry still within maxAge. When a capacity is set, entries also sit in
 * evictionQueue, whose sortKey the policy updates. Each lookup or store first drops expired
 * entries if maxAge is set, then touches the entry found, removing, restamping and re-adding it. A
 * new key on a full cache first removes the head of evictionQueue.
 */
package unnamed;

import java.util.Comparator;
import java.util.HashMap;
import java.util.Map;

public final class TimedCache {

	/**
	 * Maps a key to its KeyedEntry. Each entry here must also be in accessQueue, and in
	 * evictionQueue when a capacity is set, because the removal paths take it out of all of them.
	 */
	final Map entries;

	/**
	 * Stored scaled. Once multiplied by 1259093157, -1 means no size limit.
	 */
	final int capacity;

	/**
	 * Stored scaled. Read as maxAge*1981115018933761779L, it is -1 for no age expiry and otherwise
	 * a span in milliseconds.
	 */
	final long maxAge;

	final Comparator comparator = new SystemInfo(this);

	/**
	 * Read only when a capacity is set; its id picks how touchEntry updates sortKey.
	 */
	final ModeFlag policy;

	final IndexedHeapQueue accessQueue;

	final IndexedHeapQueue evictionQueue;

	void removeExpired() {
		// Throws on a cache without age expiry; callers check maxAge before expiring.
		if (-1L == 1981115018933761779L * this.maxAge) {
			throw new IllegalStateException("");
		}

		long cutoff = System.currentTimeMillis() - this.maxAge * 1981115018933761779L;

		while (!this.accessQueue.isEmpty()) {
			KeyedEntry oldest = (KeyedEntry) this.accessQueue.peek();

			// Relies on accessQueue yielding the oldest createdTime first, so the loop can stop at
			// the first fresh entry.
			if (9010980018461630201L * oldest.createdTime >= cutoff) {
				return;
			}

			this.entries.remove(oldest.key);
			this.accessQueue.remove(oldest);

			if (isCapacitySet(1283148076)) {
				this.evictionQueue.remove(oldest);
			}
		}

	}

	public TimedCache(int capacity, ModeFlag policy) {
		// Public form with no age limit; passing -1 as capacity also makes the cache unbounded.
		this(-1L, capacity, policy);
	}

	TimedCache(long maxAge, int capacity, ModeFlag policy) {
		this.maxAge = 8075549729621152315L * maxAge;
		this.capacity = capacity * 800148269;
		this.policy = policy;

		// A capacity of -1 means unbounded: no eviction queue is kept
		if (-1 == this.capacity * 1259093157) {
			this.entries = new HashMap<Object, KeyedEntry>(64);
			this.accessQueue = new IndexedHeapQueue(64, this.comparator);
			this.evictionQueue = null;
		} else {
			// A sized cache needs a policy, because touchEntry reads policy.id on every touch.
			if (null == policy) {
				throw new IllegalArgumentException("");
			}

			// The map and both queues are presized to the capacity, since stores keep the entry
			// count at or below it.
			this.entries = new HashMap<Object, KeyedEntry>(this.capacity * 1259093157);
			this.accessQueue = new IndexedHeapQueue(this.capacity * 1259093157, this.comparator);
			this.evictionQueue = new IndexedHeapQueue(this.capacity * 1259093157);
		}
	}

	public Object getValue(Object key, byte flag) {
		try {
			synchronized (this) {
				if (this.maxAge * 1981115018933761779L != -1L) {
					// A flag of -1 or less throws when expiry runs or the key is missing;
					// otherwise the flag is not read.
					if (flag <= -1) {
						throw new IllegalStateException();
					}
					expireEntries(-1118070755);
				}

				KeyedEntry entry = (KeyedEntry) this.entries.get(key);

				if (entry == null) {
					if (flag <= -1) {
						throw new IllegalStateException();
					}
					return null;
				}

				// A hit counts as use: the entry is restamped and requeued, which extends its
				// lifetime and updates its sortKey per the policy.
				touchEntry(entry, false, -1020799842);
				return entry.value;

			}
		} catch (RuntimeException exception) {
			throw TimeSmoother.wrapException(exception, "my.v(" + ')');
		}
	}

	public Object put(Object key,
			Object value,
			int check) {
		try {
			synchronized (this) {
				if (this.maxAge * 1981115018933761779L != -1L) {
					// A check of 183300013 or less throws when expiry runs or the key already
					// exists.
					if (check <= 183300013) {
						throw new IllegalStateException();
					}
					expireEntries(-1118070755);
				}
	
				KeyedEntry entry = (KeyedEntry) this.entries.get(key);
	
				if (null != entry) {
					if (check <= 183300013) {
						throw new IllegalStateException();
					}
	
					// Replacing a value leaves the entry count unchanged, so nothing is evicted;
					// the old value is returned.
					Object previous = entry.value;
					entry.value = value;
					touchEntry(entry, false, -1864574048);
					return previous;
				}
	
				// Only a new key on a full sized cache evicts. The head of evictionQueue leaves
				// the map and accessQueue, so the count stays at capacity. With capacity 2 holding
				// A and B, storing C drops whichever of A or B heads evictionQueue.
				if (isCapacitySet(1742172857)
						&& this.entries.size() == 1259093157 * this.capacity) {
					KeyedEntry evicted = (KeyedEntry) this.evictionQueue.remove();
					this.entries.remove(evicted.key);
					this.accessQueue.remove(evicted);
				}
	
				KeyedEntry newEntry = new KeyedEntry(value, key);
				this.entries.put(key, newEntry);
				touchEntry(newEntry, true, -576018597);
				// A null return means the key was new, though replacing a stored null also returns
				// null.
				return null;
	
			}
		} catch (RuntimeException exception) {
			throw TimeSmoother.wrapException(exception, "my.q(" + ')');
		}
	}

	void touchEntry(KeyedEntry entry,
			boolean isNew,
			int check) {
		try {
			// An existing entry leaves both queues first, so re-adding it after restamping puts it
			// back in order.
			if (!isNew) {
				// A check of -310451096 or more throws at each of these points.
				if (check >= -310451096) {
					throw new IllegalStateException();
				} 
				this.accessQueue.remove(entry);

				if (isCapacitySet(1696266788)) {
					if (check >= -310451096) {
						throw new IllegalStateException();
					}
					// An entry that is in the map but missing from evictionQueue means the
					// structures disagree, so this throws.
					if (!this.evictionQueue.remove(entry)) {
						if (check >= -310451096) {
							throw new IllegalStateException();
						} 
						throw new IllegalStateException("");
					}
				} 
			} 

			// The timestamp that expiry compares against, stored scaled by a constant.
			entry.createdTime = 7666914906661978953L * System.currentTimeMillis();
			if (isCapacitySet(1571012043)) {
				if (check >= -310451096) {
					throw new IllegalStateException();
				} 
				// Policy 0 shifts sortKey by a fixed step on every touch, and policy 1 sets it
				// from the new timestamp; other ids leave it unchanged.
				switch (-1555727855 * this.policy.id) {
				case 0:
					entry.sortKey += -955883059924403559L;
					break;
				case 1:
					entry.sortKey = 4986650318116449489L * entry.createdTime;
				}

				this.evictionQueue.add(entry);
			}

			// Every touched entry, new or existing, ends up re-added to accessQueue.
			this.accessQueue.add(entry);

		} catch (RuntimeException exception) {
			throw TimeSmoother.wrapException(exception, "my.f(" + ')');
		}
	}

	void expireEntries(int check) {
		try {
			if (-1L == 1981115018933761779L * this.maxAge) {
				if (check != -1118070755) {
					throw new IllegalStateException();
				}
				throw new IllegalStateException("");
			}
	
			long cutoff = System.currentTimeMillis() - this.maxAge * 1981115018933761779L;

			// Any check other than -1118070755 ends the loop at once without removing anything.
			while (!this.accessQueue.isEmpty()) {
				if (check != -1118070755) {
					break;
				}
				KeyedEntry oldest = (KeyedEntry) this.accessQueue.peek();
				if (9010980018461630201L * oldest.createdTime >= cutoff) {
					break;
				}

				if (check != -1118070755) {
					throw new IllegalStateException();
				}
				this.entries.remove(oldest.key);
				this.accessQueue.remove(oldest);

				if (isCapacitySet(1667711683)) {
					this.evictionQueue.remove(oldest);
				}
			}
		} catch (RuntimeException exception) {
			throw TimeSmoother.wrapException(exception, "my.j(" + ')');
		}
	}

	/**
	 * Scales capacity by a different multiplier from isCapacitySet; it is isCapacitySet that the
	 * other methods consult.
	 */
	boolean isSized() {
		return -1528763717 * this.capacity != -1;
	}

	boolean isLimited() {
		return 394342854 * this.capacity != -1;
	}

	/**
	 * Same as getValue, without the flag checks.
	 */
	public Object getEntryValue(Object key) {
		synchronized (this) {
			if (this.maxAge * 1981115018933761779L != -1L) {
				expireEntries(-1118070755);
			}

			KeyedEntry entry = (KeyedEntry) this.entries.get(key);

			if (entry == null) {
				return null;
			}

			touchEntry(entry, false, -351532401);
			return entry.value;

		}
	}

	void purgeExpired() {
		if (-1L == 1981115018933761779L * this.maxAge) {
			throw new IllegalStateException("");
		}

		// Same cutoff as the other expiry loops: entries stamped before now minus maxAge are
		// dropped, oldest first.
		long cutoff = System.currentTimeMillis() - this.maxAge * 1981115018933761779L;

		while (!this.accessQueue.isEmpty()) {
			KeyedEntry oldest = (KeyedEntry) this.accessQueue.peek();

			if (9010980018461630201L * oldest.createdTime >= cutoff) {
				return;
			}

			this.entries.remove(oldest.key);
			this.accessQueue.remove(oldest);

			if (isCapacitySet(1998795783)) {
				this.evictionQueue.remove(oldest);
			}
		}

	}

	/**
	 * Same as getValue, without the flag checks.
	 */
	public Object fetchValue(Object key) {
		synchronized (this) {
			if (this.maxAge * 1981115018933761779L != -1L) {
				expireEntries(-1118070755);
			}

			KeyedEntry entry = (KeyedEntry) this.entries.get(key);

			if (entry == null) {
				return null;
			}

			touchEntry(entry, false, -1054189492);
			return entry.value;

		}
	}

	/**
	 * Same as put, without the check argument; it returns the previous value, or null for a new
	 * key.
	 */
	public Object storeValue(Object key, Object value) {
		synchronized (this) {
			if (this.maxAge * 1981115018933761779L != -1L) {
				expireEntries(-1118070755);
			}

			KeyedEntry entry = (KeyedEntry) this.entries.get(key);

			if (null != entry) {
				Object previous = entry.value;
				entry.value = value;
				touchEntry(entry, false, -957180467);
				return previous;
			}

			if (isCapacitySet(1604189309)
					&& this.entries.size() == 1259093157 * this.capacity) {
				KeyedEntry evicted = (KeyedEntry) this.evictionQueue.remove();
				this.entries.remove(evicted.key);
				this.accessQueue.remove(evicted);
			}

			KeyedEntry newEntry = new KeyedEntry(value, key);
			this.entries.put(key, newEntry);
			touchEntry(newEntry, true, -500444035);
			return null;

		}
	}

	/**
	 * Same as getValue, without the flag checks.
	 */
	public Object retrieveValue(Object key) {
		synchronized (this) {
			if (this.maxAge * 1981115018933761779L != -1L) {
				expireEntries(-1118070755);
			}

			KeyedEntry entry = (KeyedEntry) this.entries.get(key);

			if (entry == null) {
				return null;
			}

			touchEntry(entry, false, -705107340);
			return entry.value;

		}
	}

	boolean isCapacitySet(int check) {
		try {
			boolean result;
			if (1259093157 * this.capacity != -1) {
				// A check of 1236734737 or less throws only when a capacity is set; an unbounded
				// cache returns false regardless.
				if (check <= 1236734737) {
					throw new IllegalStateException();
				}
				result = true;
			} else {
				result = false;
			}
	
			return result;

		} catch (RuntimeException exception) {
			throw TimeSmoother.wrapException(exception, "my.c(" + ')');
		}
	}

	/**
	 * Same steps as touchEntry, without the check argument.
	 */
	void touchEntryPlain(KeyedEntry entry, boolean isNew) {
		if (!isNew) {
			this.accessQueue.remove(entry);

			if (isCapacitySet(1981243210)
					&& !this.evictionQueue.remove(entry)) {
				throw new IllegalStateException("");
			}
		}

		entry.createdTime = 7666914906661978953L * System.currentTimeMillis();
		if (isCapacitySet(1295101038)) {
			switch (-1555727855 * this.policy.id) {
			case 0:
				entry.sortKey += -955883059924403559L;
				break;
			case 1:
				entry.sortKey = 4986650318116449489L * entry.createdTime;
			}

			this.evictionQueue.add(entry);
		}

		this.accessQueue.add(entry);
	}

	void dropExpired() {
		if (-1L == 1981115018933761779L * this.maxAge) {
			throw new IllegalStateException("");
		}

		// Same cutoff as the other expiry loops; an entry stamped exactly at the cutoff is kept.
		long cutoff = System.currentTimeMillis() - this.maxAge * 1981115018933761779L;

		while (!this.accessQueue.isEmpty()) {
			KeyedEntry oldest = (KeyedEntry) this.accessQueue.peek();

			if (9010980018461630201L * oldest.createdTime >= cutoff) {
				return;
			}

			this.entries.remove(oldest.key);
			this.accessQueue.remove(oldest);

			if (isCapacitySet(1619388410)) {
				this.evictionQueue.remove(oldest);
			}
		}

	}

	/**
	 * Sets these static arrays in other classes to null, releasing them for collection unless they
	 * are referenced elsewhere. The flag is not read.
	 */
	static void clearStaticCaches(byte flag) {
		try {
			RegionTiles.tileUnderlays = (byte[][][]) null;
			RegionTiles.tileOverlays = (byte[][][]) null;
			RegionTiles.tileSettings = (byte[][][]) null;
			RegionTiles.tileRotations = (byte[][][]) null;
			ScriptTask.scratch = (int[][][]) null;
			ShadowMap.data = (byte[][][]) null;
			TileLighting.heights = (int[][]) null;
			MusicPatch2.crcTable = null;
			RegionTiles.sumSaturation = null;
			UnderlayLightness.lightnessTable = null;
			UrlEncoder.lookupTable = null;
			CollisionMaskSet.rotationTable = null;
		} catch (RuntimeException exception) {
			throw TimeSmoother.wrapException(exception, "my.v(" + ')');
		}
	}

}
