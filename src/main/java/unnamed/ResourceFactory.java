package unnamed;

/**
 * Builds the LoadedResource handed out by SocketStream.loadIfReady.
 */
public class ResourceFactory {

	static LoadedResource create(byte unused) {
		return new LoadedResource();
	}
}
