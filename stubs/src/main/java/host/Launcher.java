// Stands in for the host program: it loads the client applet, gives it its parameters and callbacks, and shows it in a window.
package host;

import java.applet.Applet;
import java.applet.AppletContext;
import java.applet.AppletStub;
import java.awt.Dimension;
import java.awt.event.MouseWheelEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;
import javax.swing.JFrame;
import net.runelite.api.Renderable;
import net.runelite.api.hooks.Callbacks;
import unnamed.client;

/**
 * Usage: {@code Launcher [server-address [world]]} (default 127.0.0.1, world 1). The server is reached
 * on port 40000.
 */
public final class Launcher {
	/** The window of the last client started. */
	static JFrame window;

	private Launcher() {
	}

	public static void main(String[] args) throws Exception {
		String host = args.length > 0 ? args[0] : "127.0.0.1";
		String world = args.length > 1 ? args[1] : "1";
		start(host, world);
		window.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
	}

	/** Starts the client against the server at host, world 1; returns the running applet. */
	public static client start(String host, int port) throws Exception {
		return start(host, "1");
	}

	/** Creates the applet, hands in parameters and callbacks, puts it in a window, calls init and start. */
	public static client start(String host, String world) throws Exception {
		Map<String, String> parameters = new HashMap<String, String>();
		parameters.put("host", host);
		parameters.put("world", world);
		parameters.put("worldlist", "http://" + host + ":" + (unnamed.Constants.portNumber + 1) + "/worldlist");
		client applet = new client();
		applet.setStub(new Stub(applet, parameters));
		applet.setCallbacks(new HostCallbacks());
		JFrame frame = new JFrame("client");
		window = frame;
		frame.setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
		frame.addWindowListener(new WindowAdapter() {
			@Override
			public void windowClosed(WindowEvent event) {
				applet.stop();
				applet.destroy();
			}
		});
		applet.setPreferredSize(new Dimension(765, 503));
		frame.add(applet);
		frame.pack();
		// The window may grow; the client fits its canvas to the applet each frame (client.fitCanvas).
		frame.setMinimumSize(frame.getSize());
		frame.setLocationRelativeTo(null);
		frame.setVisible(true);
		applet.init();
		applet.start();
		return applet;
	}

	/** The applet's view of its host page: parameters and the document/code base. */
	static final class Stub implements AppletStub {
		final Applet applet;
		final Map<String, String> parameters;
		final URL base;

		Stub(Applet applet, Map<String, String> parameters) throws MalformedURLException {
			this.applet = applet;
			this.parameters = parameters;
			this.base = new URL("http://" + parameters.get("host") + "/");
		}

		public boolean isActive() {
			return true;
		}

		public URL getDocumentBase() {
			return base;
		}

		public URL getCodeBase() {
			return base;
		}

		public String getParameter(String name) {
			return parameters.get(name);
		}

		public AppletContext getAppletContext() {
			return null;
		}

		public void appletResize(int width, int height) {
			applet.setSize(width, height);
		}
	}

	/** The host callbacks the client calls: events are not listened to, everything is drawn, wheel events pass. */
	static final class HostCallbacks implements Callbacks {
		public void post(Object event) {
		}

		public boolean draw(Renderable renderable, boolean drawingUi) {
			return true;
		}

		public MouseWheelEvent mouseWheelMoved(MouseWheelEvent event) {
			return event;
		}
	}
}
