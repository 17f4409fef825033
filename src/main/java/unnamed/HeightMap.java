/*
 * Decodes a chain of nodes from a buffer into a table of heights over a contiguous range of
 * integer indices, then answers lookups by index or by fractional position. Each decode method
 * reads a node count, a validated byte, two Level values, a smoothing flag and the nodes, and
 * links each node to the next. It samples WorldMapSection.curveValue at every index from the first
 * node's position to the last, keeps the curve values one step outside that range as minValue and
 * maxValue, and then drops the node array. The height getters clamp out-of-range indices to those
 * two values, and the position lookups keep a cursor into the node array and set needsRefresh
 * whenever it moves. Two static helpers report archive loading progress and set up the on-disk
 * cache directory and files.
 */
package unnamed;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;

public class HeightMap {
    float scale;
    boolean dirty;
    /**
     * Samples indexed from 0 for position getStartIndex(); the length is span + 1, so both
     * endpoints are included.
     */
    float[] heights;
    Level overlayType;
    /**
     * Node chain read by a decode method, each entry linked to the following one. It is set to
     * null once sampling ends, so getNodeCount and getNodeTotal report 0 afterward.
     */
    BoundingBox[] nodes;
    boolean smooth;
    float offset;
    float[] cache;
    int lastIndex;
    float[] tempBuffer;
    Level shapeType;
    /**
     * Index of the node last matched by a position lookup, kept through a multiplier: it is
     * written as result * -747416683 and read as cursor * 1656446909, and any new read or write
     * has to use the same pair.
     */
    int cursor;
    boolean locked;
    /**
     * Holds the first node's count, written with multiplier 146874125 and read only through
     * getStartIndex and its copies with -1725270903; lastIndex is paired the same way with the
     * getEndIndex family.
     */
    int firstIndex;
    /**
     * Raised whenever a position lookup moves the cursor to a different node; it also starts out
     * true.
     */
    boolean needsRefresh;
    /**
     * Curve value one index before the start, returned for any index below the range; maxValue is
     * the value one index after the end, used above the range.
     */
    float minValue;
    float maxValue;
    static final int DEFAULT_ORDER = 42;

    /**
     * Clamped height lookup: with start 10 and end 20, index 5 gives minValue, 15 gives heights[5]
     * and 25 gives maxValue. For an out-of-range index, a guard of 1218397733 or less throws
     * IllegalStateException instead of clamping; in-range lookups ignore the guard.
     */
    public float getHeightChecked(int index, int guard) {
        try {
            if(index < this.getStartIndex(1553119095)) {
               if(guard <= 1218397733) {
                  throw new IllegalStateException();
               } else {
                  return this.minValue;
               }
            } else if(index > this.getEndIndex(1252211456)) {
               if(guard <= 1218397733) {
                  throw new IllegalStateException();
               } else {
                  return this.maxValue;
               }
            } else {
               return this.heights[index - this.getStartIndex(1109194326)];
            }
         } catch (RuntimeException ex) {
            // Any runtime failure, such as indexing a heights array that has not been built yet,
            // is rethrown through TimeSmoother.wrapException with this method's label.
            throw TimeSmoother.wrapException(ex, "do.v(" + ')');
         }
    }

