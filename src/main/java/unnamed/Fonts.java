package unnamed;

/**
 * Shared fonts loaded at start-up. (The menu font is SceneItem.font.)
 */
public class Fonts {

	/** The small plain font, used for the FPS/memory overlay and plain widget text. */
	static ClippedFont plainFont;
}
