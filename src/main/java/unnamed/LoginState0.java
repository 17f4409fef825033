package unnamed;

/**
 * Entering the title screen.
 */
public class LoginState0 {

	/**
	 * Shows the title screen at loginIndex. Only the call that finds the title not loaded acts: it
	 * marks the title as loaded, loads the title art into its holders (HealthBarUpdate.updateGameState
	 * frees them when the title screen is left): the background (and its two halves, which closing
	 * the world select draws) from titleArchive, the logo, login box, button, world-select arrows and
	 * the fire's rune shapes from spriteArchive; it starts the fire animation, blanks the three
	 * message lines if clearMessages and shows screen loginIndex. While the title stays loaded
	 * (states 10, 11, 20...) the screen and messages a login response set are kept
	 * (GameCanvas.handleLoginResponse compares the screen after updateGameState). guard is not read.
	 */
	static void load(Archive2 titleArchive, Archive2 spriteArchive, boolean clearMessages, int loginIndex, short guard) {
		if (!LoginState.titleLoaded) {
			LoginState.titleLoaded = true;
			Sprite background = SettingsCookie.backgroundSprite = SpriteLoader.loadSprite(titleArchive, "title_background", "", (byte) 0);
			client.setLeftTitleSprite(-1);
			LoginState.leftTitleSprite = part(background, 0, 382);
			client.setRightTitleSprite(-1);
			LoginState.rightTitleSprite = part(background, 382, background.width - 382);
			SoundSystem.loadLogo(spriteArchive, 946805513 * client.worldFlags, 1978245093);
			SoundState.titleSprite = SpriteLoader.loadSprite(spriteArchive, "title_box", "", (byte) 0);
			MenuHost.buttonSprite = SpriteLoader.loadSprite(spriteArchive, "title_button", "", (byte) 0);
			SpriteLoader.spriteCache = CacheLoader2.loadFrame(spriteArchive, "world_select_left", "");
			TargetCache.target = SpriteLoader.loadSprite(spriteArchive, "world_select_right", "", (byte) 0);
			int runes = spriteArchive.getGroupId("title_runes", 0);
			MapRegion.runeSprites = CacheLoader2.loadFrameSet(spriteArchive, runes, spriteArchive.getFileId(runes, "", 0));
			LoginState.animation = new LoginFire(MapRegion.runeSprites);
			if (clearMessages) {
				ClientState.setLoginMessage("", "", "", (byte) 0);
			}
			MapRegion3.setLoginState(loginIndex, 0);
		}
	}

	/** The columns x to x + width of sprite, as a sprite of their own. */
	static Sprite part(Sprite sprite, int x, int width) {
		Sprite part = new Sprite(width, sprite.height);
		for (int y = 0; y < part.height; ++y) {
			System.arraycopy(sprite.pixels, y * sprite.width + x, part.pixels, y * width, width);
		}
		return part;
	}
}
