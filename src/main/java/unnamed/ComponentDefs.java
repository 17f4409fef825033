package unnamed;

/** The component a running script addresses as the primary active component, and widget flags. */
public class ComponentDefs {
	static ScriptState2 current;

	/** The widget's event flag word. */
	static int getFlags(ScriptState2 widget, int guard) {
		return widget.flags;
	}

	/** All vertical alignments, for lookup by id. */
	static VerticalAlignment[] find(byte guard) {
		return VerticalAlignment.values();
	}
}
