/*
 * Holds the client's saved options (display flags, window mode, an int-to-int settings map, a
 * remembered username, brightness, four audio levels, a mute flag and a slot number) and converts
 * them to and from a versioned byte layout. Loading opens a file through NetworkManager.openFile,
 * reads all of it into a ByteBuffer2 and hands it to the parsing constructor; saving encodes
 * ClientSettings.current with writeToBufferChecked and writes the bytes back to the same file.
 * Every int field that is read from the file is held multiplied by one constant and read back
 * through a second constant, so all setters, getters, readers and writers of a field must use that
 * same pair. Most setters call ScreenUtil.sendPacket after storing, but the public accessors near
 * the end only store. Many methods take a check argument that only toggleMuted and
 * writeToBufferChecked inspect.
 */
package unnamed;

import java.awt.Component;
import java.io.IOException;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

import net.runelite.rs.api.RSClientPreferences;

public class ClientPreferences implements RSClientPreferences {
   /**
    * Integer keys map to Integer values; LinkedHashMap keeps insertion order, so the writers emit
    * entries in the order they were read or put. Each entry costs two 4-byte ints in the layout.
    */
   LinkedHashMap settingsMap;
   static final int latestVersion = 10;
   /**
    * Stored as slot * -491595509 and read through -334746973. It is written last, as a full int,
    * and the constructor reads it only when the version byte is above 9.
    */
   int lastSlot;
   boolean hideUsername;
   /**
    * The product saveVersion * 229725929, not this field itself, is both the version byte every
    * writer emits first and the highest version the parsing constructor accepts, so reader and
    * writers change together when it changes.
    */
   static int saveVersion = -1186673286;
   boolean muted;
   boolean keepSignedIn;
   /**
    * Fraction with default 0.8, saved as a truncated percentage byte: 0.257 becomes (int)25.7 = 25
    * and reloads as 25 / 100.0 = 0.25.
    */
   double brightness;
   /**
    * Stored with 1111222683 and read through -1124707181; the sound effect, area and ambient
    * volumes below follow the same scheme with their own constant pairs.
    */
   int musicVolume;
   int soundEffectVolume;
   int areaSoundEffectVolume;
   int ambientVolume;
   /**
    * Null means no username; the writers put an empty string in its slot so the byte layout stays
    * the same either way.
    */
   String rememberedUsername;
   /**
    * Stored with 2021589161 and read through 2087035801, and saved as one byte right after the two
    * flag bytes.
    */
   int windowMode;
   static final int legacyVersion = 2;
   boolean showFps;
   static CacheRegistry[] cacheSlots;

   /**
    * Returns the field through its read constant. The try block only rethrows a RuntimeException
    * as the result of TimeSmoother.wrapException, tagged with a short label; the same wrapper
    * recurs in most methods that take a check argument.
    */
   int readSoundEffectVolume(int check) {
      try {
         return -1649253505 * this.soundEffectVolume;
      } catch (RuntimeException ex) {
         throw TimeSmoother.wrapException(ex, "cv.p(" + ')');
      }
   }

