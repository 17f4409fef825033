/*
 * Implements a friend-list comparator and several static client helpers that share no state with
 * it. compareChecked, and the unwrapped compareUnchecked, sort entries whose score equals
 * client.currentWorld by their order field; every other pair goes to the inherited compareGuarded.
 * runIntOp executes one script opcode: it pops operands from ScriptStack.intStack and pushes one
 * result, with StateToken.counter as the stack pointer. The other helpers are independent:
 * drawMinimapMarker draws a minimap marker, readRecord decodes a RecolorEntry from a buffer,
 * resolveChain climbs parent links, and validateMapTiles scans encoded region data for objects
 * that are not yet loaded.
 */
package unnamed;

import net.runelite.rs.api.RSUserComparator10;

/**
 * The three public compare entry points all delegate to compareChecked, so they order entries the
 * same way; only the guard argument differs.
 */
public class UserComparator10 extends ChainComparator implements RSUserComparator10 {
    /**
     * Chooses the direction in which the order field sorts entries that both match the current
     * world; it has no effect on pairs that fall through to compareGuarded.
     */
    final boolean reversed;
    public static final int MODE_SEVEN = 7;
    public static final int MODE_THIRTY_EIGHT = 38;
    static final int FLAG_THIRTY_THREE = 33;
    static final int MODE_SIX = 6;
    public static final int FLAG_THIRTY_THREE_B = 33;
    static final int MODE_FIVE = 5;

    public UserComparator10(boolean reversed) {
        this.reversed = reversed;
    }

    /**
     * Uses the same rule as compareChecked but without the guard check or the exception wrapping.
     * A pair where only one entry matches the world still goes to compareGuarded.
     */
    int compareUnchecked(FriendEntry friendEntry1, FriendEntry friendEntry2) {
        return (-1074570965 * client.currentWorld == friendEntry1.score * 821675641 && client.currentWorld * -1074570965 == 821675641 * friendEntry2.score) ? (this.reversed ? 1716524007 * friendEntry1.order - 1716524007 * friendEntry2.order : friendEntry2.order * 1716524007 - 1716524007 * friendEntry1.order) : compareGuarded(friendEntry1, friendEntry2, 241072002);
    }

