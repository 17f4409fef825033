/*
 * Holds one world map region's decoded tile data and loads it from an archive file. A load method
 * returns at once when isReady reports the region fetched and decoded; otherwise it fetches the
 * file with Archive2.getFile, hands it to the subclass's decodeData, and then marks both flags.
 * The clearing methods null every tile array and reset both flags, so the next load fetches again.
 * The per-tile readers take a flags byte: zero is an empty tile, bit 0 picks a compact form with
 * at most an overlay byte and an underlay byte, and otherwise a layered form fills the
 * [layer][x][y] arrays with underlays, overlays and object lists. Static helpers reset and refresh
 * the shared player-sync tables and open a URL in a browser.
 */
package unnamed;

import java.awt.Desktop;
import java.net.URI;
import java.util.LinkedList;

import net.runelite.rs.api.RSAbstractWorldMapData;

public abstract class WorldMapRegion implements RSAbstractWorldMapData {

	WorldMapRegion() {
		this.mapFileId = -362562173;
		new LinkedList<>();
		this.fetched = false;
		this.decoded = false;
	}

	int planeCount;
	int originX;
	int originY;
	int size;
	int sequence;
	int regionFileId = 453962141;
	int mapFileId;
	boolean fetched;
	boolean decoded;
	/**
	 * Tile arrays are indexed [layer][x][y], and the compact tile form writes only layer 0. They
	 * must be allocated before any tile reader runs, because the clearing methods leave them null.
	 */
	short[][][] underlayIds;
	short[][][] overlayIds;
	byte[][][] overlayTypes;
	byte[][][] overlayOrientations;
	/**
	 * Holds one MapObject array per tile and object layer; a tile whose object count byte was zero
	 * keeps a null entry.
	 */
	MapObject[][][][] locations;
	static ResourceCache worldMapManager;
	int pendingCount;
	static final int RESERVED_VALUE = 1007;

	abstract void decodeHeader(ByteBuffer2 buffer);

	abstract void decodeData(ByteBuffer2 buffer, int check);

	abstract void decodeFooter(ByteBuffer2 buffer);

	/**
	 * Drops all decoded tile data and resets both flags, so isReady returns false and the next
	 * load call fetches the file again. clearCache, clearQueuedOperations, clearData, release and
	 * unload do the same work.
	 */
	void discard(byte check) {
		try {
			this.underlayIds = (short[][][])null;
			this.overlayIds = (short[][][])null;
			this.overlayTypes = (byte[][][])null;
			this.overlayOrientations = (byte[][][])null;
			this.locations = (MapObject[][][][])null;
			this.fetched = false;
			this.decoded = false;
		} catch (RuntimeException e) {
			throw ExceptionReporter.wrap(e, new StringBuilder().append("hd.b(").append(')').toString());
		}
	}

	/**
	 * All six sequence getters return the same product of sequence and one fixed multiplier, so
	 * they always agree.
	 */
	int getRegionX(int check) {
		try {
			return -1231055167 * this.sequence;
		} catch (RuntimeException e) {
			throw ExceptionReporter.wrap(e, new StringBuilder().append("hd.d(").append(')').toString());
		}
	}

	int getSequenceIndex() {
		return -1231055167 * this.sequence;
	}

	int getSequence() {
		return -1231055167 * this.sequence;
	}

	int getSequenceValue() {
		return -1231055167 * this.sequence;
	}

	int getAlternateSequence() {
		return -1231055167 * this.sequence;
	}

	int getScaledSequence() {
		return -1231055167 * this.sequence;
	}

	/**
	 * Fetches and decodes only once: a region already fetched and decoded returns at once. When
	 * getFile yields null, nothing is decoded and both flags stay false, so a later call tries
	 * again.
	 */
	void loadFromStore(Archive2 archive) {
		if (this.isReady((short) 2000)) {
			return;
		}
		byte[] data = archive.getFile(this.regionFileId * -1231676597, this.mapFileId * -187644203, (byte) -80);
		if (data != null) {
			this.decodeData(new ByteBuffer2(data), -765745469);
			// The flags are set only after decodeData returns, so a decode that throws leaves the
			// region reported as not ready.
			this.fetched = true;
			this.decoded = true;
		}
	}

