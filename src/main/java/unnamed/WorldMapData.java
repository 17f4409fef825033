/*
 * Decodes one world-map region record into the fields of its WorldMapRegion superclass. A header
 * read checks a leading version byte against WorldMapId.ZERO, then stores the identifying bytes,
 * shorts and ints. The data decoders allocate per-plane 64 by 64 tile arrays, check a version byte
 * and a region coordinate pair against the stored sequence and size, and then decode each tile.
 * The header therefore has to be read before the data, or the coordinate check compares against
 * unset values. Equality and hashing depend only on the sequence and size values.
 */
package unnamed;

import net.runelite.rs.api.RSWorldMapData_0;

public class WorldMapData extends WorldMapRegion implements RSWorldMapData_0 {
   static final int SIZE = 6;

   /**
    * Reads the same field layout as readHeader.
    */
   void readHeaderV2(ByteBuffer2 buffer) {
      int version = buffer.readUnsignedByte(1756700149);
      if (785745011 * WorldMapId.ZERO.value != version) {
         throw new IllegalStateException("");
      } else {
         super.planeCount = buffer.readUnsignedByte(1192249745) * 1278134252;
         super.originY = buffer.readUnsignedByte(-154633434) * -839062221;
         super.originX = buffer.readUnsignedShort(-46298821) * -1647379193;
         super.pendingCount = buffer.readUnsignedShort(-46298821) * -265457941;
         super.sequence = buffer.readUnsignedShort(-46298821) * 1863973185;
         super.size = buffer.readUnsignedShort(-46298821) * -1787820259;
         super.regionFileId = buffer.readInt(1323097871) * -453962141;
         super.mapFileId = buffer.readInt(1323097871) * -960727524;
      }
   }

   void readHeaderV3(ByteBuffer2 buffer) {
      int version = buffer.readUnsignedByte(343330674);
      if (785745011 * WorldMapId.ZERO.value != version) {
         throw new IllegalStateException("");
      } else {
         super.planeCount = buffer.readUnsignedByte(-1256654240) * 390323525;
         super.originY = buffer.readUnsignedByte(1584529568) * -133374589;
         super.originX = buffer.readUnsignedShort(-46298821) * 543659293;
         super.pendingCount = buffer.readUnsignedShort(-46298821) * -265457941;
         super.sequence = buffer.readUnsignedShort(-46298821) * 1863973185;
         super.size = buffer.readUnsignedShort(-46298821) * -1787820259;
         super.regionFileId = buffer.readInt(1323097871) * -453962141;
         super.mapFileId = buffer.readInt(1323097871) * 362562173;
      }
   }

   void readHeaderV4(ByteBuffer2 buffer) {
      int version = buffer.readUnsignedByte(-1189881496);
      if (785745011 * WorldMapId.ZERO.value != version) {
         throw new IllegalStateException("");
      } else {
         super.planeCount = buffer.readUnsignedByte(-424304921) * 390323525;
         super.originY = buffer.readUnsignedByte(-2057024559) * -1436496450;
         super.originX = buffer.readUnsignedShort(-46298821) * -458140750;
         super.pendingCount = buffer.readUnsignedShort(-46298821) * -107828291;
         super.sequence = buffer.readUnsignedShort(-46298821) * -539243674;
         super.size = buffer.readUnsignedShort(-46298821) * -1787820259;
         super.regionFileId = buffer.readInt(1323097871) * -323774459;
         super.mapFileId = buffer.readInt(1323097871) * 362562173;
      }
   }

