package unnamed;

/**
 * Small shared helpers: colour lightness scaling, name trimming and the per-actor overlay pass of
 * the scene frame.
 */
public class MathUtils {

	/**
	 * Scales the lightness (bits 0-6) of a packed HSL colour by light / 128 and clamps it to
	 * 2..126; hue and saturation (bits 7-15) are kept. -1 (no colour) gives the clamped light.
	 */
	static final int wrapIndex(int hsl, int light, int unused) {
		if (hsl == -1) {
			if (light < 2) {
				return 2;
			}
			return light > 126 ? 126 : light;
		}
		return RegionTiles.scaleLightnessC(hsl, light);
	}

	/**
	 * True for the separator characters that are dropped from both ends of a display name: space,
	 * non-breaking space, '-' and '_'.
	 */
	static final boolean isTrimmable(char c, int unused) {
		return c == ' ' || c == '\u00a0' || c == '-' || c == '_';
	}

	/**
	 * The per-actor overlay pass of the scene frame (ServerPacketType.renderScene): queues the
	 * actor's overhead text for the text pass (client.overheadText*), then draws its health bars
	 * and hit splats above its head. left/top/width/height are the viewport rectangle; screen
	 * positions from ScreenUtil.projectToScreen are relative to it.
	 */
	static final void drawActorOverlays(Actor actor, int slot, int left, int top, int width, int height, int unused) {
		if (actor == null) {
			return;
		}
		int headHeight = actor.getModelHeight() + 15;
		ScreenUtil.projectToScreen(-1118070755 * actor.sceneX, -1646015609 * actor.sceneY, headHeight, 1006702924);
		int screenX = 1110096171 * client.screenX;
		int screenY = -1835185617 * client.screenY;
		if (screenX < 0 || screenY < 0 || screenX > width || screenY > height) {
			return;
		}

		ClippedFont font = SceneItem.font;
		int count = -1075023379 * client.overheadTextCount;
		if (actor.overheadText != null && -1340711323 * actor.overheadTextCycle > 0 && font != null && count < client.overheadText.length) {
			client.overheadText[count] = actor.overheadText;
			client.overheadTextX[count] = screenX;
			client.overheadTextY[count] = screenY;
			client.overheadTextHalfWidth[count] = font.stringWidth(actor.overheadText) / 2;
			client.overheadTextHeight[count] = font.ascent;
			client.overheadTextColour[count] = 1575450167 * actor.overheadTextColor;
			client.overheadTextEffect[count] = -182052553 * actor.overheadTextEffect;
			client.overheadTextCycle[count] = -1340711323 * actor.overheadTextCycle;
			client.overheadTextCount = (count + 1) * 905941989;
		}

		int cycle = 1368590037 * client.cycle;
		int barY = screenY - 5;
		for (HealthBar bar = (HealthBar) actor.healthBars.first(); bar != null; bar = (HealthBar) actor.healthBars.next()) {
			HealthBarUpdate update = bar.getUpdate(cycle, (byte) 14);
			if (update == null) {
				continue;
			}
			int barWidth = bar.definition.width;
			int filled = Math.max(0, Math.min(barWidth, update.getHealthRatio()));
			int barX = left + screenX - barWidth / 2;
			FireLayout.fillRect(barX, top + barY, filled, 5, 0x00ff00);
			FireLayout.fillRect(barX + filled, top + barY, barWidth - filled, 5, 0xff0000);
			barY -= 7;
		}

		for (int index = 0; index < 4; index++) {
			if (actor.hitSplatCycles[index] <= cycle) {
				continue;
			}
			int splatX = left + screenX + (index % 2 == 0 ? -8 : 8) - 8;
			int splatY = top + screenY + (index < 2 ? 0 : 16) - 8;
			int value = actor.hitSplatValues[index];
			FireLayout.fillRect(splatX, splatY, 16, 14, value > 0 ? 0xaa0000 : 0x0000aa);
			if (Fonts.plainFont != null) {
				Fonts.plainFont.drawCentered(Integer.toString(value), splatX + 8, splatY + 11, 0xffffff, 0);
			}
		}
	}
}
