package unnamed;

/** Fill counts of the extra byte-array pools (ChatPacketBuilder.tileData, sizes GameCanvas.sceneIds). */
public class CounterTable {
	static int[] counts;
}