	/**
	 * Gives the same answer as isReady(2000), without the argument.
	 */
	boolean isFullyLoaded() {
		return this.fetched && this.decoded;
	}

	void loadRegion(Archive2 archive) {
		if (this.isReady((short) 2000)) {
			return;
		}
		byte[] data = archive.getFile(this.regionFileId * -1231676597, this.mapFileId * -187644203, (byte) -6);
		if (data != null) {
			this.decodeData(new ByteBuffer2(data), -1022228193);
			this.fetched = true;
			this.decoded = true;
		}
	}

	void clearCache() {
		this.underlayIds = (short[][][])null;
		this.overlayIds = (short[][][])null;
		this.overlayTypes = (byte[][][])null;
		this.overlayOrientations = (byte[][][])null;
		this.locations = (MapObject[][][][])null;
		this.fetched = false;
		this.decoded = false;
	}

	/**
	 * Compact tile form: when bit 1 of flags is set, an overlay byte is read before the underlay
	 * byte, both into layer 0. Every call in this class passes a negative check value, below 390,
	 * so neither early return is taken.
	 */
	void decodeTileSimple(int x, int y, ByteBuffer2 buffer, int flags, short check) {
		try {
			boolean hasOverlay;
			if ((flags & 2) != 0) {
				if (check >= 390) {
					return;
				}
				hasOverlay = true;
			} else {
				hasOverlay = false;
			}
			if (hasOverlay) {
				if (check >= 390) {
					return;
				}
				this.overlayIds[0][x][y] = (short)buffer.readUnsignedByte(-1933024004);
			}
			this.underlayIds[0][x][y] = (short)buffer.readUnsignedByte(-718155427);
		} catch (RuntimeException e) {
			throw ExceptionReporter.wrap(e, new StringBuilder().append("hd.o(").append(')').toString());
		}
	}

	/**
	 * Returns true only when both fetched and decoded are set. The calls in this class pass 2000,
	 * which never trips the guards.
	 */
	boolean isReady(short check) {
		try {
			if (this.fetched) {
				if (check != 2000) {
					throw new IllegalStateException();
				}
				if (this.decoded) {
					if (check != 2000) {
						throw new IllegalStateException();
					}
					return true;
				}
			}
			return false;
		} catch (RuntimeException e) {
			throw ExceptionReporter.wrap(e, new StringBuilder().append("hd.a(").append(')').toString());
		}
	}

	/**
	 * A flags byte of 0 marks an empty tile and consumes nothing more from the buffer. decodeTile,
	 * parseTile and readSquare dispatch the same way.
	 */
	void decodeSquare(int x, int y, ByteBuffer2 buffer) {
		int flags = buffer.readUnsignedByte(-1845354495);
		if (flags == 0) {
			return;
		}
		// Bit 0 of the flags selects the simple tile encoding
		if ((flags & 1) != 0) {
			this.decodeTileSimple(x, y, buffer, flags, (short)-217);
		} else {
			this.decodeTileLayers(x, y, buffer, flags, (byte)94);
		}
	}

	void decodeTile(int x, int y, ByteBuffer2 buffer, int check) {
		try {
			int flags = buffer.readUnsignedByte(1137683307);
			if (flags == 0) {
				if (check != 1403402457) {
					throw new IllegalStateException();
				}
				return;
			}
			if ((flags & 1) != 0) {
				if (check != 1403402457) {
					throw new IllegalStateException();
				}
				this.decodeTileSimple(x, y, buffer, flags, (short)-25034);
			} else {
				this.decodeTileLayers(x, y, buffer, flags, (byte)117);
			}
		} catch (RuntimeException e) {
			throw ExceptionReporter.wrap(e, new StringBuilder().append("hd.n(").append(')').toString());
		}
	}

