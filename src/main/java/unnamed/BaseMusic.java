package unnamed;

import net.runelite.rs.api.RSNode;

/**
 * Node of the intrusive doubly linked lists and hash tables (NodeTable2, LinkedDeque): a long
 * key and next/previous links. An unlinked node has a null previous link.
 */
public class BaseMusic implements RSNode {
	/** Whether music is playing: set when SceneState.playRequest starts a track, cleared when it stops one or SoundSystem.stopMidi stops the midi player. */
	static boolean playing;

	public long key;
	public BaseMusic next;
	public BaseMusic previous;

	/** Unlinks this node from the list it is in; does nothing if it is in none. */
	public void remove() {
		if (this.previous != null) {
			this.previous.next = this.next;
			this.next.previous = this.previous;
			this.next = null;
			this.previous = null;
		}
	}

	/** Second name of remove(). */
	public void unlink() {
		remove();
	}

	/** Whether this node sits in a list or table. */
	public boolean isLinked() {
		return this.previous != null;
	}

	@Override
	public BaseMusic getNext() {
		return this.next;
	}
}
