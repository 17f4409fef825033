package unnamed;

import java.net.URL;

/**
 * Opens a web page outside the client.
 */
public class UrlOpener {

	/**
	 * Modes: 0 the Windows URL handler, 1 the Mac helper program {@code command}, 2 a new browser
	 * window of the applet's page, 3 the applet's own window. Failures are ignored.
	 */
	static void open(String url, int mode, String command, int unused) {
		try {
			if (mode == 0) {
				Runtime.getRuntime().exec(new String[]{"rundll32", "url.dll,FileProtocolHandler", url});
			} else if (mode == 1) {
				Runtime.getRuntime().exec(new String[]{command, url});
			} else if (mode == 2) {
				ScriptOps.gameClient.getAppletContext().showDocument(new URL(ScriptOps.gameClient.getCodeBase(), url), "_blank");
			} else if (mode == 3) {
				ScriptOps.gameClient.getAppletContext().showDocument(new URL(ScriptOps.gameClient.getCodeBase(), url), "_top");
			}
		} catch (Throwable ignored) {
		}
	}
}
