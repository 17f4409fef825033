package unnamed;

/**
 * Draws the compass (widget content type 1339) into the widget's mask, turned with the camera.
 */
public class CompassRenderer {

	/** The compass sprite; set at start-up. */
	static Sprite compass;

	static final void drawCompass(ScriptState2 widget, int x, int y, int rootIndex, int unused) {
		RowMask mask = widget.getRowMask(false, (byte) 11);
		if (mask == null || compass == null) {
			return;
		}

		if (2096040037 * client.mapState != 2 && client.mapState * 2096040037 != 5) {
			int yaw = -816340287 * client.cameraYawTarget & 2047;
			compass.drawTile(x, y, -1630376351 * mask.originX, 890911275 * mask.originY, 25, 25, yaw, 256, mask.rowStarts, mask.rowWidths);
		} else {
			FireLayout.fillMask(x, y, 0, mask.rowStarts, mask.rowWidths);
		}

		client.rootWidgetUpdated[rootIndex] = true;
	}
}
