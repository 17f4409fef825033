package unnamed;

/**
 * The widget under the mouse; a hidden if1 container is still drawn while it is hovered.
 */
public class WidgetFocus {

	static ScriptState2 hoveredWidget;
}
