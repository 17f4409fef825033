/*
 * Loads sound effects from two archives and caches them under a packed group/file key.
 * Primary-archive sounds are read as a SoundDefinition and turned into a RawSound in one step.
 * Secondary-archive sounds are loaded as a SoundGroup, which stays in groupCache until it decodes.
 * Both kinds share effectCache, and secondary keys have bit 32 set so the two sets never collide.
 * An optional one-element budget array limits sample production: once it drops to zero or below,
 * nothing new is loaded, but cached sounds are still returned. Static helpers parse NPC update
 * blocks from a bit buffer, read option flags and reset shared static tables.
 */
package unnamed;

import net.runelite.rs.api.RSNPCComposition;
import net.runelite.rs.api.RSSoundCache;

public class Archive implements RSSoundCache {
	static int mouseCrossSize;
	/**
	 * Archive used by the loadRaw family, where each sound is a SoundDefinition converted straight
	 * into samples.
	 */
	Archive2 primary;

	/**
	 * SoundGroup objects from the secondary archive that have been loaded but have not yet
	 * produced a RawSound, keyed exactly like the secondary entries in effectCache.
	 */
	NodeTable2 groupCache = new NodeTable2(256);
	/**
	 * Archive used by the loadEffect family; its entries are loaded as SoundGroup objects and
	 * decoded in a separate step.
	 */
	Archive2 secondary;
	static final String REFRESH_TOKEN_KEY = "JX_REFRESH_TOKEN";
	static final byte MAX_FLAG = 126;
	/**
	 * Finished RawSound objects from both archives; secondary keys carry bit 32, so a primary and
	 * a secondary sound with the same group and file are stored apart.
	 */
	NodeTable2 effectCache = new NodeTable2(256);
	public static ScriptState2[][] widgets;

	/**
	 * Secondary-archive lookup. A cached sound is returned first; otherwise the SoundGroup is
	 * reused from groupCache or loaded and cached, then decoded against the budget. Because the
	 * group is cached before decoding, a null from decode leaves it in place for the next call
	 * instead of forcing a reload; only a successful decode releases the group and stores the
	 * sound.
	 */
	RawSound loadEffect(int group, int file, int[] budget) {
		// Same key as loadRaw with bit 32 flipped: group 0 and file 5 give key 5 in loadRaw and
		// 4294967301 here.
		long key = ((file ^ (group << 4 & 65535 | group >>> 12)) | group << 16) ^ 4294967296L;
		RawSound effect = (RawSound) this.effectCache.findNodeAt(key);
		if (null != effect)
			return effect;

		// The budget is tested only after the cache miss, so an exhausted budget still lets
		// already-decoded sounds through; a null budget means no limit at all.
		if (null != budget && budget[0] <= 0) {
			return null;
		}

		SoundGroup group2 = (SoundGroup) this.groupCache.findNodeAt(key);
		if (group2 == null) {
			group2 = SoundGroup.load(this.secondary, group, file);
			if (null == group2)
				return null;

			this.groupCache.insertNode(group2, key);
		}

		// decode receives the budget array itself, so any sample accounting on this path happens
		// inside SoundGroup rather than in this method.
		RawSound soundEffect = group2.decode(budget);
		if (null == soundEffect)
			return null;

		group2.release();
		this.effectCache.insertNode(soundEffect, key);
		return soundEffect;
	}

	public Archive(Archive2 primary, Archive2 secondary) {
		this.primary = primary;
		this.secondary = secondary;
	}

