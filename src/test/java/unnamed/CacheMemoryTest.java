/*
 * Exercises the engine's in-memory structures with small inputs or reference models. These are the
 * world-map tile cache and the DemotingHashTable under it, NodeTable2 hash chains, NodeQueue
 * order, and the byte-array pool. Also covered are IndexedHeapQueue against
 * java.util.PriorityQueue over a seeded random run, TimedCache eviction by use count, recency or
 * age, and CacheMap and ResourceCache2 loading from a source. CopyableBytes moving arrays off the
 * heap is tested last. The test that swaps the static tile cache restores it in finally, so other
 * tests keep the shared instance.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.*;

import java.util.ArrayList;
import java.util.List;
import java.util.PriorityQueue;
import java.util.Random;
import org.junit.jupiter.api.Test;

/** Memory: node queue and table, the demoting cache, the byte-array pool, heap and caches. */
class CacheMemoryTest {

	/**
	 * A node carrying a name, so tests can assert order and identity; its links come from
	 * DualNode.
	 */
	static final class Item extends DualNode {
		final String name;

		Item(String name) {
			this.name = name;
		}
	}

	@Test
	void worldMapTileCacheEvictsOldestAndDemotesIdleTiles() {
		// Saved because the tile cache is a shared static that the finally block puts back.
		DemotingHashTable saved = MapRegion2.spriteCache;
		try {
			// Room for two 10x10 tiles (400 bytes each).
			MapRegion2.spriteCache = new DemotingHashTable(800, 256);
			Sprite[] tiles = {new Sprite(10, 10), new Sprite(10, 10), new Sprite(10, 10)};
			// Stores a tile under x, y and zoom 4.
			Level.sendPacket(tiles[0], 1, 1, 4, 0);
			Level.sendPacket(tiles[1], 1, 2, 4, 0);
			// This hit makes tile (1,1) newer than (1,2).
			assertSame(tiles[0], MapRegion2.getCachedSprite(1, 1, 4));
			// Tile (1,2) is now the least recently used and goes when a third arrives.
			Level.sendPacket(tiles[2], 2, 1, 4, 0);
			assertNull(MapRegion2.getCachedSprite(1, 2, 4));
			assertSame(tiles[0], MapRegion2.getCachedSprite(1, 1, 4));
			assertSame(tiles[2], MapRegion2.getCachedSprite(2, 1, 4));
			assertNull(MapRegion2.getCachedSprite(1, 1, 2), "zoom is part of the key");
			// Two tiles of 400 bytes use up all 800.
			assertEquals(0, MapRegion2.spriteCache.freeSlots);
		} finally {
			MapRegion2.spriteCache = saved;
		}
	}

	@Test
	void demotedEntriesComeBackStrongAndKeepTheirSize() {
		DemotingHashTable table = new DemotingHashTable(10, 16);
		List<Object> evicted = new ArrayList<>();
		// Records each value the table evicts.
		table.listener = evicted::add;
		table.putWithSize("a", 1L, 4);
		table.putWithSize("b", 2L, 4);
		// One pass leaves both entries strong; only a second pass without use demotes.
		table.demoteOld(1);
		// Using b resets its age, so the second pass demotes only a.
		table.get(2L);
		table.demoteOld(1);
		// "a" went unused for two passes and is now softly held; "b" was used in between.
		assertTrue(table.buckets.get(1L) instanceof SoftRefWrapper);
		assertTrue(table.buckets.get(2L) instanceof DirectWrapper);
		// Demoted entries still count their size: 10 - 4 - 4 = 2 free.
		assertEquals(2, table.freeSlots);
		assertEquals("a", table.get(1L));
		assertTrue(table.buckets.get(1L) instanceof DirectWrapper, "a hit promotes it again");
		// Replacing a key gives its old size back first; "b" is now oldest and is evicted for "c".
		table.putWithSize("a2", 1L, 5);
		// The old 4 units of key 1 come back before 5 are taken: 2 + 4 - 5 = 1.
		assertEquals(1, table.freeSlots);
		// c needs 3 units with only 1 free, so b and its 4 units go, leaving 1 + 4 - 3 = 2.
		table.putWithSize("c", 3L, 3);
		assertEquals(List.of("b"), evicted);
		assertNull(table.get(2L));
		assertEquals(2, table.freeSlots);
		// A size above the whole capacity of 10 throws rather than evicting everything.
		assertThrows(IllegalStateException.class, () -> table.putWithSize("big", 9L, 11));
		table.clear();
		// clear gives back every unit.
		assertEquals(10, table.freeSlots);
		assertNull(table.get(1L));
	}

