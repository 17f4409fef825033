/*
 * GameCanvas is an AWT canvas that hands all painting and updating to a wrapped component. In
 * stretched mode it ignores the requested size and location and uses the client's stretched size
 * instead, and it can refuse focus requests. The class also holds static helpers that work on
 * shared client state. One decodes an 8x8 chunk of packed map data into the collision flags, one
 * runs a widget's value script, one finds or creates an entry in the client's pending-spawn list,
 * one tests a bit of a long, and one turns a login response code into login messages and state
 * changes. The paint, update and helper methods wrap any RuntimeException through
 * TimeSmoother.wrapException with a short tag and rethrow it, so failures carry the name of the
 * method that failed.
 */
package unnamed;

import java.awt.Canvas;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.event.FocusListener;

import net.runelite.rs.api.RSCanvas;
import net.runelite.rs.api.RSClient;

/**
 * The canvas does no drawing of its own; Canvas paint and update calls, and the public delegate
 * methods, all end up on the wrapped component.
 */
public final class GameCanvas extends Canvas implements RSCanvas {

   /**
    * Set once by the constructor and used by every paint and update path, so it must not be null
    * before the canvas is first painted.
    */
   Component component;

   static int frameCounter;

   public static int[] sceneIds;

   static final int MAX_FRAME_ID = 47;

   public static final int REGION_SIZE = 14;

   /**
    * Static, so it is shared by every GameCanvas instance. removeFocusListener sets it and
    * requestFocus reads it.
    */
   public static boolean shouldNotHaveFocus;

   /**
    * Calls the component directly, without the exception wrapping that paint adds, so a
    * RuntimeException reaches the caller unchanged.
    */
   public final void paintDelegate(Graphics graphics) {
      this.component.paint(graphics);
   }

   @Override
   public final void update(Graphics graphics) {
      // Any RuntimeException from the component is passed to TimeSmoother.wrapException with the
      // "d.update" tag, and the result is thrown.
      try {
         this.component.update(graphics);
      } catch (RuntimeException e) {
         throw TimeSmoother.wrapException(e, "d.update(" + ')');
      }
   }

   @Override
   public final void paint(Graphics graphics) {
      // Wraps failures in the same way as update, with the "d.paint" tag.
      try {
         this.component.paint(graphics);
      } catch (RuntimeException e) {
         throw TimeSmoother.wrapException(e, "d.paint(" + ')');
      }
   }

   /**
    * Package-private, so only code in this package can create the canvas around a component.
    */
   GameCanvas(Component component) {
      this.component = component;
   }

   /**
    * This delegate and the other updateDelegate and paintDelegate variants each forward straight
    * to the component, with no exception wrapping.
    */
   public final void updateDelegateV(Graphics graphics) {
      this.component.update(graphics);
   }

   public final void updateDelegateQ(Graphics graphics) {
      this.component.update(graphics);
   }

   public final void updateDelegateF(Graphics graphics) {
      this.component.update(graphics);
   }

   public final void paintDelegateJ(Graphics graphics) {
      this.component.paint(graphics);
   }

