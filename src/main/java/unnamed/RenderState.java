/*
 * Exposes a Bouncy Castle TLS client connection through the SSLSocket API. Asking for either
 * stream first calls startHandshake, which connects once under the socket's lock, sets
 * handshakeDone and then notifies the listeners. During connect the protocol calls back into
 * verifyChain, and its result, peerCertificates, backs the session view from getSession. The
 * cipher suite, protocol and client authentication settings report fixed values, and their setters
 * store nothing.
 */
package unnamed;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.security.Principal;
import java.security.cert.Certificate;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Vector;

import javax.net.ssl.HandshakeCompletedEvent;
import javax.net.ssl.HandshakeCompletedListener;
import javax.net.ssl.SSLPeerUnverifiedException;
import javax.net.ssl.SSLSession;
import javax.net.ssl.SSLSessionContext;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

import org.bouncycastle.crypto.tls.DefaultTlsClient;
import org.bouncycastle.crypto.tls.NameType;
import org.bouncycastle.crypto.tls.ServerName;
import org.bouncycastle.crypto.tls.ServerNameList;
import org.bouncycastle.crypto.tls.ServerOnlyTlsAuthentication;
import org.bouncycastle.crypto.tls.TlsAuthentication;
import org.bouncycastle.crypto.tls.TlsClientProtocol;
import org.bouncycastle.crypto.tls.TlsExtensionsUtils;

/**
 * TLS socket made by TlsSocketFactory: the connection runs through Bouncy Castle's
 * TlsClientProtocol, which already wraps the plain socket's streams. The handshake sends the host
 * name (SNI) and checks the server's certificate chain against the JVM's default trust store;
 * the session then reports that chain, so HTTPS host-name verification works as usual.
 *
 * The static pendingWidgets is the widget list deferred to the second render pass (PathFinder).
 */
public class RenderState extends SSLSocket {

	/** Widgets whose dragged child is drawn after its layer (set in RestRequestService.renderWidgets). */
	static ScriptState2[] pendingWidgets;

	final TlsSocketFactory factory;
	final TlsClientProtocol protocol;
	final String host;
	/**
	 * Set only by verifyChain once the default trust managers accept the chain; it stays null
	 * until then, so getPeerCertificates throws before that.
	 */
	X509Certificate[] peerCertificates;
	/**
	 * Set only after connect returns without throwing; a failed connect leaves it false, so the
	 * next stream request tries the handshake again.
	 */
	boolean handshakeDone;
	/**
	 * Stored and reported back only; the handshake always runs as a DefaultTlsClient.
	 */
	boolean useClientMode = true;
	boolean enableSessionCreation = true;
	final ArrayList<HandshakeCompletedListener> listeners = new ArrayList<HandshakeCompletedListener>();
	/**
	 * The session reports this value as both its creation and its last-access time.
	 */
	final long creationTime = System.currentTimeMillis();

	RenderState(TlsSocketFactory factory, TlsClientProtocol protocol, String host) {
		this.factory = factory;
		this.protocol = protocol;
		this.host = host;
	}

	/**
	 * Synchronized so two threads asking for streams at once cannot both run connect.
	 */
	@Override
	public synchronized void startHandshake() throws IOException {
		if (this.handshakeDone) {
			return;
		}

		// connect blocks until the handshake ends; the anonymous client adds SNI and passes
		// certificate checking to verifyChain.
		this.protocol.connect(new DefaultTlsClient() {
			@Override
			public Hashtable getClientExtensions() throws IOException {
				Hashtable extensions = super.getClientExtensions();
				// Falls back to an empty table when the default client offers no extensions, so
				// the server name can still be added.
				if (extensions == null) {
					extensions = new Hashtable();
				}

				Vector names = new Vector();
				names.addElement(new ServerName(NameType.host_name, RenderState.this.host));
				TlsExtensionsUtils.addServerNameExtension(extensions, new ServerNameList(names));
				return extensions;
			}

			@Override
			public TlsAuthentication getAuthentication() throws IOException {
				return new ServerOnlyTlsAuthentication() {
					@Override
					public void notifyServerCertificate(org.bouncycastle.crypto.tls.Certificate serverCertificate) throws IOException {
						// An IOException thrown here aborts connect, so handshakeDone stays false
						// and no listener is told.
						RenderState.this.verifyChain(serverCertificate);
					}
				};
			}
		});
		this.handshakeDone = true;
		HandshakeCompletedEvent event = new HandshakeCompletedEvent(this, this.getSession());
		// Iterates over a copy, so a listener may add or remove listeners without a
		// ConcurrentModificationException.
		for (HandshakeCompletedListener listener : new ArrayList<HandshakeCompletedListener>(this.listeners)) {
			listener.handshakeCompleted(event);
		}
	}

	/**
	 * Re-encodes each Bouncy Castle certificate and parses it with the JDK's X.509 factory,
	 * keeping the server's order, so the chain can be given to JDK trust managers.
	 */
	void verifyChain(org.bouncycastle.crypto.tls.Certificate serverCertificate) throws IOException {
		try {
			CertificateFactory certificateFactory = CertificateFactory.getInstance("X.509");
			org.bouncycastle.asn1.x509.Certificate[] list = serverCertificate.getCertificateList();
			X509Certificate[] chain = new X509Certificate[list.length];
			for (int i = 0; i < list.length; ++i) {
				chain[i] = (X509Certificate) certificateFactory.generateCertificate(new ByteArrayInputStream(list[i].getEncoded()));
			}

			TrustManagerFactory trustFactory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
			// A null KeyStore makes the factory use the JVM's default trust material.
			trustFactory.init((KeyStore) null);
			// Every X509TrustManager must accept the chain; a rejection throws
			// CertificateException, which, like any GeneralSecurityException here, is rethrown as
			// IOException.
			for (TrustManager manager : trustFactory.getTrustManagers()) {
				if (manager instanceof X509TrustManager) {
					((X509TrustManager) manager).checkServerTrusted(chain, "UNKNOWN");
				}
			}

			// Assigned only after every check has passed, so a rejected chain never becomes
			// visible through the session.
			this.peerCertificates = chain;
		} catch (GeneralSecurityException e) {
			throw new IOException(e);
		}
	}

