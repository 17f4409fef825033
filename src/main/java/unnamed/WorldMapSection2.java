/*
 * Defines four fixed section constants, each pairing a scaled section id with a byte value that
 * getPriority, getCode and getIndex all return, and holds two script-interpreter opcode handlers.
 * Both handlers read and write the shared ScriptStack int and string stacks, whose positions come
 * from StateToken.counter and ScriptStack.stringStackSize. Each stack access first adjusts those
 * counters by fixed amounts and then indexes at the counter times a constant. One handler writes
 * -1 or only moves the counter for opcodes 7200 to 7214. The other reads client.slots entries or
 * the GeOffer records in TextAction.sharedBuffer and pushes their fields, status tests, counts or
 * formatted ages.
 */
package unnamed;

import net.runelite.rs.api.RSWorldMapSectionType;

public class WorldMapSection2 implements IntSource, RSWorldMapSectionType {

    static final WorldMapSection2 SECTION_1;

    static final WorldMapSection2 SECTION_3;

    static final WorldMapSection2 SECTION_2;

    static final WorldMapSection2 SECTION_0;

    /**
     * Stored already multiplied by a fixed constant, so the field does not equal the id passed to
     * the constructor.
     */
    final int sectionId;

    /**
     * The byte reported by getPriority, getCode and getIndex; the four constants hold the distinct
     * values 0 to 3.
     */
    final byte value;

    static DiskArchive sectionSource;

    public static short[] shortBuffer;

    static final int LOOP_LIMIT = 20;

    // returns 1 when the opcode was handled, 2 otherwise
    static int executeMiscOp(int op, Script script, boolean paramBoolean, int guard) {
        // Handled ranges are 7200-7203, 7204, 7205-7208, 7209, 7210-7213 and 7214. Any opcode
        // below 7200 or above 7214 falls through every test and returns 2.
        try {
            if (op >= 7200) {
                // For any op of 7200 or more, a guard at or below 419304221 throws before the
                // range is tested, so even unhandled high opcodes fail with such a guard.
                if (guard <= 419304221)
                    throw new IllegalStateException();
                if (op < 7204) {
                    if (guard <= 419304221)
                        throw new IllegalStateException();
                    // Two counter adjustments happen here; the index for the -1 write is taken
                    // from the counter only after the second one.
                    StateToken.counter -= 1356310671;
                    ScriptStack.intStack[(StateToken.counter -= 587731325) * 273043499 - 1] = -1;
                    return 1;
                }
            }
            if (op == 7204) {
                StateToken.counter -= 768579346;
                ScriptStack.intStack[(StateToken.counter -= 587731325) * 273043499 - 1] = -1;
                return 1;
            }
            if (op >= 7205) {
                if (guard <= 419304221)
                    throw new IllegalStateException();
                if (op < 7209) {
                    // 7205 to 7208 leave the counter unchanged and overwrite the slot at the
                    // current counter*273043499-1 with -1.
                    ScriptStack.intStack[StateToken.counter * 273043499 - 1] = -1;
                    return 1;
                }
            }
            if (op == 7209) {
                if (guard <= 419304221)
                    throw new IllegalStateException();
                StateToken.counter -= -1175462650;
                ScriptStack.intStack[(StateToken.counter -= 587731325) * 273043499 - 1] = -1;
                return 1;
            }
            if (op >= 7210) {
                if (guard <= 419304221)
                    throw new IllegalStateException();
                if (op < 7214) {
                    // 7210 to 7213, and 7214 below, only move the counter and write nothing to
                    // either stack.
                    StateToken.counter -= -587731325;
                    return 1;
                }
            }
            if (op == 7214) {
                if (guard <= 419304221)
                    throw new IllegalStateException();
                StateToken.counter -= -1175462650;
                return 1;
            }
            return 2;
        } catch (RuntimeException runtimeexception) {
            throw TimeSmoother.wrapException(runtimeexception, new StringBuilder().append("hv.ay(").append(')').toString());
        }
    }

    /**
     * The id is scaled before storage while value is kept as given.
     */
    WorldMapSection2(int sectionId, byte value) {
        this.sectionId = -71977825 * sectionId;
        this.value = value;
    }

    /**
     * Widens the stored byte to int, so the result is 0 to 3 for the four constants; the byte
     * argument is never read.
     */
    @Override
    public int getPriority(byte unused) {
        try {
            return this.value;
        } catch (RuntimeException runtimeexception) {
            throw TimeSmoother.wrapException(runtimeexception, new StringBuilder().append("hv.c(").append(')').toString());
        }
    }