   /**
    * Decodes one 8x8 chunk of a 4-plane, 64x64 block of map data into the given plane at baseX,
    * baseY, rotating it by rotation. First it clears bit 24 (mask 0xfeffffff) in the collision
    * flags of the target tiles. Then it reads every tile of the block in order and places only the
    * tiles of the source chunk. guard must be greater than 2, or the first check throws or returns
    * before any work is done.
    */
   static final void loadMapRegion(byte[] data, int plane, int baseX, int baseY, int sourcePlane, int sourceX, int sourceY, int rotation, CollisionMap[] collisionMaps, byte guard) {
      try {
         // clear bit 24 of the flags of every inner tile of the 8x8 chunk
         for(int dx = 0; dx < 8; ++dx) {
            if(guard <= 2) {
               throw new IllegalStateException();
            }

            for(int dy = 0; dy < 8; ++dy) {
               if(guard <= 2) {
                  throw new IllegalStateException();
               }

               // Only tiles with both coordinates from 1 to 102 are cleared, so the outer border
               // of the collision grid is left alone. For example, with baseX 96 the tile at dx 7
               // lands on 103 and is skipped.
               if(dx + baseX > 0) {
                  if(guard <= 2) {
                     return;
                  }

                  if(dx + baseX < 103 && dy + baseY > 0) {
                     if(guard <= 2) {
                        return;
                     }

                     if(dy + baseY < 103) {
                        if(guard <= 2) {
                           throw new IllegalStateException();
                        }

                        collisionMaps[plane].flags[baseX + dx][dy + baseY] &= 0xfeffffff;
                     }
                  }
               }
            }
         }

         // The buffer is read one tile at a time, so all 4*64*64 = 16384 tiles must be decoded in
         // this fixed z, x, y order to keep later tiles aligned with their data.
         ByteBuffer2 buffer = new ByteBuffer2(data);

         for(int z = 0; z < 4; ++z) {
            if(guard <= 2) {
               return;
            }

            for(int x = 0; x < 64; ++x) {
               if(guard <= 2) {
                  return;
               }

               for(int y = 0; y < 64; ++y) {
                  if(guard <= 2) {
                     return;
                  }

                  // A tile is placed only when it is on sourcePlane and lies inside the 8-wide
                  // source window in both x and y. Every other tile drops to the discarding decode
                  // below.
                  if(z == sourcePlane) {
                     if(guard <= 2) {
                        throw new IllegalStateException();
                     }

                     if(x >= sourceX && x < sourceX + 8) {
                        if(guard <= 2) {
                           throw new IllegalStateException();
                        }

                        if(y >= sourceY) {
                           if(guard <= 2) {
                              return;
                           }

                           if(y < sourceY + 8) {
                              if(guard <= 2) {
                                 throw new IllegalStateException();
                              }

                              // The offset within the chunk comes from x & 7 and y & 7; for
                              // example, x 21 gives 5, which equals x - sourceX when sourceX is a
                              // multiple of 8. rotateIndex and getRotatedIndex turn that offset
                              // into the rotated target offset from baseX and baseY.
                              PlayerSync.decodeMapSquare(buffer, plane, baseX + AnimationFrames.rotateIndex(x & 7, y & 7, rotation, (byte)58), baseY + FloorOverlay.getRotatedIndex(x & 7, y & 7, rotation, (byte)0), 0, 0, rotation, 1254271887);
                              // Skips the discarding decode, so each tile's data is read exactly
                              // once.
                              continue;
                           }
                        }
                     }
                  }

                  // tiles outside the requested chunk are read and discarded
                  PlayerSync.decodeMapSquare(buffer, 0, -1, -1, 0, 0, 0, 1254271887);
               }
            }
         }

      } catch (RuntimeException e) {
         // Any RuntimeException in either loop is wrapped with the "d.j" tag.
         throw TimeSmoother.wrapException(e, "d.j(" + ')');
      }
   }

   public final void updateDelegateC(Graphics graphics) {
      this.component.update(graphics);
   }

   public final void paintDelegateW(Graphics graphics) {
      this.component.paint(graphics);
   }

   public final void paintDelegateY(Graphics graphics) {
      this.component.paint(graphics);
   }

