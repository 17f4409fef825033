/*
 * Script definitions come from the script archive and are memoised in a 128-entry LruCache shared
 * by both loaders. loadScript keys entries by file id, while the packed loaders key them by id
 * shifted left 16 and find the group by its decimal name. Three identical lookups build a key from
 * id and kind and fall back to a group-based key. Two unrelated static routines share the file:
 * goMove rotates an actor a bounded step toward its target or pending facing on each call, and
 * flushPending periodically sends a PACKET_64 and flushes the writer.
 */
package unnamed;

import java.io.IOException;

import net.runelite.rs.api.RSScript;

public class Script extends BaseDefinition implements RSScript
{

	static final int SCRIPT_TYPE = 29;

	int[] instructions;

	String name;

	int[] intOperands;

	String[] stringOperands;

	int spareA;

	int spareB;

	int intArgumentSlots;

	int stringArgumentSlots;

	NodeTable2[] entries;

	public static int loadedCount;

	static LruCache scriptCache;

	static final int MAX_ARGS = 70;

	static final int MAX_DEPTH = 5;

	static {
		scriptCache = new LruCache(128);
	}

	Script() {
	}

	static Script loadScript(int id) {
		// Returns null when the archive has no data for file (id, 0); a decoded script is cached
		// so later calls skip decoding.
		Script cached = (Script) scriptCache.get(id);
		if (null != cached) {
			return cached;
		} else {
			byte[] data = Archives.scriptArchive.getFile(id, 0, (byte) 15);
			if (data == null) {
				return null;
			} else {
				Script script = Palette.decodeScript(data, (byte) 8);
				scriptCache.put(script, id);
				return script;
			}
		}
	}

	NodeTable2[] newEntryArray(int size, int unused) {
		try {
			return new NodeTable2[size];
		} catch (RuntimeException e) {
			throw TimeSmoother.wrapException(e, "bi.j(" + ')');
		}
	}

