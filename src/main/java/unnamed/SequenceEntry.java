package unnamed;

/**
 * One patch a sequence plays, keyed by patch id (bank bits plus program) in Sequence.entries.
 * bytes has one flag per key: non-zero for every key the sequence starts on this patch.
 */
public class SequenceEntry extends BaseMusic {
	byte[] bytes = new byte[128];
}
