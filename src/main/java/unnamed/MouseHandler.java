package unnamed;

import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;

/**
 * Mouse listener of the game canvas. Events are kept as pending values and handed to PointerState
 * once per client cycle by poll, so a click is seen for exactly one cycle.
 */
public class MouseHandler implements MouseListener, MouseMotionListener, FocusListener {
	static MouseHandler instance = new MouseHandler();
	/** Button held down: 0 none, 1 left, 2 right, 4 middle (write -1961873247, read 1455272801). */
	static int currentButton = 0;

	static volatile int pendingX = -1;
	static volatile int pendingY = -1;
	static volatile long pendingMillis = 0L;
	static volatile int pendingButton = 0;
	static volatile int pendingClickX = 0;
	static volatile int pendingClickY = 0;

	/** 1 for the left button, 2 for the right, 4 for the middle. */
	static int buttonOf(MouseEvent event) {
		if (event.getButton() == MouseEvent.BUTTON2) {
			return 4;
		}
		return event.isMetaDown() || event.getButton() == MouseEvent.BUTTON3 ? 2 : 1;
	}

	/** Copies the pending mouse state into PointerState and clears the click. guard is not read. */
	static synchronized void poll(int guard) {
		synchronized (instance) {
			PointerState.mouseX = pendingX * -1418373625;
			PointerState.mouseY = pendingY * -1019536109;
			PointerState.lastMoveMillis = pendingMillis * 7314921364865119153L;
			PointerState.x = pendingButton * 1521659201;
			PointerState.pointerY = pendingClickX * -2120766195;
			PointerState.pointerX = pendingClickY * -1322484903;
			pendingButton = 0;
		}
	}

	@Override
	public synchronized void mousePressed(MouseEvent event) {
		int button = buttonOf(event);
		pendingX = event.getX();
		pendingY = event.getY();
		pendingMillis = System.currentTimeMillis();
		pendingClickX = event.getX();
		pendingClickY = event.getY();
		pendingButton = button;
		currentButton = button * -1961873247;
		if (event.isPopupTrigger()) {
			event.consume();
		}
	}

	@Override
	public synchronized void mouseReleased(MouseEvent event) {
		currentButton = 0;
		if (event.isPopupTrigger()) {
			event.consume();
		}
	}

	@Override
	public void mouseClicked(MouseEvent event) {
		if (event.isPopupTrigger()) {
			event.consume();
		}
	}

	@Override
	public synchronized void mouseEntered(MouseEvent event) {
		this.mouseMoved(event);
	}

	@Override
	public synchronized void mouseExited(MouseEvent event) {
		pendingX = -1;
		pendingY = -1;
		pendingMillis = event.getWhen();
	}

	@Override
	public synchronized void mouseDragged(MouseEvent event) {
		this.mouseMoved(event);
	}

	@Override
	public synchronized void mouseMoved(MouseEvent event) {
		pendingX = event.getX();
		pendingY = event.getY();
		pendingMillis = event.getWhen();
	}

	@Override
	public void focusGained(FocusEvent event) {
	}

	@Override
	public synchronized void focusLost(FocusEvent event) {
		currentButton = 0;
	}
}
