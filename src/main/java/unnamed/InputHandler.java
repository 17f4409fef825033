package unnamed;

/**
 * Source of mouse wheel rotation: each poll returns the rotation summed since the last poll and
 * clears it.
 */
public interface InputHandler {
	int takeRotation(byte tag);

	int drainRotation();

	int readRotation();

	int clearRotation();

	int pollRotation();
}
