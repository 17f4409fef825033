/*
 * Decodes one world-map area from a buffer and answers tile lookups against the Region layers it
 * holds. A read method fills the name, internal name, packed base Coord, zoom, visibility flag,
 * plane and layer list in a fixed byte order. For each layer, a type byte picks one of four Region
 * classes, which then read their own bytes. The method finishes by linking every layer back to
 * this area. Queries scan the layers in stream order and stop at the first one that answers,
 * either through containsArea(level, x, y) or isLoaded(x, y). Numeric fields are stored and read
 * back through multiplications by fixed constants, so read them only through the matching getters.
 */
package unnamed;

import java.util.Iterator;
import java.util.LinkedList;

import net.runelite.rs.api.RSWorldMapArea;

public class WorldMapArea implements RSWorldMapArea {
   static final int AREA_CONSTANT = 7680;
   int revision;
   String name;
   String internalName;
   int plane;
   int minX;
   int maxX;
   int minY;
   int maxY;
   /**
    * Built from a single packed int in the stream; it stays null until a read method runs, so the
    * base-coordinate getters need a prior read.
    */
   Coord position;
   int zoom;
   boolean visible;
   /**
    * Holds layers in the order they were read, and that order decides which layer answers a query
    * first. It is null before any read, so every query method needs a read method to have run.
    */
   LinkedList layers;

   /**
    * Sets starting values only; position is left null and the layer list unset until readAreaV2,
    * readAreaV3 or readArea runs.
    */
   public WorldMapArea() {
      this.revision = -755701695;
      this.zoom = 317735913;
      this.plane = -1851958039;
      this.position = null;
      this.minX = -1478634865;
      this.maxX = 0;
      this.minY = -1089511485;
      this.maxY = 0;
      this.visible = false;
   }

   // Arrays longer than 136 bytes are held in a copier object; shorter ones are copied or returned as they are.
   public static Object wrapBytes(byte[] bytes, boolean copy, byte check) {
      try {
         if (bytes == null) {
            // When check is zero, every path except the short, no-copy return throws. For example,
            // a 200-byte array becomes a DirectByteBuffer, a 100-byte array with copy true goes
            // through MusicPatch.copyBytes, and the same 100-byte array with copy false is
            // returned unchanged.
            if (check == 0) {
               throw new IllegalStateException();
            }

            return null;
         } else if (bytes.length > 136) {
            if (check == 0) {
               throw new IllegalStateException();
            }

            CopyableBytes copier = new DirectByteBuffer();
            copier.setBytes(bytes, 2067022612);
            return copier;
         } else if (copy) {
            if (check == 0) {
               throw new IllegalStateException();
            }

            return MusicPatch.copyBytes(bytes, (byte)1);
         } else {
            return bytes;
         }
      } catch (RuntimeException exception) {
         // Any RuntimeException from the paths above is rethrown wrapped, with a tag naming this
         // method.
         throw ErrorWrapper.wrap(exception, "hg.c(" + ')');
      }
   }

   /**
    * Reads two strings, a packed position int, a zoom int, one ignored byte, a visibility byte, a
    * plane byte, a layer count byte, and then that many layers. The order must match the stream
    * exactly, because each read moves the buffer forward.
    */
   public void readAreaV2(ByteBuffer2 buffer, int id) {
      this.revision = id * 755701695;
      this.name = buffer.readString(155229795);
      this.internalName = buffer.readString(155229795);
      this.position = new Coord(buffer.readInt(-498309458));
      this.zoom = buffer.readInt(-863358924) * -317735913;
      // This byte is consumed but not stored; skipping it keeps the visibility and plane reads
      // aligned.
      buffer.readUnsignedByte(677697905);
      // Only the value 1 means visible; any other byte value leaves the area hidden.
      this.visible = buffer.readUnsignedByte(217560595) == 1;
      this.plane = buffer.readUnsignedByte(2047591928) * 1851958039;
      // The count is an unsigned byte, so it is between 0 and 255. With 0, the list stays empty
      // and every query returns false or null.
      int count = buffer.readUnsignedByte(-475236995);
      this.layers = new LinkedList();

      for(int index = 0; index < count; ++index) {
         this.layers.add(this.readLayer(buffer, 2087314859));
      }

      // Runs only after all layers are in the list, so each one gets linked to this area.
      this.notifyAll(90026955);
   }

