/*
 * Tests for game-state switching, frame pacing in TimeSmoother and TimeUtil, the wait timer, mouse
 * sampling and window-mode changes, all run against static client state. Many fields hold a value
 * times a fixed odd multiplier, so the tests store value * one constant and read field * its
 * partner, or use GameFixtures.inverse. headlessClient and recordingWriter put a fresh client and
 * writer in place where a test needs them. The writer's queued packets are then checked byte for
 * byte.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.Canvas;
import java.awt.event.MouseEvent;

import org.junit.jupiter.api.Test;

/** Job 0: game-state switch, frame pacing, mouse input, window mode (a state left and the wheel with a host: HostInterfaceTest). */
class GameFrameTest {
	private static final int STATE_GUARD = 1918682655;

	@Test
	void switchingToTheCurrentStateChangesNothing() {
		client.gameState = 30 * 1865640273;
		client.regionLoadCount = 7;
		// The state is already 30, so the switch must return early and leave the region counter at
		// 7.
		HealthBarUpdate.updateGameState(30, STATE_GUARD);
		assertEquals(7, client.regionLoadCount);
	}

	@Test
	void timeSmootherRestoresTheSavedRateAfterTheRingIsCleared() {
		TimeSmoother smoother = new TimeSmoother();
		// a saved rate of 128 per tick (two ticks a call) and 1 ms of sleep
		smoother.sampleCount = 128 * -757111917;
		smoother.budget = 1999332701;
		smoother.update();
		assertEquals(2, smoother.difference(20, 0));

		// a rate below 25 is raised to 25: 11 ticks, remainder 19 kept for the next call
		smoother.sampleCount = 10 * -757111917;
		smoother.setLevel(0);
		assertEquals(11, smoother.difference(20, 0));
		assertEquals(19, 187442115 * smoother.phase);
	}

	@Test
	void timeSmootherRunningOnPaceSleepsAndReturnsOneTick() {
		TimeSmoother smoother = new TimeSmoother();
		long start = System.nanoTime();
		int ticks = 0;
		for (int i = 0; i < 3; i++) {
			ticks += smoother.difference(20, 1);
		}
		assertEquals(3, ticks);
		// Three paced 20 ms calls must take at least 40 ms in total, which leaves slack below the
		// full 60 ms.
		assertTrue(System.nanoTime() - start >= 40_000_000L, "each call sleeps off the spare time");
	}

	@Test
	void interruptedSleepEndsEarlyAndClearsTheFlag() {
		// The interrupt is pending before the call, so the sleep is cut short at once.
		// Thread.interrupted then returning false shows that sleepTicks cleared the flag.
		Thread.currentThread().interrupt();
		long start = System.nanoTime();
		TimeUtil.sleepTicks(2_005L);
		assertTrue(System.nanoTime() - start < 1_000_000_000L);
		assertFalse(Thread.interrupted());
	}

	@Test
	void gameTimerMeasuresAWaitOnlyWhileOneIsOpen() throws Exception {
		GameTimer timer = new GameTimer();
		timer.markWaitEnd(-1507301702);
		assertEquals(0L, timer.elapsed, "no wait open: elapsed keeps its value");

		timer.markWaitStart(0);
		Thread.sleep(30);
		timer.markWaitEnd(-1507301702);
		// This reads elapsed back in milliseconds. The 25 to 2000 bound allows for timer
		// granularity and scheduling around the 30 ms sleep.
		long elapsed = timer.elapsed * -6534297593738218343L;
		assertTrue(elapsed >= 25 && elapsed < 2000, "elapsed " + elapsed);
		assertEquals(-1L, timer.timestamp * -7534706657050485889L, "the wait is closed");
	}

