/*
 * Tests of what a host sees and decides through the Callbacks hooks: state-change events, wheel
 * events it may swallow, drawing it may refuse, and script callbacks it supplies. Host records
 * each posted event and answers draw and mouseWheelMoved from two flags. attach installs a Host on
 * a fresh headless client through setCallbacks. detach clears client.hostCallbacks after every
 * test, so later tests run without a host.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.Canvas;
import java.awt.event.MouseEvent;
import java.awt.event.MouseWheelEvent;
import java.util.ArrayList;
import java.util.List;

import net.runelite.api.Renderable;
import net.runelite.api.hooks.Callbacks;
import net.runelite.api.widgets.JavaScriptCallback;
import net.runelite.rs.api.RSClient;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

/** Job 13: what a host sees and decides through the client's interfaces and hooks. */
class HostInterfaceTest {
	/** A host that records what is posted, and may refuse drawing and swallow wheel events. */
	static class Host implements Callbacks {
		final List<Object> posted = new ArrayList<>();
		boolean drawAllowed = true;
		boolean consumeWheel;

		public void post(Object event) {
			posted.add(event);
		}

		public boolean draw(Renderable renderable, boolean drawingUi) {
			return drawAllowed;
		}

		public MouseWheelEvent mouseWheelMoved(MouseWheelEvent event) {
			if (consumeWheel) {
				event.consume();
			}
			return event;
		}
	}

	private Host attach() {
		client c = GameFixtures.headlessClient();
		Host host = new Host();
		c.setCallbacks(host);
		return host;
	}

	@AfterEach
	void detach() {
		client.hostCallbacks = null;
	}

	@Test
	void leavingTheLoadingStateResetsRegionCountersTellsTheHostAndLoginStartsTheTracker() {
		Host host = attach();
		ClientSettings.current = new ClientPreferences();
		client.gameState = 25 * 1865640273;
		client.regionLoadCount = 7;
		client.regionLoadTimer = 9;
		ConfigEntry.activeTask = null;
		LoginState.titleLoaded = false;

		HealthBarUpdate.updateGameState(30, 1918682655);
		// The hook for the state change is the last event posted, carrying the new state as its
		// value.
		client.HookEvent event = (client.HookEvent) host.posted.get(host.posted.size() - 1);
		assertEquals("gameStateChanged", event.hook);
		assertEquals(30, event.value);
		// getRSGameState returns the state as a plain number, with no multiplier.
		assertEquals(30, ((RSClient) ScriptOps.gameClient).getRSGameState());
		assertEquals(0, client.regionLoadCount);
		assertEquals(0, client.regionLoadTimer);

		// 40 (reconnecting) resets the login step and opens the tracker's span with the state.
		client.loginStep = 3;
		HealthBarUpdate.updateGameState(40, 1918682655);
		assertEquals(0, client.loginStep);
		client.stateTracker.markEnd(0);
		// The 22 bytes are three shorts (6) plus four ints (16), exactly what write fills.
		ByteBuffer2 out = new ByteBuffer2(new byte[22]);
		client.stateTracker.write(out, 0);
		out.offset = 6 * 1978245093; // three times in tens as shorts, then four ints
		assertEquals(40, out.readInt(0), "offset holds the state");
		// This skips the int between the state and the span count.
		out.readInt(0);
		assertEquals(1, out.readInt(0), "markEnd counts the closed span");
	}

	@Test
	void wheelRotationAddsUpUntilTakenUnlessTheHostSwallowsIt() {
		Host host = attach();
		MouseWheelHandler wheel = new MouseWheelHandler();
		Canvas canvas = new Canvas();
		// The handler is attached to this canvas, so dispatchEvent reaches it through the host's
		// mouseWheelMoved.
		wheel.attach(canvas, (byte) 0);
		host.consumeWheel = true;
		canvas.dispatchEvent(wheelEvent(canvas, 4));
		// The host consumed the rotation of 4, so nothing was added.
		assertEquals(0, wheel.takeRotation((byte) 0));
		host.consumeWheel = false;
		canvas.dispatchEvent(wheelEvent(canvas, 2));
		canvas.dispatchEvent(wheelEvent(canvas, -3));
		// The rotations add up to 2 + (-3) = -1. Taking them resets the sum, so the next take
		// gives 0.
		assertEquals(-1, wheel.takeRotation((byte) 0));
		assertEquals(0, wheel.takeRotation((byte) 0));
	}

	private static MouseWheelEvent wheelEvent(Canvas source, int rotation) {
		return new MouseWheelEvent(source, MouseEvent.MOUSE_WHEEL, 0L, 0, 1, 1, 0, false, MouseWheelEvent.WHEEL_UNIT_SCROLL, 3, rotation);
	}

	@Test
	void npcMenuEntriesOnlyForNpcsTheHostDraws() {
		Host host = attach();
		client.menuOptionsCount = 0;
		client.itemSelectionState = 0;
		client.isSpellSelected = false;
		Npc npc = new Npc();
		npc.definition = new ObjectDefinition();
		npc.definition.name = "Guard";
		npc.definition.actions[1] = "Attack";

		host.drawAllowed = false;
		RenderHelper.drawAndAddNpcMenu(npc, 12, 30, 31, (byte) 0);
		// When the host refuses to draw the NPC, no menu entries are added for it.
		assertEquals(0, client.menuOptionsCount * 522171969);

		host.drawAllowed = true;
		RenderHelper.drawAndAddNpcMenu(npc, 12, 30, 31, (byte) 0);
		// Drawing the NPC yields two entries. "Attack" from actions[1] takes opcode 10 and the
		// identifier 12 passed in, and the second has opcode 1003.
		assertEquals(2, client.menuOptionsCount * 522171969);
		assertEquals("Attack", client.menuOptions[0]);
		assertEquals(10, client.menuOpcodes[0]);
		assertEquals(12, client.menuIdentifiers[0]);
		assertEquals(1003, client.menuOpcodes[1]);
	}

	@Test
	void aHostCallbackGivenAsTheScriptRunsInsteadOfTheInterpreter() {
		attach();
		ScriptEvent event = new ScriptEvent();
		List<Object> ran = new ArrayList<>();
		// The first argument is a host callback rather than a script id. runScriptEvent passes the
		// event to it, and currentScript stays null because the interpreter never starts.
		event.args = new Object[] {(JavaScriptCallback) ran::add, 5};
		ScriptStateBlock.runScriptEvent(event, 0, 0, 0);
		assertEquals(List.of(event), ran);
		assertNull(client.currentScript);
	}
}
