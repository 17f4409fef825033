package unnamed;

/**
 * The script interpreter's value stacks. The int stack's size is StateToken.counter; the string
 * stack's size is stringStackSize. A push is `stack[(size -= E) * D - 1] = v`, a pop
 * `stack[(size -= -E) * D]`.
 */
public class ScriptStack {
	static int[] intStack = new int[1000];
	static String[] stringStack = new String[1000];
	/** Read ×183300013, stored ×-1304277979. */
	static int stringStackSize;
	static boolean locked;
	static boolean requested;

	/** The next world of the world list, or null past its end; Bucket.pending walks it. */
	static Bucket popOperand(byte guard) {
		return Bucket.pending < Bucket.count * 1243814163 ? KeyedEntry.buckets[Bucket.pending++] : null;
	}

	/** Same walk as popOperand. */
	static Bucket peek(byte guard) {
		return Bucket.pending < Bucket.count * 1243814163 ? KeyedEntry.buckets[Bucket.pending++] : null;
	}
}
