package unnamed;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * The Grand Exchange trade history (a list of GeOffer), sorted on demand by scripts.
 */
public class TextAction {

	/** The current history, or null when none has been received. */
	static TextAction sharedBuffer;

	final List events = new ArrayList();

	/** Sorts the entries by order, ascending, or descending when ascending is false. */
	void sort(Comparator order, boolean ascending, short unused) {
		if (ascending) {
			Collections.sort(this.events, order);
		} else {
			Collections.sort(this.events, Collections.reverseOrder(order));
		}
	}
}
