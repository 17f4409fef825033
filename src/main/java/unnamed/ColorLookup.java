package unnamed;

/** The widget of the selected item (read as -2136536725 * selectedItemWidgetId) and alignment lookup. */
public class ColorLookup {
	static int selectedItemWidgetId;

	/** All horizontal alignments, for lookup by id. */
	static HorizontalAlignment[] find(int guard) {
		return HorizontalAlignment.values();
	}
}
