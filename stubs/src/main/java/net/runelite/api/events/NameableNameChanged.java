/* Stand-in for the host program's API: only the members this client uses. */
package net.runelite.api.events;

import net.runelite.api.Nameable;

public final class NameableNameChanged {
	private final Nameable nameable;

	public NameableNameChanged(Nameable nameable) {
		this.nameable = nameable;
	}

	public Nameable getNameable() {
		return nameable;
	}
}
