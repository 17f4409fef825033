/*
 * Defines three fixed alignment constants, each with an id and a value, both kept encoded.
 * getIndex, getPriority and getCode all decode and return the value. Four static methods each
 * return a new array of the three constants in id order. A separate static helper reports
 * client.ready.
 */
package unnamed;

import net.runelite.rs.api.RSHorizontalAlignment;

public class HorizontalAlignment implements IntSource, RSHorizontalAlignment {
  final public int id;

  static final HorizontalAlignment DEFAULT;

  static final HorizontalAlignment ALT;

  final int value;

  static final int MIN_VALUE_LO = 4;

  public static final int W_VALUE = 17;

  /**
   * Static initialisers run in textual order, so CENTER exists before the block below sets ALT and
   * DEFAULT.
   */
  static final HorizontalAlignment CENTER = new HorizontalAlignment(1, 0);

  static final int CK_VALUE = 17;

  static final int N_VALUE = 25;

  static {
    ALT = new HorizontalAlignment(2, 1);
    DEFAULT = new HorizontalAlignment(0, 2);
  }

  /**
   * A fresh array on each call, so a caller changing it does not affect later calls; valuesCopy,
   * valuesAlt and valuesAll behave the same.
   */
  static HorizontalAlignment[] values() {
    return new HorizontalAlignment[] {DEFAULT, CENTER, ALT};
  }

  HorizontalAlignment(int id, int value) {
    this.id = -870520437 * id;
    this.value = 1665355603 * value;
  }

  /**
   * Decodes the value, not the id: DEFAULT gives 2, CENTER 0 and ALT 1.
   */
  @Override
  public int getIndex() {
    return this.value * -279458597;
  }

  @Override
  public int getPriority(byte mode) {
    try {
      return -279458597 * this.value;
    } catch (RuntimeException exception) {
      throw TimeSmoother.wrapException(exception, "fk.c(" + ')');
    }
  }

  static HorizontalAlignment[] valuesCopy() {
    return new HorizontalAlignment[] {DEFAULT, CENTER, ALT};
  }

  static HorizontalAlignment[] valuesAlt() {
    return new HorizontalAlignment[] {DEFAULT, CENTER, ALT};
  }

  @Override
  public int getCode() {
    return -279458597 * this.value;
  }

  static HorizontalAlignment[] valuesAll() {
    return new HorizontalAlignment[] {DEFAULT, CENTER, ALT};
  }

  static boolean isClientReady(byte mode) {
    try {
      return client.ready;
    } catch (RuntimeException exception) {
      throw TimeSmoother.wrapException(exception, "fk.jk(" + ')');
    }
  }
}
