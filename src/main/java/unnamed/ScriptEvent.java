package unnamed;

import net.runelite.rs.api.RSScriptEvent;

/**
 * A request to run a script: the component it concerns and the handler arguments, whose first
 * element is the script id (or a host callback).
 */
public class ScriptEvent extends BaseMusic implements RSScriptEvent {
	ScriptState2 source;
	Object[] args;
	/** For a drag listener: where the dragged component is, relative to its drag bounds. */
	int mouseX;
	int mouseY;
	/** For a drop: the id of the drop target under the pointer, -1 for none. */
	int target = -1;
	/** For a key listener: the key's client code and its character (0 for none). */
	int keyCode;
	int keyChar;

	@Override
	public Object[] getArguments() {
		return this.args;
	}

	/** Bytes that ByteBuffer2.writeString puts out for s: one per character and a 0 terminator. */
	static int encodedLength(String s, int guard) {
		return s.length() + 1;
	}

	/** Same count as encodedLength. */
	static int stringLength(String s, int guard) {
		return s.length() + 1;
	}

	/** Bytes of s without a terminator, as written raw. */
	static int encode(String s, int guard) {
		return s.length();
	}
}
