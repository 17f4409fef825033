/* Stand-in for the host program's API: only the members this client uses. */
package net.runelite.api.coords;

public final class LocalPoint {
	private final int x;
	private final int y;

	public LocalPoint(int x, int y) {
		this.x = x;
		this.y = y;
	}

	public int getX() {
		return x;
	}

	public int getY() {
		return y;
	}
}
