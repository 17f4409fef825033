package unnamed;

import java.applet.Applet;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.event.KeyEvent;
import java.awt.event.MouseWheelEvent;
import java.awt.image.BufferedImage;
import java.awt.image.DataBufferInt;
import java.io.IOException;
import java.net.Socket;
import java.util.ArrayList;
import java.util.HashMap;
import net.runelite.api.Renderable;
import net.runelite.api.hooks.Callbacks;
import net.runelite.rs.api.RSAbstractRasterProvider;
import net.runelite.rs.api.RSClient;
import net.runelite.rs.api.RSLruCache;
import net.runelite.rs.api.RSStructComposition;
import net.runelite.rs.api.RSWidget;

/**
 * The applet main class: the client's shared state and the hooks the host program calls or
 * replaces. Ints and longs keep the encoding of their callers: a field noted "D d, E e" is read
 * as {@code d * field} and written as {@code field = e * value}, so initial values are stored
 * times E.
 */
public final class client extends Applet implements RSClient, Runnable {

	/** javac's own flag, under the name the host's copy of runScriptEvent reads. */
	static boolean $assertionsOff = !client.class.desiredAssertionStatus();

	// ---------------------------------------------------------------- game state and login

	/** D 1269137329, E 1865640273. */
	static int gameState = 0;
	static int loginStep;
	static int loginTimer;
	/** With this set, a forced disconnect with code 1 asks the host for the credentials again. */
	static boolean hideDisconnect;
	/** Times the stay in each login state (HealthBarUpdate.updateGameState, states 20/40/45/50). */
	static GameTimer stateTracker = new GameTimer();
	/** The running client; GameCanvas.handleLoginResponse asks it whether a login step is pending. */
	static client loginHandler;
	/** D 1910731347, E -679632421. */
	static int requiredCount;
	static int regionLoadCount;
	static int regionLoadTotal;
	/** Reset to -487808149 by HealthBarUpdate; its reader is the region loader. */
	static int regionLoadStage;
	static int regionLoadTimer;
	/** Reset to 1369258835 by HealthBarUpdate; its reader is the region loader. */
	static int regionLoadFlag;
	static boolean regionLoaded;
	static boolean interfaceLoaded;
	static int idleCycles;
	static int logoutTimer;
	/** Set to 1181655246 by script opcode 5630. */
	static int scriptState;
	static boolean connectionLost;
	static boolean updateNoticeSuppressed;
	static boolean rememberUsername;
	/** D 1982553661, E 685222165. */
	static int clientState;
	/** The game engine has been initialised (leaving game state 0). */
	static boolean ready;

	// ---------------------------------------------------------------- loading

	/** Archive loaders queued by HealthBarUpdate.addMessage, checked in order. */
	static ArrayList archiveLoaders = new ArrayList();
	/** D 2097510307, E 1733643: the first loader not yet complete. */
	static int archiveLoaderIndex;
	/** D 1859330951, E 1366635063: the group count of all queued loaders (HealthBarUpdate.addMessage adds, computeLoadPercent divides). */
	static int totalLoadSize;
	/** The registered cache archives, by index (DiskArchive.rl$init). */
	static DiskArchive[] archives = new DiskArchive[21];

	// ---------------------------------------------------------------- network

	/** The packet writer of the game connection (all client packets go through it). */
	static ServerPacketWriter packetWriter;

	// ---------------------------------------------------------------- actors

	static Player[] players = new Player[2048];
	static Npc[] npcs = new Npc[32768];
	static int[] npcIndices = new int[32768];
	/** D 1254072227, E 52268043. */
	static int npcCount = 0;
	static int[] updatedNpcIndices = new int[32768];
	/** D 1772801065, E 1594069017. */
	static int updatedNpcCount = 0;
	static int playerCount;
	/** D 1199512807, E 1609184983. */
	static int localPlayerIndex = 0;
	/** D -573630111, E -1270134111; -1 when no player is targeted. */
	static int targetPlayerIndex = 1270134111;
	/** D 1006702923, E -1507790749: the player a hint arrow of type 10 points at. */
	static int hintArrowPlayerIndex = 0;
	/** D 833909779, E -2104658405: the NPC a hint arrow of type 1 points at. */
	static int targetActorIndex = 0;
	/** Temporary object spawns (PendingSpawnNode). */
	static LinkedDeque pendingSpawns = new LinkedDeque();
	/** The local player's appearance (character design screen, widget model type 5). */
	static PlayerAppearance playerAppearance = new PlayerAppearance();
	/** The actor whose sequence update is running, for its sound effects; else null. */
	static Actor lastSoundEffectSourceActor;

	// ---------------------------------------------------------------- cycles

	/** The game cycle. D 1368590037, E -729283971. */
	static int cycle = 0;
	/** The frame (draw) counter, one per renderScene. D -1223447233, E -688340289. */
	static int frameCycle = 0;
	/** Cycles elapsed since the previous frame. D 1380070425, E -1819809751. */
	static int elapsedCycles = 0;
	/** D 632095801, E 1258662409. */
	static int fps = 0;
	/** D 1765588115, E -1575632485. */
	static int cycleCounter = 0;
	/** cycleCounter when the last message was added (Messages.addEntry); stored as decoded. */
	static int chatCycle;
	/** cycle at SceneInit.markReady. E -1077058979, D 1533051381. */
	static int savedCycle;
	/** frameCycle at UserComparator5.markDirty. E -219883739, D 705391789. */
	static int redrawCycle;

	// ---------------------------------------------------------------- detail and scene

	/** Low-memory / low-detail mode: skips ground decoration and roofs of flagged tiles. */
	static boolean lowMemory;
	static boolean useTileCache;
	static boolean useMinimap = true;
	static boolean sceneReady;
	static boolean usePlayerPlane;
	static boolean drawLocalPlayerLast;
	static boolean loadingPending;
	/** D -1202603819, E 1544929405: 1 while map files are missing, 2 if tiles are invalid. */
	static int loadState = 0;
	static int loadStep;
	/** E -325552745, D -202810841: map files still being fetched. */
	static int pendingCount = 0;
	/** E -770628899, D 1086571893: locations whose models are not yet loaded. */
	static int missingLocCount = 0;
	static int[] regionIds;
	/**
	 * The scene is built from the 13x13 chunk templates of tileSettingsCache instead of whole map
	 * squares (ArchiveDiskWorker.loadMapRegion); set by the rebuild from chunk templates (ServerPacketReader.rebuildRegion).
	 */
	static boolean lowDetail;
	/** Instanced map chunk settings [plane][chunkX][chunkY] (plane b24-25, rot b1-2, x b14-23, y b3-13). */
	static int[][][] tileSettingsCache = new int[4][13][13];
	static CollisionMap[] collisionMaps = new CollisionMap[4];
	static LinkedDeque[][][] groundItems = new LinkedDeque[4][104][104];
	/**
	 * Scene layer of each location type, as RegionTiles places them: 0-3 walls, 4-8 wall
	 * decorations, 9-21 game objects, 22 floor decoration.
	 */
	static int[] planeFlags = {0, 0, 0, 0, 1, 1, 1, 1, 1, 2, 2, 2, 2, 2, 2, 2, 2, 2, 2, 2, 2, 2, 3};
	/** Per-tile frame of the last centred actor queued (BufferPool2), decoded frameCycle values. */
	static int[][] lastFrameCycle = new int[104][104];
	/** Spot animations placed on tiles (MapIcon). */
	static LinkedDeque spotAnimations = new LinkedDeque();
	/** Projectiles (MapObject). */
	static LinkedDeque mapObjects = new LinkedDeque();

	// ---------------------------------------------------------------- viewport and camera

	/** D 935610695, E -433680265. */
	static int viewportX = 0;
	/** D -1999216999, E -618588759. */
	static int viewportY = 0;
	/** D -190157901, E 1367620475. */
	static int viewportWidth = 0;
	/** D -1741790015, E -1471403199. */
	static int viewportHeight = 0;
	/** The zoom handed to the 3D raster. D -1670932953, E 40008087. */
	static int viewportZoom = 0;
	/** Draw position of the viewport widget (RestRequestService). E -1626745207, D -1891205191. */
	static int viewportWidgetX = 0;
	/** E -1976290089, D 794951399. */
	static int viewportWidgetY = 0;
	/** The widget of content type 1337 that shows the scene. */
	static ScriptState2 viewportWidget;
	/** Viewport zoom at heights 334 and 434 (script opcode 6201). */
	static short zoomLow = 256;
	static short zoomHigh = 320;
	/** View-distance scale at heights 334 and 434 (script opcode 6200). */
	static short cameraZoomLow = 256;
	static short cameraZoomHigh = 256;
	/** Aspect and zoom limits of the viewport (script opcode 6202). */
	static short aspectMin = 1;
	static short aspectMax = 32767;
	static short zoomMin = 1;
	static short zoomMax = 32767;
	/** D 1110096171, E -670286461: last projected screen point, -1 when off screen. */
	static int screenX = 670286461;
	/** D -1835185617, E -1678623537. */
	static int screenY = 1678623537;
	/** D -816340287, E 349433153. */
	static int cameraYawTarget = 0;
	/** D -1074847463, E 1062775593; starts at 256, within the 128..383 renderScene keeps. */
	static int cameraPitchTarget = 1062775593 * 256;
	/** D -1995181845, E 2078750659. */
	static int cameraDistance = 0;
	/** D -1491072859, E -1308582099. */
	static int cameraPitchFloor = 0;
	static boolean cameraLocked;
	static boolean[] cameraShaking = new boolean[5];
	static int[] cameraShakeJitter = new int[5];
	static int[] cameraShakeAmplitude = new int[5];
	static int[] cameraShakeSpeed = new int[5];
	static int[] cameraShakeCycle = new int[5];
	/** D -1325635219, E -784660379. */
	static int oculusOrbState = 0;
	/** Destination flag tile. D 1324995943, E 1905096279. */
	static int destinationX = 0;
	/** D -810716679, E 645824585. */
	static int destinationY = 0;
	/** Returned, refilled, by VerticalAlignment.setClientRect. */
	static RouteStrategy destinationCheck = new RouteStrategy();

	// ---------------------------------------------------------------- overhead text and hints

