package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;

import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.awt.event.MouseWheelEvent;
import java.util.function.IntPredicate;
import net.runelite.api.Renderable;
import net.runelite.api.events.WidgetLoaded;
import net.runelite.api.hooks.Callbacks;

import org.junit.jupiter.api.Test;

/**
 * The game screen as an interface, end to end (LiveClient: server stand-in and client in this
 * JVM): after login the server opens its root interface (group 0 of the interface archive),
 * whose components the client decodes from the cache and draws through renderWidgets: the scene in
 * the viewport component, the minimap and the compass in the panel at the right; a click on the
 * Logout button sends its menu action, the server ends the session and the client is back at the
 * title screen.
 */
class InterfaceFrameTest extends LiveClient {

	/**
	 * Waits until the canvas pixel at x, y passes the test (the client thread draws while this one
	 * reads, and each frame starts from a cleared canvas, so the pixel is polled).
	 */
	static void awaitPixel(String what, int x, int y, IntPredicate test) throws InterruptedException {
		await(what + " at " + x + "," + y, 10000, () -> test.test(pixel(x, y)));
	}

	static int pixel(int x, int y) {
		return client.bufferProvider.pixels[x + y * 1079051883 * Script.loadedCount];
	}

	static void mouse(int id, int x, int y) {
		MouseEvent event = new MouseEvent(client.canvas, id, System.currentTimeMillis(), InputEvent.BUTTON1_DOWN_MASK, x, y, 1, false, MouseEvent.BUTTON1);
		if (id == MouseEvent.MOUSE_PRESSED) {
			MouseHandler.instance.mousePressed(event);
		} else {
			MouseHandler.instance.mouseMoved(event);
		}
	}

	@Test
	void theGameScreenIsDrawnAsAnInterfaceAndItsLogoutButtonLogsOut() throws Exception {
		int[] loaded = {-1};
		applet.setCallbacks(new Callbacks() {
			public void post(Object event) {
				if (event instanceof WidgetLoaded) {
					loaded[0] = ((WidgetLoaded) event).getGroupId();
				}
			}

			public boolean draw(Renderable renderable, boolean drawingUi) {
				return true;
			}

			public MouseWheelEvent mouseWheelMoved(MouseWheelEvent event) {
				return event;
			}
		});
		logIn("password");
		await("the game screen", 60000, () -> applet.getRSGameState() == 30 && -1662823287 * client.rootInterfaceId == 0
				&& client.viewportWidget != null && ClientState.localPlayer != null);
		assertEquals(0, loaded[0], "the host is told of the game screen's group");

		// The layout (canvas w x h) put the viewport over the canvas less the 200 px panel, and the
		// scene is drawn there.
		int w = 1079051883 * Script.loadedCount;
		int h = 765680333 * ClientConstants.activeMode;
		assertSame(Archive.widgets[0][1], client.viewportWidget);
		assertEquals(w - 200, 2092161229 * client.viewportWidget.width);
		awaitPixel("the scene", (w - 200) / 2, h / 2, rgb -> rgb != 0);
		// The minimap (a 152 px disc at w - 176, 46): the local player's white dot in its middle,
		// the terrain's colours around it (not the black of a blank map nor the panel's colour);
		// the compass (33 px at w - 190, 10) shows the middle of its face.
		awaitPixel("the player's dot", w - 100, 122, rgb -> rgb == 0xffffff);
		awaitPixel("the terrain", w - 100 + 30, 122, rgb -> rgb != 0 && rgb != 0x2b2720 && rgb != 0xffffff);
		awaitPixel("the compass", w - 174, 26, rgb -> rgb == 0x8c8270);

		// The pointer over the Logout button (120 x 32 at w - 160, h - 56) offers it; a left click
		// runs it.
		mouse(MouseEvent.MOUSE_MOVED, w - 100, h - 40);
		await("the Logout entry", 10000, () -> "Logout".equals(client.menuOptions[522171969 * client.menuOptionsCount - 1]));
		// The text under the pointer is the hovered widget: drawn in its hover colour (yellow).
		await("the hovered Logout text", 10000, () -> {
			for (int y = h - 56; y < h - 24; y++) {
				for (int x = w - 160; x < w - 40; x++) {
					if (pixel(x, y) == 0xffff00) {
						return true;
					}
				}
			}
			return false;
		});
		mouse(MouseEvent.MOUSE_PRESSED, w - 100, h - 40);
		await("the title screen", 30000, () -> applet.getRSGameState() == 10);
		assertNull(client.packetWriter.connectionOrNull((short) 0), "the game connection is closed");
		// The title screen's art is back in its holders, and a second login enters the game again.
		assertEquals(765, SettingsCookie.backgroundSprite.width);
		assertSame(MapRegion.runeSprites, LoginState.animation.sprites);
		assertNotNull(MenuHost.buttonSprite);
		logIn("password");
		await("the game again", 60000, () -> applet.getRSGameState() == 30 && ClientState.localPlayer != null);
	}
}
