/*
 * Holds one world map element definition and a static table of them. initDefinitions or
 * loadDefinitions fills the table from group 35 of an archive. Each entry is built with its index
 * and decoded through decodeAll and decodeOpcode, then computeBounds derives its box from the
 * points read under opcode 15. Lookups by id fall back to a new default instance. Icons pick the
 * default or alternate icon id and load through one shared LRU sprite cache. That cache reads from
 * ViewportController.archive, which the init methods must set before any icon is loaded.
 */
package unnamed;

import net.runelite.rs.api.RSSpritePixels;
import net.runelite.rs.api.RSWorldMapElement;

// Stored int values are kept scaled by constant multipliers and unscaled on read.
public class MapElementDefinition extends BaseDefinition implements RSWorldMapElement
{
	public HorizontalAlignment horizontalAlignment;
	/**
	 * Starts true and is cleared only when opcode 7 arrives with bit 0 unset.
	 */
	public boolean enabled;
	public int iconIdDefault;
	public String name;
	/**
	 * Indexed by definition id and sized from count during init; must be filled before
	 * getDefinition or lookupDefinition, which read its length.
	 */
	static MapElementDefinition[] definitions;
	/**
	 * Holds the scaled file count; init methods use count * -547648511 as the table length and
	 * loop bound.
	 */
	public static int count;
	public VerticalAlignment verticalAlignment;
	/**
	 * Starts false and is set only when opcode 7 carries bit 1.
	 */
	public boolean interactable;
	/**
	 * Five slots, filled by opcodes 10 to 14 at index opcode - 10, so the index stays within 0 to
	 * 4.
	 */
	public String[] actions;
	int maxY;
	public int renderDepth;
	/**
	 * Flat x, y pairs read by opcode 15: entry 2k is a point's x and 2k + 1 its y, so the length
	 * is twice the point count.
	 */
	int[] bounds;
	int minY;
	/**
	 * Final, so it is set once in the constructor from the id, scaled, and unscaled by every
	 * getter.
	 */
	public final int index;
	int maxX;
	public int textSize;
	/**
	 * One signed byte per point, read by opcode 15 after the coordinates.
	 */
	byte[] flags;
	int minX;
	/**
	 * Shared by all definitions and keyed by sprite id, so an icon used by many elements is loaded
	 * once until a clear method empties it.
	 */
	static LruCache cache;
	int iconIdAlternate;
	public int scale;
	public String label;
	int[] extras;

	static
	{
		// Runs once at class load, so the cache exists before any icon lookup or clear call.
		cache = new LruCache(256);
	}

	/**
	 * Folds the point list into minX, maxX, minY and maxY, comparing each coordinate to the
	 * unscaled current extreme and storing it scaled. Because of the else-if, a coordinate that
	 * sets a new minimum is not compared against the maximum in the same step. For example, with
	 * minX reading 0 and maxX reading Integer.MIN_VALUE, a point with x = 3 is not below 0, so it
	 * becomes the new maximum. Does nothing when no opcode 15 was decoded.
	 */
	void refreshBounds() {
		if(null != this.bounds) {
			for(int i = 0; i < this.bounds.length; i += 2) {
				if(this.bounds[i] < this.minX * -671925561) {
					this.minX = this.bounds[i] * 1591830263;
				} else if(this.bounds[i] > this.maxX * -512044121) {
					this.maxX = this.bounds[i] * -895441897;
				}

				if(this.bounds[1 + i] < this.minY * -2029697455) {
					this.minY = this.bounds[i + 1] * -1279147343;
				} else if(this.bounds[i + 1] > this.maxY * -673813715) {
					this.maxY = this.bounds[1 + i] * -941351771;
				}
			}
		}

	}

	public int getIndex() {
		// getId and fetchIndex unscale the stored index with the same multiplier.
		return this.index * -1275448415;
	}

	public int getId() {
		return this.index * -1275448415;
	}

