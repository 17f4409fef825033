/*
 * Decodes hit-splat definitions from opcode streams and supplies the fonts, images, text and
 * variant links that drawing needs. getDefinition and lookupDefinition fetch raw bytes from
 * fileArchive and run the zero-terminated opcode loop, with readOpcode filling one field per
 * opcode; results are kept in instanceCache. The sprite getters resolve each stored id against
 * modelArchive and memoise hits in spriteCache for fonts or modelCache for images.
 * getVariantOverride turns a state value from Matrix.getFlag or VarpBits.varpData into another
 * definition taken from modelIds. The caches and archive fields are static and shared by every
 * instance, so the archives must be assigned before the first lookup, since a null archive would
 * throw on the first getFile.
 */
package unnamed;

import java.util.Arrays;

import net.runelite.rs.api.RSClient;
import net.runelite.rs.api.RSHitSplatDefinition;

/**
 * One hit-splat definition decoded from an opcode stream. Ids are stored in scaled form, so every
 * read must use the multiplier that matches that field's write.
 *
 * As MathUtils.drawHitSplat draws it: 1 the font (spriteId), 2 the text colour (priority), 3 an
 * icon left of the rest (secondaryModelId), 4 the left end (headModelId), 5 the middle, repeated
 * under the text (primaryModelId), 6 the right end (textureId), all sprites of modelArchive; 8 the
 * text, "%1" standing for the value (formatNumber*); 9 the cycles it shows (scaleX, read in
 * Actor.addHitSplat); 17/18 the variants chosen by a varbit or varp (getVariantOverride).
 */
public class HitSplatDefinition extends BaseDefinition implements RSHitSplatDefinition
{
	/**
	 * Fonts keyed by the unscaled spriteId; the static block creates the cache with size 20.
	 */
	public static LruCache spriteCache;

	/**
	 * Decoded definitions keyed by hit-splat id, including ones built from a missing file.
	 */
	public static LruCache instanceCache = new LruCache(64);

	/**
	 * One cache serves the primary, secondary, head and texture images, each keyed by its unscaled
	 * id, so two parts naming the same sprite id share one entry.
	 */
	public static LruCache modelCache = new LruCache(64);

	public static final int ONE = 1;

	static final int SEVENTY = 70;

	public static final int NONE = -1;

	/**
	 * Scaled font id; loadSprite and getSprite unscale it with -592555797 and return null for -1.
	 */
	int spriteId = 1156982845;

	int secondaryModelId;

	int headModelId;

	public int scaleX;

	int primaryModelId;

	int textureId;

	String text;

	/**
	 * Scaled id checked first by getVariantOverride; passed to Matrix.getFlag.
	 */
	int altIdB;

	/**
	 * Scaled index into VarpBits.varpData, used only when altIdB is unset.
	 */
	int altIdA;

	/**
	 * Opcode 12, an unsigned byte (0 to 255), stored scaled.
	 */
	public int contourDepth;

	/**
	 * Opcode 7, a signed 16-bit value, stored scaled; the opcode 10 and 13 fields below follow the
	 * same pattern.
	 */
	public int widthScale;

	public int colourShift;

	public int offsetY;

	public int priority;

	public int heightScale;

	/**
	 * Variant definition ids from opcode 17 or 18: count + 1 ids read from the stream, then the
	 * fallback id in the last slot; stays null if neither opcode is decoded.
	 */
	public int[] modelIds;

	public static Archive2 fileArchive;

	public static Archive2 modelArchive;

	static {
		spriteCache = new LruCache(20);
	}

	/**
	 * Starts each field at its scaled default so a definition with no matching opcode, or built
	 * from a missing file, still reads back consistently; text starts empty, and widthScale,
	 * heightScale and offsetY start at zero, which reads back as zero under any multiplier.
	 */
	HitSplatDefinition() {
		this.priority = 1443962727;
		this.scaleX = 1407428866;
		this.secondaryModelId = 474044817;
		this.primaryModelId = 642857857;
		this.headModelId = 1628760293;
		this.textureId = 1434779437;
		this.widthScale = 0;
		this.heightScale = 0;
		this.colourShift = 1093840963;
		this.text = "";
		this.contourDepth = -1062988433;
		this.offsetY = 0;
		this.altIdB = 1353710219;
		this.altIdA = -575931535;
	}

	/**
	 * Consumes opcodes until a zero byte, letting readOpcode read each payload. The guard
	 * 1685495726 passed on is above readOpcode's -1758800441 threshold, so none of the early exits
	 * there fire; both branches here return at the terminator whatever guard is given.
	 */
	void readAll(ByteBuffer2 buffer, int guard) {
		try {
			while (true) {
				int opcode = buffer.readUnsignedByte(-1297149965);
				if (opcode == 0) {
					if (guard != -905711242) {
						return;
					}

					return;
				}

				this.readOpcode(buffer, opcode, 1685495726);
			}
		} catch (RuntimeException exception) {
			throw TimeSmoother.wrapException(exception, "gr.v(" + ')');
		}
	}

