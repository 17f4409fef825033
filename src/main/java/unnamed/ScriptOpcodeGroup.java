/*
 * Defines six fixed group constants, NONE plus five others, and static handlers for script
 * opcodes. Each constant stores its index, opcodeId and flags multiplied by constants. The forId,
 * forIndex and forValue lookups search those six through Actor.findEnumerated and fall back to
 * NONE. runInterfaceOpcode and runCameraOpcode pop their arguments from the shared ScriptStack int
 * and string stacks, whose tops are tracked by StateToken.counter and ScriptStack.stringStackSize,
 * and push any results back. Each returns 1 when it handled the opcode and 2 otherwise.
 * scrollWidgets lays out a parent's children, and resetWorldSelection reopens world selection once
 * the world list is ready.
 */
package unnamed;

// Stored int values are kept scaled by fixed multipliers and unscaled on every read.
public class ScriptOpcodeGroup implements IntSource {

    static final int MAX_SLOTS = 23;

    /**
     * The four remaining constructor arguments are index, opcodeId, the unused string and flags.
     * Every constant passes the same number for index and opcodeId, while flags varies on its own,
     * so BETA and EPSILON share flags 3 but differ in opcodeId.
     */
    static final ScriptOpcodeGroup ALPHA = new ScriptOpcodeGroup(1, 1, null, 9);

    static final ScriptOpcodeGroup BETA = new ScriptOpcodeGroup(2, 2, null, 3);

    static final ScriptOpcodeGroup GAMMA = new ScriptOpcodeGroup(3, 3, null, 6);

    static final ScriptOpcodeGroup DELTA = new ScriptOpcodeGroup(4, 4, null, 1);

    /**
     * All three of NONE's arguments are 0, and 0 times any multiplier is 0, so every accessor
     * returns 0 for NONE. Every lookup returns this constant when the search finds no match.
     */
    static final ScriptOpcodeGroup NONE = new ScriptOpcodeGroup(0, 0, null, 0);

    final int index;

    /**
     * getIndex, getCode and getPriority all multiply this field by the same constant, so the three
     * return an identical value for any one group.
     */
    final int opcodeId;

    static final ScriptOpcodeGroup EPSILON = new ScriptOpcodeGroup(5, 5, null, 3);

    static final int DEFAULT_LIMIT = 7;

    /**
     * getFlags, getFlagsCopy, getFlagsChecked, getFlagsRaw and getFlagsAlt multiply this field by
     * one constant. getScaledFlags multiplies it by a different one.
     */
    final int flags;

    public static final int VERSION = 39;

    /**
     * Uses the same expression as getFlagsCopy, getFlagsRaw, getFlagsAlt and getFlagsChecked, so
     * callers get the same number from any of them.
     */
    int getFlags() {
        return this.flags * 1225507013;
    }

    int getFlagsCopy() {
        return this.flags * 1225507013;
    }

    /**
     * The string argument is dropped without being stored. Each of the other three is multiplied
     * before it is stored, so a write multiplier here and the read multiplier in the matching
     * accessors must change together. Otherwise every later read returns a different number.
     */
    ScriptOpcodeGroup(int index, int opcodeId, String ignored, int flags) {
        this.index = index * 1707963619;
        this.opcodeId = opcodeId * 370229241;
        this.flags = flags * 2001845773;
    }

    @Override
    public int getIndex() {
        // Reads opcodeId, not index, with the same multiplier as getCode.
        return this.opcodeId * -1492168119;
    }

    @Override
    public int getCode() {
        return this.opcodeId * -1492168119;
    }

    /**
     * A new six-element array in the order NONE, ALPHA, BETA, GAMMA, DELTA, EPSILON is built on
     * every call and searched by Actor.findEnumerated for id. A null result is replaced with NONE,
     * so callers never receive null.
     */
    static ScriptOpcodeGroup forId(int id) {
        ScriptOpcodeGroup group = (ScriptOpcodeGroup) Actor.findEnumerated(new ScriptOpcodeGroup[]{NONE, ALPHA, BETA, GAMMA, DELTA, EPSILON}, id, -675029828);
        if(null == group) {
            group = NONE;
        }

        return group;
    }

    /**
     * The same search as forId over the same array order. Only the third argument passed to
     * findEnumerated differs.
     */
    static ScriptOpcodeGroup forIndex(int id) {
        ScriptOpcodeGroup group = (ScriptOpcodeGroup) Actor.findEnumerated(new ScriptOpcodeGroup[]{NONE, ALPHA, BETA, GAMMA, DELTA, EPSILON}, id, -896716466);
        if(null == group) {
            group = NONE;
        }

        return group;
    }

    /**
     * The multiplier here differs from the one shared by getFlags and its copies, so this is not
     * another way of reading the same value.
     */
    int getScaledFlags() {
        return this.flags * 1361899305;
    }

    /**
     * The guard argument is not read. Any RuntimeException raised inside is rethrown through
     * TimeSmoother.wrapException with a fixed label.
     */
    int getFlagsChecked(int guard) {
        try {
            return this.flags * 1225507013;
        } catch (RuntimeException e) {
            throw TimeSmoother.wrapException(e, "dq.j(" + ')');
        }
    }

