/*
 * Draws the minimap into a masked screen region and overlays markers on it. The method clips to
 * the mask and draws the map tiles with the camera yaw, centred on the local player. It then
 * overlays map icons, ground items, NPCs and other players, followed by the blinking hint marker,
 * the destination flag and a white dot for the local player, and finally marks a root widget slot
 * as updated. In map states 2 and 5 it fills the mask instead of drawing any of this. The class
 * also tests bit 30 of a flag word and queues area sounds into the client's fixed-size sound
 * arrays.
 */
package unnamed;

public class MinimapRenderer implements RenderLayer {

    static final int UNIT = 256;
    static TaskNode currentTask;

    /**
     * Reads CameraState.viewportMouseX through a constant multiplier. No counter of this class is
     * involved.
     */
    static final int getFrameCounter(int check) {
        try {
            return CameraState.viewportMouseX * 953565199;
        } catch (RuntimeException e) {
            throw TimeSmoother.wrapException(e, "dw.t(" + ')');
        }
    }

    /**
     * Returns true when bit 30 of flags is set. For example, 0x40000000 gives true and 0x3FFFFFFF
     * gives false. Bit 31 has no effect because the shifted value is masked with 1.
     */
    public static boolean hasFlag30(int flags, int check) {
        try {
            boolean set;
            if (0 != (flags >> 30 & 1)) {
                if (check >= -248951924) {
                    throw new IllegalStateException();
                }
                set = true;
            } else {
                set = false;
            }
            return set;
        } catch (RuntimeException e) {
            throw TimeSmoother.wrapException(e, "dw.g(" + ')');
        }
    }