    /**
     * Reads one node chain from buffer, rebuilds the height table and returns the node count read;
     * format is passed to each node's readBoundsB. With guard -280924838 decoding cannot finish,
     * because the node loop throws on its first pass and a zero count fails at nodes[0].
     */
    int decode(ByteBuffer2 buffer, int format, int guard) {
        try {
            int count = buffer.readCount(-46298821);
            // This byte is handed to Checks.validate before the level bytes are read, and
            // consuming it here keeps the fields that follow aligned.
            Checks.validate(buffer.readUnsignedByte(1081199202), -246877585);
            // Maps the byte to one of the five Level constants through Actor.findEnumerated; a
            // null result is treated as an unknown id.
            Level shape = (Level)Actor.findEnumerated(new Level[]{Level.LEVEL_0, Level.LEVEL_1, Level.LEVEL_2, Level.LEVEL_3, Level.LEVEL_4}, buffer.readUnsignedByte(-1288942018), -182233479);
            if(null == shape) {
               // Unknown level ids fall back to Level.LEVEL_0, unless the guard is -280924838, which
               // throws instead.
               if(guard == -280924838) {
                  throw new IllegalStateException();
               }

               shape = Level.LEVEL_0;
            }

            this.shapeType = shape;
            // The overlay level goes through the same lookup and fallback as the shape level.
            Level overlay = (Level)Actor.findEnumerated(new Level[]{Level.LEVEL_0, Level.LEVEL_1, Level.LEVEL_2, Level.LEVEL_3, Level.LEVEL_4}, buffer.readUnsignedByte(13361230), 1066111544);
            if(overlay == null) {
               if(guard == -280924838) {
                  throw new IllegalStateException();
               }

               overlay = Level.LEVEL_0;
            }

            this.overlayType = overlay;
            // Any nonzero byte turns smoothing on, and 0 turns it off.
            if(buffer.readUnsignedByte(-812836894) != 0) {
               if(guard == -280924838) {
                  throw new IllegalStateException();
               }

               this.smooth = true;
            } else {
               this.smooth = false;
            }

            // Nodes are stored in stream order and each is linked to its successor, so
            // nodes[i].next is nodes[i + 1]. The last node's next is not assigned here, and the
            // lookups treat a null next as the end of the chain.
            this.nodes = new BoundingBox[count];
            BoundingBox previous = null;

            int index;
            BoundingBox node;
            for(index = 0; index < count; ++index) {
               if(guard == -280924838) {
                  throw new IllegalStateException();
               }

               node = new BoundingBox();
               node.readBoundsB(buffer, format, (byte)-65);
               this.nodes[index] = node;
               if(null != previous) {
                  if(guard == -280924838) {
                     throw new IllegalStateException();
                  }

                  previous.next = node;
               }

               previous = node;
            }

            // The chain needs at least one node, since a count of 0 makes nodes[0] throw. The
            // first and last nodes' count fields become the start and end of the sampled range,
            // and the lookups' binary search relies on the node positions ascending in stream
            // order.
            this.firstIndex = this.nodes[0].count * 146874125;
            this.lastIndex = this.nodes[this.getNodeCountChecked(273043499) - 1].count * 69684905;
            // One slot per integer index with both ends included, so a range of 10 to 20 gives 11
            // slots.
            this.heights = new float[this.getSpan((byte)5) + 1];

            // curveValue receives this map while nodes is still set, which is why sampling comes
            // before the array is dropped.
            for(index = this.getStartIndex(176047889); index <= this.getEndIndex(-1241672779); ++index) {
               if(guard == -280924838) {
                  throw new IllegalStateException();
               }

               this.heights[index - this.getStartIndex(436512398)] = WorldMapSection.curveValue(this, index, (byte)-14);
            }

            // The values one step beyond each end are kept for clamping: with start 10 and end 20
            // they are the curve at 9 and 21.
            this.minValue = WorldMapSection.curveValue(this, this.getStartIndex(419673547) - 1, (byte)-25);
            this.maxValue = WorldMapSection.curveValue(this, this.getEndIndex(1911397607) + 1, (byte)-62);
            // Clearing nodes leaves only the table, so getNodeCount reports 0 from here on.
            this.nodes = null;
            return count;
        } catch (RuntimeException ex) {
            throw TimeSmoother.wrapException(ex, "do.c(" + ')');
        }
    }

    /**
     * Reads lastIndex back through its multiplier; the guard argument is not used.
     */
    int getEndIndex(int guard) {
        return this.lastIndex * -1480629139;
    }

    /**
     * Reads firstIndex back through its multiplier; the guard argument is not used.
     */
    int getStartIndex(int guard) {
        return this.firstIndex * -1725270903;
    }

