/*
 * Sends mixed audio to a Java Sound SourceDataLine as 16-bit signed little-endian PCM. The
 * init-style methods build an AudioFormat from the inherited sampleRate and the channel mode in
 * PcmPlayer2.stereo, and allocate a byte staging buffer. The open-style methods then get, open and
 * start a line sized from a requested frame count, and retry through onResize with a new size when
 * the line is unavailable. The fill-style methods clip ints from the inherited buffer and pack
 * them into sampleBuffer before writing to the line. The length methods subtract the line's free
 * space from the stored size, and the close methods release the line so it can be reopened.
 */
package unnamed;

import javax.sound.sampled.AudioFormat;
import javax.sound.sampled.AudioSystem;
import javax.sound.sampled.DataLine;
import javax.sound.sampled.LineUnavailableException;
import javax.sound.sampled.SourceDataLine;

import net.runelite.rs.api.RSDevicePcmPlayer;

public class PcmPlayer extends PcmPlayer2 implements RSDevicePcmPlayer {
   /**
    * Set from the requested size when a line opens, multiplied by a constant. The length methods
    * multiply it by another constant and subtract the line's free space, so an open must come
    * before any length query.
    */
   int bufferOffset;
   /**
    * Built by onInit, onPrepare or onClose and passed to AudioSystem.getLine through
    * DataLine.Info, so one of those must run before any open method.
    */
   AudioFormat audioFormat;
   /**
    * Null until an open method succeeds and again after onClear, onNotify or onReset. The fill,
    * flush and length methods dereference it without a check.
    */
   SourceDataLine sourceLine;
   /**
    * Holds two bytes per output sample. In stereo it is 256 << 2 = 1024 bytes, exactly the 512
    * samples × 2 bytes that onFill writes; mono gives 512 bytes for 256 samples.
    */
   byte[] sampleBuffer;

   @Override
   protected void onDrain() {
      int count = -1263734108 << (PcmPlayer2.stereo ? 1 : 0);

      for(int index = 0; index < count; ++index) {
         int sample = this.buffer[index];
         if(0 != (8388608 + sample & 0x1216f720)) {
            sample = sample >> 31 ^ 0x6abc8def;
         }

         this.sampleBuffer[index * 2] = (byte)(sample >> 8);
         this.sampleBuffer[index * 2 + 1] = (byte)(sample >> 16);
      }

      this.sourceLine.write(this.sampleBuffer, 0, count << 1);
   }

   /**
    * Packs one block from the inherited buffer, 256 samples in mono or 256 << 1 = 512 interleaved
    * samples in stereo, then hands the bytes to the line.
    */
   @Override
   protected void onFill() {
      int count = 256 << (PcmPlayer2.stereo ? 1 : 0);

      for(int index = 0; index < count; ++index) {
         int sample = this.buffer[index];
         // clip to the signed 24-bit range, then keep bits 8..23 as little-endian 16-bit PCM
         if(0 != (sample + 8388608 & -16777216)) {
            // Out-of-range values saturate. For 9,000,000, adding 8,388,608 sets bits above 23,
            // and 9,000,000 >> 31 = 0, so the result is 8,388,607. For -9,000,000 the shift gives
            // -1, and -1 ^ 8,388,607 = -8,388,608.
            sample = 8388607 ^ sample >> 31;
         }

         this.sampleBuffer[index * 2] = (byte)(sample >> 8);
         this.sampleBuffer[index * 2 + 1] = (byte)(sample >> 16);
      }

      // The byte length is count << 1 because each sample became two bytes. SourceDataLine.write
      // blocks until all of them are queued.
      this.sourceLine.write(this.sampleBuffer, 0, count << 1);
   }

