/*
 * Decodes parameter definitions, each a type character, a default int, a default string and a
 * visibility flag, from group 11 of an archive, and caches them by id. load checks the cache,
 * decodes opcode-tagged fields until opcode 0, runs postDecode and stores the result. The class
 * also holds three static helpers: a cached asset lookup, a script opcode handler for 6500-6527
 * that pops arguments from and pushes results onto the shared ScriptStack int and string stacks,
 * and a routine that rotates an offset by the camera yaw and draws a sprite. executeOp reads the
 * type and defaults of ParamComposition instances returned by ParamFinder to choose between a
 * string and an int result.
 */
package unnamed;

import net.runelite.rs.api.RSParamComposition;

public class ParamComposition extends BaseDefinition implements RSParamComposition
{

	static final int SIZE = 8;

	/**
	 * 档案
	 */
	public static Archive2 archive;

	/**
	 * 定义缓存
	 */
	static LruCache cache = new LruCache(64);

	/**
	 * A cache hit returns the same instance every time, so callers share and must not change it.
	 * On a miss, a null file still gives a definition with default field values, and that empty
	 * definition is cached too. For example, load(7) on a cold cache reads file 7 of group 11,
	 * decodes it, caches it under 7 and returns it.
	 */
	public static ParamComposition load(int i) {
		ParamComposition cacheValue = (ParamComposition) cache.get(i);
		if (cacheValue != null) {
			return cacheValue;
		}

		// A null result skips decoding but still gets postDecode and caching below.
		byte[] data = archive.getFile(11,
				i, (byte) -117);
		ParamComposition def = new ParamComposition();
		if (data != null) {
			// Guard 0 is required: decodeAll throws at the terminating opcode for any other value.
			def.decodeAll(new ByteBuffer2(data), (byte) 0);
		}

		def.postDecode((byte) 81);
		// The value is passed first and the id second.
		cache.put(def, i);
		return def;
	}



	/**
	 * Set by opcode 1; the comparisons with 's' in isString, isStringType and checkStringType
	 * decide whether callers use defaultStr or the int default.
	 */
	char type;

	/**
	 * Holds the int read by opcode 2 multiplied by one constant. Readers recover the default by
	 * multiplying by another constant, either through getDefaultInt or inline in executeOp, so
	 * both sides must change together.
	 */
	public int defaultIntRaw;

	/**
	 * Stays null unless opcode 5 appears in the record.
	 */
	public String defaultStr;

	/**
	 * Starts true; only opcode 4 clears it, and no opcode sets it back.
	 */
	boolean visible = true;

	/**
	 * Not public; definitions are made through load, which decodes them before caching.
	 */
	ParamComposition() {
	}

	void reset() {
	}

	void clear() {
	}

	/**
	 * Reads opcodes until a 0 opcode and hands each one to decodeField. The constant it passes is
	 * below decodeField's threshold, so fields are stored. decodeAllSecondary and
	 * decodeAllTertiary run the same loop with other constants that are also below the threshold.
	 */
	void decodeAllBlocks(ByteBuffer2 buf) {
		for (;;) {
			int opcode = buf.readOpcode(-434816558);
			if (opcode == 0) {
				return;
			}

			decodeField(buf, opcode, -1389088287);
		}
	}

	void decodeAllSecondary(ByteBuffer2 buf) {
		for (;;) {
			int opcode = buf.readOpcode(511880694);
			if (opcode == 0) {
				return;
			}

			decodeField(buf, opcode, -1865653228);
		}
	}

	void decodeAllTertiary(ByteBuffer2 buf) {
		for (;;) {
			int opcode = buf.readOpcode(-1548187354);
			if (opcode == 0) {
				return;
			}

			decodeField(buf, opcode, -1396591913);
		}
	}

