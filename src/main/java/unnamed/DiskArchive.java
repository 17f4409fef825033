/*
 * Manages one archive of a cache that is backed by two local stores: an index block kept in
 * metaDisk and per-group data kept in disk. A load starts when expected CRC and revision values
 * are set. The index is then read from metaDisk, or asked for over the network through
 * Channel.request. The receive callbacks check the index's CRC, format and revision before
 * decoding it. After that, initValidity queues a disk read for each non-empty group, and each read
 * result sets that group's flag in valid or asks for the group again. The progress getters turn
 * the groups table, the flags and the current NetCache request into percentages.
 */
package unnamed;

import java.util.zip.CRC32;

import net.runelite.rs.api.RSArchive;
import net.runelite.rs.api.RSArchiveDisk;

/**
 * Archive2 subclass that also implements RSArchive. Its index and group tables (groupCrcs,
 * groupVersions, fileCounts, groups) are filled by decodeIndex, and this class checks incoming
 * bytes against them.
 */
public class DiskArchive extends Archive2 implements RSArchive {
   /**
    * Only the read-only progress checks compare the state with 2; for a readOnly archive in that
    * state they report 100.
    */
   static final int STATE_LOADING = 2;
   /**
    * Expected CRC32 of the whole index block, stored multiplied by a constant and multiplied back
    * before it is compared or passed to Channel.request.
    */
   int crc;
   static final int STATE_NONE = 0;
   static final int STATE_READY = 1;
   /**
    * When true, a group that fails its disk check is asked for again over the network even on a
    * non-priority read.
    */
   boolean persistent;
   /**
    * Store for group data. When it is null, initValidity marks the archive ready at once, and
    * group requests go straight to Channel.request.
    */
   DiskArchive2 disk;
   /**
    * Declared volatile, so a write from any thread is seen by later reads in other threads.
    */
   volatile int state = 0;
   /**
    * Archive number, kept multiplied by a constant; getIndex shows how it is read back.
    */
   int index;
   public static final int MAX_BLOCKS = 200;
   public static final int MAX_ENTRIES = 200;
   /**
    * One flag per group, set true once the group's disk copy has passed its CRC and version check
    * or has just been written. It stays null until one of the validity methods allocates it after
    * the index is decoded.
    */
   volatile boolean[] valid;
   /**
    * Shared by every instance, so each use resets it before feeding it bytes.
    */
   static CRC32 crc32 = new CRC32();
   /**
    * Store for the index block. Data delivered from this source is handled as the index, and data
    * from any other source is handled as a group.
    */
   DiskArchive2 metaDisk;
   /**
    * Expected index revision. It is compared only when the index format is 6 or above; otherwise
    * the revision read counts as 0.
    */
   int blockCount;
   /**
    * Last group queued for a background disk read. When that group's non-priority read comes back,
    * the state is set, which ends the loading phase.
    */
   int lastBlock;
   boolean readOnly;

   public DiskArchive(DiskArchive2 disk, DiskArchive2 metaDisk, int index, boolean discardGroups, boolean discardFiles, boolean persistent, boolean readOnly) {
      super(discardGroups, discardFiles);
      // Defaults are written first and then overwritten by the constructor arguments a few lines
      // below.
      this.persistent = false;
      // Same starting value that initValidity stores before it scans the groups.
      this.lastBlock = -1658664245;
      this.readOnly = false;
      this.disk = disk;
      this.metaDisk = metaDisk;
      this.index = 1672900035 * index;
      this.persistent = persistent;
      this.readOnly = readOnly;
      // The registration is passed the archive number after it is multiplied back.
      PacketRouter.registerLevel(this, this.index * -1616385301, -222305285);
      // Called last, after every field is set, so a hook that sees this instance sees a fully
      // built object.
      this.rl$init(disk, metaDisk, index, discardGroups, discardFiles, persistent, readOnly);
   }

   /**
    * Archives whose number falls outside 0 to 20 are simply not put in client.archives; no error
    * is raised.
    */
   public void rl$init(RSArchiveDisk disk, RSArchiveDisk metaDisk, int index, boolean discardGroups, boolean discardFiles, boolean persistent, boolean readOnly) {
      // Registers this archive in the client's table when the index fits it.
      if(index >= 0 && index < 21) {
         client.archives[index] = this;
      }
   }

   /**
    * Checks the stored state against 1, the STATE_READY value. Any RuntimeException is rethrown
    * wrapped with a short label by TimeSmoother.wrapException.
    */
   public boolean isReady(int guard) {
      try {
         return this.state * 1061047975 == 1;
      } catch (RuntimeException exception) {
         throw TimeSmoother.wrapException(exception, "lc.c("+')');
      }
   }

   /**
    * The first match sets the result: the ready state gives 100; a readOnly archive in state 2
    * gives 100; an existing groups table gives 99; otherwise the result is the download progress
    * of this archive's index. Capping the progress at 99 means only the ready state reports 100.
    */
   public int getPercentComplete(int guard) {
      try {
         if(1 != 1061047975 * this.state) {
            if(guard == -185074884) {
               throw new IllegalStateException();
            }

            if(this.readOnly) {
               if(guard == -185074884) {
                  throw new IllegalStateException();
               }

               if(1061047975 * this.state == 2) {
                  if(guard == -185074884) {
                     throw new IllegalStateException();
                  }

                  return 100;
               }
            }

            if(null != this.groups) {
               if(guard == -185074884) {
                  throw new IllegalStateException();
               }

               return 99;
            } else {
               // 16711680 is 255 << 16, so this key has the same form as the group keys in
               // getBlockProgress, with 255 in the high part and this archive number as the low
               // part.
               long key = (long)(16711680 + -1616385301 * this.index);
               int progress;
               if(null != NetCache.currentRequest) {
                  if(guard == -185074884) {
                     throw new IllegalStateException();
                  }

                  if(NetCache.currentRequest.key == key) {
                     // The progress grows with the scratch buffer's read offset relative to the
                     // payload length minus padding. The added 1 makes any matching request report
                     // at least 1.
                     progress = 1 + -1747531097 * AreaSound.scratchBuffer.offset * 1 / (AreaSound.scratchBuffer.payload.length - NetCache.currentRequest.padding);
                  } else {
                     if(guard == -185074884) {
                        throw new IllegalStateException();
                     }

                     progress = 0;
                  }
               } else {
                  progress = 0;
               }

               int percent = progress;
               if(percent >= 100) {
                  percent = 99;
               }

               return percent;
            }
         } else {
            return 100;
         }
      } catch (RuntimeException exception) {
         throw TimeSmoother.wrapException(exception, "lc.v("+')');
      }
   }

