package unnamed;

import net.runelite.rs.api.RSScriptEvent;

/**
 * A request to run a script: the component it concerns and the handler arguments, whose first
 * element is the script id (or a host callback).
 */
public class ScriptEvent extends BaseMusic implements RSScriptEvent {
	ScriptState2 source;
	Object[] args;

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
