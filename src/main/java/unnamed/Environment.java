package unnamed;

/**
 * Static holders: the config archive the item definitions are read from (BezierMath.initialize
 * sets it and counts its group 10, the items) and the head-icon sprites of the hint arrow drawn
 * over a hinted entity.
 */
public class Environment {
	static Archive2 archive;
	static Sprite[] markerSprites;
}