   /**
    * Stores bytes that have just been fetched. Index data is written to metaDisk, then decoded,
    * and then the validity table is rebuilt. Group data gets its version stamped, is written to
    * disk and marked valid, and is kept in memory when cache is true.
    */
   public void storeBlockRaw(int group, byte[] data, boolean isIndex, boolean cache) {
      if(isIndex) {
         if(1 == this.state * -518970791) {
            throw new RuntimeException();
         }

         if(null != this.metaDisk) {
            ValueType.submitLoad(78949248 * this.index, data, this.metaDisk, (byte)18);
         }

         decodeIndex(data, (byte)16);
         this.initValidity(-1342988310);
      } else {
         // The last two bytes of a stored group carry its version.
         data[data.length - 2] = (byte)(this.groupVersions[group] >> 8);
         data[data.length - 1] = (byte)this.groupVersions[group];
         if(this.disk != null) {
            ValueType.submitLoad(group, data, this.disk, (byte)31);
            // The group is marked valid right after its write is submitted, without waiting to
            // read it back.
            this.valid[group] = true;
         }

         if(cache) {
            // With cache false the bytes are not kept in memory, so the group must be read again
            // from disk.
            this.groups[group] = CopyableBytes.wrap(data, false);
         }
      }

   }

   /**
    * Same storing logic as storeBlockRaw. For index data, any guard other than 757512896 makes the
    * call return without storing anything.
    */
   public void onBlockData(int group, byte[] data, boolean isIndex, boolean cache, int guard) {
      try {
         if(isIndex) {
            if(guard != 757512896) {
               return;
            }

            // A second index is rejected once the archive already reports ready.
            if(1 == this.state * 1061047975) {
               if(guard != 757512896) {
                  throw new IllegalStateException();
               }

               throw new RuntimeException();
            }

            if(null != this.metaDisk) {
               if(guard != 757512896) {
                  throw new IllegalStateException();
               }

               // The index block is saved under this archive's number in metaDisk.
               ValueType.submitLoad(-1616385301 * this.index, data, this.metaDisk, (byte)68);
            }

            // The group tables must be decoded before initValidity runs, because initValidity
            // sizes valid from groups.length.
            decodeIndex(data, (byte)16);
            this.initValidity(-1262557254);
         } else {
            data[data.length - 2] = (byte)(this.groupVersions[group] >> 8);
            data[data.length - 1] = (byte)this.groupVersions[group];
            if(this.disk != null) {
               ValueType.submitLoad(group, data, this.disk, (byte)72);
               this.valid[group] = true;
            }

            if(cache) {
               this.groups[group] = CopyableBytes.wrap(data, false);
            }
         }

      } catch (RuntimeException exception) {
         throw TimeSmoother.wrapException(exception, "lc.g("+')');
      }
   }

   /**
    * Handles a finished local read. Index data goes through three checks (presence, CRC of the
    * whole block, and format plus revision), and a failure at any step asks the network for the
    * index instead. Group data is checked against its own CRC and version, and a failed group is
    * asked for again only when persistent or priority is set.
    */
   public void receiveBlockRaw(DiskArchive2 source, int group, byte[] data, boolean priority) {
      if(source == this.metaDisk) {
         if(this.state * 1115732914 == 1) {
            throw new RuntimeException();
         }

         if(null == data) {
            // No index on disk, so the index is fetched over the network with archive 255 and the
            // expected CRC.
            Channel.request(this, 255, this.index * -1616385301, this.crc * 2100182859, (byte)0, true, (byte)57);
            return;
         }

         crc32.reset();
         crc32.update(data, 0, data.length);
         int checksum = (int) crc32.getValue();
         if(2100182859 * this.crc != checksum) {
            Channel.request(this, -766155337, 1776697585 * this.index, this.crc * 972365821, (byte)0, true, (byte)31);
            return;
         }

         ByteBuffer2 buffer = new ByteBuffer2(SoundSystem.decompress(data, (byte)-20));
         int format = buffer.readUnsignedByte(1523908712);
         // Only index formats 5 and 6 are accepted. Any other format throws, with a message of the
         // form format,index,group.
         if(5 != format && 6 != format) {
            throw new RuntimeException(format + "," + 220788137 * this.index + "," + group);
         }

         int revision = 0;
         // Only format 6 carries a revision; format 5 leaves it at 0, which then has to equal the
         // expected revision.
         if(format >= 6) {
            revision = buffer.readInt(255579877);
         }

         if(revision != this.blockCount * -121372543) {
            Channel.request(this, -2098759621, this.index * 217978813, -437854015 * this.crc, (byte)0, true, (byte)67);
            return;
         }

         decodeIndex(data, (byte)16);
         this.initValidity(-1193930120);
      } else {
         // The state is set before the data is checked, so the last queued background read ends
         // loading even when its data turns out bad.
         if(!priority && this.lastBlock * 735655197 == group) {
            this.state = 1086644209;
         }

         // Two bytes or fewer cannot hold both a body and the trailing version, so the group
         // counts as missing.
         if(data == null || data.length <= 2) {
            this.valid[group] = false;
            if(this.persistent || priority) {
               Channel.request(this, -1616385301 * this.index, group, this.groupCrcs[group], (byte)2, priority, (byte)45);
            }

            return;
         }

         crc32.reset();
         // The CRC leaves out the two version bytes that storeBlockRaw appended.
         crc32.update(data, 0, data.length - 2);
         int checksum = (int) crc32.getValue();
         // Rebuilds the big-endian version. For example, trailing bytes 0x01 and 0x02 give 258;
         // masking with 255 keeps bytes above 127 from turning negative.
         int version = ((data[data.length - 2] & 255) << 8) + (data[data.length - 1] & 255);
         if(checksum != this.groupCrcs[group] || this.groupVersions[group] != version) {
            this.valid[group] = false;
            if(this.persistent || priority) {
               Channel.request(this, this.index * -1616385301, group, this.groupCrcs[group], (byte)2, priority, (byte)120);
            }

            return;
         }

         this.valid[group] = true;
         if(priority) {
            // Only priority reads keep the bytes in memory; background reads just confirm the disk
            // copy.
            this.groups[group] = CopyableBytes.wrap(data, false);
         }
      }

   }

