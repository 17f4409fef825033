/* Stand-in for the host program's API: only the members this client uses. */
package net.runelite.rs.api;

import java.util.Iterator;

public interface RSIterableNodeHashTableIterator extends Iterator {
}