	static String[] overheadText = new String[50];
	static int[] overheadTextX = new int[50];
	static int[] overheadTextY = new int[50];
	static int[] overheadTextHalfWidth = new int[50];
	static int[] overheadTextHeight = new int[50];
	static int[] overheadTextColour = new int[50];
	static int[] overheadTextEffect = new int[50];
	static int[] overheadTextCycle = new int[50];
	/** D -1075023379, E 905941989. */
	static int overheadTextCount = 0;
	/** Colours 0 to 5 of overhead chat: yellow, red, green, cyan, purple, white. */
	static int[] overheadTextColours = {16776960, 16711680, 65280, 65535, 16711935, 16777215};
	/** D -659435717, E 650785267. */
	static int chatEffects = 0;
	/** D 60579783, E 149008887. */
	static int hintArrowType = 0;
	/** D 515437285, E -259097875. */
	static int hintArrowX = 0;
	/** D -1291351367, E 1214208905. */
	static int hintArrowY = 0;
	/** D -1056241987, E -611015531. */
	static int hintArrowOffsetX = 0;
	/** D -85823269, E 670305107. */
	static int hintArrowOffsetY = 0;
	/** D 703123767 (read doubled), E -1051085689. */
	static int hintArrowHeight = 0;
	/** Minimap function icons: sprite and tile of each (Messages.rebuildScene). */
	static Sprite[] mapIcons = new Sprite[1000];
	static int[] mapIconX = new int[1000];
	static int[] mapIconY = new int[1000];
	/** D 1279667255, E -885700217. */
	static int mapIconCount = 0;
	/** D 2096040037, E 1680370029. */
	static int mapState = 0;
	/** D -1001314581, E -1864543805. */
	static int lastMinimapPlane = 0;

	// ---------------------------------------------------------------- widgets

	/** Open sub-interfaces (InterfaceParent), keyed by the parent widget id. */
	static NodeTable2 interfaceParents = new NodeTable2(8);
	/** D -1662823287, E -886021703. */
	static int rootInterfaceId = 886021703;
	/** D 1651725245, E 138674069. */
	static int rootWidgetCount = 0;
	static int[] rootWidgetXs = new int[100];
	static int[] rootWidgetYs = new int[100];
	static int[] rootWidgetWidths = new int[100];
	static int[] rootWidgetHeights = new int[100];
	/** Root slots to draw again (set when something over them changed). */
	static boolean[] rootWidgetNeedsRedraw = new boolean[100];
	/** Root slots drawn this frame. */
	static boolean[] rootWidgetUpdated = new boolean[100];
	static boolean forceRedraw;
	/** D 56462401, E 2058650561. */
	static int drawMode = 0;
	static ScriptState2 clickedWidget;
	static ScriptState2 continueWidget;
	static ScriptState2 pendingWidget;
	static boolean isDraggingWidget;
	static boolean draggingWidgetMoved;
	static boolean dragBlocked;
	/** D -1712422655, E 34766593. */
	static int dragOffsetX = 0;
	/** D -296722423, E 1011953209. */
	static int dragOffsetY = 0;
	static ScriptState2 dragBoundsWidget;
	/** D -1791235815, E 297493289. */
	static int dragBoundsX = 0;
	/** D -839646525, E -894222869. */
	static int dragBoundsY = 0;
	/** Where the dragged widget was last drawn, from its drag bounds' place: D 410358401, E 1489022337. */
	static int draggedX = 0;
	/** D 1239206629, E -604839187. */
	static int draggedY = 0;
	/** D -1407928571, E -2086896179. */
	static int dropTargetCount = 0;
	static int[] dropTargets = new int[100];
	/** D 543552379, E -1141115981. */
	static int dragItemSlot = 0;
	/** D 1208682555, E -229469965. */
	static int dragItemStartX = 0;
	/** D -1970131045, E 89628307. */
	static int dragItemStartY = 0;
	/** D 882283935, E -492091809. */
	static int dragItemCycles = 0;
	/** D -607516803, E 1109649877. */
	static int highlightedSlot = 0;
	/** E 1426292627, D -233015653. */
	static int hoveredItemSlot = 0;
	/** D 583575935, E -207808897. */
	static int itemSelectionState = 0;
	static boolean isSpellSelected;
	static String selectedItemName;
	static String selectedSpellName;
	static String selectedSpellActionName;
	static boolean shiftClickDropEnabled;
	static boolean shiftClickForced;
	/** D 1198468895, E 1753189599. */
	static int hoverCycles = 0;
	/** D -787071349, E -945178333. */
	static int tooltipDelay = 0;
	/** Resizable window mode (size modes 2 and up). */
	static boolean isResized;
	static long resizeTimestamp;
	/** D 1084011589, E -228049267; -1 when no sprite is saved. */
	static int savedSpriteId = 228049267;
	/** D 1282769637, E -1547212051. */
	static int savedAlternateSpriteId = 0;
	static boolean scrollbarDragging;
	/** D 227812733, E -758301739. */
	static int scrollbarDragSlack = 0;
	/** Scrollbar colours (NodeList.drawScrollbar), in the browns of the arrows. D 11377727, E -684698689. */
	static int scrollbarTrackColor = 0x23201b * -684698689;
	/** D -994848647, E 1287756233. */
	static int scrollbarThumbColor = 0x4d4233 * 1287756233;
	/** D -1267863299, E 981052501. */
	static int scrollbarHighlightColor = 0x766654 * 981052501;
	/** D 1437024821, E -578322403. */
	static int scrollbarShadowColor = 0x332d25 * -578322403;
	/** D 1033995651, E -1627016917. */
	static int mouseWheelRotation = 0;
	static boolean mouseOverText;
	static boolean renderSelf;
	static boolean scriptOption;
	static boolean scriptSetting;
	static boolean scriptPreference;
	static boolean scriptFlag;
	static boolean boolFlag;
	/** Bits 0x1..0x8 set by script opcodes 3120-3124. D 2032870849, E -406197695. */
	static int optionFlags = 0;
	/** E 2045082565. */
	static int pendingX;
	/** E 31984657. */
	static int pendingY;
	/** E 44981475, D 656001227. */
	static int displayMode = 0;
	/** E -1836730437, D 209876339. */
	static int displayValue = 0;
	/** Minimap clicks are passed on (MenuAction.checkMinimapClick). */
	static boolean rl$minimapReceivesClicks = true;

	// ---------------------------------------------------------------- scripts

	static LinkedDeque interfaceEvents = new LinkedDeque();
	static LinkedDeque scriptEvents = new LinkedDeque();
	static ScriptEvent rootScriptEvent;
	static Script currentScript;
	/** D -1350068019, E 739382277. */
	static int interpreterCounter = 0;
	static boolean interpreterFlag;

	// ---------------------------------------------------------------- chat and menu

	/** D 1779631475, E 452962235. */
	static int publicChatMode = 0;
	static String chatFilter = "";
	static ChatMode chatMode;
	/** D 1719780425, E 2005757433. */
	static int chatModeSetting = 0;
	/** D 497802505, E 408469817. */
	static int tradeModeSetting = 0;
	static String filterText = "";
	static Channel[] channels = new Channel[2];
	static String[] menuOptions = new String[500];
	static String[] menuTargets = new String[500];
	static int[] menuOpcodes = new int[500];
	static int[] menuIdentifiers = new int[500];
	static int[] menuParam0s = new int[500];
	static int[] menuParam1s = new int[500];
	static boolean[] menuShiftClick = new boolean[500];
	/** D 522171969, E -1845798463. */
	static int menuOptionsCount = 0;
	static boolean menuChanged;

	// ---------------------------------------------------------------- sound

	/** D -1215099569, E -913053265 (at most 50). */
	static int queuedSoundEffectCount = 0;
	static int[] soundEffectIds = new int[50];
	static int[] soundEffectLoops = new int[50];
	static int[] soundEffectDelays = new int[50];
	static SoundDefinition[] soundEffects = new SoundDefinition[50];
	/** x << 16 | y << 8 | radius in tiles; 0 for a sound heard everywhere. */
	static int[] soundEffectLocations = new int[50];
	static Archive2 soundEffectsArchive;
	/** D 1799589947, E 2140195059; -1 when no track plays. */
	static int currentMusicTrack = -2140195059;
	static boolean musicRestartPending;

	// ---------------------------------------------------------------- player stats and world

	static int[] currentLevels = new int[25];
	static int[] baseLevels = new int[25];
	static int[] experience = new int[25];
	static boolean membersWorld;
	/** D 416479, E 2135154975. */
	static int runEnergy = 0;
	/** D 1324693451, E -289950237. */
	static int weight = 0;
	/** D 461459507, E 1153051387. */
	static int staffModLevel = 0;
	static boolean playerMod;
	/** D -171892083, E 136605765. */
	static int rebootTimer = 0;
	/** D 946805513, E -931470535. */
	static int worldFlags = 0;
	/** D 390292647, E 261882647. */
	static int elapsedTicks = 0;
	/** D 1325851119, E 66743567. */
	static int displayState = 0;
	/** The world the client is on. D -1074570965, E -513892989. */
	static int currentWorld = 0;
	/** D -1905357045, E 1179927715 (script opcode 6519). */
	static int worldId = 0;
	static GrandExchangeOffer[] slots = new GrandExchangeOffer[8];
	static OfferWorldComparator worldOrder = new OfferWorldComparator();

	// ---------------------------------------------------------------- host

	/** Sprites the host registers in place of archive sprites, by id (SpritePixels). */
	static HashMap spriteOverrides = new HashMap();
	static HashMap cacheEntries = new HashMap();
	/** The last 24 bytes written by WorldMapIcon.writePacket. */
	static byte[] savedBytes;
	/** The host's callbacks; null when no host has attached. */
	static Callbacks hostCallbacks;
	/** What getCallbacks() returns without a host: posts go nowhere, everything may be drawn. */
	static final Callbacks NO_HOST = new Callbacks() {
		public void post(Object event) {
		}

		public boolean draw(Renderable renderable, boolean drawingUi) {
			return true;
		}

		public MouseWheelEvent mouseWheelMoved(MouseWheelEvent event) {
			return event;
		}
	};
	/** Receives the errors the client reports, as a host would. */
	static final RSClient.Logger LOGGER = new RSClient.Logger() {
		public void error(String message, Throwable error) {
			System.err.println(message);
			if (error != null) {
				error.printStackTrace();
			}
		}
	};
	/** The raster the client draws into; created at start-up. */
	static AbstractRaster bufferProvider;
	/** Largest canvas the current size mode allows (setSize). */
	static int maxCanvasWidth = 765;
	static int maxCanvasHeight = 503;
	/** The canvas must be resized to the new limits on the next frame. */
	static boolean resizeCanvasNextFrame;
	/** Size the host stretches the canvas to; null while it does not (setStretchedDimensions). */
	static Dimension stretchedDimensions;