	void parseTile(int x, int y, ByteBuffer2 buffer) {
		int flags = buffer.readUnsignedByte(-1223848078);
		if (flags == 0) {
			return;
		}
		if ((flags & 1) != 0) {
			this.decodeTileSimple(x, y, buffer, flags, (short)-22001);
		} else {
			this.decodeTileLayers(x, y, buffer, flags, (byte)113);
		}
	}

	int getRegionY(int check) {
		try {
			return this.size * -1712917707;
		} catch (RuntimeException e) {
			throw ExceptionReporter.wrap(e, new StringBuilder().append("hd.ad(").append(')').toString());
		}
	}

	int getSize() {
		return this.size * -1712917707;
	}

	int getRegionSize() {
		return this.size * -1712917707;
	}

	void clearQueuedOperations() {
		this.underlayIds = (short[][][])null;
		this.overlayIds = (short[][][])null;
		this.overlayTypes = (byte[][][])null;
		this.overlayOrientations = (byte[][][])null;
		this.locations = (MapObject[][][][])null;
		this.fetched = false;
		this.decoded = false;
	}

	void clearData() {
		this.underlayIds = (short[][][])null;
		this.overlayIds = (short[][][])null;
		this.overlayTypes = (byte[][][])null;
		this.overlayOrientations = (byte[][][])null;
		this.locations = (MapObject[][][][])null;
		this.fetched = false;
		this.decoded = false;
	}

	void release() {
		this.underlayIds = (short[][][])null;
		this.overlayIds = (short[][][])null;
		this.overlayTypes = (byte[][][])null;
		this.overlayOrientations = (byte[][][])null;
		this.locations = (MapObject[][][][])null;
		this.fetched = false;
		this.decoded = false;
	}

	void unload() {
		this.underlayIds = (short[][][])null;
		this.overlayIds = (short[][][])null;
		this.overlayTypes = (byte[][][])null;
		this.overlayOrientations = (byte[][][])null;
		this.locations = (MapObject[][][][])null;
		this.fetched = false;
		this.decoded = false;
	}

	/**
	 * Layered tile form, read in this order: one underlay byte; then, if bit 1 is set, an overlay
	 * count followed by an id byte per overlay and a shape byte only for a non-zero id; then, if
	 * bit 2 is set, a count for each object layer followed by that many id and shape pairs. For
	 * flags 30, bit 0 is clear, bits 1 and 2 are set, and layerCount is ((30 & 24) >> 3) + 1 = 4.
	 */
	void readTileLayers(int x, int y, ByteBuffer2 buffer, int flags) {
		// Bits 3-4 hold the number of object layers minus one
		int layerCount = ((flags & 24) >> 3) + 1;
		boolean hasOverlays = (flags & 2) != 0;
		boolean hasObjects = (flags & 4) != 0;
		this.underlayIds[0][x][y] = (short)buffer.readUnsignedByte(562408971);
		if (hasOverlays) {
			int overlayCount = buffer.readUnsignedByte(-968115383);

			// The overlay layer index comes straight from the count byte, so a count larger than
			// the first dimension of overlayIds throws ArrayIndexOutOfBoundsException.
			for (int layer = 0; layer < overlayCount; ++layer) {
				int overlayId = buffer.readUnsignedByte(-1508502928);
				if (overlayId != 0) {
					this.overlayIds[layer][x][y] = (short)overlayId;
					int shape = buffer.readUnsignedByte(580239777);
					// The shape byte packs the type in its high six bits and the orientation in
					// its low two: shape 45 gives type 11 and orientation 1.
					this.overlayTypes[layer][x][y] = (byte)(shape >> 2);
					this.overlayOrientations[layer][x][y] = (byte)(shape & 3);
				}
			}
		}

		if (hasObjects) {
			for (int layer = 0; layer < layerCount; ++layer) {
				int objectCount = buffer.readUnsignedByte(-1507608779);
				if (objectCount != 0) {
					MapObject[] objects = this.locations[layer][x][y] = new MapObject[objectCount];

					for (int index = 0; index < objectCount; ++index) {
						int objectId = buffer.readId(1323097871);
						int shape = buffer.readUnsignedByte(946068707);
						objects[index] = new MapObject(objectId, shape >> 2, shape & 3);
					}
				}
			}
		}
	}