   /**
    * Parsing constructor: it first sets the same defaults as the no-argument constructor, then
    * overwrites only the fields the saved version contains. settingsMap is created before any
    * early return, so it is empty rather than null on every path.
    */
   ClientPreferences(ByteBuffer2 buffer) {
      this.hideUsername = false;
      this.muted = false;
      this.brightness = 0.8;
      this.musicVolume = -608640027;
      this.soundEffectVolume = 99410689;
      this.areaSoundEffectVolume = -1135806563;
      this.ambientVolume = -221384491;
      this.rememberedUsername = null;
      this.windowMode = 2021589161;
      this.settingsMap = new LinkedHashMap();
      // Both checks are needed: a null buffer and a buffer with no payload both fall through to
      // applyDefaults instead of throwing.
      if(null != buffer && null != buffer.payload) {
         int version = buffer.readUnsignedByte(1780116023);
         // An unsigned byte is never below zero, so in practice only the upper bound rejects, for
         // example a file whose version byte is above the current one; that path returns with
         // every field still at its default.
         if(version < 0 || version > saveVersion * 229725929) {
            this.applyDefaults(true, -1895338346);
            return;
         }

         // showFps is read for every accepted version, including 0 and 1; any byte other than 1
         // leaves it false.
         if(buffer.readUnsignedByte(1660429616) == 1) {
            this.showFps = true;
         }

         // later fields are only present in newer saved versions
         if(version > 1) {
            this.keepSignedIn = buffer.readUnsignedByte(1568490123) == 1;
         }

         // The reads follow stream order, not version order: windowMode (version 4 and up) comes
         // before the map (version 3 and up) because every writer emits windowMode before the map
         // count.
         if(version > 3) {
            this.windowMode = buffer.readUnsignedByte(-1261420158) * 2021589161;
         }

         if(version > 2) {
            // The count is one unsigned byte, so at most 255 pairs can be read. A duplicate key
            // overwrites the earlier value, leaving the later value in the map and one entry fewer
            // than the count.
            for(int count = buffer.readUnsignedByte(-2015470564); count > 0; --count) {
               int key = buffer.readInt(-901053269);
               int value = buffer.readInt(1369431032);
               this.settingsMap.put(Integer.valueOf(key), Integer.valueOf(value));
            }
         }

         if(version > 4) {
            this.rememberedUsername = buffer.readString(-1745591116);
         }

         if(version > 5) {
            this.hideUsername = buffer.readBoolean(-538390978);
         }

         if(version > 6) {
            // The byte is a percentage: a stored 80 gives 80 / 100.0 = 0.8, and the range 0 to 255
            // maps to 0.0 to 2.55.
            this.brightness = (double)buffer.readUnsignedByte(-1170119347) / 100.0D;
            // Each volume occupies one unsigned byte and is multiplied by its store constant
            // before assignment, matching the setters.
            this.musicVolume = buffer.readUnsignedByte(1936009547) * 1111222683;
            this.soundEffectVolume = buffer.readUnsignedByte(1146043699) * 1522621567;
            this.areaSoundEffectVolume = buffer.readUnsignedByte(-840974292) * 464517603;
         }

         if(version > 7) {
            this.ambientVolume = buffer.readUnsignedByte(-308564719) * 221384491;
         }

         if(version > 8) {
            this.muted = buffer.readUnsignedByte(-1073135398) == 1;
         }

         if(version > 9) {
            // lastSlot is a full 4-byte int, unlike the single-byte fields before it.
            this.lastSlot = buffer.readInt(134547375) * -491595509;
         }
      } else {
         // Reached when there is no buffer or no payload; fields keep the defaults assigned above.
         this.applyDefaults(true, 1398195837);
      }

   }

   /**
    * The body has no statements, so both constructors get their defaults only from the field
    * assignments made before this call. Neither argument is read.
    */
   void applyDefaults(boolean reset, int check) {
      try {
         ;
      } catch (RuntimeException ex) {
         throw TimeSmoother.wrapException(ex, "cv.c(" + ')');
      }
   }

   int getLastSlot(int check) {
      try {
         return -334746973 * this.lastSlot;
      } catch (RuntimeException ex) {
         throw TimeSmoother.wrapException(ex, "cv.u(" + ')');
      }
   }

   boolean isMuted() {
      return this.muted;
   }

   boolean isShowFps(int check) {
      try {
         return this.showFps;
      } catch (RuntimeException ex) {
         throw TimeSmoother.wrapException(ex, "cv.e(" + ')');
      }
   }

   /**
    * The field is changed before sendPacket runs, so if sendPacket throws, the new value stays and
    * the exception is rethrown wrapped.
    */
   void setHideUsername(boolean enabled, short check) {
      try {
         this.hideUsername = enabled;
         ScreenUtil.sendPacket(887391519);
      } catch (RuntimeException ex) {
         throw TimeSmoother.wrapException(ex, "cv.g(" + ')');
      }
   }

   boolean readHideUsername(int check) {
      try {
         return this.hideUsername;
      } catch (RuntimeException ex) {
         throw TimeSmoother.wrapException(ex, "cv.w(" + ')');
      }
   }

   void setKeepSignedIn(boolean enabled, int check) {
      try {
         this.keepSignedIn = enabled;
         ScreenUtil.sendPacket(864560877);
      } catch (RuntimeException ex) {
         throw TimeSmoother.wrapException(ex, "cv.y(" + ')');
      }
   }

   boolean checkShowFps() {
      return this.showFps;
   }

   void setMuted(boolean enabled, byte check) {
      try {
         this.muted = enabled;
         ScreenUtil.sendPacket(1011427344);
      } catch (RuntimeException ex) {
         throw TimeSmoother.wrapException(ex, "cv.s(" + ')');
      }
   }

   /**
    * Traced: when not muted and check is 1624511223, setMuted(true) runs; when not muted with any
    * other check, IllegalStateException is thrown and wrapped, leaving muted false; when already
    * muted, setMuted(false) runs whatever check is.
    */
   void toggleMuted(int check) {
      try {
         boolean enabled;
         if(!this.muted) {
            if(check != 1624511223) {
               throw new IllegalStateException();
            }

            enabled = true;
         } else {
            enabled = false;
         }

         // The byte passed is not read by setMuted, so the outcome depends only on enabled.
         this.setMuted(enabled, (byte)0);
      } catch (RuntimeException ex) {
         throw TimeSmoother.wrapException(ex, "cv.t(" + ')');
      }
   }

   boolean readMuted(byte check) {
      try {
         return this.muted;
      } catch (RuntimeException ex) {
         throw TimeSmoother.wrapException(ex, "cv.z(" + ')');
      }
   }

