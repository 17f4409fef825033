package unnamed;

/** Scene-build running sums of underlay lightness per column, [104]. */
public class UnderlayLightness {
	static int[] lightnessTable;
}