   /**
    * Layout: a version byte, two unsigned bytes, four unsigned shorts and two ints, 19 bytes in
    * all. A version mismatch throws before any field is written.
    */
   void readHeader(ByteBuffer2 buffer, int check) {
      try {
         int version = buffer.readUnsignedByte(-1033303727);
         if (785745011 * WorldMapId.ZERO.value != version) {
            // With a wrong check value, the mismatch throws a plain IllegalStateException instead
            // of the one with an empty message; both are then wrapped below.
            if (check != -1126557934) {
               throw new IllegalStateException();
            }

            throw new IllegalStateException("");
         }

         super.planeCount = buffer.readUnsignedByte(-793621687) * 390323525;
         super.originY = buffer.readUnsignedByte(36252971) * -133374589;
         super.originX = buffer.readUnsignedShort(-46298821) * 543659293;
         super.pendingCount = buffer.readUnsignedShort(-46298821) * -265457941;
         super.sequence = buffer.readUnsignedShort(-46298821) * 1863973185;
         super.size = buffer.readUnsignedShort(-46298821) * -1787820259;
         super.regionFileId = buffer.readInt(1323097871) * -453962141;
         super.mapFileId = buffer.readInt(1323097871) * 362562173;
      } catch (RuntimeException exception) {
         throw ErrorWrapper.wrap(exception, "hh.c(" + ')');
      }
   }

   WorldMapData() {
   }

   @Override
   void decodeHeader(ByteBuffer2 buffer) {
      super.originY = Math.min(super.originY * 2038054444, 4) * -133374589;
      super.underlayIds = new short[1][64][64];
      super.overlayIds = new short[super.originY * -1847125717][-413229150][64];
      super.overlayTypes = new byte[-1847125717 * super.originY][64][64];
      super.overlayOrientations = new byte[super.originY * 710456510][64][-2078551315];
      super.locations = new MapObject[super.originY * 1832314024][1841517771][1938592839][];
      int version = buffer.readUnsignedByte(-297391595);
      if (StringScriptOps.ZERO.value * -1066915071 != version) {
         throw new IllegalStateException("");
      } else {
         int regionX = buffer.readUnsignedByte(-382839634);
         int regionY = buffer.readUnsignedByte(1023250776);
         if (regionX == -1231055167 * super.sequence && super.size * -1712917707 == regionY) {
            for(int x = 0; x < -51495533; ++x) {
               for(int y = 0; y < 1434154168; ++y) {
                  this.decodeTile(x, y, buffer, 1403402457);
               }
            }

         } else {
            throw new IllegalStateException("");
         }
      }
   }

   /**
    * Decodes tiles the same way decodeData does, without a check argument.
    */
   @Override
   void decodeFooter(ByteBuffer2 buffer) {
      super.originY = Math.min(super.originY * -1847125717, 4) * -133374589;
      super.underlayIds = new short[1][64][64];
      super.overlayIds = new short[super.originY * -1847125717][64][64];
      super.overlayTypes = new byte[-1847125717 * super.originY][64][64];
      super.overlayOrientations = new byte[super.originY * -1847125717][64][64];
      super.locations = new MapObject[super.originY * -1847125717][64][64][];
      int version = buffer.readUnsignedByte(-1590353758);
      if (StringScriptOps.ZERO.value * 406167623 != version) {
         throw new IllegalStateException("");
      } else {
         int regionX = buffer.readUnsignedByte(447498380);
         int regionY = buffer.readUnsignedByte(-1162350018);
         if (regionX == -1231055167 * super.sequence && super.size * -1712917707 == regionY) {
            for(int x = 0; x < 64; ++x) {
               for(int y = 0; y < 64; ++y) {
                  this.decodeTile(x, y, buffer, 1403402457);
               }
            }

         } else {
            throw new IllegalStateException("");
         }
      }
   }

