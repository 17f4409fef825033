package unnamed;

/**
 * Count of the entity tags collected under the mouse.
 */
public class Numbers {
	/** How many CameraState.tags are valid this frame. guard is not read. */
	static int getTagCount(byte guard) {
		return CameraState.viewportEntityCount;
	}
}