    // Pushes client state values onto the script int stack; returns 2 for opcodes not handled here.
    static int runIntOp(int opcode, Script script, boolean isScript, byte guard) {
        // Returns 1 when the opcode was executed and 2 when it belongs to another handler. The
        // caller can then try the next opcode group.
        try {
            if (3300 == opcode) {
                if (guard <= 64) {
                    throw new IllegalStateException();
                }
                // Every push uses this pattern: StateToken.counter is updated inside the index
                // expression and the value goes one slot below the new position. Opcodes that push
                // without popping, such as this one, change the stack only through this write.
                ScriptStack.intStack[(StateToken.counter -= 587731325) * 273043499 - 1] = client.cycle * 1368590037;
                return 1;
            } else if (opcode == 3301) {
                // Two-operand opcodes first move the counter back by this amount. They then read
                // their operands from the slot at the new position and the slot after it. The push
                // that follows reuses the first of those slots.
                StateToken.counter -= -1175462650;
                int first = ScriptStack.intStack[StateToken.counter * 273043499];
                int second = ScriptStack.intStack[StateToken.counter * 273043499 + 1];
                ScriptStack.intStack[(StateToken.counter -= 587731325) * 273043499 - 1] = TimedValue.lookupValue(first, second, 2011587938);
                return 1;
            } else if (opcode == 3302) {
                if (guard <= 64) {
                    throw new IllegalStateException();
                }
                StateToken.counter -= -1175462650;
                int first = ScriptStack.intStack[273043499 * StateToken.counter];
                int second = ScriptStack.intStack[1 + StateToken.counter * 273043499];
                ScriptStack.intStack[(StateToken.counter -= 587731325) * 273043499 - 1] = DiskArchive.getTableValue(first, second, (byte) 47);
                return 1;
            } else if (opcode == 3303) {
                if (guard <= 64) {
                    throw new IllegalStateException();
                }
                StateToken.counter -= -1175462650;
                int first = ScriptStack.intStack[273043499 * StateToken.counter];
                int second = ScriptStack.intStack[1 + 273043499 * StateToken.counter];
                ScriptStack.intStack[(StateToken.counter -= 587731325) * 273043499 - 1] = Bounds.sumWeights(first, second, (byte) 2);
                return 1;
            } else if (opcode == 3304) {
                if (guard <= 64) {
                    throw new IllegalStateException();
                }
                // One-operand opcodes pop by updating the counter inside the read index, then push
                // the result with the usual write pattern.
                int value = ScriptStack.intStack[(StateToken.counter -= -587731325) * 273043499];
                ScriptStack.intStack[(StateToken.counter -= 587731325) * 273043499 - 1] = CacheLoader.lookup(value, (byte) 71).version * -698923257;
                return 1;
            } else if (3305 == opcode) {
                if (guard <= 64) {
                    throw new IllegalStateException();
                }
                int value = ScriptStack.intStack[(StateToken.counter -= -587731325) * 273043499];
                // The popped value indexes client.currentLevels directly and is not range-checked,
                // so a value outside the array throws. The catch block below wraps that exception.
                ScriptStack.intStack[(StateToken.counter -= 587731325) * 273043499 - 1] = client.currentLevels[value];
                return 1;
            } else if (3306 == opcode) {
                if (guard <= 64) {
                    throw new IllegalStateException();
                }
                int value = ScriptStack.intStack[(StateToken.counter -= -587731325) * 273043499];
                ScriptStack.intStack[(StateToken.counter -= 587731325) * 273043499 - 1] = client.baseLevels[value];
                return 1;
            } else if (3307 == opcode) {
                if (guard <= 64) {
                    throw new IllegalStateException();
                }
                int value = ScriptStack.intStack[(StateToken.counter -= -587731325) * 273043499];
                ScriptStack.intStack[(StateToken.counter -= 587731325) * 273043499 - 1] = client.experience[value];
                return 1;
            } else if (opcode == 3308) {
                if (guard <= 64) {
                    throw new IllegalStateException();
                }
                // Packs the local player's position into one int: the level in bits 28 and up,
                // world x in bits 14–27 and world y in bits 0–13. Each world coordinate is the
                // scene coordinate shifted right by 7 plus the scene base. For example, level 1
                // with x 3200 and y 3200 gives 268435456 + 52428800 + 3200 = 320867456.
                int level = SceneState.counter * 85190489;
                int worldX = (ClientState.localPlayer.sceneX * -1118070755 >> 7) + -140156033 * CameraOffset.baseX;
                int worldY = WorldMapLabelSize.sequence * -794445137 + (-1646015609 * ClientState.localPlayer.sceneY >> 7);
                ScriptStack.intStack[(StateToken.counter -= 587731325) * 273043499 - 1] = (level << 28) + (worldX << 14) + worldY;
                return 1;
            } else if (opcode == 3309) {
                int value = ScriptStack.intStack[(StateToken.counter -= -587731325) * 273043499];
                // Takes the x field back out of a packed coordinate. For 320867456 it gives
                // (320867456 >> 14) & 16383 = 3200.
                ScriptStack.intStack[(StateToken.counter -= 587731325) * 273043499 - 1] = value >> 14 & 16383;
                return 1;
            } else if (3310 == opcode) {
                if (guard <= 64) {
                    throw new IllegalStateException();
                }
                int value = ScriptStack.intStack[(StateToken.counter -= -587731325) * 273043499];
                // Takes the level from the top bits. For 320867456 it gives 1.
                ScriptStack.intStack[(StateToken.counter -= 587731325) * 273043499 - 1] = value >> 28;
                return 1;
            } else if (opcode == 3311) {
                if (guard <= 64) {
                    throw new IllegalStateException();
                }
                int value = ScriptStack.intStack[(StateToken.counter -= -587731325) * 273043499];
                // Keeps the low 14 bits, which hold y. For 320867456 it gives 3200.
                ScriptStack.intStack[(StateToken.counter -= 587731325) * 273043499 - 1] = value & 16383;
                return 1;
            } else if (3312 == opcode) {
                if (guard <= 64) {
                    throw new IllegalStateException();
                }
                ScriptStack.intStack[(StateToken.counter -= 587731325) * 273043499 - 1] = client.membersWorld ? 1 : 0;
                return 1;
            } else if (3313 == opcode) {
                StateToken.counter -= -1175462650;
                // Opcodes 3313–3315 add 32768 to the first operand and then call the same lookups
                // as 3301–3303. The same table functions therefore serve a second range of keys.
                int first = ScriptStack.intStack[StateToken.counter * 273043499] + 32768;
                int second = ScriptStack.intStack[273043499 * StateToken.counter + 1];
                ScriptStack.intStack[(StateToken.counter -= 587731325) * 273043499 - 1] = TimedValue.lookupValue(first, second, 1598574143);
                return 1;
            } else if (opcode == 3314) {
                if (guard <= 64) {
                    throw new IllegalStateException();
                }
                StateToken.counter -= -1175462650;
                int first = 32768 + ScriptStack.intStack[273043499 * StateToken.counter];
                int second = ScriptStack.intStack[1 + 273043499 * StateToken.counter];
                ScriptStack.intStack[(StateToken.counter -= 587731325) * 273043499 - 1] = DiskArchive.getTableValue(first, second, (byte) 14);
                return 1;
            } else if (3315 == opcode) {
                StateToken.counter -= -1175462650;
                int first = 32768 + ScriptStack.intStack[273043499 * StateToken.counter];
                int second = ScriptStack.intStack[1 + StateToken.counter * 273043499];
                ScriptStack.intStack[(StateToken.counter -= 587731325) * 273043499 - 1] = Bounds.sumWeights(first, second, (byte) 2);
                return 1;
            } else if (opcode == 3316) {
                if (guard <= 64) {
                    throw new IllegalStateException();
                }
                // Reports the staff level only when it is 2 or more. A value of 0 or 1 pushes 0.
                if (461459507 * client.staffModLevel >= 2) {
                    ScriptStack.intStack[(StateToken.counter -= 587731325) * 273043499 - 1] = client.staffModLevel * 461459507;
                } else {
                    ScriptStack.intStack[(StateToken.counter -= 587731325) * 273043499 - 1] = 0;
                }

                return 1;
            } else if (3317 == opcode) {
                ScriptStack.intStack[(StateToken.counter -= 587731325) * 273043499 - 1] = client.rebootTimer * -171892083;
                return 1;
            } else if (opcode == 3318) {
                if (guard <= 64) {
                    throw new IllegalStateException();
                }
                ScriptStack.intStack[(StateToken.counter -= 587731325) * 273043499 - 1] = -1074570965 * client.currentWorld;
                return 1;
            } else if (opcode == 3321) {
                if (guard <= 64) {
                    throw new IllegalStateException();
                }
                ScriptStack.intStack[(StateToken.counter -= 587731325) * 273043499 - 1] = client.runEnergy * 416479;
                return 1;
            } else if (3322 == opcode) {
                if (guard <= 64) {
                    throw new IllegalStateException();
                }
                ScriptStack.intStack[(StateToken.counter -= 587731325) * 273043499 - 1] = client.weight * 1324693451;
                return 1;
            } else if (3323 == opcode) {
                if (guard <= 64) {
                    throw new IllegalStateException();
                }
                ScriptStack.intStack[(StateToken.counter -= 587731325) * 273043499 - 1] = client.playerMod ? 1 : 0;
                return 1;
            } else if (3324 == opcode) {
                if (guard <= 64) {
                    throw new IllegalStateException();
                }
                ScriptStack.intStack[(StateToken.counter -= 587731325) * 273043499 - 1] = client.worldFlags * 946805513;
                return 1;
            } else if (opcode == 3325) {
                if (guard <= 64) {
                    throw new IllegalStateException();
                }
                // Moves the counter back to four operands, which are read from four consecutive
                // slots starting at the new position.
                StateToken.counter -= 1944041996;
                int first = ScriptStack.intStack[StateToken.counter * 273043499];
                int second = ScriptStack.intStack[StateToken.counter * 273043499 + 1];
                int third = ScriptStack.intStack[StateToken.counter * 273043499 + 2];
                int fourth = ScriptStack.intStack[StateToken.counter * 273043499 + 3];
                // Combines the operands as second shifted left 14 plus third shifted left 28, with
                // first and fourth added without shifting. For example, operands 5, 3200, 1, 0
                // give 5 + 52428800 + 268435456 = 320864261.
                ScriptStack.intStack[(StateToken.counter -= 587731325) * 273043499 - 1] = first + (second << 14) + (third << 28) + fourth;
                return 1;
            } else if (3326 == opcode) {
                ScriptStack.intStack[(StateToken.counter -= 587731325) * 273043499 - 1] = 390292647 * client.elapsedTicks;
                return 1;
            } else if (3327 == opcode) {
                ScriptStack.intStack[(StateToken.counter -= 587731325) * 273043499 - 1] = client.displayState * 1325851119;
                return 1;
            } else {
                // An unknown opcode changes neither the stack nor the counter.
                return 2;
            }
        } catch (RuntimeException e) {
            // Rethrows any runtime failure from the handlers, including a bad array index, wrapped
            // with a short location tag.
            throw ErrorHandler.wrap(e, new StringBuilder().append("dy.d(").append(')').toString());
        }
    }