    int getFlagsRaw() {
        return this.flags * 1225507013;
    }

    /**
     * Acts only when WidgetFlagBlock.isWorldListReady reports true. Even then, a guard at or below
     * -2113097687 returns before any state changes.
     */
    static void resetWorldSelection(int guard) {
        try {
            if(WidgetFlagBlock.isWorldListReady(1973466779)) {
                if(guard <= -2113097687) {
                    return;
                }

                // The open flag is set before client.worldSelectionScreenToggled runs, so the hook
                // already sees selection as open. The pending index and scroll offset are zeroed
                // after the hook returns.
                LoginState.worldSelectOpen = true;
                client.worldSelectionScreenToggled(-1);
                LoginState.pendingIndex = 0;
                LoginState.scrollOffset = 0;
            }

        } catch (RuntimeException e) {
            throw TimeSmoother.wrapException(e, "dq.l(" + ')');
        }
    }

    @Override
    public int getPriority(byte guard) {
        try {
            return this.opcodeId * -1492168119;
        } catch (RuntimeException e) {
            throw TimeSmoother.wrapException(e, "dq.c(" + ')');
        }
    }

    int getFlagsAlt() {
        return this.flags * 1225507013;
    }

    // Lays out every child of the given parent and clamps its scroll position to the scrollable area.
    static void scrollWidgets(ScriptState2[] widgets, int parentId, int parentWidth, int parentHeight, boolean flag, byte guard) {
        try {
            // Every entry of the array is visited, not only direct children. Entries that are null
            // or whose parentId differs from parentId are skipped. With an empty array the method
            // returns at once without checking guard.
            for(int i = 0; i < widgets.length; ++i) {
                // With guard at or below 7, a non-empty array throws on its first pass, so callers
                // must pass guard above 7.
                if(guard <= 7) {
                    throw new IllegalStateException();
                }

                ScriptState2 widget = widgets[i];
                if(widget == null) {
                    if(guard <= 7) {
                        throw new IllegalStateException();
                    }
                } else if(widget.parentId * 838621367 == parentId) {
                    // Both alignment calls run before the clamping below, so the clamp uses
                    // whatever width and height they leave on the widget.
                    Resampler.alignWidgetPosition(widget, parentWidth, parentHeight, flag, 2142689162);
                    ComponentAligner.alignComponent(widget, parentWidth, parentHeight, 774514822);
                    // Upper clamp. If scrollX exceeds scrollWidth minus width, it is set to
                    // exactly that difference. For example, with scrollWidth 500, width 200 and
                    // scrollX 350, scrollX becomes 300.
                    if(-493284763 * widget.scrollX > widget.scrollWidth * 1791635595 - widget.width * 2092161229) {
                        if(guard <= 7) {
                            return;
                        }

                        widget.scrollX = widget.scrollWidth * 2081132591 - widget.width * -682585527;
                    }

                    // This runs after the upper clamp on purpose. When the content is narrower
                    // than the widget, for example scrollWidth 100 and width 200, the upper clamp
                    // yields -100 and this check raises it to 0.
                    if(widget.scrollX * -493284763 < 0) {
                        widget.scrollX = 0;
                    }

                    // The same two-step clamp for the vertical axis. For example, with
                    // scrollHeight 400, height 150 and scrollY 300, scrollY becomes 250. A result
                    // below 0 is then reset to 0.
                    if(1748495919 * widget.scrollY > widget.scrollHeight * -1042306339 - 236010991 * widget.height) {
                        if(guard <= 7) {
                            throw new IllegalStateException();
                        }

                        widget.scrollY = 2140528819 * widget.scrollHeight - -827229119 * widget.height;
                    }

                    if(1748495919 * widget.scrollY < 0) {
                        if(guard <= 7) {
                            return;
                        }

                        widget.scrollY = 0;
                    }

                    // Only widgets whose type reads as 0 hand the whole array and themselves to
                    // BufferedSocketStream.processWidgetTree. This happens after their own scroll
                    // values have been clamped.
                    if(0 == widget.type * -1118126063) {
                        if(guard <= 7) {
                            return;
                        }

                        BufferedSocketStream.processWidgetTree(widgets, widget, flag, 2104155634);
                    }
                }
            }

        } catch (RuntimeException e) {
            throw TimeSmoother.wrapException(e, "dq.jz(" + ')');
        }
    }

