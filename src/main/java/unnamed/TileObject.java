package unnamed;

/** Scene layer 1: a wall decoration, one or two pieces, drawn offset from the tile centre. */
public class TileObject {
	/** Read as 1587928550129983111L * tag. */
	long tag;
	BaseRenderable primary;
	BaseRenderable secondary;
	int orientationA;
	int orientationB;
	int offsetX;
	int offsetY;
	int x;
	int y;
	int height;
	int flags;
}
