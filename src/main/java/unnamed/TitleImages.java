package unnamed;

/**
 * Title screen image (released with the other title art).
 */
public class TitleImages {
	static Sprite leftImage;
}