	/**
	 * Same lookup and caching as loadEffect, with any RuntimeException wrapped by TimeSmoother
	 * together with a location tag.
	 */
	RawSound loadEffectChecked(int group, int file, int[] budget, int guard) {
		try {
			long key = ((file ^ (group << 4 & 65535 | group >>> 12)) | group << 16) ^ 4294967296L;
			RawSound effect = (RawSound) this.effectCache.findNodeAt(key);
			if (null != effect) {
				if (guard <= -1484926922) {
					throw new IllegalStateException();
				}

				return effect;
			}

			if (null != budget && budget[0] <= 0) {
				if (guard <= -1484926922) {
					throw new IllegalStateException();
				}

				return null;
			}

			SoundGroup group2 = (SoundGroup) this.groupCache.findNodeAt(key);
			if (group2 == null) {
				if (guard <= -1484926922) {
					throw new IllegalStateException();
				}

				group2 = SoundGroup.load(this.secondary, group, file);
				if (null == group2) {
					if (guard <= -1484926922) {
						throw new IllegalStateException();
					}

					return null;
				}

				this.groupCache.insertNode(group2, key);
			}

			RawSound soundEffect = group2.decode(budget);
			if (null == soundEffect)
				return null;

			group2.release();
			this.effectCache.insertNode(soundEffect, key);
			return soundEffect;
		} catch (RuntimeException e) {
			throw TimeSmoother.wrapException(e, new StringBuilder().append("aq.v(").append(')').toString());
		}
	}

	/**
	 * Maps a single index onto the primary archive. If the archive has exactly one group, index is
	 * a file inside group 0; otherwise, if group index holds exactly one file, the sound is file 0
	 * of that group. Any other layout raises a RuntimeException, which is then wrapped. For
	 * example, a one-group archive and index 7 load group 0, file 7.
	 */
	public RawSound getEffect(int index, int[] budget, int guard) {
		try {
			if (this.primary.getGroupCount(1989141879) == 1) {
				if (guard >= -1777955713) {
					throw new IllegalStateException();
				}

				return loadRawChecked(0, index, budget, (byte) -125);
			}

			if (this.primary.getFileCount(index, -1207738199) == 1) {
				if (guard >= -1777955713) {
					throw new IllegalStateException();
				}

				return loadRawChecked(index, 0, budget, (byte) -51);
			}

			throw new RuntimeException();
		} catch (RuntimeException e) {
			throw TimeSmoother.wrapException(e, new StringBuilder().append("aq.q(").append(')').toString());
		}
	}

	/**
	 * Secondary-archive counterpart of getEffect: it resolves the index by the same one-group or
	 * one-file rule, then loads through loadEffectChecked.
	 */
	public RawSound getEffectAlt(int index, int[] budget, byte mode) {
		try {
			if (this.secondary.getGroupCount(-2130398289) == 1) {
				if (mode != 0) {
					throw new IllegalStateException();
				}

				return loadEffectChecked(0, index, budget, -713616404);
			}

			if (this.secondary.getFileCount(index, -1744268849) == 1) {
				if (mode != 0) {
					throw new IllegalStateException();
				}

				return loadEffectChecked(index, 0, budget, 1318621213);
			}

			throw new RuntimeException();
		} catch (RuntimeException e) {
			throw TimeSmoother.wrapException(e, new StringBuilder().append("aq.f(").append(')').toString());
		}
	}

	/**
	 * Primary-archive lookup. On a miss it loads the SoundDefinition and converts it in one call,
	 * so no intermediate object is cached. The key has no bit 32, which keeps these entries apart
	 * from secondary ones in the shared effectCache.
	 */
	RawSound loadRaw(int group, int file, int[] budget) {
		// Java precedence makes this (file ^ rotated group) | (group << 16). For group 1 and file
		// 2, the middle term is 16, file ^ 16 is 18, and the key is 65536 | 18 = 65554.
		long key = file ^ (group << 4 & 65535 | group >>> 12) | group << 16;
		RawSound cached = (RawSound) this.effectCache.findNodeAt(key);
		if (cached != null) {
			return cached;
		}

		if (budget != null && budget[0] <= 0) {
			return null;
		}

		SoundDefinition definition = SoundDefinition.load(this.primary, group, file);
		if (definition == null) {
			return null;
		}

		RawSound effect = definition.toRawSound();
		this.effectCache.insertNode(effect, key);
		// The charge is the new sound's sample count and is taken after loading, so a budget of 1
		// still admits one sound of any length and can go negative; cache hits cost nothing.
		if (null != budget)
			budget[0] -= effect.samples.length;
		return effect;
	}

