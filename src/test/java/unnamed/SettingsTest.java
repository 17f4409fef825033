/*
 * Checks that client preferences survive a round trip through a preferences file in a temporary
 * folder, that the file's leading version byte decides which fields are read, and that a chat
 * command flips a setting, saves it and sends it to the server. Each test first calls
 * preferencesFile, which points the file system's base folder at the temporary folder and selects
 * the live build, so loading and saving touch only that folder. The command helper runs script op
 * 5020 with the command text on the string stack.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.*;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Job 11: the preferences file and the :: commands. */
class SettingsTest {
	@TempDir
	Path folder;

	private File preferencesFile() {
		// Redirecting the base folder keeps save and load away from any real preferences file.
		FileSystem.baseDir = folder.toFile();
		SceneObjectPlacer.sceneState = GameBuild.live;
		// The preferences file is named after the build, so this is the exact path the loader
		// reads.
		return new File(folder.toFile(), GameBuild.live.name);
	}

	@Test
	void preferencesSurviveASaveAndLoad() {
		preferencesFile();
		// savePreferences takes no argument, so the instance to write is installed as the current
		// settings first.
		ClientPreferences saved = ClientSettings.current = new ClientPreferences();
		saved.keepSignedIn = true;
		saved.windowMode = 2 * 2021589161;
		saved.settingsMap.put(11, 22);
		saved.rememberedUsername = "someone";
		saved.setMusicVolume(40);
		saved.muted = true;
		ClientPreferences.savePreferences();

		ClientPreferences loaded = ClientPreferences.loadPreferences();
		// A distinct instance shows the values came back from the file and not from the current
		// settings object.
		assertNotSame(saved, loaded);
		assertTrue(loaded.keepSignedIn);
		assertEquals(2, loaded.windowMode * 2087035801);
		assertEquals(22, loaded.settingsMap.get(11));
		assertEquals("someone", loaded.rememberedUsername);
		assertEquals(40, loaded.readMusicVolume(0));
		assertTrue(loaded.muted);
	}

	@Test
	void aFileFromANewerVersionGivesTheDefaultsAndAnOlderOneKeepsLaterDefaults() throws Exception {
		File file = preferencesFile();
		// A first byte of 99 is a version newer than the loader accepts, so the rest is ignored
		// and the defaults come back.
		Files.write(file.toPath(), new byte[] {99, 1, 1});
		ClientPreferences newer = ClientPreferences.loadPreferences();
		assertFalse(newer.showFps);
		assertNull(newer.rememberedUsername);

		// version 4: fps, signed in, window mode 1, no settings; the name (version 5) stays unset
		Files.write(file.toPath(), new byte[] {4, 1, 1, 1, 0});
		ClientPreferences older = ClientPreferences.loadPreferences();
		assertTrue(older.showFps);
		assertEquals(1, older.windowMode * 2087035801);
		assertNull(older.rememberedUsername);
		// Music volume is not in a version-4 file, so it keeps the value a fresh instance starts
		// with.
		assertEquals(new ClientPreferences().readMusicVolume(0), older.readMusicVolume(0));
	}

	private static void command(String text) {
		ScriptStack.stringStack[0] = text;
		ScriptStack.stringStackSize = -1304277979;
		// Op 5020 reads the command text from the string stack, and a result of 1 means the op was
		// handled.
		assertEquals(1, FriendEntry2.decode(5020, null, false, (byte) 2));
	}

	@Test
	void chatCommandTogglesASettingSavesItAndIsSentToTheServer() throws Exception {
		File file = preferencesFile();
		GameFixtures.headlessClient();
		ClientSettings.current = new ClientPreferences();
		ServerPacketWriter writer = GameFixtures.recordingWriter();

		command("displayfps");
		assertTrue(ClientSettings.current.muted, "display fps is kept in the muted flag");
		assertTrue(ClientPreferences.loadPreferences().muted, "and written to the file");
		byte[][] sent = GameFixtures.sentPackets(writer);
		assertEquals(1, sent.length);
		// The first byte carries the packet id, masked to an unsigned value before the comparison.
		assertEquals(ClientPacket.PACKET_62.id * 1069667359, sent[0][0] & 0xff);
		assertEquals(11, sent[0][1], "length byte: the text and its terminator");
		assertEquals("displayfps", new String(sent[0], 2, 10, "ISO-8859-1"));
	}

	@Test
	void staffCommandsNeedTheModLevel() {
		preferencesFile();
		GameFixtures.headlessClient();
		ClientSettings.current = new ClientPreferences();
		GameFixtures.recordingWriter();
		// With mod level 0 the staff-only command is ignored, and the flag stays false.
		client.staffModLevel = 0;
		command("fpson");
		assertFalse(ClientSettings.current.muted);
		client.staffModLevel = 2 * GameFixtures.inverse(461459507);
		command("fpson");
		assertTrue(ClientSettings.current.muted);
		// Resetting the level stops the staff rights from carrying over into later tests.
		client.staffModLevel = 0;
	}
}
