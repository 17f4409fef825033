/*
 * Loads skeletal animation data from two archives and applies it to one bone's transform matrix.
 * The static loaders first confirm that the frame file and the base file it names both exist. The
 * constructor then fetches the frame file again, builds a SkeletonData from the base file and
 * parses the tracks into per-bone HeightMap arrays. The apply methods take rotation, scale and
 * translation values for one bone and frame from the primary tracks, falling back to ModelSet
 * defaults at the stored playhead. They compose these into a pooled Matrix4 that is handed to the
 * ModelSet and then returned to its pool. The class also holds a cached HitSplatDefinition lookup
 * and a color tag builder.
 */
package unnamed;

public class AnimationFrames extends BaseDefinition {
   /**
    * Per-slot track arrays for every group other than ALPHA; the outer length comes from the frame
    * map's group count, and each inner array is created only when its first track arrives.
    */
   public HeightMap[][] secondaryTracks = (HeightMap[][])null;
   /**
    * Per-bone track arrays for the ALPHA group, indexed [bone][kind]: kinds 0–2 feed rotation, 3–5
    * translation and 6–8 scale. A null entry at either level means the ModelSet default is used
    * for that bone or axis.
    */
   HeightMap[][] primaryTracks = (HeightMap[][])null;
   /**
    * Stored as the read value times a constant; each getter multiplies by a second constant to
    * produce what it returns.
    */
   int tickOffset;
   /**
    * The id this object was built from, kept in the same scaled form and rescaled before it is
    * split into group and file indices.
    */
   int archiveId;
   /**
    * Scaled form of the value read third from the stream; once rescaled it selects which default
    * origins, normals and extents the ModelSet supplies.
    */
   int playhead = 0;
   /**
    * Base skeleton built from the base archive; it must be set before parsing because it sizes
    * both track tables.
    */
   public SkeletonData frameMap;
   int count;
   /**
    * Set when any parsed track belongs to the DELTA group, and never cleared afterwards.
    */
   boolean looping;
   static final int defaultIndex = 0;
   static boolean initialized;

   /**
    * Reads the header values in a fixed order (tick offset, count, playhead, track count) and then
    * that many tracks. Each track is routed into the primary or secondary table by its group. Any
    * runtime failure, such as an out-of-range slot, is rethrown through TimeSmoother.wrapException
    * with a short tag.
    */
   void readFrames(ByteBuffer2 buffer, int format, byte check) {
      try {
         // Header order matters: the three header values are followed by the track count, and
         // every track record after them is read from the same buffer position, so reordering any
         // read shifts all later fields.
         this.tickOffset = buffer.readCount(-46298821) * 2109056073;
         this.count = buffer.readCount(-46298821) * -1342179401;
         this.playhead = buffer.readValue(1304395361) * -329327653;
         int trackCount = buffer.readCount(-46298821);
         // Both tables are sized from frameMap, so this throws if frameMap has not been set first,
         // as the constructor arranges.
         this.primaryTracks = new HeightMap[this.frameMap.getDataAt(1269137329).getSize((byte)3)][];
         this.secondaryTracks = new HeightMap[this.frameMap.getGroupCount(-58631089)][];

         for(int index = 0; index < trackCount; ++index) {
            // The constructor passes 73, so this and the matching checks below do not throw on
            // that path; only a caller passing 39 triggers them.
            if(check == 39) {
               throw new IllegalStateException();
            }

            // Each track record is a group id, a slot index, an unsigned kind byte and then the
            // HeightMap data, which decode consumes using the format value read by the
            // constructor.
            ScriptOpcodeGroup group = ActionPriority.fromId(buffer.readValue(-1014974979), 2053304227);
            int slot = buffer.readIndex((byte)83);
            ChunkKind kind = ChunkKind.fromId(buffer.readUnsignedByte(-690474906));
            HeightMap track = new HeightMap();
            track.decode(buffer, format, 1937348414);
            // The group decides how many kind entries a slot's array holds; a kind index at or
            // above this size throws ArrayIndexOutOfBoundsException, which is then wrapped.
            int size = group.getFlagsChecked(-2129901712);
            HeightMap[][] tracks;
            if(ScriptOpcodeGroup.ALPHA == group) {
               if(check == 39) {
                  throw new IllegalStateException();
               }

               tracks = this.primaryTracks;
            } else {
               tracks = this.secondaryTracks;
            }

            // The inner array is created lazily on the first track for a slot. Later tracks for
            // the same slot reuse it, and a repeated kind in the same slot replaces the earlier
            // track.
            if(tracks[slot] == null) {
               if(check == 39) {
                  throw new IllegalStateException();
               }

               tracks[slot] = new HeightMap[size];
            }

            tracks[slot][kind.getFlagsAt((byte)14)] = track;
            if(ScriptOpcodeGroup.DELTA == group) {
               if(check == 39) {
                  throw new IllegalStateException();
               }

               this.looping = true;
            }
         }

      } catch (RuntimeException ex) {
         throw TimeSmoother.wrapException(ex, "da.v(" + ')');
      }
   }

   /**
    * Maps a cell within an 8-wide grid according to a quarter-turn count. Only the low two bits of
    * rotation matter, so 4 acts like 0 and 6 acts like 2.
    */
   public static int rotateIndex(int x, int y, int rotation, byte check) {
      try {
         // Example: rotation 6 gives quarter 2, so for x = 3 the result is 7 - 3 = 4; quarter 3
         // with y = 0 gives 7.
         int quarter = rotation & 3;
         if(0 == quarter) {
            // For quarters 0 to 2 a check of 1 or less throws an IllegalStateException, which the
            // catch wraps; quarter 3 returns without testing check.
            if(check <= 1) {
               throw new IllegalStateException();
            }

            return x;
         } else if(1 == quarter) {
            if(check <= 1) {
               throw new IllegalStateException();
            }

            return y;
         } else if(quarter == 2) {
            if(check <= 1) {
               throw new IllegalStateException();
            }

            return 7 - x;
         } else {
            return 7 - y;
         }
      } catch (RuntimeException ex) {
         throw TimeSmoother.wrapException(ex, "da.c(" + ')');
      }
   }

