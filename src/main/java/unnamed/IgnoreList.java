/*
 * Keeps a capped table of ranked entries keyed by name and fills it from a packed byte stream.
 * Each of the three read methods loops over records made of a flag byte and three strings, matches
 * the record's name and optional previous name against existing entries, then merges, renames or
 * appends, stopping once the buffer offset reaches the given end. The factory overrides make the
 * inherited table hold RankedEntry objects, which the casts in the read methods depend on. New
 * names are refused once the table holds 400 entries.
 */
package unnamed;

import net.runelite.rs.api.RSIgnoreList;

public class IgnoreList extends AbstractNodeTable implements RSIgnoreList {
   /**
    * Upper bound on entries; records for unknown names past this count are still read but dropped.
    */
   static final int MAX_ENTRIES = 400;
   public static final int DEFAULT_CAPACITY = 100;
   final LoginType owner;
   static CacheRegistry registry;
   static final int VERSION = 3;

   @Override
   NamedEntity[] newEntryArray(int size) {
      return new RankedEntry[size];
   }

   /**
    * The owner is passed into every Username built from the stream.
    */
   public IgnoreList(LoginType owner) {
      super(MAX_ENTRIES);
      this.owner = owner;
   }

   /**
    * Reads records until the scaled buffer offset reaches end; a name that fails isNormalized
    * aborts with IllegalStateException, leaving records already applied in place.
    */
   public void readEntries(ByteBuffer2 buffer, int end) {
      while(-1883142675 * buffer.offset < end) {
         // Only the low bit of the flag byte matters: 1 means the previous-name field may name an
         // existing entry to merge.
         int flags = buffer.readUnsignedByte(209441292) & 1;
         boolean hasPrevious = flags == 1;
         Username name = new Username(buffer.readString(155229795), this.owner);
         Username previousName = new Username(buffer.readString(155229795), this.owner);
         // The third string of each record is read only to move past it.
         buffer.readString(155229795);
         if(null != name && name.isNormalized((byte)12)) {
            RankedEntry entry = (RankedEntry)this.findEntry(name, -867657639);
            if(hasPrevious) {
               RankedEntry previousEntry = (RankedEntry)this.findEntry(previousName, 1534794492);
               // If both names already have entries, the old-name entry is dropped and the current
               // one kept; if only the old name has one, that entry is reused and renamed below,
               // so a renamed name never ends up in two entries.
               if(previousEntry != null && entry != previousEntry) {
                  if(null != entry) {
                     this.removeEntry(previousEntry, (byte)46);
                  } else {
                     entry = previousEntry;
                  }
               }
            }

            if(entry != null) {
               this.renameEntry(entry, name, previousName,  -994669153);
            } else if(this.entryCount(1536599093) < MAX_ENTRIES) {
               int size = this.entryCount(1536599093);
               ((RankedEntry)this.addEntry(name, previousName, 670987461)).rank = -1617226669 * size;
            }

         } else {
            throw new IllegalStateException();
         }
      }

   }

   /**
    * Any RuntimeException is rethrown wrapped with a short tag naming this method; the guard
    * argument is otherwise unused.
    */
   @Override
   NamedEntity[] createEntryArray(int size, int guard) {
      try {
         return new RankedEntry[size];
      } catch (RuntimeException e) {
         throw TimeSmoother.wrapException(e, "mi.v(" + ')');
      }
   }

   @Override
   NamedEntity newEntry() {
      return new RankedEntry();
   }

   @Override
   NamedEntity allocateEntry() {
      return new RankedEntry();
   }

   @Override
   NamedEntity[] allocateEntryArray(int size) {
      return new RankedEntry[size];
   }

