/*
 * Base for an int pixel buffer of width by height that subclasses fill and draw into through the
 * abstract rectangle, pixel and line methods. flushPixels, drawToScreen, present, commit and
 * setRaster all hand the same pixels array, with width and height each multiplied by its constant,
 * to FireLayout.setTarget, so calling any of them makes this buffer that target. getWidth and
 * getHeight return those same two products, so callers see the values setTarget receives.
 */
package unnamed;

import net.runelite.rs.api.RSAbstractRasterProvider;

public abstract class AbstractRaster implements RSAbstractRasterProvider {
   public static final int STRIDE = 43;
   public int width;
   public int height;
   public int[] pixels;

   public abstract void fillRect(int x, int y, int w, int h);

   protected AbstractRaster() {
   }

   public abstract void fillRectAlpha(int x, int y, int w, int h, int alpha);

   public abstract void plotPixel(int x, int y, byte flag);

   public abstract void drawHorizontalLine(int x, int y);

   public abstract void drawVerticalLine(int x, int y);

   /**
    * The check argument is not read. A RuntimeException thrown by setTarget is passed to
    * ErrorWrapper.wrapException with a label, and the result is thrown.
    */
   public final void flushPixels(int check) {
      try {
         FireLayout.setTarget(this.pixels, -138324827 * this.width, height * -1542300623);
      } catch (RuntimeException e) {
         throw ErrorWrapper.wrapException(e, "qn.h(" + ')');
      }
   }

   public abstract void drawRect(int x, int y, int w, int h);

   public final void drawToScreen() {
      FireLayout.setTarget(pixels, -138324827 * width, height * -1542300623);
   }

   public final void present() {
      FireLayout.setTarget(pixels, -138324827 * width, height * -1542300623);
   }

   public final void commit() {
      FireLayout.setTarget(pixels, -138324827 * width, height * -1542300623);
   }

   @Override
   public int[] getPixels() {
      return pixels;
   }

   @Override
   public int getWidth() {
      return width * -138324827;
   }

   public int getHeight() {
      return height * -1542300623;
   }

   @Override
   public void setRaster() {
      flushPixels(2111327986);
   }
}
