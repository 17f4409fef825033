// Game-server stand-in (not part of the client): see the class comment.
package server;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/**
 * Game-server stand-in, the actors one player sees (docs/protocol.md §3.2, §3.3, §7), sent every
 * tick as the player update and the NPC update with their mask blocks. The other players, Alice
 * and Spammer, walk about near the start tile; they come into the client's view within 15 tiles
 * of the player and leave it beyond. Now and then Alice turns to the player and waves (an
 * animation and a spot animation) and Spammer turns about. The NPCs stand by the start tile, one
 * of them wandering; they come into view within 15 tiles of the player, facing it, and leave it
 * beyond. Attack on an NPC turns the player and
 * the NPC to each other; standing by it, the player hits it every second tick (an animation, a
 * hit splat, its health bar going down, a splash and "Ouch!"), and every third blow the NPC hits
 * back (its animation; a hit splat, a health bar and a red flash on the player). Beaten, the NPC
 * gives up: it says so, is pushed a tile back (an exact move), the Guard the first time turns into
 * a tired guard (the transform block), and its health comes back a little later.
 */
public final class GameActors {

	static final int PLAYER_UPDATE = 10;
	static final int NPC_UPDATE = 20;
	/** Tiles from the player within which other players and NPCs are in view. */
	static final int VIEW = 15;
	/** NPC menu action 2, "Attack" (docs/protocol.md §4). */
	static final int ATTACK = 11;
	/** Health of each actor; health bars show it as pixels of the bar (CacheAnimations: 30 wide). */
	static final int HEALTH = 10;
	static final int BAR_WIDTH = 30;
	/** Client cycles a health bar takes to its new value, a flash lasts, an exact move takes. */
	static final int BAR_CYCLES = 20;
	static final int FLASH_CYCLES = 15;
	static final int PUSH_CYCLES = 30;
	/** Height of the spot animations shown on actors (model units above the ground). */
	static final int SPOT_HEIGHT = 60;
	/** Ticks a beaten NPC rests before its health comes back. */
	static final int REST_TICKS = 10;

	/** Player mask bits (PlayerSync.updatePlayersV2), in the order their blocks are read. */
	static final int P_ACTIONS = 0x800;
	static final int P_CHAT = 4;
	static final int P_SPOT = 0x2000;
	static final int P_FACE = 8;
	static final int P_ANIMATION = 2;
	static final int P_HITS = 0x20;
	static final int P_TARGET = 0x40;
	static final int P_RECOLOUR = 0x200;
	static final int P_APPEARANCE = 0x10;
	static final int P_MORE = 0x80;
	/** NPC mask bits (Archive.readActorUpdates, without the extended masks), in their read order. */
	static final int N_ANIMATION = 16;
	static final int N_SPOT = 2;
	static final int N_HITS = 32;
	static final int N_TRANSFORM = 8;
	static final int N_TARGET = 128;
	static final int N_EXACT_MOVE = 64;
	static final int N_FACE_TILE = 1;
	static final int N_TEXT = 4;

	/** Kits worn (equipment value 256 + kit id), as the placeholder cache holds them. */
	static final int[] KITS = {0, 1, 2, 3, 4, 5, 6};
	/** The NPCs around the start tile: definition id and offset from the start tile; the last wanders. */
	static final int[][] NPCS = {{0, 3, 0}, {1, -2, 3}, {2, 1, -4}};
	/** The other players: slot, name, home offset from the start tile. */
	static final Object[][] PLAYERS = {{2046, "Alice", 3, -2}, {2047, "Spammer", -4, 3}};
	/** The NPC definition the Guard (definition 0) turns into when first beaten (CacheConfig). */
	static final int TIRED = CacheConfig.TIRED_GUARD;

	/** A player or an NPC, with the mask blocks waiting to be sent. */
	static final class Being {
		final int index;
		final String name;
		int id;
		final int homeX;
		final int homeY;
		int x;
		int y;
		/** Direction of this tick's step, -1 for none. */
		int step = -1;
		int health = HEALTH;
		/** Ticks left resting (beaten), 0 when not. */
		int resting;
		/** Blocks to send, -1 / null where none: for an NPC, face is 1 to face the player's tile. */
		int animation = -1;
		int spot = -1;
		int face = -1;
		int target = -1;
		int transform = -1;
		String text;
		boolean appearance;
		int[] hit;
		int[] bar;
		int[] recolour;
		int[] exactMove;

		Being(int index, String name, int id, int x, int y) {
			this.index = index;
			this.name = name;
			this.id = id;
			this.homeX = this.x = x;
			this.homeY = this.y = y;
		}

