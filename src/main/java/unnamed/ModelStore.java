package unnamed;

/**
 * Built models kept for reuse (player bodies).
 */
public class ModelStore {
	static ModelStore instance = new ModelStore();

	/** Drops every cached model. */
	void clearAll() {
		PlayerAppearance.modelCache.clear();
	}
}