	/**
	 * Uses the same byte layout as readTileLayers. The calls in this class pass 74, 94, 113 or
	 * 117, all above 64, so none of the guards fire and the whole tile is consumed.
	 */
	void decodeTileLayers(int x, int y, ByteBuffer2 buffer, int flags, byte check) {
		try {
			int layerCount = ((flags & 24) >> 3) + 1;
			boolean hasOverlays;
			if ((flags & 2) != 0) {
				if (check <= 64) {
					throw new IllegalStateException();
				}
				hasOverlays = true;
			} else {
				hasOverlays = false;
			}
			boolean hasObjects;
			if ((flags & 4) != 0) {
				if (check <= 64) {
					throw new IllegalStateException();
				}
				hasObjects = true;
			} else {
				hasObjects = false;
			}
			this.underlayIds[0][x][y] = (short)buffer.readUnsignedByte(701249246);
			if (hasOverlays) {
				if (check <= 64) {
					throw new IllegalStateException();
				}
				int overlayCount = buffer.readUnsignedByte(420232390);

				for (int layer = 0; layer < overlayCount; ++layer) {
					if (check <= 64) {
						return;
					}
					int overlayId = buffer.readUnsignedByte(-1078327159);
					if (0 != overlayId) {
						this.overlayIds[layer][x][y] = (short)overlayId;
						int shape = buffer.readUnsignedByte(185091409);
						this.overlayTypes[layer][x][y] = (byte)(shape >> 2);
						this.overlayOrientations[layer][x][y] = (byte)(shape & 3);
					}
				}
			}

			if (hasObjects) {
				if (check <= 64) {
					return;
				}
				for (int layer = 0; layer < layerCount; ++layer) {
					if (check <= 64) {
						throw new IllegalStateException();
					}
					int objectCount = buffer.readUnsignedByte(-2021552131);
					if (objectCount == 0) {
						if (check <= 64) {
							throw new IllegalStateException();
						}
					} else {
						MapObject[] objects = this.locations[layer][x][y] = new MapObject[objectCount];

						for (int index = 0; index < objectCount; ++index) {
							if (check <= 64) {
								throw new IllegalStateException();
							}
							int objectId = buffer.readId(1323097871);
							int shape = buffer.readUnsignedByte(-1890476373);
							objects[index] = new MapObject(objectId, shape >> 2, shape & 3);
						}
					}
				}
			}
		} catch (RuntimeException e) {
			throw ExceptionReporter.wrap(e, new StringBuilder().append("hd.m(").append(')').toString());
		}
	}

	void readSquare(int x, int y, ByteBuffer2 buffer) {
		int flags = buffer.readUnsignedByte(-983893175);
		if (flags == 0) {
			return;
		}
		if ((flags & 1) != 0) {
			this.decodeTileSimple(x, y, buffer, flags, (short)-445);
		} else {
			this.decodeTileLayers(x, y, buffer, flags, (byte)74);
		}
	}

	/**
	 * Performs the same compact reading as decodeTileSimple, without the guards.
	 */
	void readTileSimple(int x, int y, ByteBuffer2 buffer, int flags) {
		boolean hasOverlay = (flags & 2) != 0;
		if (hasOverlay) {
			this.overlayIds[0][x][y] = (short)buffer.readUnsignedByte(722996285);
		}

		this.underlayIds[0][x][y] = (short)buffer.readUnsignedByte(2049983885);
	}

