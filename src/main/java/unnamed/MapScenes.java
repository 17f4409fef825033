package unnamed;

/** Minimap scene sprites, indexed by a location's map scene id. */
public class MapScenes {
	static Sprite[] sprites;
}