	/**
	 * The guard argument is ignored; any runtime failure is rethrown wrapped with a method tag.
	 */
	public int fetchIndex(int guard) {
		try {
			return this.index * -1275448415;
		} catch (RuntimeException ex) {
			throw TimeSmoother.wrapException(ex, "fa.w(" + ')');
		}
	}

	public RSSpritePixels getMapIcon(boolean alt) {
		// Passes a guard of -1796697978, which is below getSprite's threshold of -1188598719, so
		// the alternate branch loads instead of throwing.
		return this.getSprite(alt, -1796697978);
	}

	MapElementDefinition(int id) {
		// These defaults hold for any definition whose file is missing or whose stream omits the
		// matching opcode.
		this.enabled = true;
		this.interactable = false;
		this.actions = new String[5];
		this.iconIdDefault = -1218692151;
		this.iconIdAlternate = -597455175;
		this.minX = 555653385;
		this.minY = -868336305;
		// Integer.MIN_VALUE times any odd multiplier is still Integer.MIN_VALUE, so the maxima
		// read back as the smallest int, and the first x or y that does not set a new minimum
		// replaces them.
		this.maxX = Integer.MIN_VALUE;
		this.maxY = Integer.MIN_VALUE;
		this.horizontalAlignment = HorizontalAlignment.ALT;
		this.verticalAlignment = VerticalAlignment.BOTTOM;
		this.renderDepth = -623814565;
		this.index = id * 1914466401;
	}

	/**
	 * Decodes a single opcode's payload into fields. Opcodes 5, 8, 18, 21 to 25 and 28 read their
	 * bytes and discard them, so the stream stays aligned for the next opcode. Opcode 16 carries
	 * no payload. Any other unlisted opcode reads nothing, so a payload-bearing opcode outside
	 * this set would misalign every later read.
	 */
	void decode(ByteBuffer2 buffer, int opcode) {
		if(opcode == 1) {
			this.iconIdDefault = buffer.readInt(1323097871) * 392421724;
		} else if(2 == opcode) {
			this.iconIdAlternate = buffer.readInt(1323097871) * 973220673;
		} else if(opcode == 3) {
			this.label = buffer.readString(155229795);
		} else if(4 == opcode) {
			this.scale = buffer.readUByte((byte)1) * 2073132164;
		} else if(5 == opcode) {
			buffer.readUByte((byte)1);
		} else if(6 == opcode) {
			this.textSize = buffer.readUnsignedByte(-1730578108) * -370414716;
		} else if(opcode == 7) {
			int flagBits = buffer.readUnsignedByte(-2019126649);
			if((flagBits & 1) == 0) {
				this.enabled = false;
			}

			if((flagBits & 2) == 2) {
				this.interactable = true;
			}
		} else if(8 == opcode) {
			buffer.readUnsignedByte(-89868209);
		} else if(opcode >= 10 && opcode <= 14) {
			this.actions[opcode - 10] = buffer.readString(155229795);
		} else if(15 == opcode) {
			int pointCount = buffer.readUnsignedByte(-1451599898);
			this.bounds = new int[pointCount * 2];

			for(int i = 0; i < 2 * pointCount; ++i) {
				this.bounds[i] = buffer.readShort(-249689915);
			}

			buffer.readSmart(-1503719267);
			this.extras = new int[buffer.readUnsignedByte(39193400)];

			for(int i = 0; i < this.extras.length; ++i) {
				this.extras[i] = buffer.readSmart(208541759);
			}

			this.flags = new byte[pointCount];

			for(int i = 0; i < pointCount; ++i) {
				this.flags[i] = buffer.readSignedByte((byte) -65);
			}
		} else if(opcode != 16) {
			if(opcode == 17) {
				this.name = buffer.readString(155229795);
			} else if(18 == opcode) {
				buffer.readInt(1323097871);
			} else if(opcode == 19) {
				this.renderDepth = buffer.readVarInt(-46298821) * 623814565;
			} else if(opcode == 21) {
				buffer.readSmart(707491115);
			} else if(22 == opcode) {
				buffer.readSmart(-412557527);
			} else if(opcode == 23) {
				buffer.readUnsignedByte(-96674345);
				buffer.readUnsignedByte(1762062964);
				buffer.readUnsignedByte(992362484);
			} else if(24 == opcode) {
				buffer.readShort(-249689915);
				buffer.readShort(-249689915);
			} else if(25 == opcode) {
				buffer.readInt(1323097871);
			} else if(opcode == 28) {
				buffer.readUnsignedByte(532464182);
			} else if(opcode == 29) {
				// Reads one byte and resolves it against the horizontal alignment values through
				// Actor.findEnumerated; opcode 30 does the same for vertical alignment.
				this.horizontalAlignment = (HorizontalAlignment)Actor.findEnumerated(ColorLookup.find(147957080), buffer.readUnsignedByte(1095640996), -1543874205);
			} else if(opcode == 30) {
				this.verticalAlignment = (VerticalAlignment)Actor.findEnumerated(ComponentDefs.find((byte)94), buffer.readUnsignedByte(1251473865), 536272045);
			}
		}

	}

