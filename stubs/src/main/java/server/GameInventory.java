// Game-server stand-in (not part of the client): see the class comment.
package server;

import java.io.IOException;

/**
 * Game-server stand-in, the items one player carries (docs/protocol.md §10): the slots of the game
 * screen's inventory (CacheInventory), sent whole at login (a stack of coins) and then slot by slot
 * as they change: what is taken is added (a stackable item to its stack), a dropped slot is
 * emptied, two slots are swapped. Each slot holds the item id plus one (0 empty), as the client's
 * widget keeps it.
 */
public final class GameInventory {

	/** Server packets: the whole inventory, some of its slots. */
	static final int INVENTORY = 37;
	static final int INVENTORY_SLOTS = 62;
	static final int SIZE = CacheInventory.COLUMNS * CacheInventory.ROWS;
	/** Coins at login: enough that the icon shows the amount in thousands. */
	static final int START_COINS = 150000;

	final GameZone.Out out;
	final int[] items = new int[SIZE];
	final int[] amounts = new int[SIZE];

	GameInventory(GameZone.Out out) {
		this.out = out;
	}

	/** After login: coins in the first slot, the whole inventory sent. */
	public synchronized void start() throws IOException {
		items[0] = CacheConfig.COINS + 1;
		amounts[0] = START_COINS;
		GameBuffer body = new GameBuffer().putInt(CacheInventory.ID).putShort(SIZE);
		for (int slot = 0; slot < SIZE; slot++) {
			body.putShort(items[slot]).putInt(amounts[slot]);
		}
		out.send(INVENTORY, -2, GameZone.bytes(body));
	}

	/** The item in slot, -1 for none. */
	synchronized int item(int slot) {
		return slot >= 0 && slot < SIZE ? items[slot] - 1 : -1;
	}

	/** Amount of item added: to its stack when there is one, else to the first empty slot (none free: lost). */
	synchronized void add(int item, int amount) throws IOException {
		int slot = -1;
		for (int i = 0; i < SIZE; i++) {
			if (items[i] == item + 1) {
				slot = i;
				break;
			}
			if (slot < 0 && items[i] == 0) {
				slot = i;
			}
		}
		if (slot >= 0) {
			amounts[slot] = items[slot] == 0 ? amount : amounts[slot] + amount;
			items[slot] = item + 1;
			sendSlots(slot);
		}
	}

	/** Empties slot; {item, amount} that was in it, null when it was empty. */
	synchronized int[] remove(int slot) throws IOException {
		if (item(slot) < 0) {
			return null;
		}
		int[] removed = {items[slot] - 1, amounts[slot]};
		items[slot] = amounts[slot] = 0;
		sendSlots(slot);
		return removed;
	}

	/** The client's slot move: the two slots swapped. */
	public synchronized void swap(int from, int to) throws IOException {
		if (from < 0 || to < 0 || from >= SIZE || to >= SIZE) {
			return;
		}
		int item = items[from];
		int amount = amounts[from];
		items[from] = items[to];
		amounts[from] = amounts[to];
		items[to] = item;
		amounts[to] = amount;
		sendSlots(from, to);
	}

	void sendSlots(int... slots) throws IOException {
		GameBuffer body = new GameBuffer().putInt(CacheInventory.ID);
		for (int slot : slots) {
			body.putShort(slot).putShort(items[slot]).putInt(amounts[slot]);
		}
		out.send(INVENTORY_SLOTS, -2, GameZone.bytes(body));
	}
}
