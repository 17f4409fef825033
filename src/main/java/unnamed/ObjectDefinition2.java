/*
 * Loads per-id definitions that hold parameter tables and a version from group 38 of a static
 * archive, and keeps them in a static LruCache created with size 64. Each getDefinition variant
 * checks the cache, reads and decodes the file on a miss, calls finish and stores the result, so
 * an archive must be set through setArchive or one of its aliases before the first miss. The
 * decoding loops read one opcode byte at a time until they reach 0 and pass each opcode to
 * decodeOpcode. That method fills params and paramTypes from opcode 3 and version from opcode 4.
 */
package unnamed;

public class ObjectDefinition2 extends BaseDefinition {

   static LruCache cache = new LruCache(64);
   static Archive2 archive;
   static final int DEFAULT_TYPE = 27;
   int[][] paramTypes;
   Object[][] params;
   public int version;

   public static ObjectDefinition2 getDefinition(int id) {
      ObjectDefinition2 definition = (ObjectDefinition2)cache.get(id);
      // A cache hit skips the archive entirely.
      if(null != definition) {
         return definition;
      } else {
         byte[] data = archive.getFile(38, id, (byte) 83);
         definition = new ObjectDefinition2();
         // When the archive has no file for the id, an undecoded definition with null params is
         // still finished and cached, so later lookups return that same object.
         if(null != data) {
            definition.decodeAll(new ByteBuffer2(data), (byte) 1);
         }

         definition.finish(-2105471214);
         cache.put(definition, id);
         return definition;
      }
   }

   public static void clearCache() {
      cache.clear();
   }

   public Object[] getParams(int index, byte guard) {
      try {
         if(null == params) {
            // With no params, a non-negative guard throws IllegalStateException, which the catch
            // rethrows through ErrorWrapper.wrapException; a negative guard returns null.
            if(guard >= 0) {
               throw new IllegalStateException();
            }

            return null;
         }

         // An index outside the params table throws ArrayIndexOutOfBoundsException, which is also
         // rethrown wrapped.
         return params[index];
      } catch (RuntimeException e) {
         throw ErrorWrapper.wrapException(e, "px.f(" + ')');
      }
   }

   public static void setArchive(Archive2 archive) {
      ObjectDefinition2.archive = archive;
   }

   /**
    * Decodes opcodes 3 and 4 the same way decodeOpcode does, without its guard checks or exception
    * wrapping.
    */
   void decodeBlock(ByteBuffer2 buffer, int opcode) {
      if(3 == opcode) {
         int count = buffer.readUnsignedByte(-1212984842);
         // Only the first opcode 3 sizes the table; a later one reuses the existing arrays and its
         // count byte is read but ignored.
         if(this.params == null) {
            this.params = new Object[count][];
            this.paramTypes = new int[count][];
         }

         // Slot numbers arrive as unsigned bytes until the 255 terminator; a slot at or past the
         // table size throws ArrayIndexOutOfBoundsException.
         for(int slot = buffer.readUnsignedByte(605992521); slot != 255; slot = buffer.readUnsignedByte(-271991862)) {
            int typeCount = buffer.readUnsignedByte(1218330310);
            int[] types = new int[typeCount];

            for(int typeIndex = 0; typeIndex < typeCount; ++typeIndex) {
               types[typeIndex] = buffer.readUnsignedShort(-1989410811);
            }

            int rows = buffer.readUnsignedShort(-2074146368);
            // Values are stored row-major: with 2 types and 3 rows the array has 6 entries, and
            // row 1, column 0 lands at index 0 + 2 * 1 = 2.
            Object[] values = new Object[types.length * rows];

            for(int row = 0; row < rows; ++row) {
               for(int column = 0; column < types.length; ++column) {
                  // Each column's type id selects the ValueType whose codec reads the next value
                  // from the buffer.
                  values[column + types.length * row] = ValueType.forId(types[column], -1923083788).decode(buffer, (byte) 0);
               }
            }

            this.params[slot] = values;
            this.paramTypes[slot] = types;
         }
      } else if(opcode == 4) {
         // Opcode 4 stores an int read from the buffer, scaled by a fixed multiplier. Opcodes
         // other than 3 and 4 read no bytes here.
         this.version = buffer.readInt(215017340) * 512618431;
      }

   }

   /**
    * Reads opcodes until a 0 terminator. The decodeLoop variants differ only in the guard they
    * pass, and each guard is below the 743472681 threshold checked in decodeOpcode.
    */
   void decodeLoop(ByteBuffer2 buffer) {
      while(true) {
         int opcode = buffer.readUnsignedByte(-1720264204);
         if(opcode == 0) {
            return;
         }

         this.decodeOpcode(buffer, opcode, -2015733468);
      }
   }

   public static ObjectDefinition2 getDefinitionAlt(int id) {
      ObjectDefinition2 definition = (ObjectDefinition2)cache.get(id);
      if(null != definition) {
         return definition;
      } else {
         byte[] data = archive.getFile(38, id, (byte) 25);
         definition = new ObjectDefinition2();
         if(null != data) {
            definition.decodeAll(new ByteBuffer2(data), (byte) 1);
         }

         definition.finish(271459841);
         cache.put(definition, id);
         return definition;
      }
   }

