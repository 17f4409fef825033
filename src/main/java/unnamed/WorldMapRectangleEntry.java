/*
 * Holds an x, y, width and height rectangle tied to the WorldMapManager passed at construction. It
 * also offers two static helpers: a cache lookup that builds an entry on a miss, and resolution of
 * a type name to a Class.
 */
package unnamed;

import net.runelite.rs.api.RSWorldMapRectangle;

public final class WorldMapRectangleEntry implements RSWorldMapRectangle {
	int x;
	int y;
	int width;
	static final int MAX_AREA = 262144;
	int height;
	static final int BASE_SIZE = 104;
	static final int PADDING = 7;
	static final int MARGIN = 25;
	final WorldMapManager outer;

	WorldMapRectangleEntry(WorldMapManager area) {
		this.outer = area;
	}

	static CacheEntry getEntry(int id , byte check) {
		try {
			// On a miss a new CacheEntry is built from the pending loader, and this method does
			// not put it into cacheEntries.
			CacheEntry cacheEntry = (CacheEntry) client.cacheEntries.get(id);
			if(cacheEntry == null) {
				cacheEntry = new CacheEntry(ScriptCounterBlock.pendingLoader, id);
			}
			return cacheEntry;
		} catch (RuntimeException runtime) {
			throw TimeSmoother.wrapException(runtime, "ij.li(" + ')');
		}
	}

	// Maps primitive type descriptors to their classes, anything else is loaded by name.
	static Class classForName(String name, int check) throws ClassNotFoundException {
		try {
			// Only the exact letters B, I, S, J, Z, F, D, C and the word void map to primitive
			// classes, so "I" gives int.class. A name such as java.lang.String or an array
			// descriptor goes to Class.forName, which throws ClassNotFoundException when nothing
			// loads.
			if(name.equals("B")) {
				return Byte.TYPE;
			} else if(name.equals("I")) {
				return Integer.TYPE;
			} else if(name.equals("S")) {
				// For S, J, F, D, C and void, check 886261541 throws instead of returning.
				if(check == 886261541) {
					throw new IllegalStateException();
				} else {
					return Short.TYPE;
				}
			} else if(name.equals("J")) {
				if(check == 886261541) {
					throw new IllegalStateException();
				} else {
					return Long.TYPE;
				}
			} else if(name.equals("Z")) {
				return Boolean.TYPE;
			} else if(name.equals("F")) {
				if(check == 886261541) {
					throw new IllegalStateException();
				} else {
					return Float.TYPE;
				}
			} else if(name.equals("D")) {
				if(check == 886261541) {
					throw new IllegalStateException();
				} else {
					return Double.TYPE;
				}
			} else if(name.equals("C")) {
				if(check == 886261541) {
					throw new IllegalStateException();
				} else {
					return Character.TYPE;
				}
			} else if(name.equals("void")) {
				if(check == 886261541) {
					throw new IllegalStateException();
				} else {
					return Void.TYPE;
				}
			} else {
				return Class.forName(name);
			}
		} catch (RuntimeException runtime) {
			throw TimeSmoother.wrapException(runtime, "ij.j(" + ')');
		}
	}
}