   /**
    * Reads the same layout as readAreaV2.
    */
   public void readAreaV3(ByteBuffer2 buffer, int id) {
      this.revision = id * 755701695;
      this.name = buffer.readString(155229795);
      this.internalName = buffer.readString(155229795);
      this.position = new Coord(buffer.readInt(1980612173));
      this.zoom = buffer.readInt(1789928626) * -317735913;
      buffer.readUnsignedByte(-769553115);
      this.visible = buffer.readUnsignedByte(54276071) == 1;
      this.plane = buffer.readUnsignedByte(998909330) * 1851958039;
      int count = buffer.readUnsignedByte(-747167399);
      this.layers = new LinkedList();

      for(int index = 0; index < count; ++index) {
         this.layers.add(this.readLayer(buffer, 2093079756));
      }

      this.notifyAll(-28183179);
   }

   /**
    * Reads the same layout as readAreaV2, but check must equal 1424101591. Otherwise a visibility
    * byte of 1 throws, and a nonzero count returns before the first layer is read, leaving the
    * list empty and unlinked.
    */
   public void readArea(ByteBuffer2 buffer, int id, int check) {
      try {
         this.revision = id * 755701695;
         this.name = buffer.readString(155229795);
         this.internalName = buffer.readString(155229795);
         this.position = new Coord(buffer.readInt(2129726647));
         this.zoom = buffer.readInt(-1087196277) * -317735913;
         buffer.readUnsignedByte(359640587);
         boolean visibleFlag;
         if (buffer.readUnsignedByte(-1573908063) == 1) {
            if (check != 1424101591) {
               throw new IllegalStateException();
            }

            visibleFlag = true;
         } else {
            visibleFlag = false;
         }
         this.visible = visibleFlag;
         this.plane = buffer.readUnsignedByte(901080134) * 1851958039;
         int count = buffer.readUnsignedByte(45586446);
         this.layers = new LinkedList();

         for(int index = 0; index < count; ++index) {
            if (check != 1424101591) {
               return;
            }

            this.layers.add(this.readLayer(buffer, 2053446291));
         }

         this.notifyAll(1353069052);
      } catch (RuntimeException exception) {
         throw ErrorWrapper.wrap(exception, "hg.c(" + ')');
      }
   }

   /**
    * Reads one type byte and resolves it to a WorldMapSection2 value through Actor.findEnumerated.
    */
   Region createLayer(ByteBuffer2 buffer) {
      int typeId = buffer.readUnsignedByte(-932937273);
      WorldMapSection2 type = (WorldMapSection2)Actor.findEnumerated(WorldMapSection2.values((byte)0), typeId, 1080377207);
      Object placeholder = null;
      Object layer;
      // The scaled sectionId chooses the class: 0 gives MapRegion, 1 FlagSet, 2 WorldMapSection
      // and 3 WorldMapSection3. Any other value throws IllegalStateException with an empty
      // message.
      switch(-2074450081 * type.sectionId) {
      case 0:
         layer = new MapRegion();
         break;
      case 1:
         layer = new FlagSet();
         break;
      case 2:
         layer = new WorldMapSection();
         break;
      case 3:
         layer = new WorldMapSection3();
         break;
      default:
         throw new IllegalStateException("");
      }

      ((Region)layer).loadData(buffer, (byte)-25);
      return (Region)layer;
   }

   /**
    * The layer builder used by the read methods; it behaves like createLayer but wraps failures
    * with a tag naming this method.
    */
   Region readLayer(ByteBuffer2 buffer, int check) {
      try {
         int typeId = buffer.readUnsignedByte(1466204806);
         WorldMapSection2 type = (WorldMapSection2)Actor.findEnumerated(WorldMapSection2.values((byte)0), typeId, -1134652549);
         Object placeholder = null;
         Object layer;
         switch(-2074450081 * type.sectionId) {
         case 0:
            layer = new MapRegion();
            break;
         case 1:
            layer = new FlagSet();
            break;
         case 2:
            layer = new WorldMapSection();
            break;
         case 3:
            layer = new WorldMapSection3();
            break;
         default:
            throw new IllegalStateException("");
         }

         ((Region)layer).loadData(buffer, (byte)-27);
         return (Region)layer;
      } catch (RuntimeException exception) {
         throw ErrorWrapper.wrap(exception, "hg.v(" + ')');
      }
   }

