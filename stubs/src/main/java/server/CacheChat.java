// Game-server stand-in (not part of the client): see the class comment.
package server;

import static server.CacheScripts.*;

/**
 * Game-server stand-in: the chat box of the game screen (interface group 0, docs/cache-layout.md) at
 * the viewport's bottom left, and its scripts. Typed keys go to its key listener, which builds the
 * line in varc strings (each character through an enum of one-character strings): "::" first makes
 * it a command, "@name " a private message to name; Enter sends it (5020, 5009, or 5008 as public
 * chat), Backspace drops it. Its timer sets the text of its lines (2100): the last four messages
 * of the chat history, the newest at the bottom (from the newest of each kind, 5003, back through
 * 5019, each read with 5004), a player's as "name: text", others as their text; under them the line
 * as typed, or a hint while it is empty.
 */
final class CacheChat {

	/** Components: the box (a layer, the key and timer listeners), its background, the message lines, the typed line. */
	static final int CHAT = TOKEN + 3, LINES = CHAT + 2, SHOWN = 4, TYPED = LINES + SHOWN;
	/** Scripts. */
	static final int CHAT_KEY = 8, CHAT_SEND = 9, CHAT_CLEAR = 10, CHAT_TIMER = 11;
	/** Message types: game message, public chat, private message from; those of players (shown with the name). */
	static final int[] TYPES = {0, 2, 3};
	static final int FIRST_PLAYER = 1, LAST_PLAYER = 3;
	/** Varc int: the line's state (0 empty, 1 ":", 2 command, 3 public chat, 4 name, 5 private text). */
	static final int STATE = 0;
	/** Varc strings: the line's text, the private message's name, the line as typed, the timer's spare. */
	static final int TEXT = 0, NAME = 1, TYPED_LINE = 2, SPARE = 3;
	/** The enum of one-character strings by character code; and the client's key codes of Enter, Backspace. */
	static final int CHARS = 2, ENTER = 100, BACKSPACE = 101;
	static final int GET_VARC = 42, SET_VARC = 43, GET_VARC_STRING = 47, SET_VARC_STRING = 48, POP_INT = 38, POP_STRING = 39;
	static final String HINT = "Type, Enter: say it; @name text: to a friend; ::command";
	/**
	 * The dialogue, an interface group of its own opened in the chat box (GameTalk): a layer, its
	 * background, the speaker's name, the line, "Click here to continue" (button type 6).
	 */
	static final int DIALOGUE = CacheInterfaces.GAME_SCREEN + 1, SPEAKER = 2, LINE = 3, CONTINUE = 4;
	static final int BLUE = 0x8080ff;

