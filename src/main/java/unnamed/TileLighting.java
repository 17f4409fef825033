package unnamed;

/** Scene-build per-corner lightness of the plane being built, [105][105]. */
public class TileLighting {
	static int[][] heights;
}
