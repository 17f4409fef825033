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
	 * actor's overhead text for the text pass (client.overheadText*) above its head, then draws
	 * below the text its health bars (their definitions' sprites, the filled one cut at the bar's
	 * value) and under them its hit splats (drawHitSplat). left/top/width/height are the viewport rectangle; screen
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
		int barY = top + screenY + 3;
		for (HealthBar bar = (HealthBar) actor.healthBars.first(); bar != null; bar = (HealthBar) actor.healthBars.next()) {
			HealthBarUpdate update = bar.getUpdate(cycle, (byte) 14);
			Sprite front = bar.definition.getSprite(bar.definition.frontSpriteId);
			Sprite back = bar.definition.getSprite(bar.definition.backSpriteId);
			if (update == null || front == null || back == null) {
				continue;
			}
			// The bar moves from the update's first value to its second over its span of cycles.
			int value = update.getHealth();
			int span = -1008759007 * update.startCycle;
			int since = cycle - -1062197261 * update.cycle;
			if (since < span) {
				value = update.getHealthRatio() + (value - update.getHealthRatio()) * since / span;
			}
			int barWidth = bar.definition.width;
			int barX = left + screenX - barWidth / 2;
			int[] clip = new int[4];
			FireLayout.saveClip(clip);
			back.draw(barX, barY);
			FireLayout.narrowClip(barX, barY, barX + Math.max(0, Math.min(barWidth, value)), barY + front.height);
			front.draw(barX, barY);
			FireLayout.restoreClip(clip);
			barY += front.height + 2;
		}

		for (int index = 0; index < 4; index++) {
			if (actor.hitSplatCycles[index] > cycle && actor.hitSplatTypes[index] >= 0) {
				drawHitSplat(actor.hitSplatTypes[index], actor.hitSplatValues[index], left + screenX, barY + 8 + index * 20);
			}
		}
	}

	/**
	 * Draws a hit splat of definition type (its variant where it names variants) showing value,
	 * centred on x, y: its icon, left end, middle (repeated under the text), right end, then the
	 * text in its font and colour.
	 */
	static void drawHitSplat(int type, int value, int x, int y) {
		HitSplatDefinition splat = AnimationFrames.lookupCached(type, 51486487);
		if (splat.modelIds != null) {
			splat = splat.getVariantOverride(0);
		}
		ClippedFont font = splat == null ? null : splat.getSprite((short) 240);
		if (font == null) {
			return;
		}
		String text = splat.formatNumberWithFlag(value, 828330517);
		Sprite[] parts = {splat.getSecondarySprite(0), splat.getHeadSprite((byte) 0), splat.getPrimarySprite((byte) 0), splat.getTextureSprite((byte) 1)};
		Sprite middle = parts[2];
		int textWidth = font.stringWidth(text);
		int tiles = middle == null ? 0 : (textWidth + middle.width - 1) / middle.width;
		int run = middle == null ? textWidth : tiles * middle.width;
		int width = run;
		int height = font.ascent;
		for (int i = 0; i < parts.length; i++) {
			if (parts[i] != null) {
				width += i == 2 ? 0 : parts[i].width;
				height = Math.max(height, parts[i].height);
			}
		}
		int at = x - width / 2;
		int top = y - height / 2;
		int textX = at;
		for (int i = 0; i < parts.length; i++) {
			if (i == 2) {
				for (int tile = 0; tile < tiles; tile++) {
					middle.draw(at + tile * middle.width, top);
				}
				textX = at + run / 2;
				at += run;
			} else if (parts[i] != null) {
				parts[i].draw(at, top);
				at += parts[i].width;
			}
		}
		font.drawCentered(text, textX, top + (height + font.ascent) / 2, -1722715223 * splat.priority, 0);
	}
}