   /**
    * Same checking sequence as receiveBlockRaw: every failed index check turns into a network
    * request for the index, and a rejected format throws.
    */
   public void receiveBlockChecked(DiskArchive2 source, int group, byte[] data, boolean priority) {
      if(source == this.metaDisk) {
         if(this.state * 1061047975 == 1) {
            throw new RuntimeException();
         }

         if(null == data) {
            Channel.request(this, 255, this.index * -1616385301, this.crc * 2100182859, (byte)0, true, (byte)42);
            return;
         }

         crc32.reset();
         crc32.update(data, 0, data.length);
         int checksum = (int) crc32.getValue();
         if(2100182859 * this.crc != checksum) {
            // A block whose CRC does not match is dropped and fetched again rather than decoded.
            Channel.request(this, 255, -1616385301 * this.index, this.crc * 2100182859, (byte)0, true, (byte)30);
            return;
         }

         ByteBuffer2 buffer = new ByteBuffer2(SoundSystem.decompress(data, (byte)-85));
         int format = buffer.readUnsignedByte(-311908032);
         if(5 != format && 6 != format) {
            throw new RuntimeException(format + "," + -1616385301 * this.index + "," + group);
         }

         int revision = 0;
         if(format >= 6) {
            revision = buffer.readInt(2093163813);
         }

         // A revision that differs from the one given to setExpected means the stored index is
         // stale, so it is fetched again.
         if(revision != this.blockCount * -121372543) {
            Channel.request(this, 255, this.index * -1616385301, 2100182859 * this.crc, (byte)0, true, (byte)66);
            return;
         }

         decodeIndex(data, (byte)16);
         this.initValidity(-1385769058);
      } else {
         // Because this runs before the data checks, an archive with one non-empty group becomes
         // ready once that group's non-priority read returns, whether or not the group is valid.
         if(!priority && this.lastBlock * 735655197 == group) {
            this.state = 1630959895;
         }

         if(data == null || data.length <= 2) {
            this.valid[group] = false;
            if(this.persistent || priority) {
               Channel.request(this, -1616385301 * this.index, group, this.groupCrcs[group], (byte)2, priority, (byte)118);
            }

            return;
         }

         crc32.reset();
         crc32.update(data, 0, data.length - 2);
         int checksum = (int) crc32.getValue();
         int version = ((data[data.length - 2] & 255) << 8) + (data[data.length - 1] & 255);
         // Both the CRC and the version must match the decoded index; either mismatch clears the
         // flag.
         if(checksum != this.groupCrcs[group] || this.groupVersions[group] != version) {
            this.valid[group] = false;
            if(this.persistent || priority) {
               Channel.request(this, this.index * -1616385301, group, this.groupCrcs[group], (byte)2, priority, (byte)123);
            }

            return;
         }

         this.valid[group] = true;
         if(priority) {
            this.groups[group] = CopyableBytes.wrap(data, false);
         }
      }

   }

   /**
    * Same test as isReady, without a guard argument.
    */
   public boolean isComplete() {
      return this.state * 1061047975 == 1;
   }

   /**
    * Reads valid directly. Before the index is decoded valid is null, so the call fails, and the
    * failure comes back wrapped by TimeSmoother.
    */
   public boolean isBlockReady(int group, int guard) {
      try {
         return this.valid[group];
      } catch (RuntimeException exception) {
         throw TimeSmoother.wrapException(exception, "lc.s("+')');
      }
   }

   /**
    * Without a disk or a validity table the group is always asked for over the network. Otherwise
    * a group already verified on disk is read back through ClientPacket.sendCached, and an
    * unverified one is fetched with priority.
    */
   @Override
   void requestBlock(int group, byte guard) {
      try {
         if(null == this.disk || null == this.valid) {
            Channel.request(this, -1616385301 * this.index, group, this.groupCrcs[group], (byte)2, true, (byte)42);
            return;
         }

         if(guard == 1) {
            throw new IllegalStateException();
         }

         // This line is reached only after both null checks have passed, so valid is indexed
         // safely here.
         if(this.valid[group]) {
            if(guard == 1) {
               throw new IllegalStateException();
            }

            ClientPacket.sendCached(group, this.disk, this, (byte)10);
         } else {
            Channel.request(this, -1616385301 * this.index, group, this.groupCrcs[group], (byte)2, true, (byte)42);
         }

      } catch (RuntimeException exception) {
         throw TimeSmoother.wrapException(exception, "lc.f(" + ')');
      }
   }

   /**
    * Reports whether findGroup returns something for the group.
    */
   public boolean hasBlock(int group, int guard) {
      try {
         boolean found;
         if(this.findGroup(group, (byte)116) != null) {
            if(guard <= 2087029935) {
               throw new IllegalStateException();
            }

            found = true;
         } else {
            found = false;
         }

         return found;
      } catch (RuntimeException exception) {
         throw TimeSmoother.wrapException(exception, "lc.t(" + ')');
      }
   }

   @Override
   void requestPriority(int group) {
      // Passes the archive number, multiplied back, and the group to
      // FloorOverlay.removeLinkedEntry.
      FloorOverlay.removeLinkedEntry(this.index * -1616385301, group, (byte) 15);
   }

   /**
    * Averages the per-group progress over groups that hold files; each such group weighs 100. For
    * example, with fileCounts 3, 0 and 5 and progresses 100 and 40 for the two non-empty groups,
    * total is 200, loaded is 140, and the result is 70. With no non-empty groups the result is
    * 100.
    */
   public int getCompletionPercent(int guard) {
      try {
         int total = 0;
         int loaded = 0;

         for(int group = 0; group < this.groups.length; ++group) {
            if(guard >= 1439165734) {
               throw new IllegalStateException();
            }

            if(this.fileCounts[group] > 0) {
               total += 100;
               loaded += this.getBlockProgress(group, -227114003);
            }
         }

         if(0 == total) {
            if(guard >= 1439165734) {
               throw new IllegalStateException();
            } else {
               return 100;
            }
         } else {
            return loaded * 100 / total;
         }
      } catch (RuntimeException exception) {
         throw TimeSmoother.wrapException(exception, "lc.z(" + ')');
      }
   }

   /**
    * Same decision as requestBlock. The && chain reaches valid[group] only after both null checks
    * pass.
    */
   @Override
   void requestBlockOnDemand(int group) {
      if(null != this.disk && null != this.valid && this.valid[group]) {
         ClientPacket.sendCached(group, this.disk, this, (byte) 10);
      } else {
         Channel.request(this, -1616385301 * this.index, group, this.groupCrcs[group], (byte) 2, true, (byte) 95);
      }

   }