    /**
     * Returns the index i of the node whose span holds position, where nodes[i].count <= position
     * < nodes[i + 1].count, or the last node once position reaches its start. It returns -1 when
     * position lies outside start..end. The cached cursor is tried first and a binary search
     * second. Guard -413030641 makes most paths throw IllegalStateException, and nodes must still
     * be set.
     */
    int locateNode(float position, int guard) {
        try {
            // Fast path: the cursor node is reused while position stays in its span, which skips
            // the search for repeated or nearby lookups.
            if(this.cursor * 1656446909 >= 0) {
               if(guard == -413030641) {
                  throw new IllegalStateException();
               }

               if(244154869 * this.nodes[1656446909 * this.cursor].count <= position) {
                  if(guard == -413030641) {
                     throw new IllegalStateException();
                  }

                  // A node with no successor covers everything from its own position upward.
                  if(null == this.nodes[this.cursor * 1656446909].next) {
                     return 1656446909 * this.cursor;
                  }

                  if(guard == -413030641) {
                     throw new IllegalStateException();
                  }

                  if(244154869 * this.nodes[1656446909 * this.cursor].next.count > position) {
                     if(guard == -413030641) {
                        throw new IllegalStateException();
                     }

                     return 1656446909 * this.cursor;
                  }
               }
            }

            // Positions outside the sampled range return -1 without touching the cursor.
            if(!(position < (float)this.getStartIndex(-893430522))) {
               if(guard == -413030641) {
                  throw new IllegalStateException();
               }

               if(!(position > (float)this.getEndIndex(-1678727486))) {
                  int nodeCount = this.getNodeCountChecked(273043499);
                  // Starting from the current cursor means a search that ends without a match
                  // leaves the cursor where it was.
                  int result = this.cursor * 1656446909;
                  search: {
                     if(nodeCount > 0) {
                        if(guard == -413030641) {
                           throw new IllegalStateException();
                        }

                        int low = 0;
                        int high = nodeCount - 1;

                        do {
                           // Example with node positions 0, 10, 20 and 30 and position 15: mid is
                           // 1, 15 is neither below nor equal to 10, and 15 is below nodes[2] at
                           // 20, so the result is 1.
                           int mid = low + high >> 1;
                           if(position < (float)(244154869 * this.nodes[mid].count)) {
                              // A position strictly between the previous node and this one belongs
                              // to the previous node. A position equal to the previous node's
                              // position instead narrows the search leftward, where it is found as
                              // an exact hit.
                              if(position > (float)(244154869 * this.nodes[mid - 1].count)) {
                                 if(guard == -413030641) {
                                    throw new IllegalStateException();
                                 }

                                 result = mid - 1;
                                 break search;
                              }

                              high = mid - 1;
                           } else {
                              // An exact hit on a node's position selects that node.
                              if(!(position > (float)(244154869 * this.nodes[mid].count))) {
                                 result = mid;
                                 break search;
                              }

                              if(position < (float)(244154869 * this.nodes[1 + mid].count)) {
                                 result = mid;
                                 break search;
                              }

                              low = mid + 1;
                           }
                        } while(low <= high);

                        if(guard == -413030641) {
                           throw new IllegalStateException();
                        }
                     }
                  }

                  // The cursor moves and needsRefresh is raised only on a real change, so repeated
                  // lookups inside one span leave the flag as it was.
                  if(1656446909 * this.cursor != result) {
                     this.cursor = result * -747416683;
                     this.needsRefresh = true;
                  }

                  return 1656446909 * this.cursor;
               }

               if(guard == -413030641) {
                  throw new IllegalStateException();
               }
            }

            return -1;
        } catch (RuntimeException ex) {
            throw TimeSmoother.wrapException(ex, "do.e(" + ')');
        }
    }

    /**
     * Distance from start to end, one less than the length of heights; the guard is not used.
     */
    int getSpan(byte guard) {
        return this.getEndIndex(-1194958361) - this.getStartIndex(-1415823815);
    }

    int getStartIndexRaw() {
        return this.firstIndex * -1725270903;
    }

    /**
     * Same lookup as locateNode without guard checks: cursor fast path, then a range check
     * returning -1, then binary search. When the loop runs out without a match, found falls back
     * to the old cursor, so the cursor does not move.
     */
    int locateIndexCached(float position) {
        int nodeCount;
        int result;
        if(this.cursor * 1656446909 >= 0 && 244154869 * this.nodes[1656446909 * this.cursor].count <= position && (null == this.nodes[this.cursor * 1656446909].next || 244154869 * this.nodes[1656446909 * this.cursor].next.count > position)) {
           result = 1656446909 * this.cursor;
        } else if(!(position < (float)this.getStartIndex(-870548503)) && !(position > (float)this.getEndIndex(-55832190))) {
           // This guard value makes getNodeCountChecked return 0 for a null node array instead of
           // throwing.
           nodeCount = this.getNodeCountChecked(273043499);
           result = this.cursor * 1656446909;
           if(nodeCount > 0) {
              int low = 0;
              int high = nodeCount - 1;

              int found;
              while(true) {
                 int mid = low + high >> 1;
                 if(position < (float)(244154869 * this.nodes[mid].count)) {
                    if(position > (float)(244154869 * this.nodes[mid - 1].count)) {
                       found = mid - 1;
                       break;
                    }

                    high = mid - 1;
                 } else {
                    if(!(position > (float)(244154869 * this.nodes[mid].count))) {
                       found = mid;
                       break;
                    }

                    if(position < (float)(244154869 * this.nodes[1 + mid].count)) {
                       found = mid;
                       break;
                    }

                    low = mid + 1;
                 }

                 if(low > high) {
                    found = result;
                    break;
                 }
              }

              result = found;
           }

           if(1656446909 * this.cursor != result) {
              this.cursor = result * -747416683;
              this.needsRefresh = true;
           }

           result = 1656446909 * this.cursor;
        } else {
           result = -1;
        }

        return result;
    }