   /**
    * Writes the bone's translation for a frame into elements 12–14 of the matrix. It starts from
    * the ModelSet origin at the playhead and replaces each axis that has a track in kinds 3, 4 or
    * 5.
    */
   void applyTranslation(Matrix4 matrix, int bone, ModelSet models, int frame) {
      float[] origin = models.getOrigins(this.playhead * 2081794131, 948403941);
      float x = origin[0];
      float y = origin[1];
      float z = origin[2];
      // Bones with no primary tracks keep the full default origin; a bone index beyond the table
      // length throws instead.
      if(null != this.primaryTracks[bone]) {
         HeightMap trackX = this.primaryTracks[bone][3];
         HeightMap trackY = this.primaryTracks[bone][4];
         HeightMap trackZ = this.primaryTracks[bone][5];
         if(null != trackX) {
            x = trackX.getHeightChecked(frame, 1907771781);
         }

         if(trackY != null) {
            y = trackY.getHeightChecked(frame, 1346994093);
         }

         if(trackZ != null) {
            z = trackZ.getHeightChecked(frame, 1323748136);
         }
      }

      // The values are stored directly rather than multiplied in, so any earlier contents of these
      // three elements are overwritten.
      matrix.elements[12] = x;
      matrix.elements[13] = y;
      matrix.elements[14] = z;
   }

   /**
    * Returns the rescaled count; the check argument is ignored.
    */
   int getCount(int check) {
      try {
         return -1006791161 * this.count;
      } catch (RuntimeException ex) {
         throw TimeSmoother.wrapException(ex, "da.f(" + ')');
      }
   }

   public int getPlayhead(byte check) {
      try {
         return 2081794131 * this.playhead;
      } catch (RuntimeException ex) {
         throw TimeSmoother.wrapException(ex, "da.j(" + ')');
      }
   }

   /**
    * Span is the rescaled count minus the rescaled tick offset. For example, a count of 30 with a
    * tick offset of 5 gives 25.
    */
   public int getSpan(int check) {
      try {
         return this.getCount(-1215555890) - this.getTickOffsetScaled((byte)-44);
      } catch (RuntimeException ex) {
         throw TimeSmoother.wrapException(ex, "da.e(" + ')');
      }
   }

   /**
    * Returns null unless both the frame file and the base file it names can be fetched. It then
    * builds through the constructor, and any exception during construction also yields null, so
    * callers see only success or null.
    */
   public static AnimationFrames loadFrames(Archive2 frames, Archive2 bases, int id, boolean altLayout) {
      byte available = 1;
      // The id packs the group index into its high 16 bits and the file index into its low 16; for
      // example 0x00030005 selects group 3, file 5.
      byte[] header = frames.getFile(id >> 16 & '\uffff', id & '\uffff', (byte)-127);
      if(header == null) {
         return null;
      } else {
         // Bytes 1 and 2 of the frame file form a big-endian base id. For example, 0x01 then 0x2C
         // gives 300; header[0] is not used here.
         int baseId = (header[1] & 255) << 8 | header[2] & 255;
         byte[] baseData;
         // The base archive can hold each base either as its own group (file 0) or as a file
         // within group 0, and altLayout picks between the two.
         if(altLayout) {
            baseData = bases.getFile(0, baseId, (byte)-96);
         } else {
            baseData = bases.getFile(baseId, 0, (byte)-39);
         }

         if(null == baseData) {
            available = 0;
         }

         if(available == 0) {
            return null;
         } else {
            try {
               // The constructor fetches the frame file again and parses it from scratch; the
               // header read above only served to find the base.
               return new AnimationFrames(frames, bases, id, altLayout);
            } catch (Exception ex) {
               return null;
            }
         }
      }
   }

   /**
    * Builds the bone's local matrix in a fixed order: rotation, then scale, then translation. The
    * result is passed to the ModelSet and the pooled matrix is returned. The last parameter is not
    * read.
    */
   public void applyTransforms(int frame, ModelSet models, int bone, int unused) {
      Matrix4 matrix = MenuAction.obtainPooledAction((short)862);
      // The check values passed here keep applyRotation from returning early, and the exact
      // constants passed to applyScale and applyTranslationChecked are the ones those methods
      // require.
      this.applyRotation(matrix, bone, models, frame, -507641311);
      this.applyScale(matrix, bone, models, frame, 518596926);
      this.applyTranslationChecked(matrix, bone, models, frame, 75323291);
      // The matrix goes back to the pool right after this call, so setRootMatrix has to take what
      // it needs before then.
      models.setRootMatrix(matrix, 1954280683);
      matrix.returnToPoolChecked((byte)-16);
   }