   public boolean isLoaded() {
      return this.state * 1061047975 == 1;
   }

   /**
    * Empties every group table to zero length, so the progress loops see no groups and their total
    * stays 0.
    */
   void reset() {
      this.state = -1033047506;
      this.groupIds = new int[0];
      this.groupCrcs = new int[0];
      this.groupVersions = new int[0];
      this.fileCounts = new int[0];
      this.fileIds = new int[0][];
      this.groups = new Object[0];
      this.files = new Object[0][];
   }

   /**
    * Follows the same branches as getPercentLoaded (ready or read-only state, then whether a
    * groups table exists, then the current network request), but returns the literal values
    * written in each branch.
    */
   public int getCompletion() {
      if(1 != 688156959 * this.state && (!this.readOnly || -1625119039 * this.state != 2)) {
         if(null != this.groups) {
            return -1962196620;
         } else {
            long key = (long)(16711680 + 1521601290 * this.index);
            int progress;
            if(null != NetCache.currentRequest && NetCache.currentRequest.key == key) {
               progress = 1 + 44143588 * AreaSound.scratchBuffer.offset * 1 / (AreaSound.scratchBuffer.payload.length - NetCache.currentRequest.padding);
            } else {
               progress = 0;
            }

            int percent = progress;
            if(percent >= 100) {
               percent = 1620224546;
            }

            return percent;
         }
      } else {
         return -252888066;
      }
   }

   /**
    * Same weighted average as getCompletionPercent: empty groups are skipped, and 100 is returned
    * when every group is empty.
    */
   public int getCompletionAverage() {
      int total = 0;
      int loaded = 0;

      for(int group = 0; group < this.groups.length; ++group) {
         if(this.fileCounts[group] > 0) {
            total += 100;
            loaded += this.getBlockProgress(group, -534543777);
         }
      }

      if(0 == total) {
         return 100;
      } else {
         return loaded * 100 / total;
      }
   }

   /**
    * Same ready test as isReady.
    */
   public boolean isDone() {
      return this.state * 1061047975 == 1;
   }

   /**
    * Index-level progress: 100 when ready or when a readOnly archive is in state 2, 99 once a
    * groups table exists, and otherwise between 0 and 99 from the network request whose key is
    * built from 255 and this archive number.
    */
   public int getPercentLoaded() {
      if(1 != 1061047975 * this.state && (!this.readOnly || 1061047975 * this.state != 2)) {
         if(null != this.groups) {
            return 99;
         } else {
            long key = (long)(16711680 + -1616385301 * this.index);
            int progress;
            if(null != NetCache.currentRequest && NetCache.currentRequest.key == key) {
               progress = 1 + -1747531097 * AreaSound.scratchBuffer.offset * 1 / (AreaSound.scratchBuffer.payload.length - NetCache.currentRequest.padding);
            } else {
               progress = 0;
            }

            int percent = progress;
            // Keeps a finished download from reporting 100 before the index has been decoded and
            // accepted.
            if(percent >= 100) {
               percent = 99;
            }

            return percent;
         }
      } else {
         return 100;
      }
   }

   @Override
   public int getIndex() {
      // Reverses the multiplication applied in the constructor.
      return this.index * -1616385301;
   }

   /**
    * Another copy of the weighted average; 100 when no group holds files.
    */
   public int getPercentage() {
      int total = 0;
      int loaded = 0;

      for(int group = 0; group < this.groups.length; ++group) {
         if(this.fileCounts[group] > 0) {
            total += 100;
            loaded += this.getBlockProgress(group, 1432731018);
         }
      }

      if(0 == total) {
         return 100;
      } else {
         return loaded * 100 / total;
      }
   }

   /**
    * Throws when valid is still null or the group is outside the table.
    */
   public boolean isBlockPresent(int group) {
      return this.valid[group];
   }

   /**
    * A group counts as done if it is held in memory or has a valid disk copy. Otherwise its
    * progress comes from the current network request when that request's key matches this group.
    */
   @Override
   int getBlockWeight(int group) {
      if(null != this.groups[group]) {
         return 100;
      } else if(this.valid[group]) {
         return 100;
      } else {
         // Multiplication binds before the shift, so the archive number is restored first and then
         // moved to the high 16 bits. For archive 7 and group 3 the key is 458755.
         long key = (long)(group + (this.index * -1616385301 << 16));
         int progress;
         if(null != NetCache.currentRequest && NetCache.currentRequest.key == key) {
            progress = 1 + AreaSound.scratchBuffer.offset * -1747531097 * 1 / (AreaSound.scratchBuffer.payload.length - NetCache.currentRequest.padding);
         } else {
            progress = 0;
         }

         return progress;
      }
   }

   /**
    * Same findGroup test as hasBlock, without a guard argument.
    */
   public boolean hasDataFor(int group) {
      return this.findGroup(group, (byte)87) != null;
   }

   /**
    * Another copy of the weighted average over non-empty groups.
    */
   public int getPercentageWeighted() {
      int total = 0;
      int loaded = 0;

      for(int group = 0; group < this.groups.length; ++group) {
         if(this.fileCounts[group] > 0) {
            total += 100;
            loaded += this.getBlockProgress(group, 122382068);
         }
      }

      if(0 == total) {
         return 100;
      } else {
         return loaded * 100 / total;
      }
   }

   /**
    * Follows the same branch order as getPercentLoaded, using the constants written in its own
    * expressions.
    */
   public int getPercentLoadedAlt() {
      if(1 != 1061047975 * this.state && (!this.readOnly || -663638076 * this.state != 2)) {
         if(null != this.groups) {
            return 99;
         } else {
            long key = (long)(701080035 + 558713117 * this.index);
            int progress;
            if(null != NetCache.currentRequest && NetCache.currentRequest.key == key) {
               progress = 1 + 2018821919 * AreaSound.scratchBuffer.offset * 1 / (AreaSound.scratchBuffer.payload.length - NetCache.currentRequest.padding);
            } else {
               progress = 0;
            }

            int percent = progress;
            if(percent >= 596494615) {
               percent = 99;
            }

            return percent;
         }
      } else {
         return 100;
      }
   }

