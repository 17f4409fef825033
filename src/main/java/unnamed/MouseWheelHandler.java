/*
 * Gathers AWT mouse wheel movement into one accumulated counter. mouseWheelMoved first passes each
 * event through the client callbacks, and if no plugin consumed it, copy$mouseWheelMoved adds its
 * rotation. Several synchronized read methods return the scaled total and reset it to zero, so
 * each rotation is reported once. attach and the removal methods register or unregister this
 * handler on a Component.
 */
package unnamed;

import java.awt.Component;
import java.awt.event.MouseWheelEvent;
import java.awt.event.MouseWheelListener;

import net.runelite.rs.api.RSClient;
import net.runelite.rs.api.RSMouseWheelHandler;

public final class MouseWheelHandler implements InputHandler, MouseWheelListener,
		RSMouseWheelHandler {

	@Override
	public synchronized void mouseWheelMoved(MouseWheelEvent event) {
		MouseWheelEvent modified = ((RSClient) ScriptOps.gameClient)
				.getCallbacks().mouseWheelMoved(event);

		// Plugins may consume the event before the game sees it
		if (!modified.isConsumed()) {
			copy$mouseWheelMoved(modified);
		}

	}

	/**
	 * Accumulated rotation, stored multiplied by a constant. Every method that touches it is
	 * synchronized, so an add and a read-and-reset cannot interleave and lose a rotation.
	 */
	int wheelRotation = 0;

	void detachListener(Component component, byte tag) {
		try {
			component.removeMouseWheelListener(this);

		} catch (RuntimeException exception) {
			throw TimeSmoother.wrapException(exception, "n.v(" + ')');
		}
	}

	void attach(Component component, byte tag) {
		try {
			component.addMouseWheelListener(this);

		} catch (RuntimeException exception) {
			throw TimeSmoother.wrapException(exception, "n.c(" + ')');
		}
	}

	void detach(Component component) {
		component.removeMouseWheelListener(this);
	}

	void unhook(Component component) {
		component.removeMouseWheelListener(this);
	}

	@Override
	public synchronized int takeRotation(byte tag) {
		try {
			// Returns the total scaled by a second constant, then clears it. A second call with no
			// new events returns 0.
			int result = 27869471 * this.wheelRotation;
			this.wheelRotation = 0;
			return result;

		} catch (RuntimeException exception) {
			throw TimeSmoother.wrapException(exception, "n.q(" + ')');
		}
	}

	void release(Component component) {
		component.removeMouseWheelListener(this);
	}

	public synchronized void copy$mouseWheelMoved(MouseWheelEvent event) {
		try {
			// Adds this event's notches scaled by a constant; an int overflow wraps silently.
			this.wheelRotation += 1695087327 * event.getWheelRotation();
		} catch (RuntimeException exception) {
			throw TimeSmoother.wrapException(exception, "n.mouseWheelMoved(" + ')');
		}
	}

	@Override
	public synchronized int drainRotation() {
		int result = 27869471 * this.wheelRotation;
		this.wheelRotation = 0;
		return result;
	}

	@Override
	public synchronized int readRotation() {
		int result = 27869471 * this.wheelRotation;
		this.wheelRotation = 0;
		return result;
	}

	@Override
	public synchronized int clearRotation() {
		int result = 27869471 * this.wheelRotation;
		this.wheelRotation = 0;
		return result;
	}

	@Override
	public synchronized int pollRotation() {
		int result = 27869471 * this.wheelRotation;
		this.wheelRotation = 0;
		return result;
	}

}