   /**
    * Runs the value script at scriptIndex and returns its integer result. It returns -2 when the
    * widget has no scripts or the index is past the end. It returns -1 when any exception occurs
    * during evaluation, such as reading past the end of the script or using an item container that
    * is missing. Passing guard 24 makes the first check throw IllegalStateException.
    */
   static final int computeVarValue(ScriptState2 widget, int scriptIndex, byte guard) {
      try {
         if(null != widget.valueScripts) {
            if(guard == 24) {
               throw new IllegalStateException();
            }

            if(scriptIndex < widget.valueScripts.length) {
               try {
                  int[] script = widget.valueScripts[scriptIndex];
                  int result = 0;
                  int position = 0;
                  int operator = 0;

                  // Each step reads an opcode and then its inline arguments, and produces an
                  // operand or a pending operator. Values combine strictly left to right, with no
                  // precedence. For example, [1, 3, 15, 20, 5, 0] adds currentLevels[3], sets
                  // subtraction, subtracts the literal 5 and returns currentLevels[3] - 5.
                  while(true) {
                     int opcode = script[position++];
                     int operand = 0;
                     int nextOperator = 0;
                     // Opcode 0 ends the script. Without a 0 the loop runs until reading past the
                     // array throws, which gives -1.
                     if(0 == opcode) {
                        if(guard == 24) {
                           throw new IllegalStateException();
                        }

                        return result;
                     }

                     if(opcode == 1) {
                        if(guard == 24) {
                           throw new IllegalStateException();
                        }

                        operand = client.currentLevels[script[position++]];
                     }

                     if(2 == opcode) {
                        operand = client.baseLevels[script[position++]];
                     }

                     if(3 == opcode) {
                        operand = client.experience[script[position++]];
                     }

                     l2: {
                        if(4 == opcode) {
                           if(guard == 24) {
                              throw new IllegalStateException();
                           }

                           // Opcode 4 has three arguments. The first two form a container key as
                           // (high << 16) + low, and the third is an item id. The container's
                           // slots store id + 1, which is why the comparison adds one. The
                           // quantities of all matching slots are summed.
                           ScriptState2 itemContainer = SettingEntry.getCachedEntry((script[position++] << 16) + script[position++], -744981197);
                           int itemId = script[position++];
                           // An item id of -1 consumes its arguments but leaves the operand at 0.
                           if(itemId != -1) {
                              if(guard == 24) {
                                 throw new IllegalStateException();
                              }

                              if(ItemDefinitions.get(itemId, (byte) -16).members) {
                                 if(guard == 24) {
                                    throw new IllegalStateException();
                                 }

                                 // On a non-members world a members item counts as 0: the break
                                 // leaves the labelled block before the slot loop runs.
                                 if(!client.membersWorld) {
                                    break l2;
                                 }

                                 if(guard == 24) {
                                    throw new IllegalStateException();
                                 }
                              }

                              for(int slot = 0; slot < itemContainer.itemIds.length; ++slot) {
                                 if(guard == 24) {
                                    throw new IllegalStateException();
                                 }

                                 if(itemContainer.itemIds[slot] == 1 + itemId) {
                                    if(guard == 24) {
                                       throw new IllegalStateException();
                                    }

                                    operand += itemContainer.itemQuantities[slot];
                                 }
                              }
                           }
                        }
                     }

                     if(opcode == 5) {
                        operand = VarpBits.varpData[script[position++]];
                     }

                     if(opcode == 6) {
                        if(guard == 24) {
                           throw new IllegalStateException();
                        }

                        // Indexes the table by base level minus one. A base level of 0 gives index
                        // -1, which throws and makes the whole call return -1.
                        operand = VarbitTable.experienceTable[client.baseLevels[script[position++]] - 1];
                     }

                     if(7 == opcode) {
                        if(guard == 24) {
                           throw new IllegalStateException();
                        }

                        // The multiplication happens before the division, so small values keep
                        // their precision: 46875 gives 100 and 23437 gives 49. Varp values above
                        // about 21474836 overflow when multiplied by 100.
                        operand = VarpBits.varpData[script[position++]] * 100 / 46875;
                     }

                     if(8 == opcode) {
                        if(guard == 24) {
                           throw new IllegalStateException();
                        }

                        operand = ClientState.localPlayer.level * -1534122855;
                     }

                     if(9 == opcode) {
                        if(guard == 24) {
                           throw new IllegalStateException();
                        }

                        // Sums the base levels of only those of the first 25 skills whose flag is
                        // set in skillFlags.
                        for(int skill = 0; skill < 25; ++skill) {
                           if(VarbitTable.skillFlags[skill]) {
                              if(guard == 24) {
                                 throw new IllegalStateException();
                              }

                              operand += client.baseLevels[skill];
                           }
                        }
                     }

                     l3: {
                        if(opcode == 10) {
                           if(guard == 24) {
                              throw new IllegalStateException();
                           }

                           // Opcode 10 uses the same three arguments as opcode 4. Instead of
                           // summing, it sets the operand to 999999999 at the first matching slot,
                           // and leaves it at 0 if no slot matches.
                           ScriptState2 itemContainer = SettingEntry.getCachedEntry((script[position++] << 16) + script[position++], -1816422775);
                           int itemId = script[position++];
                           if(-1 != itemId) {
                              if(guard == 24) {
                                 throw new IllegalStateException();
                              }

                              if(ItemDefinitions.get(itemId, (byte) -65).members) {
                                 if(guard == 24) {
                                    throw new IllegalStateException();
                                 }

                                 if(!client.membersWorld) {
                                    break l3;
                                 }

                                 if(guard == 24) {
                                    throw new IllegalStateException();
                                 }
                              }

                              for(int slot = 0; slot < itemContainer.itemIds.length; ++slot) {
                                 if(1 + itemId == itemContainer.itemIds[slot]) {
                                    if(guard == 24) {
                                       throw new IllegalStateException();
                                    }

                                    operand = 999999999;
                                    break;
                                 }
                              }
                           }
                        }
                     }

                     if(11 == opcode) {
                        if(guard == 24) {
                           throw new IllegalStateException();
                        }

                        operand = client.runEnergy * 416479;
                     }

                     if(opcode == 12) {
                        if(guard == 24) {
                           throw new IllegalStateException();
                        }

                        operand = 1324693451 * client.weight;
                     }

                     if(13 == opcode) {
                        if(guard == 24) {
                           throw new IllegalStateException();
                        }

                        byte bitSet = 0;
                        // Tests bit script[position + 1] of varp script[position], giving operand
                        // 1 when the bit is set and 0 when it is clear. Both arguments are
                        // consumed either way.
                        if((VarpBits.varpData[script[position++]] & 1 << script[position++]) != 0) {
                           if(guard == 24) {
                              throw new IllegalStateException();
                           }

                           bitSet = 1;
                        }

                        operand = bitSet;
                     }

                     if(14 == opcode) {
                        operand = Matrix.getFlag(script[position++], (byte) -10);
                     }

                     // opcodes 15 to 17 select subtraction, division or multiplication for the next operand
                     if(opcode == 15) {
                        if(guard == 24) {
                           throw new IllegalStateException();
                        }

                        nextOperator = 1;
                     }

                     if(opcode == 16) {
                        if(guard == 24) {
                           throw new IllegalStateException();
                        }

                        nextOperator = 2;
                     }

                     if(opcode == 17) {
                        nextOperator = 3;
                     }

                     if(opcode == 18) {
                        if(guard == 24) {
                           throw new IllegalStateException();
                        }

                        // The scene coordinate is shifted right by 7, so each 128 units of scene
                        // position adds one to the base coordinate.
                        operand = -140156033 * CameraOffset.baseX + (ClientState.localPlayer.sceneX * -1118070755 >> 7);
                     }

                     if(opcode == 19) {
                        if(guard == 24) {
                           throw new IllegalStateException();
                        }

                        operand = -794445137 * WorldMapLabelSize.sequence + (-1646015609 * ClientState.localPlayer.sceneY >> 7);
                     }

                     if(opcode == 20) {
                        if(guard == 24) {
                           throw new IllegalStateException();
                        }

                        // Opcode 20 pushes the next script word as a literal operand.
                        operand = script[position++];
                     }

                     // Any opcode that is not an operator, including unknown opcodes that leave
                     // the operand at 0, applies the pending operator and then resets it to
                     // addition. An operator therefore affects only the one operand that follows
                     // it.
                     if(nextOperator == 0) {
                        if(guard == 24) {
                           throw new IllegalStateException();
                        }

                        if(operator == 0) {
                           if(guard == 24) {
                              throw new IllegalStateException();
                           }

                           result += operand;
                        }

                        if(1 == operator) {
                           result -= operand;
                        }

                        if(operator == 2) {
                           if(guard == 24) {
                              throw new IllegalStateException();
                           }

                           // A zero divisor is skipped, so the result stays the same instead of
                           // throwing. Division truncates toward zero, so 7 / 2 gives 3.
                           if(0 != operand) {
                              if(guard == 24) {
                                 throw new IllegalStateException();
                              }

                              result /= operand;
                           }
                        }

                        if(operator == 3) {
                           if(guard == 24) {
                              throw new IllegalStateException();
                           }

                           result *= operand;
                        }

                        operator = 0;
                     } else {
                        operator = nextOperator;
                     }
                  }
               } catch (Exception e) {
                  // This catches any exception from script evaluation, including out-of-range
                  // indices and missing containers or definitions.
                  return -1;
               }
            }

            if(guard == 24) {
               throw new IllegalStateException();
            }
         }

         return -2;
      } catch (RuntimeException e) {
         // Only RuntimeExceptions thrown outside the inner evaluation, such as from a null widget,
         // get here.
         throw TimeSmoother.wrapException(e, "d.jg(" + ')');
      }
   }

