package unnamed;

/** An item container: item ids (keys, -1 empty) and their amounts (weights), cached by id. */
public class WeightTable extends BaseMusic {
	static NodeTable2 cache = new NodeTable2(32);

	int[] keys = new int[] {-1};
	int[] weights = new int[] {0};
}