   /**
    * Computes the bone's rotation as three axis angles, defaulting to the ModelSet normals at the
    * playhead and overridden per axis by tracks in kinds 0–2. It turns them into quaternions,
    * combines them and multiplies the resulting rotation matrix into the target. A check of
    * 2087035801 or more can end the method early or throw, depending on which branch is reached.
    */
   void applyRotation(Matrix4 matrix, int bone, ModelSet models, int frame, int check) {
      try {
         float[] angles = models.getNormals(this.playhead * 2081794131, (short)180);
         float angleX = angles[0];
         float angleY = angles[1];
         float angleZ = angles[2];
         if(this.primaryTracks[bone] != null) {
            HeightMap trackX = this.primaryTracks[bone][0];
            HeightMap trackY = this.primaryTracks[bone][1];
            HeightMap trackZ = this.primaryTracks[bone][2];
            if(null != trackX) {
               // Returning here leaves the matrix unchanged, and no pooled objects have been taken
               // yet at this point.
               if(check >= 2087035801) {
                  return;
               }

               angleX = trackX.getHeightChecked(frame, 1229007181);
            }

            if(null != trackY) {
               if(check >= 2087035801) {
                  return;
               }

               angleY = trackY.getHeightChecked(frame, 1510415666);
            }

            if(null != trackZ) {
               angleZ = trackZ.getHeightChecked(frame, 1512599635);
            }
         }

         // Quaternions are taken from a shared pool, or created when it is empty
         Quaternion takenX;
         synchronized(Quaternion.pool) {
            // The counter is kept in scaled form. When the rescaled count is zero a new quaternion
            // is built; otherwise the counter is decremented and the entry at the new top is reset
            // and taken.
            if(0 == Quaternion.poolCount * 585469667) {
               if(check >= 2087035801) {
                  throw new IllegalStateException();
               }

               takenX = new Quaternion();
            } else {
               (Quaternion.pool[(Quaternion.poolCount -= 634791627) * 585469667]).reset((byte)119);
               takenX = Quaternion.pool[585469667 * Quaternion.poolCount];
            }
         }

         Quaternion rotX = takenX;
         rotX.setAxisAngle(1.0F, 0.0F, 0.0F, angleX, 1728138085);
         Quaternion takenY;
         synchronized(Quaternion.pool) {
            if(Quaternion.poolCount * 585469667 == 0) {
               takenY = new Quaternion();
            } else {
               (Quaternion.pool[(Quaternion.poolCount -= 634791627) * 585469667]).reset((byte)58);
               takenY = Quaternion.pool[Quaternion.poolCount * 585469667];
            }
         }

         Quaternion rotY = takenY;
         rotY.setAxisAngle(0.0F, 1.0F, 0.0F, angleY, 1643379748);
         Quaternion takenZ;
         synchronized(Quaternion.pool) {
            if(585469667 * Quaternion.poolCount == 0) {
               if(check >= 2087035801) {
                  throw new IllegalStateException();
               }

               takenZ = new Quaternion();
            } else {
               (Quaternion.pool[(Quaternion.poolCount -= 634791627) * 585469667]).reset((byte)123);
               takenZ = Quaternion.pool[585469667 * Quaternion.poolCount];
            }
         }

         Quaternion rotZ = takenZ;
         rotZ.setAxisAngle(0.0F, 0.0F, 1.0F, angleZ, 1638198662);
         Quaternion takenCombined;
         synchronized(Quaternion.pool) {
            if(585469667 * Quaternion.poolCount == 0) {
               takenCombined = new Quaternion();
            } else {
               (Quaternion.pool[(Quaternion.poolCount -= 634791627) * 585469667]).reset((byte)118);
               takenCombined = Quaternion.pool[Quaternion.poolCount * 585469667];
            }
         }

         Quaternion combined = takenCombined;
         // The product is built in Z, X, Y order, and changing the order changes the final
         // rotation because quaternion multiplication does not commute.
         combined.multiply(rotZ, -1489073832);
         combined.multiply(rotX, -1506970538);
         combined.multiply(rotY, -443510410);
         Matrix4 rotation = MenuAction.obtainPooledAction((short)-12052);
         rotation.setRotationFromQuaternion(combined, (byte)-93);
         // The combined rotation is multiplied into the caller's matrix, so it follows whatever
         // that matrix already holds.
         matrix.multiplyBy(rotation, (byte)-77);
         // Every quaternion and the temporary matrix taken above is released once the product is
         // applied. An exception thrown before this point skips the releases.
         rotX.release(-1892686311);
         rotY.release(-1988975189);
         rotZ.release(-2096778970);
         combined.release(-1938629017);
         rotation.returnToPoolChecked((byte)-93);
      } catch (RuntimeException ex) {
         throw TimeSmoother.wrapException(ex, "da.y(" + ')');
      }
   }

