/*
 * A key made of an int hash and an optional payload, suited to hash-based collections. hashCode
 * returns the stored hash times a constant, and equals treats two values as equal when their
 * hashes agree and their payloads are both null or equal. matchesKey applies the same test without
 * wrapping runtime exceptions.
 */
package unnamed;

public class TaggedValue {
   static final int HASH_BITS = 64;
   public final int hash;
   public Object payload;

   @Override
   public boolean equals(Object o) {
      boolean result;
      try {
         if(!(o instanceof TaggedValue)) {
            result = false;
         } else {
            TaggedValue other = (TaggedValue)o;
            if(other.payload == null && null != this.payload) {
               result = false;
            } else if(null == this.payload && null != other.payload) {
               result = false;
            } else {
               // By this point both payloads are null or both are non-null, so
               // other.payload.equals never sees a null receiver. Multiplying both hashes by the
               // same odd constant is one-to-one on 32-bit ints, so this gives the same result as
               // comparing the fields directly, as matchesKey does.
               result = other.hash * 599765167 == this.hash * 599765167 && (null == this.payload || other.payload.equals(this.payload));
            }
         }
      } catch (RuntimeException e) {
         throw ErrorWrapper.wrapException(e, "qr.equals(" + ')');
      }

      return result;
   }

   public TaggedValue(int hash, Object payload) {
      this.hash = hash * -454449585;
      this.payload = payload;
   }

   @Override
   public int hashCode() {
      int result;
      try {
         result = this.hash * 599765167;
      } catch (RuntimeException e) {
         throw ErrorWrapper.wrapException(e, "qr.hashCode(" + ')');
      }

      return result;
   }

   /**
    * The payload is left null, so this value equals only other values that have no payload and the
    * same hash.
    */
   public TaggedValue(int hash) {
      this.hash = -454449585 * hash;
   }

   public boolean matchesKey(Object o) {
      boolean result;
      if(!(o instanceof TaggedValue)) {
         result = false;
      } else {
         TaggedValue other = (TaggedValue)o;
         if(other.payload == null && null != this.payload) {
            result = false;
         } else if(null == this.payload && null != other.payload) {
            result = false;
         } else {
            result = other.hash == this.hash && (null == this.payload || other.payload.equals(this.payload));
         }
      }

      return result;
   }

   /**
    * Returns Object's identity hash, not the hash-based value that hashCode returns.
    */
   public int identityHash() {
      return super.hashCode();
   }
}
