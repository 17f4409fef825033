/*
 * Holds a sound's byte samples with its sample rate and loop bounds, and rewrites all three in
 * place through a Resampler. resample, convert and rescale run the same steps and return this.
 * applyResampler exposes resample through the interface by casting the decimator.
 */
package unnamed;

import net.runelite.rs.api.RSDecimator;
import net.runelite.rs.api.RSRawSound;

public class RawSound extends ChannelGroup implements RSRawSound {
   public int sampleRate;
   public byte[] samples;
   public int loopStart;
   int loopEnd;
   /**
    * Set only by the five-argument constructor; the four-argument one leaves it false.
    */
   public boolean looping;

   RawSound(int sampleRate, byte[] samples, int loopStart, int loopEnd, boolean flag) {
      this.sampleRate = sampleRate;
      this.samples = samples;
      this.loopStart = loopStart;
      this.loopEnd = loopEnd;
      this.looping = flag;
   }

   /**
    * Replaces samples with the resampler's output, scales the rate with scaleCountChecked and
    * scales each loop bound with scaleOffset. Equal bounds mean there is no loop region, so they
    * are scaled together and stay equal.
    */
   public RawSound resample(Resampler resampler) {
      this.samples = resampler.resampleIndexed(this.samples, -792171906);
      this.sampleRate = resampler.scaleCountChecked(this.sampleRate, 2059785269);
      if(this.loopStart == this.loopEnd) {
         this.loopStart = this.loopEnd = resampler.scaleOffset(this.loopStart, (byte)1);
      } else {
         this.loopStart = resampler.scaleOffset(this.loopStart, (byte)1);
         this.loopEnd = resampler.scaleOffset(this.loopEnd, (byte)1);
         // keep the loop non-empty after rounding
         if(this.loopStart == this.loopEnd) {
            // If bounds 10 and 11 both scale to 5, loopStart becomes 4 and loopEnd stays 5.
            --this.loopStart;
         }
      }

      return this;
   }

   /**
    * Same steps as resample.
    */
   public RawSound convert(Resampler resampler) {
      this.samples = resampler.resampleIndexed(this.samples, -893667853);
      this.sampleRate = resampler.scaleCountChecked(this.sampleRate, 2131075324);
      if(this.loopStart == this.loopEnd) {
         this.loopStart = this.loopEnd = resampler.scaleOffset(this.loopStart, (byte)1);
      } else {
         this.loopStart = resampler.scaleOffset(this.loopStart, (byte)1);
         this.loopEnd = resampler.scaleOffset(this.loopEnd, (byte)1);
         if(this.loopStart == this.loopEnd) {
            --this.loopStart;
         }
      }

      return this;
   }

   RawSound(int sampleRate, byte[] samples, int loopStart, int loopEnd) {
      this.sampleRate = sampleRate;
      this.samples = samples;
      this.loopStart = loopStart;
      this.loopEnd = loopEnd;
   }

   public RawSound rescale(Resampler resampler) {
      this.samples = resampler.resampleIndexed(this.samples, 35486871);
      this.sampleRate = resampler.scaleCountChecked(this.sampleRate, 1832714273);
      if(this.loopStart == this.loopEnd) {
         this.loopStart = this.loopEnd = resampler.scaleOffset(this.loopStart, (byte)1);
      } else {
         this.loopStart = resampler.scaleOffset(this.loopStart, (byte)1);
         this.loopEnd = resampler.scaleOffset(this.loopEnd, (byte)1);
         if(this.loopStart == this.loopEnd) {
            --this.loopStart;
         }
      }

      return this;
   }

   @Override
   public RSRawSound applyResampler(RSDecimator decimator) {
      // A decimator that is not a Resampler throws ClassCastException here.
      return this.resample((Resampler)decimator);
   }
}