    /**
     * If the state has no row mask, the method returns before clipping, drawing or marking the
     * widget slot, whatever check is.
     */
    static final void drawMinimapTile(ScriptState2 state, int x, int y, int flagIndex, int check) {
        try {
            BaseRenderable.flushPending((byte) 18);
            RowMask mask = state.getRowMask(false, (byte) 11);
            if (mask == null) {
                if (check == 676494428) {
                    return;
                }
                return;
            }

            // Limits all later drawing to the rectangle from (x, y) to x plus mask.originX and y
            // plus mask.originY. The mask's origin values act as its width and height.
            FireLayout.setClip(x, y, x + -1630376351 * mask.originX, y + 890911275 * mask.originY);
            // Map states 2 and 5 skip every overlay. The else branch only fills the masked rows
            // with colour 0.
            if (2096040037 * client.mapState != 2 && client.mapState * 2096040037 != 5) {
                if (check == 676494428) {
                    throw new IllegalStateException();
                }
                // Wraps the yaw into 0..2047 with a bitmask, so a value of 2050 becomes 2.
                int yaw = -816340287 * client.cameraYawTarget & 2047;
                // Each scene coordinate is divided by 32 to get minimap units. For example, a
                // scene x of 3200 gives a centre x of 100 + 48 = 148. The y axis is flipped by
                // subtracting from 464.
                int centerX = ClientState.localPlayer.sceneX * -1118070755 / 32 + 48;
                int centerY = 464 - -1646015609 * ClientState.localPlayer.sceneY / 32;
                FloorUnderlay.loader.drawTile(x, y, -1630376351 * mask.originX, 890911275 * mask.originY, centerX, centerY, yaw, 256,
                        mask.rowStarts, mask.rowWidths);

                int index;
                // Icon positions are in tiles. Multiplying by 4 and adding 2 places each icon in
                // the middle of its 4-unit tile, so tile 10 becomes 42, before the player's offset
                // is subtracted.
                for (index = 0; index < 1279667255 * client.mapIconCount; ++index) {
                    if (check == 676494428) {
                        throw new IllegalStateException();
                    }
                    ParamComposition.drawOverlay(x, y, client.mapIconX[index] * 4 + 2 - -1118070755 * ClientState.localPlayer.sceneX / 32,
                            2 + client.mapIconY[index] * 4 - ClientState.localPlayer.sceneY * -1646015609 / 32, client.mapIcons[index], mask, 1077753678);
                }

                // Scans the whole 104 by 104 grid on the level chosen by
                // SceneState.counter and marks every occupied tile.
                for (index = 0; index < 104; ++index) {
                    for (int row = 0; row < 104; ++row) {
                        if (check == 676494428) {
                            throw new IllegalStateException();
                        }
                        if (null != client.groundItems[SceneState.counter * 85190489][index][row]) {
                            if (check == 676494428) {
                                throw new IllegalStateException();
                            }
                            // Every occupied tile gets the same icon, valuesCache[0], however many
                            // items the tile holds.
                            ParamComposition.drawOverlay(x, y, 2 + index * 4 - ClientState.localPlayer.sceneX * -1118070755 / 32,
                                    2 + row * 4 - ClientState.localPlayer.sceneY * -1646015609 / 32, HttpVerb.valuesCache[0], mask, 1935494440);
                        }
                    }
                }

                // Only the first npcCount entries of npcIndices are live. Each one selects a slot
                // in npcs that may still be null and is skipped if so.
                for (index = 0; index < 1254072227 * client.npcCount; ++index) {
                    if (check == 676494428) {
                        throw new IllegalStateException();
                    }
                    Npc actor = client.npcs[client.npcIndices[index]];
                    if (null != actor) {
                        if (check == 676494428) {
                            throw new IllegalStateException();
                        }
                        if (actor.isPresent(9013641)) {
                            if (check == 676494428) {
                                throw new IllegalStateException();
                            }
                            ObjectDefinition definition = actor.definition;
                            if (null != definition) {
                                if (check == 676494428) {
                                    throw new IllegalStateException();
                                }
                                // A definition with a transform is replaced by its resolved form
                                // before the flags are tested. If resolving yields null, the NPC
                                // gets no dot.
                                if (definition.transformed != null) {
                                    if (check == 676494428) {
                                        throw new IllegalStateException();
                                    }
                                    definition = definition.getTransformed(-2145007293);
                                }
                            }

                            if (definition != null) {
                                if (check == 676494428) {
                                    return;
                                }
                                // The NPC dot needs both visible and hasMinimap to be set.
                                if (definition.visible) {
                                    if (check == 676494428) {
                                        return;
                                    }
                                    if (definition.hasMinimap) {
                                        if (check == 676494428) {
                                            throw new IllegalStateException();
                                        }
                                        // Each position is divided by 32 before the subtraction,
                                        // so integer truncation applies to the NPC and to the
                                        // player separately.
                                        ParamComposition.drawOverlay(x, y, actor.sceneX * -1118070755 / 32 - ClientState.localPlayer.sceneX * -1118070755 / 32,
                                                actor.sceneY * -1646015609 / 32 - ClientState.localPlayer.sceneY * -1646015609 / 32, HttpVerb.valuesCache[1],
                                                mask, 1068234060);
                                    }
                                }
                            }
                        }
                    }
                }

                // PlayerSync supplies the count and the index list. Every slot index selects an
                // entry of client.players, and null entries are skipped.
                int count = PlayerSync.localCount * 698385475;
                int[] indices = PlayerSync.localIndices;

                for (int slot = 0; slot < count; ++slot) {
                    if (check == 676494428) {
                        throw new IllegalStateException();
                    }
                    Player player = client.players[indices[slot]];
                    if (player != null) {
                        if (check == 676494428) {
                            throw new IllegalStateException();
                        }
                        if (player.isPresent(9013641)) {
                            if (check == 676494428) {
                                return;
                            }
                            // Hidden players are not drawn. The local player is excluded below
                            // because it is drawn last as the white dot.
                            if (!player.hidden) {
                                if (check == 676494428) {
                                    return;
                                }
                                if (ClientState.localPlayer != player) {
                                    if (check == 676494428) {
                                        throw new IllegalStateException();
                                    }
                                    int offsetX = -1118070755 * player.sceneX / 32 - ClientState.localPlayer.sceneX * -1118070755 / 32;
                                    int offsetY = -1646015609 * player.sceneY / 32 - ClientState.localPlayer.sceneY * -1646015609 / 32;
                                    // Icons are chosen in priority order. A player for whom
                                    // isMoving is true gets valuesCache[3]. Otherwise, a matching
                                    // team gets [4], then a friend gets [5], an ignored player
                                    // gets [6], and anyone else gets [2].
                                    if (player.isMoving(541693037)) {
                                        if (check == 676494428) {
                                            throw new IllegalStateException();
                                        }
                                        ParamComposition.drawOverlay(x, y, offsetX, offsetY, HttpVerb.valuesCache[3], mask, 400118292);
                                    } else {
                                        // A team value of 0 on either side never matches. Both
                                        // teams must be non-zero and equal.
                                        if (9198677 * ClientState.localPlayer.team != 0) {
                                            if (check == 676494428) {
                                                return;
                                            }
                                            if (0 != player.team * 9198677) {
                                                if (check == 676494428) {
                                                    throw new IllegalStateException();
                                                }
                                                if (9198677 * ClientState.localPlayer.team == 9198677 * player.team) {
                                                    if (check == 676494428) {
                                                        throw new IllegalStateException();
                                                    }
                                                    // The continue skips the friend and ignore checks,
                                                    // so a teammate who is also a friend still shows the
                                                    // team icon.
                                                    ParamComposition.drawOverlay(x, y, offsetX, offsetY, HttpVerb.valuesCache[4], mask, -410339251);
                                                    continue;
                                                }
                                            }
                                        }

                                        if (player.isFriend(1871762564)) {
                                            if (check == 676494428) {
                                                throw new IllegalStateException();
                                            }
                                            ParamComposition.drawOverlay(x, y, offsetX, offsetY, HttpVerb.valuesCache[5], mask, 1859507775);
                                        } else if (player.isIgnored(2071495153)) {
                                            ParamComposition.drawOverlay(x, y, offsetX, offsetY, HttpVerb.valuesCache[6], mask, 683254538);
                                        } else {
                                            ParamComposition.drawOverlay(x, y, offsetX, offsetY, HttpVerb.valuesCache[2], mask, -1828559096);
                                        }
                                    }
                                }
                            }
                        }
                    }
                }

                // The hint marker blinks: drawn for 10 of every 20 ticks.
                if (0 != 60579783 * client.hintArrowType && 1368590037 * client.cycle % 20 < 10) {
                    if (check == 676494428) {
                        throw new IllegalStateException();
                    }
                    // Hint type 1 targets an NPC. The index is checked against both 0 and
                    // npcs.length before indexing, and a null slot draws nothing.
                    if (1 == 60579783 * client.hintArrowType) {
                        if (check == 676494428) {
                            throw new IllegalStateException();
                        }
                        if (client.targetActorIndex * 833909779 >= 0
                                && client.targetActorIndex * 833909779 < client.npcs.length) {
                            if (check == 676494428) {
                                return;
                            }
                            Npc targetActor = client.npcs[833909779 * client.targetActorIndex];
                            if (null != targetActor) {
                                if (check == 676494428) {
                                    return;
                                }
                                UserComparator10.drawMinimapMarker(x, y,
                                        targetActor.sceneX * -1118070755 / 32 - ClientState.localPlayer.sceneX * -1118070755 / 32,
                                        -1646015609 * targetActor.sceneY / 32 - ClientState.localPlayer.sceneY * -1646015609 / 32, Dialogs.icons[1], mask,
                                        -860665579);
                            }
                        }
                    }

                    if (60579783 * client.hintArrowType == 2) {
                        if (check == 676494428) {
                            throw new IllegalStateException();
                        }
                        // Hint type 2 marks a fixed tile. Its position is offset by
                        // CameraOffset.baseX and WorldMapLabelSize.sequence, then by the local
                        // player, with the same plus-2 centring the icons use.
                        UserComparator10.drawMinimapMarker(x, y, 2 + (2061749140 * client.hintArrowX - -560624132 * CameraOffset.baseX) - ClientState.localPlayer.sceneX * -1118070755 / 32,
                                client.hintArrowY * -870438172 - 1117186748 * WorldMapLabelSize.sequence + 2 - ClientState.localPlayer.sceneY * -1646015609 / 32,
                                Dialogs.icons[1], mask, -860665579);
                    }

                    if (10 == 60579783 * client.hintArrowType) {
                        if (check == 676494428) {
                            throw new IllegalStateException();
                        }
                        // Hint type 10 targets a player. The index is bounds-checked on both sides
                        // against players.length before the lookup.
                        if (1006702923 * client.hintArrowPlayerIndex >= 0) {
                            if (check == 676494428) {
                                throw new IllegalStateException();
                            }
                            if (1006702923 * client.hintArrowPlayerIndex < client.players.length) {
                                if (check == 676494428) {
                                    throw new IllegalStateException();
                                }
                                Player targetPlayer = client.players[client.hintArrowPlayerIndex * 1006702923];
                                if (targetPlayer != null) {
                                    if (check == 676494428) {
                                        throw new IllegalStateException();
                                    }
                                    UserComparator10.drawMinimapMarker(x, y, -1118070755 * targetPlayer.sceneX / 32 - -1118070755 * ClientState.localPlayer.sceneX / 32, targetPlayer.sceneY * -1646015609 / 32 - ClientState.localPlayer.sceneY * -1646015609 / 32, Dialogs.icons[1], mask, -860665579);
                                }
                            }
                        }
                    }
                }

                // Only destinationX is tested, so the flag is drawn whenever it is non-zero. All
                // hint markers use Dialogs.icons[1], and the flag uses icons[0].
                if (1324995943 * client.destinationX != 0) {
                    if (check == 676494428) {
                        throw new IllegalStateException();
                    }
                    ParamComposition.drawOverlay(x, y, client.destinationX * 1005016476 + 2 - ClientState.localPlayer.sceneX * -1118070755 / 32,
                            client.destinationY * 1052100580 + 2 - -1646015609 * ClientState.localPlayer.sceneY / 32, Dialogs.icons[0], mask, -879415584);
                }

                if (!ClientState.localPlayer.hidden) {
                    if (check == 676494428) {
                        throw new IllegalStateException();
                    }
                    // Draws a 3 by 3 dot in colour 0xFFFFFF. Starting it 1 unit left and up of
                    // half the mask's width and height puts its centre pixel exactly at that
                    // midpoint.
                    FireLayout.fillRect(-1630376351 * mask.originX / 2 + x - 1, y + 890911275 * mask.originY / 2 - 1, 3, 3, 16777215);
                }
            } else {
                FireLayout.fillMask(x, y, 0, mask.rowStarts, mask.rowWidths);
            }

            // This is set after either branch, so the widget slot is flagged whether tiles were
            // drawn or the mask was filled.
            client.rootWidgetUpdated[flagIndex] = true;
        } catch (RuntimeException e) {
            throw TimeSmoother.wrapException(e, "dw.ko(" + ')');
        }
    }

