package unnamed;

/**
 * How a filled rectangle component is painted: 0 flat, 1 a gradient from color to activeColor,
 * 2 that gradient with per-edge opacity.
 */
public class FillMode {
	static final FillMode SOLID = new FillMode(0);

	/** Read ×112722803, stored ×812898747. */
	final int id;

	FillMode(int id) {
		this.id = id * 812898747;
	}

	int getId(byte guard) {
		return this.id * 112722803;
	}
}
