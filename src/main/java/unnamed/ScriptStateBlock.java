/*
 * Holds an enabled flag and four bytes read from a ByteBuffer2, and copies them unchanged onto the
 * matching ScriptState fields through four copy overrides. The wire layout is one unsigned byte
 * for the flag, where only 1 means enabled, then four signed bytes in the order mode, state,
 * index, level. The static helpers round an int up to a power of two and dispatch a script event
 * either to a JavaScriptCallback or to the client's interpreter. They also update movement for
 * listed players other than the target and local player, and choose the next login state from the
 * client's readiness.
 */
package unnamed;

import net.runelite.api.widgets.JavaScriptCallback;
import net.runelite.rs.api.RSClient;
import net.runelite.rs.api.RSScriptEvent;

public class ScriptStateBlock extends BaseDecor {

    byte levelByte;
    boolean enabledFlag;

    byte modeByte;
    byte indexByte;

    /**
     * Read third but written to ScriptState.status, not to a field named after state.
     */
    byte stateByte;

    @Override
    void copyToScriptState(ScriptState state) {
        state.enabled = enabledFlag;
        state.mode = modeByte;
        state.status = stateByte;
        state.index = indexByte;
        state.level = levelByte;
    }

    static final int MAX_DEPTH = 19;

    @Override
    void readScriptState(ByteBuffer2 buffer, byte dummy) {
        try {
            // Only the exact value 1 enables; 0, 2 or 255 all leave the flag false.
            int flag = buffer.readUnsignedByte(611979414);
            boolean enabled = false;

            if (flag == 1) {
                if (dummy == 0) throw new IllegalStateException();

                enabled = true;
            }

            enabledFlag = enabled;

            modeByte = buffer.readByte((byte) -73);
            // The four bytes must be read in this order, mode, state, index, level, or each lands
            // in the wrong ScriptState field.
            stateByte = buffer.readByte((byte) -69);
            indexByte = buffer.readByte((byte) -112);
            levelByte = buffer.readByte((byte) -38);
        } catch (RuntimeException runtimeException) {
            throw TimeSmoother.wrapException(runtimeException, "ea.c(" + ')');
        }
    }

    final ScriptRunner owner;

    static final int DEFAULT_DEPTH = 16;

    ScriptStateBlock(ScriptRunner runner) {
        owner = runner;
    }

    /**
     * Subtracting one first keeps exact powers of two unchanged, and the shifted ORs then copy the
     * highest set bit into every lower bit before one is added back. For example, 37 becomes 36
     * (100100), spreads to 63 and returns 64, while 64 becomes 63 and also returns 64. An input of
     * 0 becomes -1, stays -1 and returns 0, and inputs above 2^30 overflow to Integer.MIN_VALUE.
     */
    public static int nextPowerOfTwo(int value, byte dummy) {
        try {
            value--;
            int v1 = value | value >>> 1;
            int v2 = v1 | v1 >>> 2;
            int v3 = v2 | v2 >>> 4;
            int v4 = v3 | v3 >>> 8;

            return (v4 | v4 >>> 16) + 1;
        } catch (RuntimeException runtimeException) {
            throw TimeSmoother.wrapException(runtimeException, "ea.j(" + ')');
        }
    }

    @Override
    void readStateFields(ByteBuffer2 buffer) {
        enabledFlag = buffer.readUnsignedByte(-1689536221) == 1;
        modeByte = buffer.readByte((byte) -106);
        stateByte = buffer.readByte((byte) -61);
        indexByte = buffer.readByte((byte) -95);
        levelByte = buffer.readByte((byte) -59);
    }

    @Override
    void readStateFieldsAlt(ByteBuffer2 buffer) {
        enabledFlag = buffer.readUnsignedByte(1562362241) == 1;
        modeByte = buffer.readByte((byte) -105);
        stateByte = buffer.readByte((byte) -22);
        indexByte = buffer.readByte((byte) -100);
        levelByte = buffer.readByte((byte) -35);
    }

    @Override
    void copyToScriptStateAlt(ScriptState state) {
        state.enabled = enabledFlag;
        state.mode = modeByte;
        state.status = stateByte;
        state.index = indexByte;
        state.level = levelByte;
    }

    @Override
    void copyToScriptStateSecond(ScriptState state) {
        state.enabled = enabledFlag;
        state.mode = modeByte;
        state.status = stateByte;
        state.index = indexByte;
        state.level = levelByte;
    }