   /**
    * Same angle selection, quaternion order and pool handling as applyRotation, but without the
    * check parameter, the early exits or the exception wrapping.
    */
   void applyRotationUnchecked(Matrix4 matrix, int bone, ModelSet models, int frame) {
      float[] angles = models.getNormals(this.playhead * 2081794131, (short)180);
      float angleX = angles[0];
      float angleY = angles[1];
      float angleZ = angles[2];
      if(this.primaryTracks[bone] != null) {
         HeightMap trackX = this.primaryTracks[bone][0];
         HeightMap trackY = this.primaryTracks[bone][1];
         HeightMap trackZ = this.primaryTracks[bone][2];
         if(null != trackX) {
            angleX = trackX.getHeightChecked(frame, 1641925595);
         }

         if(null != trackY) {
            angleY = trackY.getHeightChecked(frame, 2058685070);
         }

         if(null != trackZ) {
            angleZ = trackZ.getHeightChecked(frame, 2064428039);
         }
      }

      Quaternion takenX;
      synchronized(Quaternion.pool) {
         if(0 == Quaternion.poolCount * 585469667) {
            takenX = new Quaternion();
         } else {
            (Quaternion.pool[(Quaternion.poolCount -= 634791627) * 585469667]).reset((byte)49);
            takenX = Quaternion.pool[585469667 * Quaternion.poolCount];
         }
      }

      Quaternion rotX = takenX;
      rotX.setAxisAngle(1.0F, 0.0F, 0.0F, angleX, 1606551239);
      Quaternion takenY;
      synchronized(Quaternion.pool) {
         if(Quaternion.poolCount * 585469667 == 0) {
            takenY = new Quaternion();
         } else {
            (Quaternion.pool[(Quaternion.poolCount -= 634791627) * 585469667]).reset((byte)28);
            takenY = Quaternion.pool[Quaternion.poolCount * 585469667];
         }
      }

      Quaternion rotY = takenY;
      rotY.setAxisAngle(0.0F, 1.0F, 0.0F, angleY, 1858311197);
      Quaternion takenZ;
      synchronized(Quaternion.pool) {
         if(585469667 * Quaternion.poolCount == 0) {
            takenZ = new Quaternion();
         } else {
            (Quaternion.pool[(Quaternion.poolCount -= 634791627) * 585469667]).reset((byte)15);
            takenZ = Quaternion.pool[585469667 * Quaternion.poolCount];
         }
      }

      Quaternion rotZ = takenZ;
      rotZ.setAxisAngle(0.0F, 0.0F, 1.0F, angleZ, 1306662591);
      Quaternion takenCombined;
      synchronized(Quaternion.pool) {
         if(585469667 * Quaternion.poolCount == 0) {
            takenCombined = new Quaternion();
         } else {
            (Quaternion.pool[(Quaternion.poolCount -= 634791627) * 585469667]).reset((byte)107);
            takenCombined = Quaternion.pool[585469667 * Quaternion.poolCount];
         }
      }

      // The combined quaternion is multiplied by Z, then X, then Y, the same order as
      // applyRotation.
      Quaternion combined = takenCombined;
      combined.multiply(rotZ, -187026146);
      combined.multiply(rotX, -402682379);
      combined.multiply(rotY, 61894797);
      Matrix4 rotation = MenuAction.obtainPooledAction((short)-413);
      rotation.setRotationFromQuaternion(combined, (byte)65);
      matrix.multiplyBy(rotation, (byte)-59);
      rotX.release(-1853225308);
      rotY.release(-2132057546);
      rotZ.release(-1941016243);
      combined.release(-2091310419);
      rotation.returnToPoolChecked((byte)-35);
   }

   /**
    * Builds a scale matrix from the ModelSet extents at the playhead, replacing each axis that has
    * a track in kinds 6–8, and multiplies it into the target. Whenever the bone has primary
    * tracks, check must equal 518596926 or an IllegalStateException is thrown and then wrapped.
    */
   void applyScale(Matrix4 matrix, int bone, ModelSet models, int frame, int check) {
      try {
         float[] extents = models.getExtents(2081794131 * this.playhead, 1659744707);
         float scaleX = extents[0];
         float scaleY = extents[1];
         float scaleZ = extents[2];
         // A bone without primary tracks skips the check test entirely and scales by the default
         // extents.
         if(this.primaryTracks[bone] != null) {
            if(check != 518596926) {
               throw new IllegalStateException();
            }

            HeightMap trackX = this.primaryTracks[bone][6];
            HeightMap trackY = this.primaryTracks[bone][7];
            HeightMap trackZ = this.primaryTracks[bone][8];
            if(trackX != null) {
               if(check != 518596926) {
                  throw new IllegalStateException();
               }

               scaleX = trackX.getHeightChecked(frame, 1716503079);
            }

            if(null != trackY) {
               if(check != 518596926) {
                  throw new IllegalStateException();
               }

               scaleY = trackY.getHeightChecked(frame, 1236502767);
            }

            if(null != trackZ) {
               if(check != 518596926) {
                  throw new IllegalStateException();
               }

               scaleZ = trackZ.getHeightChecked(frame, 1533697548);
            }
         }

         // The scale matrix is a pooled temporary and goes back to the pool once it has been
         // multiplied in.
         Matrix4 scale = MenuAction.obtainPooledAction((short)-18069);
         scale.setScale(scaleX, scaleY, scaleZ, -700106798);
         matrix.multiplyBy(scale, (byte)-27);
         scale.returnToPoolChecked((byte)-2);
      } catch (RuntimeException ex) {
         throw TimeSmoother.wrapException(ex, "da.s(" + ')');
      }
   }

   /**
    * Identical to loadFrames: null if either file is missing or construction throws.
    */
   public static AnimationFrames loadFramesB(Archive2 frames, Archive2 bases, int id, boolean altLayout) {
      byte available = 1;
      byte[] header = frames.getFile(id >> 16 & '\uffff', id & '\uffff', (byte)-115);
      if(header == null) {
         return null;
      } else {
         int baseId = (header[1] & 255) << 8 | header[2] & 255;
         byte[] baseData;
         if(altLayout) {
            baseData = bases.getFile(0, baseId, (byte)-68);
         } else {
            baseData = bases.getFile(baseId, 0, (byte)-63);
         }

         if(null == baseData) {
            available = 0;
         }

         if(available == 0) {
            return null;
         } else {
            try {
               return new AnimationFrames(frames, bases, id, altLayout);
            } catch (Exception ex) {
               return null;
            }
         }
      }
   }

   /**
    * Identical to loadFrames: null if either file is missing or construction throws.
    */
   public static AnimationFrames loadFramesC(Archive2 frames, Archive2 bases, int id, boolean altLayout) {
      byte available = 1;
      byte[] header = frames.getFile(id >> 16 & '\uffff', id & '\uffff', (byte)-40);
      if(header == null) {
         return null;
      } else {
         int baseId = (header[1] & 255) << 8 | header[2] & 255;
         byte[] baseData;
         if(altLayout) {
            baseData = bases.getFile(0, baseId, (byte)-15);
         } else {
            baseData = bases.getFile(baseId, 0, (byte)-37);
         }

         if(null == baseData) {
            available = 0;
         }

         if(available == 0) {
            return null;
         } else {
            try {
               return new AnimationFrames(frames, bases, id, altLayout);
            } catch (Exception ex) {
               return null;
            }
         }
      }
   }