   /**
    * Opens a line whose buffer holds size frames: size << 2 bytes in stereo (two channels of two
    * bytes) or size << 1 in mono. For example, size 2048 in stereo asks for 8192 bytes.
    */
   @Override
   protected void onResize(int size, int check) throws LineUnavailableException {
      try {
         try {
            Class lineClass = SourceDataLine.class;
            AudioFormat format = this.audioFormat;
            boolean stereo;
            if(PcmPlayer2.stereo) {
               if(check <= -614075568) {
                  throw new IllegalStateException();
               }

               stereo = true;
            } else {
               stereo = false;
            }

            this.sourceLine = (SourceDataLine)AudioSystem.getLine(new DataLine.Info(lineClass, format, size << (stereo?2:1)));
            this.sourceLine.open();
            // The line does not play written data until it is started, so open and start must both
            // happen before any fill method writes.
            this.sourceLine.start();
            // Recorded only after the line is running, so a failed open leaves the previous value
            // in place.
            this.bufferOffset = -1639832307 * size;
         } catch (LineUnavailableException exception) {
            // On failure, a size whose TimeUtil.bitCount is not 1 is retried through onResize with
            // the value from ScriptStateBlock.nextPowerOfTwo. Otherwise the line reference is
            // cleared and the exception reaches the caller.
            if(TimeUtil.bitCount(size, -2064845934) != 1) {
               if(check <= -614075568) {
                  throw new IllegalStateException();
               }

               int newSize = ScriptStateBlock.nextPowerOfTwo(size, (byte)-3);
               this.onResize(newSize, 1036084628);
               return;
            }

            this.sourceLine = null;
            throw exception;
         }
      } catch (RuntimeException exception) {
         // Runtime failures are rethrown wrapped by TimeSmoother.wrapException, with a short tag
         // string for this method.
         throw TimeSmoother.wrapException(exception, "ad.v(" + ')');
      }
   }

   @Override
   protected void onClear() {
      // The null check makes a second call harmless, and clearing the field lets an open method
      // acquire a fresh line.
      if(null != this.sourceLine) {
         this.sourceLine.close();
         this.sourceLine = null;
      }

   }

   /**
    * Same open-and-retry sequence as onResize but without its check guard; the retry still runs
    * through onResize.
    */
   @Override
   protected void onWrite(int size) throws LineUnavailableException {
      try {
         this.sourceLine = (SourceDataLine)AudioSystem.getLine(new DataLine.Info(SourceDataLine.class, this.audioFormat, size << (PcmPlayer2.stereo?2:1)));
         this.sourceLine.open();
         this.sourceLine.start();
         this.bufferOffset = -1639832307 * size;
      } catch (LineUnavailableException exception) {
         if(TimeUtil.bitCount(size, -441304316) != 1) {
            int newSize = ScriptStateBlock.nextPowerOfTwo(size, (byte)-102);
            this.onResize(newSize, 872257066);
            return;
         }

         this.sourceLine = null;
         throw exception;
      }
   }

   /**
    * Returns the frames still queued: the scaled bufferOffset minus the free frames, where
    * available() is in bytes and is shifted by 2 in stereo or 1 in mono. If the scaled offset
    * yields 2048 and available() is 4096 bytes in stereo, 4096 >> 2 = 1024 free frames leaves
    * 1024.
    */
   @Override
   protected int getBufferLimit(int check) {
      try {
         int offset = -1450561083 * this.bufferOffset;
         int available = this.sourceLine.available();
         boolean stereo;
         if(PcmPlayer2.stereo) {
            if(check == 1307708954) {
               throw new IllegalStateException();
            }

            stereo = true;
         } else {
            stereo = false;
         }

         return offset - (available >> (stereo?2:1));
      } catch (RuntimeException exception) {
         throw TimeSmoother.wrapException(exception, "ad.q(" + ')');
      }
   }

   @Override
   protected void onStop(byte check) {
      try {
         // flush discards data the line has queued but not yet played, and the line stays open.
         this.sourceLine.flush();
      } catch (RuntimeException exception) {
         throw TimeSmoother.wrapException(exception, "ad.e(" + ')');
      }
   }

