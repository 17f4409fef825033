/*
 * Describes the three value kinds STRING, INTEGER and LONG, each pairing a Java class, a tag and a
 * Codec2 that reads values of that kind from a ByteBuffer2. Decoders pick a kind by tag through
 * forId, or by class through forClass and the codecFor family, and then call decode. The file also
 * holds unrelated static helpers: a MapElementDefinition lookup, a key code table set-up chosen by
 * JVM vendor, a disk request enqueue and a sprite cache lookup.
 */
package unnamed;

public class ValueType implements IntSource {

   public static final ValueType STRING;
   /**
    * INTEGER is built here, before the static block assigns LONG and then STRING, because static
    * initialization follows textual order.
    */
   public static final ValueType INTEGER = new ValueType(2, 0, Integer.class, new IntegerCodec());
   public static final ValueType LONG;
   public final Class valueClass;
   public final int tag;
   static int instanceCount;
   static final int maxLength = 8;
   public final int width;
   final Codec2 codec;

   static {
      LONG = new ValueType(1, 1, Long.class, new ArchiveIndexCheck());
      STRING = new ValueType(0, 2, String.class, new StringCodec());
   }

   public static ValueType forClass(Class type, int guard) {
      try {
         ValueType[] values = allValues(2133763161);

         // Searches linearly in STRING, INTEGER, LONG order for the same Class object, so a
         // subclass of a stored class does not match. No match gives null, and a guard at or above
         // 498325209 throws.
         for(int index = 0; index < values.length; ++index) {
            if(guard >= 498325209) {
               throw new IllegalStateException();
            }

            ValueType value = values[index];
            if(value.valueClass == type) {
               if(guard >= 498325209) {
                  throw new IllegalStateException();
               }

               return value;
            }
         }

         return null;
      } catch (RuntimeException e) {
         throw ErrorWrapper.wrapException(e, "pv.j(" + ')');
      }
   }

   public Object decodeValue(ByteBuffer2 buffer) {
      return this.codec.read(buffer, -374246599);
   }

   @Override
   public int getPriority(byte guard) {
      try {
         return this.tag * -970810999;
      } catch (RuntimeException e) {
         throw ErrorWrapper.wrapException(e, "pv.c(" + ')');
      }
   }

   @Override
   public int getIndex() {
      return this.tag * -970810999;
   }

   public static ValueType[] all() {
      // Builds a new array on each call.
      return new ValueType[]{STRING, INTEGER, LONG};
   }

   public Object decode(ByteBuffer2 buffer, byte guard) {
      try {
         // decodeValue, decodeAlt and decodeRaw read the same way but let runtime exceptions pass
         // without wrapping.
         return this.codec.read(buffer, -261873850);
      } catch (RuntimeException e) {
         throw ErrorWrapper.wrapException(e, "pv.g(" + ')');
      }
   }

   ValueType(int width, int tag, Class valueClass, Codec2 codec) {
      // Width and tag are kept multiplied by constants, and the tag getters read the tag back with
      // one matching multiplier, so those constants must change together.
      this.width = -1489441505 * width;
      this.tag = tag * -664818503;
      this.valueClass = valueClass;
      this.codec = codec;
   }

   public static ValueType[] allValues(int guard) {
      try {
         return new ValueType[]{STRING, INTEGER, LONG};
      } catch (RuntimeException e) {
         throw ErrorWrapper.wrapException(e, "pv.f(" + ')');
      }
   }

   public static MapElementDefinition fromCache(int id, byte guard) {
      try {
         // A cached definition is returned only for an id inside the array whose slot is non-null.
         // Otherwise a new MapElementDefinition is built and not stored here, so each such call
         // returns a new object. Guard 10 throws on the cached path.
         if(id >= 0 && id < MapElementDefinition.definitions.length && MapElementDefinition.definitions[id] != null) {
            if(guard == 10) {
               throw new IllegalStateException();
            }

            return MapElementDefinition.definitions[id];
         }

         return new MapElementDefinition(id);
      } catch (RuntimeException e) {
         throw ErrorWrapper.wrapException(e, "pv.v(" + ')');
      }
   }

   @Override
   public int getCode() {
      return this.tag * -970810999;
   }

   /** The type whose tag is tag, or null. */
   static ValueType forId(int tag, int guard) {
      return (ValueType)Actor.findEnumerated(all(), tag, 0);
   }

   public static ValueType[] valuesCopy() {
      return new ValueType[]{STRING, INTEGER, LONG};
   }

   public static Codec2 codecForClass(Class type) {
      // Every codecFor variant throws IllegalArgumentException for a class that no kind uses.
      ValueType value = forClass(type, -1436374637);
      if(value == null) {
         throw new IllegalArgumentException();
      } else {
         return value.codec;
      }
   }