		/** A hit of damage (splat 0, or 1 when none) and the health bar going from the old health to the new. */
		void hurt(int damage) {
			int before = health;
			health -= damage;
			hit = new int[] {damage > 0 ? CacheAnimations.DAMAGE : CacheAnimations.NO_DAMAGE, damage};
			bar = new int[] {before * BAR_WIDTH / HEALTH, health * BAR_WIDTH / HEALTH};
		}
	}

	final int index;
	final String name;
	final GameZone.Out out;
	final Random random = new Random();
	/** The session's own player, then the others. */
	final List<Being> players = new ArrayList<>();
	final List<Being> npcs = new ArrayList<>();
	/** Players in the client's view (its local list), by slot. */
	final boolean[] inView = new boolean[2048];
	/** The client's per-slot skip flags of the player update (PlayerSync.flags), mirrored. */
	final int[] flags = new int[2048];
	/** NPCs the client has in its list, in its order. */
	final List<Being> known = new ArrayList<>();
	/** The NPC the player attacks, or null. */
	Being fighting;
	boolean transformed;
	int ticks;

	/** The actors player `index` (name) sees, whose scene is built around tile (x, y); the packets go to out. */
	public GameActors(int index, String name, int x, int y, GameZone.Out out) {
		this.index = index;
		this.name = name;
		this.out = out;
		Being self = new Being(index, name, -1, x, y);
		self.appearance = true;
		players.add(self);
		inView[index] = true;
		for (Object[] p : PLAYERS) {
			players.add(new Being((Integer) p[0], (String) p[1], -1, x + (Integer) p[2], y + (Integer) p[3]));
		}
		for (int i = 0; i < NPCS.length; i++) {
			npcs.add(new Being(i + 1, null, NPCS[i][0], x + NPCS[i][1], y + NPCS[i][2]));
		}
	}

	/** The 18 bits of a slot's position in the rebuild: plane, region x and y (x >> 13, y >> 13). */
	int region(int slot) {
		for (Being p : players) {
			if (p.index == slot) {
				return (p.x >> 13) << 8 | p.y >> 13;
			}
		}
		return 0;
	}

	/** NPC `index`, or null. */
	synchronized Being npc(int index) {
		return index >= 1 && index <= npcs.size() ? npcs.get(index - 1) : null;
	}

	/** A menu action of the player: Attack on an NPC starts the fight; anything else ends it. */
	public synchronized void action(int menuOpcode, int identifier) {
		Being npc = npc(identifier);
		if (menuOpcode == ATTACK && npc != null && npc.resting == 0) {
			fighting = npc;
			players.get(0).target = npc.index;
			npc.target = 32768 + index;
		} else {
			stopFight();
		}
	}

	/** Whether the player on (x, y) stands by the NPC it attacks (a tile away): it walks no further. */
	synchronized boolean reached(int x, int y) {
		return fighting != null && Math.max(Math.abs(fighting.x - x), Math.abs(fighting.y - y)) == 1;
	}

	/** The fight ends (the player walks elsewhere or does something else): the two stop facing each other. */
	synchronized void stopFight() {
		if (fighting != null) {
			players.get(0).target = 65535;
			fighting.target = 65535;
			fighting = null;
		}
	}

	/** One tick, the player on (x, y) having taken step: the others move and act, then both updates go out. */
	public synchronized void tick(int x, int y, int step) throws IOException {
		ticks++;
		Being self = players.get(0);
		self.x = x;
		self.y = y;
		self.step = step;
		for (int i = 1; i < players.size(); i++) {
			Being other = players.get(i);
			wander(other, 3, 4);
			if (i == 1 && ticks % 10 == 5) {
				other.face = facing(other, x, y);
				other.animation = CacheAnimations.ATTACK;
				other.spot = CacheAnimations.SPLASH;
			} else if (i == 2 && ticks % 7 == 3) {
				other.face = random.nextInt(2048);
			}
		}
		for (Being npc : npcs) {
			npc.step = -1;
			if (npc.resting > 0 && --npc.resting == 0) {
				npc.health = HEALTH;
				npc.bar = new int[] {0, BAR_WIDTH};
			}
		}
		Being wanderer = npcs.get(npcs.size() - 1);
		if (wanderer != fighting && wanderer.resting == 0 && ticks % 3 == 0) {
			wander(wanderer, 1, 3);
		}
		if (reached(x, y) && ticks % 2 == 0) {
			fight(self, fighting);
		}
		out.send(PLAYER_UPDATE, -2, GameZone.bytes(playerUpdate()));
		out.send(NPC_UPDATE, -2, GameZone.bytes(npcUpdate()));
	}