    @Override
    public int compare(Object first, Object second) {
        try {
            // The casts throw ClassCastException for anything that is not a FriendEntry. That
            // exception is wrapped here like any other runtime failure.
            return this.compareChecked((FriendEntry) first, (FriendEntry) second, 1111240808);
        } catch (RuntimeException e) {
            throw ErrorHandler.wrap(e, new StringBuilder().append("dy.compare(").append(')').toString());
        }
    }

    public int compareUsers(Object first, Object second) {
        // Unlike compare, this and compareUserIds do not wrap exceptions themselves;
        // compareChecked wraps its own.
        return this.compareChecked((FriendEntry) first, (FriendEntry) second, -748440049);
    }

    static final void drawMinimapMarker(int x, int y, int offsetX, int offsetY, Sprite sprite, RowMask bounds, int guard) {
        try {
            // Uses the squared offset so that no square root is needed. 4225 is 65 squared and
            // 90000 is 300 squared.
            int distanceSquared = offsetX * offsetX + offsetY * offsetY;
            // Offsets within 65 units, and those of 300 or more, are drawn by
            // ParamComposition.drawOverlay below. Only the band in between gets the edge marker.
            if (distanceSquared > 4225) {
                // With any other guard value, an offset beyond 65 units returns without drawing
                // anything.
                if (guard != -860665579) {
                    return;
                }
                if (distanceSquared < 90000) {
                    // Masks the camera yaw to 0–2047 so it can index the sine and cosine tables.
                    int angle = client.cameraYawTarget * -816340287 & 2047;
                    int sin = ColourTable.sine[angle];
                    int cos = ColourTable.cosine[angle];
                    // Rotates the offset by the camera yaw in fixed point; the shift by 16 removes
                    // the table scale. atan2 of the rotated x over the rotated y gives the
                    // marker's direction on screen.
                    double rotation = Math.atan2(cos * offsetX + sin * offsetY >> 16, offsetY * cos - sin * offsetX >> 16);
                    // Places the marker 25 pixels inside half the bound's width, so it sits just
                    // inside the minimap edge.
                    int radius = -1630376351 * bounds.originX / 2 - 25;
                    int markerX = (int) (Math.sin(rotation) * (double) radius);
                    int markerY = (int) (Math.cos(rotation) * (double) radius);
                    int size = 20;
                    // Subtracts half the 20-pixel size to centre the sprite on the computed point.
                    // The y term is subtracted because screen y grows downward, and the marker is
                    // shifted 10 pixels up.
                    Palette.mapMarker.drawRotated(x + markerX + bounds.originX * -1630376351 / 2 - size / 2, y + bounds.originY * 890911275 / 2 - size / 2 - markerY - 10, size, size, 15, 15, rotation, 256);
                    return;
                }
            }
            ParamComposition.drawOverlay(x, y, offsetX, offsetY, sprite, bounds, -1932500018);
        } catch (RuntimeException e) {
            throw ErrorHandler.wrap(e, new StringBuilder().append("dy.kj(").append(')').toString());
        }
    }

