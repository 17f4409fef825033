/*
 * Runs the client's script interpreter and widget code against in-memory data. The script method
 * encodes a script file from opcode and operand pairs, a GameFixtures.MemArchive serves it as the
 * script archive, and run packs the script id and its arguments into a ScriptEvent. Results are
 * read back from varps, widgets and the int stack. servedScreen instead loads the cache built by
 * server.CacheBuilder into the client's static archive holders and loads interface 0, so the
 * settings and timer tests run that screen's own listeners. All of this state is static, so each
 * test clears the caches it relies on before swapping an archive.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.*;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * Job 7: the stand-in's game-screen scripts run as the client joins them (on load, ops, timer,
 * keys), the run loop's rules no served script reaches, widgets, value scripts, definitions.
 */
class ScriptRunTest {

	/** A script file: instructions as {opcode, operand} or {opcode, "string"}, no locals or switches. */
	static byte[] script(int intArgs, int intLocals, Object[]... instructions) {
		// The file written is an empty name, then a two-byte big-endian opcode and its operand for
		// each instruction, then a 15-byte trailer.
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		out.write(0); // no name
		for (Object[] ins : instructions) {
			int op = (Integer) ins[0];
			out.write(op >> 8);
			out.write(op);
			// Opcode 3 takes a NUL-terminated ISO-8859-1 string, and opcodes below 100 other than
			// 21, 38 and 39 take a four-byte big-endian int. Every other opcode takes one byte, of
			// which write keeps only the low eight bits.
			if (op == 3) {
				out.writeBytes(((String) ins[1]).getBytes(StandardCharsets.ISO_8859_1));
				out.write(0);
			} else if (op < 100 && op != 21 && op != 38 && op != 39) {
				int v = (Integer) ins[1];
				out.write(v >> 24);
				out.write(v >> 16);
				out.write(v >> 8);
				out.write(v);
			} else {
				out.write((Integer) ins[1]);
			}
		}
		int n = instructions.length;
		// The trailer holds the four-byte instruction count, intLocals in its sixth byte, intArgs
		// in its tenth and a final 1. Each of the two counts is written as a single byte.
		out.writeBytes(new byte[] {(byte) (n >> 24), (byte) (n >> 16), (byte) (n >> 8), (byte) n,
				0, (byte) intLocals, 0, 0, 0, (byte) intArgs, 0, 0, 0, 0, 1});
		return out.toByteArray();
	}

	static Object[] op(int opcode, Object operand) {
		return new Object[] {opcode, operand};
	}

	/**
	 * The event's args are the script id followed by the script's arguments, so run(41, 12) gives
	 * {41, 12}.
	 */
	static void run(int id, Object... args) {
		ScriptEvent event = new ScriptEvent();
		Object[] all = new Object[args.length + 1];
		all[0] = id;
		System.arraycopy(args, 0, all, 1, args.length);
		event.args = all;
		ScriptStateBlock.runScriptEvent(event, 0, 0, 0);
	}

	@TempDir
	java.nio.file.Path folder;

	/**
	 * The stand-in's cache where the client's holders read it (scripts, config, interfaces, the
	 * chat text coder), the game screen loaded, preferences in a folder of the test's own; the
	 * screen's components.
	 */
	ScriptState2[] servedScreen() {
		return servedScreen(server.CacheBuilder.build(), folder);
	}

	/**
	 * Other tests share this method. It points the chat text coder at archive 15's chat_codes
	 * file, scripts at archive 6, four definition holders at archive 0 and the patch loader at
	 * archive 5.
	 */
	static ScriptState2[] servedScreen(server.CacheBuilder cache, java.nio.file.Path folder) {
		GameFixtures.headlessClient();
		Archive2 binary = WorldMapTest.served(cache, 15);
		TextCodec.cipher = new ScriptIndex(binary.getFile(binary.getGroupId("chat_codes", 0), 0, (byte) 0));
		Archive2 config = WorldMapTest.served(cache, 0);
		Archives.scriptArchive = WorldMapTest.served(cache, 6);
		VarbitDefinition.archive = Environment.archive = ParamComposition.archive = ColorConverter.archive = config;
		MusicPatchStream.patchLoader = WorldMapTest.served(cache, 5);
		// The caches and the loaded widgets are cleared, so definitions and the interface are read
		// from these archives and not from an earlier test's.
		Script.scriptCache.clear();
		VarbitDefinition.cache.clear();
		Archive.widgets = null;
		MapRegion.flags = null;
		GameFixtures.recordingWriter();
		FileSystem.baseDir = folder.toFile();
		SceneObjectPlacer.sceneState = GameBuild.live;
		ClientSettings.current = new ClientPreferences();
		client.rootInterfaceId = -1 * -886021703;
		assertTrue(FlagSet.loadInterface(0, 0));
		return Archive.widgets[0];
	}

