/*
 * Defines the base type for a PCM audio stream node that mixes into int sample buffers. Subclasses
 * supply the mixing, skipping, rate and volume setters and the getters for neighbouring streams.
 * Each mixOrSkip entry point checks the shared active flag. It then either mixes len samples into
 * the buffer starting at pos, or hands len to skipSamples so that no output is produced.
 */
package unnamed;

import net.runelite.rs.api.RSPcmStream;

public abstract class AbstractPcmStream extends BaseMusic implements RSPcmStream {
   int volume;
   ChannelGroup source;
   protected abstract AbstractPcmStream getLeft();
   /**
    * Declared volatile, so a change made on another thread is seen by the thread running mixOrSkip
    * on its next call. It starts as true, so a new stream mixes until it is switched off.
    */
   volatile boolean active = true;
   protected abstract void setVolume(int value);
   protected abstract int getPosition();
   protected abstract AbstractPcmStream getRight();
   public abstract AbstractPcmStream getNext();
   protected abstract AbstractPcmStream getHead();
   protected abstract AbstractPcmStream getParent();
   protected abstract AbstractPcmStream getTail();
   AbstractPcmStream previousStream;
   protected abstract AbstractPcmStream getPrevious();
   protected abstract int getLength();
   /**
    * Each limit getter returns a fixed ceiling of 255. They are not final, so a subclass in this
    * package can return its own value.
    */
   int getRateLimit() {
      return 255;
   }
   int getPanLimit() {
      return 255;
   }
   int getLevelLimit() {
      return 255;
   }
   protected abstract AbstractPcmStream getChild();
   int getVolumeLimit() {
      return 255;
   }

   /**
    * An inactive stream still receives len through skipSamples instead of being ignored.
    * mixOrSkipB, mixOrSkipC and mixOrSkipD run the same check and the same calls as this method.
    */
   final void mixOrSkip(int[] buffer, int pos, int len) {
      if(this.active) {
         this.mixSamples(buffer, pos, len);
      } else {
         this.skipSamples(len);
      }

   }
   final void mixOrSkipB(int[] buffer, int pos, int len) {
      if(this.active) {
         this.mixSamples(buffer, pos, len);
      } else {
         this.skipSamples(len);
      }

   }
   protected abstract void mixStereo(int[] buffer, int pos, int len);
   protected abstract void mixMono(int[] buffer, int pos, int len);
   protected AbstractPcmStream() {
   }
   final void mixOrSkipC(int[] buffer, int pos, int len) {
      if(this.active) {
         this.mixSamples(buffer, pos, len);
      } else {
         this.skipSamples(len);
      }

   }
   protected abstract int getRemaining();
   protected abstract void skipSamples(int len);
   protected abstract void discardSamples(int len);
   final void mixOrSkipD(int[] buffer, int pos, int len) {
      if(this.active) {
         this.mixSamples(buffer, pos, len);
      } else {
         this.skipSamples(len);
      }

   }
   protected abstract void mixSamples(int[] buffer, int pos, int len);
   protected abstract void setRate(int value);
}
