package unnamed;

import java.util.HashMap;

/**
 * State of the JS5 cache-download connection (see NetCache and Channel.request): the socket,
 * the archives waiting for the master index, and the request tables. Prefetch requests wait in
 * `pending` (in send order) and are found by key through `entries`; urgent ones wait in
 * `urgentEntries`. Requests already sent wait for their reply in `urgentSent` / `prefetchSent`.
 * The four counters mirror the table sizes for the loading display (UrlRequest.sumOffsets).
 */
public class LinkedCaches {

	static SocketStream stream;
	/** Failed writes and broken connections; stored * 6630621 per error, read * 1616448373. */
	static int errorCount;
	static DiskArchive[] archives = new DiskArchive[256];
	/** Read * 294807501, written * -1096229627; starts at -1. */
	static int highestWritableIndex = 1096229627;
	/** Read * -1367817673, written * 429167495; starts at 256. */
	static int lowestReadOnlyIndex = -1802270976;

	static HashMap<Integer, LinkedNode> entries = new HashMap<Integer, LinkedNode>();
	static LinkedNode pending = LinkedNode.newQueue();
	static HashMap<Integer, LinkedNode> prefetchSent = new HashMap<Integer, LinkedNode>();
	static HashMap<Integer, LinkedNode> urgentEntries = new HashMap<Integer, LinkedNode>();
	static LinkedNode urgentPending = LinkedNode.newQueue();
	static HashMap<Integer, LinkedNode> urgentSent = new HashMap<Integer, LinkedNode>();

	/** Urgent requests not yet sent; read * -318837229. */
	static int primaryCount;
	/** Urgent requests sent, reply outstanding; read * -524738317. */
	static int primaryOffset;
	/** Prefetch requests not yet sent; read * -1780049053. */
	static int secondaryCount;
	/** Prefetch requests sent, reply outstanding; read * 1884264021. */
	static int secondaryOffset;

	static void updateCounts() {
		primaryCount = urgentEntries.size() * -390329317;
		primaryOffset = urgentSent.size() * -1217464261;
		secondaryCount = entries.size() * 1216331339;
		secondaryOffset = prefetchSent.size() * -2103920899;
	}
}