	@Test
	void mouseRecorderSamplesThePointerThatTheCanvasListenerSaw() throws Exception {
		Canvas canvas = new Canvas();
		MouseHandler.instance.mouseMoved(new MouseEvent(canvas, MouseEvent.MOUSE_MOVED, 1234L, 0, 120, 45, 0, false));
		// poll copies the listener's event into the fields that the recorder samples.
		MouseHandler.poll(0);

		MouseRecorder recorder = new MouseRecorder();
		Thread thread = new Thread(recorder);
		thread.start();
		// At 120 ms and one sample per 50 ms, about 2 or 3 samples are expected. The 1 to 5 range
		// absorbs thread start-up delay.
		Thread.sleep(120);
		recorder.running = false;
		thread.join(1000);

		int samples;
		// The sample count is read while holding the recorder's lock.
		synchronized (recorder.lock) {
			samples = -1641337251 * recorder.index;
		}
		assertTrue(samples >= 1 && samples <= 5, "one sample per 50 ms: " + samples);
		assertEquals(120, recorder.xs[0]);
		assertEquals(45, recorder.ys[0]);
		assertEquals(1234L, recorder.millis[0]);
	}

	@Test
	void resizableModeInGameSetsTheLimitsAndSendsTheWindowSettings() {
		GameFixtures.headlessClient();
		ServerPacketWriter writer = GameFixtures.recordingWriter();
		client.gameState = 30 * 1865640273;
		// This sets the current canvas size to 1000 by 600. These fields are the width and height
		// that fitCanvas later updates.
		Script.loadedCount = 1000 * GameFixtures.inverse(1079051883);
		ClientConstants.activeMode = 600 * GameFixtures.inverse(765680333);

		WorldMapLabelSize.onResize(2, (short) 0);
		assertTrue(client.isResized);
		assertEquals(7680, client.maxCanvasWidth);
		assertEquals(2160, client.maxCanvasHeight);
		byte[][] sent = GameFixtures.sentPackets(writer);
		assertEquals(1, sent.length);
		// The body is mode 2 followed by width and height as big-endian shorts: 3 * 256 + 232 =
		// 1000 and 2 * 256 + 88 = 600.
		assertArrayEquals(new byte[] {(byte) (ClientPacket.PACKET_103.id * 1069667359), 2, 3, (byte) 232, 2, 88}, sent[0]);

		// fixed mode before the game has loaded: fixed limits, nothing sent
		GameFixtures.recordingWriter();
		client.gameState = 10 * 1865640273;
		WorldMapLabelSize.onResize(1, (short) 0);
		assertFalse(client.isResized);
		assertEquals(765, client.maxCanvasWidth);
		assertEquals(503, client.maxCanvasHeight);
		assertEquals(0, GameFixtures.sentPackets(client.packetWriter).length);
	}

	@Test
	void growingTheHostWindowInResizableModeResizesCanvasAndRasterAndSendsTheNewSize() {
		GameFixtures.headlessClient();
		client.gameState = 30 * 1865640273;
		// The switch to resizable happens before the new writer is installed. That way its packet
		// goes to the old writer, and only fitCanvas's packet is checked.
		WorldMapLabelSize.onResize(2, (short) 0);
		ServerPacketWriter writer = GameFixtures.recordingWriter();
		// A Panel with no layout manager acts as the host window, and fitCanvas reads its 900 by
		// 700 size.
		java.awt.Panel window = new java.awt.Panel(null);
		client.canvas = new GameCanvas(window);
		window.add(client.canvas);
		window.setSize(900, 700);

		client.fitCanvas();
		assertEquals(900, 1079051883 * Script.loadedCount);
		assertEquals(700, 765680333 * ClientConstants.activeMode);
		assertEquals(900, client.canvas.getWidth());
		assertEquals(700, ((client.CanvasRaster) client.bufferProvider).image.getHeight());
		byte[][] sent = GameFixtures.sentPackets(writer);
		assertEquals(1, sent.length);
		// Here 3 * 256 + 132 = 900 and 2 * 256 + 188 = 700, so the new canvas size is sent.
		assertArrayEquals(new byte[] {(byte) (ClientPacket.PACKET_103.id * 1069667359), 2, 3, (byte) 132, 2, (byte) 188}, sent[0]);
	}
}
