/*
 * Holds one counter and one flag byte read from a ByteBuffer2, and pushes them into a ScriptState
 * through updateCount. Every read override uses the same layout: an unsigned short for the
 * counter, then one signed byte for the flag. Every copy override passes the counter, multiplied
 * back by a constant, together with the flag. Two static helpers sit alongside: one stores a
 * ScriptContext in GameStateUpdater.soundQueue, and one updates the world map from the local
 * player's position.
 */
package unnamed;

public class ScriptCounterBlock extends BaseDecor {

    static DiskArchive pendingLoader;
    /**
     * Kept scaled: each read stores the unsigned short times 314997101, and each use multiplies by
     * -1669105563 before passing it on.
     */
    int countValue = -314997101;
    byte flagByte;

    @Override
    void copyToScriptState(ScriptState state) {
        state.updateCount(-1669105563 * countValue, flagByte, -1150067973);
    }

    @Override
    void readScriptState(ByteBuffer2 buffer, byte dummy) {
        try {
            // The short must come before the flag byte, matching the other read overrides; any
            // RuntimeException is rewrapped with a tag naming this method.
            countValue = buffer.readUnsignedShort(-46298821) * 314997101;
            flagByte = buffer.readByte((byte) -10);
        } catch (RuntimeException runtimeException) {
            throw TimeSmoother.wrapException(runtimeException, "eb.c(" + ')');
        }
    }

    @Override
    void copyToScriptStateIndexed(ScriptState state, int dummy) {
        try {
            state.updateCount(-1669105563 * countValue, flagByte, -585150872);
        } catch (RuntimeException runtimeException) {
            throw TimeSmoother.wrapException(runtimeException, "eb.v(" + ')');
        }
    }

    @Override
    void readStateFieldsAlt(ByteBuffer2 buffer) {
        countValue = buffer.readUnsignedShort(-46298821) * 314997101;
        flagByte = buffer.readByte((byte) -60);
    }

    @Override
    void readStateFields(ByteBuffer2 buffer) {
        countValue = buffer.readUnsignedShort(-46298821) * 314997101;
        flagByte = buffer.readByte((byte) -112);
    }

    @Override
    void copyToScriptStateSecond(ScriptState state) {
        state.updateCount(countValue * -1669105563, flagByte, -654155094);
    }

    /**
     * Runner given at construction; it cannot change afterwards.
     */
    final ScriptRunner owner;

    ScriptCounterBlock(ScriptRunner runner) {
        owner = runner;
    }

    public static final void setCurrentContext(ScriptContext context, int dummy) {
        try {
            GameStateUpdater.soundQueue = context;
        } catch (RuntimeException runtimeException) {
            throw TimeSmoother.wrapException(runtimeException, "eb.n(" + ')');
        }
    }

    @Override
    void copyToScriptStateAlt(ScriptState state) {
        state.updateCount(-1669105563 * countValue, flagByte, -905350269);
    }

    static void updateViewport(int dummy) {
        try {
            // With no world map held, nothing is updated or flushed.
            if (WorldMapHolder.worldMap != null) {
                if (dummy == -914010116) throw new IllegalStateException();

                // The player's scene coordinates are shifted right by 7, which drops their low
                // seven bits, before the base offsets are added, so the map receives a coarser
                // position than the scene uses.
                WorldMapHolder.worldMap.update(85190489 * SceneState.counter, (-1118070755 * ClientState.localPlayer.sceneX >> 7) + -140156033 * CameraOffset.baseX, -794445137 * WorldMapLabelSize.sequence + (ClientState.localPlayer.sceneY * -1646015609 >> 7), false, -1521542752);
                WorldMapHolder.worldMap.flush((byte) 31);
            }

        } catch (RuntimeException runtimeException) {
            throw TimeSmoother.wrapException(runtimeException, "eb.gz(" + ')');
        }
    }

}
