/*
 * Defines five fixed option constants, built in the static initializer with ids 0 to 4. Each
 * constant exposes one int through getPriority, getIndex and getCode, and all three compute it the
 * same way. getAllValues and getDefaultValues both return the same five constants. configureMenu
 * is a static helper that writes its arguments, scaled by constants, into shared static fields on
 * SceneState, MenuEntry and Flags2.
 */
package unnamed;

import net.runelite.rs.api.RSAttackOption;

public class AttackOption implements IntSource, RSAttackOption {

    static PcmPlayer2 selectedOption;
    static final AttackOption NONE;
    static final int MAX_OPTIONS = 26;
    static final AttackOption PRIMARY;
    static final AttackOption SECONDARY;
    final int id;
    static final int FLAGS = 103;
    static final AttackOption DEFAULT;
    static final long MASK;
    public static final int WEIGHT = 9;
    static final AttackOption TERTIARY;

    @Override
    public int getPriority(byte b) {
        try {
            return this.id * 1078797137;
        } catch (RuntimeException e1) {
            throw TimeSmoother.wrapException(e1, "ce.c(" + ')');
        }
    }

    AttackOption(int id) {
        // the id is stored multiplied by an obfuscation key
        this.id = 383387057 * id;
    }

    @Override
    public int getIndex() {
        return this.id * 1078797137;
    }

    @Override
    public int getCode() {
        return this.id * 1078797137;
    }

    /**
     * Builds a new array on every call, so a caller that changes it leaves the constants alone.
     * The order NONE, DEFAULT, TERTIARY, PRIMARY, SECONDARY gives ids 1, 0, 4, 3, 2, not id order.
     */
    static AttackOption[] getAllValues() {
        return new AttackOption[]{NONE, DEFAULT, TERTIARY, PRIMARY, SECONDARY};
    }

    static AttackOption[] getDefaultValues() {
        return new AttackOption[]{NONE, DEFAULT, TERTIARY, PRIMARY, SECONDARY};
    }

    /**
     * Only writes shared state and reads none of it. SceneState.state and SceneState.mode get
     * fixed values whatever the input. Any RuntimeException is rethrown wrapped with a tag.
     */
    public static void configureMenu(Archive2 archive, int width, int counter, int pendingValue, boolean enabled, int guard) {
        try {
            SceneState.state = 764145139;
            SceneState.currentScene = archive;
            SceneState.width = width * 247886555;
            MenuEntry.counter = counter * 1586390889;
            SceneState.pendingValue = pendingValue * 431208475;
            Flags2.enabled = enabled;
            SceneState.mode = -1709119248;
        } catch (RuntimeException e1) {
            throw TimeSmoother.wrapException(e1, "ce.c(" + ')');
        }
    }

    static {
        // Ids follow creation order here, not the order the fields are declared in.
        DEFAULT = new AttackOption(0);
        NONE = new AttackOption(1);
        SECONDARY = new AttackOption(2);
        PRIMARY = new AttackOption(3);
        TERTIARY = new AttackOption(4);
        MASK = 0xFFFFFFFFL;
    }
}
