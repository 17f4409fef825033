// Game-server stand-in (not part of the client): see the class comment.
package server;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.Socket;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/**
 * Game-server stand-in, game session (docs/protocol.md §3) of one logged-in player: the region
 * rebuild for the player's tile (with the initial position bits of every player slot) and the game
 * screen opened as the root interface, then every 600 ms a player update (the first one carries the
 * player's appearance) and an NPC update (a few NPCs around the player, one of them wandering).
 * Client packets are read by their lengths; the move packet (docs/protocol.md §4) gives the route the
 * player then walks, a tile a tick; the menu action packets are logged, and the one of the game
 * screen's Logout button ends the session (the logout packet, then the connection is closed); the
 * chat packets go to GameChat, the rest are dropped. After login the player's state is sent once
 * (docs/protocol.md §5), then GameChat's lists and friends chat (§6).
 */
final class GameSession {

	static final int REBUILD_REGION = 0;
	static final int PLAYER_UPDATE = 10;
	static final int NPC_UPDATE = 20;
	/** Opens the game screen (CacheInterfaces.GAME_SCREEN) as the root interface: short group. */
	static final int OPEN_ROOT_INTERFACE = 24;
	/** State packets (docs/protocol.md §5). */
	static final int VARP_SMALL = 2;
	static final int VARP_LARGE = 5;
	static final int MESSAGE = 7;
	static final int SOUND_EFFECT = 4;
	static final int MUSIC = 26;
	static final int SKILL = 18;
	static final int RUN_ENERGY = 35;
	static final int WEIGHT = 25;
	static final int LOGOUT = 39;
	static final int SKILL_COUNT = 25;
	/** The menu opcode of a button of type 1 (HttpVerb.addMenuEntries); on the Logout button it ends the session. */
	static final int BUTTON_OPCODE = 24;
	static final int TICK_MILLIS = 600;
	/** Client packets: the move (turn points of a route) and the menu actions (docs/protocol.md §4). */
	static final int MOVE = 16;
	static final int MENU_ACTION = 106;
	static final int MENU_ACTION_ON = 7;

	/** Body length of each client packet by opcode (ClientPacket): -1 byte size, -2 short size. */
	static final int[] CLIENT_PACKET_LENGTHS = {6, -1, 8, 6, 7, 11, 7, 16, -1, -1, 8, 3, -2, -1, 7, -1, -1, 2, -1,
			8, 16, 8, 7, -1, 11, 3, -1, 8, 14, 8, 8, 7, 7, 8, 3, 3, 11, 3, 7, -1, 0, 8, 3, -1, -1, 15, -2, 8, 3, 16, 7,
			0, 7, 7, 3, 9, 8, 8, 8, -1, 4, 3, -1, -1, 0, 3, -1, 9, 3, 8, 6, 2, -2, 2, 15, 15, 8, -1, 8, 3, -1, 3, 0, 8,
			0, 4, -1, 15, 8, 3, 2, 8, 8, -1, 4, -1, -1, 1, 7, 2, -1, 4, 4, 5, 11, 13, 10, 22};

	/** Kits worn (equipment value 256 + kit id), as the placeholder cache holds them. */
	static final int[] KITS = {0, 1, 2, 3, 4, 5, 6};

	/** The NPCs around the start tile: definition id and offset from the player's tile. */
	static final int[][] NPCS = {{0, 3, 0}, {1, -2, 3}, {2, 1, -4}};

	/** An NPC of the session's world. */
	static final class GameNpc {
		final int index;
		final int id;
		final int homeX;
		final int homeY;
		int x;
		int y;
		/** Direction of this tick's step, -1 for none. */
		int step = -1;

		GameNpc(int index, int id, int x, int y) {
			this.index = index;
			this.id = id;
			this.homeX = this.x = x;
			this.homeY = this.y = y;
		}
	}

	final Socket socket;
	final DataInputStream in;
	final OutputStream out;
	final GameIsaac inCipher;
	final GameIsaac outCipher;
	final int index;
	final String name;
	final Random random = new Random();

	int x = 3200;
	int y = 3200;
	int plane = 0;
	boolean appearanceSent;
	/** The client's per-slot skip flags of the player update (PlayerSync.flags), mirrored. */
	final int[] flags = new int[2048];
	final List<GameNpc> npcs = new ArrayList<>();
	/** NPCs the client has in its list, in its order. */
	final List<GameNpc> known = new ArrayList<>();
	int ticks;
	volatile boolean closed;
	/** Turn points still to walk to, world tiles {x, y}; the reader thread fills it. */
	final List<int[]> route = new ArrayList<>();
	/** Direction of this tick's step of the player, -1 for none. */
	int step = -1;
	final GameChat chat;

	GameSession(Socket socket, DataInputStream in, OutputStream out, int[] seeds, int index, String name) {
		this.socket = socket;
		this.in = in;
		this.out = out;
		this.inCipher = new GameIsaac(seeds);
		this.outCipher = new GameIsaac(seeds);
		this.index = index;
		this.name = name;
		this.chat = new GameChat(this, in);
		for (int i = 0; i < NPCS.length; i++) {
			npcs.add(new GameNpc(i + 1, NPCS[i][0], x + NPCS[i][1], y + NPCS[i][2]));
		}
	}