    @Override
    void copyToScriptStateIndexed(ScriptState state, int dummy) {
        try {
            state.enabled = enabledFlag;
            state.mode = modeByte;
            state.status = stateByte;
            state.index = indexByte;
            state.level = levelByte;
        } catch (RuntimeException runtimeException) {
            throw TimeSmoother.wrapException(runtimeException, "ea.v(" + ')');
        }
    }

    /**
     * The first argument picks the route: a JavaScriptCallback runs directly, and any exception it
     * throws is logged and not rethrown. Otherwise the event is stored as client.rootScriptEvent
     * and run by copy$runScript with the given pause and instruction counts.
     */
    static void runScriptEvent(ScriptEvent rootScriptEvent, int pauseCount, int instructionCount, int dummy) {
        RSScriptEvent rsScriptEvent = (RSScriptEvent) rootScriptEvent;
        Object[] arguments = rsScriptEvent.getArguments();

        // When client.$assertionsOff is false, null or empty arguments raise AssertionError here;
        // the arguments[0] access below needs at least one element.
        if (!client.$assertionsOff && (arguments == null || arguments.length <= 0)) {
            throw new AssertionError();
        }

        if (!(arguments[0] instanceof JavaScriptCallback)) {
            try {
                client.rootScriptEvent = rootScriptEvent;
                client.copy$runScript(rootScriptEvent, pauseCount, instructionCount, 891167101);
            } finally {
                client.currentScript = null;
            }
        } else {
            try {
                ((JavaScriptCallback) arguments[0]).run(rootScriptEvent);
            } catch (Exception e) {
                RSClient rsClient = (RSClient) ScriptOps.gameClient;
                rsClient.getLogger().error("Error in JavaScriptCallback", e);
            }
        }

    }

    static void refreshVisibleWidgets(int dummy) {
        try {
            // localCount is stored scaled and multiplied back here; only the first visibleCount
            // entries of localIndices are visited.
            int visibleCount = PlayerSync.localCount * 698385475;
            int[] visibleIndices = PlayerSync.localIndices;

            for (int i = 0; i < visibleCount; i++) {
                if (dummy >= 1860365808) throw new IllegalStateException();

                // The targeted player and the local player are both skipped; every other listed
                // index gets updateActorMovement on its client.players entry with true.
                if (client.targetPlayerIndex * -573630111 != visibleIndices[i]) {
                    if (dummy >= 1860365808) throw new IllegalStateException();

                    if (1199512807 * client.localPlayerIndex == visibleIndices[i]) {
                        if (dummy >= 1860365808) return;
                    } else {
                        BufferPool2.updateActorMovement(client.players[visibleIndices[i]], true, 592860773);
                    }
                }
            }
        } catch (RuntimeException runtimeException) {
            throw TimeSmoother.wrapException(runtimeException, "ea.gt(" + ')');
        }
    }

    /**
     * Only when the client is neither ready nor pending does this copy the three login messages
     * into the responses, set state 2, optionally clear the entered text, and refresh the screen
     * and script values. A ready client, or a pending one, falls through to state 10.
     */
    static void handleLoginState(boolean resetFlag, int dummy) {
        try {
            if (!ScriptOps.gameClient.isStateReady(-920255859)) {
                if (dummy <= 1596223539) throw new IllegalStateException();

                if (!ScriptOps.gameClient.isStatePending((byte) -74)) {
                    LoginState.response1 = ColourSuffix.loginMessage1;
                    LoginState.response2 = ColourSuffix.loginMessage2;
                    client.loginResponse2Changed(-1);
                    LoginState.response3 = ColourSuffix.loginMessage3;
                    MapRegion3.setLoginState(2, -1763821393);

                    if (resetFlag) {
                        if (dummy <= 1596223539) throw new IllegalStateException();

                        // resetFlag decides whether text the user already typed survives the
                        // return to state 2.
                        LoginState.enteredText = "";
                    }

                    ScreenController.refreshScreen(-82055101);
                    ScriptValueOps.resetValues((byte) -8);
                    return;
                }

                if (dummy <= 1596223539) throw new IllegalStateException();
            }

            MapRegion3.setLoginState(10, -2015620488);
        } catch (RuntimeException runtimeException) {
            throw TimeSmoother.wrapException(runtimeException, "ea.z(" + ')');
        }
    }

}
