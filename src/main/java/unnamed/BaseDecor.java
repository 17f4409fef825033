/*
 * Sends every reader name through readScriptState and every writer name through
 * copyToScriptStateIndexed, each of which enters a ring of four methods that call one another in
 * turn. A concrete subclass must override at least one method of each ring it uses. Otherwise a
 * call keeps going round the ring until the stack overflows.
 */
package unnamed;

/**
 * A field update of a settings object (ScriptState): read from a buffer, then written into the
 * object. Subclasses name their readers and writers differently; here every name passes the call
 * on, the checked reader and writer names in a ring, so whichever name a subclass implements
 * answers for all of them.
 */
public abstract class BaseDecor {
	/**
	 * Reader ring: readScriptState, readFieldChecked, readFields, decodeState, then back to
	 * readScriptState; the guard is handed on unchanged.
	 */
	void readScriptState(ByteBuffer2 buffer, byte guard) {
		this.readFieldChecked(buffer, guard);
	}

	void readFieldChecked(ByteBuffer2 buffer, byte guard) {
		this.readFields(buffer, guard);
	}

	void readFields(ByteBuffer2 buffer, byte guard) {
		this.decodeState(buffer, guard);
	}

	void decodeState(ByteBuffer2 buffer, byte guard) {
		this.readScriptState(buffer, guard);
	}

	/**
	 * The one-argument readers from here on all enter the reader ring with guard 1.
	 */
	void readStateFields(ByteBuffer2 buffer) {
		this.readScriptState(buffer, (byte) 1);
	}

	void readStateFieldsAlt(ByteBuffer2 buffer) {
		this.readScriptState(buffer, (byte) 1);
	}

	void readFieldA(ByteBuffer2 buffer) {
		this.readScriptState(buffer, (byte) 1);
	}

	void readFieldB(ByteBuffer2 buffer) {
		this.readScriptState(buffer, (byte) 1);
	}

	void readHeader(ByteBuffer2 buffer) {
		this.readScriptState(buffer, (byte) 1);
	}

	void readBody(ByteBuffer2 buffer) {
		this.readScriptState(buffer, (byte) 1);
	}

	void readState(ByteBuffer2 buffer) {
		this.readScriptState(buffer, (byte) 1);
	}

	void readStateAlt(ByteBuffer2 buffer) {
		this.readScriptState(buffer, (byte) 1);
	}

	/**
	 * Writer ring: copyToScriptStateIndexed, writeFieldD, writeTo, writeStateWithFlag, then back;
	 * the guard passes through unchanged.
	 */
	void copyToScriptStateIndexed(ScriptState state, int guard) {
		this.writeFieldD(state, guard);
	}

	void writeFieldD(ScriptState state, int guard) {
		this.writeTo(state, guard);
	}

	void writeTo(ScriptState state, int guard) {
		this.writeStateWithFlag(state, guard);
	}

	void writeStateWithFlag(ScriptState state, int guard) {
		this.copyToScriptStateIndexed(state, guard);
	}

	/**
	 * The one-argument writers from here on all enter the writer ring with guard 0.
	 */
	void copyToScriptState(ScriptState state) {
		this.copyToScriptStateIndexed(state, 0);
	}

	void copyToScriptStateSecond(ScriptState state) {
		this.copyToScriptStateIndexed(state, 0);
	}

	void copyToScriptStateAlt(ScriptState state) {
		this.copyToScriptStateIndexed(state, 0);
	}

	void writeFieldA(ScriptState state) {
		this.copyToScriptStateIndexed(state, 0);
	}

	void writeFieldB(ScriptState state) {
		this.copyToScriptStateIndexed(state, 0);
	}

	void writeFieldC(ScriptState state) {
		this.copyToScriptStateIndexed(state, 0);
	}

	void writeBase(ScriptState state) {
		this.copyToScriptStateIndexed(state, 0);
	}

	void writeCurrent(ScriptState state) {
		this.copyToScriptStateIndexed(state, 0);
	}

	void writeRecord(ScriptState state) {
		this.copyToScriptStateIndexed(state, 0);
	}

	void encodeState(ScriptState state) {
		this.copyToScriptStateIndexed(state, 0);
	}

	void writeStateAlt(ScriptState state) {
		this.copyToScriptStateIndexed(state, 0);
	}

	void writeStateTail(ScriptState state) {
		this.copyToScriptStateIndexed(state, 0);
	}
}
