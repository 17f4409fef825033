/*
 * Defines five fixed constants, each with a numeric id, a label and two flags, read through
 * getters that return the stored id multiplied by a constant. The class also holds static helpers
 * for the client's menu. addMenuEntries builds a widget's right-click options by button type, by
 * the inventory slot under the mouse and by the widget's option list, and hands each option to
 * SettingsCookie.forwardRequest or Requester.submit. Smaller helpers set the forced shift-click
 * flag and report a size mode. Each helper rethrows runtime exceptions through
 * TimeSmoother.wrapException with a tag string.
 */
package unnamed;

public class HttpVerb implements IntSource {
   int id;
   public static final HttpVerb GET;
   static final HttpVerb PUT;
   static final int PENDING_LIMIT = 18;
   static final HttpVerb DELETE;
   static final int TIMEOUT_MS = 600;
   String label;
   /**
    * Built in its field initializer, which runs before the static block below, so POST exists
    * before the other four constants.
    */
   public static final HttpVerb POST = new HttpVerb(0, "POST", true, true);
   boolean visible;
   static Sprite[] valuesCache;
   static final HttpVerb PATCH;
   boolean enabled;

   boolean isEnabled() {
      return this.enabled;
   }

   /**
    * Returns the enabled flag; the int argument is ignored.
    */
   boolean isEnabledFor(int unused) {
      try {
         return this.enabled;
      } catch (RuntimeException e) {
         throw TimeSmoother.wrapException(e, "i.f(" + ')');
      }
   }

   /**
    * Returns the visible flag; the int argument is ignored.
    */
   boolean isVisibleFor(int unused) {
      try {
         return this.visible;
      } catch (RuntimeException e) {
         throw TimeSmoother.wrapException(e, "i.e(" + ')');
      }
   }

   /**
    * The byte argument is ignored; this returns the same scaled id as getCode and getIndex.
    */
   @Override
   public int getPriority(byte unused) {
      try {
         return this.id * -145879233;
      } catch (RuntimeException e) {
         throw TimeSmoother.wrapException(e, "i.c(" + ')');
      }
   }

   /**
    * The short argument is ignored.
    */
   public String getLabel(short unused) {
      try {
         return this.label;
      } catch (RuntimeException e) {
         throw TimeSmoother.wrapException(e, "i.j(" + ')');
      }
   }

