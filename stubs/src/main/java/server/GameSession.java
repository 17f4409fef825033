// Game-server stand-in (not part of the client): see the class comment.
package server;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.Socket;
import java.util.ArrayList;
import java.util.List;

/**
 * Game-server stand-in, game session (docs/protocol.md §3) of one logged-in player: the region
 * rebuild for the player's tile (with the initial position bits of every player slot) and the game
 * screen opened as the root interface, then every 600 ms a player update and an NPC update of the
 * players and NPCs around the player (GameActors).
 * Client packets are read by their lengths; the move packet (docs/protocol.md §4) gives the route the
 * player then walks, a tile a tick; the menu action packets are logged and handed to the zone and
 * the actors, and the one of the game
 * screen's Logout button ends the session (the logout packet, then the connection is closed); the
 * chat packets go to GameChat; Talk-to, Examine, continue and the player options to GameTalk; a
 * slot move to the inventory; the rest are dropped. After login the player's state is sent once
 * (docs/protocol.md §5), then GameChat's lists and friends chat (§6), the logs by the tree and the
 * inventory (§10).
 */
final class GameSession {

	static final int REBUILD_REGION = 0;
	/** The rebuild from chunk templates (GameZone.enter). */
	static final int REBUILD_TEMPLATES = 66;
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
	/** Client packet: an inventory slot dragged onto another (docs/protocol.md §10). */
	static final int SLOT_MOVE = 92;

	/** Body length of each client packet by opcode (ClientPacket): -1 byte size, -2 short size. */
	static final int[] CLIENT_PACKET_LENGTHS = {6, -1, 8, 6, 7, 11, 7, 16, -1, -1, 8, 3, -2, -1, 7, -1, -1, 2, -1,
			8, 16, 8, 7, -1, 11, 3, -1, 8, 14, 8, 8, 7, 7, 8, 3, 3, 11, 3, 7, -1, 0, 8, 3, -1, -1, 15, -2, 8, 3, 16, 7,
			0, 7, 7, 3, 9, 8, 8, 8, -1, 4, 3, -1, -1, 0, 3, -1, 9, 3, 8, 6, 2, -2, 2, 15, 15, 8, -1, 8, 3, -1, 3, 0, 8,
			0, 4, -1, 15, 8, 3, 2, 8, 8, -1, 4, -1, -1, 1, 7, 2, -1, 4, 4, 5, 11, 13, 10, 22};

	final Socket socket;
	final DataInputStream in;
	final OutputStream out;
	final GameIsaac inCipher;
	final GameIsaac outCipher;
	final int index;
	final String name;

	int x = 3200;
	int y = 3200;
	int plane = 0;
	int ticks;
	volatile boolean closed;
	/** Turn points still to walk to, world tiles {x, y}; the reader thread fills it. */
	final List<int[]> route = new ArrayList<>();
	/** Direction of this tick's step of the player, -1 for none. */
	int step = -1;
	final GameChat chat;
	/** The world around the player as zone updates; the menu actions go to it too. */
	final GameZone zone;
	/** The players and NPCs the player sees (their updates each tick); the menu actions go to them too. */
	final GameActors actors;
	/** Dialogues, Examine and the player options (GameTalk). */
	final GameTalk talk;

	GameSession(Socket socket, DataInputStream in, OutputStream out, int[] seeds, int index, String name) {
		this.socket = socket;
		this.in = in;
		this.out = out;
		this.inCipher = new GameIsaac(seeds);
		this.outCipher = new GameIsaac(seeds);
		this.index = index;
		this.name = name;
		this.chat = new GameChat(this, in);
		GameZone.Out packets = (opcode, sizeType, body) -> send(opcode, sizeType, new GameBuffer().putBytes(body, body.length));
		this.zone = new GameZone(index, x, y, packets);
		this.actors = new GameActors(index, name, x, y, packets);
		this.talk = new GameTalk(actors, packets);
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
			zone.start();
			zone.inventory.start();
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
		send(MESSAGE, -1, GameChat.gameMessage("Welcome."));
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
		zone.tick(x, y);
		actors.tick(x, y, step);
		send(VARP_LARGE, 0, new GameBuffer().putShort(CacheScripts.TICKS).putInt(ticks));
	}

	/**
	 * One tile toward the next turn point of the route (straight or diagonal); -1 in step when standing.
	 * By the NPC the player attacks the route ends (GameActors.reached).
	 */
	void walk() {
		step = -1;
		synchronized (route) {
			if (actors.reached(x, y)) {
				route.clear();
			}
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
				body.putBits(18, actors.region(slot));
			}
		}
		body.endBits();
		return keys(body, squares(chunkX, chunkY));
	}

	/** The number of map squares of the scene around a centre chunk (6 chunks each way). */
	static int squares(int chunkX, int chunkY) {
		return ((chunkX + 6) / 8 - (chunkX - 6) / 8 + 1) * ((chunkY + 6) / 8 - (chunkY - 6) / 8 + 1);
	}

	/** A rebuild's end: the number of map squares, then one XTEA key set (all 0) for each. */
	static GameBuffer keys(GameBuffer body, int squares) {
		body.put(squares);
		for (int i = 0; i < squares * 4; i++) {
			body.putInt(0);
		}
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
					zone.cancel();
					actors.stopFight();
				} else if (opcode == MENU_ACTION || opcode == MENU_ACTION_ON) {
					int menuOpcode = in.readUnsignedShort();
					int identifier = in.readUnsignedShort();
					int a = in.readUnsignedShort();
					int b = in.readInt();
					Server.log("game " + index + ": menu action " + menuOpcode + " on " + identifier + " at " + a + "," + b);
					int slot = -1;
					if (opcode == MENU_ACTION_ON) {
						in.readInt();
						slot = in.readUnsignedShort();
					}
					GameActors.Being npc = menuOpcode >= 9 && menuOpcode <= 13 ? actors.npc(identifier) : null;
					actors.action(menuOpcode, identifier);
					zone.action(menuOpcode, identifier, npc == null ? a : npc.x, npc == null ? b : npc.y, x, y);
					talk.action(menuOpcode, identifier);
					if (opcode == MENU_ACTION_ON) {
						zone.useOn(menuOpcode, identifier, a, b, slot);
					}
					if (opcode == MENU_ACTION && menuOpcode == BUTTON_OPCODE && b == CacheInterfaces.LOGOUT_ID) {
						Server.log("game " + index + ": logout");
						send(LOGOUT, 0, new GameBuffer().put(0));
						break;
					}
				} else if (opcode == SLOT_MOVE) {
					in.readInt();
					int from = in.readUnsignedShort();
					zone.inventory.swap(from, in.readUnsignedShort());
				} else if (!talk.read(opcode, in, length)) {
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