	/**
	 * Same min/max fold as refreshBounds and recalcBounds, with the same else-if behaviour per
	 * axis.
	 */
	void updateBounds() {
		if(null != this.bounds) {
			for(int i = 0; i < this.bounds.length; i += 2) {
				if(this.bounds[i] < this.minX * -671925561) {
					this.minX = this.bounds[i] * 1591830263;
				} else if(this.bounds[i] > this.maxX * -512044121) {
					this.maxX = this.bounds[i] * -895441897;
				}

				if(this.bounds[1 + i] < this.minY * -2029697455) {
					this.minY = this.bounds[i + 1] * -1279147343;
				} else if(this.bounds[i + 1] > this.maxY * -673813715) {
					this.maxY = this.bounds[1 + i] * -941351771;
				}
			}
		}

	}

	public Sprite getIcon(boolean alt) {
		// Uses the same multipliers as getSprite, so both read the same stored icon ids; a
		// negative resolved id makes loadSprite return null.
		return this.loadSprite(alt ? -555095945 * this.iconIdAlternate : -15519353 * this.iconIdDefault, (byte)64);
	}

	/**
	 * Chooses the alternate id when alt is true, otherwise the default id, and hands it to
	 * loadSprite with a guard of -11, which does not trigger its check.
	 */
	public Sprite getAltIcon(boolean alt) {
		int spriteId;
		if(alt) {
			spriteId = -1331427159 * this.iconIdAlternate;
		} else {
			spriteId = -160408524 * this.iconIdDefault;
		}

		int resolvedId = spriteId;
		return this.loadSprite(resolvedId, (byte)-11);
	}

	/**
	 * The alternate branch throws unless guard is below -1188598719; the default branch ignores
	 * guard. Failures are rethrown wrapped with a method tag.
	 */
	public Sprite getSprite(boolean alt, int guard) {
		try {
			int spriteId;
			if(alt) {
				if(guard >= -1188598719) {
					throw new IllegalStateException();
				}

				spriteId = -555095945 * this.iconIdAlternate;
			} else {
				spriteId = -15519353 * this.iconIdDefault;
			}

			int resolvedId = spriteId;
			return this.loadSprite(resolvedId, (byte)32);
		} catch (RuntimeException ex) {
			throw TimeSmoother.wrapException(ex, "fa.e(" + ')');
		}
	}

	/**
	 * Negative ids mean no icon and return null without touching the cache. Only non-null loads
	 * are cached, so a sprite missing from the archive is looked up again on every call.
	 */
	Sprite loadSpriteById(int spriteId) {
		if(spriteId < 0) {
			return null;
		} else {
			Sprite cached = (Sprite)cache.get(spriteId);
			if(null != cached) {
				return cached;
			} else {
				Sprite loaded = TaskRunner.getSprite(ViewportController.archive, spriteId, 0, 2139163610);
				if(loaded != null) {
					cache.put(loaded, spriteId);
				}

				return loaded;
			}
		}
	}

