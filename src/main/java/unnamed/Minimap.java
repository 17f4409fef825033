package unnamed;

/** The minimap image of the current plane (512 by 512). */
public class Minimap {
	static Sprite sprite;
}
