/*
 * Handles the script opcodes 2800 to 2802, each of which looks up a script-state entry by an id
 * read from the int stack. It then writes a level value back to the int stack or pushes an action
 * or label string. The lookup and the stack counter change happen before the opcode test, so they
 * also run for opcodes this method answers with 2. Any runtime failure is rethrown through
 * TimeSmoother.wrapException with a tag.
 */
package unnamed;

public class StringScriptOps {

	final int value;
	static final StringScriptOps ONE;

	static final StringScriptOps ZERO = new StringScriptOps(0);
	static PcmPlayer2 buffer;

	StringScriptOps(int value) {
		// Stores the argument times a fixed multiplier rather than as given.
		this.value = value * 1745881463;
	}

	static {
		// ONE is assigned here, after the field initializer for ZERO has run, following the
		// textual order of static initialization.
		ONE = new StringScriptOps(1);
	}

	// Returns 1 when the opcode was handled here, 2 otherwise.
	static int runStringOp(int opcode, Script script, boolean poll, byte b) {
		// b must be below 5 on every handled path, otherwise IllegalStateException is raised, and
		// as a RuntimeException it is caught below and wrapped.
		try {
			ScriptState2 scriptState = SettingEntry.getCachedEntry(ScriptStack.intStack[(StateToken.counter -= -587731325) * 273043499], -1016300102);
			if (2800 == opcode) {
				if (b < 5) {
					// 2800 writes bits 11 to 16 of the entry's flags, taken out by getLevelBits,
					// into the int stack slot below the adjusted counter.
					ScriptStack.intStack[(StateToken.counter -= 587731325) * 273043499 - 1] = WorldMapId.getLevelBits(ComponentDefs.getFlags(scriptState, 1998673549), -2081147876);
					return 1;
				} else {
					throw new IllegalStateException();
				}
			} else if (2801 == opcode) {
				if (b < 5) {
					int value = ScriptStack.intStack[(StateToken.counter -= -587731325) * 273043499];
					// The script passes a one-based action number, so 1 selects actions[0].
					--value;
					if ((scriptState.actions != null)) {
						if (b < 5) {
							// A number past the array end or a null slot falls through to the
							// empty-string push below, as does a null actions array, so a string
							// is always pushed.
							if (value < scriptState.actions.length && scriptState.actions[value] != null) {
								ScriptStack.stringStack[(ScriptStack.stringStackSize -= 1304277979) * 183300013 - 1] = scriptState.actions[value];
								client.onInterpreter_stringStackChanged(ScriptStack.stringStackSize * 183300013 - 1);
								return 1;
							}
						} else {
							throw new IllegalStateException();
						}
					}
					ScriptStack.stringStack[(ScriptStack.stringStackSize -= 1304277979) * 183300013 - 1] = "";
					client.onInterpreter_stringStackChanged(ScriptStack.stringStackSize * 183300013 - 1);
					return 1;

				} else {
					throw new IllegalStateException();
				}
			} else if (2802 == opcode) {
				if (b < 5) {
					// 2802 pushes the label, or an empty string when the label is null, so one
					// string is pushed either way.
					if ((scriptState.label == null)) {
						if (b < 5) {
							ScriptStack.stringStack[(ScriptStack.stringStackSize -= 1304277979) * 183300013 - 1] = "";
							client.onInterpreter_stringStackChanged(ScriptStack.stringStackSize * 183300013 - 1);
						} else {
							throw new IllegalStateException();
						}

					} else {

						ScriptStack.stringStack[(ScriptStack.stringStackSize -= 1304277979) * 183300013 - 1] = scriptState.label;

						client.onInterpreter_stringStackChanged(ScriptStack.stringStackSize * 183300013 - 1);
					}
					return 1;
				} else {
					throw new IllegalStateException();
				}
			} else {
				return 2;
			}
		} catch (RuntimeException runtime) {
			throw TimeSmoother.wrapException(runtime, "ie.n(" + ')');
		}
	}
}
