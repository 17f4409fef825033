// Game-server stand-in (not part of the client): see the class comment.
package server;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Game-server stand-in, the world around one player as zone updates (docs/protocol.md §3.4, §4),
 * answering what the player does. A stack of logs lies by the tree next to the start (sent at
 * login); Take on a stack moves it into the player's inventory (GameInventory) once the player
 * stands by it, Drop puts a slot's item on the ground under the player, and logs used on a tree
 * or the fountain are answered with a game message once the player stands by it. Chop down on a
 * tree, once the player stands by it, shakes the tree (object animation) for a few ticks, then it falls: the
 * tree is taken out and a stump put in, a sound plays there and logs fall next to it (a new stack,
 * or one more on the stack there); the tree grows back later (the stump out, the tree in). Mine
 * on rocks shows the rock as part of the player for three seconds. Throw-at on an NPC sends a
 * projectile from the player to the NPC and a graphic on the NPC's tile when it lands. A hint
 * arrow stands over the first logs until they are taken. Enter on the portal rebuilds the scene
 * from chunk templates (an instanced copy of the start square), and there the start region again.
 */
public final class GameZone {

	/** Zone base (byte x, byte y of the zone's scene tile), projectile, location merged with a player, zone batch. */
	static final int ZONE_BASE = 6;
	static final int PROJECTILE = 3;
	static final int PLAYER_LOC = 14;
	static final int ZONE_BATCH = 22;
	/** The hint arrow (docs/protocol.md §9): byte type (0 none, 2 a tile), short x, short y, byte height / 2. */
	static final int HINT_ARROW = 9, HINT_TILE = 2, HINT_HEIGHT = 40;
	/** The kinds of a batch (their index in the client's PacketKind.values()). */
	static final int SOUND = 0;
	static final int ITEM_COUNT = 1;
	static final int ITEM_ADD = 2;
	static final int LOC_ADD = 3;
	static final int LOC_ANIMATION = 4;
	static final int ITEM_REMOVE = 5;
	static final int GRAPHIC = 7;
	static final int LOC_REMOVE = 8;
	/** Menu opcodes (docs/protocol.md §4): location action 0, NPC action 1, ground item action 2. */
	static final int LOC_ACTION = 3;
	static final int NPC_ACTION = 10;
	static final int TAKE = 20;
	/** Menu opcodes: the chosen item used on a location, an item's inventory action 4 (Drop). */
	static final int USE_ON_LOC = 1;
	static final int DROP = 37;
	/** Location types: a centrepiece, a ground decoration. */
	static final int CENTREPIECE = 10;
	static final int GROUND_DECORATION = 22;
	/** Ticks a tree shakes before it falls, and until it grows back. */
	static final int CHOP_TICKS = 3;
	static final int REGROW_TICKS = 10;
	/** Client cycles (20 ms) a projectile flies, and a rock stays merged with the player. */
	static final int FLIGHT_CYCLES = 50;
	static final int MERGE_CYCLES = 150;

	/** Where the zone's packets go: opcode, size type (0, -1 a size byte, -2 a size short), body. */
	public interface Out {
		void send(int opcode, int sizeType, byte[] body) throws IOException;
	}

	final int index;
	final Out out;
	/** The scene's base tile (the rebuild's centre chunk less 6 chunks). */
	final int baseX;
	final int baseY;
	/** Items on the ground: item << 32 | packed tile (x << 16 | y) to the stack size. */
	final Map<Long, Integer> ground = new HashMap<>();
	/** What the player carries; Take adds to it, Drop takes from it. */
	public final GameInventory inventory;
	/** Trees chopped and not yet grown back, by packed tile. */
	final Set<Integer> stumps = new HashSet<>();
	/** The action waiting for the player to stand by its target: menu opcode, identifier, x, y (and the item used). */
	int[] pending;
	/** Later steps (tick due, then what to do) of the trees being chopped. */
	final List<Object[]> later = new ArrayList<>();
	int ticks;
	/** The logs the hint arrow stands over after login (packed tile), until they are taken. */
	int hinted;
	/** Whether the player is in the instanced region (enter). */
	boolean instanced;

	/** The zone of player `index`, whose scene is built around tile (x, y). */
	public GameZone(int index, int x, int y, Out out) {
		this.index = index;
		this.out = out;
		this.baseX = ((x >> 3) - 6) * 8;
		this.baseY = ((y >> 3) - 6) * 8;
		this.inventory = new GameInventory(out);
	}

	/** After login: the logs by the first tree, the hint arrow over them. */
	public synchronized void start() throws IOException {
		int[] tree = CacheMaps.TREES[0];
		dropLogs(3200 + tree[0] + 1, 3200 + tree[1]);
		hinted = 3200 + tree[0] + 1 << 16 | 3200 + tree[1];
		out.send(HINT_ARROW, 0, bytes(new GameBuffer().put(HINT_TILE).putShort(hinted >> 16).putShort(hinted & 65535).put(HINT_HEIGHT)));
	}