	void run() throws IOException {
		Thread reader = new Thread(this::readClientPackets, "game reader " + index);
		reader.setDaemon(true);
		reader.start();
		try {
			send(REBUILD_REGION, -2, rebuildRegion());
			send(OPEN_ROOT_INTERFACE, 0, new GameBuffer().putShort(CacheInterfaces.GAME_SCREEN));
			sendState();
			chat.start();
			while (!closed) {
				tick();
				Thread.sleep(TICK_MILLIS);
			}
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
		} catch (IOException e) {
			if (!closed) {
				Server.log("game " + index + ": " + e);
			}
		} finally {
			closed = true;
			Server.log("game: player " + index + " left");
		}
	}

	/** The player's state after login: a welcome message, varps, skills, energy, weight, a sound, music. */
	void sendState() throws IOException {
		send(MESSAGE, -1, new GameBuffer().put(0).putString("").putString("Welcome."));
		send(VARP_SMALL, 0, new GameBuffer().putShort(1).put(5));
		send(VARP_LARGE, 0, new GameBuffer().putShort(2).putInt(100000));
		for (int skill = 0; skill < SKILL_COUNT; skill++) {
			send(SKILL, 0, new GameBuffer().put(skill).put(1).put(1).putInt(0));
		}
		send(RUN_ENERGY, 0, new GameBuffer().put(100));
		send(WEIGHT, 0, new GameBuffer().putShort(5));
		send(SOUND_EFFECT, 0, new GameBuffer().putShort(CacheSounds.PLACEHOLDER).put(1).putShort(0));
		send(MUSIC, 0, new GameBuffer().putShort(CacheMusic.TRACK));
	}

	void tick() throws IOException {
		ticks++;
		walk();
		chat.tick(ticks);
		GameNpc wanderer = npcs.get(npcs.size() - 1);
		wanderer.step = -1;
		if (ticks % 3 == 0) {
			int direction = random.nextInt(8);
			int nx = wanderer.x + dx(direction);
			int ny = wanderer.y + dy(direction);
			if (Math.abs(nx - wanderer.homeX) <= 3 && Math.abs(ny - wanderer.homeY) <= 3) {
				wanderer.x = nx;
				wanderer.y = ny;
				wanderer.step = direction;
			}
		}
		send(PLAYER_UPDATE, -2, playerUpdate());
		send(NPC_UPDATE, -2, npcUpdate());
		send(VARP_LARGE, 0, new GameBuffer().putShort(CacheScripts.TICKS).putInt(ticks));
	}

	/** One tile toward the next turn point of the route (straight or diagonal); -1 in step when standing. */
	void walk() {
		step = -1;
		synchronized (route) {
			while (!route.isEmpty() && route.get(0)[0] == x && route.get(0)[1] == y) {
				route.remove(0);
			}
			if (route.isEmpty()) {
				return;
			}
			int stepX = Integer.signum(route.get(0)[0] - x);
			int stepY = Integer.signum(route.get(0)[1] - y);
			for (int direction = 0; direction < 8; direction++) {
				if (dx(direction) == stepX && dy(direction) == stepY) {
					step = direction;
				}
			}
			x += stepX;
			y += stepY;
		}
	}

	/** Directions as the client reads them: 0 (-1,-1) 1 (0,-1) 2 (+1,-1) 3 (-1,0) 4 (+1,0) 5 (-1,+1) 6 (0,+1) 7 (+1,+1). */
	static int dx(int direction) {
		return direction == 0 || direction == 3 || direction == 5 ? -1 : direction == 2 || direction == 4 || direction == 7 ? 1 : 0;
	}

	static int dy(int direction) {
		return direction <= 2 ? -1 : direction >= 5 ? 1 : 0;
	}

	/**
	 * Centre chunk, the local player's initial bits (this rebuild is the first of the session),
	 * then one XTEA key set (all 0) per map square around the chunk.
	 */
	GameBuffer rebuildRegion() {
		int chunkX = x >> 3;
		int chunkY = y >> 3;
		GameBuffer body = new GameBuffer();
		body.putShort(chunkX).putShort(chunkY);
		body.startBits();
		body.putBits(30, plane << 28 | x << 14 | y);
		for (int slot = 1; slot < 2048; slot++) {
			if (slot != index) {
				body.putBits(18, 0);
			}
		}
		body.endBits();
		int squares = ((chunkX + 6) / 8 - (chunkX - 6) / 8 + 1) * ((chunkY + 6) / 8 - (chunkY - 6) / 8 + 1);
		body.put(squares);
		for (int i = 0; i < squares * 4; i++) {
			body.putInt(0);
		}
		return body;
	}