	static {
		// One collision map per plane, over the 104x104 tiles of the loaded scene.
		for (int plane = 0; plane < 4; ++plane) {
			collisionMaps[plane] = new CollisionMap(104, 104);
		}
	}

	public client() {
		ScriptOps.gameClient = this;
		loginHandler = this;
	}

	// ---------------------------------------------------------------- host notifications

	/** A hook notification as posted to the host: the hook's name, its int argument and any further ones. */
	public static final class HookEvent {
		public final String hook;
		public final int value;
		public final Object[] more;

		HookEvent(String hook, int value, Object[] more) {
			this.hook = hook;
			this.value = value;
			this.more = more;
		}
	}

	/** Posts a hook notification to the host's callbacks when a host is attached. */
	static void notifyHost(String hook, int value, Object... more) {
		if (hostCallbacks != null) {
			hostCallbacks.post(new HookEvent(hook, value, more));
		}
	}

	static void gameStateChanged(int index) {
		notifyHost("gameStateChanged", 1269137329 * gameState);
	}

	static void cachedPlayersChanged(int index) {
		notifyHost("cachedPlayersChanged", index);
	}

	static void onCameraPitchChanged(int index) {
		notifyHost("onCameraPitchChanged", index);
	}

	static void onCameraPitchTargetChanged(int index) {
		notifyHost("onCameraPitchTargetChanged", index);
	}

	static void onMenuOptionsChanged(int index) {
		notifyHost("onMenuOptionsChanged", index);
	}

	static void onTempMenuActionChanged(int index) {
		notifyHost("onTempMenuActionChanged", index);
	}

	static void queuedSoundEffectCountChanged(int index) {
		notifyHost("queuedSoundEffectCountChanged", index);
	}

	static void resizeChanged(int index) {
		notifyHost("resizeChanged", index);
	}

	static void loginResponse2Changed(int index) {
		notifyHost("loginResponse2Changed", index);
	}

	static void worldSelectionScreenToggled(int index) {
		notifyHost("worldSelectionScreenToggled", index);
	}

	static void draggingWidgetChanged(int index) {
		notifyHost("draggingWidgetChanged", index);
	}

	static void onInterpreter_stringStackChanged(int index) {
		notifyHost("onInterpreter_stringStackChanged", index);
	}

	/** Follows each change of the water offset (SceneUpdate). */
	static void rndHue(int index) {
		notifyHost("rndHue", index);
	}

	static void setLeftTitleSprite(int index) {
		notifyHost("setLeftTitleSprite", index);
	}

	static void setRightTitleSprite(int index) {
		notifyHost("setRightTitleSprite", index);
	}

	/** Reports a login response code (GameCanvas.handleLoginResponse). */
	static void getLoginError(int responseCode) {
		notifyHost("getLoginError", responseCode);
	}

	/** Runs first in MouseRecorder.resetAfterLogout. */
	static void logOut() {
		notifyHost("logOut", -1);
	}

	/** Runs before an interface node is closed (MusicPatchStream.closeInterface). */
	static void preCloseInterface(InterfaceParent node, boolean unloadResources) {
		notifyHost("preCloseInterface", unloadResources ? 1 : 0);
	}

	static void preRenderWidgetLayer(ScriptState2[] widgets, int parentId, int clipLeft, int clipTop, int clipRight,
			int clipBottom, int offsetX, int offsetY, int rootIndex) {
		notifyHost("preRenderWidgetLayer", parentId);
	}

	static void postRenderWidgetLayer(ScriptState2[] widgets, int parentId, int clipLeft, int clipTop, int clipRight,
			int clipBottom, int offsetX, int offsetY, int rootIndex) {
		notifyHost("postRenderWidgetLayer", parentId);
	}

	// ---------------------------------------------------------------- the client's own originals of hooked methods

	/** Opens a URL: external ones in the desktop browser (or the platform helper), the rest in mode 3. */
	static void copy$openURL(String url, boolean external, boolean skipDesktop, int guard) {
		WorldMapRegion.openUrl(url, external, "openjs", skipDesktop, 0);
	}

	/** The server closed the session: log out and return to the login screen. */
	static void copy$forceDisconnect(int code, int guard) {
		MouseRecorder.resetAfterLogout((byte) 1);
	}

	/** Shows login screen loginIndex. */
	static void copy$setLoginIndex(int loginIndex, int guard) {
		MenuSelector.loginIndex = 1200636001 * loginIndex;
	}

	/** Loads sprite file {@code file} of group {@code group}. */
	static Sprite copy$SpriteBuffer_getSprite(Archive2 archive, int group, int file, int guard) {
		return CacheLoader2.loadSprite(archive, group, file);
	}

	/** Loads (or takes from the cache) struct definition id. */
	static RSStructComposition copy$StructDefinition_getStructDefinition(int id, int guard) {
		return ColorConverter.getDefinition(id);
	}

	/** Runs a root script event through the interpreter. */
	static void copy$runScript(ScriptEvent event, int pauseCount, int instructionCount, int guard) {
		ScriptInterpreter.runScript(event, pauseCount, instructionCount);
	}

	/** Script opcodes 3800-3899: no opcode of this group is defined, so none is handled here. */
	static int runOpcode(int opcode, Script script, boolean flag, byte guard) {
		return 2;
	}

	/** Runs the onLoad listeners of a loaded interface group (mode 0 of the widget walk). */
	static void copy$runWidgetOnLoadListener(int groupId, byte guard) {
		TaskRunner.processWidgetGroup(groupId, 0, 2119571281);
	}

	/**
	 * The per-tick update of one actor of the given size: its exact move while one runs, else one
	 * movement step; the turn toward its target or facing, then its animation frames.
	 */
	static void copy$updateActorSequence(Actor actor, int size, int guard) {
		if (!actor.exactMove(1368590037 * cycle, size)) {
			KitDefinition.stepActorMovement(actor, -191326432);
		}
		Script.goMove(actor, (byte) 3);
		Actor.advanceAnimations(actor, 1368590037 * cycle);
	}

	/**
	 * A press on the minimap widget at (x, y) walks to the tile under the pointer (MenuBuilder.walkTo,
	 * which sets the destination flag): the press is taken relative to the map centre, turned by
	 * the camera yaw and scaled from 4 pixels per tile.
	 */
	static void copy$checkIfMinimapClicked(ScriptState2 widget, int x, int y, short guard) {
		if (0 == 2096040037 * mapState && 1 == 1415111361 * PointerState.x) {
			int dx = -1792808507 * PointerState.pointerY - x - 2092161229 * widget.width / 2;
			int dy = 1987452137 * PointerState.pointerX - y - 236010991 * widget.height / 2;
			if (dx * dx + dy * dy <= 6400) {
				int yaw = -816340287 * cameraYawTarget & 2047;
				int sin = ColourTable.sine[yaw];
				int cos = ColourTable.cosine[yaw];
				int sceneDx = dy * sin + dx * cos >> 11;
				int sceneDy = dy * cos - dx * sin >> 11;
				int tileX = -1118070755 * ClientState.localPlayer.sceneX + sceneDx >> 7;
				int tileY = -1646015609 * ClientState.localPlayer.sceneY - sceneDy >> 7;
				MenuBuilder.walkTo(tileX, tileY);
			}
		}
	}

	/**
	 * The login box below the logo, by login screen: on screen 2 the three message lines with the
	 * name and password fields and Log in; on screen 3 the wrong-credentials message and Try again;
	 * on screens 14 (its text by MenuSelector.loginStep: response 4 or 18), 8 (response 55) and 26
	 * (response 72) their own text, which those responses set no message lines for; on every other
	 * screen the three message lines. The button is Existing user on screen 0 and Back elsewhere
	 * (titleCycle: to the name and password).
	 */
	static void copy$drawTitle(ClippedFont smallFont, ClippedFont mediumFont, ClippedFont boldFont, int guard) {
		int boxX = -368109383 * LoginState.loginBoxX + (CANVAS_WIDTH - 360) / 2;
		int boxY = (CANVAS_HEIGHT - 200) / 2 + 40;
		int centreX = boxX + 180;
		int index = 2023908257 * MenuSelector.loginIndex;
		if (SoundState.titleSprite != null) {
			SoundState.titleSprite.draw(boxX, boxY);
		} else {
			FireLayout.fillRect(boxX, boxY, 360, 200, 4210752);
		}
		String own = index == 14 ? (1711559605 * MenuSelector.loginStep == 0 ? Suffixes.response4Line2 : Suffixes.response18Line2)
				: index == 8 ? Suffixes.response55Line2 : index == 26 ? Suffixes.response72Line2 : null;
		String button;
		if (index == 3) {
			boldFont.drawCentered("Invalid username or password.", centreX, boxY + 45, 16776960, 0);
			button = "Try again";
		} else if (own != null) {
			boldFont.drawCentered(own, centreX, boxY + 35, 16776960, 0);
			button = "Back";
		} else {
			boldFont.drawCentered(LoginState.response1, centreX, boxY + 20, 16776960, 0);
			boldFont.drawCentered(LoginState.response2, centreX, boxY + 35, 16776960, 0);
			boldFont.drawCentered(LoginState.response3, centreX, boxY + 50, 16776960, 0);
			if (index == 2) {
				String cursor = 1368590037 * cycle % 40 < 20 ? "|" : "";
				String stars = "";
				for (int i = 0; i < LoginState.enteredText.length(); ++i) {
					stars = stars + "*";
				}
				boldFont.draw("Username: " + loginUsername + (loginField == 0 ? cursor : ""), boxX + 40, boxY + 85, 16777215, 0);
				boldFont.draw("Password: " + stars + (loginField == 1 ? cursor : ""), boxX + 40, boxY + 105, 16777215, 0);
				button = "Log in";
			} else if (index == 0) {
				button = "Existing user";
			} else {
				button = "Back";
			}
		}
		if (MenuHost.buttonSprite != null) {
			MenuHost.buttonSprite.draw(boxX + 106, boxY + 140);
		}
		boldFont.drawCentered(button, centreX, boxY + 165, 16777215, 0);
	}