    /**
     * Returns the node array length, or 0 when nodes is null. That null case throws
     * IllegalStateException for any guard other than 273043499, which is the value every caller in
     * this class passes.
     */
    int getNodeCountChecked(int guard) {
        try {
            if(this.nodes == null) {
               if(guard != 273043499) {
                  throw new IllegalStateException();
               }

               return 0;
            }

            return this.nodes.length;
         } catch (RuntimeException ex) {
            throw TimeSmoother.wrapException(ex, "do.w(" + ')');
         }
    }

    /**
     * Decodes a node chain with the same steps as decode but without guard checks, and returns the
     * count read.
     */
    int readNodesV2(ByteBuffer2 buffer, int format) {
        int count = buffer.readCount(-46298821);
        Checks.validate(buffer.readUnsignedByte(-1532112384), -694305092);
        this.shapeType = (Level)Actor.findEnumerated(new Level[]{Level.LEVEL_0, Level.LEVEL_1, Level.LEVEL_2, Level.LEVEL_3, Level.LEVEL_4}, buffer.readUnsignedByte(1191753577), -604035904);
        if(null == this.shapeType) {
           this.shapeType = Level.LEVEL_0;
        }

        this.overlayType = (Level)Actor.findEnumerated(new Level[]{Level.LEVEL_0, Level.LEVEL_1, Level.LEVEL_2, Level.LEVEL_3, Level.LEVEL_4}, buffer.readUnsignedByte(-565495864), -2031784059);
        if(this.overlayType == null) {
           this.overlayType = Level.LEVEL_0;
        }

        this.smooth = buffer.readUnsignedByte(-107372736) != 0;
        this.nodes = new BoundingBox[count];
        BoundingBox previous = null;

        int index;
        for(index = 0; index < count; ++index) {
           BoundingBox node = new BoundingBox();
           node.readBoundsB(buffer, format, (byte)-43);
           this.nodes[index] = node;
           if(null != previous) {
              previous.next = node;
           }

           previous = node;
        }

        this.firstIndex = this.nodes[0].count * 146874125;
        this.lastIndex = this.nodes[this.getNodeCountChecked(273043499) - 1].count * 69684905;
        this.heights = new float[this.getSpan((byte)5) + 1];

        for(index = this.getStartIndex(1840437918); index <= this.getEndIndex(-142704682); ++index) {
           this.heights[index - this.getStartIndex(-214533023)] = WorldMapSection.curveValue(this, index, (byte)-103);
        }

        // Unlike decode, nodes is cleared before minValue and maxValue are sampled, so curveValue
        // gets no node array for those two calls.
        this.nodes = null;
        this.minValue = WorldMapSection.curveValue(this, this.getStartIndex(1834404891) - 1, (byte)-66);
        this.maxValue = WorldMapSection.curveValue(this, this.getEndIndex(-858137989) + 1, (byte)-83);
        return count;
    }

