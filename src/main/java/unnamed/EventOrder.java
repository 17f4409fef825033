/*
 * Four comparators, all in ascending order, each casting its arguments to GeOffer. Price, quantity
 * and age are read through their multipliers before comparing.
 */
package unnamed;

import java.util.Comparator;

/**
 * Orders of the Grand Exchange trade history entries (GeOffer).
 */
public class EventOrder {

	static final Comparator BY_NAME = new Comparator() {
		@Override
		public int compare(Object first, Object second) {
			// String.compareTo sorts names case-sensitively, by character value.
			return ((GeOffer) first).getName(0).compareTo(((GeOffer) second).getName(0));
		}
	};

	static final Comparator BY_PRICE = new Comparator() {
		@Override
		public int compare(Object first, Object second) {
			// Integer.compare gives the order without the overflow a subtraction of two prices
			// could give.
			return Integer.compare(-1780299269 * ((GeOffer) first).offer.price, -1780299269 * ((GeOffer) second).offer.price);
		}
	};

	static final Comparator BY_AGE = new Comparator() {
		@Override
		public int compare(Object first, Object second) {
			return Long.compare(2849565838648166291L * ((GeOffer) first).age, 2849565838648166291L * ((GeOffer) second).age);
		}
	};

	static final Comparator BY_QUANTITY = new Comparator() {
		@Override
		public int compare(Object first, Object second) {
			return Integer.compare(859663365 * ((GeOffer) first).offer.totalQuantity, 859663365 * ((GeOffer) second).offer.totalQuantity);
		}
	};
}
