package unnamed;

/**
 * World list flag sprites (released with the other title art).
 */
public class TitleSprites {
	static Sprite[] flagSprites;
}
