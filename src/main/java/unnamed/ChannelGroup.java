package unnamed;

/**
 * Base of the sound data that streams play from (a RawSound). While the player plans a mix pass,
 * consumed counts how much of the pass the streams reading this sound have taken.
 */
public abstract class ChannelGroup extends BaseMusic {
	int consumed;
}
