package unnamed;

/** Sounds per animation frame, packed id << 8 | type << 4 | delay; 0 for none. */
public class SoundTable {
	int[] entries;
}