    public int compareUserIds(Object first, Object second) {
        return this.compareChecked((FriendEntry) first, (FriendEntry) second, 1407308045);
    }

    public static RecolorEntry readRecord(int id, ByteBuffer2 buffer, int guard) {
        try {
            // Bit 0 of the flag byte means a block for firstSlots follows and bit 1 means a block
            // for secondSlots follows. If both are set, the first block is read first.
            int flags = buffer.readUnsignedByte(83067469);
            boolean hasFirst = (flags & 1) != 0;
            if (hasFirst && guard <= 841494057) {
                throw new IllegalStateException();
            }
            boolean hasSecond = (flags & 2) != 0;
            if (hasSecond && guard <= 841494057) {
                throw new IllegalStateException();
            }
            RecolorEntry entry = new RecolorEntry(id);
            int packed;
            if (hasFirst) {
                // The low nibble holds the first slot index and the high nibble the second. For
                // example, 0xF1 gives slots {1, 15}, so exactly one short follows and it is stored
                // at index 1.
                packed = buffer.readUnsignedByte(-970330654);
                // Two 4-bit slot indices; 15 marks an empty slot.
                int[] slots = new int[]{packed & 15, packed >> 4 & 15};
                // Values are stored only when the entry's array has exactly two elements.
                boolean sizeMatches = null != entry.firstSlots && slots.length == entry.firstSlots.length;

                for (int index = 0; index < 2; ++index) {
                    if (15 != slots[index]) {
                        // The short is read even when it is not stored, which keeps the buffer
                        // positioned correctly for the next block.
                        short value = (short) buffer.readUnsignedShort(-46298821);
                        if (sizeMatches) {
                            entry.firstSlots[slots[index]] = value;
                        }
                    }
                }
            }

            if (hasSecond) {
                packed = buffer.readUnsignedByte(-1634987916);
                int[] slots = new int[]{packed & 15, packed >> 4 & 15};
                boolean sizeMatches = null != entry.secondSlots && entry.secondSlots.length == slots.length;

                for (int index = 0; index < 2; ++index) {
                    if (15 != slots[index]) {
                        short value = (short) buffer.readUnsignedShort(-46298821);
                        if (sizeMatches) {
                            entry.secondSlots[slots[index]] = value;
                        }
                    }
                }
            }

            return entry;
        } catch (RuntimeException e) {
            throw ErrorHandler.wrap(e, new StringBuilder().append("dy.c(").append(')').toString());
        }
    }

