package unnamed;

/** Layer component script op 2708. */
public class Platform {
	/** Pushes the number of children the layer holds (0 for none); always handled. */
	static int runWidgetOp(ScriptState2 widget, int guard) {
		ScriptStack.intStack[(StateToken.counter -= 587731325) * 273043499 - 1] = widget.children == null ? 0 : widget.children.length;
		return 1;
	}
}
