package unnamed;

/** The owner a RenderHelper draws for. */
public class RenderContext {
}