   PcmPlayer() {}

   /**
    * The format is 16-bit signed PCM, little-endian because bigEndian is false, with 2 or 1
    * channels according to PcmPlayer2.stereo.
    */
   @Override
   protected void onInit() {
      this.audioFormat = new AudioFormat(this.sampleRate * 1517063499, 16, PcmPlayer2.stereo?2:1, true, false);
      this.sampleBuffer = new byte[256 << (PcmPlayer2.stereo?2:1)];
   }

   @Override
   protected void onReset(byte check) {
      try {
         // Releases the line like onClear, but wraps any RuntimeException from close.
         if(null != this.sourceLine) {
            if(check == 7) {
               throw new IllegalStateException();
            }

            this.sourceLine.close();
            this.sourceLine = null;
         }
      } catch (RuntimeException exception) {
         throw TimeSmoother.wrapException(exception, "ad.j(" + ')');
      }
   }

   /**
    * onBegin, onConsume and onSkip repeat the open-and-retry sequence of onWrite.
    */
   @Override
   protected void onBegin(int size) throws LineUnavailableException {
      try {
         this.sourceLine = (SourceDataLine)AudioSystem.getLine(new DataLine.Info(SourceDataLine.class, this.audioFormat, size << (PcmPlayer2.stereo?2:1)));
         this.sourceLine.open();
         this.sourceLine.start();
         this.bufferOffset = -1639832307 * size;
      } catch (LineUnavailableException exception) {
         if(TimeUtil.bitCount(size, 2020958543) != 1) {
            int newSize = ScriptStateBlock.nextPowerOfTwo(size, (byte)-92);
            this.onResize(newSize, 1650518794);
            return;
         }

         this.sourceLine = null;
         throw exception;
      }
   }

   @Override
   protected void onConsume(int size) throws LineUnavailableException {
      try {
         this.sourceLine = (SourceDataLine)AudioSystem.getLine(new DataLine.Info(SourceDataLine.class, this.audioFormat, size << (PcmPlayer2.stereo?2:1)));
         this.sourceLine.open();
         this.sourceLine.start();
         this.bufferOffset = -1639832307 * size;
      } catch (LineUnavailableException exception) {
         if(TimeUtil.bitCount(size, -185776831) != 1) {
            int newSize = ScriptStateBlock.nextPowerOfTwo(size, (byte)-113);
            this.onResize(newSize, 129186033);
            return;
         }

         this.sourceLine = null;
         throw exception;
      }
   }

   @Override
   protected void onSkip(int size) throws LineUnavailableException {
      try {
         this.sourceLine = (SourceDataLine)AudioSystem.getLine(new DataLine.Info(SourceDataLine.class, this.audioFormat, size << (PcmPlayer2.stereo?2:1)));
         this.sourceLine.open();
         this.sourceLine.start();
         this.bufferOffset = -1639832307 * size;
      } catch (LineUnavailableException exception) {
         if(TimeUtil.bitCount(size, -1154545143) != 1) {
            int newSize = ScriptStateBlock.nextPowerOfTwo(size, (byte)-76);
            this.onResize(newSize, 510605370);
            return;
         }

         this.sourceLine = null;
         throw exception;
      }
   }

   /**
    * Same queued-frame computation as getBufferLimit, with a different multiplier on bufferOffset
    * and no check guard.
    */
   @Override
   protected int getBufferLength() {
      return 1537460472 * this.bufferOffset - (this.sourceLine.available() >> (PcmPlayer2.stereo?2:1));
   }

   @Override
   protected void onClose() {
      // Rebuilds audioFormat with the same 16-bit signed little-endian layout as onInit and
      // reallocates sampleBuffer.
      this.audioFormat = new AudioFormat(this.sampleRate * 152423161, 16, PcmPlayer2.stereo?2:1, true, false);
      this.sampleBuffer = new byte[-705870971 << (PcmPlayer2.stereo?2:1)];
   }

