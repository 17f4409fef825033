package unnamed;

/**
 * Base of cached definitions and cache wrappers: a DualNode, so it can be keyed in a NodeTable2
 * and ordered in a NodeQueue at once. age counts the demotion passes since the last use.
 */
public class BaseDefinition extends DualNode {
	long age;

	/** Unlinks this node from its NodeTable2 (second name of remove()). */
	public void detach() {
		remove();
	}

	/** Unlinks this node from its NodeQueue (second name of removeDual()). */
	public void release() {
		removeDual();
	}
}
