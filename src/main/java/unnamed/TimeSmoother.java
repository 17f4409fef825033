/*
 * Paces a repeated loop. Each pacing call records the current millisecond time in a ten-slot ring
 * and computes a rate from the time since that slot's previous entry. It then sleeps for a bounded
 * budget and returns how many 256-unit steps the rate adds to a carried phase. difference,
 * flushPending(int,int), scale, minOf and clamp all run this same step; setLevel, update and reset
 * zero the ring, so the next pass through a cleared slot keeps the previous rate and budget. The
 * static wrapException tags exceptions for the catch blocks across this code; the other statics
 * handle interpreter opcodes, the cache folder and code checks.
 */
package unnamed;

import java.io.File;

import net.runelite.rs.api.RSMilliClock;

public class TimeSmoother extends Clock implements RSMilliClock {
  public static final int MAX_SAMPLES = 81;

  // Int and long fields are stored multiplied by fixed constants.
  int sampleCount;

  /**
   * Ring of the last ten pacing times in milliseconds; zero marks a slot cleared by reset, update
   * or setLevel.
   */
  long[] timestamps;

  /**
   * Milliseconds to sleep in the current pacing call.
   */
  int budget;

  public static Archive2 archive;

  /**
   * Remainder below 256 carried from one call to the next, so fractional steps are not lost.
   */
  int phase;

  long lastTime;

  /**
   * Ring index from 0 to 9, advanced once per pacing call.
   */
  int cursor;

  @Override

  public int difference(int time, int minBudget) {
    // Decoded copies are kept because the fields are overwritten next and must be restored if the
    // current slot is empty.
    int savedSamples = 822358683 * this.sampleCount;
    int savedBudget = budget * -39184651;
    this.sampleCount = 499691588;
    this.budget = 1999332701;
    this.lastTime = ModelSet.nowMillis((byte) -71) * -3796950585102612717L;
    // An empty slot gives no time base, so the prior rate and budget are put back unchanged.
    if (this.timestamps[this.cursor * 117006029] == 0L) {
      this.sampleCount = -757111917 * savedSamples;
      this.budget = 1999332701 * savedBudget;
    } else if (this.lastTime * -7252286742317130981L > this.timestamps[117006029 * this.cursor]) {
      // The rate is 2560 times time divided by the milliseconds since this slot was last written,
      // which is ten calls ago. For time 20 and 400 ms elapsed, the rate is 2560*20/400 = 128.
      this.sampleCount = (int) (2560 * time / (this.lastTime * -7252286742317130981L - this.timestamps[this.cursor * 117006029])) * -757111917;
    }
    // A rate below 25 is raised to a fixed floor.
    if (822358683 * this.sampleCount < 25) {
      this.sampleCount = -1747928741;
    }
    // Above 256, the rate returns to the constructor's default and budget becomes time minus a
    // tenth of the elapsed time. For time 20 and 100 ms elapsed, the rate would be 512, so the
    // budget is 20 - 100/10 = 10.
    if (822358683 * this.sampleCount > 256) {
      this.sampleCount = -547122432;
      this.budget = 1999332701 * (int) (time - (this.lastTime * -7252286742317130981L - this.timestamps[117006029 * this.cursor]) / 10L);
    }
    // The budget never exceeds time.
    if (-39184651 * this.budget > time) {
      this.budget = time * 1999332701;
    }
    // The current time is written before the cursor moves, so this slot is compared again ten
    // calls later.
    this.timestamps[117006029 * this.cursor] = this.lastTime * -7252286742317130981L;
    this.cursor = (1 + this.cursor * 117006029) % 10 * 567918085;
    // Every non-empty entry is pushed forward by the coming sleep, so the sleep is not counted as
    // elapsed time on later calls; empty slots stay zero.
    if (this.budget * -39184651 > 1)
      for (int idx = 0; idx < 10; idx++) {
        if (this.timestamps[idx] != 0L)
          this.timestamps[idx] = this.budget * -39184651 + this.timestamps[idx];
      }
    // The minBudget floor is applied after the shift, so extra sleep from the floor is not added
    // to the timestamps.
    if (-39184651 * this.budget < minBudget) {
      this.budget = minBudget * 1999332701;
    }
    Dialogs.sleep(-39184651 * this.budget);
    int steps = 0;
    // Adds the rate to phase until it reaches 256, counting additions. With rate 128 and phase
    // 200, one addition gives 328 and steps is 1.
    while (187442115 * this.phase < 256) {
      steps++;
      this.phase += 1207566409 * this.sampleCount;
    }
    // Keeps only the low eight bits, so 328 leaves 72 for the next call.
    this.phase = (187442115 * this.phase & 0xFF) * 608265451;
    return steps;
  }

