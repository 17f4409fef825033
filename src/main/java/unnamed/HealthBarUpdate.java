/*
 * Holds one timed health-bar entry: cycle, start cycle, health ratio and health. Each field is
 * stored as the given value times a multiplier and read back through another. The same class also
 * collects static client routines. updateGameState drives state changes: it resets login fields,
 * times out the active task, clears region-loading counters and loads or releases title assets
 * before storing the new state. The other statics register archive loaders, count named files
 * found in two archives, revalidate the root interface and queue a packet.
 */
package unnamed;

import net.runelite.rs.api.RSHealthBarUpdate;

public class HealthBarUpdate extends BaseMusic implements RSHealthBarUpdate {

	static int sequenceA;
	static int sequenceB;
	int health;
	int healthRatioRaw;
	int cycle;
	int startCycle;
	static int sequenceC;
	static final int NO_SLOT = -2;

	@Override
	public int getHealthRatio() {
		return healthRatioRaw * -1440518285;
	}

	public int getHealth() {
		return health * 878626357;
	}

	void setAll(int cycle, int healthRatio, int health, int startCycle) {
		this.cycle = cycle * -1424766661;
		this.healthRatioRaw = 1807796342 * healthRatio;
		this.health = -1139560086 * health;
		this.startCycle = 199275745 * startCycle;
	}

	/**
	 * Writes with the same multipliers as the constructor and reset; HealthBar calls it to
	 * overwrite an entry whose cycle repeats.
	 */
	void set(int cycle, int healthRatio, int health, int startCycle, int guard) {
		try {
			this.cycle = cycle * -1424766661;
			this.healthRatioRaw = 470306235 * healthRatio;
			this.health = -1997087715 * health;
			this.startCycle = 199275745 * startCycle;
		} catch (RuntimeException ex) {
			throw TimeSmoother.wrapException(ex, "cp.c(" + ')');
		}
	}

	void setValues(int cycle, int healthRatio, int health, int startCycle) {
		this.cycle = cycle * -1424766661;
		this.healthRatioRaw = 1466253959 * healthRatio;
		this.health = -2075419377 * health;
		this.startCycle = 199275745 * startCycle;
	}

	HealthBarUpdate(int cycle, int healthRatio, int health, int startCycle) {
		this.cycle = -1424766661 * cycle;
		this.healthRatioRaw = 470306235 * healthRatio;
		this.health = health * -1997087715;
		this.startCycle = startCycle * 199275745;
	}

	public static int extractBits(int value, int guard) {
		try {
			// Shifts value right by four without sign extension, then masks it with
			// BitMasks.MASK_8 times 875475555.
			return value >>> 4 & 875475555 * BitMasks.MASK_8;
		} catch (RuntimeException ex) {
			throw TimeSmoother.wrapException(ex, "cp.v(" + ')');
		}
	}

	void reset(int cycle, int healthRatio, int health, int startCycle) {
		this.cycle = cycle * -1424766661;
		this.healthRatioRaw = 470306235 * healthRatio;
		this.health = -1997087715 * health;
		this.startCycle = 199275745 * startCycle;
	}

