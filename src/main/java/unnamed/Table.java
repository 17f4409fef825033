package unnamed;

/**
 * Camera distance by pitch. The distance factor (in 256ths of the user zoom) is taken as the same
 * for every pitch; zoomForPitch applies the user zoom interpolated by viewport height the way
 * NodeList.resizeViewport does (heights 334 to 434 between cameraZoomLow and cameraZoomHigh).
 */
public class Table {
	/** Distance factor, in 256ths, for camera pitch angle. */
	static int angleFactor(int angle, byte guard) {
		return 1024;
	}

	/** Distance of the camera from its focal point at this pitch. */
	static int zoomForPitch(int pitch, byte guard) {
		int clamped = client.viewportHeight * -1741790015 - 334;
		if (clamped < 0) {
			clamped = 0;
		} else if (clamped > 100) {
			clamped = 100;
		}
		int zoom = client.cameraZoomLow + (client.cameraZoomHigh - client.cameraZoomLow) * clamped / 100;
		return angleFactor(pitch, (byte) 0) * zoom / 256;
	}
}