	/**
	 * Reads one opcode's payload into its field, multiplying by that field's write constant. Every
	 * read advances the buffer, so within opcodes 17 and 18 the order of reads must match the
	 * stream exactly.
	 */
	void readOpcode(ByteBuffer2 buffer, int opcode, int guard) {
		try {
			if (1 == opcode) {
				if (guard <= -1758800441) {
					throw new IllegalStateException();
				}

				this.spriteId = buffer.readId(1323097871) * -1156982845;
			} else if (2 == opcode) {
				if (guard <= -1758800441) {
					throw new IllegalStateException();
				}

				this.priority = buffer.readIntValue((byte) 1) * 1122951321;
			} else if (3 == opcode) {
				if (guard <= -1758800441) {
					throw new IllegalStateException();
				}

				this.secondaryModelId = buffer.readId(1323097871) * -474044817;
			} else if (4 == opcode) {
				if (guard <= -1758800441) {
					throw new IllegalStateException();
				}

				this.headModelId = buffer.readId(1323097871) * -1628760293;
			} else if (5 == opcode) {
				if (guard <= -1758800441) {
					throw new IllegalStateException();
				}

				this.primaryModelId = buffer.readId(1323097871) * -642857857;
			} else if (opcode == 6) {
				if (guard <= -1758800441) {
					return;
				}

				this.textureId = buffer.readId(1323097871) * -1434779437;
			} else if (7 == opcode) {
				if (guard <= -1758800441) {
					throw new IllegalStateException();
				}

				this.widthScale = buffer.readSignedShort(-249689915) * -156548785;
			} else if (8 == opcode) {
				if (guard <= -1758800441) {
					throw new IllegalStateException();
				}

				this.text = buffer.readString((short) 6614);
			} else if (9 == opcode) {
				if (guard <= -1758800441) {
					throw new IllegalStateException();
				}

				this.scaleX = buffer.readUnsignedShort(-46298821) * 2106233099;
			} else if (opcode == 10) {
				if (guard <= -1758800441) {
					throw new IllegalStateException();
				}

				this.heightScale = buffer.readSignedShort(-249689915) * -1642548845;
			} else if (11 == opcode) {
				if (guard <= -1758800441) {
					throw new IllegalStateException();
				}

				// Opcode 11 has no payload and forces colourShift to zero; whichever of opcodes 11
				// and 14 comes later in the stream decides the final value.
				this.colourShift = 0;
			} else if (12 == opcode) {
				if (guard <= -1758800441) {
					return;
				}

				this.contourDepth = buffer.readUnsignedByte(-2080382446) * 1062988433;
			} else if (13 == opcode) {
				if (guard <= -1758800441) {
					return;
				}

				this.offsetY = buffer.readSignedShort(-249689915) * -737616603;
			} else if (14 == opcode) {
				if (guard <= -1758800441) {
					throw new IllegalStateException();
				}

				this.colourShift = buffer.readUnsignedShort(-46298821) * -1093840963;
			} else {
				if (17 != opcode) {
					if (guard <= -1758800441) {
						throw new IllegalStateException();
					}

					if (opcode != 18) {
						return;
					}
				}

				this.altIdB = buffer.readUnsignedShort(-46298821) * -1353710219;
				// A raw 65535 from the unsigned short is treated as unset, and the field gets back
				// the same scaled value the constructor assigns; altIdA below works the same way.
				if (65535 == this.altIdB * -1586306339) {
					if (guard <= -1758800441) {
						throw new IllegalStateException();
					}

					this.altIdB = 1353710219;
				}

				this.altIdA = buffer.readUnsignedShort(-46298821) * 575931535;
				if (837589615 * this.altIdA == 65535) {
					if (guard <= -1758800441) {
						throw new IllegalStateException();
					}

					this.altIdA = -575931535;
				}

				// defaultId stays -1 for opcode 17; only opcode 18 reads an extra short for it,
				// again mapping 65535 to -1.
				int defaultId = -1;
				if (18 == opcode) {
					if (guard <= -1758800441) {
						throw new IllegalStateException();
					}

					defaultId = buffer.readUnsignedShort(-46298821);
					if (65535 == defaultId) {
						if (guard <= -1758800441) {
							return;
						}

						defaultId = -1;
					}
				}

				// Example: count 2 gives an array of length 4, and the loop reads ids into slots
				// 0, 1 and 2 while slot 3 gets defaultId. A count of 0 still reads one id, and 255
				// reads 256.
				int count = buffer.readUnsignedByte(-1977031609);
				this.modelIds = new int[count + 2];

				for (int index = 0; index <= count; ++index) {
					if (guard <= -1758800441) {
						return;
					}

					this.modelIds[index] = buffer.readUnsignedShort(-46298821);
					if (65535 == this.modelIds[index]) {
						if (guard <= -1758800441) {
							throw new IllegalStateException();
						}

						this.modelIds[index] = -1;
					}
				}

				this.modelIds[count + 1] = defaultId;
			}
		} catch (RuntimeException exception) {
			throw TimeSmoother.wrapException(exception, "gr.q(" + ')');
		}
	}