    static ScriptState2 resolveChain(ScriptState2 widget, byte guard) {
        try {
            // The depth taken from the widget's flags tells how many parent links to follow. A
            // depth of 0 means there is no target and the method returns null.
            int depth = SceneUpdate.extractBits(ComponentDefs.getFlags(widget, 1998673549), 128188876);
            if (depth == 0) {
                if (guard <= 85) {
                    throw new IllegalStateException();
                }
                return null;
            } else {
                // Each step replaces the widget with the cached entry for its parentId. With depth
                // 2 the result is the grandparent.
                for (int step = 0; step < depth; ++step) {
                    if (guard <= 85) {
                        throw new IllegalStateException();
                    }
                    widget = SettingEntry.getCachedEntry(838621367 * widget.parentId, -1590969725);
                    // A missing ancestor at any step ends the climb with null, never with a
                    // partial result.
                    if (widget == null) {
                        return null;
                    }
                }

                return widget;
            }
        } catch (RuntimeException e) {
            throw ErrorHandler.wrap(e, new StringBuilder().append("dy.lq(").append(')').toString());
        }
    }

    // Checks whether every object referenced by the encoded region data is ready.
    static final boolean validateMapTiles(byte[] data, int baseX, int baseY, byte guard) {
        try {
            boolean ready = true;
            ByteBuffer2 buffer = new ByteBuffer2(data);
            // Starts at -1 so that the first delta gives the real id. For example, a first delta
            // of 1 gives object 0.
            int objectId = -1;

            while (true) {
                // Each object group begins with an id delta, and a delta of 0 ends the whole
                // stream.
                int idDelta = buffer.readExtendedSmart((byte) 48);
                if (idDelta == 0) {
                    if (guard <= 0) {
                        throw new IllegalStateException();
                    }
                    return ready;
                }

                objectId += idDelta;
                // The position runs on from one entry to the next and is reset for each object.
                int position = 0;
                boolean skipRemaining = false;

                while (true) {
                    // Once an object has been checked, its remaining entries are read and
                    // discarded so the buffer stays aligned. Each entry is a position smart
                    // followed by one attribute byte, and a 0 smart ends the group.
                    if (skipRemaining) {
                        if (buffer.readSmart(-2063868912) == 0) {
                            if (guard <= 0) {
                                throw new IllegalStateException();
                            }
                            break;
                        }

                        buffer.readUnsignedByte(-1323466151);
                        continue;
                    }

                    int positionDelta = buffer.readSmart(-2016879264);
                    if (positionDelta == 0) {
                        if (guard <= 0) {
                            throw new IllegalStateException();
                        }
                        break;
                    }

                    // Stored deltas are one more than the real step, because 0 is reserved as the
                    // end marker. The low 6 bits of the position hold y and the next 6 bits hold
                    // x. For example, position 130 gives x 2 and y 2.
                    position += positionDelta - 1;
                    int localY = position & 63;
                    int localX = position >> 6 & 63;
                    // Drops the low two bits of the attribute byte and keeps the remaining bits as
                    // the type.
                    int type = buffer.readUnsignedByte(1467457421) >> 2;
                    int tileX = localX + baseX;
                    int tileY = baseY + localY;
                    // Both tile coordinates must lie between 1 and 102 inclusive. Positions
                    // outside that range are skipped and the next entry is read.
                    if (tileX > 0 && tileY > 0 && tileX < 103) {
                        if (guard <= 0) {
                            throw new IllegalStateException();
                        }
                        if (tileY < 103) {
                            ClampUtil definition = GcStatsWidget.loadStats(objectId, 918343395);
                            // In low-memory mode, type 22 objects that match all of these
                            // definition tests are ignored. skipRemaining stays false, so the
                            // object's next position is still examined.
                            if (type == 22 && client.lowMemory && 2124439429 * definition.interactType == 0 && 1585435431 * definition.clipType != 1 && !definition.alwaysDrawn) {
                                continue;
                            }

                            // Every object found not loaded changes client.missingLocCount and
                            // clears the result. The scan continues, so all remaining groups are
                            // still read.
                            if (!definition.isLoaded(1902282651)) {
                                client.missingLocCount -= 770628899;
                                ready = false;
                            }

                            // Checks each object at most once, at its first qualifying position.
                            skipRemaining = true;
                        }
                    }
                }
            }
        } catch (RuntimeException e) {
            throw ErrorHandler.wrap(e, new StringBuilder().append("dy.w(").append(')').toString());
        }
    }

