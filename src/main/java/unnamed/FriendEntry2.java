/*
 * Ranks friend entries for sorting, sends script opcodes to handler classes by numeric range, and
 * finds or records the on-disk cache directory. Every comparison method ranks two FriendEntry2
 * values by the same keys in the same order: a score matching client.currentWorld, then any
 * nonzero score, then primaryFlag, then secondaryFlag, then the order field. The overridden
 * comparison entry points cast their argument and delegate to compareImpl. getCacheFile reads a
 * locator file in the user home directory, falls back to a search or a default path, may move
 * files from an old directory, and rewrites the locator when it picked a new path or moved files.
 */
package unnamed;

import java.io.File;
import java.io.IOException;

import net.runelite.rs.api.RSFriend;

/**
 * Adds two boolean ranking keys to FriendEntry. Each comparison entry point casts its argument to
 * FriendEntry2, so entries are only ever compared with other FriendEntry2 values.
 */
public class FriendEntry2 extends FriendEntry implements RSFriend {

	/**
	 * Lowest flag key: it is consulted only when the score keys and primaryFlag give no order, and
	 * an entry with it set sorts first.
	 */
	boolean secondaryFlag;
	/**
	 * Ranks after the score keys but before secondaryFlag; an entry with it set sorts before one
	 * without.
	 */
	boolean primaryFlag;

	/**
	 * The cast raises ClassCastException for any other NamedEntity subtype before compareImpl
	 * runs. The negative guard value keeps compareImpl's checks from firing.
	 */
	@Override
	public int compareWithEntity(NamedEntity other) {
		return this.compareImpl((FriendEntry2)other, -2099343127);
	}

	/**
	 * Same delegation as compareWithEntity with a different negative guard, so both give the same
	 * result for the same pair.
	 */
	@Override
	public int compareEntities(NamedEntity other) {
		return this.compareImpl((FriendEntry2)other, -1004476281);
	}

	/**
	 * Same ranking as compareImpl, without guard checks or exception wrapping. An entry whose
	 * scaled score equals the scaled current world comes first. Then a nonzero score beats zero,
	 * then primaryFlag, then secondaryFlag, and the order field settles the rest.
	 */
	int compareAlt(FriendEntry2 other) {
		if(821675641 * this.score == -1074570965 * client.currentWorld && -1074570965 * client.currentWorld != other.score * 821675641) {
			return -1;
		} else if(-1074570965 * client.currentWorld == 821675641 * other.score && 821675641 * this.score != -1074570965 * client.currentWorld) {
			return 1;
		} else if(821675641 * this.score != 0 && 821675641 * other.score == 0) {
			return -1;
		} else if(821675641 * other.score != 0 && 0 == this.score * 821675641) {
			return 1;
		} else if(this.primaryFlag && !other.primaryFlag) {
			return -1;
		} else if(!this.primaryFlag && other.primaryFlag) {
			return 1;
		} else if(this.secondaryFlag && !other.secondaryFlag) {
			return -1;
		} else if(!this.secondaryFlag && other.secondaryFlag) {
			return 1;
		} else {
			// Tie-break direction depends on this.score alone: when it is nonzero, the lower
			// scaled order sorts first; when it is zero, the higher one does. Example: scaled
			// orders 3 and 5 give 3 - 5 = -2 in the first case and 5 - 3 = 2 in the second.
			return 821675641 * this.score != 0?1716524007 * this.order - 1716524007 * other.order:other.order * 1716524007 - 1716524007 * this.order;
		}
	}

	/**
	 * Identical ranking to compareAlt and compareImpl. A change to any ordering rule has to be
	 * repeated in each copy, or the copies will stop agreeing.
	 */
	int compareBackup(FriendEntry2 other) {
		if(821675641 * this.score == -1074570965 * client.currentWorld && -1074570965 * client.currentWorld != other.score * 821675641) {
			return -1;
		} else if(-1074570965 * client.currentWorld == 821675641 * other.score && 821675641 * this.score != -1074570965 * client.currentWorld) {
			return 1;
		} else if(821675641 * this.score != 0 && 821675641 * other.score == 0) {
			return -1;
		} else if(821675641 * other.score != 0 && 0 == this.score * 821675641) {
			return 1;
		} else if(this.primaryFlag && !other.primaryFlag) {
			return -1;
		} else if(!this.primaryFlag && other.primaryFlag) {
			return 1;
		} else if(this.secondaryFlag && !other.secondaryFlag) {
			return -1;
		} else if(!this.secondaryFlag && other.secondaryFlag) {
			return 1;
		} else {
			return 821675641 * this.score != 0?1716524007 * this.order - 1716524007 * other.order:other.order * 1716524007 - 1716524007 * this.order;
		}
	}

