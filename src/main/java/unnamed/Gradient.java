package unnamed;

/**
 * The scene's view settings from NodeList.resizeViewport: for camera pitches 143 to 399 (steps of
 * 32) the ground distance covered by the view, the near and far draw distances and the viewport
 * size scaled to a height of 334. Kept here for the scene renderer.
 */
public class Gradient {
	static int[] pitchDistances;
	static int nearDistance;
	static int farDistance;
	static int viewWidth;
	static int viewHeight;

	static void configureView(int[] distances, int near, int far, int width, int height) {
		pitchDistances = distances;
		nearDistance = near;
		farDistance = far;
		viewWidth = width;
		viewHeight = height;
	}
}