	/** One exchange of blows; the NPC gives up when beaten. */
	void fight(Being self, Being npc) {
		self.animation = CacheAnimations.ATTACK;
		npc.hurt(Math.min(npc.health, random.nextInt(5)));
		npc.spot = CacheAnimations.SPLASH;
		npc.text = "Ouch!";
		if (ticks % 6 == 0) {
			npc.animation = CacheAnimations.ATTACK;
			self.hurt(Math.min(self.health - 1, random.nextInt(3)));
			self.recolour = new int[] {0, FLASH_CYCLES, 0, 7, 60, 255};
		}
		if (npc.health == 0) {
			stopFight();
			self.health = HEALTH;
			npc.text = "I give up!";
			npc.resting = REST_TICKS;
			int pushX = Integer.signum(npc.x - self.x);
			int pushY = Integer.signum(npc.y - self.y);
			npc.exactMove = new int[] {0, 0, pushX, pushY, 0, PUSH_CYCLES, facing(npc, self.x, self.y)};
			npc.x += pushX;
			npc.y += pushY;
			if (!transformed && npc.id == 0) {
				transformed = true;
				npc.transform = TIRED;
				npc.id = TIRED;
			}
		}
	}

	/** Now and then one step in a random direction, staying within range tiles of home. */
	void wander(Being being, int chance, int range) {
		being.step = -1;
		if (random.nextInt(chance) == 0) {
			int direction = random.nextInt(8);
			int nx = being.x + GameSession.dx(direction);
			int ny = being.y + GameSession.dy(direction);
			if (Math.abs(nx - being.homeX) <= range && Math.abs(ny - being.homeY) <= range) {
				being.x = nx;
				being.y = ny;
				being.step = direction;
			}
		}
	}

	/** Whether being stands within VIEW tiles of the player self. */
	static boolean inView(Being being, Being self) {
		return Math.max(Math.abs(being.x - self.x), Math.abs(being.y - self.y)) <= VIEW;
	}

	/** The orientation (0..2047, 0 south, 512 west) that turns being to tile (x, y). */
	static int facing(Being being, int x, int y) {
		return (int) (Math.atan2(being.x - x, being.y - y) * 325.949) & 2047;
	}

	/**
	 * PlayerSync.updatePlayersV2's four bit passes: the client's local list (players in view),
	 * then its idle list (every other slot), each split by last packet's skip flag; a slot changes
	 * (a step, blocks to send, leaving or coming into view) or is skipped in runs. Then the mask
	 * blocks of the slots queued on the way, in that order.
	 */
	GameBuffer playerUpdate() {
		GameBuffer body = new GameBuffer();
		Being self = players.get(0);
		Being[] bySlot = new Being[2048];
		for (Being p : players) {
			if (p == self || inView(p, self)) {
				bySlot[p.index] = p;
			}
		}
		List<Being> queued = new ArrayList<>();
		// The client's lists as the packet starts; the passes change inView.
		boolean[] local = inView.clone();
		for (int pass = 0; pass < 4; pass++) {
			int wanted = pass == 0 || pass == 3 ? 0 : 1;
			int run = 0;
			body.startBits();
			for (int slot = 1; slot < 2048; slot++) {
				if (local[slot] != pass < 2 || (flags[slot] & 1) != wanted) {
					continue;
				}
				Being p = bySlot[slot];
				boolean blocks = p != null && mask(p, true) != 0;
				if (inView[slot] && (p == null || blocks || p.step != -1)) {
					run = skipRun(body, run);
					body.putBits(1, 1);
					body.putBits(1, p != null && blocks ? 1 : 0);
					if (p == null) {
						body.putBits(2, 0);
						body.putBits(1, 0);
						inView[slot] = false;
						continue;
					}
					body.putBits(2, p.step == -1 ? 0 : 1);
					if (p.step != -1) {
						body.putBits(3, p.step);
					}
				} else if (!inView[slot] && p != null) {
					run = skipRun(body, run);
					p.appearance = true;
					body.putBits(1, 1);
					body.putBits(2, 0);
					body.putBits(1, 0);
					body.putBits(13, p.x & 8191);
					body.putBits(13, p.y & 8191);
					body.putBits(1, 1);
					inView[slot] = true;
					flags[slot] |= 2;
				} else {
					run++;
					flags[slot] |= 2;
					continue;
				}
				if (mask(p, true) != 0) {
					queued.add(p);
				}
			}
			skipRun(body, run);
			body.endBits();
		}
		for (int slot = 1; slot < 2048; slot++) {
			flags[slot] >>= 1;
		}
		for (Being p : queued) {
			playerBlocks(body, p);
		}
		return body;
	}

