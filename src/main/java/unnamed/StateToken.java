/*
 * Six static token constants are declared, each built from a pair of small ints. isPrimary,
 * checkPrimary, isAlternate and isDefault all compare identity with TRUE_VALUE, so they give the
 * same answer for any token. getIndex, getCode and getPriority each return rightCode times the
 * same constant, and leftCode is stored but not read in this class.
 */
package unnamed;

public class StateToken implements IntSource {
   final int leftCode;
   public static final StateToken TRUE_VALUE;
   public static final StateToken NONE = new StateToken(1, 0);
   static final StateToken FIRST;
   static final StateToken SECOND;
   static final StateToken THIRD;
   static final int ARITY = 34;
   final int rightCode;
   static int counter;
   static final StateToken FOURTH;

   static {
      TRUE_VALUE = new StateToken(3, 2);
      SECOND = new StateToken(4, 5);
      FIRST = new StateToken(0, 6);
      FOURTH = new StateToken(2, 7);
      THIRD = new StateToken(5, 8);
   }

   public boolean isPrimary() {
      return TRUE_VALUE == this;
   }

   /**
    * Returns false for any token other than TRUE_VALUE, whatever check is. For TRUE_VALUE it
    * throws IllegalStateException when check is at most 331215724, and that exception is thrown
    * again through ErrorWrapper.wrapException.
    */
   public boolean checkPrimary(int check) {
      boolean result;
      try {
         if(TRUE_VALUE == this) {
            if(check <= 331215724) {
               throw new IllegalStateException();
            }

            result = true;
         } else {
            result = false;
         }
      } catch (RuntimeException e) {
         throw ErrorWrapper.wrapException(e, "qm.f(" + ')');
      }

      return result;
   }

   public boolean isAlternate() {
      return TRUE_VALUE == this;
   }

   @Override
   public int getIndex() {
      return this.rightCode * -1783922233;
   }

   @Override
   public int getCode() {
      return this.rightCode * -1783922233;
   }

   public boolean isDefault() {
      return TRUE_VALUE == this;
   }

   @Override
   public int getPriority(byte check) {
      int result;
      try {
         result = this.rightCode * -1783922233;
      } catch (RuntimeException e) {
         throw ErrorWrapper.wrapException(e, "qm.c(" + ')');
      }

      return result;
   }

   /**
    * Each argument is stored multiplied by its own constant; the getters apply a further constant
    * to rightCode before returning it.
    */
   StateToken(int left, int right) {
      this.leftCode = left * 1882081263;
      this.rightCode = right * -340004873;
   }
}