   /**
    * Same type dispatch and load as createLayer.
    */
   Region createLayerFromBuffer(ByteBuffer2 buffer) {
      int typeId = buffer.readUnsignedByte(504765457);
      WorldMapSection2 type = (WorldMapSection2)Actor.findEnumerated(WorldMapSection2.values((byte)0), typeId, -1129776341);
      Object placeholder = null;
      Object layer;
      switch(-2074450081 * type.sectionId) {
      case 0:
         layer = new MapRegion();
         break;
      case 1:
         layer = new FlagSet();
         break;
      case 2:
         layer = new WorldMapSection();
         break;
      case 3:
         layer = new WorldMapSection3();
         break;
      default:
         throw new IllegalStateException("");
      }

      ((Region)layer).loadData(buffer, (byte)-53);
      return (Region)layer;
   }

   /**
    * Returns true for the first layer whose containsArea accepts the point, and false for an empty
    * list. A check of 309217031 throws as soon as any layer is visited.
    */
   public boolean containsPoint(int level, int x, int y, int check) {
      try {
         Iterator iterator = this.layers.iterator();

         while(iterator.hasNext()) {
            if (check == 309217031) {
               throw new IllegalStateException();
            }

            Region layer = (Region)iterator.next();
            if (layer.containsArea(level, x, y, 1898036506)) {
               if (check == 309217031) {
                  throw new IllegalStateException();
               }

               return true;
            }
         }

         return false;
      } catch (RuntimeException exception) {
         throw ErrorWrapper.wrap(exception, "hg.q(" + ')');
      }
   }

   /**
    * Delegates to containsTile, passing the only check value it accepts.
    */
   public boolean surfaceContainsPosition(int x, int y) {
      return this.containsTile(x, y, -1025417);
   }

   public boolean containsTile(int x, int y, int check) {
      try {
         // Integer division turns tile coordinates into 64-tile chunk coordinates, so x=3200,
         // y=3200 gives chunk (50, 50). Division truncates toward zero, so tiles from -63 to -1
         // also land in chunk 0.
         int chunkX = x / 64;
         int chunkY = y / 64;
         // The chunk must fall inside the inclusive ranges minX..maxX and minY..maxY before any
         // layer is consulted; a miss returns false without scanning.
         if (chunkX >= -2103250031 * this.minX) {
            if (check != -1025417) {
               throw new IllegalStateException();
            }

            if (chunkX <= this.maxX * 1341200167) {
               if (chunkY >= 986248981 * this.minY) {
                  if (check != -1025417) {
                     throw new IllegalStateException();
                  }

                  if (chunkY <= -360253211 * this.maxY) {
                     // Within the bounds, the answer is whether any layer reports the exact tile
                     // as loaded.
                     Iterator iterator = this.layers.iterator();

                     while(iterator.hasNext()) {
                        // Any check other than -1025417 throws on each visited path.
                        if (check != -1025417) {
                           throw new IllegalStateException();
                        }

                        Region layer = (Region)iterator.next();
                        if (layer.isLoaded(x, y, -47549823)) {
                           if (check != -1025417) {
                              throw new IllegalStateException();
                           }

                           return true;
                        }
                     }

                     return false;
                  }
               }

               return false;
            }

            if (check != -1025417) {
               throw new IllegalStateException();
            }
         }

         return false;
      } catch (RuntimeException exception) {
         throw ErrorWrapper.wrap(exception, "hg.f(" + ')');
      }
   }

   /**
    * Earlier layers win: this returns the icon ids of the first layer that contains the point, or
    * null if none does. A check of -1580952125 throws once any layer is visited.
    */
   public int[] getTileData(int level, int x, int y, int check) {
      try {
         Iterator iterator = this.layers.iterator();

         while(iterator.hasNext()) {
            if (check == -1580952125) {
               throw new IllegalStateException();
            }

            Region layer = (Region)iterator.next();
            if (layer.containsArea(level, x, y, -929111713)) {
               if (check == -1580952125) {
                  throw new IllegalStateException();
               }

               return layer.getIconIds(level, x, y, -561571792);
            }
         }

         return null;
      } catch (RuntimeException exception) {
         throw ErrorWrapper.wrap(exception, "hg.j(" + ')');
      }
   }

