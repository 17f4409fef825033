/*
 * Abstract BaseDefinition subtype that fixes an int key at construction and leaves every state
 * query and accessor to subclasses.
 */
package unnamed;

import net.runelite.rs.api.RSWrapper;

public abstract class WrapperBase extends BaseDefinition implements RSWrapper {

	final int key;

	abstract boolean isValid();

	abstract Object getValue();

	abstract boolean isEmpty();

	abstract boolean isReady();

	abstract Object getOwner();

	WrapperBase(int key) {
		this.key = key;
	}

	abstract Object getData();

	abstract boolean isLocked();

	abstract boolean isClosed();

	abstract Object getTarget();
}