   /**
    * Same rule as getBlockWeight: 100 when the group is in memory or valid, otherwise progress
    * only from a network request whose key matches.
    */
   @Override
   int getBlockPercent(int group) {
      if(null != this.groups[group]) {
         return 100;
      } else if(this.valid[group]) {
         return 100;
      } else {
         long key = (long)(group + (this.index * -1616385301 << 16));
         int progress;
         if(null != NetCache.currentRequest && NetCache.currentRequest.key == key) {
            progress = 1 + AreaSound.scratchBuffer.offset * -1747531097 * 1 / (AreaSound.scratchBuffer.payload.length - NetCache.currentRequest.padding);
         } else {
            progress = 0;
         }

         return progress;
      }
   }

   @Override
   void requestNow(int group) {
      FloorOverlay.removeLinkedEntry(this.index * -1616385301, group, (byte) 8);
   }

   /**
    * The expected CRC and revision are stored before any read is started, so the receive callbacks
    * compare against the new values. The index is then read from metaDisk when that store exists,
    * and fetched over the network otherwise.
    */
   void setExpected(int expectedCrc, int revision, byte guard) {
      try {
         this.crc = -1403596189 * expectedCrc;
         this.blockCount = revision * -618905727;
         if(null != this.metaDisk) {
            ClientPacket.sendCached(-1616385301 * this.index, this.metaDisk, this, (byte) 10);
         } else {
            Channel.request(this, 255, this.index * -1616385301, this.crc * 2100182859, (byte) 0, true, (byte) 88);
         }

      } catch (RuntimeException exception) {
         throw TimeSmoother.wrapException(exception, "lc.e(" + ')');
      }
   }

   /**
    * Walks the components whose parentId equals the given id. Container components (type 0)
    * recurse into the same array, then into their own children, and then into any interface
    * attached through client.interfaceParents. Model components (type 6) advance their animation
    * and rotation by the cycles that have elapsed.
    */
   static final void updateWidgetTree(ScriptState2[] components, int parentId, int guard) {
      try {
         for(int index = 0; index < components.length; ++index) {
            if(guard != 1365503093) {
               throw new IllegalStateException();
            }

            ScriptState2 component = components[index];
            if(component == null) {
               if(guard != 1365503093) {
                  throw new IllegalStateException();
               }
            } else {
               // Components with another parent are skipped; they are reached through their own
               // parent's recursive call.
               if(838621367 * component.parentId != parentId) {
                  if(guard != 1365503093) {
                     throw new IllegalStateException();
                  }
                  continue;
               }

               if(component.isIf3) {
                  if(guard != 1365503093) {
                     return;
                  }

                  // If3 components for which AnimationFrames2.isReady returns true are skipped
                  // entirely.
                  if(AnimationFrames2.isReady(component, -824638040)) {
                     if(guard != 1365503093) {
                        throw new IllegalStateException();
                     }
                     continue;
                  }
               }

               if(-1118126063 * component.type == 0) {
                  if(guard != 1365503093) {
                     throw new IllegalStateException();
                  }

                  // A non-if3 container is left out when AnimationFrames2.isReady is true, unless
                  // it is the hovered widget.
                  if(!component.isIf3 && (AnimationFrames2.isReady(component, -824638040) && WidgetFocus.hoveredWidget != component)) {
                     if(guard != 1365503093) {
                        throw new IllegalStateException();
                     }
                     continue;
                  }

                  updateWidgetTree(components, -1038587213 * component.id, 1365503093);
                  if(component.children != null) {
                     updateWidgetTree(component.children, -1038587213 * component.id, 1365503093);
                  }

                  InterfaceParent parent = (InterfaceParent) client.interfaceParents.get(component.id * -1038587213);
                  if(null != parent) {
                     if(guard != 1365503093) {
                        return;
                     }

                     int groupId = 315980607 * parent.parentId;
                     // The attached interface is recursed into with parent -1, its roots, but only
                     // if FlagSet.loadInterface reports that it is loaded.
                     if(!FlagSet.loadInterface(groupId, 1369725334)) {
                        if(guard != 1365503093) {
                           throw new IllegalStateException();
                        }
                     } else {
                        updateWidgetTree(Archive.widgets[groupId], -1, 1365503093);
                     }
                  }
               }

               if(6 == -1118126063 * component.type) {
                  if(guard != 1365503093) {
                     return;
                  }

                  label191: {
                     // The animation step is skipped only when both the base and the active
                     // sequence are -1.
                     if(component.sequenceId * 2070609235 == -1) {
                        if(guard != 1365503093) {
                           throw new IllegalStateException();
                        }

                        if(-1 == -256587501 * component.activeSequenceId) {
                           break label191;
                        }
                     }

                     int animationId;
                     // When AreaSound.checkConditions holds, the active sequence is used instead
                     // of the base one.
                     if(AreaSound.checkConditions(component, (byte)103)) {
                        if(guard != 1365503093) {
                           throw new IllegalStateException();
                        }

                        animationId = component.activeSequenceId * -256587501;
                     } else {
                        animationId = component.sequenceId * 2070609235;
                     }

                     if(-1 != animationId) {
                        if(guard != 1365503093) {
                           throw new IllegalStateException();
                        }

                        ParamCache params = Checks.lookup(animationId, (byte) 12);
                        component.animationCycle += -154112169 * client.elapsedCycles;

                        // Advance frames while the elapsed cycles exceed the current frame's length.
                        while(component.animationCycle * 1260061199 > params.frameLengths[-433476253 * component.animationFrame]) {
                           if(guard != 1365503093) {
                              throw new IllegalStateException();
                           }

                           // Consumes one frame's length from the counter, so a large pile of
                           // elapsed cycles steps through several frames in one call.
                           component.animationCycle -= params.frameLengths[component.animationFrame * -433476253] * 405384431;
                           component.animationFrame += 1047346251;
                           if(-433476253 * component.animationFrame >= params.frames.length) {
                              if(guard != 1365503093) {
                                 throw new IllegalStateException();
                              }

                              // Wraps by going back loopOffset frames. With 10 frames and a loop
                              // offset of 4, reaching frame 10 resumes at frame 6. A result that
                              // is negative or still past the end restarts at frame 0.
                              component.animationFrame -= params.loopOffset * -67833517;
                              if(-433476253 * component.animationFrame >= 0) {
                                 if(component.animationFrame * -433476253 >= params.frames.length) {
                                    if(guard != 1365503093) {
                                       throw new IllegalStateException();
                                    }

                                    component.animationFrame = 0;
                                 }
                              } else {
                                 component.animationFrame = 0;
                              }
                           }

                           // Each frame change marks the component for redraw.
                           WidgetRedraw.invalidate(component, -720762696);
                        }
                     }
                  }

                  if(0 != component.rotationSpeed * -408566491) {
                     if(guard != 1365503093) {
                        throw new IllegalStateException();
                     }

                     if(!component.isIf3) {
                        // The high 16 bits give the X speed, and the shift pair sign-extends the
                        // low 16 bits into the Z speed. A value of 0x0003FFFE gives 3 and -2.
                        int speedX = component.rotationSpeed * -408566491 >> 16;
                        int speedZ = component.rotationSpeed * -408566491 << 16 >> 16;
                        int deltaX = speedX * (1380070425 * client.elapsedCycles);
                        int deltaZ = speedZ * (1380070425 * client.elapsedCycles);
                        // Masking with 2047 wraps the angle into 0 to 2047. For example, 2040 plus
                        // 20 wraps to 12.
                        component.modelAngleX = (deltaX + 477045813 * component.modelAngleX & 2047) * 1467354653;
                        component.modelAngleY = -1860145827 * (1709788917 * component.modelAngleY + deltaZ & 2047);
                        WidgetRedraw.invalidate(component, -720762696);
                     }
                  }
               }
            }
         }

      } catch (RuntimeException exception) {
         throw TimeSmoother.wrapException(exception, "lc.kk(" + ')');
      }
   }