    /**
     * Same reading steps as readNodesV2, including clearing nodes before the two clamp values are
     * sampled.
     */
    int readNodesV3(ByteBuffer2 buffer, int format) {
        int count = buffer.readCount(-46298821);
        Checks.validate(buffer.readUnsignedByte(-1092403098), -2055076941);
        this.shapeType = (Level)Actor.findEnumerated(new Level[]{Level.LEVEL_0, Level.LEVEL_1, Level.LEVEL_2, Level.LEVEL_3, Level.LEVEL_4}, buffer.readUnsignedByte(-423917104), -1124425313);
        if(null == this.shapeType) {
           this.shapeType = Level.LEVEL_0;
        }

        this.overlayType = (Level)Actor.findEnumerated(new Level[]{Level.LEVEL_0, Level.LEVEL_1, Level.LEVEL_2, Level.LEVEL_3, Level.LEVEL_4}, buffer.readUnsignedByte(862683999), -2012628975);
        if(this.overlayType == null) {
           this.overlayType = Level.LEVEL_0;
        }

        this.smooth = buffer.readUnsignedByte(431152208) != 0;
        this.nodes = new BoundingBox[count];
        BoundingBox previous = null;

        int index;
        for(index = 0; index < count; ++index) {
           BoundingBox node = new BoundingBox();
           node.readBoundsB(buffer, format, (byte)-12);
           this.nodes[index] = node;
           if(null != previous) {
              previous.next = node;
           }

           previous = node;
        }

        this.firstIndex = this.nodes[0].count * 146874125;
        this.lastIndex = this.nodes[this.getNodeCountChecked(273043499) - 1].count * 69684905;
        this.heights = new float[this.getSpan((byte)5) + 1];

        for(index = this.getStartIndex(-76966406); index <= this.getEndIndex(188347636); ++index) {
           this.heights[index - this.getStartIndex(1744634429)] = WorldMapSection.curveValue(this, index, (byte)-89);
        }

        this.nodes = null;
        this.minValue = WorldMapSection.curveValue(this, this.getStartIndex(205638029) - 1, (byte)-19);
        this.maxValue = WorldMapSection.curveValue(this, this.getEndIndex(-88629568) + 1, (byte)-56);
        return count;
    }

    /**
     * Unguarded form of getHeightChecked: below start gives minValue, above end gives maxValue,
     * and otherwise heights[index - start].
     */
    public float getHeight(int index) {
        return index < this.getStartIndex(2040128857)?this.minValue:(index > this.getEndIndex(1306582995)?this.maxValue:this.heights[index - this.getStartIndex(-1236724855)]);
    }

    int getEndIndexCached() {
        return this.lastIndex * -1480629139;
    }

    /**
     * Same clamped lookup as getHeight.
     */
    public float getHeightAlt(int index) {
        return index < this.getStartIndex(418970439)?this.minValue:(index > this.getEndIndex(1572367292)?this.maxValue:this.heights[index - this.getStartIndex(470896313)]);
    }

    /**
     * Same clamped lookup as getHeight.
     */
    public float getHeightRaw(int index) {
        return index < this.getStartIndex(1834183748)?this.minValue:(index > this.getEndIndex(1497817526)?this.maxValue:this.heights[index - this.getStartIndex(-1056829436)]);
    }

    int getStartIndexCached() {
        return this.firstIndex * -1725270903;
    }

    /**
     * Finds the node for position through locateNode with a guard that triggers none of its
     * throws. A negative index returns null before the guard is checked; otherwise a guard of
     * -901735773 or more throws IllegalStateException, and an index past the array end gives null.
     */
    BoundingBox getNodeAt(float position, int guard) {
        try {
            int index = this.locateNode(position, -938650750);
            if(index < 0) {
               return null;
            }

            if(guard >= -901735773) {
               throw new IllegalStateException();
            }

            return index >= this.nodes.length?null:this.nodes[index];
         } catch (RuntimeException ex) {
            throw TimeSmoother.wrapException(ex, "do.g(" + ')');
         }
    }

    int getEndIndexRaw() {
        return this.lastIndex * -1480629139;
    }

    static int computeLoadPercent(int guard) {
        try {
            if(null == client.archiveLoaders) {
               return '\u2710';
            } else if(guard >= 578062216) {
               throw new IllegalStateException();
            } else if(2097510307 * client.archiveLoaderIndex >= client.archiveLoaders.size()) {
               return '\u2710';
            } else {
               int loaded = 0;

               for(int index = 0; index <= client.archiveLoaderIndex * 2097510307; ++index) {
                  loaded += ((ArchiveLoader)client.archiveLoaders.get(index)).loadedCount * 982415587;
               }

               // Multiplying by 10000 before dividing keeps integer precision: 250 loaded of a
               // total of 1000 gives 2500.
               return 10000 * loaded / (client.totalLoadSize * 1859330951);
            }
         } catch (RuntimeException ex) {
            throw TimeSmoother.wrapException(ex, "do.fb(" + ')');
         }
    }

