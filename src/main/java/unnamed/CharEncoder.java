package unnamed;

/**
 * World selection on the login screen.
 */
public class CharEncoder {

	/**
	 * Makes the picked world of the world list the one the client logs in to: its number becomes
	 * the current world, its property bits the world flags and its host the server address.
	 */
	static void encodeKey(Bucket world, int unused) {
		client.currentWorld = -1195695549 * world.id * -513892989;
		client.worldFlags = 1566282553 * world.group * -931470535;
		client.serverAddress = world.name;
	}
}
