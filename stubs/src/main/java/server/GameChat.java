// Game-server stand-in (not part of the client): see the class comment.
package server;

import java.io.DataInputStream;
import java.io.IOException;

/**
 * Game-server stand-in, the chat and social part of a game session (docs/protocol.md §6, §8): the
 * friends list (Alice on this world, Bob offline), the ignore list (Spammer) and the friends chat
 * (channel 0: the player and Alice; Carol comes, is made a rank higher and goes again); Alice and
 * Spammer talk now and then; the client's chat packets are read: public chat is said by the
 * player (the player update's chat block), a private message to an online friend is answered by that
 * friend, to anyone else with a game message; a command is logged. Chat text is the chat text
 * coder's form, a smart length then the codes; the placeholder code table (CacheBinary) codes
 * each byte as itself.
 */
final class GameChat {

	/** Social packets (docs/protocol.md §6). */
	static final int FRIENDS_LIST = 23;
	static final int IGNORE_LIST = 30;
	static final int CHANNEL = 46;
	static final int CHANNEL_UPDATE = 12;
	/** Channel update records: a member joins, leaves, changes (two forms). */
	static final int JOIN = 1, LEAVE = 2, CHANGE = 3, CHANGE_NAMED = 4;
	/** Client packets: public chat, private message, command (docs/protocol.md §8). */
	static final int PUBLIC_CHAT = 8, PRIVATE_MESSAGE = 13, COMMAND = 62;
	/** Message types of the MESSAGE packet: game message, private message from. */
	static final int GAME_MESSAGE = 0, PRIVATE_FROM = 3;
	/** The friends and the world each is on (0 offline). */
	static final String[] FRIENDS = {"Alice", "Bob"};
	static final int[] FRIEND_WORLDS = {1, 0};
	static final String IGNORED = "Spammer";
	/** Who comes into the friends chat now and then. */
	static final String VISITOR = "Carol";
	static final int WORLD = 1;

	final GameSession session;
	final DataInputStream in;

	GameChat(GameSession session, DataInputStream in) {
		this.session = session;
		this.in = in;
	}

	/** After login: the lists and the friends chat (the player, then Alice, who is then ranked higher). */
	void start() throws IOException {
		GameBuffer friends = new GameBuffer();
		for (int i = 0; i < FRIENDS.length; i++) {
			friends.put(0).putString(FRIENDS[i]).putString("").putShort(FRIEND_WORLDS[i]).put(0);
		}
		session.send(FRIENDS_LIST, -2, friends);
		session.send(IGNORE_LIST, -2, new GameBuffer().put(0).putString(IGNORED).putString("").putString(""));
		GameBuffer channel = new GameBuffer().put(0).putString("Chat").putBytes(new byte[8], 8).put(0).put(0);
		member(member(channel, session.name), FRIENDS[0]);
		session.send(CHANNEL, -2, channel);
		session.send(CHANNEL_UPDATE, -1, new GameBuffer().put(0).put(CHANGE_NAMED).putShort(1).put(1).putShort(WORLD)
				.putBytes(new byte[8], 8).putString(FRIENDS[0]));
	}

	/**
	 * The public chat block of a player update (docs/protocol.md §7, mask 4): colour and effect 0,
	 * kind 0 and not automatic (each + 128), then the coded text with its length byte before it.
	 */
	static void publicChat(GameBuffer body, String text) {
		byte[] codes = text.getBytes(GameBuffer.CP1252);
		GameBuffer coded = (codes.length < 128 ? new GameBuffer().put(codes.length) : new GameBuffer().putShort(codes.length + 32768))
				.putBytes(codes, codes.length);
		body.putShort(0).put(128).put(128).put(coded.position).putBytes(coded.data, coded.position);
	}

	/** Sets what a player (0 this session's, 1 Alice, 2 Spammer) says in the next player update. */
	void say(int player, String text) {
		synchronized (session.actors) {
			session.actors.players.get(player).text = text;
		}
	}

	/** A channel join record on this world, rank 0 (marker 255, name, world, rank, 8 unused bytes). */
	static GameBuffer member(GameBuffer body, String name) {
		return body.put(255).putString(name).putShort(WORLD).put(0).putBytes(new byte[8], 8);
	}

	/**
	 * Each tick: every 10 ticks Alice and then Spammer say something (public chat), and Carol joins
	 * the friends chat (member 2), 3 later is ranked 1, 3 later leaves.
	 */
	void tick(int ticks) throws IOException {
		if (ticks % 10 == 2 || ticks % 10 == 7) {
			say(ticks % 10 == 2 ? 1 : 2, ticks % 10 == 2 ? "Nice day for a walk." : "Buy cheap gold now!");
		}
		GameBuffer update = new GameBuffer().put(0);
		if (ticks % 10 == 3) {
			member(update.put(JOIN), VISITOR);
		} else if (ticks % 10 == 6) {
			update.put(CHANGE).put(0).putShort(2).put(1).putShort(WORLD).put(0).putString(VISITOR).put(0);
		} else if (ticks % 10 == 9) {
			update.put(LEAVE).putShort(2).put(0).put(255);
		} else {
			return;
		}
		session.send(CHANNEL_UPDATE, -1, update);
	}

	/** Reads a client packet of this part, or skips it when it is another's. */
	void read(int opcode, int length) throws IOException {
		if (opcode == PUBLIC_CHAT) {
			in.skipNBytes(3);
			String text = text(length - 3);
			say(0, text);
			Server.log("game " + session.index + ": says " + text);
		} else if (opcode == PRIVATE_MESSAGE) {
			String to = LoginSession.readString(in);
			String text = text(length - to.length() - 1);
			int friend = java.util.Arrays.asList(FRIENDS).indexOf(to);
			if (friend != -1 && FRIEND_WORLDS[friend] != 0) {
				session.send(GameSession.MESSAGE, -1, new GameBuffer().put(PRIVATE_FROM).putString(FRIENDS[friend])
						.putString("Hello " + session.name + ", you said: " + text));
			} else {
				session.send(GameSession.MESSAGE, -1, gameMessage(to + " is not online."));
			}
		} else if (opcode == COMMAND) {
			Server.log("game " + session.index + ": command ::" + LoginSession.readString(in));
		} else {
			in.skipNBytes(length);
		}
	}

	/** Coded chat text of the given body length: a smart length (byte, or short + 32768), then the codes. */
	String text(int length) throws IOException {
		int count = in.readUnsignedByte();
		int read = 1;
		if (count >= 128) {
			count = (count << 8 | in.readUnsignedByte()) - 32768;
			read++;
		}
		byte[] codes = new byte[count];
		in.readFully(codes);
		in.skipNBytes(length - read - count);
		return new String(codes, GameBuffer.CP1252);
	}

	/** The body of a game message (the MESSAGE packet) with text. */
	static GameBuffer gameMessage(String text) {
		return new GameBuffer().put(GAME_MESSAGE).putString("").putString(text);
	}
}
