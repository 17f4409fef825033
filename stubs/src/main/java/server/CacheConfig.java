// Game-server stand-in (not part of the client): see the class comment.
package server;

/**
 * Game-server stand-in: the definitions of the config archive (groups by definition type, files
 * by id), each an opcode stream ended by 0 as the client's decoders read it: floors (group 1,
 * FloorUnderlay), appearance kits (3, KitDefinition), locations (6, ClampUtil), NPCs (9,
 * ObjectDefinition), items (22, EntityDef); the animation data is CacheAnimations'.
 */
class CacheConfig {

	static final int FLOORS = 1;
	static final int KITS = 3;
	/** Floors with a shape (FloorOverlay.loadFloor): the path of square 50_50 (CacheMaps). */
	static final int OVERLAYS = 4;
	static final int PATH = 0;
	static final int LOCS = 6;
	static final int NPCS = 9;
	static final int ITEMS = 22;
	/** The NPC a beaten Guard turns into (GameActors.TIRED). */
	static final int TIRED_GUARD = 3;

	static final int GRASS = 0;
	static final int TREE = 0;
	static final int ROCK = 1;
	/** What a chopped tree leaves (a ground decoration, GameZone) and the location with an ambient sound (2 is CacheWorldMap's marker). */
	static final int STUMP = 3;
	static final int FOUNTAIN = 4;
	/** The walls of square 50_50's fence (CacheMaps): blocking, not interactive. */
	static final int FENCE = 5;
	/** A portal by the start: Enter takes the player into the instanced region and back (GameZone.enter). */
	static final int PORTAL = 6;
	/** Items: logs (a stack), by a tree near the start and where a chopped tree falls (GameZone); coins (GameInventory). */
	static final int LOGS = 0;
	static final int COINS = 1;
	/** The item icons' camera (NodeListIterator.buildSprite): distance, pitch (2048 a turn). */
	static final int ICON_ZOOM = 800;
	static final int ICON_PITCH = 400;
	/** Tiles around the fountain in which its sound plays. */
	static final int FOUNTAIN_RANGE = 3;
	/** The names of the locations, NPCs and items by id, as their definitions give them (and Examine names them: GameTalk). */
	static final String[] LOC_NAMES = {"Tree", "Rocks", "Marker", "Tree stump", "Fountain", "Fence", "Portal"};
	static final String[] NPC_NAMES = {"Guard", "Man", "Woman", "Tired guard"};
	static final String[] ITEM_NAMES = {"Logs", "Coins"};

	/** Every group id the decoders read is listed; those without data hold file 0 = {0} (defaults). */
	static final int GROUP_COUNT = 40;