	static int varbit(int id) {
		return VarpBits.getVarpValue(id);
	}

	/** The server's settings-panel button of that file offers its op; choosing it runs its listener. */
	static void choose(int file) {
		MenuBuilder.insertEntry(-1, file, 57, 1, "", "", 0, 0, (byte) 0);
		InterfaceEvents.cycle();
	}

	@Test
	void theSettingsPanelShowsTheSavedOptionsAndItsButtonsChangeAndSaveThem() {
		servedScreen();
		// Window mode 2 and the flag set through setShowFpsFlag are saved and then reloaded, so
		// the panel starts from what is on disk.
		ClientSettings.current.setWindowModeChecked(2, (byte) 0);
		ClientSettings.current.setShowFpsFlag(true, 0);
		ClientSettings.current = ClientPreferences.loadPreferences();
		client.isResized = false;

		// the on-load listeners (as the root interface opens): the saved window mode applied, the
		// options' varbits set, the clock noted
		client.cycle = 500 * GameFixtures.inverse(1368590037);
		TaskRunner.processWidgetGroup(0, 0, 2119571281);
		assertTrue(client.isResized, "resizable from the preferences");
		assertEquals(2, varbit(0));
		// The roofs option is the preference set through setShowFpsFlag. A saved true shows as
		// varbit 1 = 1, and choosing file 16 below saves false and sets the varbit to 0.
		assertEquals(1, varbit(1), "roofs hidden");
		assertEquals(1, varbit(2), "music on");
		assertEquals(500, VarpBits.varpData[12]);

		choose(12); // Fixed
		assertFalse(client.isResized);
		assertEquals(1, varbit(0));
		assertEquals(1, ClientPreferences.loadPreferences().readWindowModeShort((short) 0), "saved");
		// After Fixed is chosen, file 13's conditions hold and file 15's do not.
		assertTrue(AreaSound.checkConditions(Archive.widgets[0][13], (byte) 1), "the Fixed text in its active colour");
		assertFalse(AreaSound.checkConditions(Archive.widgets[0][15], (byte) 1));
		choose(16); // Hide roofs
		assertFalse(ClientPreferences.loadPreferences().isShowFps(0));
		assertEquals(0, varbit(1));
		assertEquals(1, varbit(2), "the other varbits of the varp are kept");
	}