	/**
	 * The world select screen (the canvas is cleared first). Top row: at 280, 390, 500 and 610 the
	 * columns world, players, order (as listed) and type, each with its ascending box (15 wide) and
	 * its descending label (to +80), and the close box at 708; these are the click areas of
	 * MenuEntry.handleMovement. Below, one row of 16 pixels per world, a page of them from
	 * LoginState.scrollOffset; the row under the mouse is LoginState.pendingIndex (-1 for none),
	 * the world a click picks. The current world is yellow.
	 */
	static void sendWorldList(ClippedFont smallFont, ClippedFont mediumFont) {
		int left = -368109383 * LoginState.loginBoxX;
		String[] columns = {"World", "Players", "Order", "Type"};
		for (int c = 0; c < 4; ++c) {
			int x = left + 280 + c * 110;
			FireLayout.drawRect(x, 4, 15, 15, 8421504);
			smallFont.drawCentered("^", x + 8, 16, 16777215, 0);
			FireLayout.drawRect(x + 15, 4, 66, 15, 8421504);
			smallFont.draw(columns[c] + " v", x + 19, 16, 16777215, 0);
		}
		smallFont.draw("Activity (host)", left + 40, 16, 16777215, 0);
		FireLayout.drawRect(left + 708, 4, 51, 17, 8421504);
		smallFont.drawCentered("Close", left + 733, 16, 16777215, 0);
		Bucket[] worlds = KeyedEntry.buckets;
		int count = worlds == null ? 0 : 1243814163 * Bucket.count;
		int rows = (765680333 * ClientConstants.activeMode - 40) / 16;
		LoginState.scrollLimit = -375802401 * (count > 0 ? (count - 1) / rows : 0);
		int first = -1875553221 * LoginState.scrollOffset * rows;
		int mouseX = 1882994615 * PointerState.mouseX;
		int mouseY = 673527067 * PointerState.mouseY;
		LoginState.pendingIndex = -1224376085;
		for (int i = first; i < count && i < first + rows; ++i) {
			Bucket world = worlds[i];
			int y = 28 + (i - first) * 16;
			if (mouseX >= left + 30 && mouseX < left + 700 && mouseY >= y && mouseY < y + 16) {
				LoginState.pendingIndex = 1224376085 * i;
				FireLayout.fillRect(left + 30, y, 670, 16, 3158112);
			}
			int colour = -1195695549 * world.id == -1074570965 * currentWorld ? 16776960 : 16777215;
			int players = 856262613 * world.flags;
			smallFont.draw(world.description + " (" + world.name + ")", left + 40, y + 12, colour, 0);
			smallFont.draw(String.valueOf(-1195695549 * world.id), left + 299, y + 12, colour, 0);
			smallFont.draw(players < 0 ? "Offline" : String.valueOf(players), left + 409, y + 12, colour, 0);
			smallFont.draw(String.valueOf(1645334635 * world.rank + 1), left + 519, y + 12, colour, 0);
			smallFont.draw(world.isFlagged((byte) -1) ? "Members" : "Free", left + 629, y + 12, colour, 0);
		}
		// The page arrows at the canvas's left and right edges, where MenuEntry.handleMovement
		// takes their clicks.
		int middle = 765680333 * ClientConstants.activeMode / 2;
		if (-1875553221 * LoginState.scrollOffset > 0 && SpriteLoader.spriteCache != null) {
			SpriteLoader.spriteCache.draw(0, middle - SpriteLoader.spriteCache.height / 2);
		}
		if (-1875553221 * LoginState.scrollOffset < 374883871 * LoginState.scrollLimit && TargetCache.target != null) {
			TargetCache.target.draw(1079051883 * Script.loadedCount - TargetCache.target.width, middle - TargetCache.target.height / 2);
		}
	}

	/** The login screen background: the title image, or black until it is loaded. */
	static void sendLoginBackground() {
		FireLayout.fillRect(0, 0, 1079051883 * Script.loadedCount, 765680333 * ClientConstants.activeMode, 0);
		if (SettingsCookie.backgroundSprite != null) {
			SettingsCookie.backgroundSprite.draw(-368109383 * LoginState.loginBoxX, 0);
		}
	}

	/** The logo, centred at the top of the canvas, once loaded. */
	static void sendWorldLogo() {
		if (LoginState.logo != null) {
			LoginState.logo.draw((1079051883 * Script.loadedCount - LoginState.logo.width) / 2, 18);
		}
	}

	/** Clears a rectangle of the raster to the colour before the scene is drawn into it. */
	static void clearColorBuffer(int x, int y, int width, int height, int colour) {
		FireLayout.fillRect(x, y, width, height, colour);
	}

	/**
	 * Fetches the world list when there is none yet; true once a list is held. Does not wait: the
	 * first call asks urlRequester for it, a later call after the reply decodes it (Bucket.decodeList);
	 * a failed fetch is asked for again on the next call.
	 */
	static boolean copy$loadWorlds(int guard) {
		if (KeyedEntry.buckets != null) {
			return true;
		}
		if (worldListUrl == null) {
			return false;
		}
		if (worldListRequest == null) {
			try {
				worldListRequest = urlRequester.request(new java.net.URL(worldListUrl), 0);
			} catch (java.net.MalformedURLException e) {
				worldListUrl = null;
			}
			return false;
		}
		if (!worldListRequest.isCompleted((byte) 0)) {
			return false;
		}
		byte[] data = worldListRequest.getResult(0);
		worldListRequest = null;
		if (data == null) {
			return false;
		}
		Bucket.decodeList(new ByteBuffer2(data));
		return true;
	}

	// ---------------------------------------------------------------- engine

	/** Engine initialisation when the client leaves game state 0. */
	final void initialize(int guard) {
		ready = true;
	}

	final boolean isReady(byte guard) {
		return ready;
	}

	/** A login connection is open (ConfigEntry.activeTask, LoginProcedure steps 1 to 4). */
	final boolean isStateReady(int guard) {
		return ConfigEntry.activeTask != null;
	}

	/** The socket of a login has been asked for and is not open yet (LoginProcedure step 1). */
	final boolean isStatePending(byte guard) {
		return LoginProcedure.socketTask != null;
	}

	/**
	 * A login step is still pending when its response is shown (GameCanvas.handleLoginResponse):
	 * the login failed waiting for its socket.
	 */
	final boolean isPending(int guard) {
		return isStatePending((byte) 0);
	}

	/**
	 * Sets the largest canvas the size mode allows (765x503 fixed, up to 7680x2160 resizable); the
	 * canvas takes the new limits on the next frame.
	 */
	final void setSize(int maxWidth, int maxHeight, byte guard) {
		if (maxWidth != maxCanvasWidth || maxHeight != maxCanvasHeight) {
			maxCanvasWidth = maxWidth;
			maxCanvasHeight = maxHeight;
			resizeCanvasNextFrame = true;
		}
	}

	/**
	 * Lays one widget out again against its parent (or the canvas for a top-level widget) after
	 * a script changed its position or size, then its children.
	 */
	final void refreshWidget(ScriptState2 widget, byte guard) {
		int parentWidth;
		int parentHeight;
		if (-1 == 838621367 * widget.parentId) {
			parentWidth = 1079051883 * Script.loadedCount;
			parentHeight = 765680333 * ClientConstants.activeMode;
		} else {
			ScriptState2 parent = SettingEntry.getCachedEntry(838621367 * widget.parentId, -1590969725);
			parentWidth = 2092161229 * parent.width;
			parentHeight = 236010991 * parent.height;
		}
		Resampler.alignWidgetPosition(widget, parentWidth, parentHeight, false, 1768812708);
		ComponentAligner.alignComponent(widget, parentWidth, parentHeight, 0);
		if (0 == -1118126063 * widget.type) {
			BufferedSocketStream.processWidgetTree(Archive.widgets[-1038587213 * widget.id >>> 16], widget, false, 0);
		}
	}

	// ---------------------------------------------------------------- engine: applet, loop, loading, title

	/** Milliseconds per logic cycle. */
	static final int CYCLE_MILLIS = 20;
	/** The cache protocol revision sent in the handshake. */
	static final int REVISION = 1;
	/** Archives the server's master index lists (ids 0..15). */
	static final int ARCHIVE_COUNT = 17;
	/** Archives loaded whole during start-up (the loaders of HealthBarUpdate.addMessage). */
	static final boolean[] LOAD_AT_START = {true, true, true, true, false, true, true, false, false, false, false, false, false, false, false, true, false};
	/** The binary-data archive: named groups of raw tables (the chat text code lengths). */
	static final int BINARY_ARCHIVE = 15;
	/** The world map's archive (areas, squares) and its ground colours (WorldMapManager). */
	static final int WORLD_MAP_ARCHIVE = 14;
	static final int WORLD_MAP_GROUND_ARCHIVE = 16;
	/** Client key codes of keys no first-commit line names: the login box reads them. */
	static final int KEY_ENTER = 100;
	static final int KEY_BACKSPACE = 101;
	static final int KEY_TAB = 102;
	/** Size of the fixed canvas. */
	static final int CANVAS_WIDTH = 765;
	static final int CANVAS_HEIGHT = 503;
	/** Write multipliers of the camera focus (InterfaceParent.tickA, WidgetSlotBlock.slotCounter, JsonHelper.instanceCount). */
	static final int FOCUS_X_E = 822672225;
	static final int FOCUS_Y_E = -752885861;
	static final int FOCUS_HEIGHT_E = -1682071839;

	/** The server's address (applet parameter "host"); the port is Constants.portNumber. */
	static String serverAddress = "127.0.0.1";
	/** Where the world list is fetched (applet parameter "worldlist"), by urlRequester; see copy$loadWorlds. */
	static String worldListUrl;
	static UrlRequester urlRequester;
	static UrlRequest worldListRequest;
	/** Opens sockets and starts threads for the client (the first commit's worker queue). */
	static TaskQueue taskQueue;
	static GameCanvas canvas;
	static MouseRecorder mouseRecorder;
	static MouseWheelHandler mouseWheel;
	static Thread engineThread;
	static volatile boolean stopping;
	/** Frames drawn since fpsStart (for fps). */
	static int framesCounted;
	static long fpsStart;
	/** Milliseconds at start; the fire is timed from it. */
	static long startMillis = System.currentTimeMillis();

	/** Start-up step while in game state 0 (see loadingCycle). */
	static int loadingStep = 0;
	static String loadingText = "";
	static int loadingPercent = 0;
	/** The cache's index files: the master index (255) and one store per archive. */
	static DiskArchive2 masterDisk;
	static DiskArchive2[] disks = new DiskArchive2[ARCHIVE_COUNT];

	/** Cache-protocol connection being opened: 0 none, 1 socket asked for, 2 handshake sent. */
	static int js5ConnectState = 0;
	static TaskNode js5SocketTask;
	static SocketStream js5Stream;
	/** Game cycle (decoded) before which no new connection is tried. */
	static int js5RetryCycle = 0;

