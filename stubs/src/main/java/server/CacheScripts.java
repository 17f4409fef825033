// Game-server stand-in (not part of the client): see the class comment.
package server;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Game-server stand-in: the client scripts of the placeholder cache (archive 6, group = script id
 * named by its decimal id, file 0) and the script-driven parts of the game screen (interface
 * group 0, docs/cache-layout.md): a settings panel (window mode, two saved options, a clock, the
 * server's tick count, the player's tile), a list longer than its box, a draggable token, with
 * the varbits, param, struct and enums they read in the config archive. Code writes a script's
 * instructions, Tail a new-format component's flags, ops and listeners, legacy and legacyText
 * an old-format component.
 */
final class CacheScripts {

	/** Interpreter opcodes (ScriptInterpreter.runScript); opcodes from 100 go to the client's groups. */
	static final int PUSH_INT = 0, GET_VARP = 1, SET_VARP = 2, PUSH_STRING = 3, JUMP = 6, IF_NE = 7, IF_EQ = 8, IF_LT = 9,
			IF_GT = 10, RETURN = 21, GET_VARBIT = 25, SET_VARBIT = 27, GET_LOCAL = 33, SET_LOCAL = 34, JOIN = 37, GOSUB = 40;
	/** Listener slots of a new-format component (ScriptState2.LOAD ...) and their count. */
	static final int LOAD = 0, TIMER = 1, KEY = 2, DRAG = 3, DRAG_COMPLETE = 4, OP = 9, LISTENERS = 18;
	/** Listener arguments the client fills from the event: x, y, drop target, key code and character. */
	static final int EVENT_X = -2147483647, EVENT_Y = -2147483646, EVENT_TARGET = -2147483642, EVENT_KEY_CODE = -2147483640,
			EVENT_KEY_CHAR = -2147483639;
	/** Flag word bits: drag depth 1 (dragged inside its parent), drop target. */
	static final int DRAG_IN_PARENT = 1 << 17, DROP_TARGET = 1 << 20;

	/** Config groups of the definitions the scripts read. */
	static final int PARAMS = 11, VARBITS = 14, ENUMS = 21, STRUCTS = 24;

	/** Varps: the settings' varbits, the clock now and at load, the player's tile, the server's ticks. */
	static final int SETTINGS_VARP = 10, NOW = 11, START = 12, TILE_X = 13, TILE_Y = 14, TICKS = 15;
	/** Varbits of SETTINGS_VARP: window mode (bits 0-1), roofs hidden, music on, at the home tile. */
	static final int MODE = 0, ROOFS = 1, MUSIC = 2, HOME = 3;
	/** The struct of the home tile and its two int params. */
	static final int HOME_STRUCT = 0, HOME_X = 0, HOME_Y = 1;
	/** Enums: window mode names; the token's start (x from the right, y). */
	static final int MODE_NAMES = 0, TOKEN_START = 1;

	/** Scripts. */
	static final int SETTINGS_LOAD = 0, SETTINGS_SHOW = 1, SET_MODE = 2, TOGGLE_ROOFS = 3, TOGGLE_MUSIC = 4, SETTINGS_KEY = 5,
			SETTINGS_TIMER = 6, TOKEN_DROP = 7;

	/** Components of the game screen (after CacheInterfaces' own). */
	static final int SETTINGS = 9, LIST_BACKGROUND = 23, LIST = 24, LIST_LINES = 25, SKILLS = 25, TOKEN = LIST_LINES + SKILLS;
	static final int WHITE = 0xffffff, YELLOW = 0xffff00, GREEN = 0x40ff40, FACE = 0x5a4e3a;
	static final int FONT_PLAIN = 1;
	static final int TOKEN_RIGHT = CacheInterfaces.PANEL_WIDTH + 8;

	/**
	 * One client script as Palette.decodeScript reads it: no name, the instructions (opcode
	 * short, then an int operand below 100, a string for 3, else a byte: the dot flag), the
	 * count and local and argument sizes; jumps are written to labels.
	 */
	static final class Code {
		final int intArgs;
		final int intLocals;
		final List<Object[]> instructions = new ArrayList<>();
		final Map<String, Integer> labels = new HashMap<>();

		Code(int intArgs, int intLocals) {
			this.intArgs = intArgs;
			this.intLocals = intLocals;
		}

		Code op(int opcode, Object operand) {
			instructions.add(new Object[] {opcode, operand});
			return this;
		}

