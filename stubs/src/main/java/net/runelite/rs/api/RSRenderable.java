/* Stand-in for the host program's API: only the members this client uses. */
package net.runelite.rs.api;

import net.runelite.api.Renderable;

public interface RSRenderable extends Renderable {
	void draw(int orientation, int pitchSin, int pitchCos, int yawSin, int yawCos, int x, int y, int z, long tag);
	boolean isHidden();
	RSModel getModel();
}
