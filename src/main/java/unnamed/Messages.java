package unnamed;

import java.util.HashMap;
import java.util.Map;

import net.runelite.rs.api.RSMessages;

/**
 * Message records are grouped by id in messageMap. Each record is also indexed by id in entryCache
 * and appended to the sentinel queue.
 */
public class Messages implements RSMessages {

	static final NodeQueue sentinel;
	static final NodeTable2 entryCache;
	static final Map messageMap;
	static final int SLOT_COUNT = 36;
	static final int PADDING = 12;
	static int counter;
	public static final int HASH_BITS = 64;
	static int nextIndex;

	static {
		messageMap = new HashMap();
		entryCache = new NodeTable2(1024);
		sentinel = new NodeQueue();
		nextIndex = 0;
	}

	/**
	 * Returns 0 when no group exists for the key, instead of throwing. getCount, getUsed and
	 * getFree behave the same way.
	 */
	static int getTotal(int key) {
		ByteTransform group = (ByteTransform) messageMap.get(key);
		if (null == group) {
			return 0;
		} else {
			return group.count(1693962403);
		}
	}

	static int getCount(int key) {
		ByteTransform group = (ByteTransform) messageMap.get(key);
		if (null == group) {
			return 0;
		} else {
			return group.count(-134613559);
		}
	}

	static int getUsed(int key) {
		ByteTransform group = (ByteTransform) messageMap.get(key);
		if (null == group) {
			return 0;
		} else {
			return group.count(885047475);
		}
	}

	/**
	 * Returns -1 when no record has this id, or when its neighbour is the queue's head node. This
	 * keeps the head from being cast to Listener.
	 */
	static int getPrevKey(int key) {
		ConfigEntry record = (ConfigEntry) entryCache.get(key);
		if (record == null) {
			return -1;
		} else if (record.previousDual == sentinel.sentinel) {
			return -1;
		} else {
			return ((ConfigEntry) record.previousDual).id * 169965093;
		}
	}

	static ConfigEntry getRecord(int id) {
		return (ConfigEntry) entryCache.get(id);
	}

	static int getFree(int key) {
		ByteTransform group = (ByteTransform) messageMap.get(key);
		if (null == group) {
			return 0;
		} else {
			return group.count(714331041);
		}
	}

