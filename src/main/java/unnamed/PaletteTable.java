package unnamed;

/**
 * Colour palette of the sprite set being decoded (index 0 is transparent). CacheLoader2 fills it
 * and drops it again once the sprites are built.
 */
public class PaletteTable {
	static int[] palette;
}