   /**
    * Identical to loadFrames: null if either file is missing or construction throws.
    */
   public static AnimationFrames loadFramesD(Archive2 frames, Archive2 bases, int id, boolean altLayout) {
      byte available = 1;
      byte[] header = frames.getFile(id >> 16 & '\uffff', id & '\uffff', (byte)-8);
      if(header == null) {
         return null;
      } else {
         int baseId = (header[1] & 255) << 8 | header[2] & 255;
         byte[] baseData;
         if(altLayout) {
            baseData = bases.getFile(0, baseId, (byte)-23);
         } else {
            baseData = bases.getFile(baseId, 0, (byte)-124);
         }

         if(null == baseData) {
            available = 0;
         }

         if(available == 0) {
            return null;
         } else {
            try {
               return new AnimationFrames(frames, bases, id, altLayout);
            } catch (Exception ex) {
               return null;
            }
         }
      }
   }

   /**
    * Same parse as readFrames, without the check parameter or exception wrapping. A bad slot or
    * kind index throws straight to the caller.
    */
   void readFramesB(ByteBuffer2 buffer, int format) {
      this.tickOffset = buffer.readCount(-46298821) * 2109056073;
      this.count = buffer.readCount(-46298821) * -1342179401;
      this.playhead = buffer.readValue(1864825801) * -329327653;
      int trackCount = buffer.readCount(-46298821);
      this.primaryTracks = new HeightMap[this.frameMap.getDataAt(1269137329).getSize((byte)-46)][];
      this.secondaryTracks = new HeightMap[this.frameMap.getGroupCount(-58631089)][];

      for(int index = 0; index < trackCount; ++index) {
         ScriptOpcodeGroup group = ActionPriority.fromId(buffer.readValue(-173967626), 1913813633);
         int slot = buffer.readIndex((byte)-14);
         ChunkKind kind = ChunkKind.fromId(buffer.readUnsignedByte(-1120609184));
         HeightMap track = new HeightMap();
         track.decode(buffer, format, 1690343755);
         int size = group.getFlagsChecked(-2114090422);
         HeightMap[][] tracks;
         if(ScriptOpcodeGroup.ALPHA == group) {
            tracks = this.primaryTracks;
         } else {
            tracks = this.secondaryTracks;
         }

         if(tracks[slot] == null) {
            tracks[slot] = new HeightMap[size];
         }

         tracks[slot][kind.getFlagsAt((byte)-71)] = track;
         if(ScriptOpcodeGroup.DELTA == group) {
            this.looping = true;
         }
      }

   }

   /**
    * Same parse as readFrames, without the check parameter or exception wrapping.
    */
   void readFramesC(ByteBuffer2 buffer, int format) {
      this.tickOffset = buffer.readCount(-46298821) * 2109056073;
      this.count = buffer.readCount(-46298821) * -1342179401;
      this.playhead = buffer.readValue(-1361129205) * -329327653;
      int trackCount = buffer.readCount(-46298821);
      this.primaryTracks = new HeightMap[this.frameMap.getDataAt(1269137329).getSize((byte)106)][];
      this.secondaryTracks = new HeightMap[this.frameMap.getGroupCount(-58631089)][];

      for(int index = 0; index < trackCount; ++index) {
         ScriptOpcodeGroup group = ActionPriority.fromId(buffer.readValue(621734777), 1783745570);
         int slot = buffer.readIndex((byte)-46);
         ChunkKind kind = ChunkKind.fromId(buffer.readUnsignedByte(1725497033));
         HeightMap track = new HeightMap();
         track.decode(buffer, format, 802868105);
         int size = group.getFlagsChecked(-1974772844);
         HeightMap[][] tracks;
         if(ScriptOpcodeGroup.ALPHA == group) {
            tracks = this.primaryTracks;
         } else {
            tracks = this.secondaryTracks;
         }

         if(tracks[slot] == null) {
            tracks[slot] = new HeightMap[size];
         }

         tracks[slot][kind.getFlagsAt((byte)76)] = track;
         if(ScriptOpcodeGroup.DELTA == group) {
            this.looping = true;
         }
      }

   }

   /**
    * Returns the looping flag; the argument is ignored.
    */
   public boolean isLoopingChecked(int check) {
      try {
         return this.looping;
      } catch (RuntimeException ex) {
         throw TimeSmoother.wrapException(ex, "da.g(" + ')');
      }
   }

   /**
    * Same translation logic as applyTranslation. When the bone has primary tracks, check must
    * equal 75323291, and runtime failures are wrapped with a tag.
    */
   void applyTranslationChecked(Matrix4 matrix, int bone, ModelSet models, int frame, int check) {
      try {
         float[] origin = models.getOrigins(this.playhead * 2081794131, 379318512);
         float x = origin[0];
         float y = origin[1];
         float z = origin[2];
         if(null != this.primaryTracks[bone]) {
            if(check != 75323291) {
               throw new IllegalStateException();
            }

            HeightMap trackX = this.primaryTracks[bone][3];
            HeightMap trackY = this.primaryTracks[bone][4];
            HeightMap trackZ = this.primaryTracks[bone][5];
            if(null != trackX) {
               if(check != 75323291) {
                  throw new IllegalStateException();
               }

               x = trackX.getHeightChecked(frame, 1423503329);
            }

            if(trackY != null) {
               if(check != 75323291) {
                  throw new IllegalStateException();
               }

               y = trackY.getHeightChecked(frame, 1721295431);
            }

            if(trackZ != null) {
               z = trackZ.getHeightChecked(frame, 2095197924);
            }
         }

         // Like applyTranslation, this overwrites elements 12–14 directly. Because callers run it
         // after rotation and scale, those multiplications do not alter the translation.
         matrix.elements[12] = x;
         matrix.elements[13] = y;
         matrix.elements[14] = z;
      } catch (RuntimeException ex) {
         throw TimeSmoother.wrapException(ex, "da.i(" + ')');
      }
   }