   /**
    * mouseX and mouseY are measured from the widget's own origin, since slot positions are
    * computed from zero. Options are added in a fixed order: first the one for the button type,
    * then, for a type-2 widget, those for the slot under the mouse, then the widget's own options.
    * guard must be above a threshold; before most steps a guard at or below it throws
    * IllegalStateException or returns early.
    */
   static final void addMenuEntries(ScriptState2 widget, int mouseX, int mouseY, int guard) {
      try {
         // Button types 1 to 6 each add at most one option. The stored type is multiplied by a
         // constant before it is compared, and the same holds for type, sizes, ids and the other
         // stored ints below.
         if(1 == widget.buttonType * 415919075) {
            if(guard <= 2080596884) {
               throw new IllegalStateException();
            }

            SettingsCookie.forwardRequest(widget.buttonText, "", 24, 0, 0, widget.id * -1038587213, -55790065);
         }

         if(2 == 415919075 * widget.buttonType) {
            if(guard <= 2080596884) {
               return;
            }

            // Type 2 adds its option only when no spell is selected and the widget yields a
            // display name.
            if(!client.isSpellSelected) {
               String displayName = WorldMapIconElement.getDisplayName(widget, -2101593162);
               if(displayName != null) {
                  SettingsCookie.forwardRequest(displayName, AnimationFrames.colorTag(65280, 979208208) + widget.targetName, 25, 0, -1, widget.id * -1038587213, -1674694840);
               }
            }
         }

         if(415919075 * widget.buttonType == 3) {
            if(guard <= 2080596884) {
               throw new IllegalStateException();
            }

            SettingsCookie.forwardRequest(ColourSuffix.closeText, "", 26, 0, 0, widget.id * -1038587213, 1549588280);
         }

         if(4 == 415919075 * widget.buttonType) {
            if(guard <= 2080596884) {
               throw new IllegalStateException();
            }

            SettingsCookie.forwardRequest(widget.buttonText, "", 28, 0, 0, -1038587213 * widget.id, 683248240);
         }

         if(415919075 * widget.buttonType == 5) {
            if(guard <= 2080596884) {
               throw new IllegalStateException();
            }

            SettingsCookie.forwardRequest(widget.buttonText, "", 29, 0, 0, -1038587213 * widget.id, -393974909);
         }

         if(6 == 415919075 * widget.buttonType) {
            if(guard <= 2080596884) {
               return;
            }

            // Type 6 adds its option only while client.continueWidget is null.
            if(null == client.continueWidget) {
               if(guard <= 2080596884) {
                  throw new IllegalStateException();
               }

               SettingsCookie.forwardRequest(widget.buttonText, "", 30, 0, -1, -1038587213 * widget.id, -1462625891);
            }
         }

         // Type-2 widgets are laid out as a grid of 32 by 32 slots, numbered row by row from zero.
         if(2 == widget.type * -1118126063) {
            if(guard <= 2080596884) {
               return;
            }

            int slot = 0;

            for(int row = 0; row < 236010991 * widget.height; ++row) {
               if(guard <= 2080596884) {
                  throw new IllegalStateException();
               }

               for(int column = 0; column < 2092161229 * widget.width; ++column) {
                  if(guard <= 2080596884) {
                     throw new IllegalStateException();
                  }

                  // A slot's corner is its column or row times 32 plus the scaled padding; with a
                  // horizontal padding of 10, column 2 starts at x 2 * 42 = 84. Only the first 20
                  // slots then add their own offsets from slotOffsetsX and slotOffsetsY.
                  int slotX = (column * (1948142259 * widget.paddingX + 32));
                  int slotY = (row * (widget.paddingY * 1944775287 + 32));
                  if(slot < 20) {
                     if(guard <= 2080596884) {
                        throw new IllegalStateException();
                     }

                     slotX += widget.slotOffsetsX[slot];
                     slotY += widget.slotOffsetsY[slot];
                  }

                  // Labelled so that a matched slot can leave early with break slotCheck, which
                  // skips the rest of that slot's options while the loop still advances slot.
                  slotCheck:
                  if(mouseX >= slotX) {
                     if(guard <= 2080596884) {
                        throw new IllegalStateException();
                     }

                     if(mouseY >= slotY) {
                        if(guard <= 2080596884) {
                           throw new IllegalStateException();
                        }

                        // The hit test covers x from slotX up to but not including slotX + 32, and
                        // the same for y.
                        if(mouseX < slotX + 32 && mouseY < slotY + 32) {
                           if(guard <= 2080596884) {
                              throw new IllegalStateException();
                           }

                           // The hovered slot and widget are recorded for any slot under the
                           // mouse, even an empty one.
                           client.hoveredItemSlot = 1426292627 * slot;
                           DragState.storedWidget = widget;
                           // itemIds stores ids offset by one, so zero or less is an empty slot
                           // and the definition is looked up at the stored value minus one.
                           if(widget.itemIds[slot] > 0) {
                              if(guard <= 2080596884) {
                                 throw new IllegalStateException();
                              }

                              EntityDef def = ItemDefinitions.get(widget.itemIds[slot] - 1, (byte) -53);
                              // When an item selection is active and the widget passes hasFlag30,
                              // the slot offers only a single use-on option, or nothing if it is
                              // the selected slot of the selected widget. If the flag test fails,
                              // the code falls through to the spell and normal options.
                              if(client.itemSelectionState * 583575935 == 1) {
                                 if(guard <= 2080596884) {
                                    throw new IllegalStateException();
                                 }

                                 if(MinimapRenderer.hasFlag30(ComponentDefs.getFlags(widget, 1998673549), -1642942182)) {
                                    if(guard <= 2080596884) {
                                       return;
                                    }

                                    if(-1038587213 * widget.id == -2136536725 * ColorLookup.selectedItemWidgetId) {
                                       if(guard <= 2080596884) {
                                          throw new IllegalStateException();
                                       }

                                       if(-2102626567 * ItemDefinitions.selectedSlot == slot) {
                                          break slotCheck;
                                       }

                                       if(guard <= 2080596884) {
                                          return;
                                       }
                                    }

                                    SettingsCookie.forwardRequest(Suffixes.use, client.selectedItemName + " " + MarkupTags.arrow + " " + AnimationFrames.colorTag(16748608, -907025901) + def.name, 31, 142649669 * def.id, slot, -1038587213 * widget.id, 482891777);
                                    break slotCheck;
                                 }
                              }

                              // With a spell selected and the flag test passing, the slot gets a
                              // cast option only if the bit with value 16 is set in the scaled
                              // spellTargetFlags, and it never gets the normal options.
                              if(client.isSpellSelected) {
                                 if(guard <= 2080596884) {
                                    throw new IllegalStateException();
                                 }

                                 if(MinimapRenderer.hasFlag30(ComponentDefs.getFlags(widget, 1998673549), -975908976)) {
                                    if(guard <= 2080596884) {
                                       throw new IllegalStateException();
                                    }

                                    if((1249602607 * NumberParser.spellTargetFlags & 16) == 16) {
                                       if(guard <= 2080596884) {
                                          throw new IllegalStateException();
                                       }

                                       SettingsCookie.forwardRequest(client.selectedSpellActionName, client.selectedSpellName + " " + MarkupTags.arrow + " " + AnimationFrames.colorTag(16748608, 186322354) + def.name, 32, def.id * 142649669, slot, widget.id * -1038587213, 1450568440);
                                    }
                                    break slotCheck;
                                 }
                              }

                              String[] actions = def.inventoryActions;
                              int shiftIndex = -1;
                              // shiftIndex stays -1 unless shift-click dropping is enabled and
                              // either shiftClickForced is set or entry 81 of pressedKeys is held;
                              // then it takes the item's own shift-click action index.
                              if(client.shiftClickDropEnabled) {
                                 if(guard <= 2080596884) {
                                    throw new IllegalStateException();
                                 }

                                 int shiftFlag;
                                 if(!client.shiftClickForced) {
                                    if(guard <= 2080596884) {
                                       throw new IllegalStateException();
                                    }

                                    if(!ScreenController.pressedKeys[81]) {
                                       shiftFlag = 0;
                                    } else {
                                       if(guard <= 2080596884) {
                                          throw new IllegalStateException();
                                       }

                                       shiftFlag = 1;
                                    }
                                 } else {
                                    shiftFlag = 1;
                                 }

                                 boolean shiftPressed = shiftFlag != 0;
                                 if(shiftPressed) {
                                    if(guard <= 2080596884) {
                                       throw new IllegalStateException();
                                    }

                                    shiftIndex = def.getShiftClickActionIndex((byte) -31);
                                 }
                              }

                              // Options go from high index to low: actions 4 and 3, then use, then
                              // actions 2 to 0, then the shift action, then slot actions and
                              // finally examine. The shift action is skipped in its usual place in
                              // both loops.
                              if(MinimapRenderer.hasFlag30(ComponentDefs.getFlags(widget, 1998673549), -383092561)) {
                                 if(guard <= 2080596884) {
                                    throw new IllegalStateException();
                                 }

                                 for(int actionIndex = 4; actionIndex >= 3; --actionIndex) {
                                    if(guard <= 2080596884) {
                                       throw new IllegalStateException();
                                    }

                                    if(actionIndex != shiftIndex) {
                                       ItemMenuOptions.addItemAction(widget, def, slot, actionIndex, false, (byte) 119);
                                    }
                                 }
                              }

                              if(WidgetFlags.allowsUse(ComponentDefs.getFlags(widget, 1998673549), 1224707658)) {
                                 if(guard <= 2080596884) {
                                    return;
                                 }

                                 SettingsCookie.forwardRequest(Suffixes.use, AnimationFrames.colorTag(16748608, 1230172915) + def.name, 38, def.id * 142649669, slot, -1038587213 * widget.id, -169746103);
                              }

                              if(MinimapRenderer.hasFlag30(ComponentDefs.getFlags(widget, 1998673549), -352902984)) {
                                 if(guard <= 2080596884) {
                                    throw new IllegalStateException();
                                 }

                                 for(int actionIndex = 2; actionIndex >= 0; --actionIndex) {
                                    if(guard <= 2080596884) {
                                       throw new IllegalStateException();
                                    }

                                    if(shiftIndex != actionIndex) {
                                       ItemMenuOptions.addItemAction(widget, def, slot, actionIndex, false, (byte) 56);
                                    }
                                 }

                                 // A shift index of 3 or 4, skipped in the first loop, is added
                                 // here too, but only when this second flag test passes; it is the
                                 // one action passed with true.
                                 if(shiftIndex >= 0) {
                                    if(guard <= 2080596884) {
                                       throw new IllegalStateException();
                                    }

                                    ItemMenuOptions.addItemAction(widget, def, slot, shiftIndex, true, (byte) 21);
                                 }
                              }

                              // slotActions needs at least five entries. Indexes 4 down to 0 map
                              // to opcodes 43 down to 39, one per non-null entry; index 2, for
                              // example, gives 41.
                              String[] slotActions = widget.slotActions;
                              if(null != slotActions) {
                                 if(guard <= 2080596884) {
                                    throw new IllegalStateException();
                                 }

                                 for(int actionIndex = 4; actionIndex >= 0; --actionIndex) {
                                    if(guard <= 2080596884) {
                                       throw new IllegalStateException();
                                    }

                                    if(slotActions[actionIndex] != null) {
                                       int opcode = 0;
                                       if(0 == actionIndex) {
                                          if(guard <= 2080596884) {
                                             throw new IllegalStateException();
                                          }

                                          opcode = 39;
                                       }

                                       if(actionIndex == 1) {
                                          if(guard <= 2080596884) {
                                             throw new IllegalStateException();
                                          }

                                          opcode = 40;
                                       }

                                       if(actionIndex == 2) {
                                          if(guard <= 2080596884) {
                                             throw new IllegalStateException();
                                          }

                                          opcode = 41;
                                       }

                                       if(3 == actionIndex) {
                                          if(guard <= 2080596884) {
                                             throw new IllegalStateException();
                                          }

                                          opcode = 42;
                                       }

                                       if(actionIndex == 4) {
                                          if(guard <= 2080596884) {
                                             return;
                                          }

                                          opcode = 43;
                                       }

                                       SettingsCookie.forwardRequest(slotActions[actionIndex], AnimationFrames.colorTag(16748608, -1404240340) + def.name, opcode, def.id * 142649669, slot, widget.id * -1038587213, 58084493);
                                    }
                                 }
                              }

                              // Examine is added for every non-empty slot under the mouse unless
                              // an earlier break skipped it.
                              SettingsCookie.forwardRequest(Suffixes.examine, AnimationFrames.colorTag(16748608, 1282400470) + def.name, 1005, def.id * 142649669, slot, -1038587213 * widget.id, -1570545802);
                           }
                        }
                     }
                  }

                  ++slot;
               }
            }
         }

         // A widget with actions gets either a spell-cast option or its option list, never both.
         if(widget.hasActions) {
            if(guard <= 2080596884) {
               throw new IllegalStateException();
            }

            if(client.isSpellSelected) {
               if(guard <= 2080596884) {
                  throw new IllegalStateException();
               }

               if(WidgetFlags.allowsSpellTarget(ComponentDefs.getFlags(widget, 1998673549), 1525199469)) {
                  if(guard <= 2080596884) {
                     throw new IllegalStateException();
                  }

                  // The cast option needs the bit with value 32 set in the scaled
                  // spellTargetFlags.
                  if(32 == (1249602607 * NumberParser.spellTargetFlags & 32)) {
                     if(guard <= 2080596884) {
                        throw new IllegalStateException();
                     }

                     SettingsCookie.forwardRequest(client.selectedSpellActionName, client.selectedSpellName + " " + MarkupTags.arrow + " " + widget.label, 58, 0, 9919479 * widget.childIndex, widget.id * -1038587213, -204573709);
                  }
               }
            } else {
               // Options 9 to 5 are added first, then the display-name option, then options 4 to
               // 0. The value passed is the option index plus one, so option 0 is sent as 1.
               for(int optionIndex = 9; optionIndex >= 5; --optionIndex) {
                  if(guard <= 2080596884) {
                     throw new IllegalStateException();
                  }

                  String optionText = RestRequestService.getOptionText(widget, optionIndex, -1990972086);
                  if(optionText != null) {
                     if(guard <= 2080596884) {
                        return;
                     }

                     SettingsCookie.forwardRequest(optionText, widget.label, 1007, optionIndex + 1, widget.childIndex * 9919479, widget.id * -1038587213, -83759190);
                  }
               }

               String displayName = WorldMapIconElement.getDisplayName(widget, -514829544);
               if(displayName != null) {
                  SettingsCookie.forwardRequest(displayName, widget.label, 25, 0, widget.childIndex * 9919479, widget.id * -1038587213, 1088810971);
               }

               for(int optionIndex = 4; optionIndex >= 0; --optionIndex) {
                  if(guard <= 2080596884) {
                     throw new IllegalStateException();
                  }

                  String optionText = RestRequestService.getOptionText(widget, optionIndex, -1942961584);
                  if(optionText != null) {
                     // Options 0 to 4 go through Requester.submit, which also receives
                     // prioritizeActions, while options 9 to 5 go through forwardRequest.
                     Requester.submit(optionText, widget.label, 57, optionIndex + 1, widget.childIndex * 9919479, widget.id * -1038587213, widget.prioritizeActions, -349041943);
                  }
               }

               if(WidgetFlags.allowsTarget(ComponentDefs.getFlags(widget, 1998673549), -1771875487)) {
                  if(guard <= 2080596884) {
                     throw new IllegalStateException();
                  }

                  SettingsCookie.forwardRequest(ColourSuffix.continueText, "", 30, 0, widget.childIndex * 9919479, -1038587213 * widget.id, -928819435);
               }
            }
         }

      } catch (RuntimeException e) {
         // Any runtime failure, such as a slot array shorter than the indexes used, is rethrown
         // wrapped with this method's tag.
         throw TimeSmoother.wrapException(e, "i.jj(" + ')');
      }
   }

