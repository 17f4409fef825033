package unnamed;

import java.util.ArrayList;

/**
 * A chat channel (client.channels): its title and settings and the list of its members, which
 * the EventBase records (SettingEntry, WidgetSlotBlock, WidgetFlagBlock, SceneUpdate, MenuEntry)
 * add, change and remove by index.
 *
 * Also the entry point of the JS5 cache download: request() queues a (archive, group) request
 * that NetCache sends and whose reply goes back to the DiskArchive.
 */
public class Channel {

	String title;
	byte shade;
	byte counter;
	ArrayList<RequestInfo> requests = new ArrayList<RequestInfo>();

	int getCount(int unused) {
		return this.requests.size();
	}

	void send(RequestInfo request, int unused) {
		this.requests.add(request);
	}

	void removeEntry(int index, int unused) {
		this.requests.remove(index);
	}

	/**
	 * Queues a JS5 request for group of archiveId (archiveId 255 = the index of archive
	 * group, (255, 255) = the master index, which has no DiskArchive). The reply must have the
	 * given CRC; padding is the number of spare bytes after the data. An urgent request is sent
	 * before all prefetch ones; asking urgently for a queued prefetch request promotes it. A
	 * request already queued or sent is not queued twice.
	 */
	static void request(DiskArchive archive, int archiveId, int group, int crc, byte padding, boolean urgent, byte unused) {
		int key = (archiveId << 16) + group;
		if (LinkedCaches.urgentEntries.containsKey(key) || LinkedCaches.urgentSent.containsKey(key)) {
			return;
		}

		LinkedNode node = LinkedCaches.entries.get(key);
		if (node != null) {
			if (urgent) {
				LinkedCaches.entries.remove(key);
				node.urgent = true;
				LinkedCaches.urgentEntries.put(key, node);
				LinkedCaches.urgentPending.append(node);
				LinkedCaches.updateCounts();
			}

			return;
		}

		if (!urgent && LinkedCaches.prefetchSent.containsKey(key)) {
			return;
		}

		node = new LinkedNode();
		node.archive = archive;
		node.crc = crc;
		node.padding = padding;
		node.key = (long) key;
		node.urgent = urgent;
		if (urgent) {
			LinkedCaches.urgentEntries.put(key, node);
			LinkedCaches.urgentPending.append(node);
		} else {
			LinkedCaches.entries.put(key, node);
			LinkedCaches.pending.append(node);
		}

		LinkedCaches.updateCounts();
	}
}