   /**
    * Same parse as readFrames, without the check parameter or exception wrapping.
    */
   void readFramesD(ByteBuffer2 buffer, int format) {
      this.tickOffset = buffer.readCount(-46298821) * 2109056073;
      this.count = buffer.readCount(-46298821) * -1342179401;
      this.playhead = buffer.readValue(1449061255) * -329327653;
      int trackCount = buffer.readCount(-46298821);
      this.primaryTracks = new HeightMap[this.frameMap.getDataAt(1269137329).getSize((byte)-10)][];
      this.secondaryTracks = new HeightMap[this.frameMap.getGroupCount(-58631089)][];

      for(int index = 0; index < trackCount; ++index) {
         ScriptOpcodeGroup group = ActionPriority.fromId(buffer.readValue(-2090644461), 1511318459);
         int slot = buffer.readIndex((byte)52);
         ChunkKind kind = ChunkKind.fromId(buffer.readUnsignedByte(-1438511586));
         HeightMap track = new HeightMap();
         track.decode(buffer, format, 1456559926);
         int size = group.getFlagsChecked(-2063700626);
         HeightMap[][] tracks;
         if(ScriptOpcodeGroup.ALPHA == group) {
            tracks = this.primaryTracks;
         } else {
            tracks = this.secondaryTracks;
         }

         if(tracks[slot] == null) {
            tracks[slot] = new HeightMap[size];
         }

         tracks[slot][kind.getFlagsAt((byte)-60)] = track;
         if(ScriptOpcodeGroup.DELTA == group) {
            this.looping = true;
         }
      }

   }

   /**
    * Fetches and parses the frame file; missing data or malformed content throws, which the static
    * loaders turn into null. The base file must be fetched and frameMap built before readFrames,
    * because readFrames sizes its tables from frameMap.
    */
   AnimationFrames(Archive2 frames, Archive2 bases, int id, boolean altLayout) {
      // The id is stored scaled and rescaled back for the group and file split on the next line.
      this.archiveId = id * -2087235469;
      byte[] data = frames.getFile(this.archiveId * 1032049851 >> 16 & '\uffff', this.archiveId * 1032049851 & '\uffff', (byte)0);
      ByteBuffer2 buffer = new ByteBuffer2(data);
      // The stream starts with the format value, which every track's HeightMap decode later
      // receives, followed by the base id.
      int format = buffer.readValue(-952110746);
      int baseId = buffer.readCount(-46298821);
      byte[] baseData;
      if(altLayout) {
         baseData = bases.getFile(0, baseId, (byte)-109);
      } else {
         baseData = bases.getFile(baseId, 0, (byte)-36);
      }

      this.frameMap = new SkeletonData(baseId, baseData);
      // Passing 73 rather than 39 means none of readFrames' check branches throw.
      this.readFrames(buffer, format, (byte)73);
   }

   /**
    * Same rescaling of the tick offset as getTickOffsetScaled, without the wrapper.
    */
   int getTickOffsetAlt() {
      return 2048888313 * this.tickOffset;
   }

   int getTickOffsetCopy() {
      return 2048888313 * this.tickOffset;
   }

   /**
    * Same parse as readFrames, without the check parameter or exception wrapping.
    */
   void readFramesE(ByteBuffer2 buffer, int format) {
      this.tickOffset = buffer.readCount(-46298821) * 2109056073;
      this.count = buffer.readCount(-46298821) * -1342179401;
      this.playhead = buffer.readValue(-1083508555) * -329327653;
      int trackCount = buffer.readCount(-46298821);
      this.primaryTracks = new HeightMap[this.frameMap.getDataAt(1269137329).getSize((byte)-93)][];
      this.secondaryTracks = new HeightMap[this.frameMap.getGroupCount(-58631089)][];

      for(int index = 0; index < trackCount; ++index) {
         ScriptOpcodeGroup group = ActionPriority.fromId(buffer.readValue(766390122), 1733634093);
         int slot = buffer.readIndex((byte)27);
         ChunkKind kind = ChunkKind.fromId(buffer.readUnsignedByte(-743914672));
         HeightMap track = new HeightMap();
         track.decode(buffer, format, -1198011421);
         int size = group.getFlagsChecked(-1979987842);
         HeightMap[][] tracks;
         if(ScriptOpcodeGroup.ALPHA == group) {
            tracks = this.primaryTracks;
         } else {
            tracks = this.secondaryTracks;
         }

         if(tracks[slot] == null) {
            tracks[slot] = new HeightMap[size];
         }

         tracks[slot][kind.getFlagsAt((byte)-68)] = track;
         if(ScriptOpcodeGroup.DELTA == group) {
            this.looping = true;
         }
      }

   }

   /**
    * Same result as getSpan, count minus tick offset, without the wrapper.
    */
   public int getSpanValue() {
      return this.getCount(-1215555890) - this.getTickOffsetScaled((byte)-8);
   }

   public boolean isLooping() {
      return this.looping;
   }

   int getTickOffsetScaled(byte check) {
      try {
         return 2048888313 * this.tickOffset;
      } catch (RuntimeException ex) {
         throw TimeSmoother.wrapException(ex, "da.q(" + ')');
      }
   }

   public boolean isLoopingFlag() {
      return this.looping;
   }

