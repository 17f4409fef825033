package unnamed;

/**
 * A node holding a string value (parameter tables).
 */
public class PixelSprite extends BaseMusic {
	String value;

	PixelSprite(String value) {
		this.value = value;
	}
}