	/**
	 * Same loop as decodeAllBlocks, but reaching opcode 0 with a nonzero guard throws
	 * IllegalStateException, so load passes 0. A buffer that never yields opcode 0 keeps the loop
	 * reading.
	 */
	void decodeAll(ByteBuffer2 buf, byte guard) {
		for (;;) {
			int opcode = buf.readOpcode(-490685311);
			if (opcode == 0) {
				if (guard != 0) {
					throw new IllegalStateException();
				}
				return;
			}

			decodeField(buf, opcode, -1779670866);
		}
	}

	/**
	 * Direct decoder with no threshold check. Opcodes other than 1, 2, 4 and 5 change no field and
	 * read no bytes.
	 */
	void decodeOne(ByteBuffer2 buf, int opcode) {
		if (opcode == 1) {
			// The char read from the buffer goes through StringDecoder.decode before it is stored
			// as the type.
			this.type = StringDecoder.decode(buf.readChar((byte) -45), (short) 10243);
		} else if (opcode == 2) {
			this.defaultIntRaw = buf.readInt(2061533509) * -438087239;
		} else if (opcode == 4) {
			this.visible = false;
		} else if (opcode == 5) {
			this.defaultStr = buf.readString(155229795);
		}
	}

	/**
	 * Each branch first compares i2 with the threshold. Values at or above it make opcodes 1, 2
	 * and 5 throw IllegalStateException, while opcode 4 returns without clearing visible. Every
	 * caller in this class passes a value below it, so all four fields get set. Any
	 * RuntimeException is wrapped with a method tag before it propagates.
	 */
	void decodeField(ByteBuffer2 buf, int opcode, int i2) {
		try {
			if (1 == opcode) {
				if (i2 >= -1205410500) {
					throw new IllegalStateException();
				}

				this.type = StringDecoder.decode(buf.readChar((byte) -56), (short) 3465);
			} else if (opcode == 2) {
				if (i2 >= -1205410500) {
					throw new IllegalStateException();
				}

				this.defaultIntRaw = buf.readInt(-942394334) * -438087239;
			} else if (opcode == 4) {
				if (i2 >= -1205410500) {
					return;
				}

				this.visible = false;
			} else if (5 == opcode) {
				if (i2 >= -1205410500) {
					throw new IllegalStateException();
				}

				this.defaultStr = buf.readString(155229795);
			}
		} catch (RuntimeException e) {
			throw TimeSmoother.wrapException(e,
					"gf.f(" + ')');
		}
	}

	@Override
	public boolean isString() {
		// All three type checks agree: each is true only when the type char is 's'. A definition
		// with no opcode 1 keeps the zero char and counts as an int parameter.
		return ((ParamComposition) this).getType() == 's';
	}

	public boolean isStringType() {
		return 's' == type;
	}

	public char getType() {
		return type;
	}

	@Override
	public int getDefaultInt() {
		// Inverse step to the multiplication done at decode time; executeOp repeats this product
		// inline instead of calling the getter.
		return defaultIntRaw * -480942967;
	}

	@Override
	public String getDefaultStr() {
		return this.defaultStr;
	}

	public static void clearCache() {
		cache.clear();
	}

	/**
	 * The byte argument is ignored; the result is the same test as isStringType, wrapped so that a
	 * failure carries a method tag.
	 */
	public boolean checkStringType(byte b) {
		try {
			return 's' == this.type;
		} catch (RuntimeException e) {
			throw TimeSmoother.wrapException(e,
					"gf.j(" + ')');
		}
	}

	/**
	 * Runs after decoding and before caching in load, but currently does no work.
	 */
	void postDecode(byte b) {
		try {
			;
		} catch (RuntimeException e) {
			throw TimeSmoother.wrapException(e,
					"gf.v(" + ')');
		}
	}

