/* Stand-in for the host program's API: only the members this client uses. */
package net.runelite.api.events;

public final class WidgetLoaded {
	private int groupId;

	public void setGroupId(int groupId) {
		this.groupId = groupId;
	}

	public int getGroupId() {
		return groupId;
	}
}
