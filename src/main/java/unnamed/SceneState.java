package unnamed;

/**
 * Static music scene state; the constructor always throws.
 */
public class SceneState {

    public static int pendingValue;
    public static Archive2 primaryScene;
    public static Archive2 currentScene;
    public static int state = 0;
    public static int counter;
    public static int width;
    public static MidiSynth handler;
    public static int mode;
    public static Archive2 fallbackScene;
    static CacheDirs lockHandle;
    static final int MAX_ENTRIES = 100;

    /**
     * While state is nonzero after scaling, the value is held in pendingValue instead of being
     * applied. Otherwise it goes straight to the handler's master volume. setValue and queueValue
     * follow the same rule.
     */
    public static void setPendingValue(int value) {
        if (0 != state * 1326809544) {
            pendingValue = 431208475 * value;
        } else {
            handler.setMasterVolume(value, 273043499);
        }
    }

    /**
     * width, MenuEntry.counter and pendingValue store the products shown, not the raw arguments.
     */
    public static void enterScene(Archive2 archive, int newWidth, int newCounter, int newPending, boolean enabled) {
        state = 610065740;
        currentScene = archive;
        width = newWidth * 247886555;
        MenuEntry.counter = 1586390889 * newCounter;
        pendingValue = 431208475 * newPending;
        Flags2.enabled = enabled;
        mode = 139674110;
    }

    /**
     * Stops the sequencer before currentScene is dropped. clearScene and clearMode do the same but
     * set different state values.
     */
    public static void resetHandler() {
        handler.resetSequencer(-480918155);
        state = -1198304160;
        currentScene = null;
    }

    public static void setValue(int value) {
        if (0 != state * -759925957) {
            pendingValue = 431208475 * value;
        } else {
            handler.setMasterVolume(value, 273043499);
        }
    }

    public static void queueValue(int value) {
        if (0 != state * -759925957) {
            pendingValue = 431208475 * value;
        } else {
            handler.setMasterVolume(value, 273043499);
        }
    }

    SceneState() throws Throwable {
        throw new Error();
    }

    /**
     * The music player, once a cycle: acts on the request that AttackOption.configureMenu (or a
     * stop, with currentScene null) left in state 1. A track still playing first loses mode of its
     * master volume a cycle (10000: stops at once; 2: fades out) and is stopped at 0. Then the
     * track (group width, file MenuEntry.counter of currentScene) is read, its instruments are
     * loaded from the patches (primaryScene) and the sound cache, and it starts at the volume
     * pendingValue, looping if Flags2.enabled. Data still downloading is tried again next cycle.
     */
    static void playRequest() {
        if (handler == null || 0 == state * -759925957) {
            return;
        }
        if (handler.isSequencerPlaying(1784529761)) {
            int volume = handler.getMasterVolume((byte) 0) - mode * 596991743;
            if (volume > 0) {
                handler.setMasterVolume(volume, 273043499);
                return;
            }
            handler.resetSequencer(-480918155);
            BaseMusic.playing = false;
        }
        if (currentScene != null) {
            byte[] midi = currentScene.getFile(width * -551405229, MenuEntry.counter * -1270572839, (byte) 0);
            if (midi == null) {
                return;
            }
            Sequence track = new Sequence(midi);
            if (!handler.loadInstruments(track, primaryScene, JsonHelper.defaults, 0, 0)) {
                return;
            }
            handler.setMasterVolume(pendingValue * -1837276653, 273043499);
            handler.startSequence(track, Flags2.enabled, 1005462720);
            BaseMusic.playing = true;
        }
        state = 0;
    }

    public static void clearScene() {
        handler.resetSequencer(-480918155);
        state = 349120048;
        currentScene = null;
    }

    public static void clearMode() {
        handler.resetSequencer(-480918155);
        state = 764145139;
        currentScene = null;
    }

    /** Logout or world change: drops the spot animations and the scene's per-frame entities. */
    static void resetEntities(byte unused) {
        client.spotAnimations.clear();
        if (Constants.sharedCache != null) {
            Constants.sharedCache.finishScene();
        }
    }

    /** Logout or world change: empties the scene and the item piles; the next load rebuilds them. */
    static void resetScene(int unused) {
        if (Constants.sharedCache != null) {
            Constants.sharedCache.clear();
        }
        for (int plane = 0; plane < 4; plane++) {
            for (int x = 0; x < 104; x++) {
                for (int y = 0; y < 104; y++) {
                    client.groundItems[plane][x][y] = null;
                }
            }
        }
    }
}
