package unnamed;

/**
 * Per-id colour overrides read by UserComparator10.readRecord: two slot tables (recolours and
 * retextures) whose listed slots get new 16-bit values. A table left null takes no values.
 */
public class RecolorEntry {

	final int id;
	short[] firstSlots;
	short[] secondSlots;

	RecolorEntry(int id) {
		this.id = id;
	}
}