	// Turns the actor toward its interaction target or pending facing, one step per call
	static final void goMove(Actor actor, byte check) {
		try {
			// With walkStep zero nothing is updated, not even the target or the pending facing.
			if (actor.walkStep * 124924459 == 0) {
				if (check != 3) {
					return;
				}

				return;
			}

			if (-271055267 * actor.targetIndex != -1) {
				if (check != 3) {
					throw new IllegalStateException();
				}

				Actor target = null;
				// indices below 32768 are npcs, the rest players
				if (-271055267 * actor.targetIndex < 32768) {
					target = client.npcs[-271055267 * actor.targetIndex];
				} else if (actor.targetIndex * -271055267 >= 32768) {
					if (check != 3) {
						throw new IllegalStateException();
					}

					target = client.players[-271055267 * actor.targetIndex - 32768];
				}

				if (target != null) {
					if (check != 3) {
						throw new IllegalStateException();
					}

					// dx and dy run from target to actor; when both are zero the two share a tile
					// and orientation is left as it was.
					int dx = -1118070755 * actor.sceneX - -1118070755 * target.sceneX;
					int dy = actor.sceneY * -1646015609 - target.sceneY * -1646015609;
					if (0 == dx) {
						if (check != 3) {
							throw new IllegalStateException();
						}

						if (0 != dy) {
							if (check != 3) {
								throw new IllegalStateException();
							}

							// atan2 in radians times 325.949 (2048 / 2π) maps the angle onto a
							// 2048-unit circle, and & 2047 wraps negatives. dx 0, dy 1 gives 0; dx
							// 1, dy 0 gives 512; dx -1, dy 0 gives -512, which wraps to 1536.
							actor.orientation = ((int) (Math.atan2(dx, dy) * 325.949D) & 2047) * 1140216367;
						}
					} else {
						actor.orientation = ((int) (Math.atan2(dx, dy) * 325.949D) & 2047) * 1140216367;
					}
				} else if (actor.interacting) {
					if (check != 3) {
						throw new IllegalStateException();
					}

					actor.targetIndex = -1750662645;
					actor.interactingChanged(-1);
					actor.interacting = false;
				}
			}

			// A pending facing is applied at once when the actor has no path, and during a path
			// only while pauseTicks is positive; it is cleared afterwards so it applies once.
			if (-79075039 * actor.pendingOrientation != -1) {
				if (check != 3) {
					return;
				}

				if (0 != actor.pathLength * 1161369831) {
					if (check != 3) {
						throw new IllegalStateException();
					}

					if (278658953 * actor.pauseTicks > 0) {
						if (check != 3) {
							throw new IllegalStateException();
						}

						actor.orientation = actor.pendingOrientation * 1323097871;
						actor.pendingOrientation = 337290527;
					}
				} else {
					actor.orientation = actor.pendingOrientation * 1323097871;
					actor.pendingOrientation = 337290527;
				}
			}

			// delta is how far orientation lies ahead of currentFacing, wrapped into 0..2047;
			// values above 1024 mean turning the other way is shorter.
			int delta = actor.orientation * 1887319247 - -972787127 * actor.currentFacing & 2047;
			// The interaction is also dropped once the actor already faces its goal.
			if (0 == delta && actor.interacting) {
				if (check != 3) {
					throw new IllegalStateException();
				}

				actor.targetIndex = -1750662645;
				actor.interactingChanged(-1);
				actor.interacting = false;
			}

			if (delta != 0) {
				if (check != 3) {
					throw new IllegalStateException();
				}

				actor.turnCounter -= 909206215;
				turn:
				{
					// Above 1024 the facing decreases, otherwise it increases. instantTurn covers
					// the whole delta in one call; without it each call moves walkStep units.
					if (delta > 1024) {
						if (check != 3) {
							throw new IllegalStateException();
						}

						int step;
						if (actor.instantTurn) {
							if (check != 3) {
								throw new IllegalStateException();
							}

							step = delta;
						} else {
							step = actor.walkStep * 124924459;
						}

						actor.currentFacing -= -1121574919 * step;
						boolean stillTurning = true;
						// Facing snaps to orientation when the gap is under one step either way:
						// delta below walkStep, or above 2048 minus walkStep. With walkStep 32,
						// delta 2030 snaps because 2030 > 2016.
						if (delta >= actor.walkStep * 124924459) {
							if (check != 3) {
								throw new IllegalStateException();
							}

							if (delta > 2048 - actor.walkStep * 124924459) {
								if (check != 3) {
									throw new IllegalStateException();
								}

								actor.currentFacing = actor.orientation * 1558212183;
								stillTurning = false;
							}
						} else {
							actor.currentFacing = actor.orientation * 1558212183;
							stillTurning = false;
						}

						if (!actor.instantTurn) {
							if (check != 3) {
								throw new IllegalStateException();
							}

							// A turn animation is chosen only when animTarget equals lastAnim.
							// After more than 25 turning calls, or while still turning, animTarget
							// becomes turnLeftAnim, or walkAnim when that is -1.
							if (actor.lastAnim * 2097702445 == actor.animTarget * 606824383) {
								if (check != 3) {
									return;
								}

								if (actor.turnCounter * 291062025 <= 25) {
									if (check != 3) {
										throw new IllegalStateException();
									}

									if (!stillTurning) {
										break turn;
									}
								}

								if (actor.turnLeftAnim * -1100537755 != -1) {
									if (check != 3) {
										throw new IllegalStateException();
									}

									actor.animTarget = -552427301 * actor.turnLeftAnim;
								} else {
									actor.animTarget = 738580329 * actor.walkAnim;
								}
							}
						}
					} else {
						int step;
						if (actor.instantTurn) {
							if (check != 3) {
								throw new IllegalStateException();
							}

							step = delta;
						} else {
							step = 124924459 * actor.walkStep;
						}

						actor.currentFacing += -1121574919 * step;
						boolean stillTurning = true;
						if (delta >= actor.walkStep * 124924459) {
							if (check != 3) {
								throw new IllegalStateException();
							}

							if (delta > 2048 - actor.walkStep * 124924459) {
								if (check != 3) {
									throw new IllegalStateException();
								}

								actor.currentFacing = actor.orientation * 1558212183;
								stillTurning = false;
							}
						} else {
							actor.currentFacing = actor.orientation * 1558212183;
							stillTurning = false;
						}

						if (!actor.instantTurn) {
							if (check != 3) {
								throw new IllegalStateException();
							}

							if (606824383 * actor.animTarget == actor.lastAnim * 2097702445) {
								if (check != 3) {
									throw new IllegalStateException();
								}

								if (291062025 * actor.turnCounter <= 25) {
									if (check != 3) {
										throw new IllegalStateException();
									}

									if (!stillTurning) {
										break turn;
									}

									if (check != 3) {
										return;
									}
								}

								// The mirror branch uses turnRightAnim with the same walkAnim
								// fallback.
								if (-1115406841 * actor.turnRightAnim != -1) {
									if (check != 3) {
										throw new IllegalStateException();
									}

									actor.animTarget = 1074985913 * actor.turnRightAnim;
								} else {
									actor.animTarget = actor.walkAnim * 738580329;
								}
							}
						}
					}
				}

				// Wraps the stepped facing back into 0..2047; instantTurn is used up by this one
				// turn.
				actor.currentFacing = -1121574919 * (actor.currentFacing * -972787127 & 2047);
				actor.instantTurn = false;
			} else {
				// An aligned actor resets turnCounter, so the 25-call threshold starts over with
				// the next turn.
				actor.turnCounter = 0;
			}

			return;
		} catch (RuntimeException e) {
			throw TimeSmoother.wrapException(e, "bi.go(" + ')');
		}
	}

