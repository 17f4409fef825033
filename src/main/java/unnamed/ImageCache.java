package unnamed;

/** A chat-setting mode sent in the chat settings packet; found by id (RankedEntry.lookupByValue). */
public class ImageCache {
	static final ImageCache PRIMARY = new ImageCache(0);
	static final ImageCache SECONDARY = new ImageCache(1);
	static final ImageCache TERTIARY = new ImageCache(2);
	/** Used when a script asks for an unknown id. */
	static final ImageCache defaultEntry = PRIMARY;

	/** Read ×-2146881289, stored ×422613191. */
	final int id;

	ImageCache(int id) {
		this.id = id * 422613191;
	}
}
