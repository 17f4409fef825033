// Game-server stand-in (not part of the client): see the class comment.
package server;

import java.io.IOException;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;

/**
 * Game-server stand-in: listens on localhost (port from the first argument, default
 * Constants.portNumber; the names after it log in as staff) and reads the first byte of each
 * connection: 15 opens a cache-download session (Js5Session), 14 a login (LoginSession, which then
 * carries the game session). The
 * placeholder cache is built in memory once, before the first accept. main also serves the world
 * list over HTTP on the next port (WorldListHttp).
 */
public class Server {

	static CacheBuilder cache;

	public static void main(String[] args) throws IOException {
		int port = args.length > 0 ? Integer.parseInt(args[0]) : unnamed.Constants.portNumber;
		for (int i = 1; i < args.length; i++) {
			LoginSession.staff.add(args[i].toLowerCase());
		}
		ServerSocket listener = start(port);
		log("listening on " + listener.getLocalSocketAddress());
		log("world list on " + WorldListHttp.start(port + 1).getAddress());
		acceptLoop(listener);
	}

	/** Builds the cache and binds the listening socket (used by main and by tests). */
	public static ServerSocket start(int port) throws IOException {
		if (cache == null) {
			cache = CacheBuilder.build();
		}
		return new ServerSocket(port, 50, InetAddress.getLoopbackAddress());
	}

	/** Accepts connections until the listener is closed; each runs on its own thread. */
	public static void acceptLoop(ServerSocket listener) {
		while (!listener.isClosed()) {
			try {
				Socket socket = listener.accept();
				Thread thread = new Thread(() -> handle(socket), "connection " + socket.getPort());
				thread.setDaemon(true);
				thread.start();
			} catch (IOException e) {
				if (!listener.isClosed()) {
					log("accept: " + e);
				}
			}
		}
	}

	static void handle(Socket socket) {
		try {
			socket.setTcpNoDelay(true);
			InputStream in = socket.getInputStream();
			int type = in.read();
			if (type == 15) {
				new Js5Session(socket, cache).run();
			} else if (type == 14) {
				new LoginSession(socket).run();
			} else {
				log("unknown connection type " + type);
				socket.close();
			}
		} catch (Exception e) {
			log("connection: " + e);
			e.printStackTrace(System.out);
		}
	}

	static void log(String message) {
		System.out.println("[server] " + message);
	}
}