	static void addAll(CacheArchive config) {
		for (int group = 0; group < GROUP_COUNT; group++) {
			config.group(group);
		}
		config.put(FLOORS, GRASS, new CacheWriter().writeByte(1).writeMedium(0x3f7f2a).writeByte(0).toByteArray());

		for (int part = 0; part < 7; part++) {
			// 1: body part (smart), 2: model count (smart) and models; opcodes are smarts too.
			config.put(KITS, part, new CacheWriter().writeSmart(1).writeSmart(part).writeSmart(2).writeSmart(1)
					.writeShort(CacheModels.KIT_BASE + part).writeSmart(0).toByteArray());
		}

		config.put(LOCS, TREE, loc(LOC_NAMES[TREE], 5, CacheModels.TREE).writeByte(30).writeString("Chop down").writeByte(0).toByteArray());
		config.put(LOCS, ROCK, loc(LOC_NAMES[ROCK], 5, CacheModels.ROCK).writeByte(30).writeString("Mine").writeByte(0).toByteArray());
		// 1: models by type (the stump's for a ground decoration, 22); 78: ambient sound and its range
		config.put(LOCS, STUMP, loc(LOC_NAMES[STUMP], 1, CacheModels.STUMP).writeByte(22).writeByte(0).toByteArray());
		config.put(LOCS, FOUNTAIN, loc(LOC_NAMES[FOUNTAIN], 5, CacheModels.FOUNTAIN).writeByte(78).writeShort(CacheSounds.WATER)
				.writeByte(FOUNTAIN_RANGE).writeByte(0).toByteArray());
		config.put(OVERLAYS, PATH, new CacheWriter().writeByte(1).writeMedium(0xa08850).writeByte(0).toByteArray());
		// 1: one model for the straight wall (type 0) and the same for the corner's two sides (type 2)
		config.put(LOCS, FENCE, new CacheWriter().writeByte(2).writeString(LOC_NAMES[FENCE]).writeByte(1).writeByte(2)
				.writeShort(CacheModels.FENCE).writeByte(0).writeShort(CacheModels.FENCE).writeByte(2).writeByte(0).toByteArray());
		// 40: the box recoloured purple
		config.put(LOCS, PORTAL, loc(LOC_NAMES[PORTAL], 5, CacheModels.BOX).writeByte(30).writeString("Enter").writeByte(40).writeByte(1)
				.writeShort(CacheModels.hsl(0, 0, 80)).writeShort(CacheModels.hsl(50, 6, 50)).writeByte(0).toByteArray());
		config.put(ITEMS, LOGS, item(ITEM_NAMES[LOGS], CacheModels.LOGS));
		config.put(ITEMS, COINS, item(ITEM_NAMES[COINS], CacheModels.COINS));

		// 13, 14: standing and walking animations (CacheAnimations; the Man stands in the skeletal sway), 32: Attack
		for (int i = 0; i < TIRED_GUARD; i++) {
			config.put(NPCS, i, npc(NPC_NAMES[i], i, i == 1 ? CacheAnimations.SWAY : CacheAnimations.STAND).writeByte(31).writeString("Throw-at")
					.writeByte(32).writeString("Attack").writeByte(0).toByteArray());
		}
		// The Guard beaten (the transform of GameActors): grey, nothing but Talk-to; 40: recolour
		config.put(NPCS, TIRED_GUARD, npc(NPC_NAMES[TIRED_GUARD], 0, CacheAnimations.STAND).writeByte(40).writeByte(1)
				.writeShort(CacheModels.hsl(CacheModels.NPC_HUES[0], 5, 50)).writeShort(CacheModels.hsl(0, 0, 40)).writeByte(0).toByteArray());
	}

	/**
	 * 1: model, 2: name, 4, 5: the icon's zoom and pitch, 11: stackable, 39: inventory action 4 "Drop" (no
	 * ground actions: the client offers Take).
	 */
	static byte[] item(String name, int model) {
		return new CacheWriter().writeByte(1).writeShort(model).writeByte(2).writeString(name).writeByte(4).writeShort(ICON_ZOOM)
				.writeByte(5).writeShort(ICON_PITCH).writeByte(11).writeByte(39).writeString("Drop").writeByte(0).toByteArray();
	}

	/** 1: NPC body `body`, 2: name, 12: size 1, 30: Talk-to, 95: a level, 13/14: standing and walking; the caller adds the rest and the end. */
	static CacheWriter npc(String name, int body, int stand) {
		return new CacheWriter().writeByte(1).writeByte(1).writeShort(CacheModels.NPC_BASE + body).writeByte(2).writeString(name)
				.writeByte(12).writeByte(1).writeByte(30).writeString("Talk-to").writeByte(95).writeShort(2 + 10 * body)
				.writeByte(13).writeShort(stand).writeByte(14).writeShort(CacheAnimations.WALK);
	}

	/**
	 * 2: name, 14/15: size 1 by 1, then `modelOpcode` with one model: 5 for the centrepiece type
	 * (10), 1 for the type written next; the caller adds the rest and the end.
	 */
	static CacheWriter loc(String name, int modelOpcode, int model) {
		return new CacheWriter().writeByte(2).writeString(name).writeByte(14).writeByte(1).writeByte(15).writeByte(1)
				.writeByte(modelOpcode).writeByte(1).writeShort(model);
	}
}