   /**
    * Plain read of the flag; throws before the table exists.
    */
   public boolean isBlockLoaded(int group) {
      return this.valid[group];
   }

   /**
    * Another copy of the getBlockProgress rule, without the guard check.
    */
   @Override
   int getBlockStatus(int group) {
      if(null != this.groups[group]) {
         return 100;
      } else if(this.valid[group]) {
         return 100;
      } else {
         long key = (long)(group + (this.index * -1616385301 << 16));
         int progress;
         if(null != NetCache.currentRequest && NetCache.currentRequest.key == key) {
            progress = 1 + AreaSound.scratchBuffer.offset * -1747531097 * 1 / (AreaSound.scratchBuffer.payload.length - NetCache.currentRequest.padding);
         } else {
            progress = 0;
         }

         return progress;
      }
   }

   @Override
   void requestFlush(int group) {
      // Forwards the archive number and group to FloorOverlay.removeLinkedEntry.
      FloorOverlay.removeLinkedEntry(this.index * -1616385301, group, (byte) 94);
   }

   @Override
   void queueBlock(int group) {
      // Forwards the group to FloorOverlay.removeLinkedEntry together with a value derived from
      // index.
      FloorOverlay.removeLinkedEntry(this.index * 1371936741, group, (byte) 105);
   }

   /**
    * Forwards the restored archive number and group to FloorOverlay.removeLinkedEntry; any failure
    * is wrapped with a label.
    */
   @Override
   void queueRequest(int group, byte guard) {
      try {
         FloorOverlay.removeLinkedEntry(this.index * -1616385301, group, (byte) 61);
      } catch (RuntimeException exception) {
         throw TimeSmoother.wrapException(exception, "lc.q(" + ')');
      }
   }

   /**
    * Same steps as setExpected: store the expected values, then ask metaDisk for the index, or ask
    * the network when there is no metaDisk.
    */
   void setExpectedChecksums(int expectedCrc, int revision) {
      this.crc = -1403596189 * expectedCrc;
      this.blockCount = revision * -618905727;
      if(null != this.metaDisk) {
         ClientPacket.sendCached(-1616385301 * this.index, this.metaDisk, this, (byte) 10);
      } else {
         Channel.request(this, 255, this.index * 1639972982, this.crc * 313997226, (byte) 0, true, (byte) 15);
      }

   }

   /**
    * Returns the stored flag for the group without checking bounds.
    */
   public boolean isBlockValid(int group) {
      return this.valid[group];
   }

   /**
    * Looks up the entry for id in IntCache.table. A missing entry, a negative position or a
    * position at or past the end gives 0.
    */
   static int getTableValue(int id, int position, byte guard) {
      try {
         IntCache entry = (IntCache) IntCache.table.get(id);
         if(null == entry) {
            if(guard <= 1) {
               throw new IllegalStateException();
            }

            return 0;
         } else {
            if(position >= 0) {
               if(position < entry.values.length) {
                  return entry.values[position];
               }

               if(guard <= 1) {
                  throw new IllegalStateException();
               }
            }

            return 0;
         }
      } catch (RuntimeException exception) {
         throw TimeSmoother.wrapException(exception, "lc.v(" + ')');
      }
   }

   /**
    * Same clearing as reset, with any failure wrapped with a label.
    */
   void resetAll(int guard) {
      try {
         this.state = -1033047506;
         this.groupIds = new int[0];
         this.groupCrcs = new int[0];
         this.groupVersions = new int[0];
         this.fileCounts = new int[0];
         this.fileIds = new int[0][];
         this.groups = new Object[0];
         this.files = new Object[0][];
      } catch (RuntimeException exception) {
         throw TimeSmoother.wrapException(exception, "lc.j(" + ')');
      }
   }

   /**
    * Same store path as storeBlockRaw: index bytes are written to metaDisk and decoded, and group
    * bytes are version-stamped, written to disk, flagged and optionally cached.
    */
   public void storeBlock(int group, byte[] data, boolean isIndex, boolean cache) {
      if(isIndex) {
         if(1 == this.state * -1985240049) {
            throw new RuntimeException();
         }

         if(null != this.metaDisk) {
            ValueType.submitLoad(1044616373 * this.index, data, this.metaDisk, (byte)34);
         }

         decodeIndex(data, (byte)16);
         this.initValidity(-1390766695);
      } else {
         data[data.length - 2] = (byte)(this.groupVersions[group] >> 8);
         data[data.length - 1] = (byte)this.groupVersions[group];
         if(this.disk != null) {
            ValueType.submitLoad(group, data, this.disk, (byte)123);
            this.valid[group] = true;
         }

         if(cache) {
            this.groups[group] = CopyableBytes.wrap(data, false);
         }
      }

   }

   /**
    * Stores the expected CRC and revision, then starts reading the index from metaDisk, or from
    * the network when there is no metaDisk.
    */
   void setExpectedCrc(int expectedCrc, int revision) {
      this.crc = -1403596189 * expectedCrc;
      this.blockCount = revision * -1169570164;
      if(null != this.metaDisk) {
         ClientPacket.sendCached(1922767173 * this.index, this.metaDisk, this, (byte) 10);
      } else {
         Channel.request(this, -1816442286, -481276209 * this.index, 1858176320 * this.crc, (byte) 0, true, (byte) 56);
      }

   }