   public final void paintDelegateG(Graphics graphics) {
      this.component.paint(graphics);
   }

   /**
    * Looks in client.pendingSpawns for the first node whose category, y, x and count match. If
    * there is none, it builds a new node with those keys, runs computeHitData on it and appends
    * it. guard -226789631 makes the method throw or return early.
    */
   static final void updateSpawnEntry(int category, int y, int x, int count, int delay, int id, int width, int flags, int timer, int guard) {
      try {
         PendingSpawnNode entry = null;

         for(PendingSpawnNode node = (PendingSpawnNode)client.pendingSpawns.first(); node != null; node = (PendingSpawnNode)client.pendingSpawns.next()) {
            // Each key field is compared after one multiplication and is stored on creation after
            // another. Changing either constant of a pair changes which nodes match.
            if(-1077280707 * node.category == category) {
               if(guard == -226789631) {
                  throw new IllegalStateException();
               }

               if(-1684914079 * node.y == y) {
                  if(guard == -226789631) {
                     throw new IllegalStateException();
                  }

                  if(node.x * 841494057 == x && count == node.count * -1648453221) {
                     if(guard == -226789631) {
                        return;
                     }

                     entry = node;
                     break;
                  }
               }
            }
         }

         if(entry == null) {
            if(guard == -226789631) {
               throw new IllegalStateException();
            }

            // Only new nodes get their keys set and computeHitData run. The keys are set before
            // computeHitData, which may read them.
            entry = new PendingSpawnNode();
            entry.category = 571643669 * category;
            entry.count = count * 52176019;
            entry.y = 1310745505 * y;
            entry.x = 1716211225 * x;
            MenuEntry.computeHitData(entry, -1001251208);
            client.pendingSpawns.addLast(entry);
         }

         // These five fields are overwritten on every call, whether the node was found or created,
         // so repeat calls with the same keys update one entry instead of adding duplicates.
         entry.delay = delay * -2045744845;
         entry.id = id * 1743414645;
         entry.width = width * 1535254587;
         entry.flags = 1277150291 * flags;
         entry.timer = timer * 1517739291;
      } catch (RuntimeException e) {
         throw TimeSmoother.wrapException(e, "d.hf(" + ')');
      }
   }