   public static Codec2 codecOf(Class type) {
      ValueType value = forClass(type, -792185516);
      if(value == null) {
         throw new IllegalArgumentException();
      } else {
         return value.codec;
      }
   }

   public static Codec2 codecLookup(Class type) {
      ValueType value = forClass(type, -581311697);
      if(value == null) {
         throw new IllegalArgumentException();
      } else {
         return value.codec;
      }
   }

   static void initKeyTable(int guard) {
      try {
         // Lowercasing makes the vendor match case-insensitive. Each branch writes its own twelve
         // keyCodeMap entries and leaves all others as they were. A null vendor throws
         // NullPointerException, which is rethrown wrapped.
         if(SystemInfo.vendor.toLowerCase().indexOf("microsoft") != -1) {
            ScreenController.keyCodeMap[186] = 57;
            ScreenController.keyCodeMap[187] = 27;
            ScreenController.keyCodeMap[188] = 71;
            ScreenController.keyCodeMap[189] = 26;
            ScreenController.keyCodeMap[190] = 72;
            ScreenController.keyCodeMap[191] = 73;
            ScreenController.keyCodeMap[192] = 58;
            ScreenController.keyCodeMap[219] = 42;
            ScreenController.keyCodeMap[220] = 74;
            ScreenController.keyCodeMap[221] = 43;
            ScreenController.keyCodeMap[222] = 59;
            ScreenController.keyCodeMap[223] = 28;
         } else {
            ScreenController.keyCodeMap[44] = 71;
            ScreenController.keyCodeMap[45] = 26;
            ScreenController.keyCodeMap[46] = 72;
            ScreenController.keyCodeMap[47] = 73;
            ScreenController.keyCodeMap[59] = 57;
            ScreenController.keyCodeMap[61] = 27;
            ScreenController.keyCodeMap[91] = 42;
            ScreenController.keyCodeMap[92] = 74;
            ScreenController.keyCodeMap[93] = 43;
            ScreenController.keyCodeMap[192] = 28;
            ScreenController.keyCodeMap[222] = 58;
            ScreenController.keyCodeMap[520] = 59;
         }

      } catch (RuntimeException e) {
         throw ErrorWrapper.wrapException(e, "pv.c(" + ')');
      }
   }

   public Object decodeAlt(ByteBuffer2 buffer) {
      return this.codec.read(buffer, 807831700);
   }

   public Object decodeRaw(ByteBuffer2 buffer) {
      return this.codec.read(buffer, 1442612714);
   }

   public static Codec2 codecFor(Class type) {
      ValueType value = forClass(type, -86660833);
      if(value == null) {
         throw new IllegalArgumentException();
      } else {
         return value.codec;
      }
   }

   static void submitLoad(int id, byte[] data, DiskArchive2 owner, byte guard) {
      try {
         ReflectiveRequest request = new ReflectiveRequest();
         request.state = 0;
         // The request carries the id, the bytes and the owning DiskArchive2.
         request.archiveId = id;
         request.data = data;
         request.owner = owner;
         // The append runs under the queue's own monitor, so it cannot interleave with other code
         // that locks the same queue.
         synchronized(ArchiveDiskWorker.pendingQueue) {
            ArchiveDiskWorker.pendingQueue.addLast(request);
         }

         // startWorker is called only after the request is queued.
         RegionTiles.startWorker(2041916936);
      } catch (RuntimeException e) {
         throw ErrorWrapper.wrapException(e, "pv.c(" + ')');
      }
   }

   public static Codec2 codecOrThrow(Class type, int guard) {
      try {
         ValueType value = forClass(type, -774519162);
         if(value == null) {
            // With no match, guard 1729544461 throws IllegalArgumentException and any other guard
            // throws IllegalStateException; both are rethrown through ErrorWrapper.wrapException.
            if(guard != 1729544461) {
               throw new IllegalStateException();
            } else {
               throw new IllegalArgumentException();
            }
         } else {
            return value.codec;
         }
      } catch (RuntimeException e) {
         throw ErrorWrapper.wrapException(e, "pv.e(" + ')');
      }
   }

   static Sprite lookupCached(int x, int y, int plane, int guard) {
      try {
         // The key packs plane, x and y into one int: plane 1, x 2, y 3 gives 65536 + 512 + 3 =
         // 66051. Keys stay distinct only while x and y fit in 0 to 255.
         return (Sprite)MapRegion2.spriteCache.get(plane << 16 | x << 8 | y);
      } catch (RuntimeException e) {
         throw ErrorWrapper.wrapException(e, "pv.c(" + ')');
      }
   }
}
