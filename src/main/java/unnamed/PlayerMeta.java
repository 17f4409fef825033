package unnamed;

/** Y offset of the dragged widget: written as value * -1647948489, read as -1419708281 * value. */
public class PlayerMeta {
	static int childRenderValue;
}