		Code op(int opcode) {
			return op(opcode, 0);
		}

		Code push(int value) {
			return op(PUSH_INT, value);
		}

		Code push(String value) {
			return op(PUSH_STRING, value);
		}

		/** A jump (JUMP, or a branch that pops two ints a, b) to the label. */
		Code jump(int opcode, String label) {
			return op(opcode, label);
		}

		Code label(String name) {
			labels.put(name, instructions.size());
			return this;
		}

		byte[] toByteArray() {
			CacheWriter out = new CacheWriter().writeByte(0);
			for (int pc = 0; pc < instructions.size(); pc++) {
				int opcode = (Integer) instructions.get(pc)[0];
				Object operand = instructions.get(pc)[1];
				out.writeShort(opcode);
				if (opcode == PUSH_STRING) {
					out.writeString((String) operand);
				} else if (opcode < 100 && opcode != RETURN && opcode != 38 && opcode != 39) {
					out.writeInt(operand instanceof String ? labels.get(operand) - pc - 1 : (Integer) operand);
				} else {
					out.writeByte((Integer) operand);
				}
			}
			// count, int and string locals, int and string arguments, no switch tables (1 byte)
			return out.writeInt(instructions.size()).writeShort(intLocals).writeShort(0).writeShort(intArgs).writeShort(0)
					.writeByte(0).writeShort(1).toByteArray();
		}
	}

	/** The tail of a new-format component: flag word, label (its ops' target), ops, listeners by slot. */
	static final class Tail {
		int flags;
		String label = "";
		String[] ops = {};
		final Object[][] listeners = new Object[LISTENERS][];

		Tail flags(int value) {
			flags = value;
			return this;
		}

		Tail ops(String target, String... names) {
			label = target;
			ops = names;
			return this;
		}

		/** The listener in slot: the script, then its arguments (Integer or String). */
		Tail on(int slot, int script, Object... args) {
			Object[] listener = new Object[args.length + 1];
			listener[0] = script;
			System.arraycopy(args, 0, listener, 1, args.length);
			listeners[slot] = listener;
			return this;
		}

		/** Then two drag bytes, not a scrollbar, no target name, the listeners, 3 empty trigger lists. */
		CacheWriter writeTo(CacheWriter component) {
			component.writeMedium(flags).writeString(label).writeByte(ops.length);
			for (String op : ops) {
				component.writeString(op);
			}
			component.writeByte(0).writeByte(0).writeByte(0).writeString("");
			for (Object[] listener : listeners) {
				component.writeByte(listener == null ? 0 : listener.length);
				for (int i = 0; listener != null && i < listener.length; i++) {
					if (listener[i] instanceof String) {
						component.writeByte(1).writeString((String) listener[i]);
					} else {
						component.writeByte(0).writeInt((Integer) listener[i]);
					}
				}
			}
			return component.writeByte(0).writeByte(0).writeByte(0);
		}
	}

	/**
	 * The head of an old-format component: type, button type, no content type, place and size,
	 * opaque, the parent, no hover sibling, its conditions ({operator, value}: 1 equal, 2 less, 3
	 * greater, 4 not equal; each on the value script of its index) and value scripts.
	 */
	static CacheWriter legacy(int type, int buttonType, int x, int y, int width, int height, int parent, int[][] conditions,
			int[]... valueScripts) {
		CacheWriter out = new CacheWriter().writeByte(type).writeByte(buttonType).writeShort(0).writeShort(x).writeShort(y)
				.writeShort(width).writeShort(height).writeByte(0).writeShort(parent).writeShort(65535).writeByte(conditions.length);
		for (int[] condition : conditions) {
			out.writeByte(condition[0]).writeShort(condition[1]);
		}
		out.writeByte(valueScripts.length);
		for (int[] script : valueScripts) {
			out.writeShort(script.length);
			for (int value : script) {
				out.writeShort(value);
			}
		}
		return out;
	}

	/** An old-format text's fields: centred or from the left, middle, shadowed; text, active text; colours. */
	static CacheWriter legacyText(CacheWriter head, int font, boolean centred, String text, String activeText, int colour,
			int activeColour, int hoverColour) {
		return head.writeByte(centred ? 1 : 0).writeByte(1).writeByte(0).writeShort(font).writeByte(1).writeString(text)
				.writeString(activeText).writeInt(colour).writeInt(activeColour).writeInt(hoverColour).writeInt(0);
	}