	/**
	 * Decodes exactly like the guarded readOpcode but has no guard checks and no catch, so buffer
	 * exceptions propagate unwrapped.
	 */
	void readOpcode(ByteBuffer2 buffer, int opcode) {
		if (1 == opcode) {
			this.spriteId = buffer.readId(1323097871) * -1156982845;
		} else if (2 == opcode) {
			this.priority = buffer.readIntValue((byte) 1) * 1122951321;
		} else if (3 == opcode) {
			this.secondaryModelId = buffer.readId(1323097871) * -474044817;
		} else if (4 == opcode) {
			this.headModelId = buffer.readId(1323097871) * -1628760293;
		} else if (5 == opcode) {
			this.primaryModelId = buffer.readId(1323097871) * -642857857;
		} else if (opcode == 6) {
			this.textureId = buffer.readId(1323097871) * -1434779437;
		} else if (7 == opcode) {
			this.widthScale = buffer.readSignedShort(-249689915) * -156548785;
		} else if (8 == opcode) {
			this.text = buffer.readString((short) 6614);
		} else if (9 == opcode) {
			this.scaleX = buffer.readUnsignedShort(-46298821) * 2106233099;
		} else if (opcode == 10) {
			this.heightScale = buffer.readSignedShort(-249689915) * -1642548845;
		} else if (11 == opcode) {
			this.colourShift = 0;
		} else if (12 == opcode) {
			this.contourDepth = buffer.readUnsignedByte(564061433) * 1062988433;
		} else if (13 == opcode) {
			this.offsetY = buffer.readSignedShort(-249689915) * -737616603;
		} else if (14 == opcode) {
			this.colourShift = buffer.readUnsignedShort(-46298821) * -1093840963;
		} else if (17 == opcode || opcode == 18) {
			this.altIdB = buffer.readUnsignedShort(-46298821) * -1353710219;
			if (65535 == this.altIdB * -1586306339) {
				this.altIdB = 1353710219;
			}

			this.altIdA = buffer.readUnsignedShort(-46298821) * 575931535;
			if (837589615 * this.altIdA == 65535) {
				this.altIdA = -575931535;
			}

			int defaultId = -1;
			if (18 == opcode) {
				defaultId = buffer.readUnsignedShort(-46298821);
				if (65535 == defaultId) {
					defaultId = -1;
				}
			}

			int count = buffer.readUnsignedByte(149792382);
			this.modelIds = new int[count + 2];

			for (int index = 0; index <= count; ++index) {
				this.modelIds[index] = buffer.readUnsignedShort(-46298821);
				if (65535 == this.modelIds[index]) {
					this.modelIds[index] = -1;
				}
			}

			this.modelIds[count + 1] = defaultId;
		}

	}

	/**
	 * Returns the cached font when present. Otherwise RankedEntry.loadBytes is asked about
	 * modelArchive, and only if it reports true are the bytes fetched from SettingsCookie.scene
	 * and built into a ClippedFont.
	 */
	public ClippedFont loadSprite() {
		if (-1 == this.spriteId * -592555797) {
			return null;
		} else {
			ClippedFont font = (ClippedFont)spriteCache.get(-592555797 * this.spriteId);
			if (font != null) {
				return font;
			} else {
				Archive2 indexArchive = modelArchive;
				Archive2 dataArchive = SettingsCookie.scene;
				int id = -592555797 * this.spriteId;

				ClippedFont loaded;
				boolean available;
				if (!RankedEntry.loadBytes(indexArchive, id, 0, (byte) -42)) {
					available = false;
				} else {
					available = true;
				}

				if (!available) {
					loaded = null;
				} else {
					byte[] data = dataArchive.getFile(id, 0, (byte) -22);
					if (null == data) {
						loaded = null;
					} else {
						// The constructor also takes six shared static arrays; they are nulled
						// right after, so each set of arrays feeds exactly one font.
						ClippedFont created = new ClippedFont(data, EntryIterator.offsets, TileDecorLoader.tileShades, ModeFlag.indexTable, CacheLoader2.heights, PaletteTable.palette, CacheMap.archiveData);
						EntryIterator.offsets = null;
						TileDecorLoader.tileShades = null;
						ModeFlag.indexTable = null;
						CacheLoader2.heights = null;
						PaletteTable.palette = null;
						CacheMap.archiveData = (byte[][])null;
						loaded = created;
					}
				}

				font = loaded;
				// Only a non-null font is cached, so a font that was unavailable or missing is
				// looked up again on the next call.
				if (font != null) {
					spriteCache.put(font, this.spriteId * -592555797);
				}

				return font;
			}
		}
	}