	/**
	 * Both flags start false, so when the score keys tie, a new entry ranks behind any entry with
	 * either flag set.
	 */
	FriendEntry2() {
	}

	// Dispatches a script opcode to the handler for its opcode range.
	static int decode(int opcode, Script script, boolean flag, byte guard) {
		// Any RuntimeException from a handler or a guard check is rethrown through
		// TimeSmoother.wrapException with a fixed tag.
		try {
			// Ranges are tested in ascending order, so each branch covers the values from the
			// previous bound up to its own; negative opcodes land in this first branch. Most
			// branches throw IllegalStateException when guard is 1 or less. The ranges 2500-2699,
			// 3400-3499, 4000-4099, 5100-5599, 6900-6999, 7100-7199 and 7600-7699 skip that check.
			if (opcode < 1000) {
				if (guard <= 1) {
					throw new IllegalStateException();
				} else {
					return TagEntry.runOpcode(opcode, script, flag, 2126958696);
				}
			} else if (opcode < 1100) {
				if (guard <= 1) {
					throw new IllegalStateException();
				} else {
					// Opcodes 1000-1099 and 2000-2099 both reach PendingSpawnNode.runScriptOp.
					// FileUtils, ColorConverter, ByteTransform, CameraState and ByteBuffer2 are
					// likewise shared between a 1xxx block and the matching 2xxx block.
					return PendingSpawnNode.runScriptOp(opcode, script, flag, 630642952);
				}
			} else if (opcode < 1200) {
				if (guard <= 1) {
					throw new IllegalStateException();
				} else {
					return FileUtils.runOpcode(opcode, script, flag, (byte) -27);
				}
			} else if (opcode < 1300) {
				if (guard <= 1) {
					throw new IllegalStateException();
				} else {
					return ColorConverter.runOpcode(opcode, script, flag, (short) -18766);
				}
			} else if (opcode < 1400) {
				if (guard <= 1) {
					throw new IllegalStateException();
				} else {
					return ByteTransform.runOpcode(opcode, script, flag, (short) 1700);
				}
			} else if (opcode < 1500) {
				if (guard <= 1) {
					throw new IllegalStateException();
				} else {
					return CameraState.runOpcode(opcode, script, flag, 1768529211);
				}
			} else if (opcode < 1600) {
				if (guard <= 1) {
					throw new IllegalStateException();
				} else {
					return ScriptOpHandler.runOpcode(opcode, script, flag, (byte) -61);
				}
			} else if (opcode < 1700) {
				if (guard <= 1) {
					throw new IllegalStateException();
				} else {
					return ScriptTask.executeOpcode(opcode, script, flag, (short) -15642);
				}
			} else if (opcode < 1800) {
				if (guard <= 1) {
					throw new IllegalStateException();
				} else {
					return ModIcon.runOpcode(opcode, script, flag, -1762087173);
				}
			} else if (opcode < 1900) {
				if (guard <= 1) {
					throw new IllegalStateException();
				} else {
					return FloorOverlay.executeStringOp(opcode, script, flag, (byte) 13);
				}
			} else if (opcode < 2000) {
				if (guard <= 1) {
					throw new IllegalStateException();
				} else {
					return ByteBuffer2.runOpcode(opcode, script, flag, -232696808);
				}
			} else if (opcode < 2100) {
				if (guard <= 1) {
					throw new IllegalStateException();
				} else {
					return PendingSpawnNode.runScriptOp(opcode, script, flag, -224776470);
				}
			} else if (opcode < 2200) {
				if (guard <= 1) {
					throw new IllegalStateException();
				} else {
					return FileUtils.runOpcode(opcode, script, flag, (byte) -127);
				}
			} else if (opcode < 2300) {
				if (guard <= 1) {
					throw new IllegalStateException();
				} else {
					return ColorConverter.runOpcode(opcode, script, flag, (short) -24409);
				}
			} else if (opcode < 2400) {
				if (guard <= 1) {
					throw new IllegalStateException();
				} else {
					// Example: opcode 2345 fails every earlier bound, passes opcode < 2400, and
					// with guard above 1 is handled by ByteTransform.runOpcode.
					return ByteTransform.runOpcode(opcode, script, flag, (short) 1700);
				}
			} else if (opcode < 2500) {
				if (guard <= 1) {
					throw new IllegalStateException();
				} else {
					return CameraState.runOpcode(opcode, script, flag, 1707687288);
				}
			} else if (opcode < 2600) {
				return ClientOpcodes.runOpcode(opcode, script, flag, -2049294776);
			} else if (opcode < 2700) {
				return Dialogs.runOpcode(opcode, script, flag, -313188539);
			} else if (opcode < 2800) {
				if (guard <= 1) {
					throw new IllegalStateException();
				} else {
					return ScriptOps.runScriptOp(opcode, script, flag, -2096074968);
				}
			} else if (opcode < 2900) {
				if (guard <= 1) {
					throw new IllegalStateException();
				} else {
					return StringScriptOps.runStringOp(opcode, script, flag, (byte) -43);
				}
			} else if (opcode < 3000) {
				if (guard <= 1) {
					throw new IllegalStateException();
				} else {
					return ByteBuffer2.runOpcode(opcode, script, flag, -232696808);
				}
			} else if (opcode < 3200) {
				// This block spans 3000 through 3199, twice the width of the hundred-wide blocks
				// around it.
				if (guard <= 1) {
					throw new IllegalStateException();
				} else {
					return ModelSet.executeScriptOp(opcode, script, flag, -298256181);
				}
			} else if (opcode < 3300) {
				if (guard <= 1) {
					throw new IllegalStateException();
				} else {
					return Resampler.executeDeviceOption(opcode, script, flag, 407625357);
				}
			} else if (opcode < 3400) {
				if (guard <= 1) {
					throw new IllegalStateException();
				} else {
					return UserComparator10.runIntOp(opcode, script, flag, (byte) 80);
				}
			} else if (opcode < 3500) {
				return ScriptRunner.runInterpreterOp(opcode, script, flag, (byte) -70);
			} else if (opcode < 3600) {
				if (guard <= 1) {
					throw new IllegalStateException();
				} else {
					return InterfaceParent.executeCheck(opcode, script, flag, 1938605488);
				}
			} else if (opcode < 3700) {
				if (guard <= 1) {
					throw new IllegalStateException();
				} else {
					return TagEntry.runExtendedOpcode(opcode, script, flag, (byte) 34);
				}
			} else if (opcode < 3800) {
				if (guard <= 1) {
					throw new IllegalStateException();
				} else {
					return ArchiveLoader.handleOpcode3700(opcode, script, flag, 280590426);
				}
			} else if (opcode < 3900) {
				if (guard <= 1) {
					throw new IllegalStateException();
				} else {
					return client.runOpcode(opcode, script, flag, (byte) -92);
				}
			} else if (opcode < 4000) {
				if (guard <= 1) {
					throw new IllegalStateException();
				} else {
					return WorldMapSection2.executeClientOp(opcode, script, flag, -803910111);
				}
			} else if (opcode < 4100) {
				return CharSet.runOpcode(opcode, script, flag, -364353679);
			} else if (opcode < 4200) {
				if (guard <= 1) {
					throw new IllegalStateException();
				} else {
					return TimeScale.runOpcode(opcode, script, flag, (byte) 13);
				}
			} else if (opcode < 4300) {
				if (guard <= 1) {
					throw new IllegalStateException();
				} else {
					return ScriptOpExecutor.runOpcode(opcode, script, flag, 2120403456);
				}
			} else if (opcode < 5100) {
				// Wide block: every opcode from 4300 through 5099 goes to runInterfaceOpcode.
				if (guard <= 1) {
					throw new IllegalStateException();
				} else {
					return ScriptOpcodeGroup.runInterfaceOpcode(opcode, script, flag, (byte) -81);
				}
			} else if (opcode < 5400) {
				// 5100-5399 go here, and 5400-5599 go to runCameraOpcode; neither branch checks
				// guard.
				return VarcIntDecoder.execInterpreterOp(opcode, script, flag, (byte) 81);
			} else if (opcode < 5600) {
				return ScriptOpcodeGroup.runCameraOpcode(opcode, script, flag, (byte) -58);
			} else if (opcode < 5700) {
				if (guard <= 1) {
					throw new IllegalStateException();
				} else {
					return HttpResponse.handleOpcode(opcode, script, flag, 1464198346);
				}
			} else if (opcode < 6300) {
				if (guard <= 1) {
					throw new IllegalStateException();
				} else {
					// Covers 5700 through 6299.
					return Matrix4.executeOpcode(opcode, script, flag, -412405575);
				}
			} else if (opcode < 6600) {
				if (guard <= 1) {
					throw new IllegalStateException();
				} else {
					return ParamComposition.executeOp(opcode, script, flag, (byte) 126);
				}
			} else if (opcode < 6700) {
				if (guard <= 1) {
					throw new IllegalStateException();
				} else {
					return AbstractNodeTable.runOpcode(opcode, script, flag, -1639564322);
				}
			} else if (opcode < 6800) {
				if (guard <= 1) {
					throw new IllegalStateException();
				} else {
					return RestRequestService.runOpcode(opcode, script, flag, -455048359);
				}
			} else if (opcode < 6900) {
				if (guard <= 1) {
					throw new IllegalStateException();
				} else {
					return GcStatsWidget.execWidgetOp(opcode, script, flag, 1499243899);
				}
			} else if (opcode < 7000) {
				return TimeSmoother.execInterpreterOp(opcode, script, flag, -535597968);
			} else if (opcode < 7100) {
				if (guard <= 1) {
					throw new IllegalStateException();
				} else {
					return RowMask.dispatchAction(opcode, script, flag, -1051989669);
				}
			} else if (opcode < 7200) {
				return Flags2.runOpcode(opcode, script, flag, (byte) -27);
			} else if (opcode < 7300) {
				if (guard <= 1) {
					throw new IllegalStateException();
				} else {
					return WorldMapSection2.executeMiscOp(opcode, script, flag, 1351074150);
				}
			} else if (opcode < 7500) {
				if (guard <= 1) {
					throw new IllegalStateException();
				} else {
					return BaseRenderable.executeOp(opcode, script, flag, 1526978313);
				}
			} else if (opcode < 7600) {
				if (guard <= 1) {
					throw new IllegalStateException();
				} else {
					return PointerState.runOpcode(opcode, script, flag, 1889680041);
				}
			} else if (opcode < 7700) {
				return TimeScale.runExtendedOpcode(opcode, script, flag, (byte) 62);
			} else {
				// Opcodes of 7700 and above reach no handler and return 2 without running
				// anything.
				return 2;
			}
		} catch (RuntimeException e) {
			// The tag is a constant, so the wrapped exception does not record which opcode failed.
			throw TimeSmoother.wrapException(e, "nr.q(" + ')');
		}
	}