	/**
	 * Guard must be 1918682655; with another value several branches return before the new state is
	 * stored. A request for the state already held returns at once.
	 */
	static void updateGameState(int state, int guard) {
		try {
			if (1269137329 * client.gameState == state) {
				if (guard != 1918682655) {
					throw new IllegalStateException();
				}

				return;
			}

			// Leaving state 0 first initializes the game client.
			if (client.gameState * 1269137329 == 0) {
				if (guard != 1918682655) {
					throw new IllegalStateException();
				}

				ScriptOps.gameClient.initialize(-195360691);
			}

			// The login reset runs only for target states 20, 40, 45 and 50; any other state
			// breaks out of this block.
			resetLogin: {
				if (state != 20) {
					if (guard != 1918682655) {
						throw new IllegalStateException();
					}

					if (state != 40 && state != 45) {
						if (guard != 1918682655) {
							return;
						}

						if (state != 50) {
							break resetLogin;
						}
					}
				}

				HitSplatDefinition.setClientState(0, (byte)-4);
				client.loginStep = 0;
				client.loginTimer = 0;
				client.stateTracker.markStart(state, (byte)1);
				// Chat mode is applied with false for 40, 45 and 50 but not for 20.
				if (state != 20) {
					TriState.applyChatMode(false, 114016538);
				}
			}

			if (state != 20) {
				if (guard != 1918682655) {
					throw new IllegalStateException();
				}

				// Any target except 20 and 40 times out and clears the active task.
				if (40 != state && ConfigEntry.activeTask != null) {
					if (guard != 1918682655) {
						throw new IllegalStateException();
					}

					ConfigEntry.activeTask.setTimeout(970557655);
					ConfigEntry.activeTask = null;
				}
			}

			// client.gameState still holds the state being left, so leaving 25 clears the
			// region-loading counters.
			if (1269137329 * client.gameState == 25) {
				if (guard != 1918682655) {
					throw new IllegalStateException();
				}

				client.regionLoadCount = 0;
				client.regionLoadTotal = 0;
				client.regionLoadStage = -487808149;
				client.regionLoadTimer = 0;
				client.regionLoadFlag = 1369258835;
			}

			// Chooses the title load. States 5 and 10 load with true, using mode 0 once
			// ClientSettings.current's last slot reaches the required count, else mode 12. State
			// 20 uses mode 4 when leaving 11, else 0; state 11 uses 4; state 50 sets a
			// date-of-birth message and uses 7. Any other state releases the title assets if they
			// are loaded.
			loadTitle: {
				if (state != 5) {
					if (guard != 1918682655) {
						return;
					}

					if (state != 10) {
						if (state == 20) {
							if (guard != 1918682655) {
								throw new IllegalStateException();
							}

							int mode;
							if (11 == 1269137329 * client.gameState) {
								if (guard != 1918682655) {
									throw new IllegalStateException();
								}

								mode = 4;
							} else {
								mode = 0;
							}

							LoginState0.load(RouteStrategy.archive, ArchiveHolder.archive, false, mode, (short)14655);
							break loadTitle;
						}

						if (state == 11) {
							if (guard != 1918682655) {
								throw new IllegalStateException();
							}

							LoginState0.load(RouteStrategy.archive, ArchiveHolder.archive, false, 4, (short)-19490);
							break loadTitle;
						}

						if (50 == state) {
							if (guard != 1918682655) {
								throw new IllegalStateException();
							}

							ClientState.setLoginMessage("", "Updating date of birth...", "", (byte)0);
							LoginState0.load(RouteStrategy.archive, ArchiveHolder.archive, false, 7, (short)-17383);
							break loadTitle;
						}

						if (!LoginState.titleLoaded) {
							if (guard != 1918682655) {
								throw new IllegalStateException();
							}

							break loadTitle;
						}

						// Release the cached title screen assets
						SettingsCookie.backgroundSprite = null;
						TitleImages.leftImage = null;
						LoginState.logo = null;
						SoundState.titleSprite = null;
						client.setLeftTitleSprite(-1);
						LoginState.leftTitleSprite = null;
						client.setRightTitleSprite(-1);
						LoginState.rightTitleSprite = null;
						MenuHost.buttonSprite = null;
						ObjectWrapper.checkboxSprites = null;
						MapRegion.runeSprites = null;
						Checks.optionSprite = null;
						TextProperty.worldSprite = null;
						TitleSprites.flagSprites = null;
						TargetCache.target = null;
						SpriteLoader.spriteCache = null;
						LoginState.animation.releaseBuffers(-1457219443);
						SceneState.state = 764145139;
						SceneState.currentScene = null;
						SceneState.width = -247886555;
						MenuEntry.counter = -1586390889;
						SceneState.pendingValue = 0;
						Flags2.enabled = false;
						SceneState.mode = 139674110;
						ModelSet.sendStatus(true, (byte)0);
						// Clearing the flag makes later changes to other states skip this release
						// until the flag is set again.
						LoginState.titleLoaded = false;
						break loadTitle;
					}

					if (guard != 1918682655) {
						return;
					}
				}

				boolean reachedRequired;
				if (ClientSettings.current.getLastSlot((byte)8) >= client.requiredCount * 1910731347) {
					if (guard != 1918682655) {
						return;
					}

					reachedRequired = true;
				} else {
					reachedRequired = false;
				}

				int mode;
				if (reachedRequired) {
					if (guard != 1918682655) {
						throw new IllegalStateException();
					}

					mode = 0;
				} else {
					mode = 12;
				}

				LoginState0.load(RouteStrategy.archive, ArchiveHolder.archive, true, mode, (short)6367);
			}

			// The new state is stored only after every check above has read the previous one, and
			// then gameStateChanged(-1) is called.
			client.gameState = 1865640273 * state;
			client.gameStateChanged(-1);
		} catch (RuntimeException ex) {
			throw TimeSmoother.wrapException(ex, "cp.et(" + ')');
		}
	}