	/** A new-format text: font, text, line height 0, alignment, shadowed, colour. */
	static CacheWriter text(CacheWriter head, int font, String text, boolean centred, int colour) {
		return head.writeShort(font).writeString(text).writeByte(0).writeByte(centred ? 1 : 0).writeByte(1).writeByte(1).writeInt(colour);
	}

	/** A new-format filled box of one colour. */
	static CacheWriter box(CacheWriter head, int colour) {
		return head.writeInt(colour).writeByte(1).writeByte(0);
	}

	static void put(CacheArchive interfaces, int file, CacheWriter head, Tail tail) {
		interfaces.put(CacheInterfaces.GAME_SCREEN, file, tail.writeTo(head).toByteArray());
	}

	static void addAll(CacheArchive interfaces, CacheArchive scripts, CacheArchive config) {
		definitions(config);
		// The settings panel at the viewport's top left: ops on its buttons, an on-load script, a
		// timer, a key listener; tokens dropped on it go back to their start.
		put(interfaces, SETTINGS, CacheInterfaces.if3(0, 0, 8, 24, 176, 136, 0, 0, 0, 0, CacheInterfaces.LAYER)
				.writeShort(0).writeShort(0).writeByte(0), new Tail().flags(DROP_TARGET).on(LOAD, SETTINGS_LOAD)
				.on(TIMER, SETTINGS_TIMER).on(KEY, SETTINGS_KEY, EVENT_KEY_CODE));
		put(interfaces, SETTINGS + 1, box(CacheInterfaces.if3(3, 0, 0, 0, 0, 0, 1, 1, 0, 0, SETTINGS), 0x2b2720), new Tail());
		put(interfaces, SETTINGS + 2, text(CacheInterfaces.if3(4, 0, 6, 2, 164, 16, 0, 0, 0, 0, SETTINGS), CacheInterfaces.FONT_BOLD,
				"Settings", false, WHITE), new Tail());
		button(interfaces, SETTINGS + 3, 6, 22, 78, "Fixed", "", MODE, 1, "", "Fixed", SET_MODE, 1);
		button(interfaces, SETTINGS + 5, 92, 22, 78, "Resizable", "", MODE, 2, "", "Resizable", SET_MODE, 2);
		button(interfaces, SETTINGS + 7, 6, 44, 164, "Hide roofs: off", "Hide roofs: on", ROOFS, 1, "Hide roofs", "Toggle", TOGGLE_ROOFS);
		button(interfaces, SETTINGS + 9, 6, 66, 164, "Music: off", "Music: on", MUSIC, 1, "Music", "Toggle", TOGGLE_MUSIC);
		// The seconds since the panel loaded (clock cycles of 20 ms), the server's tick count, the
		// player's tile, green on the home tile.
		interfaces.put(CacheInterfaces.GAME_SCREEN, SETTINGS + 11, legacyText(legacy(4, 0, 6, 90, 164, 14, SETTINGS, new int[0][],
				new int[] {5, NOW, 15, 5, START, 16, 20, 50, 0}), FONT_PLAIN, false, "Time: %1 s", "", WHITE, 0, 0).toByteArray());
		interfaces.put(CacheInterfaces.GAME_SCREEN, SETTINGS + 12, legacyText(legacy(4, 0, 6, 104, 164, 14, SETTINGS, new int[0][],
				new int[] {5, TICKS, 0}), FONT_PLAIN, false, "Server ticks: %1", "", WHITE, 0, 0).toByteArray());
		interfaces.put(CacheInterfaces.GAME_SCREEN, SETTINGS + 13, legacyText(legacy(4, 0, 6, 118, 164, 14, SETTINGS,
				new int[][] {{1, 1}}, new int[] {14, HOME, 0}, new int[] {5, TILE_X, 0}, new int[] {5, TILE_Y, 0}), FONT_PLAIN, false,
				"Tile: %2, %3", "", WHITE, GREEN, 0).toByteArray());

		// The list: a box under the panel, an old-format layer 100 px high holding a line per
		// skill (its level), 14 px each, with its scrollbar at its right.
		put(interfaces, LIST_BACKGROUND, box(CacheInterfaces.if3(3, 0, 8, 168, 160, 100, 0, 0, 0, 0, CacheInterfaces.LAYER), 0x2b2720),
				new Tail());
		interfaces.put(CacheInterfaces.GAME_SCREEN, LIST, legacy(0, 0, 8, 168, 144, 100, CacheInterfaces.LAYER, new int[0][])
				.writeShort(SKILLS * 14).writeByte(0).toByteArray());
		for (int skill = 0; skill < SKILLS; skill++) {
			interfaces.put(CacheInterfaces.GAME_SCREEN, LIST_LINES + skill, legacyText(legacy(4, 0, 4, skill * 14, 136, 14, LIST,
					new int[0][], new int[] {1, skill, 0}), FONT_PLAIN, false, "Skill " + (skill + 1) + ": %1", "", WHITE, 0, 0)
					.toByteArray());
		}

		// The token, left of the panel at the top: dragged inside the game screen; where it is
		// dropped it stays, dropped on the settings panel it goes back.
		put(interfaces, TOKEN, CacheInterfaces.if3(0, 0, TOKEN_RIGHT, 24, 48, 20, 0, 0, 2, 0, CacheInterfaces.LAYER).writeShort(0)
				.writeShort(0).writeByte(0), new Tail().flags(DRAG_IN_PARENT).on(DRAG_COMPLETE, TOKEN_DROP, EVENT_X, EVENT_Y, EVENT_TARGET));
		put(interfaces, TOKEN + 1, box(CacheInterfaces.if3(3, 0, 0, 0, 0, 0, 1, 1, 0, 0, TOKEN), 0xc08020), new Tail());
		put(interfaces, TOKEN + 2, text(CacheInterfaces.if3(4, 0, 0, 0, 0, 0, 1, 1, 0, 0, TOKEN), FONT_PLAIN, "Drag", true, WHITE),
				new Tail());

		scripts(scripts);
	}

