/* Stand-in for the host program's API: only the members this client uses. */
package net.runelite.rs.api;

import java.awt.Dimension;
import net.runelite.api.hooks.Callbacks;

public interface RSClient {
	Callbacks getCallbacks();
	Logger getLogger();
	boolean isStretchedEnabled();
	Dimension getStretchedDimensions();
	boolean isWorldSelectOpen();
	RSAbstractRasterProvider getBufferProvider();
	boolean shouldRenderLoginScreenFire();
	int getLoginIndex();
	void setLoginResponse2(String response);
	void promptCredentials(boolean clearPassword);
	int getRSGameState();
	Object[] getWorldList();
	RSWidget[][] getWidgets();
	RSLruCache getVarbitCache();
	/** Receives the errors the client reports. */
	interface Logger {
		void error(String message, Throwable error);
	}
}