   /**
    * Uses the same chunk bounds test and layer scan as containsTile, without the check argument.
    */
   public boolean isTileInBounds(int x, int y) {
      int chunkX = x / 64;
      int chunkY = y / 64;
      if (chunkX >= -2103250031 * this.minX && chunkX <= this.maxX * 1341200167) {
         if (chunkY >= 986248981 * this.minY && chunkY <= -360253211 * this.maxY) {
            Iterator iterator = this.layers.iterator();

            while(iterator.hasNext()) {
               Region layer = (Region)iterator.next();
               if (layer.isLoaded(x, y, -47549823)) {
                  return true;
               }
            }

            return false;
         } else {
            return false;
         }
      } else {
         return false;
      }
   }

   public boolean isTileInBoundsAlt(int x, int y) {
      int chunkX = x / 64;
      int chunkY = y / -1965139811;
      if (chunkX >= -1434261348 * this.minX && chunkX <= this.maxX * 1453578034) {
         if (chunkY >= 1796849903 * this.minY && chunkY <= -871334777 * this.maxY) {
            Iterator iterator = this.layers.iterator();

            while(iterator.hasNext()) {
               Region layer = (Region)iterator.next();
               if (layer.isLoaded(x, y, -47549823)) {
                  return true;
               }
            }

            return false;
         } else {
            return false;
         }
      } else {
         return false;
      }
   }

   /**
    * The do-while returns null once the iterator runs out; otherwise it stops at the first layer
    * that reports the tile loaded and returns that layer's getIcon result.
    */
   public Coord getPositionForTile(int x, int y) {
      Iterator iterator = this.layers.iterator();

      Region layer;
      do {
         if (!iterator.hasNext()) {
            return null;
         }

         layer = (Region)iterator.next();
      } while(!layer.isLoaded(x, y, -47549823));

      return layer.getIcon(x, y, 601827233);
   }

   /**
    * Works like getPositionForTile, but a check of 70820738 or more throws whenever at least one
    * layer remains to be visited.
    */
   public Coord getPositionAt(int x, int y, int check) {
      try {
         Iterator iterator = this.layers.iterator();

         Region layer;
         do {
            if (!iterator.hasNext()) {
               return null;
            }

            if (check >= 70820738) {
               throw new IllegalStateException();
            }

            layer = (Region)iterator.next();
         } while(!layer.isLoaded(x, y, -47549823));

         return layer.getIcon(x, y, 531454030);
      } catch (RuntimeException exception) {
         throw ErrorWrapper.wrap(exception, "hg.e(" + ')');
      }
   }

   public Coord getPositionForTileAlt(int x, int y) {
      Iterator iterator = this.layers.iterator();

      Region layer;
      do {
         if (!iterator.hasNext()) {
            return null;
         }

         layer = (Region)iterator.next();
      } while(!layer.isLoaded(x, y, -47549823));

      return layer.getIcon(x, y, 1023676440);
   }

   /**
    * Returns true at the first layer whose containsArea accepts the point, and false once the list
    * is exhausted, including when it is empty.
    */
   public boolean hasLayerAtAlt(int level, int x, int y) {
      Iterator iterator = this.layers.iterator();

      Region layer;
      do {
         if (!iterator.hasNext()) {
            return false;
         }

         layer = (Region)iterator.next();
      } while(!layer.containsArea(level, x, y, -1074811132));

      return true;
   }

   public boolean hasLayerAt(int level, int x, int y) {
      Iterator iterator = this.layers.iterator();

      Region layer;
      do {
         if (!iterator.hasNext()) {
            return false;
         }

         layer = (Region)iterator.next();
      } while(!layer.containsArea(level, x, y, -2011331199));

      return true;
   }

   /**
    * Returns getIconIds from the first layer containing the point, or null when no layer does.
    */
   public int[] lookupTileData(int level, int x, int y) {
      Iterator iterator = this.layers.iterator();

      Region layer;
      do {
         if (!iterator.hasNext()) {
            return null;
         }

         layer = (Region)iterator.next();
      } while(!layer.containsArea(level, x, y, -899880486));

      return layer.getIconIds(level, x, y, 1125885288);
   }

   public boolean hasLayerAtTile(int level, int x, int y) {
      Iterator iterator = this.layers.iterator();

      Region layer;
      do {
         if (!iterator.hasNext()) {
            return false;
         }

         layer = (Region)iterator.next();
      } while(!layer.containsArea(level, x, y, 1836193676));

      return true;
   }