   public static ObjectDefinition2 getDefinitionSafe(int id) {
      ObjectDefinition2 definition = (ObjectDefinition2)cache.get(id);
      if(null != definition) {
         return definition;
      } else {
         byte[] data = archive.getFile(38, id, (byte) 20);
         definition = new ObjectDefinition2();
         if(null != data) {
            definition.decodeAll(new ByteBuffer2(data), (byte) 1);
         }

         definition.finish(-373229165);
         cache.put(definition, id);
         return definition;
      }
   }

   public static void setArchiveAlt(Archive2 archive) {
      ObjectDefinition2.archive = archive;
   }

   void decodeLoopAlt(ByteBuffer2 buffer) {
      while(true) {
         int opcode = buffer.readUnsignedByte(-778627993);
         if(opcode == 0) {
            return;
         }

         this.decodeOpcode(buffer, opcode, 89335596);
      }
   }

   ObjectDefinition2() {}

   /**
    * Does nothing; the getDefinition variants call it after decoding and before caching.
    */
   void finish(int guard) {
      try {
         return;
      } catch (RuntimeException e) {
         throw ErrorWrapper.wrapException(e, "px.e(" + ')');
      }
   }

   void decodeAll(ByteBuffer2 buffer, byte guard) {
      try {
         while(true) {
            int opcode = buffer.readUnsignedByte(995437452);
            if(opcode == 0) {
               // Guard must be 1, or the 0 terminator throws IllegalStateException after every
               // opcode has already been applied.
               if(guard != 1) {
                  throw new IllegalStateException();
               }

               return;
            }

            this.decodeOpcode(buffer, opcode, -1966368366);
         }
      } catch (RuntimeException e) {
         throw ErrorWrapper.wrapException(e, "px.q(" + ')');
      }
   }

   public static void setArchiveRaw(Archive2 archive) {
      ObjectDefinition2.archive = archive;
   }

   public Object[] paramsAt(int index) {
      // These three lookups return null when no opcode 3 was decoded; they take no guard and do
      // not wrap exceptions.
      return null == this.params?null:this.params[index];
   }

   void preLoad() {
   }

   void postLoad() {
   }

   void decodeLoopRaw(ByteBuffer2 buffer) {
      while(true) {
         int opcode = buffer.readUnsignedByte(-2109037886);
         if(opcode == 0) {
            return;
         }

         this.decodeOpcode(buffer, opcode, 23097941);
      }
   }

   public Object[] paramsAtIndex(int index) {
      return null == this.params?null:this.params[index];
   }

   public Object[] paramsOf(int index) {
      return null == this.params?null:this.params[index];
   }

   void decodeLoopSafe(ByteBuffer2 buffer) {
      while(true) {
         int opcode = buffer.readUnsignedByte(-1456459200);
         if(opcode == 0) {
            return;
         }

         this.decodeOpcode(buffer, opcode, -1421967315);
      }
   }

   void decodeOpcode(ByteBuffer2 buffer, int opcode, int guard) {
      try {
         if(3 == opcode) {
            // A guard at or above 743472681 makes decoding stop early or throw. Every caller in
            // this class passes a smaller value, so from here these checks do not fire.
            if(guard >= 743472681) {
               return;
            }

            int count = buffer.readUnsignedByte(-1014130222);
            if(this.params == null) {
               this.params = new Object[count][];
               this.paramTypes = new int[count][];
            }

            for(int slot = buffer.readUnsignedByte(51530724); slot != 255; slot = buffer.readUnsignedByte(1437578999)) {
               if(guard >= 743472681) {
                  return;
               }

               int typeCount = buffer.readUnsignedByte(424374333);
               int[] types = new int[typeCount];

               for(int typeIndex = 0; typeIndex < typeCount; ++typeIndex) {
                  if(guard >= 743472681) {
                     return;
                  }

                  types[typeIndex] = buffer.readUnsignedShort(-2109366157);
               }

               int rows = buffer.readUnsignedShort(-2113824114);
               Object[] values = new Object[types.length * rows];

               for(int row = 0; row < rows; ++row) {
                  if(guard >= 743472681) {
                     return;
                  }

                  for(int column = 0; column < types.length; ++column) {
                     if(guard >= 743472681) {
                        throw new IllegalStateException();
                     }

                     values[column + types.length * row] = ValueType.forId(types[column], -1856596725).decode(buffer, (byte) 0);
                  }
               }

               // If the same slot appears twice, only its last values and types are kept.
               this.params[slot] = values;
               this.paramTypes[slot] = types;
            }
         } else if(opcode == 4) {
            if(guard >= 743472681) {
               throw new IllegalStateException();
            }

            this.version = buffer.readInt(1472802011) * 512618431;
         }

      } catch (RuntimeException e) {
         // Any runtime failure, such as a slot outside the table, is rethrown through
         // ErrorWrapper.wrapException.
         throw ErrorWrapper.wrapException(e, "px.j(" + ')');
      }
   }
}
