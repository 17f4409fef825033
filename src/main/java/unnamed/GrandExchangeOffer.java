package unnamed;

/**
 * One of the player's Grand Exchange offer slots (client.slots): the item, the asked price, the
 * quantity wanted and the quantity and money traded so far, with the offer's type (buy or sell)
 * and status.
 */
public class GrandExchangeOffer {

	/** Read as {@code -63078935 * itemId}. */
	int itemId;
	/** Read as {@code -1780299269 * price}. */
	int price;
	/** Read as {@code 859663365 * totalQuantity}. */
	int totalQuantity;
	/** Read as {@code -505288903 * currentQuantity}. */
	int currentQuantity;
	/** Read as {@code 1209134593 * currentPrice}. */
	int currentPrice;
	int type;
	int status;

	/** The offer type (buy or sell). */
	int getType(int unused) {
		return this.type;
	}

	/** The offer status (0 = empty slot). */
	int getStatus(int unused) {
		return this.status;
	}
}
