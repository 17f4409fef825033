package unnamed;

/**
 * Widget whose item slot client.highlightedSlot is drawn half transparent.
 */
public class HighlightedItem {

	static ScriptState2 widget;
}