    // Returns 1 when the opcode was handled, 2 when it belongs to another group.
    static int runInterfaceOpcode(int opcode, Script script, boolean flag, byte guard) {
        // The script and flag arguments are not read. Most branches throw IllegalStateException
        // when guard is 1 or more, so callers must pass a guard below 1.
        try {
            if(5000 == opcode) {
                if(guard >= 1) {
                    throw new IllegalStateException();
                }

                // Pushes client.chatModeSetting onto the int stack. Assigning the counter inside
                // the index and then subtracting 1 targets the slot just claimed. That push form
                // recurs throughout this class.
                ScriptStack.intStack[(StateToken.counter -= 587731325) * 273043499 - 1] = 1719780425 * client.chatModeSetting;
                return 1;
            }

            if(opcode == 5001) {
                if(guard >= 1) {
                    throw new IllegalStateException();
                }

                // Pops three ints: the chat mode, a value resolved through
                // RankedEntry.lookupByValue, and the trade mode. All three are stored on client
                // and NameHash before PACKET_11 is built, so the packet carries the new values in
                // that order.
                StateToken.counter -= -1763193975;
                client.chatModeSetting = ScriptStack.intStack[273043499 * StateToken.counter] * 2005757433;
                NameHash.nameCache = RankedEntry.lookupByValue(ScriptStack.intStack[273043499 * StateToken.counter + 1], (byte) -52);
                if(NameHash.nameCache == null) {
                    if(guard >= 1) {
                        throw new IllegalStateException();
                    }

                    // Replaces a null lookup result with ImageCache.defaultEntry, so the id byte
                    // written below is read from an entry rather than from null.
                    NameHash.nameCache = ImageCache.defaultEntry;
                }

                client.tradeModeSetting = ScriptStack.intStack[2 + 273043499 * StateToken.counter] * 408469817;
                Packet2 packet = PacketFactory.createPacket(ClientPacket.PACKET_11, client.packetWriter.isaacCipher, 870680813);
                packet.buffer.writeByte(client.chatModeSetting * 1719780425, 583874059);
                packet.buffer.writeByte(NameHash.nameCache.id * -2146881289, -2064351395);
                packet.buffer.writeByte(client.tradeModeSetting * 497802505, -630482766);
                client.packetWriter.enqueue(packet, (byte) 46);
                return 1;
            }

            if(5002 == opcode) {
                if(guard >= 1) {
                    throw new IllegalStateException();
                }

                // Pops one string, then two ints read from consecutive slots. The leading byte is
                // ScriptEvent.encodedLength(text) plus 2, so an encoded length of 5 writes 7. The
                // text follows, then two single bytes.
                String text = ScriptStack.stringStack[(ScriptStack.stringStackSize -= -1304277979) * 183300013];
                StateToken.counter -= -1175462650;
                int first = ScriptStack.intStack[273043499 * StateToken.counter];
                int second = ScriptStack.intStack[1 + 273043499 * StateToken.counter];
                Packet2 packet = PacketFactory.createPacket(ClientPacket.PACKET_1, client.packetWriter.isaacCipher, 870680813);
                packet.buffer.writeByte(ScriptEvent.encodedLength(text, -2139223180) + 2, 1555222974);
                packet.buffer.writeString(text, (byte) 53);
                // The first int is sent one lower than the script supplied it, so a script value
                // of 1 goes out as 0.
                packet.buffer.writeByte(first - 1, 1555739233);
                packet.buffer.writeByte(second, -87395593);
                client.packetWriter.enqueue(packet, (byte) -23);
                return 1;
            }

            if(opcode == 5003) {
                if(guard >= 1) {
                    throw new IllegalStateException();
                }

                StateToken.counter -= -1175462650;
                // Pops two ints as the keys for EntryComparator.lookupEntry. A hit pushes id,
                // value, name, title, description and a state int. A miss pushes -1, 0, three
                // empty strings and 0. Either way the stack grows by three ints and three strings.
                ConfigEntry entry = EntryComparator.lookupEntry(ScriptStack.intStack[StateToken.counter * 273043499], ScriptStack.intStack[273043499 * StateToken.counter + 1], (byte) 123);
                if(null != entry) {
                    ScriptStack.intStack[(StateToken.counter -= 587731325) * 273043499 - 1] = entry.id * 169965093;
                    ScriptStack.intStack[(StateToken.counter -= 587731325) * 273043499 - 1] = -1756063821 * entry.value;
                    String[] strings = ScriptStack.stringStack;
                    int nameSlot = (ScriptStack.stringStackSize -= 1304277979) * 183300013 - 1;
                    String name;
                    // A null name is pushed as an empty string, so scripts never receive null from
                    // this field.
                    if(null != entry.name) {
                        if(guard >= 1) {
                            throw new IllegalStateException();
                        }

                        name = entry.name;
                    } else {
                        name = "";
                    }

                    strings[nameSlot] = name;
                    // After each string push the hook receives the index of the slot just written,
                    // one below the new stringStackSize.
                    client.onInterpreter_stringStackChanged(ScriptStack.stringStackSize * 183300013 - 1);
                    String[] titleStrings = ScriptStack.stringStack;
                    int titleSlot = (ScriptStack.stringStackSize -= 1304277979) * 183300013 - 1;
                    String title;
                    if(null != entry.title) {
                        if(guard >= 1) {
                            throw new IllegalStateException();
                        }

                        title = entry.title;
                    } else {
                        title = "";
                    }

                    titleStrings[titleSlot] = title;
                    client.onInterpreter_stringStackChanged(ScriptStack.stringStackSize * 183300013 - 1);
                    String[] descriptionStrings = ScriptStack.stringStack;
                    int descriptionSlot = (ScriptStack.stringStackSize -= 1304277979) * 183300013 - 1;
                    String description;
                    if(entry.description != null) {
                        if(guard >= 1) {
                            throw new IllegalStateException();
                        }

                        description = entry.description;
                    } else {
                        description = "";
                    }

                    descriptionStrings[descriptionSlot] = description;
                    client.onInterpreter_stringStackChanged(ScriptStack.stringStackSize * 183300013 - 1);
                    int[] ints = ScriptStack.intStack;
                    int stateSlot = (StateToken.counter -= 587731325) * 273043499 - 1;
                    int state;
                    // isEnabled is tested before isSelected, so an entry that is both reports 1.
                    // The state is 2 only when it is selected but not enabled, and 0 when it is
                    // neither.
                    if(entry.isEnabled(1551662577)) {
                        if(guard >= 1) {
                            throw new IllegalStateException();
                        }

                        state = 1;
                    } else if(entry.isSelected((byte) 13)) {
                        if(guard >= 1) {
                            throw new IllegalStateException();
                        }

                        state = 2;
                    } else {
                        state = 0;
                    }

                    ints[stateSlot] = state;
                } else {
                    ScriptStack.intStack[(StateToken.counter -= 587731325) * 273043499 - 1] = -1;
                    ScriptStack.intStack[(StateToken.counter -= 587731325) * 273043499 - 1] = 0;
                    ScriptStack.stringStack[(ScriptStack.stringStackSize -= 1304277979) * 183300013 - 1] = "";
                    client.onInterpreter_stringStackChanged(ScriptStack.stringStackSize * 183300013 - 1);
                    ScriptStack.stringStack[(ScriptStack.stringStackSize -= 1304277979) * 183300013 - 1] = "";
                    client.onInterpreter_stringStackChanged(ScriptStack.stringStackSize * 183300013 - 1);
                    ScriptStack.stringStack[(ScriptStack.stringStackSize -= 1304277979) * 183300013 - 1] = "";
                    client.onInterpreter_stringStackChanged(ScriptStack.stringStackSize * 183300013 - 1);
                    ScriptStack.intStack[(StateToken.counter -= 587731325) * 273043499 - 1] = 0;
                }

                return 1;
            }

            if(5004 == opcode) {
                // Pops a single int key for Messages.getRecord. Unlike 5003, the first int pushed
                // on a hit is entry.type rather than entry.id. The layout is otherwise the same,
                // including the miss values.
                ConfigEntry entry = Messages.getRecord(ScriptStack.intStack[(StateToken.counter -= -587731325) * 273043499]);
                if(entry != null) {
                    if(guard >= 1) {
                        throw new IllegalStateException();
                    }

                    ScriptStack.intStack[(StateToken.counter -= 587731325) * 273043499 - 1] = entry.type * -163656379;
                    ScriptStack.intStack[(StateToken.counter -= 587731325) * 273043499 - 1] = entry.value * -1756063821;
                    String[] strings = ScriptStack.stringStack;
                    int nameSlot = (ScriptStack.stringStackSize -= 1304277979) * 183300013 - 1;
                    String name;
                    if(entry.name != null) {
                        if(guard >= 1) {
                            throw new IllegalStateException();
                        }

                        name = entry.name;
                    } else {
                        name = "";
                    }

                    strings[nameSlot] = name;
                    client.onInterpreter_stringStackChanged(ScriptStack.stringStackSize * 183300013 - 1);
                    String[] titleStrings = ScriptStack.stringStack;
                    int titleSlot = (ScriptStack.stringStackSize -= 1304277979) * 183300013 - 1;
                    String title;
                    if(entry.title != null) {
                        if(guard >= 1) {
                            throw new IllegalStateException();
                        }

                        title = entry.title;
                    } else {
                        title = "";
                    }

                    titleStrings[titleSlot] = title;
                    client.onInterpreter_stringStackChanged(ScriptStack.stringStackSize * 183300013 - 1);
                    String[] descriptionStrings = ScriptStack.stringStack;
                    int descriptionSlot = (ScriptStack.stringStackSize -= 1304277979) * 183300013 - 1;
                    String description;
                    if(null != entry.description) {
                        if(guard >= 1) {
                            throw new IllegalStateException();
                        }

                        description = entry.description;
                    } else {
                        description = "";
                    }

                    descriptionStrings[descriptionSlot] = description;
                    client.onInterpreter_stringStackChanged(ScriptStack.stringStackSize * 183300013 - 1);
                    int[] ints = ScriptStack.intStack;
                    int stateSlot = (StateToken.counter -= 587731325) * 273043499 - 1;
                    int state;
                    // Uses the same precedence as 5003: enabled gives 1, selected but not enabled
                    // gives 2, and anything else gives 0.
                    if(entry.isEnabled(926757982)) {
                        if(guard >= 1) {
                            throw new IllegalStateException();
                        }

                        state = 1;
                    } else if(entry.isSelected((byte) -17)) {
                        if(guard >= 1) {
                            throw new IllegalStateException();
                        }

                        state = 2;
                    } else {
                        state = 0;
                    }

                    ints[stateSlot] = state;
                } else {
                    ScriptStack.intStack[(StateToken.counter -= 587731325) * 273043499 - 1] = -1;
                    ScriptStack.intStack[(StateToken.counter -= 587731325) * 273043499 - 1] = 0;
                    ScriptStack.stringStack[(ScriptStack.stringStackSize -= 1304277979) * 183300013 - 1] = "";
                    client.onInterpreter_stringStackChanged(ScriptStack.stringStackSize * 183300013 - 1);
                    ScriptStack.stringStack[(ScriptStack.stringStackSize -= 1304277979) * 183300013 - 1] = "";
                    client.onInterpreter_stringStackChanged(ScriptStack.stringStackSize * 183300013 - 1);
                    ScriptStack.stringStack[(ScriptStack.stringStackSize -= 1304277979) * 183300013 - 1] = "";
                    client.onInterpreter_stringStackChanged(ScriptStack.stringStackSize * 183300013 - 1);
                    ScriptStack.intStack[(StateToken.counter -= 587731325) * 273043499 - 1] = 0;
                }

                return 1;
            }

            if(opcode == 5005) {
                // Pushes -1 when no entry is cached. Otherwise it pushes the cached entry's id, so
                // a script can tell that nothing is set.
                if(null == NameHash.nameCache) {
                    if(guard >= 1) {
                        throw new IllegalStateException();
                    }

                    ScriptStack.intStack[(StateToken.counter -= 587731325) * 273043499 - 1] = -1;
                } else {
                    ScriptStack.intStack[(StateToken.counter -= 587731325) * 273043499 - 1] = NameHash.nameCache.id * -2146881289;
                }

                return 1;
            }

            if(opcode == 5008) {
                if(guard >= 1) {
                    throw new IllegalStateException();
                }

                // Pops the string first, then one int. It hands both to TickCounter.buildPacket
                // with -1 in the slot where 5010 passes its second int.
                String text = ScriptStack.stringStack[(ScriptStack.stringStackSize -= -1304277979) * 183300013];
                Packet2 packet = TickCounter.buildPacket(ScriptStack.intStack[(StateToken.counter -= -587731325) * 273043499], text, SceneUpdate.sharedCache, -1, -1658860348);
                client.packetWriter.enqueue(packet, (byte) -9);
                return 1;
            }

            if(5009 == opcode) {
                // Pops two strings together. The lower slot is the name and the one above it is
                // the message.
                ScriptStack.stringStackSize -= 1686411338;
                String name = ScriptStack.stringStack[183300013 * ScriptStack.stringStackSize];
                String message = ScriptStack.stringStack[ScriptStack.stringStackSize * 183300013 + 1];
                Packet2 packet = PacketFactory.createPacket(ClientPacket.PACKET_13, client.packetWriter.isaacCipher, 870680813);
                // A zero size byte is written first and the offset just after it is recorded. The
                // name and the message, written through PcmPlayer2.writeCp1252, follow.
                // writeLengthByte then gets the bytes written since that offset, for example 12
                // when the two strings took 12 bytes.
                packet.buffer.writeSizeByte(0, 1108186667);
                int start = -1883142675 * packet.buffer.offset;
                packet.buffer.writeString(name, (byte) 15);
                PcmPlayer2.writeCp1252(packet.buffer, message, 347450782);
                packet.buffer.writeLengthByte(packet.buffer.offset * -1883142675 - start, (byte) -9);
                client.packetWriter.enqueue(packet, (byte) 46);
                return 1;
            }

            if(opcode == 5010) {
                if(guard >= 1) {
                    throw new IllegalStateException();
                }

                // Pops a string and two ints. The second int takes the place of the -1 that 5008
                // passes to TickCounter.buildPacket.
                String text = ScriptStack.stringStack[(ScriptStack.stringStackSize -= -1304277979) * 183300013];
                StateToken.counter -= -1175462650;
                int first = ScriptStack.intStack[273043499 * StateToken.counter];
                int second = ScriptStack.intStack[StateToken.counter * 273043499 + 1];
                Packet2 packet = TickCounter.buildPacket(first, text, SceneUpdate.sharedCache, second, -681826295);
                client.packetWriter.enqueue(packet, (byte) 37);
                return 1;
            }

            if(5015 == opcode) {
                if(guard >= 1) {
                    throw new IllegalStateException();
                }

                String text;
                // Pushes the text of LoginScreen.current.entry. It pushes an empty string when
                // either the current screen or its entry is null, so there is always exactly one
                // string push.
                if(null != LoginScreen.current && LoginScreen.current.entry != null) {
                    if(guard >= 1) {
                        throw new IllegalStateException();
                    }

                    text = LoginScreen.current.entry.getText(136629499);
                } else {
                    text = "";
                }

                ScriptStack.stringStack[(ScriptStack.stringStackSize -= 1304277979) * 183300013 - 1] = text;
                client.onInterpreter_stringStackChanged(ScriptStack.stringStackSize * 183300013 - 1);
                return 1;
            }

            if(5016 == opcode) {
                if(guard >= 1) {
                    throw new IllegalStateException();
                }

                ScriptStack.intStack[(StateToken.counter -= 587731325) * 273043499 - 1] = 497802505 * client.tradeModeSetting;
                return 1;
            }

            if(opcode == 5017) {
                if(guard >= 1) {
                    throw new IllegalStateException();
                }

                // Pops one int and pushes the result of Messages.getCount into the same slot. The
                // stack depth is unchanged, and 5018 and 5019 follow the same pattern with their
                // own lookups.
                int value = ScriptStack.intStack[(StateToken.counter -= -587731325) * 273043499];
                ScriptStack.intStack[(StateToken.counter -= 587731325) * 273043499 - 1] = Messages.getCount(value);
                return 1;
            }

            if(opcode == 5018) {
                if(guard >= 1) {
                    throw new IllegalStateException();
                }

                int value = ScriptStack.intStack[(StateToken.counter -= -587731325) * 273043499];
                ScriptStack.intStack[(StateToken.counter -= 587731325) * 273043499 - 1] = DirectByteBuffer.lookupLinkedId(value, 1018448231);
                return 1;
            }

            if(opcode == 5019) {
                if(guard >= 1) {
                    throw new IllegalStateException();
                }

                int value = ScriptStack.intStack[(StateToken.counter -= -587731325) * 273043499];
                ScriptStack.intStack[(StateToken.counter -= 587731325) * 273043499 - 1] = Messages.getPrevId(value);
                return 1;
            }

            if(opcode == 5020) {
                if(guard >= 1) {
                    throw new IllegalStateException();
                }

                // Pops one string and passes it to ModelSet.handleDevCommand. Nothing is pushed.
                ModelSet.handleDevCommand(ScriptStack.stringStack[(ScriptStack.stringStackSize -= -1304277979) * 183300013], 990148531);
                return 1;
            }

            if(5021 == opcode) {
                if(guard >= 1) {
                    throw new IllegalStateException();
                }

                // The popped string is lowercased with the default locale and trimmed before
                // storing, so " Foo " is kept as "foo". A null string makes toLowerCase throw, and
                // the catch below wraps that exception.
                client.filterText = ScriptStack.stringStack[(ScriptStack.stringStackSize -= -1304277979) * 183300013].toLowerCase().trim();
                return 1;
            }

            if(5022 == opcode) {
                if(guard >= 1) {
                    throw new IllegalStateException();
                }

                // Pushes the stored filter text in its lowercased and trimmed form, as 5021 left
                // it.
                ScriptStack.stringStack[(ScriptStack.stringStackSize -= 1304277979) * 183300013 - 1] = client.filterText;
                client.onInterpreter_stringStackChanged(ScriptStack.stringStackSize * 183300013 - 1);
                return 1;
            }

            if(5023 == opcode) {
                if(guard >= 1) {
                    throw new IllegalStateException();
                }

                String text = ScriptStack.stringStack[(ScriptStack.stringStackSize -= -1304277979) * 183300013];
                // Pops one string and prints it to standard output.
                System.out.println(text);
                return 1;
            }

            if(opcode == 5024) {
                if(guard >= 1) {
                    throw new IllegalStateException();
                }

                // Moves the counter in the pop direction without reading, which discards the top
                // int.
                StateToken.counter -= -587731325;
                return 1;
            }

            if(5025 == opcode) {
                // Moves the counter in the push direction without writing, so the new top slot
                // keeps whatever value it already held.
                StateToken.counter -= 587731325;
                return 1;
            }

            if(5030 == opcode) {
                StateToken.counter -= -1175462650;
                // Same lookup and pushes as 5003, then one more empty string and one more 0. Hits
                // and misses both leave four ints and four strings: a miss pushes -1, 0, three
                // empty strings, 0, an empty string and 0.
                ConfigEntry entry = EntryComparator.lookupEntry(ScriptStack.intStack[273043499 * StateToken.counter], ScriptStack.intStack[StateToken.counter * 273043499 + 1], (byte) 16);
                if(null != entry) {
                    if(guard >= 1) {
                        throw new IllegalStateException();
                    }

                    ScriptStack.intStack[(StateToken.counter -= 587731325) * 273043499 - 1] = entry.id * 169965093;
                    ScriptStack.intStack[(StateToken.counter -= 587731325) * 273043499 - 1] = -1756063821 * entry.value;
                    String[] strings = ScriptStack.stringStack;
                    int nameSlot = (ScriptStack.stringStackSize -= 1304277979) * 183300013 - 1;
                    String name;
                    if(entry.name != null) {
                        if(guard >= 1) {
                            throw new IllegalStateException();
                        }

                        name = entry.name;
                    } else {
                        name = "";
                    }

                    strings[nameSlot] = name;
                    client.onInterpreter_stringStackChanged(ScriptStack.stringStackSize * 183300013 - 1);
                    // Same null-to-empty rule as the name above, written as a conditional
                    // expression.
                    ScriptStack.stringStack[(ScriptStack.stringStackSize -= 1304277979) * 183300013 - 1] = null != entry.title?entry.title:"";
                    client.onInterpreter_stringStackChanged(ScriptStack.stringStackSize * 183300013 - 1);
                    String[] descriptionStrings = ScriptStack.stringStack;
                    int descriptionSlot = (ScriptStack.stringStackSize -= 1304277979) * 183300013 - 1;
                    String description;
                    if(entry.description != null) {
                        if(guard >= 1) {
                            throw new IllegalStateException();
                        }

                        description = entry.description;
                    } else {
                        description = "";
                    }

                    descriptionStrings[descriptionSlot] = description;
                    client.onInterpreter_stringStackChanged(ScriptStack.stringStackSize * 183300013 - 1);
                    int[] ints = ScriptStack.intStack;
                    int stateSlot = (StateToken.counter -= 587731325) * 273043499 - 1;
                    int state;
                    if(entry.isEnabled(-1822791333)) {
                        if(guard >= 1) {
                            throw new IllegalStateException();
                        }

                        state = 1;
                    } else if(entry.isSelected((byte) 85)) {
                        if(guard >= 1) {
                            throw new IllegalStateException();
                        }

                        state = 2;
                    } else {
                        state = 0;
                    }

                    ints[stateSlot] = state;
                    ScriptStack.stringStack[(ScriptStack.stringStackSize -= 1304277979) * 183300013 - 1] = "";
                    client.onInterpreter_stringStackChanged(ScriptStack.stringStackSize * 183300013 - 1);
                    ScriptStack.intStack[(StateToken.counter -= 587731325) * 273043499 - 1] = 0;
                } else {
                    ScriptStack.intStack[(StateToken.counter -= 587731325) * 273043499 - 1] = -1;
                    ScriptStack.intStack[(StateToken.counter -= 587731325) * 273043499 - 1] = 0;
                    ScriptStack.stringStack[(ScriptStack.stringStackSize -= 1304277979) * 183300013 - 1] = "";
                    client.onInterpreter_stringStackChanged(ScriptStack.stringStackSize * 183300013 - 1);
                    ScriptStack.stringStack[(ScriptStack.stringStackSize -= 1304277979) * 183300013 - 1] = "";
                    client.onInterpreter_stringStackChanged(ScriptStack.stringStackSize * 183300013 - 1);
                    ScriptStack.stringStack[(ScriptStack.stringStackSize -= 1304277979) * 183300013 - 1] = "";
                    client.onInterpreter_stringStackChanged(ScriptStack.stringStackSize * 183300013 - 1);
                    ScriptStack.intStack[(StateToken.counter -= 587731325) * 273043499 - 1] = 0;
                    ScriptStack.stringStack[(ScriptStack.stringStackSize -= 1304277979) * 183300013 - 1] = "";
                    client.onInterpreter_stringStackChanged(ScriptStack.stringStackSize * 183300013 - 1);
                    ScriptStack.intStack[(StateToken.counter -= 587731325) * 273043499 - 1] = 0;
                }

                return 1;
            }

            if(5031 == opcode) {
                if(guard >= 1) {
                    throw new IllegalStateException();
                }

                // The single-key Messages.getRecord counterpart of 5030. It pushes entry.type
                // first and adds the same trailing empty string and 0.
                ConfigEntry entry = Messages.getRecord(ScriptStack.intStack[(StateToken.counter -= -587731325) * 273043499]);
                if(null != entry) {
                    if(guard >= 1) {
                        throw new IllegalStateException();
                    }

                    ScriptStack.intStack[(StateToken.counter -= 587731325) * 273043499 - 1] = -163656379 * entry.type;
                    ScriptStack.intStack[(StateToken.counter -= 587731325) * 273043499 - 1] = entry.value * -1756063821;
                    String[] strings = ScriptStack.stringStack;
                    int nameSlot = (ScriptStack.stringStackSize -= 1304277979) * 183300013 - 1;
                    String name;
                    if(null != entry.name) {
                        if(guard >= 1) {
                            throw new IllegalStateException();
                        }

                        name = entry.name;
                    } else {
                        name = "";
                    }

                    strings[nameSlot] = name;
                    client.onInterpreter_stringStackChanged(ScriptStack.stringStackSize * 183300013 - 1);
                    String[] titleStrings = ScriptStack.stringStack;
                    int titleSlot = (ScriptStack.stringStackSize -= 1304277979) * 183300013 - 1;
                    String title;
                    if(entry.title != null) {
                        if(guard >= 1) {
                            throw new IllegalStateException();
                        }

                        title = entry.title;
                    } else {
                        title = "";
                    }

                    titleStrings[titleSlot] = title;
                    client.onInterpreter_stringStackChanged(ScriptStack.stringStackSize * 183300013 - 1);
                    String[] descriptionStrings = ScriptStack.stringStack;
                    int descriptionSlot = (ScriptStack.stringStackSize -= 1304277979) * 183300013 - 1;
                    String description;
                    if(entry.description != null) {
                        if(guard >= 1) {
                            throw new IllegalStateException();
                        }

                        description = entry.description;
                    } else {
                        description = "";
                    }

                    descriptionStrings[descriptionSlot] = description;
                    client.onInterpreter_stringStackChanged(ScriptStack.stringStackSize * 183300013 - 1);
                    // The nested conditional keeps the same precedence as the other branches:
                    // enabled gives 1, selected gives 2, and anything else gives 0.
                    ScriptStack.intStack[(StateToken.counter -= 587731325) * 273043499 - 1] = entry.isEnabled(-1972450758)?1:entry.isSelected((byte) 64)?2:0;
                    ScriptStack.stringStack[(ScriptStack.stringStackSize -= 1304277979) * 183300013 - 1] = "";
                    client.onInterpreter_stringStackChanged(ScriptStack.stringStackSize * 183300013 - 1);
                    ScriptStack.intStack[(StateToken.counter -= 587731325) * 273043499 - 1] = 0;
                } else {
                    ScriptStack.intStack[(StateToken.counter -= 587731325) * 273043499 - 1] = -1;
                    ScriptStack.intStack[(StateToken.counter -= 587731325) * 273043499 - 1] = 0;
                    ScriptStack.stringStack[(ScriptStack.stringStackSize -= 1304277979) * 183300013 - 1] = "";
                    client.onInterpreter_stringStackChanged(ScriptStack.stringStackSize * 183300013 - 1);
                    ScriptStack.stringStack[(ScriptStack.stringStackSize -= 1304277979) * 183300013 - 1] = "";
                    client.onInterpreter_stringStackChanged(ScriptStack.stringStackSize * 183300013 - 1);
                    ScriptStack.stringStack[(ScriptStack.stringStackSize -= 1304277979) * 183300013 - 1] = "";
                    client.onInterpreter_stringStackChanged(ScriptStack.stringStackSize * 183300013 - 1);
                    ScriptStack.intStack[(StateToken.counter -= 587731325) * 273043499 - 1] = 0;
                    ScriptStack.stringStack[(ScriptStack.stringStackSize -= 1304277979) * 183300013 - 1] = "";
                    client.onInterpreter_stringStackChanged(ScriptStack.stringStackSize * 183300013 - 1);
                    ScriptStack.intStack[(StateToken.counter -= 587731325) * 273043499 - 1] = 0;
                }

                return 1;
            }

            // Any opcode not matched above returns 2 without touching either stack.
            return 2;
        } catch (RuntimeException e) {
            throw TimeSmoother.wrapException(e, "dq.am(" + ')');
        }
    }

