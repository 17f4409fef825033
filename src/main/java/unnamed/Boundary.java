package unnamed;

/** Scene layer 2: a game object covering startX..endX by startY..endY tiles, or a per-frame entity. */
public class Boundary {
	/** Read as -5445393225516942137L * tag. */
	long tag;
	BaseRenderable renderable;
	int plane;
	int x;
	int y;
	int height;
	int orientation;
	int startX;
	int startY;
	int endX;
	int endY;
	int flags;
	/** Added for one frame only (actors, projectiles, spot animations). */
	boolean temporary;
}
