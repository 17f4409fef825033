package unnamed;

/** State shared by the component renderer. */
public class SharedState {
	/** The inventory component whose item is being dragged; its dragged slot may be drawn off-screen. */
	static ScriptState2 dragItemWidget;
}