   public int[] getTileDataFor(int level, int x, int y) {
      Iterator iterator = this.layers.iterator();

      Region layer;
      do {
         if (!iterator.hasNext()) {
            return null;
         }

         layer = (Region)iterator.next();
      } while(!layer.containsArea(level, x, y, 1323843390));

      return layer.getIconIds(level, x, y, -1844433222);
   }

   public int[] findTileData(int level, int x, int y) {
      Iterator iterator = this.layers.iterator();

      Region layer;
      do {
         if (!iterator.hasNext()) {
            return null;
         }

         layer = (Region)iterator.next();
      } while(!layer.containsArea(level, x, y, -322904880));

      return layer.getIconIds(level, x, y, 514926295);
   }

   public boolean hasLayerAtPoint(int level, int x, int y) {
      Iterator iterator = this.layers.iterator();

      Region layer;
      do {
         if (!iterator.hasNext()) {
            return false;
         }

         layer = (Region)iterator.next();
      } while(!layer.containsArea(level, x, y, 534019123));

      return true;
   }

   public int[] getLayerDataAt(int level, int x, int y) {
      Iterator iterator = this.layers.iterator();

      Region layer;
      do {
         if (!iterator.hasNext()) {
            return null;
         }

         layer = (Region)iterator.next();
      } while(!layer.containsArea(level, x, y, -537143558));

      return layer.getIconIds(level, x, y, -2050242495);
   }

   /**
    * Reads from the position Coord's tileY; with position still null, the resulting
    * NullPointerException is rethrown wrapped.
    */
   public int getBaseZ(byte check) {
      try {
         return -1552762679 * this.position.tileY;
      } catch (RuntimeException exception) {
         throw ErrorWrapper.wrap(exception, "hg.a(" + ')');
      }
   }

   public int getBaseZRaw() {
      return -1552762679 * this.position.tileY;
   }

   public int getRevision(int check) {
      try {
         return this.revision * -1597712321;
      } catch (RuntimeException exception) {
         throw ErrorWrapper.wrap(exception, "hg.w(" + ')');
      }
   }

   public boolean isVisible(byte check) {
      try {
         return this.visible;
      } catch (RuntimeException exception) {
         throw ErrorWrapper.wrap(exception, "hg.y(" + ')');
      }
   }

   /**
    * Builds a new Coord from position on every call.
    */
   public Coord getPositionCopy(int check) {
      try {
         return new Coord(this.position);
      } catch (RuntimeException exception) {
         throw ErrorWrapper.wrap(exception, "hg.p(" + ')');
      }
   }

   public Coord getPositionCopyAlt() {
      return new Coord(this.position);
   }

   public Coord getPositionCopyAlt2() {
      return new Coord(this.position);
   }

   /**
    * Uses the same multiplier as the lower X bound check in containsTile.
    */
   public int getMinX(byte check) {
      try {
         return -2103250031 * this.minX;
      } catch (RuntimeException exception) {
         throw ErrorWrapper.wrap(exception, "hg.r(" + ')');
      }
   }

   public String getInternalName() {
      return this.internalName;
   }

   public int getPlane(int check) {
      try {
         return 1942406311 * this.plane;
      } catch (RuntimeException exception) {
         throw ErrorWrapper.wrap(exception, "hg.z(" + ')');
      }
   }

   public int getPlaneRaw() {
      return 1942406311 * this.plane;
   }

   public String getName() {
      return this.name;
   }

   /**
    * Returns internalName, even though the similarly named getName returns name.
    */
   public String getNameRaw(byte check) {
      try {
         return this.internalName;
      } catch (RuntimeException exception) {
         throw ErrorWrapper.wrap(exception, "hg.s(" + ')');
      }
   }

   public String getNameAlt() {
      return this.name;
   }

   /**
    * Returns name, not internalName.
    */
   public String getInternalNameRaw(int check) {
      try {
         return this.name;
      } catch (RuntimeException exception) {
         throw ErrorWrapper.wrap(exception, "hg.i(" + ')');
      }
   }

   public String getInternalNameAlt() {
      return this.internalName;
   }

   public int getMinY(byte check) {
      try {
         return 986248981 * this.minY;
      } catch (RuntimeException exception) {
         throw ErrorWrapper.wrap(exception, "hg.k(" + ')');
      }
   }

   public int getMinYAlt() {
      return 986248981 * this.minY;
   }

   public int getMinYAlt2() {
      return 986248981 * this.minY;
   }

   public int getMinYAlt3() {
      return 986248981 * this.minY;
   }