   /**
    * No range check; any int is multiplied and stored, and the writers later emit it through
    * writeByte.
    */
   void setWindowMode(int mode) {
      this.windowMode = 2021589161 * mode;
      ScreenUtil.sendPacket(1021074735);
   }

   double readBrightness(int check) {
      try {
         return this.brightness;
      } catch (RuntimeException ex) {
         throw TimeSmoother.wrapException(ex, "cv.h(" + ')');
      }
   }

   /**
    * No clamping; the writers turn brightness into (int)(brightness * 100.0) before writeByte, so
    * for example 1.005 is written from 100.49..., which truncates to 100.
    */
   void setBrightness(double brightness) {
      try {
         this.brightness = brightness;
         ScreenUtil.sendPacket(1080781450);
      } catch (RuntimeException ex) {
         throw TimeSmoother.wrapException(ex, "cv.k(" + ')');
      }
   }

   /**
    * Emits the full current layout, in the exact order the parsing constructor reads for the
    * highest version: version byte, showFps, keepSignedIn, windowMode, map count and pairs,
    * username, hideUsername, brightness, music, sound effect, area, ambient, muted, lastSlot. The
    * buffer starts with capacity 100.
    */
   ByteBuffer2 writeToBuffer() {
      ByteBuffer2 buffer = new ByteBuffer2(100);
      buffer.writeByte(saveVersion * 229725929, -40713710);
      buffer.writeByte(this.showFps?1:0, -1041713105);
      buffer.writeByte(this.keepSignedIn?1:0, 1183995422);
      buffer.writeByte(2087035801 * this.windowMode, -1250089300);
      // The count goes through writeByte while the reader takes an unsigned byte, so
      // round-tripping holds only while the map has at most 255 entries.
      buffer.writeByte(this.settingsMap.size(), -922618702);
      Iterator iterator = this.settingsMap.entrySet().iterator();

      while(iterator.hasNext()) {
         Map.Entry entry = (Map.Entry)iterator.next();
         buffer.writeInt(((Integer)entry.getKey()).intValue(), 1745309737);
         buffer.writeInt(((Integer)entry.getValue()).intValue(), 1073595607);
      }

      String username;
      // Substituting an empty string keeps writeString away from a null value.
      if(null != this.rememberedUsername) {
         username = this.rememberedUsername;
      } else {
         username = "";
      }

      buffer.writeString(username, (byte)81);
      buffer.writeBoolean(this.hideUsername, 2073010137);
      // Truncation, not rounding: 0.799 gives 79.9, written as 79, reloaded as 0.79.
      buffer.writeByte((int)(this.brightness * 100.0D), -822798555);
      buffer.writeByte(-1124707181 * this.musicVolume, 1350474794);
      buffer.writeByte(this.soundEffectVolume * -1649253505, 1243770413);
      buffer.writeByte(this.areaSoundEffectVolume * 214111179, 1052431172);
      buffer.writeByte(this.ambientVolume * 1784690563, -220204088);
      buffer.writeByte(this.muted?1:0, 1322297976);
      // lastSlot is written with writeInt to match the constructor's readInt.
      buffer.writeInt(lastSlot * -334746973, 1073790535);
      return buffer;
   }

   String readUsername() {
      return this.rememberedUsername;
   }

   int readMusicVolume(int check) {
      try {
         return -1124707181 * this.musicVolume;
      } catch (RuntimeException ex) {
         throw TimeSmoother.wrapException(ex, "cv.l(" + ')');
      }
   }

   String fetchUsername() {
      return this.rememberedUsername;
   }

   void setUsername(String username, byte check) {
      try {
         this.rememberedUsername = username;
         ScreenUtil.sendPacket(398770987);
      } catch (RuntimeException ex) {
         throw TimeSmoother.wrapException(ex, "cv.o(" + ')');
      }
   }

   /**
    * Same value as readWindowModeShort and readWindowModeScaled, without the exception wrapper.
    */
   int readWindowMode() {
      return this.windowMode * 2087035801;
   }

   int readAreaSoundVolume(byte check) {
      try {
         return this.areaSoundEffectVolume * 214111179;
      } catch (RuntimeException ex) {
         throw TimeSmoother.wrapException(ex, "cv.n(" + ')');
      }
   }

   /**
    * Identical in effect to setMuted except for the constant passed to sendPacket and the absence
    * of the wrapper.
    */
   void setMutedFlag(boolean enabled) {
      this.muted = enabled;
      ScreenUtil.sendPacket(1260930350);
   }

   String readUsernameAt(int check) {
      try {
         return this.rememberedUsername;
      } catch (RuntimeException ex) {
         throw TimeSmoother.wrapException(ex, "cv.m(" + ')');
      }
   }

