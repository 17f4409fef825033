/*
 * Holds a RenderContext back-reference and a four-float bounds array. It also has two static
 * helpers: one copies the first csCount entries of ScreenController.csValues into a new array, the
 * other adds an NPC menu entry after the client's draw callback approves the NPC.
 */
package unnamed;

import net.runelite.rs.api.RSClient;

public class RenderHelper {

	final RenderContext owner;

	final static int PRIORITY = -2;
	public UrlRequest model;
	public float[] bounds;
	public static final int ID_LIMIT = 1012;

	RenderHelper(RenderContext owner) {
		this.owner = owner;
		this.bounds = new float[4];
	}

	public static int[] copyCsArray(int guard) {
		try {
			// The length unscales csCount, and the new array is independent of csValues, so
			// callers may change the copy freely.
			int[] values = new int[ScreenController.csCount * 245483503];

			for(int i = 0; i < ScreenController.csCount * 245483503; ++i) {
				values[i] = ScreenController.csValues[i];
			}

			return values;
		} catch (RuntimeException ex) {
			throw TimeSmoother.wrapException(ex, "fb.i(" + ')');
		}
	}

	// Only adds the menu entry when the draw callback allows it.
	static final void drawAndAddNpcMenu(Npc npc, int npcIndex, int sceneX, int sceneY, byte guard) {
		if(((RSClient)ScriptOps.gameClient).getCallbacks().draw(npc, false)) {
			ResourceCache.copy$addNpcToMenu(npc, npcIndex, sceneX, sceneY, (byte)9);
		}

	}
}
