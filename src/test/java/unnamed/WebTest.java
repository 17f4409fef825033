/*
 * Checks the client's web code against servers started on loopback inside the test. It covers
 * background HTTP fetches through HttpRequester, the REST executor's bounded queue, TLS sockets
 * checked against a trust store written for the test, URL percent-encoding, links opened through
 * an applet context, and JSON quad parsing. After every test, the HTTP server is stopped and the
 * three javax.net.ssl trust store properties are cleared. Both are needed because the properties
 * are JVM-wide and would otherwise reach later tests.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.*;

import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigInteger;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.KeyStore;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLServerSocket;
import javax.security.auth.x500.X500Principal;
import org.bouncycastle.asn1.x509.Extension;
import org.bouncycastle.asn1.x509.GeneralName;
import org.bouncycastle.asn1.x509.GeneralNames;
import org.bouncycastle.x509.X509V3CertificateGenerator;
import org.json.JSONObject;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Web: HTTP fetches, the REST pool, TLS sockets, URL encoding, links, JSON quads. */
class WebTest {

	/**
	 * Holds the trust store file that trust() writes.
	 */
	@TempDir
	Path temp;

	/**
	 * Kept so stop() can shut it down; null in tests that start no HTTP server.
	 */
	HttpServer server;
	/**
	 * The User-Agent header of each /fixed request, in arrival order.
	 */
	final List<String> agents = new ArrayList<>();

	@AfterEach
	void stop() {
		if (server != null) {
			server.stop(0);
		}
		System.clearProperty("javax.net.ssl.trustStore");
		System.clearProperty("javax.net.ssl.trustStorePassword");
		System.clearProperty("javax.net.ssl.trustStoreType");
	}

	/**
	 * Three routes. /fixed sends a declared-length body. /chunked passes length 0, which
	 * HttpServer sends as a chunked body, here 3 * 7000 = 21000 zero bytes flushed one block at a
	 * time. /error answers status 500 with a body.
	 */
	void serve(HttpServer server) {
		this.server = server;
		server.createContext("/fixed", exchange -> {
			agents.add(exchange.getRequestHeaders().getFirst("User-Agent"));
			byte[] body = "fixed body".getBytes(StandardCharsets.ISO_8859_1);
			exchange.sendResponseHeaders(200, body.length);
			exchange.getResponseBody().write(body);
			exchange.close();
		});
		server.createContext("/chunked", exchange -> {
			exchange.sendResponseHeaders(200, 0);
			OutputStream out = exchange.getResponseBody();
			for (int i = 0; i < 3; i++) {
				out.write(new byte[7000]);
				out.flush();
			}
			exchange.close();
		});
		server.createContext("/error", exchange -> {
			byte[] body = "line one\nline two\n".getBytes(StandardCharsets.ISO_8859_1);
			exchange.sendResponseHeaders(500, body.length);
			exchange.getResponseBody().write(body);
			exchange.close();
		});
		server.start();
	}

	/**
	 * Polls every 5 ms for up to 10 seconds, then asserts completion, so a stuck request fails the
	 * test instead of hanging it.
	 */
	static void await(UrlRequest request) throws InterruptedException {
		long end = System.currentTimeMillis() + 10000;
		while (!request.isCompleted((byte) 0) && System.currentTimeMillis() < end) {
			Thread.sleep(5);
		}
		assertTrue(request.isCompleted((byte) 0));
	}

