package unnamed;

/**
 * Drops the decoded definitions kept in memory (on logout).
 */
public class GameCaches {
	/** guard is not read. */
	static void flush(int guard) {
		Checks.sequenceCache.clear();
		ParamCache.frameCache.clear();
		KitDefinition.clearCache();
		HealthBarDefinition.cache.clear();
		HealthBarDefinition.spriteCache.clear();
		ClampUtil.cache.clear();
	}
}