   /**
    * Stores with the same multiplier as the constructor, so readSlotIndex and getLastSlot return
    * slot.
    */
   void setLastSlot(int slot) {
      this.lastSlot = slot * -491595509;
      ScreenUtil.sendPacket(786860220);
   }

   int readAmbientVolume(byte check) {
      try {
         return this.ambientVolume * 1784690563;
      } catch (RuntimeException ex) {
         throw TimeSmoother.wrapException(ex, "cv.ad(" + ')');
      }
   }

   void setKeepSignedInFlag(boolean enabled) {
      this.keepSignedIn = enabled;
      ScreenUtil.sendPacket(1309173318);
   }

   int readWindowModeShort(short check) {
      try {
         return 2087035801 * this.windowMode;
      } catch (RuntimeException ex) {
         throw TimeSmoother.wrapException(ex, "cv.al(" + ')');
      }
   }

   void onFlagChanged(boolean enabled) {
      ;
   }

   void onOptionChanged(boolean enabled) {
      ;
   }

   /**
    * Flips muted through setMuted, so sendPacket runs; unlike toggleMuted there is no check guard.
    * toggleMuteB through toggleMuteE do the same.
    */
   void toggleMute() {
      this.setMuted(!this.muted, (byte)0);
   }

   int readSlotIndex() {
      return lastSlot * -334746973;
   }

   /**
    * Produces byte for byte the same layout as writeToBuffer.
    */
   ByteBuffer2 writeToBufferAlt() {
      ByteBuffer2 buffer = new ByteBuffer2(100);
      buffer.writeByte(saveVersion * 229725929, 868285743);
      buffer.writeByte(this.showFps?1:0, 1710260799);
      buffer.writeByte(this.keepSignedIn?1:0, 528475056);
      buffer.writeByte(2087035801 * this.windowMode, -1873549719);
      buffer.writeByte(this.settingsMap.size(), 724244594);
      Iterator iterator = this.settingsMap.entrySet().iterator();

      while(iterator.hasNext()) {
         Map.Entry entry = (Map.Entry)iterator.next();
         buffer.writeInt(((Integer)entry.getKey()).intValue(), 1019097600);
         buffer.writeInt(((Integer)entry.getValue()).intValue(), 1567276937);
      }

      String username;
      if(null != this.rememberedUsername) {
         username = this.rememberedUsername;
      } else {
         username = "";
      }

      buffer.writeString(username, (byte)65);
      buffer.writeBoolean(this.hideUsername, 1452777058);
      buffer.writeByte((int)(this.brightness * 100.0D), -830419350);
      buffer.writeByte(musicVolume * -1124707181, 1564321099);
      buffer.writeByte(soundEffectVolume * -1649253505, -379678037);
      buffer.writeByte(this.areaSoundEffectVolume * 214111179, 1506601611);
      buffer.writeByte(this.ambientVolume * 1784690563, -1469913382);
      buffer.writeByte(this.muted?1:0, 2059561425);
      buffer.writeInt(lastSlot * -334746973, 953600562);
      return buffer;
   }

   /**
    * Starts from a default instance, so a missing, short or unreadable file yields defaults
    * instead of an exception. The file is opened with the write flag false and its whole length is
    * read before parsing.
    */
   static ClientPreferences loadPreferences() {
      RandomAccessWrapper file = null;
      ClientPreferences preferences = new ClientPreferences();

      try {
         file = NetworkManager.openFile("", SceneObjectPlacer.sceneState.name, false, -539820340);
         // The length is cast to int, and the array is sized once, so the loop below must fill
         // exactly that many bytes.
         byte[] data = new byte[(int)file.getFileLength(321127605)];

         int read;
         // readChunk may return fewer bytes than asked: a 40-byte file could come back as 32 then
         // 8, with offset advancing 0 to 32 to 40. A return of -1 before the end throws
         // IOException, so a partly read file is discarded.
         for(int offset = 0; offset < data.length; offset += read) {
            read = file.readChunk(data, offset, data.length - offset, -1427056234);
            if(-1 == read) {
               throw new IOException();
            }
         }

         preferences = new ClientPreferences(new ByteBuffer2(data));
      } catch (Exception ex) {
         ;
      }

      // Closing runs in its own try so a close failure cannot replace already loaded preferences;
      // file is still null when openFile threw.
      try {
         if(null != file) {
            file.close(-753795423);
         }
      } catch (Exception ex) {
         ;
      }

      return preferences;
   }

   /**
    * Runs the same steps on the same file name as loadPreferences, with the same default fallback.
    */
   static ClientPreferences loadPreferencesBackup() {
      RandomAccessWrapper file = null;
      ClientPreferences preferences = new ClientPreferences();

      try {
         file = NetworkManager.openFile("", SceneObjectPlacer.sceneState.name, false, 198014244);
         byte[] data = new byte[(int)file.getFileLength(1702097348)];

         int read;
         for(int offset = 0; offset < data.length; offset += read) {
            read = file.readChunk(data, offset, data.length - offset, -953856221);
            if(-1 == read) {
               throw new IOException();
            }
         }

         preferences = new ClientPreferences(new ByteBuffer2(data));
      } catch (Exception ex) {
         ;
      }

      try {
         if(null != file) {
            file.close(-1542837832);
         }
      } catch (Exception ex) {
         ;
      }

      return preferences;
   }