	static final void flushPending(boolean force, int check) {
		try {
			// Each call first runs BaseRenderable.flushPending and updates the writer's
			// bufferedLength. While that stays below 50, nothing more happens unless force is set.
			BaseRenderable.flushPending((byte) 77);
			client.packetWriter.bufferedLength -= 1858546239;
			if (1898199617 * client.packetWriter.bufferedLength < 50) {
				if (check <= 76969482) {
					throw new IllegalStateException();
				}

				if (!force) {
					if (check <= 76969482) {
						return;
					}

					return;
				}
			}

			// Reaching the threshold, or forcing, resets the count. If the connection is up, a
			// PACKET_64 with no payload is then enqueued and flushed; an IOException only sets
			// connectionLost and is not rethrown.
			client.packetWriter.bufferedLength = 0;
			if (!client.connectionLost) {
				if (check <= 76969482) {
					return;
				}

				if (client.packetWriter.connectionOrNull((short) -15538) != null) {
					if (check <= 76969482) {
						throw new IllegalStateException();
					}

					Packet2 packet = PacketFactory.createPacket(ClientPacket.PACKET_64, client.packetWriter.isaacCipher, 870680813);
					client.packetWriter.enqueue(packet, (byte) -31);

					try {
						client.packetWriter.flushPackets(885234902);
					} catch (IOException e) {
						client.connectionLost = true;
					}
				}
			}

			return;
		} catch (RuntimeException e) {
			throw TimeSmoother.wrapException(e, "bi.hq(" + ')');
		}
	}

	/**
	 * Tries key id + (kind << 8) first, then (-3 - group) << 8 plus id, since minus binds tighter
	 * than the shift. id 5, kind 2, group 0 gives 517, then -768 + 5 = -763. findScriptByKeyAlt
	 * and lookupScriptByKey do the same.
	 */
	static Script findScriptByKey(int id, int kind, int group) {
		Script script = ScriptIndex.lookupScript(id + (kind << 8), id, 2027632889);
		if (script != null) {
			return script;
		} else {
			Script fallback = ScriptIndex.lookupScript((-3 - group << 8) + id, id, 2027632889);
			if (null != fallback) {
				return fallback;
			} else {
				return null;
			}
		}
	}

	static Script findScriptByKeyAlt(int id, int kind, int group) {
		Script script = ScriptIndex.lookupScript(id + (kind << 8), id, 2027632889);
		if (script != null) {
			return script;
		} else {
			Script fallback = ScriptIndex.lookupScript((-3 - group << 8) + id, id, 2027632889);
			if (null != fallback) {
				return fallback;
			} else {
				return null;
			}
		}
	}

	static Script loadScriptByPackedId(int id, int unused) {
		// The cache key is id << 16, not the plain id loadScript uses. The group is found by the
		// decimal id, and -1 means no such group. Data of one byte or less counts as no script,
		// and a null decode is not cached.
		Script cached = (Script) scriptCache.get(id << 16);
		if (cached != null) {
			return cached;
		} else {
			String groupName = String.valueOf(id);
			int groupId = Archives.scriptArchive.getGroupId(groupName, -804951637);
			if (groupId == -1) {
				return null;
			} else {
				byte[] data = Archives.scriptArchive.getGroupData(groupId, -1760059338);
				if (data != null) {
					if (data.length <= 1) {
						return null;
					}

					Script script = Palette.decodeScript(data, (byte) 8);
					if (null != script) {
						scriptCache.put(script, id << 16);
						return script;
					}
				}

				return null;
			}
		}
	}

	static Script loadScriptByPackedIdAlt(int id, int unused) {
		// Same lookup, size rule and caching as loadScriptByPackedId.
		Script cached = (Script) scriptCache.get(id << 16);
		if (cached != null) {
			return cached;
		} else {
			String groupName = String.valueOf(id);
			int groupId = Archives.scriptArchive.getGroupId(groupName, 1315197822);
			if (groupId == -1) {
				return null;
			} else {
				byte[] data = Archives.scriptArchive.getGroupData(groupId, -1760059338);
				if (data != null) {
					if (data.length <= 1) {
						return null;
					}

					Script script = Palette.decodeScript(data, (byte) 8);
					if (null != script) {
						scriptCache.put(script, id << 16);
						return script;
					}
				}

				return null;
			}
		}
	}

	NodeTable2[] createEntries(int size) {
		// Every slot of the new array starts null.
		return new NodeTable2[size];
	}

	NodeTable2[] allocateEntries(int size) {
		return new NodeTable2[size];
	}

	static Script lookupScriptByKey(int id, int kind, int group) {
		Script script = ScriptIndex.lookupScript(id + (kind << 8), id, 2027632889);
		if (script != null) {
			return script;
		} else {
			Script fallback = ScriptIndex.lookupScript((-3 - group << 8) + id, id, 2027632889);
			if (null != fallback) {
				return fallback;
			} else {
				return null;
			}
		}
	}

	NodeTable2[] buildEntries(int size) {
		return new NodeTable2[size];
	}

	@Override
	public int[] getInstructions() {
		return instructions;
	}

	@Override
	public int[] getIntOperands() {
		return intOperands;
	}

	@Override
	public int getIntArgumentCount() {
		return intArgumentSlots * -1341494055;
	}

	@Override
	public int getStringArgumentCount() {
		return stringArgumentSlots * 2092128287;
	}

}
