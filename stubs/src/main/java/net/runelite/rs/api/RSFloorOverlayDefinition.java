/* Stand-in for the host program's API: only the members this client uses. */
package net.runelite.rs.api;

public interface RSFloorOverlayDefinition {
	int getPrimaryRgb();
	int getTexture();
	void postDecode();
	void decode(RSBuffer buffer, int opcode);
}
