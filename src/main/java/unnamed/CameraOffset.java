package unnamed;

/** Scene base tile X (world x of scene tile 0), read as -140156033 * baseX. */
public class CameraOffset {
	static int baseX;
}