	/**
	 * Same lookup as loadSpriteById, but a guard of 4 throws on every path. The callers in this
	 * class pass 64, -11 or 32, so they reach the cache and archive normally.
	 */
	Sprite loadSprite(int spriteId, byte guard) {
		try {
			if(spriteId < 0) {
				if(guard == 4) {
					throw new IllegalStateException();
				} else {
					return null;
				}
			} else {
				Sprite cached = (Sprite)cache.get(spriteId);
				if(null != cached) {
					if(guard == 4) {
						throw new IllegalStateException();
					} else {
						return cached;
					}
				} else {
					Sprite loaded = TaskRunner.getSprite(ViewportController.archive, spriteId, 0, 1967714628);
					if(loaded != null) {
						if(guard == 4) {
							throw new IllegalStateException();
						}
						cache.put(loaded, spriteId);
					}

					return loaded;
				}
			}
		} catch (RuntimeException ex) {
			throw TimeSmoother.wrapException(ex, "fa.g(" + ')');
		}
	}

	/**
	 * Same opcode table and payload layout as decode, differing only in some scaling multipliers.
	 */
	void decodeField(ByteBuffer2 buffer, int opcode) {
		if(opcode == 1) {
			this.iconIdDefault = buffer.readInt(1323097871) * 1218692151;
		} else if(2 == opcode) {
			this.iconIdAlternate = buffer.readInt(1323097871) * 597455175;
		} else if(opcode == 3) {
			this.label = buffer.readString(155229795);
		} else if(4 == opcode) {
			this.scale = buffer.readUByte((byte)1) * -2079567027;
		} else if(5 == opcode) {
			buffer.readUByte((byte)1);
		} else if(6 == opcode) {
			this.textSize = buffer.readUnsignedByte(-316755692) * -264838957;
		} else if(opcode == 7) {
			int flagBits = buffer.readUnsignedByte(-1210900270);
			if((flagBits & 1) == 0) {
				this.enabled = false;
			}

			if((flagBits & 2) == 2) {
				this.interactable = true;
			}
		} else if(8 == opcode) {
			buffer.readUnsignedByte(-431975383);
		} else if(opcode >= 10 && opcode <= 14) {
			this.actions[opcode - 10] = buffer.readString(155229795);
		} else if(15 == opcode) {
			int pointCount = buffer.readUnsignedByte(427243464);
			this.bounds = new int[pointCount * 2];

			for(int i = 0; i < 2 * pointCount; ++i) {
				this.bounds[i] = buffer.readShort(-249689915);
			}

			buffer.readSmart(-895139110);
			this.extras = new int[buffer.readUnsignedByte(623044575)];

			for(int i = 0; i < this.extras.length; ++i) {
				this.extras[i] = buffer.readSmart(-76393580);
			}

			this.flags = new byte[pointCount];

			for(int i = 0; i < pointCount; ++i) {
				this.flags[i] = buffer.readSignedByte((byte) -114);
			}
		} else if(opcode != 16) {
			if(opcode == 17) {
				this.name = buffer.readString(155229795);
			} else if(18 == opcode) {
				buffer.readInt(1323097871);
			} else if(opcode == 19) {
				this.renderDepth = buffer.readVarInt(-46298821) * 623814565;
			} else if(opcode == 21) {
				buffer.readSmart(-386197793);
			} else if(22 == opcode) {
				buffer.readSmart(757199515);
			} else if(opcode == 23) {
				buffer.readUnsignedByte(-1920751354);
				buffer.readUnsignedByte(356516175);
				buffer.readUnsignedByte(-237613400);
			} else if(24 == opcode) {
				buffer.readShort(-249689915);
				buffer.readShort(-249689915);
			} else if(25 == opcode) {
				buffer.readInt(1323097871);
			} else if(opcode == 28) {
				buffer.readUnsignedByte(-1666626364);
			} else if(opcode == 29) {
				this.horizontalAlignment = (HorizontalAlignment)Actor.findEnumerated(ColorLookup.find(465897951), buffer.readUnsignedByte(1259182465), 1370830475);
			} else if(opcode == 30) {
				this.verticalAlignment = (VerticalAlignment)Actor.findEnumerated(ComponentDefs.find((byte)122), buffer.readUnsignedByte(1999727635), -120949431);
			}
		}

	}

