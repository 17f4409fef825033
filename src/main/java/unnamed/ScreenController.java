package unnamed;

import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;

/**
 * The keyboard listener of the game canvas. Java key codes are turned into the client's codes
 * through keyCodeMap (-1 where a key has no code); held keys show in pressedKeys and every press
 * is also queued in csValues until the queue is taken (RenderHelper.copyCsArray).
 */
public class ScreenController implements KeyListener, FocusListener {
	static ScreenController keyHandler = new ScreenController();
	static int[] keyCodeMap = new int[521];
	static boolean[] pressedKeys = new boolean[112];
	/** Queued presses; read ×245483503, stored ×420366095. */
	static int csCount;
	static int[] csValues = new int[128];

	static {
		for (int i = 0; i < keyCodeMap.length; ++i) {
			keyCodeMap[i] = -1;
		}
	}

	static int mapKey(KeyEvent event) {
		int code = event.getKeyCode();
		return code >= 0 && code < keyCodeMap.length ? keyCodeMap[code] : -1;
	}

	@Override
	public synchronized void keyPressed(KeyEvent event) {
		int key = mapKey(event);
		if (key >= 0 && key < pressedKeys.length) {
			pressedKeys[key] = true;
			if (csCount * 245483503 < csValues.length) {
				csValues[csCount * 245483503] = key;
				csCount += 420366095;
			}
			KeyQueue.push(key, (char) 0);
		}
		event.consume();
	}

	@Override
	public synchronized void keyReleased(KeyEvent event) {
		int key = mapKey(event);
		if (key >= 0 && key < pressedKeys.length) {
			pressedKeys[key] = false;
		}
		event.consume();
	}

	@Override
	public void keyTyped(KeyEvent event) {
		char ch = event.getKeyChar();
		if (ch != 0 && ch != KeyEvent.CHAR_UNDEFINED && Cp1252Codec.isPrintableCp1252(ch)) {
			KeyQueue.push(-1, ch);
		}
		event.consume();
	}

	@Override
	public void focusGained(FocusEvent event) {
	}

	@Override
	public synchronized void focusLost(FocusEvent event) {
		refreshScreen(0);
	}

	/** Releases every held key, as after the canvas loses focus. */
	static void refreshScreen(int guard) {
		for (int i = 0; i < pressedKeys.length; ++i) {
			pressedKeys[i] = false;
		}
	}

	/**
	 * Places the camera zoom units away from the focal point (focusX, focusHeight, focusY),
	 * looking at it with the given pitch and yaw: the view vector (0, 0, zoom) is turned by the
	 * pitch about the x axis, then by the yaw about the vertical axis, and subtracted from the
	 * focal point. sceneHeight is not needed here.
	 */
	static void positionCamera(int focusX, int focusHeight, int focusY, int pitch, int yaw, int zoom, int sceneHeight, int guard) {
		int pitchAngle = 2048 - pitch & 2047;
		int yawAngle = 2048 - yaw & 2047;
		int dx = 0;
		int dy = 0;
		int dz = zoom;
		if (pitchAngle != 0) {
			int sin = ColourTable.sine[pitchAngle];
			int cos = ColourTable.cosine[pitchAngle];
			int turned = dy * cos - dz * sin >> 16;
			dz = dy * sin + dz * cos >> 16;
			dy = turned;
		}
		if (yawAngle != 0) {
			int sin = ColourTable.sine[yawAngle];
			int cos = ColourTable.cosine[yawAngle];
			int turned = dz * sin + dx * cos >> 16;
			dz = dz * cos - dx * sin >> 16;
			dx = turned;
		}
		LocalPlayerState.cameraX = (focusX - dx) * -2059841467;
		OffsetState.cameraHeight = (focusHeight - dy) * -779311135;
		MapRegion.counter = (focusY - dz) * -1000831575;
		CameraState.pitch = pitch * -1881681005;
		DefinitionTable.yaw = yaw * 19798311;
	}
}