    int compareChecked(FriendEntry friendEntry1, FriendEntry friendEntry2, int guard) {
        try {
            // Only when both scores equal the current world is the order field used. If either
            // score differs, even when one matches, the pair goes to compareGuarded.
            if (-1074570965 * client.currentWorld == friendEntry1.score * 821675641) {
                // compare, compareUsers and compareUserIds pass guards above this threshold, so
                // none of them reaches this throw.
                if (guard <= -909151851) {
                    throw new IllegalStateException();
                }
                if (client.currentWorld * -1074570965 == 821675641 * friendEntry2.score) {
                    // When reversed, the result is first minus second, which sorts by ascending
                    // order. Otherwise it is second minus first. For example, orders 3 and 7 give
                    // -4 when reversed, so the first entry comes earlier, and 4 when not reversed.
                    return this.reversed ? 1716524007 * friendEntry1.order - 1716524007 * friendEntry2.order : friendEntry2.order * 1716524007 - 1716524007 * friendEntry1.order;
                }
            }
            // Falls back to the inherited comparison chain.
            return compareGuarded(friendEntry1, friendEntry2, -366937865);
        } catch (RuntimeException e) {
            throw ErrorHandler.wrap(e, new StringBuilder().append("dy.c(").append(')').toString());
        }
    }
}