	/**
	 * Another copy of the opcode table; opcodes 2, 4 and 6 store with multipliers different from
	 * decodeOpcode.
	 */
	void decodeEntry(ByteBuffer2 buffer, int opcode) {
		if(opcode == 1) {
			this.iconIdDefault = buffer.readInt(1323097871) * 1218692151;
		} else if(2 == opcode) {
			this.iconIdAlternate = buffer.readInt(1323097871) * -1119688821;
		} else if(opcode == 3) {
			this.label = buffer.readString(155229795);
		} else if(4 == opcode) {
			this.scale = buffer.readUByte((byte)1) * 2114231738;
		} else if(5 == opcode) {
			buffer.readUByte((byte)1);
		} else if(6 == opcode) {
			this.textSize = buffer.readUnsignedByte(-746603540) * -1967448341;
		} else if(opcode == 7) {
			int flagBits = buffer.readUnsignedByte(-1306542111);
			if((flagBits & 1) == 0) {
				this.enabled = false;
			}

			if((flagBits & 2) == 2) {
				this.interactable = true;
			}
		} else if(8 == opcode) {
			buffer.readUnsignedByte(-217399750);
		} else if(opcode >= 10 && opcode <= 14) {
			this.actions[opcode - 10] = buffer.readString(155229795);
		} else if(15 == opcode) {
			int pointCount = buffer.readUnsignedByte(-634989600);
			this.bounds = new int[pointCount * 2];

			for(int i = 0; i < 2 * pointCount; ++i) {
				this.bounds[i] = buffer.readShort(-249689915);
			}

			buffer.readSmart(-1649452491);
			this.extras = new int[buffer.readUnsignedByte(-283663298)];

			for(int i = 0; i < this.extras.length; ++i) {
				this.extras[i] = buffer.readSmart(-1301407836);
			}

			this.flags = new byte[pointCount];

			for(int i = 0; i < pointCount; ++i) {
				this.flags[i] = buffer.readSignedByte((byte) -77);
			}
		} else if(opcode != 16) {
			if(opcode == 17) {
				this.name = buffer.readString(155229795);
			} else if(18 == opcode) {
				buffer.readInt(1323097871);
			} else if(opcode == 19) {
				this.renderDepth = buffer.readVarInt(-46298821) * 623814565;
			} else if(opcode == 21) {
				buffer.readSmart(-1842322238);
			} else if(22 == opcode) {
				buffer.readSmart(1505666559);
			} else if(opcode == 23) {
				buffer.readUnsignedByte(642532400);
				buffer.readUnsignedByte(43089587);
				buffer.readUnsignedByte(-1880147565);
			} else if(24 == opcode) {
				buffer.readShort(-249689915);
				buffer.readShort(-249689915);
			} else if(25 == opcode) {
				buffer.readInt(1323097871);
			} else if(opcode == 28) {
				buffer.readUnsignedByte(-116032209);
			} else if(opcode == 29) {
				this.horizontalAlignment = (HorizontalAlignment)Actor.findEnumerated(ColorLookup.find(1199887477), buffer.readUnsignedByte(1435641708), 884628275);
			} else if(opcode == 30) {
				this.verticalAlignment = (VerticalAlignment)Actor.findEnumerated(ComponentDefs.find((byte)99), buffer.readUnsignedByte(1552211706), 1331197386);
			}
		}

	}

