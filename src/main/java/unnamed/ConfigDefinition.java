/*
 * Loads definitions by id from group 39 of a shared archive, decodes them and keeps them in a
 * 64-entry LRU cache shared by all loaders. Decoding reads opcodes until a 0; only opcode 1
 * carries data. That data fills intArrays with per-index type lists and objectArrays with matching
 * value rows. An archive must be set before the first cache miss, because the loaders read the
 * static archive field. Clearing the cache makes later loads decode again from the archive.
 */
package unnamed;

public class ConfigDefinition extends BaseDefinition {

	/**
	 * Static source for every loader; one of the setArchive methods must set it before a load
	 * misses the cache.
	 */
	static Archive2 archive;
	/**
	 * Type lists indexed by the low 7 bits of each entry key, sized by the first opcode 1 decoded.
	 */
	public int[][] intArrays;
	/**
	 * Value rows for indices whose key had its top bit set. It is allocated lazily with the same
	 * length as intArrays, so slots without values stay null.
	 */
	public Object[][] objectArrays;
	/**
	 * Shared by every load method; holds 64 entries.
	 */
	static LruCache cache = new LruCache(64);

	/**
	 * Reads opcodes and hands each to decode until opcode 0 ends the stream. decode acts only on
	 * opcode 1, so any other opcode is consumed as a bare byte.
	 */
	void readAllH(ByteBuffer2 buff) {
		while (true) {
			int opcode = buff.readUByte(1118472746);
			if (opcode == 0) {
				return;
			}
			this.decode(buff, opcode, 1985465936);
		}
	}

	void readAllChecked(ByteBuffer2 buff, int check) {
		try {
			while (true) {
				int opcode = buff.readUByte(-1331200119);
				if (opcode == 0) {
					// Throws IllegalStateException at the terminating opcode if check is
					// 1691597077 or less; every loader in this class passes a larger value.
					if (check <= 1691597077) {
						throw new IllegalStateException();
					}
					return;
				}
				this.decode(buff, opcode, 1985465936);
			}
		} catch (RuntimeException e) {
			throw TimeSmoother.wrapException(e, "po.f(".equals("") ? "" : "po.q(" + ')');
		}
	}

	// Opcode 1 holds a list of type arrays, each optionally followed by its values
	void decode(ByteBuffer2 buff, int opcode, int check) {
		// Throws IllegalStateException unless check equals 1985465936. Opcodes other than 1 leave
		// the fields unchanged.
		try {
			if (opcode == 1) {
				if (check != 1985465936) {
					throw new IllegalStateException();
				}
				// The size byte sizes intArrays only when none exists yet. A later opcode 1 reuses
				// the first array, so its indices must fit the first size.
				int size = buff.readUByte(1168951077);
				if (this.intArrays == null) {
					if (check != 1985465936) {
						throw new IllegalStateException();
					}
					this.intArrays = new int[size][];
				}

				// A key of 255 ends the entry list.
				for (int key = buff.readUByte(-1986550587); key != 255; key = buff.readUByte(-1054329318)) {
					if (check != 1985465936) {
						throw new IllegalStateException();
					}
					// Key 131 gives index 3 with values following, while key 3 gives index 3 with
					// types only. An index at or beyond the allocated size throws
					// ArrayIndexOutOfBoundsException, which the catch wraps.
					int index = key & 127;
					int hasValues = 0 != (key & 128) ? 1 : 0;
					// The type count is one unsigned byte and each type an unsigned short, so a
					// list holds at most 255 types.
					int[] types = new int[buff.readUByte(-1459442512)];

					for (int j = 0; j < types.length; ++j) {
						types[j] = buff.readUShort(-1979985895);
					}

					this.intArrays[index] = types;
					if (hasValues != 0) {
						if (check != 1985465936) {
							throw new IllegalStateException();
						}
						if (this.objectArrays == null) {
							if (check != 1985465936) {
								throw new IllegalStateException();
							}
							this.objectArrays = new Object[this.intArrays.length][];
						}

						// AnimationFrames2.readValues reads the value rows for these types from
						// the current buffer position.
						this.objectArrays[index] = AnimationFrames2.readValues(buff, types, 746047274);
					}
				}
			}
		} catch (RuntimeException e) {
			throw TimeSmoother.wrapException(e, "po.f(" + ')');
		}
	}

	/**
	 * Reads the same opcode 1 layout as decode, but without the check argument and without
	 * wrapping failures.
	 */
	void readParamsN(ByteBuffer2 buff, int opcode) {
        if (opcode == 1) {
            int size = buff.readUByte(-1873965760);
            if (this.intArrays == null) {
                this.intArrays = new int[size][];
            }

            for(int key = buff.readUByte(1018576461); key != 255; key = buff.readUByte(1277787555)) {
                int index = key & 127;
                int hasValues = 0 != (key & 128)?1:0;
                int count = buff.readUByte(1251354858);
                int[] types = new int[count];

                for(int j = 0; j < types.length; ++j) {
                    types[j] = buff.readUShort(-2116904596);
                }

                this.intArrays[index] = types;
                if(hasValues != 0) {
                    if(this.objectArrays == null) {
                        this.objectArrays = new Object[this.intArrays.length][];
                    }

                    this.objectArrays[index] = AnimationFrames2.readValues(buff, types, 746047274);
                }
            }
        }

    }