	/**
	 * A menu action on target tile (x, y) (an NPC's tile for NPC actions), the player on (fromX,
	 * fromY): Throw-at is answered at once, the others once the player stands by the target.
	 */
	public synchronized void action(int menuOpcode, int identifier, int x, int y, int fromX, int fromY) throws IOException {
		if (menuOpcode == NPC_ACTION) {
			throwAt(fromX, fromY, x, y);
		} else if (menuOpcode == LOC_ACTION || menuOpcode == TAKE) {
			pending = new int[] {menuOpcode, identifier, x, y};
		} else if (menuOpcode == DROP) {
			int[] item = inventory.remove(x);
			if (item != null) {
				drop(item[0], item[1], fromX, fromY);
			}
		}
	}

	/** The item in slot used on location `identifier` on (x, y): answered once the player stands by it. */
	public synchronized void useOn(int menuOpcode, int identifier, int x, int y, int slot) {
		if (menuOpcode == USE_ON_LOC) {
			pending = new int[] {menuOpcode, identifier, x, y, inventory.item(slot)};
		}
	}

	/** The player walks elsewhere: the waiting action is dropped. */
	public synchronized void cancel() {
		pending = null;
	}

	/** One tick, the player on (x, y): the waiting action when the player stands by its target, then the steps due. */
	public synchronized void tick(int x, int y) throws IOException {
		ticks++;
		int[] action = pending;
		if (action != null && Math.abs(action[2] - x) <= 1 && Math.abs(action[3] - y) <= 1) {
			pending = null;
			if (action[0] == TAKE) {
				take(action[1], action[2], action[3]);
			} else if (action[0] == USE_ON_LOC) {
				used(action[4], action[1]);
			} else if (action[1] == CacheConfig.TREE) {
				chop(action[2], action[3]);
			} else if (action[1] == CacheConfig.ROCK) {
				mine(action[2], action[3]);
			} else if (action[1] == CacheConfig.PORTAL) {
				enter();
			}
		}
		for (Object[] step : new ArrayList<>(later)) {
			if ((Integer) step[0] <= ticks) {
				later.remove(step);
				((Step) step[1]).run();
			}
		}
	}

	interface Step {
		void run() throws IOException;
	}

	void chop(int x, int y) throws IOException {
		if (!stumps.add(x << 16 | y)) {
			return;
		}
		send(zone(x, y).put(LOC_ANIMATION).put(CENTREPIECE << 2).putShort(CacheAnimations.SHAKE).put(-offset(x, y)));
		later.add(new Object[] {ticks + CHOP_TICKS, (Step) () -> fall(x, y)});
	}

	/** The tree out, the stump in, a sound there (5 tiles, once), logs east of it. */
	void fall(int x, int y) throws IOException {
		send(zone(x, y).put(LOC_REMOVE).put(CENTREPIECE << 2).put(offset(x, y))
				.put(LOC_ADD).put(-(GROUND_DECORATION << 2)).put(offset(x, y)).putShort(CacheConfig.STUMP)
				.put(SOUND).put(5 << 4 | 1).put(128).putShort(CacheSounds.PLACEHOLDER).put(-offset(x, y)));
		dropLogs(x + 1, y);
		later.add(new Object[] {ticks + REGROW_TICKS, (Step) () -> {
			stumps.remove(x << 16 | y);
			send(zone(x, y).put(LOC_REMOVE).put(GROUND_DECORATION << 2).put(offset(x, y))
					.put(LOC_ADD).put(-(CENTREPIECE << 2)).put(offset(x, y)).putShort(CacheConfig.TREE));
		}});
	}

	/** One more log on (x, y). */
	void dropLogs(int x, int y) throws IOException {
		drop(CacheConfig.LOGS, 1, x, y);
	}

	/**
	 * Amount of item on (x, y): a new stack, or the stack there that much larger. The client's
	 * counts are 2 bytes: a larger stack shows as 65535 (Take gives it back whole).
	 */
	void drop(int item, int amount, int x, int y) throws IOException {
		long key = (long) item << 32 | x << 16 | y;
		Integer count = ground.get(key);
		int total = count == null ? amount : count + amount;
		ground.put(key, total);
		int shown = Math.min(65535, total);
		if (count == null) {
			send(zone(x, y).put(ITEM_ADD).putShort(item).put(offset(x, y) + 128).put(shown + 128).put(shown >> 8));
		} else {
			send(zone(x, y).put(ITEM_COUNT).put(-offset(x, y)).putShort(Math.min(65535, count)).putShort(item).putShort(shown));
		}
	}

