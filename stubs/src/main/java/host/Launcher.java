// Stands in for the host program: it loads the client applet, gives it its parameters and callbacks, and shows it in a window.
package host;

import java.applet.Applet;
import java.applet.AppletContext;
import java.applet.AppletStub;
import java.applet.AudioClip;
import java.awt.Desktop;
import java.awt.Dimension;
import java.awt.Image;
import java.awt.event.MouseWheelEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Collections;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import javax.swing.JFrame;
import net.runelite.api.Renderable;
import net.runelite.api.hooks.Callbacks;
import unnamed.client;

/**
 * Usage: {@code Launcher [server-address [world]]} (default 127.0.0.1, world 1). The server is reached
 * on port 40000. The system properties lowmem and members, when set, are passed on as the applet
 * parameters of the same names.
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
		// The detail and members switches come from system properties of the same names (-Dlowmem=1).
		for (String name : new String[] {"lowmem", "members"}) {
			if (System.getProperty(name) != null) {
				parameters.put(name, System.getProperty(name));
			}
		}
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
		final AppletContext context = new Context();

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
			return context;
		}

		public void appletResize(int width, int height) {
			applet.setSize(width, height);
		}
	}

	/**
	 * The applet's view of its browser: a document the client shows opens in the desktop's browser,
	 * or is printed where there is none. The applet is alone on its page and has no streams.
	 */
	static final class Context implements AppletContext {
		public void showDocument(URL url) {
			showDocument(url, "_blank");
		}

		public void showDocument(URL url, String target) {
			try {
				if (Desktop.isDesktopSupported() && Desktop.getDesktop().isSupported(Desktop.Action.BROWSE)) {
					Desktop.getDesktop().browse(url.toURI());
					return;
				}
			} catch (Exception e) {
				// printed below
			}
			System.out.println("[host] open in a browser: " + url);
		}

		public void showStatus(String status) {
		}

		public AudioClip getAudioClip(URL url) {
			return null;
		}

		public Image getImage(URL url) {
			return null;
		}

		public Applet getApplet(String name) {
			return null;
		}

		public Enumeration<Applet> getApplets() {
			return Collections.emptyEnumeration();
		}

		public void setStream(String key, InputStream stream) {
		}

		public InputStream getStream(String key) {
			return null;
		}

		public Iterator<String> getStreamKeys() {
			return Collections.emptyIterator();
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