	/**
	 * A failed cast, like any other RuntimeException here, is wrapped with this method's own tag.
	 */
	@Override
	public int compareTo(Object other) {
		try {
			return this.compareImpl((FriendEntry2)other, -1436702085);
		} catch (RuntimeException e) {
			throw TimeSmoother.wrapException(e, "nr.compareTo(" + ')');
		}
	}

	/**
	 * Same delegation as compareWithEntity; a non-FriendEntry2 argument raises an unwrapped
	 * ClassCastException.
	 */
	@Override
	public int compareObjects(Object other) {
		return this.compareImpl((FriendEntry2)other, -1498490091);
	}

	/**
	 * Each guard check throws only when guard is at least 497775899. Every caller in this class
	 * passes a negative value, so for them the checks never fire and the plain ranking comes back.
	 * Any RuntimeException is wrapped with a fixed tag.
	 */
	int compareImpl(FriendEntry2 other, int guard) {
		try {
			// First key: an entry whose scaled score equals the scaled client.currentWorld sorts
			// first, but only if the other entry does not also match. When both match, control
			// falls through to the later keys.
			if(821675641 * this.score == -1074570965 * client.currentWorld) {
				if(guard >= 497775899) {
					throw new IllegalStateException();
				}

				if(-1074570965 * client.currentWorld != other.score * 821675641) {
					if(guard >= 497775899) {
						throw new IllegalStateException();
					}

					return -1;
				}
			}

			// Mirror of the check above with the roles swapped, so swapping the arguments flips
			// the sign.
			if(-1074570965 * client.currentWorld == 821675641 * other.score) {
				if(guard >= 497775899) {
					throw new IllegalStateException();
				}

				if(821675641 * this.score != -1074570965 * client.currentWorld) {
					if(guard >= 497775899) {
						throw new IllegalStateException();
					}

					return 1;
				}
			}

			// Second key: any nonzero score ranks ahead of zero. Example: with neither entry
			// matching the world, this.score nonzero and other.score zero returns -1 here;
			// swapping them returns 1 at the next check.
			if(821675641 * this.score != 0) {
				if(guard >= 497775899) {
					throw new IllegalStateException();
				}

				if(821675641 * other.score == 0) {
					if(guard >= 497775899) {
						throw new IllegalStateException();
					}

					return -1;
				}
			}

			if(821675641 * other.score != 0 && 0 == this.score * 821675641) {
				if(guard >= 497775899) {
					throw new IllegalStateException();
				}

				return 1;
			}

			// Third key: the entry with primaryFlag set sorts first. When both flags are set or
			// both are clear, control reaches the secondaryFlag checks.
			if(this.primaryFlag) {
				if(guard >= 497775899) {
					throw new IllegalStateException();
				}

				if(!other.primaryFlag) {
					if(guard >= 497775899) {
						throw new IllegalStateException();
					}

					return -1;
				}
			}

			if(!this.primaryFlag) {
				if(guard >= 497775899) {
					throw new IllegalStateException();
				}

				if(other.primaryFlag) {
					if(guard >= 497775899) {
						throw new IllegalStateException();
					}

					return 1;
				}
			}

			// Fourth key: secondaryFlag, with the same set-first rule.
			if(this.secondaryFlag && !other.secondaryFlag) {
				if(guard >= 497775899) {
					throw new IllegalStateException();
				}

				return -1;
			}

			if(!this.secondaryFlag) {
				if(guard >= 497775899) {
					throw new IllegalStateException();
				}

				if(other.secondaryFlag) {
					if(guard >= 497775899) {
						throw new IllegalStateException();
					}

					return 1;
				}
			}

			// Final tie-break on the scaled order: ascending when this.score is nonzero,
			// descending when it is zero. Any pair with unequal zero-ness already returned at the
			// second key, so both scores are zero or both are nonzero here.
			if(821675641 * this.score != 0) {
				if(guard >= 497775899) {
					throw new IllegalStateException();
				}

				return 1716524007 * this.order - 1716524007 * other.order;
			}

			return other.order * 1716524007 - 1716524007 * this.order;
		} catch (RuntimeException e) {
			throw TimeSmoother.wrapException(e, "nr.c(" + ')');
		}
	}

