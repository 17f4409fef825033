/* Stand-in for the host program's API: only the members this client uses. */
package net.runelite.api.events;

import net.runelite.api.StructComposition;

public final class PostStructComposition {
	public void setStructComposition(StructComposition structComposition) {
	}
}