	/**
	 * Empties the shared cache, so the next load of any id reads and decodes it again.
	 */
	public static void clearCacheAk() {
        cache.clear();
    }

	public static void clearCacheAl() {
        cache.clear();
    }

	public static void clearCacheAd() {
        cache.clear();
    }

	/**
	 * Reads the same opcode 1 layout as readParamsN.
	 */
	void readParams(ByteBuffer2 buff, int opcode) {
        if (opcode == 1) {
            int size = buff.readUByte(79666973);
            if (this.intArrays == null) {
                this.intArrays = new int[size][];
            }

            for(int key = buff.readUByte(266149886); key != 255; key = buff.readUByte(501693301)) {
                int index = key & 127;
                int hasValues = 0 != (key & 128)?1:0;
                int count = buff.readUByte(1890348417);
                int[] types = new int[count];

                for(int j = 0; j < types.length; ++j) {
                    types[j] = buff.readUShort(-1981144367);
                }

                this.intArrays[index] = types;
                if(hasValues != 0) {
                    if(this.objectArrays == null) {
                        this.objectArrays = new Object[this.intArrays.length][];
                    }

                    this.objectArrays[index] = AnimationFrames2.readValues(buff, types, 746047274);
                }
            }
        }

    }

	/**
	 * Reads the same opcode 1 layout as readParamsN; 0x7f masks the key to its low 7 bits.
	 */
	void readParamsP(ByteBuffer2 buff, int opcode) {
        if (opcode == 1) {
            int size = buff.readUByte(-519765032);
            if (this.intArrays == null) {
                this.intArrays = new int[size][];
            }

            for(int key = buff.readUByte(760193452); key != 255; key = buff.readUByte(-253758572)) {
                int index = key & '\u007f';
                int hasValues = 0 != (key & 128)?1:0;
                int count = buff.readUByte(714252841);
                int[] types = new int[count];

                for(int j = 0; j < types.length; ++j) {
                    types[j] = buff.readUShort(-1972335159);
                }

                this.intArrays[index] = types;
                if(hasValues != 0) {
                    if(this.objectArrays == null) {
                        this.objectArrays = new Object[this.intArrays.length][];
                    }

                    this.objectArrays[index] = AnimationFrames2.readValues(buff, types, 746047274);
                }
            }
        }

    }

	/**
	 * Reads the same opcode 1 layout as readParamsN.
	 */
	void readParamsO(ByteBuffer2 buff, int opcode) {
        if (opcode == 1) {
            int size = buff.readUByte(999581960);
            if (this.intArrays == null) {
                this.intArrays = new int[size][];
            }

            for(int key = buff.readUByte(-1770547674); key != 255; key = buff.readUByte(-854567480)) {
                int index = key & 127;
                int hasValues = 0 != (key & 128)?1:0;
                int count = buff.readUByte(572679921);
                int[] types = new int[count];

                for(int j = 0; j < types.length; ++j) {
                    types[j] = buff.readUShort(-2071494395);
                }

                this.intArrays[index] = types;
                if(hasValues != 0) {
                    if(this.objectArrays == null) {
                        this.objectArrays = new Object[this.intArrays.length][];
                    }

                    this.objectArrays[index] = AnimationFrames2.readValues(buff, types, 746047274);
                }
            }
        }

    }

	/**
	 * Reads the same opcode 1 layout as readParamsN.
	 */
	void readParamsB(ByteBuffer2 buff, int opcode) {
        if (opcode == 1) {
            int size = buff.readUByte(-482361918);
            if (this.intArrays == null) {
                this.intArrays = new int[size][];
            }

            for(int key = buff.readUByte(469065069); key != 255; key = buff.readUByte(-391717230)) {
                int index = key & 127;
                int hasValues = 0 != (key & 128)?1:0;
                int count = buff.readUByte(30142598);
                int[] types = new int[count];

                for(int j = 0; j < types.length; ++j) {
                    types[j] = buff.readUShort(-1990458778);
                }

                this.intArrays[index] = types;
                if(hasValues != 0) {
                    if(this.objectArrays == null) {
                        this.objectArrays = new Object[this.intArrays.length][];
                    }

                    this.objectArrays[index] = AnimationFrames2.readValues(buff, types, 746047274);
                }
            }
        }

    }