	// Redraws the minimap and collects its map icons when the plane has changed.
	static final void rebuildScene(int guard) {
		try {
			// Runs only when the plane differs from the last one drawn. The plane is stored first,
			// so later calls on the same plane skip the whole rebuild.
			if (-1001314581 * client.lastMinimapPlane != SceneState.counter * 85190489) {
				// guard must be -587731325. Any other value throws or returns partway, which
				// leaves the sprite half drawn.
				if (guard != -587731325) {
					throw new IllegalStateException();
				}

				client.lastMinimapPlane = SceneState.counter * -231644725;
				int plane = 85190489 * SceneState.counter;
				int[] pixels = FloorUnderlay.loader.pixels;
				int pixelCount = pixels.length;

				for (int i = 0; i < pixelCount; ++i) {
					if (guard != -587731325) {
						throw new IllegalStateException();
					}

					pixels[i] = 0;
				}

				// Only tiles 1 to 102 are drawn, so a one-tile border is skipped. Each tile is 4
				// pixels wide. Each y step moves 2048 pixels, which is four rows of the 512-wide
				// buffer. Higher y lands nearer the top; for example, y = 1 starts at 2048 * 102 +
				// 24628 = 233524.
				for (int y = 1; y < 103; ++y) {
					if (guard != -587731325) {
						throw new IllegalStateException();
					}

					int offset = 2048 * (103 - y) + 24628;

					for (int x = 1; x < 103; ++x) {
						if (guard != -587731325) {
							throw new IllegalStateException();
						}

						// A tile is drawn only when neither flag bit 8 nor bit 16 (mask 24) is
						// set. The tile on the plane above is then drawn over it if its bit 8 is
						// set.
						if (0 == (RegionTiles.tileFlags[plane][x][y] & 24)) {
							if (guard != -587731325) {
								return;
							}

							Constants.sharedCache.drawTileMinimap(pixels, offset, 512, plane, x, y);
						}

						if (plane < 3) {
							if (guard != -587731325) {
								throw new IllegalStateException();
							}

							if ((RegionTiles.tileFlags[plane + 1][x][y] & 8) != 0) {
								if (guard != -587731325) {
									throw new IllegalStateException();
								}

								Constants.sharedCache.drawTileMinimap(pixels, offset, 512, 1 + plane, x, y);
							}
						}

						offset += 4;
					}
				}

				// The shift binds after the addition, so each channel falls in 228..247 and is
				// randomised on every rebuild. For example, random 0.5 gives 10 - 10 + 238 = 238.
				int red = (int) (Math.random() * 20.0D) - 10 + 238 << 16;
				int green = (int) (Math.random() * 20.0D) - 10 + 238 << 8;
				int blue = (int) (Math.random() * 20.0D) - 10 + 238;
				int secondColor = (int) (Math.random() * 20.0D) - 10 + 238 << 16;
				FloorUnderlay.loader.clear();

				for (int y = 1; y < 103; ++y) {
					if (guard != -587731325) {
						throw new IllegalStateException();
					}

					for (int x = 1; x < 103; ++x) {
						if (guard != -587731325) {
							throw new IllegalStateException();
						}

						if ((RegionTiles.tileFlags[plane][x][y] & 24) == 0) {
							Resampler.drawMapObject(plane, x, y, red + green + blue, secondColor, (short) 1000);
						}

						if (plane < 3) {
							if (guard != -587731325) {
								return;
							}

							if (0 != (RegionTiles.tileFlags[1 + plane][x][y] & 8)) {
								if (guard != -587731325) {
									throw new IllegalStateException();
								}

								Resampler.drawMapObject(1 + plane, x, y, red + green + blue, secondColor, (short) 1000);
							}
						}
					}
				}

				// The count is reset before refilling. This pass scans all 104 x 104 tiles,
				// including the border that the drawing passes skip.
				client.mapIconCount = 0;

				for (int x = 0; x < 104; ++x) {
					for (int y = 0; y < 104; ++y) {
						long tag = Constants.sharedCache.getFloorDecorationTag(85190489 * SceneState.counter, x, y);
						if (0L != tag) {
							if (guard != -587731325) {
								return;
							}

							int mapIconId = GcStatsWidget.loadStats(Resampler.unpackHigh(tag), 540611824).mapIconId * -1508458181;
							if (mapIconId >= 0) {
								if (guard != -587731325) {
									return;
								}

								// Icons whose lookup is not visible get no entry.
								if (!ValueType.fromCache(mapIconId, (byte) -43).enabled) {
									if (guard != -587731325) {
										throw new IllegalStateException();
									}
								} else {
									client.mapIcons[1279667255 * client.mapIconCount] = ValueType
											.fromCache(mapIconId, (byte) -33).getSprite(false, -1796697978);
									client.mapIconX[client.mapIconCount * 1279667255] = x;
									client.mapIconY[client.mapIconCount * 1279667255] = y;
									client.mapIconCount -= 885700217;
								}
							}
						}
					}
				}

				client.bufferProvider.flushPixels(1850919046);
			}
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrap(e, "cb.gf(" + ')');
		}
	}

	/**
	 * Always throws; the class is used only through its static members.
	 */
	Messages() throws Throwable {
		throw new Error();
	}

	static ConfigEntry getNode(int id) {
		return (ConfigEntry) entryCache.get(id);
	}

	/**
	 * The group is created on first use for an id. The new record is indexed by its id, queued at
	 * the tail, and chatCycle is updated.
	 */
	static void addEntry(int id, String name, String value, String key) {
		ByteTransform group = (ByteTransform) messageMap.get(id);
		if (group == null) {
			group = new ByteTransform();
			messageMap.put(id, group);
		}

		ConfigEntry record = group.addRecord(id, name, value, key, -798135763);
		entryCache.put(record, 169965093 * record.id);
		sentinel.add(record);
		client.chatCycle = 1765588115 * client.cycleCounter;
	}