	/**
	 * A button of the settings panel: a box offering the op on target (its listener runs script
	 * with args) and an old-format text over it, in its active text and yellow while the varbit
	 * has the value.
	 */
	static void button(CacheArchive interfaces, int file, int x, int y, int width, String text, String activeText, int varbit,
			int value, String target, String op, int script, Object... args) {
		put(interfaces, file, box(CacheInterfaces.if3(3, 0, x, y, width, 18, 0, 0, 0, 0, SETTINGS), FACE),
				new Tail().ops(target, op).on(OP, script, args));
		interfaces.put(CacheInterfaces.GAME_SCREEN, file + 1, legacyText(legacy(4, 0, x, y, width, 18, SETTINGS,
				new int[][] {{1, value}}, new int[] {14, varbit, 0}), FONT_PLAIN, true, text, activeText, WHITE, YELLOW, 0).toByteArray());
	}

	/** The varbits of SETTINGS_VARP, the home tile's params and struct, the enums. */
	static void definitions(CacheArchive config) {
		int[][] bits = {{MODE, 0, 1}, {ROOFS, 2, 2}, {MUSIC, 3, 3}, {HOME, 4, 4}};
		for (int[] varbit : bits) {
			config.put(VARBITS, varbit[0], new CacheWriter().writeByte(1).writeShort(SETTINGS_VARP).writeByte(varbit[1])
					.writeByte(varbit[2]).writeByte(0).toByteArray());
		}
		for (int param : new int[] {HOME_X, HOME_Y}) {
			config.put(PARAMS, param, new CacheWriter().writeByte(1).writeByte('i').writeByte(0).toByteArray());
		}
		// 249: two int params (flag 0, medium id, int value)
		config.put(STRUCTS, HOME_STRUCT, new CacheWriter().writeByte(249).writeByte(2).writeByte(0).writeMedium(HOME_X).writeInt(3200)
				.writeByte(0).writeMedium(HOME_Y).writeInt(3200).writeByte(0).toByteArray());
		// 1, 2: key and value types; 5: string values, 6: int values (count, then key and value)
		config.put(ENUMS, MODE_NAMES, new CacheWriter().writeByte(1).writeByte('i').writeByte(2).writeByte('s').writeByte(5).writeShort(2)
				.writeInt(1).writeString("Fixed").writeInt(2).writeString("Resizable").writeByte(0).toByteArray());
		config.put(ENUMS, TOKEN_START, new CacheWriter().writeByte(1).writeByte('i').writeByte(2).writeByte('i').writeByte(6).writeShort(2)
				.writeInt(0).writeInt(TOKEN_RIGHT).writeInt(1).writeInt(24).writeByte(0).toByteArray());
	}

