/*
 * Holds a 64-by-64 grid of ints read by tile coordinates, and a static handler that applies one
 * map update read from the client's outgoing packet buffer. The handler picks a branch by
 * PacketKind, reads that kind's fields in a fixed order, turns packed local offsets into scene
 * tile coordinates and drops any update outside the 104-tile scene. Accepted updates change shared
 * client state: ground item lists, projectile and spot animation queues, the sound effect queue,
 * player-attached models and the renderables of scene objects. A coin formatter builds coloured,
 * digit-grouped text with a suffix for large amounts.
 */
package unnamed;

import net.runelite.rs.api.RSWorldMapSprite;

public final class WorldMapSpriteGrid implements RSWorldMapSprite {

	/**
	 * 4096 is 64 * 64, the size of the default grid.
	 */
	static final int TILE_COUNT = 4096;

	static DiskArchive nodeCache;

	final int[] tiles;

	/**
	 * Reads the grid row by row, 64 ints per row: tile (3, 2) is index 2 * 64 + 3 = 131. No bounds
	 * check is done, so x outside 0..63 reads a neighbouring row.
	 */
	final int getTileId(int x, int y) {
		return tiles[(y) * 64 + x];
	}

	final int getTileFlags(int x, int y) {
		return tiles[(y) * 64 + x];
	}

	final int getTileShape(int x, int y) {
		return tiles[(y) * 64 + x];
	}

	/**
	 * Keeps the given array as is; the getters assume it holds at least y * 64 + x + 1 entries for
	 * any coordinate they are given.
	 */
	WorldMapSpriteGrid(int[] tiles) {
		this.tiles = tiles;
	}

	WorldMapSpriteGrid() {
		tiles = new int[4096];
	}

	final int getColour(int x, int y, byte b) {
		try {
			return tiles[(y) * 64 + x];
		} catch (RuntimeException e) {
			throw TimeSmoother.wrapException(e, "is.c(" + ')');
		}
	}

	/**
	 * Inserts the separator every three digits counting from the right, then picks a colour and
	 * form by the separated length. Because the separators count toward that length, the 9 and 6
	 * thresholds depend on how long MarkupTags.defaultSep is.
	 */
	static final String formatCoins(int value, int colour) {
		try {
			String string = Integer.toString(value);

			// chunk starts three digits from the end and moves left. For "1234567" it inserts at 4
			// and then at 1, giving three groups; a string of three or fewer digits gets no
			// separator.
			for (int chunk = string.length() - 3; chunk > 0; chunk -= 3) {
				string = string.substring(0, chunk) + MarkupTags.defaultSep + string.substring(chunk);
			}

			// The longest strings show a shortened prefix with the million suffix, then the full
			// separated value between the default open and close tags, all inside a colour tag.
			if (string.length() > 9) {
				return " " + AnimationFrames.colorTag(65408, -1394719098) + string.substring(0, string.length() - 8) + ColourSuffix.millionSuffix + " " + MarkupTags.defaultOpen + string + MarkupTags.defaultClose + MarkupTags.colEnd;
			} else if (string.length() > 6) {
				// In the middle branch, a colour of 16777215 throws; otherwise the colour argument
				// is not read at all.
				if (colour == 16777215) {
					throw new IllegalStateException();
				}

				// Mid-length strings drop their last four characters before the thousand suffix;
				// with a one-character separator, "1?234?567" keeps "1?234".
				return " " + AnimationFrames.colorTag(16777215, 1487141595) + string.substring(0, string.length() - 4) + ColourSuffix.thousandSuffix + " " + MarkupTags.defaultOpen + string + MarkupTags.defaultClose + MarkupTags.colEnd;
			}

			return " " + AnimationFrames.colorTag(16776960, 1013247174) + string + MarkupTags.colEnd;
		} catch (RuntimeException e) {
			throw TimeSmoother.wrapException(e, "is.jx(" + ')');
		}
	}