	static ClippedFont smallFont;
	static ClippedFont plainFont;
	static ClippedFont boldFont;

	/** Name typed in the login box; the password is LoginState.enteredText. */
	static String loginUsername = "";
	/** Field of the login box the keyboard writes to: 0 name, 1 password. */
	static int loginField = 0;

	/** Reads the applet parameters (host, world, members, lowmem, worldlist). */
	public void init() {
		ScriptOps.gameClient = this;
		loginHandler = this;
		String host = getParameter("host");
		if (host != null && host.length() > 0) {
			serverAddress = host;
		}
		String world = getParameter("world");
		if (world != null && world.length() > 0) {
			currentWorld = -513892989 * Integer.parseInt(world);
		}
		membersWorld = "1".equals(getParameter("members"));
		lowMemory = "1".equals(getParameter("lowmem"));
		worldListUrl = getParameter("worldlist");
		urlRequester = new HttpRequester(REVISION);
	}

	/** Starts the engine thread (once). */
	public void start() {
		if (engineThread == null) {
			stopping = false;
			engineThread = new Thread(this, "client");
			engineThread.start();
		}
	}

	/** Ends the engine loop and closes the sound players (their lines and mixing thread). */
	public void destroy() {
		stopping = true;
		if (urlRequester != null) {
			urlRequester.close(0);
		}
		if (StringScriptOps.buffer != null) {
			StringScriptOps.buffer.close();
			AttackOption.selectedOption.close();
		}
	}

	/**
	 * Shows the last frame again on the canvas when the window asks (the canvas forwards its paints
	 * here); the applet's own area around the canvas keeps its black background.
	 */
	public void paint(Graphics g) {
		if (bufferProvider instanceof CanvasRaster && canvas != null) {
			showFrame();
		}
	}

	public void update(Graphics g) {
		paint(g);
	}

	/** The game loop: fixed-rate logic cycles paced by the clock, then one frame. */
	public void run() {
		try {
			startUp();
			while (!stopping) {
				int cycles = ClampUtil.clock.difference(CYCLE_MILLIS, 1);
				for (int i = 0; i < cycles; ++i) {
					doCycle();
				}
				elapsedCycles = -1819809751 * cycles;
				drawFrame();
			}
		} catch (Throwable e) {
			ErrorReporter.report("client loop", e, (byte) 0);
			stopping = true;
		}
	}

	/** The canvas, raster, input listeners and clock, as the first frame needs them. */
	final void startUp() {
		taskQueue = new TaskQueue();
		if (System.getProperty(MusicPatch2.DISABLE_BOUNCY_CASTLE_PROPERTY) == null) {
			TlsSocketFactory.instance = new TlsSocketFactory();
		}
		ValueType.initKeyTable(0);
		ScreenController.keyCodeMap[KeyEvent.VK_ESCAPE] = 13;
		ScreenController.keyCodeMap[KeyEvent.VK_UP] = 96;
		ScreenController.keyCodeMap[KeyEvent.VK_DOWN] = 97;
		ScreenController.keyCodeMap[KeyEvent.VK_SHIFT] = 81;
		ScreenController.keyCodeMap[KeyEvent.VK_ENTER] = KEY_ENTER;
		ScreenController.keyCodeMap[KeyEvent.VK_BACK_SPACE] = KEY_BACKSPACE;
		ScreenController.keyCodeMap[KeyEvent.VK_TAB] = KEY_TAB;
		setLayout(null);
		setBackground(Color.black);
		canvas = new GameCanvas(this);
		canvas.setBackground(Color.black);
		add(canvas);
		canvas.setBounds(0, 0, CANVAS_WIDTH, CANVAS_HEIGHT);
		canvas.setVisible(true);
		Script.loadedCount = -1895664061 * CANVAS_WIDTH;
		ClientConstants.activeMode = -1866456571 * CANVAS_HEIGHT;
		bufferProvider = new CanvasRaster(CANVAS_WIDTH, CANVAS_HEIGHT);
		ClientPreferences.attachInputListeners(canvas, 0);
		canvas.addMouseListener(MouseHandler.instance);
		canvas.addMouseMotionListener(MouseHandler.instance);
		canvas.addFocusListener(MouseHandler.instance);
		mouseWheel = new MouseWheelHandler();
		mouseWheel.attach(canvas, (byte) 0);
		mouseRecorder = new MouseRecorder();
		taskQueue.requestThread(mouseRecorder, 10);
		canvas.requestFocus();
		packetWriter = new ServerPacketWriter();
		Player.settings = new SocialManager(new FriendsList(LoginType.TYPE_DEFAULT), new IgnoreList(LoginType.TYPE_DEFAULT));
		ClampUtil.clock = Clock.create();
		fpsStart = System.currentTimeMillis();
	}

	/** One logic cycle: input, the cache connection, the music player, then the work of the game state. */
	static void doCycle() throws IOException {
		MouseHandler.poll(0);
		cycle += -729283971;
		processJs5();
		ArchiveDiskWorker.handCompletedReads();
		SceneState.playRequest();
		int state = 1269137329 * gameState;
		if (state == 0) {
			loadingCycle();
		} else if (state == 5 || state == 10 || state == 11) {
			titleCycle();
		} else if (state == 20 || state == 40) {
			titleCycle();
			LoginProcedure.process();
		} else if (state == 25) {
			ServerPacketReader.process();
		} else if (state == 30) {
			ServerPacketReader.process();
			if (1269137329 * gameState == 30) {
				gameCycle();
			}
		}
	}

	/** Draws the frame of the game state into the raster, then shows it on the canvas. */
	static void drawFrame() {
		fitCanvas();
		// the wheel's turns since the last frame, for the scrollbars the frame's menus handle
		mouseWheelRotation = -1627016917 * mouseWheel.takeRotation((byte) 0);
		CanvasRaster raster = (CanvasRaster) bufferProvider;
		raster.flushPixels(0);
		FireLayout.clearClip();
		int state = 1269137329 * gameState;
		if (state == 0) {
			drawLoading(loadingPercent, loadingText);
		} else if (state == 25 || state == 30 || state == 40) {
			drawGame();
		} else {
			drawTitleScreen();
		}
		showFrame();
		++framesCounted;
		long now = System.currentTimeMillis();
		if (now - fpsStart >= 1000L) {
			fps = 1258662409 * (int) (framesCounted * 1000L / (now - fpsStart));
			framesCounted = 0;
			fpsStart = now;
		}
	}

	/**
	 * Fits the canvas to the applet (the host's window) within the limits of the size mode (setSize),
	 * never below the fixed 765x503, centred at the top. When its size changes, the raster and the
	 * title screen's offset follow, an open root interface is laid out again, and
	 * WorldMapLabelSize.onResize tells the host and, in game, the server (RowMask.sendSettings).
	 */
	static void fitCanvas() {
		java.awt.Container parent = canvas.getParent();
		int width = Math.max(CANVAS_WIDTH, Math.min(parent.getWidth(), maxCanvasWidth));
		int height = Math.max(CANVAS_HEIGHT, Math.min(parent.getHeight(), maxCanvasHeight));
		canvas.setSize(width, height);
		canvas.setLocation((parent.getWidth() - width) / 2, 0);
		resizeCanvasNextFrame = false;
		if (width != 1079051883 * Script.loadedCount || height != 765680333 * ClientConstants.activeMode) {
			Script.loadedCount = -1895664061 * width;
			ClientConstants.activeMode = -1866456571 * height;
			LoginState.loginBoxX = 118320521 * ((width - CANVAS_WIDTH) / 2);
			bufferProvider = new CanvasRaster(width, height);
			if (-1662823287 * rootInterfaceId != -1) {
				BufferPool2.revalidate(-1662823287 * rootInterfaceId, false, 0);
			}
			WorldMapLabelSize.onResize(HttpVerb.getSizeMode(1270247165), (short) -28998);
		}
	}

	/** Shows the raster on the canvas, stretched over it when the host stretches the canvas. */
	static void showFrame() {
		Graphics g = canvas.getGraphics();
		if (g != null) {
			g.drawImage(((CanvasRaster) bufferProvider).image, 0, 0, canvas.getWidth(), canvas.getHeight(), null);
			g.dispose();
		}
	}

	// ---------------------------------------------------------------- loading (game state 0)

	/**
	 * Start-up, one step per cycle until its work is done: the cache folder and stores, the
	 * archives (their indexes come over the cache connection), the archive loaders (their groups),
	 * the static holders, fonts and title art, the sound system, then the title screen.
	 */
	static void loadingCycle() throws IOException {
		if (loadingStep == 0) {
			loadingText = "Starting up";
			loadingPercent = 0;
			WidgetFlagBlock.isWorldListReady(1973466779);
			try {
				HeightMap.initCacheDir("gamestudio", "live", 0, ARCHIVE_COUNT, -1404648911);
				masterDisk = new DiskArchive2(255, CacheFiles.dataFile, CacheFiles.masterIndexFile, 500000);
				for (int id = 0; id < ARCHIVE_COUNT; ++id) {
					disks[id] = new DiskArchive2(id, CacheFiles.dataFile, ModeFlag.entries[id], 1000000);
				}
			} catch (IOException | RuntimeException e) {
				// No usable cache folder: every group comes from the server, nothing is kept.
				ErrorReporter.report("cache folder", e, (byte) 0);
				masterDisk = null;
				disks = new DiskArchive2[ARCHIVE_COUNT];
			}
			SceneObjectPlacer.sceneState = GameBuild.live;
			ClientSettings.current = ClientPreferences.loadPreferences();
			loadingStep = 10;
		} else if (loadingStep == 10) {
			for (int id = 0; id < ARCHIVE_COUNT; ++id) {
				new DiskArchive(disks[id], masterDisk, id, false, false, LOAD_AT_START[id], false);
			}
			loadingStep = 20;
		} else if (loadingStep == 20) {
			int percent = 0;
			boolean ready = true;
			for (int id = 0; id < ARCHIVE_COUNT; ++id) {
				percent += archives[id].getPercentComplete(0);
				ready &= archives[id].isReady(0);
			}
			loadingText = "Checking for updates - " + percent / ARCHIVE_COUNT + "%";
			loadingPercent = 5 + percent / ARCHIVE_COUNT / 5;
			if (ready) {
				for (int id = 0; id < ARCHIVE_COUNT; ++id) {
					// A loader waits for its groups to be checked on disk (there is none without a
					// disk: see the next step).
					if (LOAD_AT_START[id] && disks[id] != null) {
						HealthBarUpdate.addMessage(archives[id], "" + id, 0);
					}
				}
				archiveLoaderIndex = 0;
				loadingStep = 30;
			}
		} else if (loadingStep == 30) {
			while (2097510307 * archiveLoaderIndex < archiveLoaders.size()
					&& ((ArchiveLoader) archiveLoaders.get(2097510307 * archiveLoaderIndex)).allFilesValid()) {
				archiveLoaderIndex += 1733643;
			}
			// Without a disk, an archive loaded at start is kept whole in memory instead, its
			// groups asked of the server.
			boolean resident = true;
			for (int id = 0; id < ARCHIVE_COUNT; ++id) {
				if (LOAD_AT_START[id] && disks[id] == null) {
					resident &= groupsResident(archives[id]);
				}
			}
			int percent = 1859330951 * totalLoadSize == 0 ? 10000 : HeightMap.computeLoadPercent(0);
			loadingText = "Loading - " + percent / 100 + "%";
			loadingPercent = 25 + percent / 200;
			if (2097510307 * archiveLoaderIndex >= archiveLoaders.size() && resident) {
				setArchiveHolders();
				loadingStep = 40;
			}
		} else if (loadingStep == 40) {
			loadingText = "Loading definitions";
			loadingPercent = 80;
			if (loadDefinitions()) {
				loadingStep = 50;
			}
		} else if (loadingStep == 50) {
			loadingText = "Loading title screen";
			loadingPercent = 90;
			if (loadTitleArt()) {
				loadingStep = 60;
			}
		} else if (loadingStep == 60) {
			loadingText = "Starting sound";
			loadingPercent = 95;
			startSound();
			loadingStep = 70;
		} else if (loadingStep == 70) {
			loadingPercent = 100;
			HealthBarUpdate.updateGameState(10, 1918682655);
		}
	}

