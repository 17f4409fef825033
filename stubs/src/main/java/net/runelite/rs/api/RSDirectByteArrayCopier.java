/* Stand-in for the host program's API: only the members this client uses. */
package net.runelite.rs.api;

public interface RSDirectByteArrayCopier {
}