	/**
	 * Checked form of loadRaw: the key, caching and budget charge are the same, and any
	 * RuntimeException is wrapped with a location tag.
	 */
	RawSound loadRawChecked(int group, int file, int[] budget, byte mode) {
		try {
			long key = file ^ (group << 4 & 65535 | group >>> 12) | group << 16;
			RawSound cached = (RawSound) this.effectCache.findNodeAt(key);
			if (cached != null) {
				if (mode >= 1) {
					throw new IllegalStateException();
				}

				return cached;
			}

			if (budget != null) {
				if (mode >= 1) {
					throw new IllegalStateException();
				}

				if (budget[0] <= 0) {
					if (mode >= 1) {
						throw new IllegalStateException();
					}

					return null;
				}
			}

			SoundDefinition definition = SoundDefinition.load(this.primary, group, file);
			if (definition == null) {
				return null;
			}

			RawSound effect = definition.toRawSound();
			this.effectCache.insertNode(effect, key);
			if (null != budget) {
				if (mode >= 1) {
					throw new IllegalStateException();
				}

				budget[0] -= effect.samples.length;
			}

			return effect;
		} catch (RuntimeException e) {
			throw TimeSmoother.wrapException(e, new StringBuilder().append("aq.c(").append(')').toString());
		}
	}

	/**
	 * Behaves exactly like loadRaw.
	 */
	RawSound loadRawCopy(int group, int file, int[] budget) {
		long key = file ^ (group << 4 & 65535 | group >>> 12) | group << 16;
		RawSound cached = (RawSound) this.effectCache.findNodeAt(key);
		if (cached != null) {
			return cached;
		}

		if (budget != null && budget[0] <= 0) {
			return null;
		}

		SoundDefinition definition = SoundDefinition.load(this.primary, group, file);
		if (definition == null) {
			return null;
		}

		RawSound effect = definition.toRawSound();
		this.effectCache.insertNode(effect, key);
		if (null != budget)
			budget[0] -= effect.samples.length;
		return effect;
	}

	/**
	 * Behaves exactly like loadRaw.
	 */
	RawSound loadRawMasked(int group, int file, int[] budget) {
		long key = file ^ (group << 4 & 65535 | group >>> 12) | group << 16;
		RawSound cached = (RawSound) this.effectCache.findNodeAt(key);
		if (cached != null) {
			return cached;
		}

		if (budget != null && budget[0] <= 0) {
			return null;
		}

		SoundDefinition definition = SoundDefinition.load(this.primary, group, file);
		if (definition == null) {
			return null;
		}

		RawSound effect = definition.toRawSound();
		this.effectCache.insertNode(effect, key);
		if (null != budget)
			budget[0] -= effect.samples.length;
		return effect;
	}

	/**
	 * Behaves exactly like loadEffect.
	 */
	RawSound loadEffectGroup(int group, int file, int[] budget) {
		long key = ((file ^ (group << 4 & 65535 | group >>> 12)) | group << 16) ^ 4294967296L;
		RawSound effect = (RawSound) this.effectCache.findNodeAt(key);
		if (null != effect)
			return effect;

		if (null != budget && budget[0] <= 0) {
			return null;
		}

		SoundGroup group2 = (SoundGroup) this.groupCache.findNodeAt(key);
		if (group2 == null) {
			group2 = SoundGroup.load(this.secondary, group, file);
			if (null == group2)
				return null;

			this.groupCache.insertNode(group2, key);
		}

		RawSound soundEffect = group2.decode(budget);
		if (null == soundEffect)
			return null;

		group2.release();
		this.effectCache.insertNode(soundEffect, key);
		return soundEffect;
	}

	/**
	 * Returns GameOptions.enabledFlags[index] for indices 0 through 111 and false for any index
	 * outside that range, so the array is only read within that range.
	 */
	public static boolean isEnabledA(int index, short level) {
		try {
			if (index >= 0) {
				if (level >= 2612) {
					throw new IllegalStateException();
				}

				if (index < 112) {
					return GameOptions.enabledFlags[index];
				}

				if (level >= 2612) {
					throw new IllegalStateException();
				}
			}

			return false;
		} catch (RuntimeException e) {
			throw TimeSmoother.wrapException(e, new StringBuilder().append("aq.w(").append(')').toString());
		}
	}

