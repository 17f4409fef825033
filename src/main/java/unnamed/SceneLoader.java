package unnamed;

/** Type of RegionTiles.sceneLoader; finishing a load is SceneInit.markReady. */
public class SceneLoader {
}
