package unnamed;

/** Told about each value a DemotingHashTable evicts. */
public interface Listener {
	void onEvict(Object value);
}