	@Test
	void theTimerShowsTheTileGreenOnTheHomeTileAndKeysSwitchTheWindowMode() {
		ScriptState2[] screen = servedScreen();
		client.rootInterfaceId = 0;
		// Both bases are 3152, and sceneX 48 × 128 + 64 is the middle of tile 48, so the text
		// shows 3152 + 48 = 3200.
		CameraOffset.baseX = 3152 * GameFixtures.inverse(-140156033);
		WorldMapLabelSize.sequence = 3152 * GameFixtures.inverse(-794445137);
		ClientState.localPlayer = new Player();
		ClientState.localPlayer.sceneX = (48 * 128 + 64) * GameFixtures.inverse(-1118070755);
		ClientState.localPlayer.sceneY = (48 * 128 + 64) * GameFixtures.inverse(-1646015609);
		// The 1000 cycles between the clock noted in varp 12 and now show as 20 s.
		client.cycle = 1500 * GameFixtures.inverse(1368590037);
		VarpBits.varpData[12] = 500;
		InterfaceEvents.cycle();
		ScriptState2 tile = screen[22];
		assertEquals("Tile: 3200, 3200", Scene.formatWidgetText(tile.text, tile, (byte) 0));
		assertTrue(AreaSound.checkConditions(tile, (byte) 1), "green on the home tile (the struct's params)");
		assertEquals("Time: 20 s", Scene.formatWidgetText(screen[20].text, screen[20], (byte) 0));

		// One tile east the text shows 3201, and the home-tile colour's conditions no longer hold.
		ClientState.localPlayer.sceneX = (49 * 128 + 64) * GameFixtures.inverse(-1118070755);
		InterfaceEvents.cycle();
		assertEquals("Tile: 3201, 3200", Scene.formatWidgetText(tile.text, tile, (byte) 0));
		assertFalse(AreaSound.checkConditions(tile, (byte) 1));

		// Tab reaches the panel's key listener: resizable
		client.isResized = false;
		// Key 102 is the Tab named above. The panel's key listener makes the client resizable and
		// sets varbit 0 to 2.
		KeyQueue.push(102, (char) 0);
		InterfaceEvents.cycle();
		assertTrue(client.isResized);
		assertEquals(2, varbit(0));
	}

	@Test
	void aComponentSetterActsOnTheComponentWhoseListenerRuns() {
		Script.scriptCache.clear();
		Archives.scriptArchive = new GameFixtures.MemArchive().put(47, 0, script(0, 0, op(3, "Hi"), op(1100, 1), op(21, 0)));
		ScriptEvent event = new ScriptEvent();
		event.args = new Object[] {47};
		// The component setter's target is the event's source, so the text "Hi" lands on it.
		event.source = new ScriptState2();
		ScriptStateBlock.runScriptEvent(event, 0, 0, 0);
		assertEquals("Hi", event.source.text);
	}

	@Test
	void aVarbitWriteZeroesAValueThatDoesNotFitAndKeepsTheOtherBits() {
		servedScreen();
		VarpBits.varpData[10] = 0b11100;
		// Varp 10 starts at 0b11100, and varbit 0 holds bits 0-1, so writing 2 gives 0b11110.
		VarpBits.setVarpBits(0, 2); // bits 0-1
		assertEquals(0b11110, VarpBits.varpData[10]);
		// 5 needs three bits, so the two bits are cleared to 0 and varp 10 returns to 0b11100. Bit
		// 4, read as varbit 3, stays 1.
		VarpBits.setVarpBits(0, 5);
		assertEquals(0b11100, VarpBits.varpData[10], "5 does not fit in 2 bits: 0");
		assertEquals(1, varbit(3), "bit 4");
	}

	@Test
	void gosubPassesArgumentsAndReturnsTheResult() {
		VarpBits.varpData[3] = 0;
		Script.scriptCache.clear();
		Archives.scriptArchive = new GameFixtures.MemArchive()
				// script 41 (a): calls 42 (a, 30) and stores what it returns in varp 3
				.put(41, 0, script(1, 1, op(33, 0), op(0, 30), op(40, 42), op(2, 3), op(21, 0)))
				// script 42 (a, b): returns a
				.put(42, 0, script(2, 2, op(33, 0), op(21, 0)));
		// 12 goes in as script 41's argument and reaches 42 as its first argument, with 30 as its
		// second. Script 42 returns its first argument, so varp 3 becomes 12, not 30.
		run(41, 12);
		assertEquals(12, VarpBits.varpData[3]);
	}

	@Test
	void lockedCameraIgnoresTheNewTargetsButStillPopsThem() {
		client.cameraLocked = true;
		client.cameraYawTarget = 0;
		StateToken.counter = 0;
		// With two ints on the stack and the counter at two, opcode 5504 pops both and returns 1.
		// It leaves the yaw target at 0 because the camera is locked.
		ScriptStack.intStack[0] = 10;
		ScriptStack.intStack[1] = 20;
		StateToken.counter = 2 * -587731325;
		assertEquals(1, FriendEntry2.decode(5504, null, false, (byte) 2));
		assertEquals(0, client.cameraYawTarget);
		assertEquals(0, StateToken.counter * 273043499);
		client.cameraLocked = false;
	}

