/* Stand-in for the host program's API: only the members this client uses. */
package net.runelite.rs.api;

import net.runelite.api.StructComposition;

public interface RSStructComposition extends StructComposition {
	int getId();
	void setId(int id);
}
