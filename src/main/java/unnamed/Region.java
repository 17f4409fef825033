package unnamed;

/**
 * A layer (section) of a world-map area, as WorldMapArea keeps and queries it; every section
 * type implements it.
 */
public interface Region extends WorldMapSectionAccess {
}