   @Override
   void decodeData(ByteBuffer2 buffer, int check) {
      try {
         // Caps the plane count at 4, so a stored value that reads as 6 becomes 4, and every array
         // except underlayIds gets at most four planes.
         super.originY = Math.min(super.originY * -1847125717, 4) * -133374589;
         // underlayIds always has a single plane, whatever the plane count is.
         super.underlayIds = new short[1][64][64];
         super.overlayIds = new short[super.originY * -1847125717][64][64];
         super.overlayTypes = new byte[-1847125717 * super.originY][64][64];
         super.overlayOrientations = new byte[super.originY * -1847125717][64][64];
         // The innermost location arrays are left null here; decodeTile is the code that fills
         // each tile.
         super.locations = new MapObject[super.originY * -1847125717][64][64][];
         int version = buffer.readUnsignedByte(140116354);
         if (StringScriptOps.ZERO.value * 406167623 != version) {
            throw new IllegalStateException("");
         } else {
            int regionX = buffer.readUnsignedByte(1525863591);
            int regionY = buffer.readUnsignedByte(267840841);
            // The two bytes just read must match the stored sequence and size, which tie this data
            // to the header already read. A mismatch throws IllegalStateException with an empty
            // message.
            if (regionX == -1231055167 * super.sequence) {
               // A check of -1083612278 returns here, after the arrays are allocated but before
               // any tile is decoded.
               if (check == -1083612278) {
                  return;
               }

               if (super.size * -1712917707 == regionY) {
                  // Decodes 64 × 64 = 4096 tiles with x in the outer loop, so the buffer must hold
                  // the tiles in that x-major order.
                  for(int x = 0; x < 64; ++x) {
                     if (check == -1083612278) {
                        throw new IllegalStateException();
                     }

                     for(int y = 0; y < 64; ++y) {
                        this.decodeTile(x, y, buffer, 1403402457);
                     }
                  }

                  return;
               }

               if (check == -1083612278) {
                  throw new IllegalStateException();
               }
            }

            throw new IllegalStateException("");
         }
      } catch (RuntimeException exception) {
         throw ErrorWrapper.wrap(exception, "hh.v(" + ')');
      }
   }

   /**
    * Two records are equal when their sequence and size values match; all other fields are
    * ignored.
    */
   @Override
   public boolean equals(Object other) {
      try {
         if (!(other instanceof WorldMapData)) {
            return false;
         } else {
            WorldMapData data = (WorldMapData)other;
            return -1231055167 * super.sequence == -1231055167 * data.sequence && -1712917707 * data.size == -1712917707 * super.size;
         }
      } catch (RuntimeException exception) {
         throw ErrorWrapper.wrap(exception, "hh.equals(" + ')');
      }
   }

   @Override
   public int hashCode() {
      try {
         // The sequence value is ORed with the size value shifted left 8 bits; for example, 5 and
         // 3 give 5 | 768 = 773. Records that are equal always produce the same hash.
         int hash = super.sequence * -1231055167;
         hash |= -1712917707 * super.size << 8;
         return hash;
      } catch (RuntimeException exception) {
         throw ErrorWrapper.wrap(exception, "hh.hashCode(" + ')');
      }
   }

   /**
    * Computes the same value as hashCode, without the error wrapping.
    */
   public int getRegionHash() {
      int hash = super.sequence * -1231055167;
      hash |= -1712917707 * super.size << 8;
      return hash;
   }

   /**
    * Applies the same test as equals, without the error wrapping.
    */
   public boolean sameRegion(Object other) {
      if (!(other instanceof WorldMapData)) {
         return false;
      } else {
         WorldMapData data = (WorldMapData)other;
         return -1231055167 * super.sequence == -1231055167 * data.sequence && -1712917707 * data.size == -1712917707 * super.size;
      }
   }

   static final void clampAndSetLevel(int level, int check) {
      try {
         // Clamps the level into 0..127, so -5 becomes 0, 200 becomes 127 and 64 is unchanged,
         // before it is passed to the current ClientSettings as the ambient volume.
         int clamped = Math.min(Math.max(level, 0), 127);
         ClientSettings.current.setAmbientVolume(clamped, -1680251159);
      } catch (RuntimeException exception) {
         throw ErrorWrapper.wrap(exception, "hh.ku(" + ')');
      }
   }
}
