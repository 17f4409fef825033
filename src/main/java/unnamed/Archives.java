package unnamed;

/**
 * Archives read by widgets and scripts; set at start-up once the archives are open.
 */
public class Archives {

	static Archive2 scriptArchive;
	static Archive2 sprites;
	static Archive2 fonts;
	static Archive2 models;
}