  @Override
  public void setLevel(int level) {
    try {
      for (int idx = 0; idx < 10; idx++) {
        if (level >= 1864515119)
          throw new IllegalStateException();
        this.timestamps[idx] = 0L;
      }
    } catch (RuntimeException exception) {
      throw wrapException(exception, "ff.c(" + ')');
    }
  }

  /**
   * Clears ConfigDefinition.cache; code is not read.
   */
  public static void flushPending(int code) {
    try {
      ConfigDefinition.cache.clear();
    } catch (RuntimeException exception) {
      throw wrapException(exception, "ff.e(" + ')');
    }
  }

  @Override
  public void update() {
    for (int idx = 0; idx < 10; idx++) {
      this.timestamps[idx] = 0L;
    }
  }

  @Override
  public void reset() {
    for (int idx = 0; idx < 10; idx++) {
      this.timestamps[idx] = 0L;
    }
  }

  /**
   * Sets client.interpreterFlag only when the decoded oculusOrbState is 1, and in that case value
   * must be below 1356034091 or IllegalStateException is thrown.
   */
  static void setInterpreterFlag(int value) {
    try {
      if (1 == -1325635219 * client.oculusOrbState) {
        if (value >= 1356034091)
          throw new IllegalStateException();
        client.interpreterFlag = true;
      }
    } catch (RuntimeException exception) {
      throw wrapException(exception, "ff.lz(" + ')');
    }
  }

  @Override
  public int flushPending(int time, int minBudget) {
    int savedSamples = 822358683 * this.sampleCount;
    int savedBudget = budget * -39184651;
    this.sampleCount = 499691588;
    this.budget = 1999332701;
    this.lastTime = ModelSet.nowMillis((byte) -96) * -3796950585102612717L;
    if (this.timestamps[this.cursor * 117006029] == 0L) {
      this.sampleCount = -757111917 * savedSamples;
      this.budget = 1999332701 * savedBudget;
    } else if (this.lastTime * -7252286742317130981L > this.timestamps[117006029 * this.cursor]) {
      this.sampleCount = (int) (2560 * time / (this.lastTime * -7252286742317130981L - this.timestamps[this.cursor * 117006029])) * -757111917;
    }
    if (822358683 * this.sampleCount < 25) {
      this.sampleCount = -1747928741;
    }
    if (822358683 * this.sampleCount > 256) {
      this.sampleCount = -547122432;
      this.budget = 1999332701 * (int) (time - (this.lastTime * -7252286742317130981L - this.timestamps[117006029 * this.cursor]) / 10L);
    }
    if (-39184651 * this.budget > time) {
      this.budget = time * 1999332701;
    }
    this.timestamps[117006029 * this.cursor] = this.lastTime * -7252286742317130981L;
    this.cursor = (1 + this.cursor * 117006029) % 10 * 567918085;
    if (this.budget * -39184651 > 1)
      for (int idx = 0; idx < 10; idx++) {
        if (this.timestamps[idx] != 0L)
          this.timestamps[idx] = this.budget * -39184651 + this.timestamps[idx];
      }
    if (-39184651 * this.budget < minBudget) {
      this.budget = minBudget * 1999332701;
    }
    Dialogs.sleep(-39184651 * this.budget);
    int steps = 0;
    while (187442115 * this.phase < 256) {
      steps++;
      this.phase += 1207566409 * this.sampleCount;
    }
    this.phase = (187442115 * this.phase & 0xFF) * 608265451;
    return steps;
  }

  /**
   * Every slot starts at construction time rather than zero, so the first ten calls measure from
   * creation instead of taking the empty-slot path.
   */
  TimeSmoother() {
    this.timestamps = new long[10];
    this.sampleCount = -547122432;
    this.budget = 1999332701;
    this.phase = 0;
    this.lastTime = ModelSet.nowMillis((byte) -67) * -3796950585102612717L;
    for (int idx = 0; idx < 10; idx++) {
      this.timestamps[idx] = this.lastTime * -7252286742317130981L;
    }
  }

  /**
   * A TracedException gets textMessage appended to its context after a space, and the same object
   * is returned; any other throwable is wrapped in a new one. The method returns rather than
   * throws, so callers write throw wrapException(...).
   */
  public static TracedException wrapException(Throwable throwable, String textMessage) {
    try {
      TracedException outer = null;
      if (throwable instanceof TracedException) {
        outer = (TracedException) throwable;
        outer.context += ' ' + textMessage;
      } else {
        outer = new TracedException(throwable, textMessage);
      }
      return outer;
    } catch (RuntimeException exception) {
      throw wrapException(exception, "ff.v(" + ')');
    }
  }