	@Test
	void requesterFetchesInTheBackground() throws Exception {
		serve(HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0));
		String base = "http://127.0.0.1:" + server.getAddress().getPort();
		HttpRequester requester = new HttpRequester(214);
		UrlRequest fixed = requester.request(new URL(base + "/fixed"), 0);
		UrlRequest chunked = requester.request(new URL(base + "/chunked"), 0);
		// The 500 answer's body must not come back as the result.
		UrlRequest failed = requester.request(new URL(base + "/error"), 0);
		await(fixed);
		await(chunked);
		await(failed);
		assertEquals("fixed body", new String(fixed.getResult(0), StandardCharsets.ISO_8859_1));
		assertEquals(21000, chunked.getResult(0).length, "a body without length is read to its end");
		assertNull(failed.getResult(0), "an error status leaves no data");
		assertTrue(agents.get(0).endsWith("/214"), agents.get(0));
		// Closing must end the requester's background thread.
		requester.close(0);
		assertFalse(requester.thread.isAlive());
	}

	@Test
	void restPoolRunsRequestsAndRefusesWhenItsQueueIsFull() throws Exception {
		// With one worker busy on the held task, the first request fills the queue and the second
		// is refused with "Queue full" and no future.
		RestRequestService service = new RestRequestService("web", 1, 1);
		CountDownLatch hold = new CountDownLatch(1);
		String[] threadName = new String[1];
		service.executor.submit(() -> {
			threadName[0] = Thread.currentThread().getName();
			hold.await();
			return null;
		});
		Scene request = new Scene();
		long end = System.currentTimeMillis() + 5000;
		// Waits until the held task is running, so the two submissions find the worker busy and
		// meet the queue.
		while (service.executor.getActiveCount() == 0 && System.currentTimeMillis() < end) {
			Thread.sleep(2);
		}
		ClientSettings queued = service.submitRequest(request, 0);
		ClientSettings refused = service.submitRequest(new Scene(), 0);
		assertNull(queued.error);
		assertEquals("Queue full", refused.error);
		assertNull(refused.future);
		// Releases the worker so the queued request runs and its future completes with the request
		// itself.
		hold.countDown();
		assertSame(request, queued.future.get(5, TimeUnit.SECONDS));
		assertEquals("web-rest-request-1", threadName[0]);
		service.shutdown(0);
		assertTrue(service.executor.awaitTermination(5, TimeUnit.SECONDS));
	}

	/** A key store holding a fresh RSA key and its self-signed certificate for localhost. */
	static KeyStore selfSigned(String password) throws Exception {
		new TlsSocketFactory(); // registers the BC provider, as the client does
		KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
		generator.initialize(2048);
		KeyPair pair = generator.generateKeyPair();
		X509V3CertificateGenerator certificate = new X509V3CertificateGenerator();
		X500Principal name = new X500Principal("CN=localhost");
		// The serial comes from nanoTime so the two certificates made in one test differ.
		certificate.setSerialNumber(BigInteger.valueOf(System.nanoTime()));
		certificate.setIssuerDN(name);
		certificate.setSubjectDN(name);
		// Valid from one day before to one day after now.
		certificate.setNotBefore(new Date(System.currentTimeMillis() - 86400000L));
		certificate.setNotAfter(new Date(System.currentTimeMillis() + 86400000L));
		certificate.setPublicKey(pair.getPublic());
		certificate.setSignatureAlgorithm("SHA256WithRSAEncryption");
		certificate.addExtension(Extension.subjectAlternativeName, false, new GeneralNames(new GeneralName[] {
			new GeneralName(GeneralName.dNSName, "localhost"), new GeneralName(GeneralName.iPAddress, "127.0.0.1")}));
		X509Certificate cert = certificate.generate(pair.getPrivate(), "BC");
		KeyStore store = KeyStore.getInstance("PKCS12");
		// Loading from null makes an empty store ready for the key entry.
		store.load(null, null);
		store.setKeyEntry("key", pair.getPrivate(), password.toCharArray(), new java.security.cert.Certificate[] {cert});
		return store;
	}

	/**
	 * The key password "secret" must match the one given to selfSigned; every caller passes
	 * "secret".
	 */
	static SSLContext serverContext(KeyStore keys) throws Exception {
		KeyManagerFactory factory = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
		factory.init(keys, "secret".toCharArray());
		SSLContext context = SSLContext.getInstance("TLS");
		context.init(factory.getKeyManagers(), null, null);
		return context;
	}

	/** Makes the JVM's default trust store hold just the certificate of keys. */
	void trust(KeyStore keys) throws Exception {
		// The store holds only this certificate, under alias "peer". Each test builds its
		// TlsSocketFactory after calling trust().
		KeyStore trusted = KeyStore.getInstance("PKCS12");
		trusted.load(null, null);
		trusted.setCertificateEntry("peer", keys.getCertificate("key"));
		File file = temp.resolve("trust.p12").toFile();
		try (FileOutputStream out = new FileOutputStream(file)) {
			trusted.store(out, "secret".toCharArray());
		}
		System.setProperty("javax.net.ssl.trustStore", file.getPath());
		System.setProperty("javax.net.ssl.trustStorePassword", "secret");
		System.setProperty("javax.net.ssl.trustStoreType", "PKCS12");
	}

	@Test
	void tlsSocketTalksToATrustedPeerAndRefusesOthers() throws Exception {
		KeyStore keys = selfSigned("secret");
		trust(keys);
		// Port 0 picks a free port on loopback.
		SSLServerSocket listener = (SSLServerSocket) serverContext(keys).getServerSocketFactory().createServerSocket(0, 2, InetAddress.getLoopbackAddress());
		// Echoes bytes in upper case until a newline or end of stream; the newline itself is not
		// echoed, hence the 5-byte reply.
		Thread echo = new Thread(() -> {
			try (Socket peer = listener.accept()) {
				InputStream in = peer.getInputStream();
				OutputStream out = peer.getOutputStream();
				int b;
				while ((b = in.read()) != -1 && b != '\n') {
					out.write(Character.toUpperCase(b));
				}
				out.flush();
			} catch (IOException e) {
			}
		});
		echo.start();
		TlsSocketFactory factory = new TlsSocketFactory();
		// A plain connection first, then TLS layered on it with autoClose true, so closing tls
		// also closes plain.
		Socket plain = new Socket(InetAddress.getLoopbackAddress(), listener.getLocalPort());
		Socket tls = factory.createSocket(plain, "localhost", listener.getLocalPort(), true);
		tls.getOutputStream().write("hello\n".getBytes(StandardCharsets.ISO_8859_1));
		tls.getOutputStream().flush();
		byte[] reply = new byte[5];
		new java.io.DataInputStream(tls.getInputStream()).readFully(reply);
		assertEquals("HELLO", new String(reply, StandardCharsets.ISO_8859_1));
		tls.close();
		echo.join(5000);

		// A peer whose certificate is not trusted fails the handshake.
		KeyStore stranger = selfSigned("secret");
		SSLServerSocket other = (SSLServerSocket) serverContext(stranger).getServerSocketFactory().createServerSocket(0, 2, InetAddress.getLoopbackAddress());
		Thread accept = new Thread(() -> {
			try (Socket peer = other.accept()) {
				peer.getInputStream().read();
			} catch (IOException e) {
			}
		});
		accept.start();
		// The stranger's certificate is not in the trust store. With no underlying socket given,
		// the failed handshake surfaces as an IOException when the stream is first taken.
		Socket refused = factory.createSocket(null, "127.0.0.1", other.getLocalPort(), true);
		assertThrows(IOException.class, () -> refused.getOutputStream());
		accept.join(5000);
		listener.close();
		other.close();
	}

	@Test
	void httpsRequestsGoThroughTheTlsFactory() throws Exception {
		KeyStore keys = selfSigned("secret");
		trust(keys);
		HttpsServer https = HttpsServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
		https.setHttpsConfigurator(new HttpsConfigurator(serverContext(keys)));
		serve(https);
		// TlsSocketFactory.instance is static, so it is swapped for a factory built after trust()
		// and restored in finally.
		TlsSocketFactory saved = TlsSocketFactory.instance;
		TlsSocketFactory.instance = new TlsSocketFactory();
		HttpRequester requester = new HttpRequester(1);
		try {
			UrlRequest request = requester.request(new URL("https://localhost:" + https.getAddress().getPort() + "/fixed"), 0);
			await(request);
			assertNotNull(request.getResult(0));
			assertEquals("fixed body", new String(request.getResult(0), StandardCharsets.ISO_8859_1));
		} finally {
			requester.close(0);
			TlsSocketFactory.instance = saved;
		}
	}

	@Test
	void urlEncodingKeepsSafeCharactersAndEscapesTheRest() {
		// Letters, digits and . - * _ are kept, a space becomes +, and / and = are escaped. €
		// becomes its one CP-1252 byte %80 and é becomes %E9, while U+4E2D, with no such byte,
		// becomes %3F, the code of '?'.
		assertEquals("aZ09.-*_+%2F%3D%80%E9%3F", UrlEncoder.percentEncode("aZ09.-*_ /=\u20ac\u00e9\u4e2d"));
	}

	@Test
	void linksAreRedirectedDroppedOrOpenedThroughTheApplet() throws Exception {
		// The proxy context records each two-argument showDocument call as "url target".
		client applet = Fixtures.gameClient();
		List<String> opened = new ArrayList<>();
		URL codeBase = new URL("http://host.invalid/game/");
		java.applet.AppletContext context = (java.applet.AppletContext) java.lang.reflect.Proxy.newProxyInstance(
				getClass().getClassLoader(), new Class<?>[] {java.applet.AppletContext.class}, (proxy, method, args) -> {
					if (method.getName().equals("showDocument") && args.length == 2) {
						opened.add(args[0] + " " + args[1]);
					}
					return null;
				});
		applet.setStub(new java.applet.AppletStub() {
			public boolean isActive() {
				return true;
			}

			public URL getDocumentBase() {
				return codeBase;
			}

			public URL getCodeBase() {
				return codeBase;
			}

			public String getParameter(String name) {
				return null;
			}

			public java.applet.AppletContext getAppletContext() {
				return context;
			}

			public void appletResize(int width, int height) {
			}
		});
		// The relative link is resolved against the code base and opened in _top.
		BrowserLinks.openUrl("news?id=5", false, false, 0);
		BrowserLinks.openUrl("https://example.invalid/g=oldscape/cant_log_in", false, false, 0);
		BrowserLinks.openUrl("https://example.invalid/?m=account-creation", true, true, 0);
		// Of the three links only two reach showDocument. The second one opened goes to _blank,
		// and its URL does not contain account-creation.
		assertEquals(2, opened.size());
		assertEquals("http://host.invalid/game/news?id=5 _top", opened.get(0));
		assertTrue(opened.get(1).endsWith(" _blank"), opened.get(1));
		assertFalse(opened.get(1).contains("account-creation"));
	}

	@Test
	void jsonQuadsFallBackToTheWholeRectangle() throws Exception {
		// A two-value array fills the remaining corner with 1, 1. A non-array value gives the
		// whole rectangle 0, 0, 1, 1.
		float[] quad = JsonHelper.parseQuad(new JSONObject("{\"q\":[0.5,0.25]}"), "q", 0);
		assertArrayEquals(new float[] {0.5F, 0.25F, 1F, 1F}, quad);
		assertArrayEquals(new float[] {0F, 0F, 1F, 1F}, JsonHelper.parseQuad(new JSONObject("{\"q\":7}"), "q", 0));
	}
}
