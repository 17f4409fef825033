// Game-server stand-in (not part of the client): see the class comment.
package server;

import java.io.DataInputStream;
import java.io.IOException;

/**
 * Game-server stand-in, the answers to what the player asks of others and of things
 * (docs/protocol.md §9): Talk-to on an NPC opens a dialogue in the chat box (CacheChat's group:
 * the NPC's name, a line, "Click here to continue"); its continue shows the next line, the last
 * one's closes it. Examine on a location, an NPC, a ground item or an item is answered with a game
 * message naming it by its definition's name (CacheConfig), the player options Follow, Trade with
 * and Report with a game message naming the player.
 */
public final class GameTalk {

	/** Sub-interface open (int parent component, short group, byte modal mode), close (int parent), a component's text (int id, string). */
	static final int OPEN_SUB = 49, CLOSE_SUB = 15, SET_TEXT = 60;
	/** Menu opcodes: NPC action 0 (Talk-to), examine a location, an NPC, a ground item, an item. */
	static final int TALK_TO = 9, EXAMINE_LOC = 1002, EXAMINE_NPC = 1003, EXAMINE_GROUND_ITEM = 1004, EXAMINE_ITEM = 1005;
	/** Client packets: continue (KeyedEntry.sendDialogResponse), player options 0..2 (Coord.handleMenuAction). */
	static final int RESUME = 70, FOLLOW = 65, TRADE = 25, REPORT = 37;
	static final int CHAT_BOX = CacheInterfaces.GAME_SCREEN << 16 | CacheChat.CHAT;
	static final int DIALOGUE = CacheChat.DIALOGUE << 16;
	static final String[] LINES = {"Hello there.", "Have a nice day."};

	final GameActors actors;
	final GameZone.Out out;
	/** The line of the dialogue shown, -1 for none, and the name of the NPC speaking. */
	int line = -1;
	String speaker;

	public GameTalk(GameActors actors, GameZone.Out out) {
		this.actors = actors;
		this.out = out;
	}

	/** A menu action: Talk-to on an NPC opens its dialogue; Examine is answered. */
	public void action(int menuOpcode, int identifier) throws IOException {
		GameActors.Being npc = actors.npc(identifier);
		if (menuOpcode == TALK_TO && npc != null) {
			speaker = CacheConfig.NPC_NAMES[npc.id];
			show(0);
		} else if (menuOpcode == EXAMINE_NPC && npc != null) {
			message("You examine the " + CacheConfig.NPC_NAMES[npc.id] + ".");
		} else if (menuOpcode == EXAMINE_LOC) {
			message("You examine the " + CacheConfig.LOC_NAMES[identifier] + ".");
		} else if (menuOpcode == EXAMINE_GROUND_ITEM || menuOpcode == EXAMINE_ITEM) {
			message("You examine the " + CacheConfig.ITEM_NAMES[identifier] + ".");
		}
	}

	/** Reads a client packet of this part (continue, a player option); false, nothing read, when it is another's. */
	public boolean read(int opcode, DataInputStream in, int length) throws IOException {
		if (opcode != RESUME && opcode != FOLLOW && opcode != TRADE && opcode != REPORT) {
			return false;
		}
		byte[] body = new byte[length];
		in.readFully(body);
		if (opcode == RESUME) {
			int component = (body[2] & 255) << 24 | (body[3] & 255) << 16 | (body[4] & 255) << 8 | body[5] & 255;
			if (line != -1 && component == (DIALOGUE | CacheChat.CONTINUE)) {
				if (line + 1 < LINES.length) {
					show(line + 1);
				} else {
					line = -1;
					out.send(CLOSE_SUB, 0, GameZone.bytes(new GameBuffer().putInt(CHAT_BOX)));
				}
			}
			return true;
		}
		// Follow: short index (low byte + 128), byte; Trade with: byte, short index LE; Report: short index LE (low + 128), byte.
		int slot = opcode == FOLLOW ? (body[0] & 255) << 8 | body[1] - 128 & 255
				: opcode == TRADE ? (body[2] & 255) << 8 | body[1] & 255 : (body[1] & 255) << 8 | body[0] - 128 & 255;
		for (GameActors.Being player : actors.players) {
			if (player.index == slot) {
				message(opcode == FOLLOW ? "You follow " + player.name + "." : opcode == TRADE ? "Trade request sent to "
						+ player.name + "." : "Report on " + player.name + " received.");
			}
		}
		return true;
	}

	/** The dialogue opened in the chat box (anew: the client forgets its continue), showing the speaker and line n. */
	void show(int n) throws IOException {
		line = n;
		out.send(OPEN_SUB, 0, GameZone.bytes(new GameBuffer().putInt(CHAT_BOX).putShort(CacheChat.DIALOGUE).put(0)));
		out.send(SET_TEXT, -1, GameZone.bytes(new GameBuffer().putInt(DIALOGUE | CacheChat.SPEAKER).putString(speaker)));
		out.send(SET_TEXT, -1, GameZone.bytes(new GameBuffer().putInt(DIALOGUE | CacheChat.LINE).putString(LINES[n])));
	}

	void message(String text) throws IOException {
		out.send(GameSession.MESSAGE, -1, GameZone.bytes(GameChat.gameMessage(text)));
	}
}