	/**
	 * 从缓存取资源，未命中时加载并放入缓存
	 */
	static AnimationFrames2 getAsset(int id, int guard) {
		// Uses AssetStore's cache and archives, not this class's cache. A hit or a successful load
		// needs guard 273043499, or it throws. A null result from AnimationFrames2.create is
		// returned without caching, so each later call for that id tries to create it again.
		try {
			AnimationFrames2 cached = (AnimationFrames2) AssetStore.cache.get(id);
			if (cached != null) {
				if (guard != 273043499) {
					throw new IllegalStateException();
				}
				return cached;
			}

			AnimationFrames2 loaded = AnimationFrames2.create(AssetStore.primaryArchive,
					AssetStore.secondaryArchive, id, false);
			if (loaded != null) {
				if (guard != 273043499) {
					throw new IllegalStateException();
				}
				AssetStore.cache.put(loaded, id);
			}
			return loaded;
		} catch (RuntimeException e) {
			throw TimeSmoother.wrapException(e,
					"gf.r(" + ')');
		}
	}

	/**
	 * 执行脚本操作码 6500-6527，未处理时返回 2
	 */
	static int executeOp(int i, Script script, boolean flag,
			byte guard) {
		try {
			// Every handled opcode returns 1, including 6520 and 6521, which do nothing else.
			// Unknown opcodes return 2 and leave both stacks unchanged. Most branches throw
			// IllegalStateException unless guard is 126, though 6512, 6516, 6518 and 6527 skip the
			// check on some or all paths.
			if (i == 6500) {
				if (guard != 126) {
					throw new IllegalStateException();
				}
				// Push form: the counter is adjusted and the slot at the resulting product minus
				// one is written. The pop form below adjusts by the negated constant and reads at
				// the product itself. Here the world list readiness is pushed as 1 or 0.
				ScriptStack.intStack[(StateToken.counter
						-= 587731325) * 273043499 - 1] = WidgetFlagBlock
						.isWorldListReady(2122607512) ? 1 : 0;
				return 1;
			} else if (6501 == i) {
				if (guard != 126) {
					throw new IllegalStateException();
				}

				// Pushes six values in a fixed order: id, group, name string, level, flags,
				// description string. Scripts pop them in reverse, so the order must match in
				// every branch that pushes a bucket.
				Bucket bucket = MenuEntry.createDefault(1585435431);
				if (bucket != null) {
					if (guard != 126) {
						throw new IllegalStateException();
					}
					ScriptStack.intStack[(StateToken.counter
							-= 587731325) * 273043499 - 1] = -1195695549
							* bucket.id;
					ScriptStack.intStack[(StateToken.counter
							-= 587731325) * 273043499 - 1] = bucket.group
							* 1566282553;
					ScriptStack.stringStack[(ScriptStack.stringStackSize
							-= 1304277979) * 183300013 - 1] = bucket.name;
					// After each string push the listener gets the index of the slot just written.
					client.onInterpreter_stringStackChanged(ScriptStack.stringStackSize * 183300013 - 1);
					ScriptStack.intStack[(StateToken.counter
							-= 587731325) * 273043499 - 1] = bucket.level
							* -951869585;
					ScriptStack.intStack[(StateToken.counter
							-= 587731325) * 273043499 - 1] = bucket.flags
							* 856262613;
					ScriptStack.stringStack[(ScriptStack.stringStackSize
							-= 1304277979) * 183300013 - 1] = bucket.description;
					client.onInterpreter_stringStackChanged(ScriptStack.stringStackSize * 183300013 - 1);
				} else {
					ScriptStack.intStack[(StateToken.counter
							-= 587731325) * 273043499 - 1] = -1;
					ScriptStack.intStack[(StateToken.counter
							-= 587731325) * 273043499 - 1] = 0;
					ScriptStack.stringStack[(ScriptStack.stringStackSize
							-= 1304277979) * 183300013 - 1] = "";
					client.onInterpreter_stringStackChanged(ScriptStack.stringStackSize * 183300013 - 1);
					ScriptStack.intStack[(StateToken.counter
							-= 587731325) * 273043499 - 1] = 0;
					ScriptStack.intStack[(StateToken.counter
							-= 587731325) * 273043499 - 1] = 0;
					ScriptStack.stringStack[(ScriptStack.stringStackSize
							-= 1304277979) * 183300013 - 1] = "";
					client.onInterpreter_stringStackChanged(ScriptStack.stringStackSize * 183300013 - 1);
				}

				return 1;
			} else if (i == 6502) {
				if (guard != 126) {
					throw new IllegalStateException();
				}
				// Same six-value layout as 6501, taken from ScriptStack.peek instead of a newly
				// created default.
				Bucket bucket = ScriptStack.peek((byte) 1);
				if (null != bucket) {
					if (guard != 126) {
						throw new IllegalStateException();
					}

					ScriptStack.intStack[(StateToken.counter
							-= 587731325) * 273043499 - 1] = -1195695549
							* bucket.id;
					ScriptStack.intStack[(StateToken.counter
							-= 587731325) * 273043499 - 1] = 1566282553
							* bucket.group;
					ScriptStack.stringStack[(ScriptStack.stringStackSize
							-= 1304277979) * 183300013 - 1] = bucket.name;
					client.onInterpreter_stringStackChanged(ScriptStack.stringStackSize * 183300013 - 1);
					ScriptStack.intStack[(StateToken.counter
							-= 587731325) * 273043499 - 1] = -951869585
							* bucket.level;
					ScriptStack.intStack[(StateToken.counter
							-= 587731325) * 273043499 - 1] = 856262613
							* bucket.flags;
					ScriptStack.stringStack[(ScriptStack.stringStackSize
							-= 1304277979) * 183300013 - 1] = bucket.description;
					client.onInterpreter_stringStackChanged(ScriptStack.stringStackSize * 183300013 - 1);
				} else {
					ScriptStack.intStack[(StateToken.counter
							-= 587731325) * 273043499 - 1] = -1;
					ScriptStack.intStack[(StateToken.counter
							-= 587731325) * 273043499 - 1] = 0;
					ScriptStack.stringStack[(ScriptStack.stringStackSize
							-= 1304277979) * 183300013 - 1] = "";
					client.onInterpreter_stringStackChanged(ScriptStack.stringStackSize * 183300013 - 1);
					ScriptStack.intStack[(StateToken.counter
							-= 587731325) * 273043499 - 1] = 0;
					ScriptStack.intStack[(StateToken.counter
							-= 587731325) * 273043499 - 1] = 0;
					ScriptStack.stringStack[(ScriptStack.stringStackSize
							-= 1304277979) * 183300013 - 1] = "";
					client.onInterpreter_stringStackChanged(ScriptStack.stringStackSize * 183300013 - 1);
				}
				return 1;
			} else if (i == 6506) {
				if (guard != 126) {
					throw new IllegalStateException();
				}
				// Pops a bucket id, then scans buckets linearly from index 0 up to the scaled
				// count. The first match wins, so a duplicate id resolves to the lowest index. If
				// none matches, the -1 fallback record is pushed.
				int bucketId = ScriptStack.intStack[(StateToken.counter
						-= -587731325) * 273043499];
				Bucket found = null;

				for (int index = 0; index < Bucket.count * 1243814163; ++index) {
					if (guard != 126) {
						throw new IllegalStateException();
					}

					if (bucketId == KeyedEntry.buckets[index].id * -1195695549) {
						if (guard != 126) {
							throw new IllegalStateException();
						}

						found = KeyedEntry.buckets[index];
						break;
					}
				}

				if (found != null) {
					if (guard != 126) {
						throw new IllegalStateException();
					}
					ScriptStack.intStack[(StateToken.counter
							-= 587731325) * 273043499 - 1] = -1195695549
							* found.id;
					ScriptStack.intStack[(StateToken.counter
							-= 587731325) * 273043499 - 1] = found.group
							* 1566282553;
					ScriptStack.stringStack[(ScriptStack.stringStackSize
							-= 1304277979) * 183300013 - 1] = found.name;
					client.onInterpreter_stringStackChanged(ScriptStack.stringStackSize * 183300013 - 1);
					ScriptStack.intStack[(StateToken.counter
							-= 587731325) * 273043499 - 1] = -951869585
							* found.level;
					ScriptStack.intStack[(StateToken.counter
							-= 587731325) * 273043499 - 1] = 856262613
							* found.flags;
					ScriptStack.stringStack[(ScriptStack.stringStackSize
							-= 1304277979) * 183300013 - 1] = found.description;
					client.onInterpreter_stringStackChanged(ScriptStack.stringStackSize * 183300013 - 1);
				} else {
					ScriptStack.intStack[(StateToken.counter
							-= 587731325) * 273043499 - 1] = -1;
					ScriptStack.intStack[(StateToken.counter
							-= 587731325) * 273043499 - 1] = 0;
					ScriptStack.stringStack[(ScriptStack.stringStackSize
							-= 1304277979) * 183300013 - 1] = "";
					client.onInterpreter_stringStackChanged(ScriptStack.stringStackSize * 183300013 - 1);
					ScriptStack.intStack[(StateToken.counter
							-= 587731325) * 273043499 - 1] = 0;
					ScriptStack.intStack[(StateToken.counter
							-= 587731325) * 273043499 - 1] = 0;
					ScriptStack.stringStack[(ScriptStack.stringStackSize
							-= 1304277979) * 183300013 - 1] = "";
					client.onInterpreter_stringStackChanged(ScriptStack.stringStackSize * 183300013 - 1);
				}

				return 1;
			} else if (i == 6507) {
				if (guard != 126) {
					throw new IllegalStateException();
				}
				// Moves the counter back over four slots in one step, then reads them in order:
				// primary key, primary flag, secondary key, secondary flag. Only a flag value of
				// exactly 1 means true. For example, the values 3, 1, 0, 2 sort by key 3 with the
				// flag true, then by key 0 with the flag false.
				StateToken.counter -= 1944041996;
				int primaryKey = ScriptStack.intStack[StateToken.counter
						* 273043499];
				boolean firstFlag;
				if (1 == ScriptStack.intStack[StateToken.counter
						* 273043499 + 1]) {
					if (guard != 126) {
						throw new IllegalStateException();
					}

					firstFlag = true;
				} else {
					firstFlag = false;
				}

				boolean primaryAscending = firstFlag;
				int secondaryKey = ScriptStack.intStack[StateToken.counter
						* 273043499 + 2];
				boolean secondFlag;
				if (ScriptStack.intStack[StateToken.counter
						* 273043499 + 3] == 1) {
					if (guard != 126) {
						throw new IllegalStateException();
					}

					secondFlag = true;
				} else {
					secondFlag = false;
				}

				boolean secondaryAscending = secondFlag;
				SortEntries.sortEntries(primaryKey, primaryAscending, secondaryKey, secondaryAscending,
						1195912675);
				return 1;
			} else if (6511 == i) {
				if (guard != 126) {
					throw new IllegalStateException();
				}
				// Pops an index and bounds-checks it against the scaled bucket count; a negative
				// or too large index pushes the fallback record instead of throwing.
				int index = ScriptStack.intStack[(StateToken.counter
						-= -587731325) * 273043499];
				if (index >= 0 && index < 1243814163 * Bucket.count) {
					Bucket bucket = KeyedEntry.buckets[index];
					ScriptStack.intStack[(StateToken.counter
							-= 587731325) * 273043499 - 1] = bucket.id
							* -1195695549;
					ScriptStack.intStack[(StateToken.counter
							-= 587731325) * 273043499 - 1] = 1566282553
							* bucket.group;
					ScriptStack.stringStack[(ScriptStack.stringStackSize
							-= 1304277979) * 183300013 - 1] = bucket.name;
					client.onInterpreter_stringStackChanged(ScriptStack.stringStackSize * 183300013 - 1);
					ScriptStack.intStack[(StateToken.counter
							-= 587731325) * 273043499 - 1] = bucket.level
							* -951869585;
					ScriptStack.intStack[(StateToken.counter
							-= 587731325) * 273043499 - 1] = bucket.flags
							* 856262613;
					ScriptStack.stringStack[(ScriptStack.stringStackSize
							-= 1304277979) * 183300013 - 1] = bucket.description;
					client.onInterpreter_stringStackChanged(ScriptStack.stringStackSize * 183300013 - 1);
				} else {
					ScriptStack.intStack[(StateToken.counter
							-= 587731325) * 273043499 - 1] = -1;
					ScriptStack.intStack[(StateToken.counter
							-= 587731325) * 273043499 - 1] = 0;
					ScriptStack.stringStack[(ScriptStack.stringStackSize
							-= 1304277979) * 183300013 - 1] = "";
					client.onInterpreter_stringStackChanged(ScriptStack.stringStackSize * 183300013 - 1);
					ScriptStack.intStack[(StateToken.counter
							-= 587731325) * 273043499 - 1] = 0;
					ScriptStack.intStack[(StateToken.counter
							-= 587731325) * 273043499 - 1] = 0;
					ScriptStack.stringStack[(ScriptStack.stringStackSize
							-= 1304277979) * 183300013 - 1] = "";
					client.onInterpreter_stringStackChanged(ScriptStack.stringStackSize * 183300013 - 1);
				}
				return 1;
			} else if (6512 == i) {
				boolean enabled;
				// Pops one int; only 1 enables the flag, and any other value, such as 2, disables
				// it.
				if (ScriptStack.intStack[(StateToken.counter
						-= -587731325) * 273043499] == 1) {
					if (guard != 126) {
						throw new IllegalStateException();
					}

					enabled = true;
				} else {
					enabled = false;
				}

				client.scriptFlag = enabled;
				return 1;
			} else if (i == 6513) {
				if (guard != 126) {
					throw new IllegalStateException();
				}

				// Pops two slots: the target id at the lower slot and the param id above it. The
				// param's type then picks which stack receives the result. A string param pushes
				// the target's string or param.defaultStr; any other type pushes the target's int
				// or the param's default int. Opcodes 6514 to 6516 repeat this with a different
				// source for the target definition.
				StateToken.counter -= -1175462650;
				int targetId = ScriptStack.intStack[StateToken.counter
						* 273043499];
				int paramId = ScriptStack.intStack[StateToken.counter
						* 273043499 + 1];
				// Assumes find returns a non-null definition; a null here surfaces as a wrapped
				// exception from the catch below.
				ParamComposition param = ParamFinder.find(paramId,
						(byte) 31);
				if (param.checkStringType((byte) 35)) {
					if (guard != 126) {
						throw new IllegalStateException();
					}
					ScriptStack.stringStack[(ScriptStack.stringStackSize
							-= 1304277979) * 183300013 - 1] = SortComparator
							.loadDefinition(targetId, 273043499).getStringOrDefault(
									paramId, param.defaultStr, 1090803746);
					client.onInterpreter_stringStackChanged(ScriptStack.stringStackSize * 183300013 - 1);
				} else {
					ScriptStack.intStack[(StateToken.counter
							-= 587731325) * 273043499 - 1] = SortComparator
									.loadDefinition(targetId, 273043499)
									.getIntOrDefault(paramId,
											param.defaultIntRaw
													* -480942967,
											(byte) 47);
				}
				return 1;
			} else if (6514 == i) {
				if (guard != 126) {
					throw new IllegalStateException();
				}
				// Same two-slot pop and string-or-int choice as 6513, with GcStatsWidget.loadStats
				// as the source of the target.
				StateToken.counter -= -1175462650;
				int targetId = ScriptStack.intStack[StateToken.counter
						* 273043499];
				int paramId = ScriptStack.intStack[StateToken.counter
						* 273043499 + 1];
				ParamComposition param = ParamFinder.find(paramId,
						(byte) -28);
				if (param.checkStringType((byte) 73)) {
					if (guard != 126) {
						throw new IllegalStateException();
					}
					ScriptStack.stringStack[(ScriptStack.stringStackSize
							-= 1304277979) * 183300013 - 1] = GcStatsWidget
							.loadStats(targetId, 1391691669)
							.getStringOrDefault(paramId, param.defaultStr,
									(short) -1891);
					client.onInterpreter_stringStackChanged(ScriptStack.stringStackSize * 183300013 - 1);
				} else {
					ScriptStack.intStack[(StateToken.counter
							-= 587731325) * 273043499 - 1] = GcStatsWidget
									.loadStats(targetId, -422685448)
									.getIntOrDefault(paramId,
											param.defaultIntRaw
													* -480942967,
											(byte) -31);
				}

				return 1;
			} else if (i == 6515) {
				if (guard != 126) {
					throw new IllegalStateException();
				}
				// Same pattern as 6513, looking the target up through ItemDefinitions.get.
				StateToken.counter -= -1175462650;
				int targetId = ScriptStack.intStack[StateToken.counter
						* 273043499];
				int paramId = ScriptStack.intStack[StateToken.counter
						* 273043499 + 1];
				ParamComposition param = ParamFinder.find(paramId,
						(byte) 48);
				if (param.checkStringType((byte) -8)) {
					if (guard != 126) {
						throw new IllegalStateException();
					}
					ScriptStack.stringStack[(ScriptStack.stringStackSize
							-= 1304277979) * 183300013 - 1] = ItemDefinitions
									.get(targetId, (byte) -125)
									.getStringOrDefault(paramId,
											param.defaultStr, 26512624);
					client.onInterpreter_stringStackChanged(ScriptStack.stringStackSize * 183300013 - 1);
				} else {
					ScriptStack.intStack[(StateToken.counter
							-= 587731325) * 273043499 - 1] = ItemDefinitions
									.get(targetId, (byte) -117)
									.getIntOrDefault(paramId,
											param.defaultIntRaw
													* -480942967,
											(byte) 113);
				}

				return 1;
			} else if (i == 6516) {
				// Same pattern as 6513 through WorldMapIcon.getStructComposition, but the pop and
				// the int path run without checking the guard.
				StateToken.counter -= -1175462650;
				int targetId = ScriptStack.intStack[StateToken.counter
						* 273043499];
				int paramId = ScriptStack.intStack[StateToken.counter
						* 273043499 + 1];
				ParamComposition param = ParamFinder.find(paramId,
						(byte) -12);
				if (param.checkStringType((byte) 7)) {
					if (guard != 126) {
						throw new IllegalStateException();
					}
					ScriptStack.stringStack[(ScriptStack.stringStackSize
							-= 1304277979) * 183300013 - 1] = WorldMapIcon
									.getStructComposition(targetId,
											-288193163)
									.getStringOrDefault(paramId,
											param.defaultStr, -581400473);
					client.onInterpreter_stringStackChanged(ScriptStack.stringStackSize * 183300013 - 1);
				} else {
					ScriptStack.intStack[(StateToken.counter
							-= 587731325) * 273043499 - 1] = WorldMapIcon
									.getStructComposition(targetId, 929910188)
									.getIntOrDefault(paramId,
											-480942967
													* param.defaultIntRaw,
											(byte) 80);
				}

				return 1;
			} else if (i == 6518) {
				// The slot index is computed before the flag is read, so the counter moves even if
				// a later step throws.
				int[] intStack = ScriptStack.intStack;
				int index = (StateToken.counter -= 587731325) * 273043499 - 1;
				int value;
				if (client.boolFlag) {
					if (guard != 126) {
						throw new IllegalStateException();
					}
					value = 1;
				} else {
					value = 0;
				}
				intStack[index] = value;
				return 1;
			} else if (6519 == i) {
				if (guard != 126) {
					throw new IllegalStateException();
				}
				ScriptStack.intStack[(StateToken.counter
						-= 587731325) * 273043499 - 1] = -1905357045
						* client.worldId;
				return 1;
			} else if (6520 == i) {
				if (guard != 126) {
					throw new IllegalStateException();
				}

				return 1;
			} else if (i == 6521) {
				if (guard != 126) {
					throw new IllegalStateException();
				}

				return 1;
			} else if (i == 6522) {
				if (guard != 126) {
					throw new IllegalStateException();
				}
				// Pops and discards one string and one int; no argument is read or checked.
				ScriptStack.stringStackSize -= -1304277979;
				StateToken.counter -= -587731325;
				return 1;
			} else if (6523 == i) {
				if (guard != 126) {
					throw new IllegalStateException();
				}

				ScriptStack.stringStackSize -= -1304277979;
				StateToken.counter -= -587731325;
				return 1;
			} else if (6524 == i) {
				if (guard != 126) {
					throw new IllegalStateException();
				}

				ScriptStack.intStack[(StateToken.counter
						-= 587731325) * 273043499 - 1] = -1;
				return 1;
			} else if (i == 6525) {
				if (guard != 126) {
					throw new IllegalStateException();
				}
				ScriptStack.intStack[(StateToken.counter
						-= 587731325) * 273043499 - 1] = 1;
				return 1;
			} else if (i == 6526) {
				if (guard != 126) {
					throw new IllegalStateException();
				}
				ScriptStack.intStack[(StateToken.counter
						-= 587731325) * 273043499 - 1] = 1;
				return 1;
			} else if (i == 6527) {
				// Pushes the scaled interpreter counter without any guard check.
				ScriptStack.intStack[(StateToken.counter
						-= 587731325) * 273043499 - 1] = -1350068019
						* client.interpreterCounter;
				return 1;
			} else {
				return 2;
			}
		} catch (RuntimeException e) {
			throw TimeSmoother.wrapException(e,
					"gf.aq(" + ')');
		}
	}

