// Game-server stand-in (not part of the client): see the class comment.
package server;

import com.sun.net.httpserver.HttpServer;
import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.Charset;

/**
 * Game-server stand-in: the world list over HTTP on localhost, {@code GET /worldlist} on the port
 * given to start (Server.main: its own port + 1, i.e. 40001; the launcher passes the URL to the
 * client as applet parameter "worldlist").
 *
 * Body (big-endian, the format the client decodes in Bucket.decodeList): count (2 bytes), then per
 * world: id (2), property bits (4; bit 0 members), host (CP-1252, 0-terminated), activity
 * (0-terminated), location (1), population (2, signed; -1 offline).
 * Listed: world 2 first (members, offline), then world 1 (this server, 127.0.0.1, with the number
 * of players logged in), so that the client's sort by id shows.
 */
public class WorldListHttp {

	/** Starts serving; returns the running server (stop(0) ends it). */
	public static HttpServer start(int port) throws IOException {
		HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		server.createContext("/worldlist", exchange -> {
			byte[] body = encode();
			exchange.sendResponseHeaders(200, body.length);
			exchange.getResponseBody().write(body);
			exchange.close();
		});
		server.start();
		return server;
	}

	static byte[] encode() throws IOException {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		DataOutputStream out = new DataOutputStream(bytes);
		out.writeShort(2);
		world(out, 2, 1, "127.0.0.1", "Second entry (offline)", 0, -1);
		world(out, 1, 0, "127.0.0.1", "Local world", 0, LoginSession.count());
		return bytes.toByteArray();
	}

	static void world(DataOutputStream out, int id, int properties, String host, String activity, int location, int population) throws IOException {
		Charset cp1252 = GameBuffer.CP1252;
		out.writeShort(id);
		out.writeInt(properties);
		out.write(host.getBytes(cp1252));
		out.write(0);
		out.write(activity.getBytes(cp1252));
		out.write(0);
		out.write(location);
		out.writeShort(population);
	}
}
