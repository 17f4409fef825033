package unnamed;

/**
 * A fixed set of five instances. getPriority, getCode and getIndex all return the same value
 * derived from flags.
 */
public class ActionPriority implements IntSource {

	final int type;
	final int flags;
	public static final int MAX_LEVEL = 35;
	static final ActionPriority TOP;
	static final ActionPriority MEDIUM;
	static final ActionPriority NONE;

	static {
		// LOW and HIGH are assigned in a later static block. Calling getAll from an initializer
		// that runs before that block would give nulls.
		NONE = new ActionPriority(0, -1);
		TOP = new ActionPriority(4, 9);
		MEDIUM = new ActionPriority(2, 7);
	}

	/**
	 * Builds a new array on each call. The order is not sorted by type.
	 */
	static ActionPriority[] getAll() {
		return new ActionPriority[]{TOP, MEDIUM, NONE,
				LOW, HIGH};
	}

	static final ActionPriority LOW;
	static final ActionPriority HIGH;

	/**
	 * The guard argument is ignored.
	 */
	@Override
	public int getPriority(byte guard) {
		try {
			return 868910059 * flags;
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrap(e, "cc.c(" + ')');
		}
	}

	@Override
	public int getCode() {
		return 868910059 * flags;
	}

	ActionPriority(int type, int flags) {
		this.type = 1594737679 * type;
		this.flags = flags * -2071229245;
	}