	static final void drawOverlay(int x, int y, int dx, int dy,
			Sprite sprite, RowMask mask, int guard) {
		try {
			// A null sprite draws nothing; it throws only when guard equals -676648221.
			if (null == sprite) {
				if (guard == -676648221) {
					throw new IllegalStateException();
				}

				return;
			}

			// Masking with 0x7ff keeps the yaw within 0 to 2047, the index range used for the sine
			// and cosine tables.
			int cameraYaw = -816340287 * client.cameraYawTarget & 0x7ff;
			int dxdy = dx * dx + dy * dy;
			// Offsets with a squared length over 6400, a distance over 80, are not drawn. For
			// example, dx 60 and dy 70 give 8500 and return here.
			if (dxdy > 6400) {
				if (guard == -676648221) {
					return;
				}

				return;
			}

			int sin = ColourTable.sine[cameraYaw];
			int cos = ColourTable.cosine[cameraYaw];
			// Rotates the offset by the yaw; the shift by 16 divides each product by 65536. hx is
			// added to the horizontal position and hy is subtracted from the vertical one.
			int hx = dx * cos + dy * sin >> 16;
			int hy = dy * cos - dx * sin >> 16;
			// Squared distances from 2501 to 6400 use drawScaled with the mask's row tables, and
			// nearer ones use a plain draw. For example, dx 30 and dy 40 give 2500 and take the
			// plain draw, while dx 60 and dy 50 give 6100 and take the masked path.
			if (dxdy > 2500) {
				// On this path x and y are passed separately rather than added to the position,
				// which is relative to the mask centre, taken as half the origin values.
				sprite.drawScaled(
						hx + -1630376351 * mask.originX / 2 - sprite.width / 2,
						890911275 * mask.originY / 2 - hy - sprite.height / 2,
						x, y, -1630376351 * mask.originX,
						890911275 * mask.originY, mask.rowStarts,
						mask.rowWidths);
			} else {
				sprite.draw(
						x + -1630376351 * mask.originX / 2 + hx
								- sprite.width / 2,
						y + 890911275 * mask.originY / 2 - hy
								- sprite.height / 2);
			}

		} catch (RuntimeException e) {
			throw TimeSmoother.wrapException(e,
					"gf.kl(" + ')');
		}
	}

}
