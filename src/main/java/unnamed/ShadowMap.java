package unnamed;

/** Scene-build shadow strengths per plane and tile corner, [4][105][105]. */
public class ShadowMap {
	static byte[][][] data;
}