	/**
	 * Same lookup as loadSprite, with runtime failures wrapped through TimeSmoother under this
	 * method's tag.
	 */
	public ClippedFont getSprite(short guard) {
		try {
			if (-1 == this.spriteId * -592555797) {
				if (guard <= 239) {
					throw new IllegalStateException();
				}

				return null;
			} else {
				ClippedFont font = (ClippedFont)spriteCache.get(-592555797 * this.spriteId);
				if (font != null) {
					if (guard <= 239) {
						throw new IllegalStateException();
					}

					return font;
				} else {
					Archive2 indexArchive = modelArchive;
					Archive2 dataArchive = SettingsCookie.scene;
					int id = -592555797 * this.spriteId;

					ClippedFont loaded;
					boolean available;
					if (!RankedEntry.loadBytes(indexArchive, id, 0, (byte) 39)) {
						available = false;
					} else {
						available = true;
					}

					if (!available) {
						loaded = null;
					} else {
						byte[] data = dataArchive.getFile(id, 0, (byte) 35);
						if (null == data) {
							if (guard <= 239) {
								throw new IllegalStateException();
							}

							loaded = null;
						} else {
							ClippedFont created = new ClippedFont(data, EntryIterator.offsets, TileDecorLoader.tileShades, ModeFlag.indexTable, CacheLoader2.heights, PaletteTable.palette, CacheMap.archiveData);
							EntryIterator.offsets = null;
							TileDecorLoader.tileShades = null;
							ModeFlag.indexTable = null;
							CacheLoader2.heights = null;
							PaletteTable.palette = null;
							CacheMap.archiveData = (byte[][])null;
							loaded = created;
						}
					}

					font = loaded;
					if (font != null) {
						if (guard <= 239) {
							throw new IllegalStateException();
						}

						spriteCache.put(font, this.spriteId * -592555797);
					}

					return font;
				}
			}
		} catch (RuntimeException exception) {
			throw TimeSmoother.wrapException(exception, "gr.i(" + ')');
		}
	}

	public ClippedFont fetchSprite() {
		if (-1 == this.spriteId * -592555797) {
			return null;
		} else {
			ClippedFont font = (ClippedFont)spriteCache.get(this.spriteId * 344024895);
			if (font != null) {
				return font;
			} else {
				Archive2 indexArchive = modelArchive;
				Archive2 dataArchive = SettingsCookie.scene;
				int id = this.spriteId * -592555797;

				ClippedFont created;
				boolean available;
				if (!RankedEntry.loadBytes(indexArchive, id, 0, (byte) -25)) {
					available = false;
				} else {
					available = true;
				}

				ClippedFont loaded;
				if (!available) {
					loaded = null;
				} else {
					byte[] data = dataArchive.getFile(id, 0, (byte) 23);
					if (null == data) {
						created = null;
					} else {
						ClippedFont decoded = new ClippedFont(data, EntryIterator.offsets, TileDecorLoader.tileShades, ModeFlag.indexTable, CacheLoader2.heights, PaletteTable.palette, CacheMap.archiveData);
						EntryIterator.offsets = null;
						TileDecorLoader.tileShades = null;
						ModeFlag.indexTable = null;
						CacheLoader2.heights = null;
						PaletteTable.palette = null;
						CacheMap.archiveData = (byte[][])null;
						created = decoded;
					}

					loaded = created;
				}

				font = loaded;
				if (font != null) {
					spriteCache.put(font, this.spriteId * 1847979053);
				}

				return font;
			}
		}
	}

	/**
	 * A negative unscaled id means this part is absent: null is returned without touching the
	 * cache. Otherwise the cached image is returned, or TaskRunner.getSprite loads it from
	 * modelArchive group id, file 0, and only a non-null result is cached.
	 */
	public Sprite fetchPrimarySprite() {
		if (this.primaryModelId * -161678465 < 0) {
			return null;
		} else {
			Sprite sprite = (Sprite)modelCache.get(this.primaryModelId * -161678465);
			if (null != sprite) {
				return sprite;
			} else {
				sprite = TaskRunner.getSprite(modelArchive, this.primaryModelId * -161678465, 0, 1355083445);
				if (sprite != null) {
					modelCache.put(sprite, this.primaryModelId * -161678465);
				}

				return sprite;
			}
		}
	}