	@Test
	void anUnhandledOpcodeStopsTheScriptAndResetsTheStacks() {
		VarpBits.varpData[4] = 0;
		Script.scriptCache.clear();
		Archives.scriptArchive = new GameFixtures.MemArchive().put(43, 0,
				script(0, 0, op(0, 9), op(3800, 0), op(0, 1), op(2, 4), op(21, 0)));
		run(43);
		assertEquals(0, VarpBits.varpData[4], "nothing after the bad opcode runs");
		assertEquals(0, StateToken.counter);
		assertNull(client.currentScript);
	}

	@Test
	void itemParamComesFromTheItemOrFromTheParamDefault() {
		ParamComposition.cache.clear();
		ParamComposition.archive = new GameFixtures.MemArchive()
				.put(11, 10, GameFixtures.bytes(1, 'i', 0))
				.put(11, 11, GameFixtures.bytes(2, 0, 0, 0, 42, 0));
		EntityDef.definitionCache.clear();
		// item 7: param 10 = 77
		Environment.archive = new GameFixtures.MemArchive().put(22, 7, GameFixtures.bytes(249, 1, 0, 0, 0, 10, 0, 0, 0, 77, 0));
		Script.scriptCache.clear();
		// The script reads param 10 of item 7 into varp 9 and param 11 into varp 10. Item 7
		// carries only param 10, valued 77, so param 11 comes from its definition's default, 42.
		Archives.scriptArchive = new GameFixtures.MemArchive().put(45, 0, script(0, 0,
				op(0, 7), op(0, 10), op(6515, 0), op(2, 9),
				op(0, 7), op(0, 11), op(6515, 0), op(2, 10),
				op(21, 0)));
		run(45);
		assertEquals(77, VarpBits.varpData[9]);
		assertEquals(42, VarpBits.varpData[10]);
	}

	@Test
	void valueScriptConditionsCompareTheComputedValue() {
		ScriptState2 widget = new ScriptState2();
		// Varp 7 divided by 3 is compared as greater than 4: 15 gives 5, which holds, and 12 gives
		// 4, which fails. 4 is also the value computed below.
		widget.valueScripts = new int[][] {{5, 7, 16, 20, 3, 0}}; // varp 7 / 3
		widget.comparisonOperators = new int[] {3}; // greater than
		widget.comparisonValues = new int[] {4};
		VarpBits.varpData[7] = 15;
		assertTrue(AreaSound.checkConditions(widget, (byte) 32));
		VarpBits.varpData[7] = 12;
		assertFalse(AreaSound.checkConditions(widget, (byte) 32));
		assertEquals(4, GameCanvas.computeVarValue(widget, 0, (byte) 9));

		// Varp 99999 makes the script fail, which gives -1; index 1 has no value script, which
		// gives -2.
		widget.valueScripts = new int[][] {{5, 99999, 0}};
		assertEquals(-1, GameCanvas.computeVarValue(widget, 0, (byte) 9), "a failing script gives -1");
		assertEquals(-2, GameCanvas.computeVarValue(widget, 1, (byte) 9), "no such script");
	}

	@Test
	void widgetsDrawInsideTheirContainer() {
		int[] pixels = new int[200 * 200];
		FireLayout.setTarget(pixels, 200, 200);
		client.rootWidgetCount = 0;
		client.clickedWidget = null;
		// The container sits at (30, 40), 25 wide and 50 high. The box is 10 right and 5 down of
		// it, 20 by 10, so it starts at pixel (40, 45).
		ScriptState2 container = GameFixtures.widget(1 << 16, -1, 0, 30, 40, 25, 50);
		ScriptState2 box = GameFixtures.widget(1 << 16 | 1, 1 << 16, 3, 10, 5, 20, 10);
		box.filled = true;
		box.color = 0xff0000 * GameFixtures.inverse(-1451576805);

		ScriptState2[] layer = {container, box};
		client.forceRedraw = false;
		client.drawMode = 0;
		java.util.Arrays.fill(client.rootWidgetNeedsRedraw, false);
		RestRequestService.renderWidgets(layer, -1, 0, 0, 200, 200, 0, 0, -1, -2125768585);
		assertEquals(0, pixels[45 * 200 + 40], "nothing is redrawn unless its root needs it");

		// The render counts top-level widgets into rootWidgetCount, so the count is zeroed before
		// each render.
		client.rootWidgetCount = 0;
		client.rootWidgetNeedsRedraw[0] = true;
		RestRequestService.renderWidgets(layer, -1, 0, 0, 200, 200, 0, 0, -1, -2125768585);
		assertEquals(0xff0000, pixels[45 * 200 + 40], "the box at container + offset");
		assertEquals(0xff0000, pixels[54 * 200 + 54]);
		// The box would reach x 59, but the container ends before x 55, so column 55 stays empty.
		assertEquals(0, pixels[45 * 200 + 55], "clipped at the container's right edge");
		assertEquals(0, pixels[44 * 200 + 40]);
		assertEquals(1, client.rootWidgetCount * 1651725245, "one top-level widget");
	}

