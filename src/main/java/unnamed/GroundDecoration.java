package unnamed;

/** Scene layer 3: a floor decoration at the tile centre. */
public class GroundDecoration {
	/** Read as -1913872919662932177L * tag. */
	long tag;
	BaseRenderable renderable;
	int x;
	int y;
	int height;
	int flags;
}
