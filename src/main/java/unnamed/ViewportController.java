package unnamed;

/** The map element sprite archive and the music track archive. */
public class ViewportController {
	static Archive2 archive;
	static Archive2 musicTrackArchive;
}