	/** Puts the archives into the static holders the code reads them from. */
	static void setArchiveHolders() {
		DiskArchive config = archives[0];
		DiskArchive models = archives[1];
		DiskArchive sprites = archives[2];
		DiskArchive frames = archives[7];
		DiskArchive bases = archives[8];
		FloorUnderlay.archive = config;
		FloorOverlay.setIndexLoader(config);
		ServerPacketWriter.configure(config, models, lowMemory, 0);
		ObjectDefinition.archive = config;
		KitDefinition.archive = config;
		KitDefinition.validator = models;
		Archive.setArchives(config, frames, bases, 0);
		StreamCache.archive = config;
		VarbitDefinition.archive = config;
		VarpDefinition.dbrow2 = config;
		ParamComposition.archive = config;
		HitSplatDefinition.fileArchive = config;
		HitSplatDefinition.modelArchive = sprites;
		HealthBarDefinition.archive = config;
		ObjectDefinition2.setArchive(config);
		ConfigDefinition.setArchive(config);
		ColorConverter.archive = config;
		ScriptInterpreter.setLoader(config);
		VarcIntDecoder.setDefinitions(config);
		Archives.models = models;
		Archives.sprites = sprites;
		Archives.fonts = archives[3];
		Archives.scriptArchive = archives[6];
		SettingsCookie.scene = archives[3];
		RouteStrategy.archive = sprites;
		ArchiveHolder.archive = sprites;
		WorldMapSection2.sectionSource = archives[4];
		MusicPatchStream.patchLoader = archives[5];
		AssetStore.primaryArchive = frames;
		AssetStore.secondaryArchive = bases;
		soundEffectsArchive = archives[9];
		JsonHelper.defaults = new Archive(archives[9], archives[10]);
		ViewportController.musicTrackArchive = archives[11];
		SceneState.primaryScene = archives[12];
		AudioConfig.jingleArchive = archives[13];
		WorldMapSection.setLoader(archives[14], (byte) 0);
		Constants.sharedCache = new ResourceCache(4, 104, 104, RegionTiles.tileHeights);
		ColourTable.textureProvider = new TextureProvider(256, 128);
	}

	/** True once every group of the archive is unpacked in memory (each is asked for if not). */
	static boolean groupsResident(Archive2 archive) {
		boolean all = true;
		for (int group = 0; group < archive.getGroupCount(0); ++group) {
			int[] ids = archive.fileIds[group];
			if (ids != null && ids.length > 0 && archive.getFile(group, ids[0], (byte) 0) == null) {
				all = false;
			}
		}
		return all;
	}

	/**
	 * The definitions (config) and models kept in memory, the chat text coder (TextCodec.cipher,
	 * from its code lengths in the binary-data archive), then the map-element definitions.
	 */
	static boolean loadDefinitions() {
		boolean config = groupsResident(archives[0]);
		boolean models = groupsResident(archives[1]);
		if (TextCodec.cipher == null) {
			Archive2 binary = archives[BINARY_ARCHIVE];
			int group = binary.getGroupId("chat_codes", 0);
			byte[] lengths = binary.getFile(group, binary.getFileId(group, "", 0), (byte) 0);
			if (lengths != null) {
				TextCodec.cipher = new ScriptIndex(lengths);
			}
		}
		return config && models && TextCodec.cipher != null && ModelSet.loadModels(archives[0], archives[2], 303295745);
	}

	/**
	 * The fonts, then the game screen's sprites and the world map; true once the fonts are in. (The
	 * title art LoginState0.load takes from the sprite archive when the title screen is entered.)
	 */
	static boolean loadTitleArt() {
		if (smallFont == null) {
			smallFont = ServerPacketType.loadArchiveEntry(archives[2], archives[3], "font_small", "", (byte) 0);
		}
		if (plainFont == null) {
			plainFont = ServerPacketType.loadArchiveEntry(archives[2], archives[3], "font_plain", "", (byte) 0);
		}
		if (boldFont == null) {
			boldFont = ServerPacketType.loadArchiveEntry(archives[2], archives[3], "font_bold", "", (byte) 0);
		}
		boolean done = smallFont != null && plainFont != null && boldFont != null;
		if (done) {
			Fonts.plainFont = plainFont;
			SceneItem.font = boldFont;
			BezierMath.initialize(archives[0], archives[1], false, smallFont, 0);
			// What the game screen's minimap and compass widgets draw with: the minimap image
			// (Messages.rebuildScene), the compass, the dots and the markers.
			FloorUnderlay.loader = new Sprite(512, 512);
			CompassRenderer.compass = SpriteLoader.loadSprite(archives[2], "minimap_compass", "", (byte) 0);
			HttpVerb.valuesCache = CacheLoader2.loadSpriteArray(archives[2], archives[2].getGroupId("minimap_dots", 0), 0);
			Dialogs.icons = CacheLoader2.loadSpriteArray(archives[2], archives[2].getGroupId("minimap_markers", 0), 0);
			// The scrollbar arrows (NodeList.drawScrollbar), the map scenes of locations on the
			// minimap (Resampler), the hint arrow over its target (ServerPacketType) and at the
			// minimap's edge (UserComparator10.drawMinimapMarker).
			Graphics2.scrollbarArrows = CacheLoader2.loadFrameArray(archives[2], archives[2].getGroupId("scrollbar_arrows", 0), 0);
			MapScenes.sprites = CacheLoader2.loadSpriteArray(archives[2], archives[2].getGroupId("map_scenes", 0), 0);
			Environment.markerSprites = CacheLoader2.loadSpriteArray(archives[2], archives[2].getGroupId("hint_arrows", 0), 0);
			Palette.mapMarker = SpriteLoader.loadSprite(archives[2], "minimap_hint_arrow", "", (byte) 0);
			startWorldMap(archives[WORLD_MAP_ARCHIVE], archives[WORLD_MAP_GROUND_ARCHIVE], archives[2]);
		}
		return done;
	}

	/**
	 * Sets up the world map (WorldMapHolder.worldMap, drawn by widgets of content type 1400 and
	 * 1401): its areas and squares, their ground colours, the map scenes of locations and the
	 * label fonts by size. Its groups are fetched when it first shows them.
	 */
	static void startWorldMap(Archive2 map, Archive2 ground, Archive2 sprites) {
		HashMap fonts = new HashMap();
		fonts.put(WorldMapLabelSize.SMALL, smallFont);
		fonts.put(WorldMapLabelSize.MEDIUM, plainFont);
		fonts.put(WorldMapLabelSize.LARGE, boldFont);
		int scenes = sprites.getGroupId("map_scenes", 0);
		WorldMapManager.initialize(map, ground, CacheLoader2.loadFrameArray(sprites, scenes, sprites.getFileId(scenes, "", 0)), fonts);
	}

	/**
	 * The sound players: effects (slot 0, through the mixer) and music (slot 1, the MIDI
	 * synthesiser). Without an audio device PcmPlayer2.create hands back silent players.
	 */
	static void startSound() {
		PcmPlayer2.setStreamProvider(new PcmPlayerProvider());
		PcmPlayer2.configureStereo(22050, false, 2);
		SoundSystem.pcmStreamMixer = new MixerBuffer();
		MapRegion2.activeAnimation = new Resampler(22050, 1517063499 * PcmPlayer2.sampleRate);
		StringScriptOps.buffer = PcmPlayer2.create(null, 0, 2048);
		StringScriptOps.buffer.attachSink(SoundSystem.pcmStreamMixer, 0);
		SceneState.handler = new MidiSynth();
		AttackOption.selectedOption = PcmPlayer2.create(null, 1, 2048);
		AttackOption.selectedOption.attachSink(SceneState.handler, 0);
	}

	/** The loading bar and its text, drawn with the window system's font (no font is loaded yet). */
	static void drawLoading(int percent, String text) {
		CanvasRaster raster = (CanvasRaster) bufferProvider;
		Graphics g = raster.image.getGraphics();
		g.setColor(Color.black);
		int width = 1079051883 * Script.loadedCount;
		g.fillRect(0, 0, width, 765680333 * ClientConstants.activeMode);
		int x = width / 2 - 152;
		int y = 765680333 * ClientConstants.activeMode / 2 - 18;
		g.setColor(new Color(140, 17, 17));
		g.drawRect(x, y, 303, 33);
		g.fillRect(x + 2, y + 2, percent * 3, 30);
		g.setColor(Color.white);
		g.setFont(new Font("Dialog", Font.BOLD, 13));
		FontMetrics metrics = g.getFontMetrics();
		g.drawString(text, (width - metrics.stringWidth(text)) / 2, y + 22);
		g.dispose();
	}

	// ---------------------------------------------------------------- the cache connection