	/**
	 * Same index resolution as getEffect without the exception wrapper. One group means index is
	 * the file in group 0; one file in group index means file 0; anything else throws.
	 */
	public RawSound fetchEffect(int index, int[] budget) {
		if (this.primary.getGroupCount(54888490) == 1) {
			return loadRawChecked(0, index, budget, (byte) -76);
		}

		if (this.primary.getFileCount(index, 1990025769) == 1) {
			return loadRawChecked(index, 0, budget, (byte) -113);
		}

		throw new RuntimeException();
	}

	/**
	 * Same behaviour as fetchEffect.
	 */
	public RawSound fetchEffectAlt(int index, int[] budget) {
		if (this.primary.getGroupCount(-2089619099) == 1) {
			return loadRawChecked(0, index, budget, (byte) -97);
		}

		if (this.primary.getFileCount(index, 1045668880) == 1) {
			return loadRawChecked(index, 0, budget, (byte) -66);
		}

		throw new RuntimeException();
	}

	/**
	 * Secondary-archive form of fetchEffect; it resolves the index the same way and delegates to
	 * loadEffectChecked.
	 */
	public RawSound fetchEffectChecked(int index, int[] budget) {
		if (this.secondary.getGroupCount(-1972905332) == 1)
			return loadEffectChecked(0, index, budget, -1034635323);

		if (this.secondary.getFileCount(index, -677576856) == 1)
			return loadEffectChecked(index, 0, budget, -625103522);

		throw new RuntimeException();
	}

	/**
	 * Same behaviour as fetchEffect.
	 */
	public RawSound fetchEffectRaw(int index, int[] budget) {
		if (this.primary.getGroupCount(-978496115) == 1) {
			return loadRawChecked(0, index, budget, (byte) -71);
		}

		if (this.primary.getFileCount(index, -781939767) == 1) {
			return loadRawChecked(index, 0, budget, (byte) -87);
		}

		throw new RuntimeException();
	}

	/**
	 * Behaves exactly like loadEffect.
	 */
	RawSound loadEffectMasked(int group, int file, int[] budget) {
		long key = ((file ^ (group << 4 & 65535 | group >>> 12)) | group << 16) ^ 4294967296L;
		RawSound effect = (RawSound) this.effectCache.findNodeAt(key);
		if (null != effect)
			return effect;

		if (null != budget && budget[0] <= 0) {
			return null;
		}

		SoundGroup group2 = (SoundGroup) this.groupCache.findNodeAt(key);
		if (group2 == null) {
			group2 = SoundGroup.load(this.secondary, group, file);
			if (null == group2)
				return null;

			this.groupCache.insertNode(group2, key);
		}

		RawSound soundEffect = group2.decode(budget);
		if (null == soundEffect)
			return null;

		group2.release();
		this.effectCache.insertNode(soundEffect, key);
		return soundEffect;
	}

	/**
	 * Same behaviour as fetchEffectChecked.
	 */
	public RawSound fetchEffectFlat(int index, int[] budget) {
		if (this.secondary.getGroupCount(528660557) == 1) {
			return loadEffectChecked(0, index, budget, 1190383264);
		}

		if (this.secondary.getFileCount(index, -806253784) == 1) {
			return loadEffectChecked(index, 0, budget, 525598708);
		}

		throw new RuntimeException();
	}

	/**
	 * Same behaviour as fetchEffect.
	 */
	public RawSound fetchEffectArray(int index, int[] budget) {
		if (this.primary.getGroupCount(2074340923) == 1) {
			return loadRawChecked(0, index, budget, (byte) -33);
		}

		if (this.primary.getFileCount(index, -235333213) == 1) {
			return loadRawChecked(index, 0, budget, (byte) -30);
		}

		throw new RuntimeException();
	}

	/**
	 * Same behaviour as fetchEffectChecked.
	 */
	public RawSound fetchEffectMirror(int index, int[] budget) {
		if (this.secondary.getGroupCount(-988831692) == 1) {
			return loadEffectChecked(0, index, budget, -417180100);
		}

		if (this.secondary.getFileCount(index, 668208337) == 1) {
			return loadEffectChecked(index, 0, budget, 982498202);
		}

		throw new RuntimeException();
	}