	/**
	 * Same min/max fold as refreshBounds, used on the point list from opcode 15.
	 */
	void recalcBounds() {
		if(null != this.bounds) {
			for(int i = 0; i < this.bounds.length; i += 2) {
				if(this.bounds[i] < this.minX * -671925561) {
					this.minX = this.bounds[i] * 1591830263;
				} else if(this.bounds[i] > this.maxX * -512044121) {
					this.maxX = this.bounds[i] * -895441897;
				}

				if(this.bounds[1 + i] < this.minY * -2029697455) {
					this.minY = this.bounds[i + 1] * -1279147343;
				} else if(this.bounds[i + 1] > this.maxY * -673813715) {
					this.maxY = this.bounds[1 + i] * -941351771;
				}
			}
		}

	}

	// Reads opcodes until a zero terminator.
	void decodeAll(ByteBuffer2 buffer, int guard) {
		// A guard of 988686552 throws when the terminator is reached; the init methods pass other
		// values. Any exception from a read or from decodeOpcode is rethrown wrapped with a method
		// tag.
		try {
			while(true) {
				int opcode = buffer.readUnsignedByte(-390143160);
				if(0 == opcode) {
					if(guard == 988686552) {
						throw new IllegalStateException();
					}
					break;
				}

				// Always passes the guard value decodeOpcode expects, so every opcode is stored.
				this.decodeOpcode(buffer, opcode, -976528863);
			}
		} catch (RuntimeException ex) {
			throw TimeSmoother.wrapException(ex, "fa.q(" + ')');
		}

	}

	/**
	 * Same loop as decodeAll without the guard or exception wrapping; a stream with no zero byte
	 * keeps reading until the buffer read fails.
	 */
	void decodeStream(ByteBuffer2 buffer) {
		while(true) {
			int opcode = buffer.readUnsignedByte(919170334);
			if(0 == opcode) {
				return;
			}

			this.decodeOpcode(buffer, opcode, -976528863);
		}
	}

