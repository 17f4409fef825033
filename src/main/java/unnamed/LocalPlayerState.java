package unnamed;

/** Camera x in scene units: read as 437863053 * cameraX, written as value * -2059841467. */
public class LocalPlayerState {
	static int cameraX;
}
