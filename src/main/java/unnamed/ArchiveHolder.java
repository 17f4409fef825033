package unnamed;

/**
 * Second archive handed to the title-screen loader (with RouteStrategy.archive); set at start-up.
 */
public class ArchiveHolder {

	static Archive2 archive;
}
