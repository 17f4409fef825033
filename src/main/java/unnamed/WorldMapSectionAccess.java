/*
 * Contract for a world-map section that answers queries by plane and x, y coordinates: whether an
 * area is contained, loaded, visible, enabled or holds an icon, and which icon, tile or sprite ids
 * sit there. It can be filled from and cleared into a ByteBuffer2, and areas can be added,
 * removed, set or cleared.
 */
package unnamed;

import net.runelite.rs.api.RSWorldMapSection;

public interface WorldMapSectionAccess extends RSWorldMapSection {

	boolean containsArea(int plane, int x, int y, int flag);

	void addSection(WorldMapArea area);

	boolean isLoaded(int plane, int x, int y);

	int[] getIconIds(int plane, int x, int y, int flag);

	Coord getIcon(int plane, int x, int y);

	void loadData(ByteBuffer2 buffer, byte flag);

	Coord getIconAt(int x, int y);

	boolean isVisible(int plane, int x, int y);

	void removeSection(WorldMapArea area);

	boolean hasIcon(int plane, int x, int y);

	int[] getIconIdsAt(int plane, int x, int y);

	boolean isEnabled(int plane, int x, int y);

	boolean isBlocked(int x, int y);

	boolean isSelected(int x, int y);

	void setSection(WorldMapArea area, int flag);

	int[] getTileIds(int plane, int x, int y);

	int[] getSpriteIds(int plane, int x, int y);

	Coord getIconOrNull(int x, int y);

	Coord getIconOrDefault(int x, int y);

	void clearSection(WorldMapArea area);

	void unloadData(ByteBuffer2 buffer);
}
