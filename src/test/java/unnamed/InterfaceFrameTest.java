package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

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
 * the viewport component, the minimap, the compass and the inventory in the panel at the right; a click on the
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
		} else if (id == MouseEvent.MOUSE_RELEASED) {
			MouseHandler.instance.mouseReleased(event);
		} else {
			MouseHandler.instance.mouseMoved(event);
		}
	}

	/** A left click at x, y once the frame drawn with the pointer there has built its menu. */
	static void click(int x, int y) throws InterruptedException {
		mouse(MouseEvent.MOUSE_MOVED, x, y);
		Thread.sleep(200);
		mouse(MouseEvent.MOUSE_PRESSED, x, y);
		mouse(MouseEvent.MOUSE_RELEASED, x, y);
	}

	/** Presses at the first point, moves through the others (a cycle apart), releases at the last. */
	static void drag(int... points) throws InterruptedException {
		mouse(MouseEvent.MOUSE_MOVED, points[0], points[1]);
		Thread.sleep(200);
		mouse(MouseEvent.MOUSE_PRESSED, points[0], points[1]);
		for (int i = 2; i < points.length; i += 2) {
			Thread.sleep(100);
			mouse(MouseEvent.MOUSE_MOVED, points[i], points[i + 1]);
		}
		Thread.sleep(200);
		mouse(MouseEvent.MOUSE_RELEASED, points[points.length - 2], points[points.length - 1]);
	}

	/**
	 * The script-driven parts the stand-in serves (server/CacheScripts.java): the settings panel
	 * at the viewport's top left switches to resizable (the canvas fills the enlarged window) and
	 * back, the list below it scrolls with the wheel and its scrollbar, the server's tick count
	 * shows in its value text, the token is dragged and dropped, and dropped on the panel it goes
	 * back.
	 */
	static void scriptDrivenParts(int w) throws Exception {
		ScriptState2[] screen = Archive.widgets[0];
		await("the Fixed button's text in yellow (the mode's varbit)", 10000, () -> {
			for (int y = 46; y < 64; y++) {
				for (int x = 14; x < 92; x++) {
					if (pixel(x, y) == 0xffff00) {
						return true;
					}
				}
			}
			return false;
		});
		java.awt.Window window = javax.swing.SwingUtilities.getWindowAncestor(applet);
		java.awt.Dimension size = window.getSize();
		java.awt.EventQueue.invokeAndWait(() -> window.setSize(size.width + 200, size.height + 100));
		click(139, 55);
		await("the canvas filling the window", 10000, () -> client.isResized && 1079051883 * Script.loadedCount == applet.getWidth());
		click(53, 55);
		await("the fixed canvas", 10000, () -> !client.isResized && 1079051883 * Script.loadedCount == w);
		java.awt.EventQueue.invokeAndWait(() -> window.setSize(size));

		ScriptState2 list = screen[24];
		mouse(MouseEvent.MOUSE_MOVED, 60, 200);
		Thread.sleep(200);
		client.canvas.dispatchEvent(new java.awt.event.MouseWheelEvent(client.canvas, MouseEvent.MOUSE_WHEEL, 0L, 0, 60, 200, 0, false,
				java.awt.event.MouseWheelEvent.WHEEL_UNIT_SCROLL, 3, 1));
		await("the wheel scrolling the list", 10000, () -> 1748495919 * list.scrollY == 45);
		drag(160, 200, 160, 240, 160, 266);
		await("the scrollbar dragged to the end", 10000, () -> 1748495919 * list.scrollY == 250);

		ScriptState2 ticks = screen[21];
		int seen = VarpBits.varpData[15];
		await("the server's tick count in the text", 10000, () -> VarpBits.varpData[15] > seen
				&& Scene.formatWidgetText(ticks.text, ticks, (byte) 0).equals("Server ticks: " + VarpBits.varpData[15]));

		ScriptState2 token = screen[50];
		int startX = 1812498029 * token.x;
		drag(startX + 24, 34, startX, 100, 300, 300);
		await("the token where it was dropped", 10000, () -> 1812498029 * token.x == 276 && -2082347123 * token.y == 290);
		drag(300, 300, 200, 200, 60, 140);
		await("the token back at its start", 10000, () -> 1812498029 * token.x == startX && -2082347123 * token.y == 24);
	}

	/**
	 * The inventory below the minimap (server/CacheInventory.java): the coins the stand-in sends at
	 * login, dragged from the first slot onto the sixth, are there once the stand-in has moved them.
	 */
	static void inventory(int w) throws Exception {
		ScriptState2 inventory = Archive.widgets[0][InventoryTest.INVENTORY];
		await("the coins", 10000, () -> inventory.itemIds[0] == InventoryTest.COINS + 1);
		// 32 px slots 42 px apart across from w - 179, 214: the first one's middle, then the second row's second
		drag(w - 163, 230, w - 140, 250, w - 121, 262);
		await("the coins moved", 10000, () -> inventory.itemIds[5] == InventoryTest.COINS + 1 && inventory.itemIds[0] == 0);
	}

	@Test
	void theGameScreenIsDrawnAsAnInterfaceAndItsLogoutButtonLogsOut() throws Exception {
		int[] loaded = {-1};
		java.util.List<String> hooks = new java.util.concurrent.CopyOnWriteArrayList<>();
		applet.setCallbacks(new Callbacks() {
			public void post(Object event) {
				if (event instanceof WidgetLoaded) {
					loaded[0] = ((WidgetLoaded) event).getGroupId();
				} else if (event instanceof client.HookEvent) {
					hooks.add(((client.HookEvent) event).hook);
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

		scriptDrivenParts(w);
		inventory(w);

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
		assertTrue(hooks.contains("logOut"), "the host hears of the logout");
		// The title screen's art is back in its holders, and a second login enters the game again.
		assertEquals(765, SettingsCookie.backgroundSprite.width);
		assertSame(MapRegion.runeSprites, LoginState.animation.sprites);
		assertNotNull(MenuHost.buttonSprite);
		logIn("password");
		await("the game again", 60000, () -> applet.getRSGameState() == 30 && ClientState.localPlayer != null);
	}
}