	/**
	 * Runs the cache-protocol client each cycle. Without a connection one is opened while start-up
	 * runs or requests wait: a socket to the server, the handshake (code 15 and the revision), a
	 * status byte (0 accepted), then NetCache takes the stream.
	 */
	static void processJs5() {
		if (NetCache.process()) {
			return;
		}
		if (1269137329 * gameState != 0 && UrlRequest.sumOffsets(true, true, 0) <= 0) {
			return;
		}
		if (1368590037 * cycle < js5RetryCycle) {
			return;
		}
		try {
			if (js5ConnectState == 0) {
				js5SocketTask = taskQueue.requestSocket(serverAddress, Constants.portNumber);
				js5ConnectState = 1;
			}
			if (js5ConnectState == 1) {
				if (js5SocketTask.state == 2) {
					throw new IOException("cache connection refused");
				}
				if (js5SocketTask.state != 1) {
					return;
				}
				js5Stream = SocketStream.create((Socket) js5SocketTask.result, 40000, 40000);
				ByteBuffer2 hello = new ByteBuffer2(5);
				hello.writeByte(-92535415 * LoginPacket.CODE_15.value, 0);
				hello.writeInt(REVISION, 0);
				js5Stream.writeBytes(hello.payload, 0, 5, 0);
				js5ConnectState = 2;
			}
			if (js5ConnectState == 2) {
				if (js5Stream.available2(0) < 1) {
					return;
				}
				int status = js5Stream.readByte(0);
				if (status != 0) {
					throw new IOException("cache handshake " + status);
				}
				NetCache.connect(js5Stream, 1269137329 * gameState == 30);
				js5Stream = null;
				js5ConnectState = 0;
			}
		} catch (IOException e) {
			if (js5Stream != null) {
				js5Stream.setTimeout(0);
				js5Stream = null;
			}
			js5ConnectState = 0;
			js5RetryCycle = 1368590037 * cycle + 250;
			ErrorReporter.report("cache connection", e, (byte) 0);
		}
	}

	// ---------------------------------------------------------------- title screen and login box

	/**
	 * Keys and clicks of the title screen. Screen 0 leads to the credentials (screen 2); there the
	 * name and password are typed (Tab/Enter move between them, Enter on the password logs in);
	 * screen 3 (wrong name or password) and the others go back with Enter or their button.
	 */
	static void titleCycle() {
		if (LoginState.worldSelectOpen) {
			MenuEntry.handleMovement(null, (short) 0);
			return;
		}
		int index = 2023908257 * MenuSelector.loginIndex;
		boolean idle = 1269137329 * gameState == 10 || 1269137329 * gameState == 11;
		while (KeyQueue.next((byte) 0)) {
			int code = 208157847 * KeyState.keyCode;
			char ch = KeyState.keyChar;
			if (!idle) {
				continue;
			}
			if (index == 2) {
				if (code == KEY_TAB || code == KEY_ENTER && loginField == 0) {
					loginField = 1 - loginField;
				} else if (code == KEY_ENTER) {
					logIn();
				} else if (code == KEY_BACKSPACE) {
					if (loginField == 0 && loginUsername.length() > 0) {
						loginUsername = loginUsername.substring(0, loginUsername.length() - 1);
					} else if (loginField == 1 && LoginState.enteredText.length() > 0) {
						LoginState.enteredText = LoginState.enteredText.substring(0, LoginState.enteredText.length() - 1);
					}
				} else if (code == -1 && ch >= ' ' && ch != 127) {
					if (loginField == 0 && loginUsername.length() < 320) {
						loginUsername = loginUsername + ch;
					} else if (loginField == 1 && LoginState.enteredText.length() < 20) {
						LoginState.enteredText = LoginState.enteredText + ch;
					}
				}
			} else if (code == KEY_ENTER) {
				leaveTitleScreen(index);
			}
			index = 2023908257 * MenuSelector.loginIndex;
		}
		if (idle && 1415111361 * PointerState.x == 1) {
			int x = -1792808507 * PointerState.pointerY - -368109383 * LoginState.loginBoxX;
			int y = 1987452137 * PointerState.pointerX;
			int boxX = (CANVAS_WIDTH - 360) / 2;
			int boxY = (CANVAS_HEIGHT - 200) / 2 + 40;
			if (index == 2 && x >= boxX && x < boxX + 360 && y >= boxY + 70 && y < boxY + 90) {
				loginField = 0;
			} else if (index == 2 && x >= boxX && x < boxX + 360 && y >= boxY + 90 && y < boxY + 110) {
				loginField = 1;
			} else if (x >= boxX + 106 && x < boxX + 253 && y >= boxY + 140 && y < boxY + 181) {
				if (index == 2) {
					logIn();
				} else {
					leaveTitleScreen(index);
				}
			} else if (x >= 332 && x < 432 && y >= 440 && y < 470) {
				ScriptOpcodeGroup.resetWorldSelection(0);
			}
		}
	}

	/** The button of screen index: the credentials from screen 0, back to them from the others. */
	static void leaveTitleScreen(int index) {
		if (index == 0) {
			ScriptStateBlock.handleLoginState(false, 1596223540);
		} else {
			MapRegion3.setLoginState(0, 0);
			if (2023908257 * MenuSelector.loginIndex == 0) {
				ScriptStateBlock.handleLoginState(false, 1596223540);
			}
		}
	}

	/** Starts the login (game state 20), which LoginProcedure carries out. */
	static void logIn() {
		loginUsername = loginUsername.trim();
		if (loginUsername.length() == 0 || LoginState.enteredText.length() == 0) {
			ClientState.setLoginMessage(ColourSuffix.loginMessage1, ColourSuffix.loginMessage2, ColourSuffix.loginMessage3, (byte) 0);
			return;
		}
		LoginProcedure.username = loginUsername;
		LoginProcedure.password = LoginState.enteredText;
		ClientState.setLoginMessage("", "Connecting to server...", "", (byte) 0);
		HealthBarUpdate.updateGameState(20, 1918682655);
	}

	/** The title screen: background, logo and login box (drawLoginScreen), then the two fires. */
	static void drawTitleScreen() {
		HitSplatDefinition.drawLoginScreen(smallFont, plainFont, boldFont, 0);
		int left = -368109383 * LoginState.loginBoxX;
		if (LoginState.animation != null && !LoginState.worldSelectOpen) {
			int time = (int) (System.currentTimeMillis() - startMillis);
			LoginState.animation.renderLoginFire(left, time, 0);
			LoginState.animation.renderLoginFire(left + CANVAS_WIDTH - 128, time, 0);
		}
		if (!LoginState.worldSelectOpen) {
			// The world switch below the login box opens the world select (titleCycle).
			FireLayout.fillRect(left + 332, 440, 100, 30, 4210752);
			FireLayout.drawRect(left + 332, 440, 100, 30, 16777215);
			smallFont.drawCentered("World " + (-1074570965 * currentWorld), left + 382, 453, 16777215, 0);
			smallFont.drawCentered("Click to switch", left + 382, 466, 16777215, 0);
		}
	}


	// ---------------------------------------------------------------- in game (states 25 and 30)

	/**
	 * The game logic of one cycle after the server packets: the open interface's keys, drags,
	 * timers and script events (InterfaceEvents), the menu, every player (BitPacketBuffer.clearPlayers)
	 * and NPC in the scene takes its step and animation frames, overhead texts count down
	 * (UrlRequester.tickOverheads), the queued sound effects count down and play
	 * (GameStateUpdater.processSoundQueue), the queued object spawns (PendingSpawnNode.processAll),
	 * the area sounds around the local player, and the camera follows the local player.
	 */
	static void gameCycle() {
		InterfaceEvents.cycle();
		menuCycle();
		BitPacketBuffer.clearPlayers(0);
		for (int i = 0; i < 1254072227 * npcCount; ++i) {
			Npc npc = npcs[npcIndices[i]];
			if (npc != null) {
				copy$updateActorSequence(npc, 2047436751 * npc.size, 0);
			}
		}
		UrlRequester.tickOverheads((byte) 1);
		GameStateUpdater.processSoundQueue((byte) 1);
		PendingSpawnNode.processAll();
		Player local = ClientState.localPlayer;
		if (local != null) {
			int x = -1118070755 * local.sceneX;
			int y = -1646015609 * local.sceneY;
			AreaSound.updateSounds(-1115427467 * local.plane, x, y, 1);
			InterfaceParent.tickA = FOCUS_X_E * x;
			WidgetSlotBlock.slotCounter = FOCUS_Y_E * y;
			JsonHelper.instanceCount = FOCUS_HEIGHT_E * TargetCache.getTileHeight(x, y, 85190489 * SceneState.counter, 0);
			// The world map learns the player's tile and reads the areas that have arrived.
			ScriptCounterBlock.updateViewport(0);
		}
	}

	/**
	 * The click of this cycle on the menu built by the last frame. With the menu closed a left
	 * click on the minimap walks there (MenuAction.checkMinimapClick), elsewhere it runs the top
	 * entry, and a right click opens the menu at the click (OrderComparator.positionTooltip);
	 * with it open a click on a row runs that entry and any click closes it, as does the pointer
	 * moving more than 10 pixels away from it. An entry runs as the pending menu action
	 * (WorldMapLabelSize.copyHitData, then CollisionMap.clearSelectedTarget at the click).
	 */
	static void menuCycle() {
		int button = 1415111361 * PointerState.x;
		int clickX = -1792808507 * PointerState.pointerY;
		int clickY = 1987452137 * PointerState.pointerX;
		int count = 522171969 * menuOptionsCount;
		if (!MenuState.open) {
			ScriptState2 minimap = minimapWidget;
			if (button == 1 && minimap != null && clickX >= minimapX && clickY >= minimapY && clickX < minimapX + 2092161229 * minimap.width
					&& clickY < minimapY + 236010991 * minimap.height) {
				MenuAction.checkMinimapClick(minimap, minimapX, minimapY, (short) 0);
			} else if (button == 1 && count > 0) {
				WorldMapLabelSize.copyHitData(count - 1, 0);
				CollisionMap.clearSelectedTarget(clickX, clickY, 0);
			} else if (button == 2 && count > 0) {
				OrderComparator.positionTooltip(clickX, clickY, (byte) 6);
				MenuState.open = true;
			}
			return;
		}
		int x = 761312471 * TimeScale.menuX;
		int y = 863753987 * CameraState.menuY;
		int width = -1785071379 * CharSet.menuWidth;
		int height = 1878220187 * Player.menuHeight;
		if (button != 0) {
			for (int i = 0; i < count; ++i) {
				int rowY = y + 31 + (count - 1 - i) * 15;
				if (clickX > x && clickX < x + width && clickY > rowY - 13 && clickY < rowY + 3) {
					WorldMapLabelSize.copyHitData(i, 0);
					CollisionMap.clearSelectedTarget(clickX, clickY, 0);
					break;
				}
			}
			MenuState.close((byte) 0);
			return;
		}
		int mouseX = 1882994615 * PointerState.mouseX;
		int mouseY = 673527067 * PointerState.mouseY;
		if (mouseX < x - 10 || mouseX > x + width + 10 || mouseY < y - 10 || mouseY > y + height + 10) {
			MenuState.close((byte) 0);
		}
	}