   /**
    * Encodes the global ClientSettings.current and writes it to the file opened with the
    * write flag true. Every exception is swallowed, so the caller gets no signal that a save
    * failed. The argument 52 avoids the check == 1 exception path in writeToBufferChecked.
    */
   static void savePreferences() {
      // Stays null when openFile throws, which the close block below checks before closing.
      RandomAccessWrapper file = null;

      try {
         file = NetworkManager.openFile("", SceneObjectPlacer.sceneState.name, true, -307682110);
         ByteBuffer2 buffer = ClientSettings.current.writeToBufferChecked((byte)52);
         // Writes from the start of the payload for a length derived from the buffer's offset, so
         // only the bytes the writer produced reach the file.
         file.writeChunk(buffer.payload, 0, buffer.offset * -1883142675, -1239905260);
      } catch (Exception ex) {
         ;
      }

      try {
         if(null != file) {
            // Uses closeFile(true, ...) rather than the close call the loaders use.
            file.closeFile(true, -338477110);
         }
      } catch (Exception ex) {
         ;
      }

   }

   /**
    * Same as savePreferences; -48 is not 1, so writeToBufferChecked never takes its exception
    * path.
    */
   static void savePreferencesSecondary() {
      RandomAccessWrapper file = null;

      try {
         file = NetworkManager.openFile("", SceneObjectPlacer.sceneState.name, true, -1920645428);
         ByteBuffer2 buffer = ClientSettings.current.writeToBufferChecked((byte)-48);
         file.writeChunk(buffer.payload, 0, buffer.offset * -1883142675, -1296697104);
      } catch (Exception ex) {
         ;
      }

      try {
         if(null != file) {
            file.closeFile(true, -338477110);
         }
      } catch (Exception ex) {
         ;
      }

   }

   /**
    * Same as savePreferences; 39 is not 1, so the check guards never throw.
    */
   static void savePreferencesTertiary() {
      RandomAccessWrapper file = null;

      try {
         file = NetworkManager.openFile("", SceneObjectPlacer.sceneState.name, true, 1216879417);
         ByteBuffer2 buffer = ClientSettings.current.writeToBufferChecked((byte)39);
         file.writeChunk(buffer.payload, 0, buffer.offset * -1883142675, -897492138);
      } catch (Exception ex) {
         ;
      }

      try {
         if(null != file) {
            file.closeFile(true, -338477110);
         }
      } catch (Exception ex) {
         ;
      }

   }

   /**
    * Same as savePreferences; -2 is not 1, so the check guards never throw.
    */
   static void savePreferencesQuaternary() {
      RandomAccessWrapper file = null;

      try {
         file = NetworkManager.openFile("", SceneObjectPlacer.sceneState.name, true, -1289604866);
         ByteBuffer2 buffer = ClientSettings.current.writeToBufferChecked((byte)-2);
         file.writeChunk(buffer.payload, 0, buffer.offset * -1883142675, -1702801637);
      } catch (Exception ex) {
         ;
      }

      try {
         if(null != file) {
            file.closeFile(true, -338477110);
         }
      } catch (Exception ex) {
         ;
      }

   }

   void setWindowModeChecked(int mode, byte check) {
      try {
         this.windowMode = 2021589161 * mode;
         ScreenUtil.sendPacket(860442445);
      } catch (RuntimeException ex) {
         throw TimeSmoother.wrapException(ex, "cv.ak(" + ')');
      }
   }

   /**
    * Only the sendPacket constant distinguishes this from setShowFpsChecked and setShowFpsFlag.
    */
   void setShowFps(boolean enabled) {
      this.showFps = enabled;
      ScreenUtil.sendPacket(1842832283);
   }

   boolean isShowFpsEnabled() {
      return this.showFps;
   }

   boolean isHideUsername() {
      return this.hideUsername;
   }

   void setHideUsernameFlag(boolean enabled) {
      this.hideUsername = enabled;
      ScreenUtil.sendPacket(669998109);
   }

   void setHideUsernameChecked(boolean enabled) {
      this.hideUsername = enabled;
      ScreenUtil.sendPacket(1384652958);
   }

   void setKeepSignedInChecked(boolean enabled) {
      this.keepSignedIn = enabled;
      ScreenUtil.sendPacket(961435049);
   }

   boolean isHideUsernameOn() {
      return this.hideUsername;
   }

   int readWindowModeScaled() {
      return 2087035801 * this.windowMode;
   }