   /**
    * Same composition as applyTransforms; its rotation check value is still below applyRotation's
    * threshold, so no step is skipped.
    */
   public void applyTransformsAlt(int frame, ModelSet models, int bone, int unused) {
      Matrix4 matrix = MenuAction.obtainPooledAction((short)13538);
      this.applyRotation(matrix, bone, models, frame, 2027491679);
      this.applyScale(matrix, bone, models, frame, 518596926);
      this.applyTranslationChecked(matrix, bone, models, frame, 75323291);
      models.setRootMatrix(matrix, 1349714838);
      matrix.returnToPoolChecked((byte)-94);
   }

   public boolean isLoopingCopy() {
      return this.looping;
   }

   /**
    * Same composition as applyTransforms, with runtime failures wrapped under a tag; the last two
    * parameters are not read.
    */
   public void applyTransformsAlt4(int frame, ModelSet models, int bone, int unused, int check) {
      try {
         Matrix4 matrix = MenuAction.obtainPooledAction((short)24881);
         this.applyRotation(matrix, bone, models, frame, 1743460808);
         this.applyScale(matrix, bone, models, frame, 518596926);
         this.applyTranslationChecked(matrix, bone, models, frame, 75323291);
         models.setRootMatrix(matrix, 1315349364);
         matrix.returnToPoolChecked((byte)-48);
      } catch (RuntimeException ex) {
         throw TimeSmoother.wrapException(ex, "da.w(" + ')');
      }
   }

   /**
    * Same composition as applyTransforms: rotation, scale, translation, then setRootMatrix and
    * return to the pool.
    */
   public void applyTransformsAlt2(int frame, ModelSet models, int bone, int unused) {
      Matrix4 matrix = MenuAction.obtainPooledAction((short)-7642);
      this.applyRotation(matrix, bone, models, frame, -250756906);
      this.applyScale(matrix, bone, models, frame, 518596926);
      this.applyTranslationChecked(matrix, bone, models, frame, 75323291);
      models.setRootMatrix(matrix, 906270840);
      matrix.returnToPoolChecked((byte)-103);
   }

   int getCountValue() {
      return -1006791161 * this.count;
   }

   /**
    * Same logic as applyTranslation: ModelSet origin defaults, overridden per axis by kinds 3–5
    * and written into elements 12–14.
    */
   void applyTranslationAlt(Matrix4 matrix, int bone, ModelSet models, int frame) {
      float[] origin = models.getOrigins(this.playhead * 2081794131, 2061743534);
      float x = origin[0];
      float y = origin[1];
      float z = origin[2];
      if(null != this.primaryTracks[bone]) {
         HeightMap trackX = this.primaryTracks[bone][3];
         HeightMap trackY = this.primaryTracks[bone][4];
         HeightMap trackZ = this.primaryTracks[bone][5];
         if(null != trackX) {
            x = trackX.getHeightChecked(frame, 2033545115);
         }

         if(trackY != null) {
            y = trackY.getHeightChecked(frame, 1539239549);
         }

         if(trackZ != null) {
            z = trackZ.getHeightChecked(frame, 1645344634);
         }
      }

      matrix.elements[12] = x;
      matrix.elements[13] = y;
      matrix.elements[14] = z;
   }

   int getTickOffsetRaw() {
      return 2048888313 * this.tickOffset;
   }

   /**
    * Same logic as applyTranslation; despite its name, it applies no scaling.
    */
   void applyTranslationScaled(Matrix4 matrix, int bone, ModelSet models, int frame) {
      float[] origin = models.getOrigins(this.playhead * 2081794131, -377508216);
      float x = origin[0];
      float y = origin[1];
      float z = origin[2];
      if(null != this.primaryTracks[bone]) {
         HeightMap trackX = this.primaryTracks[bone][3];
         HeightMap trackY = this.primaryTracks[bone][4];
         HeightMap trackZ = this.primaryTracks[bone][5];
         if(null != trackX) {
            x = trackX.getHeightChecked(frame, 2078494280);
         }

         if(trackY != null) {
            y = trackY.getHeightChecked(frame, 1569350985);
         }

         if(trackZ != null) {
            z = trackZ.getHeightChecked(frame, 1327924082);
         }
      }

      matrix.elements[12] = x;
      matrix.elements[13] = y;
      matrix.elements[14] = z;
   }

   /**
    * Same logic as applyScale without the check test or wrapper: extents default, overridden by
    * kinds 6–8, multiplied into the matrix.
    */
   void applyScaleAlt(Matrix4 matrix, int bone, ModelSet models, int frame) {
      float[] extents = models.getExtents(2081794131 * this.playhead, 1659744707);
      float scaleX = extents[0];
      float scaleY = extents[1];
      float scaleZ = extents[2];
      if(this.primaryTracks[bone] != null) {
         HeightMap trackX = this.primaryTracks[bone][6];
         HeightMap trackY = this.primaryTracks[bone][7];
         HeightMap trackZ = this.primaryTracks[bone][8];
         if(trackX != null) {
            scaleX = trackX.getHeightChecked(frame, 1562660826);
         }

         if(null != trackY) {
            scaleY = trackY.getHeightChecked(frame, 1430435395);
         }

         if(null != trackZ) {
            scaleZ = trackZ.getHeightChecked(frame, 1642253099);
         }
      }

      Matrix4 scale = MenuAction.obtainPooledAction((short)18505);
      scale.setScale(scaleX, scaleY, scaleZ, -700106798);
      matrix.multiplyBy(scale, (byte)3);
      scale.returnToPoolChecked((byte)-104);
   }

