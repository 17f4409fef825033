/* Stand-in for the host program's API: only the members this client uses. */
package net.runelite.api.widgets;

import net.runelite.api.ScriptEvent;

public interface JavaScriptCallback {
	void run(ScriptEvent event);
}