	// Any guard value other than the expected one aborts decoding.
	void decodeOpcode(ByteBuffer2 buffer, int opcode, int guard) {
		// With a mismatched guard, opcodes 1, 5, 8, 18, 22 and 28 still decode. Opcodes 3, 6, 16,
		// 19, 23 and 29 return without reading, and the extras loop of opcode 15 returns early,
		// which leaves the stream misaligned for later reads.
		try {
			if(opcode == 1) {
				this.iconIdDefault = buffer.readInt(1323097871) * 1218692151;
			} else if(2 == opcode) {
				if(guard != -976528863) {
					throw new IllegalStateException();
				}
				this.iconIdAlternate = buffer.readInt(1323097871) * 597455175;
			} else if(opcode == 3) {
				if(guard != -976528863) {
					return;
				}
				this.label = buffer.readString(155229795);
			} else if(4 == opcode) {
				if(guard != -976528863) {
					throw new IllegalStateException();
				}
				this.scale = buffer.readUByte((byte)1) * -2079567027;
			} else if(5 == opcode) {
				buffer.readUByte((byte)1);
			} else if(6 == opcode) {
				if(guard != -976528863) {
					return;
				}
				this.textSize = buffer.readUnsignedByte(-1359473213) * -264838957;
			} else if(opcode == 7) {
				if(guard != -976528863) {
					throw new IllegalStateException();
				}
				int flagBits = buffer.readUnsignedByte(-812768044);
				if((flagBits & 1) == 0) {
					if(guard != -976528863) {
						throw new IllegalStateException();
					}
					this.enabled = false;
				}

				if((flagBits & 2) == 2) {
					if(guard != -976528863) {
						throw new IllegalStateException();
					}
					this.interactable = true;
				}
			} else if(8 == opcode) {
				buffer.readUnsignedByte(-1269366492);
			} else {
				// Opcodes above 14 fall through to the checks below; opcode 9 and any opcode above
				// 30 match nothing and read no bytes.
				if(opcode >= 10) {
					if(guard != -976528863) {
						throw new IllegalStateException();
					}
					if(opcode <= 14) {
						if(guard != -976528863) {
							throw new IllegalStateException();
						}
						this.actions[opcode - 10] = buffer.readString(155229795);
						// Returns here so that opcodes 10 to 14 skip the opcode 15 to 30 chain
						// below.
						return;
					}
				}

				if(15 == opcode) {
					if(guard != -976528863) {
						throw new IllegalStateException();
					}
					int pointCount = buffer.readUnsignedByte(-41303574);
					this.bounds = new int[pointCount * 2];

					for(int i = 0; i < 2 * pointCount; ++i) {
						if(guard != -976528863) {
							throw new IllegalStateException();
						}
						this.bounds[i] = buffer.readShort(-249689915);
					}

					buffer.readSmart(558833947);
					this.extras = new int[buffer.readUnsignedByte(1929754983)];

					for(int i = 0; i < this.extras.length; ++i) {
						if(guard != -976528863) {
							return;
						}
						this.extras[i] = buffer.readSmart(-1043895477);
					}

					this.flags = new byte[pointCount];

					for(int i = 0; i < pointCount; ++i) {
						if(guard != -976528863) {
							throw new IllegalStateException();
						}
						this.flags[i] = buffer.readSignedByte((byte) -93);
					}
				} else if(opcode == 16) {
					if(guard != -976528863) {
						return;
					}
				} else if(opcode == 17) {
					if(guard != -976528863) {
						throw new IllegalStateException();
					}
					this.name = buffer.readString(155229795);
				} else if(18 == opcode) {
					buffer.readInt(1323097871);
				} else if(opcode == 19) {
					if(guard != -976528863) {
						return;
					}
					this.renderDepth = buffer.readVarInt(-46298821) * 623814565;
				} else if(opcode == 21) {
					if(guard != -976528863) {
						throw new IllegalStateException();
					}
					buffer.readSmart(851262011);
				} else if(22 == opcode) {
					buffer.readSmart(-1730593578);
				} else if(opcode == 23) {
					if(guard != -976528863) {
						return;
					}
					buffer.readUnsignedByte(-1661531063);
					buffer.readUnsignedByte(-932038162);
					buffer.readUnsignedByte(-448659253);
				} else if(24 == opcode) {
					if(guard != -976528863) {
						throw new IllegalStateException();
					}
					buffer.readShort(-249689915);
					buffer.readShort(-249689915);
				} else if(25 == opcode) {
					if(guard != -976528863) {
						throw new IllegalStateException();
					}
					buffer.readInt(1323097871);
				} else if(opcode == 28) {
					buffer.readUnsignedByte(141938432);
				} else if(opcode == 29) {
					if(guard != -976528863) {
						return;
					}
					this.horizontalAlignment = (HorizontalAlignment)Actor.findEnumerated(ColorLookup.find(1173982871), buffer.readUnsignedByte(719567931), -433708455);
				} else if(opcode == 30) {
					if(guard != -976528863) {
						throw new IllegalStateException();
					}
					this.verticalAlignment = (VerticalAlignment)Actor.findEnumerated(ComponentDefs.find((byte)127), buffer.readUnsignedByte(-1855250660), 696714527);
				}
			}
		} catch (RuntimeException ex) {
			throw TimeSmoother.wrapException(ex, "fa.f(" + ')');
		}
	}