	static void addMessage(DiskArchive archive, String name, int guard) {
		try {
			// Queues a new ArchiveLoader for archive and name, and adds its fileCount times
			// -900508567 to client.totalLoadSize.
			ArchiveLoader loader = new ArchiveLoader(archive, name);
			client.archiveLoaders.add(loader);
			client.totalLoadSize += -900508567 * loader.fileCount;
		} catch (RuntimeException ex) {
			throw TimeSmoother.wrapException(ex, "cp.fh(" + ')');
		}
	}

	static int countMatches(Archive2 first, Archive2 second, byte guard) {
		try {
			// Counts LoginState.primaryNames found in first plus secondaryNames found in second,
			// each looked up with an empty second string; guard must be -1. Example: two primary
			// names and one secondary name found give 3.
			int matches = 0;
			String[] names = LoginState.primaryNames;

			int index;
			String name;
			for (index = 0; index < names.length; ++index) {
				name = names[index];
				if (first.hasFile(name, "", -1839912713)) {
					if (guard != -1) {
						throw new IllegalStateException();
					}

					++matches;
				}
			}

			names = LoginState.secondaryNames;

			for (index = 0; index < names.length; ++index) {
				name = names[index];
				if (guard != -1) {
					throw new IllegalStateException();
				}

				if (second.hasFile(name, "", -1092129295)) {
					if (guard != -1) {
						throw new IllegalStateException();
					}

					++matches;
				}
			}

			return matches;
		} catch (RuntimeException ex) {
			throw TimeSmoother.wrapException(ex, "cp.c(" + ')');
		}
	}

	static void reloadScreen(int guard) {
		try {
			// Revalidates the root interface only when one is loaded; guard must then be below
			// 39276802.
			if (client.interfaceLoaded) {
				if (guard >= 39276802) {
					throw new IllegalStateException();
				}

				BufferPool2.revalidate(client.rootInterfaceId * -1662823287, false, 152424402);
			}

		} catch (RuntimeException ex) {
			throw TimeSmoother.wrapException(ex, "cp.gj(" + ')');
		}
	}

	static void resetClientRequest(short guard) {
		try {
			// Queues a PACKET_40 built with the packet writer's ISAAC cipher, then resets
			// client.idleCycles to 0.
			client.packetWriter.enqueue(PacketFactory.createPacket(ClientPacket.PACKET_40, client.packetWriter.isaacCipher, 870680813), (byte)-35);
			client.idleCycles = 0;
		} catch (RuntimeException ex) {
			throw TimeSmoother.wrapException(ex, "cp.lb(" + ')');
		}
	}

	void update(int cycle, int healthRatio, int health, int startCycle) {
		this.cycle = cycle * -1424766661;
		this.healthRatioRaw = 240197278 * healthRatio;
		this.health = 580761006 * health;
		this.startCycle = -1408864421 * startCycle;
	}
}