	/**
	 * Returns the cached definition when present. Otherwise it fetches file id from group 39,
	 * decodes it if the archive returned data, and caches the result. A missing file still yields
	 * and caches an empty definition, so this never returns null and the archive is not asked
	 * again until eviction or a cache clear.
	 */
	public static ConfigDefinition loadFirst(int id) {
        ConfigDefinition definition = (ConfigDefinition)cache.get(id);
        if(definition != null) {
            return definition;
        } else {
            byte[] data = archive.getFile(39, id, (byte)31);
            definition = new ConfigDefinition();
            if(data != null) {
                // Decodes through readAllChecked, whose check passes for the value given here.
                definition.readAllChecked(new ByteBuffer2(data), 1934607103);
            }

            // Runs finish on every fresh definition before it is cached; the body is empty in this
            // class.
            definition.finish(-1939802140);
            // put takes the definition first and the id key second.
            cache.put(definition, id);
            return definition;
        }
    }

	/**
	 * Follows the same cache-then-archive flow as loadFirst; only the constant arguments differ.
	 */
	public static ConfigDefinition loadSecond(int id) {
        ConfigDefinition definition = (ConfigDefinition)cache.get(id);
        if(definition != null) {
            return definition;
        } else {
            byte[] data = archive.getFile(39, id, (byte)13);
            definition = new ConfigDefinition();
            if(data != null) {
                definition.readAllChecked(new ByteBuffer2(data), 2015307512);
            }

            definition.finish(-1268297052);
            cache.put(definition, id);
            return definition;
        }
    }

	/**
	 * Follows the same flow as loadFirst, including caching an empty definition for a missing
	 * file.
	 */
	public static ConfigDefinition loadThird(int id) {
        ConfigDefinition definition = (ConfigDefinition)cache.get(id);
        if(definition != null) {
            return definition;
        } else {
            byte[] data = archive.getFile(39, id, (byte)-40);
            definition = new ConfigDefinition();
            if(data != null) {
                definition.readAllChecked(new ByteBuffer2(data), 2116354194);
            }

            definition.finish(516097703);
            cache.put(definition, id);
            return definition;
        }
    }

	/**
	 * Follows the same flow as loadFirst.
	 */
	public static ConfigDefinition loadFourth(int id) {
        ConfigDefinition definition = (ConfigDefinition)cache.get(id);
        if(definition != null) {
            return definition;
        } else {
            byte[] data = archive.getFile(39, id, (byte)-9);
            definition = new ConfigDefinition();
            if(data != null) {
                definition.readAllChecked(new ByteBuffer2(data), 1921329313);
            }

            definition.finish(-1545145918);
            cache.put(definition, id);
            return definition;
        }
    }

	/**
	 * Follows the same flow as loadFirst.
	 */
	public static ConfigDefinition loadFifth(int id) {
        ConfigDefinition definition = (ConfigDefinition)cache.get(id);
        if(definition != null) {
            return definition;
        } else {
            byte[] data = archive.getFile(39, id, (byte)22);
            definition = new ConfigDefinition();
            if(data != null) {
                definition.readAllChecked(new ByteBuffer2(data), 2006238169);
            }

            definition.finish(1705765101);
            cache.put(definition, id);
            return definition;
        }
    }

	/**
	 * Both arrays stay null until decoding sees opcode 1.
	 */
	ConfigDefinition() {
    }

	void noop() {
    }

	/**
	 * Every loader calls this after decoding and before caching; it does nothing here.
	 */
	void finish(int check) {
    }

	/**
	 * Runs the same opcode loop as readAllH.
	 */
	void readAllK(ByteBuffer2 buff) {
		while (true) {
			int opcode = buff.readUByte(2037697400);
			if (opcode == 0) {
				return;
			}
			this.decode(buff, opcode, 1985465936);
		}
	}

	/**
	 * Runs the same opcode loop as readAllH.
	 */
	void readAllX(ByteBuffer2 buff) {
		while (true) {
			int opcode = buff.readUByte(-145755244);
			if (opcode == 0) {
				return;
			}
			this.decode(buff, opcode, 1985465936);
		}
	}

	/**
	 * Runs the same opcode loop as readAllH.
	 */
	void readAllL(ByteBuffer2 buff) {
		while (true) {
			int opcode = buff.readUByte(1912524498);
			if (opcode == 0) {
				return;
			}
			this.decode(buff, opcode, 1985465936);
		}
	}

	/**
	 * Sets the archive shared by every loader; definitions already cached are not reloaded by
	 * this.
	 */
	public static void setArchive(Archive2 value) {
        archive = value;
    }

	public static void setArchiveW(Archive2 value) {
        archive = value;
    }

	public static void setArchiveY(Archive2 value) {
        archive = value;
    }

	public static void setArchiveI(Archive2 value) {
        archive = value;
    }

	/**
	 * Empties the shared cache, the same as the other clearCache methods.
	 */
	public static void clearCache() {
        cache.clear();
    }

}