   /**
    * Returns false for 0, and otherwise returns true exactly when bit 16 is clear. For example,
    * 0x1 gives true, 0x10000 gives false and 0 gives false.
    */
   public static boolean isFlagUnset(long value) {
      try {
         boolean flagUnset = value != 0L;
         if(flagUnset){
            flagUnset = (int)(value >>> 16 & 1L) == 1;
            flagUnset = !flagUnset;
         }
         return flagUnset;
      } catch (RuntimeException e) {
         throw TimeSmoother.wrapException(e, "d.q(" + ')');
      }
   }

   /**
    * Maps a login response code to three message lines, login state changes or both. Most codes
    * then pass through a common tail: it sets game state 10, sets login state 9 if the login index
    * is unchanged while the handler is still pending, and calls getLoginError. Codes 56, 57, 62,
    * 63, 65 and 67 call getLoginError themselves and return early, skipping the tail. Any guard
    * other than -113372020 makes many branches throw or report the error and return.
    */
   static void handleLoginResponse(int responseCode, int guard) {
      try {
         // Saved before any branch runs, so the tail can tell whether the branch moved the login
         // screen to a different index.
         int previousLoginIndex = MenuSelector.loginIndex * 2023908257;
         l1:
         {
            if(-3 == responseCode) {
               ClientState.setLoginMessage(Suffixes.responseMinus3Line1, Suffixes.responseMinus3Line2, Suffixes.responseMinus3Line3, (byte)0);
            } else if(responseCode == -2) {
               if(guard != -113372020) {
                  throw new IllegalStateException();
               }

               ClientState.setLoginMessage(Suffixes.responseMinus2Line1, Suffixes.responseMinus2Line2, Suffixes.responseMinus2Line3, (byte)0);
            } else if(responseCode == -1) {
               if(guard != -113372020) {
                  client.getLoginError(responseCode);
                  return;
               }

               ClientState.setLoginMessage(Suffixes.responseMinus1Line1, Suffixes.responseMinus1Line2, Suffixes.responseMinus1Line3, (byte)0);
            } else if(3 == responseCode) {
               // Codes 3, 4, 18 and 55 change the login state without setting a message.
               MapRegion3.setLoginState(3, -1740407058);
               MenuSelector.loginMode = -1825579195;
            } else if(4 == responseCode) {
               if(guard != -113372020) {
                  throw new IllegalStateException();
               }

               MapRegion3.setLoginState(14, -1773408582);
               MenuSelector.loginStep = 0;
            } else if(5 == responseCode) {
               if(guard != -113372020) {
                  throw new IllegalStateException();
               }

               MenuSelector.loginMode = 643808906;
               ClientState.setLoginMessage(Suffixes.response5Line1, Suffixes.response5Line2, Suffixes.response5Line3, (byte)0);
            } else if(68 != responseCode) {
               if(guard != -113372020) {
                  throw new IllegalStateException();
               }

               // The code 6 message is shown only while update notices are not suppressed. When
               // they are suppressed, code 6 runs through the rest of the chain and gets the
               // default message.
               if(!client.updateNoticeSuppressed) {
                  if(guard != -113372020) {
                     throw new IllegalStateException();
                  }

                  if(6 == responseCode) {
                     if(guard != -113372020) {
                        throw new IllegalStateException();
                     }

                     ClientState.setLoginMessage(Suffixes.response6Line1, Suffixes.response6Line2, Suffixes.response6Line3, (byte)0);
                     break l1;
                  }
               }

               if(responseCode == 7) {
                  if(guard != -113372020) {
                     throw new IllegalStateException();
                  }

                  ClientState.setLoginMessage(Suffixes.response7Line1, Suffixes.response7Line2, Suffixes.response7Line3, (byte)0);
               } else if(8 == responseCode) {
                  if(guard != -113372020) {
                     throw new IllegalStateException();
                  }

                  ClientState.setLoginMessage(Suffixes.response8Line1, Suffixes.response8Line2, Suffixes.response8Line3, (byte)0);
               } else if(responseCode == 9) {
                  if(guard != -113372020) {
                     client.getLoginError(responseCode);
                     return;
                  }

                  ClientState.setLoginMessage(Suffixes.response9Line1, Suffixes.response9Line2, Suffixes.response9Line3, (byte)0);
               } else if(responseCode == 10) {
                  if(guard != -113372020) {
                     throw new IllegalStateException();
                  }

                  ClientState.setLoginMessage(Suffixes.response10Line1, Suffixes.response10Line2, Suffixes.response10Line3, (byte)0);
               } else if(responseCode == 11) {
                  if(guard != -113372020) {
                     throw new IllegalStateException();
                  }

                  ClientState.setLoginMessage(Suffixes.response11Line1, Suffixes.response11Line2, Suffixes.response11Line3, (byte)0);
               } else if(12 == responseCode) {
                  if(guard != -113372020) {
                     throw new IllegalStateException();
                  }

                  ClientState.setLoginMessage(Suffixes.response12Line1, Suffixes.response12Line2, Suffixes.response12Line3, (byte)0);
               } else if(responseCode == 13) {
                  if(guard != -113372020) {
                     throw new IllegalStateException();
                  }

                  ClientState.setLoginMessage(Suffixes.response13Line1, Suffixes.response13Line2, Suffixes.response13Line3, (byte)0);
               } else if(responseCode == 14) {
                  ClientState.setLoginMessage(Suffixes.response14Line1, Suffixes.response14Line2, Suffixes.response14Line3, (byte)0);
               } else if(responseCode == 16) {
                  if(guard != -113372020) {
                     client.getLoginError(responseCode);
                     return;
                  }

                  ClientState.setLoginMessage(Suffixes.response16Line1, Suffixes.response16Line2, Suffixes.response16Line3, (byte)0);
               } else if(responseCode == 17) {
                  if(guard != -113372020) {
                     throw new IllegalStateException();
                  }

                  ClientState.setLoginMessage(Suffixes.response17Line1, Suffixes.response17Line2, Suffixes.response17Line3, (byte)0);
               } else if(18 == responseCode) {
                  if(guard != -113372020) {
                     client.getLoginError(responseCode);
                     return;
                  }

                  MapRegion3.setLoginState(14, -1784507139);
                  MenuSelector.loginStep = -1389084003;
               } else if(responseCode == 19) {
                  if(guard != -113372020) {
                     client.getLoginError(responseCode);
                     return;
                  }

                  ClientState.setLoginMessage(Suffixes.response19Line1, Suffixes.response19Line2, Suffixes.response19Line3, (byte)0);
               } else if(responseCode == 20) {
                  if(guard != -113372020) {
                     throw new IllegalStateException();
                  }

                  ClientState.setLoginMessage(Suffixes.response20Line1, Suffixes.response20Line2, Suffixes.response20Line3, (byte)0);
               } else if(responseCode == 22) {
                  ClientState.setLoginMessage(Suffixes.response22Line1, Suffixes.response22Line2, Suffixes.response22Line3, (byte)0);
               } else if(23 == responseCode) {
                  if(guard != -113372020) {
                     throw new IllegalStateException();
                  }

                  ClientState.setLoginMessage(Suffixes.response23Line1, Suffixes.response23Line2, Suffixes.response23Line3, (byte)0);
               } else if(24 == responseCode) {
                  if(guard != -113372020) {
                     throw new IllegalStateException();
                  }

                  ClientState.setLoginMessage(Suffixes.response24Line1, Suffixes.response24Line2, Suffixes.response24Line3, (byte)0);
               } else if(responseCode == 25) {
                  ClientState.setLoginMessage(Suffixes.response25Line1, Suffixes.response25Line2, Suffixes.response25Line3, (byte)0);
               } else if(26 == responseCode) {
                  ClientState.setLoginMessage(Suffixes.response26Line1, Suffixes.response26Line2, Suffixes.response26Line3, (byte)0);
               } else if(27 == responseCode) {
                  ClientState.setLoginMessage(Suffixes.response27Line1, Suffixes.response27Line2, Suffixes.response27Line3, (byte)0);
               } else if(31 == responseCode) {
                  if(guard != -113372020) {
                     throw new IllegalStateException();
                  }

                  ClientState.setLoginMessage(Suffixes.response31Line1, Suffixes.response31Line2, Suffixes.response31Line3, (byte)0);
               } else if(32 == responseCode) {
                  if(guard != -113372020) {
                     throw new IllegalStateException();
                  }

                  ClientState.setLoginMessage(Suffixes.response32Line1, Suffixes.response32Line2, Suffixes.response32Line3, (byte)0);
               } else if(responseCode == 37) {
                  ClientState.setLoginMessage(Suffixes.response37Line1, Suffixes.response37Line2, Suffixes.response37Line3, (byte)0);
               } else if(38 == responseCode) {
                  if(guard != -113372020) {
                     throw new IllegalStateException();
                  }

                  ClientState.setLoginMessage(Suffixes.response38Line1, Suffixes.response38Line2, Suffixes.response38Line3, (byte)0);
               } else if(responseCode == 55) {
                  if(guard != -113372020) {
                     client.getLoginError(responseCode);
                     return;
                  }

                  MapRegion3.setLoginState(8, -1844632097);
               } else {
                  // Codes 56 and 57 are the only ones that set game state 11, and they skip the
                  // tail.
                  if(56 == responseCode) {
                     ClientState.setLoginMessage(Suffixes.response56Line1, Suffixes.response56Line2, Suffixes.response56Line3, (byte)0);
                     HealthBarUpdate.updateGameState(11, 1918682655);
                     client.getLoginError(responseCode);
                     return;
                  }

                  if(responseCode == 57) {
                     if(guard != -113372020) {
                        throw new IllegalStateException();
                     }

                     ClientState.setLoginMessage(Suffixes.response57Line1, Suffixes.response57Line2, Suffixes.response57Line3, (byte)0);
                     HealthBarUpdate.updateGameState(11, 1918682655);
                     client.getLoginError(responseCode);
                     return;
                  }

                  // Code 61 skips this block and reaches the date-of-birth prompt, which sets
                  // login state 7 and then runs the tail.
                  if(responseCode != 61) {
                     if(62 == responseCode) {
                        if(guard != -113372020) {
                           client.getLoginError(responseCode);
                           return;
                        }

                        HealthBarUpdate.updateGameState(10, 1918682655);
                        MapRegion3.setLoginState(9, -1922848949);
                        ClientState.setLoginMessage(Suffixes.response62Line1, Suffixes.response62Line2, Suffixes.response62Line3, (byte)0);
                        client.getLoginError(responseCode);
                        return;
                     }

                     if(responseCode == 63) {
                        if(guard != -113372020) {
                           throw new IllegalStateException();
                        }

                        HealthBarUpdate.updateGameState(10, 1918682655);
                        MapRegion3.setLoginState(9, -2046015167);
                        ClientState.setLoginMessage(Suffixes.response63Line1, Suffixes.response63Line2, Suffixes.response63Line3, (byte)0);
                        client.getLoginError(responseCode);
                        return;
                     }

                     // Code 65 jumps straight to the shared handling below, and code 67 reaches
                     // the same place after the guard check.
                     if(65 != responseCode) {
                        if(guard != -113372020) {
                           throw new IllegalStateException();
                        }

                        if(responseCode != 67) {
                           // Codes 71, 73 and 72 set game state 10 and a login state here, and
                           // leave through break l1, so the tail sets game state 10 a second time.
                           if(responseCode == 71) {
                              if(guard != -113372020) {
                                 client.getLoginError(responseCode);
                                 return;
                              }

                              HealthBarUpdate.updateGameState(10, 1918682655);
                              MapRegion3.setLoginState(7, -2089698226);
                              ClientState.setLoginMessage("There was a problem updating your DOB.", "Please try again later. If the problem ", "persists, please contact Acme Support.", (byte)0);
                              break l1;
                           }

                           if(responseCode == 73) {
                              if(guard != -113372020) {
                                 throw new IllegalStateException();
                              }

                              HealthBarUpdate.updateGameState(10, 1918682655);
                              MapRegion3.setLoginState(6, -2071894695);
                              ClientState.setLoginMessage(Suffixes.response73Line1, Suffixes.response73Line2, Suffixes.response73Line3, (byte)0);
                              break l1;
                           }

                           if(responseCode == 72) {
                              if(guard != -113372020) {
                                 throw new IllegalStateException();
                              }

                              HealthBarUpdate.updateGameState(10, 1918682655);
                              MapRegion3.setLoginState(26, -2002906509);
                              break l1;
                           }

                           // Any code not listed, such as 15, 21 or 99, shows the default message
                           // and then runs the tail.
                           ClientState.setLoginMessage(Suffixes.defaultResponseLine1, Suffixes.defaultResponseLine2, Suffixes.defaultResponseLine3, (byte)0);
                           break l1;
                        }

                        if(guard != -113372020) {
                           throw new IllegalStateException();
                        }
                     }

                     // responses 65 and 67
                     HealthBarUpdate.updateGameState(10, 1918682655);
                     MapRegion3.setLoginState(9, -2140390390);
                     ClientState.setLoginMessage(Suffixes.response65Line1, Suffixes.response65Line2, Suffixes.response65Line3, (byte)0);
                     client.getLoginError(responseCode);
                     return;
                  }

                  if(guard != -113372020) {
                     client.getLoginError(responseCode);
                     return;
                  }

                  ClientState.setLoginMessage("", "Please enter your date of birth (DD/MM/YYYY)", "", (byte)0);
                  MapRegion3.setLoginState(7, -2008507649);
               }
            } else {
               ClientState.setLoginMessage(Suffixes.response6Line1, Suffixes.response6Line2, Suffixes.response6Line3, (byte)0);
            }
         }

         // Every branch that leaves the labelled block through break l1, or by reaching its end,
         // goes through this tail.
         HealthBarUpdate.updateGameState(10, 1918682655);
         // If the branch changed the login index, login state 9 is not forced. That way a screen
         // the branch selected is not replaced.
         boolean loginIndexChanged = 2023908257 * MenuSelector.loginIndex != previousLoginIndex;
         if(loginIndexChanged) {
            if(guard != -113372020) {
               client.getLoginError(responseCode);
               return;
            }

            loginIndexChanged = true;
         }

         if(!loginIndexChanged) {
            if(guard != -113372020) {
               throw new IllegalStateException();
            }

            // With the index unchanged, a pending login handler moves the login state to 9.
            if(client.loginHandler.isPending(1561498017)) {
               if(guard != -113372020) {
                  throw new IllegalStateException();
               }

               MapRegion3.setLoginState(9, -1748143560);
            }
         }

         // The tail always ends with the error report for the code. The early-return branches make
         // this same call themselves.
         client.getLoginError(responseCode);
      } catch (RuntimeException e) {
         throw TimeSmoother.wrapException(e, "d.fv(" + ')');
      }
   }

