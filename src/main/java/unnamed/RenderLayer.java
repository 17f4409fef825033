package unnamed;

/** Marks a class that draws a layer of the game screen. */
public interface RenderLayer {
}
