/* Stand-in for the host program's API: only the members this client uses. */
package net.runelite.api.hooks;

import java.awt.event.MouseWheelEvent;
import net.runelite.api.Renderable;

public interface Callbacks {
	/** Posts an event to the host's listeners. */
	void post(Object event);

	/** Whether the renderable may be drawn (and, for an NPC, get its menu entries). */
	boolean draw(Renderable renderable, boolean drawingUi);

	/** Lets the host see or replace a mouse wheel event before the client handles it. */
	MouseWheelEvent mouseWheelMoved(MouseWheelEvent event);
}