	public Sprite findPrimarySprite() {
		if (this.primaryModelId * -161678465 < 0) {
			return null;
		} else {
			Sprite sprite = (Sprite)modelCache.get(this.primaryModelId * -161678465);
			if (null != sprite) {
				return sprite;
			} else {
				sprite = TaskRunner.getSprite(modelArchive, this.primaryModelId * -161678465, 0, 822202189);
				if (sprite != null) {
					modelCache.put(sprite, this.primaryModelId * -161678465);
				}

				return sprite;
			}
		}
	}

	/**
	 * Same cached lookup as fetchPrimarySprite, with failures wrapped through TimeSmoother.
	 */
	public Sprite getPrimarySprite(byte guard) {
		try {
			if (-161678465 * this.primaryModelId < 0) {
				if (guard == 17) {
					throw new IllegalStateException();
				}

				return null;
			} else {
				Sprite sprite = (Sprite)modelCache.get(-161678465 * this.primaryModelId);
				if (sprite != null) {
					return sprite;
				} else {
					sprite = TaskRunner.getSprite(modelArchive, -161678465 * this.primaryModelId, 0, 1555901945);
					if (sprite != null) {
						if (guard == 17) {
							throw new IllegalStateException();
						}

						modelCache.put(sprite, -161678465 * this.primaryModelId);
					}

					return sprite;
				}
			}
		} catch (RuntimeException exception) {
			throw TimeSmoother.wrapException(exception, "gr.g(" + ')');
		}
	}

	/**
	 * Resolves the left icon the same cached way as the primary piece; it competes for room in the
	 * shared modelCache.
	 */
	public Sprite getSecondarySprite(int guard) {
		try {
			if (332626063 * this.secondaryModelId < 0) {
				if (guard >= 1247070367) {
					throw new IllegalStateException();
				}

				return null;
			} else {
				Sprite sprite = (Sprite)modelCache.get(332626063 * this.secondaryModelId);
				if (null != sprite) {
					if (guard >= 1247070367) {
						throw new IllegalStateException();
					}

					return sprite;
				} else {
					sprite = TaskRunner.getSprite(modelArchive, 332626063 * this.secondaryModelId, 0, 976096558);
					if (null != sprite) {
						if (guard >= 1247070367) {
							throw new IllegalStateException();
						}

						modelCache.put(sprite, this.secondaryModelId * 332626063);
					}

					return sprite;
				}
			}
		} catch (RuntimeException exception) {
			throw TimeSmoother.wrapException(exception, "gr.e(" + ')');
		}
	}

	public Sprite getModelB() {
		if (this.secondaryModelId * 554390369 < 0) {
			return null;
		} else {
			Sprite sprite = (Sprite)modelCache.get(332626063 * this.secondaryModelId);
			if (null != sprite) {
				return sprite;
			} else {
				sprite = TaskRunner.getSprite(modelArchive, -1288729548 * this.secondaryModelId, 0, 1722878953);
				if (null != sprite) {
					modelCache.put(sprite, 207004400 * this.secondaryModelId);
				}

				return sprite;
			}
		}
	}

	/**
	 * Unguarded form of the secondary lookup, with the same negative-id and null-result rules.
	 */
	public Sprite getSecondarySprite() {
		if (this.secondaryModelId * 332626063 < 0) {
			return null;
		} else {
			Sprite sprite = (Sprite)modelCache.get(332626063 * this.secondaryModelId);
			if (null != sprite) {
				return sprite;
			} else {
				sprite = TaskRunner.getSprite(modelArchive, 332626063 * this.secondaryModelId, 0, 1986817197);
				if (null != sprite) {
					modelCache.put(sprite, 332626063 * this.secondaryModelId);
				}

				return sprite;
			}
		}
	}

	/**
	 * Head image lookup: negative id gives null, and only loaded non-null images enter modelCache.
	 */
	public Sprite getHeadSprite(byte guard) {
		try {
			if (this.headModelId * -1426101485 < 0) {
				if (guard == 2) {
					throw new IllegalStateException();
				}

				return null;
			} else {
				Sprite sprite = (Sprite)modelCache.get(-1426101485 * this.headModelId);
				if (sprite != null) {
					if (guard == 2) {
						throw new IllegalStateException();
					}

					return sprite;
				} else {
					sprite = TaskRunner.getSprite(modelArchive, -1426101485 * this.headModelId, 0, 1132225327);
					if (sprite != null) {
						if (guard == 2) {
							throw new IllegalStateException();
						}

						modelCache.put(sprite, -1426101485 * this.headModelId);
					}

					return sprite;
				}
			}
		} catch (RuntimeException exception) {
			throw TimeSmoother.wrapException(exception, "gr.w(" + ')');
		}
	}

