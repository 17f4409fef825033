/* Stand-in for the host program's API: only the members this client uses. */
package net.runelite.api.coords;

public final class LocalPoint {
	public LocalPoint(int x, int y) {
	}
}