	@Test
	void nodeTableChainsCollidingKeysAndIteratesAll() {
		NodeTable2 table = new NodeTable2(4);
		Item a = new Item("a"), b = new Item("b"), c = new Item("c");
		table.insertNode(a, 1L);
		table.insertNode(b, 5L);
		table.insertNode(c, 6L);
		assertSame(b, table.findNodeAt(5L));
		assertSame(a, table.findNodeAt(1L));
		// Per its message, 9 shares a bucket with stored keys, so a lookup must compare the full
		// key along the chain.
		assertNull(table.findNodeAt(9L), "same bucket, other key");
		List<String> seen = new ArrayList<>();
		// The order is not asserted; the checks below only require that each of the three nodes is
		// seen.
		for (BaseMusic n = table.firstNode(); n != null; n = table.nextNode()) {
			seen.add(((Item) n).name);
		}
		assertEquals(3, seen.size());
		assertTrue(seen.containsAll(List.of("a", "b", "c")));
		// Unlinking the node itself takes it out of the table's chain while a stays reachable.
		b.remove();
		assertNull(table.findNodeAt(5L));
		assertSame(a, table.findNodeAt(1L));
	}

	@Test
	void nodeQueueKeepsOrderAndMovesReaddedNodesToTheEnd() {
		NodeQueue queue = new NodeQueue();
		Item a = new Item("a"), b = new Item("b"), c = new Item("c");
		queue.appendNode(a);
		queue.appendNode(b);
		queue.appendNode(c);
		// Appending a node already queued moves it to the tail instead of adding it twice, giving
		// b, c, a.
		queue.appendNode(a);
		List<String> seen = new ArrayList<>();
		for (DualNode n = queue.headNode(); n != null; n = queue.advanceNode()) {
			seen.add(((Item) n).name);
		}
		assertEquals(List.of("b", "c", "a"), seen);
		assertSame(b, queue.popHead());
		// Unlinking c takes it out of the queue, so the next pop returns a.
		c.removeDual();
		assertSame(a, queue.popHead());
		assertNull(queue.popHead());
		assertNull(queue.headNode());
	}

	@Test
	void bufferPoolHandsBackReleasedArrays() {
		ByteBuffer2 first = new ByteBuffer2(5000);
		byte[] array = first.payload;
		assertEquals(5000, array.length);
		// The released array goes back to the pool, and the next 5000-byte buffer gets that same
		// instance.
		first.releaseArray((byte) 0);
		assertSame(array, new ByteBuffer2(5000).payload);
		// An odd size is not pooled; with "any larger" a small request takes a pooled 100.
		byte[] small = BufferPool2.obtain(100);
		// Hands the 100-byte array to the pool.
		PacketRouter.distributeBuffer(small, (byte) 100);
		// Without the any-larger flag, an 80-byte request gets an array of exactly 80.
		assertEquals(80, BufferPool2.acquire(80, false, (byte) 0).length);
		assertSame(small, BufferPool2.acquire(80, true, (byte) 0));
		// A nonzero last argument throws.
		assertThrows(RuntimeException.class, () -> BufferPool2.acquire(7, false, (byte) 6));
	}

	@Test
	void heapQueueMatchesAPriorityQueueUnderRemovals() {
		// The fixed seed makes the 2000-step run repeatable.
		Random random = new Random(7);
		IndexedHeapQueue heap = new IndexedHeapQueue(4, null);
		PriorityQueue<Integer> model = new PriorityQueue<>();
		List<Integer> live = new ArrayList<>();
		for (int step = 0; step < 2000; step++) {
			int op = random.nextInt(4);
			if (op < 2) {
				Integer v = random.nextInt(100000);
				// Duplicates are skipped, so each value stands for one element in both structures.
				if (!model.contains(v)) {
					heap.offer(v);
					model.offer(v);
					live.add(v);
				}
			} else if (op == 2) {
				assertEquals(model.poll(), heap.poll());
				// Drops the polled value so that later removals only pick elements still present.
				live.retainAll(model);
			} else if (!live.isEmpty()) {
				Integer v = live.remove(random.nextInt(live.size()));
				// Both removes report whether the value was present, and the two results must
				// agree.
				assertEquals(model.remove(v), heap.remove(v));
			}
			assertEquals(model.size(), heap.size());
			assertEquals(model.peek(), heap.peek());
		}
		// A value never inserted gives false.
		assertFalse(heap.remove(-1));
	}