	/** Writes a pending run of skipped slots (1 bit 0, 2 bits width, the count less one). */
	static int skipRun(GameBuffer body, int run) {
		if (run > 0) {
			int count = run - 1;
			body.putBits(1, 0);
			if (count == 0) {
				body.putBits(2, 0);
			} else if (count < 32) {
				body.putBits(2, 1);
				body.putBits(5, count);
			} else if (count < 256) {
				body.putBits(2, 2);
				body.putBits(8, count);
			} else {
				body.putBits(2, 3);
				body.putBits(11, count);
			}
		}
		return 0;
	}

	/** The mask of being's waiting blocks, in player bits (the other players' with their actions) or NPC bits. */
	int mask(Being b, boolean player) {
		int mask = 0;
		mask |= b.animation != -1 ? player ? P_ANIMATION : N_ANIMATION : 0;
		mask |= b.spot != -1 ? player ? P_SPOT : N_SPOT : 0;
		mask |= b.hit != null || b.bar != null ? player ? P_HITS : N_HITS : 0;
		mask |= b.target != -1 ? player ? P_TARGET : N_TARGET : 0;
		mask |= b.face != -1 ? player ? P_FACE : N_FACE_TILE : 0;
		mask |= b.text != null ? player ? P_CHAT : N_TEXT : 0;
		mask |= player ? (b.recolour != null ? P_RECOLOUR : 0) | (b.appearance ? P_APPEARANCE | (b.index != index ? P_ACTIONS : 0) : 0)
				: (b.transform != -1 ? N_TRANSFORM : 0) | (b.exactMove != null ? N_EXACT_MOVE : 0);
		return mask;
	}

	/** One player's blocks in PlayerSync.updatePlayersV2's order, with their byte transforms; then none waits. */
	void playerBlocks(GameBuffer body, Being p) {
		int mask = mask(p, true);
		if (mask > 0xff) {
			mask |= P_MORE;
			body.put(mask).put(mask >> 8);
		} else {
			body.put(mask);
		}
		if ((mask & P_ACTIONS) != 0) {
			body.putString("Follow").putString("Trade with").putString("Report");
		}
		if ((mask & P_CHAT) != 0) {
			GameChat.publicChat(body, p.text);
		}
		if ((mask & P_SPOT) != 0) {
			// id low byte first; height << 16 | delay (0), its bytes in the order 2, 3, 0, 1
			body.put(p.spot).put(p.spot >> 8).put(0).put(0).put(SPOT_HEIGHT >> 8).put(SPOT_HEIGHT);
		}
		if ((mask & P_FACE) != 0) {
			body.put(p.face + 128).put(p.face >> 8);
		}
		if ((mask & P_ANIMATION) != 0) {
			body.putShort(p.animation).put(128);
		}
		if ((mask & P_HITS) != 0) {
			hits(body, p, true);
		}
		if ((mask & P_TARGET) != 0) {
			body.put(p.target >> 8).put(p.target + 128);
		}
		if ((mask & P_RECOLOUR) != 0) {
			int[] r = p.recolour;
			body.put(r[0] >> 8).put(r[0] + 128).put(r[1]).put(r[1] >> 8).put(128 - r[2]).put(-r[3]).put(128 - r[4]).put(r[5]);
		}
		if ((mask & P_APPEARANCE) != 0) {
			byte[] block = appearance(p.name);
			body.put(block.length);
			body.putBytes(block, block.length);
		}
		clear(p);
	}

	/**
	 * The hit splat and health bar block: a count, (splat type, damage, delay 0) as smarts; a
	 * count, (bar 0, its span, delay 0 as smarts, the old and new value); for players the count
	 * negated and the values + 128, for NPCs the values as 128 - value.
	 */
	static void hits(GameBuffer body, Being b, boolean player) {
		int splats = b.hit == null ? 0 : 1;
		body.put(player ? -splats : splats);
		if (b.hit != null) {
			body.put(b.hit[0]).put(b.hit[1]).put(0);
		}
		int bars = b.bar == null ? 0 : 1;
		body.put(player ? -bars : bars);
		if (b.bar != null) {
			body.put(CacheAnimations.HEALTH).put(BAR_CYCLES).put(0);
			body.put(player ? b.bar[0] + 128 : 128 - b.bar[0]).put(player ? b.bar[1] + 128 : 128 - b.bar[1]);
		}
	}