	/**
	 * Another unguarded copy of the same ranking. Its last product is written as this.order *
	 * 1716524007, which has the same value.
	 */
	int compareLegacy(FriendEntry2 other) {
		if(821675641 * this.score == -1074570965 * client.currentWorld && -1074570965 * client.currentWorld != other.score * 821675641) {
			return -1;
		} else if(-1074570965 * client.currentWorld == 821675641 * other.score && 821675641 * this.score != -1074570965 * client.currentWorld) {
			return 1;
		} else if(821675641 * this.score != 0 && 821675641 * other.score == 0) {
			return -1;
		} else if(821675641 * other.score != 0 && 0 == this.score * 821675641) {
			return 1;
		} else if(this.primaryFlag && !other.primaryFlag) {
			return -1;
		} else if(!this.primaryFlag && other.primaryFlag) {
			return 1;
		} else if(this.secondaryFlag && !other.secondaryFlag) {
			return -1;
		} else if(!this.secondaryFlag && other.secondaryFlag) {
			return 1;
		} else {
			return 821675641 * this.score != 0?1716524007 * this.order - 1716524007 * other.order:other.order * 1716524007 - this.order * 1716524007;
		}
	}

	/**
	 * Unguarded copy of the compareImpl ranking, with the same keys and tie-break.
	 */
	int compareBasic(FriendEntry2 other) {
		if(821675641 * this.score == -1074570965 * client.currentWorld && -1074570965 * client.currentWorld != other.score * 821675641) {
			return -1;
		} else if(-1074570965 * client.currentWorld == 821675641 * other.score && 821675641 * this.score != -1074570965 * client.currentWorld) {
			return 1;
		} else if(821675641 * this.score != 0 && 821675641 * other.score == 0) {
			return -1;
		} else if(821675641 * other.score != 0 && 0 == this.score * 821675641) {
			return 1;
		} else if(this.primaryFlag && !other.primaryFlag) {
			return -1;
		} else if(!this.primaryFlag && other.primaryFlag) {
			return 1;
		} else if(this.secondaryFlag && !other.secondaryFlag) {
			return -1;
		} else if(!this.secondaryFlag && other.secondaryFlag) {
			return 1;
		} else {
			return 821675641 * this.score != 0?1716524007 * this.order - 1716524007 * other.order:other.order * 1716524007 - 1716524007 * this.order;
		}
	}

