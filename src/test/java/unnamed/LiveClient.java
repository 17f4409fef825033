package unnamed;

import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.junit.jupiter.api.Assumptions.assumeFalse;

import java.awt.GraphicsEnvironment;
import java.net.ServerSocket;
import java.util.function.BooleanSupplier;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;

/**
 * Set-up of the end-to-end tests: the server stand-in in this JVM (port 40000, the client's fixed
 * port) and the client started as the host does (host.Launcher: a window, so a display is needed:
 * run under Xvfb where there is none).
 */
abstract class LiveClient {

	static ServerSocket listener;
	static com.sun.net.httpserver.HttpServer worldList;
	static client applet;

	@BeforeAll
	static void start() throws Exception {
		assumeFalse(GraphicsEnvironment.isHeadless(), "the client needs a display (run the tests under Xvfb)");
		listener = server.Server.start(Constants.portNumber);
		Thread accept = new Thread(() -> server.Server.acceptLoop(listener), "test server");
		accept.setDaemon(true);
		accept.start();
		worldList = server.WorldListHttp.start(Constants.portNumber + 1);
		TlsSocketFactory.instance = null;
		// a home of its own: the cache and the saved preferences of a new user
		System.setProperty("user.home", java.nio.file.Files.createTempDirectory("home").toString());
		applet = host.Launcher.start("127.0.0.1", Constants.portNumber);
	}

	@AfterAll
	static void stop() throws Exception {
		if (applet != null) {
			applet.stop();
			applet.destroy();
		}
		if (listener != null) {
			listener.close();
			worldList.stop(0);
		}
	}

	static void await(String what, long millis, BooleanSupplier condition) throws InterruptedException {
		long end = System.currentTimeMillis() + millis;
		while (!condition.getAsBoolean()) {
			assertTrue(System.currentTimeMillis() < end, "timed out waiting for " + what + " (game state "
					+ applet.getRSGameState() + ", message \"" + LoginState.response2 + "\")");
			Thread.sleep(50);
		}
	}

	static void logIn(String password) throws InterruptedException {
		await("the title screen", 120000, () -> applet.getRSGameState() == 10);
		client.loginUsername = "tester";
		LoginState.enteredText = password;
		client.logIn();
	}
}