	static void addAll(CacheArchive interfaces, CacheArchive scripts, CacheArchive config) {
		put(interfaces, CHAT, CacheInterfaces.if3(0, 0, 8, 8, 360, 78, 0, 0, 0, 2, CacheInterfaces.LAYER).writeShort(0)
				.writeShort(0).writeByte(0), new Tail().on(TIMER, CHAT_TIMER).on(KEY, CHAT_KEY, EVENT_KEY_CODE, EVENT_KEY_CHAR));
		put(interfaces, CHAT + 1, box(CacheInterfaces.if3(3, 0, 0, 0, 0, 0, 1, 1, 0, 0, CHAT), 0x2b2720), new Tail());
		// The message lines, 14 px apart, then the typed line 2 px lower.
		for (int line = 0; line <= SHOWN; line++) {
			boolean typed = line == SHOWN;
			interfaces.put(CacheInterfaces.GAME_SCREEN, LINES + line, legacyText(legacy(4, 0, 6, typed ? 6 + 14 * line : 4 + 14 * line,
					348, 14, CHAT, new int[0][]), FONT_PLAIN, false, typed ? HINT : "", "", typed ? YELLOW : WHITE, 0, 0).toByteArray());
		}

		interfaces.put(DIALOGUE, 0, new Tail().writeTo(CacheInterfaces.if3(0, 0, 0, 0, 0, 0, 1, 1, 0, 0, -1).writeShort(0)
				.writeShort(0).writeByte(0)).toByteArray());
		interfaces.put(DIALOGUE, 1, new Tail().writeTo(box(CacheInterfaces.if3(3, 0, 0, 0, 0, 0, 1, 1, 0, 0, 0), 0x3a3428)).toByteArray());
		interfaces.put(DIALOGUE, SPEAKER, new Tail().writeTo(text(CacheInterfaces.if3(4, 0, 0, 6, 0, 16, 1, 0, 0, 0, 0),
				CacheInterfaces.FONT_BOLD, "", true, YELLOW)).toByteArray());
		interfaces.put(DIALOGUE, LINE, new Tail().writeTo(text(CacheInterfaces.if3(4, 0, 0, 28, 0, 16, 1, 0, 0, 0, 0), FONT_PLAIN, "",
				true, WHITE)).toByteArray());
		interfaces.put(DIALOGUE, CONTINUE, legacyText(legacy(4, 6, 0, 54, 360, 16, 0, new int[0][]), FONT_PLAIN, true,
				"Click here to continue", "", BLUE, 0, WHITE).writeString("Continue").toByteArray());

		CacheWriter chars = new CacheWriter().writeByte(1).writeByte('i').writeByte(2).writeByte('s').writeByte(3).writeString("")
				.writeByte(5).writeShort(95 + 96);
		for (int c = 32; c < 256; c++) {
			if (c < 127 || c >= 160) {
				chars.writeInt(c).writeString(String.valueOf((char) c));
			}
		}
		config.put(ENUMS, CHARS, chars.writeByte(0).toByteArray());

		// chat_key(code, char): Enter sends, Backspace drops the line; a character (a control
		// character, as Enter's, is not one) is added to the line as typed, and moves the state on or
		// is added to the name or the text.
		script(scripts, CHAT_KEY, new Code(2, 2).op(GET_LOCAL, 0).push(ENTER).jump(IF_NE, "back").op(GOSUB, CHAT_SEND).op(RETURN)
				.label("back").op(GET_LOCAL, 0).push(BACKSPACE).jump(IF_NE, "char").op(GOSUB, CHAT_CLEAR).op(RETURN)
				.label("char").op(GET_LOCAL, 1).push(' ').jump(IF_LT, "end")
				.op(GET_VARC_STRING, TYPED_LINE).push(CHARS).op(GET_LOCAL, 1).op(3400).op(JOIN, 2).op(SET_VARC_STRING, TYPED_LINE)
				.op(GET_VARC, STATE).push(0).jump(IF_NE, "colon")
				.op(GET_LOCAL, 1).push(':').jump(IF_NE, "at").push(1).op(SET_VARC, STATE).op(RETURN)
				.label("at").op(GET_LOCAL, 1).push('@').jump(IF_NE, "text").push(4).op(SET_VARC, STATE).op(RETURN)
				.label("colon").op(GET_VARC, STATE).push(1).jump(IF_NE, "name")
				.op(GET_LOCAL, 1).push(':').jump(IF_NE, "one").push(2).op(SET_VARC, STATE).op(RETURN)
				.label("one").push(":").op(SET_VARC_STRING, TEXT).jump(JUMP, "text")
				.label("name").op(GET_VARC, STATE).push(4).jump(IF_NE, "text")
				.op(GET_LOCAL, 1).push(' ').jump(IF_NE, "letter").push(5).op(SET_VARC, STATE).op(RETURN)
				.label("letter").op(GET_VARC_STRING, NAME).push(CHARS).op(GET_LOCAL, 1).op(3400).op(JOIN, 2)
				.op(SET_VARC_STRING, NAME).op(RETURN)
				.label("text").op(GET_VARC, STATE).push(2).jump(IF_EQ, "add").op(GET_VARC, STATE).push(5).jump(IF_EQ, "add")
				.push(3).op(SET_VARC, STATE)
				.label("add").op(GET_VARC_STRING, TEXT).push(CHARS).op(GET_LOCAL, 1).op(3400).op(JOIN, 2)
				.op(SET_VARC_STRING, TEXT).label("end").op(RETURN));
		// chat_send: the command (5020), the private message (5009: name, text) or public chat (5008: type 0, text).
		script(scripts, CHAT_SEND, new Code(0, 0).op(GET_VARC, STATE).push(2).jump(IF_NE, "private")
				.op(GET_VARC_STRING, TEXT).op(5020).jump(JUMP, "clear")
				.label("private").op(GET_VARC, STATE).push(5).jump(IF_NE, "public")
				.op(GET_VARC_STRING, NAME).op(GET_VARC_STRING, TEXT).op(5009).jump(JUMP, "clear")
				.label("public").op(GET_VARC, STATE).push(3).jump(IF_NE, "clear").push(0).op(GET_VARC_STRING, TEXT).op(5008)
				.label("clear").op(GOSUB, CHAT_CLEAR).op(RETURN));
		script(scripts, CHAT_CLEAR, new Code(0, 0).push(0).op(SET_VARC, STATE).push("").op(SET_VARC_STRING, TEXT).push("")
				.op(SET_VARC_STRING, NAME).push("").op(SET_VARC_STRING, TYPED_LINE).op(RETURN));
		// chat_timer: locals 0, 1 the newest message's id and cycle; 2, 3 a candidate's; 4 a type.
		// Of the newest message of each kind (5003: id, cycle, then three strings and a state,
		// dropped), the latest cycle, in one cycle the greater id.
		Code timer = new Code(0, 5).push(-1).op(SET_LOCAL, 0).push(-1).op(SET_LOCAL, 1);
		for (int type : TYPES) {
			timer.push(type).push(0).op(5003).op(POP_INT).op(POP_STRING).op(POP_STRING).op(POP_STRING).op(SET_LOCAL, 3)
					.op(SET_LOCAL, 2).op(GET_LOCAL, 3).op(GET_LOCAL, 1).jump(IF_LT, "older" + type)
					.op(GET_LOCAL, 3).op(GET_LOCAL, 1).jump(IF_GT, "newer" + type)
					.op(GET_LOCAL, 2).op(GET_LOCAL, 0).jump(IF_LT, "older" + type)
					.label("newer" + type).op(GET_LOCAL, 2).op(SET_LOCAL, 0).op(GET_LOCAL, 3).op(SET_LOCAL, 1).label("older" + type);
		}
		// From the bottom line up: the message (5004: type, cycle, name, prefix, text, state; none:
		// type -1 and empty strings), then the one before it (5019).
		for (int line = SHOWN - 1; line >= 0; line--) {
			timer.op(GET_LOCAL, 0).op(5004).op(POP_INT).op(POP_INT).op(SET_LOCAL, 4).op(SET_VARC_STRING, SPARE).op(POP_STRING)
					.op(GET_LOCAL, 4).push(FIRST_PLAYER).jump(IF_LT, "text" + line)
					.op(GET_LOCAL, 4).push(LAST_PLAYER).jump(IF_GT, "text" + line)
					.push(": ").op(GET_VARC_STRING, SPARE).op(JOIN, 3).jump(JUMP, "show" + line)
					.label("text" + line).op(POP_STRING).op(GET_VARC_STRING, SPARE)
					.label("show" + line).push(CacheInterfaces.GAME_SCREEN << 16 | LINES + line).op(2100)
					.op(GET_LOCAL, 0).op(5019).op(SET_LOCAL, 0);
		}
		// The typed line with a "*" after it, or the hint while nothing is typed.
		script(scripts, CHAT_TIMER, timer.op(GET_VARC, STATE).push(0).jump(IF_NE, "typed").push(HINT).jump(JUMP, "line")
				.label("typed").op(GET_VARC_STRING, TYPED_LINE).push("*").op(JOIN, 2)
				.label("line").push(CacheInterfaces.GAME_SCREEN << 16 | TYPED).op(2100).op(RETURN));
	}
}