	/** The stack of item on (x, y) taken: off the ground, into the inventory. */
	void take(int item, int x, int y) throws IOException {
		Integer count = ground.remove((long) item << 32 | x << 16 | y);
		if (count != null) {
			send(zone(x, y).put(ITEM_REMOVE).putShort(item).put(-offset(x, y)));
			inventory.add(item, count);
			if ((x << 16 | y) == hinted) {
				out.send(HINT_ARROW, 0, bytes(new GameBuffer().put(0).putShort(0).putShort(0).put(0)));
			}
		}
	}

	/** Logs used on the tree or the fountain: a game message. */
	void used(int item, int loc) throws IOException {
		String target = loc == CacheConfig.TREE ? "tree" : loc == CacheConfig.FOUNTAIN ? "fountain" : null;
		if (item == CacheConfig.LOGS && target != null) {
			out.send(GameSession.MESSAGE, -1, bytes(GameChat.gameMessage("You hold the logs to the " + target + ".")));
		}
	}

	/**
	 * The portal entered: the scene rebuilt from chunk templates, where the start region stands (the
	 * same centre chunk, so the player and the world's tiles stay where they are): on plane 0 the
	 * scene's chunk (x, y), for x and y 2..12, is the start square's (50_50) chunk ((x - 6) & 7,
	 * (y - 6) & 7) turned (x + y) & 3 quarter turns (the portal's own chunk (6, 6) not), the rest
	 * are empty. Entered from there, the plain rebuild again.
	 */
	void enter() throws IOException {
		instanced = !instanced;
		int chunkX = baseX / 8 + 6;
		int chunkY = baseY / 8 + 6;
		GameBuffer body = new GameBuffer().putShort(chunkX).putShort(chunkY);
		if (!instanced) {
			out.send(GameSession.REBUILD_REGION, -2, bytes(GameSession.keys(body, GameSession.squares(chunkX, chunkY))));
			return;
		}
		body.startBits();
		for (int plane = 0; plane < 4; plane++) {
			for (int x = 0; x < 13; x++) {
				for (int y = 0; y < 13; y++) {
					boolean filled = plane == 0 && x >= 2 && y >= 2;
					body.putBits(1, filled ? 1 : 0);
					if (filled) {
						body.putBits(26, chunkX + (x - 6 & 7) << 14 | chunkY + (y - 6 & 7) << 3 | (x + y & 3) << 1);
					}
				}
			}
		}
		body.endBits();
		out.send(GameSession.REBUILD_TEMPLATES, -2, bytes(GameSession.keys(body, 1)));
	}

	/** The rock on (x, y) drawn with the player (footprint one tile around it) for MERGE_CYCLES. */
	void mine(int x, int y) throws IOException {
		out.send(ZONE_BASE, 0, bytes(zone(x, y)));
		out.send(PLAYER_LOC, 0, bytes(new GameBuffer().put(offset(x, y)).put(-1 + 128).put(CacheConfig.ROCK + 128).put(0)
				.put(-1 + 128).put(-1).put((CENTREPIECE << 2) + 128).putShort(0).put(128 - 1).put(index + 128).put(index >> 8)
				.putShort(MERGE_CYCLES)));
	}

	/** A projectile from (x, y) to (toX, toY), leaving 40 * 4 above the ground, landing 40 * 4 above it; the graphic there then. */
	void throwAt(int x, int y, int toX, int toY) throws IOException {
		out.send(ZONE_BASE, 0, bytes(zone(x, y)));
		out.send(PROJECTILE, 0, bytes(new GameBuffer().put(-40).putShort(FLIGHT_CYCLES).putShort(CacheAnimations.PROJECTILE)
				.put(-64).put(0).put(0).put(16 + 128).put(offset(x, y)).put(40).put(toY - y + 128).putShort(0).put(128 - (toX - x))));
		send(zone(toX, toY).put(GRAPHIC).putShort(CacheAnimations.SPLASH).put(offset(toX, toY) + 128).put(128).putShort(FLIGHT_CYCLES));
	}

	/** A batch's start: the scene tile of the zone (8 by 8 tiles) holding world tile (x, y). */
	GameBuffer zone(int x, int y) {
		return new GameBuffer().put(x - baseX & ~7).put(y - baseY & ~7);
	}

	/** Tile (x, y) in its zone: x in bits 4-6, y in bits 0-2 (the base is a multiple of 8). */
	static int offset(int x, int y) {
		return (x & 7) << 4 | y & 7;
	}

	void send(GameBuffer batch) throws IOException {
		out.send(ZONE_BATCH, -2, bytes(batch));
	}

	static byte[] bytes(GameBuffer body) {
		return java.util.Arrays.copyOf(body.data, body.position);
	}
}
