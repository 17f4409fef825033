package unnamed;

/**
 * The user's home directory, with a trailing '/', found once at start-up (HeightMap).
 */
public class UserHome {

	static String homeDirectory;
}
