/*
 * Provides a widget whose only state is an encoded count, plus two static helpers. The getters
 * decode that count with multiplying constants, and three of them just report 0. loadStats returns
 * a cached definition by id, or reads and decodes one from the archive and caches it, even when no
 * data exists for that id. execWidgetOp handles a fixed set of script opcodes by pushing
 * placeholder values (an empty string, -1 or 0) onto the interpreter stacks.
 */
package unnamed;

import java.awt.Image;
import java.lang.management.GarbageCollectorMXBean;

public class GcStatsWidget extends TextEncoder {
  final WidgetPanel outer;

  static Image image;

  /**
   * Stored encoded; getSelectAction and getLength decode it with one multiplier, while getValue
   * and getOldValue each use a different one.
   */
  int count;

  public static final int G_VALUE = 6;

  static GarbageCollectorMXBean gcBean;

  /**
   * A cache hit returns at once. On a miss, the definition is built, decoded if bytes exist,
   * initialised, and stored under id before returning. If mode is at or below -642775440, an
   * IllegalStateException is thrown whenever a guarded branch is reached, then wrapped.
   */
  public static ClampUtil loadStats(int id, int mode) {
    try {
      ClampUtil cached = (ClampUtil)ClampUtil.cache.get(id);
      if (null != cached) {
        if (mode <= -642775440)
          throw new IllegalStateException();
        return cached;
      }
      // Reads entry id from group 6; a null result still yields an object, just left undecoded.
      byte[] data = Platform2.archive.getFile(6, id, (byte)26);
      ClampUtil loaded = new ClampUtil();
      loaded.id = -1746143647 * id;
      if (null != data) {
        if (mode <= -642775440)
          throw new IllegalStateException();
        loaded.decode(new ByteBuffer2(data), (byte)54);
      }
      // init runs whether or not any bytes were decoded, so a missing entry still gets default
      // initialisation.
      loaded.init((byte)0);
      // needsReset is read only after init, and forces clipType to 0 and blocksProjectile to
      // false.
      if (loaded.needsReset) {
        if (mode <= -642775440)
          throw new IllegalStateException();
        loaded.clipType = 0;
        loaded.blocksProjectile = false;
      }
      // Even an entry built without data is cached, so repeated lookups of a missing id return the
      // same instance.
      ClampUtil.cache.put(loaded, id);
      return loaded;
    } catch (RuntimeException exception) {
      throw TimeSmoother.wrapException(exception, "fl.v(" + ')');
    }
  }

  /**
   * getCallbackMask, getType and getCategory all report 0 whatever the state.
   */
  @Override
  public int getCallbackMask(byte mode) {
    try {
      return 0;
    } catch (RuntimeException exception) {
      throw TimeSmoother.wrapException(exception, "fl.c(" + ')');
    }
  }

  @Override
  public int getType() {
    return 0;
  }

  @Override
  public int getCategory() {
    return 0;
  }

  /**
   * getSelectAction and getLength return the same decoded count.
   */
  @Override
  public int getSelectAction() {
    return -454332877 * this.count;
  }

  @Override
  public int getLength(int slot) {
    try {
      return -454332877 * this.count;
    } catch (RuntimeException exception) {
      throw TimeSmoother.wrapException(exception, "fl.g(" + ')');
    }
  }

  @Override
  public int getValue() {
    return -1165671231 * this.count;
  }

  @Override
  public int getOldValue() {
    return 910573275 * this.count;
  }

  static final int S_VALUE = -306674912;

  static final int X_VALUE = 18;

  /**
   * The owner goes both to the superclass and to outer; count is encoded on the way in.
   */
  GcStatsWidget(WidgetPanel owner, String label, int count) {
    super(owner, label);
    this.outer = owner;
    this.count = -565363461 * count;
  }

  /**
   * Returns 1 when the opcode is handled and 2 for any other opcode. 6800 and 6850 push an empty
   * string; 6801, 6802, 6851 and 6852 push -1; 6853 pushes 0. Every handled opcode except 6801
   * throws IllegalStateException when mode is at or below -290376782.
   */
  static int execWidgetOp(int opcode, Script script, boolean b, int mode) {
    try {
      if (opcode == 6800) {
        if (mode <= -290376782)
          throw new IllegalStateException();
        // Pushes "" and then reports the new top index of the string stack to client.
        ScriptStack.stringStack[(ScriptStack.stringStackSize -= 1304277979) * 183300013 - 1] = "";
        client.onInterpreter_stringStackChanged(ScriptStack.stringStackSize * 183300013 - 1);
        return 1;
      }
      if (6801 != opcode) {
        if (mode <= -290376782)
          throw new IllegalStateException();
        if (opcode != 6802) {
          if (opcode == 6850) {
            ScriptStack.stringStack[(ScriptStack.stringStackSize -= 1304277979) * 183300013 - 1] = "";
            client.onInterpreter_stringStackChanged(ScriptStack.stringStackSize * 183300013 - 1);
            return 1;
          }
          if (6851 != opcode) {
            if (mode <= -290376782)
              throw new IllegalStateException();
            if (6852 != opcode) {
              if (opcode == 6853) {
                if (mode <= -290376782)
                  throw new IllegalStateException();
                ScriptStack.intStack[(StateToken.counter -= 587731325) * 273043499 - 1] = 0;
                return 1;
              }
              // Any opcode not matched in this chain ends here, with nothing pushed.
              return 2;
            }
            if (mode <= -290376782)
              throw new IllegalStateException();
          }
          ScriptStack.intStack[(StateToken.counter -= 587731325) * 273043499 - 1] = -1;
          return 1;
        }
        if (mode <= -290376782)
          throw new IllegalStateException();
      }
      // Reached by 6801, which skips every mode check, and by 6802 after its check.
      ScriptStack.intStack[(StateToken.counter -= 587731325) * 273043499 - 1] = -1;
      return 1;
    } catch (RuntimeException exception) {
      throw TimeSmoother.wrapException(exception, "fl.az(" + ')');
    }
  }
}
