package unnamed;

/** Identifies the kind of table an AbstractCache serves. */
public class KeyX {
}