	static ConfigEntry getItem(int id) {
		return (ConfigEntry) entryCache.get(id);
	}

	static int getNextKey(int id) {
		ConfigEntry record = (ConfigEntry) entryCache.get(id);
		if (record == null) {
			return -1;
		} else if (sentinel.sentinel == record.nextDual) {
			return -1;
		} else {
			return 169965093 * ((ConfigEntry) record.nextDual).id;
		}
	}

	static int getNextId(int id) {
		ConfigEntry record = (ConfigEntry) entryCache.get(id);
		if (record == null) {
			return -1;
		} else if (sentinel.sentinel == record.nextDual) {
			return -1;
		} else {
			return 169965093 * ((ConfigEntry) record.nextDual).id;
		}
	}

	/**
	 * Unlike the counters, this throws if no group exists for the id.
	 */
	static ConfigEntry getEntry(int group, int entry) {
		return ((ByteTransform) messageMap.get(group)).getRecord(entry, 703044989);
	}

	static void sendSimple(int id, String name, String value) {
		addEntry(id, name, value, null);
	}

	static ConfigEntry getEntryAt(int group, int entry) {
		return ((ByteTransform) messageMap.get(group)).getRecord(entry, 2028701260);
	}

	static int getPrevId(int id) {
		ConfigEntry record = (ConfigEntry) entryCache.get(id);
		if (record == null) {
			return -1;
		} else if (record.previousDual == sentinel.sentinel) {
			return -1;
		} else {
			return ((ConfigEntry) record.previousDual).id * 169965093;
		}
	}

	static int getNextSlot(int id) {
		ConfigEntry record = (ConfigEntry) entryCache.get(id);
		if (record == null) {
			return -1;
		} else if (sentinel.sentinel == record.nextDual) {
			return -1;
		} else {
			return 169965093 * ((ConfigEntry) record.nextDual).id;
		}
	}

	static String dump() {
		StringBuilder builder = new StringBuilder();

		for (ConfigEntry record : (Iterable<ConfigEntry>) entryCache) {
			if (null != record.title && !record.title.isEmpty()) {
				builder.append(record.title).append(':');
			}

			builder.append(record.description).append('\n');
		}

		return builder.toString();
	}

	static int getPrevSlot(int id) {
		ConfigEntry record = (ConfigEntry) entryCache.get(id);
		if (record == null) {
			return -1;
		} else if (record.previousDual == sentinel.sentinel) {
			return -1;
		} else {
			return ((ConfigEntry) record.previousDual).id * 169965093;
		}
	}

	/**
	 * Returns the bit length of value. For example, 0 gives 0, 1 gives 1, 4 gives 3, 255 gives 8,
	 * and any negative value gives 32. A guard of 2102897406 always throws.
	 */
	public static int log2Floor(int value, int guard) {
		try {
			int bits = 0;
			if (value >= 0) {
				if (guard == 2102897406) {
					throw new IllegalStateException();
				}

				if (value >= 65536) {
					if (guard == 2102897406) {
						throw new IllegalStateException();
					}

					value >>>= 16;
					bits += 16;
				}
			} else {
				// A negative value has its top bit set, so the unsigned shift treats it as a full
				// 32-bit value.
				value >>>= 16;
				bits += 16;
			}

			if (value >= 256) {
				if (guard == 2102897406) {
					throw new IllegalStateException();
				}

				value >>>= 8;
				bits += 8;
			}

			if (value >= 16) {
				if (guard == 2102897406) {
					throw new IllegalStateException();
				}

				value >>>= 4;
				bits += 4;
			}

			if (value >= 4) {
				if (guard == 2102897406) {
					throw new IllegalStateException();
				}

				value >>>= 2;
				bits += 2;
			}

			if (value >= 1) {
				if (guard == 2102897406) {
					throw new IllegalStateException();
				}

				value >>>= 1;
				++bits;
			}

			// By this point value is 0 or 1, and it counts as the last bit.
			return bits + value;
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrap(e, "cb.e(" + ')');
		}
	}
}