   void setKeepSignedInAlt(boolean enabled) {
      this.keepSignedIn = enabled;
      ScreenUtil.sendPacket(1342214984);
   }

   void onSettingChanged(boolean enabled) {
      ;
   }

   void setKeepSignedInOther(boolean enabled) {
      this.keepSignedIn = enabled;
      ScreenUtil.sendPacket(981896757);
   }

   void setKeepSignedInState(boolean enabled) {
      this.keepSignedIn = enabled;
      ScreenUtil.sendPacket(1097704831);
   }

   boolean isKeepSignedIn() {
      return this.keepSignedIn;
   }

   void setMutedState(boolean enabled) {
      this.muted = enabled;
      ScreenUtil.sendPacket(1408963843);
   }

   void setMutedOption(boolean enabled) {
      this.muted = enabled;
      ScreenUtil.sendPacket(220010865);
   }

   /**
    * Stores volume with the same multiplier the constructor uses, so getSoundEffectVolume and
    * readSoundEffectVolume return volume.
    */
   void setSoundEffectVolumeRaw(int volume, int check) {
      try {
         this.soundEffectVolume = volume * 1522621567;
         ScreenUtil.sendPacket(485274665);
      } catch (RuntimeException ex) {
         throw TimeSmoother.wrapException(ex, "cv.a(" + ')');
      }
   }

   void setMusicVolumeRaw(int volume, short check) {
      try {
         this.musicVolume = volume * 1111222683;
         ScreenUtil.sendPacket(1756792700);
      } catch (RuntimeException ex) {
         throw TimeSmoother.wrapException(ex, "cv.x(" + ')');
      }
   }

   void toggleMuteB() {
      this.setMuted(!this.muted, (byte)0);
   }

   int readAreaVolumeScaled() {
      return 214111179 * this.areaSoundEffectVolume;
   }

   void toggleMuteC() {
      this.setMuted(!this.muted, (byte)0);
   }

   void toggleMuteD() {
      this.setMuted(!this.muted, (byte)0);
   }

   boolean isMutedAlt() {
      return this.muted;
   }

   boolean isMutedOther() {
      return this.muted;
   }

   void setAreaSoundEffectVolumeRaw(int volume) {
      this.areaSoundEffectVolume = volume * 464517603;
      ScreenUtil.sendPacket(543801554);
   }

   boolean isMutedThird() {
      return this.muted;
   }

   /**
    * setSlotIndex, setSlotIndexAlt, setSlotIndexChecked and setLastSlot store identically and
    * differ only in the sendPacket constant.
    */
   void setSlotIndex(int slot) {
      this.lastSlot = slot * -491595509;
      ScreenUtil.sendPacket(732275627);
   }

   void setAmbientVolume(int volume, int check) {
      try {
         this.ambientVolume = volume * 221384491;
         ScreenUtil.sendPacket(665844709);
      } catch (RuntimeException ex) {
         throw TimeSmoother.wrapException(ex, "cv.d(" + ')');
      }
   }

   void setSlotIndexAlt(int slot) {
      this.lastSlot = slot * -491595509;
      ScreenUtil.sendPacket(1858704141);
   }

   int readSlotIndexScaled() {
      return -334746973 * this.lastSlot;
   }

   void setMusicVolumeChecked(int volume) {
      this.musicVolume = volume * 1111222683;
      ScreenUtil.sendPacket(1321652026);
   }

   void setBrightnessChecked(double brightness) {
      this.brightness = brightness;
      ScreenUtil.sendPacket(699788719);
   }

   void setWindowModeAlt(int mode) {
      this.windowMode = 2021589161 * mode;
      ScreenUtil.sendPacket(1451950039);
   }

   int readMusicVolumeAlt() {
      return -1124707181 * this.musicVolume;
   }

   double readBrightnessAlt() {
      return this.brightness;
   }

   void toggleMuteE() {
      this.setMuted(!this.muted, (byte)0);
   }

   void setMusicVolumeAlt(int volume) {
      this.musicVolume = volume * 1111222683;
      ScreenUtil.sendPacket(1748194393);
   }

   boolean readKeepSignedIn(int check) {
      try {
         return this.keepSignedIn;
      } catch (RuntimeException ex) {
         throw TimeSmoother.wrapException(ex, "cv.i(" + ')');
      }
   }

   int readMusicVolumeCopy() {
      return musicVolume * -1124707181;
   }

   int readMusicVolumeOther() {
      return musicVolume * -1124707181;
   }

   ClientPreferences() {
      this.hideUsername = false;
      this.muted = false;
      this.brightness = 0.8;
      this.musicVolume = -608640027;
      this.soundEffectVolume = 99410689;
      this.areaSoundEffectVolume = -1135806563;
      this.ambientVolume = -221384491;
      this.rememberedUsername = null;
      this.windowMode = 2021589161;
      this.settingsMap = new LinkedHashMap();
      this.applyDefaults(true, -998073107);
   }

