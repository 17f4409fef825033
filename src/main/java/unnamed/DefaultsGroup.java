/*
 * Wraps one int, stored multiplied by a constant, with a shared DEFAULT_GROUP built from 3, plus a
 * static hook for forced disconnects.
 */
package unnamed;

import net.runelite.rs.api.RSClient;
import net.runelite.rs.api.RSDefaultsGroup;

public class DefaultsGroup implements RSDefaultsGroup {

	public static final int SIZE_8 = 8;

	static final DefaultsGroup DEFAULT_GROUP = new DefaultsGroup(3);

	static final void handleForceDisconnect(int code,
			int typeCode) {
		client.copy$forceDisconnect(code, 1365746841);

		// The credential prompt runs only after the copied disconnect routine, and only when
		// hideDisconnect is set and code is 1.
		if (client.hideDisconnect && 1 == code) {
			((RSClient) ScriptOps.gameClient).promptCredentials(true);
		}
	}

	final int value;

	DefaultsGroup(int value) {
		this.value = -1214400893 * value;
	}

}