   /**
    * Same record handling as readEntries, but any guard at or above 1978245093 stops the read part
    * way: some checks throw IllegalStateException and others return, leaving earlier records
    * applied. Runtime failures come back wrapped with a tag.
    */
   public void readEntriesVersioned(ByteBuffer2 buffer, int end, int guard) {
      try {
         while(-1883142675 * buffer.offset < end) {
            int flag;
            // The flag byte's low bit becomes flag 1 or 0.
            if((buffer.readUnsignedByte(511328231) & 1) == 1) {
               if(guard >= 1978245093) {
                  throw new IllegalStateException();
               }

               flag = 1;
            } else {
               flag = 0;
            }

            boolean hasPrevious = flag == 1;
            Username name = new Username(buffer.readString(155229795), this.owner);
            Username previousName = new Username(buffer.readString(155229795), this.owner);
            buffer.readString(155229795);
            if(null != name) {
               if(guard >= 1978245093) {
                  throw new IllegalStateException();
               }

               if(name.isNormalized((byte)-54)) {
                  RankedEntry entry = (RankedEntry)this.findEntry(name, -1911478952);
                  if(hasPrevious) {
                     if(guard >= 1978245093) {
                        throw new IllegalStateException();
                     }

                     RankedEntry previousEntry = (RankedEntry)this.findEntry(previousName, 87605279);
                     if(previousEntry != null) {
                        if(guard >= 1978245093) {
                           return;
                        }

                        if(entry != previousEntry) {
                           if(guard >= 1978245093) {
                              throw new IllegalStateException();
                           }

                           if(null != entry) {
                              if(guard >= 1978245093) {
                                 return;
                              }

                              this.removeEntry(previousEntry, (byte)6);
                           } else {
                              entry = previousEntry;
                           }
                        }
                     }
                  }

                  if(entry != null) {
                     if(guard >= 1978245093) {
                        throw new IllegalStateException();
                     }

                     this.renameEntry(entry, name, previousName,  1207607045);
                  } else if(this.entryCount(1536599093) < MAX_ENTRIES) {
                     if(guard >= 1978245093) {
                        return;
                     }

                     int size = this.entryCount(1536599093);
                     ((RankedEntry)this.addEntry(name, previousName,  1549647050)).rank = -1617226669 * size;
                  }
                  // Record applied; move on to the next one.
                  continue;
               }

               if(guard >= 1978245093) {
                  throw new IllegalStateException();
               }
            }

            // Reached only when the name fails isNormalized, ending the read as the other readers
            // do.
            throw new IllegalStateException();
         }

      } catch (RuntimeException e) {
         throw TimeSmoother.wrapException(e, "mi.q(" + ')');
      }
   }

   /**
    * Behaves like readEntries; only the constant arguments passed to the helpers differ.
    */
   public void readEntriesLegacy(ByteBuffer2 buffer, int end) {
      while(-1883142675 * buffer.offset < end) {
         int flags = buffer.readUnsignedByte(1953139544) & 1;
         boolean hasPrevious = flags == 1;
         Username name = new Username(buffer.readString(155229795), this.owner);
         Username previousName = new Username(buffer.readString(155229795), this.owner);
         buffer.readString(155229795);
         if(null != name && name.isNormalized((byte)-1)) {
            RankedEntry entry = (RankedEntry)this.findEntry(name, 1308754766);
            if(hasPrevious) {
               RankedEntry previousEntry = (RankedEntry)this.findEntry(previousName, 1955484617);
               if(previousEntry != null && entry != previousEntry) {
                  if(null != entry) {
                     this.removeEntry(previousEntry, (byte)99);
                  } else {
                     entry = previousEntry;
                  }
               }
            }

            if(entry != null) {
               this.renameEntry(entry, name, previousName, 500266612);
            } else if(this.entryCount(1536599093) < MAX_ENTRIES) {
               int size = this.entryCount(1536599093);
               ((RankedEntry)this.addEntry(name, previousName, -769583916)).rank = -1617226669 * size;
            }

         } else {
            throw new IllegalStateException();
         }
      }

   }

   /**
    * Builds one entry, wrapping any RuntimeException with a tag; the guard is unused.
    */
   @Override
   NamedEntity createEntry(short guard) {
      try {
         return new RankedEntry();
      } catch (RuntimeException e) {
         throw TimeSmoother.wrapException(e, "mi.c(" + ')');
      }
   }
}
