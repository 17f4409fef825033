/*
 * Holds a primary and a previous Username for an entity and exposes them as RSUser. compareTo and
 * compareObjects route through the overridable compareNames, while compareWithEntity and
 * compareEntities compare primary names directly. Several getters return an empty string when the
 * relevant Username is null. setNames replaces both names, then posts a NameableNameChanged event
 * through the client callbacks. A static joinSequences helper concatenates a slice of a
 * CharSequence array.
 */
package unnamed;

import net.runelite.api.events.NameableNameChanged;
import net.runelite.rs.api.RSClient;
import net.runelite.rs.api.RSUser;
import net.runelite.rs.api.RSUsername;

public class NamedEntity implements Comparable, RSUser {

	public int compareWithEntity(NamedEntity other) {
		// Throws NullPointerException when this entity has no primary name; there is no
		// empty-string fallback here as in the getters.
		return this.primaryName.compareNames(other.primaryName, 113609215);
	}

	public int compareObjects(Object other) {
		// The cast makes a non-NamedEntity argument throw ClassCastException. Dispatch through
		// compareNames means a subclass override applies.
		return compareNames((NamedEntity) other, (byte) 86);
	}

	/**
	 * Current name. It is null until setNames runs, which rejects null for it.
	 */
	Username primaryName;

	/**
	 * Earlier name; it may stay null, since setNames accepts a null previous name.
	 */
	Username previousName;

	public String getDisplayName() {
		if (null == this.primaryName) {
			return "";
		}
		return this.primaryName.getName(1568567482);
	}

	public Username getNameData() {
		return this.primaryName;
	}

	public int compareEntities(NamedEntity other) {
		return this.primaryName.compareNames(other.primaryName, 113609215);
	}

	public String getPlainName() {
		if (null == this.primaryName) {
			return "";
		}
		return this.primaryName.getName(446411270);
	}

	public String getRawName() {
		if (null == this.primaryName) {
			return "";
		}
		return this.primaryName.getName(748796031);
	}

	public String getPrevDisplay() {
		if (this.previousName == null) {
			return "";
		}
		return this.previousName.getName(1117500063);
	}

	public String getPrevPlain() {
		if (this.previousName == null) {
			return "";
		}
		return this.previousName.getName(2117469298);
	}

	public String getPrevRaw() {
		if (this.previousName == null) {
			return "";
		}
		return this.previousName.getName(851840466);
	}

	public String getPrevFormatted() {
		if (this.previousName == null) {
			return "";
		}
		return this.previousName.getName(1331751212);
	}

	public int compareNames(NamedEntity other, byte flags) {
		try {
			return this.primaryName.compareNames(other.primaryName, 113609215);
		} catch (RuntimeException exception) {
			throw TimeSmoother.wrapException(exception, "ne.v(" + ')');
		}
	}

	@Override
	public int compareTo(Object other) {
		try {
			return compareNames((NamedEntity) other, (byte) -81);
		} catch (RuntimeException exception) {
			throw TimeSmoother.wrapException(exception, "ne.compareTo(" + ')');
		}
	}

	public Username getNameDataChecked(byte flags) {
		try {
			return this.primaryName;
		} catch (RuntimeException exception) {
			throw TimeSmoother.wrapException(exception, "ne.ac(" + ')');
		}
	}

	public String getPrimaryText(byte flags) {
		try {
			if (null == this.primaryName) {
				// With no primary name, a flags value of 4 or below throws instead of returning
				// the empty string.
				if (flags <= 4) {
					throw new IllegalStateException();
				}
				return "";
			}
			return this.primaryName.getName(69783098);
		} catch (RuntimeException exception) {
			throw TimeSmoother.wrapException(exception, "ne.ae(" + ')');
		}
	}

	public String getPrevText(byte flags) {
		try {
			if (this.previousName == null) {
				// The rule is reversed here: flags of 3 or more throw when there is no previous
				// name.
				if (flags >= 3) {
					throw new IllegalStateException();
				}
				return "";
			}
			return this.previousName.getName(802999191);
		} catch (RuntimeException exception) {
			throw TimeSmoother.wrapException(exception, "ne.aj(" + ')');
		}
	}

	public Username getNameHolder() {
		return this.primaryName;
	}

	public static String joinSequences(CharSequence[] sequences,
			int offset,
			int count,
			int check) {
		try {
			// An empty range returns "" without touching the array, so offset is not checked in
			// that case.
			if (count == 0) {
				return "";
			}
			if (count == 1) {
				// Any check other than -1413737997 throws here and again in each loop pass, so
				// such a call fails unless count is 0.
				if (check != -1413737997) {
					throw new IllegalStateException();
				}
				CharSequence sole = sequences[offset];
				// A null element becomes the text "null", matching what StringBuilder.append
				// writes in the multi-element path.
				if (null == sole) {
					if (check != -1413737997) {
						throw new IllegalStateException();
					}
					return "null";
				}
				return sole.toString();
			}
			// Uses two passes: the first sums lengths so the builder is sized exactly, the second
			// appends. For {"ab", null, "c"} the total is 2+4+1 = 7 and the result is "abnullc".
			int totalLength = 0;
			// end is exclusive. If offset+count runs past the array, the access throws
			// ArrayIndexOutOfBoundsException, which is wrapped below.
			int end = count + offset;

			// Null elements are written as "null", so they count four characters
			for (int index = offset; index < end; index++) {
				if (check != -1413737997) {
					throw new IllegalStateException();
				}
				CharSequence seq = sequences[index];
				if (seq == null) {
					if (check != -1413737997) {
						throw new IllegalStateException();
					}
					totalLength += 4;
				} else {
					totalLength += seq.length();
				}
			}
			StringBuilder builder = new StringBuilder(totalLength);

			for (int index = offset; index < end; index++) {
				if (check != -1413737997) {
					throw new IllegalStateException();
				}
				CharSequence seq = sequences[index];
				if (null == seq) {
					if (check != -1413737997) {
						throw new IllegalStateException();
					}
					builder.append("null");
				} else {
					builder.append(seq);
				}
			}
			return builder.toString();
		} catch (RuntimeException exception) {
			throw TimeSmoother.wrapException(exception, "ne.c(" + ')');
		}
	}

	static int counter = 0;

	void setNames(Username primary,
			Username previous,
			int check) {
		try {
			// A null primary name is refused: check -374022131 raises IllegalStateException, and
			// any other value raises NullPointerException. Both are then wrapped.
			if (null == primary) {
				if (check == -374022131) {
					throw new IllegalStateException();
				}
				throw new NullPointerException();
			}

			this.primaryName = primary;
			this.previousName = previous;
			// Posted only after both fields are assigned, so listeners see the new names; the
			// argument is not read.
			onPrevNameChanged(-1);
		} catch (RuntimeException exception) {
			throw TimeSmoother.wrapException(exception, "ne.am(" + ')');
		}
	}

	NamedEntity() {
	}

	public static final int FLAG_9 = 9;

	@Override
	public String getName() {
		// Unlike the String getters, there is no null check, so with no primary name this throws
		// NullPointerException.
		return getRsName().getName();
	}

	public String getPrevName() {
		RSUsername username = getRsPrevName();
		// Returns null, not an empty string, when there is no previous name.
		return username == null ? null : username.getName();
	}

	// Notifies client listeners that this entity's names changed
	public void onPrevNameChanged(int i) {
		((RSClient) ScriptOps.gameClient).getCallbacks()
				.post(new NameableNameChanged(this));
	}

	@Override
	public RSUsername getRsName() {
		return primaryName;
	}

	public RSUsername getRsPrevName() {
		return previousName;
	}

}