   /**
    * Rebuilds valid with every flag false, then either marks the archive ready (no disk) or queues
    * a disk read for each group that has files.
    */
   void clearValidity() {
      this.valid = new boolean[this.groups.length];

      for(int group = 0; group < this.valid.length; ++group) {
         this.valid[group] = false;
      }

      if(this.disk == null) {
         this.state = 1630959895;
      } else {
         this.lastBlock = 304246775;

         for(int group = 0; group < this.valid.length; ++group) {
            if(this.fileCounts[group] > 0) {
               ArchiveDiskWorker.queueLoad(group, this.disk, this);
               // After the loop this holds the highest non-empty group, whose completion ends
               // loading.
               this.lastBlock = group * 1658664245;
            }
         }

         if(-1 == this.lastBlock * 735655197) {
            this.state = 1630959895;
         }
      }

   }

   /**
    * Same rebuild as clearValidity: clear all flags, queue each non-empty group on disk, and
    * record the last one queued.
    */
   void invalidateAllZero() {
      this.valid = new boolean[this.groups.length];

      for(int group = 0; group < this.valid.length; ++group) {
         this.valid[group] = false;
      }

      if(this.disk == null) {
         this.state = 1862675632;
      } else {
         this.lastBlock = -1658664245;

         for(int group = 0; group < this.valid.length; ++group) {
            if(this.fileCounts[group] > 0) {
               ArchiveDiskWorker.queueLoad(group, this.disk, this);
               this.lastBlock = group * 1658664245;
            }
         }

         if(-1 == this.lastBlock * 735655197) {
            this.state = -14196557;
         }
      }

   }

   @Override
   void requestIfMissing(int group) {
      // Any missing table or unverified group goes to the network; only a verified disk copy is
      // read through sendCached.
      if(null == this.disk || null == this.valid || !this.valid[group]) {
         Channel.request(this, -1616385301 * this.index, group, this.groupCrcs[group], (byte)2, true, (byte)11);
         return;
      }

      ClientPacket.sendCached(group, this.disk, this, (byte)10);
   }

   /**
    * Index results are checked for presence, CRC, format and revision; group results for length,
    * CRC and version. Failures lead to network requests, or to a thrown exception for an unknown
    * format.
    */
   public void receiveBlock(DiskArchive2 source, int group, byte[] data, boolean priority) {
      if(source == this.metaDisk) {
         if(this.state * 1436621664 == 1) {
            throw new RuntimeException();
         }

         if(null == data) {
            Channel.request(this, 96114883, this.index * -1677301685, this.crc * 2100182859, (byte)0, true, (byte)63);
            return;
         }

         crc32.reset();
         crc32.update(data, 0, data.length);
         int checksum = (int) crc32.getValue();
         if(-754154675 * this.crc != checksum) {
            Channel.request(this, 255, 792787944 * this.index, this.crc * -1686134473, (byte)0, true, (byte)76);
            return;
         }

         ByteBuffer2 buffer = new ByteBuffer2(SoundSystem.decompress(data, (byte)-71));
         int format = buffer.readUnsignedByte(-1631635427);
         if(5 != format && 6 != format) {
            throw new RuntimeException(format + "," + -568195219 * this.index + "," + group);
         }

         int revision = 0;
         if(format >= 6) {
            revision = buffer.readInt(-51704271);
         }

         if(revision != this.blockCount * 1866945461) {
            Channel.request(this, 255, this.index * -1616385301, 2100182859 * this.crc, (byte)0, true, (byte)97);
            return;
         }

         decodeIndex(data, (byte)16);
         this.initValidity(-1972571172);
      } else {
         if(!priority && this.lastBlock * 735655197 == group) {
            this.state = 1630959895;
         }

         // A short or missing group is re-requested only when persistent or priority is set.
         if(data == null || data.length <= 2) {
            this.valid[group] = false;
            if(this.persistent || priority) {
               Channel.request(this, 1100667386 * this.index, group, this.groupCrcs[group], (byte)2, priority, (byte)46);
            }

            return;
         }

         crc32.reset();
         crc32.update(data, 0, data.length - 2);
         int checksum = (int) crc32.getValue();
         int version = ((data[data.length - 2] & 255) << 8) + (data[data.length - 1] & 255);
         if(checksum != this.groupCrcs[group] || this.groupVersions[group] != version) {
            this.valid[group] = false;
            if(this.persistent || priority) {
               Channel.request(this, this.index * -1869038461, group, this.groupCrcs[group], (byte)2, priority, (byte)42);
            }

            return;
         }

         this.valid[group] = true;
         if(priority) {
            this.groups[group] = CopyableBytes.wrap(data, false);
         }
      }

   }