  @Override
  public int scale(int time, int minBudget, byte mode) {
    try {
      int savedSamples = 822358683 * this.sampleCount;
      int savedBudget = budget * -39184651;
      this.sampleCount = 499691588;
      this.budget = 1999332701;
      this.lastTime = ModelSet.nowMillis((byte) -41) * -3796950585102612717L;
      if (this.timestamps[this.cursor * 117006029] == 0L) {
        if (mode >= 0)
          throw new IllegalStateException();
        this.sampleCount = -757111917 * savedSamples;
        this.budget = 1999332701 * savedBudget;
      } else if (this.lastTime * -7252286742317130981L > this.timestamps[117006029 * this.cursor]) {
        if (mode >= 0)
          throw new IllegalStateException();
        this.sampleCount = (int) (2560 * time / (this.lastTime * -7252286742317130981L - this.timestamps[this.cursor * 117006029])) * -757111917;
      }
      if (822358683 * this.sampleCount < 25) {
        if (mode >= 0)
          throw new IllegalStateException();
        this.sampleCount = -1747928741;
      }
      if (822358683 * this.sampleCount > 256) {
        this.sampleCount = -547122432;
        this.budget = 1999332701 * (int) (time - (this.lastTime * -7252286742317130981L - this.timestamps[117006029 * this.cursor]) / 10L);
      }
      if (-39184651 * this.budget > time) {
        this.budget = time * 1999332701;
      }
      this.timestamps[117006029 * this.cursor] = this.lastTime * -7252286742317130981L;
      this.cursor = (1 + this.cursor * 117006029) % 10 * 567918085;
      if (this.budget * -39184651 > 1)
        for (int idx = 0; idx < 10; idx++) {
          if (mode >= 0)
            throw new IllegalStateException();
          if (this.timestamps[idx] != 0L) {
            if (mode >= 0)
              throw new IllegalStateException();
            this.timestamps[idx] = this.budget * -39184651 + this.timestamps[idx];
          }
        }
      if (-39184651 * this.budget < minBudget) {
        if (mode >= 0)
          throw new IllegalStateException();
        this.budget = minBudget * 1999332701;
      }
      Dialogs.sleep(-39184651 * this.budget);
      int steps = 0;
      while (187442115 * this.phase < 256) {
        steps++;
        this.phase += 1207566409 * this.sampleCount;
      }
      this.phase = (187442115 * this.phase & 0xFF) * 608265451;
      return steps;
    } catch (RuntimeException exception) {
      throw wrapException(exception, "ff.v(" + ')');
    }
  }

  /**
   * 6900 pushes an empty string and reports the new top index; 6950 pushes -1. Both return 1 and
   * require mode to equal -535597968; any other opcode returns 2.
   */
  static int execInterpreterOp(int opcode, Script script, boolean unused, int mode) {
    try {
      if (6900 == opcode) {
        if (mode != -535597968)
          throw new IllegalStateException();
        ScriptStack.stringStack[(ScriptStack.stringStackSize -= 1304277979) * 183300013 - 1] = "";
        client.onInterpreter_stringStackChanged(ScriptStack.stringStackSize * 183300013 - 1);
        return 1;
      }
      if (6950 == opcode) {
        if (mode != -535597968)
          throw new IllegalStateException();
        ScriptStack.intStack[(StateToken.counter -= 587731325) * 273043499 - 1] = -1;
        return 1;
      }
      return 2;
    } catch (RuntimeException exception) {
      throw wrapException(exception, "ff.av(" + ')');
    }
  }

  /**
   * baseDir is assigned before the existence check, so it stays set even when the folder is
   * missing. In that case, code 1420441841 returns quietly with initialized unchanged, and any
   * other code throws.
   */
  static void setCacheFile(File file, int code) {
    try {
      FileSystem.baseDir = file;
      if (!FileSystem.baseDir.exists()) {
        if (code == 1420441841)
          return;
        throw new RuntimeException("");
      }
      FileSystem.initialized = true;
    } catch (RuntimeException exception) {
      throw wrapException(exception, "ff.c(" + ')');
    }
  }

  /**
   * Returns a new array on each call, in the fixed order shown.
   */
  static IndexedEnum[] getEnumValues(int code) {
    try {
      return new IndexedEnum[] {IndexedEnum.DELTA, IndexedEnum.ALPHA, IndexedEnum.GAMMA, IndexedEnum.NONE, IndexedEnum.BETA, IndexedEnum.EPSILON};
    } catch (RuntimeException exception) {
      throw wrapException(exception, "ff.f(" + ')');
    }
  }