	public static boolean initDefinitions(Archive2 archive, Archive2 spriteArchive) {
		// Set before the readiness check, so icon lookups use this sprite archive even when the
		// call returns false.
		ViewportController.archive = spriteArchive;
		if(!archive.isReady(-1564367235)) {
			// Returns false without building the table when the archive is not ready, so the
			// caller can call again later.
			return false;
		} else {
			count = archive.getFileCount(35, 1061747384) * 892630017;
			// The stored count is multiplied back before use as the array length and loop bound.
			definitions = new MapElementDefinition[count * -547648511];

			for(int i = 0; i < count * -547648511; ++i) {
				byte[] data = archive.getFile(35, i, (byte) -8);
				// Every slot gets an instance, so a missing file still yields a default definition
				// rather than a null entry.
				definitions[i] = new MapElementDefinition(i);
				if(null != data) {
					// Decoding must finish before computeBounds, because the bounds loop reads the
					// points set by opcode 15. Guards of -1873627172 and 529589885 avoid the
					// throwing values of decodeAll and computeBounds.
					definitions[i].decodeAll(new ByteBuffer2(data), -1873627172);
					definitions[i].computeBounds(529589885);
				}
			}

			return true;
		}
	}

	/**
	 * Empties the shared sprite cache, so later icon requests reload from
	 * ViewportController.archive.
	 */
	public static void clearCache() {
		cache.clear();
	}

	public static MapElementDefinition getDefinition(int id) {
		// Out-of-range ids, including negatives, get a new default instance that is not stored in
		// the table, so repeated calls return distinct objects.
		return id >= 0 && id < definitions.length && definitions[id] != null?definitions[id]:new MapElementDefinition(id);
	}

	/**
	 * Same steps as initDefinitions with different guard values, neither of which triggers the
	 * guard checks.
	 */
	public static boolean loadDefinitions(Archive2 archive, Archive2 spriteArchive) {
		ViewportController.archive = spriteArchive;
		if(!archive.isReady(-1818327199)) {
			return false;
		} else {
			count = archive.getFileCount(35, 948989671) * 892630017;
			definitions = new MapElementDefinition[count * -547648511];

			for(int i = 0; i < count * -547648511; ++i) {
				byte[] data = archive.getFile(35, i, (byte) -46);
				definitions[i] = new MapElementDefinition(i);
				if(null != data) {
					definitions[i].decodeAll(new ByteBuffer2(data), -33576928);
					definitions[i].computeBounds(188480894);
				}
			}

			return true;
		}
	}

	public static MapElementDefinition lookupDefinition(int id) {
		// Same lookup as getDefinition, with the same default fallback.
		return id >= 0 && id < definitions.length && definitions[id] != null?definitions[id]:new MapElementDefinition(id);
	}

	/**
	 * Same min/max fold as refreshBounds. A guard of -31194557 throws as soon as bounds is
	 * non-null, so callers must pass another value; the init methods pass 529589885 and 188480894.
	 */
	void computeBounds(int guard) {
		try {
			if(null != this.bounds) {
				if(guard == -31194557) {
					throw new IllegalStateException();
				}

				for(int i = 0; i < this.bounds.length; i += 2) {
					if(this.bounds[i] < this.minX * -671925561) {
						if(guard == -31194557) {
							return;
						}
						this.minX = this.bounds[i] * 1591830263;
					} else if(this.bounds[i] > this.maxX * -512044121) {
						if(guard == -31194557) {
							throw new IllegalStateException();
						}
						this.maxX = this.bounds[i] * -895441897;
					}

					if(this.bounds[1 + i] < this.minY * -2029697455) {
						if(guard == -31194557) {
							throw new IllegalStateException();
						}
						this.minY = this.bounds[1 + i] * -1279147343;
					} else if(this.bounds[1 + i] > this.maxY * -673813715) {
						if(guard == -31194557) {
							throw new IllegalStateException();
						}
						this.maxY = this.bounds[1 + i] * -941351771;
					}
				}
			}
		} catch (RuntimeException ex) {
			throw TimeSmoother.wrapException(ex, "fa.j(" + ')');
		}
	}

	/**
	 * Clears the same shared cache as clearCache and clearMapIconCache.
	 */
	public static void clearIconCache() {
		cache.clear();
	}

	public static void clearMapIconCache() {
		cache.clear();
	}
}