    /**
     * Queues at most 50 sounds. Nothing is queued when 50 are already waiting, when the area sound
     * volume reads 0, when sounds has no entries, when index is past the end, or when the entry is
     * 0.
     */
    static void queueSound(SoundTable sounds, int index, int sceneX, int sceneY, byte check) {
        try {
            if(client.queuedSoundEffectCount * -1215099569 < 50) {
                if(check >= 0) {
                    throw new IllegalStateException();
                }
                if(ClientSettings.current.readAreaSoundVolume((byte) 50) != 0) {
                    if(sounds.entries != null) {
                        if(check >= 0) {
                            throw new IllegalStateException();
                        }

                        if(index < sounds.entries.length) {
                            // Entry layout: id in the high bits, type in bits 4-6, low nibble kept with the position.
                            int sound = sounds.entries[index];
                            int x = sceneX;
                            int y = sceneY;
                            if(0 == sound) {
                                if(check >= 0) {
                                    return;
                                }
                            } else {
                                // For example, entry 0x1234 gives id 0x12, type 3 and low nibble
                                // 4.
                                int id = sound >> 8;
                                int type = sound >> 4 & 7;
                                int delay = sound & 15;
                                client.soundEffectIds[-1215099569 * client.queuedSoundEffectCount] = id;
                                client.soundEffectLoops[client.queuedSoundEffectCount * -1215099569] = type;
                                // The delay slot is always 0 here. The low nibble goes into the
                                // location word instead of this array.
                                client.soundEffectDelays[client.queuedSoundEffectCount * -1215099569] = 0;
                                client.soundEffects[client.queuedSoundEffectCount * -1215099569] = null;
                                // Scene coordinates become tiles by subtracting 64 and dividing by
                                // 128, so 6464 gives 50. The packed word holds x from bit 16, y in
                                // bits 8 to 15 and the nibble below that; x 50, y 40 and nibble 4
                                // give 0x322804.
                                x = (x - 64) / 128;
                                y = (y - 64) / 128;
                                client.soundEffectLocations[client.queuedSoundEffectCount * -1215099569] = delay + (x << 16) + (y << 8);
                                // The count must change only after every slot write, because all
                                // five arrays are indexed by the count's value before the change.
                                client.queuedSoundEffectCount -= 913053265;
                                client.queuedSoundEffectCountChanged(-1);
                            }
                            return;
                        }
                        if(check >= 0) {
                            throw new IllegalStateException();
                        }
                    }
                    return;
                }
                if(check >= 0) {
                    return;
                }
            }
        } catch (RuntimeException e) {
            throw TimeSmoother.wrapException(e, "dw.fk(" + ')');
        }
    }
}