	/**
	 * Unguarded copy of the compareImpl ranking, with the same keys and tie-break.
	 */
	int compareFallback(FriendEntry2 other) {
		if(821675641 * this.score == -1074570965 * client.currentWorld && -1074570965 * client.currentWorld != other.score * 821675641) {
			return -1;
		} else if(-1074570965 * client.currentWorld == 821675641 * other.score && 821675641 * this.score != -1074570965 * client.currentWorld) {
			return 1;
		} else if(821675641 * this.score != 0 && 821675641 * other.score == 0) {
			return -1;
		} else if(821675641 * other.score != 0 && 0 == this.score * 821675641) {
			return 1;
		} else if(this.primaryFlag && !other.primaryFlag) {
			return -1;
		} else if(!this.primaryFlag && other.primaryFlag) {
			return 1;
		} else if(this.secondaryFlag && !other.secondaryFlag) {
			return -1;
		} else if(!this.secondaryFlag && other.secondaryFlag) {
			return 1;
		} else {
			return 821675641 * this.score != 0?1716524007 * this.order - 1716524007 * other.order:other.order * 1716524007 - 1716524007 * this.order;
		}
	}

	/**
	 * Delegates to compareImpl with a fixed negative guard, and wraps a failed cast with this
	 * method's tag.
	 */
	@Override
	public int compareNames(NamedEntity other, byte guard) {
		try {
			return this.compareImpl((FriendEntry2)other, -1566834101);
		} catch (RuntimeException e) {
			throw TimeSmoother.wrapException(e, "nr.v(" + ')');
		}
	}

