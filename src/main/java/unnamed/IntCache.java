package unnamed;

/** An int array kept under an id in IntCache.table (read by DiskArchive.getTableValue). */
public class IntCache extends BaseMusic {
	static NodeTable2 table = new NodeTable2(32);

	int[] values;
}