    /**
     * The same search and NONE fallback as forId and forIndex. Only the third argument to
     * findEnumerated differs.
     */
    static ScriptOpcodeGroup forValue(int id) {
        ScriptOpcodeGroup group = (ScriptOpcodeGroup) Actor.findEnumerated(new ScriptOpcodeGroup[]{NONE, ALPHA, BETA, GAMMA, DELTA, EPSILON}, id, 996619711);
        if(null == group) {
            group = NONE;
        }

        return group;
    }

    // Returns 1 when the opcode was handled, 2 when it belongs to another group.
    static int runCameraOpcode(int opcode, Script script, boolean flag, byte guard) {
        // The script and flag arguments are not read. Every branch throws IllegalStateException
        // when guard is 1 or more.
        try {
            if(5504 == opcode) {
                if(guard >= 1) {
                    throw new IllegalStateException();
                }

                // Pops pitch and yaw from consecutive slots. They are always popped, but they are
                // applied only while client.cameraLocked is false, so a locked camera discards
                // them.
                StateToken.counter -= -1175462650;
                int pitch = ScriptStack.intStack[StateToken.counter * 273043499];
                int yaw = ScriptStack.intStack[1 + StateToken.counter * 273043499];
                if(!client.cameraLocked) {
                    if(guard >= 1) {
                        throw new IllegalStateException();
                    }

                    client.cameraPitchTarget = 1062775593 * pitch;
                    // The pitch-change hook runs after the pitch target is set but before the yaw
                    // target is, so during the hook the yaw target still holds its old value.
                    client.onCameraPitchTargetChanged(-1);
                    client.cameraYawTarget = 349433153 * yaw;
                }

                return 1;
            }

            if(opcode == 5505) {
                if(guard >= 1) {
                    throw new IllegalStateException();
                }

                ScriptStack.intStack[(StateToken.counter -= 587731325) * 273043499 - 1] = client.cameraPitchTarget * -1074847463;
                return 1;
            }

            if(5506 == opcode) {
                if(guard >= 1) {
                    throw new IllegalStateException();
                }

                ScriptStack.intStack[(StateToken.counter -= 587731325) * 273043499 - 1] = client.cameraYawTarget * -816340287;
                return 1;
            }

            if(opcode == 5530) {
                if(guard >= 1) {
                    throw new IllegalStateException();
                }

                // Pops a distance and raises a negative value to 0, so -50 becomes 0. There is no
                // upper bound, and 5531 pushes the stored value back.
                int distance = ScriptStack.intStack[(StateToken.counter -= -587731325) * 273043499];
                if(distance < 0) {
                    if(guard >= 1) {
                        throw new IllegalStateException();
                    }

                    distance = 0;
                }

                client.cameraDistance = distance * 2078750659;
                return 1;
            }

            if(opcode == 5531) {
                if(guard >= 1) {
                    throw new IllegalStateException();
                }

                ScriptStack.intStack[(StateToken.counter -= 587731325) * 273043499 - 1] = client.cameraDistance * -1995181845;
                return 1;
            }

            // Returns 2 for opcodes outside this camera set, without changing either stack.
            return 2;
        } catch (RuntimeException e) {
            throw TimeSmoother.wrapException(e, "dq.af(" + ')');
        }
    }
}