   /**
    * Returns the same value as getPriority and getIndex.
    */
   @Override
   public int getCode() {
      return id * -145879233;
   }

   @Override
   public int getIndex() {
      return this.id * -145879233;
   }

   /**
    * id is stored multiplied by a constant, and the getters multiply it by another constant when
    * reading it back.
    */
   HttpVerb(int id, String label, boolean enabled, boolean visible) {
      this.id = 825581759 * id;
      this.label = label;
      this.enabled = enabled;
      this.visible = visible;
   }

   static {
      // Only POST and GET are enabled, and every constant except GET is visible.
      GET = new HttpVerb(1, "GET", true, false);
      PUT = new HttpVerb(2, "PUT", false, true);
      PATCH = new HttpVerb(3, "PATCH", false, true);
      DELETE = new HttpVerb(4, "DELETE", false, true);
   }

   /**
    * getLabelY, getLabelI, getLabelS and getLabelW all return the same label.
    */
   public String getLabelY() {
      return this.label;
   }

   public String getLabelI() {
      return this.label;
   }

   public String getLabelS() {
      return this.label;
   }

   public String getLabelW() {
      return this.label;
   }

   /**
    * Sets client.shiftClickForced, which makes addMenuEntries treat shift as held whenever
    * shift-click dropping is enabled; the byte argument is ignored.
    */
   static void setFlag(boolean forced, byte unused) {
      try {
         client.shiftClickForced = forced;
      } catch (RuntimeException e) {
         throw TimeSmoother.wrapException(e, "i.jm(" + ')');
      }
   }

   /**
    * Returns 2 when client.isResized is set and 1 otherwise; the guard is checked only on the
    * resized path.
    */
   static int getSizeMode(int guard) {
      try {
         byte mode;
         if(client.isResized) {
            if(guard <= -837362416) {
               throw new IllegalStateException();
            }

            mode = 2;
         } else {
            mode = 1;
         }

         return mode;
      } catch (RuntimeException e) {
         throw TimeSmoother.wrapException(e, "i.ge(" + ')');
      }
   }
}