	// Adds the menu entries for the entities under the cursor.
	static final void processGroundItems(int x, int y, int xOffset, int yOffset, byte guard) {
		try {
			// "Walk here" is offered only when no item is selected and no spell is selected. Its
			// position is relative to the offsets.
			if (0 == client.itemSelectionState * 583575935) {
				if (guard != 0) {
					throw new IllegalStateException();
				}

				if (!client.isSpellSelected) {
					SettingsCookie.forwardRequest(Suffixes.walkHere, "", 23, 0, x - xOffset, y - yOffset, -1285432829);
				}
			}

			long playerTag = -1L;
			long lastTag = -1L;

			for (int index = 0; index < Numbers.getTagCount((byte) 117); ++index) {
				if (guard != 0) {
					return;
				}

				long tag = CameraState.tags[index];
				// Only a tag equal to the one directly before it is skipped. Equal tags that are
				// not adjacent are each processed.
				if (lastTag == tag) {
					if (guard != 0) {
						throw new IllegalStateException();
					}
				} else {
					lastTag = tag;
					// The tile x is taken from the low 7 bits, so it is 0..127.
					int tileX = (int) (CameraState.tags[index] >>> 0 & 127L);
					int tileY = InterfaceParent.readFlag(index, 896944894);
					int entityType = SceneItem.getTagType(index, 1179876648);
					int entityId = FloorUnderlay.getTagId(index, 20332166);
					int opcode;
					int actionIndex;
					ClampUtil definition;
					String[] actions;
					if (2 == entityType) {
						if (guard != 0) {
							return;
						}

						if (Constants.sharedCache.getObjectFlags(85190489 * SceneState.counter, tileX, tileY, tag) >= 0) {
							if (guard != 0) {
								return;
							}

							definition = GcStatsWidget.loadStats(entityId, 851654947);
							// A location with transforms is replaced by its transformed
							// definition. If that is null, the tag is skipped.
							if (null != definition.transforms) {
								if (guard != 0) {
									return;
								}

								definition = definition.transform(-2126572987);
							}

							if (definition == null) {
								if (guard != 0) {
									throw new IllegalStateException();
								}
								continue;
							}

							// A selected item gives only a "use" entry. A selected spell adds an
							// entry only if flag bit 4 is set. Action and examine entries appear
							// only when neither is selected.
							if (1 == 583575935 * client.itemSelectionState) {
								if (guard != 0) {
									throw new IllegalStateException();
								}

								SettingsCookie.forwardRequest(Suffixes.use, client.selectedItemName + " " + MarkupTags.arrow + " " + AnimationFrames.colorTag(65535, 887425711) + definition.name, 1, entityId, tileX, tileY, -1068038525);
							} else if (client.isSpellSelected) {
								if (guard != 0) {
									throw new IllegalStateException();
								}

								if (4 == (1249602607 * NumberParser.spellTargetFlags & 4)) {
									SettingsCookie.forwardRequest(client.selectedSpellActionName, client.selectedSpellName + " " + MarkupTags.arrow + " " + AnimationFrames.colorTag(65535, -306715578) + definition.name, 2, entityId, tileX, tileY, -458777130);
								}
							} else {
								actions = definition.actions;
								if (actions != null) {
									if (guard != 0) {
										throw new IllegalStateException();
									}

									// Actions are added from index 4 down to 0, with opcodes 1001,
									// 6, 5, 4 and 3. Null actions are skipped.
									for (actionIndex = 4; actionIndex >= 0; --actionIndex) {
										if (guard != 0) {
											throw new IllegalStateException();
										}

										if (null != actions[actionIndex]) {
											opcode = 0;
											if (actionIndex == 0) {
												if (guard != 0) {
													throw new IllegalStateException();
												}

												opcode = 3;
											}

											if (1 == actionIndex) {
												if (guard != 0) {
													throw new IllegalStateException();
												}

												opcode = 4;
											}

											if (2 == actionIndex) {
												if (guard != 0) {
													throw new IllegalStateException();
												}

												opcode = 5;
											}

											if (actionIndex == 3) {
												if (guard != 0) {
													throw new IllegalStateException();
												}

												opcode = 6;
											}

											if (4 == actionIndex) {
												if (guard != 0) {
													throw new IllegalStateException();
												}

												opcode = 1001;
											}

											SettingsCookie.forwardRequest(actions[actionIndex], AnimationFrames.colorTag(65535, -243274611) + definition.name, opcode, entityId, tileX, tileY, 1518937188);
										}
									}
								}

								// The examine entry (opcode 1002) takes its id from the possibly
								// transformed definition.
								SettingsCookie.forwardRequest(Suffixes.examine, AnimationFrames.colorTag(65535, -814894073) + definition.name, 1002, definition.id * -1742000735, tileX, tileY, -1616649015);
							}
						}
					}

					if (1 == entityType) {
						if (guard != 0) {
							throw new IllegalStateException();
						}

						Npc npc = client.npcs[entityId];
						if (npc == null) {
							if (guard != 0) {
								return;
							}
							continue;
						}

						// A size-1 NPC centred on its tile (fine x and y equal to 64) may share
						// the tile with others. Every other size-1 NPC and every player at the
						// same coordinates then gets entries before this NPC's own entries.
						if (1 == npc.definition.size * 240333133) {
							if (guard != 0) {
								return;
							}

							if (64 == (npc.sceneX * -1118070755 & 127)) {
								if (guard != 0) {
									throw new IllegalStateException();
								}

								if (64 == (npc.sceneY * -1646015609 & 127)) {
									for (int i = 0; i < client.npcCount * 1254072227; ++i) {
										if (guard != 0) {
											throw new IllegalStateException();
										}

										int npcIndex = client.npcIndices[i];
										Npc otherNpc = client.npcs[npcIndex];
										if (otherNpc != null) {
											if (guard != 0) {
												throw new IllegalStateException();
											}

											if (npc != otherNpc) {
												if (guard != 0) {
													throw new IllegalStateException();
												}

												if (240333133 * otherNpc.definition.size == 1) {
													if (guard != 0) {
														throw new IllegalStateException();
													}

													if (otherNpc.sceneX * -1118070755 == npc.sceneX * -1118070755) {
														if (guard != 0) {
															throw new IllegalStateException();
														}

														if (otherNpc.sceneY * -1646015609 == npc.sceneY * -1646015609) {
															if (guard != 0) {
																throw new IllegalStateException();
															}

															RenderHelper.drawAndAddNpcMenu(otherNpc, npcIndex, tileX, tileY, (byte) 9);
														}
													}
												}
											}
										}
									}

									int playerCount = PlayerSync.localCount * 698385475;
									int[] playerIndices = PlayerSync.localIndices;

									for (int i = 0; i < playerCount; ++i) {
										if (guard != 0) {
											throw new IllegalStateException();
										}

										Player otherPlayer = client.players[playerIndices[i]];
										if (null != otherPlayer) {
											if (guard != 0) {
												return;
											}

											// This loop has no self check because the NPC is never
											// in the player list.
											if (otherPlayer.sceneX * -1118070755 == npc.sceneX * -1118070755 && otherPlayer.sceneY * -1646015609 == npc.sceneY * -1646015609) {
												DecorationSpawn.addPlayerOptions(otherPlayer, playerIndices[i], tileX, tileY, -902983167);
											}
										}
									}
								}
							}
						}

						RenderHelper.drawAndAddNpcMenu(npc, entityId, tileX, tileY, (byte) 9);
					}

					if (entityType == 0) {
						if (guard != 0) {
							return;
						}

						// A missing player is skipped. The local player gets no entries here; its
						// tag is kept and handled after the loop.
						Player player = client.players[entityId];
						if (null == player) {
							continue;
						}

						if (64 == (player.sceneX * -1118070755 & 127)) {
							if (guard != 0) {
								throw new IllegalStateException();
							}

							if ((player.sceneY * -1646015609 & 127) == 64) {
								if (guard != 0) {
									throw new IllegalStateException();
								}

								for (int i = 0; i < client.npcCount * 1254072227; ++i) {
									if (guard != 0) {
										throw new IllegalStateException();
									}

									Npc otherNpc = client.npcs[client.npcIndices[i]];
									// Only size-1 NPCs at exactly this player's coordinates are
									// added.
									if (null != otherNpc && 1 == otherNpc.definition.size * 240333133 && otherNpc.sceneX * -1118070755 == -1118070755 * player.sceneX) {
										if (guard != 0) {
											throw new IllegalStateException();
										}

										if (-1646015609 * otherNpc.sceneY == -1646015609 * player.sceneY) {
											if (guard != 0) {
												return;
											}

											RenderHelper.drawAndAddNpcMenu(otherNpc, client.npcIndices[i], tileX, tileY, (byte) 9);
										}
									}
								}

								int playerCount = PlayerSync.localCount * 698385475;
								int[] playerIndices = PlayerSync.localIndices;

								for (int i = 0; i < playerCount; ++i) {
									Player otherPlayer = client.players[playerIndices[i]];
									if (null != otherPlayer) {
										if (guard != 0) {
											throw new IllegalStateException();
										}

										if (otherPlayer != player && -1118070755 * player.sceneX == otherPlayer.sceneX * -1118070755) {
											if (guard != 0) {
												throw new IllegalStateException();
											}

											if (-1646015609 * otherPlayer.sceneY == -1646015609 * player.sceneY) {
												if (guard != 0) {
													throw new IllegalStateException();
												}

												DecorationSpawn.addPlayerOptions(otherPlayer, playerIndices[i], tileX, tileY, -902983167);
											}
										}
									}
								}
							}
						}

						// For the local player, the tag is kept so its entries are added after all
						// other entities.
						if (-573630111 * client.targetPlayerIndex != entityId) {
							DecorationSpawn.addPlayerOptions(player, entityId, tileX, tileY, -902983167);
						} else {
							playerTag = lastTag;
						}
					}

					if (entityType == 3) {
						if (guard != 0) {
							return;
						}

						// Items are read from the current plane only. A null list adds nothing.
						LinkedDeque items = client.groundItems[SceneState.counter * 85190489][tileX][tileY];
						if (null != items) {
							if (guard != 0) {
								throw new IllegalStateException();
							}

							for (SceneItem item = (SceneItem) items.first(); item != null; item = (SceneItem) items.next()) {
								EntityDef itemDef = ItemDefinitions.get(-1688540919 * item.id, (byte) -67);
								if (1 == client.itemSelectionState * 583575935) {
									if (guard != 0) {
										throw new IllegalStateException();
									}

									SettingsCookie.forwardRequest(Suffixes.use, client.selectedItemName + " " + MarkupTags.arrow + " " + AnimationFrames.colorTag(16748608, -1097457925) + itemDef.name, 16, item.id * -1688540919, tileX, tileY, -1008781997);
								} else if (client.isSpellSelected) {
									if (guard != 0) {
										throw new IllegalStateException();
									}

									// Ground items need spell flag bit 1, whereas locations need
									// bit 4.
									if ((NumberParser.spellTargetFlags * 1249602607 & 1) == 1) {
										if (guard != 0) {
											return;
										}

										SettingsCookie.forwardRequest(client.selectedSpellActionName, client.selectedSpellName + " " + MarkupTags.arrow + " " + AnimationFrames.colorTag(16748608, -1105414154) + itemDef.name, 17, item.id * -1688540919, tileX, tileY, -967544958);
									}
								} else {
									actions = itemDef.groundActions;

									// Ground actions map indexes 0..4 to opcodes 18..22. When an
									// action exists, continue skips the fallback below. So when
									// actions is null or index 2 is empty, a default take entry
									// with opcode 20 is added at that index.
									for (actionIndex = 4; actionIndex >= 0; --actionIndex) {
										if (guard != 0) {
											throw new IllegalStateException();
										}

										if (null != actions) {
											if (guard != 0) {
												return;
											}

											if (actions[actionIndex] != null) {
												if (guard != 0) {
													throw new IllegalStateException();
												}

												opcode = 0;
												if (actionIndex == 0) {
													if (guard != 0) {
														throw new IllegalStateException();
													}

													opcode = 18;
												}

												if (1 == actionIndex) {
													if (guard != 0) {
														throw new IllegalStateException();
													}

													opcode = 19;
												}

												if (2 == actionIndex) {
													opcode = 20;
												}

												if (3 == actionIndex) {
													opcode = 21;
												}

												if (4 == actionIndex) {
													if (guard != 0) {
														return;
													}

													opcode = 22;
												}

												SettingsCookie.forwardRequest(actions[actionIndex], AnimationFrames.colorTag(16748608, 831383694) + itemDef.name, opcode, item.id * -1688540919, tileX, tileY, 1567021324);
												continue;
											}
										}

										if (2 == actionIndex) {
											if (guard != 0) {
												throw new IllegalStateException();
											}

											SettingsCookie.forwardRequest(Suffixes.take, AnimationFrames.colorTag(16748608, -478716114) + itemDef.name, 20, item.id * -1688540919, tileX, tileY, 37277395);
										}
									}

									// Every ground item gets an examine entry with opcode 1004,
									// after its actions.
									SettingsCookie.forwardRequest(Suffixes.examine, AnimationFrames.colorTag(16748608, 1141745193) + itemDef.name, 1004, item.id * -1688540919, tileX, tileY, 1113622657);
								}
							}
						}
					}
				}
			}

			// -1 means the local player was not under the cursor. Tile x and y are read back from
			// tag bits 0..6 and 7..13.
			if (-1L != playerTag) {
				DecorationSpawn.addPlayerOptions(client.players[-573630111 * client.targetPlayerIndex], client.targetPlayerIndex * -573630111, (int) (playerTag >>> 0 & 127L), (int) (playerTag >>> 7 & 127L), -902983167);
			}
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrap(e, "cc.it(" + ')');
		}
	}

	/**
	 * An id with no matching group maps to NONE. If that happens, guard must exceed 1097195456 or
	 * the call throws. The candidate array is rebuilt on every call.
	 */
	static ScriptOpcodeGroup fromId(int id, int guard) {
		try {
			ScriptOpcodeGroup[] groups = new ScriptOpcodeGroup[]{ScriptOpcodeGroup.NONE, ScriptOpcodeGroup.ALPHA, ScriptOpcodeGroup.BETA, ScriptOpcodeGroup.GAMMA, ScriptOpcodeGroup.DELTA, ScriptOpcodeGroup.EPSILON};
			ScriptOpcodeGroup group = (ScriptOpcodeGroup) Actor.findEnumerated(groups, id, -798396274);
			if (null == group) {
				if (guard <= 1097195456) {
					throw new IllegalStateException();
				}

				group = ScriptOpcodeGroup.NONE;
			}

			return group;
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrap(e, "cc.f(" + ')');
		}
	}

	static {
		LOW = new ActionPriority(1, 1);
		HIGH = new ActionPriority(3, 8);
	}

	static final int DEFAULT_LEVEL = 2;

	@Override
	public int getIndex() {
		return 868910059 * flags;
	}
}