	/** The minimap widget drawn by the last frame and its place (for menuCycle), null when none. */
	static ScriptState2 minimapWidget;
	static int minimapX;
	static int minimapY;

	/**
	 * The menu entries of the shown widgets of one layer that lie under the pointer
	 * (HttpVerb.addMenuEntries), placed as RestRequestService.renderWidgets places them, then those
	 * of their child layers and sub-interfaces; notes the minimap widget, and the last of them (the
	 * one drawn on top) as the hovered widget (WidgetFocus), the topmost with a drag depth as the
	 * one a press drags (InterfaceEvents), those with flag bit 20 as drop targets and the drag
	 * bounds' place. An old-style layer taller inside than shown gets its scrollbar on its right
	 * (TimeUtil.updateScrollbar). On the world map (content type 1400): its elements' entries. An
	 * inventory (type 2) lies under the pointer over its slots.
	 */
	static void addWidgetMenus(ScriptState2[] widgets, int parentId, int offsetX, int offsetY, int mouseX, int mouseY) {
		for (ScriptState2 widget : widgets) {
			if (widget == null || 838621367 * widget.parentId != parentId || AnimationFrames2.isReady(widget, 0)) {
				continue;
			}
			int x = offsetX + 1812498029 * widget.x;
			int y = offsetY + -2082347123 * widget.y;
			if (widget == dragBoundsWidget) {
				dragBoundsX = 297493289 * x;
				dragBoundsY = -894222869 * y;
			}
			int scrollHeight = -1042306339 * widget.scrollHeight;
			if (-1118126063 * widget.type == 0 && !widget.isIf3 && scrollHeight > 236010991 * widget.height) {
				TimeUtil.updateScrollbar(widget, x + 2092161229 * widget.width, y, 236010991 * widget.height, scrollHeight, mouseX, mouseY, 0);
			}
			int width = 2092161229 * widget.width;
			int height = 236010991 * widget.height;
			if (-1118126063 * widget.type == 2) {
				// An inventory's size is in slots: 32 px each with the padding after it.
				width *= 32 + 1948142259 * widget.paddingX;
				height *= 32 + 1944775287 * widget.paddingY;
			}
			if (mouseX < x || mouseY < y || mouseX >= x + width || mouseY >= y + height) {
				continue;
			}
			if (-862979207 * widget.contentType == 1338) {
				minimapWidget = widget;
				minimapX = x;
				minimapY = y;
			}
			if (-862979207 * widget.contentType == 1400) {
				WorldMapHolder.worldMap.addMenuEntries(mouseX, mouseY);
			}
			WidgetFocus.hoveredWidget = widget;
			int flags = ComponentDefs.getFlags(widget, 0);
			if (SceneUpdate.extractBits(flags, 0) != 0) {
				InterfaceEvents.draggable = widget;
				InterfaceEvents.draggableX = x;
				InterfaceEvents.draggableY = y;
			}
			if (WorldMapId.isFlagSet(flags, (short) 255) && -1407928571 * dropTargetCount < dropTargets.length) {
				dropTargets[-1407928571 * dropTargetCount] = -1038587213 * widget.id;
				dropTargetCount += -2086896179;
			}
			HttpVerb.addMenuEntries(widget, mouseX - x, mouseY - y, 2080596885);
			if (-1118126063 * widget.type == 0) {
				int id = -1038587213 * widget.id;
				int childX = x - -493284763 * widget.scrollX;
				int childY = y - 1748495919 * widget.scrollY;
				addWidgetMenus(widgets, id, childX, childY, mouseX, mouseY);
				if (widget.children != null) {
					addWidgetMenus(widget.children, id, childX, childY, mouseX, mouseY);
				}
				InterfaceParent sub = (InterfaceParent) interfaceParents.get(id);
				if (sub != null && Archive.widgets[315980607 * sub.parentId] != null) {
					addWidgetMenus(Archive.widgets[315980607 * sub.parentId], -1, x, y, mouseX, mouseY);
				}
			}
		}
	}

	/**
	 * The game frame: the root interface when one is open (its viewport widget draws the scene),
	 * else the scene over the whole canvas; while the region loads, the loading message. Then the
	 * open menu is drawn (ArchiveDiskWorker.drawHoverText), or else the menu of what lies under the
	 * pointer in the viewport, where no other widget is over it, is built after "Cancel"
	 * (InterfaceParent.resetMenu); its last entry, the default action, shows at the top left.
	 */
	static void drawGame() {
		int width = 1079051883 * Script.loadedCount;
		int height = 765680333 * ClientConstants.activeMode;
		FireLayout.fillRect(0, 0, width, height, 0);
		if (1269137329 * gameState != 30 || ClientState.localPlayer == null) {
			boldFont.drawCentered(ColourSuffix.loadingMessage, width / 2, height / 2, 16777215, 0);
			return;
		}
		int root = -1662823287 * rootInterfaceId;
		if (root != -1) {
			// The root slots are counted afresh each frame (RestRequestService.renderWidgets); the
			// minimap image is drawn again when the plane has changed (Messages.rebuildScene).
			rootWidgetCount = 0;
			Messages.rebuildScene(-587731325);
			PathFinder.markMovesPending(root, 0, 0, width, height, 0, 0, -1, 16711936);
		} else {
			ServerPacketType.renderScene(0, 0, width, height, -1821871039);
		}
		if (MenuState.open) {
			ArchiveDiskWorker.drawHoverText(0);
			return;
		}
		InterfaceParent.resetMenu((byte) 0);
		int mouseX = 1882994615 * PointerState.mouseX;
		int mouseY = 673527067 * PointerState.mouseY;
		minimapWidget = null;
		WidgetFocus.hoveredWidget = InterfaceEvents.draggable = null;
		DragState.storedWidget = null;
		dropTargetCount = 0;
		if (root != -1 && Archive.widgets[root] != null) {
			addWidgetMenus(Archive.widgets[root], -1, 0, 0, mouseX, mouseY);
		}
		int left = 935610695 * viewportX;
		int top = -1999216999 * viewportY;
		if (mouseX >= left && mouseY >= top && mouseX < left - 190157901 * viewportWidth && mouseY < top - 1741790015 * viewportHeight
				&& (WidgetFocus.hoveredWidget == null || WidgetFocus.hoveredWidget == viewportWidget)) {
			ActionPriority.processGroundItems(mouseX, mouseY, left, top, (byte) 0);
		}
		int count = 522171969 * menuOptionsCount;
		if (count > 1) {
			String target = menuTargets[count - 1];
			boldFont.draw(menuOptions[count - 1] + (target == null || target.length() == 0 ? "" : " " + target), 4, 15, 16777215, 0);
		}
	}

	// ---------------------------------------------------------------- RSClient

	/** Lets a host attach its callbacks. */
	public void setCallbacks(Callbacks callbacks) {
		hostCallbacks = callbacks;
	}

	public Callbacks getCallbacks() {
		return hostCallbacks != null ? hostCallbacks : NO_HOST;
	}

	public RSClient.Logger getLogger() {
		return LOGGER;
	}

	/**
	 * The host stretches the canvas to the given size (null: off); the client keeps drawing at the
	 * canvas size and shows the frame stretched (showFrame).
	 */
	public void setStretchedDimensions(Dimension size) {
		stretchedDimensions = size;
	}

	public boolean isStretchedEnabled() {
		return stretchedDimensions != null;
	}

	public Dimension getStretchedDimensions() {
		return stretchedDimensions;
	}

	public boolean isWorldSelectOpen() {
		return LoginState.worldSelectOpen;
	}

	public RSAbstractRasterProvider getBufferProvider() {
		return bufferProvider;
	}

	/** The fire beside the login box is drawn unless a host turns it off. */
	public boolean shouldRenderLoginScreenFire() {
		return true;
	}

	public int getLoginIndex() {
		return 2023908257 * MenuSelector.loginIndex;
	}

	public void setLoginResponse2(String response) {
		LoginState.response2 = response;
		loginResponse2Changed(-1);
	}

	/** Back to the username and password prompt, optionally clearing the entered text. */
	public void promptCredentials(boolean clearPassword) {
		ScriptStateBlock.handleLoginState(clearPassword, 1596223540);
	}

	public int getRSGameState() {
		return 1269137329 * gameState;
	}

	public Object[] getWorldList() {
		return KeyedEntry.buckets;
	}

	public RSWidget[][] getWidgets() {
		return Archive.widgets;
	}

	public RSLruCache getVarbitCache() {
		return VarbitDefinition.cache;
	}

	/** The raster of the canvas: an RGB image whose pixel array the client draws into. */
	static final class CanvasRaster extends AbstractRaster {
		final BufferedImage image;

		CanvasRaster(int width, int height) {
			this.image = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
			this.pixels = ((DataBufferInt) this.image.getRaster().getDataBuffer()).getData();
			this.width = 732328749 * width;
			this.height = 105610449 * height;
			flushPixels(0);
		}

		/** Clears the rectangle to black. */
		public void fillRect(int x, int y, int w, int h) {
			FireLayout.fillRect(x, y, w, h, 0);
		}

		/** Darkens the rectangle toward black by alpha (0..256). */
		public void fillRectAlpha(int x, int y, int w, int h, int alpha) {
			FireLayout.fillRectAlpha(x, y, w, h, 0, alpha);
		}

		public void plotPixel(int x, int y, byte flag) {
			FireLayout.fillRect(x, y, 1, 1, 0);
		}

		public void drawHorizontalLine(int x, int y) {
			FireLayout.drawHorizontalLine(x, y, getWidth() - x, 0);
		}

		public void drawVerticalLine(int x, int y) {
			FireLayout.drawVerticalLine(x, y, getHeight() - y, 0);
		}

		public void drawRect(int x, int y, int w, int h) {
			FireLayout.drawRect(x, y, w, h, 0);
		}
	}
}
