/*
 * Supplies TLS sockets backed by the BouncyCastle TLS client instead of the platform's SSL engine.
 * The static block registers the BouncyCastle provider under "BC" when none is installed. Only
 * createSocket(Socket, String, int, boolean) and createTlsSocket produce a socket: they connect a
 * plain socket if needed, pass its streams and the shared SecureRandom to a TlsClientProtocol, and
 * return that protocol wrapped in a RenderState. Apart from the helpers wrapTls and newTlsSocket,
 * every other method returns null.
 */
package unnamed;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.UnknownHostException;
import java.security.SecureRandom;
import java.security.Security;

import javax.net.ssl.SSLSocket;
import javax.net.ssl.SSLSocketFactory;

import org.bouncycastle.crypto.tls.TlsClientProtocol;
import org.bouncycastle.jce.provider.BouncyCastleProvider;

public class TlsSocketFactory extends SSLSocketFactory {
    public static TlsSocketFactory instance;
    /**
     * One SecureRandom is shared by every TlsClientProtocol this factory creates.
     */
    SecureRandom random = new SecureRandom();

    static {
        // Adds the provider only when none named BC is present, so loading this class never
        // registers a second one.
        if(Security.getProvider("BC") == null) {
            Security.addProvider(new BouncyCastleProvider());
        }

    }

    @Override
    public String[] getDefaultCipherSuites() {
        try {
            return null;
        } catch (RuntimeException e) {
            throw ClientError.wrap(e, "k.getDefaultCipherSuites(" + ')');
        }
    }

    @Override
    public Socket createSocket(Socket socket, String host, int port, boolean autoClose) throws IOException {
        try {
            // A null socket is replaced by a new one. An unconnected socket is connected to host
            // and port, while an already connected socket keeps its existing peer, and host then
            // reaches only the TLS layer.
            if(null == socket) {
                socket = new Socket();
            }

            if(!socket.isConnected()) {
                socket.connect(new InetSocketAddress(host, port));
            }

            // Runtime failures are rethrown through ClientError.wrap, while an IOException from
            // connect or the socket streams passes through unchanged.
            return this.wrapTls(host, new TlsClientProtocol(socket.getInputStream(), socket.getOutputStream(), this.random), (byte) -63);
        } catch (RuntimeException e) {
            throw ClientError.wrap(e, "k.createSocket(" + ')');
        }
    }

    public Socket createUnconnected(InetAddress address, int port, InetAddress localAddress, int localPort) throws IOException {
        return null;
    }

    @Override
    public String[] getSupportedCipherSuites() {
        try {
            return null;
        } catch (RuntimeException e) {
            throw ClientError.wrap(e, "k.getSupportedCipherSuites(" + ')');
        }
    }

    @Override
    public Socket createSocket(String host, int port) throws IOException, UnknownHostException {
        try {
            return null;
        } catch (RuntimeException e) {
            throw ClientError.wrap(e, "k.createSocket(" + ')');
        }
    }

    @Override
    public Socket createSocket(String host, int port, InetAddress localAddress, int localPort) throws IOException, UnknownHostException {
        try {
            return null;
        } catch (RuntimeException e) {
            throw ClientError.wrap(e, "k.createSocket(" + ')');
        }
    }

    @Override
    public Socket createSocket(InetAddress address, int port, InetAddress localAddress, int localPort) throws IOException {
        try {
            return null;
        } catch (RuntimeException e) {
            throw ClientError.wrap(e, "k.createSocket(" + ')');
        }
    }

    public Socket createUnconnectedPlain(InetAddress address, int port) throws IOException {
        return null;
    }

    public Socket createRemoteBound(String host, int port, InetAddress localAddress, int localPort) throws IOException, UnknownHostException {
        return null;
    }

    /**
     * Same steps as the four-argument createSocket, but exceptions are not wrapped.
     */
    public Socket createTlsSocket(Socket socket, String host, int port, boolean autoClose) throws IOException {
        if(null == socket) {
            socket = new Socket();
        }

        if(!socket.isConnected()) {
            socket.connect(new InetSocketAddress(host, port));
        }

        return this.wrapTls(host, new TlsClientProtocol(socket.getInputStream(), socket.getOutputStream(), this.random), (byte) -11);
    }

    public String[] getAlpnProtocols() {
        return null;
    }

    /**
     * Builds the RenderState from this factory, the protocol and host, and returns it as the
     * SSLSocket.
     */
    SSLSocket wrapTls(String host, TlsClientProtocol protocol, byte flag) {
        try {
            return new RenderState(this, protocol, host);
        } catch (RuntimeException e) {
            throw ClientError.wrap(e, "k.c(" + ')');
        }
    }

    public String[] getCipherSuiteNames() {
        return null;
    }

    public String[] getVersionNames() {
        return null;
    }

    public String[] getExtensionNames() {
        return null;
    }

    public String[] getCompressionNames() {
        return null;
    }

    public Socket openPlain(InetAddress address, int port) throws IOException {
        return null;
    }

    public Socket openBound(InetAddress address, int port, InetAddress localAddress, int localPort) throws IOException {
        return null;
    }

    public Socket openRemoteBound(String host, int port, InetAddress localAddress, int localPort) throws IOException, UnknownHostException {
        return null;
    }

    public Socket openHost(String host, int port) throws IOException, UnknownHostException {
        return null;
    }

    @Override
    public Socket createSocket(InetAddress address, int port) throws IOException {
        try {
            return null;
        } catch (RuntimeException e) {
            throw ClientError.wrap(e, "k.createSocket(" + ')');
        }
    }

    public Socket openLocal(InetAddress address, int port, InetAddress localAddress, int localPort) throws IOException {
        return null;
    }

    public String[] getSessionNames() {
        return null;
    }

    public Socket openRemote(String host, int port, InetAddress localAddress, int localPort) throws IOException, UnknownHostException {
        return null;
    }

    /**
     * Same as wrapTls without exception wrapping.
     */
    SSLSocket newTlsSocket(String host, TlsClientProtocol protocol) {
        return new RenderState(this, protocol, host);
    }
}
