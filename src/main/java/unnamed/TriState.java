/*
 * Defines three shared TriState instances with no state of their own, and a static helper that
 * sets client.chatMode from a close flag and the saved settings.
 */
package unnamed;

import net.runelite.rs.api.RSTriBool;

public class TriState implements RSTriBool {

	static final int STATE_COUNT = 2;
	public static final TriState TRUE;
	public static final TriState FALSE;
	public static final TriState UNKNOWN;

	static int lastState;

	/**
	 * Re-computes the current chat mode.
	 */
	static final void applyChatMode(boolean closeChat, int check) {
		// With closeChat, check must be 114016538 or IllegalStateException is thrown, and the mode
		// is ON or OFF according to MenuSelector.chatModeEnabled. Otherwise, if the selection's
		// hash is a settings key the mode becomes HIDE, though a wrong check returns leaving the
		// mode unchanged. With no such key the mode becomes DEFAULT.
		try {
			if (closeChat) {
				if (check != 114016538) {
					throw new IllegalStateException();
				}
				if (MenuSelector.chatModeEnabled) {
					if (check != 114016538) {
						throw new IllegalStateException();
					}
					client.chatMode = ChatMode.ON;
				} else {
					client.chatMode = ChatMode.OFF;
				}
			} else if (ClientSettings.current.settingsMap.containsKey(CommonUtils.hashChars(MenuSelector.selected, -1695721076))) {
				if (check != 114016538) {
					return;
				}
				client.chatMode = ChatMode.HIDE;
			} else {
				client.chatMode = ChatMode.DEFAULT;
			}
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrap(e, "nt.fi(" + ')');
		}
	}

	TriState() {
	}

	static {
		UNKNOWN = new TriState();
		TRUE = new TriState();
		FALSE = new TriState();
	}
}
