/*
 * Represents a world map icon that keeps an int, an IconSprite and the width and height of a
 * sprite looked up once at construction. The accessors expose only these three values: getWidth,
 * getX and getLayer all return the same int; getSpanX and getHeight return the width; getOffsetX,
 * getOffsetY, getMarginX and getMarginY return the height. getDisplayName returns a component's
 * label only when its flags allow it and the label is not blank.
 */
package unnamed;

import net.runelite.rs.api.RSWorldMapIcon_0;

public class WorldMapIconElement extends WorldMapIcon2 implements RSWorldMapIcon_0 {

  final int worldX;
  static final int DEFAULT_SIZE = 65;

  final int sizeX;

  final int sizeY;

  final IconSprite levelData;

  static int instanceCount;

  @Override
  IconSprite
  getIconSprite() {
    return this.levelData;
  }

  @Override
  int
  getOffsetY() {
    return 1083440853 * this.sizeY;
  }

  @Override
  IconSprite
  getSprite(int guard) {
    try {
      return this.levelData;
    } catch (RuntimeException ex) {
      throw TimeSmoother.wrapException(ex, "hz.q(" + ')');
    }
  }

  @Override
  int
  getSpanX(int guard) {
    try {
      return -466218723 * this.sizeX;
    } catch (RuntimeException ex) {
      throw TimeSmoother.wrapException(ex, "hz.f(" + ')');
    }
  }

  @Override
  int
  getMarginX(byte guard) {
    try {
      return 1083440853 * this.sizeY;
    } catch (RuntimeException ex) {
      throw TimeSmoother.wrapException(ex, "hz.j(" + ')');
    }
  }

  WorldMapIconElement(Coord start, Coord end, int worldX, IconSprite levelData) {
    super(start, end);
    this.worldX = worldX * 1554508439;
    this.levelData = levelData;
    Sprite sprite = ValueType.fromCache(this.getX(781292504), (byte)-11).getSprite(false, -2111168782);
    // Without a sprite the icon has zero width and height.
    if(sprite != null) {
      this.sizeX = sprite.width * -1446299339;
      this.sizeY = sprite.height * 2001160829;
    } else {
      this.sizeX = 0;
      this.sizeY = 0;
    }

  }

  @Override
  public int
  getWidth() {
    return this.worldX * -717867737;
  }

  @Override
  int
  getOffsetX() {
    return 1083440853 * this.sizeY;
  }

  @Override
  IconSprite
  getBackground() {
    return this.levelData;
  }

  @Override
  int
  getHeight() {
    return -466218723 * this.sizeX;
  }

  @Override
  public int
  getX(int guard) {
    try {
      return this.worldX * -717867737;
    } catch (RuntimeException ex) {
      throw TimeSmoother.wrapException(ex, "hz.v(" + ')');
    }
  }

  @Override
  int
  getMarginY() {
    return 1083440853 * this.sizeY;
  }

  @Override
  public int
  getLayer() {
    return this.worldX * -717867737;
  }

  static String
  getDisplayName(ScriptState2 component, int guard) {
    try {
      // Components whose flag level bits are zero never get a name.
      if(WorldMapId.getLevelBits(ComponentDefs.getFlags(component, 1998673549), -1714527253) == 0) {
        if(guard >= 2143624865) {
          throw new IllegalStateException();
        } else {
          return null;
        }
      } else if(null != component.label) {
        if(guard >= 2143624865) {
          throw new IllegalStateException();
        }

        // A label that is empty after trimming falls through to null, as does a null label.
        if(component.label.trim().length() != 0) {
          return component.label;
        }
      }

      return null;
    } catch (RuntimeException ex) {
      throw TimeSmoother.wrapException(ex, "hz.lj(" + ')');
    }
  }
}