	/**
	 * Same head lookup without the guard and catch.
	 */
	public Sprite getHeadSprite() {
		if (this.headModelId * -1426101485 < 0) {
			return null;
		} else {
			Sprite sprite = (Sprite)modelCache.get(this.headModelId * -1426101485);
			if (sprite != null) {
				return sprite;
			} else {
				sprite = TaskRunner.getSprite(modelArchive, -1426101485 * this.headModelId, 0, 2015507527);
				if (null != sprite) {
					modelCache.put(sprite, -1426101485 * this.headModelId);
				}

				return sprite;
			}
		}
	}

	/**
	 * Identical to the unguarded getHeadSprite.
	 */
	public Sprite loadHeadSprite() {
		if (-1426101485 * this.headModelId < 0) {
			return null;
		} else {
			Sprite sprite = (Sprite)modelCache.get(this.headModelId * -1426101485);
			if (null != sprite) {
				return sprite;
			} else {
				sprite = TaskRunner.getSprite(modelArchive, -1426101485 * this.headModelId, 0, 828094110);
				if (null != sprite) {
					modelCache.put(sprite, this.headModelId * -1426101485);
				}

				return sprite;
			}
		}
	}

	public Sprite getTextureSprite() {
		if (-1142174346 * this.textureId < 0) {
			return null;
		} else {
			Sprite sprite = (Sprite)modelCache.get(813114569 * this.textureId);
			if (null != sprite) {
				return sprite;
			} else {
				sprite = TaskRunner.getSprite(modelArchive, 1314739859 * this.textureId, 0, 1875307305);
				if (null != sprite) {
					modelCache.put(sprite, this.textureId * -507005424);
				}

				return sprite;
			}
		}
	}

	/**
	 * Texture image lookup under the same rules as the other parts, wrapped through TimeSmoother.
	 */
	public Sprite getTextureSprite(byte guard) {
		try {
			if (195385179 * this.textureId < 0) {
				if (guard != 1) {
					throw new IllegalStateException();
				}

				return null;
			} else {
				Sprite sprite = (Sprite)modelCache.get(this.textureId * 195385179);
				if (null != sprite) {
					if (guard != 1) {
						throw new IllegalStateException();
					}

					return sprite;
				} else {
					sprite = TaskRunner.getSprite(modelArchive, 195385179 * this.textureId, 0, 1280201340);
					if (null != sprite) {
						if (guard != 1) {
							throw new IllegalStateException();
						}

						modelCache.put(sprite, this.textureId * 195385179);
					}

					return sprite;
				}
			}
		} catch (RuntimeException exception) {
			throw TimeSmoother.wrapException(exception, "gr.y(" + ')');
		}
	}

	/**
	 * Same texture lookup without the guard and catch.
	 */
	public Sprite loadTextureSprite() {
		if (195385179 * this.textureId < 0) {
			return null;
		} else {
			Sprite sprite = (Sprite)modelCache.get(this.textureId * 195385179);
			if (sprite != null) {
				return sprite;
			} else {
				sprite = TaskRunner.getSprite(modelArchive, 195385179 * this.textureId, 0, 916162885);
				if (sprite != null) {
					modelCache.put(sprite, this.textureId * 195385179);
				}

				return sprite;
			}
		}
	}

	public Sprite fetchTextureSprite() {
		if (195385179 * this.textureId < 0) {
			return null;
		} else {
			Sprite sprite = (Sprite)modelCache.get(this.textureId * 195385179);
			if (null != sprite) {
				return sprite;
			} else {
				sprite = TaskRunner.getSprite(modelArchive, 195385179 * this.textureId, 0, 1200179722);
				if (null != sprite) {
					modelCache.put(sprite, this.textureId * 238197636);
				}

				return sprite;
			}
		}
	}

	public Sprite findTextureSprite() {
		if (195385179 * this.textureId < 0) {
			return null;
		} else {
			Sprite sprite = (Sprite)modelCache.get(this.textureId * 1275042045);
			if (null != sprite) {
				return sprite;
			} else {
				sprite = TaskRunner.getSprite(modelArchive, 195385179 * this.textureId, 0, 691256487);
				if (null != sprite) {
					modelCache.put(sprite, this.textureId * 195385179);
				}

				return sprite;
			}
		}
	}

	public Sprite loadPrimarySprite() {
		if (this.primaryModelId * 1290311469 < 0) {
			return null;
		} else {
			Sprite sprite = (Sprite)modelCache.get(this.primaryModelId * -161678465);
			if (null != sprite) {
				return sprite;
			} else {
				sprite = TaskRunner.getSprite(modelArchive, this.primaryModelId * -161678465, 0, 717024102);
				if (sprite != null) {
					modelCache.put(sprite, this.primaryModelId * -2100280162);
				}

				return sprite;
			}
		}
	}

