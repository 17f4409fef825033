package unnamed;

/**
 * Script opcode handlers and a parallel string/index sort.
 */
public class ScriptOps {

	public static final int STATE_READY = 1;

	public static final int OPCODE_BASE = 768;

	static client gameClient;

	public static final int OPCODE_LIMIT = 206;

	/**
	 * Quick-sort implementation that arranges a {@link String} array in
	 * parallel with an {@code int} array, moving both arrays' elements
	 * together based on string comparison order.
	 */
	static void quickSortWithIndices(String[] strings, int[] indices, int lo, int hi, byte mode) {
		try {
			if (lo < hi) {
				int mid = (hi + lo) / 2;
				int store = lo;
				String pivot = strings[mid];
				strings[mid] = strings[hi];
				strings[hi] = pivot;
				int pivotIndex = indices[mid];
				indices[mid] = indices[hi];
				indices[hi] = pivotIndex;

				for (int j = lo; j < hi; j++) {
					if (mode <= 75) throw new IllegalStateException();
					if (pivot != null) {
						if (null == strings[j]) {
							continue;
						}
						if (mode <= 75) throw new IllegalStateException();
						// keys equal to the pivot move left only at odd positions
						if (strings[j].compareTo(pivot) >= (j & 1)) {
							continue;
						}
						if (mode <= 75) throw new IllegalStateException();
					}
					String tmp = strings[j];
					strings[j] = strings[store];
					strings[store] = tmp;
					int tmpIndex = indices[j];
					indices[j] = indices[store];
					indices[store++] = tmpIndex;
				}

				strings[hi] = strings[store];
				strings[store] = pivot;
				indices[hi] = indices[store];
				indices[store] = pivotIndex;

				quickSortWithIndices(strings, indices, lo, store - 1, (byte) 117);
				quickSortWithIndices(strings, indices, store + 1, hi, (byte) 110);
			}
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrap(e, "" + ')');
		}
	}

	/**
	 * Executes a single widget-related script opcode.
	 * Returns 1 when the opcode was handled here, the delegate's result for
	 * 2708/2709, or 2 for an unhandled opcode.
	 *
	 * @param opcode      script opcode to execute
	 * @param scriptArgs  script arguments (unused)
	 * @param flag        unused
	 * @param y           safety guard ({@code -2096074968} required)
	 * @return the handling result
	 */
	static int runScriptOp(int opcode, Script scriptArgs, boolean flag, int y) {
		try {
			int interfaceId;
			ScriptState2 widget;
			if (opcode == 2700) {
				if (y != -2096074968)
					throw new IllegalStateException();
				widget = SettingEntry.getCachedEntry(ScriptStack.intStack[(StateToken.counter -= -587731325) * 273043499], -1165608817);
				ScriptStack.intStack[(StateToken.counter -= 587731325) * 273043499 - 1] = widget.itemId * 402623915;
				return 1;
			} else if (2701 == opcode) {
				if (y != -2096074968)
					throw new IllegalStateException();
				widget = SettingEntry.getCachedEntry(ScriptStack.intStack[(StateToken.counter -= -587731325) * 273043499], 250948950);
				if (-1 != widget.itemId * 402623915) {
					if (y != -2096074968)
						throw new IllegalStateException();
					ScriptStack.intStack[(StateToken.counter -= 587731325) * 273043499 - 1] = 1163106397 * widget.itemQuantity;
				} else {
					ScriptStack.intStack[(StateToken.counter -= 587731325) * 273043499 - 1] = 0;
				}
				return 1;
			} else if (opcode == 2702) {
				if (y != -2096074968)
					throw new IllegalStateException();
				interfaceId = ScriptStack.intStack[(StateToken.counter -= -587731325) * 273043499];
				if (null != (InterfaceParent) client.interfaceParents.get(interfaceId)) {
					if (y != -2096074968)
						throw new IllegalStateException();
					ScriptStack.intStack[(StateToken.counter -= 587731325) * 273043499 - 1] = 1;
				} else {
					ScriptStack.intStack[(StateToken.counter -= 587731325) * 273043499 - 1] = 0;
				}
				return 1;
			} else if (opcode == 2706) {
				ScriptStack.intStack[(StateToken.counter -= 587731325) * 273043499 - 1] = -1662823287 * client.rootInterfaceId;
				return 1;
			} else if (opcode == 2707) {
				if (y != -2096074968)
					throw new IllegalStateException();
				widget = SettingEntry.getCachedEntry(ScriptStack.intStack[(StateToken.counter -= -587731325) * 273043499], -24626002);
				int[] stack = ScriptStack.intStack;
				int slot = (StateToken.counter -= 587731325) * 273043499 - 1;
				int value;
				if (widget.isActive((byte) -58)) {
					if (y != -2096074968)
						throw new IllegalStateException();
					value = 1;
				} else {
					value = 0;
				}
				stack[slot] = value;
				return 1;
			} else if (2708 == opcode) {
				widget = SettingEntry.getCachedEntry(ScriptStack.intStack[(StateToken.counter -= -587731325) * 273043499], -1550486346);
				return Platform.runWidgetOp(widget, 952270630);
			} else if (opcode == 2709) {
				if (y != -2096074968)
					throw new IllegalStateException();
				widget = SettingEntry.getCachedEntry(ScriptStack.intStack[(StateToken.counter -= -587731325) * 273043499], -1542042525);
				return WorldMapSection.interpretNameLookup(widget, -1904090061);
			}

			return 2;
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrap(e, "" + ')');
		}
	}

	/**
	 * Public entry point for string-index sort. Delegates to the static
	 * {@link #quickSortWithIndices} implementation.
	 *
	 * @param strings array of strings
	 * @param indices parallel array of associated indices
	 * @param unused  unused parameter
	 */
	public static void sortStringsWithIndices(String[] strings, int[] indices, int unused) {
		try {
			quickSortWithIndices(strings, indices, 0, strings.length - 1, (byte) 81);
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrap(e, "" + ')');
		}
	}

	/** Unreachable constructor. */
	ScriptOps() throws Throwable {
		throw new Error();
	}
}