	/**
	 * PlayerSync.updatePlayersV2's four bit passes over the local list (only this player) and the
	 * idle list (every other slot), in skip runs where nothing changes; then the appearance block.
	 */
	GameBuffer playerUpdate() {
		GameBuffer body = new GameBuffer();
		boolean appearance = !appearanceSent;
		for (int pass = 0; pass < 4; pass++) {
			int wanted = pass == 0 || pass == 3 ? 0 : 1;
			int run = 0;
			body.startBits();
			for (int slot = 1; slot < 2048; slot++) {
				boolean local = slot == index;
				if (local != pass < 2 || (flags[slot] & 1) != wanted) {
					continue;
				}
				if (local && (appearance || step != -1)) {
					run = skipRun(body, run);
					body.putBits(1, 1);
					body.putBits(1, appearance ? 1 : 0);
					if (step == -1) {
						body.putBits(2, 0);
					} else {
						body.putBits(2, 1);
						body.putBits(3, step);
					}
				} else {
					run++;
					flags[slot] |= 2;
				}
			}
			skipRun(body, run);
			body.endBits();
		}
		for (int slot = 1; slot < 2048; slot++) {
			flags[slot] >>= 1;
		}
		if (appearance) {
			byte[] block = appearance();
			body.put(0x10);
			body.put(block.length);
			body.putBytes(block, block.length);
			appearanceSent = true;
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

	/** The appearance block as Player.readAppearance reads it. */
	byte[] appearance() {
		GameBuffer block = new GameBuffer();
		block.put(0);
		block.put(0);
		for (int slot = 0; slot < 12; slot++) {
			block.putShort(slot < KITS.length ? 256 + KITS[slot] : 0);
		}
		for (int i = 0; i < 5; i++) {
			block.put(0);
		}
		for (int i = 0; i < 8; i++) {
			block.putShort(65535);
		}
		block.putString(name);
		block.put(3);
		block.putShort(65535);
		return java.util.Arrays.copyOf(block.data, block.position);
	}

	/** The NPC update of docs/protocol.md §3.3: steps of the NPCs known, then the NPCs new to the client. */
	GameBuffer npcUpdate() {
		GameBuffer body = new GameBuffer();
		body.startBits();
		body.putBits(8, known.size());
		for (GameNpc npc : known) {
			if (npc.step == -1) {
				body.putBits(1, 0);
			} else {
				body.putBits(1, 1);
				body.putBits(2, 1);
				body.putBits(3, npc.step);
				body.putBits(1, 0);
			}
		}
		for (GameNpc npc : npcs) {
			if (!known.contains(npc)) {
				body.putBits(15, npc.index);
				body.putBits(5, npc.x - x);
				body.putBits(5, npc.y - y);
				body.putBits(14, npc.id);
				body.putBits(1, 0);
				known.add(npc);
			}
		}
		body.putBits(15, 32767);
		body.endBits();
		return body;
	}

	/** One packet: the opcode plus the next ISAAC key, the size (byte for -1, short for -2), the body. */
	synchronized void send(int opcode, int sizeType, GameBuffer body) throws IOException {
		GameBuffer frame = new GameBuffer();
		frame.put(opcode + outCipher.next());
		if (sizeType == -1) {
			frame.put(body.position);
		} else if (sizeType == -2) {
			frame.putShort(body.position);
		}
		frame.putBytes(body.data, body.position);
		out.write(frame.data, 0, frame.position);
		out.flush();
	}

	/** Reads the client's packets (opcode less the ISAAC key, size by the length table): a move sets the route. */
	void readClientPackets() {
		try {
			while (!closed) {
				int raw = in.read();
				if (raw < 0) {
					break;
				}
				int opcode = raw - inCipher.next() & 255;
				if (opcode >= CLIENT_PACKET_LENGTHS.length) {
					Server.log("game " + index + ": unknown client opcode " + opcode);
					break;
				}
				int length = CLIENT_PACKET_LENGTHS[opcode];
				if (length == -1) {
					length = in.readUnsignedByte();
				} else if (length == -2) {
					length = in.readUnsignedShort();
				}
				if (opcode == MOVE) {
					List<int[]> points = new ArrayList<>();
					for (int i = 0; i < length / 4; i++) {
						points.add(new int[] {in.readUnsignedShort(), in.readUnsignedShort()});
					}
					synchronized (route) {
						route.clear();
						route.addAll(points);
					}
				} else if (opcode == MENU_ACTION || opcode == MENU_ACTION_ON) {
					int menuOpcode = in.readUnsignedShort();
					int identifier = in.readUnsignedShort();
					int a = in.readUnsignedShort();
					int b = in.readInt();
					Server.log("game " + index + ": menu action " + menuOpcode + " on " + identifier + " at " + a + "," + b);
					in.skipNBytes(length - 10);
					if (opcode == MENU_ACTION && menuOpcode == BUTTON_OPCODE && b == CacheInterfaces.LOGOUT_ID) {
						Server.log("game " + index + ": logout");
						send(LOGOUT, 0, new GameBuffer().put(0));
						break;
					}
				} else {
					chat.read(opcode, length);
				}
			}
		} catch (IOException e) {
			// the connection ended
		} finally {
			closed = true;
			try {
				socket.close();
			} catch (IOException e) {
				// already closed
			}
		}
	}
}