	/**
	 * Same primary lookup as fetchPrimarySprite.
	 */
	public Sprite getPrimarySprite() {
		if (this.primaryModelId * -161678465 < 0) {
			return null;
		} else {
			Sprite sprite = (Sprite)modelCache.get(this.primaryModelId * -161678465);
			if (sprite != null) {
				return sprite;
			} else {
				sprite = TaskRunner.getSprite(modelArchive, this.primaryModelId * -161678465, 0, 1869529451);
				if (sprite != null) {
					modelCache.put(sprite, this.primaryModelId * -161678465);
				}

				return sprite;
			}
		}
	}

	/**
	 * Same zero-terminated loop as readAll but without a catch; the guard passed is above
	 * readOpcode's threshold, so every known opcode is read.
	 */
	void decodeStream(ByteBuffer2 buffer) {
		while (true) {
			int opcode = buffer.readUnsignedByte(866984797);
			if (opcode == 0) {
				return;
			}

			this.readOpcode(buffer, opcode, -122090128);
		}
	}

	/**
	 * Same loop as decodeStream with another guard that is also above the threshold.
	 */
	void decode(ByteBuffer2 buffer) {
		while (true) {
			int opcode = buffer.readUnsignedByte(1651732600);
			if (opcode == 0) {
				return;
			}

			this.readOpcode(buffer, opcode, -364464593);
		}
	}

	/**
	 * Same loop again; the guard value is positive, so no early exit in readOpcode fires.
	 */
	void readFrom(ByteBuffer2 buffer) {
		while (true) {
			int opcode = buffer.readUnsignedByte(1265447899);
			if (opcode == 0) {
				return;
			}

			this.readOpcode(buffer, opcode, 242797294);
		}
	}

	// Picks the variant id by the tracked state value; the last entry is the fallback.
	public final HitSplatDefinition getVariantOverride(int guard) {
		try {
			// State comes from altIdB via Matrix.getFlag when that is set, otherwise from altIdA
			// indexing VarpBits.varpData, otherwise it stays -1. modelIds must be non-null, so
			// opcode 17 or 18 must have been decoded.
			int state = -1;
			if (this.altIdB * -1586306339 != -1) {
				state = Matrix.getFlag(-1586306339 * this.altIdB, (byte) 98);
			} else if (this.altIdA * 837589615 != -1) {
				if (guard >= 1116719678) {
					throw new IllegalStateException();
				}

				state = VarpBits.varpData[837589615 * this.altIdA];
			}

			int variantId;
			// Example with modelIds {10, 11, 12, 40}: state 1 picks 11, while state 3, state 7 or
			// state -1 all fall back to 40, because only 0 to length - 2 index directly.
			if (state >= 0) {
				if (guard >= 1116719678) {
					throw new IllegalStateException();
				}

				if (state < this.modelIds.length - 1) {
					variantId = this.modelIds[state];
				} else {
					if (guard >= 1116719678) {
						throw new IllegalStateException();
					}

					variantId = this.modelIds[this.modelIds.length - 1];
				}
			} else {
				variantId = this.modelIds[this.modelIds.length - 1];
			}

			// A chosen id of -1 yields null; any other id is resolved through
			// AnimationFrames.lookupCached.
			if (variantId != -1) {
				if (guard >= 1116719678) {
					throw new IllegalStateException();
				}

				HitSplatDefinition variant = AnimationFrames.lookupCached(variantId, 51486487);
				return variant;
			} else {
				return null;
			}
		} catch (RuntimeException exception) {
			throw TimeSmoother.wrapException(exception, "gr.f(" + ')');
		}
	}

	public final HitSplatDefinition getVariantOverride() {
		// Same selection as the guarded overload, with the two range checks merged into one test.
		int state = -1;
		if (this.altIdB * -1586306339 != -1) {
			state = Matrix.getFlag(-1586306339 * this.altIdB, (byte) -39);
		} else if (this.altIdA * 837589615 != -1) {
			state = VarpBits.varpData[837589615 * this.altIdA];
		}

		int variantId;
		if (state >= 0 && state < this.modelIds.length - 1) {
			variantId = this.modelIds[state];
		} else {
			variantId = this.modelIds[this.modelIds.length - 1];
		}

		if (variantId != -1) {
			return AnimationFrames.lookupCached(variantId, 51486487);
		} else {
			return null;
		}
	}

	static void drawLoginScreen(ClippedFont smallFont, ClippedFont mediumFont, ClippedFont boldFont, int guard) {
		// With the world list open, the frame buffer's pixels are zero-filled before
		// client.sendWorldList is called; otherwise background, logo and title are sent in that
		// order.
		if (((RSClient) ScriptOps.gameClient).isWorldSelectOpen()) {
			Arrays.fill(((RSClient) ScriptOps.gameClient).getBufferProvider().getPixels(), 0);
			client.sendWorldList(smallFont, mediumFont);
		} else {
			client.sendLoginBackground();
			client.sendWorldLogo();
			client.copy$drawTitle(smallFont, mediumFont, boldFont, 1695432560);
		}

	}

