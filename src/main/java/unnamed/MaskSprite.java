package unnamed;

/**
 * A node holding an int value (parameter tables).
 */
public class MaskSprite extends BaseMusic {
	int value;

	MaskSprite(int value) {
		this.value = value;
	}
}