    int getSpanSize() {
        return this.getEndIndex(-157008900) - this.getStartIndex(-1140871023);
    }

    /**
     * Same unguarded lookup as locateIndexCached, including the fallback to the old cursor when
     * the search finds nothing.
     */
    int locateIndex(float position) {
        int nodeCount;
        int result;
        if(this.cursor * 1656446909 >= 0 && 244154869 * this.nodes[1656446909 * this.cursor].count <= position && (null == this.nodes[this.cursor * 1656446909].next || 244154869 * this.nodes[this.cursor * 1656446909].next.count > position)) {
           result = 1656446909 * this.cursor;
        } else if(!(position < (float)this.getStartIndex(-885225863)) && !(position > (float)this.getEndIndex(-1621543056))) {
           nodeCount = this.getNodeCountChecked(273043499);
           result = this.cursor * 1656446909;
           if(nodeCount > 0) {
              int low = 0;
              int high = nodeCount - 1;

              int found;
              while(true) {
                 int mid = low + high >> 1;
                 if(position < (float)(244154869 * this.nodes[mid].count)) {
                    if(position > (float)(244154869 * this.nodes[mid - 1].count)) {
                       found = mid - 1;
                       break;
                    }

                    high = mid - 1;
                 } else {
                    if(!(position > (float)(244154869 * this.nodes[mid].count))) {
                       found = mid;
                       break;
                    }

                    if(position < (float)(244154869 * this.nodes[1 + mid].count)) {
                       found = mid;
                       break;
                    }

                    low = mid + 1;
                 }

                 if(low > high) {
                    found = result;
                    break;
                 }
              }

              result = found;
           }

           if(1656446909 * this.cursor != result) {
              this.cursor = result * -747416683;
              this.needsRefresh = true;
           }

           result = 1656446909 * this.cursor;
        } else {
           result = -1;
        }

        return result;
    }

    /**
     * Node count with no guard; it is 0 when nodes was never read or has been cleared.
     */
    int getNodeCount() {
        return null == this.nodes?0:this.nodes.length;
    }

    /**
     * Same unguarded lookup as locateIndexCached.
     */
    int locateIndexRange(float position) {
        int nodeCount;
        int result;
        if(this.cursor * 1656446909 >= 0 && 244154869 * this.nodes[1656446909 * this.cursor].count <= position && (null == this.nodes[this.cursor * 1656446909].next || 244154869 * this.nodes[1656446909 * this.cursor].next.count > position)) {
           result = 1656446909 * this.cursor;
        } else if(!(position < (float)this.getStartIndex(-1201824587)) && !(position > (float)this.getEndIndex(-1343008316))) {
           nodeCount = this.getNodeCountChecked(273043499);
           result = this.cursor * 1656446909;
           if(nodeCount > 0) {
              int low = 0;
              int high = nodeCount - 1;

              int found;
              while(true) {
                 int mid = low + high >> 1;
                 if(position < (float)(244154869 * this.nodes[mid].count)) {
                    if(position > (float)(244154869 * this.nodes[mid - 1].count)) {
                       found = mid - 1;
                       break;
                    }

                    high = mid - 1;
                 } else {
                    if(!(position > (float)(244154869 * this.nodes[mid].count))) {
                       found = mid;
                       break;
                    }

                    if(position < (float)(244154869 * this.nodes[1 + mid].count)) {
                       found = mid;
                       break;
                    }

                    low = mid + 1;
                 }

                 if(low > high) {
                    found = result;
                    break;
                 }
              }

              result = found;
           }

           if(1656446909 * this.cursor != result) {
              this.cursor = result * -747416683;
              this.needsRefresh = true;
           }

           result = 1656446909 * this.cursor;
        } else {
           result = -1;
        }

        return result;
    }

    /**
     * Returns the node for position, or null when locateNode returns -1 or an index not below the
     * array length. This guard value triggers none of locateNode's throws.
     */
    BoundingBox nodeAt(float position) {
        int index = this.locateNode(position, 1638377338);
        return index < 0?null:(index >= this.nodes.length?null:this.nodes[index]);
    }

    /**
     * Same as nodeAt, with another guard value that also avoids locateNode's throws.
     */
    BoundingBox nodeAtOrNull(float position) {
        int index = this.locateNode(position, 1385100486);
        return index < 0?null:(index >= this.nodes.length?null:this.nodes[index]);
    }