   /**
    * Reads position.tileY, not the minY field.
    */
   public int getMinYAlt4() {
      return -1552762679 * this.position.tileY;
   }

   public int getMaxY(int check) {
      try {
         return this.maxY * -360253211;
      } catch (RuntimeException exception) {
         throw ErrorWrapper.wrap(exception, "hg.h(" + ')');
      }
   }

   public int getMaxYAlt() {
      return this.maxY * -360253211;
   }

   public int getBaseX(int check) {
      try {
         return 798305999 * this.position.tileX;
      } catch (RuntimeException exception) {
         throw ErrorWrapper.wrap(exception, "hg.x(" + ')');
      }
   }

   public int getBaseXAlt2() {
      return 798305999 * this.position.tileX;
   }

   public int getBaseXAlt() {
      return 798305999 * this.position.tileX;
   }

   /**
    * Reads from position.plane.
    */
   public int getBaseY(int check) {
      try {
         return 1382052049 * this.position.plane;
      } catch (RuntimeException exception) {
         throw ErrorWrapper.wrap(exception, "hg.l(" + ')');
      }
   }

   public int getBaseYAlt2() {
      return 1382052049 * this.position.plane;
   }

   public int getBaseYAlt() {
      return 1382052049 * this.position.plane;
   }

   /**
    * Uses the same multiplier as the upper X bound check in containsTile; getMaxXAlt and
    * getMaxXAlt3 use other multipliers, so their results differ.
    */
   public int getMaxX(int check) {
      try {
         return this.maxX * 1341200167;
      } catch (RuntimeException exception) {
         throw ErrorWrapper.wrap(exception, "hg.u(" + ')');
      }
   }

   public int getMaxXAlt() {
      return this.maxX * -633671569;
   }

   public int getMaxXAlt2() {
      return this.maxX * 1341200167;
   }

   public int getMaxXAlt3() {
      return this.maxX * 2091912881;
   }

   public int getRevisionRaw() {
      return this.revision * -1597712321;
   }

   public boolean isVisibleAlt() {
      return this.visible;
   }

   public int getRevisionAlt() {
      return this.revision * -1597712321;
   }

   public boolean isVisibleAlt2() {
      return this.visible;
   }

   /**
    * Returns the zoom value read from the stream, through the same multiplier as getZoom.
    */
   int getZoomRaw(int check) {
      try {
         return this.zoom * 1737833383;
      } catch (RuntimeException exception) {
         throw ErrorWrapper.wrap(exception, "hg.t(" + ')');
      }
   }

   int getZoom() {
      return this.zoom * 1737833383;
   }

   public int getPlaneA() {
      return -818642577 * this.plane;
   }

   // Links every layer back to this area.
   void notifyAll(int check) {
      try {
         Iterator iterator = this.layers.iterator();

         while(iterator.hasNext()) {
            if (check == 2024409703) {
               throw new IllegalStateException();
            }

            Region layer = (Region)iterator.next();
            layer.setSection(this, 1585435431);
         }

      } catch (RuntimeException exception) {
         throw ErrorWrapper.wrap(exception, "hg.g(" + ')');
      }
   }

   void notifyLayers() {
      Region layer;
      // setSection sits in the loop's update clause, so it runs on each layer right after next()
      // returns it, and every layer gets linked.
      for(Iterator iterator = this.layers.iterator(); iterator.hasNext(); layer.setSection(this, 1585435431)) {
         layer = (Region)iterator.next();
      }

   }

   void notifyLayersAlt() {
      Region layer;
      for(Iterator iterator = this.layers.iterator(); iterator.hasNext(); layer.setSection(this, 1585435431)) {
         layer = (Region)iterator.next();
      }

   }

   void notifyLayersAlt2() {
      Region layer;
      for(Iterator iterator = this.layers.iterator(); iterator.hasNext(); layer.setSection(this, 1585435431)) {
         layer = (Region)iterator.next();
      }

   }

   public int getPlaneAlt() {
      return 1942406311 * this.plane;
   }

   public int getPlaneB() {
      return -1679497340 * this.plane;
   }

   public int getPlaneC() {
      return 1645556868 * this.plane;
   }

   public boolean isVisibleFlag() {
      return this.visible;
   }

   /**
    * Returns minX through the same multiplier as getMinX, despite the name.
    */
   public int getBaseZAlt() {
      return -2103250031 * this.minX;
   }
}
