/* Stand-in for the host program's API: only the members this client uses. */
package net.runelite.api.events;

import net.runelite.api.StructComposition;

public final class PostStructComposition {
	private StructComposition structComposition;

	public void setStructComposition(StructComposition structComposition) {
		this.structComposition = structComposition;
	}

	public StructComposition getStructComposition() {
		return structComposition;
	}
}
