package unnamed;

/**
 * Marker for a resource built once its archive entry is loaded (SocketStream.loadIfReady).
 */
public class LoadedResource {

	LoadedResource() {
	}
}
