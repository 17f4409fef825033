package unnamed;

/**
 * The local player's friends list (flags) and ignore list (bits), held in Player.settings.
 */
public class SocialManager {
	AbstractNodeTable flags;
	AbstractNodeTable bits;

	SocialManager(AbstractNodeTable friends, AbstractNodeTable ignores) {
		this.flags = friends;
		this.bits = ignores;
	}

	/** Whether name is on the ignore list. */
	boolean isIgnored(Username name, int guard) {
		return name != null && this.bits.isSet(name, 0);
	}
}
