package unnamed;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URLConnection;

import javax.net.ssl.HttpsURLConnection;

/**
 * The UrlRequester that fetches over HTTP(S): each queued request is opened with the standard
 * settings (timeouts, no cache, Connection: close, User-Agent), HTTPS goes through
 * TlsSocketFactory.instance when one is set, and the body is stored in request.data. The request
 * is marked done whether or not the fetch worked (data stays null on failure).
 */
public class HttpRequester extends UrlRequester {

	public HttpRequester(int revision) {
		super(revision);
	}

	@Override
	void process(UrlRequest request, int unused) throws IOException {
		URLConnection connection = null;
		try {
			connection = request.url.openConnection();
			if (connection instanceof HttpsURLConnection && TlsSocketFactory.instance != null) {
				((HttpsURLConnection) connection).setSSLSocketFactory(TlsSocketFactory.instance);
			}

			this.configureConnection(connection, 0);
			this.readResponse(connection, request, 996525211);
		} finally {
			request.done = true;
			if (connection instanceof HttpURLConnection) {
				((HttpURLConnection) connection).disconnect();
			}
		}
	}

	@Override
	void handle(UrlRequest request) throws IOException {
		this.process(request, 0);
	}

	@Override
	void writeRequest(UrlRequest request) throws IOException {
		this.process(request, 0);
	}

	@Override
	void readRequest(UrlRequest request) throws IOException {
		this.process(request, 0);
	}
}