	/**
	 * Handles exactly one kind per call and reads only that kind's fields from the shared buffer.
	 * Coordinates usually come from a byte whose bits 4-6 add to the scene base X and bits 0-2 add
	 * to the base Y, so each update reaches an 8-by-8 area from the base. Any failure is rethrown
	 * wrapped with a tag.
	 */
	static final void applyMapUpdate(PacketKind packetKind, int zero) {
		try {
			BitPacketBuffer buffer = client.packetWriter.packetBuffer;

			if (packetKind == PacketKind.ENTRY_8) {
				int type = buffer.readObjectId(-46298821);

				int p1 = buffer.readPackedInfo(985722549);

				int p2 = buffer.readPackedInfo(350264006);

				int p3 = buffer.readObjectId(-46298821);

				// A tile is kept only when both coordinates fall in 0..103; world positions are
				// then tile * 128 + 64, the centre of the tile.
				int posX = (p1 >> 4 & 7) + LandscapeData.baseX * 2013387747;
				int posY = (p1 & 7) + Constants.baseY * -672435189;

				if (posX >= 0 && posY >= 0) {
					if (zero == -33041662) {
						throw new IllegalStateException();
					}
					if (posX < 104) {
						if (zero == -33041662) {
							throw new IllegalStateException();
						}
						if (posY < 104) {
							if (zero == -33041662) {
								throw new IllegalStateException();
							}
							// The height is the ground height at the tile centre minus p2, so a
							// larger p2 raises the animation above the ground.
							MapIcon icon = new MapIcon(type, 85190489 * SceneState.counter, 64 + posX * 128, 64 + posY * 128, TargetCache.getTileHeight(posX * 128 + 64, 64 + posY * 128, SceneState.counter * 85190489, 1437555748) - p2, p3, client.cycle * 1368590037);
							client.spotAnimations.addLast(icon);
						}
					}
				}
			} else if (PacketKind.ENTRY_9 == packetKind) {
				if (zero == -33041662) {
					throw new IllegalStateException();
				}
				// Here the high bits index planeFlags, which picks the layer, and the low two bits
				// go to updateSpawnEntry as its orientation-like argument.
				int p1 = buffer.readLocalPosition(-1632273244);
				int posX = p1 >> 2;
				int posY = p1 & 3;
				int plane = client.planeFlags[posX];

				int p2 = buffer.readLocalPosition(-1632273244);
				int tileX = LandscapeData.baseX * 2013387747 + (p2 >> 4 & 7);
				int tileY = Constants.baseY * -672435189 + (p2 & 7);

				if (tileX >= 0) {
					if (zero == -33041662) {
						throw new IllegalStateException();
					}
					if (tileY >= 0) {
						if (zero == -33041662) {
							throw new IllegalStateException();
						}
						if (tileX < 104) {
							if (zero == -33041662) {
								return;
							}
							if (tileY < 104) {
								if (zero == -33041662) {
									throw new IllegalStateException();
								}
								// Passes -1 in the slot where ENTRY_4 passes the type it reads,
								// for the same tile and layer.
								GameCanvas.updateSpawnEntry(85190489 * SceneState.counter, tileX, tileY, plane, -1, posX, posY, 0, -1, -525734760);
							}
						}
					}
				}
			} else if (PacketKind.ENTRY_7 == packetKind) {
				if (zero == -33041662) {
					throw new IllegalStateException();
				}
				// Fields must be read in exactly this order even when the update is dropped, since
				// each read advances the buffer.
				int y = buffer.readOffset(314311692) * 4;
				int someInt = buffer.readObjectId(-46298821);
				int e3 = buffer.readObjectId(-46298821);
				int e4 = buffer.readOffset(-1289935747);
				int e5 = buffer.readFlags((byte) -123);
				int e6 = buffer.readPackedInfo(-603845815);
				int e7 = buffer.readLocalPosition(-1632273244);
				int e7X = LandscapeData.baseX * 2013387747 + (e7 >> 4 & 7);
				int e7Y = Constants.baseY * -672435189 + (e7 & 7);

				int e8 = buffer.readLocalPosition(-1632273244) * 4;

				byte e9b = buffer.readByteMin(2136884411);
				int e10b = buffer.readHeight(-657798230);

				// The target tile is the source tile plus a signed delta on each axis; both source
				// and target must lie inside the scene.
				int e9 = buffer.readDeltaX((byte) -78);
				int shit = e9 + e7X;
				e9 = e9b + e7Y;

				if (e7X >= 0 && e7Y >= 0) {
					if (zero == -33041662) {
						return;
					}
					if (e7X < 104) {
						if (zero == -33041662) {
							throw new IllegalStateException();
						}
						if (e7Y < 104 && shit >= 0) {
							if (zero == -33041662) {
								throw new IllegalStateException();
							}
							if (e9 >= 0) {
								if (zero == -33041662) {
									return;
								}
								if (shit < 104) {
									if (zero == -33041662) {
										throw new IllegalStateException();
									}
									// A projectile id of 65535 is dropped even when both tiles are
									// valid.
									if (e9 < 104 && e3 != 65535) {
										e7X = e7X * 128 + 64;
										e7Y = e7Y * 128 + 64;
										int someY = shit * 128 + 64;
										int someX = e9 * 128 + 64;
										// Start and end times are offsets from the current client
										// cycle; the source height is lowered by e8 and the target
										// height, set next, by y.
										Projectile obj = new Projectile(e3, 85190489 * SceneState.counter, e7X, e7Y, TargetCache.getTileHeight(e7X, e7Y, 85190489 * SceneState.counter, 275375002) - e8, e10b + client.cycle * 1368590037, someInt + client.cycle * 1368590037, e6, e4, e5, y);
										obj.setTarget(someY, someX, TargetCache.getTileHeight(someY, someX, SceneState.counter * 85190489, -327401592) - y, e10b + client.cycle * 1368590037, -1790014715);
										client.mapObjects.addLast(obj);
									}
								}
							}
						}
					}
				}
			} else if (PacketKind.ENTRY_1 == packetKind) {
				if (zero == -33041662) {
					throw new IllegalStateException();
				}
				int pos = buffer.readLocalPosition(-1632273244);

				// Bits 4-7 give the hearing radius and bits 0-2 the loop count passed to the sound
				// queue.
				int objectOrientation = pos >> 4 & 15;
				int objectType = pos & 7;
				int objectId = buffer.readPackedInfo(-1640112208);
				int soundId = buffer.readObjectId(-46298821);
				int someCoord = buffer.readOffset(1335427494);
				int soundX = (someCoord >> 4 & 7) + LandscapeData.baseX * 2013387747;
				int soundY = (someCoord & 7) + Constants.baseY * -672435189;

				if (soundX >= 0) {
					if (zero == -33041662) {
						throw new IllegalStateException();
					}
					if (soundY >= 0) {
						if (zero == -33041662) {
							throw new IllegalStateException();
						}
						if (soundX < 104) {
							if (zero == -33041662) {
								throw new IllegalStateException();
							}
							if (soundY < 104) {
								if (zero == -33041662) {
									throw new IllegalStateException();
								}
								// A value of 0 still gives a radius of 1. The local player's first
								// path tile must lie in the square from soundX - range to soundX +
								// range, and likewise on Y.
								int range = 1 + objectOrientation;

								if (ClientState.localPlayer.pathX[0] >= soundX - range && ClientState.localPlayer.pathX[0] <= soundX + range && ClientState.localPlayer.pathY[0] >= soundY - range) {
									if (zero == -33041662) {
										throw new IllegalStateException();
									}
									if (ClientState.localPlayer.pathY[0] <= soundY + range) {
										if (zero == -33041662) {
											throw new IllegalStateException();
										}
										if (ClientSettings.current.readAreaSoundVolume((byte) 50) != 0) {
											if (zero == -33041662) {
												throw new IllegalStateException();
											}
											// A loop count of 0 and a zero area-sound volume both
											// drop the sound, as does a full queue of 50 entries.
											if (objectType > 0) {
												if (zero == -33041662) {
													throw new IllegalStateException();
												}
												if (client.queuedSoundEffectCount * -1215099569 < 50) {
													if (zero == -33041662) {
														throw new IllegalStateException();
													}
													client.soundEffectIds[client.queuedSoundEffectCount * -1215099569] = soundId;
													client.soundEffectLoops[client.queuedSoundEffectCount * -1215099569] = objectType;
													client.soundEffectDelays[client.queuedSoundEffectCount * -1215099569] = objectId;
													client.soundEffects[client.queuedSoundEffectCount * -1215099569] = null;
													// Packs X, Y and radius into one int: X at bit 16, Y
													// at bit 8, radius in the low bits. For X 10, Y 20,
													// radius 3 that is 655360 + 5120 + 3 = 660483.
													client.soundEffectLocations[client.queuedSoundEffectCount * -1215099569] = objectOrientation + ((soundY << 8) + (soundX << 16));
													client.queuedSoundEffectCount -= 913053265;
													client.queuedSoundEffectCountChanged(-1);
												}
											}
										}
									}
								}
							}
						}
					}
				}
			}
			// This chain is checked after the one above; since packetKind holds a single value, at
			// most one branch in either chain runs.
			if (PacketKind.ENTRY_2 == packetKind) {
				if (zero == -33041662) {
					throw new IllegalStateException();
				}
				int p1 = buffer.readOffset(418144800);
				int gpX = (p1 >> 4 & 7) + LandscapeData.baseX * 2013387747;
				int gpY = -672435189 * Constants.baseY + (p1 & 7);
				int e1 = buffer.readUnsignedShort(-1956320794);

				int e2 = buffer.readUnsignedShort(-812438611);

				int e4 = buffer.readObjectId(-46298821);
				if (gpX >= 0) {
					if (zero == -33041662) {
						throw new IllegalStateException();
					}
					if (gpY >= 0 && gpX < 104) {
						if (zero == -33041662) {
							return;
						}
						if (gpY < 104) {
							if (zero == -33041662) {
								throw new IllegalStateException();
							}

							LinkedDeque gis = client.groundItems[SceneState.counter * 85190489][gpX][gpY];
							if (null != gis) {

								// Changes only the first item whose id matches the low 15 bits of
								// e2 and whose quantity equals the old value e1, then stops.
								for (SceneItem scenerylocstuff = (SceneItem) gis.first(); scenerylocstuff != null; scenerylocstuff = (SceneItem) gis.next()) {
									if (zero == -33041662) {
										throw new IllegalStateException();
									}
									if ((e2 & 32767) == -1688540919 * scenerylocstuff.id) {
										if (zero == -33041662) {
											throw new IllegalStateException();
										}
										if (scenerylocstuff.quantity * -895126303 == e1) {
											if (zero == -33041662) {
												return;
											}
											scenerylocstuff.quantityChanged(-227881183 * e4 * -895126303);
											scenerylocstuff.quantity = -227881183 * e4;
											break;
										}
									}
								}
								// The tile is refreshed whenever the list exists, even if no item
								// matched.
								SceneRefresher.refreshTile(gpX, gpY, 2144459119);
							}
						}
					}
				}
			} else if (PacketKind.ENTRY_3 == packetKind) {

				// id
				int e1 = buffer.readObjectId(-46298821);

				// location
				int e2 = buffer.readPackedInfo(647737228);

				// location
				int gpX = (e2 >> 4 & 7) + LandscapeData.baseX * 2013387747;
				int gpY = (e2 & 7) + -672435189 * Constants.baseY;

				// quantity
				int e4 = buffer.readQuantity(-1993381368);

				if (gpX >= 0) {
					if (zero == -33041662) {
						throw new IllegalStateException();
					}
					if (gpY >= 0) {
						if (zero == -33041662) {
							return;
						}
						if (gpX < 104 && gpY < 104) {
							if (zero == -33041662) {
								throw new IllegalStateException();
							}
							// A new item is appended to the tile's list, creating the list on
							// first use, so items on one tile stay in arrival order.
							SceneItem gamescenerylocstuff = new SceneItem();
							gamescenerylocstuff.id = -1082559175 * e1;
							gamescenerylocstuff.quantityChanged((-227881183 * e4) * -895126303);
							gamescenerylocstuff.quantity = e4 * -227881183;
							if (client.groundItems[SceneState.counter * 85190489][gpX][gpY] == null) {
								client.groundItems[85190489 * SceneState.counter][gpX][gpY] = new LinkedDeque();
							}

							client.groundItems[SceneState.counter * 85190489][gpX][gpY].addLast(gamescenerylocstuff);
							SceneRefresher.refreshTile(gpX, gpY, 2144459119);
						}
					}
				}
			} else if (PacketKind.ENTRY_10 == packetKind) {
				if (zero == -33041662) {
					throw new IllegalStateException();
				}
				int tile = buffer.readLocalPosition(-1632273244);
				int x = (tile >> 4 & 7) + LandscapeData.baseX * 2013387747;
				int y = Constants.baseY * -672435189 + (tile & 7);
				byte posXdiff = buffer.readByteMin(2006670593);
				int someInt = buffer.readQuantity(-1993381368);
				byte posYdiff = buffer.readByteMin(1978984446);
				byte posXmax = buffer.readByteMax(-1840852470);
				int someInt2 = buffer.readPackedInfo(1113457505);
				// The high bits pick both the layer through planeFlags and the object type for the
				// model, while the low two bits are its orientation.
				int objectType = someInt2 >> 2;
				int orientation = someInt2 & 3;
				int plane = client.planeFlags[objectType];
				int rotation = buffer.readHeight(-1471403927);
				byte posYmax = buffer.readByteEnd(1729941736);
				int playerIndex = buffer.readQuantity(-1993381368);
				int playerBitPacked = buffer.readObjectId(-46298821);
				Player player;
				// The local player is matched by index before the players array is read; a missing
				// entry in that array skips the update.
				if (1199512807 * client.localPlayerIndex == playerIndex) {
					if (zero == -33041662) {
						return;
					}
					player = ClientState.localPlayer;
				} else {
					player = client.players[playerIndex];
				}


				if (player != null) {
					if (zero == -33041662) {
						throw new IllegalStateException();
					}
					ClampUtil villainLocation = GcStatsWidget.loadStats(someInt, 1934507531);
					int objectSize;
					int objectSizeY;
					// Orientations 1 and 3 turn the object a quarter turn, so its X and Y sizes
					// swap.
					if (orientation != 1) {
						if (zero == -33041662) {
							return;
						}
						if (3 != orientation) {
							objectSize = villainLocation.sizeX * 1037896673;
							objectSizeY = -309599979 * villainLocation.sizeY;
						} else {
							if (zero == -33041662) {
								return;
							}
							objectSize = -309599979 * villainLocation.sizeY;
							objectSizeY = villainLocation.sizeX * 1037896673;
						}
					} else {
						objectSize = -309599979 * villainLocation.sizeY;
						objectSizeY = villainLocation.sizeX * 1037896673;
					}

					// X2 and X1 are the floor and ceiling of half the size past x: for size 3 at x
					// 10 they are 11 and 12. The four corner heights are summed and shifted right
					// by 2, their mean.
					int positionX2 = (objectSize >> 1) + x;
					int positionX1 = (objectSize + 1 >> 1) + x;
					int positionY2 = (objectSizeY >> 1) + y;
					int positionY1 = (objectSizeY + 1 >> 1) + y;
					int[][] heights = RegionTiles.tileHeights[SceneState.counter * 85190489];
					int averageHeight = heights[positionX1][positionY1] + heights[positionX2][positionY1] + heights[positionX2][positionY2] + heights[positionX1][positionY2] >> 2;
					// The model is centred at x * 128 + size * 64, the middle of the object's
					// footprint.
					Model villainModel = villainLocation.createModel(objectType, orientation, heights, x * 128 + objectSize * 64, averageHeight, y * 128 + objectSizeY * 64, 1709740208);
					if (null != villainModel) {
						// The scene entry gets the start and end offsets plus one, and the same
						// offsets, added to the current cycle, bound the time the model stays on
						// the player.
						GameCanvas.updateSpawnEntry(SceneState.counter * 85190489, x, y, plane, -1, 0, 0, rotation + 1, playerBitPacked + 1, 1385304250);
						player.startTick = 1361842379 * (rotation + client.cycle * 1368590037);
						player.endTick = (playerBitPacked + client.cycle * 1368590037) * 964365351;
						player.model = villainModel;
						player.offsetX = x * -1944799616 + objectSize * 1175083840;
						player.offsetY = objectSizeY * 756659776 + y * 1513319552;
						player.height = averageHeight * -1700321917;
						// The two swaps make each min no greater than its max whatever order the
						// bounds came in.
						if (posXdiff > posXmax) {
							if (zero == -33041662) {
								throw new IllegalStateException();
							}
							byte swap = posXdiff;
							posXdiff = posXmax;
							posXmax = swap;
						}

						if (posYdiff > posYmax) {
							if (zero == -33041662) {
								throw new IllegalStateException();
							}
							byte swap = posYdiff;
							posYdiff = posYmax;
							posYmax = swap;
						}

						// The bounds are offsets from the object's base tile.
						player.minX = (posXdiff + x) * -765210929;
						player.maxX = (posXmax + x) * 1634386337;
						player.minY = (y + posYdiff) * -1008258121;
						player.maxY = (posYmax + y) * -19674143;
					}
				}
			} else if (PacketKind.ENTRY_5 == packetKind) {
				if (zero == -33041662) {
					throw new IllegalStateException();
				}
				// The high bits are the object type, which picks the scene layer through
				// planeFlags; the low two bits are its orientation.
				int location = buffer.readLocalPosition(-1632273244);
				int x = location >> 2;
				int y = location & 3;
				int plane = client.planeFlags[x];

				int type = buffer.readUnsignedShort(-1177087938);
				int otherLocation = buffer.readOffset(979077859);
				int otherX = LandscapeData.baseX * 2013387747 + (otherLocation >> 4 & 7);
				int otherY = -672435189 * Constants.baseY + (otherLocation & 7);
				if (otherX >= 0) {
					if (zero == -33041662) {
						throw new IllegalStateException();
					}
					if (otherY >= 0) {
						if (zero == -33041662) {
							throw new IllegalStateException();
						}
						// This branch takes only 0..102 on each axis, one tile less than the
						// others.
						if (otherX < 103) {
							if (zero == -33041662) {
								throw new IllegalStateException();
							}
							if (otherY < 103) {
								if (zero == -33041662) {
									throw new IllegalStateException();
								}
								if (0 == plane) {
									if (zero == -33041662) {
										throw new IllegalStateException();
									}
									TileDecoration tile = Constants.sharedCache.getDecoration(SceneState.counter * 85190489, otherX, otherY);
									if (null != tile) {
										if (zero == -33041662) {
											throw new IllegalStateException();
										}
										// Each new DynamicObject receives the previous renderable
										// as its last argument, and the result replaces it.
										int e1 = Resampler.unpackHigh(5334859034127772709L * tile.tag);
										// Type 2 on the first layer sets both parts: the primary
										// gets orientation y + 4, the secondary (y + 1) & 3, so y
										// = 3 gives 7 and 0.
										if (x == 2) {
											tile.primary = new DynamicObject(e1, 2, y + 4, SceneState.counter * 85190489, otherX, otherY, type, false, tile.primary);
											tile.secondary = new DynamicObject(e1, 2, 1 + y & 3, SceneState.counter * 85190489, otherX, otherY, type, false, tile.secondary);
										} else {
											tile.primary = new DynamicObject(e1, x, y, SceneState.counter * 85190489, otherX, otherY, type, false, tile.primary);
										}
									}
								}

								if (1 == plane) {
									if (zero == -33041662) {
										throw new IllegalStateException();
									}
									TileObject object = Constants.sharedCache.getObject(SceneState.counter * 85190489, otherX, otherY);
									if (null != object) {
										int e1 = Resampler.unpackHigh(1587928550129983111L * object.tag);
										if (x != 4 && zero == -33041662) {
											throw new IllegalStateException();
										}
										// Types 4 and 5 use orientation y; 6 uses y + 4; 7 uses
										// ((y + 2) & 3) + 4, turning by two steps; 8 sets both
										// parts with those two values.
										if (x == 4 || 5 == x) {
											object.primary = new DynamicObject(e1, 4, y, SceneState.counter * 85190489, otherX, otherY, type, false, object.primary);
										}

										if (x == 6) {
											object.primary = new DynamicObject(e1, 4, y + 4, SceneState.counter * 85190489, otherX, otherY, type, false, object.primary);
										} else if (7 == x) {
											object.primary = new DynamicObject(e1, 4, (y + 2 & 3) + 4, SceneState.counter * 85190489, otherX, otherY, type, false, object.primary);
										} else if (x == 8) {
											object.primary = new DynamicObject(e1, 4, y + 4, SceneState.counter * 85190489, otherX, otherY, type, false, object.primary);
											object.secondary = new DynamicObject(e1, 4, (y + 2 & 3) + 4, SceneState.counter * 85190489, otherX, otherY, type, false, object.secondary);
										}
									}
								}

								if (2 == plane) {
									if (zero == -33041662) {
										throw new IllegalStateException();
									}
									Boundary boundary = Constants.sharedCache.getBoundary(SceneState.counter * 85190489, otherX, otherY);
									// Type 11 is treated as type 10 on this layer.
									if (x == 11) {
										if (zero == -33041662) {
											return;
										}
										x = 10;
									}

									if (boundary != null) {
										boundary.renderable = new DynamicObject(Resampler.unpackHigh(-5445393225516942137L * boundary.tag), x, y, SceneState.counter * 85190489, otherX, otherY, type, false, boundary.renderable);
									}
								}

								if (plane == 3) {
									if (zero == -33041662) {
										throw new IllegalStateException();
									}
									GroundDecoration ground = Constants.sharedCache.getGround(SceneState.counter * 85190489, otherX, otherY);
									if (null != ground) {
										if (zero == -33041662) {
											return;
										}
										// The ground layer always uses type 22, whatever type was
										// read.
										ground.renderable = new DynamicObject(Resampler.unpackHigh(-1913872919662932177L * ground.tag), 22, y, SceneState.counter * 85190489, otherX, otherY, type, false, ground.renderable);
									}
								}
							}
						}
					}
				}
			} else if (PacketKind.ENTRY_4 == packetKind) {
				int location = buffer.readLocation(2098891666);
				int x = location >> 2;
				int y = location & 3;
				int plane = client.planeFlags[x];

				int otherLocation = buffer.readLocalPosition(-1632273244);

				// location
				int otherX = (otherLocation >> 4 & 7) + 2013387747 * LandscapeData.baseX;
				int otherY = Constants.baseY * -672435189 + (otherLocation & 7);

				int type = buffer.readUnsignedShort(-1374442771);
				if (otherX >= 0) {
					if (zero == -33041662) {
						throw new IllegalStateException();
					}
					if (otherY >= 0) {
						if (zero == -33041662) {
							throw new IllegalStateException();
						}
						if (otherX < 104) {
							if (zero == -33041662) {
								throw new IllegalStateException();
							}
							if (otherY < 104) {
								if (zero == -33041662) {
									return;
								}
								// Adds a scene entry of the given type at the tile, on the layer
								// that planeFlags gives for the object type.
								GameCanvas.updateSpawnEntry(SceneState.counter * 85190489, otherX, otherY, plane, type, x, y, 0, -1, 2122515382);
							}
						}
					}
				}
			} else if (PacketKind.ENTRY_6 == packetKind) {
				if (zero == -33041662) {
					throw new IllegalStateException();
				}
				int id = buffer.readObjectId(-46298821);
				int location = buffer.readLocation(-809141354);
				int x = (location >> 4 & 7) + LandscapeData.baseX * 2013387747;
				int y = (location & 7) + Constants.baseY * -672435189;
				if (x >= 0) {
					if (zero == -33041662) {
						throw new IllegalStateException();
					}
					if (y >= 0 && x < 104) {
						if (zero == -33041662) {
							throw new IllegalStateException();
						}
						if (y < 104) {
							if (zero == -33041662) {
								throw new IllegalStateException();
							}
							LinkedDeque list = client.groundItems[SceneState.counter * 85190489][x][y];
							if (list != null) {
								if (zero == -33041662) {
									throw new IllegalStateException();
								}

								// Removes only the first item whose id matches the low 15 bits of
								// the read id.
								for (SceneItem item = (SceneItem) list.first(); item != null; item = (SceneItem) list.next()) {
									if ((id & 32767) == item.id * -1688540919) {
										if (zero == -33041662) {
											throw new IllegalStateException();
										}
										item.remove();
										break;
									}
								}

								// An emptied list is cleared to null, so later code sees a tile
								// with no items in the same way as one that never had any.
								if (list.first() == null) {
									client.groundItems[85190489 * SceneState.counter][x][y] = null;
								}
								SceneRefresher.refreshTile(x, y, 2144459119);
							}
						}
					}
				}
			}
		} catch (RuntimeException e) {
			throw TimeSmoother.wrapException(e, "is.ho(" + ')');
		}
	}
}