	static void script(CacheArchive scripts, int id, Code code) {
		scripts.put(id, Integer.toString(id), 0, code.toByteArray());
	}

	static void scripts(CacheArchive scripts) {
		// On load: the saved window mode is applied (5308, 5307), the clock noted, the settings shown.
		script(scripts, SETTINGS_LOAD, new Code(0, 0).op(5308).push(2).jump(IF_NE, "shown").push(2).op(5307).label("shown")
				.op(3300).op(SET_VARP, START).op(GOSUB, SETTINGS_SHOW).op(RETURN));
		// The varbits the buttons' texts show: window mode (5306), roofs hidden (3111), music on
		// (game option 2, the music volume, above 0: 3204).
		script(scripts, SETTINGS_SHOW, new Code(0, 0).op(5306).op(SET_VARBIT, MODE).op(3111).op(SET_VARBIT, ROOFS)
				.op(3204).push(0).jump(IF_GT, "on").push(0).op(SET_VARBIT, MUSIC).op(RETURN)
				.label("on").push(1).op(SET_VARBIT, MUSIC).op(RETURN));
		// set_mode(mode): the window mode now (5307) and saved (5309), a message naming it.
		script(scripts, SET_MODE, new Code(1, 1).op(GET_LOCAL, 0).op(5307).op(GET_LOCAL, 0).op(5309).push("Window mode: ")
				.push(MODE_NAMES).op(GET_LOCAL, 0).op(3400).op(JOIN, 2).op(3100).op(GOSUB, SETTINGS_SHOW).op(RETURN));
		script(scripts, TOGGLE_ROOFS, new Code(0, 0).op(3111).push(1).jump(IF_EQ, "off").push(1).op(3112).jump(JUMP, "show")
				.label("off").push(0).op(3112).label("show").op(GOSUB, SETTINGS_SHOW).op(RETURN));
		script(scripts, TOGGLE_MUSIC, new Code(0, 0).op(3204).push(0).jump(IF_GT, "off").push(100).op(3203).jump(JUMP, "show")
				.label("off").push(0).op(3203).label("show").op(GOSUB, SETTINGS_SHOW).op(RETURN));
		// settings_key(code): Tab (the client's key code 102) switches between fixed and resizable.
		script(scripts, SETTINGS_KEY, new Code(1, 1).op(GET_LOCAL, 0).push(102).jump(IF_NE, "end").op(5306).push(1).jump(IF_NE, "fixed")
				.push(2).op(GOSUB, SET_MODE).op(RETURN).label("fixed").push(1).op(GOSUB, SET_MODE).label("end").op(RETURN));
		// Each cycle: the clock (3300), the player's tile from its packed coordinate (3308, 3309,
		// 3311), and whether it is the home tile of the struct's params (6516).
		script(scripts, SETTINGS_TIMER, new Code(0, 1).op(3300).op(SET_VARP, NOW).op(3308).op(SET_LOCAL, 0)
				.op(GET_LOCAL, 0).op(3309).op(SET_VARP, TILE_X).op(GET_LOCAL, 0).op(3311).op(SET_VARP, TILE_Y)
				.op(GET_VARP, TILE_X).push(HOME_STRUCT).push(HOME_X).op(6516).jump(IF_NE, "away")
				.op(GET_VARP, TILE_Y).push(HOME_STRUCT).push(HOME_Y).op(6516).jump(IF_NE, "away")
				.push(1).op(SET_VARBIT, HOME).op(RETURN).label("away").push(0).op(SET_VARBIT, HOME).op(RETURN));
		// token_drop(x, y, target): on the settings panel back to the start (the enum's x from
		// the right and y), elsewhere where it was dropped (1000: x, y, x mode, y mode).
		int settings = CacheInterfaces.GAME_SCREEN << 16 | SETTINGS;
		script(scripts, TOKEN_DROP, new Code(3, 3).op(GET_LOCAL, 2).push(settings).jump(IF_NE, "stay")
				.push('i').push('i').push(TOKEN_START).push(0).op(3408).push('i').push('i').push(TOKEN_START).push(1).op(3408)
				.push(2).push(0).op(1000, 1).op(RETURN)
				.label("stay").op(GET_LOCAL, 0).op(GET_LOCAL, 1).push(0).push(0).op(1000, 1).op(RETURN));
	}
}