	@Test
	void timedCacheEvictsByUseCountOrAge() throws InterruptedException {
		// Capacity 2; with ModeFlag.OFF the entry with the fewest uses goes.
		TimedCache counted = new TimedCache(2, ModeFlag.OFF);
		counted.put("a", 1, 183300014);
		counted.put("b", 2, 183300014);
		assertEquals(1, counted.getValue("a", (byte) 0));
		assertEquals(1, counted.put("a", 11, 183300014), "replacing returns the old value");
		// a has been read and b has not, so adding c evicts b.
		counted.put("c", 3, 183300014);
		assertNull(counted.getValue("b", (byte) 0), "b was used least");
		assertEquals(11, counted.getValue("a", (byte) 0));

		// ModeFlag.ON evicts by last access, and the sleeps keep the access times apart.
		TimedCache recent = new TimedCache(2, ModeFlag.ON);
		recent.put("a", 1, 183300014);
		Thread.sleep(3);
		recent.put("b", 2, 183300014);
		Thread.sleep(3);
		recent.getValue("a", (byte) 0);
		Thread.sleep(3);
		recent.put("c", 3, 183300014);
		assertNull(recent.getValue("b", (byte) 0), "b was touched longest ago");
		assertEquals(1, recent.getValue("a", (byte) 0));

		// Entries older than 20 ms expire, so after 40 ms x is gone.
		TimedCache aging = new TimedCache(20L, -1, null);
		aging.put("x", 1, 183300014);
		Thread.sleep(40);
		assertNull(aging.getValue("x", (byte) 0));
		// A null mode throws.
		assertThrows(RuntimeException.class, () -> new TimedCache(5, null));
	}

	@Test
	void cacheMapAndResourceCacheFallBackToTheirSource() {
		int[] loads = new int[1];
		// The loader counts its calls and returns key * 10.
		CacheMap map = new CacheMap((key, guard) -> {
			loads[0]++;
			return key * 10;
		});
		assertEquals(70, map.get(7, 0));
		assertEquals(70, map.get(7, 0));
		assertEquals(2, loads[0], "loaded values are not kept");
		// A value that is put is kept and returned without calling the loader.
		map.put(7, 5, (short) 0);
		assertEquals(5, map.get(7, 0));
		assertEquals(2, loads[0]);

		Fixtures.MemoryArchive archive = new Fixtures.MemoryArchive();
		archive.add(3, new byte[][] {{1, 2}, {}, {9}});
		// Cache over group 3, whose files are {1,2}, {} and {9}.
		ResourceCache2 cache = new ResourceCache2(null, 3, null, archive);
		ClockState first = (ClockState) cache.lookup(2);
		assertArrayEquals(new byte[] {9}, first.data);
		// The second lookup returns the same entry object.
		assertSame(first, cache.lookup(2));
		assertNull(((ClockState) cache.lookup(7)).data, "an absent file gives an empty entry");
		// Every lookup, including the one for the absent file 7, was served from a single fetch of
		// the group.
		assertEquals(1, archive.requests.size(), "the group was fetched once");
	}

	@Test
	void copyableBytesMoveLargeArraysOffHeap() {
		// 136 bytes stays on the heap and 137 moves off it, so the boundary lies between them.
		byte[] small = new byte[136];
		byte[] large = new byte[137];
		large[136] = 42;
		assertSame(small, CopyableBytes.wrap(small, false));
		// With true, even a small array is copied.
		assertNotSame(small, CopyableBytes.wrap(small, true));
		Object held = CopyableBytes.wrap(large, false);
		assertTrue(held instanceof DirectByteBuffer);
		// Changing the source after wrapping leaves the held bytes unchanged.
		large[136] = 0;
		byte[] back = CopyableBytes.unwrap(held, false);
		assertEquals(42, back[136]);
		// Each unwrap returns a new array.
		assertNotSame(back, CopyableBytes.unwrap(held, false));
		assertNull(CopyableBytes.wrap(null, false));
		// A String is rejected.
		assertThrows(IllegalArgumentException.class, () -> CopyableBytes.unwrap("x", false));
	}
}