	public static HitSplatDefinition getDefinition(int id) {
		// Returns the cached definition or decodes entry (32, id) from fileArchive. A missing file
		// still yields a definition with constructor defaults, which is cached too, so later calls
		// return it without reading the archive again.
		HitSplatDefinition cached = (HitSplatDefinition)instanceCache.get(id);
		if (null != cached) {
			return cached;
		} else {
			byte[] data = fileArchive.getFile(32, id, (byte) -54);
			HitSplatDefinition definition = new HitSplatDefinition();
			if (data != null) {
				definition.readAll(new ByteBuffer2(data), -905711242);
			}

			instanceCache.put(definition, id);
			return definition;
		}
	}

	/**
	 * Same as getDefinition.
	 */
	public static HitSplatDefinition lookupDefinition(int id) {
		// Differs from getDefinition only in the last argument passed to getFile.
		HitSplatDefinition cached = (HitSplatDefinition)instanceCache.get(id);
		if (null != cached) {
			return cached;
		} else {
			byte[] data = fileArchive.getFile(32, id, (byte) 16);
			HitSplatDefinition definition = new HitSplatDefinition();
			if (data != null) {
				definition.readAll(new ByteBuffer2(data), -905711242);
			}

			instanceCache.put(definition, id);
			return definition;
		}
	}

	static void setClientState(int state, byte guard) {
		try {
			// clientState is stored scaled: the current value is unscaled with 1982553661 for the
			// comparison, and a new state is stored times 685222165. The write happens only on a
			// change, and both branches return when the state is equal.
			if (1982553661 * client.clientState == state) {
				if (guard >= 12) {
					return;
				}

				return;
			}

			client.clientState = 685222165 * state;
		} catch (RuntimeException exception) {
			throw TimeSmoother.wrapException(exception, "gr.lx(" + ')');
		}
	}

	public String formatNumberWithFlag(int value, int guard) {
		try {
			String result;
			int index;
			// Rescans from the start after each replacement, so every "%1" in text becomes
			// NumberText.format(value, false, ...); text without "%1", including empty text, comes
			// back unchanged. Example: text "%1 / %1" with value 7 gives the formatted 7 on both
			// sides.
			for (result = this.text; (index = result.indexOf("%1")) >= 0; result = result.substring(0, index) + NumberText.format(value, false, (byte) 110) + result.substring(index + 2)) {
			}

			if (guard <= 828330516) {
				throw new IllegalStateException();
			}

			return result;
		} catch (RuntimeException exception) {
			throw TimeSmoother.wrapException(exception, "gr.j(" + ')');
		}
	}

	/**
	 * Same expansion as formatNumberWithFlag without the guard check or catch.
	 */
	public String formatNumberA(int value) {
		String result;
		int index;
		for (result = this.text; (index = result.indexOf("%1")) >= 0; result = result.substring(0, index) + NumberText.format(value, false, (byte) 46) + result.substring(index + 2)) {
		}

		return result;
	}

	/**
	 * Same expansion again, differing only in the byte passed to NumberText.format.
	 */
	public String formatNumberB(int value) {
		String result;
		int index;
		for (result = this.text; (index = result.indexOf("%1")) >= 0; result = result.substring(0, index) + NumberText.format(value, false, (byte) 85) + result.substring(index + 2)) {
		}

		return result;
	}

	/**
	 * Same expansion again, differing only in the byte passed to NumberText.format.
	 */
	public String formatNumberC(int value) {
		String result;
		int index;
		for (result = this.text; (index = result.indexOf("%1")) >= 0; result = result.substring(0, index) + NumberText.format(value, false, (byte) 39) + result.substring(index + 2)) {
		}

		return result;
	}

	static final String formatCountColoured(int count, byte guard) {
		try {
			// Below 100000 the full count is shown in yellow (ffff00), and only when guard is 44;
			// negative counts take this branch too. From 100000 up to 9999999 it shows count /
			// 1000 with the thousand suffix in white; from 10000000 up it shows count / 1000000
			// with the million suffix in 00ff80. Integer division truncates, so 150999 gives 150
			// and 12345678 gives 12.
			if (count < 100000) {
				if (guard != 44) {
					throw new IllegalStateException();
				} else {
					return "<col=ffff00>" + count + "</col>";
				}
			} else {
				return count < 10000000 ? "<col=ffffff>" + count / 1000 + ColourSuffix.thousandSuffix + "</col>" : "<col=00ff80>" + count / 1000000 + ColourSuffix.millionSuffix + "</col>";
			}
		} catch (RuntimeException exception) {
			throw TimeSmoother.wrapException(exception, "gr.z(" + ')');
		}
	}
}
