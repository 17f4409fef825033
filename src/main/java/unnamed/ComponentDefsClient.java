package unnamed;

/** The component a running script addresses as the secondary active component. */
public class ComponentDefsClient {
	static ScriptState2 current;
}
