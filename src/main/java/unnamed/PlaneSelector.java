package unnamed;

/**
 * Plane drawn when the camera does not follow the player's plane: the current plane while the
 * camera stands under a roof (tile setting bit 4), else all planes (3).
 */
public class PlaneSelector {

	static int selectPlane(int unused) {
		int plane = SceneState.counter * 85190489;
		int tileX = LocalPlayerState.cameraX * 437863053 >> 7;
		int tileY = MapRegion.counter * 1330507417 >> 7;
		if (tileX >= 0 && tileY >= 0 && tileX < 104 && tileY < 104 && (RegionTiles.tileFlags[plane][tileX][tileY] & 4) != 0) {
			return plane;
		}

		return 3;
	}
}