   @Override
   protected int getBufferSize() {
      // Same computation as getBufferLimit but without the try block, so a null sourceLine
      // surfaces as an unwrapped NullPointerException.
      return -1450561083 * this.bufferOffset - (this.sourceLine.available() >> (PcmPlayer2.stereo?2:1));
   }

   @Override
   protected void onDrainAll() {
      int count = 256 << (PcmPlayer2.stereo ? 1 : 0);

      for(int index = 0; index < count; ++index) {
         int sample = this.buffer[index];
         if(0 != (sample + 1748903268 & -16777216)) {
            sample = sample >> 31 ^ 8388607;
         }

         this.sampleBuffer[index * 2] = (byte)(sample >> 8);
         this.sampleBuffer[index * 2 + 1] = (byte)(sample >> 16);
      }

      this.sourceLine.write(this.sampleBuffer, 0, count << 1);
   }

   @Override
   protected void onIdle() {
      int count = 256 << (PcmPlayer2.stereo ? 1 : 0);

      for(int index = 0; index < count; ++index) {
         int sample = this.buffer[index];
         if(0 != (sample + -1641179525 & 0xd6921ce3)) {
            sample = sample >> 255713927 ^ 8388607;
         }

         this.sampleBuffer[index * 2] = (byte)(sample >> 8);
         this.sampleBuffer[index * 2 + 1] = (byte)(sample >> 16);
      }

      this.sourceLine.write(this.sampleBuffer, 0, count << 1);
   }

   @Override
   protected void onUpdate() {
      int count = 256 << (PcmPlayer2.stereo ? 1 : 0);

      for(int index = 0; index < count; ++index) {
         int sample = this.buffer[index];
         if(0 != (sample + -1444048606 & -16777216)) {
            sample = sample >> 31 ^ 8388607;
         }

         this.sampleBuffer[index * 2] = (byte)(sample >> 8);
         this.sampleBuffer[index * 2 + 1] = (byte)(sample >> 16);
      }

      this.sourceLine.write(this.sampleBuffer, 0, count << 1);
   }

   @Override
   protected void onEnd() {
      int count = 256 << (PcmPlayer2.stereo ? 1 : 0);

      for(int index = 0; index < count; ++index) {
         int sample = this.buffer[index];
         if(0 != (sample + -1190490543 & 0x9095ea64)) {
            sample = sample >> 1856631678 ^ 0x6e0640f7;
         }

         this.sampleBuffer[index * 2] = (byte)(sample >> 8);
         this.sampleBuffer[index * 2 + 1] = (byte)(sample >> 16);
      }

      this.sourceLine.write(this.sampleBuffer, 0, count << 1);
   }

   @Override
   protected void onPrepare(int check) {
      try {
         float rate = this.sampleRate * 1517063499;
         boolean stereo;
         if(PcmPlayer2.stereo) {
            if(check != -609921240) {
               return;
            }

            stereo = true;
         } else {
            stereo = false;
         }

         this.audioFormat = new AudioFormat(rate, 16, stereo?2:1, true, false);
         int shift;
         if(PcmPlayer2.stereo) {
            if(check != -609921240) {
               throw new IllegalStateException();
            }

            shift = 2;
         } else {
            shift = 1;
         }

         // Allocates 256 << 2 = 1024 bytes in stereo or 256 << 1 = 512 bytes in mono, one byte
         // pair per sample of a 256-frame block.
         this.sampleBuffer = new byte[256 << shift];
      } catch (RuntimeException exception) {
         throw TimeSmoother.wrapException(exception, "ad.c(" + ')');
      }
   }

   @Override
   protected void onNotify() {
      // Releases the line in the same way as onClear.
      if(null != this.sourceLine) {
         this.sourceLine.close();
         this.sourceLine = null;
      }

   }

   @Override
   protected void onResume() {
      // Discards unplayed data as onStop does, without exception wrapping.
      this.sourceLine.flush();
   }

}
