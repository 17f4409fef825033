/*
 * Checks that the client fetches the world list over HTTP from a local server, decodes and sorts
 * it by id, and that the world select sorts it from its header and picks a world from a row. reset
 * saves the game state and the three title sprites, then clears the world list and any pending
 * request; stop stops the server, closes the requester and restores what reset saved. init hands
 * the client a stub whose only non-null parameter is the list URL, and calls init so the client
 * builds its requester. ids reads the current order of the list, and click feeds one pointer event
 * to the world select.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.sun.net.httpserver.HttpServer;
import java.applet.AppletStub;
import java.lang.reflect.Proxy;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** World list and world select: fetched over HTTP from the stand-in, decoded, sorted, picked. */
class WorldListTest {

	HttpServer http;
	int savedState;
	/**
	 * The title sprites the test swaps for 1x1 sprites, kept so stop can put them back.
	 */
	Sprite[] savedArt;

	@BeforeEach
	void reset() {
		// The fixture client must exist before its state is read and saved.
		Fixtures.gameClient();
		savedState = client.gameState;
		savedArt = new Sprite[] {LoginState.leftTitleSprite, LoginState.rightTitleSprite, LoginState.logo};
		client.gameState = Fixtures.enc(10, 1269137329);
		// With no list and no request, the first readiness poll has to start a fresh fetch.
		KeyedEntry.buckets = null;
		client.worldListRequest = null;
	}

	@AfterEach
	void stop() {
		if (http != null) {
			http.stop(0);
		}
		// Closes the requester that init made, so no fetch outlives the test.
		client.urlRequester.close(0);
		client.gameState = savedState;
		KeyedEntry.buckets = null;
		LoginState.worldSelectOpen = false;
		LoginState.leftTitleSprite = savedArt[0];
		LoginState.rightTitleSprite = savedArt[1];
		LoginState.logo = savedArt[2];
	}

	/** What the launcher gives: the "worldlist" parameter, read by init, which makes the requester. */
	static void init(String url) {
		client applet = (client) ScriptOps.gameClient;
		// Every stub method answers by its first argument: only "worldlist" yields the URL,
		// anything else yields null.
		applet.setStub((AppletStub) Proxy.newProxyInstance(AppletStub.class.getClassLoader(), new Class<?>[] {AppletStub.class},
				(proxy, method, args) -> "worldlist".equals(args[0]) ? url : null));
		applet.init();
	}

	static int[] ids() {
		// Sized from Bucket.count, so it is only valid once the list has been decoded.
		int[] ids = new int[1243814163 * Bucket.count];
		for (int i = 0; i < ids.length; i++) {
			ids[i] = -1195695549 * KeyedEntry.buckets[i].id;
		}
		return ids;
	}

	/** A click of the world select at x, y (MenuEntry.handleMovement reads it). */
	static void click(int x, int y) {
		PointerState.x = Fixtures.enc(1, 1415111361);
		PointerState.pointerY = Fixtures.enc(x, -1792808507);
		PointerState.pointerX = Fixtures.enc(y, 1987452137);
		MenuEntry.handleMovement(null, (short) 0);
	}

	@Test
	void worldListIsFetchedDecodedSortedAndPicked() throws Exception {
		http = server.WorldListHttp.start(0);
		init("http://127.0.0.1:" + http.getAddress().getPort() + "/worldlist");
		// Polls every 5 ms for up to 10 seconds; each isWorldListReady call also advances the
		// request, and a timeout falls through to failing assertions.
		long end = System.currentTimeMillis() + 10000;
		while (!WidgetFlagBlock.isWorldListReady(1973466779) && System.currentTimeMillis() < end) {
			Thread.sleep(5);
		}
		assertEquals(2, 1243814163 * Bucket.count);
		Bucket first = KeyedEntry.buckets[0];
		assertEquals(1, -1195695549 * first.id, "sorted by id, though listed second");
		assertEquals(1, 1645334635 * first.rank);
		assertEquals("127.0.0.1", first.name);
		assertEquals(0, 856262613 * first.flags);
		assertFalse(first.isFlagged((byte) 0));
		assertEquals(-1, 856262613 * KeyedEntry.buckets[1].flags);
		assertTrue(KeyedEntry.buckets[1].isFlagged((byte) 0));

		// The title screen opens the world select; its header sorts (boxes ascending, labels
		// descending), a row picks a world and closes it.
		LoginState.scrollOffset = Fixtures.enc(1, -1875553221); // left on its second page
		ScriptOpcodeGroup.resetWorldSelection(0);
		assertTrue(LoginState.worldSelectOpen);
		assertEquals(0, -1875553221 * LoginState.scrollOffset, "opens on its first page");
		LoginState.leftTitleSprite = LoginState.rightTitleSprite = LoginState.logo = new Sprite(1, 1);
		LoginState.pendingIndex = -1224376085;
		// Each click on a header re-sorts the list, and ids() shows the new first world: the world
		// label puts 2 first, and the players label puts 1 first because world 2 is offline.
		click(300, 10);
		assertEquals(2, ids()[0], "world label: descending");
		click(420, 10);
		assertEquals(1, ids()[0], "players label: descending, offline (-1) last");
		// The first click restores world order; the second sorts by the players box in ascending
		// order, where offline counts as 2001, so world 1 comes first again.
		click(300, 10);
		click(392, 10);
		assertEquals(1, ids()[0], "players box: ascending, offline counted as 2001, after every count");
		// A different address makes the assertion below show that picking a world overwrites it.
		client.serverAddress = "elsewhere";
		LoginState.pendingIndex = Fixtures.enc(1, 306108477);
		// The sort leaves the order [1, 2], and the assertion expects world 2, the entry at index
		// 1.
		click(100, 40);
		assertEquals(2, -1074570965 * client.currentWorld);
		assertEquals("127.0.0.1", client.serverAddress, "the login goes to the picked world's host");
		assertFalse(LoginState.worldSelectOpen);
	}

	@Test
	void aFailedFetchLeavesNoListAndAsksAgain() throws Exception {
		// Nothing listens on port 9 of the loopback address, so the fetch fails.
		init("http://127.0.0.1:9/worldlist");
		assertFalse(WidgetFlagBlock.isWorldListReady(1973466779));
		UrlRequest asked = client.worldListRequest;
		// Waits for the failed request to finish before the list is polled again.
		WebTest.await(asked);
		assertNull(asked.getResult(0));
		// This poll sees the failed result and drops the request; the list stays null.
		assertFalse(WidgetFlagBlock.isWorldListReady(1973466779));
		assertNull(KeyedEntry.buckets);
		assertFalse(WidgetFlagBlock.isWorldListReady(1973466779));
		assertTrue(client.worldListRequest != null && client.worldListRequest != asked, "the next poll asks again");
	}
}
