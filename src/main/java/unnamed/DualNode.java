package unnamed;

import net.runelite.rs.api.RSDualNode;

/**
 * A node that can sit in a hash table (through the BaseMusic links) and at the same time in a
 * NodeQueue (through the dual links).
 */
public class DualNode extends BaseMusic implements RSDualNode {
	public DualNode previousDual;
	public DualNode nextDual;

	/** Unlinks this node from its NodeQueue; does nothing if it is in none. */
	public void removeDual() {
		if (this.nextDual != null) {
			this.nextDual.previousDual = this.previousDual;
			this.previousDual.nextDual = this.nextDual;
			this.previousDual = null;
			this.nextDual = null;
		}
	}
}