	/**
	 * Stores the three archives in ParamCache's static fields in one step.
	 */
	public static void setArchives(Archive2 primary, Archive2 secondary, Archive2 tertiary, int index) {
		try {
			ParamCache.archive1 = primary;
			ParamCache.archive2 = secondary;
			ParamCache.archive3 = tertiary;
		} catch (RuntimeException e) {
			throw TimeSmoother.wrapException(e, new StringBuilder().append("aq.c(").append(')').toString());
		}
	}

	/**
	 * Empties the shared MapElementDefinition cache.
	 */
	public static void resetMapCache(int index) {
		try {
			MapElementDefinition.cache.clear();
		} catch (RuntimeException e) {
			throw TimeSmoother.wrapException(e, new StringBuilder().append("aq.y(").append(')').toString());
		}
	}

	/**
	 * Same range check as isEnabledA, but reads GameOptions.visibleFlags.
	 */
	public static boolean isEnabledB(int index, int level) {
		try {
			if (index >= 0) {
				if (index < 112) {
					return GameOptions.visibleFlags[index];
				}

				if (level <= -1734182048) {
					throw new IllegalStateException();
				}
			}

			return false;
		} catch (RuntimeException e) {
			throw TimeSmoother.wrapException(e, new StringBuilder().append("aq.g(").append(')').toString());
		}
	}

