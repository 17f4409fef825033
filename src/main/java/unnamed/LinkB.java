package unnamed;

/** The owner an AbstractCache is linked to. */
public class LinkB {
}