   /**
    * After the listener is removed, the shared flag records whether the canvas lacks focus at that
    * moment. Later requestFocus calls do nothing while that stays true.
    */
   @Override
   public void removeFocusListener(FocusListener listener) {
      super.removeFocusListener(listener);
      shouldNotHaveFocus = !hasFocus();
   }

   @Override
   public void requestFocus() {
      // Uses requestFocusInWindow rather than the base requestFocus, and only when the shared flag
      // allows it.
      if(!shouldNotHaveFocus) {
         this.requestFocusInWindow();
      }

   }

   @Override
   public void setSize(int width, int height) {
      // ScriptOps.gameClient must be an RSClient, or the cast throws ClassCastException. In
      // stretched mode the requested width and height are ignored.
      if(((RSClient) ScriptOps.gameClient).isStretchedEnabled()) {
         super.setSize(((RSClient) ScriptOps.gameClient).getStretchedDimensions().width, ((RSClient) ScriptOps.gameClient).getStretchedDimensions().height);
      } else {
         super.setSize(width, height);
      }

   }

   @Override
   public void setLocation(int x, int y) {
      if(((RSClient) ScriptOps.gameClient).isStretchedEnabled()) {
         // Centres the canvas horizontally in its parent at y 0 and ignores the requested
         // position. For example, a parent 1000 wide and a stretched width of 800 give x 100. A
         // stretched width larger than the parent gives a negative x. The canvas must have a
         // parent when stretched mode is on.
         super.setLocation((this.getParent().getWidth() - ((RSClient) ScriptOps.gameClient).getStretchedDimensions().width) / 2, 0);
      } else {
         super.setLocation(x, y);
      }

   }
}
