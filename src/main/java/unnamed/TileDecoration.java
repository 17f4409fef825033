package unnamed;

/** Scene layer 0: a wall (boundary object), one or two pieces with their orientation bits. */
public class TileDecoration {
	/** Read as 5334859034127772709L * tag. */
	long tag;
	BaseRenderable primary;
	BaseRenderable secondary;
	int orientationA;
	int orientationB;
	int x;
	int y;
	int height;
	int flags;
}