    /**
     * The cursor starts at node 0 and needsRefresh starts true, the same state a cursor move
     * leaves behind.
     */
    HeightMap() {
       this.cache = new float[4];
       this.tempBuffer = new float[4];
       this.needsRefresh = true;
       this.cursor = 0;
    }

    /**
     * Same result as getNodeCount.
     */
    int getNodeTotal() {
        return null == this.nodes?0:this.nodes.length;
    }

    /**
     * Prepares the on-disk cache. It records the archive count and instance number, finds the OS
     * name and home directory, and picks a cache directory from candidates built by
     * FriendEntry2.getCacheFile. It then opens random.dat, the data file and the index files into
     * static BufferedFile fields. Any guard other than -1404648911 makes it throw or return early
     * at the first branch that checks the guard.
     */
    public static void initCacheDir(String directoryName, String subdirectoryName, int instance, int archiveCount, int guard) throws IOException {
        try {
            TileDecorLoader.cacheKey = -359501187 * archiveCount;
            PacketRouter.instanceCount = instance * -1290122143;

            try {
               // os.name is read inside a catch, so a lookup failure falls back to "Unknown"; the
               // lowercased copy drives the Windows check below.
               ModelSet.debugLabel = System.getProperty("os.name");
            } catch (Exception ex) {
               ModelSet.debugLabel = "Unknown";
            }

            LinkedNode.osName = ModelSet.debugLabel.toLowerCase();

            try {
               UserHome.homeDirectory = System.getProperty("user.home");
               if(UserHome.homeDirectory != null) {
                  if(guard != -1404648911) {
                     throw new IllegalStateException();
                  }

                  UserHome.homeDirectory = UserHome.homeDirectory + "/";
               }
            } catch (Exception ex) {
                ;
            }

            try {
               // When user.home gave nothing, Windows falls back to USERPROFILE and other systems
               // to HOME. Failures here are swallowed so that the ~/ default below can still
               // apply.
               if(LinkedNode.osName.startsWith("win")) {
                  if(UserHome.homeDirectory == null) {
                     if(guard != -1404648911) {
                        return;
                     }

                     UserHome.homeDirectory = System.getenv("USERPROFILE");
                  }
               } else if(null == UserHome.homeDirectory) {
                  if(guard != -1404648911) {
                     throw new IllegalStateException();
                  }

                  UserHome.homeDirectory = System.getenv("HOME");
               }

               if(null != UserHome.homeDirectory) {
                  if(guard != -1404648911) {
                     throw new IllegalStateException();
                  }

                  UserHome.homeDirectory = UserHome.homeDirectory + "/";
               }
            } catch (Exception ex) {
                ;
            }

            if(null == UserHome.homeDirectory) {
               if(guard != -1404648911) {
                  return;
               }

               // Last resort when neither the property nor the environment gave a home directory.
               UserHome.homeDirectory = "~/";
            }

            // Candidate roots, combined with each name in cacheDirNames, are searched in this
            // order for an existing random.dat.
            CacheDirs.cacheLocations = new String[]{"c:/rscache/", "/rscache/", "c:/windows/", "c:/winnt/", "c:/", UserHome.homeDirectory, "/tmp/", ""};
            // The directory names include the instance number, so different instances use separate
            // folders.
            CacheFiles.cacheDirNames = new String[]{".gamestudio_cache_" + PacketRouter.instanceCount * 337729441, ".file_store_" + PacketRouter.instanceCount * 337729441};

            int outer;
            int inner;
            // try up to four candidate directories until one holds only usable files
            for(outer = 0; outer < 4; ++outer) {
               if(guard != -1404648911) {
                  throw new IllegalStateException();
               }

               // Each pass asks for candidate number outer, and a missing directory is created
               // first so that listFiles has something to list.
               CacheFiles.cacheDirectory = FriendEntry2.getCacheFile(directoryName, subdirectoryName, outer, (byte)-29);
               if(!CacheFiles.cacheDirectory.exists()) {
                  if(guard != -1404648911) {
                     throw new IllegalStateException();
                  }

                  CacheFiles.cacheDirectory.mkdirs();
               }

               File[] files = CacheFiles.cacheDirectory.listFiles();
               // listFiles returns null when the path cannot be listed, which ends the search and
               // keeps the current directory.
               if(null == files) {
                  break;
               }

               if(guard != -1404648911) {
                  throw new IllegalStateException();
               }

               boolean allUsable = true;
               File[] entries = files;

               for(int index = 0; index < entries.length; ++index) {
                  if(guard != -1404648911) {
                     throw new IllegalStateException();
                  }

                  File entry = entries[index];
                  // One file failing FileUtils.isWritable rejects this directory and moves on to
                  // the next candidate. If all four candidates are rejected, the last one tried
                  // stays selected.
                  if(!FileUtils.isWritable(entry, false, 1566405601)) {
                     allUsable = false;
                     break;
                  }
               }

               if(allUsable) {
                  break;
               }
            }

            TimeSmoother.setCacheFile(CacheFiles.cacheDirectory, 88445335);

            try {
               // A random.dat in the home directory is used when present; only when it is absent
               // are the cacheDirNames and cacheLocations combinations searched, with the first
               // name tried first.
               File randomFile = new File(UserHome.homeDirectory, "random.dat");
               if(!randomFile.exists()) {
                  search:
                  for(outer = 0; outer < CacheFiles.cacheDirNames.length; ++outer) {
                     if(guard != -1404648911) {
                        throw new IllegalStateException();
                     }

                     for(inner = 0; inner < CacheDirs.cacheLocations.length; ++inner) {
                        File candidate = new File(CacheDirs.cacheLocations[inner] + CacheFiles.cacheDirNames[outer] + File.separatorChar + "random.dat");
                        if(candidate.exists()) {
                           if(guard != -1404648911) {
                              throw new IllegalStateException();
                           }

                           CacheFiles.randomFile = new BufferedFile(new RandomAccessWrapper(candidate, "rw", 25L), 24, 0);
                           break search;
                        }
                     }
                  }
               } else {
                  if(guard != -1404648911) {
                     throw new IllegalStateException();
                  }

                  CacheFiles.randomFile = new BufferedFile(new RandomAccessWrapper(randomFile, "rw", 25L), 24, 0);
               }

               // If no copy was found anywhere, the home random.dat is created. Opening it in rw
               // mode makes the file, and reading the first byte (-1 when empty) and writing it
               // back leaves it at least one byte long before it is wrapped.
               if(CacheFiles.randomFile == null) {
                  if(guard != -1404648911) {
                     return;
                  }

                  RandomAccessFile raf = new RandomAccessFile(randomFile, "rw");
                  inner = raf.read();
                  raf.seek(0L);
                  raf.write(inner);
                  raf.seek(0L);
                  raf.close();
                  CacheFiles.randomFile = new BufferedFile(new RandomAccessWrapper(randomFile, "rw", 25L), 24, 0);
               }
            } catch (IOException ex) {
                // I/O failures around random.dat are ignored, which can leave randomFile null.
                ;
            }

            // These files are opened only after TimeSmoother.setCacheFile has been given the
            // chosen directory; the data file and master index use fixed names resolved by
            // FileSystem.getFile.
            CacheFiles.dataFile = new BufferedFile(new RandomAccessWrapper(FileSystem.getFile("main_file_cache.dat2"), "rw", 1048576000L), 5200, 0);
            CacheFiles.masterIndexFile = new BufferedFile(new RandomAccessWrapper(FileSystem.getFile("main_file_cache.idx255"), "rw", 1048576L), 6000, 0);
            // One index file per archive, numbered from 0, using the archive count stored in
            // TileDecorLoader.cacheKey at the start: a count of 3 opens idx0, idx1 and idx2.
            ModeFlag.entries = new BufferedFile[-1198516523 * TileDecorLoader.cacheKey];

            for(inner = 0; inner < -1198516523 * TileDecorLoader.cacheKey; ++inner) {
               if(guard != -1404648911) {
                  throw new IllegalStateException();
               }

               ModeFlag.entries[inner] = new BufferedFile(new RandomAccessWrapper(FileSystem.getFile("main_file_cache.idx" + inner), "rw", 1048576L), 6000, 0);
            }

        } catch (RuntimeException ex) {
            throw TimeSmoother.wrapException(ex, "do.c(" + ')');
        }
    }

    /**
     * Same clamped lookup as getHeight.
     */
    public float getHeightSafe(int index) {
        return index < this.getStartIndex(-522245492)?this.minValue:(index > this.getEndIndex(-568993711)?this.maxValue:this.heights[index - this.getStartIndex(1275753141)]);
    }
}
