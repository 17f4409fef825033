package unnamed;

/**
 * One entry of the Grand Exchange trade history (TextAction.sharedBuffer.events): the world it
 * was made on, the trader's name and previous name, when it was recorded and the offer itself.
 */
public class GeOffer {

	/** Read as {@code -719999359 * worldId}. */
	int worldId;
	String name;
	String previousName;
	/** Time of the trade, read as {@code 2849565838648166291L * age}. */
	long age;
	GrandExchangeOffer offer;

	String getName(int unused) {
		return this.name;
	}

	String getPreviousName(byte unused) {
		return this.previousName;
	}
}