   /**
    * Same store as setSoundEffectVolumeRaw, without the wrapper.
    */
   void setSoundEffectVolumeChecked(int volume) {
      this.soundEffectVolume = 1522621567 * volume;
      ScreenUtil.sendPacket(1503450179);
   }

   double readBrightnessOther() {
      return this.brightness;
   }

   int readSoundEffectVolumeAlt() {
      return -1649253505 * this.soundEffectVolume;
   }

   void setShowFpsChecked(boolean enabled) {
      this.showFps = enabled;
      ScreenUtil.sendPacket(1323375688);
   }

   int readAreaVolumeAlt() {
      return 214111179 * this.areaSoundEffectVolume;
   }

   /**
    * Same layout as writeToBuffer, but with check equal to 1 it throws IllegalStateException,
    * wrapped, on reaching a true showFps, a true keepSignedIn, any map entry or a non-null
    * username. A default instance (both flags false, empty map, null username) still encodes fully
    * with check 1.
    */
   ByteBuffer2 writeToBufferChecked(byte check) {
      try {
         ByteBuffer2 buffer = new ByteBuffer2(100);
         buffer.writeByte(saveVersion * 229725929, -1524103295);
         int showFpsValue;
         if(this.showFps) {
            if(check == 1) {
               throw new IllegalStateException();
            }

            showFpsValue = 1;
         } else {
            showFpsValue = 0;
         }

         buffer.writeByte(showFpsValue, -532884080);
         int keepSignedInValue;
         if(this.keepSignedIn) {
            if(check == 1) {
               throw new IllegalStateException();
            }

            keepSignedInValue = 1;
         } else {
            keepSignedInValue = 0;
         }

         buffer.writeByte(keepSignedInValue, -1988980035);
         buffer.writeByte(this.windowMode * 2087035801, 382631007);
         buffer.writeByte(this.settingsMap.size(), 1573973232);
         Iterator iterator = this.settingsMap.entrySet().iterator();

         while(iterator.hasNext()) {
            // The guard runs before the first entry is taken, so a non-empty map with check 1
            // fails with the map count already written and the partial buffer discarded.
            if(check == 1) {
               throw new IllegalStateException();
            }

            Map.Entry entry = (Map.Entry)iterator.next();
            buffer.writeInt(((Integer)entry.getKey()).intValue(), 1466440126);
            buffer.writeInt(((Integer)entry.getValue()).intValue(), 1356369288);
         }

         String username;
         if(null != this.rememberedUsername) {
            if(check == 1) {
               throw new IllegalStateException();
            }

            username = this.rememberedUsername;
         } else {
            username = "";
         }

         buffer.writeString(username, (byte)125);
         buffer.writeBoolean(this.hideUsername, 1418973998);
         buffer.writeByte((int)(this.brightness * 100.0D), -544570392);
         buffer.writeByte(this.musicVolume * -1124707181, -846717905);
         buffer.writeByte(-1649253505 * this.soundEffectVolume, -898939587);
         buffer.writeByte(this.areaSoundEffectVolume * 214111179, -186687460);
         buffer.writeByte(this.ambientVolume * 1784690563, -1871432120);
         buffer.writeByte(this.muted?1:0, -1277485640);
         // lastSlot goes last as a 4-byte int, matching the version-10 read in the parsing
         // constructor.
         buffer.writeInt(lastSlot * -334746973, 2091133760);
         return buffer;
      } catch (RuntimeException ex) {
         throw TimeSmoother.wrapException(ex, "cv.v(" + ')');
      }
   }

   int readAreaVolumeOther() {
      return 214111179 * this.areaSoundEffectVolume;
   }

   void setUsernameChecked(String username) {
      this.rememberedUsername = username;
      ScreenUtil.sendPacket(1827861168);
   }

   void setSoundEffectVolumeOther(int volume) {
      this.soundEffectVolume = 1522621567 * volume;
      ScreenUtil.sendPacket(2073543995);
   }

   int readAmbientVolumeAlt() {
      return 1784690563 * this.ambientVolume;
   }

   void setSlotIndexChecked(int slot, byte check) {
      try {
         this.lastSlot = slot * -491595509;
         ScreenUtil.sendPacket(1154045591);
      } catch (RuntimeException ex) {
         throw TimeSmoother.wrapException(ex, "cv.r(" + ')');
      }
   }

   void setAmbientVolumeAlt(int volume) {
      this.ambientVolume = volume * 221384491;
      ScreenUtil.sendPacket(17294708);
   }

   void setAmbientVolumeOther(int volume) {
      this.ambientVolume = volume * 221384491;
      ScreenUtil.sendPacket(1710456372);
   }

   void setAmbientVolumeThird(int volume) {
      this.ambientVolume = volume * 221384491;
      ScreenUtil.sendPacket(492093732);
   }

