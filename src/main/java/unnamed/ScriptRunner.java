package unnamed;

/**
 * Owner of the settings update records (BaseDecor subclasses); also the enum script ops and the
 * "clientdrop" developer command.
 */
public class ScriptRunner {
	/** Simulates a lost connection while logged in: the socket is dropped and the client reconnects. */
	static void processFrame(byte guard) {
		if (client.gameState * 1269137329 == 30) {
			client.packetWriter.closeConnection(-910177570);
			HealthBarUpdate.updateGameState(40, 1918682655);
		}
	}

	/**
	 * Enum lookups: 3400 pops an enum id and a key and pushes the string value; 3408 pops the
	 * key type, the value type ('s' for strings), the enum id and the key and pushes the value on
	 * the matching stack; 3411 pops an enum id and pushes its entry count. Returns 2 for other
	 * opcodes.
	 */
	static int runInterpreterOp(int opcode, Script script, boolean flag, byte guard) {
		if (opcode == 3400) {
			StateToken.counter -= -1175462650;
			int id = ScriptStack.intStack[StateToken.counter * 273043499];
			int key = ScriptStack.intStack[StateToken.counter * 273043499 + 1];
			ScriptInterpreter.pushString(EnumDefinition.get(id).getString(key));
			return 1;
		} else if (opcode == 3408) {
			StateToken.counter -= 1944041996;
			int valueType = ScriptStack.intStack[StateToken.counter * 273043499 + 1];
			int id = ScriptStack.intStack[StateToken.counter * 273043499 + 2];
			int key = ScriptStack.intStack[StateToken.counter * 273043499 + 3];
			EnumDefinition def = EnumDefinition.get(id);
			if (valueType == 's') {
				ScriptInterpreter.pushString(def.getString(key));
			} else {
				ScriptInterpreter.pushInt(def.getInt(key));
			}
			return 1;
		} else if (opcode == 3411) {
			ScriptInterpreter.pushInt(EnumDefinition.get(ScriptInterpreter.popInt()).size);
			return 1;
		}
		return 2;
	}
}