	// Locates the cache directory and records it in the cache locator file.
	static File getCacheFile(String cacheName, String cacheSubName, int instanceId, byte guard) {
		// Any RuntimeException is wrapped with a fixed tag. A guard of 0 makes the method throw
		// IllegalStateException at the first guard check it reaches; for instanceId 0, that is the
		// check just below.
		try {
			String suffix;
			// Instance 0 gets no suffix. instanceId 2 gives suffix "2", which is appended after
			// cacheSubName in the locator name and after the root directory name in the default
			// path.
			if(instanceId == 0) {
				if(guard == 0) {
					throw new IllegalStateException();
				}

				suffix = "";
			} else {
				suffix = "" + instanceId;
			}

			// The locator sits directly in UserHome.homeDirectory. It is kept in the shared
			// CacheLocator.locatorFile field, which the write step below reuses.
			CacheLocator.locatorFile = new File(UserHome.homeDirectory, "jagex_cl_" + cacheName + "_" + cacheSubName + suffix + ".dat");
			String cachePath = null;
			String oldCachePath = null;
			// Set when a path comes from the search or the default, or when files were moved; it
			// triggers rewriting the locator.
			boolean needsWrite = false;
			if(CacheLocator.locatorFile.exists()) {
				if(guard == 0) {
					throw new IllegalStateException();
				}

				RandomAccessWrapper access = null;
				try {
					access = new RandomAccessWrapper(CacheLocator.locatorFile, "rw", 10000L);

					ByteBuffer2 buffer;
					int bytesRead;
					// Reads the whole file into a buffer sized to its length. readChunk may return
					// fewer bytes than asked, so the loop keeps advancing the offset by each count
					// until the payload is full.
					for(buffer = new ByteBuffer2((int)access.getFileLength(-203944683)); -1883142675 * buffer.offset < buffer.payload.length; buffer.offset += bytesRead * 1978245093) {
						if(guard == 0) {
							throw new IllegalStateException();
						}

						bytesRead = access.readChunk(buffer.payload, buffer.offset * -1883142675, buffer.payload.length - buffer.offset * -1883142675, -1069032287);
						// A count of -1 means the file ended before the expected length. It is
						// treated as a failed read and handled by the IOException catch below.
						if(-1 == bytesRead) {
							if(guard == 0) {
								throw new IllegalStateException();
							}

							throw new IOException();
						}
					}

					// Rewinds to parse from the start: a version byte, then a flag byte for
					// versions 2 and 3, then the cache path, then the old path when the flag is 1.
					buffer.offset = 0;
					int version = buffer.readUnsignedByte(-201311106);
					// A version outside 1 to 3 aborts parsing with the number as the message.
					// cachePath then stays null, and a new path is chosen below.
					if(version < 1 || version > 3) {
						throw new IOException("" + version);
					}

					int oldPathFlag = 0;
					if(version > 1) {
						if(guard == 0) {
							throw new IllegalStateException();
						}

						oldPathFlag = buffer.readUnsignedByte(-643778355);
					}

					// Versions 1 and 2 use the legacy string reader and version 3 the current one.
					// A version-1 file never yields an old path, because the flag stays 0.
					if(version <= 2) {
						cachePath = buffer.readLegacyString((short)6614);
						if(oldPathFlag == 1) {
							if(guard == 0) {
								throw new IllegalStateException();
							}

							oldCachePath = buffer.readLegacyString((short)6614);
						}
					} else {
						cachePath = buffer.readString((byte)54);
						if(oldPathFlag == 1) {
							if(guard == 0) {
								throw new IllegalStateException();
							}

							oldCachePath = buffer.readString((byte)30);
						}
					}

					access.close(-1887654734);
				} catch (IOException e) {
					// A read or parse failure is only logged. The file is closed if it was opened,
					// and any paths read before the failure are kept.
					e.printStackTrace();
					if(access != null) {
						try {
							access.close(-1887654734);
						} catch (Exception closeError) {
						}
					}
				}

				// A stored path is dropped if its directory no longer exists.
				if(cachePath != null) {
					if(guard == 0) {
						throw new IllegalStateException();
					}

					if(!(new File(cachePath)).exists()) {
						if(guard == 0) {
							throw new IllegalStateException();
						}

						cachePath = null;
					}
				}

				if(cachePath != null) {
					if(guard == 0) {
						throw new IllegalStateException();
					}

					// A stored path is also dropped if FileUtils.isWritable rejects a test.dat
					// inside it, which sends control to the search below. oldCachePath is kept in
					// every case.
					if(!FileUtils.isWritable(new File(cachePath, "test.dat"), true, 841200589)) {
						if(guard == 0) {
							throw new IllegalStateException();
						}

						cachePath = null;
					}
				}
			}

			File dir;
			if(cachePath == null) {
				if(guard == 0) {
					throw new IllegalStateException();
				}

				// Known locations are searched only for instance 0; other instances go straight to
				// the default path.
				if(0 == instanceId) {
					if(guard == 0) {
						throw new IllegalStateException();
					}

					// The outer loop runs over directory names and the inner loop over base
					// locations, so every base is tried with the first name before the second
					// name. The labelled break leaves both loops at the first directory that
					// exists and is writable.
					search:
					for(int nameIndex = 0; nameIndex < CacheFiles.cacheDirNames.length; ++nameIndex) {
						if(guard == 0) {
							throw new IllegalStateException();
						}

						for(int baseIndex = 0; baseIndex < CacheDirs.cacheLocations.length; ++baseIndex) {
							if(guard == 0) {
								throw new IllegalStateException();
							}

							// Base and name are joined with no separator between them; cacheName
							// and a trailing separator follow.
							dir = new File(CacheDirs.cacheLocations[baseIndex] + CacheFiles.cacheDirNames[nameIndex] + File.separatorChar + cacheName + File.separatorChar);
							if(dir.exists()) {
								if(guard == 0) {
									throw new IllegalStateException();
								}

								if(FileUtils.isWritable(new File(dir, "test.dat"), true, 1148073706)) {
									if(guard == 0) {
										throw new IllegalStateException();
									}

									cachePath = dir.toString();
									needsWrite = true;
									break search;
								}
							}
						}
					}
				}
			}

			if(cachePath == null) {
				if(guard == 0) {
					throw new IllegalStateException();
				}

				// Default when nothing valid was read or found: under the home directory, the root
				// name plus suffix, then cacheName, then cacheSubName, each followed by a
				// separator. This path is not checked for existence or writability.
				cachePath = UserHome.homeDirectory + File.separatorChar + "jagexcache" + suffix + File.separatorChar + cacheName + File.separatorChar + cacheSubName + File.separatorChar;
				needsWrite = true;
			}

			// Moves each file from the old directory into the chosen one by renaming. The first
			// failed rename throws IOException and stops the loop, leaving the rest in place. If
			// the old directory is missing, listFiles returns null and reading its length throws;
			// the same catch logs that.
			if(null != oldCachePath) {
				dir = new File(oldCachePath);
				File targetDir = new File(cachePath);

				try {
					File[] files = dir.listFiles();
					int index = 0;

					for(; index < files.length; ++index) {
						if(guard == 0) {
							throw new IllegalStateException();
						}

						File file = files[index];
						if(!file.renameTo(new File(targetDir, file.getName()))) {
							if(guard == 0) {
								throw new IllegalStateException();
							}

							throw new IOException();
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}

				// Set even when moving failed, so the locator is still rewritten.
				needsWrite = true;
			}

			if(needsWrite) {
				File cacheDir = new File(cachePath);
				File oldCacheDir = null;

				RandomAccessWrapper access = null;
				try {
					access = new RandomAccessWrapper(CacheLocator.locatorFile, "rw", 10000L);
					// The locator is always written as version 3 with the current string encoding,
					// matching the version-3 branch of the reader above.
					ByteBuffer2 buffer = new ByteBuffer2(500);
					// Record layout: version byte, flag byte, path, and a second path only when
					// the flag is 1, the same layout the reader parses.
					buffer.writeByte(3, 151339125);
					int hasOldDir;
					if(null != oldCacheDir) {
						if(guard == 0) {
							throw new IllegalStateException();
						}

						hasOldDir = 1;
					} else {
						hasOldDir = 0;
					}

					buffer.writeByte(hasOldDir, -469730661);
					buffer.writeString(cacheDir.getPath(), 2028256801);
					if(null != oldCacheDir) {
						if(guard == 0) {
							throw new IllegalStateException();
						}

						buffer.writeString(oldCacheDir.getPath(), 2005966511);
					}

					// Writes buffer.offset bytes, the encoded length, from the start of the file.
					access.writeChunk(buffer.payload, 0, buffer.offset * -1883142675, -1610643924);
					access.close(-1341428204);
				} catch (IOException e) {
					// A write failure is logged and closes the file if open; the chosen path is
					// still returned.
					e.printStackTrace();
					if(access != null) {
						try {
							access.close(-1341428204);
						} catch (Exception closeError) {
						}
					}
				}
			}

			// Returns the chosen directory whether or not the locator write succeeded. The
			// directory itself is not created here.
			return new File(cachePath);
		} catch (RuntimeException e) {
			throw TimeSmoother.wrapException(e, "nr.v(" + ')');
		}
	}
}