	@Override
	public InputStream getInputStream() throws IOException {
		this.startHandshake();
		return this.protocol.getInputStream();
	}

	@Override
	public OutputStream getOutputStream() throws IOException {
		this.startHandshake();
		return this.protocol.getOutputStream();
	}

	@Override
	public synchronized void close() throws IOException {
		this.protocol.close();
	}

	@Override
	public boolean isClosed() {
		return this.protocol.isClosed();
	}

	@Override
	public boolean isConnected() {
		return true;
	}

	@Override
	public InetAddress getInetAddress() {
		try {
			// Resolves the host name on each call; a failed lookup gives null rather than an
			// exception.
			return InetAddress.getByName(this.host);
		} catch (IOException e) {
			return null;
		}
	}

	@Override
	public SSLSession getSession() {
		// Each call builds a fresh view that reads the socket's current fields, so a session taken
		// before the handshake still sees the certificates once verifyChain sets them.
		final RenderState socket = this;
		return new SSLSession() {
			@Override
			public byte[] getId() {
				return new byte[0];
			}

			@Override
			public SSLSessionContext getSessionContext() {
				return null;
			}

			@Override
			public long getCreationTime() {
				return socket.creationTime;
			}

			@Override
			public long getLastAccessedTime() {
				return socket.creationTime;
			}

			@Override
			public void invalidate() {
			}

			@Override
			public boolean isValid() {
				// True only between a completed handshake and close.
				return socket.handshakeDone && !socket.isClosed();
			}

			@Override
			public void putValue(String name, Object value) {
			}

			@Override
			public Object getValue(String name) {
				return null;
			}

			@Override
			public void removeValue(String name) {
			}

			@Override
			public String[] getValueNames() {
				return new String[0];
			}

			@Override
			public Certificate[] getPeerCertificates() throws SSLPeerUnverifiedException {
				if (socket.peerCertificates == null) {
					throw new SSLPeerUnverifiedException("no handshake");
				}

				// Hands out a copy, so callers cannot change the stored chain.
				return socket.peerCertificates.clone();
			}

			@Override
			public Certificate[] getLocalCertificates() {
				return null;
			}

			@Override
			public javax.security.cert.X509Certificate[] getPeerCertificateChain() throws SSLPeerUnverifiedException {
				throw new SSLPeerUnverifiedException("not supported");
			}

			@Override
			public Principal getPeerPrincipal() throws SSLPeerUnverifiedException {
				// Index 0 is the first certificate the server sent; before a handshake this throws
				// the same SSLPeerUnverifiedException as getPeerCertificates.
				return ((X509Certificate) this.getPeerCertificates()[0]).getSubjectX500Principal();
			}

			@Override
			public Principal getLocalPrincipal() {
				return null;
			}

			@Override
			public String getCipherSuite() {
				return "TLS";
			}

			@Override
			public String getProtocol() {
				return "TLS";
			}

			@Override
			public String getPeerHost() {
				return socket.host;
			}

			@Override
			public int getPeerPort() {
				// -1 is the SSLSession value for a port that is not available.
				return -1;
			}

			@Override
			public int getPacketBufferSize() {
				// 16384 is the largest TLS record plaintext; the extra 2048 leaves room for record
				// overhead.
				return 16384 + 2048;
			}

			@Override
			public int getApplicationBufferSize() {
				return 16384;
			}
		};
	}

	@Override
	public String[] getSupportedCipherSuites() {
		return new String[0];
	}

	@Override
	public String[] getEnabledCipherSuites() {
		return new String[0];
	}

	@Override
	public void setEnabledCipherSuites(String[] suites) {
	}

	@Override
	public String[] getSupportedProtocols() {
		// Always TLSv1.2, since setEnabledProtocols keeps nothing.
		return new String[] {"TLSv1.2"};
	}

	@Override
	public String[] getEnabledProtocols() {
		return new String[] {"TLSv1.2"};
	}

	@Override
	public void setEnabledProtocols(String[] protocols) {
	}

	@Override
	public void addHandshakeCompletedListener(HandshakeCompletedListener listener) {
		// Listeners are called once, at the end of the first startHandshake that succeeds.
		this.listeners.add(listener);
	}

	@Override
	public void removeHandshakeCompletedListener(HandshakeCompletedListener listener) {
		this.listeners.remove(listener);
	}

	@Override
	public void setUseClientMode(boolean mode) {
		this.useClientMode = mode;
	}

	@Override
	public boolean getUseClientMode() {
		return this.useClientMode;
	}

	@Override
	public void setNeedClientAuth(boolean need) {
	}

	@Override
	public boolean getNeedClientAuth() {
		return false;
	}

	@Override
	public void setWantClientAuth(boolean want) {
	}

	@Override
	public boolean getWantClientAuth() {
		return false;
	}

	@Override
	public void setEnableSessionCreation(boolean flag) {
		this.enableSessionCreation = flag;
	}

	@Override
	public boolean getEnableSessionCreation() {
		return this.enableSessionCreation;
	}
}
