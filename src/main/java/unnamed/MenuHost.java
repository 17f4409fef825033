package unnamed;

/**
 * Owner of the channel member-list change records (SettingEntry, WidgetFlagBlock,
 * WidgetSlotBlock, MenuEntry, SceneUpdate); also holds the loaded map-square location files and
 * a title-screen sprite.
 */
public class MenuHost {
	/** Location data of each map square of the loaded region, null until loaded. */
	static byte[][] menuBuffers;
	static Sprite buttonSprite;
}