   /**
    * Same receive logic as receiveBlockRaw, written with the group branch first. A group whose CRC
    * and version both match is marked valid and, on a priority read, kept in memory. Any other
    * group result clears the flag and is re-requested when persistent or priority is set.
    */
   public void onDataReceived(DiskArchive2 source, int group, byte[] data, boolean priority, int guard) {
      try {
         if(source != this.metaDisk) {
            if(!priority && this.lastBlock * 735655197 == group) {
               if(guard == 601203048) {
                  throw new IllegalStateException();
               }

               this.state = 1630959895;
            }

            if(data != null) {
               if(data.length > 2) {
                  // The checksum covers everything but the trailing two version bytes.
                  crc32.reset();
                  crc32.update(data, 0, data.length - 2);
                  int checksum = (int) crc32.getValue();
                  int version = ((data[data.length - 2] & 255) << 8) + (data[data.length - 1] & 255);
                  if(checksum == this.groupCrcs[group]) {
                     if(guard == 601203048) {
                        throw new IllegalStateException();
                     }

                     if(this.groupVersions[group] == version) {
                        this.valid[group] = true;
                        if(priority) {
                           if(guard == 601203048) {
                              throw new IllegalStateException();
                           }

                           this.groups[group] = CopyableBytes.wrap(data, false);
                        }

                        return;
                     }

                     if(guard == 601203048) {
                        return;
                     }
                  }

                  // A CRC or version mismatch both end up here, since a match on both returns
                  // earlier.
                  this.valid[group] = false;
                  if(!this.persistent) {
                     if(guard == 601203048) {
                        throw new IllegalStateException();
                     }

                     if(!priority) {
                        return;
                     }

                     if(guard == 601203048) {
                        throw new IllegalStateException();
                     }
                  }

                  Channel.request(this, this.index * -1616385301, group, this.groupCrcs[group], (byte)2, priority, (byte)102);
               } else {
                  if(guard == 601203048) {
                     return;
                  }

                  this.valid[group] = false;
                  if(!this.persistent) {
                     if(guard == 601203048) {
                        return;
                     }

                     if(!priority) {
                        return;
                     }
                  }

                  Channel.request(this, -1616385301 * this.index, group, this.groupCrcs[group], (byte)2, priority, (byte)78);
               }

            } else {
               this.valid[group] = false;
               if(!this.persistent) {
                  if(guard == 601203048) {
                     return;
                  }

                  if(!priority) {
                     return;
                  }
               }

               Channel.request(this, -1616385301 * this.index, group, this.groupCrcs[group], (byte)2, priority, (byte)78);
            }
         } else {
            if(this.state * 1061047975 == 1) {
               if(guard == 601203048) {
                  throw new IllegalStateException();
               }

               throw new RuntimeException();
            }

            if(null == data) {
               if(guard == 601203048) {
                  throw new IllegalStateException();
               }

               Channel.request(this, 255, this.index * -1616385301, this.crc * 2100182859, (byte)0, true, (byte)126);
               return;
            }

            crc32.reset();
            crc32.update(data, 0, data.length);
            int checksum = (int) crc32.getValue();
            if(2100182859 * this.crc != checksum) {
               Channel.request(this, 255, -1616385301 * this.index, this.crc * 2100182859, (byte)0, true, (byte)80);
               return;
            }

            ByteBuffer2 buffer = new ByteBuffer2(SoundSystem.decompress(data, (byte)-44));
            int format = buffer.readUnsignedByte(940792174);
            // Format 5 is accepted as it is; anything other than 5 or 6 throws with format, index
            // and group in the message.
            if(5 != format) {
               if(guard == 601203048) {
                  return;
               }

               if(6 != format) {
                  if(guard == 601203048) {
                     throw new IllegalStateException();
                  }

                  throw new RuntimeException(format + "," + -1616385301 * this.index + "," + group);
               }
            }

            int revision = 0;
            if(format >= 6) {
               revision = buffer.readInt(-915335466);
            }

            if(revision != this.blockCount * -121372543) {
               Channel.request(this, 255, this.index * -1616385301, 2100182859 * this.crc, (byte)0, true, (byte)31);
               return;
            }

            decodeIndex(data, (byte)16);
            this.initValidity(-1883328836);
         }

      } catch (RuntimeException exception) {
         throw TimeSmoother.wrapException(exception, "lc.w(" + ')');
      }
   }

   /**
    * Requires the groups table to be decoded, since valid takes its length. Afterwards each flag
    * is false until a disk read confirms the group.
    */
   void initValidity(int guard) {
      try {
         this.valid = new boolean[this.groups.length];

         int group;
         for(group = 0; group < this.valid.length; ++group) {
            if(guard >= -587731325) {
               throw new IllegalStateException();
            }

            this.valid[group] = false;
         }

         // With no local store nothing can be read, so the archive reports ready straight away.
         if(this.disk == null) {
            if(guard >= -587731325) {
               throw new IllegalStateException();
            }

            this.state = 1630959895;
         } else {
            // Reset before the scan, so the test after the loop shows whether any group was
            // queued.
            this.lastBlock = -1658664245;

            for(group = 0; group < this.valid.length; ++group) {
               if(guard >= -587731325) {
                  throw new IllegalStateException();
               }

               if(this.fileCounts[group] > 0) {
                  if(guard >= -587731325) {
                     throw new IllegalStateException();
                  }

                  // Each non-empty group is queued for a background disk read, and its result
                  // comes back through one of the receive methods.
                  ArchiveDiskWorker.queueLoad(group, this.disk, this);
                  this.lastBlock = group * 1658664245;
               }
            }

            // No group holds files, so no read result will ever set the state; it is set here
            // instead.
            if(-1 == this.lastBlock * 735655197) {
               if(guard >= -587731325) {
                  return;
               }

               this.state = 1630959895;
            }
         }

      } catch (RuntimeException exception) {
         throw TimeSmoother.wrapException(exception, "lc.y(" + ')');
      }
   }

   /**
    * Per-group progress used by the averaging methods: 100 when the group is in memory or valid,
    * otherwise the share of the current network request when its key matches group + (archive
    * number << 16), and 0 when it does not.
    */
   @Override
   int getBlockProgress(int group, int guard) {
      try {
         if(null != this.groups[group]) {
            return 100;
         } else if(this.valid[group]) {
            return 100;
         } else {
            long key = (long)(group + (this.index * -1616385301 << 16));
            if(null != NetCache.currentRequest) {
               if(NetCache.currentRequest.key == key) {
                  return 1 + AreaSound.scratchBuffer.offset * -1747531097 * 1 / (AreaSound.scratchBuffer.payload.length - NetCache.currentRequest.padding);
               }

               if(guard == 1864491634) {
                  throw new IllegalStateException();
               }
            }

            return 0;
         }
      } catch (RuntimeException exception) {
         throw TimeSmoother.wrapException(exception, "lc.i(" + ')');
      }
   }

   /**
    * Stores the expected CRC and revision, then asks metaDisk or the network for the index, like
    * setExpected.
    */
   void setRevision(int expectedCrc, int revision) {
      this.crc = 1199557595 * expectedCrc;
      this.blockCount = revision * -618905727;
      if(null != this.metaDisk) {
         ClientPacket.sendCached(188996189 * this.index, this.metaDisk, this, (byte) 10);
      } else {
         Channel.request(this, 255, -1616385301 * this.index, 1407257052 * this.crc, (byte) 0, true, (byte) 65);
      }

   }

   /**
    * Same rebuild as initValidity without the guard checks: clear the flags, queue the non-empty
    * groups, and set ready when there is no disk or no group was queued.
    */
   void invalidateAll() {
      this.valid = new boolean[this.groups.length];

      for(int group = 0; group < this.valid.length; ++group) {
         this.valid[group] = false;
      }

      if(this.disk == null) {
         this.state = 1630959895;
      } else {
         this.lastBlock = -134535931;

         for(int group = 0; group < this.valid.length; ++group) {
            if(this.fileCounts[group] > 0) {
               ArchiveDiskWorker.queueLoad(group, this.disk, this);
               this.lastBlock = group * 1658664245;
            }
         }

         if(-1 == this.lastBlock * 735655197) {
            this.state = 1630959895;
         }
      }

   }
}
