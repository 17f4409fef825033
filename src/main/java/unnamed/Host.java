package unnamed;

/**
 * Owner of a DragState or a TextEncoder widget.
 */
public interface Host {
}