	@Test
	void layoutSizesAWidgetFromItsParent() {
		ScriptState2 widget = new ScriptState2();
		// Raw width 8192 in the fraction mode gives 250, half the parent's 500. Height in the
		// subtracting mode gives 300 - 30 = 270.
		widget.widthAlignment = 2 * GameFixtures.inverse(273105613); // a fraction of the parent
		widget.rawWidth = 8192 * GameFixtures.inverse(1783254653);
		widget.heightAlignment = 1 * GameFixtures.inverse(-1091004413); // the parent minus the raw value
		widget.rawHeight = 30 * GameFixtures.inverse(1196896537);
		Resampler.alignWidgetPosition(widget, 500, 300, false, 1768812708);
		assertEquals(250, widget.width * 2092161229);
		assertEquals(270, widget.height * 236010991);
	}

	@Test
	void itemIconShowsTheStackCountAndIsCached() {
		EntityDef.definitionCache.clear();
		EntityDef.spriteCache.clear();
		EntityDef.modelCache.clear();
		Environment.archive = new GameFixtures.MemArchive().put(22, 8, GameFixtures.bytes(1, 0, 0, 0));
		EntityDef.archive = new GameFixtures.MemArchive().put(0, 0, ActorUpdateTest.oneFaceModel(10));
		int[] zero = new int[256];
		int[] one = new int[256];
		java.util.Arrays.fill(one, 1);
		byte[][] glyphs = new byte[256][];
		java.util.Arrays.fill(glyphs, new byte[] {1});
		// This is a minimal stack font in which every glyph is the one-byte array {1}.
		EntityDef.stackFont = new ClippedFont(null, zero, zero, one, one, zero, glyphs);

		// Quantity 5 draws the count in yellow. The same arguments a second time return the very
		// same Sprite object, and quantity -1 draws no count.
		Sprite icon = NodeListIterator.buildSprite(8, 5, 0, 0, 1, false, 1504999728);
		assertTrue(java.util.Arrays.stream(icon.pixels).anyMatch(p -> p == 0xffff00), "the count in yellow");
		assertSame(icon, NodeListIterator.buildSprite(8, 5, 0, 0, 1, false, 1504999728));
		Sprite plain = NodeListIterator.buildSprite(8, -1, 0, 0, 1, false, 1504999728);
		assertFalse(java.util.Arrays.stream(plain.pixels).anyMatch(p -> p == 0xffff00), "quantity -1: no count");
	}

	@Test
	void inventorySizeComesFromItsDefinition() {
		ScriptInterpreter.cache.clear();
		ScriptInterpreter.loader = new GameFixtures.MemArchive().put(20, 93, GameFixtures.bytes(2, 0, 28, 0));
		Script.scriptCache.clear();
		Archives.scriptArchive = new GameFixtures.MemArchive().put(46, 0, script(0, 0,
				op(0, 93), op(3304, 0), op(2, 9), op(0, 94), op(3304, 0), op(2, 10), op(21, 0)));
		run(46);
		assertEquals(28, VarpBits.varpData[9]);
		assertEquals(0, VarpBits.varpData[10], "an inventory without a definition holds nothing");
	}
}
