/*
 * Orders NamedEntity objects by the name data each returns from getNameDataChecked, compared
 * through compareNames. When ascending is false the operands are swapped, which reverses the
 * order. compare, compareObjects and compareObjectsAlt all delegate to compareUsers, and equals
 * falls back to Object identity.
 */
package unnamed;

import java.util.Comparator;

import net.runelite.rs.api.RSUserComparator2;

public class UserComparator implements Comparator, RSUserComparator2 {
   final boolean ascending;
   static final int SORT_KEY = 4;

   public int compareObjects(Object first, Object second) {
      // The casts run before compareUsers is reached, so a non-NamedEntity argument throws
      // ClassCastException here without the label wrapping that compare applies.
      return this.compareUsers((NamedEntity)first, (NamedEntity)second, (byte)85);
   }

   /**
    * Every caller here passes a check above 7 (42, 85 or 40), so the IllegalStateException branch
    * is never reached from them. Any RuntimeException, including one thrown by the name calls, is
    * thrown again through ErrorWrapper.wrapException.
    */
   int compareUsers(NamedEntity first, NamedEntity second, byte check) {
      int result;
      try {
         if(this.ascending) {
            if(check <= 7) {
               throw new IllegalStateException();
            }

            result = first.getNameDataChecked((byte)-32).compareNames(second.getNameDataChecked((byte)0), 113609215);
         } else {
            result = second.getNameDataChecked((byte)-126).compareNames(first.getNameDataChecked((byte)-23), 113609215);
         }
      } catch (RuntimeException e) {
         throw ErrorWrapper.wrapException(e, "qq.c(" + ')');
      }

      return result;
   }

   /**
    * Returns the same result as compareUsers, but without the check test or exception wrapping;
    * compareUsersDirect is identical.
    */
   int compareUsersInverted(NamedEntity first, NamedEntity second) {
      return this.ascending?first.getNameDataChecked((byte)-107).compareNames(second.getNameDataChecked((byte)-25), 113609215):second.getNameDataChecked((byte)-108).compareNames(first.getNameDataChecked((byte)-127), 113609215);
   }

   @Override
   public boolean equals(Object other) {
      boolean result;
      try {
         result = super.equals(other);
      } catch (RuntimeException e) {
         throw ErrorWrapper.wrapException(e, "qq.equals(" + ')');
      }

      return result;
   }

   public int compareObjectsAlt(Object first, Object second) {
      return this.compareUsers((NamedEntity)first, (NamedEntity)second, (byte)40);
   }

   int compareUsersDirect(NamedEntity first, NamedEntity second) {
      return this.ascending?first.getNameDataChecked((byte)-57).compareNames(second.getNameDataChecked((byte)-45), 113609215):second.getNameDataChecked((byte)-118).compareNames(first.getNameDataChecked((byte)-117), 113609215);
   }

   public boolean equalsIdentity(Object other) {
      return super.equals(other);
   }

   @Override
   public int compare(Object first, Object second) {
      int result;
      try {
         // The casts sit inside the try, so a wrong argument type comes out wrapped by
         // ErrorWrapper.
         result = this.compareUsers((NamedEntity)first, (NamedEntity)second, (byte)42);
      } catch (RuntimeException e) {
         throw ErrorWrapper.wrapException(e, "qq.compare(" + ')');
      }

      return result;
   }

   public UserComparator(boolean ascending) {
      this.ascending = ascending;
   }
}
