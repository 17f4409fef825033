/*
 * Records an interface's parent link, with parent id, modal mode and a hidden flag that is false
 * by construction. Static routines sit alongside: script predicate opcodes, a menu reset, and a
 * 7-bit read from CameraState.tags.
 */
package unnamed;

import net.runelite.rs.api.RSInterfaceParent;

public class InterfaceParent extends BaseMusic implements RSInterfaceParent {

	static int tickA;
	int modalMode;
	boolean hidden;
	static final int MAX_DEPTH = 128;
	int parentId;
	static int tickB;
	public static final int MODE_FLAGS = 7;

	InterfaceParent() {
		this.hidden = false;
	}

	@Override
	public int getId() {
		return this.parentId * 315980607;
	}

	// Handles the predicate opcodes 3500 to 3502; returns 2 for any other opcode
	static int executeCheck(int opcode, Script context, boolean flag, int guard) {
		try {
			// Each handled opcode reads an int at (counter + 587731325) * 273043499 and writes 1
			// or 0 at counter * 273043499 - 1. The two adjustments cancel, so StateToken.counter
			// ends unchanged. A guard of 1827698476 or less can throw here.
			if (3500 == opcode) {
				int value = ScriptStack.intStack[(StateToken.counter -= -587731325) * 273043499];
				int[] stack = ScriptStack.intStack;
				int slot = (StateToken.counter -= 587731325) * 273043499 - 1;
				int result;
				if (Archive.isEnabledB(value, 297920354)) {
					if (guard <= 1827698476) {
						throw new IllegalStateException();
					}

					result = 1;
				} else {
					result = 0;
				}

				stack[slot] = result;
				return 1;
			} else if (opcode == 3501) {
				if (guard <= 1827698476) {
					throw new IllegalStateException();
				}

				int value = ScriptStack.intStack[(StateToken.counter -= -587731325) * 273043499];
				ScriptStack.intStack[(StateToken.counter -= 587731325) * 273043499 - 1] = StateChecks.isOpen(value, 886166360) ? 1 : 0;
				return 1;
			} else if (3502 == opcode) {
				if (guard <= 1827698476) {
					throw new IllegalStateException();
				}

				int value = ScriptStack.intStack[(StateToken.counter -= -587731325) * 273043499];
				ScriptStack.intStack[(StateToken.counter -= 587731325) * 273043499 - 1] = Archive.isEnabledA(value, (short)275) ? 1 : 0;
				return 1;
			} else {
				// Returning 2 tells the caller this routine did not handle the opcode; 1 means it
				// did.
				return 2;
			}
		} catch (RuntimeException ex) {
			throw TimeSmoother.wrapException(ex, "cq.ak(" + ')');
		}
	}

	static void resetMenu(byte guard) {
		try {
			// Leaves a single entry: slot 0 becomes the cancel option with an empty target and
			// opcode 1006, the same value as ClientConstants.CODE_1006. onMenuOptionsChanged(-1)
			// runs only after slot 0 and the count are written.
			MenuState.close((byte) -119);
			client.menuOptions[0] = Suffixes.cancelText;
			client.menuTargets[0] = "";
			client.menuOpcodes[0] = 1006;
			client.menuShiftClick[0] = false;
			client.menuOptionsCount = -1845798463;
			client.onMenuOptionsChanged(-1);
		} catch (RuntimeException ex) {
			throw TimeSmoother.wrapException(ex, "cq.il(" + ')');
		}
	}

	public static int readFlag(int index, int guard) {
		try {
			// Returns bits 7 to 13 of the tag, a value from 0 to 127. Example: 16256 >>> 7 is 127.
			return (int)(CameraState.tags[index] >>> 7 & 127L);
		} catch (RuntimeException ex) {
			throw TimeSmoother.wrapException(ex, "cq.f(" + ')');
		}
	}

	@Override
	public int getModalMode() {
		return this.modalMode * 1762148949;
	}
}