   void setAmbientVolumeFourth(int volume) {
      this.ambientVolume = volume * 221384491;
      ScreenUtil.sendPacket(452103075);
   }

   int readAmbientVolumeScaled() {
      return 1784690563 * this.ambientVolume;
   }

   int readAmbientVolumeCopy() {
      return ambientVolume * 1784690563;
   }

   String peekUsername() {
      return this.rememberedUsername;
   }

   int readWindowModeCopy() {
      return windowMode * 2087035801;
   }

   void setShowFpsFlag(boolean enabled, int check) {
      try {
         this.showFps = enabled;
         ScreenUtil.sendPacket(2143270297);
      } catch (RuntimeException ex) {
         throw TimeSmoother.wrapException(ex, "cv.j(" + ')');
      }
   }

   void setWindowModeOther(int mode) {
      this.windowMode = 2021589161 * mode;
      ScreenUtil.sendPacket(2054605113);
   }

   void setAreaSoundEffectVolumeAlt(int volume, int check) {
      try {
         this.areaSoundEffectVolume = volume * 464517603;
         ScreenUtil.sendPacket(1861288110);
      } catch (RuntimeException ex) {
         throw TimeSmoother.wrapException(ex, "cv.b(" + ')');
      }
   }

   void setMusicVolumeOther(int volume) {
      this.musicVolume = volume * 1111222683;
      ScreenUtil.sendPacket(1352556745);
   }

   void setBrightnessOther(double brightness) {
      this.brightness = brightness;
      ScreenUtil.sendPacket(882017461);
   }

   /**
    * Wires an AWT component to the shared key handler; the handler must serve as both a
    * KeyListener and a FocusListener.
    */
   static void attachInputListeners(Component component, int check) {
      try {
         // With focus traversal keys disabled, AWT delivers Tab and Shift-Tab to the key listener
         // as key events instead of moving focus.
         component.setFocusTraversalKeysEnabled(false);
         component.addKeyListener(ScreenController.keyHandler);
         component.addFocusListener(ScreenController.keyHandler);
      } catch (RuntimeException ex) {
         throw TimeSmoother.wrapException(ex, "cv.v(" + ')');
      }
   }

   /**
    * The public accessors from here on store or read fields directly and never call
    * ScreenUtil.sendPacket.
    */
   public boolean getHideUsername(){
      return this.hideUsername;
   }

   @Override
   public int getMusicVolume(){
      return musicVolume * -1124707181;
   }

   /**
    * Uses the same store multiplier as the parsing constructor, so getMusicVolume returns volume.
    */
   @Override
   public void setMusicVolume(int volume) {
      this.musicVolume = volume * 1111222683;
   }

   @Override
   public int getSoundEffectVolume(){
      return this.soundEffectVolume * -1649253505;
   }

   /**
    * Same store as setSoundEffectVolumeRaw, without sendPacket.
    */
   public void setSoundEffectVolume(int volume){
      soundEffectVolume = volume * 1522621567;
   }

   public int getAreaSoundEffectVolume(){
      return this.areaSoundEffectVolume * 214111179;
   }

   /**
    * Same store as setAreaSoundEffectVolumeRaw, without sendPacket.
    */
   public void setAreaSoundEffectVolume(int volume){
      this.areaSoundEffectVolume = volume * 464517603;
   }

   public String getRememberedUsername(){
      return this.rememberedUsername;
   }

   public void setRememberedUsername(String username){
      this.rememberedUsername = username;
   }

   // Device options 1..4 of the client-option script opcodes (Resampler.executeDeviceOption):
   // three toggles and a level, kept for the session.
   boolean firstDeviceToggle;
   boolean secondDeviceToggle;
   boolean thirdDeviceToggle;
   int deviceLevel;

   /**
    * These accessors ignore check and have no exception wrapper; the four fields appear in no
    * writer and are never read by the parsing constructor.
    */
   boolean isFirstDeviceToggle(int check) {
      return this.firstDeviceToggle;
   }

   boolean isSecondDeviceToggle(int check) {
      return this.secondDeviceToggle;
   }

   boolean isThirdDeviceToggle(byte check) {
      return this.thirdDeviceToggle;
   }

   int getDeviceLevel(int check) {
      return this.deviceLevel;
   }

   void setFirstDeviceToggle(boolean enabled, short check) {
      this.firstDeviceToggle = enabled;
   }

   void setSecondDeviceToggle(boolean enabled, int check) {
      this.secondDeviceToggle = enabled;
   }

   void setThirdDeviceToggle(boolean enabled, byte check) {
      this.thirdDeviceToggle = enabled;
   }

   /**
    * deviceLevel is stored as given, with no multiplier, unlike the other int fields.
    */
   void setDeviceLevel(int level, byte check) {
      this.deviceLevel = level;
   }
}
