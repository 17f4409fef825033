package unnamed;

/** Keeps the scene's item pile of a tile in step with client.groundItems. */
public class SceneRefresher {
	/** Rebuilds the pile on (x, y) of the current plane: the oldest item at the bottom, the newest on top. */
	static void refreshTile(int x, int y, int unused) {
		int plane = SceneState.counter * 85190489;
		LinkedDeque items = client.groundItems[plane][x][y];
		if (items == null || items.first() == null) {
			Constants.sharedCache.removeItemPile(plane, x, y);
			return;
		}
		BaseRenderable bottom = null;
		BaseRenderable middle = null;
		BaseRenderable top = null;
		for (BaseMusic node = items.first(); node != null; node = items.next()) {
			if (bottom == null) {
				bottom = (BaseRenderable) node;
			} else if (middle == null) {
				middle = (BaseRenderable) node;
			} else {
				top = (BaseRenderable) node;
			}
		}
		if (top == null) {
			top = middle;
			middle = null;
		}
		if (top == null) {
			top = bottom;
			bottom = null;
		}
		long tag = TaskQueue.packBits(x, y, 3, false, 0, 0);
		int height = TargetCache.getTileHeight(x * 128 + 64, y * 128 + 64, plane, 1437555748);
		Constants.sharedCache.addItemPile(plane, x, y, height, bottom, tag, middle, top);
	}
}