	/**
	 * Applies update blocks for each NPC listed in client.updatedNpcIndices. Each NPC begins with
	 * a flag byte whose bits say which blocks follow. The blocks are then read from the same
	 * buffer in a fixed order, so moving or skipping any read would misalign every later field for
	 * this NPC and all following ones.
	 */
	static final void readActorUpdates(BitPacketBuffer buffer, byte mode) {
		try {
			for (int index = 0; index < client.updatedNpcCount * 1772801065; index++) {
				if (mode == 8) {
					throw new IllegalStateException();
				}

				int actorSlot = client.updatedNpcIndices[index];
				Npc actor = client.npcs[actorSlot];
				int flags = buffer.readUByte(1939543510);
				if (LoginScreen.extendedUpdateMasks) {
					if (mode == 8) {
						throw new IllegalStateException();
					}

					// With extended masks, bit 64 announces a second flag byte that fills bits 8
					// to 15. For example, bytes 0x41 then 0x04 give flags 0x441, which selects the
					// face-position block (1) and the recolour block (1024).
					if (0 != (flags & 64)) {
						if (mode == 8) {
							throw new IllegalStateException();
						}

						flags += buffer.readUByte(-698215154) << 8;
					}
				}

				// Recolour block: two shorts become start and end cycles by adding them to the
				// current cycle, followed by hue, saturation, luminance and amount.
				if (0 != (flags & 1024)) {
					if (mode == 8) {
						throw new IllegalStateException();
					}

					actor.recolourStartCycle = (client.cycle * 1368590037 + buffer.readUnsignedShortAddLE(-1993381368)) * 1846187445;
					actor.recolourEndCycle = (1368590037 * client.cycle + buffer.readUnsignedShort(-656405897)) * -1356895197;
					actor.recolourHue = buffer.readByteA((byte) -24);
					actor.recolourSaturation = buffer.readByteB(-1039785347);
					actor.recolourLuminance = buffer.readShortB(2095673595);
					actor.recolourAmount = (byte) buffer.readByteC(1196672417);
				}

				// Animation block, where 65535 means no animation (-1). Resending the running
				// animation does not replace it: mode 1 restarts it with the new delay, and mode 2
				// only resets its progress. A different animation is refused if its priority is
				// lower than the running one's. Otherwise it is installed with every frame counter
				// reset. Resending "none" falls through and clears the animation again.
				animationUpdate: if ((flags & 16) != 0) {
					int targetId = buffer.readUShort(-1079740274);
					if (65535 == targetId) {
						targetId = -1;
					}

					// The start delay is read before any comparison, so the buffer position is the
					// same whichever branch is taken.
					int startTime = buffer.readFlag(-723435127);
					if (-792237997 * actor.sequence == targetId) {
						if (mode == 8) {
							return;
						}

						if (-1 != targetId) {
							int state = Checks.lookup(targetId, (byte) 12).mode * 1018362487;
							if (state == 1) {
								if (mode == 8) {
									throw new IllegalStateException();
								}

								actor.animFrame = 0;
								actor.animDelay = 0;
								actor.animStart = startTime * 911448695;
								actor.animProgress = 0;
							}

							if (2 == state) {
								if (mode == 8) {
									throw new IllegalStateException();
								}

								actor.animProgress = 0;
							}

							break animationUpdate;
						}
					} else if (targetId != -1 && -1 != -792237997 * actor.sequence) {
						if (mode == 8) {
							throw new IllegalStateException();
						}

						// a lower-priority animation does not replace the running one
						if (Checks.lookup(targetId, (byte) 12).priority * -1662385101 < Checks
								.lookup(-792237997 * actor.sequence, (byte) 12).priority * -1662385101) {
							break animationUpdate;
						}
					}

					actor.sequence = targetId * -70050853;
					((Actor) actor).animationChanged(-1);
					actor.animFrame = 0;
					actor.animDelay = 0;
					actor.animStart = startTime * 911448695;
					actor.animProgress = 0;
					// The movement frame is synced to the actor's current path length whenever a
					// new animation is installed.
					actor.movementFrame = actor.pathLength * -1904902575;
				}

				// Spot-animation block: an id, then one packed int.
				if (0 != (flags & 2)) {
					if (mode == 8) {
						throw new IllegalStateException();
					}

					actor.spotAnimation = buffer.readUnsignedShortAddLE(-1993381368) * 439462535;
					((Actor) actor).spotAnimationChanged(-1);
					// The high 16 bits are the height and the low 16 bits a delay added to the
					// current cycle; 0x00640005 gives height 100 and a start five cycles from now.
					int spotAnimData = buffer.readInt((byte) -29);
					actor.spotAnimationHeight = -164174775 * (spotAnimData >> 16);
					actor.spotAnimationCycle = 41025401 * ((spotAnimData & 65535) + (client.cycle * 1368590037));
					actor.spotAnimationFrame = 0;
					actor.spotAnimationFrameCycle = 0;
					if (actor.spotAnimationCycle * 1296382665 > (1368590037 * client.cycle)) {
						actor.spotAnimationFrame = -483053759;
					}

					// Id 65535 clears the spot animation, so the change listener is notified a
					// second time.
					if (65535 == actor.spotAnimation * -2008089801) {
						if (mode == 8) {
							throw new IllegalStateException();
						}

						actor.spotAnimation = -439462535;
						((Actor) actor).spotAnimationChanged(-1);
					}
				}

				// Hitsplat and health-bar block: two counted lists, each preceded by an unsigned
				// count byte and read one after the other.
				if ((flags & 32) != 0) {
					if (mode == 8) {
						throw new IllegalStateException();
					}

					int countA = buffer.readUByte(-1997904216);
					if (countA > 0) {
						if (mode == 8) {
							throw new IllegalStateException();
						}

						for (int idx = 0; idx < countA; idx++) {
							if (mode == 8) {
								throw new IllegalStateException();
							}

							int hitMax = -1;
							int hitParamB = -1;
							int hitParamA = -1;
							// The first short sets the layout. 32767 means four more shorts follow
							// (type, two params, max); 32766 means no type and no params; any
							// other value is the type followed by one param. A trailing short is
							// read in every case.
							int hitType = buffer.readSmallShort(-1947196823);
							if (hitType == 32767) {
								hitType = buffer.readSmallShort(-2044478613);
								hitParamB = buffer.readSmallShort(-2006431637);
								hitMax = buffer.readSmallShort(-2009964810);
								hitParamA = buffer.readSmallShort(-2000436154);
							} else if (hitType != 32766) {
								hitParamB = buffer.readSmallShort(-1928589777);
							} else {
								hitType = -1;
							}

							int hitDelay = buffer.readSmallShort(-2091271669);
							actor.addHitSplat(hitType, hitParamB, hitMax, hitParamA, (client.cycle * 1368590037), hitDelay,
									(byte) 7);
						}
					}

					// Health-bar list; countA is reused for its count.
					countA = buffer.readUByte(-1349907836);
					if (countA > 0) {
						if (mode == 8) {
							return;
						}

						for (int idx = 0; idx < countA; idx++) {
							if (mode == 8) {
								return;
							}

							int hitType = buffer.readSmallShort(-1924077633);
							int hitDelay = buffer.readSmallShort(-2094746527);
							// A second short of 32767 removes the bar of this type. Otherwise an
							// amount short and one byte follow, plus a second byte only when that
							// short is positive; if no second byte is sent, both byte values take
							// the first byte.
							if (32767 != hitDelay) {
								if (mode == 8) {
									return;
								}

								int hitAmount = buffer.readSmallShort(-2014099730);
								int hitMinDamage = buffer.readByteC(-644259218);
								int hitMaxDamage;
								if (hitDelay > 0) {
									if (mode == 8) {
										throw new IllegalStateException();
									}

									hitMaxDamage = buffer.readByteC(1820081593);
								} else {
									hitMaxDamage = hitMinDamage;
								}

								int hitMax = hitMaxDamage;
								actor.addHealthBar(hitType, (client.cycle) * 1368590037, hitDelay, hitAmount,
										hitMinDamage, hitMax, (short) 134);
							} else {
								actor.removeHealthBar(hitType, 53589781);
							}
						}
					}
				}

				// Suffix block: a single string passed to setSuffix.
				if (0 != (flags & 512)) {
					if (mode == 8) {
						throw new IllegalStateException();
					}

					actor.setSuffix(buffer.readString(155229795), -1916980767);
				}

				if (0 != (flags & 2048)) {
					if (mode == 8) {
						throw new IllegalStateException();
					}

					actor.damageTimer = buffer.readDelta(-1091269791) * -1036005949;
				}

				// Definition change: the listener sees the new definition before actor.definition
				// is replaced, then size and every movement and idle animation id are copied from
				// it.
				if ((flags & 8) != 0) {
					if (mode == 8) {
						throw new IllegalStateException();
					}

					ObjectDefinition definition = SortComparator
							.loadDefinition(buffer.readUShortB(-1316848221), 273043499);
					actor.onDefinitionChanged((RSNPCComposition) definition);
					actor.definition = definition;
					actor.size = -388628445 * actor.definition.size;
					actor.walkStep = 552256659 * actor.definition.height;
					actor.walkAnim = actor.definition.walkAnimId * 517757905;
					actor.turnLeftAnim = actor.definition.turnAnimId * 143280847;
					actor.walkLeftAnim = actor.definition.standAnimId * 1990787419;
					actor.walkRightAnim = -1213859127 * actor.definition.runAnimId;
					actor.turnRightAnim = actor.definition.turnAnimIdB * 2018752505;
					actor.idleAnim = -203220139 * actor.definition.idleAnimId;
					actor.lastAnim = actor.definition.readyAnimId * 1318643543;
				}

				// Target block, where 65535 means no target; the listener is notified after both
				// the raw store and the reset.
				if ((flags & 128) != 0) {
					if (mode == 8) {
						return;
					}

					actor.targetIndex = buffer.readUShortB(-1107984743) * 1750662645;
					((Actor) actor).interactingChanged(-1);
					if (-271055267 * actor.targetIndex == 65535) {
						if (mode == 8) {
							throw new IllegalStateException();
						}

						actor.targetIndex = -1750662645;
						((Actor) actor).interactingChanged(-1);
					}
				}

				if (LoginScreen.extendedUpdateMasks) {
					if (mode == 8) {
						throw new IllegalStateException();
					}

					if ((flags & 256) == 0) {
						if (mode == 8) {
							return;
						}
					}
				}

				// with extended masks this update is flagged by 256, otherwise by 64
				if ((LoginScreen.extendedUpdateMasks && (0 != (flags & 256)))
						|| (!LoginScreen.extendedUpdateMasks && (0 != (flags & 64)))) {
					if (mode == 8) {
						throw new IllegalStateException();
					}

					// Start and end offsets are read relative to the first path point and shifted
					// by pathX[0] and pathY[0] afterwards; both cycles are offsets from the
					// current cycle, and pathLength and movementFrame are reset.
					actor.exactMoveStartX = buffer.readShortB(1894249709) * 1488400739;
					actor.exactMoveStartY = buffer.readByteB(2061031732) * 1646754467;
					actor.exactMoveEndX = buffer.readSmallByte(762432358) * -885023691;
					actor.exactMoveEndY = buffer.readSmallByte(1944945116) * -435962589;
					actor.exactMoveStartCycle = (buffer.readUShortB(-1578986544) + client.cycle * 1368590037) * -2041509163;
					actor.exactMoveEndCycle = (buffer.readUnsignedShortAddLE(-1993381368) + 1368590037 * client.cycle) * -340905093;
					actor.exactMoveDirection = buffer.readUShortB(-702487311) * -452701859;
					actor.pathLength = 1403157207;
					actor.movementFrame = 0;
					actor.exactMoveStartX += 1488400739 * actor.pathX[0];
					actor.exactMoveStartY += actor.pathY[0] * 1646754467;
					actor.exactMoveEndX += -885023691 * actor.pathX[0];
					actor.exactMoveEndY += -435962589 * actor.pathY[0];
				}

				// Face-position block: two coordinates and, with extended masks, a one-byte
				// movement flag.
				if (0 != (flags & 1)) {
					if (mode == 8) {
						throw new IllegalStateException();
					}

					int deltaX = buffer.readUShortB(-1131411728);
					int deltaY = buffer.readUnsignedShortAddLE(-1993381368);
					if (LoginScreen.extendedUpdateMasks) {
						if (mode == 8) {
							throw new IllegalStateException();
						}

						actor.hasMovement = (buffer.readFlag(-794994121) == 1);
					}

					// Each offset is the actor's scene coordinate minus the target coordinate,
					// after base subtraction, scaled by 64.
					int offsetX = -1118070755 * actor.sceneX
							- (deltaX - (CameraOffset.baseX) * -140156033 - -140156033 * CameraOffset.baseX) * 64;

					int offsetY = -1646015609 * actor.sceneY
							- (deltaY - WorldMapLabelSize.sequence * -794445137 - -794445137 * WorldMapLabelSize.sequence)
									* 64;

					// Multiplying atan2 by 325.949 (2048 / 2π) maps a full turn onto 0–2047, and &
					// 2047 wraps negative angles: offsetX 64 and offsetY 0 give 512, while offsetX
					// -64 gives 1536. When both offsets are zero, the orientation is left
					// unchanged.
					if (0 == offsetX) {
						if (mode == 8) {
							throw new IllegalStateException();
						}

						if (offsetY != 0) {
							if (mode == 8) {
								throw new IllegalStateException();
							}

							actor.pendingOrientation = (((int) (325.949 * Math.atan2(offsetX, offsetY)) & 2047) * -337290527);
						}
					} else {
						actor.pendingOrientation = (((int) (325.949 * Math.atan2(offsetX, offsetY)) & 2047) * -337290527);
					}
				}

				// Overhead-text block: the string is stored, the listener runs, and the display
				// cycle field is set to a fixed value.
				if ((flags & 4) != 0) {
					if (mode == 8) {
						return;
					}

					actor.overheadText = buffer.readString(155229795);
					((Actor) actor).overheadTextChanged(-1);
					actor.overheadTextCycle = 745920148;
				}
			}
		} catch (RuntimeException e) {
			throw TimeSmoother.wrapException(e, new StringBuilder().append("aq.ix(").append(')').toString());
		}
	}

	/**
	 * Drops six static tables by nulling their references.
	 */
	static void clearCaches(int index) {
		try {
			EntryIterator.offsets = null;
			TileDecorLoader.tileShades = null;
			ModeFlag.indexTable = null;
			CacheLoader2.heights = null;
			PaletteTable.palette = null;
			CacheMap.archiveData = (byte[][]) null;
		} catch (RuntimeException e) {
			throw TimeSmoother.wrapException(e, new StringBuilder().append("aq.t(").append(')').toString());
		}
	}
}
