/*
 * Holds one decoded flag for a definition, read from a stream of byte opcodes ended by 0. In that
 * stream only opcode 2 has an effect, setting hasFlag. Four static setters point a shared archive
 * reference at a given archive, and pool is a 64-entry cache. execInterpreterOp serves a range of
 * script opcodes by pushing values from client settings, passing popped values to settings
 * setters, or discarding stack entries.
 */
package unnamed;

import net.runelite.rs.api.RSVarcInt;

public class VarcIntDecoder extends BaseDefinition implements RSVarcInt {
  public boolean hasFlag = false;

  public static Archive2 definitions;

  public static final int MAX_OPCODE = 19;

  static String tag;

  public static LruCache pool = new LruCache(64);

  /**
   * Returns 1 for opcodes 5306 to 5312, 5350 and 5351, and 2 otherwise. Opcodes 5306 to 5311 throw
   * IllegalStateException when mode is 16 or less.
   */
  static int execInterpreterOp(int opcode, Script script, boolean b, byte mode) {
    try {
      if (5306 == opcode) {
        if (mode <= 16)
          throw new IllegalStateException();
        ScriptStack.intStack[(StateToken.counter -= 587731325) * 273043499 - 1] =
          HttpVerb.getSizeMode(1941502821);
        return 1;
      }
      if (opcode == 5307) {
        if (mode <= 16)
          throw new IllegalStateException();
        // Pops one int; the counter moves the opposite way from a push, and the value is read at
        // the new top.
        int value = ScriptStack.intStack[(StateToken.counter -= -587731325) * 273043499];
        // Only 1 and 2 reach onResize; any other value is popped and ignored.
        if (1 != value) {
          if (2 != value)
            return 1;
          if (mode <= 16)
            throw new IllegalStateException();
        }
        WorldMapLabelSize.onResize(value, (short)-28998);
        return 1;
      }
      if (opcode == 5308) {
        if (mode <= 16)
          throw new IllegalStateException();
        ScriptStack.intStack[(StateToken.counter -= 587731325) * 273043499 - 1] =
          ClientSettings.current.readWindowModeShort((short)510);
        return 1;
      }
      if (5309 == opcode) {
        if (mode <= 16)
          throw new IllegalStateException();
        // As with 5307, only 1 and 2 are passed on; other values are dropped after the pop.
        int value = ScriptStack.intStack[(StateToken.counter -= -587731325) * 273043499];
        if (1 != value) {
          if (mode <= 16)
            throw new IllegalStateException();
          if (2 != value)
            return 1;
          if (mode <= 16)
            throw new IllegalStateException();
        }
        ClientSettings.current.setWindowModeChecked(value, (byte)4);
        return 1;
      }
      if (5310 == opcode) {
        if (mode <= 16)
          throw new IllegalStateException();
        // Pops and discards one int.
        StateToken.counter -= -587731325;
        return 1;
      }
      if (opcode == 5311) {
        if (mode <= 16)
          throw new IllegalStateException();
        // The constant is twice the single-pop step, so two ints are discarded.
        StateToken.counter -= -1175462650;
        return 1;
      }
      if (opcode == 5312) {
        StateToken.counter -= -587731325;
        return 1;
      }
      if (5350 == opcode) {
        // Drops two strings, the same as two single string pops, and one int.
        ScriptStack.stringStackSize -= 1686411338;
        StateToken.counter -= -587731325;
        return 1;
      }
      if (opcode == 5351) {
        ScriptStack.stringStackSize -= -1304277979;
        return 1;
      }
      return 2;
    } catch (RuntimeException exception) {
      throw TimeSmoother.wrapException(exception, "fg.an(" + ')');
    }
  }

  /**
   * Reads opcodes until a 0 byte, handing each one to decodeOpcode; mode does not change the
   * result, since both branches return.
   */
  public void decode(ByteBuffer2 buffer, byte mode) {
    try {
      while (true) {
        int opcode = buffer.readUnsignedByte(1811816438);
        if (0 == opcode) {
          if (mode < 4)
            return;
          return;
        }
        decodeOpcode(buffer, opcode, 2067647577);
      }
    } catch (RuntimeException exception) {
      throw TimeSmoother.wrapException(exception, "fg.v(" + ')');
    }
  }

  /**
   * setDefinitions, setArchive, setDefinitionArchive and setDefinitionSource all assign the same
   * static field.
   */
  public static void setDefinitions(Archive2 archive) {
    definitions = archive;
  }

  /**
   * Only opcode 2 is recognised, and it reads no bytes from buffer. seed must exceed 2038510944
   * for that opcode, and each decode loop here passes a constant above it.
   */
  void decodeOpcode(ByteBuffer2 buffer, int opcode, int seed) {
    try {
      if (2 == opcode) {
        if (seed <= 2038510944)
          throw new IllegalStateException();
        this.hasFlag = true;
      }
    } catch (RuntimeException exception) {
      throw TimeSmoother.wrapException(exception, "fg.q(" + ')');
    }
  }

  public static void setArchive(Archive2 archive) {
    definitions = archive;
  }

  public static void setDefinitionArchive(Archive2 archive) {
    definitions = archive;
  }

  /**
   * Same loop as decode without the mode argument; decodeAll and decodeRest are identical.
   */
  public void decodeLoop(ByteBuffer2 buffer) {
    while (true) {
      int opcode = buffer.readUnsignedByte(-264222267);
      if (0 == opcode) {
        return;
      }
      decodeOpcode(buffer, opcode, 2123623318);
    }
  }

  public static void setDefinitionSource(Archive2 archive) {
    definitions = archive;
  }

  public void decodeAll(ByteBuffer2 buffer) {
    while (true) {
      int opcode = buffer.readUnsignedByte(-1535454724);
      if (0 == opcode) {
        return;
      }
      decodeOpcode(buffer, opcode, 2084832094);
    }
  }

  public void decodeRest(ByteBuffer2 buffer) {
    while (true) {
      int opcode = buffer.readUnsignedByte(1261955554);
      if (0 == opcode) {
        return;
      }
      decodeOpcode(buffer, opcode, 2091268844);
    }
  }

  /**
   * Same effect as decodeOpcode without the seed check; applyOpcode does the same.
   */
  void readOpcode(ByteBuffer2 buffer, int opcode) {
    if (2 == opcode) {
      this.hasFlag = true;
    }
  }

  void applyOpcode(ByteBuffer2 buffer, int opcode) {
    if (2 == opcode) {
      this.hasFlag = true;
    }
  }
}