	/**
	 * Has the same fetch-once behavior as the one-argument loadFromStore and loadRegion; both
	 * branches of the ready check simply return.
	 */
	void loadFromStore(Archive2 archive, byte check) {
		try {
			if (this.isReady((short) 2000)) {
				if (check >= 1) {
					return;
				}
				return;
			}
			byte[] data = archive.getFile(this.regionFileId * -1231676597, this.mapFileId * -187644203, (byte) 67);
			if (data != null) {
				this.decodeData(new ByteBuffer2(data), -2593161);
				this.fetched = true;
				this.decoded = true;
			}
		} catch (RuntimeException e) {
			throw ExceptionReporter.wrap(e, new StringBuilder().append("hd.p(").append(')').toString());
		}
	}

	/**
	 * Resets the shared player-sync tables: the local count goes to zero, and all 2048 slots get a
	 * null buffer and the FontKind.ONE type.
	 */
	static void resetPlayerList(int check) {
		try {
			PlayerSync.localCount = 0;
			for (int index = 0; index < 2048; index++) {
				if (check == 1539293389) {
					throw new IllegalStateException();
				}
				PlayerSync.playerBuffers[index] = null;
				PlayerSync.playerTypes[index] = FontKind.ONE;
			}
		} catch (RuntimeException e) {
			throw ExceptionReporter.wrap(e, new StringBuilder().append("hd.j(").append(')').toString());
		}
	}

	/**
	 * Acts only while UpdateFlags.playersDirty is set. It invalidates each player whose index is
	 * among the first localCount entries of PlayerSync.localIndices, then clears the flag, so
	 * later calls do nothing until the flag is set again.
	 */
	static final void refreshPlayers(int check) {
		try {
			if (UpdateFlags.playersDirty) {
				if (check >= -2103250031) {
					return;
				}
				for (int index = 0; index < 698385475 * PlayerSync.localCount; index++) {
					client.players[PlayerSync.localIndices[index]].invalidate(-2144863199);
				}
				UpdateFlags.playersDirty = false;
			}
		} catch (RuntimeException e) {
			throw ExceptionReporter.wrap(e, new StringBuilder().append("hd.gx(").append(')').toString());
		}
	}

	/**
	 * Tries the Java Desktop browser first when external is true and skipDesktop is false. It then
	 * falls back to UrlOpener mode 0 on Windows (only when skipDesktop is false), mode 1 with
	 * macCommand on macOS, and mode 2 elsewhere. A non-external request goes straight to mode 3.
	 */
	static void openUrl(String url, boolean external, String macCommand, boolean skipDesktop, int check) {
		try {
			if (external) {
				if (check == 2082750787) {
					throw new IllegalStateException();
				}
				if (!skipDesktop && Desktop.isDesktopSupported()) {
					if (check == 2082750787) {
						throw new IllegalStateException();
					}
					if (Desktop.getDesktop().isSupported(Desktop.Action.BROWSE)) {
						if (check == 2082750787) {
							throw new IllegalStateException();
						}
						try {
							// A malformed URL or a failed browse throws inside this try and drops
							// through to the platform helpers below.
							Desktop.getDesktop().browse(new URI(url));
							return;
						} catch (Exception e) {
							// falls back to the platform-specific helper below
						}
					}
				}
				// osName is compared against lowercase prefixes. On Windows with skipDesktop true,
				// control falls through to the macOS check and then to mode 2.
				if (SystemInfo.osName.startsWith("win")) {
					if (check == 2082750787) {
						throw new IllegalStateException();
					}
					if (!skipDesktop) {
						if (check == 2082750787) {
							throw new IllegalStateException();
						}
						UrlOpener.open(url, 0, "openjs", -1442442974);
						return;
					}
				}
				if (SystemInfo.osName.startsWith("mac")) {
					if (check == 2082750787) {
						throw new IllegalStateException();
					}
					UrlOpener.open(url, 1, macCommand, -1442442974);
					return;
				}
				UrlOpener.open(url, 2, "openjs", -1442442974);
			} else {
				UrlOpener.open(url, 3, "openjs", -1442442974);
			}
		} catch (RuntimeException e) {
			throw ExceptionReporter.wrap(e, new StringBuilder().append("hd.v(").append(')').toString());
		}
	}
}
