/*
 * A named entry with a rank, a score and an order. Setters scale the values by fixed constants
 * before storing them, and getters multiply by other constants on the way out. Several getters
 * return the same scaled score.
 */
package unnamed;

import net.runelite.rs.api.RSBuddy;

public class FriendEntry extends NamedEntity implements RSBuddy {

    public int rank;
    public int score;
    public int order;
    public static EntryStore store;
    static final int DEFAULT_SIZE = 43;
    static final int MAX_SIZE = 128;

    public int getScore(int dummy) {
        try {
            return 821675641 * this.score;
        } catch (RuntimeException e) {
            throw ErrorHandler.wrap(e, new StringBuilder().append("nm.av(").append(')').toString());
        }
    }

    /**
     * Stores score and order exactly as setCoords and setBounds do; the third argument is ignored.
     */
    void setState(int score, int order, int unused) {
        try {
            this.score = score * -1105345591;
            this.order = order * -1691529257;
        } catch (RuntimeException e) {
            throw ErrorHandler.wrap(e, new StringBuilder().append("nm.az(").append(')').toString());
        }
    }

    void setCoords(int x, int y) {
        score = x * -1105345591;
        order = y * -1691529257;
    }

    FriendEntry() {
        // A new entry starts with a nonzero stored score rather than the default 0.
        this.score = 1105345591;
    }

    void setBounds(int x, int y) {
        score = x * -1105345591;
        order = y * -1691529257;
    }

    public int getLevel() {
        return 821675641 * this.score;
    }

    public int getTotal() {
        return 821675641 * this.score;
    }

    public int getCount() {
        return 821675641 * this.score;
    }

    /**
     * Returns false for a non-positive score. For a positive score it throws when dummy is 180 or
     * less.
     */
    public boolean isPositive(short dummy) {
        try {
            if (this.score * 821675641 > 0) {
                if (dummy <= 180) {
                    throw new IllegalStateException();
                }
                return true;
            }
            return false;
        } catch (RuntimeException e) {
            throw ErrorHandler.wrap(e, new StringBuilder().append("nm.aw(").append(')').toString());
        }
    }

    public boolean hasScore() {
        return score * 821675641 > 0;
    }

    public int getRSRank() {
        return rank * 1730087151;
    }

    /**
     * Returns the same value as getScore and the other score getters.
     */
    public int getWorld() {
        return this.getScore(-983995080);
    }
}