    /**
     * Builds a new array on each call, ordered SECTION_3, SECTION_2, SECTION_0, SECTION_1. That is
     * neither the declaration order nor the order of their ids, but it follows their values 1, 2,
     * 3, 0.
     */
    static WorldMapSection2[] values(byte unused) {
        try {
            return (new WorldMapSection2[] {SECTION_3, SECTION_2, SECTION_0, SECTION_1});
        } catch (RuntimeException runtimeexception) {
            throw TimeSmoother.wrapException(runtimeexception, new StringBuilder().append("hv.f(").append(')').toString());
        }
    }

    /**
     * getCode and getIndex report the same byte as getPriority.
     */
    @Override
    public int getCode() {
        return value;
    }

    @Override
    public int getIndex() {
        return value;
    }

    /**
     * Handles opcodes 3903 to 3926 except 3909. 3903-3913 index client.slots with a value read
     * from the int stack, 3914-3918 re-sort the shared buffer, 3919 counts it, and 3920-3926 read
     * its GeOffer entries; any other opcode returns 2.
     */
    static int executeClientOp(int opcode, Script script, boolean paramBoolean, int guard) {
        try {
            if (opcode == 3903) {
                // A mismatched guard throws in most branches; branches without that check, such as
                // 3906 and 3908, run whatever the guard is.
                if (guard != -803910111)
                    throw new IllegalStateException();
                // Reads the slot index first, then adjusts the counter again and writes the chosen
                // field, multiplied by a fixed constant, at counter*273043499-1.
                int index = ScriptStack.intStack[(StateToken.counter -= -587731325) * 273043499];
                ScriptStack.intStack[(StateToken.counter -= 587731325) * 273043499 - 1] = client.slots[index].getType(-535852504);
            } else if (3904 == opcode) {
                if (guard != -803910111)
                    throw new IllegalStateException();
                int index = ScriptStack.intStack[(StateToken.counter -= -587731325) * 273043499];
                ScriptStack.intStack[(StateToken.counter -= 587731325) * 273043499 - 1] = -63078935 * client.slots[index].itemId;
            } else if (3905 == opcode) {
                if (guard != -803910111)
                    throw new IllegalStateException();
                int index = ScriptStack.intStack[(StateToken.counter -= -587731325) * 273043499];
                ScriptStack.intStack[(StateToken.counter -= 587731325) * 273043499 - 1] = -1780299269 * client.slots[index].price;
            } else if (opcode == 3906) {
                int index = ScriptStack.intStack[(StateToken.counter -= -587731325) * 273043499];
                ScriptStack.intStack[(StateToken.counter -= 587731325) * 273043499 - 1] = 859663365 * client.slots[index].totalQuantity;
            } else if (3907 == opcode) {
                if (guard != -803910111)
                    throw new IllegalStateException();
                int index = ScriptStack.intStack[(StateToken.counter -= -587731325) * 273043499];
                ScriptStack.intStack[(StateToken.counter -= 587731325) * 273043499 - 1] = -505288903 * client.slots[index].currentQuantity;
            } else if (3908 == opcode) {
                int index = ScriptStack.intStack[(StateToken.counter -= -587731325) * 273043499];
                ScriptStack.intStack[(StateToken.counter -= 587731325) * 273043499 - 1] = 1209134593 * client.slots[index].currentPrice;
            } else if (opcode == 3910) {
                int index = ScriptStack.intStack[(StateToken.counter -= -587731325) * 273043499];
                // Pushes 1 only when the slot status is 0; 3911, 3912 and 3913 do the same for
                // statuses 2, 5 and 1.
                int state = client.slots[index].getStatus(132429413);
                ScriptStack.intStack[(StateToken.counter -= 587731325) * 273043499 - 1] = state == 0 ? 1 : 0;
            } else if (opcode == 3911) {
                if (guard != -803910111)
                    throw new IllegalStateException();
                int index = ScriptStack.intStack[(StateToken.counter -= -587731325) * 273043499];
                int state = client.slots[index].getStatus(1336142774);
                // The inner guard test always yields 1 here, because a mismatched guard has
                // already thrown above.
                ScriptStack.intStack[(StateToken.counter -= 587731325) * 273043499 - 1] = state == 2 ? (guard != -803910111 ? 0 : 1) : 0;
            } else if (3912 == opcode) {
                int index = ScriptStack.intStack[(StateToken.counter -= -587731325) * 273043499];
                int state = client.slots[index].getStatus(1556420416);
                int[] stack = ScriptStack.intStack;
                int position = (StateToken.counter -= 587731325) * 273043499 - 1;
                int result;
                // A slot with status 5 and a mismatched guard throws rather than pushing 0.
                if (5 == state) {
                    if (guard != -803910111)
                        throw new IllegalStateException();
                    result = 1;
                } else
                    result = 0;
                stack[position] = result;
            } else if (3913 == opcode) {
                if (guard != -803910111)
                    throw new IllegalStateException();
                int index = ScriptStack.intStack[(StateToken.counter -= -587731325) * 273043499];
                int state = client.slots[index].getStatus(1803975884);
                ScriptStack.intStack[(StateToken.counter -= 587731325) * 273043499 - 1] = state == 1 ? (guard != -803910111 ? 0 : 1) : 0;
            } else if (opcode == 3914) {
                if (guard != -803910111)
                    throw new IllegalStateException();
                // Only exactly 1 counts as true; any other value gives false.
                boolean bool = ScriptStack.intStack[(StateToken.counter -= -587731325) * 273043499] == 1;
                // With no shared buffer the flag is still consumed from the stack, but nothing is
                // sorted and the opcode still reports 1.
                if (null != TextAction.sharedBuffer) {
                    if (guard != -803910111)
                        throw new IllegalStateException();
                    TextAction.sharedBuffer.sort(EventOrder.BY_NAME, bool, (short) -32109);
                }
            } else if (3915 == opcode) {
                boolean bool;
                if (ScriptStack.intStack[(StateToken.counter -= -587731325) * 273043499] == 1) {
                    if (guard != -803910111)
                        throw new IllegalStateException();
                    bool = true;
                } else
                    bool = false;
                if (null != TextAction.sharedBuffer)
                    TextAction.sharedBuffer.sort(EventOrder.BY_PRICE, bool, (short) -26034);
            } else if (opcode == 3916) {
                if (guard != -803910111)
                    throw new IllegalStateException();
                // Moves the counter once to take two ints: the value at the new position is the
                // sort flag and the next one is the filter flag.
                StateToken.counter -= -1175462650;
                boolean bool = ScriptStack.intStack[StateToken.counter * 273043499] == 1 ? (guard != -803910111 ? false : true) : false;
                boolean filterFlag = ScriptStack.intStack[1 + StateToken.counter * 273043499] == 1 ? (guard != -803910111 ? false : true) : false;
                if (null != TextAction.sharedBuffer) {
                    // filterWorlds has to be set before sorting because client.worldOrder is the
                    // very ordering object handed to sort.
                    client.worldOrder.filterWorlds = filterFlag;
                    TextAction.sharedBuffer.sort(client.worldOrder, bool, (short) -881);
                }
            } else if (opcode == 3917) {
                if (guard != -803910111)
                    throw new IllegalStateException();
                boolean bool = ScriptStack.intStack[(StateToken.counter -= -587731325) * 273043499] == 1 ? (guard != -803910111 ? false : true) : false;
                if (TextAction.sharedBuffer != null) {
                    if (guard != -803910111)
                        throw new IllegalStateException();
                    TextAction.sharedBuffer.sort(EventOrder.BY_AGE, bool, (short) -32603);
                }
            } else if (3918 == opcode) {
                if (guard != -803910111)
                    throw new IllegalStateException();
                boolean bool = ScriptStack.intStack[(StateToken.counter -= -587731325) * 273043499] == 1 ? (guard != -803910111 ? false : true) : false;
                if (null != TextAction.sharedBuffer) {
                    if (guard != -803910111)
                        throw new IllegalStateException();
                    TextAction.sharedBuffer.sort(EventOrder.BY_QUANTITY, bool, (short) -6421);
                }
            } else if (3919 == opcode) {
                int[] stack = ScriptStack.intStack;
                int position = (StateToken.counter -= 587731325) * 273043499 - 1;
                int count;
                // A missing buffer reports a count of 0, but only when the guard matches;
                // otherwise this case throws.
                if (TextAction.sharedBuffer == null) {
                    if (guard != -803910111)
                        throw new IllegalStateException();
                    count = 0;
                } else
                    count = TextAction.sharedBuffer.events.size();
                stack[position] = count;
            } else if (3920 == opcode) {
                if (guard != -803910111)
                    throw new IllegalStateException();
                int slot = ScriptStack.intStack[(StateToken.counter -= -587731325) * 273043499];
                // A null buffer, an index outside events or an entry that is not a GeOffer raises
                // an exception that the catch below rethrows wrapped.
                GeOffer composition = (GeOffer) TextAction.sharedBuffer.events.get(slot);
                ScriptStack.intStack[(StateToken.counter -= 587731325) * 273043499 - 1] = composition.worldId * -719999359;
            } else if (3921 == opcode) {
                if (guard != -803910111)
                    throw new IllegalStateException();
                int slot = ScriptStack.intStack[(StateToken.counter -= -587731325) * 273043499];
                GeOffer composition = (GeOffer) TextAction.sharedBuffer.events.get(slot);
                // String results go on the string stack, and
                // client.onInterpreter_stringStackChanged then receives the index that was just
                // written.
                ScriptStack.stringStack[(ScriptStack.stringStackSize -= 1304277979) * 183300013 - 1] = composition.getName(-657582981);
                client.onInterpreter_stringStackChanged(ScriptStack.stringStackSize * 183300013 - 1);
            } else if (3922 == opcode) {
                int slot = ScriptStack.intStack[(StateToken.counter -= -587731325) * 273043499];
                GeOffer composition = (GeOffer) TextAction.sharedBuffer.events.get(slot);
                ScriptStack.stringStack[(ScriptStack.stringStackSize -= 1304277979) * 183300013 - 1] = composition.getPreviousName((byte) 36);
                client.onInterpreter_stringStackChanged(ScriptStack.stringStackSize * 183300013 - 1);
            } else if (3923 == opcode) {
                if (guard != -803910111)
                    throw new IllegalStateException();
                int slot = ScriptStack.intStack[(StateToken.counter -= -587731325) * 273043499];
                GeOffer composition = (GeOffer) TextAction.sharedBuffer.events.get(slot);
                // Elapsed milliseconds are the current time minus two scaled stored values; for
                // 3,723,000 ms the parts are 1 hour, 2 minutes and 3 seconds.
                long l = ModelSet.nowMillis((byte) -87) - 7367865405897213441L * BitUtil.tempLong - 2849565838648166291L * composition.age;
                int time1 = (int) (l / 3600000L);
                int time2 = (int) ((l - time1 * 3600000) / 60000L);
                int time3 = (int) ((l - time1 * 3600000 - time2 * 60000) / 1000L);
                // Minutes and seconds are zero-padded by printing their tens and units separately
                // while hours are not, so the example becomes 1:02:03.
                String string = time1 + ":" + (time2 / 10) + (time2 % 10) + ":" + (time3 / 10) + (time3 % 10);
                ScriptStack.stringStack[(ScriptStack.stringStackSize -= 1304277979) * 183300013 - 1] = string;
                client.onInterpreter_stringStackChanged(ScriptStack.stringStackSize * 183300013 - 1);
            } else if (opcode == 3924) {
                if (guard != -803910111)
                    throw new IllegalStateException();
                int slot = ScriptStack.intStack[(StateToken.counter -= -587731325) * 273043499];
                GeOffer composition = (GeOffer) TextAction.sharedBuffer.events.get(slot);
                // 3924, 3925 and 3926 push the offer's total quantity, price and item id, each
                // multiplied by its own fixed constant.
                ScriptStack.intStack[(StateToken.counter -= 587731325) * 273043499 - 1] = 859663365 * composition.offer.totalQuantity;
            } else if (3925 == opcode) {
                int slot = ScriptStack.intStack[(StateToken.counter -= -587731325) * 273043499];
                GeOffer composition = (GeOffer) TextAction.sharedBuffer.events.get(slot);
                ScriptStack.intStack[(StateToken.counter -= 587731325) * 273043499 - 1] = -1780299269 * composition.offer.price;
            } else if (3926 == opcode) {
                int slot = ScriptStack.intStack[(StateToken.counter -= -587731325) * 273043499];
                GeOffer composition = (GeOffer) TextAction.sharedBuffer.events.get(slot);
                ScriptStack.intStack[(StateToken.counter -= 587731325) * 273043499 - 1] = -63078935 * composition.offer.itemId;
            } else
                return 2;
            // Every handled branch returns 1, including sorts that were skipped because the buffer
            // was null.
            return 1;
        } catch (RuntimeException runtimeexception) {
            throw TimeSmoother.wrapException(runtimeexception, new StringBuilder().append("hv.ap(").append(')').toString());
        }
    }

    static {
        // The digit in each constant's name matches its section id, and the values run 0 to 3 in
        // creation order.
        SECTION_1 = new WorldMapSection2(1, (byte) 0);
        SECTION_3 = new WorldMapSection2(3, (byte) 1);
        SECTION_2 = new WorldMapSection2(2, (byte) 2);
        SECTION_0 = new WorldMapSection2(0, (byte) 3);
    }
}
