/* Stand-in for the host program's API: only the members this client uses. */
package net.runelite.api;

public interface Node {
	Node getNext();
}