	static void clear(Being b) {
		b.animation = b.spot = b.face = b.target = b.transform = -1;
		b.text = null;
		b.appearance = false;
		b.hit = b.bar = b.recolour = b.exactMove = null;
	}

	/** The appearance block as Player.readAppearance reads it: kits, colours, animations (stand, walk), name, level. */
	static byte[] appearance(String name) {
		GameBuffer block = new GameBuffer();
		block.put(0);
		block.put(0);
		for (int slot = 0; slot < 12; slot++) {
			block.putShort(slot < KITS.length ? 256 + KITS[slot] : 0);
		}
		for (int i = 0; i < 5; i++) {
			block.put(0);
		}
		int[] animations = {CacheAnimations.STAND, -1, -1, CacheAnimations.WALK, -1, -1, -1, -1};
		for (int animation : animations) {
			block.putShort(animation);
		}
		block.putString(name);
		block.put(3);
		block.putShort(65535);
		return java.util.Arrays.copyOf(block.data, block.position);
	}

	/**
	 * The NPC update of docs/protocol.md §3.3: steps of the NPCs known (a mask block after those
	 * with blocks waiting) or their removal when out of view, then the NPCs in view new to the
	 * client (each facing the player), then the blocks in that order.
	 */
	GameBuffer npcUpdate() {
		GameBuffer body = new GameBuffer();
		Being self = players.get(0);
		List<Being> queued = new ArrayList<>();
		body.startBits();
		body.putBits(8, known.size());
		List<Being> gone = new ArrayList<>();
		for (Being npc : known) {
			if (!inView(npc, self)) {
				body.putBits(1, 1);
				body.putBits(2, 3);
				gone.add(npc);
				continue;
			}
			boolean blocks = mask(npc, false) != 0;
			if (npc.step == -1 && !blocks) {
				body.putBits(1, 0);
				continue;
			}
			body.putBits(1, 1);
			if (npc.step == -1) {
				body.putBits(2, 0);
			} else {
				body.putBits(2, 1);
				body.putBits(3, npc.step);
				body.putBits(1, blocks ? 1 : 0);
			}
			if (blocks) {
				queued.add(npc);
			}
		}
		known.removeAll(gone);
		for (Being npc : npcs) {
			if (!known.contains(npc) && inView(npc, self)) {
				npc.face = 1;
				body.putBits(15, npc.index);
				body.putBits(5, npc.x - self.x);
				body.putBits(5, npc.y - self.y);
				body.putBits(14, npc.id);
				body.putBits(1, 1);
				known.add(npc);
				queued.add(npc);
			}
		}
		body.putBits(15, 32767);
		body.endBits();
		for (Being npc : queued) {
			npcBlocks(body, npc, self);
		}
		return body;
	}

	/** One NPC's blocks in Archive.readActorUpdates' order, with their byte transforms; then none waits. */
	void npcBlocks(GameBuffer body, Being npc, Being self) {
		int mask = mask(npc, false);
		body.put(mask);
		if ((mask & N_ANIMATION) != 0) {
			body.putShort(npc.animation).put(128);
		}
		if ((mask & N_SPOT) != 0) {
			// id low byte + 128 first, then height << 16 | delay (0)
			body.put(npc.spot + 128).put(npc.spot >> 8).putInt(SPOT_HEIGHT << 16);
		}
		if ((mask & N_HITS) != 0) {
			hits(body, npc, false);
		}
		if ((mask & N_TRANSFORM) != 0) {
			body.put(npc.transform >> 8).put(npc.transform + 128);
		}
		if ((mask & N_TARGET) != 0) {
			body.put(npc.target >> 8).put(npc.target + 128);
		}
		if ((mask & N_EXACT_MOVE) != 0) {
			// start x (short, low byte first), start y (negated), end x and y (+ 128), tiles from
			// the NPC's tile; start and end cycles from now, the end one low byte + 128 first; direction
			int[] e = npc.exactMove;
			body.put(e[0]).put(e[0] >> 8).put(-e[1]).put(e[2] + 128).put(e[3] + 128);
			body.put(e[4] >> 8).put(e[4] + 128).put(e[5] + 128).put(e[5] >> 8).put(e[6] >> 8).put(e[6] + 128);
		}
		if ((mask & N_FACE_TILE) != 0) {
			// the player's tile, twice the world tile + 1 (its centre)
			int x = 2 * self.x + 1;
			int y = 2 * self.y + 1;
			body.put(x >> 8).put(x + 128).put(y + 128).put(y >> 8);
		}
		if ((mask & N_TEXT) != 0) {
			body.putString(npc.text);
		}
		clear(npc);
	}
}