   /**
    * Same logic as applyScaleAlt.
    */
   void applyScaleAlt2(Matrix4 matrix, int bone, ModelSet models, int frame) {
      float[] extents = models.getExtents(2081794131 * this.playhead, 1659744707);
      float scaleX = extents[0];
      float scaleY = extents[1];
      float scaleZ = extents[2];
      if(this.primaryTracks[bone] != null) {
         HeightMap trackX = this.primaryTracks[bone][6];
         HeightMap trackY = this.primaryTracks[bone][7];
         HeightMap trackZ = this.primaryTracks[bone][8];
         if(trackX != null) {
            scaleX = trackX.getHeightChecked(frame, 2103847903);
         }

         if(null != trackY) {
            scaleY = trackY.getHeightChecked(frame, 1870995069);
         }

         if(null != trackZ) {
            scaleZ = trackZ.getHeightChecked(frame, 2115484035);
         }
      }

      Matrix4 scale = MenuAction.obtainPooledAction((short)25270);
      scale.setScale(scaleX, scaleY, scaleZ, -700106798);
      matrix.multiplyBy(scale, (byte)21);
      scale.returnToPoolChecked((byte)-37);
   }

   /**
    * Same logic as applyScaleAlt.
    */
   void applyScaleAlt3(Matrix4 matrix, int bone, ModelSet models, int frame) {
      float[] extents = models.getExtents(2081794131 * this.playhead, 1659744707);
      float scaleX = extents[0];
      float scaleY = extents[1];
      float scaleZ = extents[2];
      if(this.primaryTracks[bone] != null) {
         HeightMap trackX = this.primaryTracks[bone][6];
         HeightMap trackY = this.primaryTracks[bone][7];
         HeightMap trackZ = this.primaryTracks[bone][8];
         if(trackX != null) {
            scaleX = trackX.getHeightChecked(frame, 1376578316);
         }

         if(null != trackY) {
            scaleY = trackY.getHeightChecked(frame, 1415415957);
         }

         if(null != trackZ) {
            scaleZ = trackZ.getHeightChecked(frame, 1715301107);
         }
      }

      Matrix4 scale = MenuAction.obtainPooledAction((short)-11877);
      scale.setScale(scaleX, scaleY, scaleZ, -700106798);
      matrix.multiplyBy(scale, (byte)64);
      scale.returnToPoolChecked((byte)-27);
   }

   /**
    * Same logic as applyScaleAlt.
    */
   void applyScaleAlt4(Matrix4 matrix, int bone, ModelSet models, int frame) {
      float[] extents = models.getExtents(2081794131 * this.playhead, 1659744707);
      float scaleX = extents[0];
      float scaleY = extents[1];
      float scaleZ = extents[2];
      if(this.primaryTracks[bone] != null) {
         HeightMap trackX = this.primaryTracks[bone][6];
         HeightMap trackY = this.primaryTracks[bone][7];
         HeightMap trackZ = this.primaryTracks[bone][8];
         if(trackX != null) {
            scaleX = trackX.getHeightChecked(frame, 1924627462);
         }

         if(null != trackY) {
            scaleY = trackY.getHeightChecked(frame, 1606294399);
         }

         if(null != trackZ) {
            scaleZ = trackZ.getHeightChecked(frame, 1453669515);
         }
      }

      Matrix4 scale = MenuAction.obtainPooledAction((short)10965);
      scale.setScale(scaleX, scaleY, scaleZ, -700106798);
      matrix.multiplyBy(scale, (byte)-82);
      scale.returnToPoolChecked((byte)-28);
   }

   /**
    * Returns the definition for id from the shared cache, or loads it from group 32 of the
    * definition archive on a miss. Check must equal 51486487 on a cache hit or when data is found,
    * or the call throws.
    */
   public static HitSplatDefinition lookupCached(int id, int check) {
      try {
         HitSplatDefinition definition = (HitSplatDefinition)HitSplatDefinition.instanceCache.get(id);
         if(null != definition) {
            if(check != 51486487) {
               throw new IllegalStateException();
            } else {
               return definition;
            }
         } else {
            byte[] data = HitSplatDefinition.fileArchive.getFile(32, id, (byte)-88);
            definition = new HitSplatDefinition();
            // A missing file still produces a default definition. That object is cached too, so
            // later lookups of the same id return it without reading the archive again.
            if(data != null) {
               if(check != 51486487) {
                  throw new IllegalStateException();
               }

               definition.readAll(new ByteBuffer2(data), -905711242);
            }

            // The definition is stored before it is returned, so repeated calls for the same id
            // return the same object while it stays in the cache.
            HitSplatDefinition.instanceCache.put(definition, id);
            return definition;
         }
      } catch (RuntimeException ex) {
         throw TimeSmoother.wrapException(ex, "da.c(" + ')');
      }
   }

   /**
    * Same composition as applyTransforms: rotation, scale, translation, then setRootMatrix and
    * return to the pool.
    */
   public void applyTransformsAlt3(int frame, ModelSet models, int bone, int unused) {
      Matrix4 matrix = MenuAction.obtainPooledAction((short)-1442);
      this.applyRotation(matrix, bone, models, frame, 652292984);
      this.applyScale(matrix, bone, models, frame, 518596926);
      this.applyTranslationChecked(matrix, bone, models, frame, 75323291);
      models.setRootMatrix(matrix, 1321365303);
      matrix.returnToPoolChecked((byte)-78);
   }

   /**
    * Builds an inline color tag from the lowercase hex of the value, without padding: 255 gives
    * "<col=ff>", 0xFF0000 gives "<col=ff0000>", and a negative value gives eight hex digits of its
    * two's-complement form.
    */
   static String colorTag(int color, int unused) {
      try {
         return "<col=" + Integer.toHexString(color) + ">";
      } catch (RuntimeException ex) {
         throw TimeSmoother.wrapException(ex, "da.v(" + ')');
      }
   }
}