  /**
   * Code 10 returns true for any mode. Codes 11 to 17 return true, and other codes false, only
   * when mode is -1; any other mode throws IllegalStateException at the first check after the
   * code-10 test.
   */
  public static boolean isValidCode(int code, byte mode) {
    try {
      if (10 == code)
        return true;
      if (mode != -1)
        throw new IllegalStateException();
      if (11 == code)
        return true;
      if (mode != -1)
        throw new IllegalStateException();
      if (12 == code)
        return true;
      if (mode != -1)
        throw new IllegalStateException();
      if (13 == code)
        return true;
      if (mode != -1)
        throw new IllegalStateException();
      if (14 == code)
        return true;
      if (mode != -1)
        throw new IllegalStateException();
      if (15 == code)
        return true;
      if (mode != -1)
        throw new IllegalStateException();
      if (16 == code)
        return true;
      if (17 != code)
        return false;
      if (mode != -1)
        throw new IllegalStateException();
      return true;
    } catch (RuntimeException exception) {
      throw wrapException(exception, "ff.c(" + ')');
    }
  }

  @Override
  public int minOf(int time, int minBudget) {
    int savedSamples = 822358683 * this.sampleCount;
    int savedBudget = budget * -39184651;
    this.sampleCount = 499691588;
    this.budget = 1999332701;
    this.lastTime = ModelSet.nowMillis((byte) -38) * -3796950585102612717L;
    if (this.timestamps[this.cursor * 117006029] == 0L) {
      this.sampleCount = -757111917 * savedSamples;
      this.budget = 1999332701 * savedBudget;
    } else if (this.lastTime * -7252286742317130981L > this.timestamps[117006029 * this.cursor]) {
      this.sampleCount = (int) (2560 * time / (this.lastTime * -7252286742317130981L - this.timestamps[this.cursor * 117006029])) * -757111917;
    }
    if (822358683 * this.sampleCount < 25) {
      this.sampleCount = -1747928741;
    }
    if (822358683 * this.sampleCount > 256) {
      this.sampleCount = -547122432;
      this.budget = 1999332701 * (int) (time - (this.lastTime * -7252286742317130981L - this.timestamps[117006029 * this.cursor]) / 10L);
    }
    if (-39184651 * this.budget > time) {
      this.budget = time * 1999332701;
    }
    this.timestamps[117006029 * this.cursor] = this.lastTime * -7252286742317130981L;
    this.cursor = (1 + this.cursor * 117006029) % 10 * 567918085;
    if (-39184651 * this.budget > 1)
      for (int idx = 0; idx < 10; idx++) {
        if (this.timestamps[idx] != 0L)
          this.timestamps[idx] = -39184651 * this.budget + this.timestamps[idx];
      }
    if (-39184651 * this.budget < minBudget) {
      this.budget = minBudget * 1999332701;
    }
    Dialogs.sleep(-39184651 * this.budget);
    int steps = 0;
    while (187442115 * this.phase < 256) {
      steps++;
      this.phase += 1207566409 * this.sampleCount;
    }
    this.phase = (187442115 * this.phase & 0xFF) * 608265451;
    return steps;
  }

  @Override
  public int clamp(int time, int minBudget) {
    int savedSamples = 822358683 * this.sampleCount;
    int savedBudget = budget * -39184651;
    this.sampleCount = 499691588;
    this.budget = 1999332701;
    this.lastTime = ModelSet.nowMillis((byte) -42) * -3796950585102612717L;
    if (this.timestamps[this.cursor * 117006029] == 0L) {
      this.sampleCount = -757111917 * savedSamples;
      this.budget = 1999332701 * savedBudget;
    } else if (this.lastTime * -7252286742317130981L > this.timestamps[117006029 * this.cursor]) {
      this.sampleCount = (int) (2560 * time / (this.lastTime * -7252286742317130981L - this.timestamps[this.cursor * 117006029])) * -757111917;
    }
    if (822358683 * this.sampleCount < 25) {
      this.sampleCount = -1747928741;
    }
    if (822358683 * this.sampleCount > 256) {
      this.sampleCount = -547122432;
      this.budget = 1999332701 * (int) (time - (this.lastTime * -7252286742317130981L - this.timestamps[117006029 * this.cursor]) / 10L);
    }
    if (-39184651 * this.budget > time) {
      this.budget = time * 1999332701;
    }
    this.timestamps[117006029 * this.cursor] = this.lastTime * -7252286742317130981L;
    this.cursor = (1 + this.cursor * 117006029) % 10 * 567918085;
    if (this.budget * -39184651 > 1)
      for (int idx = 0; idx < 10; idx++) {
        if (this.timestamps[idx] != 0L)
          this.timestamps[idx] = this.budget * -39184651 + this.timestamps[idx];
      }
    if (-39184651 * this.budget < minBudget) {
      this.budget = minBudget * 1999332701;
    }
    Dialogs.sleep(-39184651 * this.budget);
    int steps = 0;
    while (187442115 * this.phase < 256) {
      steps++;
      this.phase += 1207566409 * this.sampleCount;
    }
    this.phase = (187442115 * this.phase & 0xFF) * 608265451;
    return steps;
  }
}
